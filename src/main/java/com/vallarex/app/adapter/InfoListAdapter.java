/*
 * Lists info entries, building a fresh row for each position from one of two layouts chosen by the
 * category's display type. The general row shows a circle-cropped head picture, the title and a
 * flow of tag chips. The car row shows a rounded head picture that opens a large-image preview,
 * the title, plate number, distance and a coloured taxi status. Both rows get share, phone and
 * complaint buttons that post events with the item's data and the source tag. A binding failure
 * falls back to an unbound general row.
 */
package com.vallarex.app.adapter;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.framework.model.InfoYpBean;
import com.vallarex.app.service.model.PicViewInfo;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.widget.extendview.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/***
 * 主要用于列表式展示各种信息
 */
public class InfoListAdapter extends BaseAdapter {

    private Context context;//运行上下文
    private List<InfoYpBean> items;//数据集合
    /**
     * Sent along with every event this adapter posts.
     */
    private String sourceTag;//来源
    private CategoryBean category;

    /**
     * Built once in the constructor and reused for each car row's head picture.
     */
    private RequestOptions roundOptions;//图片相关


    public InfoListAdapter(Context context, List<InfoYpBean> items, CategoryBean category, String sourceTag) {
        this.context = context;
        this.items = items;
        this.sourceTag = sourceTag;
        this.category = category;
        //圆角
        roundOptions = RequestOptions
                .bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL, 4));
    }

    /**
     * Fills the general layout. Tags are appended to the flow layout on every bind; they do not
     * pile up because getView inflates a new row each time.
     */
    private void bindInfoItem(InfoYpBean item, View view) {

        //图片
        ImageView ivHeadPic = view.findViewById(R.id.iv_headpic);
        if (item.getHeadPic() != null) {
            //圆形
            Glide.with(context).load(item.getHeadPic()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHeadPic);
        }
        //标题
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setText(item.getTitle());
        //标签
        FlowLayout flowLayout = view.findViewById(R.id.flowlayout);
        if (item.getLstItem() != null && item.getLstItem().size() > 0) {
            // This local list shadows the items field and holds the entry's tag strings.
            List<String> items = item.getLstItem();
            for (int i = 0; i < items.size(); i++) {
                // A tag that is blank after trimming gets no chip, but the chip text keeps the
                // untrimmed string.
                if (!com.blankj.utilcode.util.StringUtils.isEmpty(items.get(i).trim())) {
                    TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_info_ft2, null);
                    tv.setText(items.get(i));
                    ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                            ActionBar.LayoutParams.WRAP_CONTENT);
                    // Margins and padding are raw pixel values, not dp: 12 px to the right and 8
                    // px below each chip.
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 12;
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = 8;
                    layoutParams.gravity = Gravity.CENTER;
                    tv.setPadding(12, 2, 12, 2);
                    tv.setLayoutParams(layoutParams);
                    flowLayout.addView(tv);
                }
            }
        }
    }

    /**
     * Wires the three bottom buttons; each listener captures this item, so a tap reports the row's
     * own share data, phone number or info id.
     */
    private void bindActions(final InfoYpBean item, View view) {
        //分享
        View tvShare = view.findViewById(R.id.tv_share);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveEventPoster.postUserShare(item.getShareBean(), sourceTag);
            }
        });
        //电话
        View tvPhonecall = view.findViewById(R.id.tv_phonecall);
        tvPhonecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveEventPoster.postUserCallPhone(item.getPhoneNum(), sourceTag);
            }
        });
        //投诉
        View tvComplain = view.findViewById(R.id.tv_complain);
        tvComplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveEventPoster.postUserComplaint(item.getInfoYpId(), sourceTag);
            }
        });
    }

    private void bindCarItem(final InfoYpBean item, View view) {
        // The car layout drops the second bottom bar and the share button; bindActions still sets
        // a listener on the hidden share view.
        view.findViewById(R.id.layout_bottom2).setVisibility(View.GONE);
        view.findViewById(R.id.tv_share).setVisibility(View.GONE);
        //图片
        ImageView ivHeadPic = view.findViewById(R.id.iv_headpic);
        if (item.getHeadPic() != null) {
            //圆角
            Glide.with(context).load(item.getHeadPic()).apply(roundOptions).into(ivHeadPic);
            List<ImageView> imageViews = new ArrayList<>();
            imageViews.add(ivHeadPic);

            // A one-entry preview list whose large and normal values are both the head picture, so
            // the preview shows the same image the row shows.
            List<ImageBean> picInfos = new ArrayList<>();
            ImageBean picInfo = new ImageBean();
            picInfo.setValue(item.getHeadPic());
            picInfo.setbValue(item.getHeadPic());
            picInfos.add(picInfo);

            bindImagePreview(imageViews, picInfos, 0);
        }
        //标题
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setText(item.getTitle());
        //车牌照
        TextView tvPlateNumber = (TextView) view.findViewById(R.id.tv_plate_number);
        tvPlateNumber.setText(item.getPlateNumber());
        TextView tvDistance = (TextView) view.findViewById(R.id.tv_distance);
        if (item.getDistance() != null && !"".equals(item.getDistance())) {
            tvDistance.setText(item.getDistance());
        } else {
            // Fallback text when the item carries no distance.
            tvDistance.setText("暂时无法测量");
        }
        TextView tvTaxiStatus = (TextView) view.findViewById(R.id.tv_state);
        // Status 0 shows the idle label in cyan and 1 the out-on-a-trip label in blue; 2, any
        // other value and null all show the resting label in yellow.
        Integer status = item.getTaxStatus();
        if (status != null && status == 0) {
            tvTaxiStatus.setText("空闲");
            tvTaxiStatus.setTextColor(view.getResources().getColor(R.color.EE_cyan));
        } else if (status != null && status == 1) {
            tvTaxiStatus.setText("出车中");
            tvTaxiStatus.setTextColor(view.getResources().getColor(R.color.EE_blue));
        } else if (status != null && status == 2) {
            tvTaxiStatus.setText("休息");
            tvTaxiStatus.setTextColor(view.getResources().getColor(R.color.EE_yellow));
        } else {
            tvTaxiStatus.setText("休息");
            tvTaxiStatus.setTextColor(view.getResources().getColor(R.color.EE_yellow));
        }
    }

    /**
     * Makes the image at position open the large-image preview. On a tap that ClickThrottle does
     * not report as fast, each info becomes a PicViewInfo. It uses the info's bValue, or its value
     * when bValue is null or empty; entries with neither are skipped. The event carries position
     * as the starting index and is posted only when at least one picture remains.
     */
    private void bindImagePreview(final List<ImageView> picImages, final List<ImageBean> picInfos, final int position) {
        picImages.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickThrottle.isFastClick()) {
                    ArrayList<PicViewInfo> imageInfo = new ArrayList<>();
                    if (picInfos != null) {
                        String pic = null;
                        for (int i = 0; i < picInfos.size(); i++) {
                            pic = picInfos.get(i).getbValue();
                            if (pic == null || com.blankj.utilcode.util.StringUtils.isEmpty(pic)) {
                                pic = picInfos.get(i).getValue();
                            }
                            //增加容错机制
                            if (com.blankj.utilcode.util.StringUtils.isEmpty(pic)) {
                                continue;
                            }
                            PicViewInfo picViewInfo = new PicViewInfo(pic);
                            // Infos beyond the available views borrow the last view's visible
                            // on-screen rectangle; with 3 infos and 1 view, infos 1 and 2 both get
                            // view 0's bounds.
                            if (i > picImages.size() - 1) {
                                ImageView imageView = picImages.get(picImages.size() - 1);
                                Rect bounds = new Rect();
                                imageView.getGlobalVisibleRect(bounds);
                                picViewInfo.setBounds(bounds);
                            } else {
                                ImageView imageView = picImages.get(i);
                                Rect bounds = new Rect();
                                imageView.getGlobalVisibleRect(bounds);
                                picViewInfo.setBounds(bounds);
                            }
                            imageInfo.add(picViewInfo);
                        }
                        if (imageInfo.size() > 0) {
                            LiveEventPoster.postPicBigView(imageInfo, position, sourceTag);
                        }
                    }
                }
            }
        });
    }

    //获取信息项目总数量
    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    //获取信息项目
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    //项目ID号=当前位置
    @Override
    public long getItemId(int position) {
        return position;
    }

    //处理数据
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused: both branches inflate a new row, which keeps chips and
        // listeners from an earlier item off this one.
        View childView = convertView;
        try {
            InfoYpBean item = items.get(position);
            // Display type 3 selects the car layout and any other type, including null, the general one.
            Integer dispType = category.getDispType();
            if (dispType != null && dispType == 3) {
                childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_info_ft13, null);
                bindCarItem(item, childView);
                bindActions(item, childView);
            } else {
                childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_info_ft1, null);
                bindInfoItem(item, childView);
                bindActions(item, childView);
            }
        } catch (Exception e) {
            // Reached on any exception, including a null category; the row is inflated but left
            // unbound and without listeners.
            childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_info_ft1, null);
        }
        return childView;
    }
}
