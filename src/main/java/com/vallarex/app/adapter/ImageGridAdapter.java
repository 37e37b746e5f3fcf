/*
 * Shows ImageBean thumbnails in square cells sized from the screen width and column count. Each
 * image is loaded through Glide with center crop, a placeholder color, full disk caching and a
 * crossfade. imageViews remembers the cell last bound to each position. Tapping a cell builds a
 * PicViewInfo list from every image's bValue, with on-screen bounds taken from those cells, and
 * posts it with the tapped index and groupKey through LiveEventPoster.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.service.model.PicViewInfo;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

	/**
	 * Built once in the constructor and reused by every Glide load in getView.
	 */
	private com.bumptech.glide.request.transition.DrawableCrossFadeFactory requestOptions;
	/**
	 * Side length in pixels for 3 or 4 columns; any other column count leaves it 0. For example,
	 * with a 1080 px screen and dpToPx(32) returning 96, three columns give (1080 - 96) / 3 = 328.
	 * The trailing *1 runs after the division and changes nothing.
	 */
	private int imageSize;
	private List<ImageView> imageViews;
	private String groupKey;
	private Context context;
    private List<ImageBean> images;

    public ImageGridAdapter(List<ImageBean> images,Context context,int columns,String groupKey){
		this.context = context;
        this.images = images;
		this.groupKey = groupKey;
		if (columns==3) {
			imageSize = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(32.0F)) / columns*1;
		}else if (columns==4) {
			imageSize = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(54.0F)) / columns*1;
		}
		imageViews = new ArrayList<>();
		com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder basicOptions = new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder();
		basicOptions.setCrossFadeEnabled(true);
		requestOptions = basicOptions.build();
    }

    @Override
    public int getCount() {
    	return images != null ? images.size() : 0;
    }
    @Override
    public Object getItem(int position) {
       return this.images.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
	@Override
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Size and holder are set only when a row is inflated; recycled rows keep the size set
		// then.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_linegridview, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_item_view);
			holder.imageView.getLayoutParams().width = imageSize;
			holder.imageView.getLayoutParams().height = imageSize;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// imageViews is indexed by position and holds the cell last bound to each position.
		while (imageViews.size() <= position) {
			imageViews.add(holder.imageView);
		}
		imageViews.set(position, holder.imageView);
		ImageBean ib = images.get(position);
		com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
				.centerCrop()
				.placeholder(R.color.small_image_back)
				.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

		// getValue feeds the grid thumbnail, while the preview built on click uses getbValue.
		com.bumptech.glide.Glide.with(context).load(ib.getValue()).apply(options).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.with(requestOptions)).into(holder.imageView);
		// Binds the preview click on this cell.
		bindPreviewClicks(holder.imageView, imageViews, images, position);
		return convertView;
	}

	/**
	 * The listener captures the position and the shared imageViews list, so the bounds it reads
	 * are those of the cells bound at click time.
	 */
	private void bindPreviewClicks(final ImageView cell, final List<ImageView> imageViews, final List<ImageBean> images, final int position) {
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ArrayList<PicViewInfo> urls = new ArrayList<>();
				int current = 0;
				if (images!=null) {
					for (int i = 0; i < images.size(); i++) {
						// Images with an empty bValue are left out of the preview list entirely.
						if(!com.blankj.utilcode.util.StringUtils.isEmpty(((ImageBean)images.get(i)).getbValue())) {
							if (i == position) {
								// current is taken before the add. For example, if image 1 has no
								// bValue and image 2 is tapped, current is 1.
								current = urls.size();
							}
							PicViewInfo info = new PicViewInfo(((ImageBean) images.get(i)).getbValue());
							// An image whose position has not been bound yet borrows the bounds of
							// the last tracked cell.
							if (i > imageViews.size() - 1) {
								ImageView imageView = imageViews.get(imageViews.size() - 1);
								Rect bounds = new Rect();
								imageView.getGlobalVisibleRect(bounds);
								info.setBounds(bounds);
							} else {
								ImageView imageView = imageViews.get(i);
								Rect bounds = new Rect();
								imageView.getGlobalVisibleRect(bounds);
								info.setBounds(bounds);
							}

						    urls.add(info);
						}
					}
					// Posts only with at least one entry and a groupKey. The index posted is the
					// tapped image's index in urls, which skips entries without a big image.
					if (urls.size() > 0&&groupKey!=null) {
						LiveEventPoster.postPicBigView(urls,current,groupKey);
					}
				}
			}
		});
	}


	/**
	 * Cached in the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
        ImageView imageView;
    }

}
