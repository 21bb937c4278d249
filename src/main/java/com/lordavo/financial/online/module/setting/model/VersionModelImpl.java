/*
 * Asks the server, through the inherited apiManager, for the newest app version of a given type
 * and hands the result to a VersionCallback. Requests carry the http_tag "get_app_version". Both
 * handlers react only when the returned request map holds that tag, and a success response is cast
 * to AppVersionInfo.
 */
package com.lordavo.financial.online.module.setting.model;

import com.lordavo.financial.online.api.ApiException;
import com.lordavo.financial.online.api.Callback;
import com.lordavo.financial.online.base.ServiceHolder;
import com.lordavo.financial.online.bean.AppVersionInfo;
import com.lordavo.financial.online.module.setting.presenter.VersionContract;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取app 最新版本号
 */

public class VersionModelImpl extends ServiceHolder implements Callback,VersionModel {

    private VersionContract.VersionCallback callback;

    public VersionModelImpl(VersionContract.VersionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestAppVersion(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("http_tag", "get_app_version");
        apiManager.getAppVersion(type, params, this);
    }

    @Override
    public void onSuccess(Map requestMap, Object response) {
        // A response carrying any other tag is dropped without calling the callback.
        if (requestMap.get("http_tag").equals("get_app_version")) {
            callback.onSuccess((AppVersionInfo) response);
        }
    }

    @Override
    public void onError(Map requestMap, ApiException ex) {
        if (requestMap.get("http_tag").equals("get_app_version")) {
            callback.onError();
        }
    }
}
