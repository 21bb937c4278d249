/*
 * Backs an expandable list with two parallel lists. groups holds each header title, and children
 * holds, at the same index, the list of that group's member titles. Header rows inflate
 * item_group_name and member rows inflate item_group_member. Each holder binds its text view and
 * stores itself as the view tag, so a recycled row reuses it. getGroup and getChild return the
 * same strings the rows display, and no child row can be selected.
 */
package com.lordavo.financial.online.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavo.financial.online.R;

import java.util.List;

public class GroupAdapter extends BaseExpandableListAdapter {
    private Context context;

    private List<String> groups;
    /**
     * Must have an entry for every index in groups, because getChildrenCount and getChildTitle
     * index it by group position. A shorter list throws IndexOutOfBoundsException, and a null
     * inner list throws NullPointerException.
     */
    private List<List<String>> children;

    public GroupAdapter(Context context, List<String> groups, List<List<String>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildTitle(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupTitle(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Returns only the child position, so ids repeat across groups. For example, the first child
     * of group 0 and the first child of group 3 both get 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions and change whenever the lists change, so they are reported as
     * unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    public String getGroupTitle(int groupPosition) {
        return groups.get(groupPosition);
    }

    public String getChildTitle(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_name, null);
            groupHolder = new GroupHolder(convertView);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.groupName.setText(getGroupTitle(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_member, null);
            itemHolder = new ItemHolder(convertView);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        itemHolder.groupMember.setText(getChildTitle(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    static class GroupHolder {
        @Bind(R.id.group_name)
        TextView groupName;

        GroupHolder(View v) {
            ButterKnife.bind(this, v);
            // Tagging inside the constructor is what lets getGroupView cast the tag of a recycled
            // row back to a GroupHolder.
            v.setTag(this);
        }
    }

    static class ItemHolder {
        @Bind(R.id.group_member)
        TextView groupMember;

        ItemHolder(View v) {
            ButterKnife.bind(this, v);
            // Same pattern as GroupHolder: getChildView reads this tag back when a member row is
            // recycled.
            v.setTag(this);
        }
    }

}
