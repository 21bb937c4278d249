package com.lordavo.financial.online.base;

import android.view.View;

/**
 * desc：隐藏infowindow操作
 */

class HideInfoWindowClickListener implements View.OnClickListener {

    /**
     * Must be set before a click arrives; its baiduMap field is dereferenced directly.
     */
    MapFragment mapFragment;

    @Override
    public void onClick(View view) {
        mapFragment.baiduMap.hideInfoWindow();
    }


}
