/*
 * Binds the password screen for ButterKnife. It stores the old, new and confirmation EditTexts and
 * the confirm Button in the activity's fields. A click on the button calls updatePassword through
 * a debouncing listener that drops fast repeat taps. Each lookup fails with its quoted description
 * if the id is absent from the layout.
 */
package com.lordavo.financial.online.module.setting.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordavo.financial.online.R;

public class ModifyPwdActivity$$ViewBinder<T extends ModifyPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.modify_pwd_old_pwd, "field 'modifyPwdOldPwd'");
    target.modifyPwdOldPwd = finder.castView(view, R.id.modify_pwd_old_pwd, "field 'modifyPwdOldPwd'");
    view = finder.findRequiredView(source, R.id.modify_pwd_new_pwd, "field 'modifyPwdNewPwd'");
    target.modifyPwdNewPwd = finder.castView(view, R.id.modify_pwd_new_pwd, "field 'modifyPwdNewPwd'");
    view = finder.findRequiredView(source, R.id.modify_pwd_confirm_new_pwd, "field 'modifyPwdConfirmNewPwd'");
    target.modifyPwdConfirmNewPwd = finder.castView(view, R.id.modify_pwd_confirm_new_pwd, "field 'modifyPwdConfirmNewPwd'");
    // The same view is both stored as a field and given the click listener, which is why the
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.modify_pwd_confirm_btn, "field 'modifyPwdConfirmBtn' and method 'updatePassword'");
    target.modifyPwdConfirmBtn = finder.castView(view, R.id.modify_pwd_confirm_btn, "field 'modifyPwdConfirmBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.updatePassword();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // All four fields are cleared; the click listener stays on the button.
    target.modifyPwdOldPwd = null;
    target.modifyPwdNewPwd = null;
    target.modifyPwdConfirmNewPwd = null;
    target.modifyPwdConfirmBtn = null;
  }
}
