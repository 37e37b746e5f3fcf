/*
 * A bottom sheet showing a merchant's name, tags, reductions and claimable coupons. newInstance
 * stores the MerchantInfoBean on the instance and also as JSON in the arguments, so onCreateView
 * can rebuild it when the field is empty. initView fills the header, hides empty sections and
 * calls initData, which fetches the merchant's available coupons into a list. Each coupon row's
 * tap goes to extChangeCoupon, which claims the coupon through the API when a user is logged in;
 * otherwise it dismisses the dialog and opens the login screen. dismiss also closes any open
 * loading dialog.
 */
package com.vallarex.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.CouponAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.life.CouponBean;
import com.vallarex.app.framework.model.life.MerchantReductionBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.SingleSelectClickListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.widget.listView.LinearListView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantCouponDialog extends DialogFragment {

	private Context mContext;
	private View rootView; // 缓存Fragment View

	/**
	 * A new one is made for each claim; dismiss closes the latest.
	 */
	private LoadingDialog loadDialog;

	/**
	 * Positions reported by the coupon rows index into this list.
	 */
	private List<CouponBean> lstMerchantCoupon;

	private LinearListView dataListView;

	private void extChangeCoupon(int couponPosition){
		// With no current user, no request is made.
		if(VallarexApp.getCurrentUser() != null){

			//领取优惠券时的加载框
			loadDialog = new LoadingDialog(mContext);
			loadDialog.setLoadingText("领取中..")
					.setSuccessText("领取成功")
					.setFailedText("领取失败")
					.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
					.closeSuccessAnim()
					.closeFailedAnim()
					.setRepeatCount(0)
					.show();
			Map<String, String> params = new HashMap<String, String>();
			// The id is turned into a string by concatenation; id 15 is sent as "15".
			params.put("couponId",""+lstMerchantCoupon.get(couponPosition).getCouponId());
			ApiClient.request(rootView.getContext(), ApiClient.couponUri, params, ApiUrls.couponUser,
					new HttpCallback() {
						@Override
						public void onSuccess(HttpEntity entity) throws IOException {
							HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
							// Only respcode 200 counts as claimed. A null result, any other code,
							// or onFailure all lead to loadDialog.loadFailed().
							if(resultModel != null && resultModel.getRespcode() == 200){
								loadDialog.loadSuccess();
								// Marks the claimed coupon with status 0 in the local list. A
								// fresh adapter is then set over the same list so the rows redraw,
								// and its listener routes taps back here.
								lstMerchantCoupon.get(couponPosition).setStatus(0);
								CouponAdapter adapter = new CouponAdapter(lstMerchantCoupon,rootView.getContext(),new SingleSelectClickListener(){

									@Override
									public void onSelectClick(int couponPosition) {
										extChangeCoupon(couponPosition);
									}
								});
								dataListView.setAdapter(adapter);
							}else{
								loadDialog.loadFailed();
							}
						}
						@Override
						public void onFailure(HttpEntity entity) throws IOException {
							loadDialog.loadFailed();
						}
					});
		}else{
			// Closes this dialog, and any open loading dialog, before the login screen starts.
			this.dismiss();
			LoginNavigator.startLoginPhone(mContext,null);
		}

	}
	private void initContentLayout() {
		dataListView = rootView.findViewById(R.id.shop_coupon_list);
		// Maps a tap on row i to extChangeCoupon(i).
		CouponAdapter adapter = new CouponAdapter(lstMerchantCoupon,rootView.getContext(),new SingleSelectClickListener(){

			@Override
			public void onSelectClick(int couponPosition) {
				extChangeCoupon(couponPosition);
			}
		});
		dataListView.setAdapter(adapter);
	}

	private void initData() {
		// A non-null empty list is shown as it is, with no request. A null or non-empty list
		// triggers a fresh fetch.
		if(lstMerchantCoupon != null && lstMerchantCoupon.size()<=0){
			initContentLayout();
		}else{
			Map<String, String> params = new HashMap<String, String>();
			// merchantInfoBean is non-null here, since initData is called only from initView's
			// non-null branch.
			params.put("merchantId",merchantInfoBean.getMerchantId()+"");
			ApiClient.request(rootView.getContext(), ApiClient.couponUri, params, ApiUrls.couponMerchantAvailableCouponList,
					new HttpCallback() {
						@Override
						public void onSuccess(HttpEntity entity) throws IOException {
							HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
							if(resultModel != null && resultModel.getRespcode() == 200){
								String sJsonResult = resultModel.getJson();
								// The list is replaced and shown only when StringUtils.isEmpty returns false for
								// the JSON. Otherwise, and on failure, no coupon adapter is set.
								if(!StringUtils.isEmpty(sJsonResult)){
									// The TypeReference keeps the element type as CouponBean; the
									// parsed list replaces any earlier one.
									lstMerchantCoupon = JSON.parseObject(sJsonResult,new TypeReference<List<CouponBean>>() {});
									initContentLayout();
								}
							}

						}
						@Override
						public void onFailure(HttpEntity entity) throws IOException {

						}
					});
		}
	}

	private void initView() {
		rootView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Without a merchant, only the close button is wired; no header is filled and no coupons
		// are loaded.
		if(merchantInfoBean != null){
			/***商家名称*****/
			TextView merchantNameTitle = rootView.findViewById(R.id.info_merchant_title);
			if(merchantInfoBean.getMerchantName()!= null){
				merchantNameTitle.setText(merchantInfoBean.getMerchantName());
			}

			boolean isExitsHardMark = false;
			// Becomes false only when there are neither tags nor reductions. For example, tags
			// ["Wifi"] and no reductions still show merchant_info_more, with only the special
			// layout hidden.
			boolean isExitsReduction = true;
			/*****标签信息****/
			if(merchantInfoBean.getLstMark() != null && merchantInfoBean.getLstMark().size()>0){
				String sHardMarkList = "";
				// Joins the tags with " , ": ["Wifi", "Parking"] becomes "Wifi , Parking".
				for(int iMarkIndex = 0;iMarkIndex<merchantInfoBean.getLstMark().size();iMarkIndex++){
					if(iMarkIndex==0){
						sHardMarkList = merchantInfoBean.getLstMark().get(iMarkIndex);
					}else{
						sHardMarkList += (" , "+merchantInfoBean.getLstMark().get(iMarkIndex));
					}
				}
				TextView infoHardMarkText = rootView.findViewById(R.id.info_merchant_hard_mark);
				infoHardMarkText.setText(sHardMarkList);
				isExitsHardMark = true;
			}else{
				rootView.findViewById(R.id.merchant_hard_mark_layout).setVisibility(View.GONE);
			}
			/*****优惠信息***/
			if(merchantInfoBean.getLstReduction() != null && merchantInfoBean.getLstReduction().size()>0){
				String sMerchantReductionList = "";
				// Joins each reduction's memo with " , ", in the same way as the tags.
				for(int iMerchantReduction = 0;iMerchantReduction<merchantInfoBean.getLstReduction().size();iMerchantReduction++){
					if(iMerchantReduction==0){
						sMerchantReductionList = merchantInfoBean.getLstReduction().get(iMerchantReduction).getMemo();
					}else{
						sMerchantReductionList +=(" , "+merchantInfoBean.getLstReduction().get(iMerchantReduction).getMemo());
					}
				}
				TextView infoReductionText = rootView.findViewById(R.id.info_merchant_special_reduction);
				infoReductionText.setText(sMerchantReductionList);
				isExitsReduction = true;
			}else{
				if(!isExitsHardMark){
					isExitsReduction = false;
				}
				rootView.findViewById(R.id.merchant_special_layout).setVisibility(View.GONE);
			}
			//标签和优惠都没有时隐藏
			if(!isExitsReduction){
				rootView.findViewById(R.id.merchant_info_more).setVisibility(View.GONE);
			}
			// Coupons load only after the header is set up and only when a merchant is present.
			initData();
		}
	}

	private MerchantInfoBean merchantInfoBean;

	/**
	 *获取DialogFragment实例
	 */
	public static MerchantCouponDialog newInstance(Context contex,MerchantInfoBean merchantInfoBean){
		Bundle args = new Bundle();
		MerchantCouponDialog myDialog = new MerchantCouponDialog();
		myDialog.setMerchantInfoBean(merchantInfoBean);
		// fastjson copy of the bean that onCreateView parses back when the field is null, as after
		// the framework recreates the fragment.
		args.putString("merchantInfoBean", JSON.toJSONString(merchantInfoBean));
		myDialog.setArguments(args);
		// mContext is used for the loading dialog and the login screen; when it is null,
		// onCreateView falls back to the host context.
		myDialog.setmContext(contex);
		return myDialog;
	}

	private void refreshDialogPosition() {
		//半透明全屏显示
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Called from onStart, when getDialog() exists; the window spans the full width at the
		// bottom and wraps its content's height.
		Window window = getDialog().getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置

		window.setWindowAnimations(R.style.DialogRightNo);//添加动画
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.windowAnimations = R.style.DialogRightNo;
		window.setAttributes(lp);
	}

	@Override
	public void dismiss() {
		// Closes the loading dialog first so it does not stay on screen after this dialog is gone.
		if(loadDialog != null){
			loadDialog.close();
		}
		super.dismiss();
	}

	public void setMerchantInfoBean(MerchantInfoBean merchantInfoBean) {
		this.merchantInfoBean = merchantInfoBean;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.dialog_merchant_coupno, null); //加载布局文件
		// Restores the merchant from the arguments only when no bean was set directly.
		if(merchantInfoBean == null && getArguments() != null){
			String sMerchantInfo = getArguments().getString("merchantInfoBean");
			if(sMerchantInfo != null){
				merchantInfoBean = JSON.parseObject(sMerchantInfo, MerchantInfoBean.class);
			}
		}
		if(mContext == null){
			mContext = getContext();
		}
		// Runs after rootView, merchantInfoBean and mContext are ready, since initView and the
		// claim path use all three.
		initView();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		//设置背景全屏
		refreshDialogPosition();
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			// Removes this fragment before super.show adds it again; any exception is printed and
			// the dialog stays unshown.
			FragmentTransaction ft = manager.beginTransaction();
			ft.remove(this);
			ft.commit();
			super.show(manager, tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
