/*
 * The same three gray color resource IDs as in the base package, with identical values, kept as
 * constants on a class that is never instantiated.
 */
package com.huawei.android.hms.openid;

public final class R$color {
    public static final int emui_color_gray_1 = 2131099815;
    public static final int emui_color_gray_10 = 2131099816;
    public static final int emui_color_gray_7 = 2131099817;

    private R$color() {
    }
}
