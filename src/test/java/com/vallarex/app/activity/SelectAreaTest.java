package com.vallarex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.model.AreaBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 5: the area picker lists the open areas of the backend; picking one posts it to the screen
 * that asked (its fromAction) and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectAreaTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void listsTheOpenAreasAndPostsThePickedOne() throws Exception {
        final List<AppLiveEvent> picked = new ArrayList<>();
        LiveEventBus.get("user_select_area", AppLiveEvent.class).observeForever(picked::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAreaActivity.class);
        intent.putExtra("fromAction", "HomeNewFragment");
        intent.putExtra("isClose", true);
        SelectAreaActivity activity = Robolectric.buildActivity(SelectAreaActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_area);
        View row = null;
        for (int i = 0; i < 200 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            row = rowWithText(list, "西城区");
        }
        assertTrue("the backend's area 西城区 is listed", row != null);

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, picked.size());
        assertEquals("HomeNewFragment", picked.get(0).getFromAction());
        assertEquals(Integer.valueOf(102), ((AreaBean) picked.get(0).getBusObject()).getAreaId());
        assertTrue(activity.isFinishing());
    }

    private static View rowWithText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = rowWithText((ViewGroup) child, text);
                if (found != null) {
                    return found == child ? child : found;
                }
            }
        }
        return null;
    }
}
