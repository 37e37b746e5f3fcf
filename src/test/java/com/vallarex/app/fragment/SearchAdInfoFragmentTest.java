package com.vallarex.app.fragment;

import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.activity.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
