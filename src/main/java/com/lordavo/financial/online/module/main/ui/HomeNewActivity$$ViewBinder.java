/*
 * Butter Knife view binder for HomeNewActivity: bind looks up four required views by id in source
 * and casts each one into the matching @Bind field of the activity, and unbind sets those same
 * four fields back to null.
 */
package com.lordavo.financial.online.module.main.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.widget.customview.DropDownMenu;

public class HomeNewActivity$$ViewBinder<T extends HomeNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so every one of
   * these ids must exist in the activity's layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dropDownMenu, "field 'mDropDownMenu'");
    target.mDropDownMenu = finder.castView(view, R.id.dropDownMenu, "field 'mDropDownMenu'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.drawerLayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawerLayout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.search_edt, "field 'searchEdt'");
    target.searchEdt = finder.castView(view, R.id.search_edt, "field 'searchEdt'");
  }

  /**
   * After this the activity holds no references to the bound views.
   */
  @Override public void unbind(T target) {
    target.mDropDownMenu = null;
    target.userName = null;
    target.mDrawerLayout = null;
    target.searchEdt = null;
  }
}
