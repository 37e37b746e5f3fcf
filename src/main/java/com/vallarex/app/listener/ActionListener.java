/*
 * Callback with a single action method that takes no arguments and returns nothing.
 */
package com.vallarex.app.listener;

public interface ActionListener {
    void onAction();
}
