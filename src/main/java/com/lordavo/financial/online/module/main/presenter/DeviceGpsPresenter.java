/*
 * Loads a vehicle's current GPS position for a DeviceGpsView. loadDeviceGps hands the id to a
 * model that reports back through onDeviceGpsLoaded or onError, and each of these forwards to the
 * view only while it is attached.
 */
package com.lordavo.financial.online.module.main.presenter;

import com.lordavo.financial.online.base.BasePresenter;
import com.lordavo.financial.online.bean.DeviceGps;
import com.lordavo.financial.online.module.main.view.DeviceGpsView;
import com.lordavo.financial.online.module.main.vehicle.DeviceGpsContract;

/**
 * 车辆当前位置
 */
public class DeviceGpsPresenter extends BasePresenter<DeviceGpsView>
        implements DeviceGpsContract.DeviceGpsCallback {

    /**
     * Fully qualified because the model class has the same simple name as this presenter; it is
     * built with this presenter as its callback.
     */
    private com.lordavo.financial.online.module.main.vehicle.DeviceGpsPresenter model;

    public DeviceGpsPresenter() {
        model = new com.lordavo.financial.online.module.main.vehicle.DeviceGpsPresenter(this);
    }

    public void loadDeviceGps(int userCarId) {
        model.queryDeviceGps(userCarId);
    }

    @Override
    public void onDeviceGpsLoaded(DeviceGps.DeviceGpsBean deviceGps) {
        if (isViewAttached() && getView() != null) {
            getView().showDeviceGps(deviceGps);
        }
    }

    @Override
    public void onError(String msg) {
        if (isViewAttached() && getView() != null) {
            getView().showMessage(msg);
        }
    }
}
