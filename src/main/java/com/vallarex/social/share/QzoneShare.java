/*
 * Shares the content to Qzone through the Tencent SDK. It sends every image URL as a list rather
 * than just the first. share builds the Bundle and calls shareToQzone. The constructor's listener
 * reports success through onShareSuccess, shows the SDK's message on error, and shows the
 * localized cancel string on cancel.
 */
package com.vallarex.social.share;

import android.app.Activity;
import android.os.Bundle;

import com.vallarex.social.R;
import com.vallarex.social.ShareApi;
import com.vallarex.social.ShareConfig;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class QzoneShare extends ShareApi {
    private IUiListener uiListener ;
    public QzoneShare(Activity activity) {
        super(activity);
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
                showMessage(QzoneShare.this.activity.getString(R.string.share_cancel));
            }
        };
    }

    @Override
    public void share() {
        // Type 2 marks a Qzone share.
        setShareType(2);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getContent().getTitle());
        params.putString("summary", getContent().getSummary());
        params.putString("targetUrl", getContent().getTargetUrl());
        List<String> imageUrls = getContent().getImageUrls();
        // Copied into an ArrayList because putStringArrayList takes that type; a null list becomes
        // empty, not an error.
        ArrayList<String> imageUrlsQzone = imageUrls == null ? new ArrayList<String>() : new ArrayList<String>(imageUrls);
        // With no URLs the imageUrl key is left out entirely, and unlike the QQ share no local
        // resource file is put in its place.
        if (imageUrlsQzone.size() > 0) {
            params.putStringArrayList("imageUrl", imageUrlsQzone);
        }
        params.putString("appName", getContent().getAppName());
        // A new Tencent instance is created on each share, with the same QQ app id.
        Tencent.createInstance(ShareConfig.getQqAppId(), activity).shareToQzone(activity, params, uiListener);
    }
}
