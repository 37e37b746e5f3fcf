package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.login;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A shop (job 4), opened as MerchantInfoNavigator opens it: its goods by type, following it. */
@RunWith(RobolectricTestRunner.class)
public class CustomMerchantInfoActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private CustomMerchantInfoActivity open(int merchantId, String shown) {
        String merchant = backend.server().store().find("merchants", "merchantId", merchantId).toJSONString();
        CustomMerchantInfoActivity activity = Robolectric.buildActivity(CustomMerchantInfoActivity.class,
                new Intent().putExtra("merchantInfo", merchant)).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains(shown));
        return activity;
    }

    @Test
    public void showsTheShopsGoodsByType() {
        CustomMerchantInfoActivity activity = open(3, "豆浆油条");
        assertTrue(texts(activity.getWindow().getDecorView()).contains("早点铺"));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("饮品"));
    }

    @Test
    public void showsTheShopsGoodsAndComments() {
        CustomMerchantInfoActivity activity = open(1, "鱼香肉丝饭");
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("味道不错，送得快"));
        assertTrue(texts(root).contains("谢谢惠顾"));
    }

    @Test
    public void followingTheShopIsStoredForTheUser() {
        login(backend, 1);
        CustomMerchantInfoActivity activity = open(3, "豆浆油条");

        click(activity.findViewById(R.id.id_custom_merchant_info_more));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        click(popup.getContentView().findViewById(R.id.ll_merchant_more_follow));

        waitUntil(() -> backend.server().store().filter("subMerchants",
                s -> s.getIntValue("userId") == 1 && s.getIntValue("merchantId") == 3).size() == 1);
    }

    @Test
    public void aTakeOutShopListsTheGoodsOfItsFirstType() {
        // job 8: a shop whose goods show as take-out (goodShowType 4): its types, the first type's goods
        backend.server().store().find("merchants", "merchantId", 1).put("goodShowType", 4);
        CustomMerchantInfoActivity activity = open(1, "盖饭");
        View goods = activity.findViewById(R.id.rv_goods_list);
        waitUntil(() -> texts(goods).contains("鱼香肉丝饭"));
        assertTrue(texts(goods).contains("宫保鸡丁饭"));
        assertTrue(!texts(goods).contains("柠檬茶"));
        assertTrue(texts(activity.findViewById(R.id.rv_goods_cate_list)).contains("饮品"));
    }
}
