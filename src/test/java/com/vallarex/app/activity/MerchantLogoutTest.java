package com.vallarex.app.activity;

import static com.vallarex.app.activity.MerchantTestSupport.loginMerchant;
import static com.vallarex.app.activity.MerchantTestSupport.merchantHome;
import static com.vallarex.app.activity.MerchantTestSupport.open;
import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.shown;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.util.LiveEventPoster;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shop's logout, confirmed by the owner's phone check, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class MerchantLogoutTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void confirmedLogoutClosesTheShopAndTheSession() throws Exception {
        // the shop info page's status row opens the logout page
        MyMerchantInfoAcitivity info = open(merchantHome(backend), R.id.my_merchant_info_entry, MyMerchantInfoAcitivity.class);
        waitUntil(() -> shown(info.findViewById(R.id.statusView)));
        MerchantLogoutActivity activity = open(info, R.id.statusView, MerchantLogoutActivity.class);
        click(activity.findViewById(R.id.iqu_merchant_logout_text));
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("alertDialog") != null);
        click(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertDialog"))
                .getView().findViewById(R.id.btn_confirm));

        Intent check = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginPhoneCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("13800000002", check.getStringExtra("phoneNum"));

        // the phone check screen answers with the verified number
        LiveEventPoster.postUserCheckPhone("13800000002", 1, check.getStringExtra("fromAction"));
        waitUntil(() -> VallarexApp.getCurrentUser() == null);

        assertNull(VallarexApp.getCurrentUser());
        assertEquals(1, backend.server().store().get("merchants", "merchantId", 1).getIntValue("ifDeleted"));
        assertNull(backend.server().store().get("users", "userId", 2).get("merchantId"));
    }

    @Test
    public void anotherNumbersCheckLeavesTheShopOpen() throws Exception {
        loginMerchant(backend);
        MerchantLogoutActivity activity = Robolectric.buildActivity(MerchantLogoutActivity.class, new Intent()).setup().get();
        LiveEventPoster.postUserCheckPhone("13800000001", 1, "MerchantLogoutActivity");
        long until = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > until);
        assertEquals(0, backend.server().store().get("merchants", "merchantId", 1).getIntValue("ifDeleted"));
        assertFalse(VallarexApp.getCurrentUser() == null);
    }
}
