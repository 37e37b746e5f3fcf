/*
 * Routes a payment request to the WeChat or Alipay helper according to the chosen mode, with the
 * outcome reported through PayCallback. A single shared instance keeps the Activity from its first
 * creation and uses it for both helpers. WeChat requests are checked for six required fields
 * first, and a missing request yields an error callback.
 */
package com.vallarex.app.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.vallarex.service.store.model.AdPayResult;

public class JPay {
   private static JPay instance;
   private Activity activity;

    /**
     * Double-checked creation; the Activity from the first call is kept and later arguments are
     * ignored.
     */
    public static JPay getInstance(Activity activity) {
        if(instance == null){
            synchronized (JPay.class){
                if(instance == null){
                    instance = new JPay(activity);
                }
            }
        }
        return instance;
    }

    private JPay(Activity activity){
        this.activity = activity;
    }

    public enum PayMode {
        WXPAY, //微信支付
        ALIPAY  //支付宝
    }

    public interface PayCallback{

        //成功
        void onSuccess();
        //错误
        void onError(int errCode , String errMsg);
        //取消
        void onCancel();
    }

    public void pay(PayMode payMode, AdPayResult adPayResult, PayCallback callback){
        // Comparing names without case amounts to matching the enum constant; a mode matching
        // neither does nothing.
        if(payMode.name().equalsIgnoreCase(PayMode.WXPAY.name()))
            payWechat(adPayResult,callback);
        else if(payMode.name().equalsIgnoreCase(PayMode.ALIPAY.name()))
            payAlipay(adPayResult,callback);
    }

   public void payWechat(AdPayResult adPayResult, PayCallback callback){
       if(adPayResult != null){
           // Any empty field stops the request with error code 2 before the WeChat helper is
           // called.
           if(TextUtils.isEmpty(adPayResult.getAppId()) ||
                   TextUtils.isEmpty(adPayResult.getPartnerID()) ||
                   TextUtils.isEmpty(adPayResult.getPrePayId()) ||
                   TextUtils.isEmpty(adPayResult.getNonceStr()) ||
                   TextUtils.isEmpty(adPayResult.getTimeStamp()) ||
                   TextUtils.isEmpty(adPayResult.getSign()) )
           {
               if(callback != null){
                   callback.onError(2,"参数异常");
               }
               return;
           }
           com.vallarex.nktt.wxapi.WXPay.getInstance(this.activity).startWXPay(adPayResult, callback);
       }else{
           if(callback != null){
               callback.onError(2,"参数异常");
           }
       }
   }

   public void payAlipay( AdPayResult adPayResult, PayCallback callback){
       if(adPayResult != null ){

           // The Alipay helper is started only when a callback is given; without one the request
           // is dropped silently.
           if(callback != null){
               com.vallarex.app.pay.ali.Alipay.getInstance(this.activity).startAliPay(adPayResult, callback);
           }

       }else{
           if(callback != null){
               callback.onError(com.vallarex.app.pay.ali.Alipay.PAY_PARAMETERS_ERROE,"参数异常");
           }
       }

   }

}
