/*
 * Shows a list of goods. Each row has a center-cropped picture, a name, the current price, a
 * struck-through original price, the merchant name and a delete button. Taps on the picture or
 * name go to GoodsInfoNavigator, and taps on the merchant name go to MerchantInfoNavigator. The
 * delete button posts the row position with actionCode through LiveEventPoster. Both navigators
 * are built once in the constructor from the same context and are shared by all rows.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.callback.navigation.MerchantInfoNavigator;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.util.LiveEventPoster;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

    private List<GoodsInfoBean> goods;
    private Context context;
    private String actionCode;
    private MerchantInfoNavigator merchantNavigator;
    private GoodsInfoNavigator goodsNavigator;

    public GoodsListAdapter(Context context, List<GoodsInfoBean> goods, String actionCode){
        this.context = context;
        this.goods = goods;
        this.actionCode = actionCode;
        merchantNavigator = new MerchantInfoNavigator(context);
        goodsNavigator = new GoodsInfoNavigator(context);
    }

    /**
     * Swaps the list without notifying; the caller must trigger notifyDataSetChanged to redraw.
     */
    public void setGoods(List<GoodsInfoBean> goods){
        this.goods = goods;
    }

    @Override
    public int getCount() {
        if(goods!=null)
            return goods.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row from the parent's context; convertView is not used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_goods_info_item, null);
        final GoodsInfoBean goodsInfo = goods.get(position);
        View lineTop = view.findViewById(R.id.goods_info_item_line_top);
        // Only the first row shows the top divider line.
        if(position==0){
            lineTop.setVisibility(View.VISIBLE);
        }else{
            lineTop.setVisibility(View.GONE);
        }
        final ImageView pic = view.findViewById(R.id.merchant_small_item_headPic);
        // Without a picture, the image keeps its layout default and gets no click handler; the
        // same holds for the name below.
        if(goodsInfo.getPic()!=null){
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
            requestOptions.centerCrop();
            com.bumptech.glide.Glide.with(context)
                    .load(goodsInfo.getPic())
                    .apply(requestOptions)
                    .into(pic);
            //设置商品图片点击事件
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goodsNavigator.onGoodsInfoClick(goodsInfo);
                }
            });
        }

        //商品名称
        final TextView goodsName = view.findViewById(R.id.merchant_small_item_name);
        if(goodsInfo.getGoodsName()!=null){
            goodsName.setText(goodsInfo.getGoodsName());
            //设置商品名称点击事件
            goodsName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goodsNavigator.onGoodsInfoClick(goodsInfo);
                }
            });
        }
        //商品价格
        TextView goodsPrice = (TextView)view.findViewById(R.id.goods_info_price);
        TextView oldGoodsPrice = (TextView)view.findViewById(R.id.goods_info_price_old);
        if(goodsInfo.getGoodsShowPrice()!=null){
            goodsPrice.setText(goodsInfo.getGoodsShowPrice());
        }
        if(goodsInfo.getOriginalShowPrice()!=null){
            oldGoodsPrice.setText(goodsInfo.getOriginalShowPrice());
            // setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing is
            // switched back on right after the strike-through is set.
            oldGoodsPrice.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
            oldGoodsPrice.getPaint().setAntiAlias(true);
        }else{
            // Rows with no original price hide that field instead of leaving it blank.
            oldGoodsPrice.setVisibility(View.GONE);
        }
        //商家信息点击事件
        final MerchantInfoBean merchantInfo = goodsInfo.getMerchantInfoBean();
        // The merchant name is filled and made clickable only when the goods carry merchant info;
        // otherwise the layout default stays.
        if(merchantInfo!=null){
            TextView merchantName = view.findViewById(R.id.merchant_name);
            merchantName.setText(merchantInfo.getMerchantName());
            merchantName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    merchantNavigator.openMerchantInfo(merchantInfo);
                }
            });
        }
        LinearLayout layout_po_delete = view.findViewById(R.id.goods_info_item_layout_delete);
        layout_po_delete.setVisibility(View.VISIBLE);
        layout_po_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the index captured when this row was built. A receiver that
                // removes the item must also refresh the adapter so later rows get their new
                // positions.
                LiveEventPoster.postDeleteItem(position, actionCode);
            }
        });
        return view;
    }
}
