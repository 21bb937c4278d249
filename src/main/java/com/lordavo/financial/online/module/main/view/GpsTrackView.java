/*
 * Screen contract for a GPS track; it receives the point list and the trip totals for time,
 * mileage and speed through separate calls.
 */
package com.lordavo.financial.online.module.main.view;

import com.lordavo.financial.online.base.BaseView;
import com.lordavo.financial.online.bean.GpsInfo;

import java.util.List;

/**
 * GPS轨迹
 */
public interface GpsTrackView extends BaseView {

    void showTrackSummary(String driverTime, String mileage, String velocity);

    void showGpsList(List<GpsInfo.GpsListBean> gpsList);
}
