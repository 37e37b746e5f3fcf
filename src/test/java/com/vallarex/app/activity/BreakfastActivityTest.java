package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Breakfast and union shops, opened from the home tab's category row: each lists only the shops marked
 * for it (早点铺 is both, 联华便利 union only, 李记快餐 neither).
 */
@RunWith(RobolectricTestRunner.class)
public class BreakfastActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void breakfastListsTheBreakfastShops() throws Exception {
        // 超市 as a row of type 2, dispType 4: CategoryNavigator opens BreakfastActivity
        View root = FromHomeTab.<BreakfastActivity>categoryRow(backend, 2, 2, 4).getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("早点铺"));
        assertFalse(texts(root).contains("联华便利"));
        assertFalse(texts(root).contains("李记快餐"));
    }

    @Test
    public void unionListsTheUnionShops() throws Exception {
        // 超市 as a row of type 1, dispType 8: CategoryNavigator opens UnionMerchantActivity
        View root = FromHomeTab.<UnionMerchantActivity>categoryRow(backend, 2, 1, 8).getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("联华便利"));
        assertTrue(texts(root).contains("早点铺"));
        assertFalse(texts(root).contains("李记快餐"));
    }
}
