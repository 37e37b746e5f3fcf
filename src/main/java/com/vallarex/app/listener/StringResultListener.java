/*
 * Callback that delivers a single string result.
 */
package com.vallarex.app.listener;

public interface StringResultListener {
    void onStringResult(String result);
}
