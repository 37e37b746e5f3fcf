package com.vallarex.app.fragment;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.activity.FromHomeTab;
import com.vallarex.app.activity.SearchActivity;
import com.vallarex.app.framework.db.service.SearchHistoryService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The search start page, as SearchActivity opened from the home tab's search bar shows it: words searched
 * before (from the database) and the backend's hot words of the search's type.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void showsTheHistoryAndTheHotWordsAndATapSearchesTheWord() throws Exception {
        new SearchHistoryService().saveSearchHistory("豆浆");
        SearchActivity activity = FromHomeTab.searchBar(backend);
        ViewGroup hots = activity.findViewById(R.id.search_hots);
        waitUntil(() -> hots.getChildCount() > 0);
        // 开锁 is a hot word of another type
        assertEquals("[盖饭, 奶茶]", texts(hots).toString());
        ViewGroup history = activity.findViewById(R.id.search_history);
        assertEquals("[豆浆]", texts(history).toString());

        click(history.getChildAt(0));
        assertEquals("豆浆", ((EditText) activity.findViewById(R.id.headerSearchInputText)).getText().toString());
    }

    @Test
    public void clearingEmptiesTheStoredHistory() throws Exception {
        new SearchHistoryService().saveSearchHistory("豆浆");
        SearchActivity activity = FromHomeTab.searchBar(backend);
        // the page's 清除 (the search bar has a clear button of the same id)
        click(activity.findViewById(R.id.layout_title_history).findViewById(R.id.search_clear));

        assertTrue(new SearchHistoryService().getSearchHistoryAll().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_title_history).getVisibility());
    }
}
