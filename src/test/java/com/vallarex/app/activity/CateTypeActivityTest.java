package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.model.CategoryBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A category's types, opened from the home tab's category row: a type of the second child category opens
 * the filtered shops of that child, which are the shops selling goods of the type.
 */
@RunWith(RobolectricTestRunner.class)
public class CateTypeActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aTypeOfTheChosenChildOpensItsShops() throws Exception {
        // 奶茶 (美食's second child) gets a type 鲜果茶, which 早点铺 sells
        backend.server().store().insert("cateTypes", "typeId", JSONObject.parseObject("{\"categoryId\": 12, \"typeName\": \"鲜果茶\"}"));
        JSONObject goods = JSONObject.parseObject("{\"merchantId\": 3, \"goodsName\": \"鲜橙茶\", \"price\": 800, \"isDelete\": 0, \"ifAudit\": 1}");
        goods.put("typeId", backend.server().store().find("cateTypes", "typeName", "鲜果茶").get("typeId"));
        backend.server().store().insert("goods", "goodsId", goods);
        // 美食 as a row of type 1, dispType 4: CategoryNavigator opens CateTypeActivity
        CateTypeActivity activity = FromHomeTab.categoryRow(backend, 1, 1, 4);
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("炒饭"));

        click(SharedSteps.tappable(root, "奶茶"));
        waitUntil(() -> texts(root).contains("鲜果茶"));
        click(SharedSteps.tappable(root, "鲜果茶"));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("奶茶", ((CategoryBean) intent.getSerializableExtra("cateBean")).getCategoryName());
        View shops = Robolectric.buildActivity(CateMerchantFilterActivity.class, intent).setup().get().getWindow().getDecorView();
        waitUntil(() -> texts(shops).contains("早点铺"));
        assertFalse(texts(shops).contains("李记快餐"));
    }
}
