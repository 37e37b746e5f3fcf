/*
 * Renders coupon rows in one of two layouts. Rows with a null or 0 merchant id use the general
 * layout item_coupon_2; the rest use the merchant layout item_coupon_3, which has a logo and the
 * shop name. Both binders set an amount, a threshold line and an action button whose label, colour
 * and tap depend on status and couponMode. Enabled taps go to the SelectClickListener as an action
 * code plus the row position, after ClickThrottle drops quick repeats. Any exception while binding
 * yields a blank general row, so one bad record does not stop the list from drawing.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.life.CouponBean;
import com.vallarex.app.listener.SelectClickListener;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.StringUtils;

import java.util.List;

public class CouponAdapter2 extends BaseAdapter {

    private Context context = null;
    private List<CouponBean> coupons;
    /**
     * May be null; enabled taps then do nothing after the throttle check.
     */
    private SelectClickListener listener;

    /**
     * A value of 2 forces the button label to the claim text and, on merchant rows, the action
     * code to 2; any other value picks the label from the merchant id.
     */
    private int couponMode=1;

    public CouponAdapter2(List<CouponBean> coupons, Context context,SelectClickListener listener,int couponMode) {
        this.context = context;
        this.coupons = coupons;
        this.couponMode=couponMode;

        this.listener=listener;
    }

    @Override
    public int getCount() {
        if(coupons!=null){
            return coupons.size();
        }else {
            return 0;
        }
    }


    @Override
    public Object getItem(int i) {
        return coupons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Status 1 swaps the action button for the iv_support icon; any other status shows the button
     * with a label chosen by mode and merchant id.
     */
    private void bindGeneralCoupon(View view,CouponBean coupon,int position){
        //优惠券状态
        TextView useType = (TextView)view.findViewById(R.id.coupon_type);
        ImageView supportSelect = (ImageView) view.findViewById(R.id.iv_support);
        if(coupon.getStatus()!=null&&coupon.getStatus()==1){
            supportSelect.setVisibility(View.VISIBLE);
            useType.setVisibility(View.GONE);
        }else{
            supportSelect.setVisibility(View.GONE);
            useType.setVisibility(View.VISIBLE);

            if(couponMode==2) {
                useType.setText("领取");
            }else{
                // Outside mode 2, a positive merchant id gets the go-use label, and null, zero or
                // negative gets the claim label.
                if(coupon.getMerchantId()!=null&&coupon.getMerchantId()>0) {
                    useType.setText("去使用");
                }else{
                    useType.setText("领取");
                }
            }
        }

        //状态为-2时可点击
        if(coupon.getStatus()!=null&& coupon.getStatus()==-2){
            useType.setBackground(context.getDrawable(R.drawable.radius_blue));
            useType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickThrottle.isFastClick()) {
                        if (listener != null) {
                            // General rows always report code 2, whatever couponMode is.
                            listener.onSelectClick(2, position);
                        }
                    }
                }
            });
        }else{
            useType.setBackground(context.getDrawable(R.drawable.radius_grey));
            // The empty listener replaces any earlier one, and setOnClickListener marks the view
            // clickable, so a grey button takes the tap and nothing happens.
            useType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        //优惠券金额
        TextView couponValue = (TextView)view.findViewById(R.id.coupon_value);
        // A null value leaves the amount text as laid out.
        if(coupon.getCouponValue()!=null) {
            couponValue.setText(StringUtils.formatCentsSmart(coupon.getCouponValue()));
        }
        //优惠券标题
        if(coupon.getCouponType()!=null){
            TextView couponTitle = (TextView)view.findViewById(R.id.coupon_title);
            // Types 1 to 5 map to fixed titles; any other type, or null, keeps the layout's own
            // title text.
            if(coupon.getCouponType()==1){
                couponTitle.setText("通用红包");
            }else if(coupon.getCouponType()==2){
                couponTitle.setText("店铺红包");
            }else if(coupon.getCouponType()==3){
                couponTitle.setText("跑腿红包");
            }else if(coupon.getCouponType()==4){
                couponTitle.setText("新人红包");
            }else if(coupon.getCouponType()==5){
                couponTitle.setText("联盟红包");
            }
        }
        //优惠券期限
        if(coupon.getExpiredDays()!=null){
            // A null day count leaves the validity line as laid out.
            TextView couponExpiredDays = (TextView)view.findViewById(R.id.coupon_limit);
            couponExpiredDays.setText("有效期" + coupon.getExpiredDays() + "天");
        }
        //最低消费/门槛
        TextView couponLowestUse = (TextView)view.findViewById(R.id.coupon_no_use);
        // A null, zero or negative threshold shows the no-threshold label; a positive one is
        // formatted inside the fixed prefix and suffix.
        if(coupon.getLowestUse()!=null&&coupon.getLowestUse()>0){
            couponLowestUse.setText("满¥"+
                    StringUtils.formatCentsSmart(coupon.getLowestUse())
                    +"可用");
        }else{
            couponLowestUse.setText("无门槛");
        }
    }

    /**
     * The shop logo is loaded through GlideRoundTransform on all corners with radius argument 4; a
     * null picture leaves the layout's image.
     */
    private void bindMerchantCoupon(View view, CouponBean coupon, int position){
        if(coupon.getMerchantPic()!=null) {
            ImageView shopPic = (ImageView) view.findViewById(R.id.shopLogo);

            RequestOptions requestOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL,4));

            Glide.with(context)
                    .load(coupon.getMerchantPic())
                    .apply(requestOptions)
                    .into(shopPic);
        }

        //优惠券标题
        TextView couponTitle = (TextView)view.findViewById(R.id.coupon_title);

        if(coupon.getCouponType()!=null){

            // Titles are chosen in this order: type 3, then type 4 or getLimit 2, then the
            // merchant name, then the shop-coupon fallback. A null type goes straight to the name
            // check.
            if(coupon.getCouponType()==3){
                couponTitle.setText("跑腿红包");
            }else if(coupon.getCouponType()==4||(coupon.getGetLimit()!=null&&coupon.getGetLimit()==2)){
                couponTitle.setText("新人红包");
            }else{
                if(coupon.getMerchantName()!=null){
                    couponTitle.setText(coupon.getMerchantName());
                }else {
                    couponTitle.setText("店铺红包");
                }
            }
        }else{
            if(coupon.getMerchantName()!=null){
                couponTitle.setText(coupon.getMerchantName());
            }else {
                couponTitle.setText("店铺红包");
            }
        }
        //最低消费/门槛
        if(coupon.getLowestUse()!=null&&coupon.getLowestUse()>0){
            // With a positive threshold, the coupon_lowest and xiao views show the formatted
            // threshold; otherwise both are hidden and tv_rmb gets the ¥ sign. The value is set
            // the same way in both branches.
            view.findViewById(R.id.coupon_lowest).setVisibility(View.VISIBLE);
            view.findViewById(R.id.xiao).setVisibility(View.VISIBLE);
            TextView couponLowest = (TextView) view.findViewById(R.id.coupon_lowest);
            couponLowest.setText(
                    StringUtils.formatCentsSmart(coupon.getLowestUse()));

            //优惠券金额
            TextView couponValue = (TextView) view.findViewById(R.id.coupon_value);
            if(coupon.getCouponValue()!=null) {
                couponValue.setText(StringUtils.formatCentsSmart(coupon.getCouponValue()));
            }
        }else{
            view.findViewById(R.id.coupon_lowest).setVisibility(View.GONE);
            view.findViewById(R.id.xiao).setVisibility(View.GONE);
            TextView rmb = (TextView) view.findViewById(R.id.tv_rmb);
            rmb.setText("¥");
            //优惠券金额
            TextView couponValue = (TextView) view.findViewById(R.id.coupon_value);
            if(coupon.getCouponValue()!=null) {
                couponValue.setText(StringUtils.formatCentsSmart(coupon.getCouponValue()));
            }
        }

        //优惠券状态
        TextView useType = (TextView)view.findViewById(R.id.coupon_type);
        ImageView supportSelect = (ImageView) view.findViewById(R.id.iv_support);
        // Same status and label rules as the general binder.
        if(coupon.getStatus()!=null&&coupon.getStatus()==1){
            supportSelect.setVisibility(View.VISIBLE);
            useType.setVisibility(View.GONE);
        }else{
            supportSelect.setVisibility(View.GONE);
            useType.setVisibility(View.VISIBLE);
            if(couponMode==2) {
                useType.setText("领取");
            }else{
                if(coupon.getMerchantId()!=null&&coupon.getMerchantId()>0) {
                        useType.setText("去使用");
                }else{
                    useType.setText("领取");
                }
            }
        }
        //状态为-2或1时可点击
        if(coupon.getStatus()!=null&&(coupon.getStatus()==-2||coupon.getStatus()==1)){
            useType.setBackground(context.getDrawable(R.drawable.radius_blue));
            useType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickThrottle.isFastClick()) {
                        if (listener != null) {
                            // Merchant rows report code 2 in mode 2 and code 1 otherwise.
                            if(couponMode==2) {
                                listener.onSelectClick(2, position);
                            }else{
                                listener.onSelectClick(1, position);
                            }
                        }
                    }
                }
            });
        }else{
            useType.setBackground(context.getDrawable(R.drawable.radius_grey));
            // As in the general binder, a grey button takes taps through an empty listener.
            useType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

    }

    /**
     * A new row is inflated on each call and convertView is not reused, so every listener and
     * visibility is set afresh.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        try {
            CouponBean coupon = coupons.get(position);

            // For example, merchantId null or 0 picks the general binder, while merchantId 15
            // picks the merchant binder.
            if (coupon.getMerchantId() == null || coupon.getMerchantId() == 0) {
                //普通优惠券
                view = LayoutInflater.from(context).inflate(R.layout.item_coupon_2, null);

                bindGeneralCoupon(view,coupon,position);
            }else{
                //商家优惠券
                view = LayoutInflater.from(context).inflate(R.layout.item_coupon_3, null);

                bindMerchantCoupon(view,coupon,position);
            }
        }catch (Exception e){
            // Inflates from the parent's context and returns an unfilled general row after a null
            // list, a bad index or any binding error.
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_coupon_2, null);
        }
        return view;

    }

}
