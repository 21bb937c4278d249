/*
 * Shows where a car parked over the last seven days. initViews reads the Users.UserBean extra and
 * finds the map and info views, and initData centers the map on the device's last position and
 * asks DriveHistoryPresenter for the trips in that window. showDriveHistory draws the trips
 * through a RouteOverlay that is also the marker click listener. A click calls showParkingPoint,
 * which shows the end time at once and requests a reverse geocode. The geocode answer arrives in
 * showReverseGeocode for the selected index, and the map view's lifecycle calls are forwarded with
 * the activity's own.
 */
package com.lordavo.financial.online.module.main.ui;

import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;
import com.lordavo.financial.online.base.BaseActivity;
import com.lordavo.financial.online.bean.DriveHistory;
import com.lordavo.financial.online.bean.Users;
import com.lordavo.financial.online.map.overlay.RouteOverlay;
import com.lordavo.financial.online.module.main.presenter.DriveHistoryPresenter;
import com.lordavo.financial.online.module.main.view.DriveHistoryView;
import com.lordavo.financial.online.util.DateUtils;

import java.util.List;

/**
 * 停车点：加载车辆最近几天的行程，在每段行程的终点做标记，点击标记显示停车时间与地址。
 * 需要 "user_bean" (Users.UserBean) 参数。
 */
@ActivityFragmentInject(
        contentViewId = R.layout.activity_parking,
        toolbarTitle = R.string.parking
)
public class ParkingActivity extends BaseActivity<DriveHistoryView, DriveHistoryPresenter>
        implements DriveHistoryView {

    /**
     * 查询最近7天的行程
     */
    private static final long PERIOD_SECONDS = 7 * 24 * 3600;

    private TextureMapView mapView;
    private BaiduMap baiduMap;
    private TextView parkingInfoView;

    /**
     * Created with the activity, reused for every reverse-geocode request and destroyed in
     * onDestroy.
     */
    private GeoCoder geoCoder = GeoCoder.newInstance();
    private Users.UserBean userBean;
    private List<DriveHistory.DriveHistoryListBean> driveHistories;
    private RouteOverlay routeOverlay;
    /**
     * A value of -1 means no point has been picked yet, so a geocode result that arrives before
     * any click is ignored.
     */
    private int selectedIndex = -1;

    @Override
    protected DriveHistoryPresenter createPresenter() {
        return new DriveHistoryPresenter();
    }

    @Override
    protected void initViews() {
        userBean = getIntent().getParcelableExtra("user_bean");
        mapView = (TextureMapView) findViewById(R.id.map_view);
        baiduMap = mapView.getMap();
        mapView.showScaleControl(true);
        parkingInfoView = (TextView) findViewById(R.id.parking_info);
    }

    @Override
    protected void initData() {
        MapStatus.Builder builder = new MapStatus.Builder();
        // The extra must carry a device with a deviceGps, because both are dereferenced here.
        builder.target(new LatLng(userBean.getDevice().getDeviceGps().getLastRealLat(),
                userBean.getDevice().getDeviceGps().getLastRealLon()));
        builder.zoom(15.0F);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // Works in seconds, so PERIOD_SECONDS = 7 * 24 * 3600 = 604800 is subtracted directly to
        // get the window start.
        long now = System.currentTimeMillis() / 1000;
        presenter.loadDriveHistory(userBean.getDevice().getId(),
                DateUtils.formatTimestamp(now - PERIOD_SECONDS, "yyyy-MM-dd HH:mm:ss"),
                DateUtils.formatTimestamp(now, "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void showDriveHistory(List<DriveHistory.DriveHistoryListBean> driveHistories) {
        this.driveHistories = driveHistories;
        // Removes the previous overlay's markers so that a reload does not stack a second set on
        // the map.
        if (routeOverlay != null) {
            routeOverlay.clearOverlays();
        }
        // 每段行程的终点即停车点，点击标记时按其下标显示该停车点
        routeOverlay = new RouteOverlay(baiduMap, driveHistories) {
            @Override
            public boolean onItemClick(int index) {
                showParkingPoint(index);
                return true;
            }
        };
        baiduMap.setOnMarkerClickListener(routeOverlay);
        routeOverlay.show();
        routeOverlay.zoomToFit();
        // The count shown is the number of trips received, one parking point per trip.
        parkingInfoView.setText(String.format(getString(R.string.parking_count_format), driveHistories.size()));
    }

    /**
     * 选中第 index 个停车点：显示停车时间并反查其地址
     */
    void showParkingPoint(int index) {
        selectedIndex = index;
        DriveHistory.DriveHistoryListBean history = driveHistories.get(index);
        parkingInfoView.setText(String.format(getString(R.string.parking_info_format),
                history.getEndDate(), getString(R.string.tracking_address_loading)));
        // The address comes back later through showReverseGeocode, and until then the loading text
        // is shown.
        presenter.reverseGeocode(geoCoder, new LatLng(history.getEndLat(), history.getEndLon()));
    }

    @Override
    public void showReverseGeocode(ReverseGeoCodeResult result) {
        if (selectedIndex < 0) {
            return;
        }
        // Joins the formatted address and the semantic description with no separator, paired with
        // the end time of the currently selected trip.
        parkingInfoView.setText(String.format(getString(R.string.parking_info_format),
                driveHistories.get(selectedIndex).getEndDate(),
                result.getAddress() + result.getSematicDescription()));
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Frees the map view and then the geocoder before the base class tears down.
        mapView.onDestroy();
        geoCoder.destroy();
        super.onDestroy();
    }
}
