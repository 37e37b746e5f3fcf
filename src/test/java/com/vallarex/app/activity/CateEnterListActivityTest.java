package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.vallarex.app.SharedSteps;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shop sign-up (入驻), opened from the home tab's category row: a business of a top category opens the entry form. */
@RunWith(RobolectricTestRunner.class)
public class CateEnterListActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aBusinessTileOpensTheEntryForm() throws Exception {
        // 超市 as a row of type 7, dispType 1: CategoryNavigator opens the sign-up page for a user not signed up
        CateEnterListActivity activity = FromHomeTab.categoryRow(backend, 2, 7, 1);
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> SharedSteps.tappable(root, "快餐") != null);

        click(SharedSteps.tappable(root, "快餐"));
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantCenterActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(form.getStringExtra("cateInfo").contains("\"categoryName\":\"快餐\""));
    }
}
