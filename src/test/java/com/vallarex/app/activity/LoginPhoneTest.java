package com.vallarex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.vallarex.app.BrowseSupport;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.bean.AppLiveEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * An empty or malformed number is refused with its message and gets no code; the code the
 * backend sent logs the user in: the user is stored, the login is posted and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void refusesBadNumbersAndLogsInWithTheSentCode() throws Exception {
        List<AppLiveEvent> logins = new ArrayList<>();
        LiveEventBus.get("user_login", AppLiveEvent.class).observeForever(logins::add);
        // a guest taps the mine tab
        Intent intent = MainEntries.open("我的", 0, LoginPhoneActivity.class);
        LoginPhoneActivity activity = Robolectric.buildActivity(LoginPhoneActivity.class, intent).setup().get();
        EditText phone = activity.findViewById(R.id.phone_edittext);
        EditText code = activity.findViewById(R.id.phone_mess_code_edittext);
        TextView phoneError = activity.findViewById(R.id.phone_err_text);

        // BrowseSupport.click: the app drops a tap within 500 ms of the one before (another test's, too).
        BrowseSupport.click(activity.findViewById(R.id.send_mess_code_button));
        BrowseSupport.waitUntil(() -> phoneError.getVisibility() == View.VISIBLE);
        assertEquals("an empty number is refused", View.VISIBLE, phoneError.getVisibility());
        assertEquals("请输入正确的手机号码", phoneError.getText().toString());

        phone.setText("23800000001");
        BrowseSupport.click(activity.findViewById(R.id.send_mess_code_button));
        assertEquals("a malformed number is refused", View.VISIBLE, phoneError.getVisibility());
        assertNull(backend.server().store().find("smsCodes", "phone", "23800000001"));

        phone.setText("13800000001");
        BrowseSupport.click(activity.findViewById(R.id.send_mess_code_button));
        BrowseSupport.waitUntil(() -> backend.server().store().find("smsCodes", "phone", "13800000001") != null);
        assertEquals(View.GONE, phoneError.getVisibility());
        String sent = backend.server().store().find("smsCodes", "phone", "13800000001").getString("code");
        code.setText(sent);
        BrowseSupport.click(activity.findViewById(R.id.iv_checkbox));
        BrowseSupport.click(activity.findViewById(R.id.regist_submint_button));
        BrowseSupport.waitUntil(() -> !logins.isEmpty());

        assertEquals("张三", VallarexApp.getCurrentUser().getUserName());
        assertEquals(1, logins.size());
        assertEquals("mainActivity.my", logins.get(0).getFromAction());
        assertTrue(activity.isFinishing());
        assertFalse(logins.get(0).getBusObject() == null);
    }
}
