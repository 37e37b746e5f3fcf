/*
 * Backs a grid that shows at most columnCount order goods, each as a square image with its name.
 * The constructor works out the square's side once from the screen width, and getView applies it
 * to each newly inflated image, reusing rows through a ViewHolder tag. Images load through Glide
 * with center crop, a color placeholder, full disk caching and a cross-fade built once in the
 * constructor. The deliveryTime argument is not stored.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.util.ScreenUtil;

import java.util.List;

public class GoodsOrderAdapter extends BaseAdapter {

	private Context context;
	private List<GoodsOrderbean> goodsList;
	/**
	 * Caps how many cells are shown and picks the padding formula for the image size.
	 */
	private int columnCount;
	
	/**
	 * Side length in pixels of each square image; it stays 0 when columnCount is neither 3 nor 4.
	 */
	private int itemSize;
	private com.bumptech.glide.request.transition.DrawableCrossFadeFactory imageOptions;
	public GoodsOrderAdapter(List<GoodsOrderbean> goodsList, Context context,int columnCount,String deliveryTime) {
		this.context = context;
		this.goodsList = goodsList;
		this.columnCount = columnCount;
		if(columnCount==3){
			// Screen width minus 32dp of padding, split three ways; if the screen is 1080px wide
			// and 32dp comes to 96px, each image is (1080-96)/3 = 328px.
			itemSize = (ScreenUtil.getScreenWidth(context)-ScreenUtil.dpToPx(32.0F))/3;
		}else if(columnCount==4){
			// Four columns reserve 54dp of padding instead of 32dp.
			itemSize = (ScreenUtil.getScreenWidth(context)-ScreenUtil.dpToPx(54.0F))/4;
		}
		com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder builder = new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder();
        builder.setCrossFadeEnabled(true);
        imageOptions =builder.build();
	}
	@Override
	public int getCount() {
		if(goodsList==null)return 0;
		// Limits the grid to one row: 5 goods with columnCount 4 gives 4, while 2 goods gives 2.
		return goodsList.size()>columnCount?columnCount:goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_order_item_layout, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			
			// Width and height are set only when the row is first inflated; recycled rows keep the
			// size they already have.
			holder.imageView.getLayoutParams().width = itemSize;
			holder.imageView.getLayoutParams().height = itemSize;
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		GoodsOrderbean orderBean = goodsList.get(position);
		
		com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
		        .centerCrop()
		        .placeholder(R.color.small_image_back)
		        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
		
		// A null pic or null name leaves that view as it was.
		if(orderBean.getPic()!=null){
			com.bumptech.glide.Glide.with(context).load(orderBean.getPic()).apply(options).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.with(imageOptions)).into(holder.imageView);
		}
		
		if(orderBean.getGoodsName()!=null){
			holder.nameView.setText(orderBean.getGoodsName());
		}
		return convertView;
	}

	/**
	 * Holds the two child views in the row's tag, so reused rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView imageView;
		
		TextView nameView;
	
	}
}
