package com.vallarex.app.activity;

import static com.vallarex.app.SharedSteps.tappable;
import static com.vallarex.app.activity.MerchantTestSupport.merchantHome;
import static com.vallarex.app.activity.MerchantTestSupport.text;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static com.vallarex.app.BrowseSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.adapter.TabPagerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** A merchant order accepted, delivered or sent back from its detail page (reached from 订单管理 and the order's row) against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class MerchantOrderTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    /** The order's detail as the merchant reaches it: 订单管理, the status tab, then the order's row (its number). */
    private OrderMerchantInfoActivity open(String tab, String number) {
        MyMerchantOrderListActivity orders = MerchantTestSupport.open(merchantHome(backend), R.id.my_merchant_order_entry, MyMerchantOrderListActivity.class);
        click(tappable(orders.findViewById(R.id.magic_indicator), tab));
        ViewPager pager = orders.findViewById(R.id.viewpager);
        Fragment page = ((TabPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        waitUntil(() -> page.getView() != null && tappable(page.getView(), number) != null);
        OrderMerchantInfoActivity activity = MerchantTestSupport.open(orders, tappable(page.getView(), number), OrderMerchantInfoActivity.class);
        waitUntil(() -> text(activity, R.id.txt_status_name).length() > 0);
        return activity;
    }

    @Test
    public void anAcceptedOrderWaitsForDelivery() throws Exception {
        OrderMerchantInfoActivity activity = open("待确认", "1 号");
        assertEquals("待确认", text(activity, R.id.txt_status_name));
        click(activity.findViewById(R.id.btn_confirm_order));
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("OrderMerchantInfoActivity") != null);
        click(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OrderMerchantInfoActivity"))
                .getView().findViewById(R.id.btn_confirm));
        waitUntil(() -> "待发货".equals(text(activity, R.id.txt_status_name)));

        assertEquals("待发货", text(activity, R.id.txt_status_name));
        JSONObject order = backend.server().store().get("orders", "orderCode", "OA0001");
        assertEquals(2, order.getIntValue("status"));
        // the shop owner (user 2) took it: it counts for him in the wallet's staff totals
        assertEquals("2", order.getString("personId"));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_confirm_order).getVisibility());
    }

    @Test
    public void aDeliveredOrderIsOnItsWayWithItsCourier() throws Exception {
        OrderMerchantInfoActivity activity = open("待发货", "2 号");
        assertEquals("待发货", text(activity, R.id.txt_status_name));
        click(activity.findViewById(R.id.btn_deliver));
        DialogFragment deliver = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("orderDeliverDialog");
        // a courier order: the tracking number comes first
        ((EditText) deliver.getView().findViewById(R.id.pickNameEdit)).setText("顺丰");
        click(deliver.getView().findViewById(R.id.submitLayout));
        assertEquals("请输入快递单号", SharedSteps.toast());
        ((EditText) deliver.getView().findViewById(R.id.pickCodeEdit)).setText("SF1001");
        click(deliver.getView().findViewById(R.id.submitLayout));
        waitUntil(() -> "待收货".equals(text(activity, R.id.txt_status_name)));

        JSONObject order = backend.server().store().get("orders", "orderCode", "OA0002");
        assertEquals(3, order.getIntValue("status"));
        assertEquals("SF1001", order.getString("expressNo"));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_deliver).getVisibility());
    }

    @Test
    public void anOrderSentBackIsRefundedWithTheChosenReason() throws Exception {
        OrderMerchantInfoActivity activity = open("待确认", "1 号");
        click(activity.findViewById(R.id.btn_order_refund));
        waitUntil(() -> SharedSteps.withText(activity.getWindow().getDecorView(), "商品无货") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the menu takes taps once it has slid in
        View reason = SharedSteps.withText(activity.getWindow().getDecorView(), "商品无货");
        View row = reason;
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView menu = (ListView) row.getParent();
        // a tap on the reason's row (the menu tells a tap from a drag by the touch)
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitUntil(() -> backend.server().store().get("orders", "orderCode", "OA0001").getIntValue("status") == 5);
        assertEquals("商品无货", backend.server().store().get("orders", "orderCode", "OA0001").getString("refundMemo"));
    }

    @Test
    public void theDeliveryDialogStaysOpenWhenTheScreenTurns() throws Exception {
        // order 2's detail as open() reaches it, kept by its controller to turn the screen
        MyMerchantOrderListActivity orders = MerchantTestSupport.open(merchantHome(backend), R.id.my_merchant_order_entry, MyMerchantOrderListActivity.class);
        click(tappable(orders.findViewById(R.id.magic_indicator), "待发货"));
        ViewPager pager = orders.findViewById(R.id.viewpager);
        Fragment page = ((TabPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        waitUntil(() -> page.getView() != null && tappable(page.getView(), "2 号") != null);
        click(tappable(page.getView(), "2 号"));
        waitUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        ActivityController<OrderMerchantInfoActivity> screen =
                Robolectric.buildActivity(OrderMerchantInfoActivity.class, shadowOf(orders).getNextStartedActivity()).setup();
        waitUntil(() -> "待发货".equals(text(screen.get(), R.id.txt_status_name)));
        click(screen.get().findViewById(R.id.btn_deliver));

        screen.recreate();
        DialogFragment deliver = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("orderDeliverDialog");
        EditText code = deliver.getView().findViewById(R.id.pickCodeEdit);
        assertTrue(code.isShown());
        assertEquals("请输入快递单号", code.getHint().toString());
    }
}
