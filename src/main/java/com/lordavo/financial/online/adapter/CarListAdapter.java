/*
 * Drives an expandable list in which each group is a name string and each child a CarMember whose
 * brand, number and status are shown. groups and children are parallel lists: the group at index i
 * owns the inner list at index i of children, so both lists need the same length and order. Group
 * rows and child rows are recycled separately. Each holder binds its views and stores itself as
 * the row's tag when a row is first inflated, and every later call reads the holder back from that
 * tag before filling in the text.
 */
package com.lordavo.financial.online.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.bean.CarMember;

import java.util.List;

public class CarListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> groups;
    /**
     * One inner list per group, matched to groups by index; an empty inner list gives a group with
     * no children.
     */
    private List<List<CarMember>> children;

    public CarListAdapter(Context context, List<String> groups, List<List<CarMember>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildAt(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupAt(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the group's inner list, so a group index with no matching entry in children
        // throws.
        return children.get(groupPosition).size();
    }

    public String getGroupAt(int position) {
        return groups.get(position);
    }

    public CarMember getChildAt(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are unique only inside one group: child 0 of group 0 and child 0 of group 1 both get
        // 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False tells the list that ids may change when the data changes, which fits ids taken
        // from positions.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_car_list_group, null);
            // the holder stores itself as the view's tag
            new GroupHolder(convertView);
        }
        // A recycled view passed in here was inflated by this method, so its tag already holds a
        // GroupHolder.
        GroupHolder holder = (GroupHolder) convertView.getTag();
        holder.groupName.setText(getGroupAt(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_car_list_member, null);
            // The holder is reached only through the tag its constructor sets, which the next line
            // reads back.
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Each getChildAt call looks the member up again; all three read the same member at this
        // group and child position.
        holder.carBrand.setText(getChildAt(groupPosition, childPosition).getBrand());
        holder.carNum.setText(getChildAt(groupPosition, childPosition).getNumber());
        holder.statusStr.setText(getChildAt(groupPosition, childPosition).getStatus());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself not selectable, so the list treats child rows as disabled.
        return false;
    }

    /**
     * Holder for a group header row; it owns the single groupName view.
     */
    static class GroupHolder {
        @Bind(R.id.group_name)
        TextView groupName;

        GroupHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }

    static class ViewHolder {
        @Bind(R.id.status_pic)
        ImageView statusPic;
        @Bind(R.id.car_brand)
        TextView carBrand;
        @Bind(R.id.car_num)
        TextView carNum;
        @Bind(R.id.status_str)
        TextView statusStr;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Both holders set the tag themselves, and neither getGroupView nor getChildView calls
            // setTag; without this line getChildView would read a null tag and fail on the first
            // field access.
            view.setTag(this);
        }
    }

}
