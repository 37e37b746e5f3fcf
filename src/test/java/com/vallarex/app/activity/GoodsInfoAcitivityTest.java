package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.login;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.db.bean.ShoppingInfo;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.widget.LoadingLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Goods detail (job 5): the goods of the Intent's dataId, adding it to the cart, the favourite. */
@RunWith(RobolectricTestRunner.class)
public class GoodsInfoAcitivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private GoodsInfoAcitivity open(String goodsId) {
        GoodsInfoAcitivity activity = Robolectric.buildActivity(GoodsInfoAcitivity.class,
                new Intent().putExtra("dataId", goodsId)).setup().get();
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
    public void showsTheGoodsAndAddsItToTheCart() {
        login(backend, 1);
        GoodsInfoAcitivity activity = open("1");
        assertEquals("鱼香肉丝饭", ((TextView) activity.findViewById(R.id.goods_name_text)).getText().toString());

        click(activity.findViewById(R.id.buy_cart_layout));

        List<GoodsOrderbean> goods = cart(1L, 1);
        assertEquals(1, goods.size());
        assertEquals(Integer.valueOf(1), goods.get(0).getGoodsId());
        assertEquals(Integer.valueOf(1), goods.get(0).getNum());
    }

    @Test
    public void favouriteIsStoredForTheUser() {
        login(backend, 1);
        GoodsInfoAcitivity activity = open("2");

        click(activity.findViewById(R.id.favourite_layout));

        waitUntil(() -> backend.server().store().find("favFoods", "goodsId", 2) != null);
        assertEquals(1L, backend.server().store().find("favFoods", "goodsId", 2).getLongValue("userId"));
    }

    @Test
    public void aGoodsTakenOffShowsTheStateView() {
        backend.server().store().find("goods", "goodsId", 2).put("isDelete", 1);
        GoodsInfoAcitivity activity = Robolectric.buildActivity(GoodsInfoAcitivity.class,
                new Intent().putExtra("dataId", "2")).setup().get();
        LoadingLayout loading = activity.findViewById(R.id.goodsinfo_loading_layout);
        // child 0 of a LoadingLayout is its state (error) view
        waitUntil(() -> loading.getChildAt(0).getVisibility() == View.VISIBLE);
        assertEquals("", ((TextView) activity.findViewById(R.id.goods_name_text)).getText().toString());
    }
}
