package com.vallarex.app.widget.citypicker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.SelectArea;

import java.util.List;

/**
 * Written for the missing MoreCityListAdapter (MoreAreaPickerActivity, the picker of several
 * areas): the area list, whose first row - when the list starts with the "已选地区" entry - is a
 * grid of the areas chosen so far (MoreGridListAdapter; tapping one removes it); tapping any other
 * row adds that area. Rows report to the MoreInnerListener.
 */
public class MoreCityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_SELECTED = 10;

    private Context mContext;
    private List<AreaBean> mData;
    private List<SelectArea> mSelectData;
    private int mode;
    private MoreInnerListener mInnerListener;
    private MoreGridListAdapter mGridAdapter;

    public MoreCityListAdapter(Context context, List<AreaBean> data, List<SelectArea> selectData, int mode) {
        this.mContext = context;
        this.mData = data;
        this.mSelectData = selectData;
        this.mode = mode;
    }

    public void setInnerListener(MoreInnerListener listener) {
        this.mInnerListener = listener;
    }

    public void updateData(List<AreaBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void updateHotData(List<SelectArea> selectData) {
        this.mSelectData = selectData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && mData.get(0) instanceof SelectArea && mSelectData != null
                && TextUtils.equals("已选地区", mData.get(0).getSection())) {
            return VIEW_TYPE_SELECTED;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SELECTED) {
            return new SelectedViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_city_list_item_hot, parent, false));
        }
        return new DefaultViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_city_list_item_default, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int pos = holder.getAdapterPosition();
        if (holder instanceof SelectedViewHolder) {
            RecyclerView grid = ((SelectedViewHolder) holder).grid;
            mGridAdapter = new MoreGridListAdapter(mContext, mSelectData);
            mGridAdapter.setInnerListener(mInnerListener);
            grid.setLayoutManager(new GridLayoutManager(mContext, MoreGridListAdapter.SPAN_COUNT));
            grid.setAdapter(mGridAdapter);
            return;
        }
        final AreaBean data = mData.get(pos);
        if (data == null) {
            return;
        }
        ((DefaultViewHolder) holder).name.setText(data.getAreaName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInnerListener != null) {
                    mInnerListener.add(pos, data);
                }
            }
        });
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        DefaultViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.city_item_default_name);
        }
    }

    static class SelectedViewHolder extends RecyclerView.ViewHolder {
        RecyclerView grid;

        SelectedViewHolder(View itemView) {
            super(itemView);
            grid = (RecyclerView) itemView.findViewById(R.id.rvHot);
        }
    }
}
