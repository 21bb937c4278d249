/*
 * Runs the home map screen, which loads a group's cars through the presenter and shows them either
 * as map markers or as a list with street addresses. Three drop-down tabs pick the group, an
 * online/offline status and the view mode, and each pick leads to requestUsers. The first location
 * fix makes the first request and starts a refresh loop that repeats while the screen is resumed.
 * Returned users land in allUsers, filterUsers derives filteredUsers by status, and
 * onSearchChanged narrows that by keyword. In list mode a Handler chain geocodes filteredUsers one
 * car at a time into carAddresses, whose positions must stay aligned with filteredUsers.
 */
package com.lordavo.financial.online.module.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.nineoldandroids.view.ViewHelper;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.adapter.CarInfoAdapter;
import com.lordavo.financial.online.adapter.CarStatusAdapter;
import com.lordavo.financial.online.adapter.GroupsAdapter;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;
import com.lordavo.financial.online.app.ActivityStack;
import com.lordavo.financial.online.base.BaseMapActivity;
import com.lordavo.financial.online.base.MapPresenter;
import com.lordavo.financial.online.bean.CustomPoi;
import com.lordavo.financial.online.bean.TraceGroup;
import com.lordavo.financial.online.bean.Users;
import com.lordavo.financial.online.poi.manager.CustomPoiManager;
import com.lordavo.financial.online.util.DateUtils;
import com.lordavo.financial.online.util.Logger;
import com.lordavo.financial.online.module.login.ui.LoginActivity;
import com.lordavo.financial.online.module.setting.ui.AboutActivity;
import com.lordavo.financial.online.module.setting.ui.MenuActivity;
import com.lordavo.financial.online.module.setting.ui.ModifyPwdActivity;
import com.lordavo.financial.online.widget.customview.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@ActivityFragmentInject(
        contentViewId = R.layout.activity_main,
        toolbarTitle = R.string.app_name
)
public class HomeActivity extends BaseMapActivity implements BaiduMap.OnMapStatusChangeListener, OnGetPoiSearchResultListener {

