package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dorritro.filtertab.FilterTabView;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.model.CategoryBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The area shopping page (job 3), as CategoryNavigator opens it: its filter tabs and the category's shops. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void showsTheFilterTabsAndTheShopsOfTheCategory() {
        CategoryBean food = JSON.parseObject(
                backend.server().store().find("categories", "categoryId", 1).toJSONString(), CategoryBean.class);
        ShoppingActivity activity = Robolectric.buildActivity(ShoppingActivity.class,
                new Intent().putExtra("cateInfo", food).putExtra("areaId", "101")).setup().get();
        View root = activity.getWindow().getDecorView();
        FilterTabView tabs = activity.findViewById(R.id.filter_tab_view);
        waitUntil(() -> tabs.getChildCount() == 2 && texts(root).contains("李记快餐"));
        assertEquals("[营业状态, 人均]", texts(tabs).toString());
        assertTrue(texts(root).contains("早点铺"));
    }
}
