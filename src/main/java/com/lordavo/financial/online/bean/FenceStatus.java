/*
 * Data holder for a device's defense setting, nested under deviceConfig: an integer status and an
 * integer radius.
 */
package com.lordavo.financial.online.bean;

public class FenceStatus {

    private DeviceConfigBean deviceConfig;

    public DeviceConfigBean getDeviceConfig() {
        return deviceConfig;
    }

    public void setDeviceConfig(DeviceConfigBean deviceConfig) {
        this.deviceConfig = deviceConfig;
    }

    public static class DeviceConfigBean {

        /**
         * Both values are ints that default to 0 when unset; no range is checked on set.
         */
        private int defenseStatus;
        private int defenseRadius;

        public int getDefenseStatus() {
            return defenseStatus;
        }

        public void setDefenseStatus(int defenseStatus) {
            this.defenseStatus = defenseStatus;
        }

        public int getDefenseRadius() {
            return defenseRadius;
        }

        public void setDefenseRadius(int defenseRadius) {
            this.defenseRadius = defenseRadius;
        }
    }
}
