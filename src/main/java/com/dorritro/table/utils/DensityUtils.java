package com.dorritro.table.utils;

import android.content.Context;

/** The maker's table library: density helpers. */
public class DensityUtils {
    /** dp to pixels */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
