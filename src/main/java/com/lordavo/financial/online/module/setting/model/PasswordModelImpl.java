/*
 * Sends a password change to the server through the inherited apiManager and forwards the outcome
 * to a PasswordCallback. The request is tagged "update_pwd", but the result handlers never read
 * the tag. So every success or error that reaches this object is reported as the password result.
 */
package com.lordavo.financial.online.module.setting.model;

import com.lordavo.financial.online.api.ApiException;
import com.lordavo.financial.online.api.Callback;
import com.lordavo.financial.online.base.ServiceHolder;
import com.lordavo.financial.online.module.setting.presenter.PasswordContract;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置密码
 */

public class PasswordModelImpl extends ServiceHolder implements Callback {

    private PasswordContract.PasswordCallback callback;
    /**
     * Sent as the http_tag parameter that labels this request.
     */
    private final String requestTag = "update_pwd";

    public PasswordModelImpl(PasswordContract.PasswordCallback callback) {
        this.callback = callback;
    }

    public void updatePassword(String passwordOld, String passwordNew) {
        Map<String, String> params = new HashMap<>();
        params.put("http_tag", requestTag);
        apiManager.updatePassword(passwordOld, passwordNew, params, this);
    }


    @Override
    public void onSuccess(Map requestMap, Object response) {
        callback.onSuccess();
    }

    @Override
    public void onError(Map requestMap, ApiException ex) {
        callback.onError();
    }
}
