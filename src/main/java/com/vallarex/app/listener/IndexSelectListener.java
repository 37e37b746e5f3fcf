/*
 * Callback that reports a selected int index.
 */
package com.vallarex.app.listener;

public interface IndexSelectListener {
    void onIndexSelected(int index);
}
