// Stand-in for org.kymjs.kjframe.KJHttp (KJFrame, not served by any registry): posts HttpParams as
// a form over okhttp and reports the answer to an HttpCallBack on the main thread.
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class KJHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void post(String url, HttpParams params, final HttpCallBack callback) {
        FormBody.Builder form = new FormBody.Builder();
        Request.Builder request = new Request.Builder().url(url);
        if (params != null) {
            for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
                if (e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            for (Map.Entry<String, String> e : params.getHeaders().entrySet()) {
                request.header(e.getKey(), e.getValue());
            }
        }
        if (callback != null) {
            callback.onPreStart();
        }
        CLIENT.newCall(request.post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, -1, String.valueOf(e.getMessage()), false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                deliver(callback, response.code(), body, response.isSuccessful());
            }
        });
    }

    private void deliver(final HttpCallBack callback, final int code, final String text, final boolean ok) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> {
            if (ok) {
                callback.onSuccess(text);
            } else {
                callback.onFailure(code, text);
            }
            callback.onFinish();
        });
    }
}
