// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre/zoom, or a box to fit into the view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    MapStatus apply(MapStatus current, TextureMapView view) {
        if (bounds != null) {
            return new MapStatus(bounds.getCenter(), view.zoomToFit(bounds));
        }
        if (status == null) {
            return current;
        }
        LatLng target = status.target != null ? status.target : current.target;
        float zoom = Float.isNaN(status.zoom) ? current.zoom
                : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, status.zoom));
        return new MapStatus(target, zoom);
    }
}
