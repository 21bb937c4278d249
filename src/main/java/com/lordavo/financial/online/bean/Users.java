/*
 * Parses a group's user list from JSON with Gson and lets each entry be passed between Android
 * components in a Parcel. objectFromData fills userList, and each UserBean wraps three nested
 * records: user, car and device. The device in turn holds a DeviceGps.DeviceGpsBean for its last
 * position. Writing a UserBean writes each nested record with writeParcelable, which calls that
 * record's own writeToParcel. Every protected Parcel constructor reads fields back in exactly the
 * write order, so a new field must be added at the same place in both.
 */
package com.lordavo.financial.online.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * Users of one trace group, each with the borrower, the car and the tracking device under it.
 */
public class Users {

    // 将json字符串转换为要使用的对象
    public static Users objectFromData(String str){

        // Gson fills fields by name through reflection and uses the no-argument constructors
        // declared below. Keys absent from the JSON leave strings and nested records null and ints
        // 0.
        return new Gson().fromJson(str, Users.class);
    }

    private List<UserBean> userList;

    public List<UserBean> getUserList() { return userList; }

    public void setUserList(List<UserBean> userList) { this.userList = userList; }

    /**
     * One entry of the list. Parcelable so it can travel as the "user_bean" extra; the nested
     * user, car and device records are Parcelable too and are written in full.
     */
    public static class UserBean implements Parcelable {

        private UserInfoBean user;//用户
        private CarInfoBean carInfo;//车辆
        private DeviceBean device;//定位设备

        public UserInfoBean getUser() { return user; }

        public void setUser(UserInfoBean user) { this.user = user; }

        public CarInfoBean getCarInfo() { return carInfo; }

        public void setCarInfo(CarInfoBean carInfo) { this.carInfo = carInfo; }

        public DeviceBean getDevice() { return device; }

        public void setDevice(DeviceBean device) { this.device = device; }

        /**
         * Gson and hand-built entries use this constructor, and the Parcel constructor below is a
         * separate path.
         */
        public UserBean() {
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Null parts are written as null and read back as null.
            out.writeParcelable(getUser(), flags);
            // User, car and device are written in this order, which the Parcel constructor reads
            // in the same order. Swapping two lines would hand one record's bytes to another
            // record's reader.
            out.writeParcelable(getCarInfo(), flags);
            out.writeParcelable(getDevice(), flags);
        }

        /**
         * Android looks up this static CREATOR field to rebuild entries from a Parcel, for example
         * when reading the "user_bean" extra. newArray only allocates an empty array.
         */
        public static final Creator<UserBean> CREATOR
                = new Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel in) {
                return new UserBean(in);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };

