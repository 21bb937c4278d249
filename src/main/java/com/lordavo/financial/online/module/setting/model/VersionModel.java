package com.lordavo.financial.online.module.setting.model;

/**
 * Asks the server for the newest app version, of the given version type.
 */
public interface VersionModel {
    void requestAppVersion(int type);
}
