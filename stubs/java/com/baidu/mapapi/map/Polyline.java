// Stand-in for the Baidu map SDK's Polyline: a line through points, drawn by TextureMapView.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {

    final List<LatLng> points;
    final int width;
    final int color;

    Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
    }
}
