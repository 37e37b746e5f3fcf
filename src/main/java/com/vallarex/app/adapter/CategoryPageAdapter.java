/*
 * Shows one page of a shared category list in an AdapterView. pageIndex and pageSize pick the
 * slice, and every position the view asks for is shifted by pageIndex*pageSize into the full list.
 * Cells are reused through a CategoryPageHolder kept in the view tag, sized from the screen width,
 * and filled with the category name and a Glide-loaded picture. A tap posts the category with the
 * source id and tag through LiveEventPoster unless ClickThrottle reports it as too fast.
 */
package com.vallarex.app.adapter;

import com.vallarex.app.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;

public class CategoryPageAdapter extends BaseAdapter {

    private String sourceTag;

    private java.util.List<CategoryBean> categories;

    private Context context;

    /**
     * Passed unchanged with each click event; setSourceId changes it for clicks on rows bound
     * afterwards.
     */
    private Integer sourceId;

    /**
     * Zero-based page number; together with pageSize it sets the offset into categories.
     */
    private int pageIndex;

    private int pageSize;

    public CategoryPageAdapter(java.util.List<CategoryBean> categories, Integer sourceId,
                               Context context, int pageIndex, int pageSize, String sourceTag) {
        this.context = context;
        this.categories = categories;
        this.sourceId = sourceId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.sourceTag = sourceTag;
    }

    /**
     * Set categories.
     */
    public void setCategories(java.util.List<CategoryBean> categories) {
        this.categories = categories;
    }

    /**
     * Set source id.
     */
    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public int getCount() {
        if(categories == null){
            return 0;
        }
        // When the list ends inside this page, the count is the leftover items. Example: 10 items
        // with pageSize 8 give 8 for page 0 (10 > 8) and 10 - 8 = 2 for page 1 (10 <= 16).
        if(categories.size()<= (pageIndex+1)*pageSize){
            return  categories.size() - pageIndex*pageSize;
        } else {
            return pageSize;
        }
    }

    @Override
    public Object getItem(int i) {
        // Maps a page-local position to the full list, so with pageSize 8 position 0 on page 1
        // reads index 8.
        return categories.get(i+pageIndex*pageSize);
    }

    @Override
    public long getItemId(int i) {
        return i+pageIndex*pageSize;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        try {

            // All data reads use this shifted index, not the raw position.
            int itemPosition = position + pageIndex * pageSize;
            CategoryPageHolder categoryPageHolder;
            // A view is reused only if its tag holds this holder; the error fallback view has no
            // such tag, so it gets replaced here.
            if (view == null || !(view.getTag() instanceof CategoryPageHolder)) {
                view = LayoutInflater.from(context).inflate(R.layout.item_ad_category, null);

                categoryPageHolder = new CategoryPageHolder();
                categoryPageHolder.nameText = view.findViewById(R.id.ad_category_name);
                categoryPageHolder.iconView = view.findViewById(R.id.ad_category_img);
                // Two columns across the screen width minus 36dp, with the image two thirds as
                // tall. Example: 1080px wide with 36dp = 108px gives a width of (1080 - 108) / 2 =
                // 486 and a height of 324.
                int itemSize = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(36)) / 2;
                categoryPageHolder.iconView.getLayoutParams().width = itemSize;
                categoryPageHolder.iconView.getLayoutParams().height = itemSize * 2 / 3;
                view.setTag(categoryPageHolder);

            } else {
                categoryPageHolder = (CategoryPageHolder) view.getTag();
            }

            CategoryBean category = categories.get(itemPosition);

            // A null name or pic clears whatever the recycled view already showed.
            if (category.getCategoryName() != null) {
                categoryPageHolder.nameText.setText(category.getCategoryName());
            } else {
                categoryPageHolder.nameText.setText("");
            }

            // Glide cancels any pending load and clears the view when the pic is null.
            Glide.with(context).load(category.getPic()).into(categoryPageHolder.iconView);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickThrottle.isFastClick()) {
                        // The listener captures the category bound in this call, so a recycled
                        // view posts the item it currently shows.
                        LiveEventPoster.postCateView(category, sourceId, sourceTag);
                    }
                }
            });

        } catch (Exception ex) {
            // The fallback uses the item_category_grid layout and sets no tag, so it is never
            // taken as a reusable cell.
            view = LayoutInflater.from(context).inflate(R.layout.item_category_grid, null);
            Log.e("getView", "getView failed", ex);
        }

        return view;
    }

    /**
     * Caches the two child views so reused cells skip findViewById.
     */
    private class CategoryPageHolder {

        AlignTextView nameText;
        ImageView iconView;
    }
}
