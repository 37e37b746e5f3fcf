package com.vallarex.app.fragment;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.app.BrowseSupport;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.activity.FromHomeTab;
import com.vallarex.app.activity.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The 便民 tab of a search from the home tab's search bar: matches, and a row's call. */
@RunWith(RobolectricTestRunner.class)
public class SearchYpFragmentTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aWordFindsTheAreaEntriesAndARowOffersItsNumber() throws Exception {
        // only yellow pages hold 开锁: their page shows without tabs
        SearchActivity host = search(backend, "开锁", null);
        waitUntil(() -> page(host.getSupportFragmentManager(), SearchYpFragment.class) != null);
        SearchYpFragment fragment = page(host.getSupportFragmentManager(), SearchYpFragment.class);
        ViewGroup list = fragment.getView().findViewById(R.id.xRecyclerView);

        waitUntil(() -> texts(list).contains("安心开锁"));
        assertFalse(texts(list).contains("好帮手家政"));

        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("安心开锁")) row = list.getChildAt(i);
        }
        click(row.findViewById(R.id.phone_layout));
        DialogFragment dialog = page(host.getSupportFragmentManager(), DialogFragment.class);
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("13900000008"));
    }

    /** The word searched from the home tab's search bar, and the result tab {@code title} tapped (none: the only kind found shows without tabs). */
    static SearchActivity search(StubBackendRule backend, String word, String title) throws Exception {
        SearchActivity activity = FromHomeTab.searchBar(backend);
        ((EditText) activity.findViewById(R.id.headerSearchInputText)).setText(word);
        click(activity.findViewById(R.id.headerSearchButton));
        View tabs = activity.findViewById(R.id.tabs_result);
        if (title != null) {
            waitUntil(() -> SharedSteps.tappable(tabs, title) != null && BrowseSupport.shown(SharedSteps.tappable(tabs, title)));
            click(SharedSteps.tappable(tabs, title));
        }
        return activity;
    }

    /** The page of that kind among the fragments (and their children) of {@code manager}. */
    static <T extends Fragment> T page(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = f.isAdded() ? page(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

}
