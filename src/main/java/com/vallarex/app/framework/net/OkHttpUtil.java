package com.vallarex.app.framework.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vallarex.app.framework.net.callback.Callback;
import com.vallarex.app.framework.net.callback.ProgressCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client over okhttp (written from its callers; the class was missing): POSTs the
 * params of an HttpInfo as a form, or its files as multipart, and reports the result on the main
 * thread.
 */
public class OkHttpUtil {

    private static final String TAG = "OkHttpUtil";

    private static OkHttpUtil instance;

    private final OkHttpClient client = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtil() {
    }

    public static synchronized OkHttpUtil getDefault() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    public static OkHttpUtil getDefault(Object requestTag) {
        return getDefault();
    }

    /**
     * 异步POST请求, callback 在主线程回调
     */
    public void doPostAsync(final HttpInfo info, final Callback callback) {
        Call call;
        try {
            call = clientFor(info).newCall(new Request.Builder().url(info.getUrl()).post(body(info)).build());
        } catch (Exception e) {
            info.setResult(HttpInfo.NET_FAILED, 0, e.getMessage());
            postResult(info, callback);
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                info.setResult(HttpInfo.NET_FAILED, 0, e.getMessage());
                postResult(info, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                readResponse(info, response);
                postResult(info, callback);
            }
        });
    }

    /**
     * 同步上传文件(调用线程上执行), progressCallback 在主线程回调
     */
    public void doUploadFileSync(final HttpInfo info, final ProgressCallback progressCallback) {
        try {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : info.getParams().entrySet()) {
                if (param.getValue() != null) {
                    multipart.addFormDataPart(param.getKey(), param.getValue());
                }
            }
            for (Map.Entry<String, String> upload : info.getUploadFiles().entrySet()) {
                File file = new File(upload.getValue());
                String type = URLConnection.guessContentTypeFromName(file.getName());
                multipart.addFormDataPart(upload.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
            }
            Request request = new Request.Builder().url(info.getUrl()).post(multipart.build()).build();
            try (Response response = clientFor(info).newCall(request).execute()) {
                readResponse(info, response);
            }
        } catch (Exception e) {
            info.setResult(HttpInfo.NET_FAILED, 0, e.getMessage());
        }
        if (progressCallback != null) {
            mainHandler.post(() -> progressCallback.onResponseMain(info.getUrl(), info));
        }
    }

    private RequestBody body(HttpInfo info) {
        if (info.getParamBytes() != null) {
            return RequestBody.create(MediaType.parse("application/octet-stream"), info.getParamBytes());
        }
        if (info.getParamFile() != null) {
            return RequestBody.create(MediaType.parse("application/octet-stream"), info.getParamFile());
        }
        if (info.getParamForm() != null) {
            return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset="
                    + info.getRequestEncoding()), info.getParamForm());
        }
        FormBody.Builder form = new FormBody.Builder(Charset.forName(info.getRequestEncoding()));
        for (Map.Entry<String, String> param : info.getParams().entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        return form.build();
    }

    private void readResponse(HttpInfo info, Response response) {
        try {
            String detail = new String(response.body().bytes(), info.getResponseEncoding());
            info.setResult(response.isSuccessful() ? HttpInfo.SUCCESS : HttpInfo.SERVER_FAILED,
                    response.code(), detail);
        } catch (IOException e) {
            info.setResult(HttpInfo.NET_FAILED, response.code(), e.getMessage());
        } finally {
            response.close();
        }
    }

    private void postResult(final HttpInfo info, final Callback callback) {
        mainHandler.post(() -> {
            try {
                if (info.isSuccessful()) {
                    callback.onSuccess(info);
                } else {
                    callback.onFailure(info);
                }
            } catch (IOException e) {
                Log.e(TAG, "callback failed", e);
            }
        });
    }

    /**
     * A request with an https certificate (a stream or a file in assets) trusts that certificate.
     */
    private OkHttpClient clientFor(HttpInfo info) throws Exception {
        InputStream certificate = info.getHttpsCertificateStream();
        if (certificate == null && info.getHttpsCertificate() != null) {
            certificate = OkApplication.get().getAssets().open(info.getHttpsCertificate());
        }
        if (certificate == null) {
            return client;
        }
        Certificate cert;
        try {
            cert = CertificateFactory.getInstance("X.509").generateCertificate(certificate);
        } finally {
            if (info.getHttpsCertificateStream() == null) {
                certificate.close();
            }
        }
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", cert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, tmf.getTrustManagers(), null);
        return client.newBuilder()
                .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) tmf.getTrustManagers()[0])
                .build();
    }
}
