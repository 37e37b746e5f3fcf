/*
 * Shows day-count pricing rules as fixed-width tiles with a discounted price and an original
 * price, and keeps one tile highlighted as selected. getView builds each tile from the rule at its
 * position and colours it by comparing the position with selectedIndex. It also wires a click that
 * moves selectedIndex, sends the chosen count to the Handler, and redraws the list so the
 * highlight follows the tap.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.InfoAgioRuleBean;
import com.vallarex.app.util.ScreenUtil;

import java.util.List;

/**
 * 天计费规则数据
 */

public class AgioRuleAdapter extends BaseAdapter {

    private List<InfoAgioRuleBean> rules;
    private Context context;
    private String unit;
    /**
     * Position of the highlighted tile; null matches no position, so every tile is drawn inactive.
     */
    private Integer selectedIndex;
    private Handler handler;

    public AgioRuleAdapter(List<InfoAgioRuleBean> rules, String unit, final Context context, Integer selectedIndex, Handler handler){
        this.context = context;
        this.rules = rules;
        this.unit = unit;
        this.selectedIndex = selectedIndex;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        if(rules==null)
            return 0;
        else
            return rules.size();
    }

    @Override
    public Object getItem(int position) {
        return rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final InfoAgioRuleBean rule = rules.get(position);
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_item_agio_rule, null);
        int itemMarginWidth = ScreenUtil.dpToPx(3.0F);
        LinearLayout rootLayout = view.findViewById(R.id.agio_item_root);
        // Four tiles share the screen width after 16 margins of 3dp each are taken off; e.g. if
        // dpToPx(3.0F) is 6 and the screen is 1080 px, (1080 - 96) / 4 = 246 px per tile.
        int itemWidth = (ScreenUtil.screenWidth - (itemMarginWidth * 4 * 4)) / 4;
        rootLayout.getLayoutParams().width = itemWidth;
        TextView agioDays = (TextView)view.findViewById(R.id.agio_item_days);
        // The unit string is appended directly after the count with no separator.
        agioDays.setText(rule.getCount()+unit);
        TextView agioPrice = (TextView)view.findViewById(R.id.agio_item_price);
        agioPrice.setText(rule.getDiscountPrice());
        TextView oldPrice = (TextView)view.findViewById(R.id.agio_item_old_price);
        oldPrice.setText(rule.getOldPrice());
        // The selected tile gets the active background and grey day text; every other tile gets
        // the inactive background and red day text.
        if(selectedIndex!=null&&selectedIndex==position){
            rootLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.agio_item_active));
            agioDays.setTextColor(context.getResources().getColor(R.color.grey_500));
        }else{
            rootLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.agio_item_un_active));
            agioDays.setTextColor(context.getResources().getColor(R.color.red));
        }
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new index is stored before notifying, so the redraw at the end paints this
                // tile as active. The handler receives the rule's count in the bundle under
                // selectDays, with what set to 4000.
                selectedIndex = position;
                Message m = new Message();
                m.what = 4000;
                Bundle b = new Bundle();
                b.putInt("selectDays", rule.getCount());
                m.setData(b);
                handler.sendMessage(m);
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
