/*
 * Lists Users.UserBean entries as item_car_list_member rows. Each row shows the car's license, the
 * device serial number, the last real GPS date and an online or offline state. The state comes
 * from the acc value of the device GPS record: getStatusText picks the text and a matching check
 * picks the icon, both reading 0 as offline. Holders are stored as view tags when a row is
 * inflated and read back on every bind.
 */
package com.lordavo.financial.online.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavo.financial.online.R;
import com.lordavo.financial.online.bean.Users;

import java.util.List;

public class UsersAdapter extends BaseAdapter {
    private Context context;
    private List<Users.UserBean> users;

    public UsersAdapter(Context context, List<Users.UserBean> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    public Users.UserBean getUser(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, and the holder is tagged right away, so the cast below also
            // works for recycled rows.
            convertView = View.inflate(context, R.layout.item_car_list_member, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // getCarInfo, getDevice and getDeviceGps are followed without null checks, so each user
        // must carry car info, a device and that device's GPS record.
        holder.mCarBrand.setText(getUser(position).getCarInfo().getLicense());
        holder.mCarNum.setText(getUser(position).getDevice().getSerialNumber());
        String lastGpsAt = getUser(position).getDevice().getDeviceGps().getLastRealDate();
        holder.mLastGpsAt.setText(lastGpsAt);
        holder.mStatusStr.setText(getStatusText(getUser(position).getDevice().getDeviceGps().getAcc()));
        // Acc 0 means offline in both icon and text.
        if (getUser(position).getDevice().getDeviceGps().getAcc() == 0) {
            holder.mStatusPic.setImageResource(R.drawable.car_offline);
        } else {
            holder.mStatusPic.setImageResource(R.drawable.car_online);
        }
        return convertView;
    }

    /**
     * Any value other than 0, negatives included, reads as online. For example, 1 gives the online
     * string and 0 gives the offline string.
     */
    public String getStatusText(int status) {
        String text;
        if (status == 0) {
            text = context.getString(R.string.offline);
        } else {
            text = context.getString(R.string.online);
        }
        return text;
    }

    static class ViewHolder {
        @Bind(R.id.status_pic)
        ImageView mStatusPic;
        @Bind(R.id.car_brand)
        TextView mCarBrand;
        @Bind(R.id.car_num)
        TextView mCarNum;
        @Bind(R.id.status_str)
        TextView mStatusStr;
        @Bind(R.id.last_gps_at)
        TextView mLastGpsAt;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
