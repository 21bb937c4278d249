/*
 * Sits between LoginView and LoginModelImpl. It creates the model with itself as listener, passes
 * login and mobile-info calls on to the model, and turns each model callback into view updates.
 * Every view call is guarded by the attachment check, so results that arrive after the view
 * detaches are dropped.
 */
package com.lordavo.financial.online.module.login.presenter;

import android.content.Context;

import com.lordavo.financial.online.base.BasePresenter;
import com.lordavo.financial.online.module.login.model.LoginModel;
import com.lordavo.financial.online.module.login.model.LoginModelImpl;
import com.lordavo.financial.online.module.login.view.LoginView;

public class LoginPresenter extends BasePresenter<LoginView> implements LoginModel.LoginListener {
    private LoginModel model;

    public LoginPresenter(Context context) {
        model = new LoginModelImpl(context, this);
    }

    public void doLogin(String username, String pwd) {
        // Loading is shown before validation. Each listener callback below hides it again, so
        // every path that shows it must end in one of those callbacks.
        if (isViewAttached() && getView() != null) {
            getView().showLoading();
        }
        model.login(username, pwd);
    }

    public void uploadMobileInfo() {
        model.uploadMobileInfo();
    }

    @Override
    public void onAutoLogin(String username, String password) {
        // Auto-login goes through the same path as a button press, including the loading indicator
        // and the empty-field checks.
        doLogin(username, password);
    }

    @Override
    public void onUsernameEmpty() {
        if (isViewAttached() && getView() != null) {
            getView().showUsernameError();
            getView().hideLoading();
        }
    }

    @Override
    public void onPasswordEmpty() {
        if (isViewAttached() && getView() != null) {
            getView().showPasswordError();
            getView().hideLoading();
        }
    }

    @Override
    public void onLoginSuccess() {
        if (isViewAttached() && getView() != null) {
            // The view navigates first and hides loading afterwards, while the view is still
            // attached.
            getView().navigateToHome();
            getView().hideLoading();
        }
    }

    @Override
    public void onLoginFailure() {
        if (isViewAttached() && getView() != null) {
            getView().showLoginFailed();
            getView().hideLoading();
        }
    }
}
