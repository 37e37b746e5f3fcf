/*
 * Builds one merchant card per entry: name, rounded avatar, an open or resting badge, rows of mark
 * and reduction labels, and a row of minimum-order and pickup-fee chips. Tapping the name or
 * avatar posts the merchant through LiveEventPoster with the adapter's source string. The follow
 * button posts a follow event with 0 unless ClickThrottle reports a fast repeat. Every call
 * inflates a fresh view, so nothing depends on convertView, and setMerchants swaps the list
 * without notifying observers.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.labels.LabelsView;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchantInfoAdapter extends BaseAdapter {
    private Context context;

    private List<MerchantInfoBean> merchants;
    /**
     * Tag forwarded with every posted event; nothing else in the adapter reads it.
     */
    private String source;

    public MerchantInfoAdapter(Context context, List<MerchantInfoBean> merchants, String source) {
        this.context = context;
        this.merchants = merchants;
        this.source = source;
    }

    public void setMerchants(List<MerchantInfoBean> merchants) {
        this.merchants = merchants;
    }

    @Override
    public int getCount() {
        if(merchants != null) {
            return merchants.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return merchants.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation uses the parent's context, while Glide, drawables and the pickup chips use the
        // constructor's context.
        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.item_merchant_info_layout,null);

        MerchantInfoBean merchantInfo = merchants.get(position);

        //分割线
        View splitLine = view.findViewById(R.id.view_split_line);

        // Only the first card shows the split line.
        if(position == 0) {
            splitLine.setVisibility(View.VISIBLE);
        } else {
            splitLine.setVisibility(View.GONE);
        }
        //商家名称
        TextView tvMerchantName = view.findViewById(R.id.tv_merchant_title);

        // With a null name, the text view keeps whatever text the layout defines.
        if(merchantInfo.getMerchantName() != null) {
            tvMerchantName.setText(merchantInfo.getMerchantName());
        }

        //商家头像
        ImageView ivUserHead = view.findViewById(R.id.riv_user_head);

        if(merchantInfo.getHeadPic() != null) {
            // Avatar corners are rounded through GlideRoundTransform with a radius argument of 4.
            // A null URL leaves the image view as inflated.
            RequestOptions options = RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL, 4));
            Glide.with(context).load(merchantInfo.getHeadPic()).apply(options).into(ivUserHead);
        }
        //商家名称和头像点击事件
        tvMerchantName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // merchantInfo is captured from this getView call, so the posted bean is the one
                // at this position when the card was built.
                LiveEventPoster.postMerchantInfo(merchantInfo,source);
            }
        });

        ivUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventPoster.postMerchantInfo(merchantInfo,source);
            }
        });
        //营业状态
        TextView tvMerchantOpen = view.findViewById(R.id.tv_merchant_open);

        RelativeLayout rlayoutLayout = view.findViewById(R.id.rlayout_merchant_open);

        // A null open flag counts as open. Only 0 shows the resting text and background.
        if(merchantInfo.getIfOpened() != null) {
            if (merchantInfo.getIfOpened() == 0) {
                tvMerchantOpen.setText("休息");
                rlayoutLayout.setBackground(context.getDrawable(R.drawable.bg_merchant_unopen));
            } else {
                tvMerchantOpen.setText("营业");
                rlayoutLayout.setBackground(context.getDrawable(R.drawable.bg_merchant_open));
            }
        } else {
            tvMerchantOpen.setText("营业");
            rlayoutLayout.setBackground(context.getDrawable(R.drawable.bg_merchant_open));
        }

        // Used only to choose between the two label branches below.
        CategoryBean cateBean = merchantInfo.getCateBean();

        //跟进按钮

        LinearLayout llFollowLayout = view.findViewById(R.id.ll_follow_layout);

        llFollowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!ClickThrottle.isFastClick()) {
                    LiveEventPoster.postMerchantFollow(merchantInfo,0,source);
                }
            }
        });

        //标签
        LabelsView lvLabelGift = view.findViewById(R.id.lv_label_gift_layout);

        // Set when either label row has content. It decides whether the shared label container is
        // shown.
        boolean bInLabelLine = false;

        // Both branches apply the same rule, so headType 2 renders marks exactly as any other
        // category does.
        if(cateBean != null && cateBean.getHeadType() != null && cateBean.getHeadType() == 2) {
            if(merchantInfo.getLstMark() != null && merchantInfo.getLstMark().size() > 0) {
                lvLabelGift.setVisibility(View.VISIBLE);
                bInLabelLine = true;
                // Copies the marks into a new ArrayList before handing them to LabelsView.
                ArrayList<String> labels = new ArrayList<String>();
                for(int i=0; i<merchantInfo.getLstMark().size(); i++) {
                    labels.add(merchantInfo.getLstMark().get(i));
                }
                lvLabelGift.setLabels(labels);
            } else {
                lvLabelGift.setVisibility(View.GONE);
            }
        } else {
            if(merchantInfo.getLstMark() != null && merchantInfo.getLstMark().size() > 0) {
                lvLabelGift.setVisibility(View.VISIBLE);
                bInLabelLine = true;
                ArrayList<String> labels = new ArrayList<String>();
                for(int i=0; i<merchantInfo.getLstMark().size(); i++) {
                    labels.add(merchantInfo.getLstMark().get(i));
                }
                lvLabelGift.setLabels(labels);
            } else {
                lvLabelGift.setVisibility(View.GONE);
            }
        }
        //满减标签
        LabelsView lvLabelReduce = view.findViewById(R.id.lv_label_reduce_layout);

        if(merchantInfo.getLstReduction() != null && merchantInfo.getLstReduction().size() > 0) {
            lvLabelReduce.setVisibility(View.VISIBLE);
            bInLabelLine = true;
            ArrayList<String> labels = new ArrayList<String>();
            for(int i=0; i<merchantInfo.getLstReduction().size(); i++) {
                // Each reduction contributes its memo text as one label.
                labels.add(merchantInfo.getLstReduction().get(i).getMemo());
            }
            lvLabelReduce.setLabels(labels);
        } else {
            lvLabelReduce.setVisibility(View.GONE);
        }

        LinearLayout llLabelLayout = view.findViewById(R.id.ll_merchant_label_layout);

        if(bInLabelLine) {
            llLabelLayout.setVisibility(View.VISIBLE);
        } else {
            llLabelLayout.setVisibility(View.GONE);
        }

        //起送and上门自提
        LinearLayout llPickLayout = view.findViewById(R.id.ll_pick_layout);

        // The view is newly inflated, so this only removes children that the inflated layout
        // itself contains.
        llPickLayout.removeAllViews();

        // Becomes true once any chip is added. It controls both the divider on later chips and the
        // visibility of the whole row.
        boolean bPickInfo = false;

        // A non-null display string adds a minimum-order chip first, which makes every following
        // pickup chip show its divider.
        if(merchantInfo.getShowOrderLimitPrice() != null) {

            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.merchant_time_item_layout, null);
            //显示起送
            TextView tvStartPrice = itemLayout.findViewById(R.id.tv_time_label_name);
            tvStartPrice.setText("起送");

            TextView tvTimeVal = itemLayout.findViewById(R.id.tv_time_content);
            tvTimeVal.setText(merchantInfo.getShowOrderLimitPrice());

            llPickLayout.addView(itemLayout);

            bPickInfo = true;
        }

        if(merchantInfo.getLstShowPickType() != null) {

            for (int i=0; i<merchantInfo.getLstShowPickType().size(); i++) {

                LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.merchant_time_item_layout, null);
                //配送方式
                TextView tvPickName = itemLayout.findViewById(R.id.tv_time_label_name);

                View viewLine = itemLayout.findViewById(R.id.view_pick_split_line);

                //显示分割线
                if(bPickInfo) {
                    // The first chip gets no divider. For example, with no minimum-order chip and
                    // two pickup types, the first hides its line and the second shows it.
                    viewLine.setVisibility(View.VISIBLE);
                } else {
                    viewLine.setVisibility(View.GONE);
                }

                tvPickName.setText(merchantInfo.getLstShowPickType().get(i).getPickTypeName());

                TextView tvTimeVal = itemLayout.findViewById(R.id.tv_time_content);

                Integer pickPrice = merchantInfo.getLstShowPickType().get(i).getPickPrice();

                // A null or zero fee shows the free-delivery text and hides the currency sign.
                // Otherwise the value is formatted by StringUtils.formatCentsSmart.
                if(pickPrice == null || pickPrice == 0) {
                    tvTimeVal.setText("免配送费");
                    itemLayout.findViewById(R.id.tv_rmb_logo).setVisibility(View.GONE);
                } else {
                    tvTimeVal.setText(StringUtils.formatCentsSmart(pickPrice));
                    itemLayout.findViewById(R.id.tv_rmb_logo).setVisibility(View.VISIBLE);
                }

                llPickLayout.addView(itemLayout);

                bPickInfo = true;
            }
        }

        // No minimum-order chip and no pickup types together hide the whole row.
        if(bPickInfo) {
            llPickLayout.setVisibility(View.VISIBLE);
        } else {
            llPickLayout.setVisibility(View.GONE);
        }

        return view;
    }
}
