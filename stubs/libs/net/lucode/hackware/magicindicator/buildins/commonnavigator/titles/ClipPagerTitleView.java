// Stand-in for MagicIndicator's ClipPagerTitleView (not served by any registry): a tab title drawn
// in its text colour, and in its clip colour while selected; text size in pixels.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.util.TypedValue;

public class ClipPagerTitleView extends SimplePagerTitleView {
    public ClipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void setTextColor(int color) {
        setNormalColor(color);
    }

    public void setClipColor(int clipColor) {
        setSelectedColor(clipColor);
    }

    public void setTextSize(int textSizePx) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
    }
}
