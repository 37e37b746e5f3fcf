package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.util.List;

/** Paying a new post, from the 发布 of a category's release form: the post is stored, the payment stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayAdInfoActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aPaidForPostIsStoredAndStaysUnpaid() throws Exception {
        MerchantTestSupport.forgetToasts();
        backend.loginAs("1");
        ReleaseAdInfoActivity form = Robolectric.buildActivity(ReleaseAdInfoActivity.class, AdAspActivityTest.releaseForm(backend, "房屋")).setup().get();
        waitUntil(() -> "7.50".equals(((TextView) form.findViewById(R.id.price_tv)).getText().toString()));
        ((EditText) form.findViewById(R.id.content_edit)).setText("寻找走失小狗，白色比熊，东城公园附近走失");
        click(form.findViewById(R.id.pay_ad_rl));
        PayAdInfoActivity activity = Robolectric.buildActivity(PayAdInfoActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        List<String> shown = texts(activity.findViewById(R.id.loadingLayout));
        assertTrue(shown.contains("7.50"));
        assertTrue(shown.contains("东城区"));
        assertTrue(shown.contains("7.50元"));

        click(activity.findViewById(R.id.pad_button));
        waitUntil(activity::isFinishing);

        List<JSONObject> stored = backend.server().store().filter("adInfos", row -> "寻找走失小狗，白色比熊，东城公园附近走失".equals(row.getString("intro")));
        assertEquals(1, stored.size());
        assertEquals(0, stored.get(0).getIntValue("ifPay"));
        JSONObject payment = backend.server().store().find("adPayments", "infoId", stored.get(0).get("infoId"));
        assertEquals(0, payment.getIntValue("payStatus"));
        assertEquals(7.5, payment.getDoubleValue("totalPrice"), 0.001);
        assertEquals("支付失败", SharedSteps.toast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAdInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(stored.get(0).getString("infoId"), next.getStringExtra("dataId"));
    }
}
