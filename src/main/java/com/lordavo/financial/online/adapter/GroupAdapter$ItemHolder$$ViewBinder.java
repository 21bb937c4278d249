/*
 * Sets the groupMember field of a GroupAdapter.ItemHolder to the group_member view and nulls it on
 * unbind. ItemHolder's constructor reaches this binder through ButterKnife.bind.
 */
package com.lordavo.financial.online.adapter;


import butterknife.ButterKnife;

import com.lordavo.financial.online.R;

public class GroupAdapter$ItemHolder$$ViewBinder<T extends GroupAdapter.ItemHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    holder.groupMember = finder.castView(finder.findRequiredView(source, R.id.group_member, "field 'groupMember'"), R.id.group_member, "field 'groupMember'");
  }

  @Override
  public void unbind(T holder)
  {
    holder.groupMember = null;
  }
}
