// Stand-in for okhttputils' Callback (com.zhy.http.okhttp.callback): the hooks a request reports to.
// parseNetworkResponse runs on OkHttp's worker thread; every other hook runs on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** After onResponse or onError. */
    public void onAfter(int id) {
    }

    /** Download/upload progress: progress is 0..1 of total bytes (total is -1 when unknown). */
    public void inProgress(float progress, long total, int id) {
    }

    /** A readable message from an error and the response that came with it (which may be null). */
    public String validateError(Exception e, Response response) {
        StringBuilder msg = new StringBuilder();
        if (response != null) {
            msg.append("HTTP ").append(response.code());
            if (response.message() != null && response.message().length() > 0) {
                msg.append(' ').append(response.message());
            }
        }
        if (e != null) {
            if (msg.length() > 0) {
                msg.append(": ");
            }
            msg.append(e.getMessage() != null ? e.getMessage() : e.toString());
        }
        return msg.toString();
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Response response, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
