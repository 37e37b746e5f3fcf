package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 1: a post's detail, as the ad lists open it (dataId): text, area, and a call to its number. */
@RunWith(RobolectricTestRunner.class)
public class AdInfoActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aPostShowsItsTextAreaAndNumber() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdInfoActivity.class);
        intent.putExtra("dataId", "3");
        AdInfoActivity activity = Robolectric.buildActivity(AdInfoActivity.class, intent).setup().get();

        waitUntil(() -> texts(activity.getWindow().getDecorView()).contains("包吃住，月薪4000元"));
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.contains("李记快餐招服务员"));
        assertTrue(shown.contains("东城"));

        click(activity.findViewById(R.id.rlCallPhone));
        boolean offered = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                offered |= texts(((DialogFragment) f).getDialog().getWindow().getDecorView()).contains("13800000002");
            }
        }
        assertTrue(offered);
    }
}
