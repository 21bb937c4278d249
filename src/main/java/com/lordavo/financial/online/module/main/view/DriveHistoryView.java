/*
 * Screen contract for drive history: DriveHistoryPresenter passes it the list of trips for a date
 * range and any reverse-geocoded address.
 */
package com.lordavo.financial.online.module.main.view;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lordavo.financial.online.base.BaseView;
import com.lordavo.financial.online.bean.DriveHistory;

import java.util.List;

/**
 * 驾驶历史
 */
public interface DriveHistoryView extends BaseView {

    void showReverseGeocode(ReverseGeoCodeResult result);

    void showDriveHistory(List<DriveHistory.DriveHistoryListBean> driveHistories);
}
