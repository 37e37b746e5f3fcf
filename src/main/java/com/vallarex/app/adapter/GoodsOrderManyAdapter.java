/*
 * Lists an order's goods as compact rows that show only a picture and a name, inflated from
 * order_goods_many_item. onCreateViewHolder builds a GoodsOrderViewHolder whose three views
 * ButterKnife fills. onBindViewHolder reads the GoodsOrderbean at that position in goodsList. When
 * sourceId is non-empty, tapping any row posts the whole orderBean with orderType and sourceId,
 * not the tapped goods, so every row leads to the same order.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.OrderEventPoster;

import java.util.List;

public class GoodsOrderManyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The order posted on any row tap. A null value makes taps post nothing.
     */
    private OrderBean orderBean;

    private int orderType;

    private String sourceId;

    private Context context;

    /**
     * Rounded-corner options shared by every picture load, built once in the constructor.
     */
    private com.bumptech.glide.request.RequestOptions glideOptions;

    /**
     * Rows in display order. It must not be null, because getItemCount reads its size.
     */
    private List<GoodsOrderbean> goodsList;

    // 构造方法，传入数据
    public GoodsOrderManyAdapter(Context context, List<GoodsOrderbean> goodsList, String sourceId, OrderBean orderBean, int orderType){
        this.context = context;
        this.goodsList = goodsList;
        this.sourceId = sourceId;
        this.orderBean = orderBean;
        this.orderType = orderType;
        this.glideOptions = com.bumptech.glide.request.RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL));
    }

    // 得到总条数
    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share the default view type, so one holder class serves the whole list.
        return super.getItemViewType(position);
    }

    public class GoodsOrderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.goods_image_view)
        public ImageView goodsImageView;
        @BindView(R.id.goods_text_view)
        TextView goods_name;
        @BindView(R.id.goods_item_layout)
        LinearLayout goodsItemLayout;

        public GoodsOrderViewHolder(View view){
            super(view);
            // Fills the annotated fields from the row view before any bind. A layout missing one
            // of the three ids fails here.
            ButterKnife.bind(this, itemView);
        }
    }

    // 重写的方法
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        GoodsOrderManyAdapter.GoodsOrderViewHolder holder = (GoodsOrderManyAdapter.GoodsOrderViewHolder) viewHolder;
        try {
            GoodsOrderbean goodsBean = goodsList.get(position);
            // The picture is loaded only when pic is non-null. Otherwise the image view is not
            // touched during this bind.
            if (goodsBean.getPic() != null) {
                com.bumptech.glide.Glide.with(context)
                        .load(goodsBean.getPic())
                        .apply(glideOptions)
                        .into(holder.goodsImageView);
            }

            if(goodsBean.getGoodsName() != null){
                holder.goods_name.setText(goodsBean.getGoodsName());
            } else {
                holder.goods_name.setText("");
            }
            // The listener is set only for a non-empty sourceId. It reads orderBean and orderType
            // from the adapter when the tap happens, not when the row was bound.
            if(sourceId != null && !"".equals(sourceId)){
                holder.goodsItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null orderBean, or a tap that ClickThrottle reports as fast, posts
                        // nothing.
                        if(orderBean != null && !ClickThrottle.isFastClick()){
                            OrderEventPoster.postOrderUserInfo(orderBean, orderType, sourceId);
                        }
                    }
                });
            }

        } catch (Exception e) {
            // Any exception ends this row's bind and is logged with its position and stack trace.
            // The list keeps going.
            Log.e("GoodsOrderManyAdapter", "Failed to bind goods row at position " + position, e);
        }
    }

    // 重写的方法
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = layoutInflater.inflate(R.layout.order_goods_many_item, parent, false);
        GoodsOrderManyAdapter.GoodsOrderViewHolder holder = new GoodsOrderManyAdapter.GoodsOrderViewHolder(view);
        return holder;
    }
}
