package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.db.service.SearchHistoryService;
import com.vallarex.app.fragment.SearchResultFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search (job 7), opened as the home tab opens it: results for the typed word, history kept. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("areaId", "101").putExtra("type", "0")).setup().get();
    }

    private static boolean hasResultPage(SearchActivity activity) {
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultFragment) return true;
        }
        return false;
    }

    @Test
    public void findsTheGoodsOfTheWordAndKeepsTheWord() {
        SearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.headerSearchInputText)).setText("鸡丁");
        click(activity.findViewById(R.id.headerSearchButton));

        View root = activity.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("宫保鸡丁饭"));
        assertEquals("鸡丁", new SearchHistoryService().getSearchHistoryAll().get(0).getKey());
    }

    @Test
    public void anEmptyWordIsNotSearched() {
        SearchActivity activity = open();
        click(activity.findViewById(R.id.headerSearchButton));

        assertTrue(!hasResultPage(activity));
        assertTrue(new SearchHistoryService().getSearchHistoryAll().isEmpty());
    }
}
