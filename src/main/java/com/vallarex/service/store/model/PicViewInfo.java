/*
 * Holds an image URL and the image's on-screen Rect for the preview library's IThumbViewInfo, and
 * carries both across an Android Parcel. writeToParcel writes url and then bounds, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The two methods must
 * change together, or fields are read from the wrong positions.
 */
package com.vallarex.service.store.model;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 **@desc   图片信息 一般包含 url 还有 图片所在Window属性 Bounds  这里将bounds单独拆分出来作为单独数据
 
需要参见时.必须实现Parcelable
 */
public class PicViewInfo implements IThumbViewInfo {

	/**
	 * url
	 */
	private String url;
	/**
	 * this must be image's rect on screen
	 */
	//图片所在屏幕中的位置信息
	private Rect mBounds;

	public PicViewInfo(String _url) {
		this.url = _url;
	}

	public Rect getBounds() {
		return mBounds;
	}

	public String getUrl() {
		return url;
	}

	public void setBounds(Rect bounds) {
		mBounds = bounds;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.url);
		dest.writeParcelable(this.mBounds, 0);
	}

	protected PicViewInfo(Parcel in) {
		this.url = in.readString();
		// Rect's class loader lets the Parcel rebuild the Rect; a null mBounds is written as a
		// null Parcelable and comes back as null here.
		this.mBounds = in.readParcelable(Rect.class.getClassLoader());
	}

	public static final Parcelable.Creator<PicViewInfo> CREATOR = new Parcelable.Creator<PicViewInfo>() {
		@Override
		public PicViewInfo createFromParcel(Parcel source) {
			return new PicViewInfo(source);
		}

		@Override
		public PicViewInfo[] newArray(int size) {
			return new PicViewInfo[size];
		}
	};
}
