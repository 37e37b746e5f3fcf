/*
 * Builds one row per order line for a CustomAdapter list, whose getView takes only a position and
 * recycles nothing. A row shows a rounded picture loaded through Glide, the name, a colour/size
 * spec, attached food items, the price, a seckill mark, the quantity and a divider. getCount caps
 * the rows at maxCount when that is positive, so a row list can show fewer items than goodsList
 * holds. When sourceId is non-empty, tapping a row posts the goods id with sourceId, throttled
 * against rapid repeats.
 */
package com.vallarex.app.adapter;

import com.vallarex.app.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.framework.model.GoodsFoodBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.widget.scrollListView.CustomAdapter;

import java.util.List;

/**
 * <ul>
 * <li>Description: 显示一组商品的适配器</li>
 * </ul>
 */
public class GoodsOrderAdapter2 extends CustomAdapter{

    private Context context;	
    private List<GoodsOrderbean> goodsList;
    private com.bumptech.glide.request.RequestOptions requestOptions;
    private String sourceId;
    private boolean showPrice;
    /**
     * Grows by each row's quantity every time getView binds that row. Binding the same row twice
     * adds its quantity twice.
     */
    private int totalNum = 0;
    /**
     * Null or a value of zero or less means no cap on the row count.
     */
    private Integer maxCount;

    public GoodsOrderAdapter2(Context context, List<GoodsOrderbean> goodsList, String sourceId, boolean showPrice,
                              Integer maxCount) {
        this.context = context;
        this.goodsList = goodsList;
        this.sourceId = sourceId;
        this.showPrice=showPrice;
        this.maxCount=maxCount;

        // One RequestOptions instance, rounding all corners, is shared by every picture this
        // adapter loads.
        requestOptions = com.bumptech.glide.request.RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL));
    }

    @Override
    public int getCount()
    {
        if(goodsList!=null){
            // For example, with maxCount 3, five goods give 3 rows and two goods give 2 rows.
            if(maxCount!=null&&maxCount>0){
                if(goodsList.size()>maxCount){
                    return maxCount;
                }else{
                    return goodsList.size();
                }
            }else{
                return goodsList.size();
            }
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position)
    {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position)
    {
        // Each call inflates a new row, so every field below starts from the layout's defaults.
        View convertView = LayoutInflater.from(context).inflate(R.layout.goods_order_item2, null);
        try{
            final GoodsOrderbean goods = goodsList.get(position);
            ImageView goodsPic = (ImageView) convertView.findViewById(R.id.goods_pic);
            if(goods.getPic()!=null){
                com.bumptech.glide.Glide.with(context).load(goods.getPic())
                        .apply(requestOptions)
                        .into(goodsPic);
            }
            TextView goodsName = (TextView) convertView.findViewById(R.id.goods_name);
            if(goods.getGoodsName()!=null){
                goodsName.setText(goods.getGoodsName());
            }

            TextView goodsSpec = (TextView) convertView.findViewById(R.id.goods_att);
            // The spec joins colour and size with ";", for example "Red;XL". Either value alone is
            // shown without a separator. When both are empty, the text view keeps its layout text.
            StringBuffer sbSpec = new StringBuffer(64);
            if(!com.blankj.utilcode.util.StringUtils.isEmpty(goods.getColorName())){
                sbSpec.append(goods.getColorName());
            }
            if(!com.blankj.utilcode.util.StringUtils.isEmpty(goods.getSizeName())){
                if(sbSpec.length()>0){
                    sbSpec.append(";");
                }
                sbSpec.append(goods.getSizeName());
            }
            if(sbSpec.length()>0){
                goodsSpec.setText(sbSpec.toString());
            }
            List<GoodsFoodBean> lstGoodsFood = goods.getLstGoodsFood();
            LinearLayout llFoods = (LinearLayout) convertView.findViewById(R.id.food_layout);
            if(lstGoodsFood!=null&&lstGoodsFood.size()>0){
                llFoods.setVisibility(View.VISIBLE);
                // Each food entry with a non-null name gets its own inflated sub-row added to the
                // food layout. Entries with null names are skipped.
                for(int i=0;i<lstGoodsFood.size();i++){
                    GoodsFoodBean goodsFood = lstGoodsFood.get(i);
                    if(goodsFood.getName()!=null){
                        LinearLayout ll_item_food = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.goods_order_food_item, null);
                        TextView foodName = (TextView) ll_item_food.findViewById(R.id.food_title);
                        foodName.setText(goodsFood.getName());
                        if(lstGoodsFood.get(i).getLstChildFood()!=null&&lstGoodsFood.get(i).getLstChildFood().size()>0){
                            TextView foodChildNames = (TextView) ll_item_food.findViewById(R.id.food_content);
                            // The child foods are shown as their list's toString() form.
                            foodChildNames.setText(lstGoodsFood.get(i).getLstChildFood().toString());
                        }
                        llFoods.addView(ll_item_food);
                    }
                }
            }else{
                llFoods.setVisibility(View.GONE);
            }
            // Price text is shown only when showPrice is set and getPrice() is non-null. The
            // displayed text comes from getShowPrice(), not from the price itself. Otherwise the
            // whole price block is hidden.
            if(showPrice){
                TextView goodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
                if(goods.getPrice()!=null){
                    goodsPrice.setText(goods.getShowPrice());
                }else{
                    convertView.findViewById(R.id.price_layout).setVisibility(View.GONE);
                }
            }else{
                convertView.findViewById(R.id.price_layout).setVisibility(View.GONE);
            }

            // Only a positive seckill id shows the seckill mark. Null or zero hides it.
            if(goods.getSeckillId()!=null&&goods.getSeckillId()>0){
                convertView.findViewById(R.id.seckill_memo).setVisibility(View.VISIBLE);
            }else{
                convertView.findViewById(R.id.seckill_memo).setVisibility(View.GONE);
            }
            TextView goodsNum = (TextView) convertView.findViewById(R.id.goods_num);
            if(goods.getNum()!=null){
                goodsNum.setText(goods.getNum()+"");
                totalNum = totalNum + goods.getNum();
            }
            // A null or empty sourceId leaves the row without a click handler, so taps pass to
            // whatever contains the list.
            if(sourceId!=null&&!"".equals(sourceId)){
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止快速重复点击
                        if (!ClickThrottle.isFastClick()) {
                            LiveEventPoster.postGoodsIdInfo(goods.getGoodsId(),sourceId);
                        }
                    }
                });
            }
            // The last-row test uses goodsList.size(), not getCount(). For example, with maxCount
            // 3 and five goods, row 2 is not the last index, so its divider stays visible.
            if(position==goodsList.size()-1){
                convertView.findViewById(R.id.splite_view).setVisibility(View.GONE);
            }else{
                convertView.findViewById(R.id.splite_view).setVisibility(View.VISIBLE);
            }
        }catch(Exception e){
            // On any binding failure, the partly filled row is replaced by a fresh, unbound copy
            // of the same layout.
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_order_item2, null);
        }
        return convertView;
    }

}
