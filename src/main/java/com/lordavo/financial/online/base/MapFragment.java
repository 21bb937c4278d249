/*
 * Sets up a Baidu map with a scale control and zoom 17.5, turns on the my-location layer and
 * starts a location client whose fixes are drawn on that layer. initData uses baiduMap, so it
 * relies on initView having run first. The presenter is made through newPresenter, the map view
 * follows the fragment's pause, resume and destroy, and onDestroy releases the icon, location
 * client, location layer and map view in that order. Public helpers switch the satellite and
 * traffic layers with a toast and move the map centre.
 */
package com.lordavo.financial.online.base;

import android.view.MotionEvent;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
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
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;
import com.lordavo.financial.online.bean.AlarmMsg;
import com.lordavo.financial.online.bean.DeviceGps;
import com.lordavo.financial.online.bean.GpsInfo;
import com.lordavo.financial.online.bean.TraceGroup;
import com.lordavo.financial.online.bean.Users;

import java.util.List;

/**
 * Base map screen: owns the map view, the location client and the car icon, and receives map
 * clicks, marker clicks and location fixes. It implements every BaseMapView callback as a no-op
 * (except the empty-track toast and showMessage) so subclasses override only what they display.
 */
@ActivityFragmentInject(
        contentViewId = R.layout.fragment_map,
        toolbarTitle = R.string.app_name
)
public class MapFragment extends BaseFragment implements BDLocationListener, BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener, BaseMapView {

    /**
     * Null after onDestroy; the lifecycle methods and onReceiveLocation check it for that reason.
     */
    protected TextureMapView mapView;
    /**
     * Taken from mapView in initView; null before then, so the public helpers must not be called
     * earlier.
     */
    protected BaiduMap baiduMap;
    private boolean firstLocate = true;

    // 声明LocationClient类
    protected LocationClient locationClient;

