/*
 * Callback that passes a position and a selected value, both ints.
 */
package com.vallarex.app.listener;

public interface SelectClickListener {

    void onSelectClick(int posi, int selected);
}
