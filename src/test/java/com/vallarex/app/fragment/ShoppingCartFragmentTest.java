package com.vallarex.app.fragment;

import static com.vallarex.app.SharedSteps.text;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static com.vallarex.app.SharedSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.BrowseSupport;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.activity.ConfirmOrderActivity;
import com.vallarex.app.activity.MainActivity;
import com.vallarex.app.framework.model.OrderBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MainActivity's cart tab: the goods the goods detail stored show per shop, the backend
 * prices the checked shop, a count change and a delete change that total, checking out opens the
 * confirmation. A tall screen, so that both shops' rows are laid out at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ShoppingCartFragmentTest {
    @Rule
    public StubBackendRule backend = new StubBackendRule();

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
        SharedSteps.putInCart(backend, 1L, 1, 2);
        SharedSteps.putInCart(backend, 1L, 2, 1);
        SharedSteps.putInCart(backend, 1L, 3, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        View decor = main.getWindow().getDecorView();
        BrowseSupport.click((View) withText(decor, "购物车").getParent());
        View cart = main.findViewById(R.id.recycler_view_cart);
        waitUntil(() -> row(cart, "李记快餐", R.id.recycler_view_cart) != null && row(cart, "街角超市", R.id.recycler_view_cart) != null);

        BrowseSupport.click(row(cart, "李记快餐", R.id.recycler_view_cart).findViewById(R.id.checkButton));
        // 2 x 18.00 + 1 x 6.00
        waitUntil(() -> "42.00".equals(text(decor, R.id.totalPriceText)));

        // one more tea: the cart is stored again and the shop, still checked, priced anew
        BrowseSupport.click(row(cart, "柠檬茶", R.id.cart_goods).findViewById(R.id.imgAddNum));
        waitUntil(() -> "2".equals(text(row(cart, "柠檬茶", R.id.cart_goods), R.id.txtNum)));
        waitUntil(() -> "48.00".equals(text(decor, R.id.totalPriceText)));

        // the tea deleted: the cart is stored again and the shop checked anew
        BrowseSupport.click(row(cart, "柠檬茶", R.id.cart_goods).findViewById(R.id.imgGoodSize));
        waitUntil(() -> row(cart, "柠檬茶", R.id.cart_goods) == null);
        BrowseSupport.click(row(cart, "李记快餐", R.id.recycler_view_cart).findViewById(R.id.checkButton));
        waitUntil(() -> "36.00".equals(text(decor, R.id.totalPriceText)));

        BrowseSupport.click(main.findViewById(R.id.normalBottomBar));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        OrderBean order = JSON.parseObject(next.getStringExtra("orderBean"), OrderBean.class);
        assertEquals(1, order.getLstGoods().size());
        assertEquals(Integer.valueOf(2), order.getLstGoods().get(0).getNum());
    }

    /** A shop's compulsory category that comes without its type id doesn't stop the cart tab pricing the shop. */
    @Test
    public void aCompulsoryCategoryWithoutTypeIdStillPricesTheShop() {
        backend.loginAs("1");
        SharedSteps.putInCart(backend, 1L, 1, 2);
        SharedSteps.putInCart(backend, 1L, 2, 1);
        JSONObject category = new JSONObject();
        category.put("typeName", "主食");
        backend.server().store().get("merchants", "merchantId", 1).put("mandatoryCateType", category);
        MainActivity main = cartTab();
        View decor = main.getWindow().getDecorView();
        View cart = main.findViewById(R.id.recycler_view_cart);

        BrowseSupport.click(row(cart, "李记快餐", R.id.recycler_view_cart).findViewById(R.id.checkButton));
        waitUntil(() -> "42.00".equals(text(decor, R.id.totalPriceText)));
        BrowseSupport.click(main.findViewById(R.id.normalBottomBar));
        assertEquals(ConfirmOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** MainActivity's cart tab, opened as the user opens it, once it lists the cart's shop 李记快餐. */
    private static MainActivity cartTab() {
        System.setProperty("tencent.location", "30.2801,120.1702");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        BrowseSupport.click((View) withText(main.getWindow().getDecorView(), "购物车").getParent());
        View cart = main.findViewById(R.id.recycler_view_cart);
        waitUntil(() -> row(cart, "李记快餐", R.id.recycler_view_cart) != null);
        return main;
    }
}
