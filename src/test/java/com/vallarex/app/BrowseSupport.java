package com.vallarex.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.UserInfoBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: wait for the stub backend's answer, log a seed user in, read texts. */
public final class BrowseSupport {
    private BrowseSupport() {}

    /** Runs the main looper until the condition holds (the HTTP call answers on okhttp's thread). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // idleFor moves the looper's clock, so the frames that lay out new list rows run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A tap as a user makes it: after ClickThrottle's 500 ms, so the screen does not drop it as a double tap, and
     * only on a view that is shown with a size, where a finger can find it: 16dp or more each way, and showing
     * something (not a plain View or an empty container without a picture).
     */
    public static void click(View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // lets the frame that lays the view out run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        if (!shown(view)) {
            throw new AssertionError("a finger can't tap this view: it isn't shown with a size: " + view
                    + " (" + view.getWidth() + "x" + view.getHeight() + ")");
        }
        if (!fingerSized(view)) {
            throw new AssertionError("a finger can't tap this view: it is under 16dp: " + view
                    + " (" + view.getWidth() + "x" + view.getHeight() + ")");
        }
        if (blank(view)) {
            throw new AssertionError("a finger can't find this view: it shows nothing: " + view);
        }
        if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
            // a row of a list or grid: the list reports the tapped row, as it does for a finger
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Attached, VISIBLE up all its parents and laid out with a width and a height. */
    public static boolean shown(View view) {
        return view.isAttachedToWindow() && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    /** 16dp or more each way. */
    public static boolean fingerSized(View view) {
        float density = view.getResources().getDisplayMetrics().density;
        return view.getWidth() >= 16 * density && view.getHeight() >= 16 * density;
    }

    /** A plain View, or a container with no child, whose background is no picture. */
    private static boolean blank(View view) {
        boolean empty = view.getClass() == View.class
                || view instanceof ViewGroup && !(view instanceof AdapterView) && ((ViewGroup) view).getChildCount() == 0;
        return empty && (view.getBackground() == null || view.getBackground() instanceof ColorDrawable);
    }

    /** Stores the seed user as the logged-in user, as the login screen does. */
    public static UserInfoBean login(StubBackendRule backend, long userId) {
        UserInfoBean user = JSON.parseObject(
                backend.server().store().find("users", "userId", userId).toJSONString(), UserInfoBean.class);
        new UserInfoService().saveUser(user);
        return user;
    }

    /** Every text shown under the view, depth first. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
