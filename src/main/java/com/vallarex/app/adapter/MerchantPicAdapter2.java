/*
 * Lists a merchant's pictures, with an optional title row at position 0, each scaled to the screen
 * width minus 24dp with height kept in proportion. As rows are built, each picture bean and its
 * ImageView are stored at the row's position in two parallel lists. Tapping a bound picture
 * gathers every non-empty bValue from those lists along with its on-screen bounds. It then posts
 * them through LiveEventPoster, opening at the tapped picture. A failure while building a row
 * returns a bare picture layout.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.framework.model.MerchantPicBean;
import com.vallarex.app.service.model.PicViewInfo;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;

import java.util.ArrayList;
import java.util.List;

public class MerchantPicAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Both lists are indexed by adapter position within getView, so the same index in each refers to
     * the same picture row.
     */
    private List<ImageBean> imageBeans = new ArrayList<ImageBean>();
    private List<ImageView> imageViews = new ArrayList<ImageView>();

    private List<MerchantPicBean> merchantPics;

    /**
     * Target display width in px, shared by every picture.
     */
    private int imageWidth = 0;

    private String source;

    public MerchantPicAdapter2(Context context, List<MerchantPicBean> goodsPics, String source) {
        this.context = context;
        this.merchantPics = goodsPics;
        this.source = source;

        // Uses ScreenUtil's static screenWidth. For example, a 1080px screen at 3x density gives
        // 1080 - 72 = 1008px.
        imageWidth = ScreenUtil.screenWidth-ScreenUtil.dpToPx(24.0F);
    }

    /**
     * 图片预览方法
     * @param imageViews
     * @param imageBeans
     * @param clickPostion
     */
    private void bindPreviewClick(List<ImageView> imageViews, List<ImageBean> imageBeans, int clickPostion){

        // The listener reads the lists when tapped, not when bound, so it also sees rows built
        // after this call.
        imageViews.get(clickPostion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<PicViewInfo> images = new ArrayList<>();
                // This is an index into images, not an adapter position: empty entries skipped
                // before the tapped one shift it down.
                int previewIndex = 0;

                if(imageBeans != null) {

                    for(int i = 0; i< imageBeans.size(); i++) {

                        if (i == clickPostion) {
                            // Recorded before the skip check, so if the tapped entry is empty, the
                            // preview opens at the next valid picture, and Math.min below clamps
                            // the index when none follows. For example, beans [null, null, A, B]
                            // with a tap at 3 give images [A, B] and previewIndex 1.
                            previewIndex = images.size();
                        }
                        if (imageBeans.get(i) == null || com.blankj.utilcode.util.StringUtils.isEmpty(imageBeans.get(i).getbValue())) {
                            continue;
                        }

                        PicViewInfo info  = new PicViewInfo(imageBeans.get(i).getbValue());

                        if (i > imageViews.size() - 1) {
                            // An index beyond the view list falls back to the last view's bounds.
                            ImageView imageView = imageViews.get(imageViews.size() - 1);
                            Rect bounds = new Rect();
                            // Each entry carries the view's visible rectangle in screen
                            // coordinates, and that rectangle goes to the preview.
                            imageView.getGlobalVisibleRect(bounds);
                            info.setBounds(bounds);
                        } else {
                            ImageView imageView = imageViews.get(i);
                            Rect bounds = new Rect();
                            imageView.getGlobalVisibleRect(bounds);
                            info.setBounds(bounds);
                        }
                        images.add(info);
                    }

                    if (images.size() > 0) {
                        LiveEventPoster.postPicBigView(images, Math.min(previewIndex, images.size() - 1), source);
                    }
                }
            }
        });
    }

    @Override
    public int getCount() {
        if(merchantPics != null) {
            return merchantPics.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return merchantPics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        try {
            final MerchantPicBean picBean = merchantPics.get(position);

            //标题信息
            if(position == 0 && picBean.getPicImage() == null && picBean.getTitle() != null) {
                view = LayoutInflater.from(context).inflate(R.layout.merchant_pic_type_title_layout, null);

                AlignTextView tvTitle = view.findViewById(R.id.at_title_name);
                // Converts 20dp to px, then px to sp, and passes that as the text size.
                tvTitle.setTextSize(ScreenUtil.pxToSp(context, ScreenUtil.dpToPx(20.0F)));
                tvTitle.setText(picBean.getTitle());

            } else {
                //商品图片
                view = LayoutInflater.from(context).inflate(R.layout.goods_pic_item_layout, null);

                ImageView ivGoodsPic = view.findViewById(R.id.iv_goods_pic);

                //加载图片
                ImageBean imageBean = picBean.getPicImage();

                // Pads both lists with nulls up to this position so set() has a slot. For example,
                // a first render at position 3 with empty lists adds four nulls to each.
                while (imageBeans.size() <= position) {
                    imageBeans.add(null);
                    imageViews.add(null);
                }
                imageBeans.set(position, imageBean);
                imageViews.set(position, ivGoodsPic);

                //计算图片的比例
                Integer picWidth = imageBean.getWidth();
                Integer picHeight = imageBean.getHeight();

                if(picWidth != null && picHeight != null) {

                    // Height keeps the picture's aspect ratio. A 1000x1500 picture at width 1008
                    // gives round(1008*1500/1000.0) = 1512.
                    int setHeight = Math.round((imageWidth*picHeight)/((float)picWidth));

                    RequestOptions options = RequestOptions.overrideOf(imageWidth,setHeight).centerCrop();

                    // Loads bValue when present, otherwise value, while the preview collects only
                    // bValue.
                    if (imageBean.getbValue() != null) {

                        Glide.with(context).load(imageBean.getbValue()).apply(options).into(ivGoodsPic);
                    } else {

                        Glide.with(context).load(imageBean.getValue()).apply(options).into(ivGoodsPic);
                    }

                } else {

                    // Without both dimensions, the image loads with no size override or crop.
                    if (imageBean.getbValue() != null) {

                        Glide.with(context).load(imageBean.getbValue()).into(ivGoodsPic);
                    } else {

                        Glide.with(context).load(imageBean.getValue()).into(ivGoodsPic);
                    }
                }

                // Previews are bound only for positions after 1. The index passed is the adapter
                // position of this picture.
                if(position > 1) {
                    bindPreviewClick(imageViews, imageBeans,position);
                }
            }
        } catch (Exception e) {
            // On any exception this position gets an empty picture row.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_pic_item_layout, null);
        }
        return view;
    }
}
