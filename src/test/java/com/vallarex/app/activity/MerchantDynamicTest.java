package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.activity.MerchantTestSupport.loginMerchant;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureConfig;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.widget.listView.CustomListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Part P4, job 8: the shop's dynamics published, listed and deleted against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class MerchantDynamicTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void publishedDynamicIsListedAwaitingReviewAndDeleted() throws Exception {
        loginMerchant(backend);
        ReleaseDynamicActivity release = Robolectric.buildActivity(ReleaseDynamicActivity.class, new Intent()).setup().get();
        EditText content = release.findViewById(R.id.dynamic_text);
        content.setText("新品上市");
        release.findViewById(R.id.add_pic_layout).performClick();
        assertEquals(View.VISIBLE, release.findViewById(R.id.content_error_text).getVisibility());

        content.setText("新品上市，鱼香肉丝饭第二份半价");
        release.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, MerchantTestSupport.picked(release, "news.png"));
        release.findViewById(R.id.add_pic_layout).performClick();
        waitUntil(release::isFinishing);
        assertEquals(2001, shadowOf(release).getResultCode());
        JSONObject dynamic = backend.server().store().find("dynamics", "merchantId", 1);
        assertEquals("新品上市，鱼香肉丝饭第二份半价", dynamic.getString("title"));
        assertTrue(dynamic.getJSONArray("lstInfoPic").getJSONObject(0).getString("value").contains("/files/"));

        MyMerchantDynamicActivity list = Robolectric.buildActivity(MyMerchantDynamicActivity.class, new Intent()).setup().get();
        CustomListView rows = list.findViewById(R.id.listViewMyOrder);
        waitUntil(() -> rows.getAdapter() != null);
        ListAdapter adapter = rows.getAdapter();
        View row = adapter.getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("新品上市，鱼香肉丝饭第二份半价", ((TextView) row.findViewById(R.id.tv_merchantdesc)).getText().toString());
        assertEquals("审核中", ((TextView) row.findViewById(R.id.tv_audit_status)).getText().toString());

        // deleted from the list after the confirm dialog
        click(row.findViewById(R.id.v_del));
        waitUntil(() -> list.getSupportFragmentManager().findFragmentByTag("alertDialog") != null);
        ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("alertDialog"))
                .getView().findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> backend.server().store().find("dynamics", "merchantId", 1) == null);
        assertNull(backend.server().store().find("dynamics", "merchantId", 1));
        assertEquals(0, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }
}
