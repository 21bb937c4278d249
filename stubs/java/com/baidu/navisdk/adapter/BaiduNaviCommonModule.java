// Stand-in for the Baidu navigation SDK's guidance module: a plain view saying 导航中 (导航已暂停 while the
// activity is paused); going back ends the guidance and tells the navigation listener.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BaiduNaviCommonModule {

    private final Activity activity;
    private final BNRouteGuideManager.OnNavigationListener listener;
    private TextView view;
    private boolean guiding;

    BaiduNaviCommonModule(Activity activity, BNRouteGuideManager.OnNavigationListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onCreate() {
        view = new TextView(activity);
        view.setText("导航中");
        view.setGravity(Gravity.CENTER);
        guiding = true;
    }

    public View getView() {
        return view;
    }

    public void onStart() {
    }

    public void onResume() {
        if (view != null && guiding) {
            view.setText("导航中");
        }
    }

    public void onPause() {
        if (view != null && guiding) {
            view.setText("导航已暂停");
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        guiding = false;
        view = null;
    }

    public void onBackPressed(boolean confirm) {
        // confirm is ignored: guidance ends at once, with no exit dialog as in the SDK.
        if (guiding) {
            guiding = false;
            if (listener != null) {
                listener.onNaviGuideEnd();
            }
        }
    }

    public void onConfigurationChanged(Configuration config) {
    }

    /**
     * Action 1 passes a key event ("keyCode", "event"); the stand-in handles no key itself and says so
     * under "module.ret".
     */
    public void setModuleParams(int action, Bundle params) {
        if (action == 1 && params != null) {
            params.putBoolean("module.ret", false);
        }
    }
}
