package com.vallarex.app.activity;

import static com.vallarex.app.activity.MerchantTestSupport.text;
import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Proxy buying (from the help page's 代收货款, for a shop): the backend prices the count, the request is stored unpaid and shown. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseQdGoodsProxyActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aCountIsPricedByTheBackendAndItsRequestStoredUnpaid() {
        ReleaseQdGoodsProxyActivity activity = openProxyBuying();

        click(activity.findViewById(R.id.custom_increase_img));
        waitUntil(() -> "30.00".equals(text(activity, R.id.price_text)));
        assertEquals("15", text(activity, R.id.count_text));

        EditText phone = activity.findViewById(R.id.phoneText);
        phone.setText("");
        click(activity.findViewById(R.id.submitText));
        assertEquals("请输入联系方式", SharedSteps.toast());
        assertTrue(backend.server().store().list("proxyPayments").isEmpty());

        phone.setText("13900000099");
        submitAndPay(activity);

        JSONObject request = backend.server().store().find("proxyPayments", "merchantId", 1);
        assertEquals(15, request.getIntValue("count"));
        assertEquals(3000, request.getIntValue("totalPrice"));
        assertEquals(1, request.getIntValue("payStatus"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QdGoodsProxyInfoActivity.class.getName(), next.getComponent().getClassName());
        QdGoodsProxyInfoActivity info = Robolectric.buildActivity(QdGoodsProxyInfoActivity.class, next).setup().get();
        waitUntil(() -> "30.00".equals(text(info, R.id.priceText)));
        assertEquals("15", text(info, R.id.countText));
        assertEquals("13900000099", text(info, R.id.phoneText));
        assertEquals("未支付", text(info, R.id.statusText));
    }

    /** A minimum count under the first tier's: the first tier opens chosen and is ordered at its own count and price. */
    @Test
    public void theFirstTierIsOrderedAtItsOwnCount() {
        backend.server().store().list("proxyConfig").get(0).put("minCount", 5);
        ReleaseQdGoodsProxyActivity activity = openProxyBuying();
        assertEquals("10", text(activity, R.id.count_text));

        ((EditText) activity.findViewById(R.id.phoneText)).setText("13900000099");
        submitAndPay(activity);

        JSONObject request = backend.server().store().find("proxyPayments", "merchantId", 1);
        assertEquals(10, request.getIntValue("count"));
        assertEquals(2000, request.getIntValue("totalPrice"));
    }

    /** 提交, then the pay-type dialog's button: the request is sent and the screen closes. */
    private static void submitAndPay(ReleaseQdGoodsProxyActivity activity) {
        click(activity.findViewById(R.id.submitText));
        DialogFragment payType = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("selectPayTypeDialog");
        click(payType.getDialog().findViewById(R.id.pay_submit_layout));
        waitUntil(activity::isFinishing);
    }

    /** The shop's proxy buying, from the help page's 代收货款 (the add menu's 帮助), once its first tier is priced. */
    private ReleaseQdGoodsProxyActivity openProxyBuying() {
        MerchantTestSupport.loginMerchant(backend);
        // the help page, from the add menu's 帮助
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class, MainAddMenuTest.fromAddMenu("帮助")).setup().get();
        // 代收货款 answers once the shop's proxy request is loaded
        waitUntil(() -> {
            click(service.findViewById(R.id.releaseGoodsProxyLayout));
            return shadowOf(service).peekNextStartedActivity() != null;
        });
        ReleaseQdGoodsProxyActivity activity = Robolectric.buildActivity(ReleaseQdGoodsProxyActivity.class,
                shadowOf(service).getNextStartedActivity()).setup().get();
        waitUntil(() -> "20.00".equals(text(activity, R.id.price_text)));
        return activity;
    }
}
