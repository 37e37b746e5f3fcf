/*
 * Callback that delivers a single text result as a string.
 */
package com.vallarex.app.listener;

public interface TextResultListener {
    void onTextResult(String result);
}
