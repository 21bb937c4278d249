/*
 * Tests the settings list screen, whose rows 0 to 3 each open a dialog. Rows 0, 1 and 3 allow one
 * checked item and row 2 allows several. The choice is written to the "login_state" preferences
 * and shown as that row's subtitle. The helpers open the activity, click a list or dialog item and
 * press a dialog button, and each idles the main looper so posted work finishes before anything is
 * asserted.
 */
package com.lordavo.financial.online.module.setting.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends FleetTestSupport {

    /**
     * Same preference file and keys that the screen reads and writes. Each Robolectric test gets a
     * new application, so the file starts empty, which is why the second test first sees the
     * defaults.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("login_state", 0);
    private ListView settings;

    private SettingActivity open() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings = (ListView) activity.findViewById(R.id.setting_list);
        return activity;
    }

    private static void click(ListView list, int position) {
        // Builds the row view through the adapter and passes it to performItemClick, using the
        // position as both position and id; this runs the list's item-click listener as a tap
        // would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 点击设置项，返回弹出的对话框 */
    private AlertDialog row(int position) {
        click(settings, position);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String subtitle(int position) {
        // Builds a fresh row with no convertView each time, so the text comes from the adapter's
        // current data.
        return ((TextView) settings.getAdapter().getView(position, null, settings)
                .findViewById(R.id.set_subtitle)).getText().toString();
    }

    @Test
    public void choicesAreSavedAndShownAsSubtitles() {
        open();
        AlertDialog dialog = row(0);
        // Items are chosen by index: row 0 item 3, row 1 item 0 and row 3 item 4. The saved ints
        // are these indexes, which the subtitles turn into 60秒, 5秒 and 1000米.
        click(dialog.getListView(), 3);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog = row(1);
        click(dialog.getListView(), 0);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog = row(3);
        click(dialog.getListView(), 4);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Row 2 starts with items 0, 1 and 2 checked, the defaults. Swapping 2 for 3 keeps three,
        // saved comma-joined in list order.
        dialog = row(2);
        click(dialog.getListView(), 2);   // 取消 汽车维修
        click(dialog.getListView(), 3);   // 选中 银行
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(3, prefs.getInt("monitoring_refresh", -1));
        assertEquals(0, prefs.getInt("tracking_refresh", -1));
        assertEquals(4, prefs.getInt("fence_radius", -1));
        assertEquals("停车场,加油站,银行", prefs.getString("poi_keyword", null));
        assertEquals("60秒", subtitle(0));
        assertEquals("5秒", subtitle(1));
        assertEquals("停车场,加油站,银行", subtitle(2));
        assertEquals("1000米", subtitle(3));

        // 列表把别的行的视图交给兴趣点行复用：开关照样显示
        View recycled = settings.getAdapter().getView(2, settings.getAdapter().getView(0, null, settings), settings);
        // Row 2 must show its switch even when given row 0's view to reuse, so the adapter has to
        // set the switch's visibility on every call.
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.set_switch).getVisibility());
    }

    @Test
    public void savedChoicesShowOnOpenAndCancelKeepsThem() {
        open();
        assertEquals("10秒", subtitle(0));
        assertEquals("10秒", subtitle(1));
        assertEquals("停车场,加油站,汽车维修", subtitle(2));
        assertEquals("100米", subtitle(3));

        // Puts indexes 2, 4 and 6 before the second open(), and the subtitles map them to 30秒,
        // 120秒 and 5000米. commit writes synchronously, so open() sees the values.
        prefs.edit().putInt("monitoring_refresh", 2).putInt("tracking_refresh", 4)
                .putInt("fence_radius", 6).putString("poi_keyword", "银行,停车场").commit();
        open();
        assertEquals("30秒", subtitle(0));
        assertEquals("120秒", subtitle(1));
        assertEquals("银行,停车场", subtitle(2));
        assertEquals("5000米", subtitle(3));

        // 对话框从已保存的选项开始；取消不保存，再打开时仍回到已保存的选项
        AlertDialog dialog = row(3);
        assertEquals(6, dialog.getListView().getCheckedItemPosition());
        click(dialog.getListView(), 1);
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(6, prefs.getInt("fence_radius", -1));
        assertEquals("5000米", subtitle(3));
        // Reopening must check 6 again, not the cancelled 1, so each dialog takes its starting
        // choice from the preferences.
        dialog = row(3);
        assertEquals(6, dialog.getListView().getCheckedItemPosition());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(6, prefs.getInt("fence_radius", -1));
        dialog = row(1);
        assertEquals(4, dialog.getListView().getCheckedItemPosition());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(4, prefs.getInt("tracking_refresh", -1));
        // Confirming row 1 must leave row 0's value 2 alone: each dialog writes only its own key.
        assertEquals(2, prefs.getInt("monitoring_refresh", -1));

        // 兴趣点：取消掉的勾选不带到下一次
        dialog = row(2);
        click(dialog.getListView(), 3);   // 去掉 银行
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        dialog = row(2);
        // Bank stays checked after the cancel because the saved string still holds it. Positive
        // then saves 停车场,银行 in list order, not the stored order 银行,停车场.
        assertTrue(dialog.getListView().isItemChecked(3));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("停车场,银行", prefs.getString("poi_keyword", null));
    }

    @Test
    public void atMostThreePoiKeywords() {
        open();
        AlertDialog dialog = row(2);
        // Items 0 to 2 are checked by default, so item 5 would be a fourth.
        click(dialog.getListView(), 5);   // 第四个：被拒绝
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.poi_max_num),
                ShadowToast.getTextOfLatestToast());
        // The refusal closes this dialog and shows a new one with the old checks, so the test
        // carries on with the new dialog.
        assertFalse(dialog.isShowing());
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        assertFalse(again.getListView().isItemChecked(5));
        assertTrue(again.getListView().isItemChecked(0));

        // Clears the last toast so that assertNull shows that checking item 5, after a slot was
        // freed, raised no toast.
        ShadowToast.reset();
        click(again.getListView(), 0);    // 取消一个后可再选一个
        click(again.getListView(), 5);
        assertNull(ShadowToast.getTextOfLatestToast());
        click(again.getListView(), 6);    // 又是第四个
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.poi_max_num),
                ShadowToast.getTextOfLatestToast());
        // The second refusal replaced the dialog again, so Positive is pressed on the latest one;
        // this saves items 1, 2 and 5 in list order.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("加油站,汽车维修,餐饮", prefs.getString("poi_keyword", null));
        assertEquals("加油站,汽车维修,餐饮", subtitle(2));
    }
}
