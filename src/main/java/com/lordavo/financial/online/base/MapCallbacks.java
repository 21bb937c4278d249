/*
 * Groups the result interfaces that MapDataModel reports through, one for each kind of search or
 * server request. Each has a method that carries the result and one for no result or failure, and
 * MapPresenter implements all of them to turn results into view calls.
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

public interface MapCallbacks {

    interface PoiCallback {

        void onPoiEmpty();

        void onPoiResult(PoiResult poiResult);
    }

    interface PoiDetailCallback {

        void onPoiDetailResult(PoiDetailResult poiDetailResult);

        void onPoiDetailEmpty();
    }

    interface SuggestionCallback {
        void onSuggestionResult(SuggestionResult result);

        void onSuggestionEmpty();
    }

    interface GeoCodeCallback {
        void onGeoCodeResult(GeoCodeResult result);

        void onGeoCodeEmpty();
    }

    interface ReverseGeoCodeCallback {

        void onReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult);

        void onReverseGeoCodeEmpty();
    }

    /**
     * onRouteFailed covers every error code of a driving route search that is not a success,
     * including an ambiguous address.
     */
    interface RoutePlanCallback {

        void onRouteResult(DrivingRouteResult drivingRouteResult);

        void onRouteFailed();
    }

    /**
     * MapDataModel calls onUsers or onUsersAppend depending on the request's append flag, and
     * onUsersEmpty for zero users or a failed request, whatever the flag.
     */
    interface UsersCallback {

        void onUsers(List<Users.UserBean> usersList);

        void onUsersAppend(List<Users.UserBean> usersList);

        void onUsersEmpty();
    }

    /**
     * onDeviceGpsFail is reached only from a failed request; a successful response goes to
     * onDeviceGps with no emptiness check.
     */
    interface DeviceGpsCallback {

        void onDeviceGps(DeviceGps gps);

        void onDeviceGpsFail();
    }

    /**
     * onGpsInfoEmpty covers both an empty point list and a failed request.
     */
    interface GpsInfoCallback {

        void onGpsInfo(List<GpsInfo.GpsListBean> gpsList);

        void onGpsInfoEmpty();
    }

    interface AlarmMsgCallback {

        void onAlarmMsgs(List<AlarmMsg.MsgListBean> msgList);

        void onAlarmMsgsEmpty();
    }

    interface SubGroupCallback {

        void onSubGroups(List<TraceGroup.GroupsBean> groupList);

        void onSubGroupsEmpty();
    }
}
