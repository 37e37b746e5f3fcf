// Stand-in for anim.core.view.interpolation.EaseInterpolator (an unserved animation helper): an
// ease-in-out curve for the area picker's tab indicator.
package anim.core.view.interpolation;

import android.animation.TimeInterpolator;

public class EaseInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
    }
}
