/*
 * Wires a car-info row to its holder: bind finds five required views by id in the source and
 * assigns each, cast to its field's type, to the holder, and unbind nulls those five fields so the
 * holder no longer keeps the row's views.
 */
package com.lordavo.financial.online.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavo.financial.online.R;

/**
 * <p>Generated code from Butter Knife. Do not modify!</p>
 */
public class CarInfoAdapter$ViewHolder$$ViewBinder<T extends CarInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_name, "field 'accountName'");
    target.accountName = finder.castView(view, R.id.account_name, "field 'accountName'");
    // The id car_license fills the field carlicense; the description passed along, used if the
    // view is missing, carries the field name, not the id.
    view = finder.findRequiredView(source, R.id.car_license, "field 'carlicense'");
    target.carlicense = finder.castView(view, R.id.car_license, "field 'carlicense'");
    view = finder.findRequiredView(source, R.id.device_id, "field 'deviceId'");
    target.deviceId = finder.castView(view, R.id.device_id, "field 'deviceId'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    view = finder.findRequiredView(source, R.id.car_body_info, "field 'carBodyInfo'");
    target.carBodyInfo = finder.castView(view, R.id.car_body_info, "field 'carBodyInfo'");
  }

  /**
   * Clears exactly the fields bind filled, in the same order.
   */
  @Override public void unbind(T target) {
    target.accountName = null;
    target.carlicense = null;
    target.deviceId = null;
    target.location = null;
    target.carBodyInfo = null;
  }
}
