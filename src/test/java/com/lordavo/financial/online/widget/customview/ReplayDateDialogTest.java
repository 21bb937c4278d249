/*
 * Tests the replay date picker. It opens on a given date, or on today when given null. The day
 * wheel's item count follows month length and leap years, and confirm reports the chosen day from
 * 00:00:00 to 23:59:00 as "start/end". Wheels are moved with synthetic taps below their centre.
 */
package com.lordavo.financial.online.widget.customview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.view.WheelView;
import com.lordavo.financial.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReplayDateDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private String chosen;
    private Dialog dialog;

    private ReplayDateDialog show(String initialDate) {
        ReplayDateDialog replayDialog = new ReplayDateDialog(activity, new ReplayDateDialog.onReplayDateListener() {
            // Joins start and end with a slash so that one string can be compared.
            public void onConfirm(String startTime, String endTime) { chosen = startTime + "/" + endTime; }
            public void onClickCancel() { }
        }, initialDate);
        replayDialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last dialog shown, which the helpers search for the wheels and the confirm
        // button.
        dialog = ShadowDialog.getLatestDialog();
        return replayDialog;
    }

    /** 像手指那样点轮子中心下方一格：选下一项 */
    private void next(int wheel) {
        View view = dialog.findViewById(wheel);
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() - 2;
        // Down and up 50 ms apart at the same point make a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
    }

    private int days() {
        return ((WheelView) dialog.findViewById(R.id.replay_day)).getAdapter().getItemsCount();
    }

    private String confirm() {
        dialog.findViewById(R.id.confirm_btn).performClick();
        return chosen;
    }

    @Test
    public void dayListFollowsMonthLengthAndLeapYearsFromTheInitialDate() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int leap = year - 1;
        // Walks back from last year to a year divisible by 4: for 2025 this gives 2024, and for
        // 2024 it gives 2020.
        while (leap % 4 != 0) {
            leap--;                                   // 前四年里的闰年：另一年
        }
        ReplayDateDialog replayDialog = show(leap + "-02-29 08:30:00");
        assertEquals(29, days());
        // The 08:30 in the initial date is dropped, because confirm reports the whole day.
        assertEquals(leap + "-02-29 00:00:00/" + leap + "-02-29 23:59:00", confirm());

        // Showing the same dialog again keeps its wheels. The year tap gives leap+1, whose
        // February has 28 days, and two month taps reach March (31) and then April (30), keeping
        // day 29.
        replayDialog.show();
        next(R.id.replay_year);                       // 平年二月
        assertEquals(28, days());
        next(R.id.replay_month);
        assertEquals(31, days());
        next(R.id.replay_month);
        assertEquals(30, days());
        assertEquals((leap + 1) + "-04-29 00:00:00/" + (leap + 1) + "-04-29 23:59:00", confirm());

        show(year + "-03-31 08:30:00");               // 31 号换到 30 天的月份：取月末
        next(R.id.replay_month);
        assertEquals(year + "-04-30 00:00:00/" + year + "-04-30 23:59:00", confirm());

        show(null);                                   // 没有初始日期：今天
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertEquals(today + " 00:00:00/" + today + " 23:59:00", confirm());
    }
}
