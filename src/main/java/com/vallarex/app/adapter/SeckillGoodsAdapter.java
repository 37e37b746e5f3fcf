/*
 * Binds flash-sale goods into RecyclerView rows: a rounded-corner picture, the name, a sale price
 * split into integer and decimal parts, a struck-through original price, the merchant name, a
 * count, a date memo, and a buy button whose look and text follow the sale's start state. Rows are
 * filled only for goods that carry a GoodsSeckillBean. Taps on the picture, name, merchant name
 * and buy button post the merchant info, goods id and source tag through LiveEventPoster once
 * ClickThrottle lets them through, except in state 2, where the buy button does nothing. Any
 * exception while binding is caught and logged.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.GoodsSeckillBean;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.R;

import java.util.List;

public class SeckillGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GoodsInfoBean> goods;

    /**
     * Built once and shared by every image load; it rounds all corners through
     * GlideRoundTransform.
     */
    private RequestOptions roundOptions;

    private Context context;

    /**
     * Set in the constructor to 110dp in pixels and used for both sides of the picture.
     */
    private int itemSize = 0;

    private String sourceTag;


    public SeckillGoodsAdapter(Context context, List<GoodsInfoBean> goods, String sourceTag) {
        this.context = context;
        this.goods = goods;
        this.sourceTag = sourceTag;
        this.itemSize = ScreenUtil.dpToPx(110);
        roundOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL));

    }

    /**
     * Set goods.
     */
    public void setGoods(List<GoodsInfoBean> goods) {
        // Swaps the list without notifying; the caller must refresh the view.
        this.goods = goods;
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        try {
            SeckillGoodsHolder goodsHolder = (SeckillGoodsHolder) viewHolder;

            // Sized before any data checks, so every row keeps a square picture slot.
            goodsHolder.image.getLayoutParams().height = itemSize;

            goodsHolder.image.getLayoutParams().width = itemSize;

            GoodsInfoBean goodsInfo = goods.get(position);
            GoodsSeckillBean goodsSeckill = goodsInfo.getGoodsSeckill();
            // The fields below are filled only when the goods carry a seckill record.
            if(goodsInfo!=null
                &&goodsSeckill!=null){


                if (goodsInfo.getPic() != null) {
                    Glide.with(context).load(goodsInfo.getPic()).apply(roundOptions).into(goodsHolder.image);

                }

                goodsHolder.nameText.setText(goodsInfo.getGoodsName());

                String showPrice = goodsSeckill.getShowPrice();

                // Splits on a literal dot (escaped for the regex). Example: "12.50" gives "12" and
                // ".50". A price with no dot has no second part, so the next line throws and the
                // catch below logs it.
                String[] priceSplit = showPrice.split("\\.");

                goodsHolder.priceDecimal.setText("."+priceSplit[1]);

                goodsHolder.priceInteger.setText(priceSplit[0]);

                // goodsShowPrice wins over originalShowPrice. setFlags replaces all paint flags
                // with strike-through alone, so anti-aliasing is switched back on right after.
                if(goodsInfo.getGoodsShowPrice()!=null){
                    goodsHolder.originalPriceText.setText(goodsInfo.getGoodsShowPrice());
                    //中划线
                    goodsHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    //抗锯齿
                    goodsHolder.originalPriceText.getPaint().setAntiAlias(true);
                } else if(goodsInfo.getOriginalShowPrice() !=null){
                    goodsHolder.originalPriceText.setText(goodsInfo.getOriginalShowPrice());
                    //中划线
                    goodsHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    //抗锯齿
                    goodsHolder.originalPriceText.getPaint().setAntiAlias(true);
                }

                // Without merchant info the name is INVISIBLE rather than GONE, so it still holds
                // its space in the layout.
                if(goodsInfo.getMerchantInfoBean()!=null){
                    goodsHolder.merchantText.setVisibility(View.VISIBLE);
                    goodsHolder.merchantText.setText(goodsInfo.getMerchantInfoBean().getMerchantName());
                    // The merchant name, picture, name and most buy-button states all post the
                    // same event with the same arguments.
                    goodsHolder.merchantText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ClickThrottle.isFastClick()) {
                                LiveEventPoster.postMerchantInfoWithTwoObject(goodsInfo.getMerchantInfoBean(), goodsInfo.getGoodsId(), sourceTag);
                            }
                        }
                    });
                } else {
                    goodsHolder.merchantText.setVisibility(View.INVISIBLE);
                }


                // 添加点击事件
                goodsHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickThrottle.isFastClick()) {
                            LiveEventPoster.postMerchantInfoWithTwoObject(goodsInfo.getMerchantInfoBean(), goodsInfo.getGoodsId(), sourceTag);
                        }
                    }
                });

                goodsHolder.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickThrottle.isFastClick()) {
                            LiveEventPoster.postMerchantInfoWithTwoObject(goodsInfo.getMerchantInfoBean(), goodsInfo.getGoodsId(), sourceTag);
                        }
                    }
                });

                if(goodsSeckill.getMaxCount()!=null) {
                    // The count is shown with the "件" suffix.
                    goodsHolder.maxCountText.setText(goodsSeckill.getMaxCount() + "件");
                }

                if(goodsSeckill.getDateMemo()!=null){
                    goodsHolder.dateMemoText.setText(goodsSeckill.getDateMemo());
                }

                // isStart 1 is the only state with the active background and white text. Every
                // branch sets a new click listener, so a recycled holder never keeps the previous
                // state's action.
                if(goodsSeckill.getIsStart()!=null && goodsSeckill.getIsStart()==1){
                    goodsHolder.buyButtonLayout.setBackground(context.getResources().getDrawable(R.drawable.seckill_buy_bg));
                    goodsHolder.statusText.setText("立即抢购");
                    goodsHolder.statusText.setTextColor(context.getResources().getColor(R.color.white));
                    goodsHolder.buyButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ClickThrottle.isFastClick()) {
                                LiveEventPoster.postMerchantInfoWithTwoObject(goodsInfo.getMerchantInfoBean(), goodsInfo.getGoodsId(), sourceTag);
                            }
                        }
                    });
                } else if(goodsSeckill.getIsStart()!=null && goodsSeckill.getIsStart()==2){
                    goodsHolder.buyButtonLayout.setBackground(context.getResources().getDrawable(R.drawable.seckill_buy_disabled_bg));
                    goodsHolder.statusText.setText("已抢光");
                    goodsHolder.statusText.setTextColor(context.getResources().getColor(R.color.text_color));
                    // State 2 installs an empty listener, replacing any earlier one, so taps on
                    // the button do nothing.
                    goodsHolder.buyButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else if(goodsSeckill.getIsStart()!=null && goodsSeckill.getIsStart()==3){
                    goodsHolder.buyButtonLayout.setBackground(context.getResources().getDrawable(R.drawable.seckill_buy_disabled_bg));
                    goodsHolder.statusText.setText("已截至");
                    goodsHolder.statusText.setTextColor(context.getResources().getColor(R.color.text_color));
                    goodsHolder.buyButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ClickThrottle.isFastClick()) {
                                LiveEventPoster.postMerchantInfoWithTwoObject(goodsInfo.getMerchantInfoBean(), goodsInfo.getGoodsId(), sourceTag);
                            }
                        }
                    });
                } else {
                    goodsHolder.buyButtonLayout.setBackground(context.getResources().getDrawable(R.drawable.seckill_buy_disabled_bg));
                    goodsHolder.statusText.setText("未开始");
                    goodsHolder.statusText.setTextColor(context.getResources().getColor(R.color.text_color));
                    goodsHolder.buyButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ClickThrottle.isFastClick()) {
                                LiveEventPoster.postMerchantInfoWithTwoObject(goodsInfo.getMerchantInfoBean(), goodsInfo.getGoodsId(), sourceTag);
                            }
                        }
                    });
                }
            }

            // Runs for every row, including rows without seckill data.
            Log.e("errors:", goodsInfo.getGoodsName());

        }
        catch (Exception ex) {
            // String.valueOf keeps a null exception message from breaking the log call.
            Log.e("errors:", String.valueOf(ex.getLocalizedMessage()));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // There is one view type; the row is inflated against the parent for layout params but not
        // attached.
        return new SeckillGoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.seckill_goods_item, parent, false));
    }

    public class SeckillGoodsHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView nameText;
        TextView priceInteger;
        TextView priceDecimal;
        TextView originalPriceText;
        TextView merchantText;
        TextView maxCountText;
        RelativeLayout buyButtonLayout;
        TextView statusText;
        TextView dateMemoText;

        public SeckillGoodsHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_pic);
            nameText = itemView.findViewById(R.id.item_title);
            priceInteger = itemView.findViewById(R.id.item_price);
            priceDecimal = itemView.findViewById(R.id.item_price_unit);
            originalPriceText = itemView.findViewById(R.id.item_oldPrice);
            merchantText = itemView.findViewById(R.id.merchant_name);
            maxCountText = itemView.findViewById(R.id.seckill_count);
            buyButtonLayout = itemView.findViewById(R.id.buy_layout);
            statusText = itemView.findViewById(R.id.txt_buy);
            dateMemoText = itemView.findViewById(R.id.date_memo);

        }
    }
}
