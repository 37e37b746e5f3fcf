package com.vallarex.social;

import android.app.Activity;
import android.widget.Toast;

import com.vallarex.social.model.ShareContent;
import com.vallarex.social.share.QqShare;
import com.vallarex.social.share.QzoneShare;
import com.vallarex.social.share.WechatSessionShare;
import com.vallarex.social.share.WechatTimelineShare;

/**
 * One share to a channel (written from its subclasses and callers; the class was missing):
 * share(activity, channel, content, listener) picks the channel's ShareApi (1 QQ, 2 Qzone,
 * 4 WeChat chat, 5 WeChat moments), gives it the content and starts it.
 */
public abstract class ShareApi {

    public interface ShareListener {
        void onShareOk(int shareType);

        void onShareFail(int shareType, String message);
    }

    protected Activity activity;
    private ShareContent content;
    private ShareListener shareListener;
    private int shareType;

    public ShareApi(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns null for a channel that is none of the four.
     */
    public static ShareApi share(Activity activity, int channel, ShareContent content, ShareListener listener) {
        ShareApi shareApi;
        switch (channel) {
            case 1:
                shareApi = new QqShare(activity);
                break;
            case 2:
                shareApi = new QzoneShare(activity);
                break;
            case 4:
                shareApi = new WechatSessionShare(activity);
                break;
            case 5:
                shareApi = new WechatTimelineShare(activity);
                break;
            default:
                return null;
        }
        shareApi.content = content;
        shareApi.shareListener = listener;
        shareApi.share();
        return shareApi;
    }

    public abstract void share();

    public ShareContent getContent() {
        return content;
    }

    public int getShareType() {
        return shareType;
    }

    protected void setShareType(int shareType) {
        this.shareType = shareType;
    }

    protected void onShareSuccess() {
        if (shareListener != null) {
            shareListener.onShareOk(shareType);
        }
    }

    /**
     * A failed or cancelled share: the message is shown and the listener told.
     */
    protected void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        if (shareListener != null) {
            shareListener.onShareFail(shareType, message);
        }
    }
}
