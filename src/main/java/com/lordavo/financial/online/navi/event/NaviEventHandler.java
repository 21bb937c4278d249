/*
 * Lazily created process-wide singleton whose only action, release, clears the dialogs held by
 * NaviEventDialogManager's shared instance.
 */
package com.lordavo.financial.online.navi.event;

import com.lordavo.financial.online.map.navi.NaviEventDialogManager;

/**
 * 导航过程中的事件处理全局实例，导航页面退出时释放
 */
public class NaviEventHandler {

    private static NaviEventHandler instance;

    private NaviEventHandler() {
    }

    /**
     * Synchronized, so concurrent first calls still create one instance.
     */
    public static synchronized NaviEventHandler getInstance() {
        if (instance == null) {
            instance = new NaviEventHandler();
        }
        return instance;
    }

    /**
     * 导航结束后释放导航事件弹窗的引用
     */
    public void release() {
        NaviEventDialogManager.getInstance().clear();
    }
}
