/*
 * Supplies chip views for a TagFlowLayout of color or spec options, all sharing one set of
 * wrap-content layout params with 8dp right and bottom margins. Each chip shows its name, an
 * optional merchant badge, and the selected style when selectedType is 1. A tap forwards the bean,
 * a flag and its position to the GoodsSpecListener. While views are built, merchantCount tallies
 * entries with a positive merchant id, and rendering the last position tells the ToggleListener
 * whether any were seen; setColors resets that tally.
 */
package com.vallarex.app.adapter;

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
import com.vallarex.app.framework.model.GoodsColorBean;
import com.vallarex.app.listener.GoodsSpecListener;
import com.vallarex.app.listener.ToggleListener;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.extendview.tag.TagAdapter;
import com.vallarex.app.widget.extendview.tag.TagFlowLayout;

import java.util.List;

/**
 * 规格筛选适配器
 */
public class GoodsColorAdapter2 extends TagAdapter {
    private List<GoodsColorBean> colors;
    private Context context;
    /**
     * Applies to every chip. A value of 1 paints all chips with the selected style; any other
     * value leaves the layout's default look.
     */
    private Integer selectedType;
    /**
     * Together with forceShowMark, this decides badge visibility. It also picks the flag passed on
     * tap: 0 when true, 1 when false.
     */
    private boolean showMerchantMark;
    private boolean forceShowMark;
    /**
     * Running count of rendered entries with a merchant id above zero. It is incremented on each
     * getView call, so rendering the same position twice counts it twice.
     */
    private int merchantCount = 0;
    private GoodsSpecListener listener;
    private ToggleListener callback;
    private ActionBar.LayoutParams layoutParams;

    public GoodsColorAdapter2(Context context, List<GoodsColorBean> colors, Integer selectedType,boolean showMerchantMark,boolean forceShowMark,GoodsSpecListener listener,ToggleListener callback) {
        super(colors);
        this.context = context;
        this.selectedType = selectedType;
        this.colors = colors;
        this.showMerchantMark = showMerchantMark;
        this.forceShowMark = forceShowMark;
        this.listener = listener;
        this.callback = callback;
        initLayoutParams();
    }

    /**
     * 初始化布局参数
     */
    private void initLayoutParams() {
        // A single params instance is built once here and returned for every chip through
        // getLayoutParams.
        layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ScreenUtil.dpToPx(8.0F);//设置间距
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;
        layoutParams.bottomMargin = ScreenUtil.dpToPx(8.0F);//设置间距
        layoutParams.gravity = Gravity.CENTER;
    }

    public void setShowMerchantMark(boolean showMerchantMark) {
        this.showMerchantMark = showMerchantMark;
    }

    /**
     * Zeroing the count lets the next full render of the new list report a fresh result to the
     * ToggleListener.
     */
    public void setColors(List<GoodsColorBean> colors) {
        merchantCount = 0;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        if (colors == null) {
            return 0;
        }
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    @Override
    public View getView(TagFlowLayout parent, final int position, Object o) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_specspecial_type_item, null);

        final GoodsColorBean goodsInfo = colors.get(position);

        RelativeLayout rlayoutLayout = view.findViewById(R.id.rlayout_color_item_layout);

        TextView tvName = view.findViewById(R.id.tv_color_item_name);
        tvName.setText(goodsInfo.getName());

        //店铺标志
        ImageView ivMechantLogo = view.findViewById(R.id.iv_color_item_merchant_logo);

        // forceShowMark overrides everything else. Otherwise the badge appears only when
        // showMerchantMark is set and the entry has a non-null, non-zero merchant id.
        if (forceShowMark) {
            ivMechantLogo.setVisibility(View.VISIBLE);
        } else if (showMerchantMark) {
            if(goodsInfo.getMerchantId() == null || goodsInfo.getMerchantId().intValue() == 0) {
                ivMechantLogo.setVisibility(View.GONE);
            } else {
                ivMechantLogo.setVisibility(View.VISIBLE);
            }
        } else {
            ivMechantLogo.setVisibility(View.GONE);
        }

        // Counting is independent of badge visibility, so an entry is counted even when its badge
        // is hidden.
        if(goodsInfo.getMerchantId() != null && goodsInfo.getMerchantId().intValue() > 0) {
            merchantCount ++;
        }

        if (selectedType == 1) {
            //选定状态
            rlayoutLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_border_red));
            tvName.setTextColor(context.getResources().getColor(R.color.white));
        }

        rlayoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (showMerchantMark) {
                    // showMerchantMark is read inside the listener, so the flag reflects its value
                    // at tap time, not at render time.
                    listener.onColorSelected(colors.get(position),0,position);
                } else {
                    listener.onColorSelected(colors.get(position),1,position);
                }
            }
        });

        // Reaching the last position marks the end of a render pass. For example, with colors A
        // (merchant 5) and B (merchant null), rendering both leaves merchantCount at 1, so
        // onToggle(true) fires.
        if (position == colors.size()-1) {
            if (callback != null) {
                if (merchantCount > 0) {
                    callback.onToggle(true);
                } else {
                    callback.onToggle(false);
                }
            }
        }
        return view;
    }

}
