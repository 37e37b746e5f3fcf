package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static com.vallarex.app.SharedSteps.toast;
import static com.vallarex.app.activity.MerchantTestSupport.merchantHome;
import static com.vallarex.app.activity.MerchantTestSupport.open;
import static com.vallarex.app.activity.MerchantTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The hours page refuses hours without a day (the edit that is kept is in MerchantInfoTest). */
@RunWith(RobolectricTestRunner.class)
public class BusinessHoursTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void hoursWithoutADayAreRefused() {
        // a shop whose hours name no day
        backend.server().store().update("merchants", "merchantId", 1, Map.of("openTimeBean",
                new JSONObject(Map.of("lstDays", List.of(), "startTime", 480, "endTime", 1260))));
        MainActivity home = merchantHome(backend);
        MyMerchantInfoAcitivity info = open(home, R.id.my_merchant_info_entry, MyMerchantInfoAcitivity.class);
        waitUntil(() -> text(info, R.id.telephone).length() > 0);
        BusinessHoursActivity hours = open(info, R.id.openTimeView, BusinessHoursActivity.class);
        click(hours.findViewById(R.id.btnNext));
        assertEquals("请选择营业日", toast());
        assertFalse(hours.isFinishing());
    }
}
