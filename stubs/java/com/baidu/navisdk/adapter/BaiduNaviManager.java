// Stand-in for the Baidu navigation SDK's BaiduNaviManager, a navigation engine: "planning" checks that the
// route has a valid start and end at different points, then answers the listener on the main looper
// (onJumpToNavigator, or onRoutePlanFailed when it can't).
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNaviManager {

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference,
                                   boolean isGpsNavi, final RoutePlanListener listener) {
        if (listener == null) {
            return false;
        }
        // No real planning: only the two endpoints are checked; middle nodes, preference and
        // isGpsNavi are ignored.
        final boolean planned = nodes != null && nodes.size() >= 2
                && isValid(nodes.get(0)) && isValid(nodes.get(nodes.size() - 1))
                && !samePoint(nodes.get(0), nodes.get(nodes.size() - 1));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (planned) {
                    listener.onJumpToNavigator();
                } else {
                    listener.onRoutePlanFailed();
                }
            }
        });
        return true;
    }

    private static boolean isValid(BNRoutePlanNode node) {
        return node != null
                && node.getLatitude() >= -90 && node.getLatitude() <= 90
                && node.getLongitude() >= -180 && node.getLongitude() <= 180
                && !(node.getLatitude() == 0 && node.getLongitude() == 0);
    }

    private static boolean samePoint(BNRoutePlanNode a, BNRoutePlanNode b) {
        return a.getLatitude() == b.getLatitude() && a.getLongitude() == b.getLongitude();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }
}
