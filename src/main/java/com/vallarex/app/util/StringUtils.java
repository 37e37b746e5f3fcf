package com.vallarex.app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Written for the missing util.StringUtils, from its callers: prices kept in cents shown in yuan,
 * phone numbers checked and masked, the clipboard, and the query of a scanned address.
 */
public class StringUtils {
    /** Up to two decimals, trailing zeros dropped: 1.50 is "1.5", 2.00 is "2". */
    public static final DecimalFormat trimmedDecimalFormat = new DecimalFormat("0.##");

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern DECIMAL = Pattern.compile("^\\d+(\\.\\d{0,2})?$");

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Also empty when the text is only blanks. */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** Digits with at most two decimals, as a price is typed. */
    public static boolean isDecimalNumber(String text) {
        return text != null && DECIMAL.matcher(text).matches();
    }

    /** 13812345678 is "138****5678"; shorter texts are kept. */
    public static String maskPhoneNumber(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private static BigDecimal yuan(Number cents) {
        if (cents == null) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(cents.toString()).divide(new BigDecimal(100));
    }

    /** Cents as yuan with two decimals: 1250 is "12.50". */
    public static String formatCentsAsYuan(Number cents) {
        return yuan(cents).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** Cents as yuan without needless decimals: 1250 is "12.5", 1200 is "12". */
    public static String formatCentsSmart(Number cents) {
        return trimmedDecimalFormat.format(yuan(cents));
    }

    /** A price in cents, shown as formatCentsSmart shows it. */
    public static String formatPrice(Number cents) {
        return formatCentsSmart(cents);
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** The query parameters of an address, name to value. */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
