/*
 * Shows the installed version and, when the user asks for an update check, makes sure storage
 * permissions are held before querying the server. The click goes to AboutStoragePermissions,
 * which also receives the permission results. Once access is granted, requestVersionCheck asks the
 * VersionPresenter for the newest version. showAppVersion then compares that with the installed
 * code and either starts an in-app download dialog or reports that the app is current.
 */
package com.lordavo.financial.online.module.setting.ui;

import android.Manifest;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;
import com.lordavo.financial.online.base.BaseActivity;
import com.lordavo.financial.online.base.BasePresenter;
import com.lordavo.financial.online.bean.AppVersionInfo;
import com.lordavo.financial.online.http.UpdateHttpManager;
import com.lordavo.financial.online.module.setting.presenter.VersionPresenter;
import com.lordavo.financial.online.module.setting.view.AppVersionView;
import com.lordavo.financial.online.util.DeviceInfo;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.utils.ColorUtil;

import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@ActivityFragmentInject(
        contentViewId = R.layout.activity_about,
        toolbarTitle = R.string.about
)
@RuntimePermissions
public class AboutActivity extends BaseActivity implements AppVersionView {

    private static final String TAG = AboutActivity.class.getSimpleName();
    @Bind(R.id.app_version)
    TextView mAppVersion;

    @Override
    protected BasePresenter createPresenter() {
        return  newPresenter();
    }

    /**
     * Returns the concrete type, and being protected it can be overridden by a subclass to supply
     * a different VersionPresenter.
     */
    protected VersionPresenter newPresenter() {
        return new VersionPresenter();
    }
    @Override
    protected void initViews() {
        // The installed version name is shown after a literal V.
        mAppVersion.setText("V"+ DeviceInfo.getVersionName());
    }

    @Override
    protected void initData() {

    }

    /**
     * 检查更新
     */
    @OnClick(R.id.version_check)
    void onVersionCheckClick(){
        // The check is not made here directly; the request goes through AboutStoragePermissions
        // with this activity as the target.
        AboutStoragePermissions.requestStoragePermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The super call comes first, then the result is passed on so the storage flow can either
        // proceed or fall back to the denial handlers.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AboutStoragePermissions.onStoragePermissionResult(this, requestCode, grantResults);
    }

    /**
     * 获得READ_EXTERNAL_STORAGE&WRITE_EXTERNAL_STORAGE权限后调用
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void requestVersionCheck(){
        ((VersionPresenter) presenter).requestAppVersion(35);
    }

    /**
     * 用户之前拒绝过当前权限 会收到一条提醒
     */
    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForStorage(PermissionRequest request) {
        // The dialog is given the PermissionRequest so the user's choice can resume or cancel the
        // pending request.
        showRationaleDialog(R.string.can_not_login_by_permission_denied, request);
    }


    /**
     * 当用户拒绝权限后回调
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionDenied() {
        showToast(getString(R.string.permission_warn));
        // After the warning toast the about screen is closed.
        finish();
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageNeverAskAgain() {
        // When the system will no longer ask, a dialog is shown instead, built with the
        // download_update text.
        showPermissionDeniedDialog(getString(R.string.download_update));
    }

    /**
     * 版本更新 数据获得回调
     */
    @Override
    public void showAppVersion(AppVersionInfo versionInfo) {
        // Logs the server and local version codes so the decision below can be traced.
        Log.d(TAG, "onGetVersionDone: versionInfo.getVersion().getVersionCode() = " + versionInfo.getVersion().getVersionCode() + " localVersionCode = " + DeviceInfo.getVersionCode() );
        // The update prompt is shown only when the server code is higher and the local code is
        // known, since -1 means unknown.
        if ((versionInfo.getVersion().getVersionCode() > DeviceInfo.getVersionCode()) && DeviceInfo.getVersionCode() != -1) {
            // Parameters for the update dialog: the server's version name and a description.
            Map<String, String> mDefaultParams = new HashMap<>();
            mDefaultParams.put("versionName", versionInfo.getVersion().getVersionName());
            // Fills in a default description so the update dialog is never blank.
            if (TextUtils.isEmpty(versionInfo.getVersion().getDesc())){
                // The default is written back into versionInfo, so the object passed in is
                // changed.
                versionInfo.getVersion().setDesc(getString(R.string.default_version_desc));
            }
            mDefaultParams.put("desc", versionInfo.getVersion().getDesc());
            // The update URL comes from the server response, downloads go through
            // UpdateHttpManager, and a new random theme colour is picked on each call.
            UpdateAppManager mUpdateAppManager = new UpdateAppManager.Builder().setActivity(this).setUpdateUrl(versionInfo.getVersion().getUrl())
                    .setHttpManager(new UpdateHttpManager())
                    .setThemeColor(ColorUtil.getRandomColor())//设置主题颜色
                    .setParams(mDefaultParams)
                    .build();
            mUpdateAppManager.update();
        } else {
            // Reached when the server code is equal or lower, or the local code is -1; for example
            // server 12 with local 12 lands here, while server 12 with local 10 opens the update
            // dialog.
            Toast.makeText(this, getString(R.string.this_is_lastest_version), Toast.LENGTH_SHORT).show();
        }
    }
}
