// Stand-in for com.tencent.lbssearch.httpresponse.HttpResponseListener (Tencent web-service
// search SDK): the answer of a search.
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener<T> {
    void onSuccess(int statusCode, T object);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
