/*
 * Lazily creates one shared manager. Its init sets up device and app version info and creates the
 * custom POI and navigation event singletons early.
 */
package com.lordavo.financial.online.c;

import android.content.Context;

import com.lordavo.financial.online.navi.event.NaviEventHandler;
import com.lordavo.financial.online.poi.manager.CustomPoiManager;
import com.lordavo.financial.online.util.DeviceInfo;

/**
 * 全局单例的初始化入口，由 FinancialOnlineApp.onCreate 调用一次
 */
public class AppComponentManager {

    private static AppComponentManager instance;

    private AppComponentManager() {
    }

    /**
     * Synchronized so that two threads calling it for the first time at once cannot create two
     * instances.
     */
    public static synchronized AppComponentManager getInstance() {
        if (instance == null) {
            instance = new AppComponentManager();
        }
        return instance;
    }

    /**
     * The Context is needed only by DeviceInfo. The two getInstance calls below are made only so
     * that those instances exist from startup.
     */
    public void init(Context context) {
        // 手机与应用版本信息
        DeviceInfo.init(context);
        // 自定义POI与导航事件的全局实例
        CustomPoiManager.getInstance();
        NaviEventHandler.getInstance();
    }
}
