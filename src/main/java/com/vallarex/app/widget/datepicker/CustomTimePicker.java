package com.vallarex.app.widget.datepicker;

import android.content.Context;

/**
 * Written for the missing widget.datepicker.CustomTimePicker: the CustomDatePicker for a time of
 * day (hour and minute) on the day it is shown at.
 */
public class CustomTimePicker extends CustomDatePicker {

    public CustomTimePicker(Context context, Callback callback, String beginDateStr, String endDateStr) {
        super(context, callback, beginDateStr, endDateStr, true, null);
        showDay = false;
    }
}
