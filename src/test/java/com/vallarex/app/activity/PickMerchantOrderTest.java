package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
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

/** A shop's pick orders by QR code: the code scanned from the rider's home lists the rider's orders there; confirming a pickup moves it on. */
@RunWith(RobolectricTestRunner.class)
public class PickMerchantOrderTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    /**
     * The rider's home's 扫一扫 opens the scanner; its answer (the stand-in camera never reads a frame, so the
     * test gives the code back as zxing-lite's CaptureActivity does) opens the shop's orders.
     */
    private PickMerchantOrderActivity scanned(String code) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = PickOrderListTest.home(backend, "3", "跑腿");
        click(main.findViewById(R.id.my_yp_scan_layout));
        Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CustomCaptureActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(code, opened.getStringExtra("qrCode"));
        return Robolectric.buildActivity(PickMerchantOrderActivity.class, opened).setup().get();
    }

    @Test
    public void theShopsCodeListsTheRidersOrdersAndAPickupIsConfirmed() {
        PickMerchantOrderActivity activity = scanned("1");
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
        PickMerchantOrderActivity activity = scanned("99");
        RecyclerView list = activity.findViewById(R.id.merchantOrderList);
        LoadingLayout loading = activity.findViewById(R.id.loadingLayout);
        waitUntil(() -> loading.getChildAt(0).getVisibility() == View.VISIBLE); // the state view
        assertFalse(list.isShown());
    }
}
