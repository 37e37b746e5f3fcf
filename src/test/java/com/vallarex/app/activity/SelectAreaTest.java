package com.vallarex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.vallarex.app.BrowseSupport;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.bean.AppLiveEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A new user's login (the mine tab as a guest, a number the backend doesn't know) asks for an area;
 * the picker lists the backend's open areas, and the picked one completes the login and is kept at the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class SelectAreaTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aNewUserPicksTheAreaAtLogin() {
        List<AppLiveEvent> logins = new ArrayList<>();
        LiveEventBus.get("user_login", AppLiveEvent.class).observeForever(logins::add);
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class,
                MainEntries.open("我的", 0, LoginPhoneActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.phone_edittext)).setText("13900000009");
        BrowseSupport.click(login.findViewById(R.id.send_mess_code_button));
        BrowseSupport.waitUntil(() -> backend.server().store().find("smsCodes", "phone", "13900000009") != null);
        ((EditText) login.findViewById(R.id.phone_mess_code_edittext))
                .setText(backend.server().store().find("smsCodes", "phone", "13900000009").getString("code"));
        BrowseSupport.click(login.findViewById(R.id.iv_checkbox));
        BrowseSupport.click(login.findViewById(R.id.regist_submint_button));
        BrowseSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent pick = shadowOf(login).getNextStartedActivity();
        assertEquals(SelectAreaActivity.class.getName(), pick.getComponent().getClassName());

        SelectAreaActivity areas = Robolectric.buildActivity(SelectAreaActivity.class, pick).setup().get();
        View screen = areas.getWindow().getDecorView();
        BrowseSupport.waitUntil(() -> SharedSteps.tappable(screen, "西城区") != null);
        BrowseSupport.click(SharedSteps.tappable(screen, "西城区"));
        assertTrue(areas.isFinishing());
        BrowseSupport.waitUntil(() -> !logins.isEmpty());
        assertEquals(Integer.valueOf(102), VallarexApp.getCurrentUser().getUserArea().getAreaId());
        assertEquals(102, backend.server().store().find("users", "phoneNum", "13900000009").getJSONObject("userArea").getIntValue("areaId"));
        assertTrue(login.isFinishing());
    }
}
