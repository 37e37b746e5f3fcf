package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.SearchHistoryService;
import com.vallarex.app.fragment.SearchResultFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Search, opened from the home tab's search bar: a tab per kind of result for the typed word, history kept. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private SearchActivity open() throws Exception {
        return FromHomeTab.searchBar(backend);
    }

    private SearchActivity search(String word) throws Exception {
        SearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.headerSearchInputText)).setText(word);
        click(activity.findViewById(R.id.headerSearchButton));
        return activity;
    }

    private static boolean hasResultPage(SearchActivity activity) {
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultFragment) return true;
        }
        return false;
    }

    @Test
    public void findsTheGoodsOfTheWordAndKeepsTheWord() throws Exception {
        SearchActivity activity = search("鸡丁");

        View root = activity.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("宫保鸡丁饭"));
        assertEquals("鸡丁", new SearchHistoryService().getSearchHistoryAll().get(0).getKey());
    }

    @Test
    public void theSameWordIsSearchedAgainAfterGoingBack() throws Exception {
        SearchActivity activity = search("鸡丁");
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("宫保鸡丁饭"));
        click(activity.findViewById(R.id.headerBackLayout));
        assertTrue(!hasResultPage(activity));

        click(activity.findViewById(R.id.headerSearchButton));
        assertTrue(hasResultPage(activity));
        waitUntil(() -> texts(root).contains("宫保鸡丁饭"));
    }

    @Test
    public void leavingTheSearchBeforeItsKindsOfResultArriveLetsTheNextSearchShowItsResults() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        com.vallarex.stub.Handler kinds = backend.server().handler(ApiUrls.SEARCH_TYPE_LIST);
        backend.server().on(ApiUrls.SEARCH_TYPE_LIST, request -> {
            answer.await(30, TimeUnit.SECONDS);
            return kinds.handle(request);
        });
        backend.loginAs("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(main.findViewById(R.id.navigationBar)).contains("东城区"));
        click(main.findViewById(R.id.bar_top_layout));
        ActivityController<SearchActivity> left = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ((EditText) left.get().findViewById(R.id.headerSearchInputText)).setText("鸡丁");
        click(left.get().findViewById(R.id.headerSearchButton));
        // back to the history, back again out of the search, which the system then destroys
        click(left.get().findViewById(R.id.headerBackLayout));
        click(left.get().findViewById(R.id.headerBackLayout));
        assertTrue(left.get().isFinishing());
        left.pause().stop().destroy();
        answer.countDown();

        // the search bar again, for the same word
        click(main.findViewById(R.id.bar_top_layout));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.headerSearchInputText)).setText("鸡丁");
        click(activity.findViewById(R.id.headerSearchButton));
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("宫保鸡丁饭"));
    }

    @Test
    public void anEmptyWordIsNotSearched() throws Exception {
        SearchActivity activity = open();
        click(activity.findViewById(R.id.headerSearchButton));

        assertTrue(!hasResultPage(activity));
        assertTrue(new SearchHistoryService().getSearchHistoryAll().isEmpty());
    }

    @Test
    public void aWordOfYellowPagesAndPostsOffersTheirTabs() throws Exception {
        SearchActivity activity = search("东城");

        // no shop or goods is named 东城: the 便民 tab lists the police station, the 广告 tab the flat to let
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> texts(root).containsAll(Arrays.asList("东城派出所", "东城两居室出租")));
        assertTrue(texts(activity.findViewById(R.id.tabs_result)).containsAll(Arrays.asList("便民", "广告")));
    }

    @Test
    public void goodsOpenedFromTheResultsRecommendTheShopsOtherGoods() throws Exception {
        SearchActivity activity = search("鸡丁");
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> SharedSteps.withText(root, "宫保鸡丁饭") != null);
        // the goods' picture, as in the category lists
        click(((View) SharedSteps.withText(root, "宫保鸡丁饭").getParent()).findViewById(R.id.image_view));
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        GoodsInfoAcitivity goods = Robolectric.buildActivity(GoodsInfoAcitivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View recommended = goods.findViewById(R.id.recommend_gridview);
        waitUntil(() -> texts(recommended).containsAll(Arrays.asList("鱼香肉丝饭", "柠檬茶")));
    }
}
