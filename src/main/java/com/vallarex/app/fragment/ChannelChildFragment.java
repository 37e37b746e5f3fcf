package com.vallarex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarex.nktt.R;
import com.vallarex.service.store.model.Channel;

/**
 * One tab of HistoryFarmActivity: the channel it was given, its name and description (written from
 * its callers; the class was missing).
 */
public class ChannelChildFragment extends BaseFragment {

    private Channel channel;

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.channel_child_fragment, container, false);
        if (channel != null) {
            ((TextView) view.findViewById(R.id.name)).setText(channel.getName());
            ((TextView) view.findViewById(R.id.content)).setText(channel.getMemo());
        }
        return view;
    }
}
