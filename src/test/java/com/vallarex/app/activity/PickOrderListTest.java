package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.SharedSteps.tappable;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.BrowseSupport;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.adapter.TabPagerAdapter;
import com.vallarex.app.dialog.PickOrderSelectPersonDialog;
import com.vallarex.app.map.TSupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import q.rorbin.badgeview.QBadgeView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Rider pick orders: the rider takes a new order and completes one in delivery; each moves. */
@RunWith(RobolectricTestRunner.class)
public class PickOrderListTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Builds the screen with its caller's Intent; it is closed after the test, so its event observers go. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @After
    public void close() {
        for (ActivityController<?> controller : screens) controller.pause().stop().destroy();
    }

    /**
     * The home of the logged-in rider or delivery shop as the app reaches it: MainActivity's mine tab, then the tab
     * named by the user's audit (MerchantHomeFragment), once its pick-order entries are shown.
     */
    static MainActivity home(StubBackendRule backend, String userId, String tab) {
        backend.loginAs(userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(tappable(main.findViewById(R.id.navigationBar), "我的"));
        waitUntil(() -> tappable(main.getWindow().getDecorView(), tab) != null);
        click(tappable(main.getWindow().getDecorView(), tab));
        waitUntil(() -> main.findViewById(R.id.my_yp_finish_order_info) != null && BrowseSupport.shown(main.findViewById(R.id.my_yp_finish_order_info)));
        return main;
    }

    /** A delivery shop's home: shop owner 2 as a pick merchant (role 9) whose category 快餐 is a delivery one (type 2, dispType 3). */
    static MainActivity shopHome(StubBackendRule backend) {
        backend.server().store().update("users", "userId", 2, new JSONObject().fluentPut("userRole", 9));
        backend.server().store().update("categories", "categoryId", 11, new JSONObject().fluentPut("dispType", 3));
        return home(backend, "2", "快餐");
    }

    /** Taps the home's entry: the Intent of the screen it starts. */
    static Intent entry(MainActivity main, int id, Class<?> screen) {
        click(main.findViewById(id));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The rider's 待配送 list, through the home's 待配送 entry. */
    static PickOrderListActivity waitingOrders(MainActivity main) {
        return Robolectric.buildActivity(PickOrderListActivity.class,
                entry(main, R.id.my_yp_new_order_info, PickOrderListActivity.class)).setup().get();
    }

    /** The badge bound to the entry: it stands beside the entry in the frame that took its place. */
    private static String badge(MainActivity main, int id) {
        return ((QBadgeView) ((ViewGroup) main.findViewById(id).getParent()).getChildAt(1)).getBadgeText();
    }

    private JSONObject order(String code) {
        return backend.server().store().find("pickOrders", "orderCode", code);
    }

    /** The list of the page at index (the page shown), once its rows have arrived. */
    static RecyclerView rows(PickOrderListActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        waitUntil(() -> ((TabPagerAdapter) pager.getAdapter()).getItem(index).getView() != null);
        View page = ((TabPagerAdapter) pager.getAdapter()).getItem(index).getView();
        RecyclerView list = page.findViewById(R.id.xrecycler_shopping_car_merchant_product_list);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 1);
        return list;
    }

    /** The row (under the list's header) whose texts include the text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    @Test
    public void theRidersHomeCountsHisOrdersAndOpensTheNewOnes() {
        MainActivity main = home(backend, "3", "跑腿");
        assertEquals("王骑手", ((TextView) main.findViewById(R.id.tv_title1_text)).getText().toString());
        // two open orders, PK0003 waiting at the shop for him, PK0004 on his way
        waitUntil(() -> "2".equals(badge(main, R.id.my_yp_new_order_view)));
        assertEquals("1", badge(main, R.id.my_yp_deliver_view));
        assertEquals("1", badge(main, R.id.my_yp_progress_view));
        PickOrderListActivity activity = open(PickOrderListActivity.class, entry(main, R.id.my_yp_new_order_count_view, PickOrderListActivity.class));
        List<String> shown = texts(rows(activity, 0));
        assertTrue(shown.toString(), shown.contains("新订单") && shown.contains("李记快餐"));
    }

    @Test
    public void riderTakesANewOrderAndCompletesOneInDelivery() {
        MainActivity main = home(backend, "3", "跑腿");
        PickOrderListActivity activity = open(PickOrderListActivity.class, entry(main, R.id.my_yp_new_order_count_view, PickOrderListActivity.class));

        RecyclerView fresh = rows(activity, 0);
        List<String> shown = texts(fresh);
        assertTrue(shown.toString(), shown.contains("李记快餐") && shown.contains("东城区和平路3号") && !shown.contains("已接单"));
        View open = row(fresh, "新订单");
        click(open.findViewById(R.id.snatchOrderLayout));
        waitUntil(() -> order("PK0001").getIntValue("stage") == 1);
        assertEquals(3, order("PK0001").getIntValue("riderId"));
        waitUntil(() -> texts(fresh).contains("已接单"));

        click(tappable(activity.findViewById(R.id.magicIndicator), "配送中"));
        RecyclerView sending = rows(activity, 2);
        View delivering = row(sending, "赵六");
        click(delivering.findViewById(R.id.order_confirm_layout));
        waitUntil(() -> order("PK0004").getIntValue("stage") == 3);
        waitUntil(() -> !texts(activity.findViewById(R.id.viewPager)).contains("赵六"));
    }

    @Test
    public void aDeliveryShopAssignsANewOrderToOneOfItsRiders() {
        backend.server().store().insert("employees", "userId", new JSONObject()
                .fluentPut("merchantId", 1).fluentPut("userId", 3).fluentPut("realName", "王骑手").fluentPut("phone", "13800000003"));
        MainActivity main = shopHome(backend);
        PickOrderListActivity activity = open(PickOrderListActivity.class, entry(main, R.id.my_yp_new_order_count_view, PickOrderListActivity.class));

        View open = row(rows(activity, 0), "新订单");
        click(open.findViewById(R.id.assignmentMerchant));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PickOrderSelectPersonDialog).findFirst().orElseThrow(AssertionError::new);
        ViewGroup people = dialog.getDialog().findViewById(R.id.customListView);
        waitUntil(() -> people.getChildCount() == 2);
        for (int i = 0; i < people.getChildCount(); i++) {
            if (texts(people.getChildAt(i)).contains("王骑手")) click(people.getChildAt(i));
        }
        click(dialog.getDialog().findViewById(R.id.txtViewConfirm));
        waitUntil(() -> order("PK0001").getIntValue("stage") == 1);
        assertEquals(3, order("PK0001").getIntValue("riderId"));
    }

    @Test
    public void theAssignDialogStillListsTheRidersAfterTheScreenTurns() {
        backend.server().store().insert("employees", "userId", new JSONObject()
                .fluentPut("merchantId", 1).fluentPut("userId", 3).fluentPut("realName", "王骑手").fluentPut("phone", "13800000003"));
        MainActivity main = shopHome(backend);
        ActivityController<PickOrderListActivity> controller = Robolectric.buildActivity(PickOrderListActivity.class,
                entry(main, R.id.my_yp_new_order_count_view, PickOrderListActivity.class)).setup();
        screens.add(controller);
        click(row(rows(controller.get(), 0), "新订单").findViewById(R.id.assignmentMerchant));
        controller.recreate(); // the device turns while the dialog is open

        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PickOrderSelectPersonDialog).findFirst().orElseThrow(AssertionError::new);
        ViewGroup people = dialog.getDialog().findViewById(R.id.customListView);
        waitUntil(() -> people.getChildCount() == 2);
        for (int i = 0; i < people.getChildCount(); i++) {
            if (texts(people.getChildAt(i)).contains("王骑手")) click(people.getChildAt(i));
        }
        click(dialog.getDialog().findViewById(R.id.txtViewConfirm));
        waitUntil(() -> order("PK0001").getIntValue("stage") == 1);
        assertEquals(3, order("PK0001").getIntValue("riderId"));
    }

    @Test
    public void theOrdersMapMarksBothEndsAndTakingItShowsThePickupStep() {
        MainActivity main = home(backend, "3", "跑腿");
        PickOrderListActivity list = open(PickOrderListActivity.class, entry(main, R.id.my_yp_new_order_count_view, PickOrderListActivity.class));
        click(row(rows(list, 0), "新订单").findViewById(R.id.user_layout)); // PK0001
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(PickMapActivity.class.getName(), opened.getComponent().getClassName());
        PickMapActivity activity = open(PickMapActivity.class, opened);
        TencentMap map = ((TSupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(2, map.getScreenMarkers().size());
        View start = activity.findViewById(R.id.layout_start_panel);
        waitUntil(start::isShown);
        click(activity.findViewById(R.id.layout_pick_start));
        waitUntil(() -> order("PK0001").getIntValue("stage") == 1);
        waitUntil(() -> activity.findViewById(R.id.layout_delivered_panel).isShown());
        assertTrue(!start.isShown());
    }

    @Test
    public void aWaitingOrderIsPickedUp() {
        PickOrderListActivity activity = waitingOrders(home(backend, "3", "跑腿"));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        View waiting = ((TabPagerAdapter) pager.getAdapter()).getItem(1).getView();
        RecyclerView now = waiting.findViewById(R.id.xrecycler_shopping_car_merchant_product_list);
        waitUntil(() -> texts(now).contains("3")); // PK0003, waiting at the shop
        click(row(now, "3").findViewById(R.id.order_qr_layout));
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .flatMap(f -> java.util.stream.Stream.concat(java.util.stream.Stream.of(f), f.getChildFragmentManager().getFragments().stream()))
                .filter(f -> f instanceof DialogFragment).findFirst().orElseThrow(AssertionError::new);
        click(confirm.getDialog().findViewById(R.id.btn_confirm));
        waitUntil(() -> order("PK0003").getIntValue("stage") == 2);
    }

    @Test
    public void aDeliveredOrderOpensItsRecordAndCanBeRemoved() {
        MainActivity main = home(backend, "3", "跑腿");
        PickOrderListActivity activity = open(PickOrderListActivity.class, entry(main, R.id.my_yp_finish_order_info, PickOrderListActivity.class));
        RecyclerView done = rows(activity, 3);
        click(row(done, "PK0005").findViewById(R.id.user_layout));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPickInfoActivity.class.getName(), opened.getComponent().getClassName());

        OrderPickInfoActivity info = open(OrderPickInfoActivity.class, opened);
        TextView status = info.findViewById(R.id.tvOrderStatusName);
        waitUntil(() -> status.getText().length() > 0);
        assertEquals("已送达", status.getText().toString());
        assertEquals("5.00", ((TextView) info.findViewById(R.id.tvPayPrice)).getText().toString());
        assertEquals("李记快餐", ((TextView) info.findViewById(R.id.tvPeyTonName)).getText().toString());
        click(info.findViewById(R.id.rlDel));
        DialogFragment confirm = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("OrderPickListFragment");
        click(confirm.getDialog().findViewById(R.id.btn_confirm));
        waitUntil(info::isFinishing);
        assertTrue(order("PK0005").getJSONArray("deletedBy").contains(3));
        waitUntil(() -> !texts(done).contains("PK0005"));
    }

    @Test
    public void aWaitingOrderGivenBackIsOpenAgain() {
        PickOrderListActivity activity = waitingOrders(home(backend, "3", "跑腿"));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        View waiting = ((TabPagerAdapter) pager.getAdapter()).getItem(1).getView();
        RecyclerView now = waiting.findViewById(R.id.xrecycler_shopping_car_merchant_product_list);
        waitUntil(() -> texts(now).contains("3"));
        click(row(now, "3").findViewById(R.id.btnReturn));
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof DialogFragment).findFirst().orElseThrow(AssertionError::new);
        click(confirm.getDialog().findViewById(R.id.btn_confirm));
        waitUntil(() -> order("PK0003").getIntValue("stage") == 0);
        assertEquals(null, order("PK0003").get("riderId"));
        waitUntil(() -> !texts(now).contains("3"));
    }
}
