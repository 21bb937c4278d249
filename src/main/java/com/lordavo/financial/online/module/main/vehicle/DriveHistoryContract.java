/*
 * Declares a presenter that loads one device's trips between two time strings and reverse-geocodes
 * map points. It also declares the single callback that receives trips, errors and resolved
 * addresses.
 */
package com.lordavo.financial.online.module.main.vehicle;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lordavo.financial.online.bean.DriveHistory;

import java.util.List;

public interface DriveHistoryContract {
    void queryDriveHistory(int deviceId, String startTime, String endTime);

    void reverseGeocode(GeoCoder geoCoder, LatLng point);

    interface DriveHistoryCallback {
        void onDriveHistoryLoaded(List<DriveHistory.DriveHistoryListBean> driveHistoryListBeans);

        void onError(String error);

        void onAddressResolved(ReverseGeoCodeResult result);

        void onAddressFail();
    }
}
