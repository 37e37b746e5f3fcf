/*
 * Lists the wallet orders of one group and shows a single no-data row when the list is null or
 * empty. View types 101 and 102 choose between an order row and the placeholder, whose holder is
 * kept so that setEmptyStatus can update its loading state. bindItem shows the order number,
 * amount and a relative date, and hides the separator under the last row. A tap sends the order
 * number to LiveEventPoster, or shows a toast for orders the merchant deleted. Each holder records
 * its text views' default colours so that rows recycled from deleted orders can be restored.
 */
package com.vallarex.app.adapter;

import com.vallarex.app.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.framework.model.wallet.WalletOrderAccountBean;
import com.vallarex.app.holder.NoDataHolder;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ToastHelper;

import java.util.List;

/**
 * 钱包流水组件
 */
public class MerchantWalletListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null or empty shows only the placeholder row.
     */
    private List<WalletOrderAccountBean> orderList;
    private String  source;
    private NoDataHolder noDataHolder;
    private int emptyStatus = 0;//是否为空
    /**
     * Needed for the colour resources and the toast in bindItem.
     */
    private Context context;
    public MerchantWalletListAdapter(Context context, List<WalletOrderAccountBean> orderList, String source) {
        this.orderList = orderList;
        this.source = source;
        this.context = context;
    }

    public void bindItem(VieWalletHolder holder, final WalletOrderAccountBean orderAccount, final int position) {

        if (orderAccount.getOrderNo() != null) {
            holder.orderCode.setText(orderAccount.getOrderNo());
        }

        if (orderAccount.getShowTotal() != null) {
            holder.orderTotalPrice.setText(orderAccount.getShowTotal());
        }

        if (orderAccount.getCreateDt() != null){
            // The raw creation time is passed through DateUtil.formatRelativeDate before it is
            // displayed.
            holder.detailDate.setText(DateUtil.formatRelativeDate(orderAccount.getCreateDt()));
        }
        // Hides the separator under the last order only; with 4 orders, position 3 hides it.
        if(position == orderList.size()-1) {
            // spliteLine itself has the id item_splite_line, so this lookup returns spliteLine.
            holder.spliteLine.findViewById(R.id.item_splite_line).setVisibility(View.GONE);
        } else {
            holder.spliteLine.findViewById(R.id.item_splite_line).setVisibility(View.VISIBLE);
        }
        // Orders the merchant deleted (flag 1) get the R.color.base_title text colour and show a toast
        // instead of opening the order. A null flag counts as not deleted.
        if (orderAccount.getIsMerchantDelete() != null && orderAccount.getIsMerchantDelete() == 1) {
            holder.orderCode.setTextColor(context.getResources().getColor(R.color.base_title));
            holder.detailDate.setTextColor(context.getResources().getColor(R.color.base_title));
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastHelper.getInstance(context).showToast("该订单已删除");
                }
            });
        } else {
            // Restores the colours saved when the holder was created, undoing the base_title
            // colour from an earlier bind to a deleted order.
            holder.orderCode.setTextColor(holder.defaultCodeColors);
            holder.detailDate.setTextColor(holder.defaultDateColors);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order number is captured at bind time and posted together with source.
                    LiveEventPoster.postMerchantOrderInfo(orderAccount.getOrderNo(), source);
                }
            });
        }
    }

    /**
     * 设置列表
     * @param orderList
     */
    public void setOrderList(List<WalletOrderAccountBean> orderList) {
        // Only swaps the reference, so the caller must notify the adapter.
        this.orderList = orderList;
    }

    /**
     * 设置状态
     * @param emptyStatus
     */
    public void setEmptyStatus(int emptyStatus) {
        // The status is kept for later binds, and the placeholder is updated only once the
        // placeholder holder has been created. Status 0 also refreshes every row.
        this.emptyStatus = emptyStatus;
        if (this.noDataHolder != null) {
            // The same fixed third argument, 5, is passed here and in onBindViewHolder.
            this.noDataHolder.updateLoadingState(source, emptyStatus, 5);
            if (emptyStatus == 0) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, null gives 1 row and 7 orders give 7.
        if (orderList == null || orderList.size() == 0) {
            return 1;
        }
        return orderList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 102 is returned only when there are no orders, so all positions share one type at a
        // time.
        if (orderList == null || orderList.size() == 0) {
            return 102;
        } else {
            return 101;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoDataHolder) {
            NoDataHolder NoDataHolder = (NoDataHolder) holder;
            NoDataHolder.updateLoadingState(source, emptyStatus, 5);
        } else if (holder instanceof VieWalletHolder) {
            bindItem((VieWalletHolder) holder, orderList.get(position),position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than 102 inflates the order row layout.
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
        /**
         * Read once in the constructor, after binding, from the layout's own styling.
         */
        ColorStateList defaultCodeColors;
        ColorStateList defaultDateColors;
        public VieWalletHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Must run after ButterKnife.bind, because orderCode is null until then.
            defaultCodeColors = orderCode.getTextColors();
            defaultDateColors = detailDate.getTextColors();
        }
    }
}
