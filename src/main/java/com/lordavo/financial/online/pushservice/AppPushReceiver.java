/*
 * Receives the push SDK's callbacks for bind, unbind, tag operations, pass-through messages and
 * notification arrival and click. Each callback builds a description string, logs it through
 * Logger and appends it with a timestamp to the static MetaDataUtils.pushLog through appendToLog.
 * Only a successful bind makes a network call: it uploads the push user id with the device IMEI
 * through the API manager. This receiver is itself the Callback for that call, and its onSuccess
 * and onError only log. The message and notification callbacks parse a non-empty custom content
 * string as JSON and read "mykey" when it is present.
 */
package com.lordavo.financial.online.pushservice;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.lordavo.financial.online.api.ApiException;
import com.lordavo.financial.online.api.Callback;
import com.lordavo.financial.online.base.ServiceHolder;
import com.lordavo.financial.online.util.DeviceInfo;
import com.lordavo.financial.online.util.Logger;
import com.lordavo.financial.online.util.MetaDataUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度推送客户端相关信息接收类
 */
public class AppPushReceiver extends PushMessageReceiver implements Callback {

    /**
     * Tag used for every Logger call in this receiver.
     */
    public static final String TAG = AppPushReceiver.class.getSimpleName();

    /**
     * 绑定请求的结果回调。绑定成功后上传user id。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id
     * @param userId    应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // The same description string goes to Logger and, through appendToLog, into the in-memory
        // push log.
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Logger.log(TAG, responseString);

        // Only an errorCode of zero counts as a successful bind. The push user id is then sent to
        // the server, and because this receiver is the Callback, the result reaches onSuccess or
        // onError. A failed bind is only logged.
        if (errorCode == 0) {
            Logger.log(TAG, "绑定成功");
            // 绑定成功
            // 上传bind token
            ServiceHolder.getApiManager().bindPushToken(DeviceInfo.getImei(), 2, userId, 3, null, this);
        }
        // Runs for both successful and failed binds.
        appendToLog(context, responseString);
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "透传消息 onMessage=\"" + message
                + "\" customContentString=" + customContentString;
        Logger.log(TAG, messageString);

        // 自定义内容获取方式，mykey对应自定义内容中设置的键
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson;
            try {
                // Only a non-empty custom content string is parsed, and "mykey" is read only when
                // it is present and not JSON null. Malformed JSON is caught and its stack trace
                // printed, so the message is still appended to the log.
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        appendToLog(context, messageString);
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知到达 onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Logger.log(TAG, notifyString);

        // 自定义内容获取方式，mykey对应自定义内容中设置的键
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson;
            try {
                // Handled the same way as in onMessage.
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        appendToLog(context, notifyString);
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 onNotificationClicked title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;

        Logger.log(TAG, notifyString);

        // 自定义内容获取方式，mykey对应自定义内容中设置的键
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson;
            try {
                // Same custom-content handling as onMessage. Beyond logging, the click itself
                // triggers nothing here.
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        appendToLog(context, notifyString);
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context     上下文
     * @param errorCode   错误码
     * @param successTags 设置成功的tag
     * @param failTags    设置失败的tag
     * @param requestId   分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        // Tag results are only recorded; neither errorCode nor the lists change any state.
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Logger.log(TAG, responseString);
        appendToLog(context, responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context     上下文
     * @param errorCode   错误码
     * @param successTags 成功删除的tag
     * @param failTags    删除失败的tag
     * @param requestId   分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Logger.log(TAG, responseString);
        appendToLog(context, responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param tags      当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        // Unlike the other callbacks, this entry leaves out requestId.
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Logger.log(TAG, responseString);
        appendToLog(context, responseString);
    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Logger.log(TAG, responseString);

        // Unlike a successful bind, unbinding makes no server call.
        if (errorCode == 0) {
            // 解绑定成功
            Logger.log(TAG, "解绑成功");
        }
        appendToLog(context, responseString);
    }

    /**
     * Accumulates entries in the static MetaDataUtils.pushLog, one per line as "HH-mm-ss:
     * content".
     */
    private void appendToLog(Context context, String content) {
        Logger.log(TAG, "updateContent");
        // Hours, minutes and seconds are joined by hyphens, with no date, so entries from
        // different days look alike.
        SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss");
        String text = "";

        // Copies the current log into a local string before extending it.
        String logText = "" + MetaDataUtils.pushLog;

        // A newline is added only when the log already has content, so the first entry has no
        // leading blank line. For example, "12-00-01: a" becomes "12-00-01: a\n12-00-05: b".
        if (!logText.equals("")) {
            logText += "\n";
        }

        text = sdf.format(new Date());
        text += ": ";
        // Replaces the static field with the extended string on every call.
        MetaDataUtils.pushLog = logText + text + content;
    }

    /**
     * Called after bindPushToken succeeds; the response map and object are not read.
     */
    @Override
    public void onSuccess(Map map, Object o) {
        Logger.log(TAG, "bind push token success....");
    }

    /**
     * Called when bindPushToken fails. The failure is only logged, and no retry is made here.
     */
    @Override
    public void onError(Map map, ApiException e) {
        Logger.log(TAG, "bind push token failed....");
    }
}
