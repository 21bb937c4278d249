/*
 * Base activity for Baidu map screens, owning the map view, the location client, a geocoder, and
 * the current user and POI marker overlays. It implements the map view callbacks that a presenter
 * drives. initViews fetches the map controller and initData registers listeners and prepares
 * location, which PermissionHelper starts only once permissions are granted. Each location fix
 * moves the my-location dot and may update the current city. Marker clicks go to whichever overlay
 * was shown last, and the shared position field holds the latest point picked by a search, a
 * marker or an info window. Many callbacks are left empty for subclasses to fill in.
 */
package com.lordavo.financial.online.base;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.bean.AlarmMsg;
import com.lordavo.financial.online.bean.DeviceGps;
import com.lordavo.financial.online.bean.GpsInfo;
import com.lordavo.financial.online.bean.TraceGroup;
import com.lordavo.financial.online.bean.Users;
import com.lordavo.financial.online.map.overlay.MarkerOverlay;
import com.lordavo.financial.online.map.overlay.UserMarkerOverlay;
import com.lordavo.financial.online.map.poi.PoiMarkerOverlay;
import com.lordavo.financial.online.module.main.ui.CarInfoActivity;
import com.lordavo.financial.online.util.Logger;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The permission-annotated methods below are package-private, so PermissionHelper in the same
 * package calls them directly.
 */
