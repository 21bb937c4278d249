/*
 * Thin wrappers over android.util.Log: d, debug and log all write at debug level, i and info at
 * info level, with tag and message passed unchanged.
 */
package com.lordavo.financial.online.util;

import android.util.Log;

/**
 * 带tag的Android日志输出工具类
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * 普通日志，按调试级别输出
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
