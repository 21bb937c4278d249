/*
 * Display contract for map screens, built on the message and loading methods of BaseView. Many
 * searches and server requests have a pair here: one method that shows a result and one that shows
 * that nothing came back. MapPresenter calls these once a result arrives, and MapFragment supplies
 * empty defaults.
 */
package com.lordavo.financial.online.base;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.lordavo.financial.online.bean.AlarmMsg;
import com.lordavo.financial.online.bean.DeviceGps;
import com.lordavo.financial.online.bean.GpsInfo;
import com.lordavo.financial.online.bean.TraceGroup;
import com.lordavo.financial.online.bean.Users;

import java.util.List;

public interface BaseMapView extends BaseView {


    void showPoiEmpty();

    void showPoiResult(PoiResult poiResult);

    void showSuggestionEmpty();

    void showSuggestions(SuggestionResult suggestionResult);

    void showGeoCodeEmpty();

    void showGeoCodeResult(GeoCodeResult geoCodeResult);

    void showReverseGeoCodeEmpty();
    
    void showReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult);

    void showPoiDetailEmpty();

    void showPoiDetail(PoiDetailResult poiDetailResult);

    void showRouteEmpty();

    void showRouteResult(DrivingRouteResult drivingRouteResult);

    /**
     * MapPresenter calls this just before showing suggestions or their absence, where the other
     * results get hideLoading.
     */
    void showSuggestionLoading();

    void showUsersEmpty();

    void showUsers(List<Users.UserBean> users);

    /**
     * Adds users to those already shown instead of replacing them; MapPresenter calls it when the
     * users request was made with appendUsers true.
     */
    void appendUsers(List<Users.UserBean> users);

    void showGpsList(List<GpsInfo.GpsListBean> gpsList);

    /**
     * Acts as the empty case for GPS track lists: MapPresenter calls it when a track request
     * returns no points or fails.
     */
    void showNoTrackForPeriod();

    void showDeviceGps(DeviceGps gps);

    void showAlarmMsgs(List<AlarmMsg.MsgListBean> msgList);

    void showSubGroups(List<TraceGroup.GroupsBean> groupList);

}
