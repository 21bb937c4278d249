/*
 * Serves the vehicle map screen: each public method forwards one device request to a shared
 * TraceContract model and passes this presenter as the callback for that call. The presenter
 * implements seven callback interfaces: reverse geocoding, trace configuration, fence radius,
 * fence status, timed trace, trace cancel and check-in. Each success goes to its own view method,
 * while every failure ends in the single showError with no message. Every callback skips the view
 * when none is present.
 */
package com.lordavo.financial.online.module.main.presenter;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lordavo.financial.online.base.BasePresenter;
import com.lordavo.financial.online.bean.CarCheckin;
import com.lordavo.financial.online.bean.FenceStatus;
import com.lordavo.financial.online.bean.TraceConfig;
import com.lordavo.financial.online.module.main.view.VehicleMapView;
import com.lordavo.financial.online.module.main.vehicle.DeviceTracePresenter;
import com.lordavo.financial.online.module.main.vehicle.TraceContract;

/**
 * 车辆地图
 */
public class VehicleMapPresenter extends BasePresenter<VehicleMapView>
        implements TraceContract.CancelTraceCallback, TraceContract.CheckInCallback,
        TraceContract.FenceStatusCallback, TraceContract.TraceConfigCallback,
        TraceContract.GeocodeCallback, TraceContract.SetCarTraceCallback,
        TraceContract.FenceRadiusCallback {

    /**
     * Created with no callback; the callback goes with each call instead of being fixed at
     * construction as in the other presenters.
     */
    private TraceContract model = new DeviceTracePresenter();

    /**
     * The result comes back in onAddressResolved or onAddressResolveFail.
     */
    public void reverseGeocode(GeoCoder mGeoCoder, LatLng latLng) {
        model.reverseGeocode(mGeoCoder, latLng, this);
    }

    /**
     * The configuration arrives in onTraceConfigLoaded, a failure in onTraceConfigFail.
     */
    public void loadTraceConfig(int deviceId) {
        model.getTraceConfig(deviceId, this);
    }

    /**
     * The parameters are reordered for the model, which takes deviceId first and then
     * defenseStatus and radius; the outcome arrives in onSetFenceRadiusSuccess or
     * onSetFenceRadiusFail.
     */
    public void setFence(int defenseStatus, int radius, int deviceId) {
        model.setFenceRadius(deviceId, defenseStatus, radius, this);
    }

    /**
     * The status arrives in onFenceStatusLoaded, a failure in onFenceStatusFail.
     */
    public void loadFenceStatus(int deviceId) {
        // 电子围栏
        model.getFenceStatus(deviceId, this);
    }

    /**
     * The arguments pass through in the same order; the outcome arrives in onSetCarTraceSuccess or
     * onSetCarTraceFail.
     */
    public void setTrace(String beginDate, String endDate, int interval, int deviceId) {
        // 行程
        model.setCarTrace(beginDate, endDate, interval, deviceId, this);
    }

    /**
     * The outcome arrives in onCancelSuccess or onCancelFail.
     */
    public void cancelTrace(int deviceId) {
        model.cancelTraceConfig(deviceId, this);
    }

    /**
     * Only stores the check-in settings; the outcome arrives in onSetCheckInSuccess or
     * onSetCheckInFail. Reading them back is the separate call loadCheckIn.
     */
    public void setCheckIn(int deviceId, String checkInTime, int frequency) {
        model.setCheckIn(deviceId, checkInTime, frequency, this);
    }

    /**
     * The result arrives in onCheckInLoaded or onGetCheckInFail.
     */
    public void loadCheckIn(int deviceId) {
        model.getCheckIn(deviceId, this);
    }


    @Override
    public void onAddressResolved(ReverseGeoCodeResult result) {
        if (getView() != null) {
            getView().showReverseGeocode(result);
        }
    }

    /**
     * The failure carries no detail, so the view can only show its generic error.
     */
    @Override
    public void onAddressResolveFail() {
        if (getView() != null) {
            getView().showError();
        }
    }

    @Override
    public void onTraceConfigLoaded(TraceConfig config) {
        if (getView() != null) {
            getView().showTraceConfig(config);
        }
    }

    @Override
    public void onTraceConfigFail() {
        if (getView() != null) {
            getView().showError();
        }
    }

    @Override
    public void onSetFenceRadiusSuccess() {
        if (getView() != null) {
            getView().showFenceSet();
        }
    }

    @Override
    public void onSetFenceRadiusFail() {
        if (getView() != null) {
            getView().showError();
        }
    }

    @Override
    public void onSetCarTraceSuccess() {
        if (getView() != null) {
            getView().showTraceSet();
        }
    }

    @Override
    public void onSetCarTraceFail() {
        if (getView() != null) {
            getView().showError();
        }
    }

    @Override
    public void onCancelSuccess() {
        if (getView() != null) {
            getView().showTraceCancelled();
        }
    }

    @Override
    public void onCancelFail() {
        if (getView() != null) {
            getView().showError();
        }
    }

    @Override
    public void onSetCheckInSuccess() {
        if (getView() != null) {
            getView().showCheckInSet();
        }
    }

    @Override
    public void onCheckInLoaded(CarCheckin checkin) {
        if (getView() != null) {
            getView().showCarCheckin(checkin);
        }
    }

    @Override
    public void onSetCheckInFail() {
        if (getView() != null) {
            getView().showError();
        }
    }

    @Override
    public void onGetCheckInFail() {
        if (getView() != null) {
            getView().showError();
        }
    }

    @Override
    public void onFenceStatusLoaded(FenceStatus status) {
        if (getView() != null) {
            getView().showFenceStatus(status);
        }
    }

    @Override
    public void onFenceStatusFail() {
        if (getView() != null) {
            getView().showError();
        }
    }
}
