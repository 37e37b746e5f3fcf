package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.model.CategoryBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 8: the phone book of a category in an area (as CategoryNavigator opens it), searched and called. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookPickerActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private PhoneBookPickerActivity open() {
        CategoryBean category = new CategoryBean();
        category.setCategoryId(31);
        category.setCategoryName("常用电话");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneBookPickerActivity.class);
        intent.putExtra("adInfoCategory", category);
        intent.putExtra("areaId", "101");
        PhoneBookPickerActivity activity = Robolectric.buildActivity(PhoneBookPickerActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_city);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 3);
        return activity;
    }

    @Test
    public void theAreaPhoneBookIsListedAndSearchedByPinyin() {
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
    public void aTappedEntryOffersToCallItsNumber() {
        PhoneBookPickerActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_city);

        click(list.getChildAt(1));

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AlterDialog");
        assertNotNull(dialog);
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("0571-120002"));
    }

    @Test
    public void anUnknownKeywordShowsTheEmptyText() {
        PhoneBookPickerActivity activity = open();

        ((EditText) activity.findViewById(R.id.et_search)).setText("xyz");

        assertTrue(texts(activity.findViewById(R.id.loadingLayout)).contains("没有找到"));
    }
}
