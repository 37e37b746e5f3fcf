/*
 * Callback that delivers one key and value pair of strings.
 */
package com.vallarex.app.listener;

public interface PairResultListener {
    void onPairResult(String key, String value);
}
