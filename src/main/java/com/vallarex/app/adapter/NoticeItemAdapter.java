/*
 * Binds the notices of one group into rows, each sitting in a SwipeLayout with a close button. For
 * type 10, getView uses a goods layout with a three-column grid of goods; otherwise it uses a
 * plain layout with an optional Glide image. Both layouts show the title, type name, subtitle, a
 * short relative date and an unread dot. When isClick is 1, taps pass through ClickThrottle to
 * onNoticeClick, which may mark the notice read and then asks the NoticeRouter to open it. The
 * close button only posts a delete event through LiveEventPoster and does not remove the row here.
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
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.NoticeReader;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.gridview.LineGridView;
import com.vallarex.app.widget.layout.SwipeLayout;

import java.util.List;

/**
 * 消息
 */
public class NoticeItemAdapter extends BaseAdapter {

	/**
	 * Notice rows inside a group, each with a swipe close button; tabIndex and source are passed
	 * only to LiveEventPoster.postUserNoticeDelete.
	 */
	private Context context;

	/**
	 * Shared with the caller; onNoticeClick writes read flags back into it by position.
	 */
	private List<NoticeInfoBean> notices;

	private NoticeRouter clickListener;

	/**
	 * Off by default. When on, opening a notice also marks it read in the list and through
	 * NoticeReader.
	 */
	private boolean markReadOnClick = false;

	/**
	 * Passed unchanged to NoticeRouter.openNotice.
	 */
	private int listType;

	private int tabIndex;

	private String source;

	public NoticeItemAdapter(List<NoticeInfoBean> notices, Context context, NoticeRouter clickListener, int listType, int tabIndex, String source) {
		this.context=context;
		this.notices=notices;
		this.clickListener = clickListener;
		this.listType = listType;
		this.tabIndex = tabIndex;
		this.source = source;
	}
	/**
	 * A notice opens only if ObjectUtils.isEmpty is false for its relate id or its url; otherwise
	 * a toast is shown and nothing is marked. The read state shows by hiding the given dot
	 * directly, without redrawing the list. unreadImageView may be null.
	 */
	public void onNoticeClick(NoticeInfoBean notice, int position, ImageView unreadImageView) {
		if (!ObjectUtils.isEmpty(notice.getRelateId()) || !ObjectUtils.isEmpty(notice.getUrl())) {
			//1.标记已读
			if (markReadOnClick) {
				notice.setIfRead(1);
				// position must be a valid index into notices, or the set throws.
				notices.set(position, notice);
				if(unreadImageView!=null){
					unreadImageView.setVisibility(View.GONE);
				}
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

	@Override
	public int getCount() {
		if(notices!=null)return notices.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new view; convertView is not reused.
		View item=null;
		final NoticeInfoBean notice;
		try {
			notice = notices.get(position);
			Integer type = notice.getType();
			// The null check lets a null type fall through to the plain layout instead of failing
			// on unboxing.
			if(type!=null&&type==10){ //类型为商品
				item = LayoutInflater.from(context).inflate(R.layout.notice_list_goodsimglist_item2, null);
				// In the goods layout this dot follows the read flag; a click also hides it.
				final ImageView unreadImageView = (ImageView) item.findViewById(R.id.iv_notice_state);
				if (notice.getIfRead() != null && notice.getIfRead() == 0) {
					unreadImageView.setVisibility(View.VISIBLE);
				} else {
					unreadImageView.setVisibility(View.GONE);
				}
				((TextView)item.findViewById(R.id.title)).setText(notice.getTitle());
				((TextView)item.findViewById(R.id.notice_type)).setText(notice.getTypeName());
				((TextView)item.findViewById(R.id.sub_title)).setText(notice.getSubTitle());
				// With no create date, the date view keeps its layout default. With a date, text
				// appears only if the long relative form is non-empty, and the shown text is the
				// short form.
				if(notice.getCreateDt()!=null){
					Long millis = notice.getCreateDt().getTime();
					TextView tvNoticeDt = (TextView) item.findViewById(R.id.notice_create_dt);
					// Example: millis of 0 or less hides the date.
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
				// A null or empty goods list hides the grid instead of binding an empty adapter.
				if(lstGoodsInfo!=null&&lstGoodsInfo.size()>0){
					noticeListView.setNumColumns(3);
					noticeListView.setAdapter(new GoodsGridAdapter2(context, lstGoodsInfo, new GoodsInfoListener() {
						@Override
						public void onGoodsInfoClick(GoodsInfoBean data) {
							// Goods taps are throttled and, like the row body, open the notice
							// only when isClick is 1.
							if (!ClickThrottle.isFastClick()) {
								if (notice.getIsClick() != null && notice.getIsClick() == 1) {
									onNoticeClick(notice, position, unreadImageView);
								}
							}
						}
					},false));
				}else{
					noticeListView.setVisibility(View.GONE);
				}
				// Rows whose isClick is not 1 get no body listener, so tapping them does nothing.
				if(notice.getIsClick()!=null&&notice.getIsClick()==1){
					item.findViewById(R.id.notice_body).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(!ClickThrottle.isFastClick()) {
								onNoticeClick(notice, position, unreadImageView);
							}
						}
					});
				}
				SwipeLayout swipeLayout = (SwipeLayout) item.findViewById(R.id.swl_root);
				// The row position is stored on the swipe layout as its tag.
				swipeLayout.setTag(position);
				ImageView ivClose = (ImageView) item.findViewById(R.id.iv_close);
				ivClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each tap posts a delete event carrying the group's tab index, the notice
						// id, the row position and the source.
						LiveEventPoster.postUserNoticeDelete(tabIndex, notice.getId(), position, source);
					}
				});

			}else {
				item = LayoutInflater.from(context).inflate(R.layout.notice_list_item2, null);
				final ImageView unreadImageView = (ImageView) item.findViewById(R.id.iv_notice_state);
				((TextView)item.findViewById(R.id.title)).setText(notice.getTitle());
				((TextView)item.findViewById(R.id.notice_type)).setText(notice.getTypeName());
				//图标
				ImageView ivPic = (ImageView) item.findViewById(R.id.iv_notice_pic);
				// A null or empty pic hides the image instead of loading it.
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
				if (notice.getIfRead() != null && notice.getIfRead() == 0) {
					unreadImageView.setVisibility(View.VISIBLE);
				} else {
					unreadImageView.setVisibility(View.GONE);
				}
				if(notice.getIsClick()!=null&&notice.getIsClick()==1){
					item.findViewById(R.id.notice_body).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(!ClickThrottle.isFastClick()) {
								onNoticeClick(notice, position, unreadImageView);
							}
						}
					});
				}
				SwipeLayout swipeLayout = (SwipeLayout) item.findViewById(R.id.swl_root);
				swipeLayout.setTag(position);
				ImageView ivClose = (ImageView) item.findViewById(R.id.iv_close);
				ivClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!ClickThrottle.isFastClick()) {
							LiveEventPoster.postUserNoticeDelete(tabIndex, notice.getId(), position, source);
						}
					}
				});
			}

			// The last row hides its bottom divider; other rows keep the layout default.
			if(position==notices.size()-1){
				item.findViewById(R.id.layout_divider).setVisibility(View.GONE);
			}
		}catch (Exception e){
			// Any binding failure falls back to the plain notice layout with no data bound.
			item = LayoutInflater.from(context).inflate(R.layout.notice_list_item, null);
		}

		return item;
	}
}
