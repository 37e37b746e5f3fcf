package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.model.CategoryBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The post categories (from the post list's 发布信息); a category's picture opens its release form. */
@RunWith(RobolectricTestRunner.class)
public class AdAspActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aCategoryOpensTheReleaseFormOfItsKind() throws Exception {
        backend.loginAs("1");
        AdAspActivity activity = open(backend);
        ListView list = activity.findViewById(R.id.release_list);

        Intent ride = tap(activity, list, "拼车");
        assertEquals(ReleaseAdGoActivity.class.getName(), ride.getComponent().getClassName());
        assertEquals(43, (int) JSON.parseObject(ride.getStringExtra("adInfoCategory"), CategoryBean.class).getCategoryId());
        Intent house = tap(activity, list, "房屋");
        assertEquals(ReleaseAdInfoActivity.class.getName(), house.getComponent().getClassName());
        assertEquals(41, (int) JSON.parseObject(house.getStringExtra("adInfoCategory"), CategoryBean.class).getCategoryId());
    }

    /** The post categories from the 发布信息 of an area's posts. */
    static AdAspActivity open(StubBackendRule backend) throws Exception {
        AdInfoListActivity posts = AdInfoListActivityTest.open(backend);
        click(posts.findViewById(R.id.tvAdDetailDigitTips));
        AdAspActivity activity = Robolectric.buildActivity(AdAspActivity.class, shadowOf(posts).getNextStartedActivity()).setup().get();
        waitUntil(() -> ((ListView) activity.findViewById(R.id.release_list)).getAdapter() != null);
        return activity;
    }

    /** The Intent of the named category's release form, as its picture among the post categories opens it. */
    static Intent releaseForm(StubBackendRule backend, String name) throws Exception {
        AdAspActivity activity = open(backend);
        return tap(activity, activity.findViewById(R.id.release_list), name);
    }

    /** Taps the picture of the named category and answers the screen it starts. */
    private static Intent tap(AdAspActivity activity, ListView list, String name) {
        waitUntil(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getPositionForView(list.getChildAt(i)));
            if (item instanceof CategoryBean && name.equals(((CategoryBean) item).getCategoryName())) {
                click(list.getChildAt(i).findViewById(R.id.container));
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no category " + name);
    }
}
