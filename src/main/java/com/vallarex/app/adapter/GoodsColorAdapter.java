/*
 * Lays out product colours as selectable tags in a TagFlowLayout. The tag at selectedIndex gets
 * the main-colour background and white text, and the rest are drawn in grey. A tap stores the new
 * index, asks the TagAdapter base to redraw through notifyDataChanged, then reports the colour,
 * the constant 1 and the position to the GoodsSpecListener.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.listener.GoodsSpecListener;
import com.vallarex.app.framework.model.GoodsColorBean;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.extendview.tag.TagAdapter;
import com.vallarex.app.widget.extendview.tag.TagFlowLayout;

import java.util.List;

/**
 * 商品颜色适配器
 */

public class GoodsColorAdapter extends TagAdapter {

    private Context context;
    private List<GoodsColorBean> colors;
    private GoodsSpecListener listener;

    /**
     * Shared by every tag through getLayoutParams: wrap-content size, centered, with 8dp gaps to
     * the right and below and none on the other sides.
     */
    private ActionBar.LayoutParams layoutParams;

    private Integer selectedIndex;

    public GoodsColorAdapter(Context context, List<GoodsColorBean> colors, Integer selectedIndex, GoodsSpecListener listener){
        super(colors);
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.colors = colors;
        this.listener = listener;
        initLayoutParams();
    }

    private void initLayoutParams(){
        layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ScreenUtil.dpToPx(8.0F);
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;
        layoutParams.bottomMargin = ScreenUtil.dpToPx(8.0F);
        layoutParams.gravity = Gravity.CENTER;
    }

    /**
     * Neither this setter nor setColors triggers a redraw; the tags change only on the next
     * redraw.
     */
    public void setSelectedIndex(Integer selectedIndex){
        this.selectedIndex = selectedIndex;
    }

    public void setColors(List<GoodsColorBean> colors){
        this.colors = colors;
    }

    @Override
    public int getCount() {
        if(colors==null)
            return 0;
        else
            return colors.size();
    }

    @Override
    public Object getItem(int i) {
        return colors.get(i);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(TagFlowLayout parent, final int position, Object o) {
        // Each call inflates a new tag view from the constructor's context.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_goods_color_item, null);
        final GoodsColorBean colorBean = colors.get(position);
        RelativeLayout layoutContainer = view.findViewById(R.id.goods_color_item_container);
        final TextView colorName = view.findViewById(R.id.goods_color_item_name);
        colorName.setText(colorBean.getName());

        // A null selectedIndex matches no position, so every tag is drawn grey.
        if(selectedIndex!=null&&selectedIndex==position){
            layoutContainer.setBackgroundDrawable(context.getResources().getDrawable(R.color.rect_radius_main));
            colorName.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            layoutContainer.setBackgroundDrawable(context.getResources().getDrawable(R.color.rect_radius_gray));
            colorName.setTextColor(context.getResources().getColor(R.color.grey_500));
        }

        layoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is updated before the redraw so the tapped tag comes back highlighted.
                // The listener is called afterwards with the colour read from the current list.
                selectedIndex = position;
                notifyDataChanged();
                listener.onColorSelected(colors.get(position), 1, position);
            }
        });
        return view;
    }
}
