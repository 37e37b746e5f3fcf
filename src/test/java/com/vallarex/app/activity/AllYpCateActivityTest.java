package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertTrue;


import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.fragment.CategoryProductFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** All kinds of a category (from its row of the home grid): the kinds, and the first kind's list beside them. */
@RunWith(RobolectricTestRunner.class)
public class AllYpCateActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void theKindsAreListedAndTheFirstIsShown() throws Exception {
        // 美食 as a row of the home grid of type 3, dispType 1: CategoryNavigator opens all its kinds
        AllYpCateActivity activity = FromHomeTab.categoryRow(backend, 1, 3, 1);

        waitUntil(() -> texts(activity.findViewById(R.id.lvCategory)).contains("奶茶"));
        assertTrue(texts(activity.findViewById(R.id.lvCategory)).contains("快餐"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.cateproduct_layout) instanceof CategoryProductFragment);
    }
}
