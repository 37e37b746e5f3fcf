/*
 * Resource ID of the enable_service_text view, with the same value as the base package's copy.
 */
package com.huawei.android.hms.openid;

public final class R$id {
    public static final int enable_service_text = 2131362321;

    private R$id() {
    }
}
