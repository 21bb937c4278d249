/*
 * Main menu screen: builds a list from parallel title and icon resource arrays, shows it through
 * MoreInfoAdapter, and opens another screen for each tapped position. The user list received in
 * the launching intent is kept so it can be passed on to the alarm message screen. initViews must
 * run before initData, because the adapter is built from menuItems and the listener is set on the
 * listView created there. Subclasses that override both with empty bodies get none of this.
 */
package com.lordavo.financial.online.module.setting.ui;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.adapter.MoreInfoAdapter;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;
import com.lordavo.financial.online.base.BaseActivity;
import com.lordavo.financial.online.base.BasePresenter;
import com.lordavo.financial.online.bean.Users;
import com.lordavo.financial.online.module.login.ui.LoginActivity;
import com.lordavo.financial.online.module.main.ui.AlarmMsgActivity;
import com.lordavo.financial.online.module.setting.presenter.MenuPresenter;
import com.lordavo.financial.online.module.setting.view.MenuView;
import com.lordavo.financial.online.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ActivityFragmentInject(
        contentViewId = R.layout.activity_menu,
        toolbarTitle = R.string.app_name
)
public class MenuActivity extends BaseActivity implements AdapterView.OnItemClickListener,MenuView{
    private static final String TAG = MenuActivity.class.getSimpleName();
    private ListView listView;
    private List<HashMap<String, Object>> menuItems;
    /**
     * Replaced in initData by the intent's "users" extra, which is null when the intent carries
     * none.
     */
    private ArrayList<Users.UserBean> users=new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected MenuPresenter newPresenter() {
        return new MenuPresenter();
    }
    @Override
    protected void initViews() {

        listView = (ListView) findViewById(R.id.more_info_list);
        menuItems = new ArrayList<>();

        // The two arrays are matched by index, so item i pairs title i with icon i; if no icon
        // exists at that index, the resource id is 0.
        String[] titles = getResources().getStringArray(R.array.more_title);
        int titleSize = titles.length;
        TypedArray typeArr = getResources().obtainTypedArray(R.array.more_icon);


        for (int i = 0; i < titleSize; i++) {
            HashMap<String, Object> temp = new HashMap<>();
            temp.put("title", titles[i]);
            temp.put("icon", typeArr.getResourceId(i, 0));
            menuItems.add(temp);
        }
        // A TypedArray must be recycled once read; the resource ids have already been copied into
        // the maps.
        typeArr.recycle();
    }

    @Override
    protected void initData() {
        MoreInfoAdapter adapter = new MoreInfoAdapter(this, menuItems, userName);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Read after the adapter is set up; only onItemClick uses it.
        users = getIntent().getParcelableArrayListExtra("users");
    }

    public void onExitClick(View view) {
        Logger.log(TAG, "onExitClick.......");
        // Exit goes back to the login screen.
        navigateTo(LoginActivity.class);
    }

    public void onSettingClick(View view) {
        Logger.log(TAG, "onSettingClick.......");
        navigateTo(SettingActivity.class);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cases are list positions in more_title.
        switch (position) {
            // 消息中心
            case 1:
                // Tapping position 1 wraps the stored users in a bundle under the same "users" key
                // before opening AlarmMsgActivity.
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("users", users);
                navigateTo(AlarmMsgActivity.class,bundle);
                break;
            // 关于我们
            case 2:
                // Positions 2 and 6 both open AboutActivity, where the version check runs;
                // positions not listed here, such as 0 and 4, do nothing.
                navigateTo(AboutActivity.class);
                break;
            // 帮助与反馈
            case 3:
                navigateTo(HelpActivity.class);
                break;
            // 使用说明
            case 5:
                navigateTo(InstructionsActivity.class);
                break;
            // 检查更新
            case 6:
                navigateTo(AboutActivity.class);
                break;
        }
    }
}
