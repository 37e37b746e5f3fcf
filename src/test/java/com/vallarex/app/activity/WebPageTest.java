package com.vallarex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.vallarex.app.BrowseSupport;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The profile's service agreement (mine tab, then the user's name) opens the web page with its title and URL. */
@RunWith(RobolectricTestRunner.class)
// real text widths: the user's name is tapped, and legacy graphics measure a text at one pixel a character
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPageTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void showsTheTitleAndLoadsTheUrl() {
        backend.loginAs("1");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                MainEntries.open("我的", R.id.user_name, UserInfoActivity.class)).setup().get();
        BrowseSupport.click(info.findViewById(R.id.tv_sla));
        Intent intent = shadowOf(info).getNextStartedActivity();
        WebPageActivity activity = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();

        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("http://www.vendor.example/app/static/sla_reg.html",
                shadowOf(activity.agentWeb.getWebView()).getLastLoadedUrl());
    }
}
