/*
 * Contract for login: implementations check the input and report empty fields, auto-login, success
 * or failure through LoginListener callbacks.
 */
package com.lordavo.financial.online.module.login.model;

public interface LoginModel {
    interface LoginListener {
        void onUsernameEmpty();

        void onAutoLogin(String username, String password);

        void onPasswordEmpty();

        void onLoginSuccess();

        void onLoginFailure();
    }

    void login(String user, String pwd);

    void uploadMobileInfo();
}
