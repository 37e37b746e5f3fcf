package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.vallarex.app.BrowseSupport;
import com.vallarex.app.SharedSteps;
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

/** Addresses are added, refused without a name, listed and deleted (picking one for an order:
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

    /** The address list, as the mine tab's 收货地址 opens it. */
    private Intent listIntent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowseSupport.click(SharedSteps.tappable(main.findViewById(R.id.navigationBar), "我的"));
        BrowseSupport.click(main.findViewById(R.id.my_address));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UserAddressListActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The edit screen, from the list's 新增地址, after the map screen has answered with a place. */
    private UserAddressEditActivity editWithPlace(UserAddressListActivity list, String name, String phone) {
        BrowseSupport.click(list.findViewById(R.id.add_layout));
        UserAddressEditActivity edit = Robolectric.buildActivity(UserAddressEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        MapSuggestionBean place = new MapSuggestionBean();
        place.setTitle("和平路8号");
        place.setAddress("东城区和平路8号");
        place.setLocation(new Location(30.28, 120.17));
        LiveEventPoster.postMapAddressInfo("MapCenterActivity", place);
        waitUntil(() -> true);
        ((EditText) edit.findViewById(R.id.nameInput)).setText(name);
        ((EditText) edit.findViewById(R.id.phoneInput)).setText(phone);
        BrowseSupport.click(edit.findViewById(R.id.submitButton));
        return edit;
    }

    @Test
    public void addListDeleteAndRefuseAnEmptyName() {
        Intent listIntent = listIntent();
        org.robolectric.android.controller.ActivityController<UserAddressListActivity> first = Robolectric.buildActivity(UserAddressListActivity.class, listIntent).setup();
        UserAddressListActivity list = first.get();
        editWithPlace(list, "李四", "13900000009");
        waitUntil(() -> addresses() == 2);
        assertEquals("和平路8号", backend.server().store().where("userAddresses", "name", "李四").get(0).getString("title"));

        editWithPlace(list, "", "13900000010");
        waitUntil(() -> "请输入收货人姓名".equals(SharedSteps.toast()));
        assertEquals(2, addresses());

        // the list, closed and opened again
        first.pause().stop().destroy();
        UserAddressListActivity again = Robolectric.buildActivity(UserAddressListActivity.class, listIntent).setup().get();
        ListView rows = again.findViewById(R.id.list_view);
        waitUntil(() -> MerchantTestSupport.row(rows, "李四") != null);
        BrowseSupport.click(MerchantTestSupport.row(rows, "李四").findViewById(R.id.address_item_delete));
        waitUntil(() -> addresses() == 1);
    }
}
