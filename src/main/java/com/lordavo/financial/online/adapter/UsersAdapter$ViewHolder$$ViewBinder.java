/*
 * Sets the five views of a UsersAdapter.ViewHolder by id: the status image plus the car brand, car
 * number, status and last GPS time text views. unbind sets all five back to null. ButterKnife
 * finds this binder from the holder's class name. Each lookup throws when its id is missing from
 * the row, naming the field in the error message.
 */
package com.lordavo.financial.online.adapter;


import butterknife.ButterKnife;

import com.lordavo.financial.online.R;

public class UsersAdapter$ViewHolder$$ViewBinder<T extends UsersAdapter.ViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    holder.mStatusPic = finder.castView(finder.findRequiredView(source, R.id.status_pic, "field 'mStatusPic'"), R.id.status_pic, "field 'mStatusPic'");
    holder.mCarBrand = finder.castView(finder.findRequiredView(source, R.id.car_brand, "field 'mCarBrand'"), R.id.car_brand, "field 'mCarBrand'");
    holder.mCarNum = finder.castView(finder.findRequiredView(source, R.id.car_num, "field 'mCarNum'"), R.id.car_num, "field 'mCarNum'");
    holder.mStatusStr = finder.castView(finder.findRequiredView(source, R.id.status_str, "field 'mStatusStr'"), R.id.status_str, "field 'mStatusStr'");
    holder.mLastGpsAt = finder.castView(finder.findRequiredView(source, R.id.last_gps_at, "field 'mLastGpsAt'"), R.id.last_gps_at, "field 'mLastGpsAt'");
  }

  @Override
  public void unbind(T holder)
  {
    holder.mStatusPic = null;
    holder.mCarBrand = null;
    holder.mCarNum = null;
    holder.mStatusStr = null;
    holder.mLastGpsAt = null;
  }
}
