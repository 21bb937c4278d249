package com.lordavo.financial.online.module.setting.model;

/**
 * Asks the server for the newest app version, using the given request id.
 */
public interface VersionModel {
    void requestAppVersion(int id);
}
