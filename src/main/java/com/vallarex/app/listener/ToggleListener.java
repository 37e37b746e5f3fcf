package com.vallarex.app.listener;

/**
 * Switch 切换
 */
public interface ToggleListener {
    /**
     *
     * @param isChecked 是否被选中
     *
     */
    void onToggle(boolean isChecked);
}
