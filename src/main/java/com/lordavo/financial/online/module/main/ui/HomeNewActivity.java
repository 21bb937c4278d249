/*
 * Main screen with a side drawer, a three-tab drop-down filter menu and two stacked fragments, a
 * map and a list. initViews reads the logged-in group from loginPrefs and builds one ListView per
 * tab. It also adds both fragments with the map showing. initData needs those views and fragments
 * to exist, and it attaches the listeners. Picking a group row sets groupId, and picking a status
 * row writes the static carStatusFilter. Picking a view type hides both fragments and shows the
 * chosen one. Opening the drawer scales and fades the drawer and shifts and shrinks the content.
 */
package com.lordavo.financial.online.module.main.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.adapter.CarStatusAdapter;
import com.lordavo.financial.online.adapter.GroupsAdapter;
import com.lordavo.financial.online.annotation.ActivityFragmentInject;
import com.lordavo.financial.online.base.BaseActivity;
import com.lordavo.financial.online.base.BasePresenter;
import com.lordavo.financial.online.base.BaseView;
import com.lordavo.financial.online.base.MapFragment;
import com.lordavo.financial.online.bean.TraceGroup;
import com.lordavo.financial.online.bean.Users;
import com.lordavo.financial.online.widget.customview.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@ActivityFragmentInject(
        contentViewId = R.layout.activity_main_new,
        toolbarTitle = R.string.app_name
)
public class HomeNewActivity extends BaseActivity<BaseView, BasePresenter<BaseView>> implements BaseView {
    public static int defaultViewMode = 0;

