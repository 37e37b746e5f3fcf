package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.app.framework.model.GoodsOrderbean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Order again: the 再来一单 of a finished order (the orders tab's 已完成 row) opens its shop, which puts the
 * order's goods that it still sells in the cart, at today's prices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderAgainTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void theShopPutsTheOrdersGoodsStillOnSaleInTheCart() {
        backend.loginAs("1");
        // OA0003 (done) held one 鱼香肉丝饭, now 20.00, and a 柠檬茶 since taken off sale
        backend.server().store().get("goods", "goodsId", 1).put("price", 2000);
        backend.server().store().get("goods", "goodsId", 2).put("isDelete", 1);
        backend.server().store().get("orders", "orderCode", "OA0003").getJSONArray("lstGoods")
                .add(JSON.parseObject("{\"goodsId\": 2, \"goodsName\": \"柠檬茶\", \"num\": 1, \"price\": 600}"));

        Intent again = SharedSteps.orderButton("已完成", 4, "鱼香肉丝饭", R.id.btn_add_order);
        assertEquals(CustomMerchantInfoActivity.class.getName(), again.getComponent().getClassName());
        Robolectric.buildActivity(CustomMerchantInfoActivity.class, again).setup();

        ShoppingInfoService carts = new ShoppingInfoService();
        waitUntil(() -> carts.queryUserMerchantGoodsCart(1L, 1) != null);
        List<GoodsOrderbean> goods = JSON.parseObject(carts.queryUserMerchantGoodsCart(1L, 1).getGoodsJson(),
                new TypeReference<List<GoodsOrderbean>>() {});
        assertEquals(1, goods.size());
        assertEquals(Integer.valueOf(1), goods.get(0).getNum());
        assertEquals(Integer.valueOf(2000), goods.get(0).getPrice());
    }
}
