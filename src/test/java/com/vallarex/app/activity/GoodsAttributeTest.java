package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.SharedSteps.tappable;
import static com.vallarex.app.activity.MerchantTestSupport.merchantHome;
import static com.vallarex.app.activity.MerchantTestSupport.open;
import static com.vallarex.app.activity.MerchantTestSupport.text;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.vallarex.app.SharedSteps.toast;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorritro.table.core.SmartTable;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.model.GoodsAttribute;
import com.vallarex.app.framework.model.ReleaseGoodsAtt;
import com.vallarex.app.widget.extendview.tag.TagFlowLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The attributes of a goods item (colours of its goods type) against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class GoodsAttributeTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void coloursOfTheTypeAreOfferedAndANewOneIsKeptForTheMerchant() throws Exception {
        ReleaseGoodsColorActivity activity = MerchantTestSupport.colours(backend);
        TagFlowLayout candidates = activity.findViewById(R.id.tlscMenuTypes);
        waitUntil(() -> candidates.getChildCount() >= 2);
        assertEquals(2, candidates.getChildCount());

        click(activity.findViewById(R.id.frManageAddLt));
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("colorTagAddDialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("colorTagAddDialog");
        View root = dialog.getView();
        ((EditText) root.findViewById(R.id.edittext)).setText("wood");
        click(root.findViewById(R.id.btn_submit));
        waitUntil(() -> candidates.getChildCount() == 3);

        assertEquals(3, candidates.getChildCount());
        JSONObject kept = backend.server().store().find("goodsColors", "name", "WOOD");
        assertNotNull(kept);
        assertEquals(1, kept.getIntValue("merchantId"));
        assertEquals(1, kept.getIntValue("typeId"));
    }

    @Test
    public void aRemovedRowLeavesTheAttributesHandedBack() throws Exception {
        String attribute = "{\"goodsColrName\":\"颜色\",\"goodsSizeName\":\"尺码\","
                + "\"lstGoodsColr\":[{\"id\":1,\"name\":\"红色\",\"merchantId\":0},{\"id\":2,\"name\":\"白色\",\"merchantId\":0}],"
                + "\"lstGoodsSize\":[{\"id\":1,\"name\":\"S\",\"merchantId\":0},{\"id\":2,\"name\":\"M\",\"merchantId\":0}],"
                + "\"lstGoodsAtt\":[{\"colorId\":1,\"sizeId\":1,\"count\":3},{\"colorId\":1,\"sizeId\":2,\"count\":2},"
                + "{\"colorId\":2,\"sizeId\":1,\"count\":5}]}";
        // goods 1 sold in colours and sizes: its edit page's 选择规格 opens the attribute editor
        backend.server().store().update("goods", "goodsId", 1, Map.of("goodsAttribute", JSONObject.parseObject(attribute)));
        MyMerchantGoodsActivity list = open(merchantHome(backend), R.id.my_merchant_goods_entry, MyMerchantGoodsActivity.class);
        waitUntil(() -> tappable(list.findViewById(R.id.frameLayoutGoods), "鱼香肉丝饭") != null);
        ReleaseGoodsEditActivity edit = open(list, tappable(list.findViewById(R.id.frameLayoutGoods), "鱼香肉丝饭"), ReleaseGoodsEditActivity.class);
        waitUntil(() -> text(edit, R.id.nameText).length() > 0);
        ReleaseGoodsAttActivity activity = open(edit, R.id.attributeSelectLayout, ReleaseGoodsAttActivity.class);
        List<AppLiveEvent> saved = new ArrayList<>();
        LiveEventBus.get("att_save", AppLiveEvent.class).observeForever(saved::add);
        SmartTable<ReleaseGoodsAtt> table = activity.findViewById(R.id.goods_attr_table);
        waitUntil(() -> table.getWidth() > 0);
        assertEquals(3, table.getTableData().getT().size());
        assertEquals(10, table.count(2));

        // the 操作 cell (column 4 of 4) of the second row, 红色 M, below the row of titles
        float x = table.getWidth() * 7 / 8f;
        float rowHeight = table.getHeight() / 5f;
        float y = rowHeight * 2.5f;
        long now = SystemClock.uptimeMillis();
        table.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("删除成功", toast());
        assertEquals(2, table.getTableData().getT().size());
        assertEquals("S", table.getCellText(0, 1));
        assertEquals("白色", table.getCellText(1, 0));
        assertEquals(8, table.count(2));

        click(activity.findViewById(R.id.tv_right_text_last));
        waitUntil(() -> !saved.isEmpty());
        assertTrue(activity.isFinishing());
        assertEquals("ReleaseGoodsEditActivity", saved.get(0).getFromAction());
        GoodsAttribute handed = (GoodsAttribute) saved.get(0).getBusObject();
        assertEquals(2, handed.getLstColorSize().size());
    }

    @Test
    public void theNewColourDialogStaysOpenWhenTheScreenTurns() throws Exception {
        // the colour page as MerchantTestSupport.colours reaches it, kept by its controller to turn the screen
        backend.server().store().update("goods", "goodsId", 2, Map.of("isDelete", 1));
        backend.server().store().update("merchants", "merchantId", 1, Map.of("wxAuth", Map.of("openId", "wx-li", "name", "李老板")));
        MyMerchantGoodsActivity goods = open(merchantHome(backend), R.id.my_merchant_goods_entry, MyMerchantGoodsActivity.class);
        ReleaseGoodsActivity form = open(goods, R.id.layout_topbar_save, ReleaseGoodsActivity.class);
        waitUntil(() -> "盖饭".equals(text(form, R.id.releas_goods_select_cate)));
        click(form.findViewById(R.id.releas_goods_select_goods_att));
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        ActivityController<ReleaseGoodsColorActivity> screen =
                Robolectric.buildActivity(ReleaseGoodsColorActivity.class, shadowOf(form).getNextStartedActivity()).setup();
        click(screen.get().findViewById(R.id.frManageAddLt));
        waitUntil(() -> screen.get().getSupportFragmentManager().findFragmentByTag("colorTagAddDialog") != null);

        screen.recreate();
        DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("colorTagAddDialog");
        assertNotNull(dialog);
        EditText name = dialog.getView().findViewById(R.id.edittext);
        assertTrue(name.isShown());
        name.setText("wood-brown-dark");
        assertEquals("wood-brown-d", name.getText().toString());
    }
}
