/*
 * Lists wallet account orders, showing the number, total and a relative creation date for each
 * row. Rows for orders the merchant deleted are greyed and only show a toast saying the order is
 * deleted when tapped. Other rows post a merchant order info event with the order number and the
 * fromPage value given to the constructor.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.wallet.WalletOrderAccountBean;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ToastHelper;

import java.util.List;

public class WalletOrderAdapter extends BaseAdapter {


    private List<WalletOrderAccountBean> orders;
    private Context context;
    /**
     * Forwarded unchanged with each order info event.
     */
    private String fromPage;

    public WalletOrderAdapter(Context context, List<WalletOrderAccountBean> orders, String fromPage) {
        this.context = context;
        this.orders = orders;
        this.fromPage = fromPage;
    }

    @Override
    public int getCount() {
        if (orders != null) {
            return orders.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new layout is inflated on each call, so listeners and
        // hidden gap lines never carry over between rows.
        View view = null;
        try {
            final WalletOrderAccountBean order = orders.get(position);
            view = LayoutInflater.from(context).inflate(R.layout.wallet_order_item_layout, null);
            TextView numberTextView = view.findViewById(R.id.wallet_order_num);
            // Each text is set only when its value is non-null; otherwise the layout's default
            // text stays.
            if (order.getOrderNo() != null) {
                numberTextView.setText(order.getOrderNo());
            }
            TextView totalTextView = view.findViewById(R.id.wallet_order_total);
            if (order.getShowTotal() != null) {
                totalTextView.setText(order.getShowTotal());
            }
            TextView datetimeTextView = view.findViewById(R.id.wallet_order_datetime);
            if (order.getCreateDt() != null) {
                datetimeTextView.setText(DateUtil.formatRelativeDate(order.getCreateDt()));
            }
            // Only the last row hides its gap line; with 5 orders that is the row at position 4.
            if (position == (this.orders.size() - 1)) {
                view.findViewById(R.id.wallet_order_gap_line).setVisibility(View.GONE);
            }
            // Only an isMerchantDelete value of 1 counts as deleted. Null or any other value gives
            // a normal clickable row.
            if (order.getIsMerchantDelete() != null && order.getIsMerchantDelete() == 1) {
                numberTextView.setTextColor(context.getResources().getColor(R.color.second_font_color));
                datetimeTextView.setTextColor(context.getResources().getColor(R.color.second_font_color));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastHelper.getInstance(context).showToast("该订单已删除");
                    }
                });
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveEventPoster.postMerchantOrderInfo(order.getOrderNo(), fromPage);
                    }
                });
            }
        } catch (Exception e) {
            // On any binding error a fresh, unbound item layout is returned, so the row is still
            // drawn.
            view = LayoutInflater.from(context).inflate(R.layout.wallet_order_item_layout, null);
        }

        return view;
    }
}
