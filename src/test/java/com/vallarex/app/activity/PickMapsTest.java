package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.SharedSteps.tappable;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.vallarex.app.BrowseSupport;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.model.map.MapSuggestionBean;
import com.vallarex.app.map.TSupportMapFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Maps: markers of a pick order and of a user's order on its way, driving or walking by the route's length, the chosen centre. */
@RunWith(RobolectricTestRunner.class)
public class PickMapsTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @After
    public void noFix() {
        System.clearProperty("tencent.location");
    }

    private static TencentMap map(androidx.fragment.app.FragmentActivity activity, int id) {
        return ((TSupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id)).getMap();
    }

    /** The order row (its item_list_layout) shown on the screen whose texts include the text, or null. */
    private static View shownRow(View view, String text) {
        if (view.getId() == R.id.item_list_layout && BrowseSupport.shown(view) && texts(view).contains(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownRow(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void orderPickMapMarksTheCustomerAndTheShopAndNamesTheRider() {
        backend.loginAs("1");
        // Nothing that runs opens it: OrderMerchantInfoActivity's 查看配送员 shows for function 8, which the stub's
        // merchant orders don't offer, and the order lists' ORDER_USER_PICK_INFO is never posted; built with the
        // Intent those give (the order code).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPickMapActivity.class).putExtra("orderCode", "PK0004");
        OrderPickMapActivity activity = Robolectric.buildActivity(OrderPickMapActivity.class, intent).setup().get();
        TextView rider = activity.findViewById(R.id.tvJobName);
        waitUntil(() -> rider.getText().length() > 0);
        assertEquals("王骑手", rider.getText().toString());
        assertEquals("李记快餐", ((TextView) activity.findViewById(R.id.tvMerchantName)).getText().toString());
        List<Marker> markers = map(activity, R.id.googleMap).getScreenMarkers();
        assertEquals(2, markers.size());
        assertEquals(30.2835, markers.get(0).getPosition().getLatitude(), 1e-9);
        assertEquals(120.171, markers.get(1).getPosition().getLongitude(), 1e-9);
    }

    @Test
    public void orderMapShowsTheShopAndTheRiderAndMovesTheRiderOnRefresh() {
        backend.loginAs("1");
        // rider 3 has picked up the user's order OU0002 (a pick order of the same code) and stands here
        backend.server().store().update("users", "userId", 3, Map.of("location", Map.of("lat", 30.2820, "lng", 120.1730)));
        backend.server().store().insert("pickOrders", null, new JSONObject(Map.of("orderCode", "OU0002", "merchantId", 1,
                "merchantName", "李记快餐", "stage", 2, "riderId", 3)));
        // MainActivity's 订单 tab opens a delivered-by-the-shop order on its way (柠檬茶) on its map
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(tappable(main.findViewById(R.id.navigationBar), "订单"));
        click(tappable(main.findViewById(R.id.order_tab_indicator), "待收货"));
        View[] row = new View[1];
        waitUntil(() -> (row[0] = shownRow(main.getWindow().getDecorView(), "柠檬茶")) != null);
        click(row[0]);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderInfoMapActivity.class.getName(), intent.getComponent().getClassName());
        OrderInfoMapActivity activity = Robolectric.buildActivity(OrderInfoMapActivity.class, intent).setup().get();
        TextView status = activity.findViewById(R.id.order_status);
        waitUntil(() -> status.getText().length() > 0);
        assertEquals("待收货", status.getText().toString());
        assertEquals("李记快餐", ((TextView) activity.findViewById(R.id.order_merchant)).getText().toString());
        assertEquals("王骑手", ((TextView) activity.findViewById(R.id.registration_pickup_self_info)).getText().toString());
        List<Marker> markers = map(activity, R.id.locate_map_fragment).getScreenMarkers();
        assertEquals(2, markers.size()); // the rider, then the shop (the seed's address has no position)
        Marker rider = markers.get(0);
        assertEquals(30.2820, rider.getPosition().getLatitude(), 1e-9);
        assertEquals(120.171, markers.get(1).getPosition().getLongitude(), 1e-9);

        backend.server().store().update("users", "userId", 3, Map.of("location", Map.of("lat", 30.2812, "lng", 120.1741)));
        click(activity.findViewById(R.id.refresh_layout));
        waitUntil(() -> rider.getPosition().getLatitude() == 30.2812);
        assertEquals(120.1741, rider.getPosition().getLongitude(), 1e-9);
    }

    /** Nothing in the app opens RouteMapActivity: built with the Intent its manifest entry allows. */
    private RouteMapActivity openRouteMap(String location) {
        System.setProperty("tencent.location", location);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        JSONObject merchant = backend.server().store().find("merchants", "merchantId", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteMapActivity.class).putExtra("merchantInfo", merchant.toJSONString());
        return Robolectric.buildActivity(RouteMapActivity.class, intent).setup().get();
    }

    @Test
    public void routeMapGivesTheDrivingDistanceAndTimeFromHereToTheShop() {
        RouteMapActivity activity = openRouteMap("30.3000,120.1900");
        TextView route = activity.findViewById(R.id.routeInfoText);
        waitUntil(() -> route.getText().length() > 0);
        // a route of 1 km or more is shown as driving, in km to two decimals, and its time
        assertTrue(route.getText().toString(), route.getText().toString().matches("驾车\\d+(\\.\\d{1,2})?公里 需\\d+分钟"));
        assertEquals("李记快餐", ((TextView) activity.findViewById(R.id.clickMerchantNameText)).getText().toString());
        LatLng shop = map(activity, R.id.map_fragment).getScreenMarkers().get(0).getPosition();
        assertEquals(30.2805, shop.getLatitude(), 1e-9);
    }

    @Test
    public void routeMapDrawsTheWalkToANearShop() {
        RouteMapActivity activity = openRouteMap("30.2835,120.1750");
        TextView route = activity.findViewById(R.id.routeInfoText);
        waitUntil(() -> route.getText().length() > 0);
        assertTrue(route.getText().toString(), route.getText().toString().matches("步行\\d+(\\.\\d{1,2})?米 需\\d+分钟"));
        // the walk is drawn on the map as one line from here to the shop
        assertEquals(1, map(activity, R.id.map_fragment).getPolylines().size());
    }

    @Test
    public void mapCentreShowsThePlaceAtTheCentreAndReturnsIt() {
        backend.loginAs("1");
        List<MapSuggestionBean> chosen = new ArrayList<>();
        LiveEventBus.get("map_address_info", AppLiveEvent.class).observeForever(event -> {
            if ("MapCenterActivity".equals(event.getFromAction())) chosen.add((MapSuggestionBean) event.getBusObject());
        });
        // the mine tab's 我的地址, an address's 编辑, its 选择地址: the map opens at the address (near 和平路1号)
        UserAddressListActivity list = Robolectric.buildActivity(UserAddressListActivity.class,
                MainEntries.open("我的", R.id.my_address, UserAddressListActivity.class)).setup().get();
        waitUntil(() -> list.findViewById(R.id.address_item_edit) != null);
        click(list.findViewById(R.id.address_item_edit));
        UserAddressEditActivity edit = Robolectric.buildActivity(UserAddressEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        click(edit.findViewById(R.id.selectAddressLayout));
        Intent intent = shadowOf(edit).getNextStartedActivity();
        MapCenterActivity activity = Robolectric.buildActivity(MapCenterActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.map_address_text);
        waitUntil(() -> title.getText().length() > 0);
        assertEquals("和平路1号", title.getText().toString());
        click(title);
        waitUntil(() -> !chosen.isEmpty());
        assertEquals("东城区和平路1号", chosen.get(0).getAddress());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void merchantMapWalksWhenTheShopIsNearAndFollowsTheUsersPosition() {
        // nothing in the app opens MerchantMapActivity: built with the Intent its manifest entry allows
        System.setProperty("tencent.location", "30.2835,120.1750");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        JSONObject merchant = backend.server().store().find("merchants", "merchantId", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantMapActivity.class).putExtra("merchantInfo", merchant.toJSONString());
        MerchantMapActivity activity = Robolectric.buildActivity(MerchantMapActivity.class, intent).setup().get();
        TextView route = activity.findViewById(R.id.route_info_text);
        waitUntil(() -> route.getText().length() > 0);
        // the shop is under 1 km away: the walking route is asked for and shown in metres, and its time
        assertTrue(route.getText().toString(), route.getText().toString().matches("步行\\d+(\\.\\d{1,2})?米 需\\d+分钟"));

        click(activity.findViewById(R.id.user_location_button));
        TencentMap map = map(activity, R.id.zoneMap);
        waitUntil(() -> map.getMyLocation() != null);
        assertEquals(30.2835, map.getMyLocation().getLatitude(), 1e-9);
    }

    @Test
    public void theMerchantMapLocatesOnceTheUserAllowsTheLocation() {
        // nothing in the app opens MerchantMapActivity: built with the Intent its manifest entry allows
        System.setProperty("tencent.location", "30.2835,120.1750");
        JSONObject merchant = backend.server().store().find("merchants", "merchantId", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantMapActivity.class).putExtra("merchantInfo", merchant.toJSONString());
        MerchantMapActivity activity = Robolectric.buildActivity(MerchantMapActivity.class, intent).setup().get();
        // the screen asks for the location: the user allows it
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        TextView route = activity.findViewById(R.id.route_info_text);
        waitUntil(() -> route.getText().length() > 0);
        assertTrue(route.getText().toString(), route.getText().toString().matches("步行\\d+(\\.\\d{1,2})?米 需\\d+分钟"));
    }

    @Test
    public void withoutAFixTheMerchantMapAsksToTurnLocationOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        JSONObject merchant = backend.server().store().find("merchants", "merchantId", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantMapActivity.class).putExtra("merchantInfo", merchant.toJSONString());
        MerchantMapActivity activity = Robolectric.buildActivity(MerchantMapActivity.class, intent).setup().get();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("AlterDialog") != null);
        assertEquals("", ((TextView) activity.findViewById(R.id.route_info_text)).getText().toString());
    }
}
