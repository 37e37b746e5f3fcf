/*
 * Shows hot cities as fixed-width cells in a grid of SPAN_COUNT columns and reports a tapped cell
 * to the InnerListener through dismiss. Each cell is labelled with the short name, or the area
 * name when that is empty. The cell width is recomputed on every bind from the screen width and
 * divider dimensions. Click handlers read the listener field at tap time, so a listener set after
 * binding still receives taps.
 */
package com.vallarex.app.widget.citypicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.HotArea;

import java.util.List;

/**
 * 热门城市 Adapter
 *
 */

public class GridListAdapter extends RecyclerView.Adapter<GridListAdapter.GridViewHolder> {

    /**
     * CityListAdapter's hot row uses this for both its GridLayoutManager and its
     * GridItemDecoration, and the cell width below divides by it.
     */
    public static final int SPAN_COUNT = 3;     //每行三个

    private Context mContext;
    private List<HotArea> mData;

    private
    InnerListener mInnerListener;

    public GridListAdapter(Context mContext, List<HotArea> mData) {

        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getItemCount() {

        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    public void setInnerListener(InnerListener listener) {

        this.mInnerListener = listener;
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {

        final int pos = holder.getAdapterPosition();
        // HotArea elements are read as AreaBean, which compiles only because HotArea is assignable
        // to it. A null entry returns early and leaves the cell as it was last bound.
        final AreaBean data = mData.get(pos);
        if (data == null) {
            return;
        }

        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;

        int itemSpace = mContext.getResources().getDimensionPixelSize(R.dimen.divider_line_height_singel);
        int paddingLeft = mContext.getResources().getDimensionPixelSize(R.dimen.grid_layout_left_and_right_space);
        // Example: a 1080 px screen, 30 px padding, a 1 px single and a 2 px double divider give
        // (1080 − 30 − 2 − 2) / 3 = 348 px per cell, with the remainder dropped.
        int hotItemW = (widthPixels - paddingLeft - itemSpace * 2 - mContext.getResources().getDimensionPixelSize(R.dimen.divider_line_height_double)) / SPAN_COUNT;

        ViewGroup.LayoutParams lps = holder.container.getLayoutParams();
        lps.width = hotItemW;
        lps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.container.setLayoutParams(lps);

        // The result of StringUtils.isEmpty on the short name decides whether the short name or the area name is
        // shown.
        if(!StringUtils.isEmpty(data.getShortName())) {
            holder.name.setText(data.getShortName());
        }else{
            holder.name.setText(data.getAreaName());
        }

        // Taps pass the bound position and bean to dismiss without setting isSearch, unlike the
        // list and location rows in CityListAdapter.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInnerListener != null) {
                    mInnerListener.dismiss(pos, data);
                }
            }
        });
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_city_grid_item, parent, false);
        return new GridViewHolder(view);
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {

        FrameLayout container;
        TextView name;

        public GridViewHolder(View itemView) {
            super(itemView);

            container = (FrameLayout) itemView.findViewById(R.id.gridItemContainer);
            name = (TextView) itemView.findViewById(R.id.grid_item_name);
        }
    }
}
