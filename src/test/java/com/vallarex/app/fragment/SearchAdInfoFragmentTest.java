package com.vallarex.app.fragment;

import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Job 1: the post tab of a search (with the extras the search result page gives): the area's shown posts the word finds. */
@RunWith(RobolectricTestRunner.class)
public class SearchAdInfoFragmentTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private SearchAdInfoFragment search(String word) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchAdInfoFragment fragment = new SearchAdInfoFragment();
        Map<String, Object> extras = new HashMap<>();
        extras.put("key", word);
        extras.put("areaId", "101");
        extras.put("searchType", 4);
        extras.put("random", "1");
        fragment.setExtras(extras);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void aWordFindsTheAreaPosts() {
        View list = search("东城").getView().findViewById(R.id.rv_recycler);

        waitUntil(() -> texts(list).contains("东城两居室出租"));
        assertFalse(texts(list).contains("九成新电动车转让"));
        assertFalse(texts(list).contains("李记快餐招服务员"));
    }

    @Test
    public void aWordNoPostHoldsShowsTheEmptyPage() {
        SearchAdInfoFragment fragment = search("游艇");

        waitUntil(() -> fragment.getView().findViewById(R.id.tv_desc_empty).isShown());
        assertFalse(fragment.getView().findViewById(R.id.rv_recycler).isShown());
    }
}
