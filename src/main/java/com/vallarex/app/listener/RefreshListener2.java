/*
 * Callback with a single refresh method that takes no arguments.
 */
package com.vallarex.app.listener;

public interface RefreshListener2 {
    void onRefresh();
}
