package com.lordavo.financial.online.map.overlay;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.poi.PoiResult;
import com.lordavo.financial.online.R;

import java.util.ArrayList;
import java.util.List;

/**
 * POI检索结果的标注覆盖物：每个有坐标的POI一个标注。用法：setData，addToMap，zoomToFit；
 * 作为地图的标注点击监听时，点击本覆盖物的标注会以该POI在结果中的位置调用onItemClick。
 */
public class MarkerOverlay extends OverlayLayer {

    private PoiResult poiResult;

    public MarkerOverlay(BaiduMap map) {
        super(map);
    }

    /**
     * Stores the result as given. Call addToMap() afterwards to draw it.
     */
    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    /**
     * 把标注加到地图上，再次调用会先清除上次加的标注
     */
    public void addToMap() {
        show();
    }

    @Override
    public List<OverlayOptions> buildOverlayOptions() {
        if (poiResult == null || poiResult.getAllPoi() == null) {
            // Returns null, not an empty list, when there is no result or no POI list.
            return null;
        }
        List<OverlayOptions> overlayOptionsList = new ArrayList<>();
        for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
            // POIs without a position (for example a city entry) get no marker.
            if (poiResult.getAllPoi().get(i).location == null) {
                // Skipping keeps i as the original index, so indexes can have gaps. If POI 1 has
                // no location, markers carry 0 and 2.
                continue;
            }
            Bundle bundle = new Bundle();
            // "index" is the position in poiResult.getAllPoi(); onMarkerClick passes it to
            // onItemClick.
            bundle.putInt("index", i);
            // Each marker gets its own descriptor created from the resource.
            OverlayOptions options = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_marker))
                    .extraInfo(bundle)
                    .position(poiResult.getAllPoi().get(i).location)
                    .title(poiResult.getAllPoi().get(i).name);
            overlayOptionsList.add(options);
        }
        return overlayOptionsList;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers added by this overlay are handled; any other marker returns false.
        if (overlays.contains(marker) && marker.getExtraInfo() != null) {
            return onItemClick(marker.getExtraInfo().getInt("index"));
        } else {
            return false;
        }
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        // Polyline clicks are not handled here; false leaves them unconsumed.
        return false;
    }

    /**
     * The default returns false, leaving the click unconsumed.
     */
    public boolean onItemClick(int index) {
        return false;
    }
}
