package com.vallarex.app.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.nktt.R;
import com.vallarex.service.store.db.Watch;
import com.vallarex.service.store.model.Item;

import java.util.List;

/**
 * Rows of the watch history: the kept item's title and when it was viewed (written from its
 * caller, HistoryActivity; the class was missing). from is the page tag the caller passes.
 */
public class WatchHistoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<Watch> watchList;
    private final String from;

    public WatchHistoryAdapter(Context context, List<Watch> watchList, String from) {
        this.context = context;
        this.watchList = watchList;
        this.from = from;
    }

    @Override
    public int getCount() {
        return watchList.size();
    }

    @Override
    public Object getItem(int position) {
        return watchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return watchList.get(position).getItemId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.watch_history_item, parent, false);
        }
        Watch watch = watchList.get(position);
        Item item = watch.getItemJson() == null ? null : JSON.parseObject(watch.getItemJson(), Item.class);
        ((TextView) convertView.findViewById(R.id.title)).setText(item == null ? "" : item.getTitle());
        ((TextView) convertView.findViewById(R.id.time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", watch.getWatchTime()));
        return convertView;
    }
}
