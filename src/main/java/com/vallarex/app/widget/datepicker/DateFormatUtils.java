package com.vallarex.app.widget.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Written for the missing widget.datepicker.DateFormatUtils: the date texts of the date and time
 * pickers ("yyyy-MM-dd HH:mm", or "yyyy-MM-dd" without the time) and their timestamps.
 */
public class DateFormatUtils {
    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    private static String format(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
    }

    /** "yyyy-MM-dd HH:mm", or "yyyy-MM-dd" when the time is not wanted. */
    public static String long2Str(long timestamp, boolean isPreciseTime) {
        return format(timestamp, isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD);
    }

    /** The time of day: "HH:mm", or "HH" without the minutes. */
    public static String long2StrTime(long timestamp, boolean isPreciseTime) {
        return format(timestamp, isPreciseTime ? "HH:mm" : "HH");
    }

    public static String long2StrMDTime(long timestamp) {
        return format(timestamp, "MM-dd HH:mm");
    }

    public static String long2StrMD(long timestamp) {
        return format(timestamp, "MM-dd");
    }

    public static String long2StrYM(long timestamp) {
        return format(timestamp, "yyyy-MM");
    }

    /** The timestamp of a text long2Str made; 0 when it cannot be read. */
    public static long str2Long(String dateStr, boolean isPreciseTime) {
        Date date = parse(dateStr, isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD);
        return date == null ? 0 : date.getTime();
    }

    /** A "yyyy-MM-dd HH:mm" (or "yyyy-MM-dd") text as a Date; null when it cannot be read. */
    public static Date StrToDate(String dateStr) {
        Date date = parse(dateStr, DATE_FORMAT_PATTERN_YMD_HM);
        return date != null ? date : parse(dateStr, DATE_FORMAT_PATTERN_YMD);
    }

    /** Now plus the given days, as "yyyy-MM-dd HH:mm". */
    public static String getDayDateTime(int days) {
        return long2Str(System.currentTimeMillis() + days * 24L * 60 * 60 * 1000, true);
    }

    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
