/*
 * Callback that reports a selected integer, passed as position.
 */
package com.vallarex.app.listener;

public interface IntSelectListener {
    /**
     * 整数选择结果
     */
    void onIntSelected(int position);
}
