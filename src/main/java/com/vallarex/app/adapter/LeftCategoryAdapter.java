package com.vallarex.app.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.framework.db.bean.ShoppingInfo;
import com.vallarex.app.framework.model.CategoryTypeBean;

import java.util.List;

/**
 * Written for this build (missing from the project): the left goods-type list of a shop's goods
 * page. It is CategoryAdapter3 (same rows and cart badges) with a selection set from outside and a
 * click listener in place of the bus event.
 */
public class LeftCategoryAdapter extends CategoryAdapter3 {

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }

    private final List<CategoryTypeBean> categories;
    private OnItemClickListener<CategoryTypeBean> onItemClickListener;

    public LeftCategoryAdapter(Context context, List<CategoryTypeBean> categories, ShoppingInfo shoppingInfo, String sourcePage) {
        super(context, categories, shoppingInfo, sourcePage);
        this.categories = categories;
    }

    public void initSelectPosition(int position) {
        setSelectedPosition(position);
    }

    public void selectPosition(int position) {
        setSelectedPosition(position);
        notifyDataSetChanged();
    }

    public void loadGoodsCounts(ShoppingInfo shoppingInfo) {
        reloadCounts(shoppingInfo);
    }

    public void setOnItemClickListener(OnItemClickListener<CategoryTypeBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ((CategoryViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(categories.get(position), position);
                }
            }
        });
    }
}
