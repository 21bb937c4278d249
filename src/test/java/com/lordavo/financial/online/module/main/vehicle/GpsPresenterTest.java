/*
 * Unit-tests the trip statistics that GpsPresenter computes when a GPS list response succeeds.
 * statsOf builds a presenter whose callback records the list size and joins time, distance and
 * speed into one string. It then passes a parsed response tagged get_gps to the presenter. The
 * cases cover several points, a single point, all-zero speed and an empty list.
 */
package com.lordavo.financial.online.module.main.vehicle;

import com.lordavo.financial.online.bean.GpsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class GpsPresenterTest {

    /**
     * Reset on each call, so a missing onTripStats shows up as null.
     */
    private String stats;
    /**
     * Never reset; it keeps the size from the latest onGpsLoaded.
     */
    private int loaded;

    /** 把后台的轨迹应答交给 GpsPresenter 的成功路径，记下统计结果 */
    private String statsOf(String gpsListJson) {
        stats = null;
        GpsPresenter presenter = new GpsPresenter(new GpsContract.GpsCallback() {
            public void onGpsLoaded(List<GpsInfo.GpsListBean> beanList) { loaded = beanList.size(); }
            public void onTripStats(String time, String distance, String speed) { stats = time + "h " + distance + "km " + speed + "km/h"; }
            public void onError(String error) { }
        });
        // The http_tag entry tells onSuccess which request succeeded.
        presenter.onSuccess(Collections.singletonMap("http_tag", "get_gps"),
                GpsInfo.objectFromData("{\"status\":1,\"gpsList\":[" + gpsListJson + "]}"));
        return stats;
    }

    @Test
    public void tripStatisticsFromTheGpsList() {
        // 沿经线北行0.02度再南返0.01度：各段相加3.336公里（不是起终点间的1.112公里）；
        // 速度0、60、30 平均30（停着的点也算）；时间 = 3.336 / 30 = 0.111小时
        assertEquals("0.11h 3.34km 30.00km/h", statsOf("{\"lat\":22.50,\"lon\":114.0,\"speed\":0},"
                + "{\"lat\":22.52,\"lon\":114.0,\"speed\":60},{\"lat\":22.51,\"lon\":114.0,\"speed\":30}"));
        // 一个点：没有里程，时间0
        assertEquals("0.00h 0.00km 50.00km/h", statsOf("{\"lat\":22.50,\"lon\":114.0,\"speed\":50}"));
        // 全程速度0：时间记0，不除以0
        assertEquals("0.00h 1.11km 0.00km/h", statsOf("{\"lat\":22.50,\"lon\":114.0,\"speed\":0},"
                + "{\"lat\":22.51,\"lon\":114.0,\"speed\":0}"));
        // 没有点：列表照常交给界面，不给统计
        assertNull(statsOf(""));
        // The previous case left 2 here, so 0 proves onGpsLoaded ran with the empty list.
        assertEquals(0, loaded);
    }
}
