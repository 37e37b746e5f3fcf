/*
 * Shows MarketInfoBean items as picture tiles with a name and price. When an item carries
 * LocalMedia, the picked local image is loaded; otherwise the remote pic is used. In editable
 * mode, the two buttons on each tile post messages carrying the tile's position to the supplied
 * Handler, which owns any change to the list. When not editable, both buttons are hidden.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.service.model.MarketInfoBean;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class MarketInfoAdapter extends BaseAdapter {
	private Context context;
	private List<MarketInfoBean> items;
	private Handler handler;
	/**
	 * Fixed at construction; decides whether the per-tile buttons are wired up or hidden.
	 */
	private boolean editable;

	public  MarketInfoAdapter(List<MarketInfoBean> items,Context context,Handler handler,boolean editable){
		this.context = context;
		this.items = items;
		this.handler = handler;
		this.editable = editable;
	}
	/**
	 * Only replaces the reference; the list redraws after notifyDataSetChanged.
	 */
	public void setItems(List<MarketInfoBean> items){
		this.items = items;
	}
	@Override
	public int getCount() {
		if(items != null){
			return items.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View viewItem = convertView;
        try{
			final MarketInfoBean item = items.get(position);

			// The layout is inflated anew on each call, so no listener or visibility setting
			// carries over from another item.
			viewItem = LayoutInflater.from(context).inflate(R.layout.vallarex_layout_marketinfile, null);
			ImageView picImage = viewItem.findViewById(R.id.picImage);
			if(item.getLocalMedia()!=null){
				LocalMedia media = item.getLocalMedia();
				// Cut and uncompressed media gives the cut path. Otherwise, compressed media gives
				// the compress path and uncompressed media gives the original path, because the
				// second test reduces to "not compressed".
				String url = "";
				// 如果裁减开启 优先显示
				if (media.isCut() && !media.isCompressed()) {
					// 裁剪过
					url = media.getCutPath();
				} else {
					// 如果启动压缩优先展示压缩的
					if (!media.isCompressed() && (!media.isCut() || !media.isCompressed())) {
						// 原图
						url = media.getPath();
					} else {
						// 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
						url = media.getCompressPath();
					}
				}
				// The placeholder shows while loading, and Glide caches both the source and the
				// transformed image on disk; the same settings apply to local and remote sources.
				RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.vallarex_background_nopic).diskCacheStrategy(DiskCacheStrategy.ALL);
				Glide.with(context).load(url).apply(requestOptions).into(picImage);
			}else{
				RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.vallarex_background_nopic).diskCacheStrategy(DiskCacheStrategy.ALL);
				Glide.with(context).load(item.getPic()).apply(requestOptions).into(picImage);
			}
			TextView nameTextView = (TextView) viewItem.findViewById(R.id.moretextView);
			TextView priceTextView = (TextView) viewItem.findViewById(R.id.priceTextView);
			nameTextView.setText(item.getName());
			// The price text is the show price, then a fixed currency-per-unit suffix, then the
			// unit.
			priceTextView.setText(item.getShowPrice() + "元/"+item.getUnit());
			if(editable){
				viewItem.findViewById(R.id.image_toback).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						// Receivers tell the buttons apart by what: 2000 here and 1000 for
						// closeImage, both with the "position" key.
						msg.what = 2000;
						Bundle bundle = new Bundle();
						bundle.putInt("position",position);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
				viewItem.findViewById(R.id.closeImage).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = 1000;
						Bundle bundle = new Bundle();
						bundle.putInt("position",position);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				});
			}else{
				viewItem.findViewById(R.id.image_toback).setVisibility(View.GONE);
				viewItem.findViewById(R.id.closeImage).setVisibility(View.GONE);
			}
		}catch (Exception e) {

			// On any binding error, a blank tile inflated from the parent's context is returned,
			// so the list still gets a view for that position.
			viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.vallarex_layout_marketinfile, null);
		}

		return viewItem;
	}

}
