package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.widget.LoadingLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3 (a shop's pick orders by QR code): the scanned code lists the rider's orders there; confirming a pickup moves it on. */
@RunWith(RobolectricTestRunner.class)
public class PickMerchantOrderTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void theShopsCodeListsTheRidersOrdersAndAPickupIsConfirmed() {
        backend.loginAs("3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickMerchantOrderActivity.class).putExtra("qrCode", "1");
        PickMerchantOrderActivity activity = Robolectric.buildActivity(PickMerchantOrderActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.merchantOrderList);
        waitUntil(() -> texts(list).contains("PK0003"));
        assertTrue(texts(list).contains("李记快餐")); // the shop's header
        assertTrue(texts(list).contains("共2件"));

        View row = list.getChildAt(list.getChildCount() - 1);
        click(row.findViewById(R.id.snatchOrderLayout));
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertDialog");
        click(confirm.getDialog().findViewById(R.id.btn_confirm));
        waitUntil(() -> backend.server().store().find("pickOrders", "orderCode", "PK0003").getIntValue("stage") == 2);
        waitUntil(() -> !texts(list).contains("PK0003"));
    }

    @Test
    public void aCodeOfNoShopShowsTheErrorState() {
        backend.loginAs("3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickMerchantOrderActivity.class).putExtra("qrCode", "99");
        PickMerchantOrderActivity activity = Robolectric.buildActivity(PickMerchantOrderActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.merchantOrderList);
        LoadingLayout loading = activity.findViewById(R.id.loadingLayout);
        waitUntil(() -> loading.getChildAt(0).getVisibility() == View.VISIBLE); // the state view
        assertFalse(list.isShown());
    }
}
