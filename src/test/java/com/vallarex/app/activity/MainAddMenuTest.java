package com.vallarex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.vallarex.app.BrowseSupport;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bar's centre "+" opens the add menu; its 入驻 entry opens the category list to enter as a merchant. */
@RunWith(RobolectricTestRunner.class)
public class MainAddMenuTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void theEnterEntryOfTheAddMenuOpensTheCategoryList() {
        backend.loginAs("1");
        assertEquals(CateEnterListActivity.class.getName(), fromAddMenu("入驻").getComponent().getClassName());
    }

    /** The Intent that an entry of the add menu starts: MainActivity, its centre "+", then the entry. */
    static Intent fromAddMenu(String entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bar = main.findViewById(R.id.navigationBar);
        BrowseSupport.click(SharedSteps.tappable(bar, "+"));
        BrowseSupport.waitUntil(() -> SharedSteps.withText(bar, entry) != null && BrowseSupport.shown(SharedSteps.withText(bar, entry)));
        BrowseSupport.click(SharedSteps.withText(bar, entry));
        return shadowOf(main).getNextStartedActivity();
    }
}
