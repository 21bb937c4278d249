/*
 * Loads a device's trip history for a time range and reverse-geocodes points on request, reporting
 * both to one callback set at construction. The history request is tagged with historyTag, and
 * onSuccess and onError act only on replies bearing it. Geocoding registers this presenter on the
 * caller's GeoCoder, whose answer arrives in onGetReverseGeoCodeResult.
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
import com.lordavo.financial.online.bean.DriveHistory;
import com.lordavo.financial.online.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class DriveHistoryPresenter extends ServiceHolder implements OnGetGeoCoderResultListener, Callback, DriveHistoryContract {
    private static final String TAG = DriveHistoryPresenter.class.getSimpleName();
    private final String historyTag = "get_drive_history";
    private DriveHistoryCallback callback;

    public DriveHistoryPresenter(DriveHistoryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void queryDriveHistory(int deviceId, String startTime, String endTime) {
        Map<String, String> tag = new HashMap<>();
        tag.put("http_tag", historyTag);
        apiManager.getDriveHistory(deviceId, startTime, endTime, tag, this);
    }

    @Override
    public void reverseGeocode(GeoCoder geoCoder, LatLng point) {
        geoCoder.setOnGetGeoCodeResultListener(this);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
    }

    @Override
    public void onSuccess(Map params, Object response) {
        if (params.get("http_tag").equals(historyTag)) {
            DriveHistory history = (DriveHistory) response;
            // An empty list is reported as an error with a fixed message, so onDriveHistoryLoaded
            // only receives a non-empty list.
            if (history.getDriveHistoryList().size() > 0) {
                callback.onDriveHistoryLoaded(history.getDriveHistoryList());
            } else {
                callback.onError("该时间段此车辆暂无行程历史记录！");
            }
        }
    }

    @Override
    public void onError(Map params, ApiException exception) {
        if (params.get("http_tag").equals(historyTag)) {
            // Forwards only the detail text; the exception message is not consulted.
            callback.onError(exception.getDetail());
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result and any error code other than NO_ERROR are both logged and reported
        // through onAddressFail.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            callback.onAddressResolved(result);
        } else {
            Logger.log(TAG, "onGetReverseGeoCodeResult...no result ");
            callback.onAddressFail();
        }
    }
}
