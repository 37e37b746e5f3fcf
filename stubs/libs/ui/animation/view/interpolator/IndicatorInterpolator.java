// Stand-in for ui.animation.view.interpolator.IndicatorInterpolator (an unserved animation
// helper): a decelerating curve for the area picker dialog's tab indicator.
package ui.animation.view.interpolator;

import android.animation.TimeInterpolator;

public class IndicatorInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return 1.0f - (1.0f - input) * (1.0f - input);
    }
}
