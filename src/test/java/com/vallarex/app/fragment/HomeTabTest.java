package com.vallarex.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.BrowseSupport;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.activity.CateMerchantFilterActivity;
import com.vallarex.app.activity.CateMerchantListActivity;
import com.vallarex.app.activity.CustomMerchantInfoActivity;
import com.vallarex.app.activity.MainActivity;
import com.vallarex.app.framework.model.CategoryBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The home tab shows the logged-in user's area and what the backend holds for it: search
 * words, categories, the notice line and the recommended shops; tapping a category or a shop opens
 * its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void showsTheAreasCardsAndOpensWhatIsTapped() {
        backend.loginAs("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(R.id.navigationBar);
        RecyclerView cards = main.findViewById(R.id.home_parent_list);
        BrowseSupport.waitUntil(() -> BrowseSupport.texts(home).contains("新用户下单立减5元"));
        assertTrue(BrowseSupport.texts(home).containsAll(Arrays.asList("东城区", "盖饭", "奶茶", "美食", "超市")));
        BrowseSupport.click(SharedSteps.tappable(home, "超市"));
        Intent cate = shadowOf(main).getNextStartedActivity();
        assertEquals(CateMerchantListActivity.class.getName(), cate.getComponent().getClassName());
        assertEquals("超市", ((CategoryBean) cate.getSerializableExtra("cateInfo")).getCategoryName());
        assertEquals("101", String.valueOf(cate.getExtras().get("areaId")));

        // the recommended shops are the last card: the user scrolls down to them
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
        BrowseSupport.waitUntil(() -> BrowseSupport.texts(home).containsAll(Arrays.asList("李记快餐", "早点铺")));
        BrowseSupport.click(SharedSteps.tappable(home, "李记快餐"));
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomMerchantInfoActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(shop.getStringExtra("merchantInfo").contains("\"merchantId\":1,"));
    }

    @Test
    public void aSearchWordWithoutADisplayTypeOpensTheFilteredShops() {
        // a recommended word of type 3 that names no display type
        backend.server().store().insert("searchKeys", "id", new JSONObject().fluentPut("recommendType", 3)
                .fluentPut("relatedValue", "夜宵小吃").fluentPut("releatdId", 1).fluentPut("areaId", 101));
        backend.loginAs("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(R.id.navigationBar);
        BrowseSupport.waitUntil(() -> BrowseSupport.texts(home).contains("夜宵小吃"));
        BrowseSupport.click(SharedSteps.tappable(home, "夜宵小吃"));
        Intent shops = shadowOf(main).getNextStartedActivity();
        assertEquals(CateMerchantFilterActivity.class.getName(), shops.getComponent().getClassName());
        assertEquals("夜宵小吃", ((CategoryBean) shops.getSerializableExtra("cateBean")).getCategoryName());
        assertEquals("101", shops.getStringExtra("areaId"));
    }
}
