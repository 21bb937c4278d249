/*
 * The constructor builds a vertical stack: a 44dp tab row, a one-pixel line and a container that
 * takes the remaining height. setDropDownMenu fills the container in the order content view, mask,
 * popup frame, so later views draw on top. Tab clicks reach switchMenu by index.
 * currentTabPosition is the single state that switchMenu, setTabText, closeMenu and isShowing
 * read. Tab i and child i of popupMenuViews must belong together.
 */
package com.lordavo.financial.online.widget.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选菜单：上方一排标签，下方是内容区。点击某个标签时，在变暗的内容区上方展开该标签对应的
 * 下拉视图；再次点击同一标签或点击遮罩则收起。
 */
public class DropDownMenu extends LinearLayout {

    private static final int TAB_TEXT_COLOR = Color.parseColor("#333333");
    private static final int TAB_SELECTED_TEXT_COLOR = Color.parseColor("#1E88E5");
    private static final int LINE_COLOR = Color.parseColor("#DDDDDD");
    /**
     * Partly transparent black, so the content stays visible but dimmed behind an open popup.
     */
    private static final int MASK_COLOR = Color.parseColor("#88000000");

    // 顶部标签栏
    private LinearLayout tabMenuView;
    // 内容区：内容视图、遮罩和下拉视图叠放在一起
    private FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    /**
     * Holds only the tab TextViews, not the dividers placed between them in tabMenuView, so index
     * i here matches popup child i.
     */
    private final List<TextView> tabs = new ArrayList<>();

    /**
     * Index of the open tab, or -1 while the menu is closed.
     */
    private int currentTabPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        // Converted to pixels; at density 2.0, 44dp is 88 px.
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

        View underLine = new View(context);
        underLine.setBackgroundColor(LINE_COLOR);
        // A height of 1 is one raw pixel, not 1dp.
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        containerView = new FrameLayout(context);
        // Zero height with weight 1 makes the container take all the height left below the tabs.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    /**
     * 初始化菜单：标题与下拉视图按位置一一对应，两个列表长度必须相同
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // The check runs before anything is removed, so a mismatched call leaves the current menu
        // untouched.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("标签数量与下拉视图数量不一致");
        }
        // Clearing everything makes repeated calls safe, and resetting the position stops
        // closeMenu from indexing views that no longer exist.
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        tabs.clear();
        currentTabPosition = -1;

        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i);
            // 标签之间的竖向分隔线
            if (i < tabTexts.size() - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(LINE_COLOR);
                LayoutParams params = new LayoutParams(1, LayoutParams.MATCH_PARENT);
                params.topMargin = dp(10);
                params.bottomMargin = dp(10);
                tabMenuView.addView(divider, params);
            }
        }

        // Added first, so it sits at the bottom of the frame, under the mask and the popups.
        containerView.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setBackgroundColor(MASK_COLOR);
        maskView.setVisibility(GONE);
        // Tapping the dimmed area closes the open popup.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        for (View popupView : popupViews) {
            // Every popup starts hidden and gets an opaque white background so the content does
            // not show through it.
            popupView.setVisibility(GONE);
            popupView.setBackgroundColor(Color.WHITE);
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Wrap-content height lets the popup cover only the top of the content, leaving the mask
        // visible below it.
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addTab(String text, final int position) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(TAB_TEXT_COLOR);
        tab.setText(text);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab captures its own final position, so the click maps to the same index as
                // its popup child.
                switchMenu(position);
            }
        });
        // Zero width with weight 1 gives every tab an equal share of the row.
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        tabs.add(tab);
    }

    /**
     * 点击标签：已展开的标签收起，否则展开该标签的下拉视图
     */
    private void switchMenu(int position) {
        // Tapping the tab that is already open closes the menu.
        if (position == currentTabPosition) {
            closeMenu();
            return;
        }
        // Moving straight from one open tab to another needs no closeMenu call: this loop resets
        // every other tab and popup.
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == position;
            tabs.get(i).setTextColor(selected ? TAB_SELECTED_TEXT_COLOR : TAB_TEXT_COLOR);
            popupMenuViews.getChildAt(i).setVisibility(selected ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTabPosition = position;
    }

    /**
     * 改变当前展开标签的文字；菜单未展开时不做任何事
     */
    public void setTabText(String text) {
        if (currentTabPosition != -1) {
            // Typically used to show the option just chosen in that tab's popup.
            tabs.get(currentTabPosition).setText(text);
        }
    }

    /**
     * 收起下拉视图和遮罩
     */
    public void closeMenu() {
        if (currentTabPosition == -1) {
            return;
        }
        tabs.get(currentTabPosition).setTextColor(TAB_TEXT_COLOR);
        // Only the popup that is open needs hiding, because switchMenu keeps the others hidden.
        popupMenuViews.getChildAt(currentTabPosition).setVisibility(GONE);
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        currentTabPosition = -1;
    }

    /**
     * 是否有下拉视图处于展开状态
     */
    public boolean isShowing() {
        return currentTabPosition != -1;
    }

    /**
     * The cast truncates: 10dp at density 1.5 gives 15 px, and 0.5dp at density 1.5 gives 0.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
