package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.service.store.model.Item;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A picture gallery (PicInfoPagerActivity) as a list opens it: the item without its pictures. */
@RunWith(RobolectricTestRunner.class)
public class PicInfoPagerActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void theGalleryFillsItsGridListsTheNextGalleriesAndSendsALike() {
        backend.loginAs("1");
        Intent intent = gallery();
        PicInfoPagerActivity activity = Robolectric.buildActivity(PicInfoPagerActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.pic_info_list);

        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.picpagerinfo).getVisibility());
        assertEquals(4, activity.imageViews.size());
        assertEquals("丰收的田野", ((TextView) activity.titleLayout.findViewById(R.id.item_title)).getText().toString());
        assertEquals("果园花开", list.getAdapter().getItem(list.getHeaderViewsCount()));
        assertEquals("稻田秋色", list.getAdapter().getItem(list.getHeaderViewsCount() + 1));

        click(activity.findViewById(R.id.tab_layout_like));
        waitUntil(() -> "1".equals(((TextView) activity.findViewById(R.id.bussiness_state)).getText().toString()));
        assertEquals(8, backend.server().store().get("items", "itemId", 9101).getIntValue("like"));
        assertTrue(texts(activity.findViewById(R.id.page_info_tabs)).contains("1"));
    }

    @Test
    public void aGalleryTheUserLikedShowsTheLikeWhenOpenedAgain() {
        backend.loginAs("2");
        Intent intent = gallery();
        PicInfoPagerActivity first = Robolectric.buildActivity(PicInfoPagerActivity.class, intent).setup().get();
        click(first.findViewById(R.id.tab_layout_like));
        waitUntil(() -> "1".equals(((TextView) first.findViewById(R.id.bussiness_state)).getText().toString()));

        PicInfoPagerActivity again = Robolectric.buildActivity(PicInfoPagerActivity.class, intent).setup().get();
        assertEquals("1", ((TextView) again.findViewById(R.id.bussiness_state)).getText().toString());
    }

    @Test
    public void aSignedOutVisitorCanLikeTheGallery() {
        Intent intent = gallery();
        PicInfoPagerActivity activity = Robolectric.buildActivity(PicInfoPagerActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.tab_layout_like));
        waitUntil(() -> "1".equals(((TextView) activity.findViewById(R.id.bussiness_state)).getText().toString()));
    }

    @Test
    public void collectingTheGalleryShowsItAsCollected() {
        backend.loginAs("1");
        PicInfoPagerActivity activity = Robolectric.buildActivity(PicInfoPagerActivity.class, gallery()).setup().get();
        waitUntil(() -> activity.findViewById(R.id.picpagerinfo).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.news_collect_tabs).getVisibility());

        click(activity.findViewById(R.id.news_layout_foriver));
        assertEquals("1", ((TextView) activity.findViewById(R.id.collect_state)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.news_collect_tabs).getVisibility());
        assertEquals("丰收的田野", ((TextView) activity.findViewById(R.id.collect_news_title)).getText().toString());
    }

    private Intent gallery() {
        JSONObject row = (JSONObject) backend.server().store().get("items", "itemId", 9101).clone();
        row.remove("news");
        return new Intent(RuntimeEnvironment.getApplication(), PicInfoPagerActivity.class)
                .putExtra("item", JSON.toJavaObject(row, Item.class)).putExtra("referpage", "list");
    }
}
