/*
 * Callback that returns an item string, a params string and an int type.
 */
package com.vallarex.app.listener;

public interface ItemResultListener {
    void onItemResult(String item, String params, int type);
}
