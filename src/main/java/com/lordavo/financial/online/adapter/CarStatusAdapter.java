/*
 * Backs a list or spinner with a fixed array of status strings, each shown in the group_name text
 * of an item_group_name row. getView and getItem both read through getStatusName, so the array
 * index, row position and item id are the same number.
 */
package com.lordavo.financial.online.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavo.financial.online.R;

/**
 * Shows one plain string per row.
 */
public class CarStatusAdapter extends BaseAdapter {
    private Context context;
    private String[] items;

    /**
     * The array is kept by reference. getCount reads its length on each call, so a null array
     * throws on the first count.
     */
    public CarStatusAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return getStatusName(position);
    }

    public String getStatusName(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets its holder stored as the view tag at once, and a recycled row already
        // carries one, so the cast below works either way.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_name, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.groupName.setText(getStatusName(position));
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