        protected UserBean(Parcel in) {
            // Each read passes the class loader of the expected type so the class name stored by
            // writeParcelable can be resolved.
            setUser(in.readParcelable(UserInfoBean.class.getClassLoader()));
            setCarInfo(in.readParcelable(CarInfoBean.class.getClassLoader()));
            setDevice(in.readParcelable(DeviceBean.class.getClassLoader()));
        }
    }

    /**
     * The borrower the car belongs to.
     */
    public static class UserInfoBean implements Parcelable {

        private int id;
        private String userName;//登录名
        private String fullName;//姓名

        public int getId() { return id; }

        public void setId(int id) { this.id = id; }

        public String getUserName() { return userName; }

        public void setUserName(String userName) { this.userName = userName; }

        public String getFullName() { return fullName; }

        public void setFullName(String fullName) { this.fullName = fullName; }

        public UserInfoBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Same order as the Parcel constructor.
            out.writeInt(getId());
            out.writeString(getUserName());
            out.writeString(getFullName());
        }

        public static final Creator<UserInfoBean> CREATOR
                = new Creator<UserInfoBean>() {
            @Override
            public UserInfoBean createFromParcel(Parcel in) {
                return new UserInfoBean(in);
            }

            @Override
            public UserInfoBean[] newArray(int size) {
                return new UserInfoBean[size];
            }
        };

        /**
         * Reads id, userName and fullName in the order writeToParcel wrote them, and a null name
         * written by writeString comes back as null.
         */
        protected UserInfoBean(Parcel in) {
            setId(in.readInt());
            setUserName(in.readString());
            setFullName(in.readString());
        }
    }

    /**
     * The car. An unregistered car has an empty license.
     */
    public static class CarInfoBean implements Parcelable {

        private String license;//车牌号
        private String brandSeries;//品牌车系
        private String carOutput;//排量
        private String carBodyNum;//车架号
        private String motorNum;//发动机号

        public String getLicense() { return license; }

        public void setLicense(String license) { this.license = license; }

        public String getBrandSeries() { return brandSeries; }

        public void setBrandSeries(String brandSeries) { this.brandSeries = brandSeries; }

        public String getCarOutput() { return carOutput; }

        public void setCarOutput(String carOutput) { this.carOutput = carOutput; }

        public String getCarBodyNum() { return carBodyNum; }

        public void setCarBodyNum(String carBodyNum) { this.carBodyNum = carBodyNum; }

        public String getMotorNum() { return motorNum; }

        public void setMotorNum(String motorNum) { this.motorNum = motorNum; }

        public CarInfoBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Same order as the Parcel constructor.
            out.writeString(getLicense());
            out.writeString(getBrandSeries());
            out.writeString(getCarOutput());
            out.writeString(getCarBodyNum());
            out.writeString(getMotorNum());
        }

        public static final Creator<CarInfoBean> CREATOR
                = new Creator<CarInfoBean>() {
            @Override
            public CarInfoBean createFromParcel(Parcel in) {
                return new CarInfoBean(in);
            }

            @Override
            public CarInfoBean[] newArray(int size) {
                return new CarInfoBean[size];
            }
        };

        /**
         * All five values are strings, so reading them in a different order from the write would
         * not fail. It would silently swap values, for example putting the brand series into the
         * license.
         */
        protected CarInfoBean(Parcel in) {
            setLicense(in.readString());
            setBrandSeries(in.readString());
            setCarOutput(in.readString());
            setCarBodyNum(in.readString());
            setMotorNum(in.readString());
        }
    }

    /**
     * The tracking device in the car, with its last position under deviceGps.
     */
    public static class DeviceBean implements Parcelable {

        private int id;
        private String serialNumber;//设备号
        private String deviceTypeName;//设备型号
        private String simNumber;//SIM卡号
        /**
         * The field is written with writeParcelable below, so this nested bean must itself be
         * Parcelable.
         */
        private DeviceGps.DeviceGpsBean deviceGps;//最后位置

        public int getId() { return id; }

        public void setId(int id) { this.id = id; }

        public String getSerialNumber() { return serialNumber; }

        public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }

        public String getDeviceTypeName() { return deviceTypeName; }

        public void setDeviceTypeName(String deviceTypeName) { this.deviceTypeName = deviceTypeName; }

        public String getSimNumber() { return simNumber; }

        public void setSimNumber(String simNumber) { this.simNumber = simNumber; }

        public DeviceGps.DeviceGpsBean getDeviceGps() { return deviceGps; }

        public void setDeviceGps(DeviceGps.DeviceGpsBean deviceGps) { this.deviceGps = deviceGps; }

        public DeviceBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Same order as the Parcel constructor.
            out.writeInt(getId());
            out.writeString(getSerialNumber());
            out.writeString(getDeviceTypeName());
            out.writeString(getSimNumber());
            // The last position goes last through writeParcelable, so a device with no known
            // position writes null and reads back null.
            out.writeParcelable(getDeviceGps(), flags);
        }

        public static final Creator<DeviceBean> CREATOR
                = new Creator<DeviceBean>() {
            @Override
            public DeviceBean createFromParcel(Parcel in) {
                return new DeviceBean(in);
            }

            @Override
            public DeviceBean[] newArray(int size) {
                return new DeviceBean[size];
            }
        };

        /**
         * Mirrors writeToParcel: the int id, three strings, then the parcelable position.
         */
        protected DeviceBean(Parcel in) {
            setId(in.readInt());
            setSerialNumber(in.readString());
            setDeviceTypeName(in.readString());
            setSimNumber(in.readString());
            setDeviceGps(in.readParcelable(DeviceGps.DeviceGpsBean.class.getClassLoader()));
        }
    }
}
