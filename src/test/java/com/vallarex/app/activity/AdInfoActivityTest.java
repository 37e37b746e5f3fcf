package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A post's detail, from a row of the area's post list: text, area, and a call to its number. */
@RunWith(RobolectricTestRunner.class)
public class AdInfoActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aPostShowsItsTextAreaAndNumber() throws Exception {
        // a row's title among the posts of an area opens the post
        AdInfoListActivity posts = AdInfoListActivityTest.open(backend);
        waitUntil(() -> SharedSteps.tappable(posts.getWindow().getDecorView(), "东城两居室出租") != null);
        click(SharedSteps.tappable(posts.getWindow().getDecorView(), "东城两居室出租"));
        AdInfoActivity activity = Robolectric.buildActivity(AdInfoActivity.class, shadowOf(posts).getNextStartedActivity()).setup().get();

        waitUntil(() -> texts(activity.getWindow().getDecorView()).contains("近地铁，拎包入住，月租2000元"));
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.contains("东城两居室出租"));
        assertTrue(shown.contains("东城"));

        click(activity.findViewById(R.id.rlCallPhone));
        boolean offered = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                offered |= texts(((DialogFragment) f).getDialog().getWindow().getDecorView()).contains("13800000001");
            }
        }
        assertTrue(offered);
    }

    @Test
    public void aPostWithoutADateIsListedAndOpens() throws Exception {
        backend.server().store().find("adInfos", "infoId", 1).remove("createDt");
        AdInfoListActivity posts = AdInfoListActivityTest.open(backend);
        waitUntil(() -> SharedSteps.tappable(posts.getWindow().getDecorView(), "东城两居室出租") != null);
        click(SharedSteps.tappable(posts.getWindow().getDecorView(), "东城两居室出租"));
        AdInfoActivity activity = Robolectric.buildActivity(AdInfoActivity.class, shadowOf(posts).getNextStartedActivity()).setup().get();

        waitUntil(() -> texts(activity.getWindow().getDecorView()).contains("近地铁，拎包入住，月租2000元"));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("东城"));
    }
}
