package com.lordavo.financial.online.bean;

/**
 * One car row of the grouped car list: brand, plate number and status text.
 */
public class CarMember {

    /**
     * Plain display strings, shown as given; each stays null until set.
     */
    private String brand;
    private String number;
    private String status;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
