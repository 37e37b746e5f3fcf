/*
 * Callback that passes a single clicked position as an int.
 */
package com.vallarex.app.listener;

public interface SingleSelectClickListener {

    void onSelectClick(int posi);
}
