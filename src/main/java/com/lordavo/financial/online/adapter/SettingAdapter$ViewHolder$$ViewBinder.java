/*
 * Sets the four row views of a SettingAdapter.ViewHolder by id: the title and subtitle text views,
 * the set_switch check box and the set_right image. unbind sets all four back to null. ButterKnife
 * finds this binder from the holder's class name when the holder's constructor calls bind.
 */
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
    // Each lookup throws when its id is missing from the row layout, and the quoted field name
    // appears in that error message.
    holder.mSetTitle = finder.castView(finder.findRequiredView(source, R.id.set_title, "field 'mSetTitle'"), R.id.set_title, "field 'mSetTitle'");
    holder.mSetSubtitle = finder.castView(finder.findRequiredView(source, R.id.set_subtitle, "field 'mSetSubtitle'"), R.id.set_subtitle, "field 'mSetSubtitle'");
    holder.mSetSwitch = finder.castView(finder.findRequiredView(source, R.id.set_switch, "field 'mSetSwitch'"), R.id.set_switch, "field 'mSetSwitch'");
    holder.mSetRight = finder.castView(finder.findRequiredView(source, R.id.set_right, "field 'mSetRight'"), R.id.set_right, "field 'mSetRight'");
  }

  @Override
  public void unbind(T holder)
  {
    holder.mSetTitle = null;
    holder.mSetSubtitle = null;
    holder.mSetSwitch = null;
    holder.mSetRight = null;
  }
}