    /**
     * Null until assigned; a GeoCoder passed on to MapPresenter.requestReverseGeoCode has to be
     * non-null.
     */
    protected GeoCoder geoCoder = null; // 搜索模块
    /**
     * Loaded when the fragment is constructed and recycled in onDestroy, so it must not be drawn
     * after that.
     */
    private BitmapDescriptor carIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_green);

    @Override
    protected BasePresenter createPresenter() {
        // The presenter comes from newPresenter(), so a subclass can supply a different
        // MapPresenter by overriding that method instead of this one.
        return newPresenter();
    }

    protected MapPresenter newPresenter() {
        return new MapPresenter();
    }

    @Override
    protected void initView() {

        // The layout must hold a TextureMapView with id map_view, or this cast throws.
        mapView = (TextureMapView) findViewById(R.id.map_view);

        // 获取BaiduMap对象，用于控制地图
        baiduMap = mapView.getMap();

        mapView.showScaleControl(true);

        // 设置地图放大缩小
        MapStatus.Builder builder = new MapStatus.Builder();
        // Only the zoom is set, so the animation keeps the current centre.
        builder.zoom(17.5f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    protected void initData() {
        // 地图点击监听初始化
        baiduMap.setOnMapClickListener(this);
        // Marker clicks go to onMarkerClick, which returns false here until a subclass overrides
        // it.
        baiduMap.setOnMarkerClickListener(this);

        // 开启地图的定位图层
        baiduMap.setMyLocationEnabled(true);

        // 触摸地图时恢复普通定位模式
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Each touch sets NORMAL mode with direction shown (true) and the default marker
                // (null), so any other location mode ends once the user touches the map.
                baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
            }
        });

        // 定位初始化
        initLocation();
    }


    /**
     * 设置相关参数到LocationClientOption中
     */
    protected void initLocation() {

        // The location client is created here and stopped in onDestroy.
        locationClient = new LocationClient(getActivity());
        //声明LocationClient类
        locationClient.registerLocationListener(this);
        //注册监听函数

        LocationClientOption option = new LocationClientOption();
        // Asks for GPS use, bd09ll coordinates, which the map draws in, so fixes go to
        // setMyLocationData without conversion, plus address, device direction and a location
        // description with each fix.
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        option.setIsNeedLocationDescribe(true);

        // A scan span of 1000 requests repeated fixes at that interval, each delivered to
        // onReceiveLocation.
        int span = 1000;
        option.setScanSpan(span);

        locationClient.setLocOption(option);

        // Starts delivering fixes to onReceiveLocation, registered just above.
        locationClient.start();
    }


    @Override
    public void onPause() {
        // The map view gets the fragment's pause and resume; the null check covers calls after
        // onDestroy cleared it.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // 释放车辆图标资源
        carIcon.recycle();

        if (locationClient != null) {
            // Unregistering before stop ensures no further fix reaches this fragment.
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }

        if (baiduMap != null) {
            // Turns the location layer off before the map view itself is destroyed.
            baiduMap.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Clearing the field makes a fix arriving later skip drawing in onReceiveLocation.
        mapView = null;
        super.onDestroy();
    }

    /**
     * Uses baiduMap, so this works only after initView.
     */
    public void enableSatelliteMap() {
        // 打开卫星图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        Toast.makeText(getActivity(), "卫星图已打开", Toast.LENGTH_SHORT).show();
    }

    public void disableSatelliteMap() {
        // 关闭卫星图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        Toast.makeText(getActivity(), "卫星图已关闭", Toast.LENGTH_SHORT).show();
    }

    /**
     * The map layer follows the flag, and the toast text tells which way it went.
     */
    public void setTrafficVisible(boolean enable) {
        // 打开或关闭实时路况
        baiduMap.setTrafficEnabled(enable);
        if (enable) {
            Toast.makeText(getActivity(), "路况已打开", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "路况已关闭", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showPoiEmpty() {

    }

    @Override
    public void showPoiResult(PoiResult result) {

    }

    @Override
    public void showPoiDetail(PoiDetailResult result) {

    }

    @Override
    public void showPoiDetailEmpty() {

    }

    @Override
    public void showSuggestions(SuggestionResult result) {

    }

    @Override
    public void showSuggestionEmpty() {

    }

    @Override
    public void showGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void showGeoCodeEmpty() {

    }

    @Override
    public void showReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    @Override
    public void showReverseGeoCodeEmpty() {

    }

    @Override
    public void showRouteResult(DrivingRouteResult result) {

    }

    @Override
    public void showRouteEmpty() {

    }

    @Override
    public void showSuggestionLoading() {

    }

    @Override
    public void showUsers(List<Users.UserBean> users) {

    }

    @Override
    public void appendUsers(List<Users.UserBean> users) {

    }

    @Override
    public void showUsersEmpty() {

    }

    @Override
    public void showGpsList(List<GpsInfo.GpsListBean> gpsList) {

    }

    /**
     * Besides showMessage, the only display hook here with a body; MapPresenter calls it when a
     * track request is empty or fails.
     */
    @Override
    public void showNoTrackForPeriod(){
        Toast.makeText(getActivity(), "未获取到该时间段轨迹", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDeviceGps(DeviceGps gps) {

    }

    @Override
    public void showAlarmMsgs(List<AlarmMsg.MsgListBean> msgs) {

    }

    @Override
    public void showSubGroups(List<TraceGroup.GroupsBean> groups) {

    }


    /**
     * Called for each fix; a null location or a destroyed view is skipped, otherwise the fix's
     * radius becomes the accuracy and its direction, latitude and longitude go to the location
     * layer.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null && mapView != null) {
            // 使用定位到的地理坐标显示当前位置
            MyLocationData locData = new MyLocationData.Builder()
                    // 设置定位数据的精度信息，单位：米
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Any tap on the plain map closes an open info window.
        baiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returns false: map POI taps get no handling here.
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }


    /*
     * 移动地图中心到指定位置
     */
    public void moveMapCenter(LatLng ll) {
        // Only the target is set, so the current zoom stays while the map animates to the new
        // centre.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }


    @Override
    public void showMessage(String s){

        // Forwards to BaseFragment's showToast.
        showToast(s);
    }
}
