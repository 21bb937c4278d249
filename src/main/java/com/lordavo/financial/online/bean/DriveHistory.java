/*
 * Trip records for a device: each trip is a flat record of start and end points, mileage readings,
 * speed peaks, counts, times, distance and oil figures. The types only store values and compute
 * nothing, so any derived figure, such as a difference of two readings, must be worked out by the
 * caller. Unset numeric fields read as 0 and unset strings as null, so a 0 here cannot be told
 * apart from a missing value.
 */
package com.lordavo.financial.online.bean;

import java.util.List;

/**
 * List of trips for a device, filled by field-name mapping from the response.
 */
public class DriveHistory {
    /**
     * Null until set; the getter returns the stored list itself, so changes a caller makes to it
     * are seen by this object.
     */
    private List<DriveHistoryListBean> driveHistoryList;

    public List<DriveHistoryListBean> getDriveHistoryList() {
        return driveHistoryList;
    }

    public void setDriveHistoryList(List<DriveHistoryListBean> driveHistoryList) {
        this.driveHistoryList = driveHistoryList;
    }

    /**
     * Static nested class, so entries can be built without an outer DriveHistory; no field is
     * checked for range or consistency when set.
     */
    public static class DriveHistoryListBean {

        private int id;
        /**
         * Begin and end mileage are ints, unlike distance and errorDistance, which are doubles, so
         * a fractional mileage value cannot be stored here.
         */
        private int beginMileage;
        /**
         * Dates are kept as raw strings and never parsed in this class, so ordering begin against
         * end requires parsing them first.
         */
        private String beginDate;
        /**
         * Each position is a separate lon/lat pair of doubles: begin, end, and the point where
         * maxSpeed was reached.
         */
        private double beginLon;
        private double beginLat;
        private int endMileage;
        private String endDate;
        private double endLon;
        private double endLat;
        private double maxSpeed;
        /**
         * Time string of the maxSpeed reading, paired with maxSpeedLon and maxSpeedLat.
         */
        private String maxSpeedDate;
        private double maxSpeedLon;
        private double maxSpeedLat;
        private int overSpeedTakeTime;
        /**
         * overSpeedCount is an int while fasCount and sloCount are doubles, so those two can hold
         * non-whole values.
         */
        private int overSpeedCount;
        private double fasCount;
        private double sloCount;
        private double errorDistance;
        /**
         * takeTime and overSpeedTakeTime are ints; this class fixes no unit for them.
         */
        private int takeTime;
        private double averageSpeed;
        private double distance;
        /**
         * totalOil and averageOil are stored independently; neither is derived from distance here.
         */
        private double totalOil;
        private double averageOil;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBeginMileage() {
            return beginMileage;
        }

        public void setBeginMileage(int beginMileage) {
            this.beginMileage = beginMileage;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public double getBeginLon() {
            return beginLon;
        }

        public void setBeginLon(double beginLon) {
            this.beginLon = beginLon;
        }

        public double getBeginLat() {
            return beginLat;
        }

        public void setBeginLat(double beginLat) {
            this.beginLat = beginLat;
        }

        public int getEndMileage() {
            return endMileage;
        }

        public void setEndMileage(int endMileage) {
            this.endMileage = endMileage;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public double getEndLon() {
            return endLon;
        }

        public void setEndLon(double endLon) {
            this.endLon = endLon;
        }

        public double getEndLat() {
            return endLat;
        }

        public void setEndLat(double endLat) {
            this.endLat = endLat;
        }

        public double getMaxSpeed() {
            return maxSpeed;
        }

        public void setMaxSpeed(double maxSpeed) {
            this.maxSpeed = maxSpeed;
        }

        public String getMaxSpeedDate() {
            return maxSpeedDate;
        }

        public void setMaxSpeedDate(String maxSpeedDate) {
            this.maxSpeedDate = maxSpeedDate;
        }

        public double getMaxSpeedLon() {
            return maxSpeedLon;
        }

        public void setMaxSpeedLon(double maxSpeedLon) {
            this.maxSpeedLon = maxSpeedLon;
        }

        public double getMaxSpeedLat() {
            return maxSpeedLat;
        }

        public void setMaxSpeedLat(double maxSpeedLat) {
            this.maxSpeedLat = maxSpeedLat;
        }

        public int getOverSpeedTakeTime() {
            return overSpeedTakeTime;
        }

        public void setOverSpeedTakeTime(int overSpeedTakeTime) {
            this.overSpeedTakeTime = overSpeedTakeTime;
        }

        public int getOverSpeedCount() {
            return overSpeedCount;
        }

        public void setOverSpeedCount(int overSpeedCount) {
            this.overSpeedCount = overSpeedCount;
        }

        public double getFasCount() {
            return fasCount;
        }

        public void setFasCount(double fasCount) {
            this.fasCount = fasCount;
        }

        public double getSloCount() {
            return sloCount;
        }

        public void setSloCount(double sloCount) {
            this.sloCount = sloCount;
        }

        public double getErrorDistance() {
            return errorDistance;
        }

        public void setErrorDistance(double errorDistance) {
            this.errorDistance = errorDistance;
        }

        public int getTakeTime() {
            return takeTime;
        }

        public void setTakeTime(int takeTime) {
            this.takeTime = takeTime;
        }

        public double getAverageSpeed() {
            return averageSpeed;
        }

        public void setAverageSpeed(double averageSpeed) {
            this.averageSpeed = averageSpeed;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public double getTotalOil() {
            return totalOil;
        }

        public void setTotalOil(double totalOil) {
            this.totalOil = totalOil;
        }

        public double getAverageOil() {
            return averageOil;
        }

        public void setAverageOil(double averageOil) {
            this.averageOil = averageOil;
        }
    }
}
