/*
 * Click handler that closes whatever info window the fragment's map is showing.
 */
package com.lordavo.financial.online.base;

import android.view.View;

/**
 * desc：隐藏infowindow操作
 */

class HideInfoWindowClickListener implements View.OnClickListener {

    /**
     * Must be set before any click, since onClick reads its map.
     */
    MapFragment mapFragment;

    @Override
    public void onClick(View view) {
        mapFragment.baiduMap.hideInfoWindow();
    }


}
