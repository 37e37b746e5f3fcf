package com.vallarex.app.activity;

import static com.vallarex.app.P3Steps.text;
import static com.vallarex.app.P3Steps.until;

import android.content.Intent;
import android.view.View;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the order detail shows the order the list opened. */
@RunWith(RobolectricTestRunner.class)
public class OrderUserInfoActivityTest {
    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void detailShowsTheOrder() {
        backend.loginAs("1");
        Intent intent = new Intent();
        intent.putExtra("orderCode", "P3U0002");
        intent.putExtra("position", 0);
        intent.putExtra("actionCode", "OrderUserListFragment3");
        OrderUserInfoActivity detail = Robolectric.buildActivity(OrderUserInfoActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        until(() -> "李记快餐".equals(text(root, R.id.order_merchant_name)));
        until(() -> "张三".equals(text(root, R.id.order_user_address_name)));
    }
}
