/*
 * Binds a car-list member row: bind looks up four required views by id, one image and three text
 * views, casting each to the type of its holder field, and unbind sets all four fields back to
 * null.
 */
package com.lordavo.financial.online.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavo.financial.online.R;

/**
 * <p>Generated code from Butter Knife. Do not modify!</p>
 */
public class CarListAdapter$ViewHolder$$ViewBinder<T extends CarListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status_pic, "field 'statusPic'");
    // castView returns the field's own type, so status_pic lands in the ImageView field while the
    // other three go into TextView fields.
    target.statusPic = finder.castView(view, R.id.status_pic, "field 'statusPic'");
    view = finder.findRequiredView(source, R.id.car_brand, "field 'carBrand'");
    target.carBrand = finder.castView(view, R.id.car_brand, "field 'carBrand'");
    view = finder.findRequiredView(source, R.id.car_num, "field 'carNum'");
    target.carNum = finder.castView(view, R.id.car_num, "field 'carNum'");
    view = finder.findRequiredView(source, R.id.status_str, "field 'statusStr'");
    target.statusStr = finder.castView(view, R.id.status_str, "field 'statusStr'");
  }

  @Override public void unbind(T target) {
    target.statusPic = null;
    target.carBrand = null;
    target.carNum = null;
    target.statusStr = null;
  }
}
