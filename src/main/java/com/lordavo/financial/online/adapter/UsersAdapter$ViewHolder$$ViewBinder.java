package com.lordavo.financial.online.adapter;


import butterknife.ButterKnife;

import com.lordavo.financial.online.R;

public class UsersAdapter$ViewHolder$$ViewBinder<T extends UsersAdapter.ViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    // Each of the five ids must be in item_car_list_member, else binding fails.
    holder.mStatusPic = finder.castView(finder.findRequiredView(source, R.id.status_pic, "field 'mStatusPic'"), R.id.status_pic, "field 'mStatusPic'");
    holder.mCarBrand = finder.castView(finder.findRequiredView(source, R.id.car_brand, "field 'mCarBrand'"), R.id.car_brand, "field 'mCarBrand'");
    holder.mCarNum = finder.castView(finder.findRequiredView(source, R.id.car_num, "field 'mCarNum'"), R.id.car_num, "field 'mCarNum'");
    holder.mStatusStr = finder.castView(finder.findRequiredView(source, R.id.status_str, "field 'mStatusStr'"), R.id.status_str, "field 'mStatusStr'");
    // The last field bound; unbind clears all five in matching order.
    holder.mLastGpsAt = finder.castView(finder.findRequiredView(source, R.id.last_gps_at, "field 'mLastGpsAt'"), R.id.last_gps_at, "field 'mLastGpsAt'");
  }

  @Override
  public void unbind(T holder)
  {
    // Nulls every field so the view tree can be collected.
    holder.mStatusPic = null;
    holder.mCarBrand = null;
    holder.mCarNum = null;
    holder.mStatusStr = null;
    holder.mLastGpsAt = null;
  }
}
