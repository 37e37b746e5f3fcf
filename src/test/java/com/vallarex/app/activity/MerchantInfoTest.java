package com.vallarex.app.activity;

import static com.vallarex.app.activity.MerchantTestSupport.loginMerchant;
import static com.vallarex.app.activity.MerchantTestSupport.text;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.model.OpenTimeBean;
import com.vallarex.app.util.LiveEventPoster;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Part P4, job 2: the shop's info page shows the merchant's record and keeps edited opening hours. */
@RunWith(RobolectricTestRunner.class)
public class MerchantInfoTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void editedOpeningHoursAreSavedAndShownAgain() throws Exception {
        loginMerchant(backend);
        MyMerchantInfoAcitivity activity = Robolectric.buildActivity(MyMerchantInfoAcitivity.class, new Intent()).setup().get();
        waitUntil(() -> text(activity, R.id.telephone).length() > 0);
        assertEquals("13800000002", text(activity, R.id.telephone));
        assertEquals("08:00-21:00", text(activity, R.id.openTime));

        // the hours page hands its result back to this page
        OpenTimeBean hours = new OpenTimeBean();
        hours.setLstDays(Arrays.asList("1", "2", "3", "4", "5"));
        hours.setStartTime(9 * 60);
        hours.setEndTime(18 * 60);
        LiveEventPoster.postMerchantOpenTime(hours, "MyMerchantInfoAcitivity");
        waitUntil(() -> "周一 至 周五 09:00-18:00".equals(
                backend.server().store().get("merchants", "merchantId", 1).getString("openTime")));
        assertEquals("周一 至 周五 09:00-18:00", backend.server().store().get("merchants", "merchantId", 1).getString("openTime"));

        MyMerchantInfoAcitivity again = Robolectric.buildActivity(MyMerchantInfoAcitivity.class, new Intent()).setup().get();
        waitUntil(() -> text(again, R.id.openTime).startsWith("周"));
        assertEquals("周一 至 周五 09:00-18:00", text(again, R.id.openTime));
    }
}
