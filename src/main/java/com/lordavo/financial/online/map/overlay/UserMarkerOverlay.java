/*
 * Draws one car marker per user at the device's last reported GPS position, rotated by the
 * reported direction and titled with the car's license. The status comes from the minutes since
 * the last report: under 2 gives the green icon and "online", otherwise the gray icon and
 * "offline". Each marker's bundle carries the index, speed, status string id, user id and last
 * report date for click handlers. Users must be set through setUsers before show, or
 * buildOverlayOptions returns null and nothing is drawn.
 */
package com.lordavo.financial.online.map.overlay;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.bean.Users;
import com.lordavo.financial.online.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面用户车辆覆盖物
 */
public class UserMarkerOverlay extends OverlayLayer{

    private static final String TAG = UserMarkerOverlay.class.getSimpleName();

    private List<Users.UserBean> users;

    public UserMarkerOverlay(BaiduMap map) {
        super(map);
    }

    public void setUsers(List<Users.UserBean> users) {
        this.users = users;
    }

    @Override
    public List<OverlayOptions> buildOverlayOptions() {
        if(users==null)
            return null;
        List<OverlayOptions> overlayOptionsList = new ArrayList<>();
        for(int i=0; i<users.size(); i++){
            Users.UserBean  user = users.get(i);
            LatLng latLng = new LatLng(
                    user.getDevice().getDeviceGps().getLastRealLat(),
                    user.getDevice().getDeviceGps().getLastRealLon());

            int carIconResourceId;
            int stringResourceId;

           // Example: a last report 1 minute ago passes 1 < 2 and shows green and online; 5
           // minutes ago meets the >= 2 test and shows gray and offline.
           if(DateUtils.minutesSince(users.get(i).getDevice().getDeviceGps().getLastRealDate())<2){
                //在线
                carIconResourceId = R.drawable.car_green;
                stringResourceId = R.string.online;
            }else if(DateUtils.minutesSince(users.get(i).getDevice().getDeviceGps().getLastRealDate())>=2){
                //离线
                carIconResourceId = R.drawable.car_gray;
                stringResourceId = R.string.offline;
            } else {
               carIconResourceId = R.drawable.car_red;
               stringResourceId = R.string.offline;
            }

            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            bundle.putDouble("speed", user.getDevice().getDeviceGps().getLastRealSpeed());
            // "accStatus" holds the online or offline string resource id.
            bundle.putInt("accStatus", stringResourceId);
            // The user id lets a click handler find the user without indexing back into the list.
            bundle.putInt("userId", user.getUser().getId());
            bundle.putString("lastRealDate", user.getDevice().getDeviceGps().getLastRealDate());

            OverlayOptions options = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(carIconResourceId))
                    .extraInfo(bundle)
                    .position(latLng)
                    .rotate(360.0f - (float) user.getDevice().getDeviceGps().getLastRealDirection())
                    .title(user.getCarInfo().getLicense())
                    .anchor(0.5f, 0.5f);

            overlayOptionsList.add(options);
        }
        return overlayOptionsList;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if ( overlays.contains(marker ) && marker.getExtraInfo()!=null){
            return onItemClick(marker.getExtraInfo().getInt("index"));
        } else{
            return false;
        }
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    /**
     * The default consumes the click; subclasses override it to act on the user at index.
     */
    public boolean onItemClick(int index){
        return true;
    }
}
