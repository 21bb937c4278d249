/*
 * Screen contract for showing a vehicle's current position, which DeviceGpsPresenter delivers
 * through showDeviceGps.
 */
package com.lordavo.financial.online.module.main.view;

import com.lordavo.financial.online.base.BaseView;
import com.lordavo.financial.online.bean.DeviceGps;

/**
 * 车辆当前位置
 */
public interface DeviceGpsView extends BaseView {

    void showDeviceGps(DeviceGps.DeviceGpsBean deviceGps);
}
