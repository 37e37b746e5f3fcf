package com.vallarex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.vallarex.app.BrowseSupport;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;

import org.robolectric.Robolectric;

/** Test step: in MainActivity, tap a tab of the bottom bar, then an entry on it (none: 0); the screen it starts. */
final class MainEntries {
    private MainEntries() {
    }

    static Intent open(String tab, int entry, Class<?> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowseSupport.click(SharedSteps.tappable(main.findViewById(R.id.navigationBar), tab));
        if (entry != 0) {
            View view = main.findViewById(entry);
            // an entry that the backend's answer fills (the mine tab's name) is tapped once it shows
            BrowseSupport.waitUntil(() -> BrowseSupport.shown(view) && BrowseSupport.fingerSized(view));
            BrowseSupport.click(view);
        }
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
