/*
 * Binds a list of InfoYpBean rows into a RecyclerView: each bean gets a bus route row, and row 0
 * gets a nested three-column grid when its section starts with "推". That grid is a
 * PhoneBookGridListAdapter over the hot list. onCreateViewHolder picks the layout from
 * getItemViewType. onBindViewHolder fills the route text, wires an expand/collapse toggle for the
 * stop list, and forwards taps on the phone area to the PhoneBookInnerListener. The grid adapter
 * lives in a field shared by onBindViewHolder, updateHotData and the getter/setter pair.
 * setInnerListener must therefore run before the hot row is first bound, or the grid is created
 * without the listener.
 */
package com.vallarex.app.widget.citypicker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.R;
import com.vallarex.app.adapter.TextListAdapter2;
import com.vallarex.app.framework.model.BusInfoBean;
import com.vallarex.app.framework.model.InfoYpBean;
import com.vallarex.app.widget.citypicker.FullyGridLayoutManager;
import com.vallarex.app.widget.citypicker.adapter.decoration.GridItemDecoration;
import com.vallarex.app.widget.citypicker.listener.PhoneBookInnerListener;
import com.vallarex.app.widget.listView.LinearListView;

import java.util.List;

/**
 * Row count and row types come from mData alone; mHotData only feeds the nested grid.
 */
public class BusTimeListAdapter extends RecyclerView.Adapter<BusTimeListAdapter.BaseViewHolder> {

    private static final int VIEW_TYPE_CURRENT = 10;            //当前定位
    private static final int VIEW_TYPE_HOT = 11;                //热门城市

    private Context mContext;
    private List<InfoYpBean> mData;
    private List<InfoYpBean> mHotData;
    private int locateState;

    private PhoneBookInnerListener mInnerListener;

    /**
     * Built on the first bind of the hot row or supplied through setmGridListAdapter; the same
     * instance is then reused for every later bind of that row.
     */
    private PhoneBookGridListAdapter mGridListAdapter;

    public BusTimeListAdapter(Context mContext, List<InfoYpBean> mData, List<InfoYpBean> mHotData, int locateState) {

        this.mData = mData;
        this.mContext = mContext;
        this.mHotData = mHotData;
        this.locateState = locateState;
    }

    public PhoneBookGridListAdapter getmGridListAdapter() {
        return mGridListAdapter;
    }

    public void setInnerListener(PhoneBookInnerListener listener) {
        mInnerListener = listener;
    }

