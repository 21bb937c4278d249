/*
 * Sets the groupName field of a GroupAdapter.GroupHolder to the group_name view and clears it on
 * unbind. GroupHolder's constructor reaches this binder through ButterKnife.bind.
 */
package com.lordavo.financial.online.adapter;


import butterknife.ButterKnife;

import com.lordavo.financial.online.R;

public class GroupAdapter$GroupHolder$$ViewBinder<T extends GroupAdapter.GroupHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    holder.groupName = finder.castView(finder.findRequiredView(source, R.id.group_name, "field 'groupName'"), R.id.group_name, "field 'groupName'");
  }

  @Override
  public void unbind(T holder)
  {
    holder.groupName = null;
  }
}
