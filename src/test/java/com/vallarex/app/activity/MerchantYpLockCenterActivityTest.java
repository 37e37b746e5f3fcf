package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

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

/** A lock-service entry (from the sign-up grid, a category named with 锁) also needs its trade licence; with it the application is stored. */
@RunWith(RobolectricTestRunner.class)
public class MerchantYpLockCenterActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void anApplicationWithoutItsLicenceIsRefusedAndWithItStored() throws Exception {
        MerchantTestSupport.forgetToasts();
        backend.loginAs("1");
        MerchantYpLockCenterActivity activity = MerchantYpCenterActivityTest.fromSignUp(backend, "{categoryId:34,categoryName:'开锁换锁',type:3}");
        ((EditText) activity.findViewById(R.id.name_edit)).setText("安心开锁");
        click(activity.findViewById(R.id.tags_layout));
        DialogFragment items = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mTagSelectDialog");
        GridView grid = items.getDialog().findViewById(R.id.entryGridView);
        waitUntil(() -> grid.getChildCount() > 0);
        click(grid.getChildAt(0).findViewById(R.id.ll_main));
        click(items.getDialog().findViewById(R.id.bt_ensure));
        pick(activity, R.id.head_layout, "cover.png");
        pick(activity, R.id.font_layout, "front.png");
        pick(activity, R.id.back_layout, "back.png");

        click(activity.findViewById(R.id.btn_lgoin));
        assertEquals("请添加行业许可证照片", SharedSteps.toast());
        pick(activity, R.id.busi_layout, "licence.png");
        click(activity.findViewById(R.id.btn_lgoin));
        waitUntil(() -> !backend.server().store().list("merchantEnters").isEmpty());

        JSONObject applied = backend.server().store().list("merchantEnters").get(0);
        assertEquals("安心开锁", applied.getString("merchantName"));
        assertEquals(34, applied.getIntValue("merchantClassId"));
        assertEquals(3, applied.getJSONArray("lstAuditFile").size());
        assertTrue(applied.getString("headPic").contains("/files/"));
    }

    /** Taps a picture slot and answers the picture picker with one new picture. */
    private static void pick(MerchantYpLockCenterActivity activity, int slot, String file) throws IOException {
        click(activity.findViewById(slot));
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, MerchantTestSupport.picked(activity, file));
    }
}
