/*
 * Drives a city picker list in which mData supplies every row. Row 0 shows the current location
 * when its section starts with "定", and row 1 holds a GridListAdapter of mHotData when its section
 * starts with "推". All other rows show one city name. Taps on a city, a hot city or a located city
 * reach the InnerListener through dismiss, and a tap on a failed location asks it to locate again.
 * updateLocateState swaps the location bean and state, then refreshLocationItem, or the delayed
 * refresh in scrollToSection, redraws row 0. Both of these need setLayoutManager to have been
 * called first.
 */
package com.vallarex.app.widget.citypicker.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.HotArea;
import com.vallarex.app.widget.citypicker.adapter.decoration.GridItemDecoration;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;

import java.util.List;

/**
 * ================================================
 * 城市列表 Adapter
 * <p>
 * ================================================
 */
public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.BaseViewHolder> {

    private static final int VIEW_TYPE_LOCATION = 10;            //当前定位
    private static final int VIEW_TYPE_HOT = 11;                //热门城市

    private Context mContext;
    private List<AreaBean> mData;
    private List<HotArea> mHotData;
    /**
     * Location state as used by the bind switch: 123 while locating, 321 after failure, 132 after
     * success.
     */
    private int locateState;

    private InnerListener mInnerListener;
    private DorritroLinearlayoutManager mLayoutManager;
    private GridListAdapter mAdapter;
    /**
     * Set by updateLocateState when the state really changes, and cleared only by
     * refreshLocationItem once row 0 is redrawn.
     */
    private boolean stateChanged;
    /**
     * One-shot request: the first bind of the location row while the state is locating calls
     * locate() and clears it.
     */
    private boolean autoLocate;
    /**
     * Copied onto the picked AreaBean before dismiss for list and location taps; hot-grid taps go
     * through GridListAdapter, which does not set it.
     */
    private Integer isSearch;

    public CityListAdapter(Context mContext, List<AreaBean> mData, List<HotArea> mHotData, int locateState) {

        this.mData = mData;
        this.mContext = mContext;
        this.mHotData = mHotData;
        this.locateState = locateState;
    }

    public void autoLocate(boolean auto) {

        this.autoLocate = auto;
    }

    public Integer getIsSearch() {
        return isSearch;
    }

    @Override
    public int getItemCount() {

        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            // Row 0 is the location row only if its section starts with "定", and row 1 the hot
            // grid only if its section starts with "推"; all others fall to the default type 0. The
            // sections checked must be non-null and non-empty.
            if (TextUtils.equals("定", mData.get(position).getSection().substring(0, 1))) {

                return VIEW_TYPE_LOCATION;
            }
        } else if (position == 1) {
            if (TextUtils.equals("推", mData.get(position).getSection().substring(0, 1))) {

                return VIEW_TYPE_HOT;
            }
        }
        return super.getItemViewType(position);
    }

    public void refreshLocationItem() {

        // Row 0 is redrawn only when the state changed and row 0 is the first visible row;
        // otherwise stateChanged stays set for a later attempt. mLayoutManager must already be set
        // when a change is pending.
        if (stateChanged) {

            if (mLayoutManager.findFirstVisibleItemPosition() == 0) {

                stateChanged = false;

                notifyItemChanged(0);
            }
        }
    }

    public void scrollToSection(String section) {

        // Null or empty data, or an empty section, does nothing.
        if (mData == null || mData.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(section)) {
            return;
        }
        int size = mData.size();
        // Scans rows in order for the first one whose section shares the first character; for
        // example, "B" scrolls the first "B…" row to the top with offset 0. Only the first match
        // acts, and only when a layout manager is set. Every section compared must be non-empty.
        for (int i = 0; i < size; i++) {

            if (TextUtils.equals(section.substring(0, 1), mData.get(i).getSection().substring(0, 1))) {

                if (mLayoutManager != null) {

                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                    // For the location section, row 0 is redrawn 1000 ms later if a change is
                    // still pending. Unlike refreshLocationItem, this does not check visibility or
                    // clear stateChanged. new Handler() binds to the calling thread's Looper, so
                    // this must run on a thread that has one.
                    if (TextUtils.equals(section.substring(0, 1), "定")) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (stateChanged) {
                                    notifyItemChanged(0);
                                }
                            }
                        }, 1000);
                    }
                    return;
                }
            }
        }
    }

    public void setInnerListener(InnerListener listener) {

        mInnerListener = listener;
    }

    public void setIsSearch(Integer search) {
        isSearch = search;
    }

    public void setLayoutManager(DorritroLinearlayoutManager layoutManager) {

        mLayoutManager = layoutManager;
    }

    /**
     * 更新数据源
     */
    public void updateData(List<AreaBean> data) {

        // Kept by reference; updateLocateState later edits this same list in place.
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * 更新热门城市数据
     */
    public void updateHotData(List<HotArea> hotData) {

        // mAdapter exists only after the hot row has been bound; before that, only the field
        // changes and the next bind builds a grid from it.
        mHotData = hotData;
        if (mAdapter != null) {

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新定位的城市
     */
    public void updateLocateState(AreaBean locationCityBean, int locateState) {

        // Replaces row 0 in place, so mData must be non-empty and modifiable; nothing is notified
        // unless refreshLocationItem finds a pending, visible change.
        mData.remove(0);
        mData.add(0, locationCityBean);

        // Example: going from 123 to 132 sets stateChanged true, while a second call with 132 sets
        // it false, so an unchanged state never triggers a redraw.
        this.stateChanged = this.locateState != locateState;
        this.locateState = locateState;

        refreshLocationItem();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        if (holder instanceof DefaultViewHolder) {

            // pos and data are captured at bind time, so a tap reports the row as it was bound.
            final int pos = holder.getAdapterPosition();
            final AreaBean data = mData.get(pos);
            if (data == null) {
                return;
            }
            DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
            defaultViewHolder.name.setText(data.getAreaName());
            defaultViewHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mInnerListener != null) {
                        data.setIsSearch(getIsSearch());
                        mInnerListener.dismiss(pos, data);
                    }
                }
            });
        }

        if (holder instanceof LocationViewHolder) {

            final int pos = holder.getAdapterPosition();
            final AreaBean data = mData.get(pos);
            if (data == null) {
                return;
            }

            int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;

            TypedValue outValue = new TypedValue();
            mContext.getTheme().resolveAttribute(2130968846, outValue, true);

            int itemSpace = mContext.getResources().getDimensionPixelSize(R.dimen.divider_line_height_singel);
            int paddingLeft = mContext.getResources().getDimensionPixelSize(R.dimen.grid_layout_left_and_right_space);
            // The width matches one hot-grid cell, using the same formula as GridListAdapter, so
            // the location chip lines up with the grid columns. Example: a 1080 px screen, 30 px
            // padding, a 1 px single and a 2 px double divider give (1080 − 30 − 2 − 2) / 3 = 348
            // px, with integer division dropping the remainder.
            int hotItemW = (widthPixels - paddingLeft - itemSpace * 2 - mContext.getResources().getDimensionPixelSize(R.dimen.divider_line_height_double)) / 3;

            LocationViewHolder defaultViewHolder = (LocationViewHolder) holder;
            ViewGroup.LayoutParams lps = defaultViewHolder.container.getLayoutParams();
            lps.width = hotItemW;
            lps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            defaultViewHolder.container.setLayoutParams(lps);

            // Any other state value leaves the text from the holder's previous bind.
            switch (locateState) {

                case 123://定位中

                    defaultViewHolder.current.setText(R.string.hint_location_ing);
                    break;
                case 321://定位失败

                    defaultViewHolder.current.setText(R.string.hint_location_failed);
                    break;
                case 132://定位成功
                    defaultViewHolder.current.setText(data.getAreaName());
                    break;
            }

            defaultViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The state field is read at tap time, so the current state decides the
                    // action; while locating, a tap does nothing.
                    if (locateState == 132) {

                        if (mInnerListener != null) {
                            data.setIsSearch(getIsSearch());
                            mInnerListener.dismiss(pos, data);
                        }
                    } else if (locateState == 321) {
                        //重新定位
                        locateState = 123;
                        // Redrawing row 0 with the locating state shows the locating hint before
                        // the listener starts the new attempt.
                        notifyItemChanged(0);
                        if (mInnerListener != null) {
                            mInnerListener.locate();
                        }
                    }
                }
            });

            // autoLocate is cleared only when locate() was actually called, so a request made
            // before a listener is set survives until a bind that has one.
            if (autoLocate && locateState == 123 && mInnerListener != null) {

                mInnerListener.locate();
                autoLocate = false;
            }
        }

        if (holder instanceof HotViewHolder) {

            final int pos = holder.getAdapterPosition();
            // The hot row is skipped when its own AreaBean in mData is null, even though the grid
            // shows mHotData.
            final AreaBean data = mData.get(pos);
            if (data == null) {
                return;
            }

            // A new GridListAdapter is built on every bind of the hot row and replaces the
            // previous one in mAdapter, so updateHotData notifies whichever grid is current.
            mAdapter = new GridListAdapter(mContext, mHotData);
            mAdapter.setInnerListener(mInnerListener);

            ((HotViewHolder) holder).mRecyclerView.setAdapter(mAdapter);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Unknown types, including the default 0, inflate the single-name row.
        switch (viewType) {
            case VIEW_TYPE_LOCATION:
                View locationView = LayoutInflater.from(mContext).inflate(R.layout.layout_city_list_item_location, viewGroup, false);
                return new LocationViewHolder(locationView);
            case VIEW_TYPE_HOT:
                View hotView = LayoutInflater.from(mContext).inflate(R.layout.layout_city_list_item_hot, viewGroup, false);
                return new HotViewHolder(hotView);
            default:
                View defaultView = LayoutInflater.from(mContext).inflate(R.layout.layout_city_list_item_default, viewGroup, false);
                DefaultViewHolder holder = new DefaultViewHolder(defaultView);
                return holder;
        }
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class DefaultViewHolder extends BaseViewHolder {

        TextView name;

        DefaultViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.city_item_default_name);
        }
    }

    /**
     * Columns and spacing use GridListAdapter.SPAN_COUNT, the same divisor GridListAdapter uses
     * for cell width. They are set once per holder so decorations don't pile up on rebinds.
     */
    public static class HotViewHolder extends BaseViewHolder {

        RecyclerView mRecyclerView;

        HotViewHolder(View itemView) {
            super(itemView);

            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.rvHot);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), GridListAdapter.SPAN_COUNT, GridLayoutManager.VERTICAL, false));

            int divierSpace = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.divider_line_height_singel);
            GridItemDecoration gridItemDecoration = new GridItemDecoration(GridListAdapter.SPAN_COUNT, divierSpace);
            mRecyclerView.addItemDecoration(gridItemDecoration);
        }
    }

    /**
     * container gets its width reset on every bind; current shows the state hint or the city name.
     */
    public static class LocationViewHolder extends BaseViewHolder {

        FrameLayout container;
        TextView current;

        LocationViewHolder(View itemView) {
            super(itemView);

            container = (FrameLayout) itemView.findViewById(R.id.container);
            current = (TextView) itemView.findViewById(R.id.tvCurrentCity);
        }
    }
}
