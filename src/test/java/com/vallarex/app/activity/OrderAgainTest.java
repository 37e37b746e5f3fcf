package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.app.framework.model.GoodsOrderbean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Order again: the shop opened with an earlier order puts the order's goods that it still sells in the cart, at
 * today's prices. Built with the Intent the order's 再来一单 sends (OrderUserInfoActivity): the stub's order
 * functions offer no "15" (再来一单) yet, so no order shows that button.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderAgainTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void theShopPutsTheOrdersGoodsStillOnSaleInTheCart() {
        backend.loginAs("1");
        JSONObject order = JSON.parseObject("{\"orderType\": 1, \"lstGoods\": [{\"goodsId\": 1, \"num\": 2, \"price\": 1500},"
                + " {\"goodsId\": 2, \"num\": 1, \"price\": 600}]}");
        order.put("merchantInfo", backend.server().store().get("merchants", "merchantId", 1));
        // 柠檬茶 has since been taken off sale; 鱼香肉丝饭 now costs 18.00
        backend.server().store().get("goods", "goodsId", 2).put("isDelete", 1);

        Robolectric.buildActivity(CustomMerchantInfoActivity.class, new Intent().putExtra("orderBean", order.toJSONString())).setup();

        ShoppingInfoService carts = new ShoppingInfoService();
        waitUntil(() -> carts.queryUserMerchantGoodsCart(1L, 1) != null);
        List<GoodsOrderbean> goods = JSON.parseObject(carts.queryUserMerchantGoodsCart(1L, 1).getGoodsJson(),
                new TypeReference<List<GoodsOrderbean>>() {});
        assertEquals(1, goods.size());
        assertEquals(Integer.valueOf(2), goods.get(0).getNum());
        assertEquals(Integer.valueOf(1800), goods.get(0).getPrice());
    }
}
