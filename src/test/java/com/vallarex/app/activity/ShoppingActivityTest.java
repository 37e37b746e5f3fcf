package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dorritro.filtertab.FilterTabView;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The area shopping page, opened from the home tab's category row: the category's shops, narrowed by a filter tab. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void openShopsHidesTheClosedOnes() throws Exception {
        // 美食 as a row of type 1, dispType 7: CategoryNavigator opens ShoppingActivity
        ShoppingActivity activity = FromHomeTab.categoryRow(backend, 1, 1, 7);
        View root = activity.getWindow().getDecorView();
        FilterTabView tabs = activity.findViewById(R.id.filter_tab_view);
        waitUntil(() -> tabs.getChildCount() == 2 && texts(root).contains("李记快餐"));
        assertEquals("[营业状态, 人均]", texts(tabs).toString());
        assertTrue(texts(root).contains("早点铺"));

        // 营业状态 → 营业中: 早点铺 is closed
        click(tabs.getChildAt(0));
        click(((ViewGroup) tabs.getPopupWindow().getContentView()).getChildAt(0));
        waitUntil(() -> texts(root).contains("李记快餐") && !texts(root).contains("早点铺"));
    }
}
