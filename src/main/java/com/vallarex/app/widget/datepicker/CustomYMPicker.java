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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A year-month picker shown from the bottom of the screen (written from its caller,
 * MyMerchantWalletActivity, in the manner of CustomDatePicker): the months between a first and a
 * last date ("yyyy-MM-dd"); confirming hands the first millisecond of the chosen month to the
 * callback.
 */
public class CustomYMPicker {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Context context;
    private final Callback callback;
    private final Calendar begin = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final boolean cancelable;
    private boolean canShowAnim;
    private Dialog dialog;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;

    public CustomYMPicker(Context context, Callback callback, String beginDate, String endDate, boolean cancelable) {
        this.context = context;
        this.callback = callback;
        this.cancelable = cancelable;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            begin.setTime(format.parse(beginDate));
            end.setTime(format.parse(endDate));
        } catch (ParseException e) {
            // an unreadable bound leaves it at today
        }
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /** Shows the picker at a month "yyyy-MM". */
    public void show(String yearMonth) {
        if (dialog == null) {
            build();
        }
        int year = end.get(Calendar.YEAR);
        int month = end.get(Calendar.MONTH) + 1;
        if (yearMonth != null && yearMonth.length() >= 7) {
            try {
                year = Integer.parseInt(yearMonth.substring(0, 4));
                month = Integer.parseInt(yearMonth.substring(5, 7));
            } catch (NumberFormatException e) {
                // shows the last month
            }
        }
        yearPicker.setValue(Math.max(yearPicker.getMinValue(), Math.min(yearPicker.getMaxValue(), year)));
        updateMonths();
        monthPicker.setValue(Math.max(monthPicker.getMinValue(), Math.min(monthPicker.getMaxValue(), month)));
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void build() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(40, 30, 40, 30);
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setPadding(40, 30, 40, 30);
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(begin.get(Calendar.YEAR));
        yearPicker.setMaxValue(end.get(Calendar.YEAR));
        yearPicker.setWrapSelectorWheel(false);
        monthPicker = new NumberPicker(context);
        monthPicker.setWrapSelectorWheel(false);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonths();
            }
        });
        pickers.addView(yearPicker);
        pickers.addView(monthPicker);
        root.addView(pickers);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            if (canShowAnim) {
                window.setWindowAnimations(android.R.style.Animation_InputMethod);
            }
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar selected = Calendar.getInstance();
                selected.clear();
                selected.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                dialog.dismiss();
                if (callback != null) {
                    callback.onTimeSelected(selected.getTimeInMillis());
                }
            }
        });
    }

    /** The months of the shown year that lie between the bounds. */
    private void updateMonths() {
        int year = yearPicker.getValue();
        int first = year == begin.get(Calendar.YEAR) ? begin.get(Calendar.MONTH) + 1 : 1;
        int last = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        monthPicker.setMinValue(first);
        monthPicker.setMaxValue(last);
    }
}
