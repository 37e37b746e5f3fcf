package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.model.CategoryBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Markets (job 8), as CategoryNavigator opens them: the shops' market activities of the area. */
@RunWith(RobolectricTestRunner.class)
public class MarketListActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void listsTheMarketActivitiesOfTheArea() {
        CategoryBean category = JSON.parseObject(
                backend.server().store().find("categories", "categoryId", 2).toJSONString(), CategoryBean.class);
        MarketListActivity activity = Robolectric.buildActivity(MarketListActivity.class,
                new Intent().putExtra("adInfoCategory", category).putExtra("areaId", "101")).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("周末满减"));
        assertTrue(texts(root).contains("李记快餐"));
    }
}
