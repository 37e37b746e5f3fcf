package com.vallarex.app.util;

import android.content.Context;

import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Written for the missing NoticeReader (the notice list adapters call it when a notice is opened):
 * tells the backend that the notice was read (userNoticeRead with its noticeId); the adapters have
 * already hidden its red dot, so the answer is not awaited.
 */
public class NoticeReader {

    public static void markNoticeRead(Context context, Integer noticeId) {
        if (noticeId == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("noticeId", noticeId + "");
        ApiClient.request(context, ApiClient.userUri, params, ApiUrls.userNoticeRead, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
            }

            @Override
            public void onFailure(HttpEntity entity) {
            }
        });
    }
}
