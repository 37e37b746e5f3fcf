package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.robolectric.Robolectric;

/** The ways into the screens as a user takes them: from the home tab of user 1 (area 东城区). */
public final class FromHomeTab {
    private FromHomeTab() {}

    /**
     * Makes the seed category (a row of the home grid) one of {@code type}/{@code dispType}, taps the row
     * and builds the screen CategoryNavigator starts.
     */
    public static <T extends Activity> T categoryRow(StubBackendRule backend, int categoryId, int type, int dispType) throws Exception {
        JSONObject row = backend.server().store().get("categories", "categoryId", categoryId);
        row.put("type", type);
        row.put("dispType", dispType);
        MainActivity main = home(backend);
        View home = main.findViewById(R.id.navigationBar);
        waitUntil(() -> SharedSteps.tappable(home, row.getString("categoryName")) != null);
        click(SharedSteps.tappable(home, row.getString("categoryName")));
        return next(main);
    }

    /** Taps the home tab's search bar and builds SearchActivity. */
    public static SearchActivity searchBar(StubBackendRule backend) throws Exception {
        MainActivity main = home(backend);
        waitUntil(() -> texts(main.findViewById(R.id.navigationBar)).contains("东城区"));
        click(main.findViewById(R.id.bar_top_layout));
        return next(main);
    }

    private static MainActivity home(StubBackendRule backend) {
        backend.loginAs("1");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }
}
