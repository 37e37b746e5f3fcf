package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.vallarex.app.BrowseSupport;
import com.vallarex.app.P3Steps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.model.map.Location;
import com.vallarex.app.framework.model.map.MapSuggestionBean;
import com.vallarex.app.util.LiveEventPoster;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: addresses are added, refused without a name, listed and deleted (picking one for an order:
 * ConfirmOrderActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class UserAddressTest {
    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Before
    public void login() {
        backend.loginAs("1");
    }

    private int addresses() {
        return backend.server().store().where("userAddresses", "userId", 1).size();
    }

    /** The edit screen after the map screen has answered with a place. */
    private UserAddressEditActivity editWithPlace(String name, String phone) {
        UserAddressEditActivity edit = Robolectric.buildActivity(UserAddressEditActivity.class, new Intent()).setup().get();
        MapSuggestionBean place = new MapSuggestionBean();
        place.setTitle("和平路8号");
        place.setAddress("东城区和平路8号");
        place.setLocation(new Location(30.28, 120.17));
        LiveEventPoster.postMapAddressInfo("MapCenterActivity", place);
        waitUntil(() -> true);
        ((EditText) edit.findViewById(R.id.nameInput)).setText(name);
        ((EditText) edit.findViewById(R.id.phoneInput)).setText(phone);
        edit.findViewById(R.id.submitButton).performClick();
        return edit;
    }

    @Test
    public void addListDeleteAndRefuseAnEmptyName() {
        UserAddressEditActivity edit = editWithPlace("李四", "13900000009");
        waitUntil(() -> addresses() == 2);
        assertEquals("和平路8号", backend.server().store().where("userAddresses", "name", "李四").get(0).getString("title"));

        editWithPlace("", "13900000010");
        waitUntil(() -> "请输入收货人姓名".equals(P3Steps.toast()));
        assertEquals(2, addresses());

        UserAddressListActivity list = Robolectric.buildActivity(UserAddressListActivity.class, new Intent()).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        waitUntil(() -> P3Steps.rows(rows) != null && P3Steps.rows(rows).getCount() == 2);
        assertTrue(BrowseSupport.texts(P3Steps.rows(rows).getView(1, null, rows)).contains("李四"));
        P3Steps.rows(rows).getView(1, null, rows).findViewById(R.id.address_item_delete).performClick();
        waitUntil(() -> addresses() == 1);
    }
}
