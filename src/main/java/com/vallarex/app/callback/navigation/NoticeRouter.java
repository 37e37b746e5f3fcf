/*
 * Routes taps on notices and messages to detail screens, choosing the target activity from the
 * bean's dataType and, for some types, its userType or dispType. openNotice starts a single
 * activity from the stored Context. openMessage launches MainActivity together with the detail
 * screen via startActivities, so backing out of the detail lands on the main screen. A null
 * dataType falls back to a web page when a URL is present. Types 8 and 11 only show a toast, and
 * unlisted values do nothing.
 */
package com.vallarex.app.callback.navigation;

import android.content.Context;
import android.content.Intent;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.activity.GoodsInfoAcitivity;
import com.vallarex.app.activity.MainActivity;
import com.vallarex.app.activity.MerchantMarketInfoActivity;
import com.vallarex.app.activity.MyAdInfoActivity;
import com.vallarex.app.activity.MyYpInfoActivity;
import com.vallarex.app.activity.OrderMerchantInfoActivity;
import com.vallarex.app.activity.OrderUserInfoActivity;
import com.vallarex.app.activity.ReleaseGoodsEditActivity;
import com.vallarex.app.activity.ReleaseMarketActivity;
import com.vallarex.app.activity.WebPageActivity;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.MessageInfoBean;
import com.vallarex.app.framework.model.NoticeInfoBean;
import com.vallarex.app.util.ToastHelper;

public class NoticeRouter {

	private Context context;

	public NoticeRouter(Context context){
		this.context = context;
	}

