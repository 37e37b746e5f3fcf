package com.vallarex.app.listener;

/**
 * 商品数量点击回调
 */
public interface GoodsCountListener {
    /*
    数量发生变化回调的方法
     */
    void onCountChanged(int count);

    /**
     * 具体规格的数量发生变化回调的方法
     */
    void onSpecChanged(String key, int count, int groupIndex);

    /**
     * 规格号发生变化的回调方法
     */
    void onSpecSelected(String key, int index);
}
