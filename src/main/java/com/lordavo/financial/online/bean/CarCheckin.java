/*
 * Data holder for a device's check-in settings, reached through a nested config object carrying a
 * date string and an integer frequency.
 */
package com.lordavo.financial.online.bean;

public class CarCheckin {

    private DeviceConfigBean deviceConfig;

    public DeviceConfigBean getDeviceConfig() {
        return deviceConfig;
    }

    public void setDeviceConfig(DeviceConfigBean deviceConfig) {
        this.deviceConfig = deviceConfig;
    }

    /**
     * Static nested class; it shares its simple name with FenceStatus's nested class, but the two
     * are separate types.
     */
    public static class DeviceConfigBean {

        private String checkInDate;
        private int frequency;

        public String getCheckInDate() {
            return checkInDate;
        }

        public void setCheckInDate(String checkInDate) {
            this.checkInDate = checkInDate;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }
    }
}
