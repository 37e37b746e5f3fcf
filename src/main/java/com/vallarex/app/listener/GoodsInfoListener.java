/*
 * Goods tap callback, implemented by GoodsInfoNavigator to open the detail screen.
 */
package com.vallarex.app.listener;

import com.vallarex.app.framework.model.GoodsInfoBean;

public interface GoodsInfoListener {
    void onGoodsInfoClick(GoodsInfoBean goodsInfo);
}
