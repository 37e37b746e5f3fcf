package com.vallarex.app.activity;

import static com.vallarex.app.SharedSteps.text;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.BrowseSupport;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.model.OrderBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cart shows the goods the goods detail stored, priced by the backend, and checks out. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {
    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void cartIsPricedByTheBackendAndChecksOut() {
        ShoppingCartActivity activity = openCartOfTwoGoods();
        tickShop(activity, "42.00");

        // a deleted goods is priced out by the backend: the shop, shown fully chosen, is unticked and ticked again
        backend.server().store().get("goods", "goodsId", 2).put("isDelete", 1);
        tickShop(activity, "0.0");
        tickShop(activity, "36.00");

        OrderBean order = checkout(activity);
        assertEquals(1, order.getLstGoods().size());
        assertEquals(Integer.valueOf(1), order.getLstGoods().get(0).getGoodsId());
    }

    /** The session ends on the backend while the cart is open: the answer logs the user out and the cart shows empty. */
    @Test
    public void aSessionEndedByTheBackendEmptiesTheCart() {
        backend.loginAs("1");
        SharedSteps.putInCart(backend, 1, 1, 2);
        ShoppingCartActivity activity = openCart();

        backend.server().store().delete("users", "userId", 1);
        BrowseSupport.click(activity.findViewById(R.id.checkButton));
        waitUntil(() -> "购物车竟然是空的".equals(text(activity.getWindow().getDecorView(), R.id.tv_desc_empty)));
    }

    /** A chosen goods whose quantity is raised in the cart stays chosen, is priced again and is ordered at the new quantity. */
    @Test
    public void aRaisedQuantityKeepsTheChoiceAndIsPricedAgain() {
        ShoppingCartActivity activity = openCartOfTwoGoods();
        tickShop(activity, "42.00");

        android.view.View tea = (android.view.View) SharedSteps.withText(activity.findViewById(R.id.recycler_view), "柠檬茶").getParent();
        BrowseSupport.click(tea.findViewById(R.id.imgAddNum));
        waitUntil(() -> "48.00".equals(text(activity.getWindow().getDecorView(), R.id.total_price_text)));
        OrderBean order = checkout(activity);
        assertEquals(2, order.getLstGoods().size());
        assertEquals(Integer.valueOf(2), order.getLstGoods().get(1).getNum());
    }

    /** A shop's compulsory category that comes without its type id doesn't stop the cart being priced. */
    @Test
    public void aCompulsoryCategoryWithoutTypeIdStillPricesTheCart() {
        ShoppingCartActivity activity = openCartOfTwoGoods();
        JSONObject category = new JSONObject();
        category.put("typeName", "主食");
        backend.server().store().get("merchants", "merchantId", 1).put("mandatoryCateType", category);

        tickShop(activity, "42.00");
        checkout(activity);
    }

    /** User 1's cart holding 2 x goods 1 and 1 x goods 2 of 李记快餐, opened from the shop page. */
    private ShoppingCartActivity openCartOfTwoGoods() {
        backend.loginAs("1");
        SharedSteps.putInCart(backend, 1, 1, 2);
        SharedSteps.putInCart(backend, 1, 2, 1);
        return openCart();
    }

    /** Taps the shop's tick and waits until the total shows the given price. */
    private static void tickShop(ShoppingCartActivity activity, String total) {
        BrowseSupport.click(activity.findViewById(R.id.checkButton));
        waitUntil(() -> total.equals(text(activity.getWindow().getDecorView(), R.id.total_price_text)));
    }

    /** 结算: the order confirmation opens with the order, which is returned. */
    private static OrderBean checkout(ShoppingCartActivity activity) {
        BrowseSupport.click(activity.findViewById(R.id.checkout_layout));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        return JSON.parseObject(next.getStringExtra("orderBean"), OrderBean.class);
    }

    /** The shop page, as a shop row or a coupon's 去使用 opens it; its more menu holds the cart. */
    private static ShoppingCartActivity openCart() {
        CustomMerchantInfoActivity shop = Robolectric.buildActivity(CustomMerchantInfoActivity.class, new Intent().putExtra("dataId", "1")).setup().get();
        android.view.View more = shop.findViewById(R.id.id_custom_merchant_info_more);
        waitUntil(() -> BrowseSupport.shown(more));
        BrowseSupport.click(more);
        BrowseSupport.click(shadowOf(shop.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fl_merchant_more_item));
        Intent cart = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShoppingCartActivity.class.getName(), cart.getComponent().getClassName());
        ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class, cart).setup().get();
        waitUntil(() -> activity.findViewById(R.id.checkButton) != null && BrowseSupport.shown(activity.findViewById(R.id.checkButton)));
        return activity;
    }
}
