package com.lordavo.financial.online.api;

import com.lordavo.financial.online.bean.AppVersionInfo;
import com.lordavo.financial.online.bean.CarCheckin;
import com.lordavo.financial.online.bean.DeviceGps;
import com.lordavo.financial.online.bean.DriveHistory;
import com.lordavo.financial.online.bean.FenceStatus;
import com.lordavo.financial.online.bean.GpsInfo;
import com.lordavo.financial.online.bean.LoginResponse;
import com.lordavo.financial.online.bean.TraceConfig;
import com.lordavo.financial.online.bean.TraceGroup;
import com.lordavo.financial.online.bean.Users;
import com.lordavo.financial.online.bean.WarnMessage;

/**
 * Blocking calls that throw ApiException on failure; most take the session key or token as their
 * first argument.
 */
public interface SyncApi {

    LoginResponse login(String userName, String pwd) throws ApiException;

    String refreshToken(String key, String clientId, String ip) throws ApiException;

    Users getUsers(String key, int pid) throws ApiException;

    TraceGroup getTraceGroup(String key, int id) throws ApiException;

    WarnMessage getWarnMessage(String key, int tid, int pageSize) throws ApiException;

    WarnMessage getWarnDetail(String key, int tid, int maxId, int cachePageSize) throws ApiException;

    /**
     * The implementation passes the session token as clientId here.
     */
    Integer bindDevice(String clientId, String serialNo, String clientSecret, int id, int protocol) throws ApiException;

    /**
     * Needs no key, so it can be called before login.
     */
    String fetchServerKey() throws ApiException;

    String sendCommand(String key, String token, int cmdType, String cmdValue, int destid) throws ApiException;

    CarCheckin getCarCheckin(String key, int tid) throws ApiException;

    Integer setDeviceInfo(String token, int tid, String target, int value) throws ApiException;

    Integer setTraceParams(String token, int tid, int type, int value) throws ApiException;

    DriveHistory getDriveHistory(String token, int tid, String startTime, String endTime) throws ApiException;

    Integer getDeviceState(String token, int tid) throws ApiException;

    FenceStatus getFenceStatus(String token, int fid) throws ApiException;

    DeviceGps getDeviceGps(String key, int tid) throws ApiException;

    TraceConfig getTraceConfig(String token, int tid) throws ApiException;

    AppVersionInfo getAppVersion(int device) throws ApiException;

    GpsInfo getGpsInfo(String key, String gpsNo, String deviceNo, int type) throws ApiException;

}
