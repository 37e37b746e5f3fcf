package com.vallarex.app.dialog;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.login;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.activity.MainActivity;
import com.vallarex.app.activity.OrderUserInfoActivity;
import com.vallarex.app.framework.api.ApiUrls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Coupons to receive as the home tab (or an order's detail) pushes them: one coupon in its own dialog, several in a list. */
@RunWith(RobolectricTestRunner.class)
public class HomeCouponDialogTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private static DialogFragment find(FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return (DialogFragment) f;
            DialogFragment inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    private DialogFragment pushed(Class<?> type) {
        login(backend, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // the home tab asks for the area's coupons 2 s after it opens
        waitUntil(() -> {
            DialogFragment d = find(main.getSupportFragmentManager(), type);
            return d != null && d.getView() != null;
        });
        return find(main.getSupportFragmentManager(), type);
    }

    private int received(int couponId) {
        return backend.server().store().filter("userCoupons",
                c -> c.getIntValue("userId") == 2 && c.getIntValue("couponId") == couponId).size();
    }

    @Test
    public void theOneCouponPushedIsReceived() {
        DialogFragment dialog = pushed(CouponSingleDialog.class);
        click(dialog.getView().findViewById(R.id.btn_coupon_action));
        waitUntil(() -> received(1) == 1);
    }

    /** The order detail pushes the shop's one coupon; the screen then turns. */
    @Test
    public void theOneCouponPushedIsReceivedAfterTheScreenTurns() {
        backend.server().store().delete("userCoupons", "id", 1); // the shop's coupon is not received yet
        DialogFragment dialog = pushedThenTurned("couponSingleDialog");
        assertTrue(texts(dialog.getView()).contains("李记快餐"));
        click(dialog.getView().findViewById(R.id.btn_coupon_action));
        waitUntil(() -> backend.server().store().filter("userCoupons",
                c -> c.getIntValue("userId") == 1 && c.getIntValue("couponId") == 1).size() == 1);
    }

    /** The order detail pushes the shop's two coupons in a list; the screen then turns. */
    @Test
    public void thePushedCouponListIsKeptWhenTheScreenTurns() {
        backend.server().store().delete("userCoupons", "id", 1); // the shop's coupon is not received yet
        addSecondCoupon();
        DialogFragment dialog = pushedThenTurned("couponListDialog");
        // both coupons are listed again, each to receive here (the order's list, not the home's 去使用)
        assertEquals(2, java.util.Collections.frequency(texts(dialog.getView()), "领取"));
    }

    @Test
    public void aCouponOfThePushedListIsReceived() {
        addSecondCoupon();

        DialogFragment dialog = pushed(CouponListDialog.class);
        // shop coupons read "去使用": receiving one goes on to its shop
        waitUntil(() -> texts(dialog.getView()).contains("去使用"));
        click(dialog.getView().findViewById(R.id.coupon_type));
        waitUntil(() -> received(1) + received(2) == 1);
        assertEquals(1, backend.server().store().find("coupons", "couponId", 1).getIntValue("amountSend")
                + backend.server().store().find("coupons", "couponId", 2).getIntValue("amountSend"));
    }

    /** The order detail pushes the shop's coupons after a paid order (the Intent ConfirmOrderActivity sends); the screen then turns. */
    private DialogFragment pushedThenTurned(String tag) {
        login(backend, 1);
        Intent intent = new Intent().putExtra("orderCode", "OU0002").putExtra("coupon", 1);
        ActivityController<OrderUserInfoActivity> detail = Robolectric.buildActivity(OrderUserInfoActivity.class, intent).setup();
        waitUntil(() -> detail.get().getSupportFragmentManager().findFragmentByTag(tag) != null);
        backend.server().on(ApiUrls.PUSH_COUPON_LIST, request -> null); // nothing more to push to the rebuilt screen
        detail.recreate();
        return (DialogFragment) detail.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A second coupon of the shop, 满30减8, so that the coupons are pushed as a list. */
    private void addSecondCoupon() {
        JSONObject second = (JSONObject) backend.server().store().find("coupons", "couponId", 1).clone();
        second.put("couponId", 2);
        second.put("couponName", "满30减8");
        backend.server().store().insert("coupons", "couponId", second);
    }
}
