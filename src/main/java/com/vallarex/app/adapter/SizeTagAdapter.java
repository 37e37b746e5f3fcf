/*
 * Supplies size tags for a TagFlowLayout, drawing one bordered label per GoodsSizeBean and
 * highlighting the one at selectedIndex. Tapping a tag moves the selection, asks the layout to
 * redraw through notifyDataChanged, and then reports the chosen size and its position to the
 * GoodsSpecListener.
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
import com.vallarex.app.framework.model.GoodsSizeBean;
import com.vallarex.app.listener.GoodsSpecListener;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.extendview.tag.TagAdapter;
import com.vallarex.app.widget.extendview.tag.TagFlowLayout;

import java.util.List;

public class SizeTagAdapter extends TagAdapter {

    private Context context;
    /**
     * One shared params object with 8dp right and bottom margins and centered gravity, returned
     * for every tag by getLayoutParams.
     */
    private ActionBar.LayoutParams layoutParams;
    private List<GoodsSizeBean> sizes;
    //选中索引
    private Integer selectedIndex;
    /**
     * Must not be null, because the click handler calls it without a check.
     */
    private GoodsSpecListener listener;

    /**
     * selectedIndex may be null, meaning no tag starts highlighted.
     */
    public SizeTagAdapter(Context context, List<GoodsSizeBean> sizes, Integer selectedIndex, GoodsSpecListener listener) {
        super(sizes);
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.sizes = sizes;
        this.listener = listener;
        initLayoutParams();
    }

    private void initLayoutParams(){
        layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ScreenUtil.dpToPx(8f);
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;
        layoutParams.bottomMargin = ScreenUtil.dpToPx(8f);
        layoutParams.gravity = Gravity.CENTER;
    }

    public void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Replaces only this class's list, which getCount, getItem and getView read. It does not
     * trigger a redraw itself.
     */
    public void setSizes(List<GoodsSizeBean> sizes) {
        this.sizes = sizes;
    }

    @Override
    public int getCount() {
        if (sizes == null) {
            return 0;
        }
        return sizes.size();
    }

    @Override
    public Object getItem(int position) {
        return sizes.get(position);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(TagFlowLayout parent, final int position, Object o) {
        // Each call inflates a new view, so the click listener always captures the current
        // position.
        View view = LayoutInflater.from(context).inflate(R.layout.category_name_item_layout, null);
        final GoodsSizeBean sizeBean = sizes.get(position);
        RelativeLayout relativeLayout = view.findViewById(R.id.category_name_item_layout);
        // The null check below is needed because selectedIndex is an Integer that is unboxed for
        // the comparison. A selectedIndex of 2 highlights only the tag at position 2.
        TextView textView = view.findViewById(R.id.category_name_item_category_name);
        textView.setText(sizeBean.getName());
        //边框颜色判断
        if (selectedIndex != null && selectedIndex == position) {
            //选中
            relativeLayout.setBackgroundDrawable(context.getResources().getDrawable(R.color.category_name_selected_shape));
            textView.setTextColor(context.getResources().getColor(R.color.theme_font_color));
        } else {
            //未选中
            relativeLayout.setBackgroundDrawable(context.getResources().getDrawable(R.color.category_name_normal_shape));
            textView.setTextColor(context.getResources().getColor(R.color.second_font_color));
        }

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the redraw so the tapped tag is drawn
                // highlighted and the previous one plain. The second argument passed to the
                // listener is always 1.
                selectedIndex = position;
                notifyDataChanged();
                listener.onSizeSelected(sizes.get(position), 1, position);
            }
        });
        return view;
    }

}
