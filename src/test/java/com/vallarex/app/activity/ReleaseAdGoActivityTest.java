package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Posting a ride: the price the backend computes for the days chosen, and the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseAdGoActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private ReleaseAdGoActivity open() throws Exception {
        MerchantTestSupport.forgetToasts();
        backend.loginAs("1");
        ReleaseAdGoActivity activity = Robolectric.buildActivity(ReleaseAdGoActivity.class, AdAspActivityTest.releaseForm(backend, "拼车")).setup().get();
        waitUntil(() -> "7.50".equals(price(activity)));
        return activity;
    }

    private static String price(ReleaseAdGoActivity activity) {
        return ((TextView) activity.findViewById(R.id.total_price_view)).getText().toString();
    }

    @Test
    public void theDaysChosenSetThePrice() throws Exception {
        ReleaseAdGoActivity activity = open();
        ViewGroup days = activity.findViewById(R.id.dayGrid);
        assertEquals("拼车", ((TextView) activity.findViewById(R.id.category_name_view)).getText().toString());

        for (int i = 0; i < days.getChildCount(); i++) {
            if (texts(days.getChildAt(i)).contains("7天")) click(days.getChildAt(i).findViewById(R.id.agio_item_root));
        }

        waitUntil(() -> "17.50".equals(price(activity)));
    }

    @Test
    public void aRideNeedsTwoDifferentAreas() throws Exception {
        ReleaseAdGoActivity activity = open();

        click(activity.findViewById(R.id.submit_order_btn_view));
        assertEquals("请选择出发地区", SharedSteps.toast());

        for (int id : new int[]{R.id.drop_address_lay, R.id.end_address_lay}) {
            click(activity.findViewById(id));
            Intent picker = shadowOf(activity).getNextStartedActivity();
            assertEquals(AllAreaPickerActivity.class.getName(), picker.getComponent().getClassName());
            shadowOf(activity).receiveResult(picker, 1003, new Intent().putExtra("areaName", "东城区"));
        }
        click(activity.findViewById(R.id.submit_order_btn_view));

        assertEquals("出发地区和终点地区不能相同", SharedSteps.toast());
    }
}
