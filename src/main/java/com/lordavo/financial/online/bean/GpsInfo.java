package com.lordavo.financial.online.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * GPS points of one device for a period, oldest first, as the track list of a replay.
 */
public class GpsInfo {

    // 将json字符串转换为要使用的对象
    public static GpsInfo objectFromData(String str){

        // Returns null for null input; malformed JSON throws Gson's JsonSyntaxException.
        return new Gson().fromJson(str, GpsInfo.class);
    }

    /**
     * Null when the data has no gpsList, so callers must handle null as well as empty.
     */
    private List<GpsListBean> gpsList;

    public List<GpsListBean> getGpsList() {
        return gpsList;
    }

    public void setGpsList(List<GpsListBean> gpsList) {
        this.gpsList = gpsList;
    }

    /**
     * One point; speed is in km/h.
     */
    public static class GpsListBean {

        /**
         * Stored as lon then lat, but LatLng takes (lat, lon); keep the order when building
         * points.
         */
        private double lon;
        private double lat;
        private double speed;

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getSpeed() {
            return speed;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }
    }
}