	/**
	 * 通知详情打开
	 */
	public void openNotice(NoticeInfoBean noticeInfoBean, int type){

		// dataType and userType are boxed and may be null; each comparison below unboxes them only
		// after a null check.
		Integer dataType = noticeInfoBean.getDataType();
		Integer userType = noticeInfoBean.getUserType();

		if(dataType!=null){
			if(dataType.intValue()==1){
				Intent intent = new Intent(context, WebPageActivity.class);
				intent.putExtra("title", noticeInfoBean.getTitle());
				intent.putExtra("url", noticeInfoBean.getUrl());
				context.startActivity(intent);
			}else if(dataType.intValue()==2){
				// Types 2, 12 and 13 all open the same MyYpInfoActivity page with pageType 1 and
				// fromAction "noticeOnClick".
				Intent intent = new Intent(context, MyYpInfoActivity.class);
				intent.putExtra("pageType", 1);
				intent.putExtra("fromAction", "noticeOnClick");
				context.startActivity(intent);
			}else if(dataType.intValue()==3){
				// The edit path needs userType 2 and a non-null relateId: dispType 2 still shows
				// the goods page, while any other dispType, null included, opens the edit screen
				// with the id as goodsId. Every other case, including a null relateId, falls
				// through to the plain goods page. Example: userType 2, relateId 15, dispType 1
				// opens ReleaseGoodsEditActivity with goodsId 15.
				if(userType!=null&&userType.intValue()==2&&noticeInfoBean.getRelateId()!=null){
					Integer dispType = noticeInfoBean.getDispType();
					if(dispType!=null&&dispType.intValue()==2){
						Intent intent = new Intent(context, GoodsInfoAcitivity.class);
						intent.putExtra("dataId", noticeInfoBean.getRelateId());
						context.startActivity(intent);
					}else {
						Intent intent = new Intent(context, ReleaseGoodsEditActivity.class);
						intent.putExtra("goodsId", Integer.valueOf(noticeInfoBean.getRelateId()));
						context.startActivity(intent);
					}
				}else{
					Intent intent = new Intent(context, GoodsInfoAcitivity.class);
					intent.putExtra("dataId", noticeInfoBean.getRelateId());
					context.startActivity(intent);
				}
			}else if(dataType.intValue()==4){
				// Ad notices open only when the caller passes type 1, and any other value makes
				// this branch a no-op; this is the only place the type parameter is read.
				if(type==1){
					Intent intent = new Intent(context, MyAdInfoActivity.class);
					intent.putExtra("dataId",noticeInfoBean.getRelateId());
					context.startActivity(intent);
				}
			}else if(dataType.intValue()==5){

			}else if(dataType.intValue()==6){
				// dispType 1 opens the market view; a null or any other dispType opens
				// ReleaseMarketActivity with no extras.
				if(noticeInfoBean.getDispType()!=null&&noticeInfoBean.getDispType().intValue()==1){  //打开市场
					// The market opened belongs to VallarexApp.getCurrentMerchant(), not to
					// anything in the notice. Its id is sent as a String through concatenation.
					MerchantInfoBean merchantInfo = VallarexApp.getCurrentMerchant();
					Intent intent = new Intent(context, MerchantMarketInfoActivity.class);
					intent.putExtra("merchantId", ""+merchantInfo.getMerchantId());
					context.startActivity(intent);
				}else {
					Intent intent = new Intent(context, ReleaseMarketActivity.class);
					context.startActivity(intent);
				}
			}else if(dataType.intValue()==7){
				// Type 7 opens the goods page whatever the userType, unlike type 3.
				Intent intent = new Intent(context, GoodsInfoAcitivity.class);
				intent.putExtra("dataId", noticeInfoBean.getRelateId());
				context.startActivity(intent);
			}else if(dataType.intValue()==8){
				// Types 8 and 11 have no detail screen, so a toast is the only response.
				ToastHelper.getInstance(context).showToast("该消息无详情");
			}else if(dataType.intValue()==9){
				// Type 9 splits by role: userType 2 with a relateId opens the merchant order view,
				// and everyone else gets the user order view with actionCode "noticeOnClickImpl".
				// relateId is passed as orderCode either way.
				if(userType!=null&&userType.intValue()==2&&noticeInfoBean.getRelateId()!=null){
					Intent intent = new Intent(context, OrderMerchantInfoActivity.class);
					intent.putExtra("orderCode", noticeInfoBean.getRelateId());
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context, OrderUserInfoActivity.class);
					intent.putExtra("orderCode", noticeInfoBean.getRelateId());
					intent.putExtra("actionCode", "noticeOnClickImpl");
					context.startActivity(intent);
				}
			}else if(dataType.intValue()==10){
				// Unlike type 4, type 10 ignores the type parameter and sends type 2 as an extra.
				Intent intent = new Intent(context, MyAdInfoActivity.class);
				intent.putExtra("dataId",noticeInfoBean.getRelateId());
				intent.putExtra("type",2);
				context.startActivity(intent);
			}else if(dataType.intValue()==11){
				ToastHelper.getInstance(context).showToast("该消息无详情");
			}else if(dataType.intValue()==12){
				Intent intent = new Intent(context, MyYpInfoActivity.class);
				intent.putExtra("pageType", 1);
				intent.putExtra("fromAction", "noticeOnClick");
				context.startActivity(intent);
			}else if(dataType.intValue()==13){
				Intent intent = new Intent(context, MyYpInfoActivity.class);
				intent.putExtra("pageType", 1);
				intent.putExtra("fromAction", "noticeOnClick");
				context.startActivity(intent);
			}

		}else{
			// Without a dataType, the notice is treated as a link only when a URL exists;
			// otherwise nothing happens.
			if(noticeInfoBean.getUrl()!=null) {
				Intent intent = new Intent(context, WebPageActivity.class);
				intent.putExtra("title", noticeInfoBean.getTitle());
				intent.putExtra("url", noticeInfoBean.getUrl());
				context.startActivity(intent);
			}
		}
	}

	/**
	 * 消息打开详情
	 */
	public void openMessage(MessageInfoBean messageInfoBean){
		// Placed first in each startActivities array so the detail screen sits above MainActivity.
		// FLAG_ACTIVITY_NEW_TASK on this first Intent is what Android requires when the Context is
		// not an Activity.
		Intent mainIntent = new Intent(context, MainActivity.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Routing mirrors openNotice but reads getDataId in place of relateId and ignores userType
		// and dispType. Type 3 always opens the goods page, type 9 always opens the user order
		// view, and type 4 has no branch here, so such messages open nothing.
		Integer dataType = messageInfoBean.getDataType();
		messageInfoBean.getUserType();

		if(dataType!=null){
			if(dataType.intValue()==1){
				Intent detailIntent = new Intent(context, WebPageActivity.class);
				detailIntent.putExtra("title", messageInfoBean.getTitle());
				detailIntent.putExtra("url", messageInfoBean.getUrl());
				final Intent[] intents = new Intent[]{mainIntent,detailIntent};
				context.startActivities(intents);
			}else if(dataType.intValue()==2){
				Intent detailIntent = new Intent(context, MyYpInfoActivity.class);
				detailIntent.putExtra("pageType", 1);
				detailIntent.putExtra("fromAction", "noticeOnClick");
				final Intent[] intents = new Intent[]{mainIntent,detailIntent};
				context.startActivities(intents);
			}else if(dataType.intValue()==3){
				Intent detailIntent = new Intent(context, GoodsInfoAcitivity.class);
				detailIntent.putExtra("dataId", messageInfoBean.getDataId());
				final Intent[] intents = new Intent[]{mainIntent,detailIntent};
				context.startActivities(intents);
			}else if(dataType.intValue()==5){

			}else if(dataType.intValue()==6){
				Intent detailIntent = new Intent(context, MerchantMarketInfoActivity.class);
				// merchantId is passed as getDataId returns it, without the string concatenation
				// used by openNotice and LinkRouter.
				detailIntent.putExtra("merchantId", messageInfoBean.getDataId());
				final Intent[] intents = new Intent[]{mainIntent,detailIntent};
				context.startActivities(intents);
			}else if(dataType.intValue()==7){
				Intent detailIntent = new Intent(context, GoodsInfoAcitivity.class);
				detailIntent.putExtra("dataId", messageInfoBean.getDataId());
				final Intent[] intents = new Intent[]{mainIntent,detailIntent};
				context.startActivities(intents);
			}else if(dataType.intValue()==8){
				ToastHelper.getInstance(context).showToast("该消息无详情");
			}else if(dataType.intValue()==9){
				Intent detailIntent = new Intent(context, OrderUserInfoActivity.class);
				detailIntent.putExtra("orderCode", messageInfoBean.getDataId());
				detailIntent.putExtra("actionCode", "noticeOnClickImpl");
				final Intent[] intents = new Intent[]{mainIntent,detailIntent};
				context.startActivities(intents);
			}else if(dataType.intValue()==10){
				Intent detailIntent = new Intent(context, MyAdInfoActivity.class);
				detailIntent.putExtra("dataId", messageInfoBean.getDataId());
				detailIntent.putExtra("type",2);
				final Intent[] intents = new Intent[]{mainIntent,detailIntent};
				context.startActivities(intents);
			}else if(dataType.intValue()==11){
				ToastHelper.getInstance(context).showToast("该消息无详情");
			}else if(dataType.intValue()==12){
				Intent detailIntent = new Intent(context, MyYpInfoActivity.class);
				detailIntent.putExtra("pageType", 1);
				detailIntent.putExtra("fromAction", "noticeOnClick");
				final Intent[] intents = new Intent[]{mainIntent,detailIntent};
				context.startActivities(intents);
			}else if(dataType.intValue()==13){
				Intent detailIntent = new Intent(context, MyYpInfoActivity.class);
				detailIntent.putExtra("pageType", 1);
				detailIntent.putExtra("fromAction", "noticeOnClick");
				final Intent[] intents = new Intent[]{mainIntent,detailIntent};
				context.startActivities(intents);
			}

		}else{
			// As in openNotice, a null dataType with a URL opens the web page, here still stacked
			// on MainActivity.
			if(messageInfoBean.getUrl()!=null) {
				Intent detailIntent = new Intent(context, WebPageActivity.class);
				detailIntent.putExtra("title", messageInfoBean.getTitle());
				detailIntent.putExtra("url", messageInfoBean.getUrl());
				final Intent[] intents = new Intent[]{mainIntent,detailIntent};
				context.startActivities(intents);
			}
		}

	}

}
