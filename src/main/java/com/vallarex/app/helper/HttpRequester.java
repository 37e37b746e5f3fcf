package com.vallarex.app.helper;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.framework.config.ApiEndpoints;
import com.vallarex.app.ui.pla.MultiColumnListView;
import com.vallarex.app.widget.listView.CustomListView;
import com.vallarex.service.api.ApiParams;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

import java.util.Map;

/**
 * Written for the missing helper.HttpRequester (other app version): the KJHttp posts of the article
 * and picture screens. A method key goes to ApiEndpoints.serviceUrl; an address of ApiParams goes
 * with the method that address answers. A list given along stops its loading state once the
 * answer is in.
 */
public class HttpRequester {
    private static HttpRequester instance;

    public static synchronized HttpRequester getInstance() {
        if (instance == null) {
            instance = new HttpRequester();
        }
        return instance;
    }

    public void requestData(String method, Map<String, String> params, HttpCallBack callBack) {
        post(ApiEndpoints.serviceUrl, method, params, callBack);
    }

    public void requestList(String method, Map<String, String> params, final CustomListView listView, HttpCallBack callBack) {
        post(ApiEndpoints.serviceUrl, method, params, finishing(callBack, listView::stopRefreshData));
    }

    public void request(String url, Map<String, String> params, HttpCallBack callBack) {
        post(url, methodOf(url), params, callBack);
    }

    public void request(String url, Map<String, String> params, final MultiColumnListView listView, HttpCallBack callBack) {
        post(url, methodOf(url), params, finishing(callBack, listView::onLoadMoreComplete));
    }

    private static String methodOf(String url) {
        return url.equals(ApiParams.RECOMMEND_URL) ? ApiParams.RECOMMEND_METHOD : ApiParams.ITEM_DETAIL_METHOD;
    }

    private static void post(String url, String method, Map<String, String> params, HttpCallBack callBack) {
        HttpParams httpParams = ApiParams.buildParams(params, method, "1");
        VallarexApp.getKJHttp().post(url, httpParams, callBack);
    }

    private static HttpCallBack finishing(final HttpCallBack callBack, final Runnable done) {
        return new HttpCallBack() {
            @Override
            public void onPreStart() {
                callBack.onPreStart();
            }

            @Override
            public void onSuccess(String t) {
                callBack.onSuccess(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                done.run();
                callBack.onFinish();
            }
        };
    }
}
