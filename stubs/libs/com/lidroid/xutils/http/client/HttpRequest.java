// Stand-in for com.lidroid.xutils.http.client.HttpRequest (xUtils 2, not served by any registry):
// only the request methods.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod { GET, POST }
}
