/*
 * Writes messages to Android's Log under a single static level shared by all Logger instances:
 * debug runs when level is at most 0, info at most 1, error at most 3. Each message is prefixed
 * with the caller's file name and line number found by CallerLocator, and every call uses an empty
 * tag.
 */
package com.lordavo.financial.online.logging;

import android.util.Log;

public class Logger {

    public static int level = 0;

    private Class clazz = null;

    public static Logger forClass(Class clazz) {
        return new Logger(clazz);
    }

    public Logger(Class clazz) {
        this.clazz = clazz;
    }

    public boolean isDebugEnabled() {
        return level <= 0;
    }

    public void debug(Object msg) {
        if (level > 0) {
            return;
        }
        // The Throwable is created inside debug, so Logger frames sit on top of its trace, and
        // passing Logger's class name makes the frame after the last Logger frame the caller.
        CallerLocator callerLocator = new CallerLocator(new Throwable(), Logger.class.getName());
        String logMsg = callerLocator.getFileName() + " [" + callerLocator.getLineNumber() + "] [调试] -->> " + msg;
        Log.d("", logMsg);
    }

    public void error(Object msg, Exception e) {
        if (level > 3) {
            return;
        }
        CallerLocator callerLocator = new CallerLocator(new Throwable(), Logger.class.getName());
        String logMsg = callerLocator.getFileName() + " [" + callerLocator.getLineNumber() + "] [错误] -->> " + msg;
        Log.e("", logMsg);
        // The exception's trace goes out through printStackTrace, separate from the Log.e line
        // above.
        if (e != null) {
            e.printStackTrace();
        }
    }

    public void info(Object msg) {
        if (level > 1) {
            return;
        }
        CallerLocator callerLocator = new CallerLocator(new Throwable(), Logger.class.getName());
        String logMsg = callerLocator.getFileName() + " [" + callerLocator.getLineNumber() + "] [信息] -->> " + msg;
        Log.i("", logMsg);
    }
}
