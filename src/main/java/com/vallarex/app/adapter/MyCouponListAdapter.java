/*
 * Feeds a RecyclerView with coupon rows, one per CouponBean in the supplied list.
 * onCreateViewHolder inflates coupon_item, and ButterKnife fills a CouponViewHolder from it.
 * onBindViewHolder then sets the type label, merchant image, amount, threshold, validity and rule
 * text from the bean. It resets each of these views on every bind, because holders are recycled
 * across coupons. The use button reports the row position to the SingleSelectClickListener only
 * for status 0. Expanded rule details are remembered by coupon id in expandedCouponIds, which
 * outlives individual holders.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.vallarex.app.framework.model.life.CouponBean;
import com.vallarex.app.listener.SingleSelectClickListener;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的优惠列表
 *
 */

public class MyCouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;

	/**
	 * Shared with the caller, not copied, and replaced via setCoupons. Null is treated as an empty
	 * list.
	 */
	private List<CouponBean> coupons;

	/**
	 * Coupon ids, as strings, whose rule detail is expanded. Only the rule-row click handler adds
	 * or removes entries, and every bind with a detail reads them.
	 */
	private List<String> expandedCouponIds = new ArrayList<String>();

	private SingleSelectClickListener couponSelectListener;

	/**
	 * Tomorrow's date string, compared against each bean's end date.
	 */
	private String tomorrowDate;

	/**
	 * The offset 1*24*3600*1000 is 86,400,000 ms, which fits in int arithmetic before it is added
	 * to the long timestamp. tomorrowDate is computed only here, so it stays as of construction
	 * time.
	 */
	public MyCouponListAdapter(List<CouponBean> coupons, Context context,String contextTag, SingleSelectClickListener couponSelectListener) {
		this.context = context;
		this.coupons = coupons;
		this.couponSelectListener = couponSelectListener;
		//获取明天的日期
		tomorrowDate = DateUtil.formatDateMillis(new java.util.Date().getTime()+1*24*3600*1000);
	}

	/**
	 * Swaps in a new list and redraws every row. Passing null shows nothing.
	 */
	public void setCoupons(List<CouponBean> coupons){
		this.coupons = coupons;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		if(coupons == null){
			return 0;
		}
		return coupons.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder builds a CouponViewHolder for every view type.
		CouponViewHolder couponViewHolder = (CouponViewHolder)holder;
		final CouponBean couponBean = coupons.get(position);
		// Type codes 1 to 5 map to fixed labels. Any other code, or a null type, leaves the label
		// empty.
		couponViewHolder.coupon_type_name.setText("");
		if(couponBean.getCouponType() != null){
			if(couponBean.getCouponType().intValue() == 1){
				couponViewHolder.coupon_type_name.setText("通用红包");
			}else if(couponBean.getCouponType().intValue() == 2){
				// For type 2 the merchant name takes precedence, and the generic shop label is
				// used only when the name is null.
				if(couponBean.getMerchantName() != null) {
					couponViewHolder.coupon_type_name.setText(couponBean.getMerchantName());
				}else{
					couponViewHolder.coupon_type_name.setText("店铺红包");
				}
			}else if(couponBean.getCouponType().intValue() == 3){
				couponViewHolder.coupon_type_name.setText("跑腿红包");
			}else if(couponBean.getCouponType().intValue() == 4){
				couponViewHolder.coupon_type_name.setText("新人红包");
			}else if(couponBean.getCouponType().intValue() == 5){
				couponViewHolder.coupon_type_name.setText("联盟红包");
			}
		}
		//商家图标
		if(couponBean.getMerchantPic() != null){
			// Loads the merchant picture with all corners rounded by GlideRoundTransform.
			RequestOptions cornerOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(context,GlideRoundTransform.CornerType.ALL));
			Glide.with(context).load(couponBean.getMerchantPic()).apply(cornerOptions).into(couponViewHolder.merchant_head);
		}else{
			// Clearing cancels any pending load and removes an image a recycled holder may still
			// show from a previous coupon.
			Glide.with(context).clear(couponViewHolder.merchant_head);
		}
		// A null value clears the amount, so a recycled row shows no stale figure.
		if(couponBean.getCouponValue() != null){
			//红包金额
			couponViewHolder.txt_coupon_value.setText(StringUtils.formatCentsSmart(couponBean.getCouponValue().intValue()));
		}else{
			couponViewHolder.txt_coupon_value.setText("");
		}
		String lowestUse = null;
		//满减门槛
		if(couponBean.getLowestUse() != null && couponBean.getLowestUse().intValue() > 0){
			// A threshold above zero gives the "满¥…可用" text. Zero, a negative value or null gives
			// "无门槛".
			lowestUse = "满"+"¥"+StringUtils.formatCentsSmart(couponBean.getLowestUse())+"可用";
		}else{
			lowestUse = "无门槛";
		}
		// Both branches above assign non-empty text, so coupon_memo is set on every bind.
		if(lowestUse != null && !"".equals(lowestUse)){
			couponViewHolder.coupon_memo.setText(lowestUse);
		}

		//有效期
		if(couponBean.getEndDt() != null){
			//结束日期为明天，“今日”结束,则显示为“今日”，否则有效期显示从开始结束到结束日期
			if(tomorrowDate.equals(couponBean.getEndDt())){
				// The match uses exact string equality. It succeeds only when getEndDt uses the
				// same format as DateUtil.formatDateMillis.
				couponViewHolder.today_status.setVisibility(View.VISIBLE);
				couponViewHolder.expire_date.setVisibility(View.GONE);
			}else{
				couponViewHolder.today_status.setVisibility(View.GONE);
				couponViewHolder.expire_date.setVisibility(View.VISIBLE);

				if(couponBean.getBeginDt() != null) {
					// Without a begin date the range text is cleared.
					couponViewHolder.expire_date.setText(couponBean.getBeginDt() + "至" + couponBean.getEndDt());
				}else{
					couponViewHolder.expire_date.setText("");
				}
			}
		}else{
			// Without an end date, both the today tag and the date range are hidden.
			couponViewHolder.today_status.setVisibility(View.GONE);
			couponViewHolder.expire_date.setVisibility(View.GONE);
		}

		//用券按钮
		if(couponBean.getStatus() != null && couponBean.getStatus().intValue() == 0){
			// Status 0 is the only usable state. It gets the active background and a listener that
			// forwards the bound position.
			couponViewHolder.txt_convert.setBackground(context.getDrawable(R.drawable.bg_common_action_btn_round));
			couponViewHolder.txt_convert.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(couponSelectListener != null){
						// position is the adapter position at bind time. The listener receives
						// that index, not the bean.
						couponSelectListener.onSelectClick(position);
					}
				}
			});
		}else{
			couponViewHolder.txt_convert.setBackground(context.getDrawable(R.drawable.bg_common_disabled_btn_round));
			// The empty listener overwrites any active listener left from this holder's previous
			// row, so disabled coupons ignore taps.
			couponViewHolder.txt_convert.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}
		//使用规则
		if(couponBean.getMemo() != null && !"".equals(couponBean.getMemo())){
			//判断是否有详情
			if(couponBean.getMemoMore() != null){
				// A short memo with a collapsible detail. The detail and arrow follow
				// expandedCouponIds on every bind.
				couponViewHolder.coupon_rule_memo.setText(couponBean.getMemo());
				couponViewHolder.coupon_rule_memo.setVisibility(View.VISIBLE);
				couponViewHolder.coupon_rule_memo_more.setText(couponBean.getMemoMore());
				// Expanded state comes from the id list, not the holder, so a recycled holder
				// shows the right state for its new coupon.
				boolean expanded = expandedCouponIds.contains(couponBean.getCouponId() + "");
				couponViewHolder.coupon_rule_memo_more.setVisibility(expanded ? View.VISIBLE : View.GONE);
				Drawable arrow = context.getResources().getDrawable(expanded ? R.mipmap.up_arrow : R.mipmap.down_arrow);
				// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
				// drawable's minimum size.
				arrow.setBounds(0,0,arrow.getMinimumWidth(),arrow.getMinimumHeight());
				couponViewHolder.coupon_rule_memo.setCompoundDrawables(null, null, arrow,null);
				couponViewHolder.coupon_rule_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The click flips the views directly and updates the id list without
						// notifying the adapter. Adding only when absent keeps each id in the list
						// at most once.
						if(expandedCouponIds.contains(couponBean.getCouponId() + "")){
							couponViewHolder.coupon_rule_memo_more.setVisibility(View.GONE);
							Drawable drawable = context.getResources().getDrawable(R.mipmap.down_arrow);
							drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
							couponViewHolder.coupon_rule_memo.setCompoundDrawables(null, null, drawable,null);
							expandedCouponIds.remove(couponBean.getCouponId()+"");
						}else{
							expandedCouponIds.add(couponBean.getCouponId()+"");
							couponViewHolder.coupon_rule_memo_more.setVisibility(View.VISIBLE);
							Drawable drawable = context.getResources().getDrawable(R.mipmap.up_arrow);
							drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
							couponViewHolder.coupon_rule_memo.setCompoundDrawables(null, null, drawable,null);
						}


					}
				});
			}else{
				// With no detail text, the memo itself is shown in the detail view and the short
				// line is hidden. The empty listener replaces any expand toggle from a prior
				// binding.
				couponViewHolder.coupon_rule_memo.setVisibility(View.GONE);
				couponViewHolder.coupon_rule_memo_more.setText(couponBean.getMemo());
				couponViewHolder.coupon_rule_memo_more.setVisibility(View.VISIBLE);
				couponViewHolder.coupon_rule_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});

			}

		}else{
			// An empty or null memo hides both the short memo and the detail view.
			couponViewHolder.coupon_rule_memo.setVisibility(View.GONE);
			couponViewHolder.coupon_rule_memo_more.setVisibility(View.GONE);
			// Empty listener, so a toggle set by an earlier bind of this holder no longer fires.
			couponViewHolder.coupon_rule_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}


	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// With attachToRoot false, RecyclerView adds the row itself, while parent still supplies
		// the layout params.
		View view = inflater.inflate(R.layout.coupon_item, parent, false);
		return new CouponViewHolder(view);
	}

	/**
	 * Inner holder whose fields are package-visible, so the generated binding class can assign
	 * them.
	 */
	public class CouponViewHolder extends RecyclerView.ViewHolder {
	
		//商家头像
		@BindView(R.id.merchant_head)
		ImageView merchant_head;

		//红包类型
		@BindView(R.id.coupon_type_name)
		TextView coupon_type_name;

		//有效期
		@BindView(R.id.expire_date)
		TextView expire_date;

		//红包金额
		@BindView(R.id.txt_coupon_value)
		TextView txt_coupon_value;

		//满减规则
		@BindView(R.id.coupon_memo)
		TextView coupon_memo;

		//今日
		@BindView(R.id.today_status)
		TextView today_status;

		//用券按钮
		@BindView(R.id.txt_convert)
		TextView txt_convert;

		//规则
		@BindView(R.id.coupon_rule_memo)
		TextView coupon_rule_memo;

		//规则详情
		@BindView(R.id.coupon_rule_memo_more)
		TextView coupon_rule_memo_more;

		/**
		 * Container of the rule text. Its click listener is replaced on every bind.
		 */
		@BindView(R.id.coupon_rule_layout)
		LinearLayout coupon_rule_layout;




		public CouponViewHolder(View itemView) {
			super(itemView);
			// Fills every @BindView field through the matching _ViewBinding class, and throws if a
			// required id is missing.
			ButterKnife.bind(this,itemView);
		}
	}


}
