/*
 * Feeds a list of CategoryBean items into an AdapterView and inflates a fresh grid cell for every
 * position instead of reusing the recycled view. Each cell shows the category name and a
 * Glide-loaded picture at a square icon size that is worked out once and cached. A tap hands the
 * category and the stored source tag to the supplied CategoryClickListener.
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
import com.vallarex.app.listener.CategoryClickListener;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;

public class CategoryListAdapter extends BaseAdapter {

    private String sourceTag;

    private java.util.List<CategoryBean> categories;

    private Context context;

    private Integer iconSize;

    private CategoryClickListener clickCallback;

    public CategoryListAdapter(java.util.List<CategoryBean> categories, String sourceTag,
                               Context context, CategoryClickListener clickCallback) {
        this.context = context;
        this.categories = categories;
        this.sourceTag = sourceTag;
        this.clickCallback = clickCallback;
    }

    /**
     * Set categories.
     */
    public void setCategories(java.util.List<CategoryBean> categories) {
        // Only swaps the list reference and does not notify, so the caller must call
        // notifyDataSetChanged for the view to redraw.
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the view never asks getItem or getView for a position.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        try {

            // The convertView passed in is ignored and a new cell is inflated on each call, which
            // is why the ViewHolder lint warning is suppressed.
            view = LayoutInflater.from(context).inflate(R.layout.item_category_grid, null);

            // iconSize is filled on the first bind and kept, so later binds reuse the same pixel
            // size: 32dp converted to pixels.
            if(iconSize == null || iconSize == 0) {

                int screenWith = Math.round(ScreenUtil.screenWidth * 0.72f);

                int paddingWidth = ScreenUtil.dpToPx(12);

                int imageWidth = ScreenUtil.dpToPx(32);

                iconSize = imageWidth;
            }

            AlignTextView nameText = view.findViewById(R.id.ad_category_name);
            nameText.setText(categories.get(position).getCategoryName());
            ImageView iconView = view.findViewById(R.id.ad_category_img);

            // Width and height both take iconSize, so the icon is always square.
            iconView.getLayoutParams().width = iconSize;
            iconView.getLayoutParams().height = iconSize;

            Glide.with(context).load(categories.get(position).getPic()).into(iconView);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured as final, so the list is read at click time; the third
                    // argument is always null.
                    clickCallback.onCategoryClick(categories.get(position), sourceTag, null);
                }
            });

        } catch (Exception ex) {
            // On any failure a blank cell is returned so the list still gets a view, and
            // String.valueOf keeps a null message from breaking the log call.
            view = LayoutInflater.from(context).inflate(R.layout.item_category_grid, null);
            Log.e("getView", String.valueOf(ex.getLocalizedMessage()));
        }

        return view;
    }
}
