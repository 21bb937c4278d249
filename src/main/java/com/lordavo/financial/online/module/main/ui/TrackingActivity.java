/*
 * Shows one tracked vehicle on a Baidu map and keeps its position current. On every resume,
 * refreshTask asks DeviceGpsPresenter for the device's GPS and then reposts itself every
 * refreshPeriod until pause or destroy. Each result reaches showDeviceGps, which moves the car
 * marker, recentres the map and requests a reverse geocode whose address fills the bottom popup.
 * The phone's own location feeds the distance in the popup and the start point for navigation; it
 * starts only after permission is granted. The popup's around-search and navigation actions both
 * use carPosition as the vehicle's point.
 */
package com.lordavo.financial.online.module.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Gravity;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;
import com.lordavo.financial.online.base.BaseMapActivity;
import com.lordavo.financial.online.base.BasePresenter;
import com.lordavo.financial.online.base.MapPresenter;
import com.lordavo.financial.online.bean.DeviceGps;
import com.lordavo.financial.online.bean.Users;
import com.lordavo.financial.online.module.main.presenter.DeviceGpsPresenter;
import com.lordavo.financial.online.module.main.view.DeviceGpsView;
import com.lordavo.financial.online.widget.customview.MapBottomView;

import permissions.dispatcher.PermissionRequest;

/**
 * 实时追踪：按设置中的追踪刷新间隔重新获取车辆位置，地图上显示车辆与自身位置，
 * 底部弹窗显示车辆地址与距离，可搜索车辆周边或导航到车辆。
 * 需要 "user_bean" (Users.UserBean) 参数。
 */
@ActivityFragmentInject(
        contentViewId = R.layout.activity_tracking,
        toolbarTitle = R.string.tracking
)
public class TrackingActivity extends BaseMapActivity implements DeviceGpsView, MapBottomView.onMapPoiListener {

    /**
     * 周边搜索页面的请求码
     */
    static final int REQUEST_AROUND_SEARCH = 1;

    /**
     * Read from the "user_bean" extra in initViews; refreshTask, the popup title and navigation
     * all dereference it, so initViews must run before any of them.
     */
    private Users.UserBean userBean;
    /**
     * 车辆最后位置，初始取自 user_bean，之后随每次刷新更新
     */
    private LatLng carPosition;
    private Overlay carMarker;
    /**
     * True until the first showCarPosition call, which is the only call that sets a zoom level.
     */
    private boolean firstCarLocate = true;

    private MapPresenter mapPresenter;
    private MapBottomView bottomView;

