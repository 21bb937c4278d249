/*
 * Turns a list of custom points of interest into Baidu map markers, one per entry, with an icon
 * chosen by the entry's numeric type and its list position stored under "index" in the marker's
 * extra bundle. OverlayLayer.show calls buildOverlayOptions and puts the markers on the map. A
 * click on one of this layer's markers is mapped back through that index to onItemClick, whose
 * default returns false so the click is not consumed.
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
import com.lordavo.financial.online.bean.CustomPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * 加油，保养，停车位POI覆盖物
 */
public class CustomPoiOverlay extends OverlayLayer {

    private List<CustomPoi> pois;

    public List<CustomPoi> getPois() {
        return pois;
    }

    @Override
    public final List<OverlayOptions> buildOverlayOptions(){
        // A null list makes show draw nothing after clearing; an empty list gives an empty result.
        if (pois == null)
            return null;
        List<OverlayOptions> overlayOptionsList = new ArrayList<>();
        for(int i=0; i< pois.size(); i++){
            MarkerOptions markerOptions;
            int resourceID = iconForType(pois.get(i).getType());
            LatLng latLng = pois.get(i).getLocation();
            Bundle bundle = new Bundle();
            // onMarkerClick reads this index back, so it matches a position in pois only while the
            // list keeps its order after show.
            bundle.putInt("index", i);

            markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(resourceID))
                    .extraInfo(bundle)
                    .position(latLng);
            overlayOptionsList.add(markerOptions);
        }
        return overlayOptionsList;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Checking overlays limits handling to markers this layer drew, since the map may hold
        // other layers' markers; markers without extra info are passed over.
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
     * Subclasses override this to react to a click on the POI at the given index; returning true
     * marks the click as handled.
     */
    public boolean onItemClick(int index){
        return false;
    }

    /**
     * Types 0 to 7 map to the park, gas, car fix, bank, spot, catering, hotel and service area
     * icons; any other type leaves the result at 0.
     */
    private int iconForType(int type){
        int resourceID = 0;
        switch (type) {
            case 0:
                resourceID = R.drawable.poi_park;
                break;
            case 1:
                resourceID = R.drawable.poi_gas;
                break;
            case 2:
                resourceID = R.drawable.poi_car_fix;
                break;
            case 3:
                resourceID = R.drawable.poi_bank;
                break;
            case 4:
                resourceID = R.drawable.poi_spot;
                break;
            case 5:
                resourceID = R.drawable.poi_catering;
                break;
            case 6:
                resourceID = R.drawable.poi_hotel;
                break;
            case 7:
                resourceID = R.drawable.poi_service_area;
                break;
        }
        return resourceID;
    }

    protected CustomPoiOverlay(BaiduMap map, List<CustomPoi> pois) {
        super(map);
        this.pois = pois;
    }
}
