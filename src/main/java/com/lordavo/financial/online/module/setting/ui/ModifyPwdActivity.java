/*
 * Lets the user change the password. The confirm button compares the new password with its
 * confirmation and, when they match, passes the old and new values to the PasswordPresenter. The
 * presenter reports back through onUpdateSuccess, which sends the user to the login screen, or
 * onUpdateFailure, which only shows a toast.
 */
package com.lordavo.financial.online.module.setting.ui;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;
import com.lordavo.financial.online.base.BaseActivity;
import com.lordavo.financial.online.base.BasePresenter;
import com.lordavo.financial.online.module.login.ui.LoginActivity;
import com.lordavo.financial.online.module.setting.presenter.PasswordPresenter;
import com.lordavo.financial.online.module.setting.view.PasswordView;

@ActivityFragmentInject(
        contentViewId = R.layout.activity_modify_pwd,
        toolbarTitle = R.string.modify_password
)
public class ModifyPwdActivity extends BaseActivity implements PasswordView {

    @Bind(R.id.modify_pwd_old_pwd)
    EditText modifyPwdOldPwd;

    @Bind(R.id.modify_pwd_new_pwd)
    EditText modifyPwdNewPwd;

    @Bind(R.id.modify_pwd_confirm_new_pwd)
    EditText modifyPwdConfirmNewPwd;

    @Bind(R.id.modify_pwd_confirm_btn)
    Button modifyPwdConfirmBtn;

    @Override
    protected BasePresenter createPresenter() {
        return  newPresenter();
    }

    protected PasswordPresenter newPresenter() {
        return new PasswordPresenter();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.modify_pwd_confirm_btn)
    public void updatePassword() {
        // The new password and its confirmation must match exactly, as the new password is sent.
        if (!modifyPwdNewPwd.getText().toString().equals(modifyPwdConfirmNewPwd.getText().toString())) {
            // For example "abc1" and "abc2" stop here with a toast and nothing is sent; two empty
            // fields count as equal and go through.
            Toast.makeText(this, "新密码输入不同", Toast.LENGTH_SHORT).show();
        } else {
            ((PasswordPresenter) presenter).updatePassword(
                    modifyPwdOldPwd.getText().toString(),
                    modifyPwdNewPwd.getText().toString()
            );
        }
    }

    @Override
    public void onUpdateSuccess() {
        Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
        // After a successful change the user is sent to log in again.
        navigateTo(LoginActivity.class);
    }

    @Override
    public void onUpdateFailure() {
        // On failure the screen stays open with the entered text, so the user can retry.
        Toast.makeText(this, "密码修改失败", Toast.LENGTH_SHORT).show();
    }
}
