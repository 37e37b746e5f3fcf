/*
 * Supplies a RecyclerView with rows built from AdInfoBean items. Each position gets one of four
 * row kinds: a placeholder when the list is null or empty, a goods row when the item's type is 2,
 * a picture row when it has at least one picture, and a text-only row otherwise.
 * onCreateViewHolder inflates the matching layout. onBindViewHolder hands the row to
 * bindGoodsItem, bindPicItem or bindNoPicItem, and these share bindPublishInfo, bindClickListeners
 * and bindExpandToggle. Most user actions are posted through LiveEventPoster, tagged with
 * sourceId. Thumbnail sizes are fixed in the constructor, and expandedIds is shared by all rows.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.vallarex.app.R;
import com.vallarex.app.activity.AdInfoActivity;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.holder.NoDataHolder;
import com.vallarex.app.service.model.PicViewInfo;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 简讯列表
 */
public class AdListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The four view-type constants only need to be distinct from each other. getItemViewType
     * returns one of them, and onCreateViewHolder switches on the same values.
     */
    private static final int NO_DATA = 106;

    //商品列表
    private static final int GOODS_DATA = 101;
    //图片列表
    private static final int PIC_DATA = 102;
    //无图片列表
    private static final int NO_PIC_DATA = 103;

    //上下文
    private Context context;

    //来源ID
    private String sourceId;

    //数据项
    private List<AdInfoBean> adList;

    //水平间隙
    private int horizontalPadding = 0;

    //商品图片宽度
    private int goodsImageWidth = 0;

    //图片简讯的图片宽度
    private int picImageWidth = 0;

    //图片淡入效果
    private DrawableCrossFadeFactory requestOptions;

    //已经展开的列表
    private List<String> expandedIds = new ArrayList<String>();

    //是否显示分割线
    private boolean showSplitter = false;

    /**
     * Holds the placeholder holder created most recently by onCreateViewHolder, so that
     * updateNoData can reach it. It stays null until an empty list has been shown at least once.
     */
    private NoDataHolder noDataHolder;

    /**
     * 初始化
     * @param context
     * @param adList
     */
    public AdListRecyclerAdapter(Context context, List<AdInfoBean> adList, String sourceId, boolean showSplitter){
        // adList may be null. Every read of it in getItemCount and getItemViewType checks for null
        // first. The list is kept by reference, not copied.
        this.context = context;
        this.adList = adList;
        this.sourceId = sourceId;
        this.showSplitter = showSplitter;
        // Padding for the goods picture row. If dpToPx(12f) returns 36 on a device, the padding is
        // 36 - 11 = 25 pixels on each side.
        this.horizontalPadding = ScreenUtil.dpToPx(12f) - 11;
        // One third of the screen width left after a 52dp deduction. On a 1080-pixel screen where
        // dpToPx(52f) returns 156, each goods thumbnail is (1080 - 156) / 3 = 308 pixels square.
        this.goodsImageWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(52f))/3;
        // Same idea with a 50dp deduction, for the picture row. With 1080 pixels and dpToPx(50f) =
        // 150, each image is (1080 - 150) / 3 = 310 pixels wide. PicInfoViewHolder reads this when
        // it is built, so it must be set before any holder is created.
        this.picImageWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(50f))/3;
        //构建淡入效果
        DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder();
        //启用淡入
        builder.setCrossFadeEnabled(true);
        // One cross-fade factory is built here and reused in every Glide load the adapter starts.
        requestOptions = builder.build();
    }

    /**
     * 获取数据项的条数
     * @return 条目数
     */
    @Override
    public int getItemCount() {
        //有数据则为实际数据的条数，没有数据则为1，用来占位
        return adList != null && adList.size() != 0 ? adList.size() : 1;
    }

    /**
     * 获取数据项的显示类型
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        //没有数据则为NO_DATA
        if (adList == null || adList.size() == 0){
            // This matches getItemCount, which reports 1 for an empty list. The single position 0
            // then becomes the placeholder row, and adList.get is never reached for it.
            return NO_DATA;
        }
        //有数据
        if (adList != null && adList.size() > 0) {
            //得到广告信息
            AdInfoBean adInfoBean = adList.get(position);
            //广告类型
            Integer type = adInfoBean.getType();
            // The goods check comes before the picture check. An item with type 2 is therefore a
            // goods row even if it also carries pictures. type is compared only after the null
            // test, so a null type never gets unboxed.
            if(type != null && type == 2){
                return GOODS_DATA;//商品类型
            }
            //判断是否有图片
            List<ImageBean> imageLst = adInfoBean.getLstInfoPic();
            // For example, a type-1 item with two pictures becomes PIC_DATA, while the same item
            // with a null or empty picture list falls through to NO_PIC_DATA.
            if (imageLst != null && imageLst.size() > 0) {
                //有图片
                return PIC_DATA;
            }
        }
        //无图片类型
        return NO_PIC_DATA;
    }

    /**
     * 创建视图
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //视图填充器
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        //视图项
        View view = null;
        //根据类型创建不同的视图
        switch (viewType){
            // Each row kind maps to its own layout and holder class. onBindViewHolder tells the
            // kinds apart by holder class, not by viewType, so both must stay in step.
            case GOODS_DATA:
                //商品信息项
                view = layoutInflater.inflate(R.layout.layout_ad_item_goods,parent,false);
                return new GoodsInfoViewHolder(view);
            case PIC_DATA:
                //图片信息项
                view = layoutInflater.inflate(R.layout.layout_ad_item_view,parent,false);
                return new PicInfoViewHolder(view);
            case NO_PIC_DATA:
                //文本信息项
                view = layoutInflater.inflate(R.layout.layout_ad_item_no_pic_view,parent,false);
                return new NoPicInfoViewHolder(view);
            case NO_DATA:
                //无数据占位信息
                view = layoutInflater.inflate(R.layout.layout_nodata_item, parent, false);
                // Only the latest placeholder holder is remembered. If several are created,
                // updateNoData reaches only the last one.
                noDataHolder = new NoDataHolder(view);
                return noDataHolder;
        }
        //文本信息项
        view = layoutInflater.inflate(R.layout.layout_ad_item_no_pic_view,parent,false);
        // Any unknown viewType gets a text-only row rather than a null holder.
        return new NoPicInfoViewHolder(view);
    }

    /**
     * 更新无数据的占位状态
     */
    public void updateNoData(int status) {
        // Does nothing if no placeholder row has been created. Otherwise it passes status on
        // together with this adapter's sourceId and a fixed 0.
        if (noDataHolder != null) {
            noDataHolder.updateLoadingState(sourceId, status, 0);
        }
    }

    /**
     * 绑定数据
     * @param viewHolder 视图项
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        //判断是否是占位的信息项
        if (viewHolder instanceof NoDataHolder){
            ((NoDataHolder) viewHolder).updateLoadingState(this.sourceId, 1, 0);
        } else {
            //获得简讯信息
            AdInfoBean adInfoBean = adList.get(position);
            // Reaching here means the row is not a placeholder, so adList was non-empty when the
            // view type was chosen. The item at position is then passed to the binder that matches
            // the holder class.
            if(viewHolder instanceof GoodsInfoViewHolder){
                bindGoodsItem((GoodsInfoViewHolder) viewHolder, adInfoBean, position);
            } else if(viewHolder instanceof PicInfoViewHolder){
                bindPicItem((PicInfoViewHolder) viewHolder, adInfoBean, position);
            } else if(viewHolder instanceof NoPicInfoViewHolder){
                bindNoPicItem((NoPicInfoViewHolder) viewHolder, adInfoBean, position);
            }
        }
    }

    /**
     * 设置列表数据
     * @param adList 设置数据
     */
    public void setAdList(List<AdInfoBean> adList) {
        // This only swaps the reference and sends no change notification, so the RecyclerView
        // redraws only when it is notified elsewhere. Passing null or an empty list switches the
        // adapter to the single placeholder row.
        this.adList = adList;
    }

    /**
     * 绑定无图片的简讯数据项
     * @param viewHolder 视图项
     * @param adInfoBean 简讯信息
     */
    private void bindNoPicItem(NoPicInfoViewHolder viewHolder, AdInfoBean adInfoBean, int position){
        //获得信息类型名称
        String infoTypeName = adInfoBean.getInfoTypeName();
        //广告标题
        String infoTitle = adInfoBean.getTitle();
        //简讯内容
        String itemText = adInfoBean.getIntro();
        // The divider appears only on the first row, and only when showSplitter is set. The else
        // branch matters because holders are reused: without it, a recycled first-row holder would
        // show the divider at other positions.
        if(showSplitter && position == 0){
            viewHolder.spliteView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.spliteView.setVisibility(View.GONE);
        }
        //如果信息类型名称不为空，则显示
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(infoTypeName)) {
            // The label and its container are shown or hidden together, and a blank name counts
            // the same as null.
            viewHolder.infoTypeName.setText(infoTypeName);
            viewHolder.infoTypeName.setVisibility(View.VISIBLE);
            viewHolder.typeLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.infoTypeName.setVisibility(View.GONE);
            viewHolder.typeLayout.setVisibility(View.GONE);
        }
        //如果标题不为空，则显示到标题
        if (infoTitle != null) {
            // A null title leaves the text view as it was, and a null intro does the same for the
            // content view.
            viewHolder.infoTitle.setText(infoTitle);
        }
        //如果简讯内容不为空，则显示
        if (itemText != null) {
            viewHolder.itemContent.setText(itemText);
        }
        //绑定点击事件
        bindClickListeners(viewHolder, adInfoBean);
        //显示发布信息
        bindPublishInfo(viewHolder, adInfoBean);
        //展开标识
        bindExpandToggle(viewHolder, adInfoBean.getInfoId(), 3);
    }

    /**
     * 绑定带图片的简讯数据项
     * @param viewHolder 视图项
     * @param adInfoBean 简讯信息
     */
    private void bindPicItem(PicInfoViewHolder viewHolder, AdInfoBean adInfoBean, int position){
        // Binds a picture row the same way as the text-only row, then fills up to three image
        // slots from getLstInfoPic before attaching the shared listeners, the publish info and the
        // three-line expand toggle.
        String infoTypeName = adInfoBean.getInfoTypeName();
        //广告标题
        String infoTitle = adInfoBean.getTitle();
        //简讯内容
        String itemText = adInfoBean.getIntro();
        //分割线
        if(showSplitter && position == 0){
            viewHolder.spliteView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.spliteView.setVisibility(View.GONE);
        }
        //如果信息类型名称不为空，则显示
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(infoTypeName)) {
            viewHolder.infoTypeName.setText(infoTypeName);
            viewHolder.infoTypeName.setVisibility(View.VISIBLE);
            viewHolder.typeLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.infoTypeName.setVisibility(View.GONE);
            viewHolder.typeLayout.setVisibility(View.GONE);
        }
        //如果标题不为空，则显示到标题
        if (infoTitle != null) {
            viewHolder.infoTitle.setText(infoTitle);
        }
        //如果简讯内容不为空，则显示
        if (itemText != null) {
            viewHolder.itemContent.setText(itemText);
        }
        //隐藏图片
        viewHolder.imageView.setVisibility(View.GONE);
        // All three slots are hidden first, so a recycled holder never shows images from an
        // earlier item. Each one is shown again only if this item has a picture for it.
        viewHolder.imgViewTwo.setVisibility(View.GONE);
        viewHolder.imgViewThree.setVisibility(View.GONE);
        //简讯附带的图片信息
        final List<ImageBean> infoImg = adInfoBean.getLstInfoPic();
        //图片项
        List<ImageView> imgViewList = new ArrayList<ImageView>();
        //如果不为空
        if (infoImg != null) {
            //如果有第一张图
            if (infoImg.size() > 0) {
                // imgViewList grows in step with the shown slots, so the view at index idx is
                // always the one just added when bindImageClick runs. The list object is shared,
                // so by the time of a tap it holds every slot shown for this item.
                imgViewList.add(viewHolder.imageView);
                //绑定图片点击事件
                bindImageClick(imgViewList, infoImg,  0);
                //显示图片
                Glide.with(context).load(infoImg.get(0).getValue()).transition(DrawableTransitionOptions.with(requestOptions)).into(viewHolder.imageView);
                viewHolder.imageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageView.setVisibility(View.GONE);
            }
            // Each later slot is shown only when the list is long enough. For example, two
            // pictures show the first and second slots and hide the third.
            if (infoImg.size() > 1) {
                imgViewList.add(viewHolder.imgViewTwo);
                //绑定图片点击事件
                bindImageClick(imgViewList, infoImg, 1);
                //显示图片
                Glide.with(context).load(infoImg.get(1).getValue()).transition(DrawableTransitionOptions.with(requestOptions)).into(viewHolder.imgViewTwo);
                viewHolder.imgViewTwo.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgViewTwo.setVisibility(View.GONE);
            }
            // The third slot follows the same rule, needing at least three pictures.
            if (infoImg.size() > 2) {
                imgViewList.add(viewHolder.imgViewThree);
                //绑定图片点击事件
                bindImageClick(imgViewList, infoImg, 2);
                //显示图片
                Glide.with(context).load(infoImg.get(2).getValue()).transition(DrawableTransitionOptions.with(requestOptions)).into(viewHolder.imgViewThree);
                viewHolder.imgViewThree.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgViewThree.setVisibility(View.GONE);
            }
            if (infoImg.size() > 3) {
                // The count label appears only above three pictures. With five pictures the label
                // shows the number 5 followed by the unit text, because only three slots fit.
                viewHolder.picMemo.setText(infoImg.size()+" 图");
                viewHolder.picCountLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.picCountLayout.setVisibility(View.GONE);
            }
            // An empty but non-null picture list still shows the container, with all three slots
            // hidden. Only a null list hides it.
            viewHolder.itemPicLayout.setVisibility(View.VISIBLE);
        } else {
            // getItemViewType sends items without pictures to the text-only row, so this branch is
            // reached only for a null list bound here.
            viewHolder.itemPicLayout.setVisibility(View.GONE);
        }
        //绑定点击事件
        bindClickListeners(viewHolder, adInfoBean);
        //显示发布信息
        bindPublishInfo(viewHolder, adInfoBean);
        //展开标识
        bindExpandToggle(viewHolder, adInfoBean.getInfoId(), 3);
    }

    /**
     * 绑定图片的点击事件
     * @param views 图片项
     * @param images 图片
     * @param idx 索引
     */
    private void bindImageClick(List<ImageView> views, List<ImageBean> images, int idx){
        // Sets the listener on the slot at idx. On a tap, it builds one PicViewInfo for each
        // picture whose getbValue is not blank and records where that picture's view sits on
        // screen. The viewer event then carries idx, the tapped position in the full picture list.
        views.get(idx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //构建图片项
                ArrayList<PicViewInfo> picList = new ArrayList<PicViewInfo>();
                //具有图片信息
                if (images != null) {
                    //逐一遍历
                    for (int j = 0; j < images.size(); j++) {
                        //如果图片信息不为空
                        if(!com.blankj.utilcode.util.StringUtils.isEmpty(images.get(j).getbValue())){
                            //构建显示信息
                            PicViewInfo info = new PicViewInfo(images.get(j).getbValue());
                            //超出索引的显示
                            if(j > views.size()-1){
                                // Pictures beyond the visible slots borrow the bounds of the last
                                // slot. With five pictures and three slots, pictures 3 and 4 both
                                // use the third slot's screen rectangle.
                                ImageView vPeak = views.get(views.size()-1);
                                Rect bounds = new Rect();
                                vPeak.getGlobalVisibleRect(bounds);
                                info.setBounds(bounds);
                            } else {
                                // A picture that has its own slot uses that slot's on-screen
                                // bounds, which are read at tap time and not at bind time.
                                ImageView vPeak = views.get(j);
                                Rect bounds = new Rect();
                                vPeak.getGlobalVisibleRect(bounds);
                                info.setBounds(bounds);
                            }
                            //放回图片
                            picList.add(info);
                        }
                    }
                    //存在数据
                    if (picList.size() > 0) {
                        //通知显示大图
                        LiveEventPoster.postPicBigView(picList, idx, sourceId);
                    }
                }
            }
        });
    }

    /**
     * 绑定发布信息
     * @param viewHolder 视图项
     * @param adInfoBean 项目信息
     */
    private void bindPublishInfo(BaseInfoViewHolder viewHolder, AdInfoBean adInfoBean){
        // The date text is shown only when a creation time exists, is positive and formats to a
        // non-empty string. Each failing case hides the view explicitly, so a recycled row does
        // not keep an old date.
        if (adInfoBean.getCreateDt() != null) {
            Long pubDate = adInfoBean.getCreateDt().getTime();
            //显示发布时间
            if (pubDate != null && pubDate > 0) {
                // The millisecond timestamp is turned into relative-time text by
                // DateUtil.formatRelativeTime.
                String pubDateStr = DateUtil.formatRelativeTime(pubDate);
                if (pubDateStr != null && !"".equals(pubDateStr)) {
                    viewHolder.pubDateText.setText(DateUtil.formatRelativeTime(pubDate));
                    viewHolder.pubDateText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.pubDateText.setVisibility(View.GONE);
                }
            } else {
                viewHolder.pubDateText.setVisibility(View.GONE);
            }
        } else {
            viewHolder.pubDateText.setVisibility(View.GONE);
        }
        // Merchant info takes precedence over the area. The same text view shows the merchant
        // name, which is clickable, or the area name, which is not.
        if (adInfoBean.getMerchantInfo() != null) {
            //商户信息
            MerchantInfoBean merchantInfo = adInfoBean.getMerchantInfo();
            if(merchantInfo != null && merchantInfo.getMerchantName() != null){
                viewHolder.areaName.setText(merchantInfo.getMerchantName());
                viewHolder.areaName.setVisibility(View.VISIBLE);
                viewHolder.areaName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click re-checks the merchant and sourceId at tap time and ignores
                        // taps that ClickThrottle reports as too fast.
                        if(adInfoBean.getMerchantInfo() != null && sourceId != null && !ClickThrottle.isFastClick()){
                            //通知商户信息
                            LiveEventPoster.postMerchantInfo(adInfoBean.getMerchantInfo(), sourceId);
                        }
                    }
                });
            } else {
                viewHolder.areaName.setVisibility(View.GONE);
            }
        } else {
            // Used only when the item has no merchant info.
            AreaBean areaBean = adInfoBean.getAreaBean();
            //如果区域名称不为空，则显示到区域名称
            if (areaBean != null && areaBean.getAreaName() != null) {
                viewHolder.areaName.setText(areaBean.getAreaName());
                viewHolder.areaName.setVisibility(View.VISIBLE);
                // Removes any merchant listener left on a recycled view, so tapping an area name
                // posts nothing.
                viewHolder.areaName.setOnClickListener(null);
            } else {
                viewHolder.areaName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定所展开事件
     * @param viewHolder 视图项
     * @param id 所展开事件ID
     */
    @SuppressLint("NewApi")
    private void bindExpandToggle(BaseInfoViewHolder viewHolder, final Integer id, final int maxLines){
        // The label and icon are reset to the collapsed state on every bind, because a recycled
        // row may still show the expanded state.
        viewHolder.btnText.setText("查看更多");
        viewHolder.moreImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_more));
        // An id already in expandedIds is known to overflow, so the row is collapsed and the
        // toggle shown at once, without measuring. Ids are stored as strings, and a null id
        // becomes the string "null".
        if(expandedIds.contains(""+id)){
            viewHolder.itemContent.setMaxLines(maxLines);
            viewHolder.moreLayout.setVisibility(View.VISIBLE);
        } else {
            // The line count is only known after layout. The check therefore waits for the next
            // pre-draw pass of the content view.
            final ViewTreeObserver observer = viewHolder.itemContent.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Content that fits in maxLines needs no toggle. Such ids are never recorded,
                    // so they are measured again each time they are bound.
                    if(viewHolder.itemContent.getLineCount() <= maxLines){
                        viewHolder.moreLayout.setVisibility(View.GONE);
                    } else {
                        viewHolder.itemContent.setMaxLines(maxLines);
                        viewHolder.moreLayout.setVisibility(View.VISIBLE);
                        // The contains check keeps the shared list free of duplicates when the
                        // same item is bound several times.
                        if (!expandedIds.contains(""+id)) {
                            expandedIds.add(""+id);
                        }
                    }
                    // The listener removes itself, so it runs once per bind and does not keep
                    // firing on later frames.
                    viewHolder.itemContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning false cancels the current drawing pass, so the row is not drawn
                    // once with its text unclipped.
                    return false;
                }
            });
        }
        // The expanded state is read from the button label rather than stored, so it follows the
        // reset at the top of this method. Expanding allows up to 20 lines, and collapsing returns
        // to maxLines.
        viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text compared here must match the label set above exactly, or every tap
                // would take the collapse branch.
                if (viewHolder.btnText.getText().toString().equals("查看更多")) {
                    viewHolder.btnText.setText("收起更多");
                    viewHolder.itemContent.setMaxLines(20);
                    viewHolder.moreImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_less));
                } else {
                    viewHolder.btnText.setText("查看更多");
                    viewHolder.itemContent.setMaxLines(maxLines);
                    viewHolder.moreImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_more));
                }
            }
        });
    }

    /**
     * 绑定点击事件
     * @param viewHolder 视图项
     * @param adInfoBean 项目信息
     */
    private void bindClickListeners(BaseInfoViewHolder viewHolder, AdInfoBean adInfoBean){
        // Type-2 items post the merchant event, provided the merchant and sourceId are present.
        // Other items open AdInfoActivity with the info id as a string extra, where a null id
        // becomes "null". Taps that ClickThrottle marks as fast are dropped.
        viewHolder.infoTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()){
                    Integer type = adInfoBean.getType();
                    if(type != null && type == 2){
                        if(adInfoBean.getMerchantInfo() != null && sourceId != null) {
                            //通知商户信息
                            LiveEventPoster.postMerchantInfo(adInfoBean.getMerchantInfo(), sourceId);
                        }
                    } else {
                        //启动简讯详情
                        Intent intent = new Intent(context, AdInfoActivity.class);
                        intent.putExtra("dataId",""+adInfoBean.getInfoId());
                        context.startActivity(intent);
                    }
                }
            }
        });
        // Uses the same routing as the title, except that the goods branch tests only sourceId
        // before posting getMerchantInfo.
        viewHolder.itemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()){
                    Integer type = adInfoBean.getType();
                    if(type != null && type == 2){
                        if(sourceId != null) {
                            //通知商户信息
                            LiveEventPoster.postMerchantInfo(adInfoBean.getMerchantInfo(), sourceId);
                        }
                    } else {
                        //启动简讯详情
                        Intent intent = new Intent(context, AdInfoActivity.class);
                        intent.putExtra("dataId",""+adInfoBean.getInfoId());
                        context.startActivity(intent);
                    }
                }
            }
        });
        // Posts the item's share data, tagged with sourceId, when sourceId is set.
        viewHolder.layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sourceId != null && !ClickThrottle.isFastClick()) {
                    //通知分享
                    LiveEventPoster.postUserShare(adInfoBean.getShareBean(), sourceId);
                }
            }
        });
        // Goods items dial the merchant's telephone, and other items dial getPhoneNum. Either one
        // is posted only when the number and sourceId are non-null.
        viewHolder.phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ClickThrottle.isFastClick()){
                    Integer type = adInfoBean.getType();
                    //通知拨打电话
                    if(type != null && type == 2){
                        if (adInfoBean.getMerchantInfo() != null && adInfoBean.getMerchantInfo().getTelephone() != null && sourceId != null) {
                            LiveEventPoster.postUserCallPhone(adInfoBean.getMerchantInfo().getTelephone(), sourceId);
                        }
                    } else {
                        if (adInfoBean.getPhoneNum() != null && sourceId != null) {
                            LiveEventPoster.postUserCallPhone(adInfoBean.getPhoneNum(), sourceId);
                        }
                    }
                }
            }
        });
        // Posts the item's info id with sourceId for the complaint flow.
        viewHolder.tabProposal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sourceId != null && !ClickThrottle.isFastClick()) {
                    //通知投诉
                    LiveEventPoster.postUserComplaint(adInfoBean.getInfoId(), sourceId);
                }
            }
        });
    }

    /**
     * 绑定商品信息
     * @param viewHolder
     * @param adInfoBean
     */
    public void bindGoodsItem(GoodsInfoViewHolder viewHolder, AdInfoBean adInfoBean, int position){
        // Goods rows never use the expand toggle or the content text, so both are hidden here.
        // bindExpandToggle is not called for this kind.
        viewHolder.moreLayout.setVisibility(View.GONE);
        if(showSplitter && position == 0){
            viewHolder.spliteView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.spliteView.setVisibility(View.GONE);
        }
        if(adInfoBean.getTitle() != null){
            viewHolder.infoTitle.setText(adInfoBean.getTitle());
        }
        String infoTypeName = adInfoBean.getInfoTypeName();
        //如果信息类型名称不为空，则显示
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(infoTypeName)) {
            viewHolder.infoTypeName.setText(infoTypeName);
            viewHolder.infoTypeName.setVisibility(View.VISIBLE);
            viewHolder.typeLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.infoTypeName.setVisibility(View.GONE);
            viewHolder.typeLayout.setVisibility(View.GONE);
        }

        // The goods slots take the place of the intro text in this row.
        viewHolder.itemContent.setVisibility(View.GONE);
        //简讯附带的商品信息
        final List<GoodsInfoBean> goodsInfoLst = adInfoBean.getLstGoodsInfo();

        // All slots are hidden first, and each is shown again only when its goods entry exists.
        // This keeps a recycled holder from showing entries of another item.
        viewHolder.oneLayout.setVisibility(View.GONE);
        viewHolder.twoLayout.setVisibility(View.GONE);
        viewHolder.threeLayout.setVisibility(View.GONE);

        // A non-null goods list shows the slot container even when it is empty.
        if (goodsInfoLst != null) {
            viewHolder.itemPicLayout.setVisibility(View.VISIBLE);
            if(goodsInfoLst.size() > 0){
                // The padding is applied only when at least one goods entry exists.
                viewHolder.itemPicLayout.setPadding(this.horizontalPadding, 0, this.horizontalPadding, 0);
                // Thumbnails are square, with width and height both set to goodsImageWidth. Each
                // one shows the first picture of its goods entry, and stays empty for an entry
                // without pictures.
                viewHolder.imgView.getLayoutParams().width = this.goodsImageWidth;
                viewHolder.imgView.getLayoutParams().height = this.goodsImageWidth;
                //显示图片
                List<ImageBean> goodsPics = goodsInfoLst.get(0).getLstInfoPic();
                Glide.with(context).load(goodsPics != null && goodsPics.size() > 0 ? goodsPics.get(0).getValue() : null).transition(DrawableTransitionOptions.with(requestOptions)).into(viewHolder.imgView);
                // goodsInfoLst is final and captured, so the tap posts the entry that was present
                // at bind time.
                viewHolder.imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sourceId != null && !ClickThrottle.isFastClick()) {
                            LiveEventPoster.postGoodsInfo(goodsInfoLst.get(0), sourceId);
                        }
                    }
                });
                viewHolder.oneLayout.setVisibility(View.VISIBLE);
                if(goodsInfoLst.get(0).getGoodsName() != null){
                    viewHolder.oneGoodsName.setText(goodsInfoLst.get(0).getGoodsName());
                }
                // An empty or null show price falls back to the original show price, and the price
                // views are set only if one of them is non-empty.
                String goodsShowPrice = goodsInfoLst.get(0).getGoodsShowPrice();
                if(goodsShowPrice == null || "".equals(goodsShowPrice)){
                    goodsShowPrice = goodsInfoLst.get(0).getOriginalShowPrice();
                }
                if (goodsShowPrice != null && !"".equals(goodsShowPrice)) {
                    // The price is split at the first dot into a whole part and a fraction. For
                    // example, "99.9" shows "99" and ".9", and "15" shows "15" with ".00".
                    String[] priceItems = goodsShowPrice.split("\\.");
                    viewHolder.oneGoodsPrice.setText(priceItems[0]);
                    if (priceItems.length == 1) {
                        viewHolder.oneGoodsPriceUnit.setText(".00");
                    } else {
                        viewHolder.oneGoodsPriceUnit.setText("." + priceItems[1]);
                    }
                }
            } else {
                viewHolder.oneLayout.setVerticalGravity(View.GONE);
            }
            // The second slot follows the same rules as the first, using goods entry 1.
            if (goodsInfoLst.size() > 1) {
                viewHolder.imgViewTwo.getLayoutParams().width = this.goodsImageWidth;
                viewHolder.imgViewTwo.getLayoutParams().height = this.goodsImageWidth;
                //显示图片
                List<ImageBean> goodsPics = goodsInfoLst.get(1).getLstInfoPic();
                Glide.with(context).load(goodsPics != null && goodsPics.size() > 0 ? goodsPics.get(0).getValue() : null).transition(DrawableTransitionOptions.with(requestOptions)).into(viewHolder.imgViewTwo);
                viewHolder.imgViewTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sourceId != null && !ClickThrottle.isFastClick()) {
                            LiveEventPoster.postGoodsInfo(goodsInfoLst.get(1), sourceId);
                        }
                    }
                });
                viewHolder.twoLayout.setVisibility(View.VISIBLE);
                if(goodsInfoLst.get(1).getGoodsName() != null){
                    viewHolder.twoGoodsName.setText(goodsInfoLst.get(1).getGoodsName());
                }
                String goodsShowPrice = goodsInfoLst.get(1).getGoodsShowPrice();
                if(goodsShowPrice == null || "".equals(goodsShowPrice)){
                    goodsShowPrice = goodsInfoLst.get(1).getOriginalShowPrice();
                }
                if (goodsShowPrice != null && !"".equals(goodsShowPrice)) {
                    String[] priceItems = goodsShowPrice.split("\\.");
                    viewHolder.twoGoodsPrice.setText(priceItems[0]);
                    if (priceItems.length == 1) {
                        viewHolder.twoGoodsPriceUnit.setText(".00");
                    } else {
                        viewHolder.twoGoodsPriceUnit.setText("." + priceItems[1]);
                    }
                }
            } else {
                viewHolder.twoLayout.setVerticalGravity(View.GONE);
            }
            // The third slot uses goods entry 2. It is hidden when fewer than three entries exist.
            if (goodsInfoLst.size() > 2) {
                viewHolder.imgViewThree.getLayoutParams().width = this.goodsImageWidth;
                viewHolder.imgViewThree.getLayoutParams().height = this.goodsImageWidth;
                //显示图片
                List<ImageBean> goodsPics = goodsInfoLst.get(2).getLstInfoPic();
                Glide.with(context).load(goodsPics != null && goodsPics.size() > 0 ? goodsPics.get(0).getValue() : null).transition(DrawableTransitionOptions.with(requestOptions)).into(viewHolder.imgViewThree);
                viewHolder.imgViewThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sourceId != null && !ClickThrottle.isFastClick()) {
                            LiveEventPoster.postGoodsInfo(goodsInfoLst.get(2), sourceId);
                        }
                    }
                });
                viewHolder.threeLayout.setVisibility(View.VISIBLE);
                if(goodsInfoLst.get(2).getGoodsName() != null){
                    viewHolder.threeGoodsName.setText(goodsInfoLst.get(2).getGoodsName());
                }
                String goodsShowPrice = goodsInfoLst.get(2).getGoodsShowPrice();
                if(goodsShowPrice == null || "".equals(goodsShowPrice)){
                    goodsShowPrice = goodsInfoLst.get(2).getOriginalShowPrice();
                }
                if (goodsShowPrice != null && !"".equals(goodsShowPrice)) {
                    String[] priceItems = goodsShowPrice.split("\\.");
                    viewHolder.threeGoodsPrice.setText(priceItems[0]);
                    if (priceItems.length == 1) {
                        viewHolder.threeGoodsPriceUnit.setText(".00");
                    } else {
                        viewHolder.threeGoodsPriceUnit.setText("." + priceItems[1]);
                    }
                }
            } else {
                viewHolder.threeLayout.setVisibility(View.GONE);
            }
        } else {
            // A null goods list hides the whole slot container.
            viewHolder.itemPicLayout.setVisibility(View.GONE);
        }

        //显示发布信息
        bindPublishInfo(viewHolder, adInfoBean);

        //绑定点击事件
        bindClickListeners(viewHolder, adInfoBean);

    }

    /**
     * 简讯信息基础视图项
     */
    public class BaseInfoViewHolder extends RecyclerView.ViewHolder {

        //商户名称
        @BindView(R.id.area_name)
        TextView areaName;

        //标题项
        @BindView(R.id.info_title)
        TextView infoTitle;

        //简讯的内容
        @BindView(R.id.item_content)
        TextView itemContent;

        //发布日期
        @BindView(R.id.info_date)
        TextView pubDateText;

        //分享图标
        @BindView(R.id.layout_share)
        RelativeLayout layoutShare;

        //投诉图标
        @BindView(R.id.tab_proposal)
        RelativeLayout tabProposal;

        //拨打电话图标
        @BindView(R.id.phone_layout)
        LinearLayout phoneLayout;

        //简讯类型名称
        @BindView(R.id.info_type_name)
        TextView infoTypeName;

        //查看更多的布局
        @BindView(R.id.more_layout)
        LinearLayout moreLayout;
        //按钮区域的文本
        @BindView(R.id.btn_text)
        TextView btnText;
        //更多的图片
        @BindView(R.id.more_image)
        ImageView moreImage;

        //简讯类型的布局信息
        @BindView(R.id.type_layout)
        RelativeLayout typeLayout;

        //简讯信息的基础视图
        public BaseInfoViewHolder(View view){
            // ButterKnife.bind fills the @BindView fields of this holder from the row view.
            // Subclasses call it again after this constructor returns.
            super(view);
            //绑定视图
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 无图片简讯的视图项
     */
    public class NoPicInfoViewHolder extends BaseInfoViewHolder {

        //分割线
        @BindView(R.id.splite_view)
        View spliteView;

        /**
         * A text-only row adds just the divider to the shared views.
         */
        public NoPicInfoViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 图片简讯视图项
     */
    public class PicInfoViewHolder extends BaseInfoViewHolder {

        //分割线
        @BindView(R.id.splite_view)
        View spliteView;
        //图片项父组件
        @BindView(R.id.item_pic_layout)
        LinearLayout itemPicLayout;
        //图片项一
        @BindView(R.id.img_one)
        ImageView imageView;
        //图片项二
        @BindView(R.id.img_two)
        ImageView imgViewTwo;
        //图片项三
        @BindView(R.id.img_three)
        ImageView imgViewThree;
        //图片张数
        @BindView(R.id.pic_count)
        TextView picMemo;
        //图片个数的布局信息
        @BindView(R.id.pic_count_layout)
        RelativeLayout picCountLayout;

        /**
         * 图片简讯视图项的构造
         * @param view 视图
         */
        public PicInfoViewHolder(View view){
            // Every picture slot gets the same fixed size from picImageWidth. Because of integer
            // division, a width of 310 gives a height of 310 / 3 * 2 = 103 * 2 = 206, not 206.67.
            super(view);
            //绑定界面组件属性
            ButterKnife.bind(this, view);
            // These sizes are set once, when the holder is created, and are not recomputed when
            // the holder is bound or recycled.
            imageView.getLayoutParams().width = picImageWidth;
            imageView.getLayoutParams().height = picImageWidth/3*2;
            imgViewTwo.getLayoutParams().width = picImageWidth;
            imgViewTwo.getLayoutParams().height = picImageWidth/3*2;
            imgViewThree.getLayoutParams().width = picImageWidth;
            imgViewThree.getLayoutParams().height = picImageWidth/3*2;
        }
    }

    /**
     * 商品简讯信息的视图
     */
    public class GoodsInfoViewHolder extends BaseInfoViewHolder {

        //分割线
        @BindView(R.id.splite_view)
        View spliteView;

        //简讯类型的布局信息
        @BindView(R.id.type_layout)
        RelativeLayout typeLayout;

        //图片项父组件
        @BindView(R.id.item_pic_layout)
        RelativeLayout itemPicLayout;
        /**
         * Each of the three goods slots has its own container, image, name, whole-price view and
         * price-fraction view, and bindGoodsItem fills them by index.
         */
        @BindView(R.id.one_layout)
        LinearLayout oneLayout;
        //图片
        @BindView(R.id.img_one)
        ImageView imgView;
        //商品名称
        @BindView(R.id.one_goods_name)
        TextView oneGoodsName;
        @BindView(R.id.one_goods_price)
        TextView oneGoodsPrice;
        @BindView(R.id.one_goods_price_unit)
        TextView oneGoodsPriceUnit;

        @BindView(R.id.two_layout)
        LinearLayout twoLayout;
        //图片
        @BindView(R.id.img_two)
        ImageView imgViewTwo;
        //商品名称
        @BindView(R.id.two_goods_name)
        TextView twoGoodsName;
        @BindView(R.id.two_goods_price)
        TextView twoGoodsPrice;
        @BindView(R.id.two_goods_price_unit)
        TextView twoGoodsPriceUnit;

        @BindView(R.id.three_layout)
        LinearLayout threeLayout;
        //图片
        @BindView(R.id.img_three)
        ImageView imgViewThree;
        //商品名称
        @BindView(R.id.three_goods_name)
        TextView threeGoodsName;
        @BindView(R.id.three_goods_price)
        TextView threeGoodsPrice;
        @BindView(R.id.three_goods_price_unit)
        TextView threeGoodsPriceUnit;

        /**
         * The hidden typeLayout and the spliteView declared here are bound to the goods layout's
         * views by the bind call below.
         */
        public GoodsInfoViewHolder(View view){
            super(view);
            //绑定界面组件属性
            ButterKnife.bind(this, view);
        }
    }

}
