/*
 * Callback that delivers two lists of selected strings together with an int type.
 */
package com.vallarex.app.listener;

import java.util.List;

public interface TwoListSelectListener {
    /**
     * 两个列表都选择完成
     */
    void onTwoListsSelected(List<String> leftSelect, List<String> rightSelect, int type);
}
