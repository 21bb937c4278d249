/*
 * Binds a car-list group header: bind finds the required group_name view in the source and stores
 * it in groupName, and unbind clears that one field again.
 */
package com.lordavo.financial.online.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavo.financial.online.R;

/**
 * <p>Generated code from Butter Knife. Do not modify!</p>
 */
public class CarListAdapter$GroupHolder$$ViewBinder<T extends CarListAdapter.GroupHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_name, "field 'groupName'");
    target.groupName = finder.castView(view, R.id.group_name, "field 'groupName'");
  }

  @Override public void unbind(T target) {
    target.groupName = null;
  }
}
