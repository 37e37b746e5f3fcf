/*
 * Shares the content to QQ through the Tencent SDK. share fills a Bundle with the title, summary,
 * target URL, app name and either a remote image URL or a local file path, then hands it to
 * shareToQQ. The listener built in the constructor turns completion into onShareSuccess and turns
 * an error or a cancellation into a shown message.
 */
package com.vallarex.social.share;

import android.app.Activity;
import android.os.Bundle;

import com.vallarex.social.R;
import com.vallarex.social.ShareApi;
import com.vallarex.social.ShareConfig;
import com.vallarex.social.image.ResourceImageSaver;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

public class QqShare extends ShareApi {

    private IUiListener uiListener;

    @Override
    public void share() {
        // Type 1 marks a QQ share; the Qzone share sets 2.
        setShareType(1);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getContent().getTitle());
        params.putString("summary", getContent().getSummary());
        params.putString("targetUrl", getContent().getTargetUrl());
        List<String> imageUrls = getContent().getImageUrls();
        // A remote URL is passed under imageUrl. Without one, the drawable resource is first
        // written to a PNG file and its path is sent under imageLocalUrl, so this branch does disk
        // I/O on the calling thread.
        if (imageUrls != null && imageUrls.size() > 0) {
            params.putString("imageUrl", imageUrls.get(0));
        } else {
            String imageLocalUrl = ResourceImageSaver.saveResourceToFile(activity, getContent().getImageResId());
            params.putString("imageLocalUrl", imageLocalUrl);
        }
        params.putString("appName", getContent().getAppName());
        // A fresh Tencent instance is created for each share, using the configured QQ app id.
        Tencent.createInstance(ShareConfig.getQqAppId(), activity).shareToQQ(activity, params, uiListener);
    }

    public QqShare(Activity activity) {
        super(activity);
        // Built once per instance and reused by every share call on it.
        uiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                onShareSuccess();
            }

            @Override
            public void onError(UiError uiError) {
                showMessage(uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                showMessage(QqShare.this.activity.getString(R.string.share_cancel));
            }
        };
    }
}
