package com.vallarex.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.R;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.MerchantInfoBean;

import org.robolectric.shadows.ShadowToast;

/** Steps the tests share: find a view by its text, read texts and toasts, fill the cart. */
public final class SharedSteps {
    private SharedSteps() {
    }

    /** The first visible TextView under {@code view} that shows exactly {@code text}, or null. */
    public static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's own adapter (a ListView with header or footer views wraps it), or null. */
    public static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The text of the latest toast (ToastHelper shows its own view), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString();
    }

    /** The nearest view from the text up that listens to taps. */
    public static View tappable(View view, String text) {
        View found = withText(view, text);
        while (found != null && !found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        return found;
    }

    /** Puts the seed goods in the user's cart, as the goods detail stores it. */
    public static void putInCart(StubBackendRule backend, long userId, int goodsId, int num) {
        JSONObject goods = backend.server().store().get("goods", "goodsId", goodsId);
        MerchantInfoBean merchant = JSON.parseObject(backend.server().store().get("merchants", "merchantId", goods.get("merchantId")).toJSONString(), MerchantInfoBean.class);
        GoodsOrderbean item = new GoodsOrderbean();
        item.setGoodsId(goodsId);
        item.setNum(num);
        item.setGoodsName(goods.getString("goodsName"));
        item.setTypeId(goods.getInteger("typeId"));
        item.setMaxCount(goods.getInteger("nums"));
        item.setPrice(goods.getInteger("price"));
        item.setShowPrice(goods.getString("goodsShowPrice"));
        new ShoppingInfoService().addGoodsCart(userId, merchant, item, false);
    }

    /** The row showing {@code text} in the orders tab's list of that type (0 全部 ... 4 已完成, 5 退款), once the user has opened it. */
    public static View orderRow(androidx.fragment.app.FragmentActivity main, int type, String text) {
        View[] row = new View[1];
        BrowseSupport.waitUntil(() -> {
            for (androidx.fragment.app.Fragment tabs : main.getSupportFragmentManager().getFragments()) {
                if (!(tabs instanceof com.vallarex.app.fragment.OrderTabsFragment)) continue;
                for (androidx.fragment.app.Fragment list : tabs.getChildFragmentManager().getFragments()) {
                    if (!(list instanceof com.vallarex.app.fragment.OrderListFragment) || list.getView() == null
                            || !Integer.valueOf(type).equals(((com.vallarex.app.fragment.OrderListFragment) list).getExtras().get("type"))) continue;
                    ViewGroup rows = list.getView().findViewById(R.id.xrv_orderlistview);
                    for (int i = 0; i < rows.getChildCount(); i++) {
                        if (BrowseSupport.texts(rows.getChildAt(i)).contains(text)) row[0] = rows.getChildAt(i);
                    }
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /**
     * The Intent that a row's button starts: MainActivity's 订单 tab, its {@code tab} list ({@code type}), the
     * row that shows {@code text}, then the button.
     */
    public static android.content.Intent orderButton(String tab, int type, String text, int button) {
        System.setProperty("tencent.location", "30.2801,120.1702");
        com.vallarex.app.activity.MainActivity main = org.robolectric.Robolectric.buildActivity(com.vallarex.app.activity.MainActivity.class).setup().get();
        BrowseSupport.click(tappable(main.findViewById(R.id.navigationBar), "订单"));
        BrowseSupport.click(tappable(main.findViewById(R.id.order_tab_indicator), tab));
        View row = orderRow(main, type, text);
        BrowseSupport.waitUntil(() -> BrowseSupport.shown(row.findViewById(button)));
        BrowseSupport.click(row.findViewById(button));
        return org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
    }
}
