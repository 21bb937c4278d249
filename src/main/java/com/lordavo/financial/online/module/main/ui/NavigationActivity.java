/*
 * Loading screen that plans a route and hands it to guidance. On the first resume it shows a
 * spinner and waits one second. It then asks BaiduNaviManager to plan between the "start" and
 * "end" nodes from the intent. On success RoutePlanCallback opens BNGuideActivity with the start
 * node, and on failure it shows a toast. Both outcomes close this screen. The paused flag is
 * shared by the lifecycle methods and the callback: a result that arrives while paused only closes
 * the screen.
 */
package com.lordavo.financial.online.module.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import butterknife.Bind;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.lordavo.financial.online.R;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;
import com.lordavo.financial.online.module.setting.ui.MenuActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

@ActivityFragmentInject(
        contentViewId = R.layout.activity_navigation,
        toolbarTitle = R.string.app_name
)
public class NavigationActivity extends MenuActivity {

    @Bind(R.id.indicator)
    AVLoadingIndicatorView mIndicator;

    // 页面是否暂停
    private boolean paused;

    // 是否第一次进入onResume
    private boolean firstResume = true;

    /**
     * Posts the delayed start on the thread that built the activity; onDestroy clears it so a
     * pending start cannot run after destruction.
     */
    private final Handler handler = new Handler();

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume(){
        super.onResume();
        // Read by RoutePlanCallback to decide whether to open guidance or show the failure toast.
        paused = false;
        // Planning is started only on the first resume. Later resumes after a pause do not plan
        // again.
        if (!firstResume){
            return;
        }
        firstResume = false;
        mIndicator.smoothToShow();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startNavigation();
            }
        }, 1000L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        mIndicator.smoothToHide();
        // Passing null drops every pending runnable, including startNavigation if the activity is
        // destroyed within the first second.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // 开始导航，起讫点由启动本页面的Intent传入
    private void startNavigation() {
        BNRoutePlanNode startNode = (BNRoutePlanNode) getIntent().getSerializableExtra("start");
        BNRoutePlanNode endNode = (BNRoutePlanNode) getIntent().getSerializableExtra("end");

        // A missing start or end extra closes the screen without planning.
        if (startNode == null || endNode == null) {
            finish();
            return;
        }
        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
        list.add(startNode);
        list.add(endNode);

        // The route list is start then end; the callback keeps the start node for the guidance
        // screen.
        BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new RoutePlanCallback(startNode));
    }

    private class RoutePlanCallback implements BaiduNaviManager.RoutePlanListener {
        private BNRoutePlanNode startNode = null;
        private RoutePlanCallback(BNRoutePlanNode startNode) {
            this.startNode = startNode;
        }
        @Override
        public void onJumpToNavigator() {
            // If the user left during planning, guidance is not opened and this screen just
            // closes.
            if (paused) {
                finish();
            } else {
                Intent intent = new Intent(NavigationActivity.this, BNGuideActivity.class);
                Bundle bundle = new Bundle();
                // Same key that BNGuideActivity reads, where this node becomes the custom map
                // layer.
                bundle.putSerializable("routePlanNode", startNode);
                intent.putExtras(bundle);
                NavigationActivity.this.startActivity(intent);
                finish();
            }
        }

        @Override
        public void onRoutePlanFailed() {
            // The toast is skipped while paused, but the screen closes either way.
            if (!paused) {
                showToast("算路失败");
            }
            finish();
        }
    }

    @Override
    public void showMessage(String text) {
        showToast(text);
    }
}
