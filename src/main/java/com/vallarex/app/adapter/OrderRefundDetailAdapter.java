/*
 * Fills one item_refund_detail row per OrderRefundDetailBean with the goods name, an "x " count
 * and the unit price formatted by formatCentsAsYuan. Rows come from CustomAdapter's
 * single-argument getView.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.order.OrderRefundDetailBean;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.widget.scrollListView.CustomAdapter;

import java.util.List;

public class OrderRefundDetailAdapter extends CustomAdapter {

	private Context context;
    private List<OrderRefundDetailBean> refundDetails;
 
    public OrderRefundDetailAdapter(Context context, List<OrderRefundDetailBean> refundDetails){
		this.context = context;
        this.refundDetails = refundDetails;
		
    }
	
    @Override
    public int getCount() {
    	return refundDetails != null ? refundDetails.size() : 0;
    }
    @Override
    public Object getItem(int position) {
       return this.refundDetails.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
	@Override
    public View getView(int position) {


		// The row is inflated before the try, so it is returned even when binding fails.
		// Exceptions are swallowed, and the fields not yet set keep their layout defaults.
		View view = LayoutInflater.from(context).inflate(R.layout.item_refund_detail, null);
    	try {
			OrderRefundDetailBean refundDetailBean = refundDetails.get(position);
			TextView tv = (TextView)view.findViewById(R.id.tv_item_name);
			tv.setText(refundDetailBean.getGoodsName());
			tv = (TextView)view.findViewById(R.id.tv_goods_count);
			// For example, an amount of 2 shows "x 2".
			tv.setText("x "+refundDetailBean.getAmount());
			//单价
			tv =(TextView) view.findViewById(R.id.tv_item_price);
			tv.setText(StringUtils.formatCentsAsYuan(refundDetailBean.getPrice()));
		}catch(Exception ex){

		}
        return view;
    }
}
