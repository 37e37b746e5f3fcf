package com.vallarex.app.dialog;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.login;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.BrowseSupport;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.activity.GoodsInfoAcitivity;
import com.vallarex.app.activity.GoodsInfoAcitivityTest;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.app.framework.model.GoodsOrderbean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The goods attribute dialog, opened by 加入购物车 of a goods with sizes: the backend's sizes, and adding needs a chosen size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class GoodsAttDialogTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private GoodsAttDialog show() throws Exception {
        login(backend, 1);
        GoodsInfoAcitivity goods = GoodsInfoAcitivityTest.open(backend, "宫保鸡丁饭", () -> {});
        waitUntil(() -> BrowseSupport.texts(goods.findViewById(R.id.goods_name_text)).contains("宫保鸡丁饭"));
        click(goods.findViewById(R.id.buy_cart_layout));
        GoodsAttDialog dialog = (GoodsAttDialog) goods.getSupportFragmentManager().findFragmentByTag("mGoodsAttDialog");
        ViewGroup sizes = dialog.getView().findViewById(R.id.iq_goods_size_flow);
        waitUntil(() -> sizes.getChildCount() == 2);
        return dialog;
    }

    @Test
    public void theChosenSizeGoesIntoTheCart() throws Exception {
        GoodsAttDialog dialog = show();
        ViewGroup sizes = dialog.getView().findViewById(R.id.iq_goods_size_flow);
        assertTrue(BrowseSupport.texts(sizes).contains("大份"));

        click(sizes.getChildAt(1));
        click(dialog.getView().findViewById(R.id.layGoodsSubmit));

        List<GoodsOrderbean> cart = JSON.parseObject(new ShoppingInfoService().queryUserMerchantGoodsCart(1L, 1).getGoodsJson(),
                new TypeReference<List<GoodsOrderbean>>() {});
        assertEquals(1, cart.size());
        assertEquals("大份", cart.get(0).getSizeName());
        assertEquals(Integer.valueOf(2), cart.get(0).getAttId());
    }

    @Test
    public void withoutASizeNothingIsAdded() throws Exception {
        GoodsAttDialog dialog = show();

        click(dialog.getView().findViewById(R.id.layGoodsSubmit));

        assertNull(new ShoppingInfoService().queryUserMerchantGoodsCart(1L, 1));
    }

    @Test
    public void aGoodsWithoutACoverPictureStillGoesIntoTheCart() throws Exception {
        // a goods whose merchant gave it no cover picture
        backend.server().store().find("goods", "goodsId", 4).remove("coverPic");
        GoodsAttDialog dialog = show();
        ViewGroup sizes = dialog.getView().findViewById(R.id.iq_goods_size_flow);

        click(sizes.getChildAt(1));
        click(dialog.getView().findViewById(R.id.layGoodsSubmit));

        List<GoodsOrderbean> cart = JSON.parseObject(new ShoppingInfoService().queryUserMerchantGoodsCart(1L, 1).getGoodsJson(),
                new TypeReference<List<GoodsOrderbean>>() {});
        assertEquals(1, cart.size());
        assertEquals(Integer.valueOf(2), cart.get(0).getAttId());
    }

    @Test
    public void aSizeWithoutAStockRowIsNotAddedAsAnotherSize() throws Exception {
        // the merchant keeps stock for 大份 only: 小份 has no stock row
        backend.server().store().find("goods", "goodsId", 4).getJSONObject("goodsAttribute").getJSONArray("lstGoodsAtt").remove(0);
        GoodsAttDialog dialog = show();
        ViewGroup sizes = dialog.getView().findViewById(R.id.iq_goods_size_flow);

        click(sizes.getChildAt(0));
        click(dialog.getView().findViewById(R.id.layGoodsSubmit));

        assertNull(new ShoppingInfoService().queryUserMerchantGoodsCart(1L, 1));
    }
}
