/*
 * Tests the live tracking screen for one car: its marker, the popup with plate, address and
 * distance from my location, periodic reloads, the around search and the start of navigation. Each
 * test logs in and grants location, phone-state and storage permissions. open then records the
 * car's last real position, opens the screen, and waits until the latest popup window shows both a
 * distance and a resolved address. nearby recomputes the expected search result from PlaceList, so
 * it can be compared with the markers shown.
 */
package com.lordavo.financial.online.module.main.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.lordavo.financial.online.FleetTestSupport;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.bean.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackingActivityTest extends FleetTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();
    private TrackingActivity activity;
    private Users.UserBean car;
    /**
     * The car's last real GPS fix. It serves as the expected map centre, the navigation end point
     * and the centre of the search radius.
     */
    private LatLng carPosition;
    private BaiduMap map;
    /**
     * Content view of the popup, captured once open has finished waiting.
     */
    private View popup;

    @Before
    public void logIn() throws Exception {
        login("admin", "123456");
        // Granted before any screen is opened, so the screen finds the permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** 打开一台车的追踪页，等车辆地址与距离显示（李娜的车 1002 停着，位置不随时间变） */
    private void open(int deviceId) throws Exception {
        car = FleetCars.car(deviceId);
        carPosition = new LatLng(car.getDevice().getDeviceGps().getLastRealLat(),
                car.getDevice().getDeviceGps().getLastRealLon());
        activity = FleetCars.open(TrackingActivity.class, car, null);
        map = ((TextureMapView) activity.findViewById(R.id.map_view)).getMap();
        // Waits for three things: a popup exists, the distance is non-empty, and the address no
        // longer shows the loading string.
        waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null && !distance().isEmpty()
                && !address().equals(activity.getString(R.string.tracking_address_loading)));
        popup = shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /**
     * Reads the latest popup on each call rather than the saved one.
     */
    private String address() {
        return FleetCars.text(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.poi_address);
    }

    private String distance() {
        return FleetCars.text(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.poi_distance);
    }

    /** 周边 5 公里内名称符合关键字的地点 */
    private Set<String> nearby(String keyword) {
        Set<String> names = new HashSet<>();
        for (PlaceList.Place place : PlaceList.all()) {
            // A place counts when its name matches keyword and it lies within 5000 m of the car.
            // Places sharing a name collapse into one entry.
            if (place.matches(keyword) && DistanceUtil.getDistance(carPosition, place.location) <= 5000) {
                names.add(place.name);
            }
        }
        return names;
    }

    private Set<String> poiMarkers() {
        Set<String> shown = new HashSet<>();
        for (ImageView marker : FleetCars.markers(activity.findViewById(R.id.map_view), R.drawable.poi_marker)) {
            // String.valueOf turns a missing content description into the string "null".
            shown.add(String.valueOf(marker.getContentDescription()));
        }
        return shown;
    }

    @Test
    public void showsCarMarkerAddressAndDistanceFromMyFix() throws Exception {
        open(1002);
        MyLocationData me = map.getLocationData();
        // The distance check below needs this fix to lie more than 1 km from the car.
        assertEquals(22.5431, me.latitude, 1e-9);                  // 定位替身的默认位置
        // The map is centred on the car, not on my location.
        assertEquals(carPosition.latitude, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(carPosition.longitude, map.getMapStatus().target.longitude, 1e-9);
        // A parked car shows exactly one green car marker.
        assertEquals(1, FleetCars.markers(activity.findViewById(R.id.map_view), R.drawable.car_green).size());
        assertEquals("粤B6K789", FleetCars.text(popup, R.id.poi_name));
        // startsWith allows extra text after the nearest place's address.
        assertTrue(address(), address().startsWith(PlaceList.nearest(carPosition).address));
        double metres = DistanceUtil.getDistance(new LatLng(me.latitude, me.longitude), carPosition);
        assertTrue(metres > 1000);
        // Shown in kilometres with two decimals; for example, 1234.5 m becomes 1.23.
        assertEquals(String.format("距您%.2f公里", metres / 1000), distance());
    }

    @Test
    public void refreshReloadsThePositionAtTheSavedInterval() throws Exception {
        // commit writes synchronously, so the interval is stored before the screen opens.
        app.getSharedPreferences("login_state", 0).edit().putInt("tracking_refresh", 2).commit();   // 30秒
        open(1002);
        TextView address = (TextView) popup.findViewById(R.id.poi_address);
        // Clearing the address makes any reload show up as new text.
        address.setText("");
        // The sequence is 29 virtual seconds, a short real sleep for background work, then idle to
        // run posted results. The address stays empty, so no reload happened before the interval.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(29));
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals("", address.getText().toString());          // 还没到间隔，没有重新取位置
        // One more virtual second reaches the 30-second interval, and the address is filled in
        // again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> address.getText().toString().startsWith(PlaceList.nearest(carPosition).address));
    }

    @Test
    public void drivingCarMovesOnAtEachRefresh() throws Exception {
        open(1001);                                               // 张伟的车正在行驶
        LatLng before = map.getMapStatus().target;
        // A real second passes so the server-side position, which moves per second, has changed.
        Thread.sleep(1100);                                       // 后台的时间按秒走
        // Advances one default interval so a reload is due.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10)); // 默认间隔10秒
        // A change in either coordinate counts as movement.
        waitUntil(() -> map.getMapStatus().target.latitude != before.latitude
                || map.getMapStatus().target.longitude != before.longitude);
    }

    @Test
    public void aroundSearchKeywordShowsNearbyPoiMarkersAndTheNextReplacesThem() throws Exception {
        open(1002);
        // Two keywords in turn, so the second search must replace the first.
        for (String keyword : new String[]{"加油站", "医院"}) {
            popup.findViewById(R.id.poi_search).performClick();
            // The search button starts AroundSearchActivity for a result, and the test hands the
            // keyword back as that result.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(AroundSearchActivity.class.getName(), started.intent.getComponent().getClassName());
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("keyword", keyword));
            Set<String> expected = nearby(keyword);
            // Guards against an empty expectation, which the marker check could meet trivially.
            assertFalse(expected.isEmpty());
            // Set equality means markers from the previous keyword must be gone.
            waitUntil(() -> poiMarkers().equals(expected));        // 只有这次的结果
        }
    }

    @Test
    public void navigationGoesFromMyFixToTheCar() throws Exception {
        open(1002);
        popup.findViewById(R.id.start_navigation).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
        BNRoutePlanNode start = (BNRoutePlanNode) intent.getSerializableExtra("start");
        BNRoutePlanNode end = (BNRoutePlanNode) intent.getSerializableExtra("end");
        // Navigation starts at my fix and ends at the car.
        assertEquals(map.getLocationData().latitude, start.getLatitude(), 1e-9);
        assertEquals(map.getLocationData().longitude, start.getLongitude(), 1e-9);
        assertEquals(carPosition.latitude, end.getLatitude(), 1e-9);
        assertEquals(carPosition.longitude, end.getLongitude(), 1e-9);
    }
}
