package com.lordavo.financial.online.module.setting.ui;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.lordavo.financial.online.R;

public class SettingActivity$$ViewBinder<T extends com.lordavo.financial.online.module.setting.ui.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the layout lacks setting_list, so the field is never left null after bind.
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
          // Forwards only the position; onSetItemClick decides the item by position alone.
          target.onSetItemClick(position);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field is cleared; the item click listener stays attached to the view.
    target.mSettingList = null;
  }
}
