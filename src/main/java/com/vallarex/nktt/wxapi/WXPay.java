package com.vallarex.nktt.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallarex.service.store.model.AdPayResult;
import com.vallarex.app.pay.JPay;

/**
 * Written for the build (missing class; Alipay names it WeiXinPay): starts a WeChat payment
 * through the WeChat open SDK with the six fields JPay checked. Where WeChat is not installed
 * the payment is refused and the order stays unpaid.
 */
public class WXPay {

    public static final int WX_NOT_INSTALLED_ERROR = 1;

    private static WXPay mWXPay;
    private Activity mContext;

    private WXPay(Activity activity) {
        this.mContext = activity;
    }

    public static WXPay getInstance(Activity activity) {
        if (mWXPay == null) {
            synchronized (WXPay.class) {
                if (mWXPay == null) {
                    mWXPay = new WXPay(activity);
                }
            }
        }
        return mWXPay;
    }

    public void startWXPay(AdPayResult result, JPay.PayCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, result.getAppId(), true);
        api.registerApp(result.getAppId());
        if (!api.isWXAppInstalled()) {
            if (callback != null) {
                callback.onError(WX_NOT_INSTALLED_ERROR, "未安装微信或者微信版本过低");
            }
            return;
        }
        PayReq request = new PayReq();
        request.appId = result.getAppId();
        request.partnerId = result.getPartnerID();
        request.prepayId = result.getPrePayId();
        request.packageValue = result.getPackages();
        request.nonceStr = result.getNonceStr();
        request.timeStamp = result.getTimeStamp();
        request.sign = result.getSign();
        api.sendReq(request);
    }
}
