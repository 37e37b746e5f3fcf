package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureConfig;
import com.vallarex.app.P3Steps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Job 5: a yellow-page entry application (as the sign-up category grid opens it): each missing field refused, a complete one stored with its pictures. */
@RunWith(RobolectricTestRunner.class)
public class MerchantYpCenterActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aMissingFieldIsRefusedAndACompleteApplicationIsStored() throws IOException {
        MerchantTestSupport.forgetToasts();
        backend.loginAs("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantYpCenterActivity.class);
        intent.putExtra("cateInfo", backend.server().store().get("categories", "categoryId", 33).toJSONString());
        MerchantYpCenterActivity activity = Robolectric.buildActivity(MerchantYpCenterActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.nameEdit);

        submitRefused(activity, "店铺名/姓名不能为空");
        name.setText("好邻居家政");
        submitRefused(activity, "请选择服务项目");
        click(activity.findViewById(R.id.editCateLayout));
        DialogFragment items = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mTagSelectDialog");
        GridView grid = items.getDialog().findViewById(R.id.entryGridView);
        waitUntil(() -> grid.getChildCount() > 0);
        click(grid.getChildAt(0).findViewById(R.id.ll_main));
        click(items.getDialog().findViewById(R.id.bt_ensure));
        submitRefused(activity, "请添加封面图或服务人员头像");
        pick(activity, R.id.coverSelectLayout, "cover.png");
        pick(activity, R.id.frontSelectLayout, "front.png");
        submitRefused(activity, "请添加身份证照片背面");
        pick(activity, R.id.backSelectLayout, "back.png");

        click(activity.findViewById(R.id.nextStepText));
        waitUntil(() -> !backend.server().store().list("merchantEnters").isEmpty());

        JSONObject applied = backend.server().store().list("merchantEnters").get(0);
        assertEquals("好邻居家政", applied.getString("merchantName"));
        assertEquals(33, applied.getIntValue("merchantClassId"));
        assertEquals("家政服务", applied.getJSONArray("lstTypeBean").getJSONObject(0).getString("typeName"));
        assertTrue(applied.getString("headPic").contains("/files/"));
        assertEquals(2, applied.getJSONArray("lstAuditFile").size());
        assertEquals(0, applied.getIntValue("ifAudit"));
        waitUntil(() -> "提交成功，请等待审核".equals(P3Steps.toast()));
    }

    private static void submitRefused(MerchantYpCenterActivity activity, String message) {
        click(activity.findViewById(R.id.nextStepText));
        assertEquals(message, P3Steps.toast());
    }

    /** Taps a picture slot and answers the picture picker with one new picture. */
    private static void pick(MerchantYpCenterActivity activity, int slot, String file) throws IOException {
        click(activity.findViewById(slot));
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, MerchantTestSupport.picked(activity, file));
    }
}
