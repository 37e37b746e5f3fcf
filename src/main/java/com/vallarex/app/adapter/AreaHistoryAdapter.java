/*
 * Shows saved WatchHistory entries as tiles whose width is sized so three fit across the screen
 * after spacing is subtracted. Each tile is labelled with the area parsed from the entry's stored
 * JSON. A tap parses that JSON again and hands the resulting AreaBean to the OnPickListener with 0
 * as the first argument. Every getView call inflates a fresh view instead of reusing the recycled
 * one. Any exception while binding is logged, and the view is returned as far as it was set up.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.R;
import com.vallarex.app.framework.db.bean.WatchHistory;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.widget.citypicker.listener.OnPickListener;

import java.util.List;

public class AreaHistoryAdapter extends BaseAdapter {

    private List<WatchHistory> areas;

    private Context context;
    private OnPickListener listener;

    public AreaHistoryAdapter(Context context, List<WatchHistory> areas, OnPickListener listener) {
        this.context = context;
        this.areas = areas;
        this.listener = listener;
    }

    public int getCount() {
        // A null list is shown as zero rows rather than failing.
        return areas == null ? 0 : areas.size();
    }

    public Object getItem(int item) {
        return areas.get(item);
    }

    public long getItemId(int id) {
        return id;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        try {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_area_history,parent,false);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int normal_space = context.getResources().getDimensionPixelSize(R.dimen.item_normal_space);
            int small_space = context.getResources().getDimensionPixelSize(R.dimen.item_small_space);
            int extra_space = context.getResources().getDimensionPixelSize(R.dimen.item_extra_space);
            // Example: a 1080 px wide screen with small 10, normal 20 and extra 30 gives (1080 -
            // 10 - 40 - 30) / 3 = 333 px per tile, with integer division dropping the remainder.
            int item_width = (screenWidth-small_space-normal_space*2 - extra_space)/3;
            FrameLayout layout = view.findViewById(R.id.item_area_layout);
            TextView areaView = (TextView)view.findViewById(R.id.area_name);
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            //动态设置宽度
            layoutParams.width = item_width;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layout.setLayoutParams(layoutParams);
            WatchHistory watchHistory = areas.get(position);
            // If parsing fails or yields null, the next line throws inside the try, and the catch
            // below logs it.
            AreaBean area = JSON.parseObject(watchHistory.getSDataJson(), AreaBean.class);
            // A non-empty short name wins; otherwise the full area name is shown.
            if(!com.blankj.utilcode.util.ObjectUtils.isEmpty(area.getShortName())){
                areaView.setText(area.getShortName());
            }else{
                areaView.setText(area.getAreaName());
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        // The entry is read from the list at click time, not at bind time, so the
                        // click reflects the list's contents when it is tapped.
                        String sDataJson = areas.get(position).getSDataJson();
                        // An entry with empty JSON makes the tap do nothing.
                        if(!com.blankj.utilcode.util.ObjectUtils.isEmpty(sDataJson)){
                            AreaBean area = JSON.parseObject(sDataJson, AreaBean.class);
                            listener.onPick(0,area);
                        }
                    }
                }
            });
        }catch (Exception e){
            // String.valueOf turns a null message into text so the log call gets a string.
            Log.e("getView", String.valueOf(e.getLocalizedMessage()));
        }
        return view;
    }
}
