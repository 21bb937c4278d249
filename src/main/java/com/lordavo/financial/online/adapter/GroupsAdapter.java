/*
 * Adapts a list of TraceGroup.GroupsBean for a spinner or list, showing each bean's name in an
 * item_group_name row. getItem returns the bean itself, so a selection handler receives the whole
 * group object, while the item id is only the position. Drop-down rows come from the same getView
 * through BaseAdapter's default getDropDownView.
 */
package com.lordavo.financial.online.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.bean.TraceGroup;

import java.util.List;

public class GroupsAdapter extends BaseAdapter implements SpinnerAdapter{
    private Context context;
    private List<TraceGroup.GroupsBean> groups;

    public GroupsAdapter(Context context, List<TraceGroup.GroupsBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroupBean(position);
    }

    public TraceGroup.GroupsBean getGroupBean(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets its holder as the tag right after inflation, so the cast below works for
        // new and recycled rows alike.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_name, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // getName is called on each bind, so a null entry in the list throws here.
        holder.groupName.setText(getGroupBean(position).getName());
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.group_name)
        TextView groupName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
