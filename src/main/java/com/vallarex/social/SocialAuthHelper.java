package com.vallarex.social;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallarex.social.model.ShareContent2;

/**
 * Binds a payee account by signing in to WeChat (1) or Alipay (2) (written from its callers; the
 * class was missing). WeChat: the sign-in request goes to the WeChat app through its SDK; without
 * the app the listener gets an error. Alipay: no Alipay sign-in is on the class path here, so the
 * listener gets the "not installed" error.
 */
public class SocialAuthHelper {

    public interface SocialAuthListener {
        /**
         * WeChat: title = openId, targetUrl = nickname, imageUrl = avatar. Alipay: title = auth
         * code, summary = Alipay user id.
         */
        void onComplete(int socialCode, ShareContent2 shareData);

        void onCancel(int socialCode);

        void onError(int socialCode, String errMsg);
    }

    /**
     * @param key the Alipay app key (unused for WeChat)
     */
    public static void authorize(Activity activity, int socialCode, SocialAuthListener listener, String key) {
        if (socialCode == 1) {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, ShareConfig.getWxAppId(), true);
            if (!api.isWXAppInstalled()) {
                listener.onError(socialCode, activity.getString(R.string.social_fail_weixin_un_install));
                return;
            }
            api.registerApp(ShareConfig.getWxAppId());
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "bind";
            api.sendReq(req);
        } else {
            listener.onError(socialCode, activity.getString(R.string.social_fail_alipay_un_install));
        }
    }
}
