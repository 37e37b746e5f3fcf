package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The yellow pages of a category in an area (from its row of the home grid), and a call from a row. */
@RunWith(RobolectricTestRunner.class)
public class YpListActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void theAreaEntriesAreListedAndARowOffersItsNumber() throws Exception {
        // 家政服务 as a row of the home grid (type 3, dispType 4): CategoryNavigator opens its yellow pages
        backend.server().store().list("placeCates").add(JSONObject.parseObject("{placeId:'21',categoryId:33}"));
        YpListActivity activity = FromHomeTab.categoryRow(backend, 33, 3, 4);
        ViewGroup list = activity.findViewById(R.id.listview);
        waitUntil(() -> texts(list).contains("安心开锁"));
        List<String> shown = texts(list);
        assertEquals("家政服务", ((TextView) activity.findViewById(R.id.category_title)).getText().toString());
        assertTrue(shown.contains("好帮手家政"));
        assertTrue(shown.contains("月嫂"));
        assertFalse(shown.contains("待审核的家政"));

        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("安心开锁")) row = list.getChildAt(i);
        }
        click(row.findViewById(R.id.tv_phonecall));

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AlterDialog");
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("13900000008"));
    }
}
