/*
 * Passes the old and new password from the view to a PasswordModelImpl it owns, and receives the
 * outcome back as that model's callback. Each result reaches the view only while a view is present
 * and attached, so a reply arriving after the screen detaches is dropped.
 */
package com.lordavo.financial.online.module.setting.presenter;

import com.lordavo.financial.online.base.BasePresenter;
import com.lordavo.financial.online.module.setting.model.PasswordModelImpl;
import com.lordavo.financial.online.module.setting.view.PasswordView;

public class PasswordPresenter extends BasePresenter<PasswordView> implements PasswordContract, PasswordContract.PasswordCallback {
    private PasswordModelImpl model = new PasswordModelImpl(this);

    public void updatePassword(String passwordOld, String passwordNew) {
        model.updatePassword(passwordOld,passwordNew);
    }

    @Override
    public void onSuccess() {
        if (getView() != null && isViewAttached()) {
            getView().onUpdateSuccess();
        }
    }

    @Override
    public void onError() {
        if (getView() != null && isViewAttached()) {
            getView().onUpdateFailure();
        }
    }
}
