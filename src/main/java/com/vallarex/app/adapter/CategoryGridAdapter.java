/*
 * Fills a grid with one tile per category and reports a tile tap to the single-select listener as
 * that tile's position. Each tile's size is worked out once from the screen width, so four tiles
 * fit across. getView inflates a fresh tile on every call and picks one of two background shapes
 * from highlightStyle. On any exception while binding, it returns an inflated empty layout
 * instead. setCategories swaps the list but does not notify the grid itself.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.listener.SingleSelectClickListener;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;

import java.util.List;

public class CategoryGridAdapter extends BaseAdapter {

    private Context context;

    private List<CategoryTypeBean> categories;

    //是否需要高亮 1 需要 0 不需要
    private Integer highlightStyle;

    /**
     * Tile width in pixels is a quarter of the screen width after 44dp is taken off, and the
     * height is half of that. For example, on a 1080px screen where dpToPx(44) gives 132, the
     * width is (1080 - 132) / 4 = 237 and the height is 237 / 2 = 118 by integer division.
     */
    private int itemSize;

    //选择监听
    private SingleSelectClickListener listener;

    public CategoryGridAdapter(Context context,Integer highlightStyle, List<CategoryTypeBean> categories, SingleSelectClickListener listener){
        this.context = context;
        this.categories = categories;
        this.listener = listener;
        // May be null; null and every value other than 1 get the plain background.
        this.highlightStyle = highlightStyle;

        itemSize = (ScreenUtil.getScreenWidth(context)-ScreenUtil.dpToPx(44.0F))/4;
    }

    public void setCategories(List<CategoryTypeBean> categories){
        this.categories = categories;
    }

    @Override
    public int getCount() {
        if(categories==null){
            return 0;
        }
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View objectView;
        try{
            // A new tile is inflated on each call and the recycled view is ignored, so nothing
            // from an earlier tile carries over.
            objectView= LayoutInflater.from(context).inflate(R.layout.preview_category_item, null);
            LinearLayout itemLayout = objectView.findViewById(R.id.ll_select);
            itemLayout.getLayoutParams().width=itemSize;
            itemLayout.getLayoutParams().height=itemSize/2;

            CategoryTypeBean item = categories.get(position);

            //分类名称
            AlignTextView textView = objectView.findViewById(R.id.tv_category_name);
            textView.setText(item.getTypeName());
            if(highlightStyle!=null && highlightStyle == 1){
                itemLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_radius_10_blue_blue40));
            }else{
                itemLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_radius_10_black_5));
            }

            //点击事件
            if(listener != null){
                // The position is captured at bind time. With a null listener the tile gets no
                // click handler at all.
                objectView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onSelectClick(position);
                    }
                });
            }
        }catch(Exception e){
            // Any failure, such as a position beyond a list swapped by setCategories or a null
            // item, still gives the grid a view to show.
            objectView= LayoutInflater.from(context).inflate(R.layout.preview_category_empty, null);
            Log.e("getView",String.valueOf(e.getLocalizedMessage()));
        }

        return objectView;
    }
}
