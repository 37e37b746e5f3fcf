package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static com.vallarex.app.SharedSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureConfig;
import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The shop entry form refuses an application with a required field missing and stores a complete one. */
@RunWith(RobolectricTestRunner.class)
public class MerchantEntryTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    /**
     * The entry form as user 1 (not signed up) reaches it: the home tab's 超市 row (type 7) opens the sign-up page
     * (入驻), whose 快餐 tile (under 美食) opens the form.
     */
    private MerchantCenterActivity signUp() throws Exception {
        MerchantTestSupport.forgetToasts();
        CateEnterListActivity list = FromHomeTab.categoryRow(backend, 2, 7, 1);
        waitUntil(() -> SharedSteps.tappable(list.getWindow().getDecorView(), "快餐") != null);
        return MerchantTestSupport.open(list, SharedSteps.tappable(list.getWindow().getDecorView(), "快餐"), MerchantCenterActivity.class);
    }

    @Test
    public void anApplicationMissingARequiredFieldIsRefused() throws Exception {
        MerchantCenterActivity activity = signUp();
        EditText name = activity.findViewById(R.id.merchantName);

        click(activity.findViewById(R.id.submitMerchant));
        assertEquals("店铺名/姓名不能为空", toast());
        name.setText("张");
        click(activity.findViewById(R.id.submitMerchant));
        assertEquals("店铺名/姓名大于1个字", toast());
        name.setText("张记面馆");
        click(activity.findViewById(R.id.submitMerchant));
        assertEquals("请选择经营项目", toast());
        assertTrue(backend.server().store().list("merchantEnters").isEmpty());
    }

    @After
    public void noFix() {
        System.clearProperty("tencent.location");
    }

    @Test
    public void aCompleteApplicationIsStoredAwaitingReview() throws Exception {
        System.setProperty("tencent.location", "30.2836,120.1751");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        MerchantCenterActivity activity = signUp();
        ((EditText) activity.findViewById(R.id.merchantName)).setText("张记面馆");

        // the business: 快餐, a child of 美食, on the tag dialog
        click(activity.findViewById(R.id.categorySelectLayout));
        DialogFragment tags = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mTagSelectDialog");
        GridView grid = tags.getView().findViewById(R.id.entryGridView);
        waitUntil(() -> grid.getChildCount() > 0);
        click(grid.getChildAt(0).findViewById(R.id.llyCategoryItem));
        click(tags.getView().findViewById(R.id.bt_ensure));

        // the address, chosen at the map's centre
        click(activity.findViewById(R.id.merchantSelectAddressLayout));
        MapCenterActivity map = Robolectric.buildActivity(MapCenterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView place = map.findViewById(R.id.map_address_text);
        waitUntil(() -> place.getText().length() > 0);
        click(place);

        ((EditText) activity.findViewById(R.id.addressMemoEdit)).setText("2号铺");
        ((EditText) activity.findViewById(R.id.merchantPhoneEdit)).setText("13800000009");
        click(activity.findViewById(R.id.cardFrontAdd));
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, MerchantTestSupport.picked(activity, "front.png"));
        click(activity.findViewById(R.id.submitMerchant));
        assertEquals("请添加营业执照照片", toast());
        click(activity.findViewById(R.id.cardBackAdd));
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, MerchantTestSupport.picked(activity, "licence.png"));
        click(activity.findViewById(R.id.submitMerchant));
        waitUntil(() -> !backend.server().store().list("merchantEnters").isEmpty());

        JSONObject entry = backend.server().store().list("merchantEnters").get(0);
        assertEquals("张记面馆", entry.getString("merchantName"));
        assertEquals(1, entry.getIntValue("userId"));
        assertEquals(0, entry.getIntValue("ifAudit"));
        assertEquals("快餐", entry.getJSONArray("lstCateBean").getJSONObject(0).getString("categoryName"));
        assertEquals("和平路3号", entry.getString("address"));
        assertEquals(30.2835, entry.getDoubleValue("lat"), 1e-9);
        assertEquals("2号铺", entry.getString("addressMemo"));
        assertTrue(entry.getString("headPic").contains("/files/"));
        assertEquals(1, entry.getJSONArray("lstAuditFile").size());
    }
}
