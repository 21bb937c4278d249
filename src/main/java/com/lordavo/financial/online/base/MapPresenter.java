/*
 * Each request method passes the presenter itself to MapDataModel as the callback, so results
 * return here and become view calls, mostly hideLoading followed by the matching show method.
 * Alarm, device GPS and sub-group results skip hideLoading, and the alarm-empty, device-GPS-fail
 * and sub-group-empty callbacks do nothing. The model is created once in the constructor and lives
 * as long as the presenter.
 */
package com.lordavo.financial.online.base;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.lordavo.financial.online.bean.AlarmMsg;
import com.lordavo.financial.online.bean.DeviceGps;
import com.lordavo.financial.online.bean.GpsInfo;
import com.lordavo.financial.online.bean.TraceGroup;
import com.lordavo.financial.online.bean.Users;

import java.util.List;

/**
 * Connects MapDataModel results to the attached BaseMapView. Every callback checks getView() first,
 * because the view is held weakly and may be gone by the time a result arrives.
 */
public class MapPresenter extends BasePresenter<BaseMapView> implements MapCallbacks.RoutePlanCallback,
        MapCallbacks.GeoCodeCallback, MapCallbacks.AlarmMsgCallback, MapCallbacks.DeviceGpsCallback,
        MapCallbacks.GpsInfoCallback, MapCallbacks.SubGroupCallback, MapCallbacks.UsersCallback,
        MapCallbacks.PoiCallback, MapCallbacks.PoiDetailCallback, MapCallbacks.ReverseGeoCodeCallback,
        MapCallbacks.SuggestionCallback {


    /**
     * One model for all requests of this presenter, so its stored callbacks and append flag are
     * shared among them.
     */
    private MapDataModel model;


    public MapPresenter(){
        model = new MapDataModel();
    }


    /**
     * The result returns through onReverseGeoCodeResult or onReverseGeoCodeEmpty.
     */
    public void requestReverseGeoCode(GeoCoder geoCoder, LatLng ll) {
        model.reverseGeoCode(geoCoder, ll, this);
    }

    /**
     * With appendUsers true a non-empty result reaches the view's appendUsers, with false its
     * showUsers; zero users reach showUsersEmpty either way.
     */
    public void requestUsers(int groupId, boolean appendUsers) {
        model.requestUsers(groupId, appendUsers, this);
    }

    /**
     * parentId is passed as the model's groupId, and sub-groups come back through onSubGroups.
     */
    public void requestSubGroups(int parentId) {
        model.requestSubGroups(parentId, this);
    }

    /**
     * The result returns through onPoiResult or onPoiEmpty.
     */
    public void requestNearbyPoi(PoiSearch poiSearch, LatLng center, String keyword) {
        model.searchNearby(poiSearch, center, keyword, this);
    }

    @Override
    public void onPoiEmpty() {
        if (getView() != null) {
            getView().hideLoading();
            getView().showPoiEmpty();
        }
    }

    @Override
    public void onPoiResult(PoiResult poiResult) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showPoiResult(poiResult);
        }
    }

    @Override
    public void onSuggestionResult(SuggestionResult suggestionResult) {
        if (getView() != null) {
            // The suggestion callbacks call showSuggestionLoading where the others call
            // hideLoading.
            getView().showSuggestionLoading();
            getView().showSuggestions(suggestionResult);
        }
    }

    @Override
    public void onSuggestionEmpty() {
        if (getView() != null) {
            getView().showSuggestionLoading();
            getView().showSuggestionEmpty();
        }
    }

    @Override
    public void onGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showGeoCodeResult(geoCodeResult);
        }
    }

    @Override
    public void onGeoCodeEmpty() {
        if (getView() != null) {
            getView().hideLoading();
            getView().showGeoCodeEmpty();
        }
    }

    @Override
    public void onReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showReverseGeoCodeResult(reverseGeoCodeResult);
        }
    }

    @Override
    public void onReverseGeoCodeEmpty() {
        if (getView() != null) {
            getView().hideLoading();
            getView().showReverseGeoCodeEmpty();
        }
    }

    @Override
    public void onPoiDetailEmpty() {
        if (getView() != null) {
            getView().hideLoading();
            getView().showPoiDetailEmpty();
        }
    }

    @Override
    public void onPoiDetailResult(PoiDetailResult poiDetailResult) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showPoiDetail(poiDetailResult);
        }
    }

    /**
     * Does nothing: the view is not told, and any loading indicator is left as it was.
     */
    @Override
    public void onAlarmMsgsEmpty() {

    }

    @Override
    public void onRouteFailed() {
        if (getView() != null) {
            getView().hideLoading();
            getView().showRouteEmpty();
        }
    }

    @Override
    public void onRouteResult(DrivingRouteResult drivingRouteResult) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showRouteResult(drivingRouteResult);
        }
    }

    @Override
    public void onUsersEmpty() {
        if (getView() != null) {
            getView().hideLoading();
            getView().showUsersEmpty();
        }
    }

    @Override
    public void onUsers(List<Users.UserBean> usersList) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showUsers(usersList);
        }
    }

    @Override
    public void onUsersAppend(List<Users.UserBean> usersList) {
        if (getView() != null) {
            getView().hideLoading();
            // Adds to the list the view already shows rather than replacing it.
            getView().appendUsers(usersList);
        }
    }

    @Override
    public void onGpsInfo(List<GpsInfo.GpsListBean> gpsList) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showGpsList(gpsList);
        }
    }

    @Override
    public void onGpsInfoEmpty() {
        if (getView() != null) {
            getView().hideLoading();
            // An empty or failed track maps to showNoTrackForPeriod, which MapFragment shows as a
            // toast.
            getView().showNoTrackForPeriod();
        }
    }

    @Override
    public void onAlarmMsgs(List<AlarmMsg.MsgListBean> msgList) {
        if (getView() != null) {
            // Unlike most callbacks here, no hideLoading is called before showing.
            getView().showAlarmMsgs(msgList);
        }
    }

    @Override
    public void onDeviceGps(DeviceGps gps) {
        if (getView() != null) {
            getView().showDeviceGps(gps);
        }
    }

    /**
     * Does nothing, so a failed device GPS request leaves the view unchanged.
     */
    @Override
    public void onDeviceGpsFail() {

    }

    /**
     * Does nothing, so the view keeps whatever sub-groups it showed before.
     */
    @Override
    public void onSubGroupsEmpty() {

    }

    @Override
    public void onSubGroups(List<TraceGroup.GroupsBean> groupList) {
        if (getView() != null) {
            // Shown without hideLoading, like the alarm and device GPS results.
            getView().showSubGroups(groupList);
        }
    }


}
