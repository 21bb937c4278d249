/*
 * Butter Knife view binder for NavigationActivity: bind finds the required R.id.indicator view in
 * source and casts it into mIndicator, and unbind sets that field back to null.
 */
package com.lordavo.financial.online.module.main.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavo.financial.online.R;
import com.wang.avi.AVLoadingIndicatorView;

public class NavigationActivity$$ViewBinder<T extends NavigationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
  }

  @Override public void unbind(T target) {
    target.mIndicator = null;
  }
}
