package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorritro.filtertab.FilterTabView;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Filtered shops, opened from the home tab's category row: a filter tab narrows what the backend lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CateMerchantFilterActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aChosenFilterNarrowsTheShops() throws Exception {
        // 美食 as a row of type 1, dispType 5: CategoryNavigator opens the filtered shops
        CateMerchantFilterActivity activity = FromHomeTab.categoryRow(backend, 1, 1, 5);
        View list = activity.findViewById(R.id.cate_merchant_view);
        FilterTabView tabs = activity.findViewById(R.id.filter_tab_view);
        waitUntil(() -> tabs.getChildCount() == 2 && texts(list).contains("早点铺"));
        assertEquals("[营业状态, 人均]", texts(tabs).toString());
        assertTrue(texts(list).contains("李记快餐"));

        click(tabs.getChildAt(0));
        PopupWindow popup = tabs.getPopupWindow();
        click(((ViewGroup) popup.getContentView()).getChildAt(0));

        waitUntil(() -> texts(list).contains("李记快餐") && !texts(list).contains("早点铺"));
        assertEquals("营业中", texts(tabs).get(0));
    }
}
