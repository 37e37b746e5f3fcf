package com.vallarex.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallarex.nktt.R;
import com.vallarex.service.store.model.Channel;

import java.util.List;

/**
 * Rows of FarmChannelNewActivity's channel groups: the group names, the selected one marked; a tap
 * sends the group's id to the activity's handler (written from its caller; the class was missing).
 */
public class ChannelGroupAdapter extends BaseAdapter {

    private final Context context;
    private final List<Channel> channels;
    private final Handler handler;
    private final int selectedIndex;

    public ChannelGroupAdapter(Context context, List<Channel> channels, Handler handler, int selectedIndex) {
        this.context = context;
        this.channels = channels;
        this.handler = handler;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return channels.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.channel_group_item, parent, false);
        }
        TextView name = convertView.findViewById(R.id.name);
        name.setText(channels.get(position).getName());
        boolean selected = position == selectedIndex;
        convertView.setSelected(selected);
        convertView.setBackgroundColor(selected ? Color.WHITE : Color.TRANSPARENT);
        name.setTextColor(selected ? Color.parseColor("#2E8B57") : Color.parseColor("#333333"));
        convertView.setOnClickListener(v -> handler.obtainMessage(0, channels.get(position).getId()).sendToTarget());
        return convertView;
    }
}
