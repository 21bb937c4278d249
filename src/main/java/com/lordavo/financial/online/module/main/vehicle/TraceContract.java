package com.lordavo.financial.online.module.main.vehicle;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lordavo.financial.online.bean.CarCheckin;
import com.lordavo.financial.online.bean.FenceStatus;
import com.lordavo.financial.online.bean.TraceConfig;

/**
 * Contract for tracking settings, fences, check-in and reverse geocoding of a vehicle position;
 * every call reports through its own callback type.
 */
public interface TraceContract {

    void reverseGeocode(GeoCoder geoCoder, LatLng point, GeocodeCallback callback);

    void getTraceConfig(int uid, TraceConfigCallback callback);

    void setFenceRadius(int deviceId, int operate, int radius, FenceRadiusCallback callback);

    void getFenceStatus(int uid, FenceStatusCallback callback);

    void setCarTrace(String sn, String status, int price, int frq, SetCarTraceCallback callback);

    void cancelTraceConfig(int uid, CancelTraceCallback callback);

    void getCheckIn(int uid, CheckInCallback callback);

    void setCheckIn(int uid, String checkInTime, int pushTime, CheckInCallback callback);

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
     * Shared by getCheckIn and setCheckIn, so one instance must handle both load and save
     * outcomes.
     */
    interface CheckInCallback {
        void onCheckInLoaded(CarCheckin checkin);

        void onSetCheckInSuccess();

        void onSetCheckInFail();

        void onGetCheckInFail();
    }
}
