package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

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

/** Filtered shops (job 3), as CategoryNavigator opens them: a filter tab narrows what the backend lists. */
@RunWith(RobolectricTestRunner.class)
public class CateMerchantFilterActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aChosenFilterNarrowsTheShops() {
        CategoryBean food = JSON.parseObject(
                backend.server().store().find("categories", "categoryId", 1).toJSONString(), CategoryBean.class);
        CateMerchantFilterActivity activity = Robolectric.buildActivity(CateMerchantFilterActivity.class,
                new Intent().putExtra("cateBean", food).putExtra("areaId", "101")).setup().get();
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
