package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.P3Steps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.AdPriceBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Job 2: paying a new post, as the release screens open the pay page: the post is stored, the payment stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayAdInfoActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aPaidForPostIsStoredAndStaysUnpaid() {
        MerchantTestSupport.forgetToasts();
        backend.loginAs("1");
        AdInfoBean post = new AdInfoBean();
        post.setTitle("寻找走失小狗");
        post.setIntro("白色比熊，东城公园附近走失");
        post.setCategoryId(41);
        post.setAreaId(101);
        post.setPublishDays(7);
        post.setLstAreaId(Arrays.asList(101, 102));
        AdPriceBean price = JSON.parseObject("{price:28.0,totalPrice:'28.00',totalDays:7,lstAreaPrice:["
                + "{areaId:101,areaName:'东城区',showPrice:'17.50'},{areaId:102,areaName:'西城区',showPrice:'10.50'}]}", AdPriceBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayAdInfoActivity.class);
        intent.putExtra("adInfoBean", post);
        intent.putExtra("adPriceBean", price);
        intent.putExtra("type", 1);
        PayAdInfoActivity activity = Robolectric.buildActivity(PayAdInfoActivity.class, intent).setup().get();
        List<String> shown = texts(activity.findViewById(R.id.loadingLayout));
        assertTrue(shown.contains("28.00"));
        assertTrue(shown.contains("东城区"));
        assertTrue(shown.contains("17.50元"));

        click(activity.findViewById(R.id.pad_button));
        waitUntil(activity::isFinishing);

        List<JSONObject> stored = backend.server().store().filter("adInfos", row -> "寻找走失小狗".equals(row.getString("title")));
        assertEquals(1, stored.size());
        assertEquals(0, stored.get(0).getIntValue("ifPay"));
        JSONObject payment = backend.server().store().find("adPayments", "infoId", stored.get(0).get("infoId"));
        assertEquals(0, payment.getIntValue("payStatus"));
        assertEquals(28.0, payment.getDoubleValue("totalPrice"), 0.001);
        assertEquals("支付失败", P3Steps.toast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAdInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(stored.get(0).getString("infoId"), next.getStringExtra("dataId"));
    }
}
