/*
 * Base class for map layers. A subclass supplies marker options through buildOverlayOptions. show
 * removes what this layer drew before, adds the new options to the map and records each returned
 * Overlay, and clearOverlays removes them again. The recorded overlays list is what subclasses
 * check in click handlers and what zoomToFit reads. show, clearOverlays and zoomToFit do nothing
 * when the map is null.
 */
package com.lordavo.financial.online.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayLayer implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

	BaiduMap map = null;

	private List<OverlayOptions> options = null;

    protected List<Overlay> overlays = null;

	public OverlayLayer(BaiduMap map) {
		this.map = map;
		// Both lists are declared null, so these checks always create them here.
		if(options==null){
			options = new ArrayList<>();
		}
        if(overlays==null){
            overlays = new ArrayList<>();
        }
	}

	public abstract List<OverlayOptions> buildOverlayOptions();

    public final void show(){
        if(this.map!=null){
            clearOverlays();
            // clearOverlays has just emptied options, so only the list from the second
            // buildOverlayOptions call gets drawn.
            if( buildOverlayOptions()!=null){
                options.addAll( buildOverlayOptions());
            }
            for(OverlayOptions option : options){
                overlays.add(map.addOverlay(option));
            }
        }
    }

    public final void clearOverlays(){
        if(this.map!=null){
            for(Overlay overlay : overlays){
                overlay.remove();
            }
            options.clear();
            overlays.clear();
        }
    }

    public void zoomToFit(){
        // Needs at least one drawn overlay. Only Marker overlays add positions, so markers at two
        // points give bounds that cover both.
        if(this.map!=null && overlays.size()>0){
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for(Overlay overlay : overlays){
                if(overlay instanceof Marker){
                    boundsBuilder.include(((Marker) overlay).getPosition());
                }
            }
            LatLngBounds bounds= boundsBuilder.build();
            map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }
}
