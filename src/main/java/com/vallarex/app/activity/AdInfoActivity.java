/*
 * Loads one ad's detail by the id passed in the intent and shows its title, intro, relative
 * publish time, area and pictures, with share, complaint and phone-call actions. onCreate shows
 * the loading view, reads dataId, subscribes to login events and then calls loadAdInfo. On a 200
 * reply, loadAdInfo parses the AdInfoBean and calls initView, which binds the views, wires the
 * click handlers and then fetches the complaint reasons into complaintItems. complaintItems and
 * userInfo are shared by the click handlers, the login observer and the menu listener. The call
 * flow stores phoneNum so that requestResult can dial it after the permission check.
 */
package com.vallarex.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.vallarex.app.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.ShareDialog;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.AppDescriptionBean;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ComplaintSubmitter;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class AdInfoActivity extends BaseLeftActivity {

	/**
	 * Set to this in onCreate; showInfoPics uses it to create the ImageViews and for Glide.
	 */
	private Context context;

	private AdInfoBean adInfo;

	private LoadingLayout loadingLayout;

	private ShareDialog shareDialog;

	/**
	 * Read from the "dataId" extra; when it is null, loadAdInfo shows the state view without
	 * sending a request.
	 */
	private String dataId;

	/**
	 * Set in initView from the current user, replaced by a login event and cleared on logout;
	 * while it is null, the complaint button opens the login screen.
	 */
	private UserInfoBean userInfo;

	/**
	 * Reason names filled by loadComplaintItems; a menu index maps straight to an entry here.
	 */
	private String[] complaintItems;

	/**
	 * Created on the first call to showCallDialog and reused afterwards, with only the title and
	 * message updated.
	 */
	private AlterDialog alterDialog;

	/**
	 * The last number passed to showCallDialog, read by the reused dialog callback and by
	 * requestResult.
	 */
	private String phoneNum;

	/**
	 * Submits the chosen reason with the item text as both text arguments, type 1 and the user's
	 * phone number; the bounds check keeps a stale menu index from reading past the array.
	 */
	private OnMenuItemClickListener complaintItemClickListener = new OnMenuItemClickListener<BottomMenu>() {
		@Override
		public boolean onClick(BottomMenu dialog, CharSequence text, int index) {
			if(complaintItems!=null&&complaintItems.length>index) {
				if(complaintItems!=null&&complaintItems.length>index) {
					// Without a logged-in user, nothing is submitted and no toast appears.
					if(userInfo!=null) {
						ComplaintSubmitter.submitComplaint(AdInfoActivity.this, adInfo.getInfoId(), text + "", userInfo.getPhoneNum(), 1, text + "");
						ToastHelper.getInstance(AdInfoActivity.this).showToast("投诉成功，感谢您的宝贵建议");
					}
				}
			}
			return false;
		}
	};

	/**
	 * Called only after a 200 reply; the content view is shown even when parsing left adInfo null,
	 * and in that case nothing is bound.
	 */
	private void initView() {
		loadingLayout.showContent();
		if(adInfo!=null) {
			// Takes the login state at bind time; the login and logout observers keep it current
			// afterwards.
			userInfo = VallarexApp.getCurrentUser();
			((TextView) findViewById(R.id.title)).setText(adInfo.getTitle());
			((TextView) findViewById(R.id.tv_ad_detail)).setText(adInfo.getIntro());
			bindTimeAndArea();
			// The picture container is made visible only when at least one picture exists.
			if(adInfo.getLstInfoPic()!=null&&adInfo.getLstInfoPic().size()>0){
				showInfoPics(adInfo.getLstInfoPic());
			}
			shareDialog = ShareDialog.newInstance(this);
			findViewById(R.id.llShare).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ClickThrottle.isFastClick()) {
						// The share bean is set on every click, so the dialog always reflects the
						// current adInfo.
						shareDialog.setShareBean(adInfo.getShareBean());
						shareDialog.show(getSupportFragmentManager(), "shareDialog");
					}
				}
			});
			findViewById(R.id.rlAdComplaint).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ClickThrottle.isFastClick()){
						// The tag "adInfoActivity" lets the user_login observer reopen the
						// complaint menu once login succeeds.
						if(userInfo==null){
							LoginNavigator.startLoginPhone(AdInfoActivity.this,"adInfoActivity");
						}else{
							// An empty or null array means the reasons have not arrived yet or
							// their request did not succeed.
							if(complaintItems!=null&&complaintItems.length>0){
								BottomMenu.show(complaintItems)
										.setOnMenuItemClickListener(complaintItemClickListener);
							}else{
								ToastHelper.getInstance(AdInfoActivity.this).showToast("投诉失败");
							}
						}
					}
				}
			});
			findViewById(R.id.rlCallPhone).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ClickThrottle.isFastClick()){
						// If the ad has no phone number, the click does nothing.
						if(adInfo.getPhoneNum()!=null){
							showCallDialog(adInfo.getPhoneNum());
						}
					}
				}
			});
			// Requested after the handlers are set, so a tap before the reply arrives shows the
			// failure toast.
			loadComplaintItems();
		}
	}

	/**
	 * 拨打电话
	 */
	private void showCallDialog(String phoneNum) {
		this.phoneNum = phoneNum;
		// The callback is built only once, so it reads the phoneNum field rather than this call's
		// parameter.
		if(alterDialog==null)
			alterDialog = AlterDialog.newInstance("拨打电话 ", phoneNum, "确定", "取消", new AlterDialog.CallBack() {
				@Override
				public void onNegative() {
					//检测拨打电话权限
					String[] perms = new String[]{Manifest.permission.CALL_PHONE};
					// Request code 100 ties this check to the matching branch in requestResult.
					if(checkReadPermission(perms,"需要拨打电话权限",100)) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + AdInfoActivity.this.phoneNum));
						startActivity(intent);
					}
				}
				@Override
				public void onCancel() {
				}
			});
		// Title and message are set again on each call because the dialog instance is reused.
		alterDialog.setTitle("拨打电话");
		alterDialog.setMessage(phoneNum);
		alterDialog.show(getSupportFragmentManager(), "AlterDialog");
	}

	/**
	 * Runs from initView after the content is shown, so a failure here leaves the loaded ad shown.
	 * A failure, an empty or a non-200 reply leaves complaintItems unchanged, and the complaint
	 * button then shows the failure toast.
	 */
	private void loadComplaintItems(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type","1");  //投诉
		ApiClient.request(this, ApiClient.dataUri,params, ApiUrls.dataDescrptionList, new HttpCallback() {
			@Override
			public void onFailure(HttpEntity entity) throws IOException {
			}
			@Override
			public void onSuccess(HttpEntity entity) throws IOException {
				HttpResultModel result = entity.parseResult(entity.getRetDetail());
				if (result != null && result.getRespcode() == 200) {
					String jsonData = result.getJson();
					List<AppDescriptionBean> descriptionList = JSON.parseObject(jsonData,new TypeReference<List<AppDescriptionBean>>(){});
					if(descriptionList!=null&&descriptionList.size()>0){
						// A new array replaces the old one only for a non-empty list, keeping the
						// names in server order.
						complaintItems = new String[descriptionList.size()];
						for(int i=0;i<descriptionList.size();i++) {
							complaintItems[i] = descriptionList.get(i).getName();
						}
					}
				}
			}
		});
	}

	/**
	 * A null id, a failed request or a non-200 reply all end in the state view.
	 */
	private void loadAdInfo(){
		if(dataId!=null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("infoId", dataId + "");
			ApiClient.request(this, ApiClient.adUri,params, ApiUrls.adAdInfo, new HttpCallback() {
				@Override
				public void onFailure(HttpEntity entity) throws IOException {
					loadingLayout.showState();
				}

				@Override
				public void onSuccess(HttpEntity entity) throws IOException {
					HttpResultModel result = entity.parseResult(entity.getRetDetail());
					if (result != null && result.getRespcode() == 200) {
						String jsonData = result.getJson();
						// The parsed bean replaces adInfo before initView binds it.
						adInfo = JSON.parseObject(jsonData, AdInfoBean.class);
						initView();
					} else {
						loadingLayout.showState();
					}
				}
			});
		}else{
			loadingLayout.showState();
		}
	}

	/**
	 * Both observers are tied to this activity's lifecycle through observe(this, ...).
	 */
	private void observeLoginEvents(){
		LiveEventBus.get("user_login", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
			@Override
			public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
				// A null user object leaves the current state unchanged.
				UserInfoBean userInfo = (UserInfoBean) appLiveEvent.getBusObject();
				if(userInfo!=null){
					AdInfoActivity.this.userInfo = userInfo;
					//登录成功后模拟点击按钮
					if(appLiveEvent.getFromAction()!=null&&"adInfoActivity".equals(appLiveEvent.getFromAction())){
						if(complaintItems!=null&&complaintItems.length>0){
							BottomMenu.show(complaintItems)
									.setOnMenuItemClickListener(complaintItemClickListener);
						}else{
							ToastHelper.getInstance(AdInfoActivity.this).showToast("投诉失败");
						}
					}
				}
			}
		});

		LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
			@Override
			public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
				// After logout, the next complaint tap goes back to the login screen.
				AdInfoActivity.this.userInfo = null;
			}
		});
	}

	/**
	 * 读取传递的数据
	 */
	private void readIntentData() {
		Intent intent = getIntent();
		dataId = intent.getStringExtra("dataId");
	}
	/**
	 * 显示信息图片信息
	 */
	private void showInfoPics(List<ImageBean> picList){
		LinearLayout llInfoPicList = (LinearLayout) findViewById(R.id.llInfoPics);
		llInfoPicList.setVisibility(View.VISIBLE);
		int maxWidth = ScreenUtil.screenWidth;
		for(int i=0;i<picList.size();i++){
			ImageBean imageBean = picList.get(i);
			// Pictures without both dimensions are skipped, because their height cannot be scaled.
			if(imageBean.getHeight()==null||imageBean.getWidth()==null){
				continue;
			}
			ImageView imageView = new ImageView(context);
			llInfoPicList.addView(imageView);

			// Keeps the aspect ratio at full screen width: an 800×600 picture on a 1080-wide
			// screen gets 600*1080/800 = 810.
			int realHeight = Math.round((float) (imageBean.getHeight() * maxWidth)/ imageBean.getWidth());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.width = maxWidth;
			layoutParams.height = realHeight;
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = 0;
			// Layout params take pixels, so these margins are 6 px.
			layoutParams.topMargin = 6;
			layoutParams.bottomMargin = 6;
			layoutParams.gravity = Gravity.CENTER;
			imageView.setLayoutParams(layoutParams);
			Glide.with(context).load(imageBean.getValue()).into(imageView);
		}
	}

	/**
	 * 重新格式时间
	 */
	private void bindTimeAndArea() {
		Long fullTime = adInfo.getCreateDt() != null ? adInfo.getCreateDt().getTime() : null;
		TextView tvPublishTime = (TextView) findViewById(R.id.tvPublishTime);
		// A missing or non-positive timestamp hides the time view.
		if(fullTime!=null&&fullTime>0) {
			String timeStr = DateUtil.formatRelativeTime(fullTime);
			// An empty formatted string also hides the view instead of leaving a blank label.
			if(timeStr==null||"".equals(timeStr)){
				tvPublishTime.setVisibility(View.GONE);
			}else{
				tvPublishTime.setText(DateUtil.formatRelativeTime(fullTime));
			}
		}else{
			tvPublishTime.setVisibility(View.GONE);
		}
		TextView tvInfoBsPlace = (TextView) findViewById(R.id.tvBsPlace);
		AreaBean areaBean = adInfo.getAreaBean();
		// The area view is hidden when the area or its name is missing; otherwise a non-empty
		// short name is preferred over the full name.
		if(areaBean==null||areaBean.getAreaName()==null){
			tvInfoBsPlace.setVisibility(View.GONE);
		}else{
			if(!StringUtils.isEmpty(areaBean.getShortName())){
				tvInfoBsPlace.setText(areaBean.getShortName());
			}else {
				tvInfoBsPlace.setText(areaBean.getAreaName());
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {



		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ad_detail);

		context = this;

		//状态栏透明和间距处理
		StatusBarUtil.setStatusBarColor2(this, getResources().getColor(com.just.agentweb.R.color.white), 0);

		StatusBarUtil.setDarkStatusBarIcons(this);

		View statusBarHeight = findViewById(R.id.status_bar_height);
		ViewGroup.LayoutParams layoutParams = statusBarHeight.getLayoutParams();

		// Sizes the spacer view under the status bar by changing its existing layout params in
		// place.
		layoutParams.height = ScreenUtil.getEstimatedNavigationHeight();

		//loading处理
		loadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);
		// The loading view stays up until loadAdInfo shows either the content or the state view.
		loadingLayout.showLoading();

		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdInfoActivity.this.finish();
			}
		});

		//读取传递的数据
		readIntentData();

		// The observers are registered before the ad request starts.
		observeLoginEvents();

		loadAdInfo();

	}

	@Override
	public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {
		// 100 is the code passed by the call dialog's permission check.
		if(requestCode==100) {
			// An empty deniedList is treated as every permission granted.
			if (deniedList.isEmpty()) {
				// Dials the number stored by the most recent showCallDialog call.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
				startActivity(intent);
			}else{
				ToastHelper.getInstance(AdInfoActivity.this).showToast("拨打电话需要电话权限");
			}
		}
	}
}
