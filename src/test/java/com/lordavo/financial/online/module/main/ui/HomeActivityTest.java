/*
 * Robolectric tests for HomeActivity: login and permission flow, the car markers on the map, the
 * group, status and view-type drop-downs, search, the list's per-row addresses, the info window,
 * the drawer links, double-back exit and the timed refresh. Tests drive the screen through its
 * views and then read the map's ImageView children, keyed by content description, as the record of
 * which cars are shown and with which icon. Loading is asynchronous, so after an action a test
 * either idles the main looper or polls with waitUntil. The private helpers at the end find
 * drop-down tabs, popups and drawer entries by child position or text, and fetch reference data
 * through FleetTestSupport.call.
 */
package com.lordavo.financial.online.module.main.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PlaceList;
import com.lordavo.financial.online.FleetTestSupport;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.bean.Users;
import com.lordavo.financial.online.module.login.ui.LoginActivity;
import com.lordavo.financial.online.module.setting.ui.AboutActivity;
import com.lordavo.financial.online.module.setting.ui.MenuActivity;
import com.lordavo.financial.online.module.setting.ui.ModifyPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends FleetTestSupport {

    /**
     * Order matters: the first test compares the requested permissions to this array as an ordered
     * list.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Marker icons are compared by the resource id their drawable was created from, so these are
     * the values that markers() maps each licence to.
     */
    private static final int GREEN = R.drawable.car_green, GRAY = R.drawable.car_gray;
    /**
     * The application object lets tests grant permissions, read strings and write the shared
     * preferences the screen reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Before the grant only the groups load and no car markers appear; after the result, all five
     * cars appear, coloured by how recent their last fix is, and the map is centred on them.
     */
    @Test
    public void permissionThenFirstFixShowsGroupCarsZoomedAndSubGroups() throws Exception {
        login("admin", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        waitUntil(() -> groups(home).size() > 1);
        assertTrue(markers(home).isEmpty());   // 未授权前不定位，也不取车

        shadowOf(app).grantPermissions(PERMISSIONS);
        // Zeros are PackageManager.PERMISSION_GRANTED for each of the three permissions, in the
        // same order as PERMISSIONS.
        home.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, 0});
        waitUntil(() -> markers(home).size() == 5);
        // A TreeMap keyed by licence makes the comparison independent of marker order; the car
        // without a plate is keyed by the empty string.
        Map<String, Integer> expected = new TreeMap<>();
        expected.put("粤B12345", GREEN);   // 刚定位
        expected.put("粤B6K789", GREEN);   // 停着，仍在报位置
        expected.put("粤B3Z456", GRAY);    // 25 分钟前
        expected.put("", GRAY);            // 陈静，无车牌，3 小时前
        expected.put("粤B9C654", GRAY);    // 约 2 天前
        assertEquals(expected, markers(home));
        assertEquals(Arrays.asList("不限", "福田组", "南山组", "南山二组"), groups(home));
        // 行驶中的车每秒都在动：用首页自己拿到的车（菜单带走的那份）算范围
        click(byText(home.findViewById(R.id.drawerLayout), app.getString(R.string.more_menu)));
        // The expected centre is the centre of the bounds of the cars the menu intent carries, and
        // it is compared with the map target as a string.
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (Parcelable car : started(home).getParcelableArrayListExtra("users")) {
            bounds.include(at((Users.UserBean) car));
        }
        assertEquals(bounds.build().getCenter().toString(), map(home).getMapStatus().target.toString());
    }

    /**
     * With rationale flags set, the screen shows an explaining dialog instead of asking at once.
     * Declining closes the screen with a toast; accepting asks with request code 1, and a later
     * denial, with rationale off, shows a settings dialog while the screen stays open.
     */
    @Test
    public void refusedPermissionsExplainThenCloseOrPointToSettings() throws Exception {
        login("admin", "123456");
        for (String permission : PERMISSIONS) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.can_not_location_by_permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());

        // 说明后同意：向系统申请；被拒且不再询问时提示去设置
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, shadowOf(again).getLastRequestedPermission().requestCode);
        for (String permission : PERMISSIONS) {
            // Turning the rationale flags off before the denied result is how the second branch is
            // reached, where the settings dialog is shown instead of the first dialog.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        int denied = PackageManager.PERMISSION_DENIED;
        again.onRequestPermissionsResult(1, PERMISSIONS, new int[]{denied, denied, denied});
        idle();
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        // The message is default_warn_text formatted with the location string, read from the
        // dialog's standard message view.
        assertEquals(String.format(app.getString(R.string.default_warn_text), app.getString(R.string.location)),
                ((TextView) settings.findViewById(android.R.id.message)).getText().toString());
        assertFalse(again.isFinishing());
    }

    /**
     * Tab 0 picks a group and reloads cars: the group named 南山组 leaves two markers, and entry 0
     * brings back all five. Tab 2 switches between list (0) and map (1), hiding the list and the
     * traffic switch accordingly; the map buttons then toggle traffic, satellite type and centring
     * on the device's own fix.
     */
    @Test
    public void groupAndViewTypeDropDownsReloadCarsAndSwitchListAndMap() throws Exception {
        HomeActivity home = open();
        pick(home, 0, groups(home).indexOf("南山组"));
        waitUntil(() -> markers(home).keySet().equals(set("", "粤B3Z456")));
        pick(home, 0, 0);
        waitUntil(() -> markers(home).size() == 5);

        pick(home, 2, 0);   // 列表
        ListView list = (ListView) home.findViewById(R.id.viewTypeCarListView);
        // Rows fill their addresses after the adapter is set, so the wait includes the last row's
        // address and not only the adapter.
        waitUntil(() -> list.getAdapter() != null && !address(list, 4).isEmpty());
        assertEquals(5, list.getAdapter().getCount());
        assertAddresses(list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.traffic_switch).getVisibility());

        pick(home, 2, 1);   // 地图
        waitUntil(() -> markers(home).size() == 5);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.my_location).getVisibility());
        click(home.findViewById(R.id.traffic_switch));
        assertTrue(map(home).isTrafficEnabled());
        assertEquals("路况已打开", ShadowToast.getTextOfLatestToast());
        click(home.findViewById(R.id.satellite_switch));
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map(home).getMapType());
        click(home.findViewById(R.id.my_location));
        // Compared as strings, the map target must equal the coordinate 22.5431, 114.0579 after
        // the my-location button.
        assertEquals(new LatLng(22.5431, 114.0579).toString(), map(home).getMapStatus().target.toString());
        assertTrue(map(home).isMyLocationEnabled());
    }

    /**
     * Search filters markers as each text is set, with no wait needed. "718" shows a fragment can
     * match more than one car, and an empty text restores the full set. After the status filter
     * picks online, both search and clearing stay inside the two online cars, and after
     * showUsersEmpty a search finds nothing.
     */
    @Test
    public void searchMatchesLicenceSerialFullOrUserNameAndClearingRestoresAll() throws Exception {
        HomeActivity home = open();
        EditText search = (EditText) home.findViewById(R.id.search_edt);
        search.setText("B6K");
        assertEquals(set("粤B6K789"), markers(home).keySet());
        search.setText("8020098");
        assertEquals(set(""), markers(home).keySet());
        search.setText("王强");
        assertEquals(set("粤B3Z456"), markers(home).keySet());
        search.setText("zhangwei");
        assertEquals(set("粤B12345"), markers(home).keySet());
        search.setText("718");   // 两台的序列号含 718
        assertEquals(set("粤B12345", "粤B6K789"), markers(home).keySet());
        search.setText("无此车");
        assertTrue(markers(home).isEmpty());
        search.setText("");
        assertEquals(5, markers(home).size());

        // 选了“在线”：只在在线车里搜，清空后也只回到在线车
        pick(home, 1, 1);
        waitUntil(() -> markers(home).size() == 2);
        search.setText("王强");
        assertTrue(markers(home).isEmpty());
        search.setText("");
        assertEquals(set("粤B12345", "粤B6K789"), markers(home).keySet());
        // 车队没有车：搜索不会翻出上一次的车
        home.showUsersEmpty();
        search.setText("粤B");
        assertTrue(markers(home).isEmpty());
    }

    /**
     * Each list row must show the address of its own car through a status filter, a search, and
     * two lists delivered back to back.
     */
    @Test
    public void listAddressesStayWithTheirCarsThroughFilterSearchAndNewLists() throws Exception {
        HomeActivity home = open();
        pick(home, 2, 0);   // 列表
        pick(home, 1, 2);   // 离线：3 台
        ListView list = (ListView) home.findViewById(R.id.viewTypeCarListView);
        waitUntil(() -> list.getAdapter().getCount() == 3 && !address(list, 2).isEmpty());
        EditText search = (EditText) home.findViewById(R.id.search_edt);
        search.setText("王强");
        assertAddresses(list);
        search.setText("");

        // 新列表到来时上一个列表还有地址请求在途：它的结果不算进新列表
        List<Users.UserBean> cars = carsOf(1), reversed = new ArrayList<>(cars);
        Collections.reverse(reversed);
        home.appendUsers(reversed);
        // Posting puts the second delivery behind the first on the main looper, so it arrives
        // while lookups started for the reversed list can still be pending.
        new Handler(Looper.getMainLooper()).post(() -> home.appendUsers(cars));
        waitUntil(() -> !address(list, 2).isEmpty());
        idle();
        assertAddresses(list);
    }

    /**
     * Clicking a marker first shows the placeholder text 获取中... and the owner's name, and after
     * idling, the nearest place's address plus its description relative to the car. The window's
     * more button and a list row click both start CarInfoActivity with the matching car.
     */
    @Test
    public void markerShowsInfoWindowWithAddressAndMoreOrRowOpensCarInfo() throws Exception {
        HomeActivity home = open();
        TextureMapView mapView = (TextureMapView) home.findViewById(R.id.map_view);
        marker(home, "粤B3Z456").performClick();
        assertEquals("获取中...", ((TextView) mapView.findViewById(R.id.location)).getText().toString());
        assertEquals("王强", ((TextView) mapView.findViewById(R.id.account_name)).getText().toString());
        idle();
        // Device 1003 is the car the marker for 粤B3Z456 stands for, fetched again from the API so
        // its position can be used to compute the expected address.
        Users.UserBean wang = carsOf(1).stream().filter(c -> c.getDevice().getId() == 1003).findFirst().get();
        PlaceList.Place place = PlaceList.nearest(at(wang));
        assertEquals(place.address + PlaceList.describe(place, at(wang)),
                ((TextView) mapView.findViewById(R.id.location)).getText().toString());
        click(mapView.findViewById(R.id.more));
        assertEquals(1003, carInfoStarted(home).getDevice().getId());

        pick(home, 2, 0);
        ListView list = (ListView) home.findViewById(R.id.viewTypeCarListView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        Users.UserBean row = (Users.UserBean) list.getAdapter().getItem(3);
        // The row's own car is read from the adapter before the click, so the check does not
        // depend on which car sorts to row 3.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertEquals(row.getDevice().getId(), carInfoStarted(home).getDevice().getId());
    }

    /**
     * Each drawer entry, the alarm icon and logout start their screen, checked in click order. One
     * back press only shows a toast; a second finishes home and also ModifyPwdActivity, which is
     * opened separately.
     */
    @Test
    public void drawerAlarmIconAndDoubleBackCloseEveryScreen() throws Exception {
        HomeActivity home = open();
        click(byText(home.findViewById(R.id.drawerLayout), app.getString(R.string.about)));
        assertEquals(AboutActivity.class.getName(), started(home).getComponent().getClassName());
        click(byText(home.findViewById(R.id.drawerLayout), app.getString(R.string.modify_password)));
        assertEquals(ModifyPwdActivity.class.getName(), started(home).getComponent().getClassName());
        click(byText(home.findViewById(R.id.drawerLayout), app.getString(R.string.more_menu)));
        // The menu intent carries the five cars the home screen holds under "users".
        Intent menu = started(home);   // 菜单带着首页的车辆
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(5, menu.getParcelableArrayListExtra("users").size());
        click(home.findViewById(R.id.right_imageview));
        assertEquals(AlarmMsgActivity.class.getName(), started(home).getComponent().getClassName());
        click(home.findViewById(R.id.logoutBtn));
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());

        // Another activity is built before the back presses so the test can see that exiting
        // finishes it too.
        ModifyPwdActivity other = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals(app.getString(R.string.once_again_to_exit) + app.getString(R.string.app_name),
                ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
        assertTrue(other.isFinishing());
    }

    /**
     * A car counts as online when its last fix is under two minutes old: 115 s gives green and 125
     * s gives gray. With the status filter on online or offline, showUsers keeps only the matching
     * car.
     */
    @Test
    public void onlineMeansLastFixUnderTwoMinutesForMarkerColourAndStatusFilter() throws Exception {
        HomeActivity home = open();
        List<Users.UserBean> cars = new ArrayList<>();
        for (Users.UserBean car : carsOf(1)) {
            if (car.getDevice().getId() == 1003 || car.getDevice().getId() == 1008) {
                cars.add(car);
            }
        }
        // Fix times are written back as text in this pattern, relative to the current clock.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        cars.get(0).getDevice().getDeviceGps().setLastRealDate(format.format(new Date(now - 115 * 1000)));
        cars.get(1).getDevice().getDeviceGps().setLastRealDate(format.format(new Date(now - 125 * 1000)));
        String fresh = cars.get(0).getCarInfo().getLicense(), stale = cars.get(1).getCarInfo().getLicense();

        home.showUsers(cars);   // 不限：两台都在，1 分 55 秒绿色，2 分 05 秒灰色
        Map<String, Integer> expected = new TreeMap<>();
        expected.put(fresh, GREEN);
        expected.put(stale, GRAY);
        assertEquals(expected, markers(home));

        pick(home, 1, 1);   // 在线
        // The wait lets the reload caused by the filter finish first, so it cannot replace the two
        // test cars delivered by the next showUsers.
        waitUntil(() -> markers(home).keySet().equals(set("粤B12345", "粤B6K789")));
        home.showUsers(cars);
        assertEquals(set(fresh), markers(home).keySet());
        pick(home, 1, 2);   // 离线
        waitUntil(() -> markers(home).size() == 3);
        home.showUsers(cars);
        assertEquals(set(stale), markers(home).keySet());
    }

    /**
     * With monitoring_refresh stored as 2, which the comment reads as 30 seconds, the fleet is
     * fetched again only when the interval is reached.
     */
    @Test
    public void carsAreRequestedAgainAtTheSavedMonitoringInterval() throws Exception {
        app.getSharedPreferences("login_state", 0).edit().putInt("monitoring_refresh", 2).commit();   // 30秒
        HomeActivity home = open();
        // Delivering an empty list clears the markers, so any that reappear must come from a new
        // fetch.
        home.showUsers(new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        // The real sleep gives a fetch that fired too early time to post its result, so the next
        // idle would show it and the check would fail.
        Thread.sleep(300);
        idle();
        assertTrue(markers(home).isEmpty());                    // 还没到间隔，没有重新取车
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> markers(home).size() == 5);
    }

    // ---- helpers ----

    /** 登录、已授权，像 LoginActivity 那样打开首页，等首次定位后的车辆与分组。 */
    private HomeActivity open() throws Exception {
        // Permissions are granted before the activity is built, so no dialog or request interrupts
        // and cars load straight away.
        login("admin", "123456");
        shadowOf(app).grantPermissions(PERMISSIONS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> markers(home).size() == 5 && groups(home).size() > 1);
        return home;
    }

    private static void idle() {
        // Runs all tasks already queued on the main looper under Robolectric's paused looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        // The idle lets work posted by the click, such as started activities or toasts, run before
        // the test reads the result.
        view.performClick();
        idle();
    }

    private static BaiduMap map(HomeActivity home) {
        return ((TextureMapView) home.findViewById(R.id.map_view)).getMap();
    }

    /** 地图上每个车辆标注：车牌（标注标题）→ 图标资源。 */
    private static Map<String, Integer> markers(HomeActivity home) {
        // Only ImageViews with a content description count; since the key is that text, two cars
        // with the same licence would collapse to one entry.
        Map<String, Integer> found = new TreeMap<>();
        ViewGroup mapView = (ViewGroup) home.findViewById(R.id.map_view);
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ImageView && child.getContentDescription() != null) {
                found.put(child.getContentDescription().toString(),
                        shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId());
            }
        }
        return found;
    }

    private static View marker(HomeActivity home, String licence) {
        // Returns the first direct child whose content description equals the licence, or fails
        // the test.
        ViewGroup mapView = (ViewGroup) home.findViewById(R.id.map_view);
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (licence.equals(mapView.getChildAt(i).getContentDescription())) {
                return mapView.getChildAt(i);
            }
        }
        throw new AssertionError("no marker " + licence);
    }

    /** 下拉菜单第 tab 个标签展开后点第 position 行。 */
    private static void pick(HomeActivity home, int tab, int position) {
        // Tab headers are at even child indexes of the menu's first child, so tab n is child 2n;
        // the popup list must be visible before a row is clicked.
        ViewGroup menu = (ViewGroup) home.findViewById(R.id.dropDownMenu);
        click(((ViewGroup) menu.getChildAt(0)).getChildAt(tab * 2));
        ListView list = popup(home, tab);
        assertEquals(View.VISIBLE, list.getVisibility());
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static ListView popup(HomeActivity home, int tab) {
        // The popups are the third child of the menu's third child, one ListView per tab, in tab
        // order.
        ViewGroup menu = (ViewGroup) home.findViewById(R.id.dropDownMenu);
        ViewGroup popups = (ViewGroup) ((ViewGroup) menu.getChildAt(2)).getChildAt(2);
        return (ListView) popups.getChildAt(tab);
    }

    private static List<String> groups(HomeActivity home) {
        // Each row is rendered from the adapter and its group_name text read, giving names in
        // drop-down order.
        List<String> names = new ArrayList<>();
        ListView list = popup(home, 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.group_name)).getText().toString());
        }
        return names;
    }

    /** 列表每一行显示的是它自己那台车的地址。 */
    private static void assertAddresses(ListView list) {
        // For each row, the expected text is the address of the place nearest that row's car plus
        // its description relative to the car.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            LatLng car = at((Users.UserBean) list.getAdapter().getItem(i));
            PlaceList.Place place = PlaceList.nearest(car);
            assertEquals(place.address + PlaceList.describe(place, car), address(list, i));
        }
    }

    private static String address(ListView list, int row) {
        // Rendering with a null convertView builds a fresh row view from the adapter's current
        // data.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.location)).getText().toString();
    }

    /** 抽屉里带这段文字的视图（抽屉收起时不可见，按布局查找）。 */
    private static View byText(View root, String text) {
        // Depth-first over the layout, returning the first TextView with exactly this text, or
        // null; visibility is not checked, so a closed drawer still works.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = byText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Intent started(HomeActivity home) {
        // Each call takes the next intent started by home, so calls return intents in the order
        // they were started.
        return shadowOf(home).getNextStartedActivity();
    }

    private static Users.UserBean carInfoStarted(HomeActivity home) {
        Intent intent = started(home);
        assertEquals(CarInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The intent must target CarInfoActivity; the car is read back from its "user_bean" extra.
        return intent.getParcelableExtra("user_bean");
    }

    private static LatLng at(Users.UserBean car) {
        // Latitude comes first, then longitude, from the device's last real fix.
        return new LatLng(car.getDevice().getDeviceGps().getLastRealLat(), car.getDevice().getDeviceGps().getLastRealLon());
    }

    private static Set<String> set(String... items) {
        // A TreeSet so comparisons with markers().keySet() do not depend on order.
        return new TreeSet<>(Arrays.asList(items));
    }

    /** 通过应用自己的 AsyncApi 取车队车辆（用来读后台数据）。 */
    private static List<Users.UserBean> carsOf(int groupId) throws Exception {
        // The response list is copied so callers can reverse or filter their copy freely.
        Users users = call((api, cb) -> api.getUsers(groupId, new HashMap<>(), cb));
        return new ArrayList<>(users.getUserList());
    }
}
