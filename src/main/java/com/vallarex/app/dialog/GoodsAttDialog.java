/*
 * Bottom-sheet dialog that lets the shopper pick a colour and/or size variant and a quantity for
 * one product, then hands the resulting order item to an OrderListener, either for checkout or for
 * the cart. onCreateView sets up the window, views and click handlers. When the product's ifAtt is
 * 1 it then fetches the variant table from the server; otherwise it uses the product's own stock
 * count. The chosen colorId/sizeId, the variant list and the buyCount/maxCount pair are shared
 * fields. Every chip tap redraws both chip rows, recomputes the stock shown and re-clamps the
 * quantity through updateAttCount and setBuyCount. The goods info must be set through newInstance,
 * and setSelectType chooses the buttons, before the dialog is shown, because onCreateView reads
 * both directly.
 */
package com.vallarex.app.dialog;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.GoodsAttBean;
import com.vallarex.app.framework.model.GoodsAttribute;
import com.vallarex.app.framework.model.GoodsColorBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.GoodsSeckillBean;
import com.vallarex.app.framework.model.GoodsSizeBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.OrderListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.extendview.FlowLayout;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * All selection state lives in instance fields; the arguments Bundle stays empty, so the goods
 * info and listener exist only as set through the setters.
 */
public class GoodsAttDialog extends DialogFragment {

    /**
     * Inflated dialog layout that nearly every view lookup and Context in this class goes through;
     * onCreateView sets it before any other method runs.
     */
    private View rootView;

    private RelativeLayout submitLayout;

    private RelativeLayout buyLayout;

    private RelativeLayout cartLayout;

    private RelativeLayout nextPay;

    private LinearLayout seckillCountLayout;

    private FlowLayout cateFlowLayout;

    private FlowLayout sizeFlowLayout;

    /**
     * Shared by every colour and size chip: wrap-content with 8dp right and bottom gaps, built
     * once in initFlawLayoutParams before any chip is added.
     */
    private ActionBar.LayoutParams flowLayoutParams;

    private GoodsInfoBean mGoodsInfoBean;

    private OrderListener mOnGoodsAttListener;

    private LinearLayout cateSizeLayout;

    private RelativeLayout editCountLayout;

    private TextView editCount;

    private ImageView delImage;

    private ImageView addImage;

    /**
     * Quantity the shopper wants; it starts at 1 and is kept within 1..maxCount by setBuyCount.
     */
    private int buyCount = 1;

    private TextView txtTotal;

    /**
     * Stock ceiling for the quantity; 0 makes setBuyCount pin the count at 1 with both buttons
     * shown empty.
     */
    private int maxCount = 0;

    //尺码
    private List<GoodsSizeBean> lstGoodsSize;

    //颜色
    private List<GoodsColorBean> lstGoodsColr;

    //属性库存
    private List<GoodsAttBean> lstGoodsAtt;

    /**
     * Chosen size id; null means no size is chosen, and initData stores 0 when the product has no
     * sizes at all.
     */
    private Integer sizeId;

    /**
     * Chosen colour id; null means no colour is chosen, and initData stores 0 when the product has
     * no colours at all.
     */
    private Integer colorId;

    /**
     * Display name of the chosen size, cleared together with sizeId when the chip is tapped again;
     * shown in txtSizeMemo and copied into the order item.
     */
    private String sizeName;

    /**
     * Display name of the chosen colour, kept in step with colorId by the colour chip handler.
     */
    private String colorName;

    private TextView txtPriceTotal;

    private TextView txtSizeMemo;

    //选择类型:1 加入购物车和购买 2 加入购物车 3 购买
    private Integer selectType;

    //秒杀数量
    private Integer seckillCount;

    private TextView seckillCountText;

    /**
     * Set once the shopper confirms going past the flash-sale limit, so the price warning is not
     * shown again on later plus taps in this dialog.
     */
    private boolean ifSeckillCount = false;

    /**
     * 属性类型 1 颜色 2 尺码 3 颜色和尺码
     */
    private int attType = 0;

    private Integer isSeckill = 0;

    /**
     * Checks that every attribute the product has is chosen, then looks up the variant matching
     * the chosen ids.
     */
    private GoodsAttBean checkSelectColorSize() {

        // The prompt collects each missing choice, so a product with both lists and nothing chosen
        // gets both words appended.
        StringBuffer sb = new StringBuffer(128);
        sb.append("请选择");
        boolean error = false;
        if(lstGoodsSize != null && lstGoodsSize.size() > 0) {
            if (sizeId == null || sizeId == 0) {
                sb.append(" 尺码");
                error = true;
            }
        }
        if(lstGoodsColr != null && lstGoodsColr.size() > 0) {
            if (colorId == null || colorId == 0) {
                sb.append(" 颜色分类");
                error = true;
            }
        }
        // A missing choice stops here with a toast and null; the submit methods then do nothing.
        if(error){
            ToastHelper.getInstance(rootView.getContext()).showToast(sb.toString());
            return null;
        }

        GoodsAttBean goodsAtt = null;

        // goodsAtt is reset to null at the end of each pass unless a break keeps the match, so the
        // result is the first matching variant or null. Example: with both lists present, sizeId 3
        // and colorId 7, the first entry with size 3 and colour 7 is returned; with only colours
        // present, only the colour id is compared.
        if (lstGoodsAtt != null && lstGoodsAtt.size() > 0) {
            for (int i = 0; i < lstGoodsAtt.size(); i++) {
                goodsAtt = lstGoodsAtt.get(i);
                if (goodsAtt != null) {
                    if (lstGoodsSize != null && lstGoodsSize.size() > 0 && lstGoodsColr != null && lstGoodsColr.size() > 0) {
                        if(goodsAtt.getSizeId().intValue() == sizeId.intValue() && goodsAtt.getColorId().intValue() == colorId.intValue()){
                            break;
                        }
                    } else if(lstGoodsSize != null && lstGoodsSize.size() > 0){
                        if(goodsAtt.getSizeId().intValue() == sizeId.intValue()){
                            break;
                        }
                    } else if(lstGoodsColr != null && lstGoodsColr.size() > 0){
                        if(goodsAtt.getColorId().intValue() == colorId.intValue()){
                            break;
                        }
                    }
                }
                goodsAtt = null;
            }
        }

        return goodsAtt;
    }

