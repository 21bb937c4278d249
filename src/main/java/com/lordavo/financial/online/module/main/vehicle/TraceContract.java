/*
 * Declares the device tracking operations: reverse geocoding, trace configuration, geofence radius
 * and status, and check-in. Each operation takes the callback that will receive its result. Every
 * operation has its own callback interface with separate success and failure methods, except
 * check-in, whose single interface serves both reading and setting.
 */
package com.lordavo.financial.online.module.main.vehicle;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lordavo.financial.online.bean.CarCheckin;
import com.lordavo.financial.online.bean.FenceStatus;
import com.lordavo.financial.online.bean.TraceConfig;

public interface TraceContract {

    void reverseGeocode(GeoCoder geoCoder, LatLng point, GeocodeCallback callback);

    void getTraceConfig(int deviceId, TraceConfigCallback callback);

    void setFenceRadius(int deviceId, int defenseStatus, int radius, FenceRadiusCallback callback);

    void getFenceStatus(int deviceId, FenceStatusCallback callback);

    void setCarTrace(String beginDate, String endDate, int interval, int deviceId, SetCarTraceCallback callback);

    void cancelTraceConfig(int deviceId, CancelTraceCallback callback);

    void getCheckIn(int deviceId, CheckInCallback callback);

    void setCheckIn(int deviceId, String checkInTime, int frequency, CheckInCallback callback);

    /**
     * The whole reverse geocoding result is passed on, leaving the caller to read the address
     * fields.
     */
    interface GeocodeCallback {
        void onAddressResolved(ReverseGeoCodeResult result);

        void onAddressResolveFail();
    }

    interface TraceConfigCallback {
        void onTraceConfigLoaded(TraceConfig config);

        void onTraceConfigFail();
    }

    interface FenceRadiusCallback {
        void onSetFenceRadiusFail();

        void onSetFenceRadiusSuccess();
    }

    interface FenceStatusCallback {
        void onFenceStatusLoaded(FenceStatus fenceStatus);

        void onFenceStatusFail();
    }

    interface SetCarTraceCallback {
        void onSetCarTraceSuccess();

        void onSetCarTraceFail();
    }

    interface CancelTraceCallback {
        void onCancelSuccess();

        void onCancelFail();
    }

    /**
     * Shared by getCheckIn and setCheckIn. A read ends in onCheckInLoaded or onGetCheckInFail, and
     * a write ends in onSetCheckInSuccess or onSetCheckInFail.
     */
    interface CheckInCallback {
        void onCheckInLoaded(CarCheckin checkin);

        void onSetCheckInSuccess();

        void onSetCheckInFail();

        void onGetCheckInFail();
    }
}
