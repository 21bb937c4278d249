// Stand-in for the Baidu map SDK's Marker: an icon at a position, with a title and extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    final LatLng position;
    final String title;
    final BitmapDescriptor icon;
    final Bundle extraInfo;
    final float rotate;
    final float anchorX;
    final float anchorY;

    Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        icon = options.icon;
        extraInfo = options.extraInfo;
        rotate = options.rotate;
        anchorX = options.anchorX;
        anchorY = options.anchorY;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
