package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** A coach entry (from the sign-up grid, a category named with 客车): its times required, stored with its route and papers. */
@RunWith(RobolectricTestRunner.class)
public class MerchantYpCarCenterActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void aCoachNeedsItsTimesAndIsStoredWithItsRoute() throws Exception {
        MerchantTestSupport.forgetToasts();
        backend.loginAs("1");
        MerchantYpCarCenterActivity activity = MerchantYpCenterActivityTest.fromSignUp(backend, "{categoryId:32,categoryName:'客车',type:3}");
        ((EditText) activity.findViewById(R.id.car_center_owner_name_input)).setText("刘师傅");
        ((EditText) activity.findViewById(R.id.car_center_plate_number_input)).setText("B67890");
        ((EditText) activity.findViewById(R.id.start_area_input)).setText("东城客运站");
        ((EditText) activity.findViewById(R.id.end_area_input)).setText("青禾镇");
        click(activity.findViewById(R.id.merchant_car_center_submit_button));
        assertEquals("发车时间不能为空", SharedSteps.toast());
        for (int layout : new int[]{R.id.start_time_layout, R.id.end_time_layout}) {
            click(activity.findViewById(layout));
            confirm(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
        pick(activity, R.id.car_center_merchant_photo_select_btn, "cover.png");
        pick(activity, R.id.car_center_driving_license_select_btn, "driving.png");
        pick(activity, R.id.car_center_car_operation_license_select_btn, "operation.png");
        click(activity.findViewById(R.id.merchant_car_center_submit_button));
        waitUntil(() -> !backend.server().store().list("merchantEnters").isEmpty());

        JSONObject applied = backend.server().store().list("merchantEnters").get(0);
        assertEquals("刘师傅", applied.getString("merchantName"));
        assertEquals("B67890", applied.getString("plateNumber"));
        assertEquals("东城客运站", applied.getJSONObject("busInfoBean").getString("startAddress"));
        assertEquals("青禾镇", applied.getJSONObject("busInfoBean").getString("endAddress"));
        assertTrue(applied.getJSONObject("busInfoBean").getString("startTime").length() > 0);
        assertEquals(2, applied.getJSONArray("lstAuditFile").size());
    }

    /** Taps the time picker's 确定. */
    private static void confirm(View view) {
        if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) {
            click(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) confirm(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Taps a picture slot and answers the picture picker with one new picture. */
    private static void pick(MerchantYpCarCenterActivity activity, int slot, String file) throws IOException {
        click(activity.findViewById(slot));
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, MerchantTestSupport.picked(activity, file));
    }
}
