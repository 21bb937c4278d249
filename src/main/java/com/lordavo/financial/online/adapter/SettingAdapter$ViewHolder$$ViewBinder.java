package com.lordavo.financial.online.adapter;

import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.lordavo.financial.online.R;

public class SettingAdapter$ViewHolder$$ViewBinder<T extends SettingAdapter.ViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    // All four ids must exist in item_setting or findRequiredView fails.
    holder.mSetTitle = finder.castView(finder.findRequiredView(source, R.id.set_title, "field 'mSetTitle'"), R.id.set_title, "field 'mSetTitle'");
    holder.mSetSubtitle = finder.castView(finder.findRequiredView(source, R.id.set_subtitle, "field 'mSetSubtitle'"), R.id.set_subtitle, "field 'mSetSubtitle'");
    // The cast needs set_switch to be a CheckBox in the layout; another type throws on binding.
    holder.mSetSwitch = finder.castView(finder.findRequiredView(source, R.id.set_switch, "field 'mSetSwitch'"), R.id.set_switch, "field 'mSetSwitch'");
    holder.mSetRight = finder.castView(finder.findRequiredView(source, R.id.set_right, "field 'mSetRight'"), R.id.set_right, "field 'mSetRight'");
  }

  @Override
  public void unbind(T holder)
  {
    // Releases every view reference so the holder no longer keeps the row alive.
    holder.mSetTitle = null;
    holder.mSetSubtitle = null;
    holder.mSetSwitch = null;
    holder.mSetRight = null;
  }
}
