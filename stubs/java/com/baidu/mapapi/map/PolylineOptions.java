// Stand-in for the Baidu map SDK's PolylineOptions: the points, width and colour of a line.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    List<LatLng> points;
    int width = 5;
    int color = 0xFF0000FF;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("a polyline needs at least 2 points");
        }
        return new Polyline(this);
    }
}
