/*
 * Runs Baidu map searches and server requests and hands each outcome to a callback for that kind
 * of result. The object registers itself as the listener on the GeoCoder or PoiSearch it is given,
 * and as the Callback for apiManager requests, so every result comes back through one of its on...
 * methods. Each request method stores its callback in a field first and only then starts the
 * request; the matching result method later reads that field. onSuccess and onError branch on the
 * http_tag entry of the map they receive, matching the tags the request methods put in.
 */
package com.lordavo.financial.online.base;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.lordavo.financial.online.api.ApiException;
import com.lordavo.financial.online.api.Callback;
import com.lordavo.financial.online.bean.AlarmMsg;
import com.lordavo.financial.online.bean.DeviceGps;
import com.lordavo.financial.online.bean.GpsInfo;
import com.lordavo.financial.online.bean.TraceGroup;
import com.lordavo.financial.online.bean.Users;
import com.lordavo.financial.online.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理借口数据，操作model
 */
public class MapDataModel extends ServiceHolder implements OnGetGeoCoderResultListener,
        OnGetPoiSearchResultListener, OnGetRoutePlanResultListener, OnGetSuggestionResultListener,
        Callback, MapCallbacks {



    private static final String TAG = MapDataModel.class.getSimpleName();

    /**
     * One field per kind of result, each holding only the latest caller, so a second request of
     * the same kind made before the first answers sends both results to the newer callback.
     */
    private PoiCallback poiCallback;
    private PoiDetailCallback poiDetailCallback;
    private SuggestionCallback suggestionCallback;
    private GeoCodeCallback geoCodeCallback;
    private ReverseGeoCodeCallback reverseGeoCodeCallback;
    private RoutePlanCallback routeCallback;
    /**
     * Stored per request and read in onSuccess.
     */
    private Boolean appendUsers;
    private UsersCallback usersCallback;
    private AlarmMsgCallback alarmCallback;
    private DeviceGpsCallback deviceGpsCallback;
    private SubGroupCallback subGroupCallback;
    private GpsInfoCallback gpsInfoCallback;


    /**
     * Sets this object as the GeoCoder's result listener on every call, so the answer arrives in
     * onGetReverseGeoCodeResult; the GeoCoder must not be null, since methods are called on it
     * directly.
     */
    public void reverseGeoCode(GeoCoder geoCoder, LatLng ll, MapCallbacks.ReverseGeoCodeCallback reverseGeoCodeCallback) {
        this.reverseGeoCodeCallback = reverseGeoCodeCallback;
        geoCoder.setOnGetGeoCodeResultListener(this);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(ll)
        );
    }

    /**
     * The appendUsers flag is kept until the response, where it picks the callback:
     * requestUsers(7, true, cb) with three users returned ends in cb.onUsersAppend with those
     * three, with false it ends in cb.onUsers.
     */
    public void requestUsers(int groupId, boolean appendUsers, MapCallbacks.UsersCallback usersCallback) {
        this.usersCallback = usersCallback;
        this.appendUsers = appendUsers;
        Logger.i(TAG, "getUsers....groupId=" + groupId);
        // 根据车队id请求车队车辆列表
        Map<String, Object> map = new HashMap<>();
        // This tag must match the string onSuccess and onError compare against; if the two differ,
        // the response falls into no branch and no callback runs.
        map.put("http_tag", "get_users");
        apiManager.getUsers(groupId, map, this);
    }

    /**
     * The reply is cast to TraceGroup in onSuccess, and its group list goes to subGroupCallback.
     */
    public void requestSubGroups(int groupId, MapCallbacks.SubGroupCallback subGroupCallback) {
        this.subGroupCallback = subGroupCallback;
        Logger.i(TAG, "getSubGroupList....groupId=" + groupId);
        // 根据车队id请求子车队列表
        Map<String, Object> map = new HashMap<>();
        // Tag read back by the get_sub_group branches of onSuccess and onError.
        map.put("http_tag", "get_sub_group");
        apiManager.getTraceGroup(groupId, map, this);
    }

    public void searchNearby(PoiSearch poiSearch, LatLng center, String keyword, MapCallbacks.PoiCallback poiCallback) {
        this.poiCallback = poiCallback;
        // 以center为中心检索周边兴趣点，结果回到onGetPoiResult
        poiSearch.setOnGetPoiSearchResultListener(this);
        // Searches for keyword within a radius of 5000 around center; the answer returns through
        // onGetPoiResult because this object was just set as the listener.
        poiSearch.searchNearby(new PoiNearbySearchOption()
                .keyword(keyword)
                .location(center)
                .radius(5000)
        );
    }


    /**
     * A null result or any error code ends in onPoiEmpty; on success every POI's name, followed
     * directly by its address, is logged and the whole result is passed on.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // NOT_FOUND and any other error are reported as empty.
        if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            poiCallback.onPoiEmpty();
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                Logger.d(TAG, "onGetPoiResult...name = " + poiResult.getAllPoi().get(i).name + poiResult.getAllPoi().get(i).address);
            }
            poiCallback.onPoiResult(poiResult);
        }

    }

    /**
     * Any error code maps to onPoiDetailEmpty; only NO_ERROR passes the result on.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            poiDetailCallback.onPoiDetailEmpty();
        } else { // 正常返回结果的时候，此处可以获得很多相关信息
            poiDetailCallback.onPoiDetailResult(poiDetailResult);
        }
    }

    /**
     * Indoor POI results are not used.
     */
    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    /**
     * Only a null result or a null suggestion list counts as empty; a non-null list with no
     * entries is still forwarded to onSuggestionResult.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            suggestionCallback.onSuggestionEmpty();
            return;
        }
        suggestionCallback.onSuggestionResult(suggestionResult);
    }

    /**
     * A null result or any error code ends in onGeoCodeEmpty; otherwise the result is forwarded
     * unchanged.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Logger.d(TAG, "onGetGeoCodeResult...no result ");
            geoCodeCallback.onGeoCodeEmpty();
            return;
        }
        geoCodeCallback.onGeoCodeResult(geoCodeResult);
    }

    /**
     * Same rule as forward geocoding: null or any error means empty; on success the address is
     * logged before the result is passed on.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Logger.d(TAG, "onGetReverseGeoCodeResult...no result ");
            reverseGeoCodeCallback.onReverseGeoCodeEmpty();
            return;
        }
        Logger.d(TAG, "onGetReverseGeoCodeResult...address = " + reverseGeoCodeResult.getAddress());
        reverseGeoCodeCallback.onReverseGeoCodeResult(reverseGeoCodeResult);
    }

    /**
     * Only driving routes are handled; walking, transit, mass transit, indoor and biking results
     * are not used.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    /**
     * Any error code other than NO_ERROR, an ambiguous address included, ends in onRouteFailed;
     * NO_ERROR ends in onRouteResult.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            routeCallback.onRouteFailed();
        } else if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            routeCallback.onRouteFailed();
        } else if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            routeCallback.onRouteResult(drivingRouteResult);
        }

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * The tag picks both the cast and the callback; a tag matching none of the branches is ignored
     * and no callback runs.
     */
    @Override
    public void onSuccess(Map map, Object obj) {
        // Each branch casts obj to the type that goes with its tag.
        if (map.get("http_tag").equals("get_users")) {
            List<Users.UserBean> usersList = ((Users) obj).getUserList();
            Logger.i(TAG, "onSuccess....result.size=" + usersList.size());
            // Zero users ends in onUsersEmpty whatever the append flag; only a non-empty list
            // reads the flag.
            if (usersList.size()== 0) {
                usersCallback.onUsersEmpty();
            } else {
                if (appendUsers) {
                    usersCallback.onUsersAppend(usersList);
                } else {
                    usersCallback.onUsers(usersList);
                }
            }
        }else if (map.get("http_tag").equals("get_device_gps")){
            // Device GPS is forwarded as it came, with no emptiness check.
            DeviceGps gps = (DeviceGps) obj;
            deviceGpsCallback.onDeviceGps(gps);
        }else if (map.get("http_tag").equals("get_gps_info")){
            GpsInfo gpsinfo = (GpsInfo) obj;
            // A track with at least one point goes to onGpsInfo; zero points ends in
            // onGpsInfoEmpty.
            if (gpsinfo.getGpsList().size() > 0) {
                gpsInfoCallback.onGpsInfo(gpsinfo.getGpsList());
            } else {
                gpsInfoCallback.onGpsInfoEmpty();
            }
        } else if (map.get("http_tag").equals("get_alarm_msg")) {
            List<AlarmMsg.MsgListBean> msgList = ((AlarmMsg) obj).getMsgList();
            // Alarm messages follow the same rule: one or more go to onAlarmMsgs, none to
            // onAlarmMsgsEmpty.
            if (msgList.size() > 0) {
                alarmCallback.onAlarmMsgs(msgList);
            } else {
                alarmCallback.onAlarmMsgsEmpty();
            }
        }else if (map.get("http_tag").equals("get_sub_group")){
            TraceGroup groups = (TraceGroup) obj;
            // Sub-groups are forwarded only when there is at least one; otherwise onSubGroupsEmpty
            // runs.
            if (groups.getGroups().size() > 0) {
                subGroupCallback.onSubGroups(groups.getGroups());
            } else {
                subGroupCallback.onSubGroupsEmpty();
            }
        }
    }

    @Override
    public void onError(Map map, ApiException error) {
        // Logs only a fixed text; the error itself is not logged or passed on.
        Logger.i(TAG, "onFail....result.size=" );
        // Every failure is mapped to its empty or fail callback.
        if (map.get("http_tag").equals("get_users")) {
            // A failed users request looks to the caller the same as zero users; only device GPS
            // has a separate fail callback.
            usersCallback.onUsersEmpty();
        }else if(map.get("http_tag").equals("get_device_gps")){
            deviceGpsCallback.onDeviceGpsFail();
        }else if(map.get("http_tag").equals("get_gps_info")){
            gpsInfoCallback.onGpsInfoEmpty();
        }else if(map.get("http_tag").equals("get_alarm_msg")){
            alarmCallback.onAlarmMsgsEmpty();
        }else if(map.get("http_tag").equals("get_sub_group")){
            subGroupCallback.onSubGroupsEmpty();
        }
    }


}
