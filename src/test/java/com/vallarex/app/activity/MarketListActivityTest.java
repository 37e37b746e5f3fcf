package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Markets, opened from the home tab's category row: the shops' market activities of the area. */
@RunWith(RobolectricTestRunner.class)
public class MarketListActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void listsTheMarketActivitiesOfTheArea() throws Exception {
        // 超市 as a row of type 2, dispType 1: CategoryNavigator opens the market activities
        MarketListActivity activity = FromHomeTab.categoryRow(backend, 2, 2, 1);
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("周末满减"));
        assertTrue(texts(root).contains("李记快餐"));
    }
}
