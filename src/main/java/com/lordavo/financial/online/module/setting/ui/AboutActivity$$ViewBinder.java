/*
 * Binds the about screen's views for ButterKnife. It stores the app_version TextView in
 * mAppVersion and routes clicks on version_check to onVersionCheckClick through a debouncing
 * listener, which drops quick repeat clicks. findRequiredView fails with the quoted description if
 * a view is absent from the layout. unbind clears only the field; the click listener stays on its
 * view.
 */
package com.lordavo.financial.online.module.setting.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordavo.financial.online.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_version, "field 'mAppVersion'");
    target.mAppVersion = finder.castView(view, R.id.app_version, "field 'mAppVersion'");
    view = finder.findRequiredView(source, R.id.version_check, "method 'onVersionCheckClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onVersionCheckClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mAppVersion = null;
  }
}
