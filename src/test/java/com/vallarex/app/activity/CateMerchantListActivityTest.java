package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.waitUntil;
import static com.vallarex.app.BrowseSupport.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorritro.xrecyclerview.XRecyclerView;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Category lists: the shops of a category in the area, as CategoryNavigator opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CateMerchantListActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    /** 美食, a row of type 1, dispType 1, tapped on the home tab: CategoryNavigator opens the list. */
    private CateMerchantListActivity open() throws Exception {
        return FromHomeTab.categoryRow(backend, 1, 1, 1);
    }

    @Test
    public void listsTheShopsOfTheCategoryAndItsChildren() throws Exception {
        CateMerchantListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> texts(list).contains("李记快餐"));
        // 李记快餐 (快餐) and 早点铺 (奶茶) are shops of 美食's children; 街角超市 (超市) is not
        assertTrue(texts(list).contains("早点铺"));
        assertFalse(texts(list).contains("街角超市"));
    }

    @Test
    public void aCategoryWithoutAShowTypeListsItsShops() throws Exception {
        backend.server().store().get("categories", "categoryId", 1).remove("showType");
        CateMerchantListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> texts(list).contains("李记快餐"));
    }

    @Test
    public void pullingUpLoadsTheNextPage() throws Exception {
        // 15 goods of 美食's shops in the area: the backend's page holds 10, the other five come on the next page
        for (int i = 1; i <= 10; i++) {
            JSONObject goods = (JSONObject) backend.server().store().find("goods", "goodsId", 1).clone();
            goods.put("goodsId", 200 + i);
            goods.put("goodsName", "套餐" + i);
            backend.server().store().insert("goods", "goodsId", goods);
        }
        CateMerchantListActivity activity = open();
        XRecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> texts(list).contains("鱼香肉丝饭"));
        int firstPage = list.getAdapter().getItemCount();
        assertFalse(texts(list).contains("套餐10"));

        list.scrollToPosition(firstPage - 1);
        waitUntil(() -> !texts(list).isEmpty());
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);

        waitUntil(() -> list.getAdapter().getItemCount() == firstPage + 5);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> texts(list).contains("套餐10"));
    }
}
