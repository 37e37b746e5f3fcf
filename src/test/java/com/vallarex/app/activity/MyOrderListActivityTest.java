package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.vallarex.app.BrowseSupport;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.fragment.OrderUserListFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The user's orders by status; the detail opens; cancel and confirm change them in the backend. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest {
    @Rule
    public StubBackendRule backend = new StubBackendRule();

    private org.robolectric.android.controller.ActivityController<MyOrderListActivity> orders;

    /** LiveEventBus outlives a test and hears even stopped screens: the user leaves the list, as a back press ends it. */
    @org.junit.After
    public void closeTheList() {
        if (orders != null) orders.pause().stop().destroy();
    }

    @Before
    public void login() {
        backend.loginAs("1");
    }

    /** The list of the tab the Intent's "type" opens, as MineFragment opens it. */
    private OrderUserListFragment tab(MyOrderListActivity activity, int type) {
        OrderUserListFragment[] shown = new OrderUserListFragment[1];
        waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof OrderUserListFragment && f.isResumed() && f.getView() != null) {
                    ListView list = f.getView().findViewById(R.id.order_list_listView);
                    if (list.getAdapter() != null && Integer.valueOf(type).equals(((OrderUserListFragment) f).getExtras().get("type"))) shown[0] = (OrderUserListFragment) f;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    private static ListView listOf(Fragment fragment) {
        return fragment.getView().findViewById(R.id.order_list_listView);
    }

    private void confirmDialog(Fragment fragment) {
        waitUntil(() -> fragment.getChildFragmentManager().findFragmentByTag("OrderUserListFragment") != null);
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("OrderUserListFragment");
        waitUntil(() -> dialog.getDialog() != null);
        BrowseSupport.click(dialog.getDialog().findViewById(R.id.btn_confirm));
    }

    /** The orders screen as the mine tab's entry opens it. */
    private MyOrderListActivity open(int entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowseSupport.click(SharedSteps.tappable(main.findViewById(R.id.navigationBar), "我的"));
        BrowseSupport.click(main.findViewById(entry));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderListActivity.class.getName(), intent.getComponent().getClassName());
        orders = Robolectric.buildActivity(MyOrderListActivity.class, intent).setup();
        return orders.get();
    }

    /** Taps the tab's title, as the user switches from 全部 to another tab. */
    private OrderUserListFragment showTab(MyOrderListActivity activity, String title, int index) {
        BrowseSupport.click(SharedSteps.tappable(activity.findViewById(R.id.tab_magic_indicator_order), title));
        assertEquals(index, activity.viewPager.getCurrentItem());
        return tab(activity, index);
    }

    /** The list's laid-out row that shows the text. */
    private static View row(ListView list, String text) {
        View[] found = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (BrowseSupport.texts(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void unpaidOrderIsListedOpenedAndCancelled() {
        // 全部订单 opens the first tab
        MyOrderListActivity activity = open(R.id.order_all);
        assertEquals(0, activity.viewPager.getCurrentItem());
        OrderUserListFragment fragment = showTab(activity, "待付款", 1);
        ListView list = listOf(fragment);
        assertEquals(1, SharedSteps.rows(list).getCount());
        View row = row(list, "李记快餐");

        BrowseSupport.click(row);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("OU0001", detail.getStringExtra("orderCode"));

        BrowseSupport.click(row.findViewById(R.id.rl_order_cancel));
        waitUntil(() -> backend.server().store().get("orders", "orderCode", "OU0001").getIntValue("status") == 6);
        waitUntil(() -> SharedSteps.rows(list).getCount() == 0);
    }

    @Test
    public void shippedOrderIsConfirmed() {
        OrderUserListFragment fragment = showTab(open(R.id.order_all), "待收货", 3);
        BrowseSupport.click(row(listOf(fragment), "李记快餐").findViewById(R.id.rl_order_confirm));
        confirmDialog(fragment);
        waitUntil(() -> backend.server().store().get("orders", "orderCode", "OU0002").getIntValue("status") == 4);
    }

    /** A completed order's refund button opens the refund screen for that order. */
    @Test
    public void aReceivedOrderOffersARefund() {
        MyOrderListActivity activity = open(R.id.order_all);
        View row = row(listOf(showTab(activity, "已完成", 4)), "已完成");
        BrowseSupport.click(row.findViewById(R.id.rl_order_refund));
        Intent refund = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderRefundActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals("OA0003", refund.getStringExtra("orderCode"));
    }
}
