/*
 * Connects HomeActivity's annotated fields and handlers to the views of its layout. bind looks up
 * each view by id in source and stores it on the target. It also attaches listeners that forward
 * text changes, list item clicks, button clicks and checkbox toggles to target methods, and unbind
 * later nulls the stored fields. The Finder decides how source is searched, so the same code
 * serves whatever root the caller passes in.
 */
package com.lordavo.financial.online.module.main.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordavo.financial.online.R;

/**
 * 首页
 */

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that quotes the description string when the id is
        // absent from source, so every view bound here must exist in the layout.
        view = finder.findRequiredView(source, R.id.drawerLayout, "field 'mDrawerLayout'");
        target.mDrawerLayout = finder.castView(view, R.id.drawerLayout, "field 'mDrawerLayout'");

        view = finder.findRequiredView(source, R.id.search_edt, "field 'searchEdt' and method 'onSearchChanged'");
        target.searchEdt = finder.castView(view, R.id.search_edt, "field 'searchEdt'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // Only the during-change callback is forwarded. castParam turns the CharSequence
                // into the Editable that onSearchChanged declares, and the strings name the
                // listener and target parameters if that cast fails.
                target.onSearchChanged(finder.<Editable>castParam(p0, "onTextChanged", 0, "onSearchChanged", 0));
            }

            @Override
            public void afterTextChanged(Editable p0) {}
        });

        view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
        target.userName = finder.castView(view, R.id.user_name, "field 'userName'");

        view = finder.findRequiredView(source, R.id.viewTypeCarListView, "field 'viewTypeCarListView' and method 'carListOnItemClick'");
        target.viewTypeCarListView = finder.castView(view, R.id.viewTypeCarListView, "field 'viewTypeCarListView'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the clicked position reaches the target; the parent, the row view and the
                // row id are dropped.
                target.carListOnItemClick(p2);
            }
        });

        view = finder.findRequiredView(source, R.id.dropDownMenu, "field 'mDropDownMenu'");
        target.mDropDownMenu = finder.castView(view, R.id.dropDownMenu, "field 'mDropDownMenu'");

        view = finder.findRequiredView(source, R.id.frame_layout, "field 'frameLayout'");
        target.frameLayout = finder.castView(view, R.id.frame_layout, "field 'frameLayout'");

        view = finder.findRequiredView(source, R.id.logoutBtn, "field 'logoutBtn' and method 'LogOut'");
        target.logoutBtn = finder.castView(view, R.id.logoutBtn, "field 'logoutBtn'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not run
        // LogOut twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.LogOut();
            }
        });

        // This switch and the satellite switch below both route to the same onSwitchChanged, and
        // the target tells them apart by the id of the CheckBox it receives.
        view = finder.findRequiredView(source, R.id.traffic_switch, "field 'trafficSwitch' and method 'onSwitchChanged'");
        target.trafficSwitch = finder.castView(view, R.id.traffic_switch, "field 'trafficSwitch'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onSwitchChanged(finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "onSwitchChanged", 0), p1);
            }
        });

        view = finder.findRequiredView(source, R.id.satellite_switch, "field 'satelliteSwitch' and method 'onSwitchChanged'");
        target.satelliteSwitch = finder.castView(view, R.id.satellite_switch, "field 'satelliteSwitch'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onSwitchChanged(finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "onSwitchChanged", 0), p1);
            }
        });

        view = finder.findRequiredView(source, R.id.my_location, "field 'myLocation' and method 'requestLocation'");
        target.myLocation = finder.castView(view, R.id.my_location, "field 'myLocation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestLocation();
            }
        });

        view = finder.findRequiredView(source, R.id.maskView, "field 'maskView'");
        // maskView is a plain View field, so no cast is needed.
        target.maskView = view;

        // This view only gets a click handler; no field holds it, which is why unbind leaves it
        // out.
        view = finder.findRequiredView(source, R.id.right_imageview, "method 'startAlarmMsgActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startAlarmMsgActivity();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mDrawerLayout = null;
        target.searchEdt = null;
        target.userName = null;
        target.viewTypeCarListView = null;
        target.mDropDownMenu = null;
        target.frameLayout = null;
        target.logoutBtn = null;
        target.trafficSwitch = null;
        target.satelliteSwitch = null;
        target.myLocation = null;
        target.maskView = null;
    }
}
