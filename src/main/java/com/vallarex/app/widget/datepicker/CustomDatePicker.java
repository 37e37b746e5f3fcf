package com.vallarex.app.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Written for the missing widget.datepicker.CustomDatePicker: a picker shown from the bottom of
 * the screen for a day between a first and a last date ("yyyy-MM-dd HH:mm") and, when precise
 * time is on, its hour and minute; confirming hands the chosen timestamp to the callback.
 */
public class CustomDatePicker {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Context context;
    private final Callback callback;
    private final long beginTime;
    private final long endTime;
    private final String title;
    protected boolean showDay = true;
    private boolean canShowPreciseTime;
    private boolean cancelable = true;
    private boolean scrollLoop = true;
    private boolean canShowAnim = true;
    private boolean allMinute = true;
    private Dialog dialog;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private final List<Long> days = new ArrayList<>();

    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr) {
        this(context, callback, beginDateStr, endDateStr, true, null);
    }

    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr,
                            boolean canShowPreciseTime, String title) {
        this.context = context;
        this.callback = callback;
        this.beginTime = DateFormatUtils.StrToDate(beginDateStr) == null ? System.currentTimeMillis()
                : DateFormatUtils.StrToDate(beginDateStr).getTime();
        this.endTime = DateFormatUtils.StrToDate(endDateStr) == null ? beginTime
                : Math.max(DateFormatUtils.StrToDate(endDateStr).getTime(), beginTime);
        this.canShowPreciseTime = canShowPreciseTime;
        this.title = title;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
    }

    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /** Every minute on the minute wheel (true), or only every fifth minute (false). */
    public void setAllminute(boolean allMinute) {
        this.allMinute = allMinute;
    }

    public void show(String dateStr) {
        java.util.Date date = DateFormatUtils.StrToDate(dateStr);
        show(date == null ? beginTime : date.getTime());
    }

    /** Opens at the given time, kept within the first and last date. */
    public void show(long timestamp) {
        build();
        long time = Math.max(beginTime, Math.min(endTime, timestamp));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int dayIndex = 0;
        for (int i = 0; i < days.size(); i++) {
            if (sameDay(days.get(i), time)) {
                dayIndex = i;
            }
        }
        dayPicker.setValue(dayIndex);
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(allMinute ? calendar.get(Calendar.MINUTE) : calendar.get(Calendar.MINUTE) / 5);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static boolean sameDay(long a, long b) {
        return DateFormatUtils.long2Str(a, false).equals(DateFormatUtils.long2Str(b, false));
    }

    private void build() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = barButton("取消");
        TextView titleView = barButton(title == null ? "" : title);
        TextView confirm = barButton("确定");
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        days.clear();
        List<String> dayNames = new ArrayList<>();
        for (long day = beginTime; !sameDay(day, endTime + 24L * 3600 * 1000) && days.size() < 3660; day += 24L * 3600 * 1000) {
            days.add(day);
            dayNames.add(DateFormatUtils.long2Str(day, false));
        }
        dayPicker = new NumberPicker(context);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(days.size() - 1);
        dayPicker.setDisplayedValues(dayNames.toArray(new String[0]));
        hourPicker = numberPicker(23);
        minutePicker = numberPicker(allMinute ? 59 : 11);
        if (!allMinute) {
            String[] minutes = new String[12];
            for (int i = 0; i < minutes.length; i++) {
                minutes[i] = String.valueOf(i * 5);
            }
            minutePicker.setDisplayedValues(minutes);
        }
        dayPicker.setWrapSelectorWheel(scrollLoop);
        dayPicker.setVisibility(showDay ? View.VISIBLE : View.GONE);
        hourPicker.setVisibility(canShowPreciseTime || !showDay ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
        wheels.addView(dayPicker);
        wheels.addView(hourPicker);
        wheels.addView(minutePicker);
        root.addView(wheels);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(days.get(dayPicker.getValue()));
                calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getVisibility() == View.VISIBLE ? hourPicker.getValue() : 0);
                int minute = allMinute ? minutePicker.getValue() : minutePicker.getValue() * 5;
                calendar.set(Calendar.MINUTE, minutePicker.getVisibility() == View.VISIBLE ? minute : 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                dialog.dismiss();
                // a time of day outside the first or last day's bounds is brought back within them
                callback.onTimeSelected(Math.max(beginTime, Math.min(endTime, calendar.getTimeInMillis())));
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            if (canShowAnim) {
                window.setWindowAnimations(android.R.style.Animation_InputMethod);
            }
        }
    }

    private NumberPicker numberPicker(int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setWrapSelectorWheel(scrollLoop);
        return picker;
    }

    private TextView barButton(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
