/*
 * View told whether the password change succeeded or failed.
 */
package com.lordavo.financial.online.module.setting.view;

import com.lordavo.financial.online.base.BaseView;

/**
 * 重置密码
 */

public interface PasswordView extends BaseView{
    void onUpdateSuccess();

    void onUpdateFailure();

}