    private static final String TAG = HomeActivity.class.getSimpleName();
    @Bind(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.search_edt)
    EditText searchEdt;
    @Bind(R.id.user_name)
    TextView userName;
    /**
     * Group whose cars are currently requested. It starts as the login group and is compared with
     * each drop-down choice, so picking the same group again sends no request.
     */
    private int groupId;
    @Bind(R.id.viewTypeCarListView)
    ListView viewTypeCarListView;
    @Bind(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    @Bind(R.id.frame_layout)
    FrameLayout frameLayout;
    private ListView groupListView;  //分组的listView
    private ListView carStatusListView;  //在线的listView
    private ListView viewTypeListView;  //视图的listView

    private GroupsAdapter groupsAdapter;  //分组的适配器
    private CarInfoAdapter carInfoAdapter;  //查询出来的车列表
    private CarStatusAdapter carStatusAdapter;  //车的活动状态（在线，离线）
    private CarStatusAdapter viewTypeAdapter;  //视图方式
    private String[] carStatusNames;//车的活动状态标题
    private String[] viewTypeNames;  //视图标题

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private long lastBackPressTime;

    /**
     * Cars left after the status filter and, during a search, after the keyword filter. It is
     * cleared and refilled in place, and carAddresses and selectedCarIndex refer to its positions.
     */
    private ArrayList<Users.UserBean> filteredUsers = new ArrayList<>();
    private ArrayList<Users.UserBean> allUsers = new ArrayList<>();
    private List<TraceGroup.GroupsBean> groups = new ArrayList<TraceGroup.GroupsBean>();  //分组列表
    private CustomPoiManager poiManager = CustomPoiManager.getInstance();

    /**
     * Position in filteredUsers of the car whose info window or address is shown; it is set from a
     * marker click or from the markerId activity result.
     */
    private int selectedCarIndex = 0;
    private int selectedGroupId;
    /**
     * Status filter read by filterUsers: 0 keeps every car, 1 keeps only online cars and 2 keeps
     * only offline cars.
     */
    private int carstatus;
    private String groupName;

    @Bind(R.id.logoutBtn)
    Button logoutBtn;
    /**
     * Titles pair by position with tabViews as filled in initViews: groups, then status, then view
     * mode.
     */
    private String[] tabTitles = new String[]{"分组", "在线与离线", "视图方式"};  //DropDownMenu属性
    private List<View> tabViews = new ArrayList<>();  //DropDownMenu属性
    /**
     * Filled in order by sequential reverse geocoding.
     */
    private List<String> carAddresses = new ArrayList<>();
    /**
     * Complete address list, kept once the geocoding chain passes the last car so that clearing
     * the search can restore every address. It is emptied whenever a new user list arrives.
     */
    private List<String> savedAddresses = new ArrayList<>();
    /**
     * True when the list tab is chosen. It is sent with each user request and decides whether a
     * geocode result extends the list or fills the map info window.
     */
    private Boolean isCarListMode = false;  //是否是列表模式

    /**
     * Message code of the Handler step that geocodes one car; it is final so it can serve as a
     * switch case label.
     */
    private final int reverseGeoWhat = 1;
    /**
     * Next position in filteredUsers to geocode. It counts requests already sent, not results
     * received.
     */
    private int carIndex = 0;
    /**
     * Stays true until the first location callback, and it also gates the refresh loop in
     * onResume.
     */
    private boolean isFirstLocate = true;

    @Bind(R.id.maskView)
    View maskView;
    @Bind(R.id.my_location)
    ImageView myLocation;
    @Bind(R.id.satellite_switch)
    CheckBox satelliteSwitch;
    @Bind(R.id.traffic_switch)
    CheckBox trafficSwitch;

    @Override
    protected void initViews() {
        super.initViews();
        toolbar.setNavigationIcon(R.drawable.bt_menu);
        toolbarTitleView.setVisibility(View.GONE);

        // The login group is both the starting group and the id used for the unrestricted first
        // entry of the group menu; its name is shown in userName.
        groupId = loginPrefs.getInt("group_id", 0);
        groupName = loginPrefs.getString("group_name", "");
        userName.setText(groupName);
        // These three list views are made in code rather than taken from the layout, so they are
        // not bound, and their item listeners are set in initData.
        groupListView = new ListView(this);
        groupsAdapter = new GroupsAdapter(this, groups);
        groupListView.setAdapter(groupsAdapter);

        //初始化车显示获取车的活动状态
        carStatusNames = getResources().getStringArray(R.array.car_status);
        carStatusListView = new ListView(this);
        carStatusAdapter = new CarStatusAdapter(this, carStatusNames);
        carStatusListView.setAdapter(carStatusAdapter);

        //初始化视图列表
        viewTypeNames = getResources().getStringArray(R.array.view_type);
        viewTypeListView = new ListView(this);
        viewTypeAdapter = new CarStatusAdapter(this, viewTypeNames);
        viewTypeListView.setAdapter(viewTypeAdapter);

        // 加入DropDownMenu
        tabViews.add(groupListView); //添加分组
        tabViews.add(carStatusListView);  //添加车的状态
        tabViews.add(viewTypeListView);  //添加视图方式
        // A hidden placeholder passed as the menu's content view.
        TextView contentView = new TextView(this);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setText("内容显示区域");
        contentView.setGravity(Gravity.CENTER);
        contentView.setVisibility(View.GONE);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);

        mDropDownMenu.setDropDownMenu(Arrays.asList(tabTitles), tabViews, contentView);
    }

