/*
 * Shows a list of SetItem entries as item_setting rows with a title and a subtitle. Row 2 carries
 * a check box tied to the poi_switch flag in the login_state preferences. Every other row shows
 * the set_right image instead. Each row's holder is stored as its view tag and read back when the
 * row is recycled.
 */
package com.lordavo.financial.online.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.bean.SetItem;

import java.util.List;

public class SettingAdapter extends BaseAdapter {
    private Context context;
    private List<SetItem> settings;
    private SharedPreferences preferences;

    public SettingAdapter(Context context, List<SetItem> settings) {
        this.context = context;
        this.settings = settings;
        // Opened once here and shared by every bind and by the check box listener. MODE_PRIVATE
        // keeps the file to this app.
        preferences = this.context.getSharedPreferences("login_state", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return settings.size();
    }

    @Override
    public Object getItem(int position) {
        return getSettingItem(position);
    }

    public SetItem getSettingItem(int position) {
        return settings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_setting, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Title and subtitle are set on every bind, before the position checks below decide which
        // views are shown.
        holder.mSetTitle.setText(getSettingItem(position).getTitle());
        holder.mSetSubtitle.setText(getSettingItem(position).getSubtitle());
        if (position == 2) {
            // Defaults to true when the flag has never been written, so the box starts checked.
            boolean setting = preferences.getBoolean("poi_switch", true);
            holder.mSetSwitch.setChecked(setting);
            // A new listener is set each time row 2 binds. It writes each toggle straight to
            // poi_switch, and apply saves in the background without blocking the UI thread.
            holder.mSetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("poi_switch", isChecked);
                    editor.apply();
                }
            });
            // Visibility is set in both branches because a recycled view may come from the other
            // kind of row.
            holder.mSetSwitch.setVisibility(View.VISIBLE);
            holder.mSetRight.setVisibility(View.GONE);
        } else {
            holder.mSetSwitch.setVisibility(View.GONE);
            holder.mSetRight.setVisibility(View.VISIBLE);
        }
        // Positions 5 and later have no subtitle; lower positions show it again on a recycled view.
        if (position > 4) {
            holder.mSetSubtitle.setVisibility(View.GONE);
        } else {
            holder.mSetSubtitle.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.set_title)
        TextView mSetTitle;
        @Bind(R.id.set_subtitle)
        TextView mSetSubtitle;
        @Bind(R.id.set_switch)
        CheckBox mSetSwitch;
        @Bind(R.id.set_right)
        ImageView mSetRight;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
