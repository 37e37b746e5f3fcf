/*
 * Shows a list of goods as rows with a rounded image, a name and a price. Goods that carry seckill
 * data show the seckill price, and other goods show their normal shown price. onCreateViewHolder
 * inflates one row layout, TopicViewHolder binds its views through ButterKnife, and
 * onBindViewHolder fills them from goodsList at that position. A tap on a row posts the goods'
 * merchant info, the goods id and the adapter's source through LiveEventPoster, unless
 * ClickThrottle reports a fast click. The list is kept by reference, so the row count follows
 * whatever the caller's list holds.
 */
package com.vallarex.app.adapter;

import com.vallarex.app.R;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.LiveEventPoster;

import java.util.List;

/**
 *Description：主题商品内容
 */
public class HomeSeckillRecyclerAdapter extends RecyclerView.Adapter<HomeSeckillRecyclerAdapter.TopicViewHolder> {
    /**
     * Shared with the caller. getItemCount reads its size, so it must not be null.
     */
    private List<GoodsInfoBean> goodsList;
    private RequestOptions glideOptions;
    private Context context;
    /**
     * Passed unchanged with each row's click event.
     */
    private String source;

    public HomeSeckillRecyclerAdapter(Context context, List<GoodsInfoBean> goodsInfoBeans, String source) {
        this.goodsList = goodsInfoBeans;
        this.context = context;
        this.source = source;
        // Built once and reused for every image load; GlideRoundTransform rounds all corners.
        glideOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(this.context, GlideRoundTransform.CornerType.ALL));
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        // 根据position加载数据
        GoodsInfoBean goodsInfoBean = goodsList.get(position);
        // A null entry leaves the recycled row as it was last bound.
        if (goodsInfoBean == null) {
            return;
        }

        //上面的图标
        if(goodsInfoBean.getPic() != null){
            // With no picture URL the image view is cleared so it does not keep earlier content.
            Glide.with(context).load(goodsInfoBean.getPic()).apply(glideOptions).into(holder.mImageView);
        } else {
            Glide.with(context).clear(holder.mImageView);
        }
        holder.mTextTitle.setText(goodsInfoBean.getGoodsName());
        // Seckill goods use the seckill show price as the main price, and the goods show price is
        // struck through as the old price.
        if (goodsInfoBean.getGoodsSeckill() != null) {//商品秒杀
            if (goodsInfoBean.getGoodsSeckill().getShowPrice() != null) {//秒杀价格
                holder.mTextPrice.setText(goodsInfoBean.getGoodsSeckill().getShowPrice());//秒杀价格
            } else {
                // Cleared explicitly so that a recycled row does not keep another item's seckill
                // price.
                holder.mTextPrice.setText("");
            }

            if (goodsInfoBean.getGoodsShowPrice() != null) { // 原价
                holder.mTextOldPrice.setText(goodsInfoBean.getGoodsShowPrice());
                // setFlags replaces all paint flags with the strike-through flag, which is why
                // anti-aliasing is turned back on right after.
                holder.mTextOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.mTextOldPrice.getPaint().setAntiAlias(true);//抗锯齿
                holder.mTextOldPrice.setVisibility(View.VISIBLE);
                holder.oldPriceLayout.setVisibility(View.VISIBLE);

            } else {// 为空不显示原价
                // Only the surrounding layout is hidden; the next bind that has an old price makes
                // it visible again.
                holder.oldPriceLayout.setVisibility(View.GONE);
            }
        } else {//普通价格
            // Normal goods use the goods show price as the main price and the original show price
            // as the struck-through old price.
            if (goodsInfoBean.getGoodsShowPrice() != null) { // 活动后
                holder.mTextPrice.setText(goodsInfoBean.getGoodsShowPrice());
            }
            if (goodsInfoBean.getOriginalShowPrice() != null) { // 原价
                holder.mTextOldPrice.setText(goodsInfoBean.getOriginalShowPrice());
                holder.mTextOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.mTextOldPrice.getPaint().setAntiAlias(true);//抗锯齿
                holder.mTextOldPrice.setVisibility(View.VISIBLE);
                holder.oldPriceLayout.setVisibility(View.VISIBLE);

            } else {// 为空不显示原价
                holder.oldPriceLayout.setVisibility(View.GONE);
            }
        }

        // Each bind sets a new listener that replaces the one from the row's previous item, so the
        // captured goodsInfoBean matches the row on screen.
        holder.viewGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that ClickThrottle reports as coming too soon after the last one are
                // dropped.
                if(!ClickThrottle.isFastClick()){
                    LiveEventPoster.postMerchantInfoWithTwoObject(goodsInfoBean.getMerchantInfoBean(), goodsInfoBean.getGoodsId(), source);
                }
            }
        });
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //这个方法中绑定layout, 返回我们相应的ViewHolder
        return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_seckill_goods, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base adapter's default, which is 0 for every position, so all rows share one
        // view type.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder {
        //用@id代替findViewById
        @BindView(R.id.item_pic)
        public ImageView mImageView;
        @BindView(R.id.item_price)
        public TextView mTextPrice;//现价
        @BindView(R.id.item_title)
        public TextView mTextTitle;
        @BindView(R.id.item_oldPrice)
        public TextView mTextOldPrice;//原价
        @BindView(R.id.oldPirce_layout)
        public LinearLayout oldPriceLayout;//原价层
        @BindView(R.id.item_list_layout_content)
        public LinearLayout viewGroupLayout;

        public TopicViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; it must run before any of those fields is
            // used.
            ButterKnife.bind(this, itemView);
        }
    }
}
