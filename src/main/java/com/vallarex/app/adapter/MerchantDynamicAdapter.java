/*
 * Builds one row per MerchantDynamicBean with its title, an optional three-column image grid, a
 * relative creation time, an audit status label and a delete control. Titles longer than three
 * lines get a collapse toggle from setupCollapsible. source is passed to each nested
 * ImageGridAdapter as its groupKey, and it is also posted with the row position when delete is
 * tapped.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.framework.model.MerchantDynamicBean;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.widget.gridview.LineGridView;

import java.util.Date;
import java.util.List;

/**
 * 店铺列表
 */
public class MerchantDynamicAdapter extends BaseAdapter {

	private Context context;
    private List<MerchantDynamicBean> items;
	/**
	 * Tags both the picture-preview events of the nested grids and the delete events from this
	 * list.
	 */
	private String source;
 
    public MerchantDynamicAdapter(List<MerchantDynamicBean> items,Context context,String source){
		this.context = context;
        this.items = items;
		this.source = source;
    }
    /**
     * The list is only replaced here; callers must call notifyDataSetChanged for the ListView to
     * show it.
     */
    public void setItems(List<MerchantDynamicBean> items) {
		this.items = items;
	}
    @Override
    public int getCount() {
    	return items != null ? items.size() : 0;
    }
    @Override
    public Object getItem(int position) {
       return this.items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
 
	@Override
    public View getView(int position,View convertView, ViewGroup parent) {
    	View view;
    	try {
    		// A fresh row is inflated on every call, so the listeners and collapse state below
    		// never carry over between positions.
    		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merchantdynamic, null);
    		MerchantDynamicBean merchantDynamicBean = items.get(position);
    		TextView tvDesc;
    		tvDesc = (TextView)view.findViewById(R.id.tv_merchantdesc);
    		if (merchantDynamicBean.getTitle()!=null) {
    			tvDesc.setText(merchantDynamicBean.getTitle());
				// The collapse setup runs only when the title is not null. A row without a title
				// keeps the collapsible layout's default visibility.
				setupCollapsible(view, 3);
    		} 
    		LineGridView gridView = (LineGridView)view.findViewById(R.id.grid_merchant_imgs);
    		if(merchantDynamicBean.getLstInfoPic()!=null&&
					merchantDynamicBean.getLstInfoPic().size()>0) {
				gridView.setNumColumns(3);
    			// A new grid adapter is created on each bind, sized for three columns.
    			gridView.setAdapter(new ImageGridAdapter(merchantDynamicBean.getLstInfoPic(),context,3,source));
    			gridView.setVisibility(View.VISIBLE);
    		} else {
    			gridView.setVisibility(View.GONE);
    		}
			TextView tvCreateDt = (TextView)view.findViewById(R.id.tv_merchant_createdt);
			Date createDt = merchantDynamicBean.getCreateDt();
			if (createDt!=null) {
				String relativeTime = DateUtil.formatRelativeTime(createDt.getTime());
				// A null or empty relative time hides the date view instead of showing blank text.
				if (relativeTime != null&&!"".equals(relativeTime)) {
					tvCreateDt.setText(DateUtil.formatRelativeTime(createDt.getTime()));
				} else {
					tvCreateDt.setVisibility(View.GONE);
				}
			} else {
				tvCreateDt.setVisibility(View.GONE);
			}
			//审核状态
			TextView tvAuditStatus = (TextView)view.findViewById(R.id.tv_audit_status);
			// The label is hidden by default, so a null ifAudit leaves it hidden. Values 1 and -1
			// get their own texts, and every other value shows the pending text.
			tvAuditStatus.setVisibility(View.GONE);
			Integer ifAudit = merchantDynamicBean.getIfAudit();
			if(ifAudit!=null) {
				tvAuditStatus.setVisibility(View.VISIBLE);
				if (ifAudit.intValue() == 1) {
					tvAuditStatus.setText("已发布");
				} else if (ifAudit.intValue() == -1) {
					tvAuditStatus.setText("审核不通过");
				} else {
					tvAuditStatus.setText("审核中");
				}
			}
			view.findViewById(R.id.v_del).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The posted position is the one at bind time; if the list changes without a
					// rebind, it can point at a different item.
					LiveEventPoster.postDeleteItem(position, source);
				}
			});
		}catch(Exception ex){
			// The error is logged, and an unbound row is returned so the list still gets a view.
			Log.e("MerchantDynamicAdapter", "Failed to bind row " + position, ex);
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merchantdynamic, null);
		}
        return view;
    }

	@SuppressLint("NewApi")
	private void setupCollapsible(View view,final int min) {
		final TextView contentTextView = (TextView)view.findViewById(R.id.tv_merchantdesc);
		final RelativeLayout collapsibleLayout = (RelativeLayout) view.findViewById(R.id.collapsible_layout);
		final TextView tvSpreadTitle = (TextView)view.findViewById(R.id.tv_spread_title);
		final ImageView ivSpreadIcon = (ImageView)view.findViewById(R.id.img_spread);
		// The line count is only known after layout, so the check waits for the first pre-draw
		// pass.
		contentTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (contentTextView.getLineCount() <= min) {
					collapsibleLayout.setVisibility(View.GONE);
				} else {
					contentTextView.setMaxLines(min);
					collapsibleLayout.setVisibility(View.VISIBLE);
				}
				// The listener removes itself so it runs once. Returning false cancels this frame,
				// and the next frame draws with the new max lines.
				contentTextView.getViewTreeObserver().removeOnPreDrawListener(this);
				return false;
			}
		});
		collapsibleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The expanded state is read from the label text. Any text other than the expand
				// label counts as expanded, so the first tap collapses unless the layout starts
				// with that label.
				String tvSpreadString = tvSpreadTitle.getText().toString();
				if (tvSpreadString.equals("查看更多")){
					tvSpreadTitle.setText("收起更多");
					int lineWidth = 30;
					// Expanded text is capped at 30 lines, not unlimited.
					contentTextView.setMaxLines(lineWidth);
					ivSpreadIcon.setImageDrawable(view.getResources().getDrawable(R.mipmap.ic_voucher_up));
				} else {
					tvSpreadTitle.setText("查看更多");
					contentTextView.setMaxLines(min);
					ivSpreadIcon.setImageDrawable(view.getResources().getDrawable(R.mipmap.ic_voucher_down));
				}
			}
		});
	}

}
