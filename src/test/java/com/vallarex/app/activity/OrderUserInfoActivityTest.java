package com.vallarex.app.activity;

import static com.vallarex.app.SharedSteps.text;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.BrowseSupport;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The order detail shows the order the list opened; edit and delete change it in the
 * backend; paying an unpaid order from it leaves it unpaid. */
@RunWith(RobolectricTestRunner.class)
public class OrderUserInfoActivityTest {
    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void detailShowsTheOrder() {
        backend.loginAs("1");
        Intent intent = new Intent();
        intent.putExtra("orderCode", "OU0002");
        intent.putExtra("position", 0);
        intent.putExtra("actionCode", "OrderUserListFragment3");
        OrderUserInfoActivity detail = Robolectric.buildActivity(OrderUserInfoActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        waitUntil(() -> "李记快餐".equals(text(root, R.id.order_merchant_name)));
        waitUntil(() -> "张三".equals(text(root, R.id.order_user_address_name)));
    }

    /** The detail, with the Intent an order row of the list sends (MyOrderListActivityTest taps the row). */
    private OrderUserInfoActivity detail(String orderCode) {
        backend.loginAs("1");
        Intent intent = new Intent();
        intent.putExtra("orderCode", orderCode);
        intent.putExtra("position", 0);
        intent.putExtra("actionCode", "OrderUserListFragment3");
        OrderUserInfoActivity detail = Robolectric.buildActivity(OrderUserInfoActivity.class, intent).setup().get();
        waitUntil(() -> "李记快餐".equals(text(detail.getWindow().getDecorView(), R.id.order_merchant_name)));
        return detail;
    }

    private static DialogFragment dialog(OrderUserInfoActivity detail, String tag) {
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void phoneIsEditedBeforeShipping() {
        backend.server().store().get("orders", "orderCode", "OU0002").put("status", 2);
        OrderUserInfoActivity detail = detail("OU0002");
        View edit = detail.findViewById(R.id.base_order_function_edit_layout);
        assertEquals(View.VISIBLE, edit.getVisibility());
        BrowseSupport.click(edit);
        OrderEditActivity editor = Robolectric.buildActivity(OrderEditActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        BrowseSupport.click(editor.findViewById(R.id.phoneLayout));
        waitUntil(() -> editor.getSupportFragmentManager().findFragmentByTag("mEditTextDialog") != null);
        DialogFragment phone = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("mEditTextDialog");
        waitUntil(() -> phone.getDialog() != null);
        ((EditText) phone.getDialog().findViewById(R.id.edittext)).setText("13911112222");
        BrowseSupport.click(phone.getDialog().findViewById(R.id.btn_submit_ok));
        BrowseSupport.click(editor.findViewById(R.id.goOrder));

        waitUntil(editor::isFinishing);
        assertEquals("13911112222", backend.server().store().get("orders", "orderCode", "OU0002").getString("phone"));
        waitUntil(() -> "139****2222".equals(text(detail.getWindow().getDecorView(), R.id.order_user_address_phone)));
        assertEquals(View.GONE, edit.getVisibility());
    }

    /** The memo written on the edit screen is what the edit screen reopens with and what the detail shows. */
    @Test
    public void memoIsEditedBeforeShipping() {
        backend.server().store().get("orders", "orderCode", "OU0002").put("status", 2);
        OrderUserInfoActivity detail = detail("OU0002");
        BrowseSupport.click(detail.findViewById(R.id.base_order_function_edit_layout));
        OrderEditActivity editor = Robolectric.buildActivity(OrderEditActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        BrowseSupport.click(editor.findViewById(R.id.orderMemoLayout));
        OrderMemoActivity memo = Robolectric.buildActivity(OrderMemoActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        ((EditText) memo.findViewById(R.id.content)).setText("不要辣");
        BrowseSupport.click(memo.findViewById(R.id.sureBtn));
        BrowseSupport.click(editor.findViewById(R.id.orderMemoLayout));
        OrderMemoActivity again = Robolectric.buildActivity(OrderMemoActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        assertEquals("不要辣", ((EditText) again.findViewById(R.id.content)).getText().toString());
        BrowseSupport.click(again.findViewById(R.id.sureBtn));
        BrowseSupport.click(editor.findViewById(R.id.goOrder));

        waitUntil(editor::isFinishing);
        assertEquals("不要辣", backend.server().store().get("orders", "orderCode", "OU0002").getString("memo"));
        waitUntil(() -> "不要辣".equals(text(detail.getWindow().getDecorView(), R.id.order_memo_text)));
    }

    @Test
    public void doneOrderIsDeletedForTheUserOnly() {
        backend.server().store().get("orders", "orderCode", "OU0002").put("status", 4);
        OrderUserInfoActivity detail = detail("OU0002");
        BrowseSupport.click(detail.findViewById(R.id.base_order_function_del_layout));
        BrowseSupport.click(dialog(detail, "OrderUserExpreInfoActivity").getDialog().findViewById(R.id.btn_confirm));
        waitUntil(detail::isFinishing);
        JSONObject order = backend.server().store().get("orders", "orderCode", "OU0002");
        assertEquals(1, order.getIntValue("isUserDelete"));
        assertEquals(0, order.getIntValue("isMerchantDelete"));
    }

    /** Alipay's stand-in answers "not completed" (a cancel): the detail says so and the order stays unpaid. */
    @Test
    public void unpaidOrderPaidWithAlipayStaysUnpaid() {
        backend.server().store().get("orders", "orderCode", "OU0001").getJSONObject("merchantInfo").put("payType", 2);
        OrderUserInfoActivity detail = detail("OU0001");
        BrowseSupport.click(detail.findViewById(R.id.base_order_function_pay_layout));
        DialogFragment payTypes = dialog(detail, "selectPayType");
        assertEquals(View.GONE, payTypes.getDialog().findViewById(R.id.weixin_layout).getVisibility());
        BrowseSupport.click(payTypes.getDialog().findViewById(R.id.pay_submit_layout));
        waitUntil(() -> "取消支付".equals(SharedSteps.toast()));
        JSONObject order = backend.server().store().get("orders", "orderCode", "OU0001");
        assertEquals(0, order.getIntValue("status"));
        assertTrue(order.getString("tradeNo").startsWith("OU0001"));
    }

    /** The pay dialog the system rebuilds when the screen turns keeps the order's price and pay type. */
    @Test
    public void thePayDialogKeepsPriceAndPayTypeWhenTheScreenTurns() {
        backend.server().store().get("orders", "orderCode", "OU0001").getJSONObject("merchantInfo").put("payType", 2);
        backend.loginAs("1");
        Intent intent = new Intent();
        intent.putExtra("orderCode", "OU0001");
        intent.putExtra("position", 0);
        intent.putExtra("actionCode", "OrderUserListFragment3");
        ActivityController<OrderUserInfoActivity> screen = Robolectric.buildActivity(OrderUserInfoActivity.class, intent).setup();
        waitUntil(() -> "李记快餐".equals(text(screen.get().getWindow().getDecorView(), R.id.order_merchant_name)));
        BrowseSupport.click(screen.get().findViewById(R.id.base_order_function_pay_layout));
        String price = text(dialog(screen.get(), "selectPayType").getDialog().getWindow().getDecorView(), R.id.total_price);

        screen.recreate();
        DialogFragment payTypes = dialog(screen.get(), "selectPayType");
        assertEquals(price, text(payTypes.getDialog().getWindow().getDecorView(), R.id.total_price));
        assertEquals(View.GONE, payTypes.getDialog().findViewById(R.id.weixin_layout).getVisibility());
        assertEquals(View.VISIBLE, payTypes.getDialog().findViewById(R.id.ali_layout).getVisibility());
    }

    /** The phone dialog of the edit screen, rebuilt by the system when the screen turns, still takes at most 11 digits. */
    @Test
    public void thePhoneDialogStaysUsableWhenTheScreenTurns() {
        backend.server().store().get("orders", "orderCode", "OU0002").put("status", 2);
        OrderUserInfoActivity detail = detail("OU0002");
        BrowseSupport.click(detail.findViewById(R.id.base_order_function_edit_layout));
        ActivityController<OrderEditActivity> editor = Robolectric.buildActivity(OrderEditActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        BrowseSupport.click(editor.get().findViewById(R.id.phoneLayout));
        waitUntil(() -> editor.get().getSupportFragmentManager().findFragmentByTag("mEditTextDialog") != null);

        editor.recreate();
        DialogFragment phone = (DialogFragment) editor.get().getSupportFragmentManager().findFragmentByTag("mEditTextDialog");
        waitUntil(() -> phone.getDialog() != null);
        EditText number = phone.getDialog().findViewById(R.id.edittext);
        assertTrue(number.isShown());
        number.setText("139111122223333");
        assertEquals("13911112222", number.getText().toString());
    }
}
