/*
 * Supplies size tags to a TagFlowLayout, inflating one view per size with its name and a merchant
 * icon whose visibility depends on two flags and the size's merchantId. Tapping a tag reports the
 * size, a code (0 when the merchant icon is enabled, 1 otherwise) and its index to the
 * GoodsSpecListener. While building views it counts sizes with a positive merchantId, and once the
 * last position is built it tells the ToggleListener whether any were found. Every tag shares one
 * LayoutParams with 8dp right and bottom margins, and setSizes zeroes the count so the next pass
 * starts fresh.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.GoodsSizeBean;
import com.vallarex.app.listener.GoodsSpecListener;
import com.vallarex.app.listener.ToggleListener;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.extendview.tag.TagAdapter;
import com.vallarex.app.widget.extendview.tag.TagFlowLayout;

import java.util.List;

public class GoodsSizeTagAdapter extends TagAdapter {
    /**
     * A single instance, returned by getLayoutParams for every tag.
     */
    private ActionBar.LayoutParams layoutParams;
    /**
     * Compared with 1 in getView; a value of 1 switches every tag to the orange o2o styling.
     */
    private Integer merchantId;

    private Context context;

    private GoodsSpecListener selectListener;

    private List<GoodsSizeBean> sizes;
    /**
     * Running total of sizes with merchantId > 0 seen by getView since construction or the last
     * setSizes.
     */
    private int merchantCount=0;
    private ToggleListener stateListener;

    /**
     * Decides icon visibility when alwaysShowIcon is false, and picks the code sent on tap: 0 when
     * true, 1 when false.
     */
    private boolean merchantIconEnabled;

    private boolean alwaysShowIcon;


    public GoodsSizeTagAdapter(Context context, List<GoodsSizeBean> sizes,Integer merchantId, boolean merchantIconEnabled, boolean alwaysShowIcon, GoodsSpecListener selectListener,ToggleListener stateListener) {
        super(sizes);
        this.context= context;
        this.merchantId = merchantId;
        this.sizes =sizes;
        this.merchantIconEnabled = merchantIconEnabled;
        this.alwaysShowIcon = alwaysShowIcon;
        this.selectListener = selectListener;
        this.stateListener = stateListener;
        initLayoutParams();
    }

    private void initLayoutParams() {
        layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ScreenUtil.dpToPx(8.0F);
        layoutParams.topMargin=0;
        layoutParams.leftMargin=0;
        layoutParams.bottomMargin=ScreenUtil.dpToPx(8.0F);
        layoutParams.gravity=Gravity.CENTER;
    }
    /**
     * Icon visibility is read when a tag is built, but the click code is read at tap time, so tags
     * already built change only their click code until they are rebuilt.
     */
    public void setMerchantIconEnabled(boolean merchantIconEnabled) {
        this.merchantIconEnabled = merchantIconEnabled;
    }

    /**
     * 刷新列表
     */
    public void setSizes(List<GoodsSizeBean> sizes){
        // Zeroing first stops the old list's merchant sizes from carrying into the new tally; no
        // redraw is started here.
        merchantCount=0;
        this.sizes = sizes;
    }

    @Override
    public int getCount() {
        if(sizes==null) return 0;
        return sizes.size();
    }
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    @Override
    public Object getItem(int i) {
        return sizes.get(i);
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(TagFlowLayout parent, final int position, Object o) {
        View view= LayoutInflater.from(context).inflate(R.layout.spec_item_layout, null);
        final GoodsSizeBean sizeBean= sizes.get(position);


        RelativeLayout spec_item = view.findViewById(R.id.spec_item);

        TextView tv_name=view.findViewById(R.id.tv_name);
        tv_name.setText(sizeBean.getName());

        ImageView market = (ImageView) view.findViewById(R.id.icon_merchant);

        // alwaysShowIcon wins; otherwise the icon shows only when merchantIconEnabled is set and
        // merchantId is non-null and non-zero.
        if(alwaysShowIcon){
            market.setVisibility(View.VISIBLE);
        }else{
            if(merchantIconEnabled) {
                if (null != sizeBean.getMerchantId() && sizeBean.getMerchantId() != 0) {
                    market.setVisibility(View.VISIBLE);
                } else {
                    market.setVisibility(View.GONE);
                }
            }else{
                market.setVisibility(View.GONE);
            }
        }
        // Counting ignores icon visibility and uses > 0 where the icon check uses != 0, so a
        // negative id can show an icon without being counted.
        if(null!=sizeBean.getMerchantId()&&sizeBean.getMerchantId()>0){
            merchantCount++;
        }
        if(merchantId==1){
            spec_item.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.o2o_bg_0));
            tv_name.setTextColor(context.getResources().getColor(R.color.font_orange));
        }
        spec_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(merchantIconEnabled) {
                    selectListener.onSizeSelected(sizes.get(position),  0,position);
                }else{
                    selectListener.onSizeSelected(sizes.get(position),  1,position);
                }
            }
        });
        // The state is reported only when the last position is bound; sizes with merchantId [0, 5,
        // null] give merchantCount 1 at position 2, so onToggle(true) is called.
        if(position==sizes.size()-1) {
            if (null != stateListener) {
                if (merchantCount > 0) {
                    stateListener.onToggle(true);
                } else {
                    stateListener.onToggle(false);
                }
            }
        }

        return view;
    }
}
