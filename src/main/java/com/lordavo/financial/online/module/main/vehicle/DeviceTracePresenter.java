/*
 * Sends a device's tracking, geofence and check-in requests to the server and reverse-geocodes map
 * points, passing each outcome to a per-operation callback. Each request method first saves its
 * callback in a field, then tags the request map with one of seven http_tag strings and passes
 * itself as the network callback. onSuccess and onError read that tag back to pick the callback,
 * so tags and fields must stay paired. Reverse geocoding instead goes through the supplied
 * GeoCoder, which gets this presenter as its listener and answers through
 * onGetReverseGeoCodeResult.
 */
package com.lordavo.financial.online.module.main.vehicle;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lordavo.financial.online.api.ApiException;
import com.lordavo.financial.online.api.Callback;
import com.lordavo.financial.online.base.ServiceHolder;
import com.lordavo.financial.online.bean.CarCheckin;
import com.lordavo.financial.online.bean.FenceStatus;
import com.lordavo.financial.online.bean.TraceConfig;

import java.util.HashMap;
import java.util.Map;

public class DeviceTracePresenter extends ServiceHolder implements OnGetGeoCoderResultListener, Callback, TraceContract {
    /**
     * Each of the seven tags must differ from the others, since onSuccess and onError take the
     * first branch whose string equals the echoed tag.
     */
    private final String traceConfigTag = "device_trace_config";
    private final String setCarTraceTag = "device_set_car_trace";
    private final String cancelTraceConfigTag = "device_cancel_trace_config";
    private final String setFenceRadiusTag = "set_device_fence_radius";
    private final String getFenceRadiusTag = "get_device_fence_radius";
    private final String setCheckInTag = "set_check_in";
    private final String getCheckInTag = "get_check_in";
    /**
     * One field per operation, overwritten on every call, so two calls of the same operation
     * before a reply both answer to the later callback.
     */
    private GeocodeCallback geocodeCallback;
    private TraceConfigCallback traceConfigCallback;
    private FenceRadiusCallback fenceRadiusCallback;
    private FenceStatusCallback fenceStatusCallback;
    private SetCarTraceCallback setCarTraceCallback;
    private CancelTraceCallback cancelTraceCallback;
    private CheckInCallback checkInCallback;

    @Override
    public void reverseGeocode(GeoCoder geoCoder, LatLng point, GeocodeCallback callback) {
        geocodeCallback = callback;
        // Registers this presenter as listener before starting the search, so the result reaches
        // onGetReverseGeoCodeResult and from there the callback saved just above.
        geoCoder.setOnGetGeoCodeResultListener(this);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
    }

    @Override
    public void getTraceConfig(int deviceId, TraceConfigCallback callback) {
        traceConfigCallback = callback;
        Map<String, String> tag = new HashMap<>();
        tag.put("http_tag", traceConfigTag);
        apiManager.getTraceConfig(deviceId, tag, this);
    }

    @Override
    public void setFenceRadius(int deviceId, int defenseStatus, int radius, FenceRadiusCallback callback) {
        fenceRadiusCallback = callback;
        Map<String, String> tag = new HashMap<>();
        tag.put("http_tag", setFenceRadiusTag);
        // The server call takes defenseStatus and radius before deviceId, unlike the order of this
        // method's parameters.
        apiManager.setFenceStatus(defenseStatus, radius, deviceId, tag, this);
    }

    @Override
    public void getFenceStatus(int deviceId, FenceStatusCallback callback) {
        fenceStatusCallback = callback;
        Map<String, String> tag = new HashMap<>();
        tag.put("http_tag", getFenceRadiusTag);
        apiManager.getFenceStatus(deviceId, tag, this);
    }

    @Override
    public void setCarTrace(String beginDate, String endDate, int interval, int deviceId, SetCarTraceCallback callback) {
        setCarTraceCallback = callback;
        Map<String, String> tag = new HashMap<>();
        tag.put("http_tag", setCarTraceTag);
        apiManager.setTraceConfig(beginDate, endDate, interval, deviceId, tag, this);
    }

    @Override
    public void cancelTraceConfig(int deviceId, CancelTraceCallback callback) {
        cancelTraceCallback = callback;
        Map<String, String> tag = new HashMap<>();
        tag.put("http_tag", cancelTraceConfigTag);
        apiManager.cancelTraceConfig(deviceId, tag, this);
    }

    @Override
    public void setCheckIn(int deviceId, String checkInTime, int frequency, CheckInCallback callback) {
        // getCheckIn and setCheckIn share one checkInCallback field, so whichever ran last
        // receives the replies to both.
        checkInCallback = callback;
        Map<String, String> tag = new HashMap<>();
        tag.put("http_tag", setCheckInTag);
        apiManager.setCarCheckin(deviceId, checkInTime, frequency, tag, this);
    }

    @Override
    public void getCheckIn(int deviceId, CheckInCallback callback) {
        checkInCallback = callback;
        Map<String, String> tag = new HashMap<>();
        tag.put("http_tag", getCheckInTag);
        apiManager.getCarCheckin(deviceId, tag, this);
    }

    /**
     * No forward geocoding is started here, so this listener method has nothing to do.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Only NO_ERROR counts as resolved. Every other error code goes to onAddressResolveFail,
        // and the result is not passed on.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            geocodeCallback.onAddressResolved(result);
        } else {
            geocodeCallback.onAddressResolveFail();
        }
    }

    @Override
    public void onSuccess(Map params, Object response) {
        // Only the trace config, check-in and fence status replies carry a body, cast here to
        // their bean types. The set and cancel calls report bare success, and a tag matching no
        // branch is dropped.
        if (params.get("http_tag").equals(traceConfigTag)) {
            traceConfigCallback.onTraceConfigLoaded((TraceConfig) response);
        } else if (params.get("http_tag").equals(cancelTraceConfigTag)) {
            cancelTraceCallback.onCancelSuccess();
        } else if (params.get("http_tag").equals(setCarTraceTag)) {
            setCarTraceCallback.onSetCarTraceSuccess();
        } else if (params.get("http_tag").equals(setFenceRadiusTag)) {
            fenceRadiusCallback.onSetFenceRadiusSuccess();
        } else if (params.get("http_tag").equals(getCheckInTag)) {
            checkInCallback.onCheckInLoaded((CarCheckin) response);
        } else if (params.get("http_tag").equals(setCheckInTag)) {
            checkInCallback.onSetCheckInSuccess();
        } else if (params.get("http_tag").equals(getFenceRadiusTag)) {
            fenceStatusCallback.onFenceStatusLoaded((FenceStatus) response);
        }
    }

    @Override
    public void onError(Map params, ApiException exception) {
        // Failures reach the callbacks without any detail: each operation just gets its fail
        // method, and the ApiException is not read.
        if (params.get("http_tag").equals(traceConfigTag)) {
            traceConfigCallback.onTraceConfigFail();
        } else if (params.get("http_tag").equals(cancelTraceConfigTag)) {
            cancelTraceCallback.onCancelFail();
        } else if (params.get("http_tag").equals(setCarTraceTag)) {
            setCarTraceCallback.onSetCarTraceFail();
        } else if (params.get("http_tag").equals(setFenceRadiusTag)) {
            fenceRadiusCallback.onSetFenceRadiusFail();
        } else if (params.get("http_tag").equals(getCheckInTag)) {
            checkInCallback.onGetCheckInFail();
        } else if (params.get("http_tag").equals(setCheckInTag)) {
            checkInCallback.onSetCheckInFail();
        } else if (params.get("http_tag").equals(getFenceRadiusTag)) {
            fenceStatusCallback.onFenceStatusFail();
        }
    }
}
