package com.vallarex.app.fragment;

import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.activity.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The 广告 tab of a search from the home tab's search bar: the area's shown posts the word finds. */
@RunWith(RobolectricTestRunner.class)
public class SearchAdInfoFragmentTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private SearchAdInfoFragment search(String word) throws Exception {
        SearchActivity activity = SearchYpFragmentTest.search(backend, word, "广告");
        return SearchYpFragmentTest.page(activity.getSupportFragmentManager(), SearchAdInfoFragment.class);
    }

    @Test
    public void aWordFindsTheAreaPosts() throws Exception {
        View list = search("东城").getView().findViewById(R.id.rv_recycler);

        waitUntil(() -> texts(list).contains("东城两居室出租"));
        assertFalse(texts(list).contains("九成新电动车转让"));
        assertFalse(texts(list).contains("李记快餐招服务员"));
    }

    /** A shop's goods post whose goods has no pictures of its own is listed with the goods' name. */
    @Test
    public void aGoodsPostWithoutGoodsPicturesIsListed() throws Exception {
        JSONObject goods = (JSONObject) backend.server().store().get("goods", "goodsId", 1).clone();
        backend.server().store().insert("adInfos", "infoId", new JSONObject().fluentPut("userId", 2).fluentPut("merchantId", 1)
                .fluentPut("type", 2).fluentPut("title", "东城李记快餐").fluentPut("intro", "招牌盖饭第二份半价")
                .fluentPut("categoryId", 41).fluentPut("areaId", 101).fluentPut("lstAreaId", new JSONArray(List.of(101)))
                .fluentPut("publishDays", 3).fluentPut("ifPay", 1).fluentPut("auditStatus", 1).fluentPut("ifDeleted", 0)
                .fluentPut("createDt", 1797200000000L).fluentPut("lstGoodsInfo", new JSONArray(List.of(goods))));
        View list = search("东城").getView().findViewById(R.id.rv_recycler);

        waitUntil(() -> texts(list).contains("东城李记快餐"));
        assertTrue(texts(list).contains("鱼香肉丝饭"));
    }
}
