package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static com.vallarex.app.SharedSteps.toast;
import static com.vallarex.app.activity.MerchantTestSupport.merchantHome;
import static com.vallarex.app.activity.MerchantTestSupport.open;
import static com.vallarex.app.activity.MerchantTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.R;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

    /** The day picker, open while the screen turns, comes back with the shop's days still ticked. */
    @Test
    public void theTickedDaysSurviveARotation() {
        backend.server().store().update("merchants", "merchantId", 1, Map.of("openTimeBean",
                new JSONObject(Map.of("lstDays", List.of("1", "3"), "startTime", 480, "endTime", 1260))));
        MainActivity home = merchantHome(backend);
        MyMerchantInfoAcitivity info = open(home, R.id.my_merchant_info_entry, MyMerchantInfoAcitivity.class);
        waitUntil(() -> text(info, R.id.telephone).length() > 0);
        click(info.findViewById(R.id.openTimeView));
        ActivityController<BusinessHoursActivity> hours =
                Robolectric.buildActivity(BusinessHoursActivity.class, shadowOf(info).getNextStartedActivity()).setup();
        click(hours.get().findViewById(R.id.selectDaysLayout));
        waitUntil(() -> hours.get().getSupportFragmentManager().findFragmentByTag("selectWeekDialog") != null);

        hours.recreate();
        DialogFragment days = (DialogFragment) hours.get().getSupportFragmentManager().findFragmentByTag("selectWeekDialog");
        waitUntil(() -> days.getView() != null && SharedSteps.withText(days.getView(), "周三") != null);
        assertEquals(List.of(true, false, true), List.of(ticked(days, "周一"), ticked(days, "周二"), ticked(days, "周三")));
    }

    private static boolean ticked(DialogFragment days, String day) {
        View row = (View) SharedSteps.withText(days.getView(), day).getParent();
        while (row.findViewById(R.id.pickSelectImage) == null) row = (View) row.getParent();
        ImageView icon = row.findViewById(R.id.pickSelectImage);
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.icon_select_on;
    }
}
