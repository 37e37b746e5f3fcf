package com.vallarex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.BrowseSupport;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The home tab's notice icon: a guest sees the public notices in one flat list; a logged-in user sees them grouped by
 * type with the own ones; opening a notice marks it read at the backend and opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class NoticesTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void flatForAGuest() {
        Intent open = MainEntries.open("首页", R.id.home_header_notic_img, NoticActivity.class);
        NoticActivity notices = Robolectric.buildActivity(NoticActivity.class, open).setup().get();
        View screen = notices.getWindow().getDecorView();
        BrowseSupport.waitUntil(() -> BrowseSupport.texts(screen).contains("李记快餐上新"));
        List<String> texts = BrowseSupport.texts(screen);
        assertTrue(texts.containsAll(Arrays.asList("平台公告", "新店入驻优惠", "去登录")));
        assertEquals("a row names its type, no group title above it", 1, Collections.frequency(texts, "商家动态"));
        assertFalse("a user's own notice", texts.contains("订单已送达"));
    }

    @Test
    public void groupedForAUserAndOpeningMarksRead() {
        backend.loginAs("1");
        Intent open = MainEntries.open("首页", R.id.home_header_notic_img, NoticActivity.class);
        NoticActivity notices = Robolectric.buildActivity(NoticActivity.class, open).setup().get();
        View screen = notices.getWindow().getDecorView();
        BrowseSupport.waitUntil(() -> BrowseSupport.texts(screen).contains("订单已送达"));
        List<String> texts = BrowseSupport.texts(screen);
        assertTrue(texts.containsAll(Arrays.asList("订单已送达", "李记快餐上新", "平台公告")));
        assertEquals("the group's title and its row's type", 2, Collections.frequency(texts, "商家动态"));

        BrowseSupport.click(SharedSteps.tappable(screen, "李记快餐上新"));
        Intent opened = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news/1.html", opened.getStringExtra("url"));
        assertEquals(1, backend.server().store().filter("noticeReads",
                r -> "1".equals(String.valueOf(r.get("userId"))) && "102".equals(String.valueOf(r.get("noticeId")))).size());
    }

    @Test
    public void aUsersUntypedNoticeAndAReadGoodsNoticeShowAsTheyAre() {
        backend.server().store().insert("notices", "id", new JSONObject().fluentPut("id", 103).fluentPut("userId", 1)
                .fluentPut("title", "账户提醒").fluentPut("subTitle", "请完善资料").fluentPut("isClick", 0)
                .fluentPut("createDt", "2026-12-11 08:00:00"));
        backend.server().store().insert("notices", "id", new JSONObject().fluentPut("id", 104).fluentPut("userId", 1)
                .fluentPut("title", "好物推荐").fluentPut("subTitle", "本周新品").fluentPut("typeName", "商品推荐").fluentPut("type", 10)
                .fluentPut("isClick", 0).fluentPut("createDt", "2026-12-12 08:00:00"));
        backend.server().store().insert("noticeReads", "id", new JSONObject().fluentPut("userId", 1).fluentPut("noticeId", 104));
        backend.loginAs("1");
        Intent open = MainEntries.open("首页", R.id.home_header_notic_img, NoticActivity.class);
        NoticActivity notices = Robolectric.buildActivity(NoticActivity.class, open).setup().get();
        View screen = notices.getWindow().getDecorView();
        BrowseSupport.waitUntil(() -> BrowseSupport.texts(screen).contains("订单已送达"));

        assertTrue("the notice without a type", BrowseSupport.texts(screen).contains("账户提醒"));
        View readDot = ((View) SharedSteps.withText(screen, "好物推荐").getParent()).findViewById(R.id.iv_notice_state);
        assertEquals("a read goods notice shows no unread dot", View.GONE, readDot.getVisibility());
    }
}
