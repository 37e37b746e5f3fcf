package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static com.vallarex.app.SharedSteps.tappable;
import static com.vallarex.app.activity.MerchantTestSupport.merchantHome;
import static com.vallarex.app.activity.MerchantTestSupport.open;
import static com.vallarex.app.activity.MerchantTestSupport.text;
import static com.vallarex.app.SharedSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Goods of the merchant back office released, edited and typed, and the shop's goods types, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class MerchantGoodsTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    /** The merchant's goods page, reached from the back office's 商品管理 entry. */
    private MyMerchantGoodsActivity goods() {
        return open(merchantHome(backend), R.id.my_merchant_goods_entry, MyMerchantGoodsActivity.class);
    }

    @Test
    public void releasedGoodsIsOnSaleInTheShop() throws Exception {
        // a merchant with one goods type: the form takes it at once; his WeChat payment is bound (else 发布商品
        // asks to bind one first)
        backend.server().store().update("goods", "goodsId", 2, Map.of("isDelete", 1));
        backend.server().store().update("merchants", "merchantId", 1, Map.of("wxAuth", Map.of("openId", "wx-li", "name", "李老板")));
        ReleaseGoodsActivity activity = open(goods(), R.id.layout_topbar_save, ReleaseGoodsActivity.class);
        waitUntil(() -> text(activity, R.id.releas_goods_select_cate).length() > 0);
        assertEquals("盖饭", text(activity, R.id.releas_goods_select_cate));

        ((EditText) activity.findViewById(R.id.release_goods_name)).setText("回锅肉饭");
        ((EditText) activity.findViewById(R.id.release_goods_price)).setText("22.5");
        ((EditText) activity.findViewById(R.id.release_goods_nums)).setText("40");
        click(activity.findViewById(R.id.btn_save_goods));
        assertEquals("请上传商品图片", toast());

        activity.onActivityResult(188, Activity.RESULT_OK, MerchantTestSupport.picked(activity, "goods.png"));
        click(activity.findViewById(R.id.btn_save_goods));
        waitUntil(activity::isFinishing);

        assertEquals(2001, shadowOf(activity).getResultCode());
        JSONObject goods = backend.server().store().find("goods", "goodsName", "回锅肉饭");
        assertNotNull(goods);
        assertEquals(1, goods.getIntValue("merchantId"));
        assertEquals(1, goods.getIntValue("typeId"));
        assertEquals(2250, goods.getIntValue("price"));
        assertEquals("22.50", goods.getString("goodsShowPrice"));
        assertEquals(40, goods.getIntValue("nums"));
        assertEquals(1, goods.getIntValue("ifAudit"));
        assertTrue(goods.getJSONObject("coverPic").getString("value").contains("/files/"));
    }

    /** The picker gives a compressed copy beside its content address: the grid shows the copy. */
    @Test
    public void aCompressedPictureIsShownInTheGrid() throws Exception {
        backend.server().store().update("goods", "goodsId", 2, Map.of("isDelete", 1));
        backend.server().store().update("merchants", "merchantId", 1, Map.of("wxAuth", Map.of("openId", "wx-li", "name", "李老板")));
        ReleaseGoodsActivity activity = open(goods(), R.id.layout_topbar_save, ReleaseGoodsActivity.class);
        File compressed = new File(activity.getCacheDir(), "goods-small.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", compressed);
        LocalMedia media = new LocalMedia();
        media.setPath("content://media/external/images/media/7");
        media.setMimeType("image/png");
        media.setCompressed(true);
        media.setCompressPath(compressed.getPath());
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        RecyclerView grid = activity.findViewById(R.id.goods_pic_list);
        waitUntil(() -> grid.getChildCount() > 1
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void editedGoodsKeepsItsNewNameAndDiscount() throws Exception {
        // the goods' row on the merchant's goods list (CategoryGoodsFragment2)
        MyMerchantGoodsActivity list = goods();
        waitUntil(() -> tappable(list.findViewById(R.id.frameLayoutGoods), "鱼香肉丝饭") != null);
        ReleaseGoodsEditActivity activity = open(list, tappable(list.findViewById(R.id.frameLayoutGoods), "鱼香肉丝饭"), ReleaseGoodsEditActivity.class);
        EditText name = activity.findViewById(R.id.nameText);
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("鱼香肉丝饭", name.getText().toString());
        assertEquals("已上架", text(activity, R.id.statusText));

        name.setText("鱼香肉丝盖饭");
        // the goods has no picture yet: one is added from the picture picker
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, MerchantTestSupport.picked(activity, "fish.png"));
        click(activity.findViewById(R.id.releaseUpdateButton));
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("alertDialog") != null);
        click(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alertDialog"))
                .getView().findViewById(R.id.btn_confirm));
        waitUntil(() -> "鱼香肉丝盖饭".equals(backend.server().store().get("goods", "goodsId", 1).getString("goodsName")));

        JSONObject goods = backend.server().store().get("goods", "goodsId", 1);
        assertEquals("鱼香肉丝盖饭", goods.getString("goodsName"));
        assertEquals("20.00", goods.getString("originalShowPrice"));
        assertEquals("18.00", goods.getString("goodsShowPrice"));
        assertTrue(goods.getJSONObject("coverPic").getString("value").contains("/files/"));
        assertEquals(1, goods.getIntValue("ifAudit"));
    }

    @Test
    public void anAddedGoodsTypeIsListedWithTheShopsTypes() throws Exception {
        // the goods page's 类型管理
        EditGoodsTypeActivity activity = open(goods(), R.id.layout_topbar_save_image, EditGoodsTypeActivity.class);
        waitUntil(() -> texts(activity.findViewById(R.id.system_goods_type_list_grid)).contains("盖饭"));
        for (String name : new String[]{"盖饭", "凉菜"}) {
            click(activity.findViewById(R.id.goods_type_add_btn));
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("addGoodsTypeDialog");
            ((EditText) dialog.getView().findViewById(R.id.dialog_goods_type_name)).setText(name);
            ((EditText) dialog.getView().findViewById(R.id.dialog_goods_type_sort_name)).setText("2");
            click(dialog.getView().findViewById(R.id.dialog_confirm));
            if (name.equals("盖饭")) assertEquals("该名称已经存在", toast()); // a system type the shop's goods use
        }
        waitUntil(() -> texts(activity.findViewById(R.id.category_list_grid)).contains("凉菜"));
        JSONObject type = backend.server().store().find("cateTypes", "typeName", "凉菜");
        assertEquals(1, type.getIntValue("merchantId"));
        assertEquals(2, type.getIntValue("seq"));
        assertEquals(1, backend.server().store().where("cateTypes", "typeName", "盖饭").size());
    }

    @Test
    public void aGoodsTypesSortIsChangedUnderItsOwnName() throws Exception {
        backend.server().store().insert("cateTypes", "typeId", new JSONObject().fluentPut("merchantId", 1)
                .fluentPut("categoryId", 1).fluentPut("typeName", "凉菜").fluentPut("seq", 3).fluentPut("isDeleted", 0));
        EditGoodsTypeActivity activity = open(goods(), R.id.layout_topbar_save_image, EditGoodsTypeActivity.class);
        waitUntil(() -> tappable(activity.findViewById(R.id.category_list_grid), "凉菜") != null);
        click(tappable(activity.findViewById(R.id.category_list_grid), "凉菜"));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("editGoodsTypeDialog");
        ((EditText) dialog.getView().findViewById(R.id.dialog_goods_type_sort_name)).setText("1");
        click(dialog.getView().findViewById(R.id.dialog_confirm));
        waitUntil(() -> backend.server().store().find("cateTypes", "typeName", "凉菜").getIntValue("seq") == 1);
        assertEquals(1, backend.server().store().find("cateTypes", "typeName", "凉菜").getIntValue("seq"));
    }

    @Test
    public void aSortThatIsNoWholeNumberIsAskedForAgain() throws Exception {
        EditGoodsTypeActivity activity = open(goods(), R.id.layout_topbar_save_image, EditGoodsTypeActivity.class);
        waitUntil(() -> texts(activity.findViewById(R.id.system_goods_type_list_grid)).contains("盖饭"));
        click(activity.findViewById(R.id.goods_type_add_btn));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("addGoodsTypeDialog");
        ((EditText) dialog.getView().findViewById(R.id.dialog_goods_type_name)).setText("凉菜");
        ((EditText) dialog.getView().findViewById(R.id.dialog_goods_type_sort_name)).setText("1.5");
        click(dialog.getView().findViewById(R.id.dialog_confirm));
        assertEquals("输入类型排序", toast());
        assertTrue(dialog.isAdded());
        assertEquals(0, backend.server().store().where("cateTypes", "typeName", "凉菜").size());
    }
}
