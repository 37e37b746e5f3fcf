/*
 * Shows one page of a category list in an AdapterView. The full list is treated as pages of
 * pageSize items, and only the slice for pageIndex is exposed. Every position passed in is offset
 * by pageIndex * pageSize before it reaches the list, in getItem, getItemId and getView alike.
 * Each cell shows a category's icon, name and optional tag, with the icon size set by the layout
 * style and the large flag. A throttled tap posts the category with the source id and source
 * string.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;

import java.util.List;

public class PagedCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<CategoryBean> items;
    private Integer sourceId;
    private String source;
    //页码
    private int pageIndex = 0;
    //页宽
    private int pageSize;

    /**
     * Style 1 gives 40dp icons when large and 36dp otherwise; any other style gives 40dp when
     * large and 26dp otherwise.
     */
    private int layoutStyle = 0;

    //是否大图标
    private boolean large;

    // reserved is not used
    public PagedCategoryAdapter(List<CategoryBean> items, Integer sourceId, Context context, int pageIndex, int pageSize, boolean large, String source, int layoutStyle, int reserved){
        this.context = context;
        this.items = items;
        this.sourceId = sourceId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.large = large;
        this.source = source;
        this.layoutStyle = layoutStyle;
    }

    public void setItems(List<CategoryBean> items) {
        this.items = items;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public int getCount() {
        if(items == null){
            return 0;
        }else{
            // Returns a full page unless too few items remain: with 10 items and pageSize 8, page
            // 0 shows 8 cells and page 1 shows 10 - 8 = 2.
            if(items.size() <= (pageIndex + 1)*pageSize){
                return items.size()-pageIndex*pageSize;
            }else{
                return pageSize;
            }
        }
    }

    @Override
    public Object getItem(int po) {
        // Maps the page position to the full list, e.g. position 1 on page 1 with pageSize 8 reads
        // item 9.
        return items.get(po + pageIndex*pageSize);
    }

    @Override
    public long getItemId(int po) {
        // The id is the item's index in the full list, not its position on the page.
        return po + pageIndex*pageSize;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(int po, View view, ViewGroup parent) {
        try{
            // This is the absolute index into items; on page 2 with pageSize 8, cell 3 reads item
            // 19.
            final int index = po + pageIndex*pageSize;
            GridCategoryHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.paged_category_adapter, null);
                holder = new GridCategoryHolder();
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.iconView = (ImageView)view.findViewById(R.id.icon);
                holder.tagView = (TextView)view.findViewById(R.id.tag);
                // Icon size is set only when a cell is first inflated. Recycled cells keep it,
                // which still matches because the style and the large flag are fixed at
                // construction.
                int iconWidth = ScreenUtil.dpToPx(40.0F);
                if(layoutStyle == 1){
                    if(large){
                        iconWidth = ScreenUtil.dpToPx(40.0F);
                    }else{
                        iconWidth = ScreenUtil.dpToPx(36.0F);
                    }
                }else {
                    if (large) {
                        iconWidth = ScreenUtil.dpToPx(40.0F);
                    } else {
                        iconWidth = ScreenUtil.dpToPx(26.0F);
                    }
                }
                holder.iconView.getLayoutParams().width = iconWidth;
                holder.iconView.getLayoutParams().height = iconWidth;
                view.setTag(holder);
            } else {
                holder = (GridCategoryHolder) view.getTag();
            }
            // A null or empty tag hides the tag view; otherwise the view is shown with that text.
            if(items.get(index).getTag() == null || "".equals(items.get(index).getTag())) {
                holder.tagView.setVisibility(View.GONE);
            }else{
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(items.get(index).getTag());
            }
            holder.titleView.setText(items.get(index).getCategoryName());
            Glide.with(context).load(items.get(index).getPic()).into(holder.iconView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that come too quickly are dropped by the throttle.
                    if(!ClickThrottle.isFastClick()) {
                        LiveEventPoster.postCateView(items.get(index), sourceId,source);
                    }
                }
            });
        }catch (Exception e){
            // On any failure the error is logged and a fresh, unbound cell is returned, so the
            // grid still receives a view.
            view = LayoutInflater.from(context).inflate(R.layout.paged_category_adapter, null);
            Log.e("getView",String.valueOf(e.getLocalizedMessage()));
        }
        return view;
    }

    private class GridCategoryHolder{
        TextView titleView;
        TextView tagView;
        ImageView iconView;
    }

}
