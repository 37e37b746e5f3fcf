package com.vallarex.app.activity;

import static com.vallarex.app.SharedSteps.text;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallarex.app.BrowseSupport;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Stars, text and a picture of a finished order are stored and shown. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1600dp")
public class OrderEvaluateActivityTest {
    @Rule
    public StubBackendRule backend = new StubBackendRule();

    /** The Intent the orders tab gives: its 已完成 list's 评价 button on the order's row. */
    private Intent fromOrdersTab(String goodsName) {
        Intent intent = SharedSteps.orderButton("已完成", 4, goodsName, R.id.btn_evluate_order);
        assertEquals(OrderEvaluateActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void ratingIsStoredAndShown() throws IOException {
        backend.loginAs("1");
        backend.server().store().get("orders", "orderCode", "OU0002").put("status", 4);
        Intent intent = fromOrdersTab("柠檬茶");
        OrderEvaluateActivity rate = Robolectric.buildActivity(OrderEvaluateActivity.class, intent).setup().get();
        BrowseSupport.click(rate.findViewById(R.id.tv_goods_comment));
        assertEquals("请对配送进行评价", SharedSteps.toast());

        BrowseSupport.click(((ViewGroup) rate.findViewById(R.id.delivery_score_layout)).getChildAt(3));
        BrowseSupport.click(((ViewGroup) rate.findViewById(R.id.merchant_score_layout)).getChildAt(4));
        ((EditText) rate.findViewById(R.id.commentContent)).setText("送得很快");
        rate.onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(picture(rate)))));
        BrowseSupport.click(rate.findViewById(R.id.tv_goods_comment));
        waitUntil(() -> backend.server().store().find("comments", "orderCode", "OU0002") != null);
        JSONObject comment = backend.server().store().find("comments", "orderCode", "OU0002");
        assertEquals(4, comment.getIntValue("commentScore4"));
        assertEquals(5, comment.getIntValue("commentScore1"));
        assertTrue(comment.getJSONArray("lstPic").getString(0).contains("/files/"));

        // the rating's page, with the Intent the orders tab's 查看评价 sends: the same order
        OrderEvaluateInfoActivity info = Robolectric.buildActivity(OrderEvaluateInfoActivity.class, intent).setup().get();
        waitUntil(() -> "送得很快".equals(text(info.getWindow().getDecorView(), R.id.content)));
        assertEquals(1, ((android.widget.GridView) info.findViewById(R.id.picGrid)).getAdapter().getCount());
    }

    /** A picture as the picture picker hands it back. */
    private static LocalMedia picture(Activity activity) throws IOException {
        File file = new File(activity.getCacheDir(), "dish.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("image/png");
        return media;
    }
}
