/*
 * Tests the parking screen, which marks where car 1001's trips ended over the last seven days and
 * shows the address of a tapped marker. Each test logs in and opens the screen first. The first
 * test fetches the same period through the app's API and compares the marker count and the chosen
 * trip with what the screen shows. The second attaches its own DriveHistoryPresenter to the screen
 * and loads a period with no trips to read the presenter's toast.
 */
package com.lordavo.financial.online.module.main.ui;

import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.lordavo.financial.online.FleetTestSupport;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.api.ApiException;
import com.lordavo.financial.online.api.Callback;
import com.lordavo.financial.online.base.ServiceHolder;
import com.lordavo.financial.online.bean.DriveHistory;
import com.lordavo.financial.online.module.main.presenter.DriveHistoryPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParkingActivityTest extends FleetTestSupport {

    /**
     * One day in milliseconds, used to shift the query window back from now.
     */
    private static final long DAY = 86_400_000L;
    private ParkingActivity activity;

    @Before
    public void openWithCar() throws Exception {
        login("admin", "123456");
        // Runs before each test, so every test starts logged in with the parking screen open on
        // car 1001.
        activity = FleetCars.open(ParkingActivity.class, FleetCars.car(1001), null);
    }

    /**
     * Reads the parking_info text from the window's whole view tree.
     */
    private String info() {
        return FleetCars.text(activity.getWindow().getDecorView(), R.id.parking_info);
    }

    /**
     * Format of the period bounds passed to the API and to the presenter.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private static String date(long millis) {
        return FORMAT.format(millis);
    }

    @Test
    public void tripEndsAreMarkedAndAChosenOneShowsItsAddress() throws Exception {
        // Receives either the response or the ApiException; a one-element array lets the anonymous
        // callback write to it.
        final Object[] result = new Object[1];                      // 同一时段的行程，经应用的接口取
        long now = System.currentTimeMillis();
        // The window runs from seven days ago to now, the same period the screen reports.
        ServiceHolder.getApiManager().getDriveHistory(1001, date(now - 7 * DAY), date(now), new HashMap<>(), new Callback() {
            public void onSuccess(Map params, Object response) { result[0] = response; }
            public void onError(Map params, ApiException e) { result[0] = e; }
        });
        waitUntil(() -> result[0] != null);
        // The cast assumes success; an ApiException here ends the test with a ClassCastException.
        List<DriveHistory.DriveHistoryListBean> trips = ((DriveHistory) result[0]).getDriveHistoryList();
        assertEquals(4, trips.size());                              // 正在进行的行程还没有终点
        waitUntil(() -> info().equals("最近7天共4个停车点，点击查看地址"));
        List<ImageView> markers = FleetCars.markers(activity.findViewById(R.id.map_view), R.drawable.poi_park);
        // One marker per finished trip, matching the count in the info line.
        assertEquals(4, markers.size());

        DriveHistory.DriveHistoryListBean trip = trips.get(1);
        // The expected address is that of the place nearest the trip's end point. Clicking marker
        // 1 for trip 1 assumes the markers follow the list order.
        String address = PlaceList.nearest(new LatLng(trip.getEndLat(), trip.getEndLon())).address;
        markers.get(1).performClick();
        waitUntil(() -> info().contains(address));
        // The address arrives asynchronously, hence the wait. The full text must then start with
        // the end date, followed by the address on its own line.
        assertTrue(info(), info().startsWith("停车时间：" + trip.getEndDate() + "\n停车地址：" + address));
    }

    @Test
    public void emptyPeriodShowsThePresentersMessage() throws Exception {
        // Lets the screen's own seven-day load land before the second load starts.
        waitUntil(() -> info().startsWith("最近7天"));
        DriveHistoryPresenter presenter = new DriveHistoryPresenter();   // 一个月前的一周：没有行程
        presenter.attachView(activity);
        long now = System.currentTimeMillis();
        // The window runs from 37 to 30 days ago.
        presenter.loadDriveHistory(1001, date(now - 37 * DAY), date(now - 30 * DAY));
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该时间段此车辆暂无行程历史记录！", ShadowToast.getTextOfLatestToast());
    }
}
