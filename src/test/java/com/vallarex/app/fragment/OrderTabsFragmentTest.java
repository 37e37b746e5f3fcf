package com.vallarex.app.fragment;

import static com.vallarex.app.BrowseSupport.waitUntil;
import static com.vallarex.app.SharedSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.BrowseSupport;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MainActivity's orders tab: orders by status tab, the detail opens, cancel, confirm and
 * delete change them in the backend. A tall screen, so that a list's rows are laid out at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderTabsFragmentTest {
    @Rule
    public StubBackendRule backend = new StubBackendRule();

    private MainActivity main;

    /** The orders tab, tapped as the user does. */
    private OrderTabsFragment ordersTab() {
        System.setProperty("tencent.location", "30.2801,120.1702");
        backend.loginAs("1");
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        BrowseSupport.click((View) withText(main.findViewById(R.id.navigationBar), "订单").getParent());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderTabsFragment) return (OrderTabsFragment) f;
        }
        throw new AssertionError("no orders tab");
    }

    /** Taps the status title and returns that tab's list once the backend's answer is shown. */
    private OrderListFragment status(OrderTabsFragment tabs, String title, int type) {
        BrowseSupport.click(withText(tabs.getView().findViewById(R.id.order_tab_indicator), title));
        OrderListFragment[] list = new OrderListFragment[1];
        waitUntil(() -> {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (f instanceof OrderListFragment && f.getView() != null && f.getView().getHeight() > 0
                        && Integer.valueOf(type).equals(((OrderListFragment) f).getExtras().get("type"))) list[0] = (OrderListFragment) f;
            }
            return list[0] != null && ((RecyclerView) list[0].getView().findViewById(R.id.xrv_orderlistview)).getAdapter() != null;
        });
        return list[0];
    }

    /** The row of the list that shows all of {@code texts}, scrolled to as the user does; null if none. */
    private static View row(OrderListFragment list, String... texts) {
        RecyclerView view = list.getView().findViewById(R.id.xrv_orderlistview);
        for (int i = 1; i < view.getAdapter().getItemCount(); i++) {
            view.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(i);
            if (holder != null && BrowseSupport.texts(holder.itemView).containsAll(java.util.Arrays.asList(texts))) return holder.itemView;
        }
        return null;
    }

    private static void confirm(OrderListFragment list) {
        waitUntil(() -> list.getChildFragmentManager().findFragmentByTag("OrderUserListFragment") != null
                && ((DialogFragment) list.getChildFragmentManager().findFragmentByTag("OrderUserListFragment")).getDialog() != null);
        BrowseSupport.click(((DialogFragment) list.getChildFragmentManager().findFragmentByTag("OrderUserListFragment")).getDialog().findViewById(R.id.btn_confirm));
    }

    @Test
    public void ordersByStatusOpenAndAreConfirmed() {
        OrderTabsFragment tabs = ordersTab();
        OrderListFragment all = status(tabs, "全部", 0);
        // the unpaid order with its status; the shipped one (delivered by the shop) in the map row
        waitUntil(() -> row(all, "李记快餐", "待付款", "鱼香肉丝饭") != null && row(all, "李记快餐", "柠檬茶") != null);

        OrderListFragment shipped = status(tabs, "待收货", 3);
        waitUntil(() -> row(shipped, "李记快餐") != null);
        assertNull(row(shipped, "待付款"));
        View row = row(shipped, "李记快餐");
        BrowseSupport.click(row.findViewById(R.id.item_list_layout));
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("OU0002", shadowOf(main).getNextStartedActivity().getStringExtra("orderCode"));

        BrowseSupport.click(row.findViewById(R.id.btn_confirm_goods));
        confirm(shipped);
        waitUntil(() -> backend.server().store().get("orders", "orderCode", "OU0002").getIntValue("status") == 4);
    }

    @Test
    public void unpaidIsCancelledAndDoneIsDeleted() {
        backend.server().store().get("orders", "orderCode", "OU0002").put("status", 4);
        OrderTabsFragment tabs = ordersTab();
        OrderListFragment unpaid = status(tabs, "待付款", 1);
        waitUntil(() -> row(unpaid, "李记快餐") != null);
        BrowseSupport.click(row(unpaid, "李记快餐").findViewById(R.id.btn_cancel));
        waitUntil(() -> backend.server().store().get("orders", "orderCode", "OU0001").getIntValue("status") == 6);

        OrderListFragment done = status(tabs, "已完成", 4);
        waitUntil(() -> row(done, "柠檬茶") != null);
        BrowseSupport.click(row(done, "柠檬茶").findViewById(R.id.btn_delete));
        confirm(done);
        waitUntil(() -> backend.server().store().get("orders", "orderCode", "OU0002").getIntValue("isUserDelete") == 1);
        waitUntil(() -> row(done, "柠檬茶") == null);
        assertNull(backend.server().store().get("orders", "orderCode", "OU0002").get("isMerchantDelete"));
    }
}
