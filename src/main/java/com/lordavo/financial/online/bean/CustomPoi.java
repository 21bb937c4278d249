/*
 * Plain holder for one custom point of interest with its type, name, address, phone number and map
 * position. Each value is read and written only through its getter and setter, with no checks, so
 * unset fields stay 0 or null.
 */
package com.lordavo.financial.online.bean;

import com.baidu.mapapi.model.LatLng;

/**
 * A point of interest of the lender's own (parking, gas, repair, ...); type picks the map icon.
 */
public class CustomPoi {

    private int type;
    private String name;
    private String address;
    private String phoneNum;
    /**
     * Baidu's LatLng is kept as given, and it stays null until setLocation is called.
     */
    private LatLng location;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }
}
