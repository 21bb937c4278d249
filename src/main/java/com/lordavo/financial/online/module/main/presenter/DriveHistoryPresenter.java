/*
 * Connects a DriveHistoryView to a model that fetches a car's drive history between two dates and
 * reverse-geocodes map points. Each request goes straight to the model, which holds this presenter
 * as its callback. Each result or failure comes back through one of the four callback methods
 * below and reaches the view only while one is present.
 */
package com.lordavo.financial.online.module.main.presenter;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lordavo.financial.online.base.BasePresenter;
import com.lordavo.financial.online.bean.DriveHistory;
import com.lordavo.financial.online.module.main.view.DriveHistoryView;
import com.lordavo.financial.online.module.main.vehicle.DriveHistoryContract;

import java.util.List;

/**
 * 驾驶历史
 */
public class DriveHistoryPresenter extends BasePresenter<DriveHistoryView> implements
        DriveHistoryContract.DriveHistoryCallback {

    private DriveHistoryContract model;

    public DriveHistoryPresenter() {
        // The model is built with this presenter as its callback, so its results arrive in the
        // on... methods below.
        model = new com.lordavo.financial.online.module.main.vehicle.DriveHistoryPresenter(this);
    }

    /**
     * The dates pass through unchanged; the trip list comes back in onDriveHistoryLoaded, failures
     * in onError.
     */
    public void loadDriveHistory(int userCarId, String startDate, String endDate) {
        model.queryDriveHistory(userCarId, startDate, endDate);
    }

    /**
     * The caller creates and passes in the GeoCoder; the address comes back through
     * onAddressResolved or onAddressFail.
     */
    public void reverseGeocode(GeoCoder mGeoCoder, LatLng latLng) {
        model.reverseGeocode(mGeoCoder, latLng);
    }

    @Override
    public void onDriveHistoryLoaded(List<DriveHistory.DriveHistoryListBean> driveHistories) {
        if (getView() != null) {
            getView().showDriveHistory(driveHistories);
        }
    }

    @Override
    public void onAddressResolved(ReverseGeoCodeResult result) {
        if (getView() != null) {
            getView().showReverseGeocode(result);
        }
    }

    @Override
    public void onAddressFail() {
        if (getView() != null) {
            getView().showMessage("");
        }
    }

    @Override
    public void onError(String msg) {
        if (getView() != null) {
            getView().showMessage(msg);
        }
    }
}
