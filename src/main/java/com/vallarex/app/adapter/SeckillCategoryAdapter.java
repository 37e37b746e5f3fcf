/*
 * Shows seckill categories as icon-and-name cells and opens LifeSeckillActivity on tap, passing
 * the area and the tapped position as the tab to select. Each getView inflates a new cell with a
 * 32dp Glide-loaded icon. Any exception while binding swaps in an empty category_item_new view.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallarex.app.R;
import com.vallarex.app.activity.LifeSeckillActivity;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;

import java.util.List;

public class SeckillCategoryAdapter extends BaseAdapter {
	private List<CategoryBean> categories;
	private Context context;
	private Integer iconSize;
	private String areaId;
	public SeckillCategoryAdapter(List<CategoryBean> cates,Context con,String selectedCategoryId,String areaId){
		context  = con;
		categories = cates;
		this.areaId = areaId;
	}
	public int getCount() {
		return categories==null?0:categories.size();
	}
	public Object getItem(int position) {
		return categories.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint({ "InflateParams", "ViewHolder" })
	public View getView(final int position, View view,
                        ViewGroup parent) {
		try{
			LayoutInflater factory = LayoutInflater.from(context);
			view = factory.inflate(R.layout.seckill_category_item, null);
			// Computed on the first call and reused afterwards, since no other code resets it.
			if(iconSize==null||iconSize==0) {
				iconSize = ScreenUtil.dpToPx(32.0F);
			}
			AlignTextView nameView = view.findViewById(R.id.item_title);
			nameView.setText(categories.get(position).getCategoryName());
			ImageView iconView = (ImageView)view.findViewById(R.id.item_img);
			iconView.getLayoutParams().width = iconSize;
			iconView.getLayoutParams().height = iconSize;
			iconView.setVisibility(View.VISIBLE);

			Glide.with(context).load(categories.get(position).getPic()).into(iconView);
			//点击事件
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, LifeSeckillActivity.class);
					intent.putExtra("areaId",areaId);
					// The list position is passed unchanged as the tab index. For example, with
					// categories A, B, C, tapping C sends tabIndex 2.
					intent.putExtra("tabIndex",position);
					context.startActivity(intent);
				}
			});
		}
		catch(Exception ex){
			LayoutInflater factory = LayoutInflater.from(context);
			// The fallback view has no click handler, so tapping a failed cell does nothing.
			view = factory.inflate(R.layout.category_item_new, null);
			Log.e("getView", String.valueOf(ex.getLocalizedMessage()));
		}
		return view;
	}
	
}
