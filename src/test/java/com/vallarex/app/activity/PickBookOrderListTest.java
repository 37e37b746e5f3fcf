package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.adapter.TabPagerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Booked pick orders: a shop's booked orders, as the rider's list of shops with booked orders opens them. */
@RunWith(RobolectricTestRunner.class)
public class PickBookOrderListTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aShopsBookedOrdersAreListed() {
        // the rider's 待配送 list, its 预订订单 page: the shops with booked orders open, each with their count
        PickOrderListActivity orders = PickOrderListTest.waitingOrders(PickOrderListTest.home(backend, "3", "跑腿"));
        View waiting = ((TabPagerAdapter) ((ViewPager) orders.findViewById(R.id.viewPager)).getAdapter()).getItem(1).getView();
        ((ViewPager) waiting.findViewById(R.id.viewpager_pick)).setCurrentItem(1); // a swipe: its tab strip is hidden
        RecyclerView shops = waiting.findViewById(R.id.product_list_view);
        waitUntil(() -> texts(shops).contains("李记快餐"));
        assertTrue(texts(shops).contains("1")); // one booked order open there
        click(PickOrderListTest.row(shops, "李记快餐").findViewById(R.id.item_merchant_layout));
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(PickBookOrderListActivity.class.getName(), intent.getComponent().getClassName());
        PickBookOrderListActivity activity = Robolectric.buildActivity(PickBookOrderListActivity.class, intent).setup().get();
        assertEquals("预订订单", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> texts(list).contains("预订"));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("2") && shown.contains("李记快餐"));
        assertFalse(shown.toString(), shown.contains("1")); // PK0001 is no booked order
    }
}