    /**
     * Rebuilds the colour chip row from scratch. When a size id is set, colours without a stocked
     * variant for that size are drawn greyed and get no listener; otherwise every colour is
     * tappable. The chosen colour gets the selected background.
     */
    private void initColor(final List<GoodsColorBean> lstGoodsColr){
        if (lstGoodsColr != null && lstGoodsColr.size() > 0) {
            cateFlowLayout.removeAllViews();
            rootView.findViewById(R.id.iq_panel_goods_cate).setVisibility(View.VISIBLE);
            List<String> canColorIdList = null;
            // A sizeId of 0, stored for products without sizes, passes this null check, so colours
            // are then filtered by variants whose sizeId is 0.
            if(sizeId!=null){
                canColorIdList = queryColorList(sizeId);
            }
            for (int i = 0; i < lstGoodsColr.size(); i++) {
                final GoodsColorBean goodsColor = lstGoodsColr.get(i);
                // A fresh chip is inflated for every colour on each redraw, after removeAllViews
                // cleared the old ones.
                final RelativeLayout cateLayout = (RelativeLayout) LayoutInflater.from(rootView.getContext()).inflate(R.layout.item_base_simple_cate, null);
                final TextView cateItem = (AlignTextView) cateLayout.findViewById(R.id.iq_panel_goods_cate_title);
                cateItem.setText(lstGoodsColr.get(i).getName());
                final LinearLayout cateItemLayout = (LinearLayout) cateLayout.findViewById(R.id.relFilterTypeLayout);
                boolean canClick = false;
                if(canColorIdList != null){
                    // Ids are compared as text because queryColorList returns them as strings.
                    if(canColorIdList.contains(""+goodsColor.getId())) {
                        if(colorId != null && colorId.intValue() == goodsColor.getId().intValue()){
                            cateItemLayout.setBackgroundDrawable(rootView.getContext().getResources().getDrawable(R.drawable.bg_solid_select));
                            cateItem.setTextColor(getResources().getColor(R.color.base_title_color));
                        } else {
                            cateItemLayout.setBackgroundDrawable(rootView.getContext().getResources().getDrawable(R.drawable.bg_solid_normal));
                            cateItem.setTextColor(getResources().getColor(R.color.base_title_color));
                        }
                        canClick = true;
                    } else {
                        cateItemLayout.setBackgroundDrawable(rootView.getContext().getResources().getDrawable(R.drawable.bg_solid_normal));
                        cateItem.setTextColor(getResources().getColor(R.color.ios_login_leftmenu_font_color));
                    }
                } else {
                    if(colorId != null && colorId.intValue() == goodsColor.getId().intValue()){
                        cateItemLayout.setBackgroundDrawable(rootView.getContext().getResources().getDrawable(R.drawable.bg_solid_select));
                        cateItem.setTextColor(getResources().getColor(R.color.base_title_color));
                    } else {
                        cateItemLayout.setBackgroundDrawable(rootView.getContext().getResources().getDrawable(R.drawable.bg_solid_normal));
                        cateItem.setTextColor(getResources().getColor(R.color.base_title_color));
                    }
                    canClick = true;
                }
                // Only available chips get a listener, so greyed chips ignore taps.
                if(canClick) {
                    final int finalI = i;
                    cateLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Integer tmpColorId = lstGoodsColr.get(finalI).getId();
                            String tmpColorName = lstGoodsColr.get(finalI).getName();
                            // Tapping the chosen colour again clears the choice.
                            if(colorId != null && colorId.intValue() == tmpColorId.intValue()){
                                colorId = null;
                                colorName = null;
                            } else {
                                colorId = tmpColorId;
                                colorName = tmpColorName;
                            }
                            // Both rows are redrawn because the colour choice changes which sizes
                            // are available. Then the stock figures and the chosen-name label are
                            // refreshed from the new ids.
                            initColor(lstGoodsColr);
                            initSize(lstGoodsSize);
                            updateAttCount();
                            updateColorSizeName();
                        }
                    });
                }

                cateLayout.setLayoutParams(flowLayoutParams);


