/*
 * Fetches pages of warning messages through the inherited apiManager and sends each result to the
 * matching method of one AlarmCallback. Every query stores its callback in a shared field, tags
 * the request map with an http_tag string and passes itself as the network callback. onSuccess
 * reads that tag back to choose between first-page and appended-page delivery. The callback field
 * is overwritten by each query, so a reply goes to the most recently supplied callback rather than
 * to the one whose request it answers.
 */
package com.lordavo.financial.online.module.main.vehicle;

import android.text.TextUtils;
import android.util.Log;

import com.lordavo.financial.online.api.ApiException;
import com.lordavo.financial.online.api.Callback;
import com.lordavo.financial.online.base.ServiceHolder;
import com.lordavo.financial.online.bean.WarnMessage;

import java.util.HashMap;
import java.util.Map;

public class AlarmPresenter extends ServiceHolder implements Callback, AlarmContract {
    private static String TAG = AlarmPresenter.class.getCanonicalName();
    private static String alarmTag = "get_alarm_msg";
    private static String moreAlarmTag = "get_alarm_msg_more";

    private static String alarmByUserTag = "get_alarm_msg_byuserid";
    /**
     * Sent by queryAlarmByUser for a later page, so onMoreAlarmByUserLoaded appends it.
     */
    private static String moreAlarmByUserTag = "get_alarm_msg_byuserid_more";

    /**
     * Set by each query and read only when a reply arrives, in onSuccess or onError.
     */
    private AlarmCallback callback;

    @Override
    public void queryAlarm(int page, int items, AlarmCallback callback) {
        this.callback = callback;
        Map<String, String> tag = new HashMap<>();
        tag.put("http_tag", alarmTag);
        apiManager.getWarnMessage(page, items, tag, this);
    }

    @Override
    public void queryMoreAlarm(int page, int items, AlarmCallback callback) {
        this.callback = callback;
        Map<String, String> tag = new HashMap<>();
        tag.put("http_tag", moreAlarmTag);
        apiManager.getWarnMessage(page, items, tag, this);
    }

    @Override
    public void queryAlarmByUser(int page, int items, int userId, AlarmCallback callback) {
        this.callback = callback;
        Map<String, String> tag = new HashMap<>();
        // Page 0 is tagged as a first load and any other page as more, so a request for page 2 is
        // answered through onMoreAlarmByUserLoaded. queryAlarm and queryMoreAlarm leave that
        // choice to whichever method the caller picks.
        tag.put("http_tag", page == 0 ? alarmByUserTag : moreAlarmByUserTag);
        apiManager.getUserWarnMessage(userId, page, items, tag, this);
    }

    @Override
    public void onSuccess(Map params, Object response) {
        WarnMessage message = (WarnMessage) response;
        // The list size is logged before dispatch, so the response must carry a non-null message
        // list.
        Log.d(TAG, "onSuccess: listsize = " + message.getMessageList().size());
        // Compares the tag echoed back in params against the four strings in turn. A tag matching
        // none of them leaves the reply undelivered.
        if (params.get("http_tag").equals(alarmTag)) {
            callback.onAlarmLoaded(message.getMessageList());
        } else if (params.get("http_tag").equals(moreAlarmTag)) {
            callback.onMoreAlarmLoaded(message.getMessageList());
        } else if (params.get("http_tag").equals(alarmByUserTag)) {
            callback.onAlarmByUserLoaded(message.getMessageList());
        } else if (params.get("http_tag").equals(moreAlarmByUserTag)) {
            callback.onMoreAlarmByUserLoaded(message.getMessageList());
        }
    }

    @Override
    public void onError(Map params, ApiException exception) {
        // Failures are not split by tag: every error, whichever query sent it, reaches the single
        // onError.
        Log.d(TAG, "onFail: " + exception.getDetail());
        // Passes the detail text, or the message when there is none (a network or parse error),
        // as the GPS presenters do.
        callback.onError(TextUtils.isEmpty(exception.getDetail()) ? exception.getMessage() : exception.getDetail());
    }
}
