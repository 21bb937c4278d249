/*
 * View that receives the server's version info, to show it or prompt for an update.
 */
package com.lordavo.financial.online.module.setting.view;

import com.lordavo.financial.online.base.BaseView;
import com.lordavo.financial.online.bean.AppVersionInfo;

/**
 * 版本更新
 */

public interface AppVersionView extends BaseView {
    void showAppVersion(AppVersionInfo response);
}
