/*
 * Feeds a RecyclerView with a mixed list of LifeBaseData rows: goods as two-column cards or single
 * rows, merchant cards with up to three goods thumbnails, merchant posts, and a placeholder when
 * the list is null or empty. getItemViewType turns each row's dataType and the category's showType
 * into a code from 101 to 106. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands the row's bean to one bind method. Taps are forwarded through
 * LiveEventPoster together with sourcePage. Unfollowing a merchant is the only network request
 * made here.
 */
package com.vallarex.app.adapter;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.donkingliang.labels.LabelsView;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.LifeBaseData;
import com.vallarex.app.framework.model.LifeTypeBean;
import com.vallarex.app.framework.model.MerchantDynamicBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.life.CouponBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.holder.NoDataHolder;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.extendview.FlowLayout;
import com.vallarex.app.widget.gridview.LineGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import q.rorbin.badgeview.QBadgeView;

public class LifeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows to show. This is the caller's list reference, replaced by setData; a null or empty list
     * is reported as one placeholder row.
     */
    private List<LifeBaseData> dataList;
    private CategoryBean category;
    /**
     * Unread badge counts keyed by the merchant id turned into a string (""+id). May be null, in
     * which case every merchant badge is reset and hidden.
     */
    private Map<String, Integer> badgeCounts;
    private Context context;
    private String sourcePage;
    /**
     * Goods layout mode. 2 selects the single-row layout; any other value, including null, selects
     * the two-column card. It is 1 when no category is given.
     */
    private Integer showType;
    /**
     * Ids, as strings, of post titles already measured longer than the collapsed line limit, so a
     * later bind can clamp them without measuring again.
     */
    private List<String> expandedTitleIds = new ArrayList<String>();
    /**
     * Top-rounded transform shared by the three merchant thumbnails; it is built once so binds do
     * not allocate one each time.
     */
    private RequestOptions topRoundedOptions;
    //无数据占位
    private NoDataHolder noDataHolder;

    /**
     * showSplite becomes showFirstDivider, which lets the first list or merchant row show its top
     * separator. The Glide options built here are reused across all binds.
     */
    public LifeAdapter(Context context, List<LifeBaseData> dataList, CategoryBean category, Map<String, Integer> badgeCounts, String sourcePage, boolean showSplite) {
        this.context = context;
        this.dataList = dataList;
        this.category = category;
        this.sourcePage = sourcePage;
        this.showFirstDivider = showSplite;
        this.badgeCounts = badgeCounts;
        //设置详情信息展示模式，如果为空，默认是1
        if (category == null) {
            this.showType = 1;
        } else {
            // getShowType may return null; getItemViewType treats null like any value other than
            // 2.
            this.showType = category.getShowType();
        }
        GlideRoundTransform glideRoundTransform = new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL);
        roundedOptions = RequestOptions.bitmapTransform(glideRoundTransform);
        // Cross-fade factory for the two-column card images; with cross-fade enabled, the previous
        // drawable fades out while the loaded image fades in.
        fadeOptions = new DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build();
        roundedOptions = RequestOptions.bitmapTransform(glideRoundTransform);
        //商品图片顶部圆角
        topRoundedOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.TOP, 2));
    }

    /**
     * Folds a post title to maxLines and wires the more/less toggle. If the id is already
     * recorded, the title is clamped and the toggle shown at once. Otherwise the limit is lifted
     * and a one-time pre-draw check measures the real line count. For example, with maxLines 3 a
     * five-line title is clamped to 3, the toggle is shown and the id recorded, while a two-line
     * title hides the toggle.
     */
    @SuppressLint("NewApi")
    private void toggleTitleExpansion(DynamicViewHolder holder, final Integer id, final int maxLines) {
        // Ids are compared as strings, so the Integer id is turned into text with "" + id, the
        // same form used when it is recorded.
        if (expandedTitleIds.contains(""+id)) {
            holder.dynamicTitle.setMaxLines(maxLines);
            holder.moreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dynamicTitle.setMaxLines(Integer.MAX_VALUE);
            // getLineCount is only correct after layout, so the measurement waits for onPreDraw
            // instead of reading it right after setText.
            holder.dynamicTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    if (holder.dynamicTitle.getLineCount() <= maxLines) {
                        holder.moreLayout.setVisibility(View.GONE);
                    } else {
                        holder.dynamicTitle.setMaxLines(maxLines);
                        holder.moreLayout.setVisibility(View.VISIBLE);
                        if (!expandedTitleIds.contains(""+String.valueOf(id))) {
                            expandedTitleIds.add(""+String.valueOf(id));
                        }
                    }
                    // Removing the listener makes the check run once per bind. Returning false
                    // cancels this frame, so it is drawn again with the new line limit and toggle
                    // visibility.
                    holder.dynamicTitle.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
        // The toggle state is read from the button text. "查看更多" (view more) expands the title to
        // at most 20 lines, shows "收起更多" (collapse) and the up arrow. Any other text collapses
        // back to maxLines and shows the down arrow.
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 处理点击事件
                if (holder.btnText.getText().toString().equals("查看更多")){
                    holder.btnText.setText("收起更多");
                    holder.dynamicTitle.setMaxLines(20);
                    holder.moreImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.dynamic_more_up));
                } else {
                    holder.btnText.setText("查看更多");
                    holder.dynamicTitle.setMaxLines(maxLines);
                    holder.moreImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.dynamic_more));
                }
            }
        });
    }

    /**
     * Sends an unsubscribe request (opt "0") for the merchant through ApiClient and reports the
     * result by toast. It is called only from the confirmation dialog in bindMerchantGoods. Only
     * respcode 200 counts as success, which posts a follow event with state 0 and sourcePage.
     * Another parsed result shows the server message if there is one; a null result shows nothing.
     */
    final void unfollowMerchant(MerchantInfoBean merchantInfoBean){
        if (merchantInfoBean == null){
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("merchantId",""+merchantInfoBean.getMerchantId());
        params.put("opt","0");
        ApiClient.request(context, ApiClient.userUri, params, ApiUrls.userSubMerchant, new HttpCallback(){
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // A transport failure only shows a generic "try again later" toast; no adapter
                // state changes.
                ToastHelper.getInstance(context).showToast("请求错误,请稍后重试");
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
                if (result != null && result.getRespcode() == 200){
                    LiveEventPoster.postMerchantFollow(merchantInfoBean,0,sourcePage);
                    ToastHelper.getInstance(context).showToast("取消关注成功");
                } else if (result != null && result.getMessage() != null){
                    ToastHelper.getInstance(context).showToast(result.getMessage());
                }
            }
        });
    }
    //绑定动态信息
    private void bindDynamic(final DynamicViewHolder holder,final MerchantDynamicBean merchantDynamicBean){
        //绑定标题信息
        if (merchantDynamicBean.getTitle() != null){
            // Post card, view type 105: title with the three-line fold, a three-column picture
            // grid, relative publish time, merchant name and a round avatar.
            holder.dynamicTitle.setText(merchantDynamicBean.getTitle());
            //如果商家动态的标题超过三行，也折叠
            toggleTitleExpansion(holder,merchantDynamicBean.getId(),3);
        }
        //绑定图片信息
        if (merchantDynamicBean.getLstInfoPic() != null && merchantDynamicBean.getLstInfoPic().size() > 0){
            //三列显示图片
            holder.picGridView.setNumColumns(3);
            // A new ImageGridAdapter is made on every bind from the picture list, the context, the
            // column count 3 and sourcePage, so the grid never shows the pictures of a recycled
            // row.
            ImageGridAdapter imageGridAdapter = new ImageGridAdapter(merchantDynamicBean.getLstInfoPic(),context,3,sourcePage);
            holder.picGridView.setAdapter(imageGridAdapter);
            holder.picGridView.setVisibility(View.VISIBLE);
        } else {
            holder.picGridView.setVisibility(View.GONE);
        }
        //绑定发布时间
        if (merchantDynamicBean.getCreateDt() != null) {
            // formatRelativeTime is given the creation time in epoch milliseconds. A null or empty
            // result hides the time view instead of showing blank text.
            String pubdate = DateUtil.formatRelativeTime(merchantDynamicBean.getCreateDt().getTime());
            if (pubdate != null && !"".equals(pubdate)) {
                holder.pubDateText.setText(DateUtil.formatRelativeTime(merchantDynamicBean.getCreateDt().getTime()));
                holder.pubDateText.setVisibility(View.VISIBLE);
            } else {
                holder.pubDateText.setVisibility(View.GONE);
            }
        } else {
            holder.pubDateText.setVisibility(View.GONE);
        }
        if (merchantDynamicBean.getMerchantInfoBean() != null && merchantDynamicBean.getMerchantInfoBean().getMerchantName() != null){
            holder.merchantName.setText(merchantDynamicBean.getMerchantInfoBean().getMerchantName());
        } else {
            // The name is set to empty because the holder is recycled and would otherwise keep the
            // previous merchant's name.
            holder.merchantName.setText("");
        }
        if (merchantDynamicBean.getMerchantInfoBean() != null && merchantDynamicBean.getMerchantInfoBean().getHeadPic() != null){
            // Tapping the avatar opens the merchant through LiveEventPoster; the listener is set
            // only when a head picture URL exists.
            holder.merchantHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveEventPoster.postMerchantInfo(merchantDynamicBean.getMerchantInfoBean(),sourcePage);
                }
            });
            //加载商家头像
            Glide.with(context)
                    .load(merchantDynamicBean.getMerchantInfoBean().getHeadPic())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.merchantHead);
        } else {
            // Both the listener and any pending Glide load are cleared, so a recycled avatar
            // neither shows nor opens the previous merchant.
            holder.merchantHead.setOnClickListener(null);
            Glide.with(context).clear(holder.merchantHead);
        }
    }
    //实例化处理商品信息
    private void bindListGoods(final LstGoodsViewHolder holder,final GoodsInfoBean goodsInfoBean,int position){
        // Single-row goods layout, view type 102. The top separator shows only at position 0 and
        // only when showFirstDivider is set; at position 1 or later it is always hidden.
        if (showFirstDivider && position == 0){
            holder.spliteView.setVisibility(View.VISIBLE);
        } else {
            holder.spliteView.setVisibility(View.GONE);
        }
        //绑定图片地址
        if (goodsInfoBean.getPic() != null){
            // Uses the shared all-corner roundedOptions built in the constructor.
            Glide.with(context)
                    .load(goodsInfoBean.getPic())
                    .apply(roundedOptions)
                    .into(holder.mImageView);
        }
        //绑定商品名称
        holder.mTextTitle.setText(goodsInfoBean.getGoodsName());
        if (goodsInfoBean.getGoodsShowPrice() != null){
            holder.mTextPrice.setText(goodsInfoBean.getGoodsShowPrice());
        }
        // The old price block shows only when an original price exists. setFlags replaces every
        // paint flag with strike-through alone, which is why anti-aliasing is turned back on
        // afterwards.
        if (goodsInfoBean.getOriginalShowPrice() != null){
            holder.mTextOldPrice.setText(goodsInfoBean.getOriginalShowPrice());
            //加入中划线
            holder.mTextOldPrice.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG );
            //消除锯齿
            holder.mTextOldPrice.getPaint().setAntiAlias(true);
            holder.mTextOldPrice.setVisibility(View.VISIBLE);
            holder.oldPriceLayout.setVisibility(View.VISIBLE);
        } else {
            holder.oldPriceLayout.setVisibility(View.GONE);
        }
        // Taps go through ClickThrottle.isFastClick, so a quick repeat tap does not post a second
        // goods event.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()){
                    LiveEventPoster.postGoodsInfo(goodsInfoBean,sourcePage);
                }
            }
        });
        // With no merchant the strip is hidden, so its tap target cannot be reached either.
        final MerchantInfoBean merchantInfoBean = goodsInfoBean.getMerchantInfoBean();
        if (merchantInfoBean != null){
            holder.merchantLayout.setVisibility(View.VISIBLE);
            holder.merchantName.setText(merchantInfoBean.getMerchantName());
            holder.merchantLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()){
                        LiveEventPoster.postMerchantInfo(merchantInfoBean,sourcePage);
                    }
                }
            });
        } else {
            holder.merchantLayout.setVisibility(View.GONE);
        }
    }
    //添加优惠券信息
    private void addCouponViews(FlowLayout layout, List<CouponBean> couponBeans) {
        // Adds at most two coupon chips, taken from list positions 0 and 1 only. A coupon with a
        // blank name is skipped without a replacement, so [blank, A, B] gives only A. The caller
        // clears the layout before calling.
        if (couponBeans != null && couponBeans.size() > 0) {
            LinearLayout itemView;
            for (int position = 0;position<couponBeans.size();position++){
                if (position > 1) {
                    break;
                }
                CouponBean couponBean = couponBeans.get(position);
                if (couponBean.getCouponName() == null || com.blankj.utilcode.util.StringUtils.isEmpty(couponBean.getCouponName().trim())) {
                    continue;
                }
                if (couponBean.getLowestUse() != null && couponBean.getLowestUse() > 0) {
                    // A coupon with a positive minimum spend uses the threshold layout; others use
                    // the plain-amount layout. Inflating with a null parent drops the root's
                    // layout_ attributes, and addView then applies the flow layout's default
                    // params.
                    itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_special_coupon, null);
                } else {
                    itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_only_money_coupon, null);
                }
                TextView textView = itemView.findViewById(R.id.item_coupon_money);
                // The value and the threshold are both formatted by StringUtils.formatCentsSmart.
                // The label reads "满 X 可用" (usable above X), or "无门槛" (no threshold) when there is
                // no positive minimum.
                textView.setText(StringUtils.formatCentsSmart(couponBean.getCouponValue()));
                TextView couponDiscount = itemView.findViewById(R.id.coupon_discount);
                if  (couponBean.getLowestUse() != null && couponBean.getLowestUse() > 0) {
                    couponDiscount.setText("满"+StringUtils.formatCentsSmart(couponBean.getLowestUse())+"可用");
                } else {
                    couponDiscount.setText("无门槛");
                }
                layout.addView(itemView);
            }
        }
    }
    //绑定一行两列具的商品数据
    private void bindGridGoods(final MulGoodsViewHolder holder,final GoodsInfoBean goodsInfoBean){
        // Two-column goods card, view type 101. A null bean returns before any view is touched.
        if (goodsInfoBean == null) {
            return;
        }
        // Any exception here is logged with its message and the bean as JSON, and binding stops at
        // the step that failed.
        try {
            if (goodsInfoBean.getCoverPic() != null && goodsInfoBean.getCoverPic().getHeight() != null && goodsInfoBean.getCoverPic().getWidth() != null){
                // The image is half the screen width minus 12dp, with the height scaled to the
                // cover's aspect ratio. For example, with a 1080px screen and dpToPx(12) giving
                // 36, the width is 540 - 36 = 504. An 800x600 cover then gets round(600*504/800) =
                // 378px. The height times width product is computed as int before the float cast.
                int screenWidth = (ScreenUtil.getScreenWidth(context) / 2) - ScreenUtil.dpToPx(12);
                int originalHeight = goodsInfoBean.getCoverPic().getHeight();
                int originalWidth = goodsInfoBean.getCoverPic().getWidth();
                int screenHeight = Math.round((float) (originalHeight * screenWidth) / originalWidth);
                //设置图片商品尺寸
                ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = screenHeight;
                // override fixes the decode size to the computed box, and only the top corners are
                // rounded, by 6dp.
                if (goodsInfoBean.getPic() != null){
                    //设置商品圆角尺寸
                    RequestOptions imageOptions = RequestOptions
                            .bitmapTransform(new RoundedCornersTransformation(ScreenUtil.dpToPx(6), 0, RoundedCornersTransformation.CornerType.TOP))
                            .override(screenWidth,screenHeight);
                    //加载商品图片
                    Glide.with(context)
                            .load(goodsInfoBean.getPic())
                            .apply(imageOptions)
                            .transition(DrawableTransitionOptions.withCrossFade(fadeOptions))
                            .into(holder.imageView);
                }
            }
            //绑定商品名称
            holder.itemTitle.setText(goodsInfoBean.getGoodsName());
            // With both prices, the show price is the main price and the original is struck
            // through. With only an original price, it becomes the main price and the
            // struck-through line is hidden. Here the strike flag is OR-ed into the existing paint
            // flags, unlike the single-row layout.
            if (goodsInfoBean.getGoodsShowPrice() != null){
                holder.itemPriceDisCount.setText(goodsInfoBean.getGoodsShowPrice());
                if (goodsInfoBean.getOriginalShowPrice() != null){
                    holder.itemPrice.setText(goodsInfoBean.getOriginalShowPrice());
                    holder.itemPriceLayout.setVisibility(View.VISIBLE);
                    //给老价格加线
                    holder.itemPrice.getPaint().setFlags(holder.itemPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.itemPriceLayout.setVisibility(View.GONE);
                }
            } else {
                if (goodsInfoBean.getOriginalShowPrice() != null){
                    holder.itemPriceDisCount.setText(goodsInfoBean.getOriginalShowPrice());
                }
                holder.itemPriceLayout.setVisibility(View.GONE);
            }
            // Only the image opens the goods details; the merchant strip below opens the merchant,
            // each behind ClickThrottle.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()){
                        LiveEventPoster.postGoodsInfo(goodsInfoBean,sourcePage);
                    }
                }
            });
            final MerchantInfoBean merchantInfoBean = goodsInfoBean.getMerchantInfoBean();
            //判断商家对象是否为空
            if (merchantInfoBean != null){
                // The avatar is circle-cropped. With a null merchant the load is cleared, the name
                // emptied and the listener removed, so nothing from a previous row remains.
                Glide.with(context)
                        .load(merchantInfoBean.getHeadPic())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.merchantHead);
                holder.merchantName.setText(merchantInfoBean.getMerchantName());
                holder.merchantLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickThrottle.isFastClick()){
                            LiveEventPoster.postMerchantInfo(merchantInfoBean,sourcePage);
                        }
                    }
                });
            } else {
                Glide.with(context).clear(holder.merchantHead);
                holder.merchantName.setText("");
                holder.merchantLayout.setOnClickListener(null);
            }
            //商品活动标签栏
            LifeTypeBean lifeTypeBean = goodsInfoBean.getGoodsType();
            //判断是否有活动信息，如果有，显示添加相应的活动标签信息
            if (lifeTypeBean != null && lifeTypeBean.getActivityName() != null){
                // The activity label is shown only when the goods type has an activity name, and
                // hidden otherwise.
                holder.itemStat.setVisibility(View.VISIBLE);
                holder.itemStat.setText(lifeTypeBean.getActivityName());
            } else {
                holder.itemStat.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Log.e("loadMulGoodsItem:", ex.getLocalizedMessage() + JSON.toJSONString(goodsInfoBean));
        }
    }
    //绑定商家商品图片信息
    private void bindMerchantGoods(final MerchantGoodsViewHolder holder,final MerchantInfoBean merchantInfoBean,int position){
        // Merchant card, view types 103 and 104. It uses the same first-row separator rule as the
        // single-row goods layout.
        if (showFirstDivider && position == 0){
            holder.spliteView.setVisibility(View.VISIBLE);
        } else {
            holder.spliteView.setVisibility(View.GONE);
        }
        if (merchantInfoBean.getMerchantName() != null){
            //显示商家名称
            holder.itemTitle.setText(merchantInfoBean.getMerchantName());
        }
        // The head picture is rounded on all corners with radius argument 4; this transform is
        // built on every bind.
        if (merchantInfoBean.getHeadPic() != null){
            //显示商家图片
            RequestOptions imageOptions = RequestOptions
                    .bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL, 4));
            Glide.with(context)
                    .load(merchantInfoBean.getHeadPic())
                    .apply(imageOptions)
                    .into(holder.headImage);
        }
        //给头像和标题都加上点击事件
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            // The title row and the head image both open the merchant. Unlike the goods taps,
            // these are not behind ClickThrottle.
            @Override
            public void onClick(View view) {
                LiveEventPoster.postMerchantInfo(merchantInfoBean, sourcePage);
            }
        });
        //给商家图片进行点击事件
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveEventPoster.postMerchantInfo(merchantInfoBean, sourcePage);
            }
        });
        // ifOpened 0 shows "休息" (resting) on the juhong_color background. Any other value, and
        // null, shows "营业" (open) on iqu_color.
        if (merchantInfoBean.getIfOpened() != null) {
            if (merchantInfoBean.getIfOpened() == 0) {
                holder.itemState.setText("休息");
                holder.itemStatLayout.setBackground(context.getDrawable(R.drawable.juhong_color));
            } else {
                holder.itemState.setText("营业");
                holder.itemStatLayout.setBackground(context.getDrawable(R.drawable.iqu_color));
            }
        } else {
            holder.itemState.setText("营业");
            holder.itemStatLayout.setBackground(context.getDrawable(R.drawable.iqu_color));
        }
        //绑定商家角标
        if (badgeCounts != null && badgeCounts.containsKey("" + merchantInfoBean.getMerchantId())) {
            //绑定角标
            holder.badge.setBadgeNumber(badgeCounts.get(""+merchantInfoBean.getMerchantId()));
            // The count is looked up by the merchant id as a string, matching how badgeCounts is
            // keyed.
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            // Without an entry, the count is reset to 0 and the anchor hidden, because the same
            // QBadgeView is reused by every merchant bound to this holder.
            holder.badge.setBadgeNumber(0);
            holder.badgeView.setVisibility(View.GONE);
        }
        //判断商家是否有评分
        if (merchantInfoBean.getMerchantStars() != null) {
            // The score shows only when the total is above 0, as the total followed by "分"
            // (points); for example, a total of 5 shows "5分". Null or 0 hides it.
            if (merchantInfoBean.getMerchantStars().getTotal() != null && merchantInfoBean.getMerchantStars().getTotal() > 0) {
                holder.merchant_star.setVisibility(View.VISIBLE);
                holder.merchant_star.setText(merchantInfoBean.getMerchantStars().getTotal() + "分");
            } else {
                holder.merchant_star.setVisibility(View.GONE);
            }
        } else {
            holder.merchant_star.setVisibility(View.GONE);
        }
        // The order count always shows, and falls back to "销售 0" (sales 0) when the stat object or
        // its count is missing.
        if (merchantInfoBean.getMerchantStat() != null) {
            if (merchantInfoBean.getMerchantStat().getOrderCount() != null) {
                holder.order_count.setText("销售 " + merchantInfoBean.getMerchantStat().getOrderCount());
            } else {
                holder.order_count.setText("销售 0");
            }
        } else {
            holder.order_count.setText("销售 0");
        }
        //如果有品牌商家信息，显示品牌商家标识
        if (merchantInfoBean.getPlatformBrandMemo() != null) {
            holder.itemTitleTip.setVisibility(View.VISIBLE);
            holder.itemTitleTip.setText(merchantInfoBean.getPlatformBrandMemo());
        } else {
            holder.itemTitleTip.setVisibility(View.GONE);
        }
        // The unfollow button, tags, coupons and delivery rows are filled only when a category
        // exists; without one, only the tag and unfollow areas are hidden.
        if (category != null) {
            Integer categoryType = category.getType();
            // Category type 6 swaps the tag area for an unfollow button. The request is sent only
            // after the confirmation dialog, and only when the tap passes ClickThrottle.
            if (categoryType != null && categoryType == 6) {
                //显示取消关注按钮
                holder.unFollowLayout.setVisibility(View.VISIBLE);
                holder.merchantTagLayout.setVisibility(View.GONE);
                holder.unFollowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickThrottle.isFastClick()) {
                            // The request goes out from onNegative; onCancel does nothing. The
                            // dialog is shown on VallarexApp's top activity, not on the adapter's
                            // context.
                            AlterDialog.newInstance("取消关注", "取消关注后将无法收到TA的消息",
                                    "确认", "取消", new AlterDialog.CallBack() {
                                @Override
                                public void onNegative() {
                                    unfollowMerchant(merchantInfoBean);
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show(VallarexApp.getTopActivity().getSupportFragmentManager(), "alertDialog");
                        }
                    }
                });
            } else {
                holder.unFollowLayout.setVisibility(View.GONE);
            }
            //收集满减和标签信息
            List<String> dataList = new ArrayList<>();
            // Labels are reduction memos first, then merchant marks, each in list order. isShow
            // records whether either list had entries and controls merchantTagLayout. The local
            // dataList hides the adapter field of the same name inside this block.
            boolean isShow = false;
            if (merchantInfoBean.getLstReduction() != null && merchantInfoBean.getLstReduction().size() > 0) {
                holder.goodsStatusLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < merchantInfoBean.getLstReduction().size(); i++) {
                    dataList.add(merchantInfoBean.getLstReduction().get(i).getMemo());
                }
                isShow = true;
            }
            CategoryBean cateBean = merchantInfoBean.getCateBean();
            if (cateBean != null && cateBean.getHeadType() != null && cateBean.getHeadType() == 2) {
                if (merchantInfoBean.getLstMark() != null && merchantInfoBean.getLstMark().size() > 0) {
                    for (int i = 0; i < merchantInfoBean.getLstMark().size(); i++) {
                        dataList.add(merchantInfoBean.getLstMark().get(i));
                    }
                    isShow = true;
                }
            } else {
                if (merchantInfoBean.getLstMark() != null && merchantInfoBean.getLstMark().size() > 0) {
                    for (int i = 0; i < merchantInfoBean.getLstMark().size(); i++) {
                        dataList.add(merchantInfoBean.getLstMark().get(i));
                    }
                    isShow = true;
                }
            }
            //然后按照顺序加上标签信息
            if (dataList != null && dataList.size() > 0) {
                holder.goodsStatusLayout.setVisibility(View.VISIBLE);
                //显示标签信息
                holder.goodsStatusLayout.setLabels(dataList);
            } else {
                holder.goodsStatusLayout.setVisibility(View.GONE);
            }
            if (isShow) {
                holder.merchantTagLayout.setVisibility(View.VISIBLE);
            } else {
                holder.merchantTagLayout.setVisibility(View.GONE);
            }
            //先处理显示配送和优惠券信息
            holder.pickLayout.removeAllViews();
            // Coupon chips are cleared before new ones are added; addCouponViews then caps them at
            // two.
            if (merchantInfoBean.getLstCoupon() != null && merchantInfoBean.getLstCoupon().size() > 0){
                holder.couponLayout.removeAllViews();
                holder.couponLayout.setVisibility(View.VISIBLE);
                addCouponViews(holder.couponLayout, merchantInfoBean.getLstCoupon());
            } else {
                holder.couponLayout.setVisibility(View.GONE);
            }
            // isShowLine records whether a row has already been added, and a pick-type row shows
            // its leading divider only then. For example, a minimum order plus two pick types
            // gives "起送" (minimum order), then two rows that both have dividers. Without a minimum
            // order, the first pick row has no divider.
            boolean isShowLine = false;
            if (merchantInfoBean.getShowOrderLimitPrice() != null) {
                LinearLayout itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_pick_type, null);
                TextView pickTypeNameTextView = itemView.findViewById(R.id.item_pick_type_name);
                pickTypeNameTextView.setText("起送");
                TextView pickTypePriceTextView = itemView.findViewById(R.id.item_pick_type_price);
                pickTypePriceTextView.setText(merchantInfoBean.getShowOrderLimitPrice());
                holder.pickLayout.addView(itemView);
                isShowLine = true;
            }
            if (merchantInfoBean.getLstShowPickType() != null) {
                for (int i = 0; i < merchantInfoBean.getLstShowPickType().size(); i++) {
                    LinearLayout itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_pick_type, null);
                    TextView pickTypeNameTextView = itemView.findViewById(R.id.item_pick_type_name);
                    View lineView = itemView.findViewById(R.id.line_view);
                    if (isShowLine) {
                        lineView.setVisibility(View.VISIBLE);
                    } else {
                        lineView.setVisibility(View.GONE);
                    }
                    pickTypeNameTextView.setText(merchantInfoBean.getLstShowPickType().get(i).getPickTypeName());
                    TextView pickTypePriceTextView = itemView.findViewById(R.id.item_pick_type_price);
                    Integer price = merchantInfoBean.getLstShowPickType().get(i).getPickPrice();
                    // A null or 0 pick price shows "免配送费" (free delivery) and hides
                    // free_price_mark. Any other price is formatted by formatCentsSmart and shows
                    // the mark.
                    if ( price == null || price == 0) {
                        pickTypePriceTextView.setText("免配送费");
                        itemView.findViewById(R.id.free_price_mark).setVisibility(View.GONE);
                    } else {
                        pickTypePriceTextView.setText(StringUtils.formatCentsSmart(price));
                        itemView.findViewById(R.id.free_price_mark).setVisibility(View.VISIBLE);
                    }
                    holder.pickLayout.addView(itemView);
                    isShowLine = true;
                }
            }
            if (isShowLine) {
                holder.pickLayout.setVisibility(View.VISIBLE);
            } else {
                holder.pickLayout.setVisibility(View.GONE);
            }
        } else {
            // Without a category the tag and unfollow areas are hidden; the coupon and delivery
            // layouts are not touched.
            holder.merchantTagLayout.setVisibility(View.GONE);
            holder.unFollowLayout.setVisibility(View.GONE);
        }
        //显示商家的商品图片
        List<GoodsInfoBean> goodsInfoBeans = merchantInfoBean.getLstGoods();
        // Up to three goods thumbnails. For example, with a 1080px screen and dpToPx(52) giving
        // 156, each slot is (1080 - 156) / 3 = 308px wide and 308 * 3 / 4 = 231px tall.
        if (goodsInfoBeans != null && goodsInfoBeans.size() > 0) {
            //计算每个商品图片的宽度
            int mWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(52)) / 3;
            //计算商品图片的尺寸信息
            RequestOptions imageOptions = RequestOptions
                    .bitmapTransform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP))
                    .override(mWidth, mWidth)
                    .centerCrop();
            //先隐藏所有商品图片区域
            holder.itemImgLayout1.setVisibility(View.GONE);
            // All three slots are hidden first, so a merchant with fewer than three goods shows no
            // leftover slots from a reused holder.
            holder.itemImgLayout2.setVisibility(View.GONE);
            holder.itemImgLayout3.setVisibility(View.GONE);
            //初始化各个区域的商品信息
            holder.itemItemLayout1.setVisibility(View.GONE);
            holder.itemItemLayout2.setVisibility(View.GONE);
            holder.itemItemLayout3.setVisibility(View.GONE);
            // i starts at 1 so it names the slot. The element is fetched before the i > 3 check,
            // and the break ends the loop after three goods.
            for (int i = 1; i < goodsInfoBeans.size() + 1; i++) {
                //绑定本地显示的商品的具体信息，判断如果大于3个不进行处理
                try {
                    // An exception while filling one slot is swallowed, and the loop goes on to
                    // the next slot.
                    final GoodsInfoBean goodsInfoBean = goodsInfoBeans.get(i - 1);
                    if (i > 3) {
                        break;
                    }
                    if (i == 1) {
                        holder.itemItemLayout1.setVisibility(View.VISIBLE);
                        holder.itemImgLayout1.setVisibility(View.VISIBLE);
                        //设置商品图片的尺寸
                        holder.itemImgLayout1.getLayoutParams().width = mWidth;
                        holder.itemImgLayout1.getLayoutParams().height = mWidth * 3 / 4;
                        holder.itemImage1.getLayoutParams().width = mWidth;
                        holder.itemImage1.getLayoutParams().height = mWidth * 3 / 4;
                        //绑定图片信息
                        Glide.with(context).load(goodsInfoBean.getPic())
                                .apply(topRoundedOptions).into(holder.itemImage1);
                        //绑定商品标题
                        holder.textView1.setText(goodsInfoBean.getGoodsName());
                        LifeTypeBean lifeTypeBean = goodsInfoBean.getGoodsType();
                        if (lifeTypeBean != null && lifeTypeBean.getActivityName() != null) {
                            holder.itemStat1.setVisibility(View.VISIBLE);
                            holder.itemStat1.setText(lifeTypeBean.getActivityName());
                        } else {
                            holder.itemStat1.setVisibility(View.GONE);
                        }
                        // A running seckill price (isStart 1 with a show price) is used before the
                        // normal show price.
                        if (goodsInfoBean.getGoodsSeckill() != null && goodsInfoBean.getGoodsSeckill().getIsStart() != null && goodsInfoBean.getGoodsSeckill().getIsStart() == 1 && goodsInfoBean.getGoodsSeckill().getShowPrice() != null) {
                            holder.foodsPrice1.setText(goodsInfoBean.getGoodsSeckill().getShowPrice());
                        } else {
                            if (goodsInfoBean.getGoodsShowPrice() != null) {
                                holder.foodsPrice1.setText(goodsInfoBean.getGoodsShowPrice());
                            }
                        }
                        //给商品添加点击事件
                        holder.itemImage1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LiveEventPoster.postGoodsInfo(goodsInfoBean, sourcePage);
                            }
                        });
                    } else if (i == 2) {
                        holder.itemItemLayout2.setVisibility(View.VISIBLE);
                        holder.itemImgLayout2.setVisibility(View.VISIBLE);
                        //设置商品图片的尺寸
                        holder.itemImgLayout2.getLayoutParams().width = mWidth;
                        holder.itemImgLayout2.getLayoutParams().height = mWidth * 3 / 4;
                        holder.itemImage2.getLayoutParams().width = mWidth;
                        holder.itemImage2.getLayoutParams().height = mWidth * 3 / 4;
                        //绑定图片信息
                        Glide.with(context).load(goodsInfoBean.getPic())
                                .apply(topRoundedOptions).into(holder.itemImage2);
                        //绑定商品标题
                        holder.textView2.setText(goodsInfoBean.getGoodsName());
                        LifeTypeBean lifeTypeBean = goodsInfoBean.getGoodsType();
                        if (lifeTypeBean != null && lifeTypeBean.getActivityName() != null) {
                            holder.itemStat2.setVisibility(View.VISIBLE);
                            holder.itemStat2.setText(lifeTypeBean.getActivityName());
                        } else {
                            holder.itemStat2.setVisibility(View.GONE);
                        }
                        //给商品添加点击事件
                        holder.itemImage2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LiveEventPoster.postGoodsInfo(goodsInfoBean, sourcePage);
                            }
                        });
                        //绑定商品的价格信息
                        if (goodsInfoBean.getGoodsSeckill() != null && goodsInfoBean.getGoodsSeckill().getIsStart() != null && goodsInfoBean.getGoodsSeckill().getIsStart() == 1 && goodsInfoBean.getGoodsSeckill().getShowPrice() != null) {
                            holder.foodsPrice2.setText(goodsInfoBean.getGoodsSeckill().getShowPrice());
                        } else {
                            if (goodsInfoBean.getGoodsShowPrice() != null) {
                                holder.foodsPrice2.setText(goodsInfoBean.getGoodsShowPrice());
                            }
                        }
                    } else if (i == 3) {
                        holder.itemItemLayout3.setVisibility(View.VISIBLE);
                        holder.itemImgLayout3.setVisibility(View.VISIBLE);
                        //设置商品图片的尺寸
                        holder.itemImgLayout3.getLayoutParams().width = mWidth;
                        holder.itemImgLayout3.getLayoutParams().height = mWidth * 3 / 4;
                        holder.itemImage3.getLayoutParams().width = mWidth;
                        holder.itemImage3.getLayoutParams().height = mWidth * 3 / 4;
                        //绑定图片信息
                        holder.itemImage3.setVisibility(View.VISIBLE);
                        Glide.with(context).load(goodsInfoBean.getPic())
                                .apply(topRoundedOptions).into(holder.itemImage3);
                        //绑定商品标题
                        holder.textView3.setText(goodsInfoBean.getGoodsName());
                        LifeTypeBean lifeTypeBean = goodsInfoBean.getGoodsType();
                        if (lifeTypeBean != null && lifeTypeBean.getActivityName() != null) {
                            holder.itemStat3.setVisibility(View.VISIBLE);
                            holder.itemStat3.setText(lifeTypeBean.getActivityName());
                        } else {
                            holder.itemStat3.setVisibility(View.GONE);
                        }
                        //绑定商品信息
                        if (goodsInfoBean.getGoodsSeckill() != null && goodsInfoBean.getGoodsSeckill().getIsStart() != null && goodsInfoBean.getGoodsSeckill().getIsStart() == 1 && goodsInfoBean.getGoodsSeckill().getShowPrice() != null) {
                            holder.foodsPrice3.setText(goodsInfoBean.getGoodsSeckill().getShowPrice());
                        } else {
                            if (goodsInfoBean.getGoodsShowPrice() != null) {
                                holder.foodsPrice3.setText(goodsInfoBean.getGoodsShowPrice());
                            }
                        }
                        //给商品添加点击事件
                        holder.itemImage3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LiveEventPoster.postGoodsInfo(goodsInfoBean, sourcePage);
                            }
                        });
                    }
                } catch (Exception ex) {
                }
                //隐藏底部的分割线
                holder.tabsLine.setVisibility(View.GONE);
                //显示图片区域信息
                holder.itemLayout.setVisibility(View.VISIBLE);
            }
        } else {
            //如果没有商家展示商品信息，不需要显示线条，也不需要显示商品信息区域。
            holder.tabsLine.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row for a null or empty list, so the placeholder of view type 106 can
        // appear.
        if (dataList == null || dataList.size() == 0) {
            return 1;
        } else {
            return dataList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // dataType 1 gives 102 when showType is 2 and 101 otherwise. 2 gives 103, 3 gives 104 and
        // 4 gives 105. A null or any other dataType falls back to 101. Codes 103 and 104 share the
        // merchant layout.
        if (dataList == null || dataList.size() == 0) {
            return 106;
        } else {
            LifeBaseData lifeBaseData = dataList.get(position);
            if (lifeBaseData.getDataType() != null) {
                if (lifeBaseData.getDataType() == 1) {
                    if (showType != null && showType == 2) {
                        return 102;
                    } else {
                        return 101;
                    }
                } else if (lifeBaseData.getDataType() == 2) {
                    return 103;
                } else if (lifeBaseData.getDataType() == 3) {
                    return 104;
                } else if (lifeBaseData.getDataType() == 4) {
                    return 105;
                }
            }
            return 101;
        }
    }

    /**
     * Only swaps the list reference; no notify call is made here, so RecyclerView sees the new
     * rows only after the caller notifies it.
     */
    public void setData(List<LifeBaseData> list) {
        dataList = list;
    }

    /**
     * Only replaces the map; badges already on screen change only when those rows are bound again.
     */
    public void setBadgeCounts(Map<String,Integer> counts){
        this.badgeCounts = counts;
    }

    /**
     * Passes an error code to the placeholder. noDataHolder is the last placeholder made by
     * onCreateViewHolder, so nothing happens until one exists.
     */
    public void updateNoData(int errorCode) {
        if (noDataHolder != null) {
            //更新状态信息
            noDataHolder.updateLoadingState(sourcePage, errorCode, 0);
        }
    }

    //显示行列列表数据
    public class MulGoodsViewHolder extends RecyclerView.ViewHolder {

        //商品图片
        @BindView(R.id.image_view)
        ImageView imageView;
        //商品标题
        @BindView(R.id.item_title)
        TextView itemTitle;
        //商品活动
        @BindView(R.id.item_stat)
        TextView itemStat;
        //原价，促销价
        @BindView(R.id.item_price_dis_count)
        TextView itemPriceDisCount;
        @BindView(R.id.item_price)
        TextView itemPrice;
        //商家图片
        @BindView(R.id.merchant_head)
        ImageView merchantHead;
        //商家名称
        @BindView(R.id.merchant_name)
        TextView merchantName;
        //跳转商家标识
        @BindView(R.id.merchant_layout)
        RelativeLayout merchantLayout;
        @BindView(R.id.item_price_code)
        TextView itemPriceCode;
        //老价格标签
        @BindView(R.id.item_price_layout)
        LinearLayout itemPriceLayout;

        public MulGoodsViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching view-binding class before any bind
            // method reads them.
            ButterKnife.bind(this, itemView);
        }
    }

    //绑定到对应商家和信息
    public class MerchantGoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tabs_line)
        View tabsLine;
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;
        @BindView(R.id.title_layout)
        LinearLayout titleLayout;
        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_pic)
        ImageView headImage;
        @BindView(R.id.merchant_tag_layout)
        LinearLayout merchantTagLayout;
        @BindView(R.id.goods_status_layout)
        LabelsView goodsStatusLayout;
        @BindView(R.id.item_stat_layout)
        RelativeLayout itemStatLayout;
        @BindView(R.id.splite_view)
        View spliteView;
        @BindView(R.id.item_item_layout_1)
        LinearLayout itemItemLayout1;
        @BindView(R.id.item_img_layout_1)
        RelativeLayout itemImgLayout1;
        @BindView(R.id.item_image_1)
        ImageView itemImage1;
        @BindView(R.id.text_view_1)
        TextView textView1;
        @BindView(R.id.item_stat_1)
        TextView itemStat1;
        @BindView(R.id.foods_price_1)
        TextView foodsPrice1;
        @BindView(R.id.item_item_layout_2)
        LinearLayout itemItemLayout2;
        @BindView(R.id.item_img_layout_2)
        RelativeLayout itemImgLayout2;
        @BindView(R.id.item_image_2)
        ImageView itemImage2;
        @BindView(R.id.text_view_2)
        TextView textView2;
        @BindView(R.id.item_stat_2)
        TextView itemStat2;
        @BindView(R.id.foods_price_2)
        TextView foodsPrice2;
        @BindView(R.id.item_item_layout_3)
        LinearLayout itemItemLayout3;
        @BindView(R.id.item_img_layout_3)
        RelativeLayout itemImgLayout3;
        @BindView(R.id.item_image_3)
        ImageView itemImage3;
        @BindView(R.id.text_view_3)
        TextView textView3;
        @BindView(R.id.item_stat_3)
        TextView itemStat3;
        @BindView(R.id.un_follow_layout)
        LinearLayout unFollowLayout;
        @BindView(R.id.item_state)
        TextView itemState;
        @BindView(R.id.foods_price_3)
        TextView foodsPrice3;
        @BindView(R.id.pick_layout)
        LinearLayout pickLayout;
        @BindView(R.id.coupon_layout)
        FlowLayout couponLayout;
        @BindView(R.id.badge_view)
        View badgeView;
        @BindView(R.id.item_title_tip)
        TextView itemTitleTip;
        @BindView(R.id.merchant_star)
        TextView merchant_star;
        @BindView(R.id.order_count)
        TextView order_count;
        /**
         * The badge is drawn over badgeView. It is created once per holder and updated by
         * bindMerchantGoods through setBadgeNumber.
         */
        QBadgeView badge;

        public MerchantGoodsViewHolder(View itemView) {
            super(itemView);
            // bind must run first: badgeView is null until then, and bindTarget needs it.
            ButterKnife.bind(this, itemView);
            //增加右上角的角标
            badge = new QBadgeView(itemView.getContext());
            badge.bindTarget(badgeView);
            badge.setShowShadow(false);
            badge.setBadgeGravity(Gravity.END | Gravity.TOP);
            // Passing true makes the text size of 10 and the padding of 4 dp values rather than
            // pixels.
            badge.setBadgeTextSize(10, true);
            badge.setBadgePadding(4, true);
        }
    }

    //显示单个商品的数据
    public class LstGoodsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_pic)
        public ImageView mImageView;
        @BindView(R.id.item_title)
        public TextView mTextTitle;
        @BindView(R.id.item_price)
        public TextView mTextPrice;
        @BindView(R.id.m_text_o_price)
        public TextView mTextOldPrice;
        @BindView(R.id.old_price_layout)
        public LinearLayout oldPriceLayout;
        @BindView(R.id.content_layout)
        public LinearLayout contentLayout;
        @BindView(R.id.merchant_layout)
        public LinearLayout merchantLayout;
        @BindView(R.id.merchant_name)
        public TextView merchantName;
        @BindView(R.id.splite_view)
        View spliteView;
        public LstGoodsViewHolder(View itemView) {
            super(itemView);
            // Binds the public view fields and the package-private spliteView used by
            // bindListGoods.
            ButterKnife.bind(this, itemView);
        }
    }

    //动态显示信息viewHolider
    public class DynamicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.merchant_photo)
        ImageView merchantHead;
        @BindView(R.id.merchant_name)
        TextView merchantName;
        @BindView(R.id.dynamic_title)
        TextView dynamicTitle;
        @BindView(R.id.pic_grid_view)
        LineGridView picGridView;
        @BindView(R.id.more_layout)
        RelativeLayout moreLayout;
        @BindView(R.id.btn_text)
        TextView btnText;
        @BindView(R.id.more_image)
        ImageView moreImage;
        @BindView(R.id.pub_date_text)
        TextView pubDateText;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            // Binds the post views; toggleTitleExpansion and bindDynamic rely on all of them being
            // set.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder is bound with state 0 and flag 1; updateNoData later passes an error
        // code with 0.
        if (holder instanceof NoDataHolder) {
            ((NoDataHolder) holder).updateLoadingState(sourcePage, 0, 1);
        } else if (holder instanceof MulGoodsViewHolder) {
            final MulGoodsViewHolder viewHolder = (MulGoodsViewHolder) holder;
            // The holder class follows getItemViewType, so each branch reads the bean that its
            // layout expects from the row at this position.
            final LifeBaseData lifeBaseData = dataList.get(position);
            bindGridGoods(viewHolder,lifeBaseData.getGoodsInfoBean());
        } else if (holder instanceof LstGoodsViewHolder) {
            final LstGoodsViewHolder viewHolder = (LstGoodsViewHolder) holder;
            final LifeBaseData lifeBaseData = dataList.get(position);
            bindListGoods(viewHolder,lifeBaseData.getGoodsInfoBean(),position);
        } else if (holder instanceof MerchantGoodsViewHolder) {
            final MerchantGoodsViewHolder viewHolder = (MerchantGoodsViewHolder) holder;
            final LifeBaseData lifeBaseData = dataList.get(position);
            bindMerchantGoods(viewHolder, lifeBaseData.getMerchantInfoBean(), position);
        } else if (holder instanceof DynamicViewHolder) {
            final DynamicViewHolder viewHolder = (DynamicViewHolder) holder;
            final LifeBaseData lifeBaseData = dataList.get(position);
            bindDynamic(viewHolder, lifeBaseData.getMerchantDynamicBean());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 101:
                return new MulGoodsViewHolder(inflater.inflate(R.layout.item_mul_frame_goods, parent, false));
            case 102:
                return new LstGoodsViewHolder(inflater.inflate(R.layout.item_lst_goods, parent, false));
            case 103:
            case 104:
                return new MerchantGoodsViewHolder(inflater.inflate(R.layout.item_merchant_goods, parent, false));
            case 105:
                return new DynamicViewHolder(inflater.inflate(R.layout.item_merchant_dynamic, parent, false));
            case 106:
                // The placeholder holder is kept so updateNoData can reach it later.
                noDataHolder = new NoDataHolder(inflater.inflate(R.layout.item_no_data, parent, false));
                return noDataHolder;
            // Not reached with the shown getItemViewType, which returns only codes 101 to 106.
            default:
                return null;
        }
    }
    /**
     * All-corner rounded options for the single-row goods image, set in the constructor.
     */
    private RequestOptions roundedOptions;
    /**
     * Cross-fade factory used by the two-column card image loads.
     */
    private DrawableCrossFadeFactory fadeOptions;
    /**
     * Defaults to true, but the constructor always overwrites it with showSplite.
     */
    private boolean showFirstDivider = true;
}
