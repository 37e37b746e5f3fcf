package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.vallarex.app.P3Steps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.AdPriceBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: a group-buying message (from customer service): the price of the user's area for the default days, and the way to paying it. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseQdInfoActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private ReleaseQdInfoActivity open() {
        MerchantTestSupport.forgetToasts();
        backend.loginAs("1");
        ReleaseQdInfoActivity activity = Robolectric.buildActivity(ReleaseQdInfoActivity.class).setup().get();
        waitUntil(() -> "7.50".equals(((TextView) activity.findViewById(R.id.price)).getText().toString()));
        return activity;
    }

    @Test
    public void theAreasAndDaysArePricedAndThePostGoesToPayment() {
        ReleaseQdInfoActivity activity = open();
        assertTrue(texts(activity.findViewById(R.id.areaGrid)).contains("西城"));

        click(activity.findViewById(R.id.submitButton));

        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayAdInfoActivity.class.getName(), pay.getComponent().getClassName());
        AdInfoBean post = (AdInfoBean) pay.getSerializableExtra("adInfoBean");
        assertEquals(Integer.valueOf(3), post.getType());
        assertEquals(Float.valueOf(7.5f), ((AdPriceBean) pay.getSerializableExtra("adPriceBean")).getPrice());
    }

    @Test
    public void aContactIsRequired() {
        ReleaseQdInfoActivity activity = open();
        ((EditText) activity.findViewById(R.id.contact)).setText("");

        click(activity.findViewById(R.id.submitButton));

        assertEquals("联系方式不能为空", P3Steps.toast());
    }
}
