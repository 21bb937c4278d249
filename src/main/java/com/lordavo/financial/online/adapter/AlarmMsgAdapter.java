/*
 * Feeds a list of alarm messages into a ListView, one row per message in list order. getView
 * inflates a row only when no recycled view is passed in, creates a ViewHolder that binds its four
 * text views once, and keeps it as the view's tag. Every call then reads the holder back from the
 * tag, and bindView copies the title, type, time and content of the message at that position into
 * it. The message list is the only data source, and getCount, getItem and every row read it
 * directly.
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
import com.lordavo.financial.online.bean.WarnMessage;

import java.util.List;

public class AlarmMsgAdapter extends BaseAdapter {
    private Context context;
    private List<WarnMessage.MessageListBean> messages;

    public AlarmMsgAdapter(Context context, List<WarnMessage.MessageListBean> history) {
        this.context = context;
        // Stored without copying, so later edits the caller makes to this list reach getCount and
        // the rows.
        this.messages = history;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    public WarnMessage.MessageListBean getMessageAt(int position) {
        // Uses List.get, so a position outside the list throws IndexOutOfBoundsException.
        return messages.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getMessageAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the message when items
        // are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to reuse; only then is a layout inflated and a
        // holder made, so recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_alarm_msg, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        bindView(getMessageAt(position), holder);
        return convertView;
    }

    private void bindView(WarnMessage.MessageListBean message, ViewHolder holder) {
        holder.mAlarmTitle.setText(message.getTitle());
        // String.valueOf gives the type's text form before it is shown, e.g. a type of 2 appears
        // as "2".
        holder.mAlarmType.setText(String.valueOf(message.getType()));
        holder.mAlarmTime.setText(message.getCreateDate());
        holder.mAlarmContent.setText(message.getContent());
    }

    /**
     * Holds one row's four text views so getView does not search the view tree on every call; one
     * holder lives in the tag of each inflated row.
     */
    static class ViewHolder {
        @Bind(R.id.alarm_title)
        TextView mAlarmTitle;
        @Bind(R.id.alarm_type)
        TextView mAlarmType;
        @Bind(R.id.alarm_time)
        TextView mAlarmTime;
        @Bind(R.id.alarm_content)
        TextView mAlarmContent;



        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
