/*
 * Shows item_more_info rows, each built from a map that holds a "title" and an "icon" entry.
 * getView copies the title text and parses the string form of the icon entry as a drawable
 * resource id. The first row's title is then replaced by the defaultTitle given to the
 * constructor. The subtitle view is hidden on every row, whether new or recycled.
 */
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
        rowHolder.subtitle.setVisibility(View.GONE);
        HashMap<String, Object> rowMap = getRowMap(position);
        // Both keys must be present, because a missing key gives null and toString throws. The
        // icon value must print as a whole number, such as an Integer resource id, or parseInt
        // throws NumberFormatException.
        rowHolder.title.setText(rowMap.get("title").toString());
        rowHolder.icon.setImageResource(Integer.parseInt(rowMap.get("icon").toString()));
        // This runs after the map title is set, so position 0 always shows defaultTitle. A
        // recycled view moved to another position gets its map title back, since the setText above
        // runs on every bind.
        if (position == 0) {
            rowHolder.title.setText(defaultTitle);
        }
        return convertView;
    }

    class RowHolder {
        private ImageView icon;
        private TextView title;
        private TextView subtitle;

        public RowHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.title_icon);
            title = (TextView) convertView.findViewById(R.id.title_top);
            subtitle = (TextView) convertView.findViewById(R.id.title_bottom);
            // getView reads this tag back when a row is recycled instead of looking the three
            // views up again.
            convertView.setTag(this);
        }
    }
}
