package com.vallarex.app.dialog;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.login;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.activity.CustomMerchantInfoActivity;
import com.vallarex.app.activity.CustomMerchantInfoActivityTest;
import com.vallarex.app.activity.LoginPhoneActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Coupons to receive: a shop's coupon, taken from its coupon sheet, is stored for the user. */
@RunWith(RobolectricTestRunner.class)
public class MerchantCouponDialogTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private CustomMerchantInfoActivity activity;

    /** Opens shop 1 from the home tab and its coupon sheet; waits until its coupon offers 兑换. */
    private DialogFragment couponSheet() {
        // the area picked before: a guest's home lists the shops of its saved area
        RuntimeEnvironment.getApplication().getSharedPreferences("userArea", 0).edit().putString("userArea",
                backend.server().store().find("users", "userId", 2).getJSONObject("userArea").toJSONString()).commit();
        activity = CustomMerchantInfoActivityTest.fromHome("李记快餐");
        // a shop of no head type shows header one: its coupon row lists the shop's coupons
        View coupons = activity.findViewById(R.id.id_custom_merchant_coupon_layout_1);
        waitUntil(() -> texts(coupons).contains("满20可用"));

        click(coupons);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("merchantCouponDialog");
        waitUntil(() -> sheet.getView() != null && texts(sheet.getView()).contains("兑换"));
        return sheet;
    }

    @Test
    public void receivingAShopCouponStoresItForTheUser() {
        login(backend, 2);
        DialogFragment sheet = couponSheet();
        click(sheet.getView().findViewById(R.id.tv_coupon_msg));

        waitUntil(() -> backend.server().store().filter("userCoupons",
                c -> c.getIntValue("userId") == 2 && c.getIntValue("couponId") == 1).size() == 1);
        waitUntil(() -> !texts(sheet.getView()).contains("兑换"));
        assertEquals(1, backend.server().store().find("coupons", "couponId", 1).getIntValue("amountSend"));
        assertFalse(texts(sheet.getView()).contains("兑换"));
    }

    @Test
    public void aGuestIsSentToLoginAndNothingIsStored() {
        DialogFragment sheet = couponSheet();
        click(sheet.getView().findViewById(R.id.tv_coupon_msg));

        assertEquals(LoginPhoneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(backend.server().store().filter("userCoupons", c -> c.getIntValue("couponId") == 1).size() == 1);
    }
}
