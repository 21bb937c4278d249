/*
 * Adapts the update-app library's HttpManager interface to OkHttpUtils. asyncGet makes no network
 * call: it turns its arguments into an UpdateAppBean, serialises it with Gson and hands the JSON
 * straight to the callback. asyncPost sends the params as a form POST and relays either the body
 * or the error. download saves the file in path under fileName and relays the start, progress,
 * error and finished File.
 */
package com.lordavo.financial.online.http;

import android.support.annotation.NonNull;

import com.lordavo.financial.online.util.Logger;
import com.vector.update_app.HttpManager;
import com.vector.update_app.UpdateAppBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateHttpManager implements HttpManager {
    private static final String tag = UpdateHttpManager.class.getSimpleName();

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callback) {

        Logger.debug(tag,"asyncGet url = " + url);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        UpdateAppBean updateAppBean = new UpdateAppBean();
        // The update flag is forced to "Yes" and the requested url itself becomes the APK address,
        // so asyncGet always reports an update.
        updateAppBean.setUpdate("Yes");
        updateAppBean.setApkFileUrl(url);
        // An absent "versionName" or "desc" key yields a null field, which a default Gson instance
        // leaves out of the JSON.
        updateAppBean.setNewVersion(params.get("versionName"));
        updateAppBean.setUpdateLog(params.get("desc"));
        String result = gson.toJson(updateAppBean);
        // The callback runs on the calling thread before asyncGet returns.
        callback.onResponse(result);

    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callback) {
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response , Exception e, int id) {
                        // Both failure paths hand the callback whatever validateError builds from
                        // the exception and the response.
                        callback.onError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        deliver(response , id);
                    }

                    public void deliver(String response , int id){
                        callback.onResponse(response);
                    }
                });
    }

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull final FileCallback callback) {
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new com.zhy.http.okhttp.callback.FileCallBack(path, fileName) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Each override calls super first, then forwards the event to the
                        // library's FileCallback.
                        callback.onBefore();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onError(Call call, Response response , Exception e, int id) {
                        callback.onError(validateError(e,response));
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        deliver(response , id);
                    }

                    public void deliver(File response , int id){
                        callback.onResponse(response);
                    }
                });
    }

}
