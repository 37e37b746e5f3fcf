package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 4 (pick wallet): a delivery shop sees today, month and total income; a plain rider none. */
@RunWith(RobolectricTestRunner.class)
public class PickWalletTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void incomeTabsFollowTheRole() {
        backend.server().store().update("users", "userId", 2, new JSONObject().fluentPut("userRole", 9));
        backend.loginAs("2");
        PickWalletActivity shop = Robolectric.buildActivity(PickWalletActivity.class).setup().get();
        List<String> tabs = texts(shop.findViewById(R.id.tabs));
        assertTrue(tabs.toString(), tabs.containsAll(List.of("今日收入", "本月收入", "总收入")));
        assertEquals(3, ((ViewPager) shop.findViewById(R.id.viewPager)).getAdapter().getCount());

        backend.loginAs("3");
        PickWalletActivity rider = Robolectric.buildActivity(PickWalletActivity.class).setup().get();
        assertEquals(0, ((ViewPager) rider.findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
