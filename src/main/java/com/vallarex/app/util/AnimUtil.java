package com.vallarex.app.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Written for the build (missing class): the fade in and fade out that ConfirmOrderActivity sets
 * on its coupon tip when it shows or hides it.
 */
public class AnimUtil {

    public static Animation getShowAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }

    public static Animation getHideAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        return animation;
    }
}
