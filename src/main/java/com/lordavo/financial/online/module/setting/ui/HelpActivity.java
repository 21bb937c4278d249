/*
 * Help and feedback screen that only shows its layout; its empty setup overrides keep MenuActivity
 * from building the menu list.
 */
package com.lordavo.financial.online.module.setting.ui;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;

/**
 * 帮助与反馈
 */

@ActivityFragmentInject(
        contentViewId = R.layout.activity_help,
        toolbarTitle = R.string.help_and_feedback
)
public class HelpActivity extends MenuActivity {
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
}
