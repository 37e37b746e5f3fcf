/*
 * Callback for a chosen size or a chosen color, each reported with the same two index arguments.
 */
package com.vallarex.app.listener;

import com.vallarex.app.framework.model.GoodsColorBean;
import com.vallarex.app.framework.model.GoodsSizeBean;

/**
 * 商品规格回调类
 */
public interface GoodsSpecListener {
    /**
     * 选择当前的规格回调
     */
    void onSizeSelected(GoodsSizeBean specSizeBean, int lfgIndex, int goodsIndex);
    void onColorSelected(GoodsColorBean specColorBean, int lfgIndex, int goodsIndex);
}
