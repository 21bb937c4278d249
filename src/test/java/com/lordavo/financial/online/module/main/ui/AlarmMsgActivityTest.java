package com.lordavo.financial.online.module.main.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavo.financial.online.FleetTestSupport;
import com.lordavo.financial.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmMsgActivityTest extends FleetTestSupport {

    /**
     * Reassigned by each open, so row, waitForRows and the scroll helpers always use the newest
     * page.
     */
    private ListView list;

    private AlarmMsgActivity open(int userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmMsgActivity.class);
        // -1 means no extra at all, which shows the messages of every user.
        if (userId != -1) {
            intent.putExtra("user_id", userId);
        }
        AlarmMsgActivity activity = Robolectric.buildActivity(AlarmMsgActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.alarm_messages);
        return activity;
    }

    /** 等列表显示 count 条消息（行已画出） */
    private void waitForRows(int count) throws Exception {
        waitUntil(() -> list.getCount() == count);
        // Moving the looper clock 500 ms on runs any delayed main-thread work before the next
        // step.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** 第 i 条消息行显示的内容 */
    private String row(int i) {
        // A new row view is built from the adapter instead of reading on-screen children, so rows
        // outside the visible area can still be read.
        View item = list.getAdapter().getView(i, null, list);
        return ((TextView) item.findViewById(R.id.alarm_content)).getText().toString();
    }

    /** 像手指那样在列表上拖动 dy 像素后松手：正数下拉，负数上拉 */
    private void drag(AlarmMsgActivity activity, int dy) {
        View ptr = activity.findViewById(R.id.ptr_classic_header_rotate_view);
        // The gesture starts at the view's centre. For a view 200 px tall and dy = -300, the y
        // values are 100, 80, -200 and -200: down, a 20 px move in the drag direction, a move to
        // the full offset, then up at that spot.
        float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f;
        float[] ys = {y, y + Math.signum(dy) * 20, y + dy, y + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            // All four events share one down time and are spaced 20 ms apart; each is recycled
            // once dispatched.
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0);
            ptr.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(getMainLooper()).idle();
    }

    /** 滚到列表底部，才能上拉 */
    private void scrollToBottom() {
        list.setSelection(list.getCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** 上拉加载还没完成（底部提示“正在加载...”） */
    private static boolean loadingMore(AlarmMsgActivity activity) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window for the loading footer's text; an empty result means the
        // footer is not showing.
        activity.getWindow().getDecorView().findViewsWithText(found, "正在加载...", View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private void scrollToTop() {
        list.setSelection(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void showsFirstPageOfAllOrOfOneUsersMessages() throws Exception {
        login("admin", "123456");
        open(-1);
        // With no user_id, admin's fleet shows a first page of 10.
        waitForRows(10);
        assertEquals("粤B12345：在深南大道超速行驶，车速72km/h", row(0));
        assertEquals("粤B6K789：在北环大道超速行驶，车速75km/h", row(9));

        // User 102 has only 4 messages, all for the same plate.
        open(102);
        waitForRows(4);
        for (int i = 0; i < 4; i++) {
            assertTrue(row(i), row(i).startsWith("粤B6K789："));
        }
    }

    @Test
    public void pullUpLoadsFromTheShownCountAndPullDownReloadsFirstPage() throws Exception {
        login("admin", "123456");
        AlarmMsgActivity all = open(-1);
        waitForRows(10);
        scrollToBottom();
        // A drag of -300 from the bottom is a pull-up, which asks for the rows after the 10 shown.
        drag(all, -300);
        // 全部消息：从已显示的 10 条之后取，接在后面
        waitForRows(15);
        assertEquals("粤B12345：在深南大道超速行驶，车速72km/h", row(0));
        assertEquals("粤B3Z456：设备外接电源被断开", row(10));
        assertEquals("粤B9C654：设备外接电源被断开", row(14));
        // Pulling down from the top replaces the 15 rows with the first 10 again.
        scrollToTop();
        drag(all, 300);
        waitForRows(10);
        assertEquals("粤B12345：在深南大道超速行驶，车速72km/h", row(0));

        // 单个用户：上拉从已显示的 4 条之后取（没有了），接在后面，列表不变；下拉取回第一页
        AlarmMsgActivity one = open(101);
        waitForRows(4);
        scrollToBottom();
        drag(one, -300);
        // The list cannot grow here, so the test waits for the footer to go away instead of
        // waiting for a row count.
        waitUntil(() -> !loadingMore(one));
        assertEquals(4, list.getCount());
        drag(one, 300);
        waitForRows(4);
        assertEquals("粤B12345：在深南大道超速行驶，车速72km/h", row(0));
    }

    @Test
    public void errorShowsItsText() throws Exception {
        login("admin", "123456");
        // 105 属于另一个车队，admin 看不到
        open(105);
        // User 105 is outside admin's fleet; the server's error text shows as a toast and the list
        // stays empty.
        waitUntil(() -> "未知用户".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getCount());

        // 上拉加载失败：提示之后底部的“正在加载...”也收起
        AlarmMsgActivity one = open(101);
        waitForRows(4);
        // Stopping the shared server makes the next load fail, and resetting the toasts means only
        // this new failure can end the wait.
        server.stop();
        ShadowToast.reset();
        scrollToBottom();
        drag(one, -300);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(loadingMore(one));
    }
}
