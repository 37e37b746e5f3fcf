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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureConfig;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.model.MerchantDynamicBean;
import com.vallarex.app.widget.listView.CustomListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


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

    /** The rows of dynamics the list holds. */
    private static int count(CustomListView rows) {
        return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }

    private static String title(CustomListView rows, int row) {
        return ((MerchantDynamicBean) rows.getAdapter().getItem(rows.getHeaderViewsCount() + row)).getTitle();
    }

    private void publish(int id) {
        backend.server().store().insert("dynamics", "id", JSONObject.parseObject(
                "{merchantId:1,ifAudit:1,title:'动态" + id + "',lstInfoPic:[],createDt:'2026-12-01 10:00:00'}"));
    }

    /** A screen tall enough for a page of ten and the footer below it. */
    @Test
    @Config(qualifiers = "h2600dp")
    public void aPullToRefreshAfterTheEndLoadsLaterPagesAgain() throws Exception {
        for (int i = 1; i <= 10; i++) publish(i);
        MyMerchantDynamicActivity list = open(merchantHome(backend), R.id.my_merchant_dynamic_entry, MyMerchantDynamicActivity.class);
        CustomListView rows = list.findViewById(R.id.listViewMyOrder);
        waitUntil(() -> rows.getAdapter() != null && count(rows) == 10);
        // the end: the second page is empty and the footer goes away
        click(rows.getFooterView());
        waitUntil(() -> rows.getFooterView().getHeight() == 0);

        // one more is published elsewhere; a pull down from the top reloads the first page
        publish(11);
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 700, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 700, 0));
        waitUntil(() -> count(rows) == 10 && "动态11".equals(title(rows, 0)));
        click(rows.getFooterView());
        waitUntil(() -> count(rows) == 11);
        assertEquals("动态1", title(rows, 10));
    }
}
