/*
 * Thin shared entry point that forwards Alipay and WeChat requests to JPay with the Activity it
 * was first created with.
 */
package com.vallarex.app.pay;

import android.app.Activity;

import com.vallarex.service.store.model.AdPayResult;

/**
 * 类说明：支付接口
 */
public class PayLauncher {


    private static PayLauncher instance;
    private Activity activity;

    private PayLauncher(Activity activity){
        this.activity = activity;
    }

    public static PayLauncher getInstance(Activity activity) {
        if(instance == null){
            synchronized (PayLauncher.class){
                if(instance == null){
                    instance = new PayLauncher(activity);
                }
            }
        }
        return instance;
    }

    /**
     * Alipay goes through JPay's mode dispatch, while WeChat calls payWechat directly; both end in
     * the same helpers.
     */
    public void payAlipay(AdPayResult adPayResult, JPay.PayCallback callback) {
        // JPay keeps whatever Activity it first received, so this Activity matters only if JPay
        // doesn't exist yet.
        JPay.getInstance(this.activity).pay(JPay.PayMode.ALIPAY,adPayResult ,callback);
    }

    public void payWechat(AdPayResult adPayResult, JPay.PayCallback callback) {
        JPay.getInstance(this.activity).payWechat(adPayResult,callback);
    }
}
