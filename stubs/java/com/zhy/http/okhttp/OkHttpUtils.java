// Stand-in for okhttputils' OkHttpUtils (com.zhy.http.okhttp): a small GET/POST front end on OkHttp 3
// that delivers the callbacks on the main thread. Written for this app's calls only.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;
    private final Handler mainHandler;

    private OkHttpUtils(OkHttpClient client) {
        okHttpClient = client != null ? client : new OkHttpClient();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils(null);
                }
            }
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Runs the given task on the main thread. */
    public void runOnMain(Runnable task) {
        mainHandler.post(task);
    }
}
