/*
 * Turns a numeric display type with an id, title and URL into one activity launch from the stored
 * Context, with each recognised type mapping to its own screen. Every branch builds a single
 * Intent and starts it at once; types other than 1, 2, 3, 4 and 6 start nothing.
 */
package com.vallarex.app.callback.navigation;

import android.content.Context;
import android.content.Intent;

import com.vallarex.app.activity.AdInfoActivity;
import com.vallarex.app.activity.CustomMerchantInfoActivity;
import com.vallarex.app.activity.GoodsInfoAcitivity;
import com.vallarex.app.activity.MerchantMarketInfoActivity;
import com.vallarex.app.activity.WebPageActivity;

public class LinkRouter {

	private Context context;

	public LinkRouter(Context context){
		this.context = context;
	}

	/**
	 * 按打开类型跳转到对应页面
	 */
	public void openLink(int dispType, String dataId, String title, String linkUrl){
		if(dispType==1){
			Intent intent = new Intent(context, WebPageActivity.class);
			intent.putExtra("title",title);
			intent.putExtra("url",linkUrl);
			context.startActivity(intent);
		}else if(dispType==2){
			// Only type 2 checks dataId: null or "" returns before an Intent is built.
			if(dataId==null||"".equals(dataId)){
				return;
			}
			Intent intent = new Intent(context, CustomMerchantInfoActivity.class);
			intent.putExtra("dataId", dataId);
			context.startActivity(intent);
		}else if(dispType==3){
			Intent intent = new Intent(context, GoodsInfoAcitivity.class);
			intent.putExtra("dataId",dataId);
			context.startActivity(intent);
		}else if(dispType==4){  //广告
			Intent intent = new Intent(context, AdInfoActivity.class);
			intent.putExtra("dataId", dataId);
			context.startActivity(intent);
		}else if(dispType==5){

		}else if(dispType==6){  //市场
			Intent intent = new Intent(context, MerchantMarketInfoActivity.class);
			// Concatenation makes merchantId a String, so a null dataId arrives as the text
			// "null".
			intent.putExtra("merchantId", ""+dataId);
			context.startActivity(intent);
		}

	}

}
