/*
 * Service details screen that only shows its layout; its empty setup overrides keep MenuActivity
 * from building the menu list.
 */
package com.lordavo.financial.online.module.setting.ui;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;

/**
 * 业务详情
 */

@ActivityFragmentInject(
        contentViewId = R.layout.activity_server,
        toolbarTitle = R.string.service_info
)
public class ServerInfoActivity extends MenuActivity {
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
}
