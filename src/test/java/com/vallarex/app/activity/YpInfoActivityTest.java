package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.model.InfoYpBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A yellow-page entry's detail: title and service items, then the content the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class YpInfoActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void anEntryShowsItsItemsAndContent() {
        InfoYpBean entry = new InfoYpBean();
        entry.setInfoYpId(3);
        entry.setTitle("自来水报修");
        // nothing in the app opens YpInfoActivity: built with the Intent its manifest entry allows
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YpInfoActivity.class);
        intent.putExtra("infoYpBean", entry);
        YpInfoActivity activity = Robolectric.buildActivity(YpInfoActivity.class, intent).setup().get();

        waitUntil(() -> texts(activity.getWindow().getDecorView()).contains("24小时受理自来水报修，半小时内上门。"));
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.contains("自来水报修"));
    }
}
