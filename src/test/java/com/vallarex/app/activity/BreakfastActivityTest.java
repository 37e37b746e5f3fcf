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

/** Breakfast and union shops (job 8): only the shops marked for them are listed. */
@RunWith(RobolectricTestRunner.class)
public class BreakfastActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private View open(Class<? extends android.app.Activity> screen) {
        CategoryBean category = JSON.parseObject(
                backend.server().store().find("categories", "categoryId", 1).toJSONString(), CategoryBean.class);
        return Robolectric.buildActivity(screen,
                new Intent().putExtra("adInfoCategory", category).putExtra("areaId", "101")).setup().get()
                .getWindow().getDecorView();
    }

    @Test
    public void breakfastListsTheBreakfastShops() {
        View root = open(BreakfastActivity.class);
        waitUntil(() -> texts(root).contains("早点铺"));
        assertTrue(!texts(root).contains("李记快餐"));
    }

    @Test
    public void unionListsTheUnionShops() {
        View root = open(UnionMerchantActivity.class);
        waitUntil(() -> texts(root).contains("早点铺"));
        assertTrue(!texts(root).contains("李记快餐"));
    }
}
