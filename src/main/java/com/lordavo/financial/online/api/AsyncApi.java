/*
 * Declares the callback form of the server API: each method returns at once, and its result or
 * failure arrives later through the given Callback together with the same params map. Unlike
 * SyncApi, no method takes a session token, since AsyncApiImpl keeps the token itself after login
 * or updatePassword. In AsyncApiImpl a null callback is allowed: the request still runs, and a
 * failure is only logged.
 */
package com.lordavo.financial.online.api;

import java.util.Map;

public interface AsyncApi {

    void login(String userName, String pwd, Map params, Callback callback);

    void setMobileInfo(Map params, Callback callback);

    void updatePassword(String oldPwd, String newPwd, Map params, Callback callback);

    void getUsers(int groupId, Map params, Callback callback);

    void setTraceConfig(String beginDate, String endDate, int interval, int deviceId, Map params, Callback callback);

    void getTraceGroup(int groupId, Map params, Callback callback);

    void setFenceStatus(int defenseStatus, int defenseRadius, int deviceId, Map params, Callback callback);

    void getTraceConfig(int deviceId, Map params, Callback callback);

    void getCarCheckin(int deviceId, Map params, Callback callback);

    void cancelTraceConfig(int deviceId, Map params, Callback callback);

    void getFenceStatus(int deviceId, Map params, Callback callback);

    void getDeviceGps(int deviceId, Map params, Callback callback);

    void setCarCheckin(int deviceId, String checkInDate, int frequency, Map params, Callback callback);

    void bindPushToken(String mobileId, int pushService, String pushToken, int deviceId, Map params, Callback callback);

    void getDriveHistory(int deviceId, String startTime, String endTime, Map params, Callback callback);

    void getWarnMessage(int off, int length, Map params, Callback callback);

    /**
     * userId comes first here but last in SyncApi.getUserWarnMessage.
     */
    void getUserWarnMessage(int userId, int off, int length, Map params, Callback callback);

    void getAppVersion(int type, Map params, Callback callback);

    void getGpsInfo(String beginDate, String endDate, int deviceId, Map params, Callback callback);

}
