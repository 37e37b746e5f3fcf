package com.vallarex.app.activity;

import static com.vallarex.app.activity.MerchantTestSupport.loginMerchant;
import static com.vallarex.app.activity.MerchantTestSupport.text;
import static com.vallarex.app.P3Steps.toast;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.model.OpenTimeBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Part P4, job 2: the shop's opening hours, edited and handed back to the shop info page. */
@RunWith(RobolectricTestRunner.class)
public class BusinessHoursTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private static Intent hours(List<String> days) {
        OpenTimeBean openTime = new OpenTimeBean();
        openTime.setLstDays(days);
        openTime.setStartTime(8 * 60 + 30);
        openTime.setEndTime(20 * 60 + 30);
        // as MyMerchantInfoAcitivity opens it
        return new Intent().putExtra("openTime", openTime).putExtra("fromAction", "MyMerchantInfoAcitivity");
    }

    @Test
    public void addedWeekdayIsHandedBackToTheShopInfo() throws Exception {
        loginMerchant(backend);
        List<AppLiveEvent> handed = new ArrayList<>();
        LiveEventBus.get("MERCHANT_OPEN_TIME", AppLiveEvent.class).observeForever(handed::add);
        BusinessHoursActivity activity = Robolectric.buildActivity(BusinessHoursActivity.class,
                hours(new ArrayList<>(Arrays.asList("1", "2", "3")))).setup().get();
        assertEquals("周一 至 周三", text(activity, R.id.daysText));
        assertEquals("08:30", text(activity, R.id.startTimeText));
        assertEquals("20:30", text(activity, R.id.endTimeText));

        activity.findViewById(R.id.selectDaysLayout).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("selectWeekDialog") != null);
        DialogFragment week = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("selectWeekDialog");
        ViewGroup list = week.getView().findViewById(R.id.pick_type_listview);
        com.vallarex.app.widget.listView.CustomListView days = (com.vallarex.app.widget.listView.CustomListView) list;
        days.getAdapter().getView(days.getHeaderViewsCount() + 3, null, days).performClick(); // 周四
        week.getView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("周一 至 周四", text(activity, R.id.daysText));

        activity.findViewById(R.id.btnNext).performClick();
        waitUntil(() -> !handed.isEmpty());
        assertTrue(activity.isFinishing());
        assertEquals("MyMerchantInfoAcitivity", handed.get(0).getFromAction());
        assertEquals(Arrays.asList("1", "2", "3", "4"), ((OpenTimeBean) handed.get(0).getBusObject()).getLstDays());
    }

    @Test
    public void hoursWithoutADayAreRefused() {
        loginMerchant(backend);
        BusinessHoursActivity activity = Robolectric.buildActivity(BusinessHoursActivity.class,
                hours(new ArrayList<>())).setup().get();
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("请选择营业日", toast());
        assertFalse(activity.isFinishing());
    }
}
