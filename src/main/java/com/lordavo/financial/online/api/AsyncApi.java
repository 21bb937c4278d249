package com.lordavo.financial.online.api;

import java.util.Map;

/**
 * Every call returns at once; results arrive through the callback, whose params argument is echoed
 * back unchanged.
 */
public interface AsyncApi {

    void login(String userName, String pwd, Map params, Callback callback);

    void fetchServerKey(Map params, Callback callback);

    void refreshToken(String clientId, String ip, Map params, Callback callback);

    void getUsers(int pid, Map params, Callback callback);

    void bindDevice(String key, String imei, int type, int protocol, Map params, Callback callback);

    void getTraceGroup(int id, Map params, Callback callback);

    void setTraceParams(int id, int type, int value, Map params, Callback callback);

    void getTraceConfig(int id, Map params, Callback callback);

    void getCarCheckin(int id, Map params, Callback callback);

    void getDeviceState(int id, Map params, Callback callback);

    void getFenceStatus(int tid, Map params, Callback callback);

    void getDeviceGps(int id, Map params, Callback callback);

    void setDeviceInfo(int id, String target, int type, Map params, Callback callback);

    /**
     * Params is a string payload for the command; params2 is the map echoed to the callback.
     */
    void sendCommand(String key, int cmd, String params, int fid, Map params2, Callback callback);

    void getDriveHistory(int tid, String startTime, String endTime, Map params, Callback callback);

    void getWarnMessage(int tid, int pageSize, Map params, Callback callback);

    /**
     * Argument order differs from the sync version, where cachePageSize comes last.
     */
    void getWarnDetail(int cachePageSize, int tid, int maxId, Map params, Callback callback);

    void getAppVersion(int device, Map params, Callback callback);

    void getGpsInfo(String key, String wssCode, int wssType, Map params, Callback callback);

}
