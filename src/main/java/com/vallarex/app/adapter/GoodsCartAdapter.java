/*
 * Renders one merchant's goods as rows with inline cart controls: a subtract button, an add
 * button, a quantity, and a separate add-to-cart button. Which controls show depends on the stock
 * in getNums, on ifAtt, and on the GoodsOrderbean stored for the goods in the shared orderMap.
 * Clicks never change the list directly. They change the order entry and post through
 * CartEventBus, post the goods through LiveEventPoster for the image, or send the user to
 * LoginNavigator.startLoginPhone when accountManager gives no user info. Each getView inflates a
 * new row. Any exception while binding produces a blank row.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.fragment.MerchantGoodsFragment2;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.LifeTypeBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.util.CartEventBus;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户商品列表，可直接加减购物车数量
 */
public class GoodsCartAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsInfoBean> goodsList;
    /**
     * Passed unchanged to every event and to the login screen so they can tell which list the
     * action came from.
     */
    private String sourceTag;
    private MerchantInfoBean merchantInfo;
    /**
     * Keys are the goods id followed by "" (for example id 42 gives "42"). The constructor
     * replaces the initial empty map with the caller's map, so entries changed here are seen by
     * the caller.
     */
    private Map<String,GoodsOrderbean> orderMap = new HashMap<>();
    /**
     * Written onto every goods bean in getView, so events posted from a row carry this type id.
     */
    private Integer typeId;
    /**
     * Only getUserInfo is used here. A null manager or a null user sends the user to the phone
     * login screen instead of changing the cart.
     */
    private MerchantGoodsFragment2 accountManager;
    /**
     * Built once with all corners rounded and reused for every row's image load.
     */
    private RequestOptions requestOptions;

    public GoodsCartAdapter(Context context,
                            Integer typeId,
                            List<GoodsInfoBean> goodsList ,
                            String sourceTag ,
                            Map<String,GoodsOrderbean> orderMap,
                            MerchantInfoBean merchantInfoBean,
                            MerchantGoodsFragment2 accountManager){
        this.context = context;
        this.goodsList = goodsList;
        this.sourceTag = sourceTag;
        this.merchantInfo = merchantInfoBean;
        this.orderMap = orderMap;
        this.typeId = typeId;
        this.accountManager = accountManager;
        this.requestOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL));

    }


    /**
     * 根据库存和购物车中的数量设置商品的数量及加减按钮
     */
    private void bindCartControls(View itemView, GoodsInfoBean goods) {
        LinearLayout llt = itemView.findViewById(R.id.llt_goods_cart_counter);
        RelativeLayout rlt = itemView.findViewById(R.id.rlt_goods_cart_add);
        RelativeLayout countBox = itemView.findViewById(R.id.rlt_add_box);
        TextView tvCount = itemView.findViewById(R.id.tv_goods_cart_count);
        // The quantity stays hidden unless orderMap has an entry for this goods.
        tvCount.setVisibility(View.GONE);
        Integer nums = goods.getNums();
        countBox.setVisibility(View.VISIBLE);
        //判断是否有库存
        if(nums == null || nums.intValue() <= 0){
            countBox.setVisibility(View.GONE);
            rlt.setVisibility(View.GONE);
            llt.setVisibility(View.GONE);
            return;
        }
        //判断是否有属性
        if(goods.getIfAtt() != null && goods.getIfAtt().intValue() == 2){
            llt.setVisibility(View.GONE);
            rlt.setVisibility(View.VISIBLE);
        }else{
            llt.setVisibility(View.VISIBLE);
            rlt.setVisibility(View.GONE);
        }
        if(this.orderMap.containsKey(goods.getGoodsId()+""))
        {
            tvCount.setVisibility(View.VISIBLE);
            if(nums > 0 ){//有库存
                countBox.setVisibility(View.VISIBLE);
                GoodsOrderbean order = this.orderMap.get(goods.getGoodsId()+"");
                int orderNum = order.getNum();
                // A positive order quantity switches back to the counter, even when ifAtt is 2.
                if(orderNum > 0){
                    rlt.setVisibility(View.GONE);
                    llt.setVisibility(View.VISIBLE);
                }
                // The quantity is capped at the stock and the capped value is written into the
                // shared order entry, with no event posted. Example: stock 3 and order 5 show 3,
                // set the order to 3, and use the ic_cart_add_empty add icon.
                if(orderNum > nums){//大于最大数量
                    tvCount.setText(nums+"");
                    order.setNum(nums);
                    setCartIcons(itemView, true, false);
                }else{
                    // The third argument is true only while the order is below stock. Example:
                    // stock 3 and order 2 give ic_cart_add_full, while order 3 gives
                    // ic_cart_add_empty.
                    setCartIcons(itemView, true, orderNum < nums);
                    tvCount.setText(orderNum+"");
                }
            }else{//没有库存
                countBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Makes both buttons visible. hasOrder picks the subtract icon and ifMax picks the add icon.
     * Both calls in this class pass true for hasOrder.
     */
    private void setCartIcons(View itemView, boolean hasOrder, boolean ifMax) {
        ImageView imgAdd = itemView.findViewById(R.id.img_goods_cart_add);
        ImageView imgSub = itemView.findViewById(R.id.img_goods_cart_sub);
        imgAdd.setVisibility(View.VISIBLE);
        imgSub.setVisibility(View.VISIBLE);
        if(hasOrder){
            imgSub.setImageResource(R.mipmap.ic_cart_sub_full);
        }else {
            imgSub.setImageResource(R.mipmap.ic_cart_sub_empty);
            imgSub.setVisibility(View.VISIBLE);
        }
        if(ifMax){
            imgAdd.setImageResource(R.mipmap.ic_cart_add_full);
        }else{
            imgAdd.setImageResource(R.mipmap.ic_cart_add_empty);
        }
    }

    @Override
    public int getCount() {
        if(this.goodsList != null){
            return this.goodsList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row and no reset of earlier state is
        // needed.
        View itemView = null;
        try{
            final GoodsInfoBean goods = this.goodsList.get(position);
            // This changes the shared goods bean itself, not a copy made for the row.
            goods.setTypeId(this.typeId);

            itemView = LayoutInflater.from(context).inflate(R.layout.goods_cart_item, null);
            ImageView img_goods = itemView.findViewById(R.id.img_store_goods_pic);

            if(goods.getPic() != null){
                Glide.with(context).load(goods.getPic()).apply(requestOptions).into(img_goods);
            }
            TextView tvName = itemView.findViewById(R.id.tv_store_goods_name);
            tvName.setText(goods.getGoodsName());
            TextView tvShowPrice = itemView.findViewById(R.id.tv_goods_cart_price);

            // While the seckill's isStart is 1, its show price replaces the normal show price.
            // Otherwise a null normal show price leaves the layout's text.
            if(goods.getGoodsSeckill() != null && goods.getGoodsSeckill().getIsStart() != null && goods.getGoodsSeckill().getIsStart().intValue() == 1){
                tvShowPrice.setText(goods.getGoodsSeckill().getShowPrice());
            }else{
                if(goods.getGoodsShowPrice() != null){
                    tvShowPrice.setText(goods.getGoodsShowPrice());
                }
            }

            TextView tvIntro = itemView.findViewById(R.id.tv_goods_intro);
            tvIntro.setVisibility(View.GONE);
            // The intro and discount memo are shown only when they are non-null and non-empty.
            if(goods.getIntro() != null && !"".equals(goods.getIntro())){
                tvIntro.setVisibility(View.VISIBLE);
                tvIntro.setText(goods.getIntro());
            }

            TextView tvDiscountPrice = itemView.findViewById(R.id.tv_goods_discount);
            tvDiscountPrice.setVisibility(View.GONE);
            if(goods.getDiscountMemo() != null && !"".equals(goods.getDiscountMemo())){
                tvDiscountPrice.setVisibility(View.VISIBLE);
                tvDiscountPrice.setText(goods.getDiscountMemo());
            }
            TextView tvIfDeliver = itemView.findViewById(R.id.tv_goods_if_deliver);
            tvIfDeliver.setVisibility(View.GONE);
            // The single-deliver label appears only when ifSingleDeliver is exactly 0. A null
            // value keeps it hidden.
            if(goods.getIfSingleDeliver() != null && goods.getIfSingleDeliver() == 0){
                tvIfDeliver.setVisibility(View.VISIBLE);
            }
            TextView tvOriginalPrice = itemView.findViewById(R.id.tv_goods_original_price);
            tvOriginalPrice.setVisibility(View.GONE);
            if(goods.getOriginalShowPrice() != null && !"".equals(goods.getOriginalShowPrice())){
                tvOriginalPrice.setVisibility(View.VISIBLE);
                // Strike-through is added to the paint's existing flags.
                tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // The yen sign is added in code, so getOriginalShowPrice is expected to hold the
                // bare amount.
                tvOriginalPrice.setText("¥"+goods.getOriginalShowPrice());
            }

            img_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image posts the goods with sourceTag and does not require a
                    // user.
                    LiveEventPoster.postGoodsInfo(goods, sourceTag);
                }
            });
            TextView tvActivityName = itemView.findViewById(R.id.tv_goods_cart_activity);
            LifeTypeBean lifeType = goods.getGoodsType();
            if(lifeType != null && lifeType.getActivityName() != null){
                tvActivityName.setVisibility(View.VISIBLE);
                tvActivityName.setText(lifeType.getActivityName());
            }else{
                tvActivityName.setVisibility(View.GONE);
            }

            final RelativeLayout rlt = itemView.findViewById(R.id.rlt_goods_cart_add);
            // The add-to-cart button starts hidden. When ifAtt is null or 1, bindCartControls is
            // skipped and no cart listeners are attached, so the counter keeps the layout's own
            // visibility.
            rlt.setVisibility(View.GONE);
            if(goods.getIfAtt() != null && goods.getIfAtt() != 1){
                final LinearLayout llt = itemView.findViewById(R.id.llt_goods_cart_counter);
                //计算当前商品数量
                this.bindCartControls(itemView, goods);

                ImageView imgSub = itemView.findViewById(R.id.img_goods_cart_sub);
                // The listener changes no views. The row shows the new quantity only after the
                // list is bound again.
                imgSub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(accountManager != null && accountManager.getUserInfo() != null){
                            GoodsOrderbean order = orderMap.get(goods.getGoodsId()+"");
                            if(order != null){
                                Integer orderNum = order.getNum();
                                // Example: a quantity of 2 becomes 1 and is posted as a count
                                // change. A quantity of 1 becomes 0 and the goods is posted as
                                // deleted. With no entry, or a quantity already at 0, nothing
                                // happens.
                                if(orderNum > 0){
                                    orderNum -= 1;
                                    order.setNum(orderNum);
                                    order.setIfAtt(goods.getIfAtt());
                                    // Count changes pass 0 here and 1 when adding.
                                    int delNum = 0;
                                    if(orderNum > 0){
                                        CartEventBus.postCartBoxGoodsCount(order,goods,delNum,sourceTag);
                                    }else{//数量为0时移出购物车
                                        CartEventBus.postCartBoxGoodsDel(order,sourceTag);
                                    }
                                }
                            }
                        }else{
                            LoginNavigator.startLoginPhone(context,sourceTag);
                        }
                    }
                });
                ImageView imgAdd = itemView.findViewById(R.id.img_goods_cart_add);
                imgAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(accountManager != null && accountManager.getUserInfo() != null){
                            GoodsOrderbean order = orderMap.get(goods.getGoodsId()+"");
                            if(order != null){
                                Integer goodsNum = goods.getNums();
                                Integer addNum = order.getNum();
                                // The increase stops at stock. Example: with stock 3 and quantity
                                // 3, the click does nothing.
                                if(addNum < goodsNum){
                                    addNum += 1;
                                    order.setNum(addNum);
                                    order.setIfAtt(goods.getIfAtt());
                                    int delNum = 1;
                                    CartEventBus.postCartBoxGoodsCount(order,goods,delNum,sourceTag);
                                }
                            }else{
                                // With no order entry yet, the goods is posted to be added only
                                // when stock is positive. Otherwise both cart controls are hidden
                                // and a toast is shown.
                                if(goods.getNums().intValue() > 0){
                                    CartEventBus.postCartGoodsAdd(goods, sourceTag);
                                }else{
                                    rlt.setVisibility(View.GONE);
                                    llt.setVisibility(View.GONE);
                                    ToastHelper.getInstance(context).showToast("暂时没有库存,请稍后重试");
                                }
                            }
                        }else{
                            LoginNavigator.startLoginPhone(context,sourceTag);
                        }
                    }
                });
                rlt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks run in this order: the merchant's getLstPickType is non-null,
                        // the payType is at least 1, a user is present, and the stock is positive.
                        // Each failure gives its own toast or the login screen. Unlike the counter
                        // buttons, the user check comes after the merchant checks.
                        if(merchantInfo.getLstPickType() != null){
                            Integer payType = merchantInfo.getPayType();
                            if (payType != null && payType.intValue() >= 1) {
                                if (accountManager != null && accountManager.getUserInfo() != null) {
                                    if (goods.getNums() > 0) {
                                        CartEventBus.postCartGoodsAdd(goods, sourceTag);
                                    } else {
                                        rlt.setVisibility(View.GONE);
                                        llt.setVisibility(View.GONE);
                                        ToastHelper.getInstance(context).showToast("暂时没有库存,请稍后重试");
                                    }
                                } else {
                                    LoginNavigator.startLoginPhone(context, sourceTag);
                                }
                            } else {
                                ToastHelper.getInstance(context).showToast("该商家未绑定任何收款账户,不能完成购买");
                            }
                        }else{
                            ToastHelper.getInstance(context).showToast("该商家未绑定物流信息,不能完成购买");
                        }
                    }
                });
            }
        }catch (Exception ex){
            itemView = LayoutInflater.from(context).inflate(R.layout.goods_cart_item, null);
        }
        return itemView;
    }


}
