package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A bus line's stops, from the coach entry's 途经站点: added, counted, one deleted, saved back to the entry. */
@RunWith(RobolectricTestRunner.class)
public class BusViaStationActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void stopsAddedAndOneDeletedAreSavedBackToTheCoachEntry() throws Exception {
        backend.loginAs("1");
        MerchantYpCarCenterActivity entry = MerchantYpCenterActivityTest.fromSignUp(backend, "{categoryId:32,categoryName:'客车',type:3}");
        ((EditText) entry.findViewById(R.id.start_area_input)).setText("东城车站");
        ((EditText) entry.findViewById(R.id.end_area_input)).setText("青禾客运中心");
        click(entry.findViewById(R.id.via_stations_layout));
        BusViaStationActivity activity = Robolectric.buildActivity(BusViaStationActivity.class,
                shadowOf(entry).getNextStartedActivity()).setup().get();
        for (String stop : new String[]{"河口", "新桥"}) {
            click(activity.findViewById(R.id.addStationImage));
            View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mSiteAddTextDialog")).getView();
            ((EditText) dialog.findViewById(R.id.edittext)).setText(stop);
            click(dialog.findViewById(R.id.btn_submit_ok));
        }
        ViewGroup stops = activity.findViewById(R.id.stationListView);
        waitUntil(() -> texts(stops).contains("新桥"));
        assertEquals("途经2站(共4站)", ((TextView) activity.findViewById(R.id.stationCountText)).getText().toString());

        click(stops.getChildAt(0).findViewById(R.id.ll_item_delete));
        waitUntil(() -> !texts(activity.findViewById(R.id.stationListView)).contains("河口"));
        assertEquals("途经1站(共3站)", ((TextView) activity.findViewById(R.id.stationCountText)).getText().toString());

        click(activity.findViewById(R.id.save_btn));
        assertTrue(activity.isFinishing());
        waitUntil(() -> "途经1站".equals(((TextView) entry.findViewById(R.id.via_stations_info)).getText().toString()));
    }
}
