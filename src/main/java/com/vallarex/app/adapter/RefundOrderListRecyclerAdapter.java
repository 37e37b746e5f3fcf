/*
 * Shows an order's refunds in a RecyclerView, one row per OrderRefundBean. onCreateViewHolder
 * inflates refund_order_list_item, and onBindViewHolder fills status, refund amount, tip and memo.
 * It also attaches nested adapters for the refund-process steps, the photo grid and the refunded
 * goods. A new nested adapter is built for each bind. Every branch either sets or hides its view,
 * so a recycled row carries nothing over from an earlier refund.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.order.OrderRefundBean;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.widget.gridview.LineGridView;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;

import java.util.List;

public class RefundOrderListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //退货单列表数据
    private List<OrderRefundBean> refunds;

    private Context context;

    /**
     * Only passed through to PicGridAdapter for the refund photos.
     */
    private String sourceTag;


    public RefundOrderListRecyclerAdapter(Context context, List<OrderRefundBean> refunds, String sourceTag) {
        this.context = context;
        this.refunds = refunds;
        this.sourceTag = sourceTag;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows; an empty list gives zero through size().
        if(refunds == null) {
            return 0;
        }
        return refunds.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates DataHolder rows.
        DataHolder listItem = (DataHolder) viewHolder;
        OrderRefundBean baseRefund = refunds.get(i);
        if(baseRefund.getStatusMemo() != null) {
            listItem.order_status.setVisibility(View.VISIBLE);
            listItem.order_status.setText(baseRefund.getStatusMemo());
        } else {
            listItem.order_status.setVisibility(View.GONE);
        }

        // The amount's integer part goes to StringUtils.formatCentsAsYuan for display; a missing
        // amount shows a plain "0" without that formatting.
        if(baseRefund.getReturnPrice() != null) {
            listItem.txt_refund_total.setText(StringUtils.formatCentsAsYuan(baseRefund.getReturnPrice().intValue()));
        } else {
            listItem.txt_refund_total.setText("0");
        }

        // The tip is hidden for both null and empty text.
        if(baseRefund.getRefundTip() != null && !"".equals(baseRefund.getRefundTip())) {
            listItem.refund_tip.setVisibility(View.VISIBLE);
            listItem.refund_tip.setText(baseRefund.getRefundTip());
        } else {
            listItem.refund_tip.setVisibility(View.GONE);
        }

        if(baseRefund.getRefundMemo() != null) {
            listItem.txt_refund_memo.setText(baseRefund.getRefundMemo());
        } else {
            listItem.txt_refund_memo.setText("");
        }

        // The process list stays visible. With no steps its adapter is set to null, which drops
        // the rows from a previously bound refund.
        if(baseRefund.getLstRefundProcess() != null && baseRefund.getLstRefundProcess().size() > 0){
            RefundProcessAdapter processAdapter = new RefundProcessAdapter(context, baseRefund.getLstRefundProcess());
            listItem.refund_process_list.setAdapter(processAdapter);
        } else {
            listItem.refund_process_list.setAdapter(null);
        }

        // Visibility is toggled on the surrounding image layout rather than on the grid, so the
        // section's whole frame disappears when there are no photos.
        if(baseRefund.getLstPic() != null && baseRefund.getLstPic().size() > 0){
            listItem.refund_img_layout.setVisibility(View.VISIBLE);
            PicGridAdapter gridAdapter = new PicGridAdapter(context, baseRefund.getLstPic(), 3, 64, sourceTag);
            listItem.picsGridView.setAdapter(gridAdapter);
        } else {
            listItem.refund_img_layout.setVisibility(View.GONE);
        }

        // The goods list is hidden when there are no refund details; otherwise a fresh
        // OrderRefundDetailAdapter replaces any earlier one.
        if(baseRefund.getLstRefundDetail() != null && baseRefund.getLstRefundDetail().size() > 0){
            listItem.refund_goods_list.setVisibility(View.VISIBLE);
            OrderRefundDetailAdapter detailAdapter = new OrderRefundDetailAdapter(context, baseRefund.getLstRefundDetail());
            listItem.refund_goods_list.setAdapter(detailAdapter);
        } else {
            listItem.refund_goods_list.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because the RecyclerView attaches each row itself.
        View holderView = inflater.inflate(R.layout.refund_order_list_item, viewGroup, false);
        return new DataHolder(holderView);
    }

    //内部类
    public static class DataHolder extends RecyclerView.ViewHolder{

        /**
         * Fields are package-private; the binding class in the same package assigns them.
         */
        @BindView(R.id.order_status)
        TextView order_status;

        @BindView(R.id.txt_refund_total)
        TextView txt_refund_total;

        @BindView(R.id.txt_refund_memo)
        TextView txt_refund_memo;

        @BindView(R.id.refund_tip)
        TextView refund_tip;

        @BindView(R.id.refund_process_list)
        CustomNoScrollListView refund_process_list;

        @BindView(R.id.refund_img_layout)
        RelativeLayout refund_img_layout;

        @BindView(R.id.picGridView)
        LineGridView picsGridView;

        @BindView(R.id.refund_goods_list)
        CustomNoScrollListView refund_goods_list;


        public DataHolder(View view) {
            super(view);
            // ButterKnife.bind fills all the fields below and throws if any bound view is missing
            // from the layout.
            ButterKnife.bind(this, view);
        }

    }
}
