package com.vallarex.app.framework.util;

import com.vallarex.app.util.ScreenUtil;

/**
 * Written for the other version's screens (missing from the first commit): the display sizes that
 * ScreenUtil has no twin for.
 */
public class DisplayUtil {

    /** Height of a tab row under the navigation bar: 40 dp. */
    public static int getTabBarHeight() {
        return ScreenUtil.dpToPx(40);
    }
}
