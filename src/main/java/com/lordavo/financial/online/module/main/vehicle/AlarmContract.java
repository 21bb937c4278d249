/*
 * Declares paged queries for warning messages: all of them, more of them, or one user's. Each
 * query takes a page number, a page size and the callback that later receives the list or an error
 * text.
 */
package com.lordavo.financial.online.module.main.vehicle;

import com.lordavo.financial.online.bean.WarnMessage;

import java.util.List;

public interface AlarmContract {
    void queryAlarm(int page, int items, AlarmCallback callback);

    void queryMoreAlarm(int page, int items, AlarmCallback callback);

    void queryAlarmByUser(int page, int items, int userId, AlarmCallback callback);

    /**
     * One callback serves all three queries, so first-page and appended-page results arrive
     * through separate methods.
     */
    interface AlarmCallback {
        void onAlarmLoaded(List<WarnMessage.MessageListBean> alarmList);

        void onMoreAlarmLoaded(List<WarnMessage.MessageListBean> alarmList);

        void onError(String error);

        void onAlarmByUserLoaded(List<WarnMessage.MessageListBean> messageList);

        void onMoreAlarmByUserLoaded(List<WarnMessage.MessageListBean> messageList);
    }
}
