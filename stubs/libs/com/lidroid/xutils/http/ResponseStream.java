// Stand-in for com.lidroid.xutils.http.ResponseStream (xUtils 2, not served by any registry): the
// answer of a synchronous request.
package com.lidroid.xutils.http;

public class ResponseStream {
    private final String body;

    public ResponseStream(String body) {
        this.body = body;
    }

    public String readString() {
        return body;
    }
}
