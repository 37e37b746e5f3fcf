/*
 * Binds cart line items to rows that show a picture, name, color/size spec, price and attached
 * food entries, with minus and plus buttons that edit the item's quantity in place.
 * onBindViewHolder fills the row and then calls bindActions, which sets the button icons from the
 * current count and installs the click listeners. Each click writes the new count straight into
 * the GoodsOrderbean held in the goods list and then posts a CartEventBus event tagged with
 * sourcePage, so listeners elsewhere learn of the change.
 */
package com.vallarex.app.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.GoodsFoodBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.util.CartEventBus;
import com.vallarex.app.util.GlideRoundTransform;

import java.util.List;

/**
 * 购物车中的数据
 */
public class CartGoodsAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 上下文
     */
    private Context context;



    /**
     * Backing list; its items are the same objects the click listeners mutate, so quantity changes
     * are visible in this list without a rebind.
     */
    private List<GoodsOrderbean> goods;

    /**
     * Passed unchanged with every CartEventBus post so receivers can tell which screen sent the
     * change.
     */
    private String sourcePage;


    private RequestOptions imageOptions;

    public CartGoodsAdapter(Context context, List<GoodsOrderbean> goods, String sourcePage){
        this.context = context;
        this.goods = goods;
        this.sourcePage = sourcePage;
        // Built once and shared by every bind; applies GlideRoundTransform with all corners
        // rounded to each loaded picture.
        this.imageOptions = RequestOptions
                .bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL));
    }


    /**
     * 动作
     */
    private void bindActions(final CartGoodsViewHolder viewHolder,final GoodsOrderbean orderbean ,
                             int position){

        // A null num counts as 0. The icons show which buttons can act: minus is active while num
        // > 0, plus is active while num < maxCount; e.g. num 3 with maxCount 3 shows the inactive
        // cart_plus icon.
        int num = orderbean.getNum()!=null ? orderbean.getNum() : 0;
        viewHolder.countView.setText(""+num);
        if(num>0){
            viewHolder.minusButton.setImageResource(R.drawable.cart_minus_sub);
        }else{
            viewHolder.minusButton.setImageResource(R.drawable.cart_minus);
        }
        if(num>=orderbean.getMaxCount()){
            viewHolder.plusButton.setImageResource(R.drawable.cart_plus);
        }else{
            viewHolder.plusButton.setImageResource(R.drawable.cart_plus_add);
        }
        //购物车中减号
        viewHolder.minusButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Re-reads num from the bean at click time rather than using the bound value,
                // since earlier clicks may already have changed it.
                int count = orderbean.getNum()!=null ? orderbean.getNum() : 0;
                int  maxCount = orderbean.getMaxCount();
                // At 0 the click leaves the count, the bean and the events untouched.
                if(count>0){
                    count--;
                    viewHolder.countView.setText("" + count);
                    orderbean.setNum(count);
                    if(count == 0){
                        viewHolder.minusButton.setImageResource(R.drawable.cart_minus);
                    }else{
                        viewHolder.minusButton.setImageResource(R.drawable.cart_minus_sub);
                    }
                    // Reaching 0 posts a delete event instead of a count event; e.g. num 1 to 0
                    // sends postCartBoxCarGoodsDel, while num 3 to 2 sends
                    // postCartBoxCarGoodsCount with 0 as its second argument.
                    if (count==0){//删除
                        CartEventBus.postCartBoxCarGoodsDel(orderbean, sourcePage);
                    }else{
                        //减少数量
                        CartEventBus.postCartBoxCarGoodsCount(orderbean, 0, sourcePage);

                    }




                }
                // After a decrement the count is below the max again, so the plus icon returns to
                // its active form.
                if(count<maxCount){
                    viewHolder.plusButton.setImageResource(R.drawable.cart_plus_add);
                }
            }
        });
        //购物车中加号
        viewHolder.plusButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                int count = orderbean.getNum()!=null ? orderbean.getNum() : 0;//已购数量
                int maxCount = orderbean.getMaxCount();//最大数量
                // Clicks at the limit are ignored; e.g. with maxCount 5 and num 5 nothing changes
                // and nothing is posted.
                if(count<maxCount){
                    count++;
                    viewHolder.countView.setText(""+count);

                    //立即更新内存
                    orderbean.setNum(count);

                    // The active icon is set first and swapped for the inactive one only when this
                    // click reached the limit; e.g. maxCount 2, num 1 to 2 ends on cart_plus.
                    viewHolder.plusButton.setImageResource(R.drawable.cart_plus_add);
                    if(count==maxCount){
                        viewHolder.plusButton.setImageResource(R.drawable.cart_plus);
                    }
                    if(count>0){
                        viewHolder.minusButton.setImageResource(R.drawable.cart_minus_sub);
                    }
                    // The second argument is 1 on this path and 0 on the minus path.
                    CartEventBus.postCartBoxCarGoodsCount(orderbean, 1, sourcePage);
                }
            }
        });


    }

    /**
     * Only swaps the reference; the caller has to notify the adapter for rows to redraw.
     */
    public void setGoods(List<GoodsOrderbean> goods) {
        this.goods = goods;
    }

    @Override
    public int getItemCount() {
        if(goods==null){
            return 0;
        }else{
            return goods.size();
        }
    }


    /**
     * Holds the row's views, looked up once from item_cart_goods when the holder is created.
     */
    public class CartGoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;

        TextView nameView;
        TextView specView;
        TextView priceView;
        //描述说明
        LinearLayout foodContainer;

        ImageView minusButton;
        ImageView plusButton;

        TextView countView;

        View divider;

        public CartGoodsViewHolder(View view) {
            super(view);
            this.pictureView = view.findViewById(R.id.iv_goods_image);
            this.nameView = view.findViewById(R.id.tv_goods_name);
            this.specView = view.findViewById(R.id.tv_specification);
            this.priceView = view.findViewById(R.id.tv_goods_price);

            // Receives one inflated goods_food_info view per named food entry.
            this.foodContainer = view.findViewById(R.id.ll_bottom);

            this.minusButton = view.findViewById(R.id.ib_minus);
            this.plusButton = view.findViewById(R.id.ib_plus);
            this.countView = view.findViewById(R.id.edit_quantity);

            this.divider = view.findViewById(R.id.divider);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CartGoodsViewHolder cartGoodsViewHolder = (CartGoodsViewHolder)holder;
        final GoodsOrderbean orderbean = this.goods.get(position);
        // Listeners from a previous bind are dropped so a failed bind cannot act on another item.
        cartGoodsViewHolder.minusButton.setOnClickListener(null);
        cartGoodsViewHolder.plusButton.setOnClickListener(null);
        // Any exception in the rest of the bind is caught and logged, leaving the row partly
        // filled and, because listeners were cleared first, with buttons that do nothing.
        try{
            // Only the last row hides its divider; every other row sets it visible again, since a
            // recycled holder may still carry the hidden state.
            if (position == this.goods.size()-1){
                cartGoodsViewHolder.divider.setVisibility(View.GONE);
            }else{
                cartGoodsViewHolder.divider.setVisibility(View.VISIBLE);
            }

            Glide.with(this.context)
                    .load(orderbean.getPic())
                    .apply(imageOptions)
                    .into(cartGoodsViewHolder.pictureView);
            if (orderbean.getGoodsName()!=null){//商品名称
                cartGoodsViewHolder.nameView.setText(orderbean.getGoodsName());
            }
            //商品规格
            StringBuffer spec = new StringBuffer(64);
            // Joins the non-empty color and size names with ';'; e.g. "Red" and "XL" give
            // "Red;XL", only "XL" gives "XL", and neither gives an empty text.
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(orderbean.getColorName())){
                spec.append(orderbean.getColorName());
            }
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(orderbean.getSizeName())) {
                if (spec.length() > 0) {
                    spec.append(";");
                }
                spec.append(orderbean.getSizeName());
            }
            if (spec.length() > 0) {
                cartGoodsViewHolder.specView.setText(spec.toString());
            }else{
                cartGoodsViewHolder.specView.setText("");
            }

            // The seckill price is used only when both the seckill id and its display price are
            // set, and gets the "(秒杀)" suffix; otherwise a non-null price shows getShowPrice, else
            // the text is cleared.
            if (orderbean.getSeckillId()!=null&&orderbean.getShowSeckillPricce()!=null){
                cartGoodsViewHolder.priceView.setText(orderbean.getShowSeckillPricce()+"(秒杀)");
            }else if (orderbean.getPrice()!=null){
                cartGoodsViewHolder.priceView.setText(orderbean.getShowPrice());
            }else{
                cartGoodsViewHolder.priceView.setText("");
            }

            bindActions(cartGoodsViewHolder,orderbean,position);

            List<GoodsFoodBean> goodsFoods = orderbean.getLstGoodsFood();
            if (goodsFoods!=null&&goodsFoods.size()>0){
                cartGoodsViewHolder.foodContainer.setVisibility(View.VISIBLE);
                // A recycled holder keeps the food views of its previous item, so they are removed
                // before the new ones are added.
                if (cartGoodsViewHolder.foodContainer.getChildCount()>0){
                    cartGoodsViewHolder.foodContainer.removeAllViews();
                }
                for (int j=0;j<goodsFoods.size();j++){
                    GoodsFoodBean goodsFoodBean = goodsFoods.get(j);
                    // Entries without a name get no view at all.
                    if (goodsFoodBean.getName()!=null){
                        LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.goods_food_info, null);

                        TextView tv_name = (TextView)linearLayout.findViewById(R.id.tv_name);//菜品名

                        tv_name.setText(goodsFoodBean.getName());
                        if (goodsFoods.get(j).getLstChildFood()!=null&&goodsFoods.get(j).getLstChildFood().size()>0){
                            TextView tv_child_food = (TextView)linearLayout.findViewById(R.id.tv_child_food);//子食物
                            // Child foods are shown as the list's toString output.
                            tv_child_food.setText(goodsFoods.get(j).getLstChildFood().toString());
                        }
                        cartGoodsViewHolder.foodContainer.addView(linearLayout);
                    }

                }
            }else{
                cartGoodsViewHolder.foodContainer.setVisibility(View.GONE);
            }


        }catch(Exception e){
            Log.e("cartGoodsItemAdapter",String.valueOf(e.getLocalizedMessage()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new CartGoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_goods, parent, false));
    }
}
