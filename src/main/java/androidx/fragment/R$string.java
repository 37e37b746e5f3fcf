/*
 * Exposes one integer string resource ID as a static constant.
 */
package androidx.fragment;

public final class R$string {

    /**
     * Private, so the class is never instantiated.
     */
    private R$string() {
    }
    
    public static final int status_bar_notification_info_overflow = 0x7f11011d;
    
}
