/*
 * The login screen. It fills the input fields from saved preferences, keeps the remember-password
 * and auto-login checkboxes consistent, and shows the clear icons only for focused, non-blank
 * fields. A button press goes through LoginPermissionHelper so that performLogin runs only after
 * READ_PHONE_STATE is granted. Presenter callbacks come back through the LoginView methods.
 * initData also starts the mobile-info upload once the listeners are set.
 */
package com.lordavo.financial.online.module.login.ui;

import android.Manifest;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;
import com.lordavo.financial.online.base.BasePresenter;
import com.lordavo.financial.online.base.BaseActivity;
import com.lordavo.financial.online.module.login.presenter.LoginPresenter;
import com.lordavo.financial.online.module.login.view.LoginView;
import com.lordavo.financial.online.module.main.ui.HomeActivity;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * description：登录页面
 */
@ActivityFragmentInject(
        contentViewId = R.layout.activity_login,
        toolbarTitle = R.string.action_login
)
@RuntimePermissions
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener,
        CompoundButton.OnCheckedChangeListener,
        LoginView {
    @Bind(R.id.login_username)
    EditText mUsernameEt;
    @Bind(R.id.login_password)
    EditText mPasswordEt;
    @Bind(R.id.login_button)
    Button mLoginButton;    //登录按钮
    @Bind(R.id.login_delete_account)
    ImageView mDeleteAccount; //删除用户名
    @Bind(R.id.login_delete_pwd)
    ImageView mDeletePwd;    //删除密码
    @Bind(R.id.login_remember_pwd)
    CheckBox mRememberPwdChkBox;  //记住密码 选择框
    @Bind(R.id.login_auto_login)
    CheckBox mAutoLoginChkBox;  //自动登录 选择框

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.exit(0);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createLoginPresenter();
    }

    /**
     * Kept as a separate method so createPresenter can return the concrete type that the later
     * (LoginPresenter) casts expect.
     */
    protected LoginPresenter createLoginPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initViews() {
        toolbar.setVisibility(View.INVISIBLE);
        // loginPrefs, userName and userPassword are inherited. The checkbox states are read from
        // the same keys that onCheckedChanged writes.
        boolean isRememberPwd = loginPrefs.getBoolean("remember_pwd", false),
                isAutoLogin = loginPrefs.getBoolean("auto_login", false);
        mRememberPwdChkBox.setChecked(isRememberPwd);
        mAutoLoginChkBox.setChecked(isAutoLogin);
        // The saved credentials fill the fields only when one of the options is on and both values
        // are non-empty. For example, remember_pwd true with an empty saved password leaves both
        // fields blank.
        if ((isRememberPwd || isAutoLogin) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPassword)) {
            mUsernameEt.setText(userName);
            mPasswordEt.setText(userPassword);
        }
    }

    @Override
    protected void initData() {
        //添加焦点监听
        mUsernameEt.setOnFocusChangeListener(this);
        mPasswordEt.setOnFocusChangeListener(this);
        //绑定事件
        mLoginButton.setOnClickListener(this);
        mDeleteAccount.setOnClickListener(this);
        mDeletePwd.setOnClickListener(this);
        // setChecked in initViews runs before these listeners are attached, so restoring the
        // checkbox states does not write the preferences again.
        mRememberPwdChkBox.setOnCheckedChangeListener(this);
        mAutoLoginChkBox.setOnCheckedChangeListener(this);
        //添加输入文字变化监听
        mUsernameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes a whitespace-only entry count as empty for the clear icon.
                // doLogin still receives the untrimmed text.
                if (TextUtils.isEmpty(s.toString().trim()))
                    mDeleteAccount.setVisibility(View.INVISIBLE);
                else mDeleteAccount.setVisibility(View.VISIBLE);
            }
        });
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim()))
                    mDeletePwd.setVisibility(View.INVISIBLE);
                else mDeletePwd.setVisibility(View.VISIBLE);
            }
        });

        ((LoginPresenter) presenter).uploadMobileInfo();
    }

    @Override
    public void showUsernameError() {
        mUsernameEt.setError(getString(R.string.username_error));
    }

    @Override
    public void showPasswordError() {
        mPasswordEt.setError(getString(R.string.password_error));
    }

    @Override
    public void showLoginFailed() {
        Toast.makeText(LoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void navigateToHome() {
        navigateTo(HomeActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:     //登录
                // Login does not call the presenter directly. The helper either calls performLogin
                // at once or requests the permission first.
                LoginPermissionHelper.requestLoginWithPermission(this);
                break;
            case R.id.login_delete_account:     //删除用户名
                mUsernameEt.setText("");
                break;
            case R.id.login_delete_pwd:     //删除密码
                mPasswordEt.setText("");
                break;
        }
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    void performLogin() {
        ((LoginPresenter) presenter).doLogin(mUsernameEt.getText().toString(),
                mPasswordEt.getText().toString());
    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void showRationale(PermissionRequest request) {
        showRationaleDialog(R.string.permission_warn, request);
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    void showPermissionDenied() {
        showToast(getString(R.string.can_not_login_by_permission_denied));
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    void showNeverAskAgain() {
        showPermissionDeniedDialog(getString(R.string.phone));
    }

    /**
     * 状态监听
     *
     * @param view      CheckBox View
     * @param isChecked 判断是否选中
     */
    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // The two boxes depend on each other. Unchecking remember calls setChecked(false) on
        // auto-login, which re-enters this method for login_auto_login and writes auto_login false
        // through its own editor. Checking auto-login checks remember in the same way. For
        // example, from both boxes off, checking auto-login leaves both on and both keys true.
        SharedPreferences.Editor editor = loginPrefs.edit();
        switch (view.getId()) {
            case R.id.login_remember_pwd:
                editor.putBoolean("remember_pwd", isChecked);
                // 取消记住密码，同时取消自动登录
                if (!isChecked) {
                    mAutoLoginChkBox.setChecked(false);
                }
                break;
            case R.id.login_auto_login:
                editor.putBoolean("auto_login", isChecked);
                // 自动登录，同时记住密码
                if (isChecked) {
                    mRememberPwdChkBox.setChecked(true);
                }
                break;
        }
        editor.apply();
    }

    /**
     * 焦点监听
     *
     * @param view     当前View
     * @param hasFocus 判断是否有焦点
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus always hides the clear icon. Gaining focus shows it only when the trimmed
        // text is non-empty, which matches the text watchers.
        switch (view.getId()) {
            case R.id.login_username:
                if (!hasFocus) {
                    mDeleteAccount.setVisibility(View.INVISIBLE);
                } else {
                    if (!TextUtils.isEmpty(mUsernameEt.getText().toString().trim()))
                        mDeleteAccount.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.login_password:
                if (!hasFocus) {
                    mDeletePwd.setVisibility(View.INVISIBLE);
                } else {
                    if (!TextUtils.isEmpty(mPasswordEt.getText().toString().trim()))
                        mDeletePwd.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is passed to the helper, which matches the request code and then calls
        // performLogin, showNeverAskAgain or showPermissionDenied.
        LoginPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }
}
