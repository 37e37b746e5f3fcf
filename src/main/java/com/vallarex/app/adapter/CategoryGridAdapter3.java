/*
 * Binds a list of CategoryBean items into a RecyclerView grid, one inflated category cell per
 * item, and sizes each cell to an equal share of the screen width across spanCount columns.
 * onCreateViewHolder inflates the cell and the holder looks up its views once. onBindViewHolder
 * then fills in the name, a 36dp icon loaded through Glide and an optional tag badge. It also
 * attaches a click that passes the bound category to the listener set by
 * setOnCategoryClickListener. The list is kept by reference, so changes to it need the usual
 * RecyclerView notify calls before they show.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.util.ScreenUtil;

import java.util.List;

public class CategoryGridAdapter3 extends RecyclerView.Adapter<CategoryGridAdapter3.CategoryViewHolder> {
    private List<CategoryBean> categories;
    private Context context;
    /**
     * Must be positive, because onBindViewHolder divides the usable screen width by it; the
     * constructor always overwrites the default of 5.
     */
    private int spanCount = 5;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnCategoryClickListener listener;

    public CategoryGridAdapter3(Context context, List<CategoryBean> data, int spanCount) {
        this.categories = data;
        this.context = context;
        this.spanCount = spanCount;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item_new, parent, false);
        return new CategoryViewHolder(view);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, final int position) {
        // A null entry returns before any view is touched, so the holder keeps whatever it showed
        // from its last bind.
        final CategoryBean category = categories.get(position);
        if (category == null) {
            return;
        }
        holder.nameView.setText(category.getCategoryName());
        // The icon size is set on every bind, so it is always 36dp whatever the layout file
        // declares.
        holder.iconView.getLayoutParams().width = ScreenUtil.dpToPx(36.0F);
        holder.iconView.getLayoutParams().height = ScreenUtil.dpToPx(36.0F);
        Glide.with(context).load(category.getPic()).into(holder.iconView);
        // The listener field is read at tap time, so a listener registered after binding still
        // receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryClick(category);
                }
            }
        });
        // 条目宽度按列数平分可用的屏幕宽度
        ViewGroup.MarginLayoutParams layoutParams = (GridLayoutManager.LayoutParams)holder.itemView
                .getLayoutParams();
        // The cast above requires the RecyclerView to use a GridLayoutManager. Example: a
        // 1080px-wide screen at density 3 gives 24dp = 72px, so with spanCount 5 the width is
        // (1080 - 72) / 5 = 201px, and integer division drops the remainder.
        layoutParams.width = (context.getResources()
                .getDisplayMetrics().widthPixels - ScreenUtil.dpToPx(24.0F)) / spanCount;
        holder.itemView.setLayoutParams(layoutParams);
        // Both branches set visibility, so a recycled holder never keeps the badge of an earlier
        // item; a null or empty tag hides it.
        if(category.getTag()!=null&&!"".equals(category.getTag())){
            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.tagView.setText(category.getTag());
        }else{
            holder.tagLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Caches the name, icon and tag views found once per inflated cell, so binding avoids repeated
     * findViewById calls.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        private ImageView iconView;

        private TextView tagView;
        private RelativeLayout tagLayout;

        public CategoryViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_title);
            iconView = (ImageView) view.findViewById(R.id.item_img);
            tagView = view.findViewById(R.id.span_tag);
            tagLayout = view.findViewById(R.id.item_tag);
        }
    }

    /**
     * Receives the CategoryBean of the tapped cell.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(CategoryBean category);
    }
}
