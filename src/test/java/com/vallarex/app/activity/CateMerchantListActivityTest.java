package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.waitUntil;
import static com.vallarex.app.BrowseSupport.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.model.CategoryBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Category lists (job 2): the shops of a category in the area, as CategoryNavigator opens them. */
@RunWith(RobolectricTestRunner.class)
public class CateMerchantListActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void listsTheShopsOfTheCategoryAndItsChildren() {
        CategoryBean food = JSON.parseObject(
                backend.server().store().find("categories", "categoryId", 1).toJSONString(), CategoryBean.class);
        CateMerchantListActivity activity = Robolectric.buildActivity(CateMerchantListActivity.class,
                new Intent().putExtra("cateInfo", food).putExtra("areaId", "101")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> texts(list).contains("李记快餐"));
        // 李记快餐 (快餐) and 早点铺 (奶茶) are shops of 美食's children; 街角超市 (超市) is not
        assertTrue(texts(list).contains("早点铺"));
        assertFalse(texts(list).contains("街角超市"));
    }
}