    @Override
    protected void initData() {
        super.initData();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        // As the drawer opens, the drawer grows from 0.7 to full size and from 0.6 to full
        // opacity. Meanwhile the content shrinks from 1.0 to 0.8 and moves right by the drawer
        // width times the open fraction. At slideOffset 0.5, remain is 0.5, which gives a drawer
        // scale of 0.85, an alpha of 0.8, a content scale of 0.9 and a shift of half the drawer
        // width.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                final View mContent = mDrawerLayout.getChildAt(0);
                float remain = 1 - slideOffset;
                float rightScale = 0.8f + remain * 0.2f;
                float leftScale = 1 - remain * 0.3f;
                float openFraction = 1 - remain;
                ViewHelper.setScaleX(drawerView, leftScale);
                ViewHelper.setScaleY(drawerView, leftScale);
                ViewHelper.setAlpha(drawerView, 0.6f + openFraction * 0.4f);
                ViewHelper.setTranslationX(mContent, drawerView.getMeasuredWidth() * openFraction);
                // Pivot at the content's left edge, half way down, so the content shrinks toward
                // that edge while it is shifted right.
                ViewHelper.setPivotX(mContent, 0);
                ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
                mContent.invalidate();
                ViewHelper.setScaleX(mContent, rightScale);
                ViewHelper.setScaleY(mContent, rightScale);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // 下拉菜单分组的监听事件
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDropDownMenu.setTabText(groups.get(position).getName());
                mDropDownMenu.closeMenu();
                // Position 0 is the unrestricted entry added by showSubGroups, which has no id
                // set, so the login group id is used instead.
                if (position == 0) {
                    selectedGroupId = loginPrefs.getInt("group_id", 0);
                } else {
                    selectedGroupId = groups.get(position).getId();
                }
                if (groupId != selectedGroupId) {  //判断有没有改变分组的group_id  没有则不访问

                    groupId = selectedGroupId;
                    ((MapPresenter) presenter).requestUsers(groupId, isCarListMode);
                }
            }
        });

        // 下拉菜单的车的状态监听事件
        carStatusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDropDownMenu.setTabText(carStatusNames[position]);
                mDropDownMenu.closeMenu();
                // Positions in R.array.car_status map one-to-one to status codes used by
                // filterUsers.
                switch (position) {
                    case 0://0为不限
                        carstatus = 0;
                        break;
                    case 1://1为在线
                        carstatus = 1;
                        break;
                    case 2://2为离线
                        carstatus = 2;
                        break;
                }
                // Unlike a group change, a status pick always requests the users again, because
                // status filtering only runs when users are delivered to showUsers or appendUsers,
                // or when the search text changes.
                Logger.log(TAG, "carStatusListView: carstaus" + carstatus);
                ((MapPresenter) presenter).requestUsers(groupId, isCarListMode);
            }
        });
        //下拉菜单车的列表监听事件
        viewTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDropDownMenu.setTabText(viewTypeNames[position]);
                mDropDownMenu.closeMenu();
                // Clearing the text fires onSearchChanged through the text watcher, so the search
                // and its address subset are reset before the new request.
                searchEdt.setText("");
                // Position 0 is the list view: the car list and mask cover the map, and the map
                // controls are hidden. Any other position returns to the map.
                if (position == 0) {
                    isCarListMode = true;
                    viewTypeCarListView.setVisibility(View.VISIBLE);
                    maskView.setVisibility(View.VISIBLE);

                    trafficSwitch.setVisibility(View.GONE);
                    satelliteSwitch.setVisibility(View.GONE);
                    myLocation.setVisibility(View.GONE);
                } else {
                    isCarListMode = false;
                    viewTypeCarListView.setVisibility(View.GONE);
                    maskView.setVisibility(View.GONE);

                    trafficSwitch.setVisibility(View.VISIBLE);
                    satelliteSwitch.setVisibility(View.VISIBLE);
                    myLocation.setVisibility(View.VISIBLE);

                }
                ((MapPresenter) presenter).requestUsers(groupId, isCarListMode);
            }
        });
        ((MapPresenter) presenter).requestSubGroups(groupId);
    }

    /**
     * 关于我们按钮的点击事件
     */
    public void onAboutClick(View view) {
        navigateTo(AboutActivity.class);
    }

    /**
     * 修改密码按钮的点击事件
     */
    public void onUpdatePasswordClick(View view) {
        navigateTo(ModifyPwdActivity.class);
    }

    /**
     * 更多按钮的点击事件：菜单带着首页的车辆，交给消息中心
     */
    public void onMoreClick(View view) {
        // Passes every loaded car, not only the filtered ones.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("users", allUsers);
        navigateTo(MenuActivity.class, bundle);
    }

    @Override
    public void onReceiveLocation(BDLocation mapLocation) {
        super.onReceiveLocation(mapLocation);

        // Only the first fix loads cars, starts the refresh loop and centres the map; later fixes
        // go only to the base class.
        if (isFirstLocate) {
            ((MapPresenter) presenter).requestUsers(groupId, isCarListMode);
            isFirstLocate = false;
            scheduleRefresh();
            animateToPosition(new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first fix the loop is not started here, since that fix starts it.
        if (!isFirstLocate) {
            scheduleRefresh();
        }
    }

    @Override
    protected void onPause() {
        // Stops the refresh loop while the screen is not visible; onResume starts it again.
        handler.removeCallbacks(refreshTask);
        super.onPause();
    }

    /**
     * 监控刷新：首次定位取到车辆后，页面显示期间按设置的监控刷新间隔重新获取车辆
     */
    private final Runnable refreshTask = new Runnable() {
        // Requests the users and reschedules itself, so it keeps running once per period until it
        // is removed in onPause.
        @Override
        public void run() {
            ((MapPresenter) presenter).requestUsers(groupId, isCarListMode);
            scheduleRefresh();
        }
    };

    private void scheduleRefresh() {
        // Removing first leaves a single pending run, so calls from both the first fix and
        // onResume never double the loop.
        handler.removeCallbacks(refreshTask);
        // loadRefreshPeriod is called on every reschedule with the monitoring_refresh key.
        handler.postDelayed(refreshTask, loadRefreshPeriod("monitoring_refresh"));
    }

    @OnClick(R.id.my_location)
    public void requestLocation() {
        moveToCurrentLocation();
    }

    private void moveToCurrentLocation() {
        // Does nothing until the map has location data to move to.
        if (baiduMap.getLocationData() != null) {
            animateToPosition(new LatLng(baiduMap.getLocationData().latitude,
                    baiduMap.getLocationData().longitude));
        }
    }

    @OnClick(R.id.right_imageview)
    public void startAlarmMsgActivity() {
        navigateTo(AlarmMsgActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back must be pressed twice within 3 seconds to exit. With lastBackPressTime at 10000, a
        // press at 12000 (2000 ms later) finishes every activity, while a press at 14000 only
        // shows the hint again and resets the time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            if ((now - lastBackPressTime) >= 3 * 1000) {

                lastBackPressTime = now;
                Toast.makeText(this, getString(R.string.once_again_to_exit)
                        + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
                return true;
            }
            // After finishAll the key event still goes on to the base class.
            ActivityStack.finishAll();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void moveToMyLocation() {
        // Any open car or place window is closed before the base moves the map.
        baiduMap.hideInfoWindow();
        super.moveToMyLocation();
    }

    @Override
    public void showUsers(List<Users.UserBean> users) {
        // A new list invalidates savedAddresses, whose positions belonged to the old list. Only
        // the status filter is applied here, not the search keyword, and the base class draws
        // filteredUsers.
        allUsers.clear();
        allUsers.addAll(users);
        savedAddresses.clear();
        filterUsers();
        baiduMap.hideInfoWindow();
        super.showUsers(filteredUsers);
    }

    /**
     * Rebuilds the list view for a new user list and starts geocoding it. When an adapter already
     * exists and no car passes the filter, the existing adapter is only refreshed. On a first call
     * with an empty list a new adapter is still made, but carIndex 0 is not below size 0, so no
     * geocoding starts.
     */
    @Override
    public void appendUsers(List<Users.UserBean> users) {

        allUsers.clear();
        allUsers.addAll(users);
        savedAddresses.clear();
        filterUsers();

        if (carInfoAdapter != null && filteredUsers.size() == 0) {
            carInfoAdapter.notifyDataSetChanged();
        } else {
            // A fresh geocoder drops the pending result of the previous list's chain.
            geoCoder.destroy();
            geoCoder = GeoCoder.newInstance();
            // carIndex and carAddresses restart so that the first result lands at position 0.
            carIndex = 0;
            carAddresses = new ArrayList<>();
            carInfoAdapter = new CarInfoAdapter(this, filteredUsers, carAddresses);
            viewTypeCarListView.setAdapter(carInfoAdapter);
            if (carIndex < filteredUsers.size()) {
                // Only the first car is sent from here; each result in showReverseGeoCodeResult
                // triggers the next one.
                handler.sendEmptyMessage(reverseGeoWhat);
            }
        }
    }

    @Override
    public void showUsersEmpty() {
        super.showUsersEmpty();

        // All lists are emptied. In list mode with an adapter the list is refreshed; otherwise the
        // base class redraws the map with no cars.
        allUsers.clear();
        savedAddresses.clear();
        filteredUsers.clear();
        carAddresses.clear();

        if (isCarListMode && carInfoAdapter != null) {
            carInfoAdapter.notifyDataSetChanged();
        } else {
            super.showUsers(filteredUsers);
        }
    }

    /**
     * A car counts as online when its last real GPS time is under 2 minutes old: a fix 1 minute
     * ago is online, and one exactly 2 minutes ago is offline. carAddresses is cleared too,
     * because its positions follow filteredUsers.
     */
    private void filterUsers() {
        filteredUsers.clear();
        carAddresses.clear();

        if (carstatus == 0) {
            filteredUsers.addAll(allUsers);
        } else if (carstatus == 2) { // 离线的车
            for (Users.UserBean user : allUsers) {
                long minutesSinceFix = DateUtils.minutesSince(user.getDevice().getDeviceGps().getLastRealDate());
                if (minutesSinceFix >= 2) {
                    filteredUsers.add(user);
                }
            }
        } else if (carstatus == 1) { //1 选择的在线
            for (Users.UserBean user : allUsers) {

                long minutesSinceFix = DateUtils.minutesSince(user.getDevice().getDeviceGps().getLastRealDate());
                if (minutesSinceFix < 2) {
                    Logger.log(TAG, "date ..." + user.getDevice().getDeviceGps().getLastRealDate());
                    filteredUsers.add(user);
                }
            }
        }
        Logger.log(TAG, "FilterStatusUser...mUser.size.." + filteredUsers.size());
    }


    @OnTextChanged(value = R.id.search_edt, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onSearchChanged(Editable editable) {
        // Matching is a case-sensitive substring test on license, serial number, full name and
        // user name, among the cars that pass the status filter.
        String keyword = editable.toString().trim();
        filterUsers();

        // A blank keyword becomes empty after trim, so it also restores every saved address.
        if (TextUtils.isEmpty(keyword)) {
            carAddresses.addAll(savedAddresses);
        } else {
            // A copy of the status result is needed because filteredUsers is cleared and refilled
            // from it.
            List<Users.UserBean> statusUsers = new ArrayList<>(filteredUsers);
            filteredUsers.clear();
            // Example: with status-filtered cars A, B and C and only two saved addresses, a
            // keyword matching A and C gives filteredUsers A, C and carAddresses with A's address
            // alone, since C sits at position 2.
            for (int index = 0; index < statusUsers.size(); index++) {
                Users.UserBean user = statusUsers.get(index);
                if (user.getCarInfo().getLicense().contains(keyword) ||
                        user.getDevice().getSerialNumber().contains(keyword) ||
                        user.getUser().getFullName().contains(keyword) ||
                        user.getUser().getUserName().contains(keyword)) {

                    filteredUsers.add(user);

                    // The address is copied only if geocoding has reached that index.
                    if (index < savedAddresses.size())
                        carAddresses.add(savedAddresses.get(index));
                }
            }
        }

        if (carInfoAdapter != null)
            carInfoAdapter.notifyDataSetChanged();
        super.showUsers(filteredUsers);
        baiduMap.hideInfoWindow(); //隐藏点击后显示的信息
        Logger.log(TAG, "onSearchChanged mUser.size == " + filteredUsers.size() +
                " allUser.size == " + allUsers.size());
    }

    @Override
    public void setLocationModeNormal() {
        super.setLocationModeNormal();

        // selectedCarIndex must be a valid position in filteredUsers. The address result comes
        // back to showReverseGeoCodeResult, and it fills the info window only when list mode is
        // off.
        if (filteredUsers.size() > 0) {
            LatLng point = new LatLng(filteredUsers.get(selectedCarIndex).getDevice().getDeviceGps().getLastRealLat(),
                    filteredUsers.get(selectedCarIndex).getDevice().getDeviceGps().getLastRealLon());
            ((MapPresenter) presenter).requestReverseGeoCode(geoCoder, point);

            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(point);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    // 在分组的头部添加不限
    @Override
    public void showSubGroups(List<TraceGroup.GroupsBean> subGroups) {
        // The unrestricted entry always sits at position 0, ahead of the sub-groups.
        groups.clear();
        TraceGroup.GroupsBean group = new TraceGroup.GroupsBean();
        group.setName("不限");
        groups.add(group);
        groups.addAll(groups.size(), subGroups);
        groupsAdapter.notifyDataSetChanged();
    }

    @OnItemClick(R.id.viewTypeCarListView)
    public void carListOnItemClick(int position) {
        Bundle bundle = new Bundle();

        bundle.putParcelable("user_bean", carInfoAdapter.getUserAt(position));
        navigateTo(CarInfoActivity.class, bundle);
    }

    @OnClick(R.id.logoutBtn)
    public void LogOut() {
        navigateTo(LoginActivity.class);
        // The null check lets a second logout tap skip destroying the map view again.
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Car markers carry a non-empty lastRealDate extra, and any other marker is a custom place
        // whose index points into poiManager's list. For a car, the ids are saved and the window
        // shows a waiting text until the address arrives. For a place, its window is shown and
        // true is returned without calling the base class.
        if (!TextUtils.isEmpty(marker.getExtraInfo().getString("lastRealDate"))) {
            // The marker index is a position in filteredUsers.
            selectedCarIndex = marker.getExtraInfo().getInt("index");
            SharedPreferences.Editor editor = loginPrefs.edit();
            editor.putInt("user_id", filteredUsers.get(selectedCarIndex).getUser().getId());
            editor.putInt("device_id", filteredUsers.get(selectedCarIndex).getDevice().getId());
            editor.apply();
            showInfoWindow(filteredUsers.get(selectedCarIndex), "获取中...");
            ((MapPresenter) presenter).requestReverseGeoCode(geoCoder, marker.getPosition());
            return super.onMarkerClick(marker);
        } else {
            showCustomPoiWindow(marker.getExtraInfo().getInt("index"));
            return true;
        }
    }

    @Override
    public void showReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // carIndex is raised when a request is sent, so after the last car's result it equals the
        // list size. With 3 cars: request 0 makes carIndex 1 and its result sends the next
        // message, and so on. Request 2 makes carIndex 3, and its result ends the chain and copies
        // the addresses to savedAddresses.
        if (isCarListMode) {
            carAddresses.add(result.getAddress() + result.getSematicDescription());
            carInfoAdapter.notifyDataSetChanged();
            if (carIndex >= filteredUsers.size()) {
                savedAddresses.clear();
                savedAddresses.addAll(carAddresses);
                Logger.log(TAG, "showReverseGeoCoderSuccess ...carIndex ...." + carIndex + "....mUser.size = " + filteredUsers.size());
            } else {
                handler.sendEmptyMessage(reverseGeoWhat);
            }
        } else {
            // Outside list mode the result is for the selected car; its address and ids are saved
            // in the login preferences.
            showInfoWindow(filteredUsers.get(selectedCarIndex), result.getAddress() + result.getSematicDescription());
            SharedPreferences.Editor editor = loginPrefs.edit();
            editor.putString("device_address", result.getAddress() + result.getSematicDescription());
            editor.putInt("user_id", filteredUsers.get(selectedCarIndex).getUser().getId());
            editor.putInt("device_id", filteredUsers.get(selectedCarIndex).getDevice().getId());
            editor.apply();
        }
    }

    @OnCheckedChanged({R.id.traffic_switch,
            R.id.satellite_switch})
    public void onSwitchChanged(CheckBox switcher, boolean isChecked) {

        // Both checkboxes share this handler, and the id picks either the traffic layer or the
        // satellite map.
        switch (switcher.getId()) {
            case R.id.traffic_switch:
                setTrafficVisible(isChecked);
                break;
            case R.id.satellite_switch:
                if (isChecked) {
                    showSatelliteMap();
                } else {
                    hideSatelliteMap();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // An open menu is closed before the base class tears the screen down.
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        }
        super.onDestroy();
    }

    /**
     * These map status and place search callbacks are empty; nothing on this screen reacts to
     * them.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    private List<CustomPoi> poiList = new ArrayList<>();
    private List<CustomPoi> searchPoiList = new ArrayList<>();

    /**
     * markId is a position in poiManager's custom place list. The phone row is hidden when the
     * place has no number, and the window sits at the place's location, offset by -50 on the y
     * axis.
     */
    private void showCustomPoiWindow(int markId) {
        View view = View.inflate(this, R.layout.custom_poi_window, null);
        TextView textView = (TextView) view.findViewById(R.id.title);
        TextView addressView = (TextView) view.findViewById(R.id.address);
        TextView phoneView = (TextView) view.findViewById(R.id.phone);

        textView.setText(poiManager.getCustomPois().get(markId).getName());
        addressView.setText(poiManager.getCustomPois().get(markId).getAddress());
        if (!TextUtils.isEmpty(poiManager.getCustomPois().get(markId).getPhoneNum()))
            phoneView.setText(poiManager.getCustomPois().get(markId).getPhoneNum());
        else phoneView.setVisibility(View.GONE);
        InfoWindow infoWindow = new InfoWindow(view, poiManager.getCustomPois().get(markId).getLocation(), -50);
        baiduMap.showInfoWindow(infoWindow);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 1 carries the "markerId" index of the car to centre on.
        if (resultCode == 1) {
            // data must be non-null here. requestCode is not checked, and a missing markerId falls
            // back to 0, the first car.
            selectedCarIndex = data.getIntExtra("markerId", 0);
            // setLocationModeNormal then centres the map on that car and asks for its address.
            showLoading();
            setLocationModeNormal();
        }
    }

    // 逐个对列表中的车做反向地理编码
    private Handler handler = new Handler() {
        // Each message geocodes the car at carIndex and then advances carIndex. The next message
        // is sent only from showReverseGeoCodeResult, so at most one request from this chain is
        // pending at a time. Senders check that carIndex is below filteredUsers.size() before
        // sending.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case reverseGeoWhat: {
                    LatLng position = new LatLng(filteredUsers.get(carIndex).getDevice().getDeviceGps().getLastRealLat(),
                            filteredUsers.get(carIndex).getDevice().getDeviceGps().getLastRealLon());
                    ((MapPresenter) presenter).requestReverseGeoCode(geoCoder, position);
                    carIndex++;

                }
                break;
            }
        }
    };
}
