package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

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

/** A refund of chosen goods is requested and its progress is shown. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1600dp")
public class OrderRefundActivityTest {
    @Rule
    public StubBackendRule backend = new StubBackendRule();

    /** The order's detail, as its row in the order list opens it, offers 申请退款; a tap opens the refund. */
    private OrderRefundActivity openRefund() {
        backend.loginAs("1");
        Intent intent = new Intent();
        intent.putExtra("orderCode", "OU0002");
        OrderUserInfoActivity detail = Robolectric.buildActivity(OrderUserInfoActivity.class, intent).setup().get();
        View refundButton = detail.findViewById(R.id.base_order_function_return_layout);
        waitUntil(() -> BrowseSupport.shown(refundButton));
        BrowseSupport.click(refundButton);
        Intent refundIntent = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderRefundActivity.class.getName(), refundIntent.getComponent().getClassName());
        return Robolectric.buildActivity(OrderRefundActivity.class, refundIntent).setup().get();
    }

    @Test
    public void refundIsRequestedAndItsProgressShown() {
        OrderRefundActivity refund = openRefund();
        ViewGroup goods = refund.findViewById(R.id.goods_more_lisetview);
        waitUntil(() -> goods.getChildCount() == 1);
        BrowseSupport.click(goods.getChildAt(0).findViewById(R.id.goods_order_refund));
        ((EditText) refund.findViewById(R.id.order_apply_memo_edittext)).setText("商品少送或错送");
        BrowseSupport.click(refund.findViewById(R.id.refund_apply_btn));
        waitUntil(() -> backend.server().store().list("refunds").size() == 1);
        JSONObject request = backend.server().store().list("refunds").get(0);
        assertEquals(600, request.getIntValue("returnPrice"));

        // the refund's progress, from the orders tab's 退款 list (offered once the order has a refund)
        OrderRefundServiceActivity service = Robolectric.buildActivity(OrderRefundServiceActivity.class,
                SharedSteps.orderButton("退款", 5, "柠檬茶", R.id.btn_refund_service)).setup().get();
        RecyclerView list = service.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getChildCount() > 0 && BrowseSupport.texts(list).contains("提交申请"));
        assertTrue(BrowseSupport.texts(list).contains("商品少送或错送"));
    }

    /** Select-all, unticking the goods, then select-all again: the goods are chosen and refunded. */
    @Test
    public void selectAllAfterUntickingChoosesTheGoodsAgain() {
        OrderRefundActivity refund = openRefund();
        ViewGroup goods = refund.findViewById(R.id.goods_more_lisetview);
        android.widget.TextView amount = refund.findViewById(R.id.amount_refund_value);
        waitUntil(() -> goods.getChildCount() == 1);
        BrowseSupport.click(refund.findViewById(R.id.select_all_laylout));
        waitUntil(() -> amount.length() > 0 && !"0".contentEquals(amount.getText()));
        BrowseSupport.click(goods.getChildAt(0).findViewById(R.id.goods_order_refund));
        waitUntil(() -> "0".contentEquals(amount.getText()));
        BrowseSupport.click(refund.findViewById(R.id.select_all_laylout));
        ((EditText) refund.findViewById(R.id.order_apply_memo_edittext)).setText("商品少送或错送");
        BrowseSupport.click(refund.findViewById(R.id.refund_apply_btn));
        waitUntil(() -> backend.server().store().list("refunds").size() == 1);
        assertEquals(600, backend.server().store().list("refunds").get(0).getIntValue("returnPrice"));
    }
}
