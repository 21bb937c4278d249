/*
 * Message center screen that only shows its layout; its empty setup overrides keep MenuActivity
 * from building the menu list.
 */
package com.lordavo.financial.online.module.setting.ui;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;

/**
 * 消息中心
 */

@ActivityFragmentInject(
        contentViewId = R.layout.activity_messages,
        toolbarTitle = R.string.message_center
)
public class MessageCenterActivity extends MenuActivity {
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
}
