/*
 * Declares a GPS track query for one device and time range. Its callback receives the points, the
 * trip statistics as formatted strings, or an error.
 */
package com.lordavo.financial.online.module.main.vehicle;

import com.lordavo.financial.online.bean.GpsInfo;

import java.util.List;

public interface GpsContract {
    void queryGps(int deviceId, String startTime, String endTime);

    interface GpsCallback {
        void onGpsLoaded(List<GpsInfo.GpsListBean> beanList);

        void onTripStats(String drivingTime, String drivingDistance, String avgspeed);

        void onError(String error);
    }
}