    //车辆状态筛选，对应状态列表中选中的位置
    public static int carStatusFilter = 0;
    /**
     * Assigned by HomeNewActivity$$ViewBinder, so these fields cannot be private.
     */
    @Bind(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.search_edt)
    EditText searchEdt;
    /**
     * Paired by index with tabViews in setDropDownMenu, so titles and list views must be added in
     * the same order.
     */
    private String[] tabTitles = {"分组", "在线与离线", "视图方式"};
    private String[] statusItems, viewTypeItems;
    private List<View> tabViews = new ArrayList<>();
    private ListView groupListView, statusListView, viewTypeListView;
    private CarStatusAdapter statusAdapter, viewTypeAdapter;
    private GroupsAdapter groupsAdapter;
    //视图模式
    private final int viewMode = 1;
    private Fragment[] fragments;
    private FragmentManager fragmentManager;
    private ArrayList<Users.UserBean> users = new ArrayList<>();
    private ArrayList<Users.UserBean> onlineUsers = new ArrayList<>();
    /**
     * The same list object is given to GroupsAdapter and indexed by the group click handler by row
     * position; it starts empty here.
     */
    private List<TraceGroup.GroupsBean> groups = new ArrayList<>();
    private String groupName;
    private int groupId;

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        // An empty anonymous presenter, so this screen has no presenter logic.
        return new BasePresenter<BaseView>() {};
    }

    @Override
    protected void initViews() {
        toolbar.setNavigationIcon(R.drawable.bt_menu);
        toolbarTitleView.setVisibility(View.GONE);
        // Defaults are 0 and "" when the login preferences hold no group; the name becomes the
        // drawer's user label.
        groupId = loginPrefs.getInt("group_id", 0);
        groupName = loginPrefs.getString("group_name", "");
        userName.setText(groupName);
        groupListView = new ListView(this);
        groupsAdapter = new GroupsAdapter(this, groups);
        groupListView.setAdapter(groupsAdapter);
        statusItems = getResources().getStringArray(R.array.car_status);
        statusListView = new ListView(this);
        statusAdapter = new CarStatusAdapter(this, statusItems);
        statusListView.setAdapter(statusAdapter);
        viewTypeItems = getResources().getStringArray(R.array.view_type);
        viewTypeListView = new ListView(this);
        viewTypeAdapter = new CarStatusAdapter(this, viewTypeItems);
        viewTypeListView.setAdapter(viewTypeAdapter);

        // Order matches tabTitles: group, status, view type.
        tabViews.add(groupListView);
        tabViews.add(statusListView);
        tabViews.add(viewTypeListView);
        // A hidden placeholder is passed as the menu's content view.
        TextView textView = new TextView(this);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText("内容显示区域");
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(View.GONE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mDropDownMenu.setDropDownMenu(Arrays.asList(tabTitles), tabViews, textView);
        // One slot per fragment container id: the map view first, the list view second.
        fragments = new Fragment[new int[]{
                R.id.fragment_mapview_page,
                R.id.fragment_listview_page
        }.length];
        // Index 0 is the map and 1 the list; the view-type listener relies on these indices.
        fragments[0] = new MapFragment();
        fragments[1] = new ListViewFragment();
        fragmentManager = getSupportFragmentManager();
        // Both fragments are added once and only toggled afterwards, so the map is visible first
        // and the list keeps its state while hidden.
        fragmentManager.beginTransaction().add(R.id.fragment_mapview_page, fragments[0])
                .add(R.id.fragment_listview_page, fragments[1]).hide(fragments[1]).show(fragments[0]).commit();
    }

    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Child 0 of the DrawerLayout is treated as the main content. With slideOffset
                // 0.5, scale is 0.5, rightScale 0.9, leftScale 0.85 and drawer alpha 0.8, and the
                // content moves half the drawer width; fully open gives 0.8, 1.0 and 1.0 with a
                // full-width shift.
                View mContent = mDrawerLayout.getChildAt(0);
                float scale = 1 - slideOffset;
                float rightScale = 0.8f + scale * 0.2f;
                float leftScale = 1 - 0.3f * scale;
                com.nineoldandroids.view.ViewHelper.setScaleX(drawerView, leftScale);
                com.nineoldandroids.view.ViewHelper.setScaleY(drawerView, leftScale);
                com.nineoldandroids.view.ViewHelper.setAlpha(drawerView, 0.6f + 0.4f * (1 - scale));
                com.nineoldandroids.view.ViewHelper.setTranslationX(mContent, drawerView.getMeasuredWidth() * (1 - scale));//设置右面的活动向右移动
                // 以右面活动的左边缘中点为缩放中心
                com.nineoldandroids.view.ViewHelper.setPivotX(mContent, 0);
                com.nineoldandroids.view.ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
                mContent.invalidate();
                com.nineoldandroids.view.ViewHelper.setScaleX(mContent, rightScale);
                com.nineoldandroids.view.ViewHelper.setScaleY(mContent, rightScale);
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        //分组List
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Tab text always comes from the clicked group, including row 0.
                mDropDownMenu.setTabText(groups.get(position).getName());
                mDropDownMenu.closeMenu();
                // Row 0 resets groupId to the logged-in group from loginPrefs instead of that
                // row's id; every other row uses its own id.
                if (position == 0) {
                    groupId = loginPrefs.getInt("group_id", 0);
                } else {
                    groupId = groups.get(position).getId();
                }
            }
        });
        statusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A row above index 2 would update the tab text but leave carStatusFilter
                // unchanged, since the switch has no default.
                mDropDownMenu.setTabText(statusItems[position]);
                mDropDownMenu.closeMenu();
                // The filter equals the row index.
                switch (position) {
                    case 0:
                        carStatusFilter = 0;
                        break;
                    case 1:
                        carStatusFilter = 1;
                        break;
                    case 2:
                        carStatusFilter = 2;
                        break;
                }
            }
        });
        viewTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mDropDownMenu.setTabText(viewTypeItems[position]);
                mDropDownMenu.closeMenu();
                // Each view-mode switch clears the search box.
                searchEdt.setText("");
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Hiding every fragment first leaves exactly one visible after the show below.
                for (Fragment fragment : fragments) {
                    transaction.hide(fragment);
                }
                // Position 0 of R.array.view_type is list mode (fragments[1]); any other position
                // is map mode (fragments[0]). commitAllowingStateLoss lets this run even after
                // state has been saved.
                transaction.show(fragments[position == 0 ? 1 : 0]).commitAllowingStateLoss();
            }
        });
    }
}
