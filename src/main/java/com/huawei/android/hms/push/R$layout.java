/*
 * Layout resource IDs for the service enable/disable screen and the hwpush_trans_activity layout,
 * kept as constants on a class that is never instantiated.
 */
package com.huawei.android.hms.push;

public final class R$layout {
    public static final int activity_endisable_service = 2131558428;
    public static final int hwpush_trans_activity = 2131558586;

    private R$layout() {
    }
}
