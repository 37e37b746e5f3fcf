/*
 * Lists market events as rows with a wide banner image, the event name, a date range, and the
 * hosting merchant's name and address. getView fills each row from the MarketListBean at its
 * position. On tap, it opens MerchantMarketInfoActivity with the merchant id as a string extra. If
 * anything throws while filling a row, a fresh unfilled copy of the same row layout is returned
 * instead.
 */
package com.vallarex.app.adapter;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.activity.MerchantMarketInfoActivity;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.service.model.MarketListBean;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.datepicker.DateFormatUtils;

import java.util.List;

public class MarketListAdapter extends BaseAdapter {

    private List<MarketListBean> markets;
    private Context context;

    public MarketListAdapter(List<MarketListBean> markets, Context context, Handler handler){
        this.context = context;
        this.markets = markets;
    }

    public void setMarkets(List<MarketListBean> markets){
        this.markets = markets;
    }

    @Override
    public int getCount() {
        if(markets!=null)
            return markets.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return markets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        try {
            final MarketListBean market = markets.get(position);
            itemView = LayoutInflater.from(context).inflate(R.layout.layout_market_list_item, null);
            ImageView itemImage = itemView.findViewById(R.id.market_list_item_image);

            // The banner spans the screen minus 24dp of side space at a 2:1 ratio; e.g. a 1080 px
            // screen with dpToPx(24.0F) at 72 gives 1008 by 504 px.
            int itemWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(24.0F);
            itemImage.getLayoutParams().width = itemWidth;
            itemImage.getLayoutParams().height = itemWidth / 2;
            Glide.with(context)
                    .load(market.getPic())
                    .into(itemImage);

            if(market.getName()!=null) {
                TextView itemName = (TextView) itemView.findViewById(R.id.market_list_item_name);
                itemName.setText(market.getName());
            }
            // Builds start, then 至, then end, with each date formatted by long2StrMD. Both dates
            // give start至end, only a start gives the start alone, only an end gives 至end, and
            // neither leaves the date view untouched.
            String startEndDt = null;
            if(market.getStartDt()!=null)
                startEndDt = DateFormatUtils.long2StrMD(market.getStartDt().getTime());
            if(market.getEndDt()!=null)
                startEndDt = (startEndDt == null ? "" : startEndDt) + "至" + DateFormatUtils.long2StrMD(market.getEndDt().getTime());
            if(startEndDt!=null) {
                TextView itemDt = (TextView) itemView.findViewById(R.id.market_list_item_dt);
                itemDt.setText(startEndDt);
            }
            //商家相关信息显示
            final MerchantInfoBean merchantInfoBean = market.getMerchantInfo();
            // The merchant's name and address are each filled only when present, so a missing
            // value keeps the layout's default text.
            if(merchantInfoBean!=null){
                if(merchantInfoBean.getMerchantName()!=null){
                    TextView merchantName = itemView.findViewById(R.id.merchant_name);
                    merchantName.setText(merchantInfoBean.getMerchantName());
                }
                if(merchantInfoBean.getAddress()!=null){
                    TextView merchantAddress = itemView.findViewById(R.id.market_list_item_merchant_address);
                    merchantAddress.setText(merchantInfoBean.getAddress());
                }
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MerchantMarketInfoActivity.class);
                    // The id is turned into text by concatenation, so a null id becomes the text
                    // null.
                    intent.putExtra("merchantId", market.getMerchantId() + "");
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Replaces any half-filled view with a clean inflation from the parent's context, so
            // the list always gets a row back.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_market_list_item, null);
        }
        return itemView;
    }
}
