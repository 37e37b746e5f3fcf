/*
 * Opens the goods detail screen, either from a clicked GoodsInfoBean or from a bare id, passing
 * the id as a string extra named dataId.
 */
package com.vallarex.app.callback.navigation;

import android.content.Context;
import android.content.Intent;

import com.vallarex.app.activity.GoodsInfoAcitivity;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.listener.GoodsInfoListener;

public class GoodsInfoNavigator implements GoodsInfoListener {

    private Context context;
    public GoodsInfoNavigator(Context context) {
        this.context = context;
    }

    @Override
    public void onGoodsInfoClick(GoodsInfoBean goodsInfo) {
       /** 跳转到商品详情去 **/
        Intent intent = new Intent(context, GoodsInfoAcitivity.class);
        // String concatenation turns the id into text: id 42 becomes "42" and a null id becomes
        // "null"; goodsInfo itself must be non-null.
        intent.putExtra("dataId","" + goodsInfo.getGoodsId());
        context.startActivity(intent);
    }

    public void openGoodsInfoById(Integer id) {
        /** 跳转到商品详情去 **/
        Intent intent = new Intent(context, GoodsInfoAcitivity.class);
        intent.putExtra("dataId",""+id);
        context.startActivity(intent);
    }
}
