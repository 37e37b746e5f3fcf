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
import com.vallarex.app.P3Steps;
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

/** Job 5: the user's orders by status; the detail opens; cancel and confirm change them in the backend. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest {
    @Rule
    public StubBackendRule backend = new StubBackendRule();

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
        dialog.getDialog().findViewById(R.id.btn_confirm).performClick();
    }

    private MyOrderListActivity open(int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        return Robolectric.buildActivity(MyOrderListActivity.class, intent).setup().get();
    }

    @Test
    public void unpaidOrderIsListedOpenedAndCancelled() {
        MyOrderListActivity activity = open(1);
        OrderUserListFragment fragment = tab(activity, 1);
        ListView list = listOf(fragment);
        assertEquals(1, P3Steps.rows(list).getCount());
        View row = P3Steps.rows(list).getView(0, null, list);
        List<String> texts = BrowseSupport.texts(row);
        assertTrue(texts.toString(), texts.contains("李记快餐") && texts.contains("待付款"));

        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("P3U0001", detail.getStringExtra("orderCode"));

        BrowseSupport.click(row.findViewById(R.id.rl_order_cancel));
        waitUntil(() -> backend.server().store().get("orders", "orderCode", "P3U0001").getIntValue("status") == 6);
        waitUntil(() -> P3Steps.rows(list).getCount() == 0);
    }

    @Test
    public void shippedOrderIsConfirmed() {
        MyOrderListActivity activity = open(3);
        OrderUserListFragment fragment = tab(activity, 3);
        ListView list = listOf(fragment);
        View row = P3Steps.rows(list).getView(0, null, list);
        assertTrue(BrowseSupport.texts(row).contains("待收货"));
        row.findViewById(R.id.rl_order_confirm).performClick();
        confirmDialog(fragment);
        waitUntil(() -> backend.server().store().get("orders", "orderCode", "P3U0002").getIntValue("status") == 4);
    }
}
