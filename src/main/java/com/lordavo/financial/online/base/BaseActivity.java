/*
 * Base activity for screens built on a view and presenter pair. onCreate reads the
 * ActivityFragmentInject annotation to set the layout and toolbar title, binds views, registers
 * the activity in ActivityStack, creates and attaches the presenter, and loads saved login fields.
 * It then calls the subclass hooks initViews and initData, in that order. onDestroy detaches the
 * presenter, closes both dialogs and unregisters the activity. Shared helpers cover loading and
 * toast messages, navigation, runtime-permission dialogs, and hiding the soft keyboard when a
 * touch lands outside the focused text field.
 */
package com.lordavo.financial.online.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;
import com.lordavo.financial.online.app.ActivityStack;
import com.lordavo.financial.online.util.ActivityUtils;
import com.lordavo.financial.online.widget.customview.ActionDialog;
import com.lordavo.financial.online.widget.customview.LoadingDialog;

/**
 * Subclasses must carry ActivityFragmentInject and implement createPresenter, initViews and
 * initData; because the activity casts itself to V when attaching, it must also implement V.
 */
public abstract class BaseActivity<V extends BaseView, T extends BasePresenter<V>> extends AppCompatActivity implements BaseView, ActionDialog.ActionListener {

    protected T presenter;
    protected Toolbar toolbar;
    protected TextView toolbarTitleView;
    protected LoadingDialog loadingDialog;
    protected ActionDialog progressDialog;
    protected int contentLayoutId;
    protected int toolbarTitleResId;
    protected SharedPreferences loginPrefs;
    protected String userName;
    protected String userPassword;
    /**
     * -1 when no device id has been saved.
     */
    protected int deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A class without the annotation fails at creation; one that has it but leaves
        // contentViewId out still passes the default -1 to setContentView.
        if (!getClass().isAnnotationPresent(ActivityFragmentInject.class)) {
            throw new RuntimeException("Class must add annotation of ActivityFragmentInitParams.class");
        }
        ActivityFragmentInject annotation = getClass().getAnnotation(ActivityFragmentInject.class);
        contentLayoutId = annotation.contentViewId();
        toolbarTitleResId = annotation.toolbarTitle();
        setContentView(contentLayoutId);
        // Binding has to follow setContentView so that the annotated views exist.
        ButterKnife.bind(this);
        // The toolbar is optional: layouts without R.id.toolbar skip the back navigation and the
        // title setup.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.back_button);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            toolbarTitleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
            // Every layout with a toolbar needs a toolbar_title view and a real toolbarTitle.
            toolbarTitleView.setText(getString(toolbarTitleResId));
        }
        // Registered so that ActivityStack.finishAll can close this activity; onDestroy removes it
        // again.
        ActivityStack.push(BaseActivity.this);
        // createPresenter must return a non-null presenter, because attachView is called on it at
        // once and detachView is called in onDestroy.
        presenter = createPresenter();
        presenter.attachView((V) this);
        //初始化ActivityUtils工具类
        ActivityUtils.init(this);
        //获取登录用户信息
        loadLoginState();
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // Both helpers set their field to null after dismissing, so a later call finds nothing and
        // does nothing.
        hideLoading();
        dismissProgressDialog();
        ActivityStack.remove(this);
    }

    /**
     * 显示加载悬浮窗
     */
    @Override
    public void showLoading() {
        // The dialog is created lazily; hideLoading drops it, so the first show after a hide
        // builds a new dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * 隐藏加载悬浮窗
     */
    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void onFirstClick() {
        // ActionDialog.ActionListener callbacks: both buttons just dismiss progressDialog.
        progressDialog.dismiss();
    }

    @Override
    public void onSecondClick() {
        progressDialog.dismiss();
    }

    protected abstract T createPresenter();

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * 页面跳转
     */
    protected void navigateTo(Class<?> clazz) {
        navigateTo(clazz, null);
    }

    /**
     * Extras are added only when a bundle is given; the one-argument overload passes null.
     */
    protected void navigateTo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 显示运行时权限适用弹框
     */
    protected void showRationaleDialog(int messageResId, final permissions.dispatcher.PermissionRequest request) {
        // Because the dialog cannot be cancelled, the user has to choose, and the choice goes to
        // the PermissionsDispatcher request as proceed or cancel.
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.default_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.default_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setTitle(R.string.attention)
                .setMessage(messageResId)
                .show();
    }

    /**
     * 显示权限拒绝弹框
     */
    protected void showPermissionDeniedDialog(String permission) {
        // default_warn_text is a format string; the permission name fills its placeholder.
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.default_ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        openAppSettings();
                    }
                })
                .setNegativeButton(R.string.default_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        showToast(getString(R.string.can_not_login_by_permission_denied));
                    }
                })
                .setCancelable(false)
                .setTitle(R.string.default_title)
                .setMessage(String.format(getString(R.string.default_warn_text), permission))
                .show();
    }

    /**
     * 打开APP应用设置界面
     */
    protected void openAppSettings() {
        Intent intent = new Intent();
        // Opens the system app-details page for this package through a "package:<name>" URI,
        // started as a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 获取登录信息
     */
    private void loadLoginState() {
        // Missing keys give empty strings for the name and password and -1 for the device id.
        loginPrefs = getSharedPreferences("login_state", MODE_PRIVATE);
        userName = loginPrefs.getString("user_name", "");
        userPassword = loginPrefs.getString("user_pwd", "");
        deviceId = loginPrefs.getInt("device_id", -1);
    }

    /**
     * 拦截触摸事件
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the check runs once per gesture; the event is always
        // passed on to super so the touch still reaches its views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // 如果不是落在EditText区域，则需要关闭输入法
            if (shouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // The field's bounds in window coordinates are compared with the touch point. A field
            // at left 100 and top 200, sized 300x80, has right 400 and bottom 280, so a touch at
            // (50, 250) is outside and the keyboard hides. The comparisons are strict, so a touch
            // on an edge also counts as outside.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        // When the focused view is not an EditText, the keyboard is left as it is.
        return false;
    }

    //隐藏键盘
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves on screen a keyboard that was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Toast工具方法
     */
    protected void showToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
