/*
 * Callback with a primary action and a secondary action, each given a params string.
 */
package com.vallarex.app.listener;

public interface PrimarySecondaryListener {
    void onPrimaryAction(String params);
    void onSecondaryAction(String params);
}
