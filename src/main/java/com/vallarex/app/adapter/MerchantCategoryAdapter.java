/*
 * Fills a BaseAdapter with merchant category cells, each showing a name and a Glide-loaded icon. A
 * tap opens a merchant sign-up screen chosen from the current user's role, the adapter's type and
 * the category itself. getView inflates a new cell on every call, and any exception while binding
 * swaps in a plain category_item_new view. The chosen category goes to the next activity as a
 * fastjson string under the "cateInfo" extra.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.activity.LoginPhoneActivity;
import com.vallarex.app.activity.MerchantCenterActivity;
import com.vallarex.app.activity.MerchantMarketCenterActivity;
import com.vallarex.app.activity.MerchantYpCarCenterActivity;
import com.vallarex.app.activity.MerchantYpCenterActivity;
import com.vallarex.app.activity.MerchantYpLockCenterActivity;
import com.vallarex.app.activity.MerchantYpTaxiCenterActivity;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;

import java.util.List;

public class MerchantCategoryAdapter extends BaseAdapter {
	private List<CategoryBean> categories;
	private Context context;
	/**
	 * Set to 40dp on the first getView and kept afterwards, since nothing else assigns it.
	 */
	private Integer iconSize;
	/**
	 * Selects the routing branch. 3 picks a screen by words in the category name, and 2 opens the
	 * market screen only for dispType 1. Any other value, including null, opens the general
	 * merchant screen.
	 */
	private Integer type;
	public MerchantCategoryAdapter(List<CategoryBean> cates,Context con,Integer type){
		context  = con;
		categories = cates;
		this.type = type;
	}
	public int getCount() {
		return categories==null?0:categories.size();
	}
	public Object getItem(int position) {
		return categories.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint({ "InflateParams", "ViewHolder" })
	public View getView(final int position, View view,
                        ViewGroup parent) {
		try{
			LayoutInflater factory = LayoutInflater.from(context);
			// The recycled view argument is ignored, and inflating with a null parent means the
			// parent's layout params are not applied to the root.
			view = factory.inflate(R.layout.merchant_category_item, null);
			if(iconSize==null||iconSize==0) {
				iconSize = ScreenUtil.dpToPx(40.0F);
			}
			AlignTextView nameView = view.findViewById(R.id.item_title);
			nameView.setText(categories.get(position).getCategoryName());
			ImageView iconView = (ImageView)view.findViewById(R.id.item_img);
			iconView.getLayoutParams().width = iconSize;
			iconView.getLayoutParams().height = iconSize;
			iconView.setVisibility(View.VISIBLE);
			Glide.with(context).load(categories.get(position).getPic()).into(iconView);
			//点击事件
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					 // The user is read when tapped, not when bound, so logging in after the grid
					 // is shown changes the outcome without a rebind.
					 UserInfoBean userInfo = VallarexApp.getCurrentUser();
					 if(userInfo!=null){
						 // Role 99 is tested before the greater-than-1 rule, which would otherwise
						 // catch it. A null role, or one of 1 or less, goes on to routing.
						 if(userInfo.getUserRole()!=null&&userInfo.getUserRole()==99){
							 ToastHelper.getInstance(context).showToast("您申请的入驻，正在审核，稍后会有客服人员联系您。");
						 }else if(userInfo.getUserRole()!=null&&userInfo.getUserRole()>1){
							 ToastHelper.getInstance(context).showToast("您已经入驻，请换个手机号申请，感谢您的支持与理解。");
						 }else{
							 CategoryBean cateBean = categories.get(position);
							 if(type!=null&&type==3){
								String cateName = categories.get(position).getCategoryName();
								// The substring checks run in this order, so a name containing
								// both "锁" and "客车" opens the lock screen.
								if(cateName.contains("锁")){
									Intent intent = new Intent(context, MerchantYpLockCenterActivity.class);
									intent.putExtra("cateInfo", JSON.toJSONString(cateBean));
									context.startActivity(intent);
								}else if(cateName.contains("客车")){
									Intent intent = new Intent(context,MerchantYpCarCenterActivity.class);
									intent.putExtra("cateInfo", JSON.toJSONString(cateBean));
									context.startActivity(intent);
								}
								else if(cateName.contains("出租")){
									Intent intent = new Intent(context,MerchantYpTaxiCenterActivity.class);
									intent.putExtra("cateInfo", JSON.toJSONString(cateBean));
									context.startActivity(intent);
								}
								else{
									Intent intent = new Intent(context, MerchantYpCenterActivity.class);
									intent.putExtra("cateInfo", JSON.toJSONString(cateBean));
									context.startActivity(intent);
								}
							 }else if(type!=null&&type==2) {
								// For type 2, a null dispType or any value other than 1 makes the
								// tap do nothing.
								if (cateBean.getDispType() != null && cateBean.getDispType() == 1) {
									Intent intent = new Intent(context, MerchantMarketCenterActivity.class);
									intent.putExtra("cateInfo", JSON.toJSONString(cateBean));
									context.startActivity(intent);
								}
							 }else{
								 Intent intent = new Intent(context, MerchantCenterActivity.class);
								 // Same payload as cateBean, read again from the list at tap time.
								 intent.putExtra("cateInfo", JSON.toJSONString(categories.get(position)));
								 context.startActivity(intent);
							 }
						 }
					 }else{
						 // With no signed-in user, the tap only opens the login screen and the
						 // category is not passed along.
						 Intent intent = new Intent(context,LoginPhoneActivity.class);
						 context.startActivity(intent);
					 }
				}
			});
		}
		catch(Exception ex){
			// The fallback view has no bound data and no click handler.
			LayoutInflater factory = LayoutInflater.from(context);
			view = factory.inflate(R.layout.category_item_new, null);
			android.util.Log.e("getView", String.valueOf(ex.getLocalizedMessage()));
		}
		return view;
	}
}
