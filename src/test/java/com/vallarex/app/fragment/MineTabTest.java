package com.vallarex.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarex.app.BrowseSupport;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.activity.EditDilogActivity;
import com.vallarex.app.activity.MainActivity;
import com.vallarex.app.activity.UserInfoActivity;
import com.vallarex.app.util.OrderCountEvents;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import q.rorbin.badgeview.QBadgeView;

import java.util.Arrays;

/**
 * The mine tab shows the logged-in user from the backend; the profile shows the phone and
 * area; a new nickname from the edit page is saved through the backend and shown in the tab.
 */
@RunWith(RobolectricTestRunner.class)
// real text widths: the user's name is tapped, and legacy graphics measure a text at one pixel a character
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTabTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void showsTheUserAndSavesTheNewNickname() {
        backend.loginAs("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bar = main.findViewById(R.id.navigationBar);
        BrowseSupport.click(tab(bar, "我的"));
        TextView name = main.findViewById(R.id.user_name);
        BrowseSupport.waitUntil(() -> "张三".contentEquals(name.getText()));
        assertTrue(BrowseSupport.texts(bar).containsAll(Arrays.asList("待付款", "我的收藏", "我的关注")));

        BrowseSupport.click(name);
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
        assertTrue(BrowseSupport.texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("张三", "13800000001", "东城区")));

        BrowseSupport.click(info.findViewById(R.id.rl_edit_user_name));
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertEquals(EditDilogActivity.class.getName(), edit.getComponent().getClassName());
        shadowOf(info).receiveResult(edit, 3, new Intent().putExtra("userName", "小张"));
        BrowseSupport.waitUntil(() -> "小张".contentEquals(name.getText()));
        assertEquals("小张", backend.server().store().get("users", "userId", "1").getString("userName"));
    }

    @Test
    public void anOrderCountUpdateShowsTheUsersCountsOnTheOrderEntries() {
        backend.loginAs("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowseSupport.click(tab(main.findViewById(R.id.navigationBar), "我的"));
        View noPay = main.findViewById(R.id.order_nopay);
        OrderCountEvents.postUserOrderCountUpdate();
        // the seed holds one order of each status for user 1
        BrowseSupport.waitUntil(() -> "1".equals(badge(noPay).getBadgeText()));
        assertEquals("1", badge(main.findViewById(R.id.order_nosale)).getBadgeText());
    }

    /** The badge bound to the entry: it stands beside the entry in the frame that took its place. */
    private static QBadgeView badge(View entry) {
        return (QBadgeView) ((ViewGroup) entry.getParent()).getChildAt(1);
    }

    /** The tab of that title: the bar's last view showing it (the pages come before the row of tabs). */
    private static View tab(View view, String title) {
        View tab = null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && title.contentEquals(((TextView) child).getText())) tab = group;
                else if (tab(child, title) != null) tab = tab(child, title);
            }
        }
        return tab;
    }
}
