package com.vallarex.app.widget.calendarview;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;

/**
 * Our own day of the calendar that DateSelectDialog reads; it replaces the Calendar of the calendar
 * library the dialog was written against, with only the members the dialog calls.
 */
public class Calendar {

    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DIGITS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final int year;
    // 1-based
    private final int month;
    private final int day;

    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The lunar month and day of this day, e.g. "冬月初八" or "闰四月廿一". */
    public String getLunar() {
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(new GregorianCalendar(year, month - 1, day).getTimeInMillis());
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        String dayName;
        if (lunarDay <= 10) {
            dayName = "初" + DIGITS[lunarDay];
        } else if (lunarDay < 20) {
            dayName = "十" + DIGITS[lunarDay - 10];
        } else if (lunarDay == 20 || lunarDay == 30) {
            dayName = DIGITS[lunarDay / 10] + "十";
        } else {
            dayName = "廿" + DIGITS[lunarDay - 20];
        }
        return (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
                + LUNAR_MONTHS[lunar.get(ChineseCalendar.MONTH)] + dayName;
    }
}
