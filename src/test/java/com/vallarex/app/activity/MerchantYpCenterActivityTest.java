package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureConfig;
import com.vallarex.app.BrowseSupport;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.stub.Handler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A yellow-page entry application (from the sign-up category grid): each missing field refused, a complete one stored with its pictures. */
@RunWith(RobolectricTestRunner.class)
public class MerchantYpCenterActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aMissingFieldIsRefusedAndACompleteApplicationIsStored() throws Exception {
        MerchantTestSupport.forgetToasts();
        backend.loginAs("1");
        MerchantYpCenterActivity activity = fromSignUp(backend, "{categoryId:33}");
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
        waitUntil(() -> "提交成功，请等待审核".equals(SharedSteps.toast()));
    }

    /** The service items arrive while their dialog is already open. */
    @Test
    public void serviceItemsThatArriveWhileTheDialogIsOpenAreListed() throws Exception {
        backend.loginAs("1");
        backend.server().store().insert("cateTypes", "typeId", JSONObject.parseObject("{categoryId:33,typeName:'保洁',seq:1,isDeleted:0}"));
        CountDownLatch answer = new CountDownLatch(1);
        Handler types = backend.server().handler(ApiUrls.cateTypeList);
        backend.server().on(ApiUrls.cateTypeList, request -> {
            answer.await(30, TimeUnit.SECONDS);
            return types.handle(request);
        });
        MerchantYpCenterActivity activity = fromSignUp(backend, "{categoryId:33}");
        click(activity.findViewById(R.id.editCateLayout));
        DialogFragment items = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mTagSelectDialog");
        GridView grid = items.getDialog().findViewById(R.id.entryGridView);
        waitUntil(() -> BrowseSupport.texts(grid).contains("家政服务"));
        answer.countDown();
        waitUntil(() -> BrowseSupport.texts(grid).equals(List.of("保洁")));
    }

    private static void submitRefused(MerchantYpCenterActivity activity, String message) {
        click(activity.findViewById(R.id.nextStepText));
        assertEquals(message, SharedSteps.toast());
    }

    /** Taps a picture slot and answers the picture picker with one new picture. */
    private static void pick(MerchantYpCenterActivity activity, int slot, String file) throws IOException {
        click(activity.findViewById(slot));
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, MerchantTestSupport.picked(activity, file));
    }

    /**
     * The entry form a yellow-page kind opens from the shop sign-up page (入驻, from a type-7 row of the home grid):
     * the kind {@code kind} (an existing or new category) is put under a top category of type 3.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T fromSignUp(StubBackendRule backend, String kind) throws Exception {
        backend.server().store().insert("categories", "categoryId", JSONObject.parseObject("{categoryId:30,categoryName:'便民服务',parentCategoryId:0,type:3}"));
        JSONObject child = JSONObject.parseObject(kind);
        JSONObject old = backend.server().store().find("categories", "categoryId", child.get("categoryId"));
        if (old != null) old.put("parentCategoryId", 30);
        else backend.server().store().insert("categories", "categoryId", child.fluentPut("parentCategoryId", 30));
        CateEnterListActivity signUp = FromHomeTab.categoryRow(backend, 2, 7, 1);
        View root = signUp.getWindow().getDecorView();
        String name = old != null ? old.getString("categoryName") : child.getString("categoryName");
        waitUntil(() -> SharedSteps.tappable(root, name) != null);
        click(SharedSteps.tappable(root, name));
        Intent form = shadowOf(signUp).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(form.getComponent().getClassName()), form).setup().get();
    }

}
