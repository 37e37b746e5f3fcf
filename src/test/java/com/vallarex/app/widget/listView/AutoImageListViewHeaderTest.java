package com.vallarex.app.widget.listView;

import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.callback.navigation.LinkRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** The banner header of a list: one dot per banner of the area, the dot of the banner shown focused. */
@RunWith(RobolectricTestRunner.class)
public class AutoImageListViewHeaderTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private static int dot(LinearLayout points, int i) {
        return shadowOf(((ImageView) points.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsADotPerBannerAndTheTurnedPageFocusesTheNextDot() {
        // the seed's banner at position 1 of area 101, and two more
        for (int id = 2; id <= 3; id++) {
            JSONObject banner = (JSONObject) backend.server().store().find("recommends", "id", 1).clone();
            banner.put("id", id);
            backend.server().store().insert("recommends", "id", banner);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomListView list = new CustomListView(activity);
        new AutoImageListViewHeader(activity, list, "home", "1", "101", new LinkRouter(activity));
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>()));
        activity.setContentView(list);

        LinearLayout points = (LinearLayout) list.findViewById(R.id.points);
        waitUntil(() -> points.getChildCount() == 3);
        assertTrue(points.isShown());
        assertEquals(R.mipmap.point_focus, dot(points, 0));
        assertEquals(R.mipmap.point_normal, dot(points, 1));
        assertEquals(R.mipmap.point_normal, dot(points, 2));

        // the banner turns by itself 5 s after loading, then every 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(R.mipmap.point_normal, dot(points, 0));
        assertEquals(R.mipmap.point_focus, dot(points, 1));
        assertEquals(R.mipmap.point_normal, dot(points, 2));
    }
}
