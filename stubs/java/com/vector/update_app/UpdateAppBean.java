// Stand-in for the update library's UpdateAppBean (com.vector.update_app): what an update check
// answers (serialised with Gson under these field names).
package com.vector.update_app;

public class UpdateAppBean {
    /** "Yes" when there is a newer version. */
    private String update;
    private String newVersion;
    private String apkFileUrl;
    private String updateLog;

    public boolean isUpdate() {
        return "Yes".equalsIgnoreCase(update);
    }

    public String getUpdate() {
        return update;
    }

    public UpdateAppBean setUpdate(String update) {
        this.update = update;
        return this;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public UpdateAppBean setNewVersion(String newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public UpdateAppBean setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
        return this;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public UpdateAppBean setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
        return this;
    }
}
