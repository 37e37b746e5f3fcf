/*
 * Backs a grid of description chips, each sized to a quarter of the screen width minus 36dp and
 * styled red or gray by whether its id matches the current selection. Tapping a different chip
 * replaces the selection and posts message 1000 to the supplied Handler, carrying the bean as JSON
 * under "selectDescription". It then calls notifyDataSetChanged so every chip redraws against the
 * new selection. If building a row throws, a separate fallback layout is returned and the error is
 * logged.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.AppDescriptionBean;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;

import java.util.List;

/**
 * app描述适配器
 */
public class AppDescriptionAdapter extends BaseAdapter {
    private List<AppDescriptionBean> descriptions;
    private Context context;
    /**
     * Current selection, compared by id rather than by reference. It may be null at construction,
     * in which case no chip is highlighted until the first tap.
     */
    private AppDescriptionBean selected;
    private int itemWidth;
    private Handler handler;

    public AppDescriptionAdapter(List<AppDescriptionBean> descriptions, AppDescriptionBean selected, Context context, Handler handler) {
        this.context = context;
        this.descriptions = descriptions;
        this.selected = selected;
        this.handler = handler;

        //计算宽度

        int screenWidth = ScreenUtil.getScreenWidth(context);
        int padding = ScreenUtil.dpToPx(36.0F);

        // Fits four items per row. For example, a 1080px screen at 3x density makes 36dp equal
        // 108px, so (1080 - 108) / 4 = 243px per item. Integer division drops any remainder.
        itemWidth = (screenWidth - padding)/4;
    }

    @Override
    public int getCount() {
        if (descriptions == null) {
            return 0;
        }
        return descriptions.size();
    }

    @Override
    public Object getItem(int position) {
        return descriptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint({"InflateParams","ViewHolder"})
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;

        try {
            // Every call inflates a new view and ignores convertView, so no listener or styling
            // carries over from an earlier row.
            view = LayoutInflater.from(context).inflate(R.layout.app_description_item_layout, null);

            LinearLayout llSpecilItem = view.findViewById(R.id.ll_spec_item);

            llSpecilItem.getLayoutParams().width = itemWidth;
            // Height is two fifths of the width. With a 243px item that is 2*243/5 = 97px.
            llSpecilItem.getLayoutParams().height = 2*(itemWidth)/5;

            final AppDescriptionBean description = descriptions.get(position);

            AlignTextView tvSpecName = view.findViewById(R.id.at_title_name);
            tvSpecName.setText(description.getName());

            // Ids are compared as int values, so two distinct bean objects with the same id both
            // count as selected.
            if (this.selected != null && this.selected.getId().intValue() == description.getId().intValue()) {
                //选中状态
                llSpecilItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_border_red));
                tvSpecName.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                //未选中状态
                llSpecilItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_border_gray_shape));
                tvSpecName.setTextColor(context.getResources().getColor(R.color.main_theme_color));
            }
            //单击选中事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the chip that is already selected does nothing. Only a change of
                    // selection sends a message and refreshes the grid.
                    if (selected != null) {
                        if (selected.getId() != description.getId().intValue()) {
                            //选中值发生改变
                            selected = description;
                            //发送消息
                            Bundle bundle = new Bundle();
                            // The bean travels as a JSON string under the key selectDescription,
                            // with what set to 1000. Both must match whatever handles this
                            // Handler's messages.
                            bundle.putString("selectDescription", JSON.toJSONString(description));

                            Message message = new Message();
                            message.what = 1000;
                            message.setData(bundle);
                            handler.sendMessage(message);
                            notifyDataSetChanged();
                        }
                    } else {
                        //选中值发生改变
                        selected = description;
                        //发送消息
                        Bundle bundle = new Bundle();
                        bundle.putString("selectDescription", JSON.toJSONString(description));

                        Message message = new Message();
                        message.what = 1000;
                        message.setData(bundle);
                        handler.sendMessage(message);
                        notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building the row falls back to a different layout, so the list
            // still gets a view for this position.
            view = LayoutInflater.from(context).inflate(R.layout.special_filter_child_item_layout, null);
            Log.e("getView",String.valueOf(e.getLocalizedMessage()));
        }
        return view;
    }
}
