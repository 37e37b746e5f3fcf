package com.vallarex.app.activity;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.SharedSteps;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** My posts (from the mine tab): the list, a post's detail with its price, deleting it, and a cancelled payment. */
@RunWith(RobolectricTestRunner.class)
public class MyReleaseActivityTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    @Test
    public void myPostsAreListedAndADeletedPostLeavesTheList() {
        backend.loginAs("1");
        // the mine tab's 我的发布 opens my posts
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(SharedSteps.tappable(main.findViewById(R.id.navigationBar), "我的"));
        click(main.findViewById(R.id.my_cnt));
        ActivityController<MyReleaseActivity> controller = Robolectric.buildActivity(MyReleaseActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        MyReleaseActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> texts(list).contains("东城两居室出租"));
        assertTrue(texts(list).contains("九成新电动车转让"));
        assertFalse(texts(list).contains("李记快餐招服务员"));

        View newest = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("九成新电动车转让")) newest = list.getChildAt(i);
        }
        click(newest.findViewById(R.id.itemList));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAdInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("dataId"));

        MyAdInfoActivity info = Robolectric.buildActivity(MyAdInfoActivity.class, detail).setup().get();
        waitUntil(() -> texts(info.findViewById(R.id.loading_layout)).contains("8.00"));
        click(info.findViewById(R.id.btn_remove));
        DialogFragment confirm = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("alertDialog");
        click(confirm.getDialog().findViewById(R.id.btn_confirm));
        waitUntil(info::isFinishing);

        assertEquals(1, backend.server().store().find("adInfos", "infoId", 2).getIntValue("ifDeleted"));
        waitUntil(() -> !texts(list).contains("九成新电动车转让"));
        assertTrue(texts(list).contains("东城两居室出租"));
    }

    @Test
    public void anotherUsersPostIsNotDeleted() {
        backend.loginAs("1");
        // as a notice about a post opens it (NoticeRouter sends only its dataId)
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyAdInfoActivity.class);
        intent.putExtra("dataId", "3");
        MyAdInfoActivity info = Robolectric.buildActivity(MyAdInfoActivity.class, intent).setup().get();
        waitUntil(() -> texts(info.findViewById(R.id.loading_layout)).contains("12.50"));

        click(info.findViewById(R.id.btn_remove));
        DialogFragment confirm = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("alertDialog");
        click(confirm.getDialog().findViewById(R.id.btn_confirm));
        long answered = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > answered);

        assertFalse(info.isFinishing());
        assertEquals(0, backend.server().store().find("adInfos", "infoId", 3).getIntValue("ifDeleted"));
    }

    @Test
    public void aCancelledPaymentLeavesTheUnpaidPostOpen() {
        backend.loginAs("1");
        // as a notice about a post opens it (NoticeRouter sends only its dataId)
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyAdInfoActivity.class);
        intent.putExtra("dataId", "2");
        MyAdInfoActivity info = Robolectric.buildActivity(MyAdInfoActivity.class, intent).setup().get();
        waitUntil(() -> texts(info.findViewById(R.id.loading_layout)).contains("8.00"));

        click(info.findViewById(R.id.txt_paybtn));
        DialogFragment payType = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("selectPayType");
        click(payType.getDialog().findViewById(R.id.ali_layout));
        click(payType.getDialog().findViewById(R.id.pay_submit_layout));
        // the Alipay stand-in answers every payment unpaid, as one the user cancelled
        waitUntil(() -> backend.server().store().find("adPayments", "infoId", 2) != null);
        long answered = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > answered);

        assertFalse(info.isFinishing());
        assertEquals(View.VISIBLE, info.findViewById(R.id.txt_paybtn).getVisibility());
        assertEquals(0, backend.server().store().find("adInfos", "infoId", 2).getIntValue("ifPay"));
    }
}
