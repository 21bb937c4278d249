package com.lordavo.financial.online.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记录当前正在初始化的Activity
 */
public class ActivityUtils {

    /**
     * Held weakly so a finished activity is not kept alive by this class.
     */
    private static WeakReference<Activity> currentActivity;

    /**
     * Each call replaces the previous reference, so only the latest activity is remembered.
     */
    public static void init(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
