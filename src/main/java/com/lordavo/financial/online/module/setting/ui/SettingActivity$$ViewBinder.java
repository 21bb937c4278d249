/*
 * Connects SettingActivity to its layout. bind looks up the required setting_list view, stores it
 * in mSettingList and forwards each item click to onSetItemClick, passing only the clicked
 * position. unbind clears the field so the activity no longer holds the view.
 */
package com.lordavo.financial.online.module.setting.ui;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.lordavo.financial.online.R;

public class SettingActivity$$ViewBinder<T extends com.lordavo.financial.online.module.setting.ui.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_list, "field 'mSettingList' and method 'onSetItemClick'");
    target.mSettingList = finder.castView(view, R.id.setting_list, "field 'mSettingList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onSetItemClick(position);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mSettingList = null;
  }
}
