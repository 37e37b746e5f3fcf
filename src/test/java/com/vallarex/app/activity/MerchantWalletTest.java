package com.vallarex.app.activity;

import static com.vallarex.app.SharedSteps.text;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.SharedSteps.tappable;
import static com.vallarex.app.activity.MerchantTestSupport.merchantHome;
import static com.vallarex.app.activity.MerchantTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.dialog.MerchantCashDialog;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The merchant's wallet totals and day lists, computed by the stub backend from the shop's paid orders. */
@RunWith(RobolectricTestRunner.class)
public class MerchantWalletTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private void order(String code, int status, int total, String payDt) {
        backend.server().store().insert("orders", null, new JSONObject(new HashMap<>(Map.of("orderCode", code,
                "merchantId", 1, "status", status, "total", total, "payDt", payDt))));
    }

    @Test
    public void totalIncomeSumsThePaidOrdersByMonth() throws Exception {
        // the wallet page shows the merchant's income tabs to a pick merchant (role 9); the home offers it to a
        // delivery shop (快餐 as a dispType 3 category), whose tab is named by the category
        backend.server().store().update("users", "userId", 2, Map.of("userRole", 9));
        backend.server().store().update("categories", "categoryId", 11, Map.of("dispType", 3));
        // the shop's orders: three paid ones count, an unpaid and a refunded one do not
        backend.server().store().delete("orders", "merchantId", 1);
        order("W1", 1, 3700, "2026-12-16 11:20:00");
        order("W2", 2, 600, "2026-12-16 12:05:00");
        // the shop owner (staff member user 2) took W2
        backend.server().store().update("orders", "orderCode", "W2", Map.of("personId", 2));
        order("W3", 4, 1800, "2026-11-30 18:40:00");
        order("W4", 0, 900, "2026-12-16 13:00:00");
        order("W5", 5, 2500, "2026-12-10 09:00:00");
        PickWalletActivity activity = open(merchantHome(backend, "快餐", R.id.my_yp_wallet_info), R.id.my_yp_wallet_info, PickWalletActivity.class);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // this month's page ranks the staff by the paid orders each took
        click(tappable(activity.findViewById(R.id.tabs), "本月收入"));
        CustomNoScrollListView staff = activity.findViewById(R.id.lv_walletRank);
        waitUntil(() -> staff.getChildCount() == 2);
        assertEquals(List.of("1", "李老板", "1", "6.00"), texts(staff.getChildAt(1)));
        click(tappable(activity.findViewById(R.id.tabs), "总收入"));
        waitUntil(() -> activity.findViewById(R.id.loading_view) != null && text((View) activity.findViewById(R.id.loading_view).getParent(), R.id.total).length() > 0);
        View page = (View) activity.findViewById(R.id.loading_view).getParent();
        assertEquals("61.00", text(page, R.id.total));
        assertEquals("3", text(page, R.id.total_count));

        CustomNoScrollListView months = activity.findViewById(R.id.wallet_list);
        waitUntil(() -> months.getChildCount() == 3);
        assertEquals(3, months.getChildCount());
        assertEquals("年/月", text(months.getChildAt(0), R.id.group_date));
        assertEquals("2026-12", text(months.getChildAt(1), R.id.group_date));
        assertEquals("43.00", text(months.getChildAt(1), R.id.income_amount));
        assertEquals("2", text(months.getChildAt(1), R.id.income_order));
        assertEquals("2026-11", text(months.getChildAt(2), R.id.group_date));
        assertEquals("18.00", text(months.getChildAt(2), R.id.income_amount));
    }

    @Test
    public void walletPageListsThisMonthsDaysAndADaysFullList() throws Exception {
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        backend.server().store().delete("orders", "merchantId", 1);
        order("W1", 1, 3700, month + "-05 11:20:00");
        order("W2", 2, 600, month + "-05 12:05:00");
        order("W3", 3, 1000, month + "-05 18:00:00");
        order("W4", 4, 1800, month + "-05 19:00:00");
        order("W5", 4, 500, month + "-09 09:00:00");
        order("W6", 0, 900, month + "-05 13:00:00");
        MyMerchantWalletActivity activity = open(merchantHome(backend), R.id.my_merchant_wallet_entry, MyMerchantWalletActivity.class);
        ViewGroup days = activity.findViewById(R.id.recycler_merchant_wallet_list);
        waitUntil(() -> texts(days).contains("71.00"));
        assertEquals("76.00", ((TextView) activity.findViewById(R.id.tv_merchant_wallet_balance)).getText().toString());
        assertEquals(month, ((TextView) activity.findViewById(R.id.tv_merchant_wallet_month)).getText().toString());
        assertTrue(texts(days).contains("5.00"));

        // the 5th lists 3 of its 4 orders; its "more" opens the day's full list
        View more = null;
        for (int i = 0; i < days.getChildCount(); i++) {
            View row = days.getChildAt(i).findViewById(R.id.more_order_layout);
            if (row != null && row.getVisibility() == View.VISIBLE) more = row;
        }
        MyMerchantWalletListActivity list = open(activity, more, MyMerchantWalletListActivity.class);
        View orders = list.findViewById(R.id.recycler_merchant_wallet_list);
        waitUntil(() -> texts(orders).contains("W1"));
        assertTrue(texts(orders).containsAll(List.of("W2", "W3", "W4", "37.00")));
        assertTrue(!texts(orders).contains("W6"));
    }

    /** The payee dialog (发布商品 of a shop with no payee), open while the screen turns, then an Alipay bind after the phone check. */
    @Test
    public void aPayeeBoundAfterTheScreenTurnsEndsWithItsAnswer() {
        MainActivity home = merchantHome(backend);
        click(home.findViewById(R.id.my_merchant_goods_entry));
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        ActivityController<MyMerchantGoodsActivity> screen =
                Robolectric.buildActivity(MyMerchantGoodsActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        click(screen.get().findViewById(R.id.layout_topbar_save));
        waitUntil(() -> screen.get().getSupportFragmentManager().findFragmentByTag("merchantCashDialog") != null);

        screen.recreate();
        DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("merchantCashDialog");
        waitUntil(() -> dialog.getView() != null);
        assertEquals("绑定收款支付宝", text(dialog.getView(), R.id.ali_textView));
        click(dialog.getView().findViewById(R.id.ali_bind_ll));
        Intent check = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(LoginPhoneCheckActivity.class.getName(), check.getComponent().getClassName());
        // the phone check screen answers with the verified number; Alipay's sign-in is not on this device
        LiveEventPoster.postUserCheckPhone("13800000002", 1, check.getStringExtra("fromAction"));
        waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("绑定失败"));
    }

    /** A taxi owner (role 6) whose account names no shop of his own: the income entry's payee dialog only closes on 确定. */
    @Test
    public void thePayeeDialogWithoutAShopCloses() {
        backend.server().store().update("users", "userId", 2, Map.of("userRole", 6));
        backend.server().store().get("users", "userId", 2).remove("merchantId");
        MainActivity home = merchantHome(backend, "快餐", R.id.my_yp_income_view);
        click(home.findViewById(R.id.my_yp_income_view));
        waitUntil(() -> cashDialog(home.getSupportFragmentManager()) != null);
        DialogFragment dialog = cashDialog(home.getSupportFragmentManager());
        waitUntil(() -> dialog.getView() != null);
        click(dialog.getView().findViewById(R.id.button_submit));
        waitUntil(() -> cashDialog(home.getSupportFragmentManager()) == null);
    }

    private static DialogFragment cashDialog(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof MerchantCashDialog) return (DialogFragment) f;
            DialogFragment inner = cashDialog(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }
}
