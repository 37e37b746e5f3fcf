/*
 * Lists pick orders in a RecyclerView and falls back to a single no-data row when the list is null
 * or empty. getItemViewType picks 101 for order rows and 102 for the placeholder.
 * onCreateViewHolder inflates the matching layout and remembers the placeholder holder.
 * onBindViewHolder fills order rows through bindItem or passes emptyStatus to the placeholder.
 * setEmptyStatus lets the caller change the placeholder's loading state later, while setPickList
 * swaps the list without notifying the view.
 */
package com.vallarex.app.adapter;

import com.vallarex.app.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallarex.app.framework.model.pick.PickInfoBean;
import com.vallarex.app.holder.NoDataHolder;
import com.vallarex.app.util.DeliveryEvents;

import java.util.List;

/**
 * 钱包流水组件
 */
public class MerchantPickWalletListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null or empty; in both cases the single placeholder row is shown.
     */
    private List<PickInfoBean> pickList;
    private String  source;
    /**
     * The most recently created placeholder holder, set only when a view of type 102 is inflated.
     */
    private NoDataHolder noDataHolder;
    /**
     * Starts at 0 and is passed to NoDataHolder.updateLoadingState together with source and the
     * fixed value 5.
     */
    private int emptyStatus = 0;//是否为空
    public MerchantPickWalletListAdapter(Context context, List<PickInfoBean> pickList, String source) {
        this.pickList = pickList;
        this.source = source;
    }

    /**
     * Order code, price and date are set only when they are not null. Tapping the row posts the
     * row position, the value 1 and source through DeliveryEvents.postOrderPick.
     */
    public void bindItem(VieWalletHolder holder, final PickInfoBean  pickInfoBean, final int position) {

        if (pickInfoBean.getOrderCode() != null) {
            holder.orderCode.setText(pickInfoBean.getOrderCode());
        }

        if (pickInfoBean.getPickPrice() != null) {
            holder.orderTotalPrice.setText(pickInfoBean.getPickPrice());
        }

        if (pickInfoBean.getOrderCreate() != null){
            holder.detailDate.setText(pickInfoBean.getOrderCreate());
        }
        // The separator is hidden under the last row only. For example, with 3 orders, position 2
        // hides it while positions 0 and 1 show it.
        if(position == pickList.size()-1) {
            // spliteLine itself carries the id item_splite_line, so this lookup returns
            // spliteLine.
            holder.spliteLine.findViewById(R.id.item_splite_line).setVisibility(View.GONE);
        } else {
            holder.spliteLine.findViewById(R.id.item_splite_line).setVisibility(View.VISIBLE);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so it holds the position from this row's last
                // bind.
                DeliveryEvents.postOrderPick(position, 1, source);
            }
        });

    }

    /**
     * 设置列表
     * @param pickList
     */
    public void setPickList(List<PickInfoBean> pickList) {
        // No notify call follows, so the caller must refresh the view for the new list to appear.
        this.pickList = pickList;
    }

    /**
     * 设置状态
     * @param emptyStatus
     */
    public void setEmptyStatus(int emptyStatus) {
        // The status is kept for later binds, and the placeholder is updated only once the no-data
        // row has been created. A status of 0 also refreshes the whole list.
        this.emptyStatus = emptyStatus;
        if (this.noDataHolder != null) {
            this.noDataHolder.updateLoadingState(source, emptyStatus, 5);
            if (emptyStatus == 0) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so that the placeholder row is shown. For example, an
        // empty list gives 1 and five orders give 5.
        if (pickList == null || pickList.size() == 0) {
            return 1;
        }
        return pickList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (pickList == null || pickList.size() == 0) {
            // 102 marks the placeholder. Every position gets the same type, because the list shows
            // either only orders or only the placeholder.
            return 102;
        } else {
            return 101;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, decides which binding runs.
        if (holder instanceof NoDataHolder) {
            NoDataHolder NoDataHolder = (NoDataHolder) holder;
            NoDataHolder.updateLoadingState(source, emptyStatus, 5);
        } else if (holder instanceof VieWalletHolder) {
            bindItem((VieWalletHolder) holder, pickList.get(position),position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 101 and any unknown type inflate an order row; only 102 inflates the placeholder
        // and stores it in noDataHolder.
        switch (viewType) {
            case 101:
                return new VieWalletHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_order, parent, false));
            case 102:
                noDataHolder = new NoDataHolder(inflater.inflate(R.layout.item_no_data, parent, false));
                return noDataHolder;
            default:
                return new VieWalletHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_order, parent, false));
        }
    }

    /**
     * Static, so it holds no adapter reference. Its package-private fields are filled by
     * ButterKnife.bind.
     */
    public static class VieWalletHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;
        @BindView(R.id.order_code)
        TextView orderCode;//订单编号
        @BindView(R.id.order_total_price)
        TextView orderTotalPrice;//金额
        @BindView(R.id.detail_date)
        TextView detailDate;//日期

        @BindView(R.id.item_splite_line)
        View spliteLine;
        public VieWalletHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
