/*
 * Declares the blocking form of the server API: each method returns the parsed response or throws
 * ApiException. Every method except login, getAppVersion and setMobileInfo takes the session token
 * as its first argument. In the shown code, AsyncApiImpl calls these methods on pool threads
 * through ZhuicheClient and supplies the token it stored from login or updatePassword.
 */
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

public interface SyncApi {

    /**
     * AsyncApiImpl keeps getToken() of the returned response as the session token for later calls.
     */
    LoginResponse login(String userName, String pwd) throws ApiException;

    /**
     * AsyncApiImpl takes the returned String as the new session token, in place of the one passed
     * in.
     */
    String updatePassword(String token, String oldPwd, String newPwd) throws ApiException;

    Users getUsers(String token, int groupId) throws ApiException;

    TraceGroup getTraceGroup(String token, int groupId) throws ApiException;

    WarnMessage getWarnMessage(String token, int off, int length) throws ApiException;

    /**
     * userId comes last here, after the paging values, while AsyncApi.getUserWarnMessage takes it
     * first.
     */
    WarnMessage getUserWarnMessage(String token, int off, int length, int userId) throws ApiException;

    /**
     * The setters return an Integer that AsyncApiImpl passes to the callback unchanged, without
     * checking it.
     */
    Integer setTraceConfig(String token, String beginDate, String endDate, int interval, int deviceId) throws ApiException;

    String setMobileInfo() throws ApiException;

    String bindPushToken(String token, String mobileId, int pushService, String pushToken, int deviceId) throws ApiException;

    CarCheckin getCarCheckin(String token, int deviceId) throws ApiException;

    Integer setCarCheckin(String token, int deviceId, String checkInDate, int frequency) throws ApiException;

    Integer setFenceStatus(String token, int defenseStatus, int defenseRadius, int deviceId) throws ApiException;

    DriveHistory getDriveHistory(String token, int deviceId, String startTime, String endTime) throws ApiException;

    Integer cancelTraceConfig(String token, int deviceId) throws ApiException;

    FenceStatus getFenceStatus(String token, int deviceId) throws ApiException;

    DeviceGps getDeviceGps(String token, int deviceId) throws ApiException;

    TraceConfig getTraceConfig(String token, int deviceId) throws ApiException;

    AppVersionInfo getAppVersion(int type) throws ApiException;

    GpsInfo getGpsInfo(String token, String beginDate, String endDate, int deviceId) throws ApiException;

}
