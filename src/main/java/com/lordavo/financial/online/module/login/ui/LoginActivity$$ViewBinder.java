/*
 * Binds the login layout's views to LoginActivity's package-visible fields. bind fills the seven
 * fields and unbind sets them back to null. The binder relies on the field names and view ids
 * matching LoginActivity's @Bind declarations, so renaming a field or an id means changing both
 * places.
 */
package com.lordavo.financial.online.module.login.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lordavo.financial.online.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids makes binding fail.
   * The quoted field description is used in the resulting error message. castView converts each
   * found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_username, "field 'mUsernameEt'");
    target.mUsernameEt = finder.castView(view, R.id.login_username, "field 'mUsernameEt'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'mPasswordEt'");
    target.mPasswordEt = finder.castView(view, R.id.login_password, "field 'mPasswordEt'");
    view = finder.findRequiredView(source, R.id.login_button, "field 'mLoginButton'");
    target.mLoginButton = finder.castView(view, R.id.login_button, "field 'mLoginButton'");
    view = finder.findRequiredView(source, R.id.login_delete_account, "field 'mDeleteAccount'");
    target.mDeleteAccount = finder.castView(view, R.id.login_delete_account, "field 'mDeleteAccount'");
    view = finder.findRequiredView(source, R.id.login_delete_pwd, "field 'mDeletePwd'");
    target.mDeletePwd = finder.castView(view, R.id.login_delete_pwd, "field 'mDeletePwd'");
    view = finder.findRequiredView(source, R.id.login_remember_pwd, "field 'mRememberPwdChkBox'");
    target.mRememberPwdChkBox = finder.castView(view, R.id.login_remember_pwd, "field 'mRememberPwdChkBox'");
    view = finder.findRequiredView(source, R.id.login_auto_login, "field 'mAutoLoginChkBox'");
    target.mAutoLoginChkBox = finder.castView(view, R.id.login_auto_login, "field 'mAutoLoginChkBox'");
  }

  /**
   * Clearing the fields drops the activity's references to the views. Code that runs after unbind
   * must not use these fields.
   */
  @Override public void unbind(T target) {
    target.mUsernameEt = null;
    target.mPasswordEt = null;
    target.mLoginButton = null;
    target.mDeleteAccount = null;
    target.mDeletePwd = null;
    target.mRememberPwdChkBox = null;
    target.mAutoLoginChkBox = null;
  }
}
