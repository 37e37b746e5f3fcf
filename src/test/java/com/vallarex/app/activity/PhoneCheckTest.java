package com.vallarex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.vallarex.app.BrowseSupport;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.bean.AppLiveEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone and code (as the shop info page asks before binding WeChat): a malformed number is refused with its message and gets no code; the
 * code the backend sent checks the number, a wrong one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCheckTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void malformedNumberIsRefusedAndRightCodeChecksThePhone() throws Exception {
        List<AppLiveEvent> checked = new ArrayList<>();
        LiveEventBus.get("user_check_phone", AppLiveEvent.class).observeForever(checked::add);
        // the shop owner binds WeChat on his shop info page
        MyMerchantInfoAcitivity info = MerchantTestSupport.open(MerchantTestSupport.merchantHome(backend),
                R.id.my_merchant_info_entry, MyMerchantInfoAcitivity.class);
        LoginPhoneCheckActivity activity = MerchantTestSupport.open(info, R.id.wxBindButton, LoginPhoneCheckActivity.class);
        EditText phone = activity.findViewById(R.id.login_check_mobile_edit);
        EditText code = activity.findViewById(R.id.login_check_code_edit);
        TextView phoneError = activity.findViewById(R.id.login_check_mobile_edit_error);
        TextView codeError = activity.findViewById(R.id.login_check_code_edit_error);

        phone.setText("1380000");
        BrowseSupport.click(activity.findViewById(R.id.login_check_code_send));
        BrowseSupport.waitUntil(() -> phoneError.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, phoneError.getVisibility());
        assertEquals("请输入正确的手机号码", phoneError.getText().toString());
        assertNull(backend.server().store().find("smsCodes", "phone", "1380000"));

        phone.setText("13800000002");
        BrowseSupport.click(activity.findViewById(R.id.login_check_code_send));
        BrowseSupport.waitUntil(() -> backend.server().store().find("smsCodes", "phone", "13800000002") != null);
        String sent = backend.server().store().find("smsCodes", "phone", "13800000002").getString("code");

        code.setText(sent.equals("0000") ? "1111" : "0000");
        BrowseSupport.click(activity.findViewById(R.id.login_mobile_button));
        BrowseSupport.waitUntil(() -> codeError.getVisibility() == View.VISIBLE);
        assertEquals("a wrong code is refused", View.VISIBLE, codeError.getVisibility());
        assertTrue(checked.isEmpty());
        assertFalse(activity.isFinishing());

        code.setText(sent);
        BrowseSupport.click(activity.findViewById(R.id.login_mobile_button));
        BrowseSupport.waitUntil(() -> !checked.isEmpty());
        assertEquals(1, checked.size());
        assertEquals("13800000002", checked.get(0).getBusObject());
        assertTrue(activity.isFinishing());
    }
}
