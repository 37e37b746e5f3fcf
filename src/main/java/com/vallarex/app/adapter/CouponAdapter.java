/*
 * Renders CouponBean rows, choosing the no-limit layout when lowestUse is null or not positive and
 * the regular layout otherwise. Within either layout, the status value decides whether the action
 * label or the right icon shows, and the label's text and background. The coupon type picks the
 * title, and lowestUse and endDt form the subtitle. Taps on the label go to onExchangeClicked,
 * which passes the position to the SingleSelectClickListener only for status -2 and only when
 * ClickThrottle does not flag a fast click.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.life.CouponBean;
import com.vallarex.app.listener.SingleSelectClickListener;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.StringUtils;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

	private Context context;
    private List<CouponBean> coupons;
	/**
	 * Receives the row position after an exchange tap passes the checks in onExchangeClicked, and
	 * may be null.
	 */
	private SingleSelectClickListener selectListener;

    public CouponAdapter(List<CouponBean> couponBeans, Context context, SingleSelectClickListener selectListener){
		this.context = context;
        this.coupons = couponBeans;
		this.selectListener = selectListener;
    }
    @Override
    public int getCount() {
    	return coupons != null ? coupons.size() : 0;
    }
    @Override
    public Object getItem(int position) {
       return this.coupons.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
	@Override
    public View getView(int position,View convertView, ViewGroup parent){
    	View view;
    	try {
			final CouponBean merchantBean = coupons.get(position);
			Integer lowestUse = merchantBean.getLowestUse();
			// For example, lowestUse of 0 or null picks item_coupon_nolimit and 500 picks
			// item_coupon. Both layouts must define the same view ids, because the code after this
			// branch looks them up in either one.
			if (lowestUse == null || lowestUse <= 0) {
				view = LayoutInflater.from(context).inflate(R.layout.item_coupon_nolimit,
						null);
				TextView tvMsg = (TextView) view.findViewById(R.id.tv_coupon_msg);
				ImageView rightIcon = (ImageView) view.findViewById(R.id.iv_coupon_rightIcon);
				Integer vStatus = merchantBean.getStatus();
				// Statuses -2 and -3 show the same label text with the filled and outlined
				// backgrounds. Status -4 shows the other label with the outlined background.
				if (vStatus!=null&&vStatus.intValue()==-2){
					tvMsg.setText("兑换");
					tvMsg.setBackground(context.getDrawable(R.drawable.btn_roundfill));
					rightIcon.setVisibility(View.GONE);
					tvMsg.setVisibility(View.VISIBLE);
				} else if (vStatus!=null&&vStatus.intValue()==-3){
					tvMsg.setText("兑换");
					tvMsg.setBackground(context.getDrawable(R.drawable.btn_round));
					rightIcon.setVisibility(View.GONE);
					tvMsg.setVisibility(View.VISIBLE);
				} else if (vStatus!=null&&vStatus.intValue()==-4){
					tvMsg.setText("已抢光");
					tvMsg.setBackground(context.getDrawable(R.drawable.btn_round));
					rightIcon.setVisibility(View.GONE);
					tvMsg.setVisibility(View.VISIBLE);
				} else {
					rightIcon.setVisibility(View.VISIBLE);
					tvMsg.setVisibility(View.GONE);
				}
				// The listener is attached even when the label is hidden. Filtering by status
				// happens at click time in onExchangeClicked.
				tvMsg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onExchangeClicked(position);
					}
				});
			} else {
				// This branch repeats the one above; only the inflated layout differs.
				view = LayoutInflater.from(context).inflate(R.layout.item_coupon, null);
				TextView tvMsg = (TextView) view.findViewById(R.id.tv_coupon_msg);
				ImageView rightIcon = (ImageView) view.findViewById(R.id.iv_coupon_rightIcon);
				Integer vStatus = merchantBean.getStatus();
				if (vStatus!=null&&vStatus.intValue()==-2){
					tvMsg.setText("兑换");
					tvMsg.setBackground(context.getDrawable(R.drawable.btn_roundfill));
					rightIcon.setVisibility(View.GONE);
					tvMsg.setVisibility(View.VISIBLE);
				} else if (vStatus!=null&&vStatus.intValue()==-3){
					tvMsg.setText("兑换");
					tvMsg.setBackground(context.getDrawable(R.drawable.btn_round));
					rightIcon.setVisibility(View.GONE);
					tvMsg.setVisibility(View.VISIBLE);
				} else if (vStatus!=null&&vStatus.intValue()==-4){
					tvMsg.setText("已抢光");
					tvMsg.setBackground(context.getDrawable(R.drawable.btn_round));
					rightIcon.setVisibility(View.GONE);
					tvMsg.setVisibility(View.VISIBLE);
				} else {
					rightIcon.setVisibility(View.VISIBLE);
					tvMsg.setVisibility(View.GONE);
				}
				tvMsg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onExchangeClicked(position);
					}
				});
			}
			TextView tvMoney = (TextView)view.findViewById(R.id.tv_merchant_money);
			// A null value leaves the amount at the layout's default text.
			if (merchantBean.getCouponValue()!=null) {
				tvMoney.setText(StringUtils.formatCentsSmart(merchantBean.getCouponValue()));
			}
			/***************************************
			 * 类型设置
			 **************************************/
			if (merchantBean.getCouponType()!=null) {
	        	TextView tvTitle = (TextView)view.findViewById(R.id.tv_merchant_title);
				if (merchantBean.getCouponType().intValue()==1) {
					tvTitle.setText("通用红包");
				} else if(merchantBean.getCouponType().intValue()==2) {
					tvTitle.setText("店铺红包");
				} else if(merchantBean.getCouponType().intValue()==3) {
					tvTitle.setText("跑腿红包");
				} else if(merchantBean.getCouponType().intValue()==4) {
					tvTitle.setText("新人红包");
				}else if(merchantBean.getCouponType().intValue()==5) {
				tvTitle.setText("联盟红包");
		}
			}
			/***************************************
			 * 说明设置
			 ***************************************/
			String msg = null;
			// The subtitle is the threshold text, or the no-threshold text when lowestUse is null
			// or not positive. ", " plus endDt and the end suffix is appended only when endDt is
			// not null.
			if (merchantBean.getLowestUse()!=null&&merchantBean.getLowestUse()>0) {
				msg = "满¥"+StringUtils.formatCentsSmart(merchantBean.getLowestUse())+"可用";
			} else {
				msg = "无门槛";
			}
			if (merchantBean.getEndDt()!=null) {
				msg = msg+", "+merchantBean.getEndDt()+"结束";
			}
			TextView tvSubTitle = (TextView)view.findViewById(R.id.tv_merchant_subtitle);
			tvSubTitle.setText(msg);
		}catch(Exception ex){
			// Any failure while binding yields an unbound regular coupon row, so the list still
			// gets a view for this position.
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, null);
		}
        return view;
    }

	/**
	 * The coupon is read again at click time, so the status checked is the one current then.
	 * Statuses -3 and -4 show a label that does nothing when tapped.
	 */
	private void onExchangeClicked(int position) {
		CouponBean merchantBean = coupons.get(position);
		if(selectListener!=null&&merchantBean.getStatus()!=null&&merchantBean.getStatus().intValue()==-2){
			// Taps that ClickThrottle.isFastClick reports as fast are dropped, so rapid repeats
			// reach the listener at most once per throttle window.
			if (!ClickThrottle.isFastClick()) {
				selectListener.onSelectClick(position);
			}
		}
	}

}
