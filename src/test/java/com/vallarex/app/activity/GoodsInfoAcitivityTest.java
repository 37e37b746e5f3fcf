package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.login;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.db.bean.ShoppingInfo;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.widget.LoadingLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Goods detail, opened from a goods picture in a category's list: adding it to the cart, the favourite. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GoodsInfoAcitivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    /**
     * Taps the goods' picture in 美食's list, opened from the home tab as a user opens it, and builds the
     * goods detail from the started Intent; {@code beforeTap} runs once the list shows the goods.
     */
    public static GoodsInfoAcitivity open(StubBackendRule backend, String goods, Runnable beforeTap) throws Exception {
        CateMerchantListActivity list = FromHomeTab.categoryRow(backend, 1, 1, 1);
        View rows = list.findViewById(R.id.recycler_view);
        waitUntil(() -> SharedSteps.withText(rows, goods) != null);
        beforeTap.run();
        click(((View) SharedSteps.withText(rows, goods).getParent()).findViewById(R.id.image_view));
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(GoodsInfoAcitivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private GoodsInfoAcitivity open(String goods) throws Exception {
        GoodsInfoAcitivity activity = open(backend, goods, () -> {});
        TextView name = activity.findViewById(R.id.goods_name_text);
        waitUntil(() -> name.getText().length() > 0);
        return activity;
    }

    private List<GoodsOrderbean> cart(long userId, int merchantId) {
        ShoppingInfo cart = new ShoppingInfoService().queryUserMerchantGoodsCart(userId, merchantId);
        assertNotNull(cart);
        return JSON.parseObject(cart.getGoodsJson(), new TypeReference<List<GoodsOrderbean>>() {});
    }

    @Test
    public void showsTheGoodsAndAddsItToTheCart() throws Exception {
        login(backend, 1);
        GoodsInfoAcitivity activity = open("鱼香肉丝饭");
        assertEquals("鱼香肉丝饭", ((TextView) activity.findViewById(R.id.goods_name_text)).getText().toString());

        click(activity.findViewById(R.id.buy_cart_layout));

        List<GoodsOrderbean> goods = cart(1L, 1);
        assertEquals(1, goods.size());
        assertEquals(Integer.valueOf(1), goods.get(0).getGoodsId());
        assertEquals(Integer.valueOf(1), goods.get(0).getNum());
    }

    @Test
    public void aGuestWhoLogsInFromAddToCartFindsTheGoodsInTheCart() throws Exception {
        // logged out while the list showed the goods
        GoodsInfoAcitivity activity = open(backend, "鱼香肉丝饭", () -> new UserInfoService().deleteUserInfo());
        TextView name = activity.findViewById(R.id.goods_name_text);
        waitUntil(() -> name.getText().length() > 0);
        click(activity.findViewById(R.id.buy_cart_layout));
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.phone_edittext)).setText("13800000001");
        click(login.findViewById(R.id.send_mess_code_button));
        waitUntil(() -> backend.server().store().find("smsCodes", "phone", "13800000001") != null);
        ((EditText) login.findViewById(R.id.phone_mess_code_edittext)).setText(
                backend.server().store().find("smsCodes", "phone", "13800000001").getString("code"));
        click(login.findViewById(R.id.iv_checkbox));
        click(login.findViewById(R.id.regist_submint_button));
        waitUntil(login::isFinishing);

        List<GoodsOrderbean> goods = cart(1L, 1);
        assertEquals(1, goods.size());
        assertEquals(Integer.valueOf(1), goods.get(0).getGoodsId());
    }

    /** A shop's compulsory category that comes without its type id still lets its goods be shown and bought at once. */
    @Test
    public void aCompulsoryCategoryWithoutTypeIdStillLetsTheGoodsBeBought() throws Exception {
        login(backend, 1);
        JSONObject category = new JSONObject();
        category.put("typeName", "主食");
        backend.server().store().get("merchants", "merchantId", 1).put("mandatoryCateType", category);
        GoodsInfoAcitivity activity = open("鱼香肉丝饭");
        assertEquals("立即购买", ((TextView) activity.findViewById(R.id.goods_buy_text)).getText().toString());

        click(activity.findViewById(R.id.buy_now_layout));
        assertEquals(ConfirmOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteIsStoredForTheUser() throws Exception {
        login(backend, 1);
        GoodsInfoAcitivity activity = open("柠檬茶");

        click(activity.findViewById(R.id.favourite_layout));

        waitUntil(() -> backend.server().store().find("favFoods", "goodsId", 2) != null);
        assertEquals(1L, backend.server().store().find("favFoods", "goodsId", 2).getLongValue("userId"));
    }

    @Test
    public void aGoodsTakenOffShowsTheStateView() throws Exception {
        // taken off after the list showed it
        GoodsInfoAcitivity activity = open(backend, "柠檬茶",
                () -> backend.server().store().find("goods", "goodsId", 2).put("isDelete", 1));
        LoadingLayout loading = activity.findViewById(R.id.goodsinfo_loading_layout);
        // child 0 of a LoadingLayout is its state (error) view
        waitUntil(() -> loading.getChildAt(0).getVisibility() == View.VISIBLE);
        assertEquals("", ((TextView) activity.findViewById(R.id.goods_name_text)).getText().toString());
    }
}
