// Stand-in for com.lidroid.xutils.HttpUtils (xUtils 2, not served by any registry): synchronous
// requests over okhttp.
package com.lidroid.xutils;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url) throws HttpException {
        return sendSync(method, url, null);
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        Request.Builder request = new Request.Builder().url(url);
        if (params != null) {
            for (Map.Entry<String, String> e : params.getHeaders().entrySet()) {
                request.header(e.getKey(), e.getValue());
            }
        }
        if (method == HttpRequest.HttpMethod.POST) {
            request.post(RequestBody.create(null, new byte[0]));
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new HttpException("HTTP " + response.code(), null);
            }
            return new ResponseStream(response.body() == null ? "" : response.body().string());
        } catch (IOException e) {
            throw new HttpException(e.getMessage(), e);
        }
    }
}
