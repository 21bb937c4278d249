/*
 * Loads the current GPS record for one device and hands it to the callback given at construction.
 * The request carries no tag map, so onSuccess and onError treat every reply the same way, without
 * dispatching.
 */
package com.lordavo.financial.online.module.main.vehicle;

import android.text.TextUtils;

import com.lordavo.financial.online.api.ApiException;
import com.lordavo.financial.online.api.Callback;
import com.lordavo.financial.online.base.ServiceHolder;
import com.lordavo.financial.online.bean.DeviceGps;

import java.util.Map;

public class DeviceGpsPresenter extends ServiceHolder implements Callback, DeviceGpsContract {
    private DeviceGpsCallback callback;

    public DeviceGpsPresenter(DeviceGpsCallback callback) {
        this.callback = callback;
    }

    public void queryDeviceGps(int deviceId) {
        apiManager.getDeviceGps(deviceId, null, this);
    }

    @Override
    public void onSuccess(Map params, Object response) {
        DeviceGps gps = (DeviceGps) response;
        callback.onDeviceGpsLoaded(gps.getDeviceGps());
    }

    @Override
    public void onError(Map params, ApiException exception) {
        // Uses the server's detail text and falls back to the exception message when the detail is
        // null or empty.
        String error = TextUtils.isEmpty(exception.getDetail()) ? exception.getMessage() : exception.getDetail();
        callback.onError(error);
    }
}
