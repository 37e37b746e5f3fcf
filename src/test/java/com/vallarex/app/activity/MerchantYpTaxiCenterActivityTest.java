package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureConfig;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** A taxi entry (from the sign-up grid, a category named with 出租): the plate number checked, stored with its cover, driving licence and operation certificate. */
@RunWith(RobolectricTestRunner.class)
public class MerchantYpTaxiCenterActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aTaxiNeedsAPlateNumberAndIsStoredWithItsPapers() throws Exception {
        MerchantTestSupport.forgetToasts();
        backend.loginAs("1");
        MerchantYpTaxiCenterActivity activity = MerchantYpCenterActivityTest.fromSignUp(backend, "{categoryId:35,categoryName:'出租车',type:3}");
        ((EditText) activity.findViewById(R.id.name_edit)).setText("王师傅");
        EditText plate = activity.findViewById(R.id.editPlatNum);
        plate.setText("A123");
        click(activity.findViewById(R.id.btn_lgoin));
        assertEquals("请正确输入车牌号", SharedSteps.toast());
        plate.setText("A12345");
        click(activity.findViewById(R.id.btn_lgoin));
        assertEquals("请添加出租车封面图", SharedSteps.toast());
        pick(activity, R.id.head_layout, "cover.png");
        pick(activity, R.id.font_layout, "driving.png");
        pick(activity, R.id.busi_layout, "operation.png");
        click(activity.findViewById(R.id.btn_lgoin));
        waitUntil(() -> !backend.server().store().list("merchantEnters").isEmpty());

        JSONObject applied = backend.server().store().list("merchantEnters").get(0);
        assertEquals("王师傅", applied.getString("merchantName"));
        assertEquals("A12345", applied.getString("plateNumber"));
        assertEquals(35, applied.getIntValue("merchantClassId"));
        assertEquals(2, applied.getJSONArray("lstAuditFile").size());
        assertTrue(applied.getString("headPic").contains("/files/"));
    }

    /** Taps a picture slot and answers the picture picker with one new picture. */
    private static void pick(MerchantYpTaxiCenterActivity activity, int slot, String file) throws IOException {
        click(activity.findViewById(slot));
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, MerchantTestSupport.picked(activity, file));
    }
}
