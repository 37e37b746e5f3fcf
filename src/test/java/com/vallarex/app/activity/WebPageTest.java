package com.vallarex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.vallarex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 8: the web page shows the title it is given and loads the URL it is given. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void showsTheTitleAndLoadsTheUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class);
        intent.putExtra("title", "用户协议");
        intent.putExtra("url", "http://127.0.0.1/app/legal-agreement/user.html");
        WebPageActivity activity = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();

        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("http://127.0.0.1/app/legal-agreement/user.html",
                shadowOf(activity.agentWeb.getWebView()).getLastLoadedUrl());
    }
}