                cateFlowLayout.addView(cateLayout);
            }
        } else {
            // The colour section is hidden when the product has no colours.
            rootView.findViewById(R.id.iq_panel_goods_cate).setVisibility(View.GONE);
        }
    }

    /**
     * Requests the variant table for this goods id from the life API. On a 200 response with a
     * non-empty body, fastjson parses it into the three lists. Failures are ignored, leaving the
     * chip rows empty.
     */
    private void initData(){
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("goodsId",""+mGoodsInfoBean.getGoodsId());
        ApiClient.request(rootView.getContext(), ApiClient.lifeUri, paramsMap, "qd.app.life.goods.att", new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel httpResultModel = entity.parseResult(entity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    String data = httpResultModel.getJson();
                    if (!StringUtils.isEmpty(data)) {
                        GoodsAttribute goodsAttribute = JSON.parseObject(data, GoodsAttribute.class);
                        lstGoodsSize = goodsAttribute.getLstGoodsSize();
                        lstGoodsColr = goodsAttribute.getLstGoodsColr();
                        lstGoodsAtt = goodsAttribute.getLstGoodsAtt();
                        // A product without sizes gets sizeId 0 before the colour row is drawn, so
                        // initColor filters colours by variants carrying size 0.
                        if(lstGoodsSize == null || lstGoodsSize.size() <1){
                            sizeId=0;
                        }
                        // attType ends as 1 for colours only, 2 for sizes only or 3 for both; it
                        // stays 0 if neither list has entries.
                        if (lstGoodsColr != null && lstGoodsColr.size() > 0) {
                            initColor(lstGoodsColr);
                            attType = 1;
                        } else {
                            // colorId 0 marks a product without colours; initSize applies its
                            // filter only to a positive colorId, so every size then stays
                            // tappable.
                            colorId = 0;
                        }
                        if (lstGoodsSize != null && lstGoodsSize.size() > 0) {
                            if(attType>0){
                                attType = 3;
                            } else {
                                attType = 2;
                            }
                            initSize(lstGoodsSize);
                        } else {
                            sizeId = 0;
                        }
                        // Stock and label can only be computed once both ids and attType are
                        // settled.
                        updateAttCount();
                        updateColorSizeName();
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
            }
        });
    }

    private void initFlawLayoutParams(){
        // ActionBar.LayoutParams is used because it carries a gravity field in addition to the
        // margins.
        flowLayoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        flowLayoutParams.rightMargin = ScreenUtil.dpToPx(8.0F);
        flowLayoutParams.topMargin = 0;
        flowLayoutParams.leftMargin = 0;
        flowLayoutParams.bottomMargin = ScreenUtil.dpToPx(8.0F);
        flowLayoutParams.gravity = Gravity.CENTER;
    }

    /**
     * Mirror of initColor for the size row. Its availability filter applies only when a positive
     * colorId is chosen.
     */
    private void initSize(final List<GoodsSizeBean> lstGoodsSize){
        if (lstGoodsSize != null && lstGoodsSize.size() > 0) {
            sizeFlowLayout.removeAllViews();
            rootView.findViewById(R.id.iq_panel_goods_size).setVisibility(View.VISIBLE);
            List<String> canSizeList = null;
            if(colorId != null && colorId.intValue() > 0){
                canSizeList = querySizeList(colorId);
            }
            for (int i = 0; i < lstGoodsSize.size(); i++) {
                final GoodsSizeBean goodsSize = lstGoodsSize.get(i);
                final RelativeLayout cateLayout = (RelativeLayout) LayoutInflater.from(rootView.getContext()).inflate(R.layout.item_base_simple_cate, null);
                final TextView cateItem = (AlignTextView) cateLayout.findViewById(R.id.iq_panel_goods_cate_title);
                final LinearLayout cateItemLayout = (LinearLayout) cateLayout.findViewById(R.id.relFilterTypeLayout);
                cateItem.setText(lstGoodsSize.get(i).getName());
                boolean canClick = false;
                if (canSizeList != null) {
                    if (canSizeList.contains("" + goodsSize.getId())) {
                        if (sizeId != null && sizeId.intValue() == goodsSize.getId().intValue()) {
                            cateItemLayout.setBackgroundDrawable(rootView.getContext().getResources().getDrawable(R.drawable.bg_solid_select));
                            cateItem.setTextColor(getResources().getColor(R.color.base_title_color));
                        } else {
                            cateItemLayout.setBackgroundDrawable(rootView.getContext().getResources().getDrawable(R.drawable.bg_solid_normal));
                            cateItem.setTextColor(getResources().getColor(R.color.base_title_color));
                        }
                        canClick = true;
                    } else {
                        cateItemLayout.setBackgroundDrawable(rootView.getContext().getResources().getDrawable(R.drawable.bg_solid_normal));
                        cateItem.setTextColor(getResources().getColor(R.color.ios_login_leftmenu_font_color));
                    }
                } else {
                    if (sizeId != null && sizeId.equals(goodsSize.getId())) {
                        cateItemLayout.setBackgroundDrawable(rootView.getContext().getResources().getDrawable(R.drawable.bg_solid_select));
                        cateItem.setTextColor(getResources().getColor(R.color.base_title_color));
                    } else {
                        cateItemLayout.setBackgroundDrawable(rootView.getContext().getResources().getDrawable(R.drawable.bg_solid_normal));
                        cateItem.setTextColor(getResources().getColor(R.color.base_title_color));
                    }
                    canClick = true;
                }
                if (canClick) {
                    final int finalI = i;
                    cateLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the chosen size again clears it; otherwise this size and its
                            // name become the selection.
                            Integer tmpSizeId = lstGoodsSize.get(finalI).getId();
                            String tmpSizeName = lstGoodsSize.get(finalI).getName();
                            if (sizeId != null && sizeId.intValue() == tmpSizeId.intValue()) {
                                sizeId = null;
                                sizeName = null;
                            } else {
                                sizeId = tmpSizeId;
                                sizeName = tmpSizeName;
                            }
                            // Size row first, then the colour row, so colours are re-filtered
                            // against the new size. Stock and label follow.
                            initSize(lstGoodsSize);

                            initColor(lstGoodsColr);
                            updateAttCount();
                            updateColorSizeName();
                        }
                    });
                }

                cateLayout.setLayoutParams(flowLayoutParams);

                sizeFlowLayout.addView(cateLayout);
            }
        } else {
            // The size section is hidden when the product has no sizes.
            rootView.findViewById(R.id.iq_panel_goods_size).setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the views and picks the button bar from selectType. It also loads the cover image
     * and switches between the normal and flash-sale price blocks.
     */
    private void initView(){
        submitLayout = (RelativeLayout)rootView.findViewById(R.id.layGoodsSubmit);
        buyLayout = (RelativeLayout)rootView.findViewById(R.id.layGoodsBuy);
        cartLayout = (RelativeLayout)rootView.findViewById(R.id.layGoodsCart);
        nextPay = (RelativeLayout)rootView.findViewById(R.id.btnGoodsNextPay);
        txtPriceTotal = (TextView)rootView.findViewById(R.id.txtPriceTotal);
        seckillCountLayout = (LinearLayout)rootView.findViewById(R.id.layGoodsSeckillCount);
        // selectType 1 shows cart and buy side by side. Other values show the single submit
        // button, whose handler in initOnClick branches on the same value. A null selectType
        // leaves the layout's default visibility.
        if(selectType != null) {
            if (selectType == 1) {
                submitLayout.setVisibility(View.GONE);
                buyLayout.setVisibility(View.VISIBLE);
                // Each button gets half of the screen width less 48dp as converted by
                // ScreenUtil.dpToPx. Example: on a 1080 px screen where that conversion yields 144
                // px, each button is (1080 - 144) / 2 = 468 px wide.
                int width = (ScreenUtil.getScreenWidth(rootView.getContext()) - ScreenUtil.dpToPx(48.0F)) / 2;
                cartLayout.getLayoutParams().width = width;
                nextPay.getLayoutParams().width = width;
            } else {
                submitLayout.setVisibility(View.VISIBLE);
                buyLayout.setVisibility(View.GONE);
            }
        }
        final ImageView goodsImage = (ImageView)rootView.findViewById(R.id.imgGoodsLogo);
        if(mGoodsInfoBean.getCoverPic() !=null) {
            // Glide loads the cover URL with 4-pixel rounded corners on every side; without a
            // cover picture the image view keeps its layout content.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL));
            Glide.with(rootView.getContext())
                    .load(mGoodsInfoBean.getCoverPic().getValue())
                    .apply(requestOptions)
                    .into(goodsImage);

        }
        final LinearLayout layGoodsPrice = (LinearLayout)rootView.findViewById(R.id.layGoodsPrice);
        final LinearLayout layGoodsSeckillPrice = (LinearLayout)rootView.findViewById(R.id.layGoodsSeckillPrice);
        seckillCountText = (TextView)rootView.findViewById(R.id.txtGoodsSeckillCount);
        GoodsSeckillBean goodsSeckillBean = mGoodsInfoBean.getGoodsSeckill();
        // A flash sale counts as running only when isStart is exactly 1. Then the sale price, the
        // per-order limit and the original price are shown, and seckillCount is set, which arms
        // the original-price warning in the plus handler.
        if(goodsSeckillBean != null && goodsSeckillBean.getIsStart() != null && goodsSeckillBean.getIsStart() == 1){
            TextView seckillPrice = (TextView)rootView.findViewById(R.id.txtGoodsSeckillPrice);
            layGoodsSeckillPrice.setVisibility(View.VISIBLE);
            layGoodsPrice.setVisibility(View.GONE);
            seckillPrice.setText(goodsSeckillBean.getShowPrice());
            seckillCount = goodsSeckillBean.getMaxCount();
            isSeckill = 1;
            seckillCountText.setText(""+goodsSeckillBean.getMaxCount());
            final TextView txtGoodsPrice = (TextView)rootView.findViewById(R.id.txtGoodsOriginalPrice);
            // The price prefers the goods show price and falls back to the original show price; if
            // both are empty the view keeps its layout text.
            if(!StringUtils.isEmpty(mGoodsInfoBean.getGoodsShowPrice())){
                txtGoodsPrice.setText(mGoodsInfoBean.getGoodsShowPrice());
            } else if(!StringUtils.isEmpty(mGoodsInfoBean.getOriginalShowPrice())){
                txtGoodsPrice.setText(mGoodsInfoBean.getOriginalShowPrice());
            }
            seckillCountLayout.setVisibility(View.VISIBLE);
        } else {
            layGoodsSeckillPrice.setVisibility(View.GONE);
            seckillCountLayout.setVisibility(View.GONE);
            layGoodsPrice.setVisibility(View.VISIBLE);
            final TextView txtGoodsPrice = (TextView)rootView.findViewById(R.id.txtGoodsPrice);
            if(!StringUtils.isEmpty(mGoodsInfoBean.getGoodsShowPrice())){
                txtGoodsPrice.setText(mGoodsInfoBean.getGoodsShowPrice());
            } else if(!StringUtils.isEmpty(mGoodsInfoBean.getOriginalShowPrice())){
                txtGoodsPrice.setText(mGoodsInfoBean.getOriginalShowPrice());
            }
        }
        cateFlowLayout = (FlowLayout)rootView.findViewById(R.id.iq_goods_cate_flow);
        sizeFlowLayout = (FlowLayout)rootView.findViewById(R.id.iq_goods_size_flow);
        cateSizeLayout = (LinearLayout)rootView.findViewById(R.id.iq_panel_bottom);
        //注意这里要加一个显示的动画
        Animation translateAnimation = AnimationUtils.loadAnimation(rootView.getContext(),
                R.anim.push_bottom_in);
        // Attaches the slide-in-from-bottom animation to the panel so it plays when the panel is
        // drawn.
        cateSizeLayout.setAnimation(translateAnimation);

        editCountLayout = (RelativeLayout)rootView.findViewById(R.id.iq_panel_buy_edit_layout);
        editCount = (TextView)rootView.findViewById(R.id.tvBookNum);
        delImage = (ImageView)rootView.findViewById(R.id.img_goods_minus);
        addImage = (ImageView)rootView.findViewById(R.id.img_goods_add);

        txtTotal = (TextView)rootView.findViewById(R.id.txtTotal);
        txtSizeMemo = (TextView)rootView.findViewById(R.id.txtSizeMemo);

        // Both quantity buttons start empty until a stock figure is known.
        setCountBtn(false,false);

    }

    public static GoodsAttDialog newInstance(GoodsInfoBean goodsInfoBean,OrderListener onGoodsAttListener){
        // Creates the dialog with an empty arguments Bundle and passes the goods info and listener
        // through setters; selectType is set separately through setSelectType.
        Bundle args = new Bundle();
        GoodsAttDialog fragment = new GoodsAttDialog();
        fragment.setArguments(args);
        fragment.setGoodsInfoBean(goodsInfoBean);
        fragment.setOnGoodsAttListener(onGoodsAttListener);
        return fragment;
    }

    /**
     * 根据尺寸ID,获取有库存的颜色列表
     */
    private List<String> queryColorList(Integer sizeId){
        // Collects, as strings, the colour id of every variant that has this size and positive
        // stock. An id repeats if several variants share it, and an empty result greys out every
        // colour chip.
        List<String> lstColorIdList = new ArrayList<>();
        if(lstGoodsAtt != null && lstGoodsAtt.size() > 0){
            for (int i = 0; i < lstGoodsAtt.size(); i++) {
                GoodsAttBean goodsAttBean = lstGoodsAtt.get(i);
                if(goodsAttBean != null && goodsAttBean.getSizeId()!=null && goodsAttBean.getSizeId().intValue() == sizeId.intValue()){
                    Integer count = goodsAttBean.getCount();
                    if(count != null && count.intValue() > 0){
                        lstColorIdList.add(""+goodsAttBean.getColorId());
                    }
                }
            }
        }
        return lstColorIdList;
    }

    /**
     * 根据颜色ID,获取有库存的尺寸列表
     */
    private List<String> querySizeList(Integer colorId){
        // Collects, as strings, the size id of every variant that has this colour and positive
        // stock; an empty result greys out every size chip.
        List<String> lstSizeIdList = new ArrayList<>();
        if(lstGoodsAtt != null && lstGoodsAtt.size() > 0){
            for (int i = 0; i < lstGoodsAtt.size(); i++) {
                GoodsAttBean goodsAttBean = lstGoodsAtt.get(i);
                if(goodsAttBean != null && goodsAttBean.getColorId()!=null && goodsAttBean.getColorId().intValue() == colorId.intValue()){
                    Integer count = goodsAttBean.getCount();
                    if(count != null && count.intValue() > 0){
                        lstSizeIdList.add(""+goodsAttBean.getSizeId());
                    }
                }
            }
        }
        return lstSizeIdList;
    }

    /**
     * Turns the dialog window into a full-width, wrap-height bottom sheet with a translucent
     * status bar, a transparent background and no decor padding. It relies on getDialog() already
     * existing, which holds when a DialogFragment reaches onCreateView. The animation style is
     * applied both directly and through the copied attributes.
     */
    private void refreshDialogPosition(){
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.animate_dialog);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.animate_dialog;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 显示购买的数量
     */
    private void setBuyCount(){
        // Clamps buyCount to maxCount, writes it to the counter and sets the button images.
        // Example: maxCount 5 and buyCount 7 gives 5, with minus active and plus empty; buyCount 3
        // makes both active. buyCount 1 with maxCount 1 first shows plus empty, then the later
        // check empties minus too.
        if(buyCount > maxCount){
            buyCount = maxCount;
        }

        // With no stock the count is pinned at 1 and both buttons are shown empty.
        if(maxCount == 0){
            buyCount = 1;
            editCount.setText("1");
            setCountBtn(false,false);
        } else {

            // For products with variants the count is kept only while the attributes required by
            // attType are chosen; otherwise it resets to 1.
            Integer ifatt = mGoodsInfoBean.getIfAtt();

            //没有规格,无尺寸尺码
            if(ifatt == null || ifatt.intValue() != 1){
                // Every branch repeats three steps: lift 0 to 1, show the count with the buttons
                // set by whether it is below or at the ceiling, then override the minus button
                // when the count is 1.
                if(buyCount == 0){ buyCount = 1; }
                if(buyCount < maxCount && buyCount > 0){
                    editCount.setText(""+buyCount);
                    setCountBtn(true,true);
                } else if(buyCount == maxCount){
                    editCount.setText(""+buyCount);
                    setCountBtn(true,false);
                }
                if(buyCount == 1 && maxCount == 1){
                    setCountBtn(false,false);
                } else if(buyCount == 1 && maxCount > 1){
                    setCountBtn(false,true);
                }
            } else {
                // attType 1 requires a colour, 2 a size and 3 both; any other value leaves the
                // counter untouched.
                if(attType == 1){
                    if(colorId != null){
                        if(buyCount == 0){ buyCount = 1; }
                        if(buyCount < maxCount && buyCount > 0){
                            editCount.setText(""+buyCount);
                            setCountBtn(true,true);
                        } else if(buyCount == maxCount){
                            editCount.setText(""+buyCount);
                            setCountBtn(true,false);
                        }
                        if(buyCount == 1 && maxCount == 1){
                            setCountBtn(false,false);
                        } else if(buyCount == 1 && maxCount > 1){
                            setCountBtn(false,true);
                        }
                    } else {
                        buyCount = 1;
                        editCount.setText("1");
                        setCountBtn(false,false);
                    }
                } else if(attType == 2){
                    if(sizeId!=null){
                        if(buyCount == 0){ buyCount = 1; }
                        if(buyCount < maxCount && buyCount > 0){
                            editCount.setText(""+buyCount);
                            setCountBtn(true,true);
                        } else if(buyCount == maxCount){
                            editCount.setText(""+buyCount);
                            setCountBtn(true,false);
                        }
                        if(buyCount == 1 && maxCount == 1){
                            setCountBtn(false,false);
                        } else if(buyCount == 1 && maxCount > 1){
                            setCountBtn(false,true);
                        }
                    } else {
                        buyCount = 1;
                        editCount.setText("1");
                        setCountBtn(false,false);
                    }
                } else if(attType == 3){
                    if(sizeId!=null&&colorId != null){
                        if(buyCount == 0){ buyCount = 1; }
                        if(buyCount < maxCount && buyCount > 0){
                            editCount.setText(""+buyCount);
                            setCountBtn(true,true);
                        } else if(buyCount == maxCount){
                            editCount.setText(""+buyCount);
                            setCountBtn(true,false);
                        }
                        if(buyCount == 1 && maxCount == 1){
                            setCountBtn(false,false);
                        } else if(buyCount == 1 && maxCount > 1){
                            setCountBtn(false,true);
                        }
                    } else {
                        buyCount = 1;
                        editCount.setText("1");
                        setCountBtn(false,false);
                    }
                }
            }
        }

    }

    /**
     * 设置减少和增加按钮是否可用
     * @param lshow 减少按钮
     * @param ldel 增加按钮
     */
    private void setCountBtn(boolean lshow,boolean ldel){
        // Only swaps the minus and plus images between active and empty drawables. Taps stay
        // enabled and are bounded by the checks in the click handlers instead.
        if(lshow){
            delImage.setImageResource(R.drawable.minus);
        } else {
            delImage.setImageResource(R.drawable.minus_empty);
        }
        if(ldel){
            addImage.setImageResource(R.drawable.plus);
        } else {
            addImage.setImageResource(R.drawable.plus_empty);
        }
    }

    /**
     * Builds one order item from the goods info, the chosen variant and buyCount, passes it to the
     * listener for checkout, then dismisses. For products with variants it stops when no complete
     * matching variant with an id is found. A missing choice shows a toast; a missing variant
     * shows nothing.
     */
    private void submitBuy(){
        //验证是否规格已经选择
        Integer ifatt = mGoodsInfoBean.getIfAtt();
        GoodsAttBean goodsAtt = null;
        boolean hasCount = true;
        if(ifatt != null && ifatt.intValue() == 1){
            goodsAtt = checkSelectColorSize();
            if(goodsAtt == null || goodsAtt.getId() == null){
                hasCount = false;
            }
        }

        if(hasCount){
            List<GoodsOrderbean> boolList = new ArrayList<>();
            GoodsOrderbean selectGoodsAtt = new GoodsOrderbean();
            selectGoodsAtt.setGoodsId(mGoodsInfoBean.getGoodsId());
            selectGoodsAtt.setNum(buyCount);
            if(mGoodsInfoBean.getCoverPic() != null) {
                selectGoodsAtt.setPic(mGoodsInfoBean.getCoverPic().getValue());
            }
            selectGoodsAtt.setGoodsName(mGoodsInfoBean.getGoodsName());
            selectGoodsAtt.setTypeId(mGoodsInfoBean.getTypeId());
            // A matched variant supplies the attribute id and its own stock as the item's
            // maxCount; without variants the goods' total nums is used.
            if(goodsAtt != null) {
                selectGoodsAtt.setAttId(goodsAtt.getId());
                selectGoodsAtt.setMaxCount(goodsAtt.getCount());
                // Names are copied only for positive ids, so the 0 placeholders of products
                // without colours or sizes leave them unset.
                if(colorId != null && colorId.intValue() > 0){
                    selectGoodsAtt.setColorName(colorName);
                }
                if(sizeId != null && sizeId.intValue() > 0){
                    selectGoodsAtt.setSizeName(sizeName);
                }
            } else {
                selectGoodsAtt.setMaxCount(mGoodsInfoBean.getNums());
            }
            selectGoodsAtt.setPrice(mGoodsInfoBean.getPrice());
            selectGoodsAtt.setShowPrice(mGoodsInfoBean.getGoodsShowPrice());
            GoodsSeckillBean goodsSeckillBean = mGoodsInfoBean.getGoodsSeckill();
            // The flash-sale id, limit and price are attached only while the sale is running
            // (isStart 1).
            if(goodsSeckillBean != null && goodsSeckillBean.getIsStart() != null && goodsSeckillBean.getIsStart() ==1){
                selectGoodsAtt.setSeckillId(goodsSeckillBean.getId());
                selectGoodsAtt.setSeckillCount(goodsSeckillBean.getMaxCount());
                selectGoodsAtt.setSeckillPrice(goodsSeckillBean.getPrice());
            }
            // The listener receives a list holding just this item.
            if(boolList.size() > 0) {
                boolList.add(0, selectGoodsAtt);
            } else {
                boolList.add(selectGoodsAtt);
            }
            mOnGoodsAttListener.onOrderListLoaded(boolList);
            // The dialog closes only after the listener has been called.
            super.dismiss();
        }
    }

    /**
     * Same validation and item building as submitBuy, but the item goes straight to onOrderClick
     * for the cart and also carries the flash-sale show price.
     */
    private void submitCart(){
        //验证是否规格已经选择
        Integer ifatt = mGoodsInfoBean.getIfAtt();
        GoodsAttBean goodsAtt = null;
        boolean hasCount = true;
        if(ifatt != null && ifatt.intValue() == 1){
            goodsAtt = checkSelectColorSize();
            if(goodsAtt == null || goodsAtt.getId() == null){
                hasCount = false;
            }
        }

        if(hasCount){
            GoodsOrderbean selectGoodsAtt = new GoodsOrderbean();
            selectGoodsAtt.setGoodsId(mGoodsInfoBean.getGoodsId());
            selectGoodsAtt.setNum(buyCount);
            if(mGoodsInfoBean.getCoverPic() != null) {
                selectGoodsAtt.setPic(mGoodsInfoBean.getCoverPic().getValue());
            }
            selectGoodsAtt.setGoodsName(mGoodsInfoBean.getGoodsName());
            selectGoodsAtt.setTypeId(mGoodsInfoBean.getTypeId());
            if(goodsAtt != null) {
                selectGoodsAtt.setAttId(goodsAtt.getId());
                selectGoodsAtt.setMaxCount(goodsAtt.getCount());
                if(colorId != null && colorId.intValue() > 0){
                    selectGoodsAtt.setColorName(colorName);
                }
                if(sizeId != null && sizeId.intValue() > 0){
                    selectGoodsAtt.setSizeName(sizeName);
                }
            } else {
                selectGoodsAtt.setMaxCount(mGoodsInfoBean.getNums());
            }
            selectGoodsAtt.setShowPrice(mGoodsInfoBean.getGoodsShowPrice());
            selectGoodsAtt.setPrice(mGoodsInfoBean.getPrice());
            GoodsSeckillBean goodsSeckillBean = mGoodsInfoBean.getGoodsSeckill();
            if(goodsSeckillBean != null && goodsSeckillBean.getIsStart() != null && goodsSeckillBean.getIsStart() ==1){
                selectGoodsAtt.setSeckillId(goodsSeckillBean.getId());
                selectGoodsAtt.setSeckillCount(goodsSeckillBean.getMaxCount());
                selectGoodsAtt.setSeckillPrice(goodsSeckillBean.getPrice());
                selectGoodsAtt.setShowSeckillPricce(goodsSeckillBean.getShowPrice());
            }
            //这里没有添加到列表中,直接进行购物车的添加
            mOnGoodsAttListener.onOrderClick(selectGoodsAtt);
            super.dismiss();
        }
    }

    /**
     * 更新规格的总数量
     */
    private void updateAttCount(){

        // Walks the variant list once. If both ids are set and a variant matches both, that
        // variant's stock becomes maxCount and is shown. Otherwise the shown figure is the sum of
        // all counts, and maxCount keeps its earlier value. Example: counts 3, 5 and 2 with no
        // full match show 10. With no variants nothing happens, not even setBuyCount.
        if(lstGoodsAtt != null && lstGoodsAtt.size() > 0){
            boolean hasNone = true;
            int tmpMaxCount = 0;
            for (int i = 0; i < lstGoodsAtt.size(); i++) {
                GoodsAttBean goodsAttBean = lstGoodsAtt.get(i);
                int tmpCount = (goodsAttBean != null && goodsAttBean.getCount() != null) ? goodsAttBean.getCount() : 0;
                //注意这个可是需要判断尺寸和颜色的
                if(colorId != null && sizeId != null && goodsAttBean != null && goodsAttBean.getColorId().intValue() == colorId.intValue() && goodsAttBean.getSizeId().intValue() == sizeId.intValue()){
                    hasNone = false;
                    tmpMaxCount = tmpCount;
                    maxCount = tmpMaxCount;
                    txtTotal.setText(""+maxCount);
                    txtPriceTotal.setText(""+maxCount);
                    break;
                } else {
                    // Entries before a match are summed too, but a match overwrites tmpMaxCount
                    // and the sum is dropped.
                    tmpMaxCount += tmpCount;
                }
            }
            if(hasNone){
                txtTotal.setText(""+tmpMaxCount);
                txtPriceTotal.setText(""+tmpMaxCount);
            }

            // Re-clamps buyCount against the new maxCount.
            setBuyCount();
        }

    }

    /**
     * Builds the chosen-names text from the quoted colour and size names. attType 1 and 2 keep the
     * prompt until their one attribute is named. Any other attType prompts only while both names
     * are empty, so one chosen name already replaces the prompt.
     */
    private void updateColorSizeName(){
        StringBuffer sb = new StringBuffer();
        sb.append("已选：");
        if(!StringUtils.isEmpty(colorName)){
            sb.append("\""+colorName+"\"");
        }
        if(!StringUtils.isEmpty(sizeName)){
            sb.append(" \""+sizeName+"\"");
        }
        if(attType == 1){
            if(StringUtils.isEmpty(colorName)) {
                txtSizeMemo.setText("请选择 颜色分类");
            } else {
                txtSizeMemo.setText(sb.toString());
            }
        } else if(attType == 2){
            if(StringUtils.isEmpty(sizeName)) {
                txtSizeMemo.setText("请选择 尺码");
            } else {
                txtSizeMemo.setText(sb.toString());
            }
        } else {
            if (StringUtils.isEmpty(colorName) && StringUtils.isEmpty(sizeName)) {
                txtSizeMemo.setText("请选择 尺码 颜色分类");
            } else {
                txtSizeMemo.setText(sb.toString());
            }
        }
    }

    /**
     * Must run after initView, because the minus and plus listeners attach to views found there.
     */
    public void initOnClick(){

        rootView.findViewById(R.id.iq_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // An empty listener makes the content panel consume its taps, so only taps outside it
        // reach rootView's listener, which dismisses.
        rootView.findViewById(R.id.iq_panel_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus never takes the count below 1; setBuyCount then refreshes the buttons.
                if(buyCount > 1){
                    buyCount -=1;
                    editCount.setText(""+buyCount);
                    setBuyCount();
                }
            }
        });

        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果有规格的,要把属性选全才行
                if(attType == 1){
                    if(colorId==null || colorId.intValue() < 1) {
                        ToastHelper.getInstance(getContext()).showToast("请选择颜色分类");
                        return;
                    }
                } else if(attType == 2){
                    if(sizeId == null || sizeId.intValue() < 1){
                        ToastHelper.getInstance(getContext()).showToast("请选择尺码");
                        return;
                    }
                } else if(attType == 3){
                    if(colorId==null && sizeId == null) {
                        ToastHelper.getInstance(getContext()).showToast("请选择颜色 尺码");
                        return;
                    } else if(colorId==null){
                        ToastHelper.getInstance(getContext()).showToast("请选择颜色分类");
                        return;
                    } else if(sizeId == null){
                        ToastHelper.getInstance(getContext()).showToast("请选择尺码");
                        return;
                    }
                }
                // Below the stock ceiling, reaching the flash-sale limit asks for confirmation
                // before counting further. The increment then happens in onNegative, which also
                // sets ifSeckillCount. Example: limit 2, stock 10, count 2: the prompt appears;
                // after that callback the count becomes 3, and later taps increment directly.
                if(buyCount < maxCount){
                    if(seckillCount != null&&buyCount >= seckillCount && !ifSeckillCount) {
                        AlterDialog.newInstance("提醒", "继续添加则按商品原价结算，是否继续添加", "确认", "取消", new AlterDialog.CallBack() {
                            @Override
                            public void onNegative() {
                                buyCount +=1;
                                ifSeckillCount = true;
                                setBuyCount();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(getFragmentManager(), "alertDialog");
                    } else {
                        buyCount +=1;
                    }
                }
                // Also runs right after the prompt is shown, before any answer, so the counter is
                // then redrawn unchanged.
                setBuyCount();
            }
        });

        rootView.findViewById(R.id.layGoodsSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectType 2 sends the single button to the cart and 3 to checkout; other values
                // do nothing.
                if(selectType == 2) {
                    submitCart();
                } else if(selectType == 3){
                    submitBuy();
                }
            }
        });

        rootView.findViewById(R.id.btnGoodsNextPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBuy();
            }
        });

        rootView.findViewById(R.id.layGoodsCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCart();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: rootView must exist before the window setup and lookups, the shared chip
        // layout params before any chip is built, and the views before listeners are attached.
        rootView = inflater.inflate(R.layout.dialog_goods_att, null);
        refreshDialogPosition();

        initFlawLayoutParams();

        initView();

        initOnClick();

        //从后端获取产品的规格
        if(mGoodsInfoBean != null) {

            Integer ifatt = mGoodsInfoBean.getIfAtt();

            // Variant products load their stock from the server; plain products use nums as the
            // ceiling and hide the selection label.
            if(ifatt != null && ifatt.intValue() == 1){
                initData();
            } else {
                txtSizeMemo.setVisibility(View.GONE);
                maxCount = mGoodsInfoBean.getNums();
                txtTotal.setText(""+maxCount);
                setBuyCount();
            }
        }


        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setGoodsInfoBean(GoodsInfoBean goodsInfoBean) {
        this.mGoodsInfoBean = goodsInfoBean;
    }

    public void setOnGoodsAttListener(OrderListener onGoodsAttListener) {
        this.mOnGoodsAttListener = onGoodsAttListener;
    }

    public void setSelectType(Integer selectType){
        this.selectType = selectType;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Removes this fragment from the manager in its own transaction before showing it again.
        // Any exception from the transaction or super.show is printed and otherwise swallowed, so
        // the caller gets no error.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
