package com.lordavo.financial.online.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavo.financial.online.R;

import java.util.HashMap;
import java.util.List;

/**
 * Each row is a map holding "title" and "icon"; the first row's title is replaced by defaultTitle.
 */
public class MoreInfoAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, Object>> data;
    private String defaultTitle;

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return getRowMap(position);
    }

    public MoreInfoAdapter(Context context, List<HashMap<String, Object>> data, String defaultTitle) {
        this.context = context;
        this.data = data;
        this.defaultTitle = defaultTitle;
    }

    public HashMap<String, Object> getRowMap(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder rowHolder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_more_info, null);
            rowHolder = new RowHolder(convertView);
        } else {
            rowHolder = (RowHolder) convertView.getTag();
        }
        // The subtitle is always hidden, so any text in it never shows.
        rowHolder.subtitle.setVisibility(View.GONE);
        HashMap<String, Object> rowMap = getRowMap(position);
        // A row map without "title" throws NullPointerException here, even at position 0 where the
        // title is overwritten.
        rowHolder.title.setText(rowMap.get("title").toString());
        // "icon" must be an integer resource id or its string form; a value such as "12a" throws
        // NumberFormatException.
        rowHolder.icon.setImageResource(Integer.parseInt(rowMap.get("icon").toString()));
        // Runs after the map title is set so the default always wins for row 0.
        if (position == 0) {
            rowHolder.title.setText(defaultTitle);
        }
        return convertView;
    }

    /**
     * Non-static, so each holder keeps a reference to the adapter.
     */
    class RowHolder {
        private ImageView icon;
        private TextView title;
        private TextView subtitle;

        public RowHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.title_icon);
            title = (TextView) convertView.findViewById(R.id.title_top);
            subtitle = (TextView) convertView.findViewById(R.id.title_bottom);
            // Tagging here lets getView read the holder back from recycled views.
            convertView.setTag(this);
        }
    }
}
