package com.vallarex.app.activity;

import static com.vallarex.app.SharedSteps.text;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.BrowseSupport;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.model.UserAddressBean;
import com.vallarex.app.framework.model.UserInfoBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The backend prices the order, a pick type changes it, placing it creates it, and
 * the payment stand-in leaves it unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {
    @Rule
    public StubBackendRule backend = new StubBackendRule();

    /** The Intent the cart gives: the backend's merchant and the checked goods. */
    private Intent fromCart(int goodsId, int num) {
        JSONObject merchant = backend.server().store().get("merchants", "merchantId", 1);
        JSONObject calc = new JSONObject();
        calc.put("merchantInfoBean", merchant);
        MerchantInfoBean merchantInfo = JSON.parseObject(merchant.toJSONString(), MerchantInfoBean.class);
        merchantInfo.setLstPickType(JSON.parseArray(JSON.toJSONString(backend.server().store().where("pickTypes", "merchantId", 1)),
                com.vallarex.app.framework.model.MerchantPickTypeBean.class));
        GoodsOrderbean goods = new GoodsOrderbean();
        goods.setGoodsId(goodsId);
        goods.setNum(num);
        List<GoodsOrderbean> list = new ArrayList<>();
        list.add(goods);
        OrderBean order = new OrderBean();
        order.setMerchantInfo(merchantInfo);
        order.setLstGoods(list);
        Intent intent = new Intent();
        intent.putExtra("orderBean", JSON.toJSONString(order));
        intent.putExtra("addType", 0);
        intent.putExtra("cartType", 1);
        return intent;
    }

    /** A booking (orderType 2) of one goods 1. */
    private Intent booking() {
        Intent intent = fromCart(1, 1);
        OrderBean order = JSON.parseObject(intent.getStringExtra("orderBean"), OrderBean.class);
        order.setOrderType(2);
        return intent.putExtra("orderBean", JSON.toJSONString(order));
    }

    private UserInfoBean loginWithAddress() {
        UserInfoBean user = backend.loginAs("1");
        user.setUserAddress(JSON.parseObject(backend.server().store().get("userAddresses", "id", 1).toJSONString(), UserAddressBean.class));
        new UserInfoService().saveUser(user);
        return user;
    }

    @Test
    public void deliveryIsPricedAndThePlacedOrderStaysUnpaid() {
        loginWithAddress();
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, fromCart(1, 2)).setup().get();
        View root = activity.getWindow().getDecorView();
        // goods 2 x 18.00 + packing 2 x 1.00, picked up in the store
        waitUntil(() -> "38.00".equals(text(root, R.id.total_price)));

        chooseDelivery(activity);
        // delivery adds 3.00
        waitUntil(() -> "41.00".equals(text(root, R.id.total_price)));
        assertEquals("张三", text(root, R.id.receiver_name));

        BrowseSupport.click(activity.findViewById(R.id.to_pay_button));
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("selectPayType") != null);
        DialogFragment payTypes = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("selectPayType");
        waitUntil(() -> payTypes.getDialog() != null);
        BrowseSupport.click(payTypes.getDialog().findViewById(R.id.weixin_layout));
        BrowseSupport.click(payTypes.getDialog().findViewById(R.id.pay_submit_layout));

        waitUntil(() -> "支付失败".equals(SharedSteps.toast()));
        List<JSONObject> placed = backend.server().store().filter("orders", o -> String.valueOf(o.get("orderCode")).startsWith("O") && o.getIntValue("orderNum") > 12);
        assertEquals(1, placed.size());
        assertEquals(0, placed.get(0).getIntValue("status"));
        assertEquals(4100, placed.get(0).getIntValue("total"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(placed.get(0).getString("orderCode"), detail.getStringExtra("orderCode"));
        assertTrue(activity.isFinishing());
    }

    /** Picks delivery in the pick type dialog, as the user does when the shop offers both. */
    private void chooseDelivery(ConfirmOrderActivity activity) {
        choose(activity, R.id.pickTypeDelivery);
    }

    private void choose(ConfirmOrderActivity activity, int pickType) {
        BrowseSupport.click(activity.findViewById(R.id.arrow_layout));
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("mPickTypeDialog") != null);
        DialogFragment pickTypes = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mPickTypeDialog");
        waitUntil(() -> pickTypes.getDialog() != null);
        BrowseSupport.click(pickTypes.getDialog().findViewById(pickType));
        // the order is recalculated under a modal "计算中.." dialog; the user taps on once it is gone
        waitUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void memoAndCouponChangeTheOrder() {
        loginWithAddress();
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, fromCart(1, 2)).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> "38.00".equals(text(root, R.id.total_price)));
        chooseDelivery(activity);
        waitUntil(() -> "41.00".equals(text(root, R.id.total_price)));

        BrowseSupport.click(activity.findViewById(R.id.order_memo_layout));
        Intent memoIntent = shadowOf(activity).getNextStartedActivity();
        OrderMemoActivity memo = Robolectric.buildActivity(OrderMemoActivity.class, memoIntent).setup().get();
        ((android.widget.EditText) memo.findViewById(R.id.content)).setText("不要辣");
        BrowseSupport.click(memo.findViewById(R.id.sureBtn));
        waitUntil(() -> "不要辣".equals(text(root, R.id.order_memo)));

        BrowseSupport.click(activity.findViewById(R.id.coupon_layout));
        Intent couponIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectCouponActivity.class.getName(), couponIntent.getComponent().getClassName());
        SelectCouponActivity coupons = Robolectric.buildActivity(SelectCouponActivity.class, couponIntent).setup().get();
        androidx.recyclerview.widget.RecyclerView list = coupons.findViewById(R.id.couponList);
        waitUntil(() -> list.getChildCount() > 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i).findViewById(R.id.coupon_item_layout);
            if (item != null) {
                BrowseSupport.click(item);
                break;
            }
        }
        waitUntil(() -> "1".equals(text(coupons.getWindow().getDecorView(), R.id.couponNumber)));
        BrowseSupport.click(coupons.findViewById(R.id.selectCouponSubmit));
        // the 5.00 coupon of the shop
        waitUntil(() -> "36.00".equals(text(root, R.id.total_price)));
    }

    /** A coupon that ends today (its end date is tomorrow) shows the today badge instead of its dates. */
    @Test
    public void aCouponEndingTodayShowsTheTodayBadge() {
        loginWithAddress();
        backend.server().store().get("userCoupons", "id", 1).put("endDt",
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L)));
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, fromCart(1, 2)).setup().get();
        waitUntil(() -> "38.00".equals(text(activity.getWindow().getDecorView(), R.id.total_price)));
        chooseDelivery(activity);
        waitUntil(() -> "41.00".equals(text(activity.getWindow().getDecorView(), R.id.total_price)));
        BrowseSupport.click(activity.findViewById(R.id.coupon_layout));
        SelectCouponActivity coupons = Robolectric.buildActivity(SelectCouponActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitUntil(() -> coupons.findViewById(R.id.today_status) != null);
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.today_status).getVisibility());
        assertEquals(View.GONE, coupons.findViewById(R.id.expire_date).getVisibility());
    }

    /** A booking (orderType 2, from the breakfast list's shop page) asks for a delivery time among the
     * days and slots the backend offers; the placed order carries the chosen one. */
    @Test
    public void aBookingCarriesTheChosenTime() {
        loginWithAddress();
        Intent intent = booking();
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> "19.00".equals(text(root, R.id.total_price)));
        chooseDelivery(activity);
        waitUntil(() -> "22.00".equals(text(root, R.id.total_price)));

        BrowseSupport.click(activity.findViewById(R.id.to_pay_button));
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("bookTimesSelectDialog") != null);
        DialogFragment times = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bookTimesSelectDialog");
        waitUntil(() -> times.getDialog() != null);
        android.widget.ListView days = times.getDialog().findViewById(R.id.parentList);
        android.widget.ListView slots = times.getDialog().findViewById(R.id.childList);
        assertEquals("后天", BrowseSupport.texts(SharedSteps.rows(days).getView(1, null, days)).get(0));
        waitUntil(() -> MerchantTestSupport.row(days, "后天") != null);
        BrowseSupport.click(MerchantTestSupport.row(days, "后天").findViewById(R.id.category_layout));
        waitUntil(() -> SharedSteps.rows(slots).getCount() == 13);
        waitUntil(() -> slots.getChildCount() > 2);
        BrowseSupport.click(slots.getChildAt(2).findViewById(R.id.row_layout));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        BrowseSupport.click(times.getDialog().findViewById(R.id.btnConfirm));

        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("selectPayType") != null);
        DialogFragment payTypes = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("selectPayType");
        waitUntil(() -> payTypes.getDialog() != null);
        BrowseSupport.click(payTypes.getDialog().findViewById(R.id.pay_submit_layout));
        waitUntil(() -> "支付失败".equals(SharedSteps.toast()));
        String dayAfter = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 2 * 86400000L));
        List<JSONObject> placed = backend.server().store().filter("orders", o -> o.getIntValue("orderNum") > 12);
        assertEquals(dayAfter + " 10:00-11:00", placed.get(0).getString("bookShipDt"));
        assertEquals(2, placed.get(0).getIntValue("orderType"));
    }
    /** The booking time dialog, open while the screen rotates, comes back with the same days. */
    @Test
    public void theBookingTimesSurviveARotation() {
        loginWithAddress();
        Intent intent = booking();
        org.robolectric.android.controller.ActivityController<ConfirmOrderActivity> controller = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup();
        waitUntil(() -> "19.00".equals(text(controller.get().getWindow().getDecorView(), R.id.total_price)));
        chooseDelivery(controller.get());
        waitUntil(() -> "22.00".equals(text(controller.get().getWindow().getDecorView(), R.id.total_price)));
        BrowseSupport.click(controller.get().findViewById(R.id.to_pay_button));
        waitUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("bookTimesSelectDialog") != null);

        controller.recreate();
        DialogFragment times = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("bookTimesSelectDialog");
        waitUntil(() -> times.getDialog() != null);
        android.widget.ListView days = times.getDialog().findViewById(R.id.parentList);
        assertEquals("后天", BrowseSupport.texts(SharedSteps.rows(days).getView(1, null, days)).get(0));
    }
    /** Another address of the user's list, picked for the order, is the order's receiver. */
    @Test
    public void anAddressPickedFromTheListGoesToTheOrder() {
        loginWithAddress();
        JSONObject other = (JSONObject) backend.server().store().get("userAddresses", "id", 1).clone();
        other.put("name", "李四");
        other.put("telephone", "13900000009");
        other.put("ifDefault", 0);
        backend.server().store().insert("userAddresses", "id", other);
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, fromCart(1, 1)).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> "19.00".equals(text(root, R.id.total_price)));
        chooseDelivery(activity);
        waitUntil(() -> "张三".equals(text(root, R.id.receiver_name)));

        BrowseSupport.click(activity.findViewById(R.id.address_selected_layout));
        UserAddressListActivity list = Robolectric.buildActivity(UserAddressListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        android.widget.ListView rows = list.findViewById(R.id.list_view);
        waitUntil(() -> SharedSteps.rows(rows) != null && SharedSteps.rows(rows).getCount() == 2);
        View[] picked = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (BrowseSupport.texts(rows.getChildAt(i)).contains("李四")) picked[0] = rows.getChildAt(i);
            }
            return picked[0] != null;
        });
        BrowseSupport.click(picked[0]);
        waitUntil(list::isFinishing);
        waitUntil(() -> "李四".equals(text(root, R.id.receiver_name)));
    }
    /** Picked up in the store: the user sets the arrival time, the order is placed with it and without delivery. */
    @Test
    public void aStorePickUpCarriesTheArrivalTime() {
        backend.loginAs("1");
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, fromCart(1, 2)).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> "38.00".equals(text(root, R.id.total_price)));
        choose(activity, R.id.pickTypeDoor);
        waitUntil(() -> "到店自取".equals(text(root, R.id.pick_type_text)));

        BrowseSupport.click(activity.findViewById(R.id.to_pay_button));
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && BrowseSupport.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("预计到店时间"));
        View picker = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(BrowseSupport.texts(picker).contains("预计到店时间"));
        BrowseSupport.click(SharedSteps.withText(picker, "确定"));

        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("selectPayType") != null);
        DialogFragment payTypes = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("selectPayType");
        waitUntil(() -> payTypes.getDialog() != null);
        BrowseSupport.click(payTypes.getDialog().findViewById(R.id.pay_submit_layout));
        waitUntil(() -> "支付失败".equals(SharedSteps.toast()));
        JSONObject placed = backend.server().store().filter("orders", o -> o.getIntValue("orderNum") > 12).get(0);
        assertEquals(1, placed.getIntValue("pickType"));
        assertEquals(3800, placed.getIntValue("total"));
        assertTrue(Math.abs(placed.getLongValue("arrivalDt") - System.currentTimeMillis()) < 3 * 86400000L);
    }
}
