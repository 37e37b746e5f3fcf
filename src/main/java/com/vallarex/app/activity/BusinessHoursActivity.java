/*
 * Lets the user pick a merchant's working weekdays and its opening and closing time, then returns
 * them to the calling screen. The OpenTimeBean from the intent, or a fresh one, is the shared
 * state: the week dialog writes its day list into it and the two time pickers write start and end
 * as hour*60+minute. initView shows any existing values and wires the rows; the pickers are built
 * after it, which works because they are only used on click. btnNext validates all three values
 * and posts the bean with fromAction before closing.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallarex.app.listener.StringListListener;
import com.vallarex.app.dialog.SelectWeekDialog;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.framework.model.OpenTimeBean;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.datepicker.CustomTimePicker;
import com.vallarex.app.R;

import java.util.Calendar;
import java.util.List;

/**
 * 经营时间设置
 */
public class BusinessHoursActivity extends BaseLeftActivity {

    private TextView startTimeText;
    private TextView endTimeText;
    private CustomTimePicker startTimePicker;
    private CustomTimePicker endTimePicker;
    /**
     * Never null after readIntentExtras, so the click handlers read it without checking.
     */
    private OpenTimeBean openTime;
    private TextView daysText;
    /**
     * Created on first use and reused afterwards; each later open refreshes its selection from
     * openTime.
     */
    private SelectWeekDialog weekDialog;
    private String fromAction;
    @Override
    public void requestResult(List<String> commands, List<String> args, int flag) {

    }

    private void initView(){
        daysText = findViewById(R.id.daysText);
        startTimeText = findViewById(R.id.startTimeText);
        endTimeText = findViewById(R.id.endTimeText);
        if(openTime!=null){
            //设置营业日回显信息
            if(openTime.getLstDays()!=null&&openTime.getLstDays().size()>0){
                daysText.setText(DateUtil.formatWeekDays(openTime.getLstDays()));
            }
            if(openTime.getStartTime()!=null){
                startTimeText.setText(DateUtil.formatSeconds(openTime.getStartTime()));
            }
            if(openTime.getEndTime()!=null){
                endTimeText.setText(DateUtil.formatSeconds(openTime.getEndTime()));
            }
        }
        findViewById(R.id.iv_navback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.startTimeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens with a fixed preset argument, independent of the stored start time.
                startTimePicker.show("2020-01-01 08:30");
            }
        });

        findViewById(R.id.endTimeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endTimePicker.show("2020-01-01 20:30");
            }
        });

        findViewById(R.id.selectDaysLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(weekDialog==null){
                    // The callback replaces the bean's day list and redraws the label from that
                    // list.
                    weekDialog = SelectWeekDialog.newInstance(BusinessHoursActivity.this, openTime.getLstDays(), new StringListListener() {
                        @Override
                        public void onStringListLoaded(List<String> strings) {
                            openTime.setLstDays(strings);
                            daysText.setText(DateUtil.formatWeekDays(openTime.getLstDays()));
                        }
                    });
                }
                // Pushes the current days into the reused dialog so it matches what the label
                // shows.
                if(openTime!=null&&openTime.getLstDays()!=null){
                    weekDialog.setLstDays(openTime.getLstDays());
                }
                weekDialog.show(getSupportFragmentManager(), "selectWeekDialog");
            }
        });

        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order days, start, end, and stop at the first missing value
                // with a toast.
                if(openTime.getLstDays()==null||openTime.getLstDays().size()<1){
                    ToastHelper.getInstance(BusinessHoursActivity.this).showToast("请选择营业日");
                    return;
                }
                if(openTime.getStartTime()==null){
                    ToastHelper.getInstance(BusinessHoursActivity.this).showToast("请选择上班时间");
                    return;
                }
                if(openTime.getEndTime()==null){
                    ToastHelper.getInstance(BusinessHoursActivity.this).showToast("请选择下班时间");
                    return;
                }
                // Without a fromAction tag nothing is posted and the screen stays open.
                if (fromAction != null && !"".equals(fromAction)) {
                    LiveEventPoster.postMerchantOpenTime(openTime, fromAction);
                    finish();
                }
            }
        });
    }
    private void initTimePickers(){
        // Only the hour and minute of the picked timestamp are kept: 08:30 gives 8*60+30 = 510,
        // which is stored as the start time and shown through DateUtil.formatSeconds.
        startTimePicker = new CustomTimePicker(this, new CustomTimePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // readIntentExtras already guarantees a bean, so this branch only guards against a
                // null one.
                if(openTime==null){
                    openTime = new OpenTimeBean();
                }
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(timestamp);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minutes = c.get(Calendar.MINUTE);
                int seconds = hour*60+minutes;
                openTime.setStartTime(seconds);
                startTimeText.setText(DateUtil.formatSeconds(seconds));
            }
        }, "2020-01-01 00:00", "2020-01-01 23:59");
        startTimePicker.setCancelable(true);
        startTimePicker.setCanShowPreciseTime(true);
        // 不允许循环滚动
        startTimePicker.setScrollLoop(false);
        startTimePicker.setCanShowAnim(true);

        // Mirrors the start picker but writes the end time; 20:30 gives 20*60+30 = 1230.
        endTimePicker = new CustomTimePicker(this, new CustomTimePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                if(openTime==null){
                    openTime = new OpenTimeBean();
                }
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(timestamp);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minutes = c.get(Calendar.MINUTE);
                int seconds = hour*60+minutes;
                openTime.setEndTime(seconds);
                endTimeText.setText(DateUtil.formatSeconds(seconds));
            }
        }, "2020-01-01 00:00", "2020-01-01 23:59");
        endTimePicker.setCancelable(true);
        endTimePicker.setCanShowPreciseTime(true);
        // 不允许循环滚动
        endTimePicker.setScrollLoop(false);
        endTimePicker.setCanShowAnim(true);
    }

    private void readIntentExtras(){
        Intent intent = this.getIntent();
        // Falls back to an empty bean when the extra is absent, so the screen starts with nothing
        // selected.
        openTime = (OpenTimeBean) intent.getSerializableExtra("openTime");
        if(openTime==null){
            openTime = new OpenTimeBean();
        }
        fromAction = intent.getStringExtra("fromAction");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_hours);
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        View navView = findViewById(R.id.mNavigationView);
        navView.getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        // Extras must be read before initView, which displays openTime's values.
        readIntentExtras();
        initView();
        initTimePickers();
    }

}