    public void setmGridListAdapter(PhoneBookGridListAdapter mGridListAdapter) {
        this.mGridListAdapter = mGridListAdapter;
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so nothing is bound until updateData supplies one.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Only row 0 can be the hot grid, and only when its section's first character is "推", so
        // that section must be non-null and non-empty or substring throws. Every other row gets
        // the default type 0, which onCreateViewHolder maps to the route layout.
        if (position == 0) {
            if (TextUtils.equals("推", mData.get(position).getSection().substring(0, 1))) {

                return VIEW_TYPE_HOT;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * 更新数据源
     */
    public void updateData(List<InfoYpBean> data) {

        // The list is kept by reference, so the caller's later edits to it appear on the next
        // bind; notifyDataSetChanged rebinds every visible row.
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * 更新热门城市数据
     */
    public void updateHotData(List<InfoYpBean> hotData) {

        // Within this class the field is read only when the grid adapter is first created in
        // onBindViewHolder.
        mHotData = hotData;
        // mGridListAdapter must already exist, from a bind of the hot row or setmGridListAdapter,
        // before hot data is updated.
        mGridListAdapter.notifyDataSetChanged();
    }

    public void updateLocateState(InfoYpBean locationCityBean, int locateState) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        if (holder == null) {
            return;
        }
        if (holder instanceof DefaultViewHolder) {

            // The adapter position is used as the index and captured by the click listeners below,
            // so a tap reports the position the row had when it was bound.
            final int pos = holder.getAdapterPosition();
            final InfoYpBean data = mData.get(pos);
            // A null bean returns before any reset, leaving the holder showing whatever it last
            // displayed.
            if (data == null) {
                return;
            }
            DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
            // Each bind starts collapsed, resetting the label, the down arrow and the hidden stop
            // list, because a recycled holder may still show another row's expanded state.
            defaultViewHolder.txtMore.setText("途经展开");
            defaultViewHolder.imgMore.setImageDrawable(mContext.getResources().getDrawable(R.drawable.list_down));
            defaultViewHolder.siteLayout.setVisibility(View.GONE);

            final BusInfoBean busInfoBean = data.getBusInfo();
            if(busInfoBean != null){
                if(busInfoBean.getListSite()!=null && busInfoBean.getListSite().size()>0) {
                    // A new TextListAdapter2 is built over this bean's stop list on every bind, so
                    // the stop list always matches the bound bean.
                    TextListAdapter2 textListAdapter = new TextListAdapter2(busInfoBean.getListSite(), mContext);
                    defaultViewHolder.siteListView.setAdapter(textListAdapter);
                    defaultViewHolder.moreLayout.setVisibility(View.VISIBLE);
                    // The label text itself holds the toggle state. If it reads "途经展开", a tap
                    // expands the row: up arrow, visible stop list, and the label "途径收起". Any
                    // other text collapses it again. Example: the first tap expands, the second
                    // collapses.
                    defaultViewHolder.itemContentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The stop list is read again at tap time, so if the bean's list has
                            // been emptied since binding, the tap does nothing.
                            if (busInfoBean.getListSite() != null && busInfoBean.getListSite().size() > 0) {
                                if(defaultViewHolder.txtMore.getText().toString().equals("途经展开")){
                                    defaultViewHolder.txtMore.setText("途径收起");
                                    defaultViewHolder.imgMore.setImageDrawable(mContext.getResources().getDrawable(R.drawable.list_up));
                                    defaultViewHolder.siteLayout.setVisibility(View.VISIBLE);
                                }else{
                                    defaultViewHolder.txtMore.setText("途经展开");
                                    defaultViewHolder.imgMore.setImageDrawable(mContext.getResources().getDrawable(R.drawable.list_down));
                                    defaultViewHolder.siteLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }else{
                    // A no-op listener replaces any toggle a recycled holder still carries, so
                    // tapping a route without stops does nothing.
                    defaultViewHolder.itemContentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    defaultViewHolder.moreLayout.setVisibility(View.GONE);
                }
                // Taps on the phone area pass the bound position and bean to the listener's
                // dismiss; with no listener set, the tap is ignored.
                defaultViewHolder.phoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mInnerListener != null) {
                            mInnerListener.dismiss(pos, data);
                        }
                    }
                });
                // Start and end show as "address(time)": address "A" with time "08:00" gives
                // "A(08:00)". A null time shows the address alone, and a null address clears the
                // text.
                if(busInfoBean.getStartAddress() != null){
                    if(busInfoBean.getStartTime() != null) {
                        defaultViewHolder.startAddress.setText(busInfoBean.getStartAddress() + "(" + busInfoBean.getStartTime() + ")");
                    }else{
                        defaultViewHolder.startAddress.setText(busInfoBean.getStartAddress());
                    }
                }else{
                    defaultViewHolder.startAddress.setText("");
                }
                if(busInfoBean.getEndAddress() != null){
                    if(busInfoBean.getEndTime() != null) {
                        defaultViewHolder.endAddress.setText(busInfoBean.getEndAddress() + "(" + busInfoBean.getEndTime() + ")");
                    }else{
                        defaultViewHolder.endAddress.setText(busInfoBean.getEndAddress());
                    }
                }else{
                    defaultViewHolder.endAddress.setText("");
                }
                // Every field is set or cleared on each bind so a recycled holder never keeps the
                // previous row's plate or addresses.
                if(busInfoBean.getPlateNumber() != null){
                    defaultViewHolder.plateNumber.setText(busInfoBean.getPlateNumber());
                }else{
                    defaultViewHolder.plateNumber.setText("");
                }
            }else{
                // The reset above already hid the stop list; here the texts, the more area and
                // both listeners are cleared so a recycled row shows nothing from its last bean.
                defaultViewHolder.startAddress.setText("");
                defaultViewHolder.endAddress.setText("");
                defaultViewHolder.plateNumber.setText("");
                defaultViewHolder.moreLayout.setVisibility(View.GONE);
                defaultViewHolder.itemContentLayout.setOnClickListener(null);
                defaultViewHolder.phoneLayout.setOnClickListener(null);
            }
        }
        if (holder instanceof HotViewHolder) {
            // The grid shows mHotData. It is built on the first bind of the hot row, unless one was
            // handed in through setmGridListAdapter, and kept so updateHotData can notify it.
            if (mGridListAdapter == null) {
                mGridListAdapter = new PhoneBookGridListAdapter(mContext, mHotData);
                // The grid receives whatever listener is set when it is created; a later
                // setInnerListener on this adapter does not pass the new one to an existing grid.
                mGridListAdapter.setInnerListener(mInnerListener);
            }
            ((HotViewHolder) holder).mRecyclerView.setAdapter(mGridListAdapter);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // VIEW_TYPE_HOT inflates the hot-grid row and VIEW_TYPE_CURRENT the location row; any
        // other type, including the default 0, inflates the route row.
        switch (viewType) {
            case VIEW_TYPE_CURRENT:
                View locationView = LayoutInflater.from(mContext).inflate(R.layout.layout_city_list_item_location, viewGroup, false);
                return new LocationViewHolder(locationView);
            case VIEW_TYPE_HOT:
                View hotView = LayoutInflater.from(mContext).inflate(R.layout.layout_city_list_item_hot, viewGroup, false);
                return new HotViewHolder(hotView);
            default:
                View defaultView = LayoutInflater.from(mContext).inflate(R.layout.layout_contact_phone_item, viewGroup, false);
                return new DefaultViewHolder(defaultView);
        }
    }

    /**
     * Common base so one adapter can hold all three holder types; onBindViewHolder tells them
     * apart with instanceof.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up all route-row views once per holder, so each bind only sets text, visibility and
     * listeners.
     */
    public static class DefaultViewHolder extends BaseViewHolder {
        TextView startAddress;
        TextView endAddress;
        TextView plateNumber;
        LinearListView siteListView;
        ImageView imgMore;
        TextView txtMore;
        LinearLayout itemContentLayout;
        LinearLayout moreLayout;
        LinearLayout siteLayout;
        RelativeLayout phoneLayout;

        DefaultViewHolder(View itemView) {
            super(itemView);
            startAddress = (TextView) itemView.findViewById(R.id.start_address);
            moreLayout = itemView.findViewById(R.id.more_layout);
            siteListView = itemView.findViewById(R.id.site_list_view);
            siteLayout = itemView.findViewById(R.id.site_layout);
            txtMore = itemView.findViewById(R.id.txt_more);
            imgMore = itemView.findViewById(R.id.img_more);
            phoneLayout = itemView.findViewById(R.id.phone_layout);
            endAddress = (TextView) itemView.findViewById(R.id.end_address);
            plateNumber = (TextView) itemView.findViewById(R.id.plate_number);
            itemContentLayout = itemView.findViewById(R.id.item_content_layout);
        }
    }

    /**
     * Configures the nested grid once per holder: a fixed size, three vertical columns through
     * FullyGridLayoutManager, and a GridItemDecoration spaced by the single divider height. Doing
     * this in the constructor rather than in bind keeps decorations from piling up on rebinds.
     */
    public static class HotViewHolder extends BaseViewHolder {

        RecyclerView mRecyclerView;

        HotViewHolder(View itemView) {
            super(itemView);

            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.rvHot);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new FullyGridLayoutManager(itemView.getContext(), 3, GridLayoutManager.VERTICAL, false));

            int divierSpace = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.divider_line_height_singel);
            GridItemDecoration gridItemDecoration = new GridItemDecoration(3, divierSpace);
            mRecyclerView.addItemDecoration(gridItemDecoration);
        }
    }

    /**
     * Looks up the container and the current-city text of the location row layout.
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
