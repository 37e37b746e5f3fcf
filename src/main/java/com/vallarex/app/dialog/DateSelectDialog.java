/*
 * Shows a bottom-anchored calendar dialog for picking a day in the current or next month and
 * reports the pick as a year年month月day日 string. onCreateView inflates the layout, and initView
 * limits the calendar range, scrolls to today and fills the header; onStart then sizes, positions
 * and animates the window. CalendarView calls back onDateSelected and onYearChange, which keep the
 * header labels and mYear in step. A clicked day on or after today goes to mOnPickListener and
 * closes the dialog, while an earlier day only shows a toast.
 */
package com.vallarex.app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.app.R;
import com.vallarex.app.listener.StringResultListener;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.calendarview.Calendar;
import com.vallarex.app.widget.calendarview.CalendarView;

public class DateSelectDialog extends DialogFragment implements CalendarView.OnDateSelectedListener, CalendarView.OnYearChangeListener,
        View.OnClickListener {


    // 点击回调
    private StringResultListener mOnPickListener;

    private View mMenuView;
    private CalendarView mCalendarView;
    private TextView mTextMonthDay;

    private TextView mTextYear;

    private TextView mTextLunar;

    private TextView mTextCurrentDay;

    private RelativeLayout mRelativeTool;

    /**
     * Year shown in the header. Opening the year picker starts from it, and each selected date
     * replaces it.
     */
    private int mYear;

    /**
     * Last selected date, with month and day not zero-padded, so month 3 and day 7 are written as
     * 3月7日 inside it.
     */
    private String selectDate;


    /**
     * 选择日期
     */
    public static DateSelectDialog newInstance(StringResultListener listener) {
        // The listener is held in a field, not in the arguments bundle, so an instance the
        // framework recreates has no listener and a pick only closes it.
        Bundle args = new Bundle();
        DateSelectDialog fragment = new DateSelectDialog();
        fragment.setArguments(args);
        fragment.setOnPickListener(listener);
        return fragment;
    }

    public StringResultListener getOnPickListener() {
        return mOnPickListener;
    }

    public void setOnPickListener(StringResultListener mOnPickListener) {
        this.mOnPickListener = mOnPickListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits a removal of this fragment before the normal show, so an instance already in the
        // manager is taken out first. An exception from either step is printed and swallowed, and
        // the caller gets no error.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not applied;
        // refreshDialogPosition sets the window size instead.
        mMenuView = inflater.inflate(R.layout.dialog_date_select, null);
        initView();
        return mMenuView;
    }

    /**
     * 控制大小、位置和动画
     */
    private void refreshDialogPosition() {
        //在dialog弹出的状态下更改系统状态通知栏的背景
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Full width, content height, bottom gravity and zero decor padding make the dialog a
        // sheet along the bottom edge. The slide animation is set both on the window and in its
        // attributes.
        Window window = this.getDialog().getWindow();
        //设置背景颜色为透明
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //设置出现的位置
        window.setGravity(Gravity.BOTTOM);
        //设置动画
        window.setWindowAnimations(R.style.bottomInOutAnim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高度自适应
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置dialog的显示动画
        lp.windowAnimations = R.style.bottomInOutAnim;
        window.setAttributes(lp);
    }
    private void initView() {

        mTextMonthDay = (TextView) mMenuView.findViewById(R.id.tv_month_day);
        mTextYear = (TextView) mMenuView.findViewById(R.id.tv_year);
        mTextLunar = (TextView) mMenuView.findViewById(R.id.tv_lunar);
        mRelativeTool = (RelativeLayout) mMenuView.findViewById(R.id.rl_tool);

        mCalendarView = (CalendarView) mMenuView.findViewById(R.id.calendarView);
        mTextCurrentDay = (TextView) mMenuView.findViewById(R.id.tv_current_day);

        // A tap on the root view that no child consumes closes the dialog without a result.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switches to the year grid. The year and lunar labels stay hidden and the
                // month-day label shows the year until onDateSelected shows them again.
                mCalendarView.showYearSelectLayout(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
            }
        });

        mMenuView.findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
            }
        });

        // The selectable range runs from the current month to the next month.
        int endYear = mCalendarView.getCurYear();
        // For example, if the current month is 12 of year Y, endMonth becomes 13 and wraps to
        // month 1 of year Y+1.
        int endMonth = mCalendarView.getCurMonth() + 1;
        if (endMonth > 12) {
            endMonth = 1;
            endYear++;
        }
        mCalendarView.setRange(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), endYear, endMonth);

        mCalendarView.scrollToCurrent();

        mCalendarView.setOnYearChangeListener(DateSelectDialog.this);
        mCalendarView.setOnDateSelectedListener(DateSelectDialog.this);

        // The header is filled from today's values, labelled 今日, before any selection callback
        // arrives.
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日" );
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, when the dialog and its window exist, because it relies on getDialog()
        // returning them.
        refreshDialogPosition();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onYearChange(int year) {
        // While the year grid is shown, the month-day label holds the year being browsed.
        mTextMonthDay.setText(String.valueOf(year));
    }

    @Override
    public void onDateSelected(Calendar calendar, boolean isClick) {
        // Restores the labels hidden by the year picker and records the picked year for the next
        // open of the year grid. This runs for every selection, clicked or not.
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
        selectDate = calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日";

        // When isClick is false, only the header and selectDate change, and nothing is reported.
        if(isClick){
            // A later month, or a month of a later year, is always accepted. Within the current month, today or later is
            // accepted. If today is the 15th, the 14th shows the toast and the 15th closes the
            // dialog.
            if(calendar.getYear()>mCalendarView.getCurYear()||calendar.getMonth()>(mCalendarView.getCurMonth())){
                if (mOnPickListener != null) {
                    mOnPickListener.onStringResult(selectDate);
                }
                dismiss();
            }else if(calendar.getDay()>=(mCalendarView.getCurDay())){
                if (mOnPickListener != null) {
                    mOnPickListener.onStringResult(selectDate);
                }
                dismiss();
            }else{
                ToastHelper.getInstance(mMenuView.getContext()).showToast("请选择大于今天的日期");
            }
        }



    }
}
