/*
 * Declares the callback that receives one device's GPS record, or an error text when loading
 * fails.
 */
package com.lordavo.financial.online.module.main.vehicle;

import com.lordavo.financial.online.bean.DeviceGps;

public interface DeviceGpsContract {
    interface DeviceGpsCallback {
        void onDeviceGpsLoaded(DeviceGps.DeviceGpsBean gpsBean);

        void onError(String error);
    }
}
