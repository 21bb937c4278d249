/*
 * Runs the login flow against apiManager and saves the login state in the "login_state"
 * preferences. The constructor reads the saved name, password and auto_login flag, and may
 * schedule a delayed onAutoLogin. login() checks the input and sends the request. One Callback
 * serves both the login request and the mobile-info upload, so onSuccess and onError read the
 * "http_tag" entry in the request params to tell them apart. Only login responses update the
 * preferences, notify the listener and start push.
 */
package com.lordavo.financial.online.module.login.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.lordavo.financial.online.api.ApiException;
import com.lordavo.financial.online.api.Callback;
import com.lordavo.financial.online.base.ServiceHolder;
import com.lordavo.financial.online.bean.LoginResponse;
import com.lordavo.financial.online.util.Logger;
import com.lordavo.financial.online.util.MetaDataUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginModelImpl extends ServiceHolder implements Callback, LoginModel {
    private static final String TAG = LoginModelImpl.class.getSimpleName();
    private Context context;
    private LoginListener listener;
    private SharedPreferences prefs;
    private String username, password;
    /**
     * Marks mobile-info requests. A request whose params carry this tag is ignored by onSuccess
     * and onError, so the listener never hears about it.
     */
    private String httpTag = "set_mobile_info";

    public LoginModelImpl(Context context, LoginListener listener) {
        this.context = context;
        this.listener = listener;
        prefs = context.getSharedPreferences("login_state", Context.MODE_PRIVATE);
        username = prefs.getString("user_name", "");
        password = prefs.getString("user_pwd", "");
        boolean isAutoLogin = prefs.getBoolean("auto_login", false);
        // 自动登录
        if (isAutoLogin) {
            // A single 300 ms timer, with an empty onTick, delays onAutoLogin until after the
            // constructor has returned. The listener is only called if both saved credentials are
            // non-empty.
            new CountDownTimer(300L, 300L) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                        LoginModelImpl.this.listener.onAutoLogin(username, password);
                    }
                }
            }.start();

        }
    }


    @Override
    public void login(String username, String pwd) {
        if(TextUtils.isEmpty(username)) {
            listener.onUsernameEmpty();
        }else if(TextUtils.isEmpty(pwd)) {
            listener.onPasswordEmpty();
        }else {
            // The credentials are cached here because onSuccess later writes these fields, not the
            // server response, to the preferences.
            this.username = username;
            this.password = pwd;
            Logger.log(TAG, "button login username = " + username);
            // The params are null, which is how onSuccess and onError recognise a login response.
            apiManager.login(username, password, null, this);
        }
    }

    @Override
    public void uploadMobileInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("http_tag", httpTag);
        apiManager.setMobileInfo(params, this);
    }

    @Override
    public void onSuccess(Map params, Object data) {
        // A null params or a tag other than httpTag means this is the login response. For example,
        // a setMobileInfo success has http_tag equal to "set_mobile_info" and skips this whole
        // block.
        if (params == null || !params.get("http_tag").equals(httpTag)) {
            boolean isRemember = prefs.getBoolean("remember_pwd", false);
            boolean isAutoLogin = prefs.getBoolean("auto_login", false);
            LoginResponse resp = (LoginResponse) data;
            SharedPreferences.Editor editor = prefs.edit();
            // 记住密码或者自动登录，保存用户名和密码
            if (isRemember || isAutoLogin) {
                editor.putString("user_name", username);
                editor.putString("user_pwd", password);
            }
            editor.putInt("group_id", resp.getGroupId());
            editor.putString("group_name", resp.getGroupName());
            editor.apply();
            listener.onLoginSuccess();
            // 开启百度推送
            PushManager.startWork(context.getApplicationContext(), 0,
                    MetaDataUtils.getMetaData(context, "com.baidu.lbsapi.API_KEY"));
        }
    }

    @Override
    public void onError(Map params, ApiException e) {
        // The same params test as in onSuccess, so a failed mobile-info upload does not show a
        // login failure.
        if (params == null || !params.get("http_tag").equals(httpTag)) {
            listener.onLoginFailure();
        }
    }
}
