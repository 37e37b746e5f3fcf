/*
 * Renders notice groups, each as a card holding a header, a title, an inner list of notices and an
 * optional more link. A group whose typeId is -1 gets a loading layout showing its empty state
 * instead of a card. For other groups, getView picks a header background and builds a
 * NoticeItemAdapter for the group's notices. That adapter has mark-read-on-click on, takes the
 * group's position as its tab index, and receives the NoticeRouter and source given here. Views
 * are never recycled; each row is inflated anew.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.activity.NoticeListActivity;
import com.vallarex.app.callback.navigation.NoticeRouter;
import com.vallarex.app.framework.model.NoticeInfoBean;
import com.vallarex.app.framework.model.NoticeListBean;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.listView.LinearListView;

import java.util.List;

/**
 * 消息分组
 */
public class NoticeGroupAdapter extends BaseAdapter {

	/**
	 * Header backgrounds: typeId 1 to 4 use entries 0 to 3, and any other or null typeId uses
	 * position % 4.
	 */
	private int[] backgroundResIds = new int[]{R.drawable.notice_list_detail_bg1,R.drawable.notice_list_detail_bg2,
			R.drawable.notice_list_detail_bg3, R.drawable.notice_list_detail_bg4};

	private Context context;

	private List<NoticeListBean> groups;

	private NoticeRouter clickListener;

	private String source;

	public NoticeGroupAdapter(List<NoticeListBean> groups, Context context, NoticeRouter clickListener, String source) {
		this.context = context;
		this.groups = groups;
		this.clickListener = clickListener;
		this.source = source;
	}

	/**
	 * Only swaps the list; the caller must call notifyDataSetChanged for the change to show.
	 */
	public void setGroups(List<NoticeListBean> groups) {
		this.groups = groups;
	}

	@Override
	public int getCount() {
		if (groups != null) return groups.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list yields null instead of an index exception; otherwise position must
		// be in range.
		if (groups != null && groups.size() > 0) {
			return groups.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		final NoticeListBean group = groups.get(position);
		// The null checks keep a null group or typeId out of this branch, since unboxing a null
		// typeId for the -1 comparison would throw.
		if (group != null && group.getTypeId() != null && group.getTypeId() == -1) {
			view = LayoutInflater.from(context).inflate(R.layout.notice_list_group_item3, viewGroup, false);
			LoadingLayout loadingLayout = (LoadingLayout) view.findViewById(R.id.llyt_loading);
			loadingLayout.showEmpty(View.GONE);
			// The placeholder is stretched to the screen height minus 234 dp, worked out in pixels
			// at bind time.
			loadingLayout.getLayoutParams().height = ScreenUtil.getScreenHeight(context) - ScreenUtil.dpToPx(234);
		} else {
			// Any exception while binding, including a null group reaching getLstNoticeInfo, falls
			// back to an unfilled group layout so the list still gets a view.
			try {
				final List<NoticeInfoBean> lstNoticeInfo = group.getLstNoticeInfo();
				view = LayoutInflater.from(context).inflate(R.layout.notice_list_group_item, null);

				Integer typeId = group.getTypeId();
				if(typeId!=null){
					if(typeId==1){
						view.findViewById(R.id.rll_body_header).setBackground(context.getResources().getDrawable(backgroundResIds[0]));
					}else if(typeId==2){
						view.findViewById(R.id.rll_body_header).setBackground(context.getResources().getDrawable(backgroundResIds[1]));
					}else if(typeId==3){
						view.findViewById(R.id.rll_body_header).setBackground(context.getResources().getDrawable(backgroundResIds[2]));
					}else if(typeId==4){
						view.findViewById(R.id.rll_body_header).setBackground(context.getResources().getDrawable(backgroundResIds[3]));
					}else{
						// Example: typeId 7 at position 6 gives 6 % 4 = 2, so the third
						// background.
						view.findViewById(R.id.rll_body_header).setBackground(context.getResources().getDrawable(backgroundResIds[position%4]));
					}
				}else{
					view.findViewById(R.id.rll_body_header).setBackground(context.getResources().getDrawable(backgroundResIds[position%4]));
				}
				// Only the first card shows its top divider.
				if(position==0){
					view.findViewById(R.id.layout_divider).setVisibility(View.VISIBLE);
				}else{
					view.findViewById(R.id.layout_divider).setVisibility(View.GONE);
				}
				//是否显示更多
				if (lstNoticeInfo!=null&&lstNoticeInfo.size() > 2) {
					// The more link shows only when a group has more than two notices. It opens
					// NoticeListActivity with the group's typeId under "type" and its name under
					// "typeName".
					view.findViewById(R.id.notice_more_view).setVisibility(View.VISIBLE);
					view.findViewById(R.id.notice_more_view).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, NoticeListActivity.class);
							intent.putExtra("type",group.getTypeId());
							intent.putExtra("typeName",group.getTypeName());
							context.startActivity(intent);
						}
					});
				} else {
					view.findViewById(R.id.notice_more_view).setVisibility(View.GONE);
				}
				//视图标题
				((TextView)view.findViewById(R.id.notice_type)).setText(group.getTypeName());
				//消息列表
				LinearListView noticeListView = (LinearListView) view.findViewById(R.id.notice_list);
				// listType is an int, so a null typeId is passed as 0.
				NoticeItemAdapter noticeAdapterView=new NoticeItemAdapter(lstNoticeInfo, context, clickListener, typeId != null ? typeId : 0,position, source);
				// The nested adapter marks each notice read when it is opened from this card.
				noticeAdapterView.setMarkReadOnClick(true);
				noticeListView.setAdapter(noticeAdapterView);
			}catch(Exception e){
				view = LayoutInflater.from(context).inflate(R.layout.notice_list_group_item, null);
			}
		}
		return view;
	}

}
