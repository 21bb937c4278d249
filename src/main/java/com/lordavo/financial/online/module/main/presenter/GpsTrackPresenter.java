/*
 * Takes a GpsTrackView through loading a vehicle's GPS track for a date range. loadGpsTrack shows
 * the loading indicator and asks the model, and whichever callback fires later hides it again
 * while the view is attached. The point list and the trip totals arrive through separate
 * callbacks, onGpsLoaded and onTripStats.
 */
package com.lordavo.financial.online.module.main.presenter;

import com.lordavo.financial.online.base.BasePresenter;
import com.lordavo.financial.online.bean.GpsInfo;
import com.lordavo.financial.online.module.main.view.GpsTrackView;
import com.lordavo.financial.online.module.main.vehicle.GpsContract;
import com.lordavo.financial.online.module.main.vehicle.GpsPresenter;

import java.util.List;

/**
 * GPS轨迹
 */
public class GpsTrackPresenter extends BasePresenter<GpsTrackView> implements GpsContract.GpsCallback {

    private GpsContract model;

    public GpsTrackPresenter() {
        model = new GpsPresenter(this);
    }

    /**
     * getView() is called here with no check, so a view must be attached before this method is
     * called.
     */
    public void loadGpsTrack(int vehicleId, String startDate, String endDate) {
        getView().showLoading();
        model.queryGps(vehicleId, startDate, endDate);
    }

    @Override
    public void onGpsLoaded(List<GpsInfo.GpsListBean> gpsList) {
        if (isViewAttached() && getView() != null) {
            getView().hideLoading();
            getView().showGpsList(gpsList);
        }
    }

    @Override
    public void onTripStats(String driverTime, String mileage, String velocity) {
        if (isViewAttached() && getView() != null) {
            getView().hideLoading();
            getView().showTrackSummary(driverTime, mileage, velocity);
        }
    }

    @Override
    public void onError(String error) {
        // On failure only the loading indicator is cleared, so it does not stay on screen.
        if (isViewAttached() && getView() != null) {
            getView().hideLoading();
        }
    }
}