@RuntimePermissions
public class BaseMapActivity extends BaseActivity implements BDLocationListener,
        BaiduMap.OnMapClickListener, BaiduMap.OnMapLongClickListener,
        BaiduMap.OnMarkerClickListener, BaseMapView {
    private static final String TAG = BaseMapActivity.class.getSimpleName();
    protected TextureMapView mapView;
    protected BaiduMap baiduMap;
    protected LocationClient locationClient;
    /**
     * Set by showInfoWindow and cleared by onMapClick.
     */
    protected boolean infoWindowShown;
    /**
     * Latest point of interest: the first POI of a search, the last clicked marker, or the car
     * shown in the info window.
     */
    protected LatLng position;
    /**
     * Keeps the last non-empty city reported by a fix; null until such a fix arrives.
     */
    protected String city;

    private UserMarkerOverlay userOverlay;
    private MarkerOverlay poiOverlay;

    /**
     * Only the first user list, or the first empty result, moves the camera; later refreshes leave
     * the user's view alone.
     */
    private boolean firstLoad = true;
    /**
     * Only the first moveToMyLocation call sets the zoom level; later calls keep the current zoom.
     */
    private boolean firstZoom = true;

    protected PoiSearch poiSearch = null;
    /**
     * Created with the activity and destroyed in onDestroy.
     */
    protected GeoCoder geoCoder = GeoCoder.newInstance();

    @Override
    protected BasePresenter createPresenter() {
        // The presenter type is fixed here, and subclasses change it by overriding newPresenter.
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //保持屏幕长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected MapPresenter newPresenter() {
        return new MapPresenter();
    }

    @Override
    protected void initViews() {
        // The layout must hold a TextureMapView with id map_view. initViews must run before
        // initData, which relies on baiduMap being set.
        mapView = (TextureMapView) findViewById(R.id.map_view);
        //获取地图控制器
        baiduMap = mapView.getMap();
        //显示比例尺
        mapView.showScaleControl(true);
        //不显示3D建筑物
        baiduMap.setBuildingsEnabled(false);
    }

    @Override
    protected void initData() {
        //set listeners
        baiduMap.setOnMapClickListener(this);
        // This listener is replaced each time a POI or user overlay is shown; the user overlay
        // hands its car markers back to this activity's onMarkerClick.
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapLongClickListener(this);
        //地图触摸监听事件，触摸地图时恢复普通定位模式
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // A touch switches back to NORMAL mode, undoing the COMPASS mode that
                // moveToMyLocation sets.
                baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
            }
        });
        //显示自身定位
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));

        //初始化定位
        initLocation();
    }

    protected void initLocation() {
        // The listener registered here is removed again in onDestroy.
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        //打开GPS
        option.setOpenGps(true);
        //设置坐标类型
        option.setCoorType("bd09ll");
        //设置是否需要地址信息，默认为无地址
        option.setIsNeedAddress(true);
        //设置是否需要设备方向
        option.setNeedDeviceDirect(true);
        //设置是否需要地址语义化
        option.setIsNeedLocationDescribe(true);
        //设置定位请求的时间间隔为1000ms
        option.setScanSpan(1000);

        locationClient.setLocOption(option);
        // The client is not started here. startLocation starts it either at once, when permissions
        // are already held, or after the permission result comes back.
        PermissionHelper.requestLocationPermission(this);
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        if (mapView != null) {
            mapView.onPause();
            Logger.info(TAG, "mMapView.onPause();");
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        if (mapView != null) {
            mapView.onResume();
            Logger.info(TAG, "mMapView.onResume();");
        }
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's answer so request code 1 reaches PermissionHelper.
        PermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        //关闭定位
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }
        //关闭定位图层
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
        if (mapView != null) {
            mapView.onDestroy();
            Logger.info(TAG, "mMapView.onDestroy();");
        }
        // A null mapView is what makes onReceiveLocation and the pause and resume hooks skip the
        // destroyed view.
        mapView = null;
        geoCoder.destroy();
        super.onDestroy();
    }

    /**
     * 定位SDK监听函数
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        // TextureMapView 为空则返回，map view 销毁后不在处理新接收的位置
        if (location == null || mapView == null) {
            return;
        }
        // The radius drives the accuracy circle and the direction drives the heading of the
        // my-location marker.
        MyLocationData data = new MyLocationData
                .Builder()
                .accuracy(location.getRadius())
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        //设置定位数据
        baiduMap.setMyLocationData(data);

        // A fix without address info keeps the previous city rather than clearing it.
        if (!TextUtils.isEmpty(location.getCity())) {
            city = location.getCity();
        }
    }

    /**
     * 显示卫星地图
     */
    public void showSatelliteMap() {
        baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        Toast.makeText(this, "卫星图已打开", Toast.LENGTH_SHORT).show();
    }

    /**
     * 隐藏卫星地图
     */
    public void hideSatelliteMap() {
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        Toast.makeText(this, "卫星图已关闭", Toast.LENGTH_SHORT).show();
    }

    /**
     * 移动到当前位置
     */
    public void moveToMyLocation() {
        // COMPASS mode stays on until the next map touch resets it to NORMAL.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.COMPASS, true, null));
        MapStatus.Builder builder = new MapStatus.Builder();
        // The target is the last fix stored on the map, not a fresh location request.
        builder.target(getMyLocationLatLng());
        if (firstZoom) {
            // For example, the first call zooms to 16 and later calls only pan the camera.
            builder.zoom(16.0F);
            firstZoom = false;
        }
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 设置交通路况
     * false代表关闭交通路况，true代表开启交通路况
     */
    public void setTrafficVisible(boolean visible) {
        baiduMap.setTrafficEnabled(visible);
        if (visible) {
            Toast.makeText(this, "路况已打开", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "路况已关闭", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showSuggestionLoading() {

    }

    @Override
    public void showPoiEmpty() {
        // Only the markers are cleared; the old overlay object stays until the next showPoiOverlay
        // clears and replaces it.
        if (poiOverlay != null) {
            poiOverlay.clearOverlays();
        }
        Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showPoiResult(PoiResult result) {
        // The overlay is drawn first. position then takes the first POI's location, so the result
        // must hold at least one POI.
        showPoiOverlay(result);
        position = result.getAllPoi().get(0).location;
    }

    @Override
    public void showPoiDetail(PoiDetailResult result) {
    }

    @Override
    public void showPoiDetailEmpty() {
        Toast.makeText(this, "未找到相关结果", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showSuggestions(SuggestionResult result) {

    }

    @Override
    public void showSuggestionEmpty() {
        Toast.makeText(this, "未找到相关结果", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showGeoCodeResult(GeoCodeResult result) {
        Logger.debug(TAG, "showGeoCoderSuccess....address" + result.getAddress());
    }

    @Override
    public void showGeoCodeEmpty() {
        Toast.makeText(this, "未找到相关结果", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }

    @Override
    public void showReverseGeoCodeEmpty() {
        Toast.makeText(this, "未找到相关结果", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showRouteResult(DrivingRouteResult result) {

    }

    @Override
    public void showRouteEmpty() {
        Toast.makeText(this, "未找到相关结果", Toast.LENGTH_LONG).show();
    }

    public void showPoiOverlay(PoiResult result) {
        // The markers of the previous result are removed first, as showUsers does with its overlay.
        if (poiOverlay != null) {
            poiOverlay.clearOverlays();
        }
        MarkerOverlay overlay = new PoiMarkerOverlay(this, baiduMap, result);
        poiOverlay = overlay;
        // The POI overlay now handles marker clicks in place of the activity or the user overlay,
        // until showUsers installs its own overlay again.
        baiduMap.setOnMarkerClickListener(overlay);
        overlay.setData(result);
        overlay.addToMap();
        // Each search reframes the map on all its markers, unlike the user overlay, which fits
        // only on first load.
        overlay.zoomToFit();
    }

    /**
     * 刷新间隔：SettingActivity 保存在 key（"monitoring_refresh" 或 "tracking_refresh"）下的下标，
     * 对应 R.array.monitoring_refresh_interval 中形如“10秒”“1分钟”的选项，换算为毫秒
     */
    protected long loadRefreshPeriod(String key) {
        // Both refresh keys index the same options array.
        String[] options = getResources().getStringArray(R.array.monitoring_refresh_interval);
        // With nothing saved, index 1 is used; a saved index must lie within the array.
        String option = options[loginPrefs.getInt(key, 1)];
        long value = Long.parseLong(option.replaceAll("\\D", ""));
        // For example, "10秒" keeps the digits 10 and gives 10 × 1000 = 10000 ms, while "1分钟" gives
        // 1 × 60 × 1000 = 60000 ms.
        return option.contains("分") ? value * 60 * 1000 : value * 1000;
    }

    /**
     * 显示 InfoWindow
     */
    public void showInfoWindow(Object user, String poiAddress) {
        Logger.info(TAG, "poi address = " + poiAddress);
        // The argument must be a Users.UserBean, or the cast throws ClassCastException.
        final Users.UserBean userBean = (Users.UserBean) user;
        View view = View.inflate(BaseMapActivity.this, R.layout.map_info_window, null);
        ImageView closeBtn = (ImageView) view.findViewById(R.id.close_btn);
        TextView accountName = (TextView) view.findViewById(R.id.account_name);
        TextView serialNumber = (TextView) view.findViewById(R.id.serial_number);
        TextView location = (TextView) view.findViewById(R.id.location);
        TextView deviceId = (TextView) view.findViewById(R.id.device_id);
        TextView locationMode = (TextView) view.findViewById(R.id.location_mode);
        TextView locationTime = (TextView) view.findViewById(R.id.location_time);
        TextView carVinNumber = (TextView) view.findViewById(R.id.car_vin_number);
        TextView engineNo = (TextView) view.findViewById(R.id.engine_no);

        Button more = (Button) view.findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // CarInfoActivity receives the whole bean as a Parcelable under "user_bean".
                bundle.putParcelable("user_bean", userBean);
                navigateTo(CarInfoActivity.class, bundle);
            }
        });

        accountName.setText(userBean.getUser().getFullName());
        location.setText(poiAddress);
        // An empty licence shows a placeholder text instead of a blank field; getLicense must not
        // return null here.
        if (userBean.getCarInfo().getLicense().isEmpty()) {
            serialNumber.setText(getResources().getString(R.string.car_not_liscense));
        } else {
            serialNumber.setText(userBean.getCarInfo().getLicense());
        }
        // The location mode is always shown as GPS.
        locationMode.setText(String.format(getString(R.string.location_mode),"GPS"));
        deviceId.setText(String.format(getString(R.string.device_id_format), userBean.getDevice().getSerialNumber()));
        locationTime.setText(String.format(getString(R.string.location_time_format), userBean.getDevice().getDeviceGps().getLastRealDate()));
        carVinNumber.setText(userBean.getCarInfo().getCarBodyNum());
        engineNo.setText(userBean.getCarInfo().getMotorNum());
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baiduMap.hideInfoWindow();
            }
        });

        // The window is anchored at the device's last real GPS fix, and position is updated to
        // that point.
        position = new LatLng(userBean.getDevice().getDeviceGps().getLastRealLat(),
                userBean.getDevice().getDeviceGps().getLastRealLon());
        // The third argument is the window's vertical offset from the anchor point.
        InfoWindow infoWindow = new InfoWindow(view, position, 10);
        baiduMap.showInfoWindow(infoWindow);
        infoWindowShown = true;
    }

    public void onViewClick(View view) {

    }


    @Override
    public void showUsers(List<Users.UserBean> userList) {
        // The old markers are removed and a new overlay is built on each call, so repeated
        // refreshes do not stack markers.
        if (userOverlay != null) {
            userOverlay.clearOverlays();
        }
        userOverlay = new UserMarkerOverlay(baiduMap) {
            @Override
            public boolean onItemClick(int index) {
                // 覆盖物接管了标注点击，点中的车辆标注交给本页的onMarkerClick（显示信息窗）
                return BaseMapActivity.this.onMarkerClick((Marker) overlays.get(index));
            }
        };
        // The new overlay takes over marker clicks, replacing any POI overlay handler.
        baiduMap.setOnMarkerClickListener(userOverlay);
        userOverlay.setUsers(userList);
        userOverlay.show();
        if (firstLoad) {
            // The map fits all cars only on the first load; later refreshes keep the current
            // camera.
            userOverlay.zoomToFit();
            firstLoad = false;
        }
    }

    @Override
    public void appendUsers(List<Users.UserBean> userList) {

    }

    /**
     * 动画的形式移动到指定的位置
     */
    public void animateToPosition(LatLng position) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(position);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public void showUsersEmpty() {
        if (firstLoad) {
            // On a first load with no users, the map centres on the device instead.
            moveToMyLocation();
            firstLoad = false;
        }
    }

    public void setLocationModeNormal() {
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,
                null));
    }

    @Override
    public void showDeviceGps(DeviceGps deviceGps) {

    }

    @Override
    public void showGpsList(List<GpsInfo.GpsListBean> gpsList) {

    }

    @Override
    public void showNoTrackForPeriod() {

    }

    @Override
    public void showAlarmMsgs(List<AlarmMsg.MsgListBean> msgList) {
    }

    @Override
    public void showSubGroups(List<TraceGroup.GroupsBean> groups) {

    }

    protected LatLng getMyLocationLatLng() {
        MyLocationData locationData = baiduMap.getLocationData();
        if (locationData == null) {
            // Null until the map has received any location data.
            return null;
        }
        Logger.info(TAG, "getMyLocationLatLng: lat " + locationData.latitude + " ...lon" + locationData.longitude);
        return new LatLng(locationData.latitude, locationData.longitude);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Logger.debug(TAG, "onMapClick....");
        // Any tap on plain map closes an open info window.
        baiduMap.hideInfoWindow();
        infoWindowShown = false;
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        Logger.debug(TAG, "onMapPoiClick....name = " + mapPoi.getName());
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        position = marker.getPosition();
        Logger.debug(TAG, "onMarkerClick....title = " + marker.getTitle());
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(position);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // Returning true marks the click as handled; the camera pans to the marker without
        // changing zoom.
        return true;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    @Override
    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void startLocation() {
        // Reached only when all three permissions are granted. From here fixes arrive every
        // second.
        locationClient.start();
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showLocationRationale(final PermissionRequest request) {
        // PermissionHelper passes a request whose proceed asks the system again and whose cancel
        // leads to onLocationPermissionDenied.
        showRationaleDialog(R.string.permission_warn, request);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onLocationPermissionDenied() {
        showToast(getString(R.string.can_not_location_by_permission_denied));
        // After a plain denial the toast is shown and the screen is closed.
        finish();
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onLocationPermissionNeverAskAgain() {
        // With never-ask-again the screen stays open and a dialog about the location permission is
        // shown instead.
        showPermissionDeniedDialog(getString(R.string.location));
    }
}
