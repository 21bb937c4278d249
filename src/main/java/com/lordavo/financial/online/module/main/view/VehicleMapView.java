/*
 * Screen contract for the vehicle map, with one method for each kind of successful result from
 * VehicleMapPresenter and a single showError for failures.
 */
package com.lordavo.financial.online.module.main.view;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lordavo.financial.online.base.BaseView;
import com.lordavo.financial.online.bean.CarCheckin;
import com.lordavo.financial.online.bean.FenceStatus;
import com.lordavo.financial.online.bean.TraceConfig;

/**
 * 车辆地图
 */
public interface VehicleMapView extends BaseView {

    void showReverseGeocode(ReverseGeoCodeResult result);

    void showCarCheckin(CarCheckin carCheckin);

    void showFenceStatus(FenceStatus status);

    void showTraceConfig(TraceConfig config);

    /**
     * This method and the next three carry no data; each only confirms that its matching request
     * succeeded.
     */
    void showFenceSet();

    void showTraceSet();

    void showTraceCancelled();

    void showCheckInSet();

    /**
     * Shared by every failed request on the map screen.
     */
    void showError();
}
