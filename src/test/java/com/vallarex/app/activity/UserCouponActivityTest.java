package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.BrowseSupport;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My coupons, from the mine tab, lists the coupons the user holds; 去使用 opens the coupon's shop. */
@RunWith(RobolectricTestRunner.class)
public class UserCouponActivityTest {
    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void listsTheUsersCouponsAndUsesOne() {
        backend.loginAs("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowseSupport.click(SharedSteps.tappable(main.findViewById(R.id.navigationBar), "我的"));
        BrowseSupport.click(main.findViewById(R.id.my_coupon));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UserCouponActivity.class.getName(), intent.getComponent().getClassName());
        UserCouponActivity activity = Robolectric.buildActivity(UserCouponActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 1);
        assertTrue(BrowseSupport.texts(list).toString(), BrowseSupport.texts(list).contains("李记快餐"));

        BrowseSupport.click(SharedSteps.withText(list, "去使用"));
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomMerchantInfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("dataId"));
    }
}
