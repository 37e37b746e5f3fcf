/*
 * Renders per-period merchant income rows for a CustomAdapter list, with date, order count and
 * total. Row backgrounds alternate between white and bg_line by index parity. A null element
 * becomes a caption row with fixed column headings instead of data. setMerchants only swaps the
 * list reference, so refresh must follow it before the new data is drawn.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.wallet.WalletMerchantBean;
import com.vallarex.app.widget.scrollListView.CustomAdapter;

import java.util.List;

public class WalletGroupAdapter extends CustomAdapter {
	private Context context;
	private List<WalletMerchantBean> merchants;
	public WalletGroupAdapter(Context context, List<WalletMerchantBean> merchants){
		this.context = context;
		this.merchants = merchants;
	}
	
	public void refresh(){
		this.notifyDataSetChanged();
	}
	
	public void setMerchants(List<WalletMerchantBean> mers){
		this.merchants = mers;
	}
	public int getCount() {
		return merchants==null?0:merchants.size();
	}
	public Object getItem(int arg0) {
		return merchants.get(arg0);
	}
	public long getItemId(int arg0) {
		return arg0;
	}
	public View getView(int index) {
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(R.layout.wallet_group_item, null);
		try{
			LinearLayout linearLayout = view.findViewById(R.id.wallet_group_layout);
			// Even indexes, including 0, get white: rows 0, 2 and 4 are white and rows 1, 3 and 5
			// are bg_line. Caption rows count toward the parity.
			if(index%2==0){
				linearLayout.setBackgroundColor(view.getResources().getColor(R.color.white));
			}else{
				linearLayout.setBackgroundColor(view.getResources().getColor(R.color.bg_line));
			}
			WalletMerchantBean mer = merchants.get(index);
			// Each field is written only when it is non-null, so a null field keeps the layout's
			// default text.
			if(mer!=null){
				if(mer.getGroupDate()!=null){
					TextView nameView = (TextView)view.findViewById(R.id.group_date);
					nameView.setText(mer.getGroupDate());
				}
				if(mer.getOrderCount()!=null){
					TextView orderView = (TextView)view.findViewById(R.id.income_order);
					// Concatenating with an empty string turns the count into its decimal text;
					// for example, 12 becomes "12".
					orderView.setText(mer.getOrderCount()+"");
				}
				if(mer.getShowTotal()!=null){
					TextView amountView = (TextView)view.findViewById(R.id.income_amount);
					amountView.setText(mer.getShowTotal());
				}
			}
			else{
				// A null element at any index is shown as column captions rather than being
				// skipped.
				TextView nameView = (TextView)view.findViewById(R.id.group_date);
				nameView.setText("年/月");
				TextView orderView = (TextView)view.findViewById(R.id.income_order);
				orderView.setText("订单/个");
				TextView amountView = (TextView)view.findViewById(R.id.income_amount);
				amountView.setText("收入/元");
			}
		}
		catch (Exception ex){
			Log.e("WalltGroupItemAdapter",String.valueOf(ex.getLocalizedMessage()));
		}
		return view;
	}
	
}
