/*
 * Binds a flat list of notices into rows. When dataType is 10, getView uses a goods layout with a
 * three-column grid; otherwise it uses a plain layout with an optional Glide image and an unread
 * dot. In both layouts, the body opens the notice through onItemClick only when isClick is 1.
 * onItemClick may mark the notice read and redraw the list, then asks the NoticeRouter to open the
 * notice with listType. Rows are inflated anew on each call, and any binding failure yields the
 * plain layout with no data.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.blankj.utilcode.util.ObjectUtils;
import com.vallarex.app.R;
import com.vallarex.app.callback.navigation.NoticeRouter;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.NoticeInfoBean;
import com.vallarex.app.listener.GoodsInfoListener;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.NoticeReader;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.gridview.LineGridView;

import java.util.List;

/**
 * 消息
 */
public class NoticeListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Replaced by setNotices and written back by onItemClick at the tapped position.
	 */
	private List<NoticeInfoBean> notices;

	private NoticeRouter clickListener;

	/**
	 * Off by default; while off, opening a notice leaves its read flag untouched.
	 */
	private boolean markReadOnClick = false;

	/**
	 * Handed unchanged to NoticeRouter.openNotice.
	 */
	private int listType;

	public NoticeListAdapter(List<NoticeInfoBean> notices, Context context, NoticeRouter clickListener, int listType) {
		this.context=context;
		this.notices=notices;
		this.clickListener = clickListener;
		this.listType = listType;
	}
	/**
	 * Opens a notice only when ObjectUtils.isEmpty is false for its relate id or its url; otherwise only a toast
	 * is shown. With markReadOnClick set, the read flag is written and the list redrawn before
	 * NoticeReader records it and the router opens the notice.
	 */
	public void onItemClick(NoticeInfoBean notice, int position) {
		if (!ObjectUtils.isEmpty(notice.getRelateId()) || !ObjectUtils.isEmpty(notice.getUrl())) {
			//1.标记已读
			if (markReadOnClick) {
				notice.setIfRead(1);
				// position must be a valid index into notices.
				notices.set(position, notice);
				//刷新显示
				notifyDataSetChanged();
				NoticeReader.markNoticeRead(context, notice.getId());
			}

			//2.回调点击动作,跳转到具体页面
			clickListener.openNotice(notice, listType);

		} else {
			ToastHelper.getInstance(context).showToast("该信息没有详情页面");
		}
	}

	public void setMarkReadOnClick(boolean markReadOnClick) {
		this.markReadOnClick = markReadOnClick;
	}

	/**
	 * Does not redraw; call notifyDataSetChanged after swapping the list.
	 */
	public void setNotices(List<NoticeInfoBean> notices) {
		this.notices = notices;
	}

	@Override
	public int getCount() {
		if(notices!=null)return notices.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// position must be in range and the list must be set.
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item=null;
		final NoticeInfoBean notice;
		try {
			notice = notices.get(position);
			Integer dataType = notice.getDataType();
			// A null dataType falls through to the plain layout. The goods branch binds no unread
			// dot.
			if(dataType!=null&&dataType==10){ //类型为商品
				item = LayoutInflater.from(context).inflate(R.layout.notice_list_goodsimglist_item, null);
				((TextView)item.findViewById(R.id.title)).setText(notice.getTitle());
				((TextView)item.findViewById(R.id.notice_type)).setText(notice.getTypeName());
				((TextView)item.findViewById(R.id.sub_title)).setText(notice.getSubTitle());
				// The date shows only when the time is positive and formatRelativeTime returns
				// non-empty text; the short form is what is displayed.
				if(notice.getCreateDt()!=null){
					Long millis = notice.getCreateDt().getTime();
					TextView tvNoticeDt = (TextView) item.findViewById(R.id.notice_create_dt);
					if (millis != null && millis > 0) {
						String reDateStr = DateUtil.formatRelativeTime(millis);
						if (reDateStr != null && !"".equals(reDateStr)) {
							tvNoticeDt.setText(DateUtil.formatRelativeTimeShort(millis));
						} else {
							tvNoticeDt.setVisibility(View.GONE);
						}
					} else {
						tvNoticeDt.setVisibility(View.GONE);
					}
				}
				//商品列表显示
				LineGridView noticeListView = (LineGridView) item.findViewById(R.id.gv_notice_goods_list);
				List<GoodsInfoBean> lstGoodsInfo = notice.getLstGoodsInfo();
				// Goods taps go through the throttle to onItemClick without checking isClick.
				if(lstGoodsInfo!=null&&lstGoodsInfo.size()>0){
					noticeListView.setNumColumns(3);
					noticeListView.setAdapter(new GoodsGridAdapter2(context, lstGoodsInfo, new GoodsInfoListener() {
						@Override
						public void onGoodsInfoClick(GoodsInfoBean data) {
							if (!ClickThrottle.isFastClick()) {
								onItemClick(notice, position);
							}
						}
					},false));
				}else{
					// With no goods, the grid is hidden.
					noticeListView.setVisibility(View.GONE);
				}

			}else {
				item = LayoutInflater.from(context).inflate(R.layout.notice_list_item, null);
				final ImageView unreadImageView = (ImageView) item.findViewById(R.id.iv_notice_state);
				((TextView)item.findViewById(R.id.title)).setText(notice.getTitle());
				((TextView)item.findViewById(R.id.notice_type)).setText(notice.getTypeName());
				//图标
				ImageView ivPic = (ImageView) item.findViewById(R.id.iv_notice_pic);
				// A null or empty pic hides the icon instead of loading it with Glide.
				if(notice.getPic()!=null&&!"".equals(notice.getPic())){
					Glide.with(context).load(notice.getPic()).into(ivPic);
				}else{
					ivPic.setVisibility(View.GONE);
				}
				((TextView)item.findViewById(R.id.sub_title)).setText(notice.getSubTitle());
				if(notice.getCreateDt()!=null){
					Long millis = notice.getCreateDt().getTime();
					TextView tvNoticeDt=(TextView)item.findViewById(R.id.notice_create_dt);
					if(millis!=null&&millis>0){
						String reDateStr = DateUtil.formatRelativeTime(millis);
						if(reDateStr!=null&&!"".equals(reDateStr)){
							tvNoticeDt.setText(DateUtil.formatRelativeTimeShort(millis));
						}else{
							tvNoticeDt.setVisibility(View.GONE);
						}
					}else{
						tvNoticeDt.setVisibility(View.GONE);
					}
				}
				// ifRead 0 shows the dot; 1, null or any other value hides it.
				if (notice.getIfRead() != null && notice.getIfRead() == 0) {
					unreadImageView.setVisibility(View.VISIBLE);
				} else {
					unreadImageView.setVisibility(View.GONE);
				}
			}

			// Applies to both layouts; rows whose isClick is not 1 get no body listener.
			if(notice.getIsClick()!=null&&notice.getIsClick()==1){
				item.findViewById(R.id.ll_body).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(!ClickThrottle.isFastClick()) {
							onItemClick(notice, position);
						}
					}
				});
			}
		}catch (Exception e){
			// Any exception while binding, such as a null notice, returns the plain layout with no
			// data.
			item = LayoutInflater.from(context).inflate(R.layout.notice_list_item, null);
		}

		return item;
	}
}
