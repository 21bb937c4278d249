/*
 * Callback through which the password model reports a finished change as success or failure.
 */
package com.lordavo.financial.online.module.setting.presenter;

public interface PasswordContract {
    interface PasswordCallback{
        void onSuccess();
        void onError();
    }
}
