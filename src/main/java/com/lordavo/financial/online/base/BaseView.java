/*
 * Minimum display contract every presenter's view offers: messages and loading state.
 */
package com.lordavo.financial.online.base;

public interface BaseView {

    void showMessage(String msg);

    void showLoading();

    void hideLoading();
}
