package com.vallarex.app.fragment;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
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

/** Job 4: the yellow-page tab of a search (with the extras the search result page gives): matches, and a row's call. */
@RunWith(RobolectricTestRunner.class)
public class SearchYpFragmentTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aWordFindsTheAreaEntriesAndARowOffersItsNumber() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchYpFragment fragment = new SearchYpFragment();
        Map<String, Object> extras = new HashMap<>();
        extras.put("key", "开锁");
        extras.put("areaId", "101");
        extras.put("searchType", 3);
        extras.put("random", "1");
        fragment.setExtras(extras);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ViewGroup list = fragment.getView().findViewById(R.id.xRecyclerView);

        waitUntil(() -> texts(list).contains("安心开锁"));
        assertFalse(texts(list).contains("好帮手家政"));

        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("安心开锁")) row = list.getChildAt(i);
        }
        click(row.findViewById(R.id.phone_layout));
        boolean offered = false;
        for (androidx.fragment.app.Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) offered |= texts(((DialogFragment) f).getDialog().getWindow().getDecorView()).contains("13900000008");
        }
        for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) offered |= texts(((DialogFragment) f).getDialog().getWindow().getDecorView()).contains("13900000008");
        }
        assertTrue(offered);
    }
}
