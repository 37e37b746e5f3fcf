package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.VallarexApp;
import com.vallarex.service.store.dao.WatchDao;
import com.vallarex.service.store.model.Item;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Channel groups and children from the backend, follows, the watch history. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    /** The texts of a list's data rows (not its pull header). */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getChildCount(); i++) {
            if (list.getAdapter().getItemViewType(list.getFirstVisiblePosition() + i) >= 0) rows.addAll(texts(list.getChildAt(i)));
        }
        return rows;
    }

    private static List<String> rows(View page) {
        return page == null ? null : rows((ListView) page.findViewById(R.id.item_list));
    }

    @Test
    public void groupsFromTheBackendShowTheChildrenOfTheTappedGroup() {
        FarmChannelNewActivity activity = Robolectric.buildActivity(FarmChannelNewActivity.class).setup().get();
        View frame = activity.findViewById(R.id.channel_frame);
        waitUntil(() -> Arrays.asList("蔬菜", "果树").equals(rows(frame)));
        ListView groups = activity.findViewById(R.id.channel_groups_list);
        assertEquals(Arrays.asList("种植", "养殖"), rows(groups));

        click(groups.getChildAt(2)); // row 0 is the list's pull header
        waitUntil(() -> Arrays.asList("生猪", "水产").equals(rows(frame)));
    }

    @Test
    public void theFarmChannelsAreTabsAndAFailedAnswerOffersAReload() {
        HistoryFarmActivity farm = Robolectric.buildActivity(HistoryFarmActivity.class).setup().get();
        ViewPager pager = farm.findViewById(R.id.pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertEquals("果树", pager.getAdapter().getPageTitle(1));
        assertTrue(texts(pager).contains("蔬菜"));

        com.vallarex.stub.Handler own = backend.server().handler("nktt.app.channelParentList");
        backend.server().on("nktt.app.channelParentList", request -> {
            throw new com.vallarex.stub.StubException(500, "busy");
        });
        FarmChannelNewActivity channels = Robolectric.buildActivity(FarmChannelNewActivity.class).setup().get();
        View reload = channels.findViewById(R.id.reload_layout);
        waitUntil(() -> reload.getVisibility() == View.VISIBLE);
        backend.server().on("nktt.app.channelParentList", own);
        click(channels.findViewById(R.id.reload_logo));
        waitUntil(() -> Arrays.asList("蔬菜", "果树").equals(rows((View) channels.findViewById(R.id.channel_frame))));
        assertEquals(View.GONE, reload.getVisibility());
    }

    /** Nothing in the app opens the article or the follow screen: each is built with the Intent its manifest entry allows. */
    @Test
    public void aChannelFollowedInAnArticleIsOnTheFollowTab() {
        Item item = JSON.toJavaObject(backend.server().store().get("items", "itemId", 9001L), Item.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemInfoActivity.class).putExtra("item", item);
        ItemInfoActivity article = Robolectric.buildActivity(ItemInfoActivity.class, intent).setup().get();
        waitUntil(() -> article.findViewById(R.id.item_info_layout).getVisibility() == View.VISIBLE);
        click(article.findViewById(R.id.follow_pic));

        FollowChannelActivity activity = Robolectric.buildActivity(FollowChannelActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        waitUntil(() -> Arrays.asList("蔬菜  已关注").equals(rows(pager.getChildAt(0)))
                && Arrays.asList("蔬菜  已关注", "生猪").equals(rows(pager.getChildAt(1))));
        assertEquals("关注", pager.getAdapter().getPageTitle(0));
    }

    @Test
    public void aLoggedOutUserHasNoHistory() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.delete_layout).getVisibility());
    }

    @Test
    public void theHistoryListsWhatTheUserWatchedAndClearsIt() {
        backend.loginAs("1");
        for (long id : new long[]{9001, 9002}) { // read as a list opens an article
            Item item = JSON.toJavaObject(backend.server().store().get("items", "itemId", id), Item.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemInfoActivity.class)
                    .putExtra("item", item).putExtra("referpage", "list");
            ItemInfoActivity article = Robolectric.buildActivity(ItemInfoActivity.class, intent).setup().get();
            waitUntil(() -> article.findViewById(R.id.item_info_layout).getVisibility() == View.VISIBLE);
        }
        WatchDao watchDao = new WatchDao(RuntimeEnvironment.getApplication());
        Item other = new Item();
        other.setItemId(9003L);
        watchDao.saveOrupdateWatch(other, 1, 2L); // another user's

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.play_list);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("春耕时节话育苗") && shown.contains("夏季果园管理要点"));
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        click(activity.findViewById(R.id.delete_layout));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
        assertTrue(watchDao.findAll(1, VallarexApp.getCurrentUserId()).isEmpty());
        assertEquals(1, watchDao.findAll(1, 2L).size());
    }
}
