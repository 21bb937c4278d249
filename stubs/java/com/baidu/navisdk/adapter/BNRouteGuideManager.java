// Stand-in for the Baidu navigation SDK's BNRouteGuideManager: runs the stand-in guidance module for an
// activity and keeps the customized layer items and the end node set during guidance.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BNRouteGuideManager {

    private static final BNRouteGuideManager INSTANCE = new BNRouteGuideManager();

    private BaiduNaviCommonModule module;
    private final List<CustomizedLayerItem> customizedLayerItems = new ArrayList<>();
    private boolean customizedLayerShown;
    private BNRoutePlanNode endNode;

    public static BNRouteGuideManager getInstance() {
        return INSTANCE;
    }

    public View onCreate(Activity activity, OnNavigationListener listener) {
        module = new BaiduNaviCommonModule(activity, listener);
        module.onCreate();
        return module.getView();
    }

    public void onStart() {
        if (module != null) {
            module.onStart();
        }
    }

    public void onResume() {
        if (module != null) {
            module.onResume();
        }
    }

    public void onPause() {
        if (module != null) {
            module.onPause();
        }
    }

    public void onStop() {
        if (module != null) {
            module.onStop();
        }
    }

    public void onDestroy() {
        if (module != null) {
            module.onDestroy();
            module = null;
        }
        customizedLayerItems.clear();
        customizedLayerShown = false;
        endNode = null;
    }

    public void onBackPressed(boolean confirm) {
        if (module != null) {
            module.onBackPressed(confirm);
        }
    }

    public void onConfigurationChanged(Configuration config) {
        if (module != null) {
            module.onConfigurationChanged(config);
        }
    }

    /**
     * The items are only stored here, while the SDK draws them on the guidance map.
     */
    public void setCustomizedLayerItems(List<CustomizedLayerItem> items) {
        customizedLayerItems.clear();
        if (items != null) {
            customizedLayerItems.addAll(items);
        }
    }

    /**
     * Only records the flag; nothing is shown or hidden.
     */
    public void showCustomizedLayer(boolean show) {
        customizedLayerShown = show;
    }

    public List<CustomizedLayerItem> getCustomizedLayerItems() {
        return new ArrayList<>(customizedLayerItems);
    }

    public boolean isCustomizedLayerShown() {
        return customizedLayerShown;
    }

    /**
     * Only stores the node, while the SDK changes the destination of the running guidance.
     */
    public void resetEndNodeInNavi(BNRoutePlanNode node) {
        endNode = node;
    }

    public interface OnNavigationListener {
        void onNaviGuideEnd();

        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }

    public static class CustomizedLayerItem {
        private final double longitude;
        private final double latitude;
        private final BNRoutePlanNode.CoordinateType coordinateType;
        private final Drawable icon;
        private final int alignType;

        public CustomizedLayerItem(double longitude, double latitude, BNRoutePlanNode.CoordinateType coordinateType,
                                   Drawable icon, int alignType) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.coordinateType = coordinateType;
            this.icon = icon;
            this.alignType = alignType;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }
    }
}
