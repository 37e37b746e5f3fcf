package com.vallarex.app.framework.config;

import com.vallarex.app.service.api.ApiClient;
import com.vallarex.service.api.ApiParams;

/**
 * Written for the classes of the other app version (missing from the first commit): the addresses
 * their KJHttp posts go to (channels, likes, articles). Each lies under ApiClient.apiBaseUrl, beside
 * ApiClient's own URIs; the backend tells the calls apart by the posted "method".
 */
public class ApiEndpoints {
    public static String serviceUrl;
    public static String API_URL;
    public static String LIKE_URL;
    public static String ITEM_URL;

    static {
        setBaseUrl(ApiClient.apiBaseUrl);
    }

    /**
     * Points these addresses and ApiParams' URLs at the server {@code base} (a value of
     * ApiClient.apiBaseUrl); whoever moves ApiClient.apiBaseUrl (StubBackendRule) calls it too.
     */
    public static void setBaseUrl(String base) {
        serviceUrl = base + "serviceURI";
        API_URL = base + "apiURI";
        LIKE_URL = base + "likeURI";
        ITEM_URL = base + "itemURI";
        ApiParams.ITEM_INFO_URL = base + "itemInfoURI";
        ApiParams.RECOMMEND_URL = base + "recommendURI";
    }
}
