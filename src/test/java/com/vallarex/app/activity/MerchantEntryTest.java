package com.vallarex.app.activity;

import static com.vallarex.app.activity.MerchantTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Part P4, job 1: the shop entry form refuses an application with a required field missing. */
@RunWith(RobolectricTestRunner.class)
public class MerchantEntryTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void anApplicationMissingARequiredFieldIsRefused() {
        MerchantTestSupport.forgetToasts();
        backend.loginAs("1");
        // as the category grid of the sign-up page opens it (MerchantCategoryAdapter)
        Intent intent = new Intent().putExtra("cateInfo",
                backend.server().store().get("categories", "categoryId", 1).toJSONString());
        MerchantCenterActivity activity = Robolectric.buildActivity(MerchantCenterActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.merchantName);

        activity.findViewById(R.id.submitMerchant).performClick();
        assertEquals("店铺名/姓名不能为空", toast());
        name.setText("张");
        activity.findViewById(R.id.submitMerchant).performClick();
        assertEquals("店铺名/姓名大于1个字", toast());
        name.setText("张记面馆");
        activity.findViewById(R.id.submitMerchant).performClick();
        assertEquals("请选择经营项目", toast());
        assertTrue(backend.server().store().list("merchantEnters").isEmpty());
    }
}
