package com.vallarex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.BrowseSupport;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Feedback (opened from the mine tab): the backend's categories are offered; a text under
 * 10 characters is refused with its message, a text without its category too, and nothing is sent;
 * a valid one is stored and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void refusesAShortTextAndStoresAValidOne() {
        backend.loginAs("1");
        Intent open = MainEntries.open("我的", R.id.cus_service, AppFeedbackActivity.class);
        AppFeedbackActivity feedback = Robolectric.buildActivity(AppFeedbackActivity.class, open).setup().get();
        View screen = feedback.getWindow().getDecorView();
        BrowseSupport.waitUntil(() -> BrowseSupport.texts(screen).contains("体验问题"));
        EditText text = feedback.findViewById(R.id.et_content);
        View send = feedback.findViewById(R.id.btnFeedback);

        text.setText("太慢了");
        BrowseSupport.click(send);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.tvError).getVisibility());
        assertTrue(BrowseSupport.texts(screen).contains("内容不能少于10个字"));

        // a long enough text still needs its category
        text.setText("下单页面打开太慢了，希望改进");
        BrowseSupport.click(send);
        assertEquals("请选择问题分类", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString());
        assertTrue(backend.server().store().list("proposals").isEmpty());

        BrowseSupport.click(category(screen, "体验问题"));
        BrowseSupport.click(send);
        BrowseSupport.waitUntil(feedback::isFinishing);
        List<JSONObject> stored = backend.server().store().list("proposals");
        assertEquals(1, stored.size());
        assertEquals("下单页面打开太慢了，希望改进", stored.get(0).getString("memo"));
        assertEquals("体验问题", stored.get(0).getString("typeName"));
        assertEquals("13800000001", stored.get(0).getString("phone"));
    }

    /** The grid cell (the row that takes the tap) showing that category. */
    private static View category(View view, String name) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && name.contentEquals(((TextView) child).getText())) return child;
                View found = category(child, name);
                if (found != null) return found.hasOnClickListeners() || !child.hasOnClickListeners() ? found : child;
            }
        }
        return null;
    }
}
