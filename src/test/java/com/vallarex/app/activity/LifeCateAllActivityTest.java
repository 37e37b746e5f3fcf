package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.model.CategoryBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Categories (job 1): the top categories on the left, the first one's children on the right. */
@RunWith(RobolectricTestRunner.class)
public class LifeCateAllActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private static String name(Adapter adapter, int position) {
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        return ((CategoryBean) adapter.getItem(position)).getCategoryName();
    }

    @Test
    public void showsTheCategoriesAndTheChosenOnesChildren() {
        CategoryBean all = JSON.parseObject(
                backend.server().store().find("categories", "categoryId", 1).toJSONString(), CategoryBean.class);
        LifeCateAllActivity activity = Robolectric.buildActivity(LifeCateAllActivity.class,
                new Intent().putExtra("adInfoCategory", all).putExtra("areaId", "101")).setup().get();

        AdapterView<?> left = activity.findViewById(R.id.list_view);
        waitUntil(() -> left.getAdapter() != null);
        assertEquals("美食", name(left.getAdapter(), 0));
        assertEquals("超市", name(left.getAdapter(), 1));

        AdapterView<?> children = activity.findViewById(R.id.category_grid);
        waitUntil(() -> children.getAdapter() != null);
        assertEquals("快餐", name(children.getAdapter(), 0));
        assertEquals("奶茶", name(children.getAdapter(), 1));
    }
}
