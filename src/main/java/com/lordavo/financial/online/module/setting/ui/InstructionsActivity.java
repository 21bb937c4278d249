/*
 * Usage instructions screen that only shows its layout; its empty setup overrides keep
 * MenuActivity from building the menu list.
 */
package com.lordavo.financial.online.module.setting.ui;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;

/**
 * 使用说明
 */

@ActivityFragmentInject(
        contentViewId = R.layout.activity_instructions,
        toolbarTitle = R.string.instructions
)
public class InstructionsActivity extends MenuActivity {
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
}
