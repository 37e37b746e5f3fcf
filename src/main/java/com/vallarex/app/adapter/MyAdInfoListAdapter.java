/*
 * Shows a list of AdInfoBean records in a RecyclerView, using three row kinds: goods, picture and
 * text-only. For each position, getItemViewType picks a code, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder hands the holder to its bind method. Each bind
 * method fills its own views, then calls bindBaseInfo for the tap action, date and status label,
 * and bindMoreToggle for the collapsible intro. The expandedIds list is shared by all rows and
 * survives list changes, so one bind's line measurement is reused by later binds of the same id.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.vallarex.app.R;
import com.vallarex.app.activity.MyAdInfoActivity;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAdInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to start MyAdInfoActivity, to load thumbnails with Glide, and for screen width and
     * drawables.
     */
    private Context context;
    /**
     * Stored as given, with no copy. getItemCount and getItemViewType accept null, giving 0 rows
     * and code 103.
     */
    private List<AdInfoBean> adInfos;
    /**
     * Passed unchanged to MyAdInfoActivity as the actionCode extra when a row is tapped.
     */
    private String actionCode;
    private int listType;
    /**
     * Info ids, as decimal strings, of rows whose intro was measured longer than the collapsed
     * line count. A hit lets later binds skip measuring. Nothing here ever removes an entry.
     */
    private List<String> expandedIds = new ArrayList<>();

    public MyAdInfoListAdapter(List<AdInfoBean> infoList, Context context,String actionCode,int listType) {
        this.context = context;
        this.adInfos = infoList;
        this.actionCode = actionCode;
        this.listType = listType;
        ScreenUtil.dpToPx(12);
        int pictureWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(32)) / 3;
        int noFramePictureWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(30)) / 3;
        DrawableCrossFadeFactory.Builder crossFadeBuilder = new DrawableCrossFadeFactory.Builder();
        crossFadeBuilder.setCrossFadeEnabled(true);
        crossFadeBuilder.build();
    }

    /**
     * Views shared by all three row kinds. itemList is the tap target that opens the detail
     * screen.
     */
    public class BaseInfoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.adTypeMemo)
        TextView adTypeMemo;
        @BindView(R.id.itemContent)
        TextView itemContent;
        @BindView(R.id.pubDateText)
        TextView pubDateText;
        @BindView(R.id.btnText)
        TextView btnText;
        @BindView(R.id.moreLayout)
        LinearLayout moreLayout;
        @BindView(R.id.moreImage)
        ImageView moreImage;
        @BindView(R.id.adStatMemo)
        TextView adStatMemo;
        @BindView(R.id.itemList)
        LinearLayout itemListLayout;

        public BaseInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Row for items whose type is 2. Thumbnails come from goods entries, not from the info's own
     * pictures.
     */
    public class GoodsInfoViewHolder extends BaseInfoViewHolder {
        @BindView(R.id.infoTypeName)
        TextView infoTypeName;
        @BindView(R.id.infoTitle)
        TextView infoTitle;
        @BindView(R.id.imgView)
        ImageView imgView;
        @BindView(R.id.imgViewTwo)
        ImageView imgViewTwo;
        @BindView(R.id.imgViewThree)
        ImageView imgViewThree;
        @BindView(R.id.typeLayout)
        RelativeLayout typeLayout;
        @BindView(R.id.spliteView)
        View spliteView;

        public GoodsInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class PicInfoViewHolder extends BaseInfoViewHolder {
        @BindView(R.id.infoTypeName)
        TextView infoTypeName;
        @BindView(R.id.infoTitle)
        TextView infoTitle;
        @BindView(R.id.imgView)
        ImageView imgView;
        @BindView(R.id.imgViewTwo)
        ImageView imgViewTwo;
        @BindView(R.id.imgViewThree)
        ImageView imgViewThree;
        @BindView(R.id.typeLayout)
        RelativeLayout typeLayout;
        @BindView(R.id.spliteView)
        View spliteView;

        public PicInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class NoPicInfoViewHolder extends BaseInfoViewHolder {
        @BindView(R.id.infoTypeName)
        TextView infoTypeName;
        @BindView(R.id.infoTitle)
        TextView infoTitle;

        @BindView(R.id.typeLayout)
        RelativeLayout typeLayout;
        @BindView(R.id.spliteView)
        View spliteView;

        public NoPicInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @SuppressLint("NewApi")
    private void bindMoreToggle(final BaseInfoViewHolder holder, final Integer infoId, final int collapsedLines) {
        // Reset on every bind, because a recycled holder may still carry the expanded label from
        // another row.
        holder.btnText.setText("查看更多");
        holder.moreImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.mine_arrow));
        // The id is joined to a string, so a null infoId is stored and matched as "null".
        if (expandedIds.contains("" + infoId)) {

            holder.itemContent.setMaxLines(collapsedLines);
            holder.moreLayout.setVisibility(View.VISIBLE);
        } else {
            // The line count is only known after layout, so the check waits for the next pre-draw.
            holder.itemContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // With collapsedLines 3, an intro of 2 or 3 lines hides the toggle. A 5-line
                    // intro is cut to 3 lines, shows the toggle and records the id.
                    if (holder.itemContent.getLineCount() <= collapsedLines) {
                        holder.moreLayout.setVisibility(View.GONE);
                    } else {
                        holder.itemContent.setMaxLines(collapsedLines);
                        holder.moreLayout.setVisibility(View.VISIBLE);

                        // The id may already be present when the same row was measured more than
                        // once before an earlier listener fired.
                        if (!expandedIds.contains("" + infoId + ""))
                            expandedIds.add("" + infoId);
                    }

                    // Removed after one pass, so later redraws, including the one after expanding,
                    // do not collapse the text again.
                    holder.itemContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning false cancels this frame, so the row draws next frame with its new
                    // line limit and toggle visibility.
                    return false;
                }
            });
        }

        // Replaced on every bind, so the handler always refers to this holder and this row's
        // collapsedLines.
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Direction is decided by comparing against the collapsed label, so the label
                // strings here and at the top of the method must stay identical.
                if (holder.btnText.getText().toString().equals("查看更多")) {
                    holder.btnText.setText("收起更多");
                    // The expanded state still caps the intro at 20 lines.
                    holder.itemContent.setMaxLines(20);
                    holder.moreImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.mine_rotate_arrow));
                } else {
                    holder.btnText.setText("查看更多");
                    holder.itemContent.setMaxLines(collapsedLines);
                    holder.moreImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.mine_arrow));
                }
            }
        });
    }


    /**
     * Binds a text-only row. A null title or intro clears the TextView's text.
     */
    private void bindNoPicItem(NoPicInfoViewHolder holder, final AdInfoBean adInfoBean, final int position) {
        String infoTypeName = adInfoBean.getInfoTypeName();
        String title = adInfoBean.getTitle();
        String intro = adInfoBean.getIntro();
        // The type name and its container show or hide together. isEmpty treats both null and ""
        // as empty.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(infoTypeName) == false) {
            holder.infoTypeName.setVisibility(View.VISIBLE);
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.infoTypeName.setText(infoTypeName);
        } else {
            holder.infoTypeName.setVisibility(View.GONE);
            holder.typeLayout.setVisibility(View.GONE);
        }

        holder.infoTitle.setText(title);
        holder.itemContent.setText(intro);

        // spliteView shows for the first row only.
        if (position == 0) {
            holder.spliteView.setVisibility(View.VISIBLE);
        } else {
            holder.spliteView.setVisibility(View.GONE);
        }
        // Shared date, status and tap handling, then the toggle with a 3-line collapsed height.
        this.bindBaseInfo(holder, adInfoBean, position);
        this.bindMoreToggle(holder, adInfoBean.getInfoId(), 3);

    }

    /**
     * Fills a picture row with its title, up to three square thumbnails from the info's own
     * pictures, and the shared parts. The intro text is set, but its view is hidden.
     */
    private void bindPicItem(PicInfoViewHolder holder, final AdInfoBean adInfoBean, final int position) {
        String infoTypeName = adInfoBean.getInfoTypeName();
        String title = adInfoBean.getTitle();
        String intro = adInfoBean.getIntro();
        if (com.blankj.utilcode.util.StringUtils.isEmpty(infoTypeName) == false) {
            holder.infoTypeName.setVisibility(View.VISIBLE);
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.infoTypeName.setText(infoTypeName);
        } else {
            holder.infoTypeName.setVisibility(View.GONE);
            holder.typeLayout.setVisibility(View.GONE);
        }


        holder.infoTitle.setText(title);
        holder.itemContent.setVisibility(View.GONE);
        holder.itemContent.setText(intro);
        // Three squares fit across the screen width less 50dp. For example, if the screen width is
        // 1080 and dpToPx(50) returns 150, each side is (1080 - 150) / 3 = 310.
        int pictureWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(50)) / 3;
        // The layout params are edited in place, and equal width and height keep each thumbnail
        // square.
        holder.imgView.getLayoutParams().width = pictureWidth;
        holder.imgView.getLayoutParams().height = pictureWidth;
        holder.imgViewTwo.getLayoutParams().width = pictureWidth;
        holder.imgViewTwo.getLayoutParams().height = pictureWidth;
        holder.imgViewThree.getLayoutParams().width = pictureWidth;
        holder.imgViewThree.getLayoutParams().height = pictureWidth;
        // getItemViewType only routes here when this list is non-null and has an entry, so index 0
        // exists.
        List<ImageBean> lstInfoPic = adInfoBean.getLstInfoPic();

        // A slot shows only if that many pictures exist. Unused slots are set GONE so a recycled
        // row does not keep a slot visible from its previous item.
        if (lstInfoPic.size() > 0) {
            holder.imgView.setVisibility(View.VISIBLE);
            Glide.with(context).load(lstInfoPic.get(0).getValue()).into(holder.imgView);
        } else {
            holder.imgView.setVisibility(View.GONE);
        }

        if (lstInfoPic.size() > 1) {
            holder.imgViewTwo.setVisibility(View.VISIBLE);
            Glide.with(context).load(lstInfoPic.get(1).getValue()).into(holder.imgViewTwo);
        } else {

            holder.imgViewTwo.setVisibility(View.GONE);
        }

        if (lstInfoPic.size() > 2) {
            holder.imgViewThree.setVisibility(View.VISIBLE);
            Glide.with(context).load(lstInfoPic.get(2).getValue()).into(holder.imgViewThree);
        } else {
            holder.imgViewThree.setVisibility(View.GONE);
        }


        if (position == 0) {
            holder.spliteView.setVisibility(View.VISIBLE);
        } else {
            holder.spliteView.setVisibility(View.GONE);
        }
        this.bindBaseInfo(holder, adInfoBean, position);
        this.bindMoreToggle(holder, adInfoBean.getInfoId(), 3);
    }


    /**
     * Sets up what every row kind shares: a tap handler on itemList that opens MyAdInfoActivity,
     * the relative publish date, and a status label derived from ifPay, auditStatus and type.
     * adStatMemo is always hidden.
     */
    private void bindBaseInfo(BaseInfoViewHolder holder, final AdInfoBean adInfoBean, final int position) {

        holder.itemListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyAdInfoActivity.class);
                // The id and position are sent as strings and type as an int, so the receiving
                // screen must read each with the matching getter.
                intent.putExtra("dataId", "" + adInfoBean.getInfoId());
                intent.putExtra("position", "" + position);
                intent.putExtra("actionCode", actionCode);
                intent.putExtra("type", listType);
                context.startActivity(intent);
            }
        });
        // A missing creation date, a time of zero or less, or an empty formatted result hides the
        // date.
        Long createTime = adInfoBean.getCreateDt() == null ? null : adInfoBean.getCreateDt().getTime();


		if(createTime!=null && createTime>0){
			String strDate = DateUtil.formatRelativeTime(createTime);
			if(strDate==null || "".equals(strDate)){
				holder.pubDateText.setVisibility(View.GONE);
			}else{
				holder.pubDateText.setVisibility(View.VISIBLE);
				holder.pubDateText.setText(DateUtil.formatRelativeTime(createTime));
			}
		}else{
			holder.pubDateText.setVisibility(View.GONE);
		}

        Integer ifPay  = adInfoBean.getIfPay();
        Integer auditStatus = adInfoBean.getAuditStatus();
        Integer type = adInfoBean.getType();

        // Checked in order, and the first match wins. ifPay 0 gives 未支付 (unpaid) and ifPay 3 gives
        // 已退款 (refunded). auditStatus -1 gives 审核未通过 (review not passed). ifPay 2 with auditStatus
        // 0 gives 审核中 (in review), and auditStatus 1 gives 已发布 (published). type 3 with
        // auditStatus 0 gives 联系中 (in contact), and anything else falls back to 审核中. For example,
        // ifPay 1, auditStatus 0 and type 3 give 联系中. ifPay and auditStatus are unboxed, so both
        // must be non-null; only type is null-checked.
        if (ifPay == 0)
            holder.adTypeMemo.setText("未支付");
        else if (ifPay == 3)
            holder.adTypeMemo.setText("已退款");
        else if (auditStatus == -1)
            holder.adTypeMemo.setText("审核未通过");
        else if (ifPay == 2 && auditStatus == 0)
            holder.adTypeMemo.setText("审核中");
        else if (auditStatus == 1)
            holder.adTypeMemo.setText("已发布");
        else if (type != null && type == 3 && auditStatus == 0)
            holder.adTypeMemo.setText("联系中");
        else
            holder.adTypeMemo.setText("审核中");

        holder.adStatMemo.setVisibility(View.GONE);
    }

    /**
     * Fills a goods row like the picture row, but each thumbnail is the first picture of one of
     * the first three goods. The intro is hidden and not set.
     */
    public void bindGoodsItem(GoodsInfoViewHolder holder, final AdInfoBean adInfoBean, final int position){
        String infoTypeName = adInfoBean.getInfoTypeName();
        String title = adInfoBean.getTitle();
        if (com.blankj.utilcode.util.StringUtils.isEmpty(infoTypeName) == false) {
            holder.infoTypeName.setVisibility(View.VISIBLE);
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.infoTypeName.setText(infoTypeName);
        } else {
            holder.infoTypeName.setVisibility(View.GONE);
            holder.typeLayout.setVisibility(View.GONE);
        }
        holder.infoTitle.setText(title);
        holder.itemContent.setVisibility(View.GONE);
        int pictureWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(50)) / 3;
        holder.imgView.getLayoutParams().width = pictureWidth;
        holder.imgView.getLayoutParams().height = pictureWidth;
        holder.imgViewTwo.getLayoutParams().width = pictureWidth;
        holder.imgViewTwo.getLayoutParams().height = pictureWidth;
        holder.imgViewThree.getLayoutParams().width = pictureWidth;
        holder.imgViewThree.getLayoutParams().height = pictureWidth;
        // The list must be non-null, and each goods entry shown needs a non-empty picture list,
        // because get(0) is read unchecked. Any item with type 2 reaches here, whatever its goods
        // hold.
        List<GoodsInfoBean> lstGoodsInfo = adInfoBean.getLstGoodsInfo();

        if (lstGoodsInfo.size() > 0) {
            holder.imgView.setVisibility(View.VISIBLE);
            Glide.with(context).load(lstGoodsInfo.get(0).getLstInfoPic().get(0).getValue()).into(holder.imgView);
        } else {
            holder.imgView.setVisibility(View.GONE);
        }

        if (lstGoodsInfo.size() > 1) {
            holder.imgViewTwo.setVisibility(View.VISIBLE);
            Glide.with(context).load(lstGoodsInfo.get(1).getLstInfoPic().get(0).getValue()).into(holder.imgViewTwo);
        } else {
            holder.imgViewTwo.setVisibility(View.GONE);
        }

        if (lstGoodsInfo.size() > 2) {
            holder.imgViewThree.setVisibility(View.VISIBLE);
            Glide.with(context).load(lstGoodsInfo.get(2).getLstInfoPic().get(0).getValue()).into(holder.imgViewThree);
        } else {
            holder.imgViewThree.setVisibility(View.GONE);
        }
        if (position == 0) {
            holder.spliteView.setVisibility(View.VISIBLE);
        } else {
            holder.spliteView.setVisibility(View.GONE);
        }
        this.bindBaseInfo(holder, adInfoBean, position);
        this.bindMoreToggle(holder, adInfoBean.getInfoId(), 3);
    }

    @Override
    public int getItemCount() {
        if (adInfos == null) {
            return 0;
        } else {
            return adInfos.size();
        }
    }

    /**
     * Type 2 takes priority, so such an item becomes a goods row (101) even if it has info
     * pictures. Otherwise at least one info picture gives 102, and none or a null list gives 103.
     */
    @Override
    public int getItemViewType(int position) {

        if(adInfos!=null) {
            AdInfoBean adInfoBean = adInfos.get(position);
            Integer type = adInfoBean.getType();
            if(type!=null) {
                if (type == 2) {
                    return 101;
                }
            }
            List<ImageBean> lstImage = adInfoBean.getLstInfoPic();
            if (lstImage != null && lstImage.size() > 0) {
                return 102;
            } else {
                return 103;
            }
        }
        return 103;
    }

    /**
     * Swaps the list by reference and redraws every row. expandedIds is kept, so ids seen before
     * skip measuring.
     */
    public void setAdInfos(List<AdInfoBean> adInfos) {
        this.adInfos = adInfos;
        this.notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying, so rows keep their old content until the caller notifies
     * the adapter.
     */
    public void replaceAdInfos(List<AdInfoBean> adInfos) {
        this.adInfos = adInfos;
    }

    /**
     * Dispatches on the holder's class, not on the view type code. The three holder classes are
     * siblings, so the order of the checks does not matter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdInfoBean adInfoBean = adInfos.get(position);
        if (holder instanceof GoodsInfoViewHolder) {
            this.bindGoodsItem((GoodsInfoViewHolder) holder, adInfoBean, position);
        } else if (holder instanceof PicInfoViewHolder) {
            this.bindPicItem((PicInfoViewHolder) holder, adInfoBean, position);
        } else if (holder instanceof NoPicInfoViewHolder) {
            this.bindNoPicItem((NoPicInfoViewHolder) holder, adInfoBean, position);
        }
    }

    /**
     * Goods and picture rows inflate the same layout and differ only in holder class and binding.
     * Code 103 and any unknown code get the text-only layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 101:
                return new GoodsInfoViewHolder(inflater.inflate(R.layout.activity_my_ad_infolist_goods_items, parent, false));
            case 102:
                return new PicInfoViewHolder(inflater.inflate(R.layout.activity_my_ad_infolist_goods_items, parent, false));
            case 103:
                return new NoPicInfoViewHolder(inflater.inflate(R.layout.activity_my_ad_infolist_items, parent, false));
            default:
                return new NoPicInfoViewHolder(inflater.inflate(R.layout.activity_my_ad_infolist_items, parent, false));
        }
    }

}
