/*
 * Account screen that shows the user's name and account number and opens the password-change
 * screen. It extends MenuActivity but replaces both setup steps, so none of the menu list is built
 * here. Both text lines are filled from the same inherited userName, each behind its own label.
 */
package com.lordavo.financial.online.module.setting.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;

/**
 * 账户信息
 */

@ActivityFragmentInject(
        contentViewId = R.layout.activity_account,
        toolbarTitle = R.string.account_info
)
public class AccountInfoActivity extends MenuActivity implements View.OnClickListener{


    private TextView accountNameView;

    private TextView accountNumView;

    private TextView modifyPwdView;

    private Button switchButton;

    @Override
    protected void initViews() {
        accountNameView = (TextView) findViewById(R.id.account_name);
        accountNumView = (TextView) findViewById(R.id.account_num);
        modifyPwdView = (TextView) findViewById(R.id.account_modify_pwd);
        switchButton = (Button) findViewById(R.id.account_switch);

        accountNameView.setText(getString(R.string.name) + userName);
        accountNumView.setText(getString(R.string.account) + userName);

    }

    @Override
    protected void initData() {
        modifyPwdView.setOnClickListener(this);
        switchButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the modify-password row leads anywhere; any other id, switchButton's included, does
        // nothing.
        switch (v.getId()){
            case R.id.account_modify_pwd:
                navigateTo(ModifyPwdActivity.class);
                break;
        }
    }
}
