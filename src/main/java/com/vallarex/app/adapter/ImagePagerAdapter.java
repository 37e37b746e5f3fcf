/*
 * Supplies image pages to a RecyclingPagerAdapter. For each position it builds a fresh
 * center-cropped ImageView and loads the ImageBean URL through Glide with a cross-fade. When loop
 * is on, getCount reports Integer.MAX_VALUE and positions wrap around the real list by modulo.
 * Tapping an image builds a list of PicViewInfo entries for all non-empty images once, then passes
 * it with the tapped position to the PicViewListener.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.listener.PicViewListener;
import com.vallarex.service.store.model.PicViewInfo;
import com.vallarex.app.widget.aotoscrollview.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter{

	private Context context;

	private List<ImageBean> images;

	/**
	 * False by default; setLoop returns this, so it can be chained after the constructor.
	 */
	private boolean loop;

	private DrawableCrossFadeFactory options;

	private PicViewListener clickHandler;

	/**
	 * Filled on the first tap only and reused on later taps, so later changes to images do not
	 * reach it.
	 */
	private ArrayList<PicViewInfo> viewInfos = new ArrayList<>();

	public ImagePagerAdapter(Context context,List<ImageBean> images,PicViewListener eventHandler){
		this.context = context;
		this.images = images;
		clickHandler = eventHandler;
		DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder();
		builder.setCrossFadeEnabled(true);
		options = builder.build();
	}

	public ImagePagerAdapter setLoop(boolean loop){
		this.loop = loop;
		return this;
	}
	@Override
	public int getCount() {
		return loop?Integer.MAX_VALUE:images.size();
	}
	@Override
	public View getView(final int position, View view,
			ViewGroup container) {
		// The view argument is not reused; every call builds a new holder and ImageView.
		final ImageHolder holder = new ImageHolder();
		try {
			holder.imageView = new ImageView(context);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Example: with 3 images and loop on, position 7 shows images.get(7 % 3) =
			// images.get(1). An empty list throws here, and the catch returns the still-blank
			// ImageView.
			ImageBean imgBean = images.get(position % images.size());
			if(imgBean.getbValue() != null){
				Glide.with(context).load(imgBean.getbValue()).transition(DrawableTransitionOptions.withCrossFade(options)).into(holder.imageView);
				holder.imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// All entries share the bounds of whichever image was tapped first.
						if (viewInfos != null && viewInfos.size() == 0) {
							Rect bounds = new Rect();
							holder.imageView.getGlobalVisibleRect(bounds);
							for (int index = 0; index < images.size(); index++) {
								// Entries for which StringUtils.isEmpty returns true are left out, so indexes in
								// viewInfos can then differ from position.
								if(!com.blankj.utilcode.util.StringUtils.isEmpty(images.get(index).getbValue())) {
									PicViewInfo viewInfo = new PicViewInfo(images.get(index).getbValue());
									viewInfo.setBounds(bounds);
									viewInfos.add(viewInfo);
								}
							}
						}
						// position is passed unchanged, so in loop mode it can be far larger than
						// images.size().
						clickHandler.onPicViewOpen(position,viewInfos);
					}
				});
			}
		}catch (Exception ex){
			Log.e("ImagePagerAdapter",String.valueOf(ex.getLocalizedMessage()));
		}
		return holder.imageView;
	}

	private static class ImageHolder {
		ImageView imageView;
	}
}
