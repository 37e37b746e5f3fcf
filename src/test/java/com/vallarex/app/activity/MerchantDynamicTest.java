package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.activity.MerchantTestSupport.merchantHome;
import static com.vallarex.app.activity.MerchantTestSupport.open;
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


/** The shop's dynamics (店铺动态) published, listed and deleted against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class MerchantDynamicTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    /** The first laid-out row of the list that shows a dynamic. */
    private static View row(CustomListView rows) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.tv_merchantdesc) != null) return rows.getChildAt(i);
        }
        return null;
    }

    @Test
    public void publishedDynamicIsListedAwaitingReviewAndDeleted() throws Exception {
        MyMerchantDynamicActivity list = open(merchantHome(backend), R.id.my_merchant_dynamic_entry, MyMerchantDynamicActivity.class);
        ReleaseDynamicActivity release = open(list, R.id.layout_topbar_save, ReleaseDynamicActivity.class);
        EditText content = release.findViewById(R.id.dynamic_text);
        content.setText("新品上市");
        click(release.findViewById(R.id.add_pic_layout));
        assertEquals(View.VISIBLE, release.findViewById(R.id.content_error_text).getVisibility());

        content.setText("新品上市，鱼香肉丝饭第二份半价");
        release.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, MerchantTestSupport.picked(release, "news.png"));
        click(release.findViewById(R.id.add_pic_layout));
        waitUntil(release::isFinishing);
        assertEquals(2001, shadowOf(release).getResultCode());
        JSONObject dynamic = backend.server().store().find("dynamics", "merchantId", 1);
        assertEquals("新品上市，鱼香肉丝饭第二份半价", dynamic.getString("title"));
        assertTrue(dynamic.getJSONArray("lstInfoPic").getJSONObject(0).getString("value").contains("/files/"));

        // the list it returns to reloads and shows it awaiting review
        list.onActivityResult(2000, 2001, shadowOf(release).getResultIntent());
        CustomListView rows = list.findViewById(R.id.listViewMyOrder);
        waitUntil(() -> row(rows) != null);
        View row = row(rows);
        assertEquals("新品上市，鱼香肉丝饭第二份半价", ((TextView) row.findViewById(R.id.tv_merchantdesc)).getText().toString());
        assertEquals("审核中", ((TextView) row.findViewById(R.id.tv_audit_status)).getText().toString());

        // deleted from the list after the confirm dialog
        click(row.findViewById(R.id.v_del));
        waitUntil(() -> list.getSupportFragmentManager().findFragmentByTag("alertDialog") != null);
        click(((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("alertDialog"))
                .getView().findViewById(R.id.btn_confirm));
        waitUntil(() -> backend.server().store().find("dynamics", "merchantId", 1) == null);
        assertNull(backend.server().store().find("dynamics", "merchantId", 1));
        assertEquals(0, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }
}
