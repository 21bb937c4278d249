/*
 * Places one marker per drive history entry at its end latitude and longitude, all using the
 * parking icon, with the entry's index and end date stored in the marker bundle. setDriveHistory
 * swaps the list, and the next show call redraws from it. Clicks on this layer's own markers go to
 * onItemClick with the index, and the default returns true so the click is consumed.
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
import com.lordavo.financial.online.bean.DriveHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线覆盖物
 */
public class RouteOverlay extends OverlayLayer {
    private static final String TAG = RouteOverlay.class.getSimpleName();

    private List<DriveHistory.DriveHistoryListBean> driveHistory;

    public RouteOverlay(BaiduMap map, List<DriveHistory.DriveHistoryListBean> driveHistory){
        super(map);
        this.driveHistory = driveHistory;
    }

    public void setDriveHistory(List<DriveHistory.DriveHistoryListBean> driveHistory) {
        this.driveHistory = driveHistory;
    }

    @Override
    public List<OverlayOptions> buildOverlayOptions() {
        // A null history makes show clear the old markers and draw none.
        if(driveHistory==null)
            return null;
        List<OverlayOptions> overlayOptionsList = new ArrayList<>();
        for(int i=0; i<driveHistory.size(); i++){
            DriveHistory.DriveHistoryListBean hisItem = driveHistory.get(i);
            // The end coordinates are used, so each marker marks where that trip stopped.
            LatLng latLng = new LatLng(hisItem.getEndLat(), hisItem.getEndLon());
            OverlayOptions options;
            Bundle bundle;
            bundle = new Bundle();
            bundle.putInt("index", i);
            // endDate travels with the marker so code reading its extra info can show the time
            // without looking up the list.
            bundle.putString("endDate",hisItem.getEndDate());

            options = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_park))
                    .extraInfo(bundle)
                    .position(latLng);

            overlayOptionsList.add(options);
        }
        return overlayOptionsList;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers this layer drew, and that carry a bundle, reach onItemClick.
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
     * The default consumes the click; subclasses override it to act on the entry at index.
     */
    public boolean onItemClick(int index){
        return true;
    }
}
