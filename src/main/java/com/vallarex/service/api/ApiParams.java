package com.vallarex.service.api;

import com.vallarex.app.framework.config.ApiEndpoints;
import com.vallarex.app.service.api.ApiClient;

import org.kymjs.kjframe.http.HttpParams;

import java.util.Map;

/**
 * Written for the classes of the other app version (missing from the first commit): the method keys
 * of the article calls and the form of a KJHttp post, the same fields ApiClient.buildParams posts
 * (method, json, appId, version, deviceId, userId, timestamp, sig ...).
 */
public class ApiParams {
    public static final String ITEM_CONTENT_METHOD = "nktt.app.item.content"; // 文章正文
    public static final String ITEM_DETAIL_METHOD = "nktt.app.item.detail"; // 文章详情
    public static final String RECOMMEND_METHOD = "nktt.app.item.recommend"; // 推荐文章
    /** Article detail address (answers ITEM_DETAIL_METHOD); set by ApiEndpoints.setBaseUrl. */
    public static String ITEM_INFO_URL;
    /** Recommended articles address (answers RECOMMEND_METHOD); set by ApiEndpoints.setBaseUrl. */
    public static String RECOMMEND_URL;

    static {
        if (ITEM_INFO_URL == null) {
            ApiEndpoints.setBaseUrl(ApiClient.apiBaseUrl);
        }
    }

    /** The form fields of {@code method}; {@code version} is the method's own version. */
    public static HttpParams buildParams(Map<String, String> map, String method, String version) {
        HttpParams params = new HttpParams();
        for (Map.Entry<String, String> e : ApiClient.buildParams(map, method).entrySet()) {
            params.put(e.getKey(), e.getValue());
        }
        params.put("methodVersion", version);
        return params;
    }
}
