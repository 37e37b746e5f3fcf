package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.fragment.CategoryProductFragment;
import com.vallarex.app.framework.model.CategoryBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: all kinds of a category (as CategoryNavigator opens them): the kinds, and the first kind's list beside them. */
@RunWith(RobolectricTestRunner.class)
public class AllYpCateActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void theKindsAreListedAndTheFirstIsShown() {
        CategoryBean category = new CategoryBean();
        category.setCategoryId(1);
        category.setCategoryName("美食");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllYpCateActivity.class);
        intent.putExtra("adInfoCategory", category);
        intent.putExtra("areaId", "101");
        AllYpCateActivity activity = Robolectric.buildActivity(AllYpCateActivity.class, intent).setup().get();

        waitUntil(() -> texts(activity.findViewById(R.id.lvCategory)).contains("奶茶"));
        assertTrue(texts(activity.findViewById(R.id.lvCategory)).contains("快餐"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.cateproduct_layout) instanceof CategoryProductFragment);
    }
}
