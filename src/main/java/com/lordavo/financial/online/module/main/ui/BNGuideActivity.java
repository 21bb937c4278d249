/*
 * Runs the on-screen turn-by-turn guidance for a route that has already been planned. Guidance is
 * driven either through a common module from NaviModuleFactory or through the BNRouteGuideManager
 * singleton, and useNaviModule picks the path. Each lifecycle, back and configuration callback is
 * forwarded to whichever path was chosen in onCreate. The start node comes from the launching
 * intent's extras. Five seconds after creation, a main-looper handler message draws a custom map
 * layer at that node. When guidance ends, the activity finishes, and onDestroy releases the
 * navigation module and the NaviEventHandler singleton.
 */
package com.lordavo.financial.online.module.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviCommonModule;
import com.baidu.navisdk.adapter.NaviModuleFactory;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.navi.event.NaviEventHandler;

import java.util.ArrayList;
import java.util.List;

public class BNGuideActivity extends Activity {
    private final String TAG = BNGuideActivity.class.getName();
    private BNRoutePlanNode routeNode = null;
    private BaiduNaviCommonModule naviModule = null;
    /**
     * Selects the guidance path for onCreate and for every forwarded callback; it is set here and
     * only read in this class, so both must agree on the same path for the whole lifetime.
     */
    private boolean useNaviModule = true;
    /**
     * Created lazily by initHandler; stays null until onCreate calls it, which is why the delayed
     * send checks for null.
     */
    private Handler handler = null;
    // 导航中各种事件回调接口
    private BNRouteGuideManager.OnNavigationListener navListener =
            new BNRouteGuideManager.OnNavigationListener() {

                @Override
                public void onNaviGuideEnd() {
                    // Closing the screen here leads to onDestroy, which tears down the guidance
                    // module.
                    finish();

                }

                @Override
                public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {
                    // Only actionType 0 gets the extra arrival line; every action, 0 included,
                    // then falls through to the general log line.
                    if (actionType == 0) {
                        Log.i(TAG, "notifyOtherAction actionType = " + actionType + ",导航到达目的地！");
                    }

                    Log.i(TAG, "actionType:" + actionType + "arg1:" + arg1 + "arg2:"
                            + arg2 + "obj:" + obj.toString());

                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获得CommonModule对象，设置监听，返回View对象，并设置为根视图
        View view = null;
        //不自动熄灭屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before the delayed layer message is queued at the end of onCreate, or that send
        // would be skipped.
        initHandler();
        if (useNaviModule) {
            // The activity is passed as context and navListener receives guidance events; if the
            // factory returns null, view stays null and no module lifecycle calls follow.
            naviModule = NaviModuleFactory.getNaviModuleManager().getNaviCommonModule(
                    0, this,
                    5,
                    navListener);
            if (naviModule != null) {
                naviModule.onCreate();
                view = naviModule.getView();
            }
        } else {
            view = BNRouteGuideManager.getInstance().onCreate(this, navListener);
        }

        // Without a view the activity keeps no content layout of its own.
        if (view != null) {
            setContentView(view);
        }

        Intent intent = getIntent();
        // routeNode stays null when the intent or its extras are missing; addCustomizedLayer then
        // adds no layer item.
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                routeNode = (BNRoutePlanNode) bundle.getSerializable("routePlanNode");
            }
        }

        // When the message fires, handleMessage maps what == 1 to addCustomizedLayer, which reads
        // the routeNode just loaded.
        if (null != handler) {
            // Message 1 runs five seconds from now.
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each forwarded callback has the same shape: module path with a null check, or the
        // guide-manager singleton otherwise.
        if (useNaviModule) {
            if (naviModule != null) {
                naviModule.onResume();
            }
        } else {
            BNRouteGuideManager.getInstance().onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (useNaviModule) {
            if (naviModule != null) {
                naviModule.onPause();
            }
        } else {
            BNRouteGuideManager.getInstance().onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (useNaviModule) {
            if (naviModule != null) {
                naviModule.onDestroy();
            }
        } else {
            BNRouteGuideManager.getInstance().onDestroy();
        }

        // Runs on both paths, after the guidance module has been destroyed.
        NaviEventHandler.getInstance().release();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (useNaviModule) {
            if (naviModule != null) {
                naviModule.onStop();
            }
        } else {
            BNRouteGuideManager.getInstance().onStop();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so closing on back is left to the guidance module;
        // the two paths pass different flags (true versus false).
        if (useNaviModule) {
            if (naviModule != null) {
                naviModule.onBackPressed(true);
            }
        } else {
            BNRouteGuideManager.getInstance().onBackPressed(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (useNaviModule) {
            if (naviModule != null) {
                naviModule.onConfigurationChanged(newConfig);
            }
        } else {
            BNRouteGuideManager.getInstance().onConfigurationChanged(newConfig);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 调用CommonModule
        if (useNaviModule) {
            // The key is handed to the module in a Bundle under "keyCode" and "event"; the same
            // bundle is then read back under "module.ret", and only a Boolean true consumes the
            // key and skips super.
            if (naviModule != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("keyCode", keyCode);
                bundle.putParcelable("event", event);
                naviModule.setModuleParams(1, bundle);

                // A value of another type under "module.ret" throws ClassCastException here; it is
                // printed and the key falls through to default handling.
                try {
                    Boolean ret = (Boolean) bundle.get("module.ret");
                    if (ret != null && ret) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (useNaviModule) {
            if (naviModule != null) {
                naviModule.onStart();
            }
        } else {
            BNRouteGuideManager.getInstance().onStart();
        }
    }

    /**
     * 设置自定义图层（在导航期间加入地图静态图层）
     */
    private void addCustomizedLayer() {
        // Builds one layer item at the start node's coordinates, using the launcher icon;
        // showCustomizedLayer(true) is called even when no items were set.
        List<BNRouteGuideManager.CustomizedLayerItem> items = new ArrayList<BNRouteGuideManager.CustomizedLayerItem>();

        if (routeNode != null) {
            items.add(new BNRouteGuideManager.CustomizedLayerItem(routeNode.getLongitude(), routeNode.getLatitude(),
                    routeNode.getCoordinateType(), ContextCompat.getDrawable(this, R.mipmap.ic_launcher), 1));
            //! 点图层数据源设置至导航模块
            BNRouteGuideManager.getInstance().setCustomizedLayerItems(items);
        }
        //! 开启自定义图层显示
        BNRouteGuideManager.getInstance().showCustomizedLayer(true);
    }

    private void initHandler() {
        // Later calls keep the existing handler, so messages already queued are not lost.
        if (null == handler) {
            // Bound to the main looper, so handler work runs on the UI thread.
            handler = new Handler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // What 1 adds the layer, 2 hides it and 3 resets the destination to fixed
                    // GCJ02 coordinates; any other value is ignored.
                    if (msg.what == 1) { // 设置自定义图层
                        addCustomizedLayer();
                    } else if (msg.what == 2) { // 隐藏自定义图层
                        BNRouteGuideManager.getInstance().showCustomizedLayer(false);
                    } else if (msg.what == 3) { // 重置终点
                        BNRouteGuideManager.getInstance().resetEndNodeInNavi(
                                new BNRoutePlanNode(116.21142, 40.85087, "百度大厦11", null,
                                        BNRoutePlanNode.CoordinateType.GCJ02));
                    }
                }
            };

        }
    }
}
