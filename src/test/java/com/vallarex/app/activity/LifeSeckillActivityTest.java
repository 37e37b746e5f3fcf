package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.model.CategoryBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Seckill (job 6), as CategoryNavigator opens it: a tab per category with seckill goods, its goods. */
@RunWith(RobolectricTestRunner.class)
public class LifeSeckillActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void showsTheSeckillGoodsOfTheArea() {
        CategoryBean category = JSON.parseObject(
                backend.server().store().find("categories", "categoryId", 1).toJSONString(), CategoryBean.class);
        LifeSeckillActivity activity = Robolectric.buildActivity(LifeSeckillActivity.class,
                new Intent().putExtra("adInfoCategory", category).putExtra("areaId", "101")).setup().get();
        View root = activity.getWindow().getDecorView();
        // 宫保鸡丁饭 has a started seckill at 12.00; 鱼香肉丝饭 has none
        waitUntil(() -> texts(root).contains("宫保鸡丁饭"));
        assertTrue(texts(root).contains("立即抢购"));
        assertTrue(!texts(root).contains("鱼香肉丝饭"));
    }
}
