/*
 * Shares the content to WeChat Moments as a webpage link with an optional thumbnail. The flow
 * matches the session share: ShareImageLoader supplies the bitmap, and its callback checks that
 * WeChat is installed, builds the message and sends it. Only the share type and the request scene
 * differ. Nothing is sent until the image load finishes, which may be immediate when a resource is
 * decoded.
 */
package com.vallarex.social.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.vallarex.social.R;
import com.vallarex.social.ShareApi;
import com.vallarex.social.ShareConfig;
import com.vallarex.social.image.BitmapUtils;
import com.vallarex.social.image.ShareImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatTimelineShare extends ShareApi {

    public WechatTimelineShare(Activity activity) {
        super(activity);
        // Type 5 marks a Moments share and is fixed when the object is constructed.
        setShareType(5);
    }

    /**
     * Prefix plus current epoch milliseconds; two requests made in the same millisecond get the
     * same id.
     */
    private String makeTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    @Override
    public void share() {
        final ShareImageLoader shareImageLoader = new ShareImageLoader();
        shareImageLoader.loadShareImage(activity, getContent(), new ShareImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // Created and registered each time a bitmap arrives, with signature checking
                // turned on.
                final IWXAPI api = WXAPIFactory.createWXAPI(activity, ShareConfig.getWxAppId(), true);
                api.registerApp(ShareConfig.getWxAppId());
                if (!api.isWXAppInstalled()){
                    Toast.makeText(activity,R.string.social_fail_weixin_un_install,Toast.LENGTH_SHORT).show();
                    return;
                }
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = getContent().getTargetUrl();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title =  getContent().getTitle();
                msg.description = getContent().getSummary();
                // When no bitmap could be loaded the link is shared with no thumbnail.
                if (bitmap != null) {
                    // Forced to 100x100 pixels; the scaled bitmap is recycled once it is encoded,
                    // and the loaded one is left as is.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                    msg.thumbData = BitmapUtils.compressToPng(thumbBmp, true);
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = makeTransactionId("webpage");
                req.message = msg;
                // The timeline scene posts to Moments instead of a chat.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;

                api.sendReq(req);
            }
        });
    }
}
