/*
 * Implements SyncApi with one method per service endpoint, each sending its request through
 * HttpGetClient.get. Each method puts its parameters as strings into a Hashtable and passes that
 * map, with a full endpoint address, to callApi. It then turns the returned JSON into its result:
 * a bean parsed from the JSON text by the bean's objectFromData or by Gson, the status number read
 * again, or a single string field. callApi is the only path to the network. It maps I/O and JSON
 * failures to ApiException constants and rejects any reply whose status is not 1, so a method
 * returns only after a reply with status 1. The static logger and server prefix are the only
 * state.
 */
package com.lordavo.financial.online.api2;

import com.lordavo.financial.online.api.ApiException;
import com.lordavo.financial.online.api.JsonUtil;
import com.lordavo.financial.online.api.StatusParser;
import com.lordavo.financial.online.api.SyncApi;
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
import com.lordavo.financial.online.logging.Logger;
import com.lordavo.financial.online.http.HttpGetClient;
import com.lordavo.financial.online.util.DeviceInfo;
import com.lordavo.financial.online.util.crypto.Md5Digest;
import com.lordavo.financial.online.util.crypto.PasswordEncoder;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuicheClient implements SyncApi {
    private static Logger LOG = Logger.forClass(ZhuicheClient.class);
    /**
     * Every endpoint address below starts with this prefix, which lets the replace in callApi move
     * all of them to another host at once; an address with a different prefix would never be
     * redirected.
     */
    private static final String SERVER = "http://api.example/";
    /**
     * Shared by every endpoint method: it sends the request, turns failures into ApiException and
     * returns the parsed reply only when its status is 1.
     */
    private JSONObject callApi(String url, Map<String, String> map) throws ApiException {
        JSONObject json;
        try {
            // 系统属性 zhuiche.server 可把请求指向另一台服务器，默认仍是原地址
            json = HttpGetClient.get(url.replace(SERVER, System.getProperty("zhuiche.server", SERVER)), map);
        } catch (IOException e) { //网络异常
            LOG.error("网络异常", e);
            // Throws a shared constant, so the IOException itself survives only in the log and is
            // not attached to what the caller catches.
            throw ApiException.NETWORK_ERROR;
        } catch (JSONException e) { //解析异常
            LOG.error("API响应数据解析异常", e);
            throw ApiException.PARSE_ERROR;
        }
        // Only status 1 counts as success; any other value, e.g. 0, becomes an ApiException
        // carrying that status and the reply's msg text.
        int status = StatusParser.parseStatus(json);
        if (status != 1) {
            throw new ApiException("API响应码错:status=" + status, status, JsonUtil.optString(json, "msg"));
        }
        return json;
    }

    @Override
    public LoginResponse login(String user,String password) throws ApiException {
        Map<String, String> map = new Hashtable<>();
        map.put("user",user);
        // The password goes through Md5Digest.digest with UTF-8 and then PasswordEncoder.encode;
        // only that encoded result is sent.
        map.put("pwd", PasswordEncoder.encode( Md5Digest.digest( password, "UTF-8")));
        // Hashtable throws NullPointerException for a null value, so a null IMEI fails here before
        // any request is made; the same holds for every value put in these maps.
        map.put("mobileId", DeviceInfo.getImei());
        JSONObject json = callApi("http://api.example/ws/zhuiche/v100/Login",map);
        // The full reply text, status field included, is handed to the bean's own parser.
        return LoginResponse.objectFromData(json.toString());
    }

    @Override
    public Users getUsers(String token,int groupId) throws ApiException {
        Map<String, String> map = new Hashtable<>();
        map.put("token",token);
        map.put("groupId",String.valueOf(groupId));
        JSONObject json = callApi("http://api.example/ws/zhuiche/v100/GetTraceGroupUserList",map);
        return Users.objectFromData(json.toString());
    }

    @Override
    public TraceGroup getTraceGroup(String token,int groupId) throws ApiException {
        Map<String, String> map = new Hashtable<>();
        map.put("token",token);
        map.put("groupId",String.valueOf(groupId));
        JSONObject json = callApi("http://api.example/ws/zhuiche/v100/GetTraceGroupList",map);
        return TraceGroup.objectFromData(json.toString());
    }

    @Override
    public GpsInfo getGpsInfo(String token,String beginDate,String endDate,int deviceId) throws ApiException {
        Map<String, String> map = new Hashtable<>();
        map.put("token",token);
        // String.valueOf turns a null date into the text "null" instead of letting the Hashtable
        // throw, unlike setTraceConfig, which puts its dates as given.
        map.put("beginDate",String.valueOf(beginDate));
        map.put("endDate",String.valueOf(endDate));
        map.put("deviceId",String.valueOf(deviceId));
        JSONObject json = callApi("http://api.example/ws/zhuiche/v100/GetDeviceGpsList",map);
        return GpsInfo.objectFromData(json.toString());
    }

    /*
    * 获取设备信息
    * */
    @Override
    public DeviceGps getDeviceGps(String token, int deviceId) throws ApiException {
        Map<String, String> map = new Hashtable<>();
        map.put("token", token);
        map.put("deviceId", String.valueOf(deviceId));
        JSONObject json = callApi("http://api.example/ws/zhuiche/v100/GetDeviceGps", map);
        // A new Gson instance maps the full reply text straight onto the bean class; fields of the
        // reply without a matching bean field are left out of the result.
        return new Gson().fromJson(json.toString(), DeviceGps.class);
    }

    /*
    * 设置车辆电子防护参数
    * */
    @Override
    public Integer setFenceStatus(String token, int defenseStatus,int defenseRadius,int deviceId) throws ApiException {
        Map<String, String> map = new Hashtable<>();
        map.put("token", token);
        map.put("deviceId", String.valueOf(deviceId));
        map.put("defenseRadius", String.valueOf(defenseRadius));
        map.put("defenseStatus", String.valueOf(defenseStatus));
        JSONObject json = callApi("http://api.example/ws/zhuiche/v100/SetDeviceDefenseConfig", map);
        // Parses the status again from the same reply that callApi accepted only because its
        // status was 1.
        return StatusParser.parseStatus(json);
    }

    @Override
    public FenceStatus getFenceStatus(String token, int deviceId) throws ApiException {
        Map<String, String> map = new Hashtable<>();
        map.put("token", token);
        map.put("deviceId", String.valueOf(deviceId));
        JSONObject json = callApi("http://api.example/ws/zhuiche/v100/GetDeviceDefenseConfig", map);
        return new Gson().fromJson(json.toString(), FenceStatus.class);
    }

    /*
    * 查询用户报警消息列表
    * */
    @Override
    public WarnMessage getWarnMessage(String token, int off, int length) throws ApiException {
        Map<String, String> map = new Hashtable<>();
        map.put("token", token);
        map.put("off", String.valueOf(off));
        map.put("length", String.valueOf(length));
        JSONObject json = callApi("http://api.example/ws/zhuiche/v100/GetMessageList", map);
        return new Gson().fromJson(json.toString(), WarnMessage.class);
    }

    @Override
    public WarnMessage getUserWarnMessage(String token, int off, int length, int userId) throws ApiException {
        Map<String, String> map = new Hashtable<>();
        map.put("token", token);
        map.put("off", String.valueOf(off));
        map.put("length", String.valueOf(length));
        map.put("userId", String.valueOf(userId));
        JSONObject json = callApi("http://api.example/ws/zhuiche/v100/GetMessageListByUserId", map);
        return new Gson().fromJson(json.toString(), WarnMessage.class);
    }

    @Override
    public Integer setTraceConfig(String token, String beginDate, String endDate, int interval, int deviceId) throws ApiException {
        Map<String, String> map = new Hashtable<>();
        map.put("token", token);
        // Dates are put as given, so a null beginDate or endDate makes the Hashtable throw before
        // the request.
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);
        map.put("interval", String.valueOf(interval));
        map.put("deviceId", String.valueOf(deviceId));
        JSONObject json = callApi("http://api.example/ws/zhuiche/v100/SetDeviceTraceConfig", map);
        return StatusParser.parseStatus(json);
    }

    @Override
    public Integer cancelTraceConfig(String token, int deviceId) throws ApiException {
        Map<String, String> map = new Hashtable<>();
        map.put("token", token);
        map.put("deviceId", String.valueOf(deviceId));
        JSONObject json = callApi("http://api.example/ws/zhuiche/v100/CancelDeviceTraceConfig", map);
        return StatusParser.parseStatus(json);
    }

    @Override
    public TraceConfig getTraceConfig(String token, int deviceId) throws ApiException {
        Map<String, String> map = new Hashtable<>();
        map.put("token", token);
        map.put("deviceId", String.valueOf(deviceId));
        JSONObject json = callApi("http://api.example/ws/zhuiche/v100/GetDeviceTraceConfig", map);
        return new Gson().fromJson(json.toString(), TraceConfig.class);
    }

    @Override
    public CarCheckin getCarCheckin(String token, int deviceId) throws ApiException {
        Map<String, String> map = new Hashtable<>();
        map.put("token", token);
        map.put("deviceId", String.valueOf(deviceId));
        JSONObject json = callApi("http://api.example/ws/zhuiche/v100/GetDeviceCheckInConfig", map);
        return new Gson().fromJson(json.toString(), CarCheckin.class);
    }

    @Override
    public Integer setCarCheckin(String token, int deviceId, String checkInDate, int frequency) throws ApiException {
        Map<String, String> map = new Hashtable<>();
        map.put("token", token);
        map.put("deviceId", String.valueOf(deviceId));
        map.put("checkInDate", checkInDate);
        map.put("frequency", String.valueOf(frequency));
        JSONObject json = callApi("http://api.example/ws/zhuiche/v100/SetDeviceCheckInConfig", map);
        return StatusParser.parseStatus(json);
    }

    /**
     * 修改用户密码
     */
    @Override
    public String updatePassword(String token, String oldPwd, String newPwd) throws ApiException {
        Map<String, String> map = new Hashtable<>();
        map.put("token", token);
        // Both passwords get the same encoding as login, so oldPwd matches the server only if
        // login would accept it.
        map.put("oldPwd", PasswordEncoder.encode(Md5Digest.digest(oldPwd, "UTF-8")));
        map.put("newPwd", PasswordEncoder.encode(Md5Digest.digest(newPwd, "UTF-8")));
        JSONObject json = callApi("http://api.example/ws/zhuiche/v100/UpdateUserPassword", map);
        // Returns the reply's token field rather than a status, so a caller gets a token back from
        // the password change.
        return JsonUtil.optString(json, "token");
    }

    @Override
    public DriveHistory getDriveHistory(String token, int deviceId, String date_s, String date_e) throws ApiException {
        Map<String, String> map = new Hashtable<>();
        map.put("token", token);
        map.put("deviceId", String.valueOf(deviceId));
        // date_s and date_e go out under the names fromDate and toDate.
        map.put("fromDate", date_s);
        map.put("toDate", date_e);
        JSONObject json = callApi("http://api.example/ws/zhuiche/v100/GetDriveHistoryList", map);
        return new Gson().fromJson(json.toString(), DriveHistory.class);
    }

    /**
     * 获取appversion info
     */
    @Override
    public AppVersionInfo getAppVersion(int type) throws ApiException {
        Map<String, String> map = new Hashtable<>();
        // One of four calls that send no token, with login, setMobileInfo and bindPushToken.
        map.put("type", String.valueOf(type));
        JSONObject json = callApi("http://api.example/ws/zhuiche/v100/GetVersion", map);
        return  new Gson().fromJson(json.toString(), AppVersionInfo.class);
    }

    @Override
    public String setMobileInfo() throws ApiException {
        Map<String, String> map = new Hashtable<>();
        map.put("mobileModel", DeviceInfo.getModel());
        map.put("systemVersion", DeviceInfo.getOsVersion());
        map.put("resolution", DeviceInfo.getAppChannel());
        map.put("appVersion", DeviceInfo.getVersionName());
        map.put("mobileId", DeviceInfo.getImei());
        // Every value except osType comes from DeviceInfo, and osType is fixed at 1; a null from
        // DeviceInfo makes the Hashtable throw before the request.
        map.put("osType", String.valueOf(1));
        JSONObject json = callApi("http://api.example/ws/zhuiche/v100/SetMobileInfo", map);
        // Returns the reply's msg text, not a status or a bean.
        return JsonUtil.optString(json, "msg");
    }

    @Override
    public String bindPushToken(String token, String mobileId, int pushService, String pushToken, int deviceId) throws ApiException {
        Map<String, String> map = new Hashtable<>();
        // mobileId comes from the caller here, while login and setMobileInfo read it from
        // DeviceInfo.getImei.
        map.put("mobileId", mobileId);
        map.put("pushService", String.valueOf(pushService));
        map.put("pushToken", pushToken);
        JSONObject json = callApi("http://api.example/ws/zhuiche/v100/BindPushToken", map);
        // Like setMobileInfo, returns the reply's msg text once callApi has accepted its status.
        return JsonUtil.optString(json, "msg");
    }

}
