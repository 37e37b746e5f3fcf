package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.texts;
import static org.junit.Assert.assertEquals;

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

/** Pick wallet: from the home's 我的钱包, a delivery shop sees today, month and total income; a taxi today and total. */
@RunWith(RobolectricTestRunner.class)
public class PickWalletTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    private PickWalletActivity wallet(MainActivity home) {
        return Robolectric.buildActivity(PickWalletActivity.class,
                PickOrderListTest.entry(home, R.id.my_yp_wallet_info, PickWalletActivity.class)).setup().get();
    }

    @Test
    public void incomeTabsFollowTheRole() {
        PickWalletActivity shop = wallet(PickOrderListTest.shopHome(backend));
        assertEquals(List.of("今日收入", "本月收入", "总收入"), texts(shop.findViewById(R.id.tabs)));
        assertEquals(3, ((ViewPager) shop.findViewById(R.id.viewPager)).getAdapter().getCount());

        backend.server().store().update("users", "userId", 2, new JSONObject().fluentPut("userRole", 6));
        PickWalletActivity taxi = wallet(PickOrderListTest.home(backend, "2", "快餐"));
        assertEquals(List.of("今日收入", "总收入"), texts(taxi.findViewById(R.id.tabs)));
    }
}
