/*
 * Lists orders waiting to be picked up from merchants, one row per PickInfoBean.
 * onCreateViewHolder inflates pick_order_merchant_item, and onBindViewHolder fills order number,
 * customer, address, goods grid, item count and memo. Two click targets per row hand the row's
 * bean and position to DeliveryEvents, together with the adapter's sourceTag. One posts a pick
 * event and the other asks for the merchant details. Every text is reset or hidden on its empty
 * branch because rows are reused.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.pick.PickInfoBean;
import com.vallarex.app.util.DeliveryEvents;
import com.vallarex.app.widget.gridview.LineGridView;

import java.util.List;

public class PickMerchantOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null whenever the RecyclerView asks for the count, since getItemCount reads its
     * size directly.
     */
    private List<PickInfoBean> items;

    private Context context;

    private String sourceTag;

    public PickMerchantOrderListAdapter(Context context, List<PickInfoBean> items, String sourceTag) {
        this.items = items;
        this.context = context;
        this.sourceTag = sourceTag;
    }

    /**
     * Replaces the list reference only; the caller has to notify the adapter for the rows to
     * redraw.
     */
    public void setItems(List<PickInfoBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The bean is final so the click listeners created below can capture it.
        final PickInfoBean item = items.get(position);

        PickViewHolder pickViewHolder = (PickViewHolder) viewHolder;

        // Null order code, name and address each clear the text so a recycled row does not keep
        // the previous order's values.
        if(item.getOrderCode() != null) {
            pickViewHolder.orderNO.setText(item.getOrderCode());
        } else {
            pickViewHolder.orderNO.setText("");
        }

        if(item.getUserName() != null) {
            pickViewHolder.userName.setText(item.getUserName());
        } else {
            pickViewHolder.userName.setText("");
        }

        if(item.getUserAddress() != null) {
            pickViewHolder.userAddress.setText(item.getUserAddress());
        } else {
            pickViewHolder.userAddress.setText("");
        }

        // Only null hides the grid; an empty goods list still shows it, with no cells.
        if(item.getLstGoods() != null) {
            // Three columns, matching the column count passed to GoodsOrderAdapter.
            pickViewHolder.goodsGridView.setNumColumns(3);
            GoodsOrderAdapter mGoodsOrderAdapter = new GoodsOrderAdapter(item.getLstGoods(), context, 3, sourceTag);
            pickViewHolder.goodsGridView.setAdapter(mGoodsOrderAdapter);
            pickViewHolder.goodsGridView.setVisibility(View.VISIBLE);
        } else {
            pickViewHolder.goodsGridView.setVisibility(View.GONE);
        }

        // The count is wrapped in the total-count wording, so 5 gives "共5件"; null clears the text.
        if(item.getGoodsNums() != null) {
            pickViewHolder.goodsCount.setText("共" + item.getGoodsNums() + "件");
        } else {
            pickViewHolder.goodsCount.setText("");
        }

        // The memo row is hidden for both null and empty memos.
        if(item.getMemo() == null || "".equals(item.getMemo())) {
            pickViewHolder.orderMemoLayout.setVisibility(View.GONE);
        } else {
            pickViewHolder.orderMemoLayout.setVisibility(View.VISIBLE);
            pickViewHolder.orderMemo.setText(item.getMemo());
        }

        // A new listener is attached on every bind, replacing the one from the row's previous
        // item. It posts the item and position captured at this bind.
        pickViewHolder.snatchOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeliveryEvents.postOrderPickSent(item, position, sourceTag);
            }
        });

        // Tapping the row body posts the merchant-info event with the same item, position and
        // sourceTag as the pick button.
        pickViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeliveryEvents.postOrderPickMerchantInfo(item, position, sourceTag);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated without attaching to the parent, since the RecyclerView adds the row itself.
        View holderView = inflater.inflate(R.layout.pick_order_merchant_item, viewGroup, false);
        return new PickViewHolder(holderView);
    }

    public static class PickViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.orderNO)
        public TextView orderNO;

        @BindView(R.id.user_name)
        public TextView userName;

        @BindView(R.id.userAddress)
        public TextView userAddress;

        @BindView(R.id.GoodsGridView)
        public LineGridView goodsGridView;

        @BindView(R.id.goodsCount)
        public TextView goodsCount;


        @BindView(R.id.orderMemoLayout)
        public RelativeLayout orderMemoLayout;

        @BindView(R.id.orderMemo)
        public TextView orderMemo;

        @BindView(R.id.snatchOrderLayout)
        public RelativeLayout snatchOrderLayout;

        @BindView(R.id.contentLayout)
        public LinearLayout contentLayout;

        public PickViewHolder(View holderView) {
            super(holderView);
            ButterKnife.bind(this, holderView);
        }
    }
}
