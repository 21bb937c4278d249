/*
 * Collects phone and app identifiers for request parameters. init caches the application context
 * and the package version, and the getters read those fields, Build or the manifest. getImei works
 * out an identifier once and caches it in a static field, writing a generated fallback to
 * SharedPreferences.
 */
package com.lordavo.financial.online.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 手机与应用信息。由 AppComponentManager 在应用启动时用 Application 初始化；
 * 字符串取不到时返回 ""（请求参数表不接受 null），版本号取不到时返回 -1。
 */
public class DeviceInfo {

    private static Context appContext;
    private static String imei;
    private static String versionName = "";
    private static int versionCode = -1;

    public static void init(Context context) {
        // Prefers the application context so no activity is held in a static field; falls back to
        // the given context when that is null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionName = packageInfo.versionName == null ? "" : packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            versionName = "";
            versionCode = -1;
        }
    }

    /**
     * 有读取手机状态权限时取 IMEI；否则取 ANDROID_ID；都取不到时用首次生成并保存的随机标识，
     * 因此同一台手机上的值保持不变。
     */
    public static synchronized String getImei() {
        // Synchronized with this cached check, so only one thread computes, and possibly stores,
        // the identifier.
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        if (appContext == null) {
            // Before init, this returns "" without caching, so a later call after init still
            // computes a real value.
            return "";
        }
        String id = null;
        // Asks for the device ID only when the permission is already granted.
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    id = tm.getDeviceId();
                }
            } catch (Exception e) {
                // 新系统上普通应用即使有权限也可能拿不到 IMEI
                id = null;
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = appContext.getSharedPreferences("device_info", Context.MODE_PRIVATE);
            id = prefs.getString("device_uuid", null);
            if (TextUtils.isEmpty(id)) {
                // 32 hex characters, saved with apply, which writes asynchronously, so later
                // launches read the same value back.
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_uuid", id).apply();
            }
        }
        imei = id;
        return imei;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /**
     * 渠道名，取自 manifest 中的 UMENG_CHANNEL meta-data（友盟统计的渠道项），没有时返回 ""
     */
    public static String getAppChannel() {
        // Before init, appContext is null, getMetaData returns null, and the result here is "".
        String channel = MetaDataUtils.getMetaData(appContext, "UMENG_CHANNEL");
        return channel == null ? "" : channel;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static int getVersionCode() {
        return versionCode;
    }
}
