/*
 * Shows the goods of one order as rows in a RecyclerView. onCreateViewHolder inflates
 * order_goods_item and wraps it in a GoodsOrderViewHolder, whose fields ButterKnife fills.
 * onBindViewHolder takes the GoodsOrderbean at that position in goodsList and writes its picture,
 * name, colour and size text, GoodsFoodBean lines, price, seckill note, count and divider into the
 * holder. Holders are reused, so each shown value is set on both branches, and a row left empty by
 * one bean does not keep an earlier row's content. When sourceId is non-empty, tapping a row posts
 * that row's goods id together with sourceId.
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
import com.vallarex.app.framework.model.GoodsFoodBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.StringUtils;

import java.util.List;

public class GoodsOrderInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int totalNum = 0;

    private OrderBean orderBean;

    private int orderType;

    /**
     * Sent along with the goods id when a row is tapped. When it is null or empty, no row gets a
     * click listener.
     */
    private String sourceId;

    private Context context;

    /**
     * Built once in the constructor with a rounded-corner transform on all corners. Every picture
     * load reuses it.
     */
    private com.bumptech.glide.request.RequestOptions glideOptions;

    /**
     * Rows in display order. It must not be null, because getItemCount reads its size directly.
     */
    private List<GoodsOrderbean> goodsList;

    // 构造方法，传入数据
    public GoodsOrderInfoAdapter (Context context, List<GoodsOrderbean> goodsList, String sourceId){
        this.context = context;
        this.goodsList = goodsList;
        this.sourceId = sourceId;
        this.orderBean = orderBean;
        this.orderType = orderType;
        this.glideOptions = com.bumptech.glide.request.RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL));
    }

    public void setGoodsList(List<GoodsOrderbean> goodsList) {
        // Only the reference changes here. The RecyclerView redraws only when the caller notifies
        // the adapter.
        this.goodsList = goodsList;
    }

    // 得到总条数
    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the default view type, so onCreateViewHolder can ignore viewType.
        return super.getItemViewType(position);
    }

    /**
     * Holds one row's views. Its constructor binds the annotated fields from the row view.
     */
    public class GoodsOrderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.goods_image_view)
        public ImageView goodsImageView;
        @BindView(R.id.goods_text_view)
        public TextView goodsTextView;
        @BindView(R.id.att_text_view)
        public TextView attTextView;
        @BindView(R.id.goods_price)
        public TextView goodsPrice;
        @BindView(R.id.goods_num)
        public TextView goodsNum;
        @BindView(R.id.goods_layout)
        public LinearLayout goodsLayout;
        @BindView(R.id.price_layout)
        public LinearLayout priceLayout;
        @BindView(R.id.seckill_memo)
        public TextView seckillMemo;
        @BindView(R.id.split_view)
        public View spliteView;
        @BindView(R.id.goods_item_layout)
        LinearLayout goodsItemLayout;

        public GoodsOrderViewHolder(View view){
            super(view);
            // Binding in the constructor fills every field before onBindViewHolder can run. A row
            // layout missing any bound id fails at this point.
            ButterKnife.bind(this, itemView);
        }
    }

    // 重写的方法
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast depends on onCreateViewHolder creating only this holder type.
        GoodsOrderInfoAdapter.GoodsOrderViewHolder holder = (GoodsOrderInfoAdapter.GoodsOrderViewHolder) viewHolder;
        // Any exception during binding is logged and ends the bind for this row. Views set before
        // the failure keep their new values; the rest keep what the recycled holder had.
        try {
            final GoodsOrderbean goodsBean = goodsList.get(position);
            if (goodsBean.getPic() != null) {
                com.bumptech.glide.Glide.with(context).load(goodsBean.getPic()).apply(glideOptions).into(holder.goodsImageView);
            } else {
                // A recycled holder may still show an earlier picture or have a load in progress.
                // Clearing the view stops both when this bean has no pic.
                com.bumptech.glide.Glide.with(context).clear(holder.goodsImageView);
            }

            if(goodsBean.getGoodsName() != null){
                holder.goodsTextView.setText(goodsBean.getGoodsName());
            }else{
                holder.goodsTextView.setText("");
            }

            StringBuffer attStringBuffer = new StringBuffer(64);
            // Colour and size are joined with ";" only when both are present. For example, "Red"
            // and "XL" give "Red;XL", and size alone gives "XL". With neither, the attribute text
            // is cleared.
            if(!com.blankj.utilcode.util.StringUtils.isEmpty(goodsBean.getColorName())){
                attStringBuffer.append(goodsBean.getColorName());
            }
            if(!com.blankj.utilcode.util.StringUtils.isEmpty(goodsBean.getSizeName())){
                if(attStringBuffer.length() > 0){
                    attStringBuffer.append(";");
                }
                attStringBuffer.append(goodsBean.getSizeName());
            }
            if(attStringBuffer.length() > 0){
                holder.attTextView.setText(attStringBuffer.toString());
            }else{
                holder.attTextView.setText("");
            }


            List<GoodsFoodBean> lstGoodsFood = goodsBean.getLstGoodsFood();
            if(lstGoodsFood != null && lstGoodsFood.size() > 0){
                // Lines from a recycled row are removed first, so the current bean's lines are not
                // added after old ones.
                holder.goodsLayout.removeAllViews();
                holder.goodsLayout.setVisibility(View.VISIBLE);
                for(int i = 0; i < lstGoodsFood.size(); i++){
                    GoodsFoodBean goodsFoodBean = lstGoodsFood.get(i);
                    // An entry whose name is null adds no line. If every entry lacks a name, the
                    // layout is shown but empty.
                    if(goodsFoodBean.getName() != null){
                        // The line is inflated without a parent and then added to goodsLayout, so
                        // it gets goodsLayout's default layout params and not the layout_
                        // attributes of its own root.
                        LinearLayout gfLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_cart_goods, null);
                        TextView foodName = gfLayout.findViewById(R.id.goods_name);
                        foodName.setText(goodsFoodBean.getName());
                        if(lstGoodsFood.get(i).getLstChildFood() != null && lstGoodsFood.get(i).getLstChildFood().size() > 0){
                            TextView childNames = gfLayout.findViewById(R.id.goods_child_names);
                            // The child list's own toString text is shown as it is, so the display
                            // depends on the list and element toString.
                            childNames.setText(lstGoodsFood.get(i).getLstChildFood().toString());
                        }
                        holder.goodsLayout.addView(gfLayout);
                    }
                }
            }else{
                holder.goodsLayout.setVisibility(View.GONE);
            }

            if(goodsBean.getPrice() != null){
                holder.priceLayout.setVisibility(View.VISIBLE);
                // The price is cut to its intValue before formatting, so any fraction is dropped.
                // For example, a price holding 12.9 reaches formatPrice as 12.
                holder.goodsPrice.setText(StringUtils.formatPrice(goodsBean.getPrice().intValue()));
            }else{
                holder.priceLayout.setVisibility(View.GONE);
            }

            // The note shows only when the seckill id is above zero. A null, zero or negative id
            // hides it.
            if(goodsBean.getSeckillId() != null && goodsBean.getSeckillId() > 0){
                holder.seckillMemo.setVisibility(View.VISIBLE);
            }else{
                holder.seckillMemo.setVisibility(View.GONE);
            }

            if(goodsBean.getNum() != null){
                // Appending an empty string turns the count into its decimal text, so 3 becomes
                // "3".
                holder.goodsNum.setText(goodsBean.getNum()+"");
                totalNum += goodsBean.getNum();
            }else{
                holder.goodsNum.setText("");
            }
            // goodsBean is final, so each listener posts the goods id of the bean it was bound
            // with. Rebinding the holder replaces that listener.
            if(sourceId != null && !"".equals(sourceId)){
                holder.goodsItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps that ClickThrottle reports as fast clicks are ignored.
                        if(!ClickThrottle.isFastClick()){
                            LiveEventPoster.postGoodsIdInfo(goodsBean.getGoodsId(),sourceId);
                        }
                    }
                });
            }
            // Only the last position hides its divider. With 4 rows, position 3 hides it and
            // positions 0 to 2 show it, so a recycled holder gets its divider back when it moves
            // up the list.
            if(position == goodsList.size() - 1){
                holder.spliteView.setVisibility(View.GONE);
            }else{
                holder.spliteView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // String.valueOf turns a missing exception message into the text "null" for the log
            // call.
            Log.e("goodsOrderInfoAdpter", String.valueOf(e.getLocalizedMessage()));
        }

    }

    // 重写的方法
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = layoutInflater.inflate(R.layout.order_goods_item, parent, false);
        GoodsOrderInfoAdapter.GoodsOrderViewHolder holder = new GoodsOrderInfoAdapter.GoodsOrderViewHolder(view);
        return holder;
    }

}
