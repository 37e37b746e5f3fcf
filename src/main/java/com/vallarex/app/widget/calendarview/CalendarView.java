package com.vallarex.app.widget.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Our own calendar view for DateSelectDialog; it replaces the CalendarView of the calendar library
 * the dialog was written against, with only the members the dialog calls. It shows a grid of days
 * for each month of its range (tapping a day selects it) and, on request, a view of the range's
 * years whose months lead back to the month grid.
 */
public class CalendarView extends FrameLayout {

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private static final String WEEK = "日一二三四五六";

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    // Months are counted as year * 12 + month - 1, so a month 13 is January of the next year.
    private int minMonthIndex;
    private int maxMonthIndex;
    private int pendingScrollMonth = -1;
    private int shownYear;
    private View selectedCell;
    private final ScrollView monthScroll;
    private final LinearLayout monthList;
    private final LinearLayout yearList;
    private OnDateSelectedListener onDateSelectedListener;
    private OnYearChangeListener onYearChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        monthScroll = new ScrollView(context);
        monthList = vertical();
        monthScroll.addView(monthList);
        yearList = vertical();
        yearList.setVisibility(GONE);
        addView(monthScroll);
        addView(yearList);
        setRange(curYear, curMonth, curYear, curMonth);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        onYearChangeListener = listener;
    }

    /** Shows the months from minYear/minMonth to maxYear/maxMonth (months 1-based; past 12 runs into the next year). */
    public void setRange(int minYear, int minMonth, int maxYear, int maxMonth) {
        minMonthIndex = minYear * 12 + minMonth - 1;
        maxMonthIndex = maxYear * 12 + maxMonth - 1;
        monthList.removeAllViews();
        selectedCell = null;
        for (int index = minMonthIndex; index <= maxMonthIndex; index++) {
            monthList.addView(monthGrid(index / 12, index % 12 + 1));
        }
    }

    /** Back to the month grid at today's month, reporting today as selected (not by a tap). */
    public void scrollToCurrent() {
        showMonth(curYear, curMonth);
        select(new Calendar(curYear, curMonth, curDay), monthList.findViewWithTag(curYear * 12 + curMonth - 1), false);
    }

    /** Shows the years of the range (and the given year) with their months instead of the day grid. */
    public void showYearSelectLayout(int year) {
        shownYear = year;
        yearList.removeAllViews();
        for (int y = Math.min(year, minMonthIndex / 12); y <= Math.max(year, maxMonthIndex / 12); y++) {
            yearList.addView(title(y + "年"));
            LinearLayout row = null;
            for (int month = 1; month <= 12; month++) {
                if (row == null || row.getChildCount() == 4) {
                    row = new LinearLayout(getContext());
                    yearList.addView(row);
                }
                final int cellYear = y;
                final int cellMonth = month;
                TextView cell = cell(month + "月", cellYear * 12 + month - 1 >= minMonthIndex && cellYear * 12 + month - 1 <= maxMonthIndex);
                cell.setOnClickListener(v -> {
                    if (cellYear != shownYear && onYearChangeListener != null) {
                        onYearChangeListener.onYearChange(cellYear);
                    }
                    showMonth(cellYear, cellMonth);
                });
                row.addView(cell);
            }
        }
        monthScroll.setVisibility(GONE);
        yearList.setVisibility(VISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pendingScrollMonth >= 0 && pendingScrollMonth < monthList.getChildCount()) {
            monthScroll.scrollTo(0, monthList.getChildAt(pendingScrollMonth).getTop());
            pendingScrollMonth = -1;
        }
    }

    private void showMonth(int year, int month) {
        yearList.setVisibility(GONE);
        monthScroll.setVisibility(VISIBLE);
        pendingScrollMonth = year * 12 + month - 1 - minMonthIndex;
        requestLayout();
    }

    private void select(Calendar calendar, View monthGrid, boolean isClick) {
        if (selectedCell != null) {
            selectedCell.setBackgroundColor(Color.TRANSPARENT);
        }
        selectedCell = monthGrid == null ? null : monthGrid.findViewWithTag(calendar.getDay());
        if (selectedCell != null) {
            selectedCell.setBackgroundColor(0xFFFFE0B2);
        }
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(calendar, isClick);
        }
    }

    private LinearLayout monthGrid(int year, int month) {
        final LinearLayout grid = vertical();
        grid.setTag(year * 12 + month - 1);
        grid.addView(title(year + "年" + month + "月"));
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < 7; i++) {
            row.addView(cell(String.valueOf(WEEK.charAt(i)), false));
        }
        grid.addView(row);
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int blanks = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        row = null;
        for (int i = 0; i < blanks + days; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            if (i < blanks) {
                row.addView(cell("", false));
                continue;
            }
            final Calendar day = new Calendar(year, month, i - blanks + 1);
            TextView cell = cell(String.valueOf(day.getDay()), true);
            cell.setTag(day.getDay());
            cell.setContentDescription(year + "年" + month + "月" + day.getDay() + "日");
            if (year == curYear && month == curMonth && day.getDay() == curDay) {
                cell.setTextColor(0xFFE53935);
            }
            cell.setOnClickListener(v -> select(day, grid, true));
            row.addView(cell);
        }
        while (row != null && row.getChildCount() < 7) {
            row.addView(cell("", false));
        }
        return grid;
    }

    private LinearLayout vertical() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private TextView title(String text) {
        TextView title = new TextView(getContext());
        title.setText(text);
        title.setTextColor(0xFF333333);
        title.setTextSize(16);
        title.setPadding(dp(12), dp(8), dp(12), dp(4));
        return title;
    }

    private TextView cell(String text, boolean enabled) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(enabled ? 0xFF333333 : 0xFFAAAAAA);
        cell.setEnabled(enabled);
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, dp(40), 1));
        return cell;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
