package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.BrowseSupport;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: my coupons lists the coupons the user holds. */
@RunWith(RobolectricTestRunner.class)
public class UserCouponActivityTest {
    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void listsTheUsersCoupons() {
        backend.loginAs("1");
        UserCouponActivity activity = Robolectric.buildActivity(UserCouponActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 1);
        assertTrue(BrowseSupport.texts(list).toString(), BrowseSupport.texts(list).contains("李记快餐"));
    }
}
