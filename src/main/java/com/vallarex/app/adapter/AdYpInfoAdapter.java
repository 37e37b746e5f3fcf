/*
 * Shows InfoYpBean items in a RecyclerView, one ListYpViewHolder per row inflated from
 * adapter_yp_info_item. onCreateViewHolder inflates the row and ButterKnife fills the holder's
 * fields. onBindViewHolder then writes the split marker, head image, title, labels and picture
 * count for the item at that position and installs click handlers. Tapping the head image builds
 * previews from the head picture plus the item's info pictures and opens them through ActionUtil;
 * the share, phone and proposal areas also call ActionUtil, each call tagged with pageSource.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.graphics.Rect;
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

import com.bumptech.glide.Glide;
import com.donkingliang.labels.LabelsView;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.framework.model.InfoYpBean;
import com.vallarex.app.service.model.PicViewInfo;
import com.vallarex.app.util.ActionUtil;

import java.util.ArrayList;
import java.util.List;

public class AdYpInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<InfoYpBean> infoList;
    private Context context;
    /**
     * Passed to every ActionUtil call as the source tag; when it is null the share and proposal
     * taps do nothing, while the phone tap still calls through.
     */
    private String pageSource;
    /**
     * When true, only the row at position 0 shows the split_space view.
     */
    private boolean showSplit = false;

    /**
     * ButterKnife.bind finds the generated AdYpInfoAdapter$ListYpViewHolder_ViewBinding by this
     * class's name and assigns the annotated fields, so they are non-null once the constructor
     * returns.
     */
    public static class ListYpViewHolder extends RecyclerView.ViewHolder {

        // 定义控件，使用butterknife框架绑定
        @BindView(R.id.user_image)
        public ImageView userImage;
        @BindView(R.id.title)
        public TextView titleText;
        @BindView(R.id.labels_view)
        public LabelsView labelsView;
        @BindView(R.id.pic_num)
        public TextView picNum;
        @BindView(R.id.pic_layout)
        public RelativeLayout picLayout;
        @BindView(R.id.tab_proposal)
        public RelativeLayout tabProposal;
        @BindView(R.id.layout_share)
        public RelativeLayout layoutShare;
        @BindView(R.id.phone_layout)
        public LinearLayout phoneLayout;
        @BindView(R.id.split_space)
        public View spliteView;

        public ListYpViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);

        }
    }

    public AdYpInfoAdapter(Context context, List<InfoYpBean> list, String pageSource, boolean showSplit) {
        this.infoList = list;
        this.context = context;
        this.pageSource = pageSource;
        this.showSplit = showSplit;
    }

    /**
     * Only swaps the reference; no notify method is called here, so rows change only after the
     * caller triggers a refresh.
     */
    public void setInfoList(List<InfoYpBean> infoList) {
        this.infoList = infoList;
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list; its current size is the row count.
        return infoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        ListYpViewHolder listYpViewHolder = (ListYpViewHolder) recyclerViewHolder;
        InfoYpBean infoYpBean = infoList.get(position);
        // Both branches set visibility because holders are recycled, and a holder that showed the
        // split at position 0 would otherwise keep it when rebound to another row.
        if(showSplit && position==0){
            listYpViewHolder.spliteView.setVisibility(View.VISIBLE);
        }else{
            listYpViewHolder.spliteView.setVisibility(View.GONE);
        }
        // Clearing when there is no head picture cancels any pending load and removes the image a
        // recycled holder may still show from an earlier item.
        if(infoYpBean.getHeadPic()!=null) {
            Glide.with(context).load(infoYpBean.getHeadPic()).into(listYpViewHolder.userImage);
        }else{
            Glide.with(context).clear(listYpViewHolder.userImage);
        }

        listYpViewHolder.titleText.setText(infoYpBean.getTitle());

        // Labels are always cleared, and set only when the item has at least one label.
        if(infoYpBean.getLstItem()!=null&&infoYpBean.getLstItem().size()>0){
            listYpViewHolder.labelsView.removeAllViews();

            if(infoYpBean.getLstItem()!=null&&infoYpBean.getLstItem().size()>0){
                listYpViewHolder.labelsView.setLabels(infoYpBean.getLstItem());
            }

        }else{
            listYpViewHolder.labelsView.removeAllViews();
        }


        // Copying the info pictures means the head picture inserted below goes only into this
        // local list and the bean's own list stays unchanged; a null list becomes an empty one.
        List<ImageBean> imageBeanList = infoYpBean.getLstInfoPic() != null ? new ArrayList<ImageBean>(infoYpBean.getLstInfoPic()) : null;
        if(imageBeanList ==null){
            imageBeanList = new ArrayList<>();
        }
        // The head picture goes first so it becomes picture index 0, the index bindPicClick uses
        // for userImage. Example: a head picture plus two info pictures gives three entries and
        // the text "3 图"; no head picture and no info pictures gives "0 图".
        if(infoYpBean.getHeadPic()!=null){
            ImageBean imageBean = new ImageBean();
            imageBean.setValue(infoYpBean.getHeadPic());
            imageBeanList.add(0,imageBean);
        }


        // userImage is the only tap target, so every picture after the first is given that view's
        // bounds.
        List<ImageView> imageViewList = new ArrayList<>();
        imageViewList.add(listYpViewHolder.userImage);

        listYpViewHolder.picNum.setText(imageBeanList.size() + " 图");
        bindPicClick(imageViewList,imageBeanList,0);
        // The count layout appears only for more than one picture; a head picture alone gives one
        // entry and hides it.
        if(imageBeanList.size()>1){
            listYpViewHolder.picLayout.setVisibility(View.VISIBLE);
        }else{
            listYpViewHolder.picLayout.setVisibility(View.GONE);
        }

        // Listeners are set again on each bind so they capture this position's bean, not the one a
        // recycled holder showed before.
        bindClickListeners(listYpViewHolder,infoYpBean);

    }

    /**
     * The handler reads the picture list and the views' bounds only when tapped, so bounds reflect
     * where the views are on screen at that moment; index is the picture the viewer starts at.
     */
    private void bindPicClick(List<ImageView> imageViewList,List<ImageBean> imageBeanList,int index){
        imageViewList.get(index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PicViewInfo> lstPicInfo = new ArrayList<>();
                if(imageBeanList !=null){
                    for(int i=0;i<imageBeanList.size();i++){
                        // Entries whose value is null or empty get no PicViewInfo and are skipped.
                        if(!com.blankj.utilcode.util.StringUtils.isEmpty(imageBeanList.get(i).getValue())){
                            PicViewInfo picViewInfo = new PicViewInfo(imageBeanList.get(i).getValue());
                            // 图片多于控件时，使用最后一个控件的位置
                            if(i>imageViewList.size()-1){
                                ImageView picImg =  imageViewList.get(imageViewList.size()-1);
                                Rect bounds = new Rect();
                                // getGlobalVisibleRect fills bounds with the view's visible area
                                // in screen coordinates, which is stored on the PicViewInfo.
                                picImg.getGlobalVisibleRect(bounds);
                                picViewInfo.setBounds(bounds);
                            }else{
                                ImageView picImg =  imageViewList.get(i);
                                Rect bounds = new Rect();
                                picImg.getGlobalVisibleRect(bounds);
                                picViewInfo.setBounds(bounds);
                            }
                            lstPicInfo.add(picViewInfo);
                        }
                    }
                    // Nothing opens when no entry had a value, for example an item with no
                    // pictures at all.
                    if(lstPicInfo.size()>0){
                        ActionUtil.showPictures(lstPicInfo,index,pageSource);
                    }
                }
            }
        });
    }

    private void bindClickListeners(ListYpViewHolder listYpViewHolder, InfoYpBean infoYpBean){
        listYpViewHolder.layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pageSource!=null){
                    ActionUtil.share(infoYpBean.getShareBean(),pageSource);
                }
            }
        });

        // 直接拨打电话
        listYpViewHolder.phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike share and proposal, this call runs even when pageSource is null.
                ActionUtil.callPhone(infoYpBean.getPhoneNum(),pageSource);
            }
        });

        listYpViewHolder.tabProposal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pageSource!=null){
                    ActionUtil.openProposal(infoYpBean.getInfoYpId(),pageSource);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing parent with attachToRoot false applies the parent's layout parameters to the row
        // and leaves attaching it to the RecyclerView.
        return new ListYpViewHolder(layoutInflater.inflate(R.layout.adapter_yp_info_item, parent, false));
    }

}
