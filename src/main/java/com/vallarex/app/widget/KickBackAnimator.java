/*
 * Evaluates a back ease-out curve that passes slightly beyond the end value before settling on it.
 * evaluate maps the fraction onto mDuration, so setDuration needs a nonzero value first.
 */
package com.vallarex.app.widget;

import android.animation.TypeEvaluator;

/**
 * 过分摆动
 */
@SuppressWarnings("ALL")
public class KickBackAnimator implements TypeEvaluator<Float> {

    private final float overshoot = 1.70158f;

    float mDuration = 0;

    // end 为变化量（终值减起始值）
    public Float calculate(float t, float start, float end, float duration) {
        t = t / duration - 1;
        // t runs from -1 to 0: t = -1 gives start, t = 0 gives start + end; at fraction 0.8, t =
        // -0.2 gives 1.0465 × end, a 4.6% overshoot.
        return (end * ((t) * t * ((overshoot + 1) * t + overshoot) + 1)) + start;
    }

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        // The change (end minus start) is passed as calculate's end argument.
        return calculate(fraction * mDuration, startValue, endValue - startValue, mDuration);
    }
}
