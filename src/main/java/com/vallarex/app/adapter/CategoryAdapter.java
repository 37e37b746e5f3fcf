/*
 * Renders a list of CategoryTypeBean entries as fixed-size tiles and highlights the one at
 * selectedPosition. Tapping a tile stores its position and posts a message carrying the bean as
 * JSON to the supplied Handler. It then redraws the list, so only the tapped tile shows the
 * selected background.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.util.ScreenUtil;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	private Context context;
	private List<CategoryTypeBean> categories;
	/**
	 * May be null, in which case no tile is drawn as selected.
	 */
	private Integer selectedPosition;
	private Handler handler;
	public  CategoryAdapter(List<CategoryTypeBean> categories, Context context, Integer selectedPosition, Handler handler){
		this.context = context;
		this.categories = categories;
		this.selectedPosition = selectedPosition;
		this.handler = handler;
	}


	@Override
	public int getCount() {
		if(categories == null){
			return 0;
		}
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CategoryTypeBean categoryTypeBean = categories.get(position);
		ViewHolder holder = null;
		// Sizes are set only when a view is first inflated; recycled views reuse the holder and
		// keep the dimensions they already have.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.vallarex_item_type_items, null);
			holder = new ViewHolder();
			holder.container = (LinearLayout)convertView.findViewById(R.id.itemtype_containerLayout);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			int space = ScreenUtil.dpToPx(5.0F);
			// Height is seven spacing units, and the width splits the screen, less sixteen units,
			// into four columns. For example, if dpToPx(5) gives 15 on a 1080 px screen, the width
			// is (1080 - 240) / 4 = 210 px and the height is 105 px.
			int height = space*7;
			holder.container.getLayoutParams().height = height;
			int width = (ScreenUtil.screenWidth - (space*4*4))/4;
			holder.container.getLayoutParams().width = width;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		holder.title.setText(categoryTypeBean.getTypeName());

		// The null check guards the unboxing of selectedPosition. Both branches set white text, so
		// only the background marks the selection.
		if(selectedPosition != null && selectedPosition == position){
			holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vallarex_typetitle_background_selected));
			holder.title.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vallarex_typetitle_background));
			holder.title.setTextColor(context.getResources().getColor(R.color.white));
		}
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is stored before notifying so that the redraw picks up the new
				// highlight. The receiver matches what 5000 and reads the "selectAdType" JSON
				// string.
				selectedPosition = position;
				Message msg = new Message();
				msg.what = 5000;
				Bundle bundle = new Bundle();
				bundle.putString("selectAdType",JSON.toJSONString(categoryTypeBean));
				msg.setData(bundle);
				handler.sendMessage(msg);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	private class ViewHolder{
		LinearLayout container;

		TextView title;
	}

}
