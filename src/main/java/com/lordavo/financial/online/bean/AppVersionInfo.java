package com.lordavo.financial.online.bean;

/**
 * The newest published version of the app, nested under version.
 */
public class AppVersionInfo {

    /**
     * Null when the answer has no version object, so check it before reading any field.
     */
    private VersionBean version;

    public VersionBean getVersion() {
        return version;
    }

    public void setVersion(VersionBean version) {
        this.version = version;
    }

    /**
     * versionCode is compared with the installed one; url is where the package is downloaded.
     */
    public static class VersionBean {

        /**
         * Parsed as 0 when the field is missing. Only this int is compared with the installed
         * version; versionName is text for display.
         */
        private int versionCode;
        private String versionName;
        private String desc;//更新说明
        private String url;//下载地址

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
