package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.shown;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static com.vallarex.app.SharedSteps.tappable;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.db.service.MerchantService;
import com.vallarex.app.framework.model.MerchantInfoBean;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Merchant tests: the seed's merchant owner logged in, and the picture picker's answer. */
final class MerchantTestSupport {
    private MerchantTestSupport() {
    }

    /** Logs in user 2 and keeps its merchant 1 the way the app keeps the current merchant. */
    static MerchantInfoBean loginMerchant(StubBackendRule backend) {
        forgetToasts();
        backend.loginAs("2");
        MerchantInfoBean merchant = JSON.parseObject(
                backend.server().store().get("merchants", "merchantId", 1).toJSONString(), MerchantInfoBean.class);
        new MerchantService().saveMerchant(merchant);
        return merchant;
    }

    /**
     * The shop owner's back office as the app reaches it: MainActivity's mine tab (我的), then its 商家 tab (his
     * merchant audit is approved: MerchantHomeFragment), once its shop entries are shown.
     */
    static MainActivity merchantHome(StubBackendRule backend) {
        return merchantHome(backend, "商家", R.id.my_merchant_info_entry);
    }

    /** The same for a role whose tab is named by its audit's category (快餐), once the entry {@code shownEntry} is shown. */
    static MainActivity merchantHome(StubBackendRule backend, String tab, int shownEntry) {
        loginMerchant(backend);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(tappable(main.findViewById(R.id.navigationBar), "我的"));
        waitUntil(() -> tappable(main.getWindow().getDecorView(), tab) != null);
        click(tappable(main.getWindow().getDecorView(), tab));
        waitUntil(() -> main.findViewById(shownEntry) != null && shown(main.findViewById(shownEntry)));
        return main;
    }

    /**
     * The colour page of a new goods' attributes as the shop reaches it: 商品管理, 发布商品 (his WeChat payment bound),
     * then the form's 选择规格 for the shop's one goods type, 盖饭 (goods 2, the other type's, taken off).
     */
    static ReleaseGoodsColorActivity colours(StubBackendRule backend) {
        backend.server().store().update("goods", "goodsId", 2, Map.of("isDelete", 1));
        backend.server().store().update("merchants", "merchantId", 1, Map.of("wxAuth", Map.of("openId", "wx-li", "name", "李老板")));
        MyMerchantGoodsActivity goods = open(merchantHome(backend), R.id.my_merchant_goods_entry, MyMerchantGoodsActivity.class);
        ReleaseGoodsActivity form = open(goods, R.id.layout_topbar_save, ReleaseGoodsActivity.class);
        waitUntil(() -> "盖饭".equals(text(form, R.id.releas_goods_select_cate)));
        return open(form, R.id.releas_goods_select_goods_att, ReleaseGoodsColorActivity.class);
    }

    /** The laid-out row of a list (a direct child of an AdapterView under {@code view}) that shows {@code text}, or null. */
    static View row(View view, String text) {
        View found = com.vallarex.app.SharedSteps.withText(view, text);
        while (found != null && !(found.getParent() instanceof android.widget.AdapterView)) {
            found = found.getParent() instanceof View ? (View) found.getParent() : null;
        }
        return found;
    }

    /** Taps the entry or button {@code id} of {@code from} and builds the screen it starts from the started Intent. */
    static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        return open(from, from.findViewById(id), screen);
    }

    static <T extends Activity> T open(Activity from, View tapped, Class<T> screen) {
        click(tapped);
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** ToastHelper (one instance per process) drops a message repeated within 2 s: each test starts afresh. */
    static void forgetToasts() {
        try {
            java.lang.reflect.Field instance = com.vallarex.app.util.ToastHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The picture picker's answer: one picture file of the app's cache. */
    static Intent picked(Activity activity, String name) throws IOException {
        File picture = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setRealPath(picture.getPath());
        media.setMimeType("image/png");
        return PictureSelector.putIntentResult(new ArrayList<>(List.of(media)));
    }
}
