/*
 * Reads values of the application's manifest meta-data through the package manager and exposes a
 * static, mutable push-log string.
 */
package com.lordavo.financial.online.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取AndroidManifest.xml中application节点下的meta-data
 */
public class MetaDataUtils {

    /**
     * 百度推送回调的运行日志，AppPushReceiver 每次回调追加一行 "HH-mm-ss: 内容"
     */
    public static String pushLog = "";

    /**
     * 返回 key 对应的 meta-data 值（转为字符串），没有该项或读取失败时返回 null
     */
    public static String getMetaData(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // Checking get(key) keeps an absent key as null rather than the text "null";
            // String.valueOf turns non-string values into text, so an integer 5 becomes "5".
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found is only printed, and the method falls through to
            // return null.
            e.printStackTrace();
        }
        return null;
    }
}
