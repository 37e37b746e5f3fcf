package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static com.vallarex.app.activity.MerchantTestSupport.merchantHome;
import static com.vallarex.app.activity.MerchantTestSupport.open;
import static com.vallarex.app.activity.MerchantTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.luck.picture.lib.config.PictureConfig;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shop owner reaches his shop's info page from the mine tab's 商家 tab; it shows the
 * merchant's record, and opening hours edited on the hours page are saved and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantInfoTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void editedOpeningHoursAreSavedAndShownAgain() throws Exception {
        MainActivity home = merchantHome(backend);
        MyMerchantInfoAcitivity info = open(home, R.id.my_merchant_info_entry, MyMerchantInfoAcitivity.class);
        waitUntil(() -> text(info, R.id.telephone).length() > 0);
        assertEquals("13800000002", text(info, R.id.telephone));
        assertEquals("08:00-21:00", text(info, R.id.openTime));

        // the hours page: 周六 taken off the shop's week (周一 to 周六), then saved
        BusinessHoursActivity hours = open(info, R.id.openTimeView, BusinessHoursActivity.class);
        assertEquals("08:00", text(hours, R.id.startTimeText));
        click(hours.findViewById(R.id.selectDaysLayout));
        waitUntil(() -> hours.getSupportFragmentManager().findFragmentByTag("selectWeekDialog") != null);
        DialogFragment week = (DialogFragment) hours.getSupportFragmentManager().findFragmentByTag("selectWeekDialog");
        ListView days = week.getView().findViewById(R.id.pick_type_listview);
        waitUntil(() -> days.getChildCount() > days.getHeaderViewsCount() + 5);
        click(days.getChildAt(days.getHeaderViewsCount() + 5));
        click(week.getView().findViewById(R.id.tv_confirm));
        assertEquals("周一 至 周五", text(hours, R.id.daysText));
        click(hours.findViewById(R.id.btnNext));
        waitUntil(() -> "周一 至 周五 08:00-21:00".equals(
                backend.server().store().get("merchants", "merchantId", 1).getString("openTime")));

        MyMerchantInfoAcitivity again = open(home, R.id.my_merchant_info_entry, MyMerchantInfoAcitivity.class);
        waitUntil(() -> text(again, R.id.openTime).startsWith("周"));
        assertEquals("周一 至 周五 08:00-21:00", text(again, R.id.openTime));
    }

    @Test
    public void aNewLicencePictureAloneIsSaved() throws Exception {
        MyMerchantInfoAcitivity info = open(merchantHome(backend), R.id.my_merchant_info_entry, MyMerchantInfoAcitivity.class);
        waitUntil(() -> text(info, R.id.telephone).length() > 0);
        click(info.findViewById(R.id.cardSelectView));
        info.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, MerchantTestSupport.picked(info, "licence.png"));
        click(info.findViewById(R.id.saveView));
        waitUntil(() -> "审核中".equals(text(info, R.id.id_audit_text)));
        assertEquals(1, backend.server().store().get("merchants", "merchantId", 1).getJSONArray("lstAuditFile").size());
    }
}
