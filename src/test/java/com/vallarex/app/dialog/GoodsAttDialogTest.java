package com.vallarex.app.dialog;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.BrowseSupport;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.listener.OrderListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The goods attribute dialog: the sizes the backend gives, and adding needs a chosen size. */
@RunWith(RobolectricTestRunner.class)
public class GoodsAttDialogTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private final List<GoodsOrderbean> orders = new ArrayList<>();

    private GoodsAttDialog show() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoodsInfoBean goods = JSON.parseObject(
                backend.server().store().find("goods", "goodsId", 4).toJSONString(), GoodsInfoBean.class);
        GoodsAttDialog dialog = GoodsAttDialog.newInstance(goods, new OrderListener() {
            @Override
            public void onOrderClick(GoodsOrderbean orderbean) {
                orders.add(orderbean);
            }

            @Override
            public void onOrderListLoaded(List<GoodsOrderbean> list) {
            }
        });
        dialog.setSelectType(2);
        dialog.show(host.getSupportFragmentManager(), "att");
        host.getSupportFragmentManager().executePendingTransactions();
        ViewGroup sizes = dialog.getView().findViewById(R.id.iq_goods_size_flow);
        waitUntil(() -> sizes.getChildCount() == 2);
        return dialog;
    }

    @Test
    public void theChosenSizeGoesIntoTheCartOrder() {
        GoodsAttDialog dialog = show();
        ViewGroup sizes = dialog.getView().findViewById(R.id.iq_goods_size_flow);
        assertTrue(BrowseSupport.texts(sizes).contains("大份"));

        click(sizes.getChildAt(1));
        click(dialog.getView().findViewById(R.id.layGoodsSubmit));

        assertEquals(1, orders.size());
        assertEquals("大份", orders.get(0).getSizeName());
        assertEquals(Integer.valueOf(2), orders.get(0).getAttId());
    }

    @Test
    public void withoutASizeNothingIsAdded() {
        GoodsAttDialog dialog = show();

        click(dialog.getView().findViewById(R.id.layGoodsSubmit));

        assertEquals(0, orders.size());
    }
}
