/*
 * Loads a device's GPS points for a time range, hands them to the callback, then derives trip
 * statistics from the same list. The request is tagged "get_gps", and onSuccess reacts only to
 * that tag. The raw list is always delivered before the computed time, distance and average speed.
 */
package com.lordavo.financial.online.module.main.vehicle;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lordavo.financial.online.api.ApiException;
import com.lordavo.financial.online.api.Callback;
import com.lordavo.financial.online.base.ServiceHolder;
import com.lordavo.financial.online.bean.GpsInfo;
import com.lordavo.financial.online.util.FloatFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GpsPresenter extends ServiceHolder implements Callback, GpsContract {
    private GpsCallback callback;

    public GpsPresenter(GpsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void queryGps(int deviceId, String startTime, String endTime) {
        Map<String, String> params = new HashMap<>();
        params.put("http_tag", "get_gps");
        apiManager.getGpsInfo(startTime, endTime, deviceId, params, this);
    }

    @Override
    public void onSuccess(Map params, Object response) {
        switch ((String) params.get("http_tag")) {
            case "get_gps":
                GpsInfo info = (GpsInfo) response;
                callback.onGpsLoaded(info.getGpsList());
                computeTripStats(info.getGpsList());
        }
    }

    @Override
    public void onError(Map params, ApiException exception) {
        String error = TextUtils.isEmpty(exception.getDetail()) ? exception.getMessage() : exception.getDetail();
        callback.onError(error);
    }

    // Distance in km over consecutive points, average speed over all points, time = distance / average speed.
    private void computeTripStats(List<GpsInfo.GpsListBean> list) {
        // An empty list produces no onTripStats call at all.
        if (list.size() > 0) {
            float sumSpeed = 0;
            float sumDistance = 0;
            float drivingTime = 0;
            for (int i = 0; i < list.size(); i++) {
                sumSpeed += list.get(i).getSpeed();
                // Each point except the last adds the distance in metres to its successor, so n
                // points give n-1 segments.
                if (list.size() > 1 && i + 1 < list.size()) {
                    sumDistance += DistanceUtil.getDistance(new LatLng(list.get(i).getLat(), list.get(i).getLon()),
                            new LatLng(list.get(i + 1).getLat(), list.get(i + 1).getLon()));

                }
            }
            float distanceKm = sumDistance / 1000;
            float avgSpeed = sumSpeed / list.size();
            // A zero average speed leaves drivingTime at 0 instead of dividing by zero. Example:
            // speeds 40, 60 and 50 with segments of 10000 m and 20000 m give distanceKm 30,
            // avgSpeed 50 and drivingTime 0.6.
            if (avgSpeed != 0) {
                drivingTime = distanceKm / avgSpeed;
            }
            // Arguments follow onTripStats order, time, distance, then average speed, each
            // formatted by FloatFormatter.format2.
            callback.onTripStats(FloatFormatter.format2(drivingTime), FloatFormatter.format2(distanceKm), FloatFormatter.format2(avgSpeed));
        }
    }
}
