package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.model.OpenTimeBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A yellow-page shop's settings (from the merchant home's 设置): open state and opening hours are stored. */
@RunWith(RobolectricTestRunner.class)
public class MyYpSettingActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void closingTheShopAndNewHoursAreStored() {
        MainActivity home = MerchantTestSupport.merchantHome(backend, "商家", R.id.my_yp_setting);
        MyYpSettingActivity activity = MerchantTestSupport.open(home, R.id.my_yp_setting, MyYpSettingActivity.class);

        click(activity.findViewById(R.id.isOpen));
        waitUntil(() -> "更新成功".equals(SharedSteps.toast()));
        assertEquals(0, backend.server().store().find("merchants", "merchantId", 1).getIntValue("ifOpened"));

        click(activity.findViewById(R.id.openTimeLayout));
        Intent hours = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessHoursActivity.class.getName(), hours.getComponent().getClassName());
        OpenTimeBean openTime = new OpenTimeBean();
        openTime.setLstDays(Arrays.asList("1", "2", "3"));
        openTime.setStartTime(8 * 3600);
        openTime.setEndTime(20 * 3600);
        AppLiveEvent event = new AppLiveEvent();
        event.setBusObject(openTime);
        event.setFromAction(hours.getStringExtra("fromAction"));
        LiveEventBus.get("MERCHANT_OPEN_TIME", AppLiveEvent.class).post(event);

        waitUntil(() -> "提交成功".equals(SharedSteps.toast()));
        JSONObject stored = backend.server().store().find("merchants", "merchantId", 1).getJSONObject("openTimeBean");
        assertEquals(8 * 3600, stored.getIntValue("startTime"));
    }
}
