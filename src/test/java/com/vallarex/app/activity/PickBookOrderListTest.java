package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 2 (booked pick orders): a shop's booked orders, as the shop list opens them (type 4, the shop's id). */
@RunWith(RobolectricTestRunner.class)
public class PickBookOrderListTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aShopsBookedOrdersAreListed() {
        backend.loginAs("3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickBookOrderListActivity.class)
                .putExtra("type", 4).putExtra("orderMerchantId", 1);
        PickBookOrderListActivity activity = Robolectric.buildActivity(PickBookOrderListActivity.class, intent).setup().get();
        assertEquals("预订订单", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> texts(list).contains("预订"));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("2") && shown.contains("李记快餐"));
        assertFalse(shown.toString(), shown.contains("1")); // PK0001 is no booked order
    }
}
