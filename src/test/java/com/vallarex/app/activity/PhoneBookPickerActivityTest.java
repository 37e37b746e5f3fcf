package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The phone book of a category in an area (from its row of the home grid), searched and called. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookPickerActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private PhoneBookPickerActivity open() throws Exception {
        // 常用电话 as a row of the home grid (type 3, dispType 2): CategoryNavigator opens the phone book
        backend.server().store().insert("categories", "categoryId", JSONObject.parseObject("{categoryId:31,categoryName:'常用电话',parentCategoryId:0}"));
        backend.server().store().list("placeCates").add(JSONObject.parseObject("{placeId:'21',categoryId:31}"));
        PhoneBookPickerActivity activity = FromHomeTab.categoryRow(backend, 31, 3, 2);
        RecyclerView list = activity.findViewById(R.id.rv_city);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 3);
        return activity;
    }

    @Test
    public void theAreaPhoneBookIsListedAndSearchedByPinyin() throws Exception {
        PhoneBookPickerActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_city);
        List<String> shown = texts(list);
        assertEquals("常用电话", ((android.widget.TextView) activity.findViewById(R.id.title_txt)).getText().toString());
        assertTrue(shown.contains("东城派出所"));
        assertTrue(shown.contains("0571-120002"));
        assertFalse(shown.contains("西城供电所"));

        ((EditText) activity.findViewById(R.id.et_search)).setText("ZLS");
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("自来水报修", texts(list).get(0));

        ((EditText) activity.findViewById(R.id.et_search)).setText("");
        waitUntil(() -> list.getChildCount() == 3);
    }

    @Test
    public void aTappedEntryOffersToCallItsNumber() throws Exception {
        PhoneBookPickerActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_city);

        click(list.getChildAt(1));

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AlterDialog");
        assertNotNull(dialog);
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("0571-120002"));
    }

    @Test
    public void anUnknownKeywordShowsTheEmptyText() throws Exception {
        PhoneBookPickerActivity activity = open();

        ((EditText) activity.findViewById(R.id.et_search)).setText("xyz");

        assertTrue(texts(activity.findViewById(R.id.loadingLayout)).contains("没有找到"));
    }
}
