/*
 * Holds a device's location snapshot: where it was first located and its latest track, real-time
 * and base-station fixes, each with a time string and coordinates, plus speed and direction for
 * the track and real-time fixes. objectFromData builds the wrapper from JSON with Gson, matching
 * JSON keys to field names. The inner bean can also travel between Android components as a
 * Parcelable, written by writeToParcel and rebuilt through CREATOR by the Parcel constructor,
 * which must read values in the same order they were written.
 */
package com.lordavo.financial.online.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class DeviceGps {

    // 将json字符串转换为要使用的对象
    public static DeviceGps objectFromData(String str){

        // A new Gson is made on each call; a null string gives null, and malformed JSON throws
        // Gson's JsonSyntaxException. Keys absent from the JSON leave numbers at 0 and strings at
        // null.
        return new Gson().fromJson(str, DeviceGps.class);
    }
 
    /**
     * Null when the JSON has no deviceGps key, so read it only after a null check.
     */
    private DeviceGpsBean deviceGps;
 
    public DeviceGpsBean getDeviceGps() { return deviceGps; }

    public void setDeviceGps(DeviceGpsBean deviceGps) { this.deviceGps = deviceGps; }
 
    /**
     * Only this inner class is Parcelable, not the outer wrapper, so sending the data through a
     * Parcel means sending this bean itself.
     */
    public static class DeviceGpsBean implements Parcelable{
 
        private int acc;
        private String firstLocationDate;//第一次定位时间
        private double firstLocationLon;
        private double firstLocationLat;
        /**
         * The two range fields are ints while coordinates are doubles; the parcel code uses
         * writeInt and readInt for them to match.
         */
        private int firstLocationRange;
        private String lastTrackDate;//上次追踪经纬度时间
        private double lastTrackLon;//上次追踪经纬度点经度
        private double lastTrackLat;//上次追踪经纬度点纬度
        private double lastTrackSpeed;//上次追踪经纬度点速度
        private double lastTrackDirection;//上次追踪经纬度点方向
        private String lastRealDate;//上次实时经纬度时间
        private double lastRealLon;//上次实时经纬度点经度
        private double lastRealLat;//上次实时经纬度点纬度
        private double lastRealSpeed;//上次实时经纬度点速度
        private double lastRealDirection;//上次实时经纬度点方向
        private String lastBaseStationDate;//上次基站经纬度时间
        private double lastBaseStationLon;//上次基站经纬度点经度
        private double lastBaseStationLat;//上次基站经纬度点纬度
        private int lastBaseStationRange;
 
        public String getFirstLocationDate() { return firstLocationDate; }
 
        public void setFirstLocationDate(String firstLocationDate) { this.firstLocationDate = firstLocationDate; }
 
        public double getFirstLocationLon() { return firstLocationLon; }
 
        public void setFirstLocationLon(double firstLocationLon) { this.firstLocationLon = firstLocationLon; }
 
        public double getFirstLocationLat() { return firstLocationLat; }
 
        public void setFirstLocationLat(double firstLocationLat) { this.firstLocationLat = firstLocationLat; }
 
        public int getFirstLocationRange() { return firstLocationRange; }
 
        public void setFirstLocationRange(int firstLocationRange) { this.firstLocationRange = firstLocationRange; }
 
        public String getLastTrackDate() { return lastTrackDate; }
 
        public void setLastTrackDate(String lastTrackDate) { this.lastTrackDate = lastTrackDate; }
 
        public double getLastTrackLon() { return lastTrackLon; }
 
        public void setLastTrackLon(double lastTrackLon) { this.lastTrackLon = lastTrackLon; }
 
        public double getLastTrackLat() { return lastTrackLat; }
 
        public void setLastTrackLat(double lastTrackLat) { this.lastTrackLat = lastTrackLat; }
 
        public double getLastTrackSpeed() { return lastTrackSpeed; }
 
        public void setLastTrackSpeed(double lastTrackSpeed) { this.lastTrackSpeed = lastTrackSpeed; }
 
        public double getLastTrackDirection() { return lastTrackDirection; }
 
        public void setLastTrackDirection(double lastTrackDirection) { this.lastTrackDirection = lastTrackDirection; }
 
        public String getLastRealDate() { return lastRealDate; }
 
        public void setLastRealDate(String lastRealDate) { this.lastRealDate = lastRealDate; }
 
        public double getLastRealLon() { return lastRealLon; }
 
        public void setLastRealLon(double lastRealLon) { this.lastRealLon = lastRealLon; }
 
        public double getLastRealLat() { return lastRealLat; }
 
        public void setLastRealLat(double lastRealLat) { this.lastRealLat = lastRealLat; }
 
        public double getLastRealSpeed() { return lastRealSpeed; }
 
        public void setLastRealSpeed(double lastRealSpeed) { this.lastRealSpeed = lastRealSpeed; }
 
        public double getLastRealDirection() { return lastRealDirection; }
 
        public void setLastRealDirection(double lastRealDirection) { this.lastRealDirection = lastRealDirection; }
 
        public String getLastBaseStationDate() { return lastBaseStationDate; }
 
        public void setLastBaseStationDate(String lastBaseStationDate) { this.lastBaseStationDate = lastBaseStationDate; }
 
        public double getLastBaseStationLon() { return lastBaseStationLon; }
 
        public void setLastBaseStationLon(double lastBaseStationLon) { this.lastBaseStationLon = lastBaseStationLon; }
 
        public double getLastBaseStationLat() { return lastBaseStationLat; }
 
        public void setLastBaseStationLat(double lastBaseStationLat) { this.lastBaseStationLat = lastBaseStationLat; }
 
        public int getLastBaseStationRange() { return lastBaseStationRange; }
 
        public void setLastBaseStationRange(int lastBaseStationRange) { this.lastBaseStationRange = lastBaseStationRange; }

        public int getAcc() { return acc; }
 
        public void setAcc(int acc) { this.acc = acc; }

        @Override
        public int describeContents() {
            // 0 means the parcel contents hold no file descriptors; every field here is a number
            // or a string.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The write order is not the field order: acc, then all four date strings, then the
            // coordinate, range, speed and direction values. The Parcel constructor reads in this
            // same sequence, so moving or adding one write without the matching read shifts every
            // later value; inserting a double before the strings, for example, would make the
            // constructor misread its bytes as firstLocationDate.
            out.writeInt(getAcc());
            out.writeString(getFirstLocationDate());
            out.writeString(getLastTrackDate());
            out.writeString(getLastRealDate());
            out.writeString(getLastBaseStationDate());
            out.writeDouble(getFirstLocationLon());
            out.writeDouble(getFirstLocationLat());
            out.writeInt(getFirstLocationRange());
            out.writeDouble(getLastTrackLon());
            out.writeDouble(getLastTrackLat());
            out.writeDouble(getLastTrackSpeed());
            out.writeDouble(getLastTrackDirection());
            out.writeDouble(getLastRealLon());
            out.writeDouble(getLastRealLat());
            out.writeDouble(getLastRealSpeed());
            out.writeDouble(getLastRealDirection());
            out.writeDouble(getLastBaseStationLon());
            out.writeDouble(getLastBaseStationLat());
            out.writeInt(getLastBaseStationRange());
        }

        /**
         * Android looks up this public static final field by the exact name CREATOR to rebuild
         * beans from a parcel, so renaming it breaks unparceling.
         */
        public static final Creator<DeviceGpsBean> CREATOR
                = new Creator<DeviceGpsBean>() {
            @Override
            public DeviceGpsBean createFromParcel(Parcel in) {
                return new DeviceGpsBean(in);
            }

            @Override
            public DeviceGpsBean[] newArray(int size) {
                // Only allocates the array; its slots start as null.
                return new DeviceGpsBean[size];
            }
        };

        /**
         * Reads fields in the same sequence that writeToParcel writes them.
         */
        protected DeviceGpsBean(Parcel in) {
            // Values go through the setters, so any logic later added to a setter also runs when
            // unparceling. Declaring this constructor removes the implicit no-arg one, so Gson has
            // to build these beans without calling a constructor.
            setAcc(in.readInt());
            setFirstLocationDate(in.readString());
            setLastTrackDate(in.readString());
            setLastRealDate(in.readString());
            setLastBaseStationDate(in.readString());
            setFirstLocationLon(in.readDouble());
            setFirstLocationLat(in.readDouble());
            setFirstLocationRange(in.readInt());
            setLastTrackLon(in.readDouble());
            setLastTrackLat(in.readDouble());
            setLastTrackSpeed(in.readDouble());
            setLastTrackDirection(in.readDouble());
            setLastRealLon(in.readDouble());
            setLastRealLat(in.readDouble());
            setLastRealSpeed(in.readDouble());
            setLastRealDirection(in.readDouble());
            setLastBaseStationLon(in.readDouble());
            setLastBaseStationLat(in.readDouble());
            setLastBaseStationRange(in.readInt());
        }
    }
}
