/*
 * Callback through which the version model returns the server's AppVersionInfo or reports that the
 * request failed.
 */
package com.lordavo.financial.online.module.setting.presenter;

import com.lordavo.financial.online.bean.AppVersionInfo;

public interface  VersionContract {
    interface VersionCallback {
        void onSuccess(AppVersionInfo versionInfo);
        void onError();
    }
}
