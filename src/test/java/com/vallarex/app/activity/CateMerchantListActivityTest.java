package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.waitUntil;
import static com.vallarex.app.BrowseSupport.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorritro.xrecyclerview.XRecyclerView;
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

    private CateMerchantListActivity open() {
        CategoryBean food = JSON.parseObject(
                backend.server().store().find("categories", "categoryId", 1).toJSONString(), CategoryBean.class);
        return Robolectric.buildActivity(CateMerchantListActivity.class,
                new Intent().putExtra("cateInfo", food).putExtra("areaId", "101")).setup().get();
    }

    @Test
    public void listsTheShopsOfTheCategoryAndItsChildren() {
        CateMerchantListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> texts(list).contains("李记快餐"));
        // 李记快餐 (快餐) and 早点铺 (奶茶) are shops of 美食's children; 街角超市 (超市) is not
        assertTrue(texts(list).contains("早点铺"));
        assertFalse(texts(list).contains("街角超市"));
    }

    @Test
    public void pullingUpLoadsTheNextPage() {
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
