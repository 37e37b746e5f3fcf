/*
 * Fills a list with one row per category type. Each row shows the type name in an AlignTextView
 * and, unless the adapter's category has id 99, the type picture loaded by Glide at a fixed square
 * size. A tap on a row goes to the CategoryTypeListener: the select callback when a category is
 * set, the click callback when it is null. The source string is passed along unchanged.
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

import com.bumptech.glide.Glide;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.listener.CategoryTypeListener;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;

import java.util.List;

public class CategoryTypeAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryTypeBean> categoryTypes;
    private CategoryTypeListener categoryClickListener;
    private String source;

    private CategoryBean category;

    /**
     * Icon edge in pixels, worked out from 40 dp on the first bound row and reused for every later
     * row. It is computed again while it is still null or 0.
     */
    private Integer iconSize;

    public CategoryTypeAdapter(CategoryBean category, List<CategoryTypeBean> categoryTypes, Context mContext, CategoryTypeListener listener, String source) {
        this.context = mContext;
        this.categoryTypes = categoryTypes;
        this.categoryClickListener = listener;
        this.category = category;
        this.source = source;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    /**
     * Swaps the list reference only; the view shows the new types once notifyDataSetChanged is
     * called.
     */
    public void setCategoryTypes(List<CategoryTypeBean> categoryTypes) {
        this.categoryTypes = categoryTypes;
    }

    @Override
    public int getCount() {
        if (categoryTypes == null) {
            return 0;
        }
        return categoryTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and the anonymous listener captures position, so
        // each row's tap refers to the type it was built for.
        View layout = null;
        try {
            layout = LayoutInflater.from(context).inflate(R.layout.list_item_category_type, null);
            if(iconSize == null || iconSize.intValue() == 0){
                iconSize = ScreenUtil.dpToPx(40.0F);
            }
            AlignTextView text = (AlignTextView) layout.findViewById(R.id.text_category);
            text.setText(categoryTypes.get(position).getTypeName());
            ImageView typePic = (ImageView) layout.findViewById(R.id.img_category);

            // Category 99 shows no type icon
            if (category != null && category.getCategoryId().intValue() == 99) {
                // INVISIBLE keeps the icon's space in the row. A set category must have a non-null
                // id; a null id throws here and ends in the catch below.
                typePic.setVisibility(View.INVISIBLE);
            } else {
                typePic.getLayoutParams().width = iconSize;
                typePic.getLayoutParams().height = iconSize;
                Glide.with(context)
                        .load(categoryTypes.get(position).getPic())
                        .into(typePic);
            }

            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // category is read when the tap happens, not when the row was built, so a
                    // later setCategory changes which callback fires for rows already on screen.
                    if(category != null){
                        categoryClickListener.onCategoryTypeSelect(category, categoryTypes.get(position), source);
                    }else {
                        categoryClickListener.onCategoryTypeClick(categoryTypes.get(position), source);
                    }
                }

            });
        }catch(Exception e){
            // Any failure while filling the row, such as a null category id, yields a blank row
            // instead of a crash, and only the exception message is logged.
            layout = LayoutInflater.from(context).inflate(R.layout.list_item_category_type, null);
            Log.e("getView", String.valueOf(e.getLocalizedMessage()));
        }
        return layout;
    }
}
