/*
 * Forwards a version request to a VersionModelImpl it owns and receives the answer as that model's
 * callback. On success the AppVersionInfo goes to the AppVersionView, and on failure the view
 * shows a fixed message saying the update check failed. Both are skipped when no view is set;
 * unlike the password presenter, this one does not also check isViewAttached.
 */
package com.lordavo.financial.online.module.setting.presenter;

import com.lordavo.financial.online.base.BasePresenter;
import com.lordavo.financial.online.bean.AppVersionInfo;
import com.lordavo.financial.online.module.setting.model.VersionModel;
import com.lordavo.financial.online.module.setting.model.VersionModelImpl;
import com.lordavo.financial.online.module.setting.view.AppVersionView;

public class VersionPresenter extends BasePresenter<AppVersionView> implements VersionContract,VersionContract.VersionCallback{

    private VersionModel model = new VersionModelImpl(this);
    @Override
    public void onSuccess(AppVersionInfo versionInfo) {
        if (getView() != null) {
            getView().showAppVersion(versionInfo);
        }
    }

    @Override
    public void onError() {
        if (getView() != null)
            getView().showMessage("检查更新失败");
    }

    public void requestAppVersion(int type) {
        model.requestAppVersion(type);
    }
}
