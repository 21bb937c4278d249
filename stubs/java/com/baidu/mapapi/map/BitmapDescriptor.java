// Stand-in for the Baidu map SDK's BitmapDescriptor: the drawable resource a marker shows.
package com.baidu.mapapi.map;

import android.widget.ImageView;

public final class BitmapDescriptor {

    private int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    void applyTo(ImageView view) {
        if (resourceId != 0) {
            view.setImageResource(resourceId);
        }
    }

    public void recycle() {
        resourceId = 0;
    }
}
