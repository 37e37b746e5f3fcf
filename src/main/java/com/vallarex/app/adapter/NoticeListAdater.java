package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.NoticeInfoBean;
import com.vallarex.app.listener.GoodsInfoListener;
import com.vallarex.app.callback.navigation.NoticeRouter;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.NoticeReader;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.gridview.LineGridView;
import com.vallarex.app.widget.layout.SwipeLayout;

import java.util.List;

/**
 * 通知消息适配器
 *
 */

public class NoticeListAdater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<NoticeInfoBean> notices;
	//列表类型
	private int listType;
	/**
	 * Created on the first click that opens a notice, then reused for later clicks.
	 */
	private NoticeRouter noticeEventReporter;
	private String userId;

	public NoticeListAdater(Context context,List<NoticeInfoBean> notices,int listType,String userId){
		this.notices = notices;
		this.context = context;
		this.listType = listType;
		this.userId = userId;
		RequestOptions cornerOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(context,GlideRoundTransform.CornerType.ALL));
	}

	@Override
	public int getItemCount(){
		// notices must not be null here, since there is no empty fallback.
		return notices.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Notice type 10 uses the goods layout (101). Every other type, including null, uses the
		// default layout (102). These codes must match the cases in onCreateViewHolder.
		int viewType = -1;
		NoticeInfoBean noticeInfoBean = notices.get(position);
		if(noticeInfoBean.getType() != null && noticeInfoBean.getType().intValue() == 10){
			viewType = 101;
		}else {
			viewType = 102;
		}
		return viewType;
	}

	/**
	 * Replaces the list without notifying, so the caller must call a notify method for the change
	 * to show.
	 */
	public void setNotices(List<NoticeInfoBean> notices){
		this.notices = notices;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		//广告通知信息
		if(holder instanceof AdGoodsViewHolder) {
			bindGoodsNotice((AdGoodsViewHolder)holder,position);
		}else if(holder instanceof DefaultNoticeViewHolder) {
			bindDefaultNotice((DefaultNoticeViewHolder)holder,position);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder viewHolder = null;

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = null;
		// Only 101 and 102 can arrive, because getItemViewType returns nothing else. Any other
		// value would return a null holder.
		switch (viewType) {
			case 101:  //商品模式
				view = inflater.inflate(R.layout.notice_item_goods, parent, false);
				viewHolder = new AdGoodsViewHolder(view);
				break;
			case 102:  //默认模式
				view = inflater.inflate(R.layout.notice_item, parent, false);
				viewHolder = new DefaultNoticeViewHolder(view);
				break;
		}

		return viewHolder;
	}

	/**
	 * Binds a goods notice: title, type name, summary, relative date and a three-column goods
	 * grid. The unread marker follows the read flag.
	 */
	private void bindGoodsNotice(AdGoodsViewHolder adGoodsViewHolder,int position){
		NoticeInfoBean noticeInfoBean = notices.get(position);
		adGoodsViewHolder.title.setText(noticeInfoBean.getTitle());
		adGoodsViewHolder.typeName.setText(noticeInfoBean.getTypeName());
		adGoodsViewHolder.intro.setText(noticeInfoBean.getSubTitle());
		if(noticeInfoBean.getIfRead() != null && noticeInfoBean.getIfRead().intValue() == 0){
			adGoodsViewHolder.redPointImage.setVisibility(View.VISIBLE);
		}else {
			adGoodsViewHolder.redPointImage.setVisibility(View.GONE);
		}
		if(noticeInfoBean.getCreateDt() != null){
			Long publishDate = noticeInfoBean.getCreateDt().getTime();
			// publishDate is boxed from a primitive long, so it is never null. A time of zero or
			// less hides the date.
			if(publishDate != null && publishDate > 0) {
				// The long relative form is only tested for emptiness. The short form is what gets
				// shown.
				String relativeStr = DateUtil.formatRelativeTime(publishDate);
				if (relativeStr == null || "".equals(relativeStr)) {
					adGoodsViewHolder.pubDateText.setVisibility(View.GONE);
				} else {
					adGoodsViewHolder.pubDateText.setText(DateUtil.formatRelativeTimeShort(publishDate));
				}
			}else{
				adGoodsViewHolder.pubDateText.setVisibility(View.GONE);
			}
		}
		List<GoodsInfoBean> goodsInfoBeans = noticeInfoBean.getLstGoodsInfo();
		if(goodsInfoBeans != null && goodsInfoBeans.size() > 0){
			adGoodsViewHolder.goodsGridView.setNumColumns(3);
			// Clicks on goods are given a listener that does nothing.
			GoodsGridAdapter2 goodsGridAdapter = new GoodsGridAdapter2(context, goodsInfoBeans, new GoodsInfoListener() {
				@Override
				public void onGoodsInfoClick(GoodsInfoBean goodsInfoBean) {

				}
			},false);
			adGoodsViewHolder.goodsGridView.setAdapter(goodsGridAdapter);
		}else{
			adGoodsViewHolder.goodsGridView.setVisibility(View.GONE);
		}

	}

	/**
	 * 默认通知类型绑定
	 * @param defaultNoticeViewHolder
	 * @param position
	 */
	private void bindDefaultNotice(DefaultNoticeViewHolder defaultNoticeViewHolder,final int position){
		final NoticeInfoBean noticeInfoBean = notices.get(position);
		defaultNoticeViewHolder.title.setText(noticeInfoBean.getTitle());
		defaultNoticeViewHolder.typeName.setText(noticeInfoBean.getTypeName());
		if(noticeInfoBean.getPic() != null && !"".equals(noticeInfoBean.getPic())) {
			Glide.with(context).load(noticeInfoBean.getPic()).into(defaultNoticeViewHolder.imageView);
			defaultNoticeViewHolder.imageView.setVisibility(View.VISIBLE);
		}else{
			defaultNoticeViewHolder.imageView.setVisibility(View.GONE);
		}
		defaultNoticeViewHolder.intro.setText(noticeInfoBean.getSubTitle());
		if(noticeInfoBean.getCreateDt() != null){
			Long publishDate = noticeInfoBean.getCreateDt().getTime();
			if(publishDate != null && publishDate > 0) {
				String relativeStr = DateUtil.formatRelativeTime(publishDate);
				if (relativeStr == null || "".equals(relativeStr)) {
					defaultNoticeViewHolder.pubDateText.setVisibility(View.GONE);
				} else {
					defaultNoticeViewHolder.pubDateText.setText(DateUtil.formatRelativeTimeShort(publishDate));
				}
			}else{
				defaultNoticeViewHolder.pubDateText.setVisibility(View.GONE);
			}
		}
		// Only ifRead == 0 counts as unread. A null value is treated as read.
		if(noticeInfoBean.getIfRead() != null && noticeInfoBean.getIfRead().intValue() == 0){
			defaultNoticeViewHolder.redPointImage.setVisibility(View.VISIBLE);
		}else {
			defaultNoticeViewHolder.redPointImage.setVisibility(View.GONE);
		}

		defaultNoticeViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A true result from isFastClick marks a repeated tap, which is ignored.
				if (!ClickThrottle.isFastClick()) {
					if (com.blankj.utilcode.util.ObjectUtils.isEmpty(noticeInfoBean.getRelateId()) && com.blankj.utilcode.util.ObjectUtils.isEmpty(noticeInfoBean.getUrl())) {
						ToastHelper.getInstance(context).showToast("该信息没有详情页面");
					} else {
						// Marks the notice read in memory, redraws all rows and stores the read
						// state through NoticeReader before navigating, so the red dot is already
						// gone.
						noticeInfoBean.setIfRead(1);
						// Writes the same object back at the bind-time position.
						notices.set(position, noticeInfoBean);
						notifyDataSetChanged();
						NoticeReader.markNoticeRead(context, noticeInfoBean.getId());
						if (noticeEventReporter == null)
							noticeEventReporter = new NoticeRouter(context);
						noticeEventReporter.openNotice(noticeInfoBean, listType);
					}
				}
			}
		});

		defaultNoticeViewHolder.swipelayout.setTag(position);

		defaultNoticeViewHolder.delImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion is posted as an event carrying the bind-time position. This adapter
				// does not remove the item itself.
				LiveEventPoster.postUserNoticeDelete(0,noticeInfoBean.getId(), position, userId);
			}
		});
	}

	/**
	 * Holder for notice_item_goods, view type 101.
	 */
	public class AdGoodsViewHolder extends RecyclerView.ViewHolder{

		//标题
		@BindView(R.id.title)
		TextView title;
		//类型
		@BindView(R.id.typeName)
		TextView typeName;
		//摘要
		@BindView(R.id.intro)
		TextView intro;
		//发布时间
		@BindView(R.id.pub_date_text)
		TextView pubDateText;
		//未读标记
		@BindView(R.id.img_redpoint)
		ImageView redPointImage;
		//商品列表
		@BindView(R.id.goods_grid)
		LineGridView goodsGridView;

		public AdGoodsViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this,itemView);
		}

	}

	/**
	 * Holder for notice_item, view type 102.
	 */
	public class DefaultNoticeViewHolder extends RecyclerView.ViewHolder{

		//标题
		@BindView(R.id.title)
		TextView title;
		//类型
		@BindView(R.id.typeName)
		TextView typeName;
		//标题图
		@BindView(R.id.imageView)
		ImageView imageView;
		//摘要
		@BindView(R.id.intro)
		TextView intro;
		//发布时间
		@BindView(R.id.pub_date_text)
		TextView pubDateText;
		//未读标记
		@BindView(R.id.img_redpoint)
		ImageView redPointImage;
		//滑动删除
		@BindView(R.id.swipe)
		SwipeLayout swipelayout;
		//删除图标
		@BindView(R.id.del_image)
		ImageView delImage;
		@BindView(R.id.content_layout)
		LinearLayout contentLayout;

		public DefaultNoticeViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this,itemView);
		}

	}
}
