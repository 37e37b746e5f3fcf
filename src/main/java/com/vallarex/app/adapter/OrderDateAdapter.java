/*
 * Turns a list of OrderDateBean entries into rows for a CustomAdapter list. Each row pairs a name,
 * with a colon appended, with its formatted operate time. Every getView(int) call inflates a new
 * row. A failure while filling the row is logged and leaves its text at the layout defaults.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.OrderDateBean;
import com.vallarex.app.widget.scrollListView.CustomAdapter;

import java.util.List;

public class OrderDateAdapter extends CustomAdapter {
	private Context context;
	
	private List<OrderDateBean> dates;
	public OrderDateAdapter(Context context,
			List<OrderDateBean> dats){
		this.context = context;
		this.dates = dats;
	}

	public int getCount() {
		return dates==null?0:dates.size();
	}

	public Object getItem(int index) {
		return dates.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	/**
	 * Only an index is given, so there is no recycled view; a new row is inflated each time.
	 */
	public View getView(int index) {
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(R.layout.order_date_item, null);
		try{
			OrderDateBean date = dates.get(index);
			TextView nameView = (TextView)view.findViewById(R.id.order_date_name);
			TextView dateView = (TextView)view.findViewById(R.id.order_date_value);
			nameView.setText(date.getName()+":");
			dateView.setText(date.getShowOperateTime());

		}
		catch (Exception ex){
			Log.e("OrderDateItemAdapter",String.valueOf(ex.getLocalizedMessage()));
		}
		return view;
	}

}
