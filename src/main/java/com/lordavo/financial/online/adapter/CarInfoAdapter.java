/*
 * Shows one row per tracked user with the owner's name, licence plate, device serial, an online or
 * offline icon, a location and the car's brand and series. Users and locations are two parallel
 * lists matched by index: the user list alone sets the row count, and a location is shown only
 * when one exists at that index. Rows are recycled through a ViewHolder kept in the view's tag, so
 * every field is set on each call to overwrite what a reused row showed before.
 */
package com.lordavo.financial.online.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.bean.Users;
import com.lordavo.financial.online.util.DateUtils;
import com.lordavo.financial.online.util.StringUtils;

import java.util.List;

public class CarInfoAdapter extends BaseAdapter {
    private Context context;
    private List<Users.UserBean> users;
    /**
     * Parallel to users by index; it may be shorter than users, in which case the later rows get
     * an empty location.
     */
    private List<String> locations;

    public CarInfoAdapter(Context context, List<Users.UserBean> users,  List<String> locations) {
        this.context = context;
        this.users = users;
        this.locations = locations;
    }

    @Override
    public int getCount() {
        // Only users decides the count; locations never adds or removes rows.
        return users.size();
    }

    public Users.UserBean getUserAt(int position) {
        return users.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getUserAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_carinfo_list, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.accountName.setText(users.get(position).getUser().getFullName());
        // When StringUtils.isEmpty reports the licence empty, the car_not_liscense string resource
        // is shown instead, so the plate field is not left blank.
        if (StringUtils.isEmpty(users.get(position).getCarInfo().getLicense())){
            holder.carlicense.setText(context.getResources().getString(R.string.car_not_liscense));
        }else {
            holder.carlicense.setText(users.get(position).getCarInfo().getLicense());
        }
        holder.deviceId.setText(String.valueOf(users.get(position).getDevice().getSerialNumber()));
        Drawable drawable= null;
        // A device counts as online when its last GPS report is under 2 minutes old: 1 minute
        // gives ic_car_online, while 2 or more gives ic_car_outline.
        if (DateUtils.minutesSince(users.get(position).getDevice().getDeviceGps().getLastRealDate()) < 2){
            drawable= context.getResources().getDrawable(R.drawable.ic_car_online);
        }else {
            drawable= context.getResources().getDrawable(R.drawable.ic_car_outline);
        }
        // Only the right-hand drawable is replaced; indexes 0, 1 and 3 hand back the current left,
        // top and bottom drawables so they stay as they were.
        holder.deviceId.setCompoundDrawablesWithIntrinsicBounds(holder.deviceId.getCompoundDrawables()[0],holder.deviceId.getCompoundDrawables()[1],drawable,holder.deviceId.getCompoundDrawables()[3]);
        // The gap, in pixels, between the serial text and the status icon.
        holder.deviceId.setCompoundDrawablePadding(10);
        // Guards the lookup: with 3 locations, position 3 and above get an empty string instead of
        // an IndexOutOfBoundsException, and the empty string also clears text left over from a
        // recycled row.
        if (locations.size() > position){
            holder.location.setText(locations.get(position));
        } else {
            holder.location.setText("");
        }
        holder.carBodyInfo.setText(users.get(position).getCarInfo().getBrandSeries());

        return convertView;
    }

    /**
     * Holds the five text views of one car-info row; one instance lives in each inflated row's
     * tag.
     */
    static class ViewHolder {
        @Bind(R.id.account_name)
        TextView accountName;
        @Bind(R.id.car_license)
        TextView carlicense;
        @Bind(R.id.device_id)
        TextView deviceId;
        @Bind(R.id.location)
        TextView location;
        @Bind(R.id.car_body_info)
        TextView carBodyInfo;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
