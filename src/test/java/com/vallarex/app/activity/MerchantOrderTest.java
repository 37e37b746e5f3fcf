package com.vallarex.app.activity;

import static com.vallarex.app.activity.MerchantTestSupport.loginMerchant;
import static com.vallarex.app.activity.MerchantTestSupport.text;
import static com.vallarex.app.activity.MerchantTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Part P4, job 5: a merchant order accepted from its detail page against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class MerchantOrderTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void anAcceptedOrderWaitsForDelivery() throws Exception {
        loginMerchant(backend);
        // as the merchant's order list (OrderMerchantListFragment, tab 1) opens an order
        Intent intent = new Intent().putExtra("orderCode", "P4A0001").putExtra("position", 0)
                .putExtra("actionCode", "OrderMerchantListFragment1");
        OrderMerchantInfoActivity activity = Robolectric.buildActivity(OrderMerchantInfoActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.txt_status_name).length() > 0);
        assertEquals("待确认", text(activity, R.id.txt_status_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_confirm_order).getVisibility());

        activity.findViewById(R.id.btn_confirm_order).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("OrderMerchantInfoActivity") != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OrderMerchantInfoActivity"))
                .getView().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "待发货".equals(text(activity, R.id.txt_status_name)));

        assertEquals("待发货", text(activity, R.id.txt_status_name));
        assertEquals(2, backend.server().store().get("orders", "orderCode", "P4A0001").getIntValue("status"));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_confirm_order).getVisibility());
    }
}
