/*
 * Replays a car's GPS track for a chosen time span. initViews reads the Users.UserBean extra,
 * binds the summary views and wires the select button to reopen the date dialog. initData centers
 * the map on the last known position and opens ReplayDateDialog, seeded with the optional
 * "last_date" extra. A confirmed span goes to GpsTrackPresenter.loadGpsTrack, and the points come
 * back in showGpsList. showGpsList clears the map, draws the route with start and end markers and
 * fits the camera to them. Driving time, mileage and average speed arrive separately through
 * showTrackSummary.
 */
package com.lordavo.financial.online.module.main.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;
import com.lordavo.financial.online.base.BaseActivity;
import com.lordavo.financial.online.bean.GpsInfo;
import com.lordavo.financial.online.bean.Users;
import com.lordavo.financial.online.module.main.presenter.GpsTrackPresenter;
import com.lordavo.financial.online.module.main.view.GpsTrackView;
import com.lordavo.financial.online.widget.customview.ReplayDateDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹回放：用 ReplayDateDialog 选定某天的时间段，加载该时间段的 GPS 轨迹画在地图上，
 * 并显示行驶时间、里程与平均速度。
 * 需要 "user_bean" (Users.UserBean) 参数，"last_date" 可选，为回放日期的初始值。
 */
@ActivityFragmentInject(
        contentViewId = R.layout.activity_replay,
        toolbarTitle = R.string.track_replay
)
public class ReplayActivity extends BaseActivity<GpsTrackView, GpsTrackPresenter>
        implements GpsTrackView, ReplayDateDialog.onReplayDateListener {

    private TextureMapView mapView;
    private BaiduMap baiduMap;
    private TextView drivingTimeView;
    private TextView mileageView;
    private TextView velocityView;

    private Users.UserBean userBean;
    /**
     * Assigned in initData and used by the select button's click handler, so it must exist before
     * any click.
     */
    private ReplayDateDialog dateDialog;

    @Override
    protected GpsTrackPresenter createPresenter() {
        return new GpsTrackPresenter();
    }

    @Override
    protected void initViews() {
        userBean = getIntent().getParcelableExtra("user_bean");
        mapView = (TextureMapView) findViewById(R.id.map_view);
        baiduMap = mapView.getMap();
        mapView.showScaleControl(true);
        drivingTimeView = (TextView) findViewById(R.id.replay_driving_time);
        mileageView = (TextView) findViewById(R.id.replay_mileage);
        velocityView = (TextView) findViewById(R.id.replay_velocity);
        Button selectButton = (Button) findViewById(R.id.replay_select_time);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateDialog.show();
            }
        });
        // Shows "--" in all three fields until a track summary arrives.
        showTrackSummary("--", "--", "--");
    }

    @Override
    protected void initData() {
        // 先把地图移到车辆最后位置，再让用户选择回放时间段
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(new LatLng(userBean.getDevice().getDeviceGps().getLastRealLat(),
                userBean.getDevice().getDeviceGps().getLastRealLon()));
        builder.zoom(15.0F);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // This activity is both the Context and the listener, and a missing last_date extra passes
        // null to the dialog.
        dateDialog = new ReplayDateDialog(this, this, getIntent().getStringExtra("last_date"));
        dateDialog.show();
    }

    /**
     * 选定时间段，格式为 "yyyy-MM-dd HH:mm:ss"
     */
    @Override
    public void onConfirm(String startTime, String endTime) {
        // Only the device id and the span go to the presenter, and results return through
        // showGpsList and showTrackSummary.
        presenter.loadGpsTrack(userBean.getDevice().getId(), startTime, endTime);
    }

    /**
     * Cancelling leaves the map and the summary as they were.
     */
    @Override
    public void onClickCancel() {
    }

    @Override
    public void showGpsList(List<GpsInfo.GpsListBean> gpsList) {
        // Clears every overlay on the map, including the previous track and markers, before
        // drawing the new one.
        baiduMap.clear();
        // 有轨迹时 onTripStats 随后填入统计
        showTrackSummary("--", "--", "--");
        // A null or empty list shows a toast and leaves the map cleared with placeholder stats.
        if (gpsList == null || gpsList.size() == 0) {
            showToast(getString(R.string.replay_no_track));
            return;
        }
        List<LatLng> points = new ArrayList<>();
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (GpsInfo.GpsListBean gps : gpsList) {
            LatLng point = new LatLng(gps.getLat(), gps.getLon());
            points.add(point);
            boundsBuilder.include(point);
        }
        // A polyline needs at least two points, so a single fix draws only the markers. Both
        // markers then sit on the same spot.
        if (points.size() > 1) {
            baiduMap.addOverlay(new PolylineOptions()
                    .points(points)
                    .width(8)
                    .color(0xFF1E6FD9));
        }
        // 起点与终点标记
        baiduMap.addOverlay(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_marker))
                .title(getString(R.string.replay_start_point))
                .position(points.get(0)));
        // The car icon marks the last point of the list, which is taken as the end of the track.
        baiduMap.addOverlay(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_green))
                .title(getString(R.string.replay_end_point))
                .position(points.get(points.size() - 1)));
        // Fits the camera to every point added to the bounds in the loop, and with one point the
        // bounds collapse to that point.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(boundsBuilder.build()));
    }

    @Override
    public void showTrackSummary(String driverTime, String mileage, String velocity) {
        // Each value is put into its own format string, so the "--" placeholders and real values
        // share the same labels.
        drivingTimeView.setText(String.format(getString(R.string.replay_driving_time_format), driverTime));
        mileageView.setText(String.format(getString(R.string.replay_mileage_format), mileage));
        velocityView.setText(String.format(getString(R.string.replay_velocity_format), velocity));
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
        // The dialog is null if initData never ran. Dismissing it here keeps its window from
        // staying attached to a finished activity.
        if (dateDialog != null) {
            dateDialog.dismiss();
        }
        mapView.onDestroy();
        super.onDestroy();
    }
}
