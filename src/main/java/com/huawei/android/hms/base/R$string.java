/*
 * String resource IDs for the not-installed hint, bind-failure dialog, confirm and spoof texts,
 * kept as constants on a class that is never instantiated.
 */
package com.huawei.android.hms.base;

public final class R$string {
    public static final int hms_apk_not_installed_hints = 2131820658;
    public static final int hms_bindfaildlg_message = 2131820659;
    public static final int hms_bindfaildlg_title = 2131820660;
    public static final int hms_confirm = 2131820661;
    public static final int hms_is_spoof = 2131820662;
    public static final int hms_spoof_hints = 2131820666;

    private R$string() {
    }
}
