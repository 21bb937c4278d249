package com.lordavo.financial.online.adapter;


import butterknife.ButterKnife;

import com.lordavo.financial.online.R;

public class CarStatusAdapter$ViewHolder$$ViewBinder<T extends CarStatusAdapter.ViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    // findRequiredView fails when the layout lacks group_name, so the inflated layout must contain
    // that id.
    holder.groupName = finder.castView(finder.findRequiredView(source, R.id.group_name, "field 'groupName'"), R.id.group_name, "field 'groupName'");
  }

  @Override
  public void unbind(T holder)
  {
    // Clearing the field lets the holder drop its view reference after unbinding.
    holder.groupName = null;
  }
}
