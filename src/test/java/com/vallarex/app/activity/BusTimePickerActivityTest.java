package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The bus timetable of an area (from its row of the home grid): lines, keyword search, stations. */
@RunWith(RobolectricTestRunner.class)
public class BusTimePickerActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private BusTimePickerActivity open() throws Exception {
        // 客车时刻 as a row of the home grid (type 3, dispType 5): CategoryNavigator opens the timetable
        backend.server().store().insert("categories", "categoryId", JSONObject.parseObject("{categoryId:32,categoryName:'客车时刻',parentCategoryId:0}"));
        backend.server().store().list("placeCates").add(JSONObject.parseObject("{placeId:'21',categoryId:32}"));
        BusTimePickerActivity activity = FromHomeTab.categoryRow(backend, 32, 3, 5);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        return activity;
    }

    @Test
    public void linesShowTheirTimesAndAStopFindsItsLine() throws Exception {
        BusTimePickerActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        List<String> shown = texts(list);
        assertTrue(shown.contains("东城车站(07:30)"));
        assertTrue(shown.contains("青禾客运中心(08:40)"));
        assertTrue(shown.contains("浙A67890"));

        ((EditText) activity.findViewById(R.id.search_edit)).setText("新桥");
        waitUntil(() -> list.getChildCount() == 1);
        assertTrue(texts(list).contains("青禾客运中心(08:40)"));
    }

    @Test
    public void aLineOpensItsStops() throws Exception {
        BusTimePickerActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        View row = list.getChildAt(1);
        assertFalse(texts(row).contains("河口"));

        click(row.findViewById(R.id.item_content_layout));

        assertEquals("途径收起", ((android.widget.TextView) row.findViewById(R.id.txt_more)).getText().toString());
        assertTrue(texts(row).contains("河口"));
    }

    @Test
    public void aLineFoundAfterAnotherWasOpenedShowsItsStopsClosed() throws Exception {
        BusTimePickerActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        for (int row = 0; row < 2; row++) click(list.getChildAt(row).findViewById(R.id.item_content_layout));

        ((EditText) activity.findViewById(R.id.search_edit)).setText("新桥");
        waitUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("途经展开", ((android.widget.TextView) row.findViewById(R.id.txt_more)).getText().toString());
        assertFalse(texts(row).contains("河口"));
    }

    @Test
    public void eachLineCalledDialsItsOwnNumber() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        BusTimePickerActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        Set<String> dialed = new HashSet<>();
        for (int row = 0; row < 2; row++) {
            click(list.getChildAt(row).findViewById(R.id.phone_layout));
            click(dialogButton(activity, "呼叫"));
            click(dialogButton(activity, "确定"));
            dialed.add(shadowOf(activity).getNextStartedActivity().getData().toString());
        }
        assertEquals(Set.of("tel:13900000005", "tel:13900000006"), dialed);
    }

    private static View dialogButton(BusTimePickerActivity activity, String text) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                View button = SharedSteps.withText(((DialogFragment) f).getDialog().getWindow().getDecorView(), text);
                if (button != null) return button;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }
}
