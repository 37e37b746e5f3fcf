/*
 * Builds ListView rows for a list of AdInfoBean items, picking one of three layouts per row in
 * getView: a goods layout for type 2 items, an image layout when the item has pictures, and a
 * plain text layout otherwise. Each bind method fills its layout, then calls bindDateAndSource for
 * the time and source line and setupExpandText for the collapsible intro. getView then calls
 * bindClickListeners on the same row. Most taps post events through LiveEventPoster tagged with
 * fromPage rather than acting directly, and those posts are skipped when fromPage is null. Pixel
 * sizes are computed once in the constructor from the screen width.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.vallarex.app.R;
import com.vallarex.app.activity.AdInfoActivity;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.service.model.PicViewInfo;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class AdInfoAdapter  extends BaseAdapter {

    /**
     * Backing list; it may be null, in which case getCount reports zero. setData replaces it
     * wholesale.
     */
    private List<AdInfoBean> adList;

    private Context context;

    /**
     * Page tag sent with every posted event; when it is null, taps that only post an event (share,
     * phone, complaint, images, goods, source) do nothing.
     */
    private String fromPage;

    /**
     * Horizontal padding for the container of the first goods image.
     */
    private int padding = 0;
    /**
     * Side length of each square goods image: a third of the screen width after removing 32dp.
     */
    private int itemSize = 0;
    /**
     * Width of each picture in the image layout; the picture height is derived from it in
     * bindImageView.
     */
    private int imageWidth = 0;

    public AdInfoAdapter(Context context, List<AdInfoBean> adList, String fromPage){
        this.context = context;
        this.adList = adList;
        this.fromPage = fromPage;
        // For example, if the screen is 1080px wide and dpToPx(30) returns 90, imageWidth is (1080
        // - 90) / 3 = 330.
        imageWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(30.0F)) / 3;
        padding = ScreenUtil.dpToPx(12.0F) - 11;
        // (12 + 4) * 2 is 32dp; on the same 1080px screen with 96px for 32dp this gives (1080 -
        // 96) / 3 = 328.
        itemSize = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx((12 + 4) * 2)) / 3;
    }

    /**
     * 商品信息
     */
    private void bindGoodsView(View convertView, AdInfoBean bean){
        // Fills the goods layout with the type label and title, then up to three goods cells, each
        // with a square image, a name and a price split into integer and decimal parts. The intro
        // view is hidden here, yet setupExpandText still runs on it at the end.
        TextView intro = (TextView) convertView.findViewById(R.id.tv_intro);
        TextView infoType = (TextView) convertView.findViewById(R.id.tv_info_type);
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        String infoTypeStr = bean.getInfoTypeName();
        String titleStr = bean.getTitle();
        // An empty or null type name hides both the label and its separator line tv_line.
        if(!StringUtils.isEmpty(infoTypeStr)){
            infoType.setText(infoTypeStr);
        }else{
            infoType.setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_line).setVisibility(View.GONE);
        }
        title.setText(titleStr);
        intro.setVisibility(View.GONE);

        final List<GoodsInfoBean> goodsInfoBeans = bean.getLstGoodsInfo();
        if(goodsInfoBeans != null){
            if(goodsInfoBeans.size() > 0){
                // Only the first cell's container gets the side padding.
                convertView.findViewById(R.id.ll_image_1).setPadding(padding, 0, padding, 0);
                ImageView iv = (ImageView) convertView.findViewById(R.id.iv_image_1);
                // Layout params are changed in place before the row is attached, so the new size
                // applies on its first layout pass.
                iv.getLayoutParams().width = itemSize;
                iv.getLayoutParams().height = itemSize;
                // Only the first picture of the goods entry is loaded; a null or empty lstInfoPic
                // throws here, and getView's catch then shows an unbound plain row instead.
                Glide.with(context).load(goodsInfoBeans.get(0).getLstInfoPic().get(0).getValue()).into(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(fromPage != null) {
                            // The captured final list lets this listener post the same goods entry
                            // that the cell shows.
                            LiveEventPoster.postGoodsInfo(goodsInfoBeans.get(0),fromPage);
                        }
                    }
                });
                convertView.findViewById(R.id.ll_goods_info_1).setVisibility(View.VISIBLE);
                TextView tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name_1);
                TextView tvGoodsPriceInt = (TextView) convertView.findViewById(R.id.tv_goods_price_int_1);
                TextView tvGoodsPriceDecimal = (TextView) convertView.findViewById(R.id.tv_goods_price_decimal_1);
                if(goodsInfoBeans.get(0).getGoodsName() != null){
                    tvGoodsName.setText(goodsInfoBeans.get(0).getGoodsName());
                }
                // Falls back to the original price when the show price is null or empty; if both
                // are missing, the price views keep their layout text.
                String price = goodsInfoBeans.get(0).getGoodsShowPrice();
                if(price == null || "".equals(price)){
                    price = goodsInfoBeans.get(0).getOriginalShowPrice();
                }
                if(price != null && !"".equals(price)){
                    // split takes a regex, so the dot is escaped. "12.5" shows "12" and ".5", "12"
                    // shows "12" and ".00", and "1.2.3" shows only ".2" as the fraction.
                    String[] prices = price.split("\\.");
                    tvGoodsPriceInt.setText(prices[0]);
                    if(prices.length == 1){
                        tvGoodsPriceDecimal.setText(".00");
                    }else{
                        tvGoodsPriceDecimal.setText("." + prices[1]);
                    }
                }

            }else{
                convertView.findViewById(R.id.ll_goods_info_1).setVisibility(View.GONE);
            }
            // The second goods entry goes to iv_image_3 and the third to iv_image_2, the same id
            // order bindImageView uses.
            if(goodsInfoBeans.size() > 1 ){
                ImageView iv = (ImageView) convertView.findViewById(R.id.iv_image_3);
                iv.getLayoutParams().width = itemSize;
                iv.getLayoutParams().height = itemSize;
                Glide.with(context).load(goodsInfoBeans.get(1).getLstInfoPic().get(0).getValue()).into(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(fromPage != null) {
                            LiveEventPoster.postGoodsInfo(goodsInfoBeans.get(1),fromPage);
                        }
                    }
                });
                convertView.findViewById(R.id.ll_goods_info_2).setVisibility(View.VISIBLE);
                TextView tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name_2);
                TextView tvGoodsPriceInt = (TextView) convertView.findViewById(R.id.tv_goods_price_int_2);
                TextView tvGoodsPriceDecimal = (TextView) convertView.findViewById(R.id.tv_goods_price_decimal_2);
                if(goodsInfoBeans.get(1).getGoodsName() != null){
                    tvGoodsName.setText(goodsInfoBeans.get(1).getGoodsName());
                }
                String price = goodsInfoBeans.get(1).getGoodsShowPrice();
                if(price == null || "".equals(price)){
                    price = goodsInfoBeans.get(1).getOriginalShowPrice();
                }
                if(price != null && !"".equals(price)){
                    String[] prices = price.split("\\.");
                    tvGoodsPriceInt.setText(prices[0]);
                    if(prices.length == 1){
                        tvGoodsPriceDecimal.setText(".00");
                    }else{
                        tvGoodsPriceDecimal.setText("." + prices[1]);
                    }
                }
            }else{
                convertView.findViewById(R.id.ll_goods_info_2).setVisibility(View.GONE);
            }
            if(goodsInfoBeans.size() > 2 ){
                ImageView iv = (ImageView) convertView.findViewById(R.id.iv_image_2);
                iv.getLayoutParams().width = itemSize;
                iv.getLayoutParams().height = itemSize;
                Glide.with(context).load(goodsInfoBeans.get(2).getLstInfoPic().get(0).getValue()).into(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(fromPage != null) {
                            LiveEventPoster.postGoodsInfo(goodsInfoBeans.get(2),fromPage);
                        }
                    }
                });
                convertView.findViewById(R.id.ll_goods_info_3).setVisibility(View.VISIBLE);
                TextView tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name_3);
                TextView tvGoodsPriceInt = (TextView) convertView.findViewById(R.id.tv_goods_price_int_3);
                TextView tvGoodsPriceDecimal = (TextView) convertView.findViewById(R.id.tv_goods_price_decimal_3);
                if(goodsInfoBeans.get(2).getGoodsName() != null){
                    tvGoodsName.setText(goodsInfoBeans.get(2).getGoodsName());
                }
                String price = goodsInfoBeans.get(2).getGoodsShowPrice();
                if(price == null || "".equals(price)){
                    price = goodsInfoBeans.get(2).getOriginalShowPrice();
                }
                if(price != null && !"".equals(price)){
                    String[] prices = price.split("\\.");
                    tvGoodsPriceInt.setText(prices[0]);
                    if(prices.length == 1){
                        tvGoodsPriceDecimal.setText(".00");
                    }else{
                        tvGoodsPriceDecimal.setText("." + prices[1]);
                    }
                }
            }else{
                convertView.findViewById(R.id.ll_goods_info_3).setVisibility(View.GONE);
            }

        }else{
            // A null goods list hides the whole image row. An empty list hides the three goods
            // info blocks but leaves the row in place.
            convertView.findViewById(R.id.ll_image_1).setVisibility(View.GONE);
        }
        bindDateAndSource(convertView,bean);
        setupExpandText(convertView,bean,3);
    }
    /**
     * 文本 图片信息
     */
    private void bindImageView(View view, AdInfoBean bean) {
        // Fills the image layout with the label, title, intro and up to three pictures, plus a
        // count badge when there are more than three.
        TextView intro = (TextView) view.findViewById(R.id.tv_intro);
        TextView infoType = (TextView) view.findViewById(R.id.tv_info_type);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        String infoTypeStr = bean.getInfoTypeName();
        String titleStr = bean.getTitle();
        String introStr = bean.getIntro();
        if(!StringUtils.isEmpty(infoTypeStr)){
            infoType.setText(infoTypeStr);
        }else{
            infoType.setVisibility(View.GONE);
            view.findViewById(R.id.tv_line).setVisibility(View.GONE);
        }
        title.setText(titleStr);
        intro.setText(introStr);

        List<ImageView> imageViewList = new ArrayList<>();
        ImageView img1 = (ImageView) view.findViewById(R.id.iv_image_1);
        ImageView img2 = (ImageView) view.findViewById(R.id.iv_image_3);
        ImageView img3 = (ImageView) view.findViewById(R.id.iv_image_2);

        // All three image views get the same size. The height is imageWidth / 3 * 2 with the
        // division done first, so 330 gives 110 * 2 = 220.
        img1.getLayoutParams().width = imageWidth;
        img1.getLayoutParams().height = imageWidth / 3 * 2;
        img2.getLayoutParams().width = imageWidth;
        img2.getLayoutParams().height = imageWidth / 3 * 2;
        img3.getLayoutParams().width = imageWidth;
        img3.getLayoutParams().height = imageWidth / 3 * 2;

        // getView picks this layout only for a non-empty picture list, so the null branch below
        // only matters if this method is called another way.
        final List<ImageBean> imageBeans = bean.getLstInfoPic();
        if(imageBeans != null){
            if(imageBeans.size() > 0){
                // imageViewList is shared by every click listener built below, so at tap time it
                // holds all the views added here, not only those added before that listener.
                imageViewList.add(img1);
                bindImageClick(imageViewList, imageBeans, 0);
                Glide.with(context).load(imageBeans.get(0).getValue()).into(img1);
            }
            if(imageBeans.size() > 1 ){
                imageViewList.add(img2);
                bindImageClick(imageViewList, imageBeans, 1);
                Glide.with(context).load(imageBeans.get(1).getValue()).into(img2);
            }
            if(imageBeans.size() > 2 ){
                imageViewList.add(img3);
                bindImageClick(imageViewList, imageBeans, 2);
                Glide.with(context).load(imageBeans.get(2).getValue()).into(img3);
            }
            // With more than three pictures the badge shows the total count; with three or fewer
            // the badge container is hidden.
            if(imageBeans.size() > 3 ){
                TextView tvImgeNum = (TextView) view.findViewById(R.id.tv_image_num);
                tvImgeNum.setText(imageBeans.size()+" 图");
            }else{
                view.findViewById(R.id.ll_image_num).setVisibility(View.GONE);
            }
        }else{
            view.findViewById(R.id.ll_image_1).setVisibility(View.GONE);
        }
        bindDateAndSource(view,bean);
        setupExpandText(view,bean,3);
    }

    /**
     * 文本信息
     */
    private void bindTextView(View view,  AdInfoBean bean) {
        // Text-only variant: label, title and intro, with no picture handling.
        TextView intro = (TextView) view.findViewById(R.id.tv_intro);
        TextView infoType = (TextView) view.findViewById(R.id.tv_info_type);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        String infoTypeStr = bean.getInfoTypeName();
        String titleStr = bean.getTitle();
        String introStr = bean.getIntro();
        if(!StringUtils.isEmpty(infoTypeStr)){
            infoType.setText(infoTypeStr);
        }else{
            infoType.setVisibility(View.GONE);
            view.findViewById(R.id.tv_line).setVisibility(View.GONE);
        }
        title.setText(titleStr);
        intro.setText(introStr);

        bindDateAndSource(view,bean);
        setupExpandText(view,bean,3);
    }

    /**
     * View事件绑定
     */
    private void bindClickListeners(View parentView, final AdInfoBean bean) {
        // Title and intro share one rule. Type 2 items post their merchant info when there is any;
        // all other items open AdInfoActivity with the item id as the string extra "dataId".
        parentView.findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer type = bean.getType();
                // type is an Integer, so the null check avoids unboxing a null value.
                if(type != null && type == 2) {
                    if (bean.getMerchantInfo() != null) {
                        if (fromPage != null) {
                            // 提交店铺数据(点击)
                            LiveEventPoster.postMerchantInfo(bean.getMerchantInfo(), fromPage);
                        }
                    }
                } else {
                    Intent intent = new Intent(context, AdInfoActivity.class);
                    intent.putExtra("dataId", bean.getInfoId() + "");
                    context.startActivity(intent);
                }
            }
        });
        parentView.findViewById(R.id.tv_intro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer type = bean.getType();
                if(type != null && type == 2) {
                    if (bean.getMerchantInfo() != null) {
                        if (fromPage != null) {
                            // 提交店铺数据(点击)
                            LiveEventPoster.postMerchantInfo(bean.getMerchantInfo(), fromPage);
                        }
                    }
                } else {
                    Intent intent = new Intent(context, AdInfoActivity.class);
                    intent.putExtra("dataId", bean.getInfoId() + "");
                    context.startActivity(intent);
                }
            }
        });
        // Share posts the item's share bean as it stands, even if it is null.
        parentView.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当前用户分享
                if(fromPage != null) {
                    LiveEventPoster.postUserShare(bean.getShareBean(),fromPage);
                }
            }
        });
        parentView.findViewById(R.id.ll_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The number comes from the merchant telephone for type 2 items and from the item's
               // phoneNum otherwise; nothing is posted when the chosen number is null.
               Integer type = bean.getType();
               if(type != null && type == 2){
                   if(bean.getMerchantInfo() != null && bean.getMerchantInfo().getTelephone() != null) {
                       if (fromPage != null) {
                           LiveEventPoster.postUserCallPhone(bean.getMerchantInfo().getTelephone(), fromPage);
                       }
                   }
               }else {
                   if (bean.getPhoneNum() != null) {
                       if (fromPage != null) {
                           LiveEventPoster.postUserCallPhone(bean.getPhoneNum(), fromPage);
                       }
                   }
               }
            }
        });
        // A complaint sends only the item id.
        parentView.findViewById(R.id.ll_complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fromPage != null){
                    // 当前用户申请投诉信息
                    LiveEventPoster.postUserComplaint(bean.getInfoId(), fromPage);
                }
            }
        });
    }

    /**
     * 简介超过 maxLines 行时显示 展开/收起
     */
    @SuppressLint("NewApi")
    private void setupExpandText(final View convertView, AdInfoBean bean, final int maxLines){
        // The line count is only known after layout, so the check runs in a pre-draw listener
        // rather than directly here.
        final TextView intro = (TextView) convertView.findViewById(R.id.tv_intro);
        final LinearLayout expandLayout = convertView.findViewById(R.id.ll_view_expand);
        final TextView viewExpandTv = convertView.findViewById(R.id.tv_view_expand);
        final ImageView viewExpandIcon = convertView.findViewById(R.id.iv_view_expand);
        intro.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // With maxLines 3, an intro of 5 lines is clamped to 3 and the expand control is
                // shown; an intro of 3 lines or fewer hides the control.
                if (intro.getLineCount() <= maxLines) {
                    expandLayout.setVisibility(View.GONE);
                } else {
                    intro.setMaxLines(maxLines);
                    expandLayout.setVisibility(View.VISIBLE);
                }
                // Removing the listener makes the check run once per row. Returning false cancels
                // the current drawing pass.
                intro.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded state is read back from the label text, so the toggle relies on the
                // layout's initial label matching this string exactly. Expanding allows up to 20
                // lines.
                if (viewExpandTv.getText().toString().equals("查看更多")) {
                    viewExpandTv.setText("收起更多");
                    intro.setMaxLines(20);
                    viewExpandIcon.setImageDrawable(convertView.getResources().getDrawable(R.mipmap.icon_caret_up_orange));
                } else {
                    viewExpandTv.setText("查看更多");
                    intro.setMaxLines(maxLines);
                    viewExpandIcon.setImageDrawable(convertView.getResources().getDrawable(R.mipmap.icon_caret_down_gray));
                }
            }
        });
    }
    /**
     * 点击图片
     */
    private void bindImageClick(final List<ImageView> imageViewList, final List<ImageBean> imageBeans, final int index){
        // The listener goes on the view at index, so index must be below the list size at call
        // time; callers keep this by adding the view first.
        imageViewList.get(index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the gallery from entries with a non-empty bValue; entries with an empty
                // bValue are left out and are not counted toward the start position.
                ArrayList<PicViewInfo> lstPic = new ArrayList<>();
                int selected = 0;
                if(imageBeans != null){
                    for(int i=0;i<imageBeans.size();i++){
                        if(!StringUtils.isEmpty(imageBeans.get(i).getbValue())) {
                            // selected counts the kept entries before the tapped one, giving its
                            // position in lstPic. If entry 0 has an empty bValue and entry 2 is
                            // tapped, selected is 1.
                            if (i < index) selected++;
                            PicViewInfo imageViewInfo = new PicViewInfo(imageBeans.get(i).getbValue());
                            // Entries past the shown views, from the fourth picture on, reuse the
                            // screen bounds of the last shown view.
                            if (i > imageViewList.size() - 1) {
                                ImageView lv = imageViewList.get(imageViewList.size() - 1);
                                Rect rect = new Rect();
                                // The bounds are read at tap time, so they reflect the row's
                                // current on-screen position.
                                lv.getGlobalVisibleRect(rect);
                                imageViewInfo.setBounds(rect);
                            } else {
                                ImageView lv = imageViewList.get(i);
                                Rect rect = new Rect();
                                lv.getGlobalVisibleRect(rect);
                                imageViewInfo.setBounds(rect);
                            }
                            lstPic.add(imageViewInfo);
                        }
                    }
                    if(lstPic.size() > 0) {
                        // Math.min keeps the start inside lstPic when the tapped entry was itself
                        // left out and nothing after it was kept. With two entries where the
                        // second is empty, tapping the second gives selected 1, and min gives 0.
                        LiveEventPoster.postPicBigView(lstPic, Math.min(selected, lstPic.size() - 1),fromPage);
                    }
                }
            }
        });
    }

    /**
     * 日期 及 来源
     */
    private void bindDateAndSource(View convertView, final AdInfoBean bean){
        // Reads the creation time as epoch milliseconds; a null or non-positive value hides the
        // time view.
        Long createDt = bean.getCreateDt() == null ? null : bean.getCreateDt().getTime();
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        if(createDt != null && createDt > 0){
            String relativeTime = DateUtil.formatRelativeTime(createDt);
            // A null or empty formatted result hides the time view; otherwise the time is
            // formatted again for display.
            if(relativeTime == null || "".equals(relativeTime)) {
                tvTime.setVisibility(View.GONE);
            }else {
                tvTime.setText(DateUtil.formatRelativeTime(createDt));
            }
        }else{
            tvTime.setVisibility(View.GONE);
        }
        TextView tvSource = (TextView) convertView.findViewById(R.id.tv_source);
        // The source shows the merchant name, which also posts the merchant on tap. A merchant
        // without a name hides the view rather than falling back to the area. Without a merchant,
        // the area name is shown if present.
        if(bean.getMerchantInfo() != null){
            MerchantInfoBean merchantInfoBean = bean.getMerchantInfo();
            if(merchantInfoBean != null && merchantInfoBean.getMerchantName() != null){
                tvSource.setText(merchantInfoBean.getMerchantName());
                tvSource.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bean.getMerchantInfo() != null) {
                            if(fromPage != null) {
                                // 提交店铺数据(点击)
                                LiveEventPoster.postMerchantInfo(bean.getMerchantInfo(), fromPage);
                            }
                        }
                    }
                });
            }else{
                tvSource.setVisibility(View.GONE);
            }
        } else {
            AreaBean areaBean = bean.getAreaBean();
            if (areaBean != null && areaBean.getAreaName() != null) {
                tvSource.setText(areaBean.getAreaName());
            } else {
                tvSource.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getCount() {
        if(adList != null) {
            return adList.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return adList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view argument is ignored, so each
        // bind starts from the layout's default state.
        View convertView = null;
        try {
            AdInfoBean adInfoBean = adList.get(position);

            Integer type = adInfoBean.getType();

            // Layout choice: type 2 gets the goods layout; otherwise a non-empty picture list gets
            // the image layout, and everything else gets the text layout.
            if(type != null && type == 2){
                // Inflating with a null parent means the root layout params from the XML are not
                // applied.
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_goods_list_layout, null);
                bindGoodsView(convertView, adInfoBean);
                bindClickListeners(convertView, adInfoBean);
            }else {
                List<ImageBean> imageBeans = adInfoBean.getLstInfoPic();
                if (imageBeans != null && imageBeans.size() > 0) {
                    convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_info_image_layout, null);
                    bindImageView(convertView, adInfoBean);
                    bindClickListeners(convertView, adInfoBean);
                } else {
                    convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_info_layout, null);
                    bindTextView(convertView, adInfoBean);
                    bindClickListeners(convertView, adInfoBean);
                }
            }
        }catch (Exception e){
            // Any exception while binding falls back to an unbound plain row, so a malformed item
            // shows an empty row instead of breaking the list.
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_info_layout, null);
        }

        // Only the first row shows view_top_line; the null check covers layouts that lack that
        // view.
        if (position == 0 && convertView != null) {
            View line = convertView.findViewById(R.id.view_top_line);
            if(line != null){
                line.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    public void setData(List<AdInfoBean> data) {
        // The adapter keeps the caller's list reference, so later changes to that list show up on
        // the next refresh.
        this.adList = data;
        notifyDataSetChanged();
    }
}
