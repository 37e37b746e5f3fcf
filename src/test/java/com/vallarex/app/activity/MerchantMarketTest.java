package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static com.vallarex.app.activity.MerchantTestSupport.merchantHome;
import static com.vallarex.app.activity.MerchantTestSupport.open;
import static com.vallarex.app.SharedSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.Map;

/** A shop's market activity published, shown again and taken off against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class MerchantMarketTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    /** Confirms the date picker as it opened. */
    private static void confirmPicker() {
        click(SharedSteps.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
    }

    @Test
    public void publishedActivityIsShownAgainAndTakenOff() throws Exception {
        // a supplier (role 7) whose shop has no activity yet
        backend.server().store().update("users", "userId", 2, Map.of("userRole", 7));
        backend.server().store().delete("markets", "merchantId", 1);
        // the back office's 发布活动 (release_info_layout) on the supplier's 商家 tab
        MainActivity home = merchantHome(backend, "商家", R.id.release_info_layout);
        ReleaseMarketActivity activity = open(home, R.id.release_info_layout, ReleaseMarketActivity.class);
        waitUntil(() -> activity.findViewById(R.id.btn_add_market_info).isShown());
        click(activity.findViewById(R.id.btn_submit_market));
        assertEquals("活动名称不能为空且需要大于3个字", toast());

        ((EditText) activity.findViewById(R.id.ed_name)).setText("年货大集市");
        click(activity.findViewById(R.id.layout_market_start_time));
        confirmPicker();
        click(activity.findViewById(R.id.layout_market_end_time));
        confirmPicker();
        activity.onActivityResult(188, Activity.RESULT_OK, MerchantTestSupport.picked(activity, "cover.png"));
        click(activity.findViewById(R.id.btn_submit_market));
        assertEquals("请添加活动商品", toast());

        // one goods of the activity, entered on its own page
        click(activity.findViewById(R.id.btn_add_market_info));
        Intent toInfo = shadowOf(activity).getNextStartedActivityForResult().intent;
        ReleaseMarketInfoActivity info = Robolectric.buildActivity(ReleaseMarketInfoActivity.class, toInfo).setup().get();
        ((EditText) info.findViewById(R.id.shop_name_edit)).setText("腊肠");
        ((EditText) info.findViewById(R.id.commodity_price_edit)).setText("39.9");
        ((EditText) info.findViewById(R.id.commodity_unit_edit)).setText("袋");
        info.onActivityResult(188, Activity.RESULT_OK, MerchantTestSupport.picked(info, "goods.png"));
        click(info.findViewById(R.id.save_btn));
        shadowOf(activity).receiveResult(toInfo, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        waitUntil(() -> texts(activity.findViewById(R.id.lv_market_show)).contains("腊肠"));

        click(activity.findViewById(R.id.btn_submit_market));
        waitUntil(() -> backend.server().store().find("markets", "merchantId", 1) != null);
        JSONObject market = backend.server().store().find("markets", "merchantId", 1);
        assertEquals("年货大集市", market.getString("name"));
        assertEquals(101, market.getIntValue("areaId"));
        assertTrue(market.getString("pic").contains("/files/"));
        JSONObject goods = market.getJSONArray("lstMarketInfo").getJSONObject(0);
        assertEquals("腊肠", goods.getString("name"));
        assertEquals(3990, goods.getIntValue("price"));
        assertTrue(goods.getString("pic").contains("/files/"));

        // opened again, the activity shows as published and can be taken off
        ReleaseMarketActivity again = open(home, R.id.release_info_layout, ReleaseMarketActivity.class);
        EditText name = again.findViewById(R.id.ed_name);
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("年货大集市", name.getText().toString());
        waitUntil(() -> texts(again.findViewById(R.id.lv_market_show)).contains("腊肠"));
        click(again.findViewById(R.id.btn_status_market));
        waitUntil(() -> market.getIntValue("ifDelete") == 1);
        assertEquals(-2, market.getIntValue("ifAudit"));
        waitUntil(() -> again.findViewById(R.id.btn_add_market_info).isShown());
    }

    @Test
    public void anActivityTakenOffWhileInAuditCanBeEditedAgain() throws Exception {
        // the seed's activity of shop 1 awaits its audit
        backend.server().store().update("users", "userId", 2, Map.of("userRole", 7));
        MainActivity home = merchantHome(backend, "商家", R.id.release_info_layout);
        ReleaseMarketActivity activity = open(home, R.id.release_info_layout, ReleaseMarketActivity.class);
        EditText name = activity.findViewById(R.id.ed_name);
        waitUntil(() -> "周末满减".equals(name.getText().toString()));
        assertFalse(name.isEnabled());

        click(activity.findViewById(R.id.btn_status_market));
        waitUntil(() -> activity.findViewById(R.id.btn_add_market_info).isShown());
        assertTrue(name.isEnabled());
        TextView start = activity.findViewById(R.id.tv_market_start_time);
        String before = start.getText().toString();
        click(activity.findViewById(R.id.layout_market_start_time));
        confirmPicker();
        assertNotEquals(before, start.getText().toString());
    }
}
