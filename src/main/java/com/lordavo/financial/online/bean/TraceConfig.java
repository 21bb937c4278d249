package com.lordavo.financial.online.bean;

/**
 * Response wrapper whose trace settings sit under a nested deviceConfig object, matching the
 * shape of the parsed data.
 */
public class TraceConfig {

    /**
     * Null when the data has no deviceConfig, so check it before reading the interval.
     */
    private DeviceConfigBean deviceConfig;

    public DeviceConfigBean getDeviceConfig() {
        return deviceConfig;
    }

    public void setDeviceConfig(DeviceConfigBean deviceConfig) {
        this.deviceConfig = deviceConfig;
    }

    /**
     * Dates are the "yyyy-MM-dd HH:mm" strings that were set; an interval of 0 means no trace is
     * set.
     */
    public static class DeviceConfigBean {

        /**
         * Kept as the strings received; parse them with the same pattern before doing date
         * arithmetic.
         */
        private String beginDate;
        private String endDate;
        /**
         * Also 0 when the field is missing, which reads the same as no trace set.
         */
        private int interval;

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }
    }
}
