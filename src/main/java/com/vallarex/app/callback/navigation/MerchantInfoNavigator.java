/*
 * Opens the merchant info screen for a MerchantInfoBean and does nothing when the bean is null.
 */
package com.vallarex.app.callback.navigation;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.activity.CustomMerchantInfoActivity;
import com.vallarex.app.framework.model.MerchantInfoBean;

public class MerchantInfoNavigator {
    private Context context;
    public MerchantInfoNavigator(Context context) {
        this.context = context;
    }
    public void openMerchantInfo(MerchantInfoBean merchantInfo) {
        if(merchantInfo!=null){
            /** 跳转到商家信息界面去 **/
            Intent intent = new Intent(context, CustomMerchantInfoActivity.class);
            // The bean is sent as a fastjson JSON string, so the merchantInfo extra holds a String
            // rather than the bean object.
            intent.putExtra("merchantInfo", JSON.toJSONString(merchantInfo));
            context.startActivity(intent);
        }
    }
}
