/*
 * Callback that receives a loaded list of strings.
 */
package com.vallarex.app.listener;

import java.util.List;

public interface StringListListener {
    /**
     * 字符串列表回调
     */
    void onStringListLoaded(List<String> list);
}
