package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;


import com.jeremyliao.liveeventbus.LiveEventBus;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.bean.AppLiveEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 7: a bus line's stops (as the car entry screens open them): listed, counted, one deleted, saved back. */
@RunWith(RobolectricTestRunner.class)
public class BusViaStationActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aDeletedStopLeavesTheSavedStops() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusViaStationActivity.class);
        intent.putExtra("listSite", "[\"河口\",\"新桥\"]");
        intent.putExtra("startAreaName", "东城车站");
        intent.putExtra("endAreaNname", "青禾客运中心");
        intent.putExtra("fromAction", "MerchantYpCarCenterActivity");
        BusViaStationActivity activity = Robolectric.buildActivity(BusViaStationActivity.class, intent).setup().get();
        List<String> saved = new ArrayList<>();
        LiveEventBus.get("save_item", AppLiveEvent.class).observeForever(event -> {
            if ("MerchantYpCarCenterActivity".equals(event.getFromAction())) saved.add((String) event.getBusObject());
        });
        ViewGroup stops = activity.findViewById(R.id.stationListView);
        assertTrue(texts(stops).contains("新桥"));
        assertEquals("途经2站(共4站)", ((TextView) activity.findViewById(R.id.stationCountText)).getText().toString());

        click(stops.getChildAt(0).findViewById(R.id.ll_item_delete));
        waitUntil(() -> !texts(activity.findViewById(R.id.stationListView)).contains("河口"));
        assertEquals("途经1站(共3站)", ((TextView) activity.findViewById(R.id.stationCountText)).getText().toString());

        click(activity.findViewById(R.id.save_btn));
        waitUntil(() -> saved.size() == 1);
        assertEquals("[\"新桥\"]", saved.get(0));
        assertTrue(activity.isFinishing());
    }
}
