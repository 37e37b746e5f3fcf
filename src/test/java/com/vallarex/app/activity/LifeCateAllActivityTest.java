package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Categories, opened from the home tab's category row: the top categories on the left, the tapped one's children on the right. */
@RunWith(RobolectricTestRunner.class)
public class LifeCateAllActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void showsTheCategoriesAndTheTappedOnesChildren() throws Exception {
        // 美食 as a row of type 1, dispType 3: CategoryNavigator opens all categories
        LifeCateAllActivity activity = FromHomeTab.categoryRow(backend, 1, 1, 3);
        View left = activity.findViewById(R.id.list_view);
        View right = activity.findViewById(R.id.content);
        waitUntil(() -> texts(left).contains("超市") && texts(right).contains("奶茶"));
        assertTrue(texts(left).contains("美食"));
        assertTrue(texts(right).contains("快餐"));

        // 超市 has no children: its row shows none of 美食's
        click(SharedSteps.tappable(left, "超市"));
        waitUntil(() -> !texts(right).contains("快餐"));
        assertTrue(!texts(right).contains("奶茶"));
    }
}