    /**
     * Passed to postDelayed, so it is taken as milliseconds; loaded once from the
     * "tracking_refresh" setting in initViews.
     */
    private long refreshPeriod;
    /**
     * Created with the activity on the main thread, so refreshTask and the GPS requests it starts
     * are posted to the main looper.
     */
    private final Handler refreshHandler = new Handler();
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            ((DeviceGpsPresenter) presenter).loadDeviceGps(userBean.getDevice().getId());
            // Reposting itself keeps the loop alive; only removeCallbacks in onPause or onDestroy
            // ends it.
            refreshHandler.postDelayed(this, refreshPeriod);
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // refreshTask casts presenter to DeviceGpsPresenter, so this must keep returning that
        // type.
        return new DeviceGpsPresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        userBean = getIntent().getParcelableExtra("user_bean");
        refreshPeriod = loadRefreshPeriod("tracking_refresh");
        bottomView = new MapBottomView(this, this);
        // Without a licence plate, the popup is titled with the user's full name instead.
        if (userBean.getCarInfo().getLicense().isEmpty()) {
            bottomView.setPoiName(userBean.getUser().getFullName());
        } else {
            bottomView.setPoiName(userBean.getCarInfo().getLicense());
        }
        // Placeholder shown until the first reverse geocode answers through
        // showReverseGeoCodeResult or showReverseGeoCodeEmpty.
        bottomView.setPoiAddress(getString(R.string.tracking_address_loading));
    }

    @Override
    protected void initData() {
        super.initData();
        // 周边检索结果经 MapPresenter 回到 BaseMapActivity.showPoiResult
        mapPresenter = new MapPresenter();
        // Attaching is what routes geocode and nearby-search results back to this activity;
        // onDestroy detaches it.
        mapPresenter.attachView(this);
        // Shared base-class field, also used by onActivityResult and destroyed in onDestroy.
        poiSearch = PoiSearch.newInstance();

        // Seeds the marker with the last GPS fix carried in user_bean, so the car appears before
        // the first refresh answers.
        showCarPosition(new LatLng(userBean.getDevice().getDeviceGps().getLastRealLat(),
                userBean.getDevice().getDeviceGps().getLastRealLon()));
        // 弹窗需要窗口已附着，地图视图附着后再显示
        mapView.post(new Runnable() {
            @Override
            public void run() {
                // The posted task can run after the activity has started finishing, or after the
                // popup was already shown, so both cases are skipped.
                if (!isFinishing() && mapView != null && !bottomView.isShowing()) {
                    bottomView.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // On grant, the permission helper calls startLocation; on refusal, it calls the denial
        // callbacks below.
        TrackingActivityPermissions.requestTrackingPermissions(this);
    }

    /**
     * 只建立定位客户端，定位在权限获准后由 startLocation 启动
     */
    @Override
    protected void initLocation() {
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        // Requests a fix about every 1000 ms; each fix reaches onReceiveLocation and refreshes the
        // distance.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing any pending run first means repeated resumes never leave two refresh loops
        // posted at once.
        refreshHandler.removeCallbacks(refreshTask);
        // Runs immediately rather than posting, so the position is fetched as soon as the screen
        // returns, and the next fetch is scheduled.
        refreshTask.run();
    }

    @Override
    protected void onPause() {
        // Stops polling while the screen is not visible; onResume restarts it.
        refreshHandler.removeCallbacks(refreshTask);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the loop before teardown so no fetch is started against a destroyed activity.
        refreshHandler.removeCallbacks(refreshTask);
        if (bottomView != null && bottomView.isShowing()) {
            bottomView.dismiss();
        }
        if (mapPresenter != null) {
            mapPresenter.detachView();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        // Called last, so the map and base resources are still alive while the popup, presenter
        // and search are released.
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the generated helper, which picks startLocation or a denial
        // callback.
        TrackingActivityPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    void startLocation() {
        // Entry point used by the permission helper once location permission is granted;
        // initLocation has already configured the client.
        locationClient.start();
    }

    void showRationaleForLocation(PermissionRequest request) {
        showRationaleDialog(R.string.permission_warn, request);
    }

    /**
     * 没有定位权限时仍可追踪车辆，只是不能计算距离和导航
     */
    void onLocationPermissionDenied() {
        showToast(getString(R.string.can_not_location_by_permission_denied));
    }

    void onLocationPermissionNeverAskAgain() {
        showPermissionDeniedDialog(getString(R.string.location));
    }

    @Override
    public void showDeviceGps(DeviceGps.DeviceGpsBean deviceGps) {
        // Results can still arrive after the map view is gone; those are dropped.
        if (deviceGps == null || mapView == null) {
            return;
        }
        showCarPosition(new LatLng(deviceGps.getLastRealLat(), deviceGps.getLastRealLon()));
        // Uses carPosition, which showCarPosition has just set to this fix.
        mapPresenter.requestReverseGeoCode(geoCoder, carPosition);
    }

    /**
     * 在地图上把车辆标记移到新位置，并更新与自身位置的距离
     */
    private void showCarPosition(LatLng position) {
        carPosition = position;
        if (carMarker != null) {
            // Removing the old overlay keeps exactly one car marker on the map.
            carMarker.remove();
        }
        carMarker = baiduMap.addOverlay(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_green))
                .position(carPosition));
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(carPosition);
        // 只在第一次定位车辆时缩放，之后保持用户选择的缩放级别
        if (firstCarLocate) {
            builder.zoom(16.0F);
            firstCarLocate = false;
        }
        // Recentres on the car at every refresh, keeping the current zoom after the first one.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        updateDistance();
    }

    private void updateDistance() {
        // This is null before the first own fix or without permission, and then the distance is
        // simply left unchanged.
        LatLng myPosition = getMyLocationLatLng();
        if (myPosition == null || carPosition == null) {
            return;
        }
        double distance = DistanceUtil.getDistance(myPosition, carPosition);
        // Under 1 km the value is truncated to whole metres (850.7 becomes 850); from 1 km up it
        // is passed in km, so 2345.0 becomes 2.345.
        if (distance < 1000) {
            bottomView.setPoiDistance(String.format(getString(R.string.tracking_distance_m), (int) distance));
        } else {
            bottomView.setPoiDistance(String.format(getString(R.string.tracking_distance_km), distance / 1000));
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The base class handles the fix first, so getMyLocationLatLng already sees it when the
        // distance is computed.
        super.onReceiveLocation(location);
        if (location != null && mapView != null) {
            updateDistance();
        }
    }

    @Override
    public void showReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // The address and the semantic description are joined with no separator.
        bottomView.setPoiAddress(result.getAddress() + result.getSematicDescription());
    }

    @Override
    public void showReverseGeoCodeEmpty() {
        bottomView.setPoiAddress(getString(R.string.tracking_address_unknown));
    }

    /**
     * 周边搜索：关键字由 AroundSearchActivity 返回，在 onActivityResult 中以车辆位置为中心检索
     */
    @Override
    public void onClickAround() {
        startActivityForResult(new Intent(this, AroundSearchActivity.class), REQUEST_AROUND_SEARCH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or a result without data leaves the map as it is.
        if (requestCode == REQUEST_AROUND_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            // The search is centred on the car's last known point, not on the phone, with the
            // keyword from the "keyword" extra.
            mapPresenter.requestNearbyPoi(poiSearch, carPosition, data.getStringExtra("keyword"));
        }
    }

    /**
     * 导航：从自身位置到车辆位置
     */
    @Override
    public void onClickNavigation() {
        LatLng myPosition = getMyLocationLatLng();
        if (myPosition == null) {
            showToast(getString(R.string.tracking_no_my_location));
            return;
        }
        // BNRoutePlanNode takes longitude before latitude, both in BD09LL like the location
        // client's coordinates.
        BNRoutePlanNode startNode = new BNRoutePlanNode(myPosition.longitude, myPosition.latitude,
                getString(R.string.tracking_my_location), null, BNRoutePlanNode.CoordinateType.BD09LL);
        // The destination is always named by the licence, even when the popup shows the user's
        // name because the licence is empty.
        BNRoutePlanNode endNode = new BNRoutePlanNode(carPosition.longitude, carPosition.latitude,
                userBean.getCarInfo().getLicense(), null, BNRoutePlanNode.CoordinateType.BD09LL);
        Bundle bundle = new Bundle();
        // Both nodes travel to NavigationActivity under the keys "start" and "end".
        bundle.putSerializable("start", startNode);
        bundle.putSerializable("end", endNode);
        navigateTo(NavigationActivity.class, bundle);
    }
}
