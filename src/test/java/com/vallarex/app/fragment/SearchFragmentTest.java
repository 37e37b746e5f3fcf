package com.vallarex.app.fragment;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.db.service.SearchHistoryService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The search start page: words searched before (from the database) and the backend's hot words. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    /** Stands for SearchActivity, which hosts the page and hears the chosen word. */
    public static class Host extends FragmentActivity implements SearchFragment.TagSelectListener {
        final List<String> chosen = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout body = new FrameLayout(this);
            body.setId(R.id.body_layout);
            setContentView(body);
        }

        @Override
        public void onTagSelected(String keyword, String type, String areaId) {
            chosen.add(keyword);
        }
    }

    private Host show() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SearchFragment page = new SearchFragment();
        Map<String, Object> extras = new HashMap<>();
        extras.put("areaId", "101");
        extras.put("type", "0");
        page.setExtras(extras);
        host.getSupportFragmentManager().beginTransaction().replace(R.id.body_layout, page).commitNow();
        return host;
    }

    @Test
    public void showsTheHistoryAndTheHotWordsAndATapSearchesTheWord() {
        new SearchHistoryService().saveSearchHistory("豆浆");
        Host host = show();
        ViewGroup hots = host.findViewById(R.id.search_hots);
        waitUntil(() -> hots.getChildCount() == 2);
        assertEquals("[盖饭, 奶茶]", texts(hots).toString());
        ViewGroup history = host.findViewById(R.id.search_history);
        assertEquals("[豆浆]", texts(history).toString());

        click(history.getChildAt(0));
        assertEquals("[豆浆]", host.chosen.toString());
    }

    @Test
    public void clearingEmptiesTheStoredHistory() {
        new SearchHistoryService().saveSearchHistory("豆浆");
        Host host = show();

        click(host.findViewById(R.id.search_clear));

        assertTrue(new SearchHistoryService().getSearchHistoryAll().isEmpty());
        assertEquals(View.GONE, host.findViewById(R.id.layout_title_history).getVisibility());
    }
}
