package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My certified entry (from the merchant home's 编辑资料): its name edited and submitted, stored, and the entry back under review. */
@RunWith(RobolectricTestRunner.class)
public class MyYpInfoActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void anEditedNameIsStoredAndTheEntryGoesBackToReview() {
        MainActivity home = MerchantTestSupport.merchantHome(backend, "商家", R.id.my_yp_info_edit);
        MyYpInfoActivity activity = MerchantTestSupport.open(home, R.id.my_yp_info_edit, MyYpInfoActivity.class);
        TextView name = activity.findViewById(R.id.addressNameTextView);
        TextView status = activity.findViewById(R.id.merchantStatusView);
        waitUntil(() -> "李记快餐".equals(name.getText().toString()));
        assertEquals("完成认证", status.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_submit).getVisibility());

        click(activity.findViewById(R.id.addressNameLayout));
        DialogFragment edit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MyYpInfoActivity");
        ((EditText) edit.getDialog().findViewById(R.id.edittext)).setText("李记快餐总店");
        click(edit.getDialog().findViewById(R.id.btn_submit_ok));
        assertEquals("李记快餐总店", name.getText().toString());
        click(activity.findViewById(R.id.btn_submit));

        waitUntil(() -> "审核中".equals(status.getText().toString()));
        assertEquals("李记快餐总店", backend.server().store().get("merchants", "merchantId", 1).getString("merchantName"));
    }
}
