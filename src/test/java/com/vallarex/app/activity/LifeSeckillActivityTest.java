package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Seckill, opened from the home tab's category row: a tab per category with seckill goods, its goods. */
@RunWith(RobolectricTestRunner.class)
public class LifeSeckillActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void showsTheSeckillGoodsOfTheArea() throws Exception {
        // 美食 as a row of type 2, dispType 2: CategoryNavigator opens the seckill page
        LifeSeckillActivity activity = FromHomeTab.categoryRow(backend, 1, 2, 2);
        View root = activity.getWindow().getDecorView();
        // 宫保鸡丁饭 has a started seckill at 12.00; 鱼香肉丝饭 has none
        waitUntil(() -> texts(root).contains("宫保鸡丁饭"));
        assertTrue(texts(root).contains("立即抢购"));
        assertTrue(!texts(root).contains("鱼香肉丝饭"));
    }
}
