/*
 * Renders quantity and price options, one freshly inflated view per item, each a quarter of the
 * screen width less padding. An item with a null count shows a bold custom entry; any other item
 * shows its count plus unit and its display price. The item at selectedPosition gets a red border.
 * A tap stores that position, sends message 1000 to the Handler with the position under
 * "position", and redraws all items.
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
import com.vallarex.app.framework.model.GoodsProxyBean;
import com.vallarex.app.util.ScreenUtil;

import java.util.List;

/**
 * 规格筛选适配器
 */
public class GoodsSpecAdapter extends BaseAdapter {
    private List<GoodsProxyBean> goodsList;
    private Context context;
    private String unit;
    /**
     * Adapter position of the highlighted item, or null when none is highlighted.
     */
    private Integer selectedPosition;
    private Handler handler;

    public GoodsSpecAdapter(List<GoodsProxyBean> goodsList, String unitVal, Context context, Integer selectedPosition, Handler handler) {
        this.context = context;
        this.goodsList = goodsList;
        this.unit = unitVal;
        this.selectedPosition = selectedPosition;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        if (goodsList == null) {
            return 0;
        }
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint({"NewApi"})
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_goodspecial_type_item, null);

        GoodsProxyBean goodsInfo = goodsList.get(position);

        // Uses ScreenUtil's static screenWidth field rather than measuring through the context.
        int width = ScreenUtil.screenWidth;

        int wPadding = ScreenUtil.dpToPx(3.0F);

        LinearLayout llLayout = view.findViewById(R.id.ll_goodsspec_layout);

        // Subtracts sixteen 3dp paddings. For example, at 3x density wPadding is 9px, so a 1080px
        // screen gives 1080 - 144 = 936, and each item is 936 / 4 = 234px.
        int setWidth = width - 4 * (wPadding*4);

        int one = setWidth/4;

        llLayout.getLayoutParams().width = one;

        TextView tvSpecName = view.findViewById(R.id.tv_goodsspec_name);

        TextView tvSpecPrice = view.findViewById(R.id.tv_goods_price);

        TextView tvSpecMarketPrice = view.findViewById(R.id.tv_goods_maket);
        tvSpecMarketPrice.setVisibility(View.GONE);
        TextView saleNoLabel = view.findViewById(R.id.tv_sales);
        saleNoLabel.setVisibility(View.GONE);

        // A null count marks the custom entry. It hides the name and the red underline and shows
        // fixed text where the price would go.
        if(goodsInfo.getCount() == null) {
            //自定义
            tvSpecPrice.setText("自定义");

            tvSpecPrice.getPaint().setFakeBoldText(true); //加粗

            tvSpecName.setVisibility(View.GONE);

            view.findViewById(R.id.line_red_bottom).setVisibility(View.GONE);

        } else {
            // Plain string concatenation: a count of 500 with unit "g" shows as "500g".
            tvSpecName.setText(goodsInfo.getCount() + unit);
            tvSpecPrice.setText(goodsInfo.getShowPrice());

            view.findViewById(R.id.line_red_bottom).setVisibility(View.VISIBLE);
        }

        // Highlighting goes by position, so it follows the index rather than the item if the list
        // order changes.
        if(this.selectedPosition != null && this.selectedPosition.intValue() == position) {
            llLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_border_red));
            tvSpecName.setTextColor(context.getResources().getColor(R.color.main_theme_color));
        } else {
            llLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_border_gray));
            tvSpecName.setTextColor(context.getResources().getColor(R.color.gray_bold));
        }

        llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is stored before notifyDataSetChanged so the redraw highlights the
                // tapped item. Tapping the already selected item still sends the message again.
                selectedPosition = position;
                Message message = new Message();
                message.what = 1000;
                Bundle bundle = new Bundle();
                bundle.putInt("position",position);

                message.setData(bundle);
                handler.sendMessage(message);
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
