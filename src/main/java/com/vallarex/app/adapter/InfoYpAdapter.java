/*
 * Shows information entries, each with a head image, title, labels, picture count and share,
 * contact and detail buttons. getView inflates a fresh row for each position, then hands the entry
 * to bindItem for its content and to bindActionButtons for the three buttons. Each button posts an
 * event through LiveEventPoster tagged with sourcePage. An entry whose id is -1 is drawn as a
 * screen-tall empty state instead. Tapping the head image gathers the entry's pictures in
 * setImageClickListener and posts them for a large-image viewer.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.R;

import com.bumptech.glide.Glide;
import com.donkingliang.labels.LabelsView;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.framework.model.InfoYpBean;
import com.vallarex.app.service.model.PicViewInfo;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表适配器类
 */
public class InfoYpAdapter extends BaseAdapter {

    private List<InfoYpBean> infoList = null;
    private Context context =  null;;
    /**
     * Passed with every posted event, so receivers can tell which screen the tap came from.
     */
    private String sourcePage = "";

    public InfoYpAdapter(Context context, List<InfoYpBean> infos, String sourcePage) {
        this.context = context;
        this.infoList = infos;
        this.sourcePage = sourcePage;
    }

    public void setInfos(List<InfoYpBean> infos) {
        this.infoList = infos;
    }

    @Override
    public int getCount() {
        if (infoList != null) {
            return infoList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = null;
        try {
            // convertView is ignored and a new row is inflated on each call, so no bound state
            // carries over from another position.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_yp, null);
            view = convertView;
            InfoYpBean info = infoList.get(position);
            // An id of -1 marks a placeholder entry: nothing is bound, and the row's loading
            // layout shows its empty state instead.
            if (info.getInfoYpId() != -1) {
                //绑定项目
                bindItem(info, view);
                //绑定action事件
                bindActionButtons(info, view);
            } else {
                LoadingLayout loadingLayout = (LoadingLayout)view.findViewById(R.id.loading_layout);
                // Setting the height to the screen height makes the empty state fill the whole
                // screen rather than one row's height.
                loadingLayout.getLayoutParams().height = ScreenUtil.screenHeight;
                loadingLayout.showEmpty();
            }
        } catch (Exception ex) {
            // Any exception while binding yields an unbound blank row, so one bad entry does not
            // break the rest of the list.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_yp, null);
        }
        return view;
    }

    /**
     * 绑定项目
     * @param info
     * @param view
     */
    private void bindItem(final InfoYpBean info, View view) {
        ImageView headPicImageView = view.findViewById(R.id.item_info_headpic);
        // The head image is loaded only when a URL exists; otherwise the view keeps whatever the
        // layout gives it.
        if (info.getHeadPic() != null) {
            Glide.with(context)
                    .load(info.getHeadPic())
                    .into(headPicImageView);
        }
        TextView titleTextView = (TextView)view.findViewById(R.id.title);
        titleTextView.setText(info.getTitle());
        LabelsView labelsView = (LabelsView) view.findViewById(R.id.item_info_label);
        // Cleared first, so an entry with a null or empty label list shows no labels.
        labelsView.removeAllViews();
        if (info.getLstItem() != null && info.getLstItem().size() > 0) {
            labelsView.setLabels(info.getLstItem());
        }
        RelativeLayout picCount = (RelativeLayout) view.findViewById(R.id.item_info_pic_count);


        // The gallery puts the head picture first, then lstInfoPic. Example: a head picture plus
        // two info pictures gives a size of 3, the text "3 图" and a visible count badge. A head
        // picture alone gives a size of 1, and the badge stays hidden.
        List<ImageBean> images = new ArrayList<ImageBean>();
        if (info.getHeadPic() != null) {
            ImageBean imageBean = new ImageBean();
            imageBean.setValue(info.getHeadPic());
            images.add(0, imageBean);
        }
        if (info.getLstInfoPic() != null) {
            images.addAll(info.getLstInfoPic());
        }
        if (images.size() > 0) {
            TextView countText = (TextView) view.findViewById(R.id.item_infoyp_photo_count);
            List<ImageView> imageViews = new ArrayList<ImageView>();
            // Only the head image view is wired, at index 0, so a tap on it opens the gallery at
            // its first picture.
            imageViews.add(headPicImageView);
            countText.setText(images.size() + " 图");
            //查看大图
            setImageClickListener(imageViews, images, 0);
            if (images.size() > 1) {
                picCount.setVisibility(View.VISIBLE);
            } else {
                picCount.setVisibility(View.GONE);
            }
        } else {
            picCount.setVisibility(View.GONE);
        }
    }

    /***
     * 绑定动作事件
     */
    private void bindActionButtons(final InfoYpBean info, View view) {
        //分享
        View btnShare = (View)view.findViewById(R.id.btn_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button ignores taps the throttle reports as too fast, so a quick burst of
                // taps posts a single event.
                if (!ClickThrottle.isFastClick()) {
                    LiveEventPoster.postUserShare(info.getShareBean(), sourcePage);
                }
            }
        });
        //联系我们
        View btnContact = (View)view.findViewById(R.id.btn_linkwe);
        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    LiveEventPoster.postUserCallPhone(info.getPhoneNum(), sourcePage);
                }
            }
        });
        //浏览详情
        View btnDetail = (View)view.findViewById(R.id.item_infoyp_detail);
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    // The detail button posts postUserComplaint with the entry's id.
                    LiveEventPoster.postUserComplaint(info.getInfoYpId(), sourcePage);
                }
            }
        });
    }

    /**
     * 点击大图
     * @param imageViews
     * @param position
     */
    private void setImageClickListener(final List<ImageView> imageViews, final List<ImageBean> images,
                                       final int position) {
        ImageView imageView = imageViews.get(position);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    // The list is built at tap time, so the bounds reflect where the views sit on
                    // screen at that moment, after any scrolling.
                    ArrayList<PicViewInfo> picViewInfos = new ArrayList<>();
                    if (images != null) {
                        for (int i=0; i<images.size(); i++) {
                            // bValue is replaced by value when it is null or when the StringUtils.isEmpty check
                            // holds. Entries that still meet that check are dropped.
                            String originalPic = images.get(i).getbValue();
                            if (originalPic == null || com.blankj.utilcode.util.StringUtils.isEmpty(originalPic)) {
                                originalPic = images.get(i).getValue();
                            }
                            if (!com.blankj.utilcode.util.StringUtils.isEmpty(originalPic)) {
                                PicViewInfo picViewInfo = new PicViewInfo(originalPic);
                                // Pictures past the number of views take the last view's rect.
                                // With the single head view passed from bindItem, a three-picture
                                // entry gives all three pictures the head image's bounds.
                                if (i > imageViews.size() - 1) {
                                    ImageView imageViewTarget = imageViews.get(imageViews.size() - 1);
                                    Rect rect = new Rect();
                                    imageViewTarget.getGlobalVisibleRect(rect);
                                    picViewInfo.setBounds(rect);
                                } else {
                                    ImageView imageViewTarget = imageViews.get(i);
                                    Rect rect = new Rect();
                                    imageViewTarget.getGlobalVisibleRect(rect);
                                    picViewInfo.setBounds(rect);
                                }
                                picViewInfos.add(picViewInfo);
                            }
                        }
                        // Nothing is posted when no picture yielded a URL.
                        if (picViewInfos.size() > 0) {
                            // position is the index the viewer opens at.
                            LiveEventPoster.postPicBigView(picViewInfos, position, sourcePage);
                        }
                    }

                }
            }
        });
    }



}
