/*
 * Receives the outcome of a request as the filled-in HttpEntity, on success or on failure.
 */
package com.vallarex.app.http;

import java.io.IOException;

public interface HttpCallback {

    void onSuccess(HttpEntity entity) throws IOException;

    void onFailure(HttpEntity entity) throws IOException;

}
