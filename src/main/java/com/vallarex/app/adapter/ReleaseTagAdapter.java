/*
 * List adapter of text tags with single selection. The selected position gets the bg_btn_orange
 * background and white text, and the others get bg_border_ca with text_666666. A tap stores the
 * tapped position and refreshes every row, and getSelectedTag reads the current choice back.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.activity.ReleaseAdInfoActivity;
import com.vallarex.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ReleaseTagAdapter extends BaseAdapter {

    private List<String> tags = new ArrayList<>();

    private Context context;

    /**
     * Selected position, or null for none. When set, it must be a valid index into tags, since
     * getSelectedTag reads it without a bounds check.
     */
    private Integer selectedIndex;

    private ReleaseAdInfoActivity activity;

    public ReleaseTagAdapter(List<String> tags, Context context, Integer index){
        this.context = context;
        this.tags = tags;
        this.selectedIndex = index;
        this.activity = activity;
    }

    /**
     * Returns an empty string when there are no tags or nothing is selected.
     */
    public String getSelectedTag(){
        if(tags != null && tags.size() > 0 && selectedIndex != null){
            return tags.get(selectedIndex);
        }
        return "";
    }
    @Override
    public int getCount() {
        if(tags == null){
            return 0;
        }
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Each call inflates a fresh row; the recycled view is not reused.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_tag_layout, null);
        final String tagStr = tags.get(position);
        int padding = ScreenUtil.dpToPx(4);
        LinearLayout llTab = convertView.findViewById(R.id.ll_tab);

        // Each tab gets a third of the screen width after removing nine times 4dp. With 4dp as
        // 12px on a 1080px screen: (1080 - 108) / 3 = 324.
        int tabWidth = (ScreenUtil.screenWidth - padding * 3 * 3) / 3;
        llTab.getLayoutParams().width = tabWidth;
        TextView tv = convertView.findViewById(R.id.tv_tag_name);

        tv.setText(tagStr);
        if(selectedIndex != null && selectedIndex == position){
            llTab.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_btn_orange));
            tv.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            llTab.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_border_ca));
            tv.setTextColor(context.getResources().getColor(R.color.text_666666));
        }
        llTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebuilds every row, which moves the highlight from the old
                // selection to the new one.
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
