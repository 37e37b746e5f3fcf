package com.vallarex.app.fragment;

import static com.vallarex.app.P3Steps.text;
import static com.vallarex.app.P3Steps.until;
import static com.vallarex.app.P3Steps.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.P3Steps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.activity.ConfirmOrderActivity;
import com.vallarex.app.activity.MainActivity;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.OrderBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 1 in MainActivity's cart tab: the goods the goods detail stored show per shop, the backend
 * prices the checked shop, a count change and a delete change that total, checking out opens the
 * confirmation. A tall screen, so that both shops' rows are laid out at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ShoppingCartFragmentTest {
    @Rule
    public StubBackendRule backend = new StubBackendRule();

    /** As the goods detail stores it. */
    private void putInCart(int goodsId, int num) {
        JSONObject goods = backend.server().store().get("goods", "goodsId", goodsId);
        MerchantInfoBean merchant = JSON.parseObject(backend.server().store().get("merchants", "merchantId", goods.get("merchantId")).toJSONString(), MerchantInfoBean.class);
        GoodsOrderbean item = new GoodsOrderbean();
        item.setGoodsId(goodsId);
        item.setNum(num);
        item.setGoodsName(goods.getString("goodsName"));
        item.setTypeId(goods.getInteger("typeId"));
        item.setMaxCount(goods.getInteger("nums"));
        item.setPrice(goods.getInteger("price"));
        item.setShowPrice(goods.getString("goodsShowPrice"));
        new ShoppingInfoService().addGoodsCart(1L, merchant, item, false);
    }

    /** The row (a child of the list {@code listId}) that shows {@code text}. */
    static View row(View root, String text, int listId) {
        View view = withText(root, text);
        while (view != null && ((View) view.getParent()).getId() != listId) view = (View) view.getParent();
        return view;
    }

    @Test
    public void cartTabPricesTheCheckedShopAndChecksOut() {
        System.setProperty("tencent.location", "30.2801,120.1702");
        backend.loginAs("1");
        putInCart(1, 2);
        putInCart(2, 1);
        putInCart(3, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        View decor = main.getWindow().getDecorView();
        P3Steps.tap((View) withText(decor, "购物车").getParent());
        View cart = main.findViewById(R.id.recycler_view_cart);
        until(() -> row(cart, "李记快餐", R.id.recycler_view_cart) != null && row(cart, "街角超市", R.id.recycler_view_cart) != null);

        P3Steps.tap(row(cart, "李记快餐", R.id.recycler_view_cart).findViewById(R.id.checkButton));
        // 2 x 18.00 + 1 x 6.00
        until(() -> "42.00".equals(text(decor, R.id.totalPriceText)));

        // one more tea: the cart is stored again and the shop checked anew
        P3Steps.tap(row(cart, "柠檬茶", R.id.cart_goods).findViewById(R.id.imgAddNum));
        until(() -> "2".equals(text(row(cart, "柠檬茶", R.id.cart_goods), R.id.txtNum)));
        P3Steps.tap(row(cart, "李记快餐", R.id.recycler_view_cart).findViewById(R.id.checkButton));
        until(() -> "48.00".equals(text(decor, R.id.totalPriceText)));

        // the tea deleted: the cart is stored again and the shop checked anew
        P3Steps.tap(row(cart, "柠檬茶", R.id.cart_goods).findViewById(R.id.imgGoodSize));
        until(() -> row(cart, "柠檬茶", R.id.cart_goods) == null);
        P3Steps.tap(row(cart, "李记快餐", R.id.recycler_view_cart).findViewById(R.id.checkButton));
        until(() -> "36.00".equals(text(decor, R.id.totalPriceText)));

        P3Steps.tap(main.findViewById(R.id.normalBottomBar));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        OrderBean order = JSON.parseObject(next.getStringExtra("orderBean"), OrderBean.class);
        assertEquals(1, order.getLstGoods().size());
        assertEquals(Integer.valueOf(2), order.getLstGoods().get(0).getNum());
    }
}
