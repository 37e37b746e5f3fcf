package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static com.vallarex.app.activity.MerchantTestSupport.merchantHome;
import static com.vallarex.app.activity.MerchantTestSupport.open;
import static com.vallarex.app.activity.MerchantTestSupport.text;
import static com.vallarex.app.SharedSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A seckill released from the merchant's seckill list (reached from the back office's 秒杀活动) against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class MerchantSeckillTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    /** Confirms the time picker as it opened. */
    private static void confirmPicker() {
        Dialog picker = ShadowDialog.getLatestDialog();
        click(SharedSteps.withText(picker.getWindow().getDecorView(), "确定"));
    }

    @Test
    public void releasedSeckillIsListedAmongTheShopsSeckills() throws Exception {
        MyMerchantSeckillActivity list = open(merchantHome(backend), R.id.my_merchant_seckill_entry, MyMerchantSeckillActivity.class);
        click(list.findViewById(R.id.headerButton));
        Intent toRelease = shadowOf(list).getNextStartedActivityForResult().intent;
        ReleaseSeckillActivity release = Robolectric.buildActivity(ReleaseSeckillActivity.class, toRelease).setup().get();

        // the goods is picked on the shop's goods picker, in its type column's second type (饮品)
        click(release.findViewById(R.id.shareMomentSelectGoods));
        Intent toSelect = shadowOf(release).getNextStartedActivityForResult().intent;
        SelectGoodsActivity select = Robolectric.buildActivity(SelectGoodsActivity.class, toSelect).setup().get();
        waitUntil(() -> SharedSteps.withText(select.findViewById(R.id.recycler_view), "鱼香肉丝饭") != null);
        click(SharedSteps.tappable(select.findViewById(R.id.categoryList), "饮品"));
        waitUntil(() -> SharedSteps.withText(select.findViewById(R.id.recycler_view), "柠檬茶") != null);
        click((View) SharedSteps.withText(select.findViewById(R.id.recycler_view), "柠檬茶").getParent());
        click(select.findViewById(R.id.submitBtn));
        shadowOf(release).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("柠檬茶", text(release, R.id.shareMomentSelectGoodsNameText));

        // a seckill price not under the goods price (6.00) is refused
        EditText price = release.findViewById(R.id.priceInput);
        price.setText("6");
        ((EditText) release.findViewById(R.id.countInput)).setText("5");
        click(release.findViewById(R.id.btn_release));
        assertEquals("秒杀价格应小于商品价格", toast());

        price.setText("4.5");
        click(release.findViewById(R.id.btn_start_time));
        confirmPicker();
        click(release.findViewById(R.id.btn_end_time));
        confirmPicker();
        click(release.findViewById(R.id.btn_release));
        waitUntil(release::isFinishing);

        JSONObject seckill = backend.server().store().get("goods", "goodsId", 2).getJSONObject("goodsSeckill");
        assertEquals(450, seckill.getIntValue("price"));
        assertEquals(5, seckill.getIntValue("maxCount"));
        assertTrue(seckill.getLongValue("endDt") > seckill.getLongValue("startDt"));

        // back on the list, the first tab is refreshed and shows it
        shadowOf(list).receiveResult(toRelease, shadowOf(release).getResultCode(), shadowOf(release).getResultIntent());
        waitUntil(() -> texts(list.findViewById(R.id.merchantSeckillViewPager)).contains("柠檬茶"));
    }
}
