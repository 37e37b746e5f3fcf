package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A group-buying message (from customer service): areas picked with one tap each, priced, paid for and stored. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseQdInfoActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private ReleaseQdInfoActivity open() {
        MerchantTestSupport.forgetToasts();
        backend.loginAs("1");
        // the help page, from the add menu's 帮助
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class, MainAddMenuTest.fromAddMenu("帮助")).setup().get();
        click(service.findViewById(R.id.releaseSaleInfoLayout));
        ReleaseQdInfoActivity activity = Robolectric.buildActivity(ReleaseQdInfoActivity.class,
                shadowOf(service).getNextStartedActivity()).setup().get();
        waitUntil(() -> "7.50".equals(((TextView) activity.findViewById(R.id.price)).getText().toString()));
        return activity;
    }

    @Test
    public void anAreaPickedWithOneTapIsPricedAndThePaidForPostIsStored() {
        ReleaseQdInfoActivity activity = open();
        assertEquals("每个地区按天计价", ((TextView) activity.findViewById(R.id.rg_tip_panel)).getText().toString());

        click(SharedSteps.tappable(activity.findViewById(R.id.areaGrid), "西城"));
        TextView price = activity.findViewById(R.id.price);
        waitUntil(() -> "12.00".equals(price.getText().toString()));
        click(activity.findViewById(R.id.submitButton));

        Intent pay = shadowOf(activity).getNextStartedActivity();
        PayAdInfoActivity payment = Robolectric.buildActivity(PayAdInfoActivity.class, pay).setup().get();
        click(payment.findViewById(R.id.pad_button));
        waitUntil(payment::isFinishing);
        List<JSONObject> stored = backend.server().store().filter("adInfos", row -> row.getIntValue("type") == 3);
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).getJSONArray("lstAreaId").size());
        assertEquals(12.0, stored.get(0).getDoubleValue("totalPrice"), 0.001);
    }

    @Test
    public void aContactIsRequired() {
        ReleaseQdInfoActivity activity = open();
        ((EditText) activity.findViewById(R.id.contact)).setText("");

        click(activity.findViewById(R.id.submitButton));

        assertEquals("联系方式不能为空", SharedSteps.toast());
    }
}
