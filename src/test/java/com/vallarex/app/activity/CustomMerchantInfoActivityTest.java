package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.db.service.ShoppingInfoService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A shop, opened from the home tab's recommended shops: its goods by type, following it. */
@RunWith(RobolectricTestRunner.class)
public class CustomMerchantInfoActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    /** Taps the shop in the home tab's recommended shops (its last card), as a user opens it, and builds the shop page. */
    public static CustomMerchantInfoActivity fromHome(String shop) {
        // the device's position, as the home's locating reads it (the other home tests set it too)
        System.setProperty("tencent.location", "30.2801,120.1702");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(R.id.navigationBar);
        RecyclerView cards = main.findViewById(R.id.home_parent_list);
        waitUntil(() -> texts(home).contains("新用户下单立减5元"));
        // the shops' card fills in after the others: scroll down to it until it shows the shop
        waitUntil(() -> {
            cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
            return texts(home).contains(shop);
        });
        click(SharedSteps.tappable(home, shop));
        return Robolectric.buildActivity(CustomMerchantInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private CustomMerchantInfoActivity open(String shop, String shown) {
        backend.loginAs("1");
        CustomMerchantInfoActivity activity = fromHome(shop);
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains(shown));
        return activity;
    }

    @Test
    public void showsTheShopsGoodsByType() {
        CustomMerchantInfoActivity activity = open("早点铺", "豆浆油条");
        assertTrue(texts(activity.getWindow().getDecorView()).contains("早点铺"));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("饮品"));
    }

    @Test
    public void showsTheShopsGoodsAndComments() {
        CustomMerchantInfoActivity activity = open("李记快餐", "鱼香肉丝饭");
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("味道不错，送得快"));
        assertTrue(texts(root).contains("谢谢惠顾"));
    }

    @Test
    public void plusOnAGoodsPutsItInTheCart() {
        CustomMerchantInfoActivity activity = open("李记快餐", "鱼香肉丝饭");
        View row = (View) SharedSteps.withText(activity.findViewById(R.id.id_custom_merchant_goods), "鱼香肉丝饭").getParent().getParent();

        click(row.findViewById(R.id.add_image));

        waitUntil(() -> new ShoppingInfoService().queryUserMerchantGoodsCart(1L, 1) != null);
        assertTrue(new ShoppingInfoService().queryUserMerchantGoodsCart(1L, 1).getGoodsJson().contains("\"goodsId\":1,"));
        assertTrue(new ShoppingInfoService().queryUserMerchantGoodsCart(1L, 1).getGoodsJson().contains("\"num\":1,"));
    }

    /** A shop whose compulsory category comes without its type id shows the goods already in the cart and checks them out. */
    @Test
    public void aCompulsoryCategoryWithoutTypeIdStillChecksOutTheCart() {
        SharedSteps.putInCart(backend, 1L, 5, 2);
        JSONObject category = new JSONObject();
        category.put("typeName", "早点");
        backend.server().store().get("merchants", "merchantId", 3).put("mandatoryCateType", category);
        CustomMerchantInfoActivity activity = open("早点铺", "豆浆油条");
        waitUntil(() -> "10.00".equals(SharedSteps.text(activity.getWindow().getDecorView(), R.id.id_merchant_info_more_total)));

        click(activity.findViewById(R.id.id_cart_settle_layout));
        assertEquals(ConfirmOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followingTheShopIsStoredForTheUser() {
        CustomMerchantInfoActivity activity = open("早点铺", "豆浆油条");

        click(activity.findViewById(R.id.id_custom_merchant_info_more));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        click(popup.getContentView().findViewById(R.id.ll_merchant_more_follow));

        waitUntil(() -> backend.server().store().filter("subMerchants",
                s -> s.getIntValue("userId") == 1 && s.getIntValue("merchantId") == 3).size() == 1);
    }

    @Test
    public void aTakeOutShopListsTheGoodsOfTheTypeTapped() {
        // a shop whose goods show as take-out (goodShowType 4): its types, the first type's goods
        backend.server().store().find("merchants", "merchantId", 1).put("goodShowType", 4);
        CustomMerchantInfoActivity activity = open("李记快餐", "盖饭");
        View goods = activity.findViewById(R.id.rv_goods_list);
        waitUntil(() -> texts(goods).contains("鱼香肉丝饭"));
        assertTrue(texts(goods).contains("宫保鸡丁饭"));
        assertTrue(!texts(goods).contains("柠檬茶"));
        // the type column's second type shows its own goods
        click(SharedSteps.tappable(activity.findViewById(R.id.rv_goods_cate_list), "饮品"));
        waitUntil(() -> texts(goods).contains("柠檬茶"));
        assertTrue(!texts(goods).contains("鱼香肉丝饭"));
    }
}
