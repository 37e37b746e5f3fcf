// Stand-in for org.kymjs.kjframe.http.HttpParams (KJFrame, not served by any registry): the form
// fields and headers of a KJHttp request.
package org.kymjs.kjframe.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
