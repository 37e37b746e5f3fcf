/*
 * Shows wallet entries as group rows, each with its total, date, order count and a nested list of
 * its orders. A null or empty list shows a single no-data row instead. View type 101 is a group
 * row and 102 is the placeholder, whose holder is kept for setEmptyStatus. Each bind builds a new
 * WalletOrderAdapter for the group's orders and shows a more-orders link when the reported count
 * exceeds the orders present.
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

import com.vallarex.app.framework.model.wallet.WalletMerchantBean;
import com.vallarex.app.holder.NoDataHolder;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.widget.listView.LinearListView;

import java.util.List;

/**
 * 钱包流水组件
 */
public class MerchantWalletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null or empty shows the placeholder row instead of groups.
     */
    private List<WalletMerchantBean> walletList;
    private String  source;
    private NoDataHolder noDataHolder;
    private int emptyStatus = 0;//是否为空
    /**
     * Kept to build the nested WalletOrderAdapter for each row.
     */
    private Context context;
    public MerchantWalletAdapter(Context context, List<WalletMerchantBean>  walletList, String source) {
        this.walletList = walletList;
        this.source = source;
        this.context=context;
    }

    /**
     * Fields whose values are null are skipped.
     */
    public void bindItem(VieWalletHolder holder, final WalletMerchantBean walletMerchantBean) {

        if (walletMerchantBean.getShowTotal() != null) {
            holder.dateTotalPrice.setText(walletMerchantBean.getShowTotal());
        }

        if (walletMerchantBean.getBlanceDate() != null) {
            holder.groupdate.setText(walletMerchantBean.getBlanceDate());
        }

        if (walletMerchantBean.getOrderCount()!= null){
            // Concatenating with an empty string turns the count into text; setText with a bare
            // int would be read as a string resource id.
            holder.groupCount.setText(""+walletMerchantBean.getOrderCount());
        }


        if(walletMerchantBean != null && walletMerchantBean.getLstOrderAccount()!= null) {
            // A new nested adapter is created on every bind, and the same source is passed on to
            // the inner rows.
            WalletOrderAdapter orderAdapter = new WalletOrderAdapter(this.context,walletMerchantBean.getLstOrderAccount(), source);
            holder.detailList.setAdapter(orderAdapter);
            // The link appears only when more orders exist than are listed. For example,
            // orderCount 12 with 5 listed orders shows it, while 5 with 5 hides it; a null count
            // also hides it.
            if ( walletMerchantBean.getOrderCount() != null && walletMerchantBean.getOrderCount() > walletMerchantBean.getLstOrderAccount().size()) {
                holder.moreOrderLayout.setVisibility(View.VISIBLE);
                holder.moreOrderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts the whole group bean and source through LiveEventPoster.
                        LiveEventPoster.postMerchantWalletList(walletMerchantBean, source);
                    }
                });
            } else {
                holder.moreOrderLayout.setVisibility(View.GONE);
            }
        } else {
            // Without an order list, no nested adapter is set and the link stays hidden.
            holder.moreOrderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置列表
     * @param walletList
     */
    public void setWalletList(List<WalletMerchantBean> walletList) {
        // Replaces the list reference only; no notify call follows.
        this.walletList = walletList;
    }

    /**
     * 设置状态
     * @param emptyStatus
     */
    public void setEmptyStatus(int emptyStatus) {
        // The status is kept for later binds, and the placeholder is updated only once it exists.
        // Status 0 also redraws the whole list.
        this.emptyStatus = emptyStatus;
        if (this.noDataHolder != null) {
            // Uses the same fixed third argument, 5, as onBindViewHolder.
            this.noDataHolder.updateLoadingState(source, emptyStatus, 5);
            if (emptyStatus == 0) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, an empty list gives 1 placeholder row and 4 groups give 4 rows.
        if (walletList == null || walletList.size() == 0) {
            return 1;
        }
        return walletList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (walletList == null || walletList.size() == 0) {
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
            bindItem((VieWalletHolder) holder, walletList.get(position));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Unknown view types fall back to a group row; only 102 creates and stores the
        // placeholder.
        switch (viewType) {
            case 101:
                return new VieWalletHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merchant_wallet, parent, false));
            case 102:
                noDataHolder = new NoDataHolder(inflater.inflate(R.layout.item_no_data, parent, false));
                return noDataHolder;
            default:
                return new VieWalletHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merchant_wallet, parent, false));
        }
    }

    /**
     * A static holder whose package-private fields ButterKnife fills from the row layout.
     */
    public static class VieWalletHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.data_list)
        LinearListView detailList;

        @BindView(R.id.date_total_price)
        TextView  dateTotalPrice;//金额
        @BindView(R.id.group_date)
        TextView groupdate;//日期
        @BindView(R.id.group_count)
        TextView groupCount;//订单数

        @BindView(R.id.more_order_layout)
        LinearLayout moreOrderLayout;

        public VieWalletHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
