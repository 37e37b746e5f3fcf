package com.dorritro.table.e;

import android.content.Context;

/** The maker's table library: density helpers (under the name the files give). */
public class a_2 {
    /** dp to pixels */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
