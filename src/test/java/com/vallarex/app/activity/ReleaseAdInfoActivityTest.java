package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.AdPriceBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Posting in a category (as the category pictures open the form): the text check, the price for the default days and area, on to payment. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseAdInfoActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aShortTextIsRefusedAndAFullPostGoesToPaymentAtTheBackendsPrice() throws Exception {
        backend.loginAs("1");
        ReleaseAdInfoActivity activity = Robolectric.buildActivity(ReleaseAdInfoActivity.class, AdAspActivityTest.releaseForm(backend, "房屋")).setup().get();
        TextView price = activity.findViewById(R.id.price_tv);
        waitUntil(() -> "7.50".equals(price.getText().toString()));
        EditText content = activity.findViewById(R.id.content_edit);

        content.setText("东城出租");
        click(activity.findViewById(R.id.pay_ad_rl));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_tv).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        content.setText("东城三居室出租，近地铁，拎包入住");
        click(activity.findViewById(R.id.pay_ad_rl));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayAdInfoActivity.class.getName(), pay.getComponent().getClassName());
        AdInfoBean post = (AdInfoBean) pay.getSerializableExtra("adInfoBean");
        assertEquals("东城三居室出租，近地铁，拎包入住", post.getIntro());
        assertEquals(41, (int) post.getCategoryId());
        assertEquals(3, (int) post.getPublishDays());
        assertEquals(List.of(101), post.getLstAreaId());
        assertEquals("7.50", ((AdPriceBean) pay.getSerializableExtra("adPriceBean")).getTotalPrice());
    }
}
