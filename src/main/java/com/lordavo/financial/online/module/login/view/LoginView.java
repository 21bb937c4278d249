/*
 * Actions the login presenter can ask of its view, in addition to those of BaseView.
 */
package com.lordavo.financial.online.module.login.view;

import com.lordavo.financial.online.base.BaseView;

public interface LoginView extends BaseView {
    void showUsernameError();

    void showPasswordError();

    void showLoginFailed();

    void navigateToHome();
}
