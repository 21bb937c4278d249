/*
 * A marker layer for a Baidu POI search result, built on MarkerOverlay. It keeps the context, the
 * search result and the map, reports every item click as consumed after running the parent's
 * handler, and exposes the overlays list through getOverlays.
 */
package com.lordavo.financial.online.map.poi;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.poi.PoiResult;
import com.lordavo.financial.online.map.overlay.MarkerOverlay;

import java.util.List;

public class PoiMarkerOverlay extends MarkerOverlay {
    private Context context;

    private PoiResult poiResult;

    private BaiduMap baiduMap;

    public PoiMarkerOverlay(Context context, BaiduMap baiduMap, PoiResult poiResult){
        super(baiduMap);
        this.context = context;
        this.poiResult = poiResult;
        this.baiduMap = baiduMap;
    }

    @Override
    public boolean onItemClick(int i) {
        // The parent's return value is ignored, so a click always counts as handled.
        super.onItemClick(i);
        return true;
    }

    /**
     * Returns the layer's own list, not a copy.
     */
    public List<Overlay> getOverlays(){
        return this.overlays;
    }
}
