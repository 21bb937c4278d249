/*
 * Tests the track replay screen. Opening it for car 1001 with yesterday's date pops up a
 * time-window dialog. Confirming the dialog loads the GPS track, draws start and end markers, and
 * fills in driving time, mileage and average speed. One test skips the dialog and feeds a
 * GpsTrackPresenter a two-trip window, then checks the mileage against the trip list the API
 * returns for that window. Another moves the year wheel back one year to reach a day with no
 * points.
 */
package com.lordavo.financial.online.module.main.ui;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lordavo.financial.online.FleetTestSupport;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.bean.DriveHistory;
import com.lordavo.financial.online.bean.Users;
import com.lordavo.financial.online.module.main.presenter.GpsTrackPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReplayActivityTest extends FleetTestSupport {

    /**
     * Set by open, so every test must call open before reading text.
     */
    private ReplayActivity activity;

    @Before
    public void logIn() throws Exception {
        login("admin", "123456");
    }

    /** 像车辆信息页那样带着日期打开张伟的车的回放页，时间窗随即弹出；取昨天，那天总有跑完的行程，不受午夜影响 */
    private Dialog open() throws Exception {
        Users.UserBean car = FleetCars.car(1001);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(System.currentTimeMillis() - 86_400_000L);
        activity = FleetCars.open(ReplayActivity.class, car, yesterday);
        // The dialog shown during setup is taken as the latest one Robolectric recorded.
        return ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return FleetCars.text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Counts views under the map whose content description contains title. findViewsWithText
     * matches substrings without regard to case.
     */
    private int titled(String title) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.map_view).findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.size();
    }

    @Test
    public void chosenDayDrawsTheTrackAndItsSummary() throws Exception {
        open().findViewById(R.id.confirm_btn).performClick();     // 那天 00:00~23:59
        // Mileage shows "--" until a track has been computed, so its change marks the end of
        // loading.
        waitUntil(() -> !text(R.id.replay_mileage).contains("--"));
        assertEquals(1, titled("起点"));
        assertEquals(1, titled("终点"));
        // Figures carry two decimals. The integer part of mileage and speed must be at least 1, so
        // a zero result fails.
        assertTrue(text(R.id.replay_driving_time), text(R.id.replay_driving_time).matches("行驶时间：\\d+\\.\\d\\d小时"));
        assertTrue(text(R.id.replay_mileage).matches("行驶里程：[1-9]\\d*\\.\\d\\d公里"));
        assertTrue(text(R.id.replay_velocity).matches("平均速度：[1-9]\\d*\\.\\d\\d公里/小时"));
        // No toast means the no-track message never appeared.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aPeriodOverTwoTripsCountsOnlyTheDrivenDistance() throws Exception {
        open();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long now = System.currentTimeMillis();                   // 张伟的第二、三段行程（约 40 与 24 小时前）
        // The window runs from 2500 to 1400 minutes ago, about 41.7 to 23.3 hours back.
        String from = format.format(now - 2500 * 60_000L), to = format.format(now - 1400 * 60_000L);
        GpsTrackPresenter presenter = new GpsTrackPresenter();
        presenter.attachView(activity);
        // Loads through the attached presenter and leaves the dialog unconfirmed.
        presenter.loadGpsTrack(1001, from, to);
        waitUntil(() -> !text(R.id.replay_mileage).contains("--"));
        // Asks the API for the trips in the same window to build the expected mileage.
        DriveHistory history = call((api, cb) -> api.getDriveHistory(1001, from, to, new HashMap<>(), cb));
        assertEquals(2, history.getDriveHistoryList().size());
        double sampled = 0;                                      // 各段采样点之间的里程，不含段与段之间
        for (DriveHistory.DriveHistoryListBean trip : history.getDriveHistoryList()) {
            // Each trip adds its distance less its error distance, so the gap between trips is not
            // counted.
            sampled += trip.getDistance() - trip.getErrorDistance();
        }
        // Keeps only digits and the decimal point, for example turning a label reading 12.34 km
        // into "12.34".
        String mileage = text(R.id.replay_mileage).replaceAll("[^0-9.]", "");
        // The 0.02 km tolerance absorbs rounding of the two-decimal display.
        assertEquals(sampled, Double.parseDouble(mileage), 0.02);
    }

    @Test
    public void dayWithoutPointsShowsAMessage() throws Exception {
        Dialog dialog = open();
        View year = dialog.findViewById(R.id.replay_year);          // 点年份轮子上方：前一年
        long t = SystemClock.uptimeMillis();
        // A down and an up at (5, 2) near the top of the wheel, 50 ms apart, form a tap.
        year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 2, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 2, 0));
        dialog.findViewById(R.id.confirm_btn).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The message comes from resources. Afterwards no end marker is drawn and mileage stays at
        // "--".
        assertEquals(activity.getString(R.string.replay_no_track), ShadowToast.getTextOfLatestToast());
        assertEquals(0, titled("终点"));
        assertEquals("行驶里程：--公里", text(R.id.replay_mileage));
    }
}
