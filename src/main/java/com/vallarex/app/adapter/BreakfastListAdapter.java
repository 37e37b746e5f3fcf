/*
 * Shows a RecyclerView list of merchants, one card per MerchantInfoBean, with name, head picture,
 * delivery times, minimum order, star score, sales count, labels, coupon tags and up to three
 * goods previews. onCreateViewHolder inflates the card and DataHolder binds its views through
 * ButterKnife. onBindViewHolder then reads the merchant at the given position, sets each view's
 * text and visibility, and calls addCouponLabels to build the coupon tags. The title row, the head
 * picture and each goods image post the same merchant event through LiveEventPoster, tagged with
 * the source string given to the constructor. setMerchants only swaps the list reference, so the
 * caller must trigger the refresh itself.
 */
package com.vallarex.app.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.donkingliang.labels.LabelsView;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.LifeTypeBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.life.CouponBean;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.widget.extendview.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BreakfastListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * May be null, in which case getItemCount reports an empty list. The list is held by
     * reference, not copied.
     */
    private List<MerchantInfoBean> merchants;
    /**
     * Rounds only the top corners with radius 2 through GlideRoundTransform. It is applied to the
     * goods pictures, while the head picture builds its own options in onBindViewHolder.
     */
    private com.bumptech.glide.request.RequestOptions imageOptions;
    /**
     * Passed along with the merchant in every click event, so receivers can tell which screen the
     * click came from.
     */
    private String source;
    public BreakfastListAdapter(Context context,String source,List<MerchantInfoBean> merchants) {
        this.merchants = merchants;
        this.context = context;
        this.source = source;
        com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder animationObject = new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder();
        animationObject.setCrossFadeEnabled(true);
        animationObject.build();
        imageOptions = com.bumptech.glide.request.RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.TOP,2));
    }
    /**
     * 添加优惠券标签，最多两个
     */
    private void addCouponLabels(FlowLayout linearLayout, List<CouponBean> lstCoupon) {
        // Only indexes 0 and 1 are looked at, and the loop breaks at index 2. An entry with a
        // blank name is skipped but still uses up one of the two places. For example, coupons
        // [blank, A, B] show only A. The coupon name must not be null, since trim() is called on
        // it directly.
        if(lstCoupon != null && lstCoupon.size() > 0) {
            for(int i=0;i<lstCoupon.size();i++) {
                if(i <= 1) {
                    CouponBean couponBean = lstCoupon.get(i);
                    if(!com.blankj.utilcode.util.StringUtils.isEmpty(couponBean.getCouponName().trim())) {
                        LinearLayout couponLayout = null;
                        // A coupon with a positive lowestUse gets the list_item_coupon2 layout,
                        // and any other coupon gets list_item_coupon1. The same test picks the
                        // description text further down.
                        if(couponBean.getLowestUse() != null && couponBean.getLowestUse()>0){
                            // The layout is inflated with no parent, so the root's own layout
                            // attributes are dropped and the FlowLayout's default child parameters
                            // apply when it is added.
                            couponLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_item_coupon2, null);
                        }else{
                            couponLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_item_coupon1, null);
                        }
                        TextView couponMoney = couponLayout.findViewById(R.id.coupon_money);
                        couponMoney.setText(StringUtils.formatCentsSmart(couponBean.getCouponValue()));
                        TextView couponDesc = couponLayout.findViewById(R.id.coupon_desc);
                        if(couponBean.getLowestUse() != null && couponBean.getLowestUse()>0){
                            // Reads as "usable when spending" the threshold amount, which is
                            // formatted by the same formatCentsSmart call as the coupon value. The
                            // else text means "no threshold".
                            couponDesc.setText("满" + StringUtils.formatCentsSmart(couponBean.getLowestUse()) + "可用");
                        }else{
                            couponDesc.setText("无门槛");
                        }
                        // Tags are only appended here. Clearing old tags is left to the caller,
                        // which calls removeAllViews before calling this method.
                        linearLayout.addView(couponLayout);
                    }
                }else {
                    break;
                }
            }
        }
    }
    public void setMerchants(List<MerchantInfoBean> merchants) {
        this.merchants = merchants;
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView never calls onBindViewHolder with a
        // null list.
        return merchants == null ? 0 : merchants.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only DataHolder instances.
        final DataHolder dataHolder = (DataHolder)holder;
        final MerchantInfoBean merchant = merchants.get(position);
        // Rows are recycled, so every branch writes a value. Setting empty text on a null name
        // stops the previous merchant's name from showing.
        if(merchant.getMerchantName() != null){
            dataHolder.itemTitle.setText(merchant.getMerchantName());
        }else{
            dataHolder.itemTitle.setText("");
        }
        if(merchant.getHeadPic() != null){
            // Unlike the goods pictures, the head picture rounds all four corners with radius 4.
            // The options are rebuilt on each bind.
            com.bumptech.glide.request.RequestOptions imageOptions = com.bumptech.glide.request.RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL,4));
            com.bumptech.glide.Glide.with(context).load(merchant.getHeadPic()).apply(imageOptions).into(dataHolder.headImage);
        }else{
            // Clearing cancels any load still pending for a recycled view and removes its old
            // picture, so a merchant without a head picture shows none.
            com.bumptech.glide.Glide.with(context).clear(dataHolder.headImage);
        }
        // Listeners are set again on every bind so that they capture the merchant at the current
        // position, not the one from an earlier bind.
        dataHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventPoster.postMerchantInfo(merchant,source);
            }
        });
        dataHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventPoster.postMerchantInfo(merchant,source);
            }
        });
        if(merchant.getBookTimes() != null){
            dataHolder.itemTime.setVisibility(View.VISIBLE);
            dataHolder.itemTime.setText(merchant.getBookTimes());
        }else{
            dataHolder.itemTime.setVisibility(View.GONE);
        }
        if(merchant.getPlatformBrandMemo() != null){
            dataHolder.itemTitleTip.setVisibility(View.VISIBLE);
            dataHolder.itemTitleTip.setText(merchant.getPlatformBrandMemo());
        }else{
            dataHolder.itemTitleTip.setVisibility(View.GONE);
        }
        // The minimum-order text, formatted by formatCentsAsYuan with the suffix meaning "minimum
        // for delivery", appears only when the value is set and above zero. Zero or null hides
        // both the text and its container.
        if(merchant.getOrderLimitPrice() != null && merchant.getOrderLimitPrice() > 0){
            dataHolder.itemPrice.setText(StringUtils.formatCentsAsYuan(merchant.getOrderLimitPrice()) + "起送");
            dataHolder.itemPrice.setVisibility(View.VISIBLE);
            dataHolder.priceLayout.setVisibility(View.VISIBLE);
        }else{
            dataHolder.itemPrice.setVisibility(View.GONE);
            dataHolder.priceLayout.setVisibility(View.GONE);
        }
        //平台星级
        if(merchant.getMerchantStars() != null){
            // The score, with the suffix meaning "points", appears only when the total is
            // positive. A missing star object or a total that is null or zero hides it.
            if(merchant.getMerchantStars().getTotal() != null && merchant.getMerchantStars().getTotal()>0){
                dataHolder.merchant_star.setVisibility(View.VISIBLE);
                dataHolder.merchant_star.setText(merchant.getMerchantStars().getTotal()+"分");
            }else{
                dataHolder.merchant_star.setVisibility(View.GONE);
            }
        }else{
            dataHolder.merchant_star.setVisibility(View.GONE);
        }
        //平台销售
        if(merchant.getMerchantStat() != null){
            // The text means "sales". It falls back to 0 when either the stat object or its count
            // is missing, so the view always shows a number.
            if(merchant.getMerchantStat().getOrderCount() != null){
                dataHolder.order_count.setText("销售 "+merchant.getMerchantStat().getOrderCount());
            }else{
                dataHolder.order_count.setText("销售 0");
            }
        }else{
            dataHolder.order_count.setText("销售 0");
        }
        //商家标签
        ArrayList<String> labelArray =  new ArrayList<>();
        // Labels are built in this order: reduction memos first, then marks, all in the merchant's
        // list order.
        if(merchant.getLstReduction() != null && merchant.getLstReduction().size() > 0){
            for (int i=0;i<merchant.getLstReduction().size();i++){
                labelArray.add(merchant.getLstReduction().get(i).getMemo());
            }
        }
        CategoryBean cateBean = merchant.getCateBean();
        if(cateBean != null && cateBean.getHeadType() != null && cateBean.getHeadType() == 2){
            if(merchant.getLstMark() != null && merchant.getLstMark().size() > 0){
                for (int i=0;i<merchant.getLstMark().size();i++){
                    labelArray.add(merchant.getLstMark().get(i));
                }
            }
        }else{
            if(merchant.getLstMark() != null && merchant.getLstMark().size() > 0){
                for (int i=0;i<merchant.getLstMark().size();i++){
                    labelArray.add(merchant.getLstMark().get(i));
                }
            }
        }
        // The label view is hidden when both sources are empty, rather than being shown with no
        // labels.
        if(labelArray.size() > 0){
            dataHolder.goodsStatusLayout.setVisibility(View.VISIBLE);
            dataHolder.goodsStatusLayout.setLabels(labelArray);
        }else{
            dataHolder.goodsStatusLayout.setVisibility(View.GONE);
        }
        //优惠券列表
        if(merchant.getLstCoupon() != null && merchant.getLstCoupon().size() > 0){
            // Old coupon tags are removed before new ones are added, otherwise a recycled row
            // would pile up tags from earlier merchants. When a merchant has no coupons the old
            // tags stay but are hidden, and they are cleared the next time coupons are shown.
            dataHolder.couponLayout.removeAllViews();
            dataHolder.couponLayout.setVisibility(View.VISIBLE);
            addCouponLabels(dataHolder.couponLayout,merchant.getLstCoupon());
        }else{
            dataHolder.couponLayout.setVisibility(View.GONE);
        }
        //商品列表
        List<GoodsInfoBean> lstGoods = merchant.getLstGoods();
        int itemImgWidth = 0;
        if(lstGoods != null && lstGoods.size() > 0){
            // Three tiles share the screen width after 52dp of spacing is subtracted, and each
            // tile is 3/4 as tall as it is wide. For example, on a 1080-pixel screen where
            // dpToPx(52) gives 156, the width is (1080-156)/3 = 308 and the height is 308*3/4 =
            // 231.
            itemImgWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(52.0F))/3;
            com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP)).override(itemImgWidth, itemImgWidth).centerCrop();
            // All three slots are hidden first, so slots past the number of goods stay hidden when
            // a recycled row held more goods before.
            dataHolder.itemImgLayout1.setVisibility(View.GONE);
            dataHolder.itemImgLayout2.setVisibility(View.GONE);
            dataHolder.itemImgLayout3.setVisibility(View.GONE);
            dataHolder.itemItemLayout1.setVisibility(View.GONE);
            dataHolder.itemItemLayout2.setVisibility(View.GONE);
            dataHolder.itemItemLayout3.setVisibility(View.GONE);
            // i runs from 1 and reads index i-1, so slot i shows goods i-1. The break at i > 3
            // caps the preview at three goods, even though the element is read before that check.
            for(int i=1;i<lstGoods.size()+1;i++){
                // Any exception while filling one slot is swallowed, so that slot may be left
                // partly filled and the loop moves on to the next goods.
                try{
                    final GoodsInfoBean goodsInfoBean = lstGoods.get(i-1);
                    if(i > 3){
                        break;
                    }
                    if(i == 1){
                        dataHolder.itemItemLayout1.setVisibility(View.VISIBLE);
                        dataHolder.itemImgLayout1.setVisibility(View.VISIBLE);
                        // The layout params are changed in place, which works because the view is
                        // given a new size before its next layout pass.
                        dataHolder.itemImgLayout1.getLayoutParams().width = itemImgWidth;
                        dataHolder.itemImgLayout1.getLayoutParams().height = itemImgWidth*3/4;
                        dataHolder.itemImage1.getLayoutParams().width = itemImgWidth;
                        dataHolder.itemImage1.getLayoutParams().height = itemImgWidth*3/4;
                        // Goods pictures use the field imageOptions, which rounds only the top
                        // corners.
                        com.bumptech.glide.Glide.with(context).load(goodsInfoBean.getPic()).apply(imageOptions).into(dataHolder.itemImage1);
                        dataHolder.textView1.setText(goodsInfoBean.getGoodsName());
                        LifeTypeBean goodsType = goodsInfoBean.getGoodsType();
                        if(goodsType != null && goodsType.getActivityName() != null){
                            dataHolder.itemStat1.setVisibility(View.VISIBLE);
                            dataHolder.itemStat1.setText(goodsType.getActivityName());
                        }else{
                            dataHolder.itemStat1.setVisibility(View.GONE);
                        }
                        // The flash-sale price is used only when the sale has started (isStart 1)
                        // and has a price. Otherwise the regular show price is used, and if both
                        // are missing the text is cleared.
                        if(goodsInfoBean.getGoodsSeckill() != null && goodsInfoBean.getGoodsSeckill().getIsStart() != null && goodsInfoBean.getGoodsSeckill().getIsStart() == 1 && goodsInfoBean.getGoodsSeckill().getShowPrice() != null){
                            dataHolder.foodsPrice1.setText(goodsInfoBean.getGoodsSeckill().getShowPrice());
                        }else if(goodsInfoBean.getGoodsShowPrice() != null){
                            dataHolder.foodsPrice1.setText(goodsInfoBean.getGoodsShowPrice());
                        }else{
                            dataHolder.foodsPrice1.setText("");
                        }
                        // A tap on a goods picture opens the same merchant event as a tap on the
                        // title, not an event for that one goods item.
                        dataHolder.itemImage1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LiveEventPoster.postMerchantInfo(merchant,source);
                            }
                        });
                    }else if(i == 2){
                        dataHolder.itemItemLayout2.setVisibility(View.VISIBLE);
                        dataHolder.itemImgLayout2.setVisibility(View.VISIBLE);
                        dataHolder.itemImgLayout2.getLayoutParams().width = itemImgWidth;
                        dataHolder.itemImgLayout2.getLayoutParams().height = itemImgWidth*3/4;
                        dataHolder.itemImage2.getLayoutParams().width = itemImgWidth;
                        dataHolder.itemImage2.getLayoutParams().height = itemImgWidth*3/4;
                        com.bumptech.glide.Glide.with(context).load(goodsInfoBean.getPic()).apply(imageOptions).into(dataHolder.itemImage2);
                        dataHolder.textView2.setText(goodsInfoBean.getGoodsName());
                        LifeTypeBean goodsType = goodsInfoBean.getGoodsType();
                        if(goodsType != null && goodsType.getActivityName() != null){
                            dataHolder.itemStat2.setVisibility(View.VISIBLE);
                            dataHolder.itemStat2.setText(goodsType.getActivityName());
                        }else{
                            dataHolder.itemStat2.setVisibility(View.GONE);
                        }
                        dataHolder.itemImage2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LiveEventPoster.postMerchantInfo(merchant,source);
                            }
                        });
                        // Same price rule as slot 1: the flash-sale price, then the show price,
                        // then empty text.
                        if(goodsInfoBean.getGoodsSeckill() != null && goodsInfoBean.getGoodsSeckill().getIsStart() != null && goodsInfoBean.getGoodsSeckill().getIsStart() == 1 && goodsInfoBean.getGoodsSeckill().getShowPrice() != null){
                            dataHolder.foodsPrice2.setText(goodsInfoBean.getGoodsSeckill().getShowPrice());
                        }else if(goodsInfoBean.getGoodsShowPrice() != null){
                            dataHolder.foodsPrice2.setText(goodsInfoBean.getGoodsShowPrice());
                        }else{
                            dataHolder.foodsPrice2.setText("");
                        }
                    }else if(i == 3){
                        dataHolder.itemItemLayout3.setVisibility(View.VISIBLE);
                        dataHolder.itemImgLayout3.setVisibility(View.VISIBLE);
                        dataHolder.itemImgLayout3.getLayoutParams().width = itemImgWidth;
                        dataHolder.itemImgLayout3.getLayoutParams().height = itemImgWidth*3/4;
                        dataHolder.itemImage3.getLayoutParams().width = itemImgWidth;
                        dataHolder.itemImage3.getLayoutParams().height = itemImgWidth*3/4;
                        dataHolder.itemImage3.setVisibility(View.VISIBLE);
                        com.bumptech.glide.Glide.with(context).load(goodsInfoBean.getPic()).apply(imageOptions).into(dataHolder.itemImage3);
                        dataHolder.textView3.setText(goodsInfoBean.getGoodsName());
                        LifeTypeBean goodsType = goodsInfoBean.getGoodsType();
                        if(goodsType != null && goodsType.getActivityName() != null){
                            dataHolder.itemStat3.setVisibility(View.VISIBLE);
                            dataHolder.itemStat3.setText(goodsType.getActivityName());
                        }else{
                            dataHolder.itemStat3.setVisibility(View.GONE);
                        }
                        // Same price rule as slot 1: the flash-sale price, then the show price,
                        // then empty text.
                        if(goodsInfoBean.getGoodsSeckill() != null && goodsInfoBean.getGoodsSeckill().getIsStart() != null && goodsInfoBean.getGoodsSeckill().getIsStart() == 1 && goodsInfoBean.getGoodsSeckill().getShowPrice() != null){
                            dataHolder.foodsPrice3.setText(goodsInfoBean.getGoodsSeckill().getShowPrice());
                        }else if(goodsInfoBean.getGoodsShowPrice() != null){
                            dataHolder.foodsPrice3.setText(goodsInfoBean.getGoodsShowPrice());
                        }else{
                            dataHolder.foodsPrice3.setText("");
                        }
                        dataHolder.itemImage3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LiveEventPoster.postMerchantInfo(merchant,source);
                            }
                        });
                    }
                }catch(Exception e){
                }
                // This runs on every loop pass. Together with the else branch below, the goods
                // area shows exactly when the merchant has at least one goods, and the tab line is
                // always hidden.
                dataHolder.tabsLine.setVisibility(View.GONE);
                dataHolder.itemLayout.setVisibility(View.VISIBLE);
            }
        }else{
            dataHolder.tabsLine.setVisibility(View.GONE);
            // With no goods the whole goods area is hidden. The three slots keep whatever they
            // held before, but they cannot be seen.
            dataHolder.itemLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the item root keeps its layout attributes, and attachToRoot is
        // false because RecyclerView attaches the view itself.
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_life_breakfast_layout, parent, false));
    }
    /**
     * Holds the card's views for one row. The fields are package-visible so that the binding class
     * in the same package can assign them directly.
     */
    public static class DataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.breakfast_tabs_line)
        View tabsLine;
        @BindView(R.id.breakfast_item_layout)
        LinearLayout itemLayout;
        @BindView(R.id.breakfast_title_layout)
        LinearLayout titleLayout;
        @BindView(R.id.breakfast_item_title)
        TextView itemTitle;
        @BindView(R.id.breakfast_item_title_tip)
        TextView itemTitleTip;
        @BindView(R.id.breakfast_item_head_img)
        ImageView headImage;
        @BindView(R.id.breakfast_item_time)
        TextView itemTime;
        @BindView(R.id.breakfast_item_price)
        TextView itemPrice;
        @BindView(R.id.breakfast_item_price_layout)
        LinearLayout priceLayout;
        @BindView(R.id.breakfast_item_goods_status_layout)
        LabelsView goodsStatusLayout;
        /**
         * The next three groups, one per goods slot, each hold an outer layout, an image frame, an
         * image, a name, an activity tag and a price.
         */
        @BindView(R.id.breakfast_item_item_layout_1)
        LinearLayout itemItemLayout1;
        @BindView(R.id.breakfast_item_img_layout_1)
        RelativeLayout itemImgLayout1;
        @BindView(R.id.breakfast_item_image_1)
        ImageView itemImage1;
        @BindView(R.id.breakfast_item_text_1)
        TextView textView1;
        @BindView(R.id.breakfast_item_stat_1)
        TextView itemStat1;
        @BindView(R.id.breakfast_item_foods_price_1)
        TextView foodsPrice1;
        @BindView(R.id.breakfast_item_item_layout_2)
        LinearLayout itemItemLayout2;
        @BindView(R.id.breakfast_item_img_layout_2)
        RelativeLayout itemImgLayout2;
        @BindView(R.id.breakfast_item_image_2)
        ImageView itemImage2;
        @BindView(R.id.breakfast_item_text_2)
        TextView textView2;
        @BindView(R.id.breakfast_item_stat_2)
        TextView itemStat2;
        @BindView(R.id.breakfast_item_foods_price_2)
        TextView foodsPrice2;
        @BindView(R.id.breakfast_item_item_layout_3)
        LinearLayout itemItemLayout3;
        @BindView(R.id.breakfast_item_img_layout_3)
        RelativeLayout itemImgLayout3;
        @BindView(R.id.breakfast_item_image_3)
        ImageView itemImage3;
        @BindView(R.id.breakfast_item_text_3)
        TextView textView3;
        @BindView(R.id.breakfast_item_stat_3)
        TextView itemStat3;
        @BindView(R.id.breakfast_item_foods_price_3)
        TextView foodsPrice3;
        @BindView(R.id.breakfast_item_coupon_layout)
        FlowLayout couponLayout;
        @BindView(R.id.breakfast_item_merchant_star)
        TextView merchant_star;
        @BindView(R.id.breakfast_item_order_count)
        TextView order_count;

        public DataHolder(View view) {
            super(view);
            // This fills every annotated field from view; no field is usable before this call
            // returns.
            ButterKnife.bind(this,view);
        }
    }
}
