package com.vallarex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallarex.app.BrowseSupport;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.dialog.PrivacyDialog;
import com.vallarex.app.fragment.HomeNewFragment;
import com.vallarex.app.fragment.MyUserFragment;
import com.vallarex.app.fragment.OrderTabsFragment;
import com.vallarex.app.fragment.ShoppingCartFragment;
import com.vallarex.app.util.LiveEventPoster;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A first run shows the privacy dialog, agreeing stores it and opens MainActivity; a later
 * run shows the backend's splash ad (a tap opens its page), the countdown opens MainActivity; its
 * four tabs switch, the mine tab once a user is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void firstRunAgreesToPrivacyAndOpensMain() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        PrivacyDialog privacy = (PrivacyDialog) start.getSupportFragmentManager().findFragmentByTag("privacyDialog");
        assertTrue(((TextView) privacy.getDialog().findViewById(R.id.message)).getText().toString().contains("《隐私策略》"));
        BrowseSupport.click(privacy.getDialog().findViewById(R.id.txtViewConfirm));

        assertFalse(privacy.getDialog() != null && privacy.getDialog().isShowing());
        assertTrue(start.getSharedPreferences("userSetting", Context.MODE_PRIVATE).getBoolean("isAgreePrivacy", false));
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashAdOpensItsPageAndTheCountdownOpensMain() {
        RuntimeEnvironment.getApplication().getSharedPreferences("userSetting", Context.MODE_PRIVATE)
                .edit().putBoolean("isAgreePrivacy", true).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        View ad = start.findViewById(R.id.start_ad_image);
        BrowseSupport.waitUntil(ad::hasOnClickListeners);
        TextView skip = start.findViewById(R.id.start_ad_skip);
        assertTrue(skip.getText().toString().startsWith("点击跳过"));

        BrowseSupport.click(ad);
        Intent page = shadowOf(start).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/splash.html", page.getStringExtra("url"));

        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comingBackFromTheAdOpensMainOnce() {
        RuntimeEnvironment.getApplication().getSharedPreferences("userSetting", Context.MODE_PRIVATE)
                .edit().putBoolean("isAgreePrivacy", true).commit();
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = controller.get();
        View ad = start.findViewById(R.id.start_ad_image);
        BrowseSupport.waitUntil(ad::hasOnClickListeners);
        BrowseSupport.click(ad);
        assertEquals(WebPageActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // back from the ad's page before the countdown ends
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shadowOf(start).getNextStartedActivity() == null);
    }

    @Test
    public void mainShowsFourTabsAndSwitchesBetweenThem() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        EasyNavigationBar bar = main.findViewById(R.id.navigationBar);
        assertTrue(BrowseSupport.texts(bar).containsAll(java.util.Arrays.asList("首页", "购物车", "订单", "我的")));
        assertTrue(shown(main) instanceof HomeNewFragment);

        BrowseSupport.click(tab(bar, "购物车"));
        assertTrue(shown(main) instanceof ShoppingCartFragment);
        BrowseSupport.click(tab(bar, "订单"));
        assertTrue(shown(main) instanceof OrderTabsFragment);

        // the mine tab asks a guest to log in and stays where it was
        BrowseSupport.click(tab(bar, "我的"));
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(main) instanceof OrderTabsFragment);

        // the login screen stores the user and posts the login with the mine tab's action
        LiveEventPoster.postUserLogin(backend.loginAs("1"), "mainActivity.my");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MyUserFragment);
        BrowseSupport.click(tab(bar, "首页"));
        assertTrue(shown(main) instanceof HomeNewFragment);
        assertFalse(main.isFinishing());
    }

    @Test
    public void refusingPrivacyClosesTheApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        PrivacyDialog privacy = (PrivacyDialog) start.getSupportFragmentManager().findFragmentByTag("privacyDialog");
        BrowseSupport.click(privacy.getDialog().findViewById(R.id.txtViewCancel));

        assertTrue(start.isFinishing());
        assertFalse(start.getSharedPreferences("userSetting", Context.MODE_PRIVATE).getBoolean("isAgreePrivacy", false));
        assertTrue(shadowOf(start).getNextStartedActivity() == null);
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertTrue(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString().startsWith("再按一次退出"));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    private static Fragment shown(MainActivity main) {
        Fragment tabs = main.getSupportFragmentManager().getFragments().get(0);
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // the tabs' pages, not the fragments that the home tab's cards add
            if (fragment.getId() == tabs.getId() && !fragment.isHidden()) {
                assertTrue("one tab at a time", shown == null);
                shown = fragment;
            }
        }
        return shown;
    }

    /** The tab of that title: the bar's last view showing it (the pages come before the row of tabs). */
    private static View tab(ViewGroup group, String title) {
        View tab = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && title.contentEquals(((TextView) child).getText())) {
                tab = group;
            } else if (child instanceof ViewGroup && tab((ViewGroup) child, title) != null) {
                tab = tab((ViewGroup) child, title);
            }
        }
        return tab;
    }
}
