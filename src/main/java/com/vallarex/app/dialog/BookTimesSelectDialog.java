/*
 * Shows a bottom dialog with two linked lists: delivery days in the parent list and the times of
 * one day in the child list. The two adapters each get an action code, and one observer on the
 * LiveEventBus channel "list_select" handles events by that code. A parent event swaps which day's
 * times are shown. A child event commits the day and time indices into parentSelect and
 * childSelect. Confirm joins the day's dateMemo and the chosen time into one string for the
 * TextResultListener. newInstance must supply the list before the view is built, and only the list
 * is written to saved state.
 */
package com.vallarex.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.R;
import com.vallarex.app.adapter.OrderTimeAdapter;
import com.vallarex.app.adapter.SelectableListAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.model.order.OrderTimeBean;
import com.vallarex.app.listener.TextResultListener;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.listView.CustomListView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

public class BookTimesSelectDialog extends DialogFragment {
    /**
     * The parent code goes to OrderTimeAdapter and the child code to SelectableListAdapter, so the
     * observer can tell from getFromAction which list an event belongs to.
     */
    private static final String actionParentCode="BookTimesSelectDialog.parent";
    private static final String actionChildCode="BookTimesSelectDialog.child";
    private List<OrderTimeBean> listOrderTime;
    private CustomListView parentList;
    private CustomListView childList;
    private TextResultListener tagOnClickListener;
    private OrderTimeAdapter parentListAdapter;
    private SelectableListAdapter childListAdapter;
    /**
     * The committed selection: parentSelect indexes listOrderTime and childSelect indexes that
     * day's getLstTimes(). Only a child event writes both together.
     */
    private Integer parentSelect;
    private Integer childSelect;


    private Context mContext;

    private View rootView;

    /**
     * observe(this, ...) ties the observer to the fragment lifecycle. It is registered after
     * initView, so childListAdapter is already built when the first event arrives.
     */
    private void getLiveDataBus() {

        // 监控注册的观察者
        LiveEventBus
                .get("list_select", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        // Tapping a day only changes which times are shown; parentSelect and
                        // childSelect stay as they were until a time is tapped.
                        if(actionParentCode.equals(event.getFromAction())){
                            if(event.getPosition()!=null){
                                Integer position = event.getPosition();
                                //重新设置子项的选择
                                if(childListAdapter!=null && position!=null){

                                    OrderTimeBean orderTimeBean = listOrderTime.get(position);

                                    childListAdapter.setItems(orderTimeBean.getLstTimes());
                                    childListAdapter.setSourceId(position);

                                    // Example: a time at index 2 on day 1 was committed
                                    // (parentSelect=1, childSelect=2). Tapping day 0 clears the
                                    // highlight, and tapping day 1 again restores it at index 2.
                                    // intValue() compares the numbers, because == on two Integer
                                    // objects compares references.
                                    if(parentSelect!=null && parentSelect.intValue()==position.intValue() && childSelect!=null){
                                        childListAdapter.setSelectedPosition(childSelect);
                                    }else{
                                        childListAdapter.setSelectedPosition(null);
                                    }
                                }
                            }
                        }else if(actionChildCode.equals(event.getFromAction())){
                            if(event.getPosition()!=null){
                                Integer position = event.getPosition(); //孩子的选择
                                Integer groupPosition = event.getGroupPosition(); //父项的选择
                                if(position!=null && groupPosition!=null){
                                    // Both indices are stored together, so confirm always reads a
                                    // time from the day it was picked on.
                                    childSelect = position;
                                    parentSelect = groupPosition;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 初始化布局
     */
    private void initView(){

        rootView.findViewById(R.id.closeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initView sets parentSelect to 0 but leaves childSelect null, so confirming
                // before any time is tapped shows this toast and keeps the dialog open.
                if(parentSelect==null || childSelect==null){
                    ToastHelper.getInstance(rootView.getContext()).showToast("请选择送达时间");
                    return;
                }else{
                    if(tagOnClickListener!=null){
                        // Example: a dateMemo of "Today" and a time of "12:00" give "Today 12:00".
                        // The dialog is dismissed whether or not a listener is set.
                        String textResult = listOrderTime.get(parentSelect).getDateMemo() + " "
                                + listOrderTime.get(parentSelect).getLstTimes().get(childSelect);
                        tagOnClickListener.onTextResult(textResult);
                    }
                }
                dismiss();

            }
        });

        // Starts on the first day. listOrderTime must be set, or kept by onSaveInstanceState, and
        // non-empty before the view is created, or get(0) below throws.
        if(parentSelect==null){
            parentSelect = 0;
        }

        parentList = (CustomListView) rootView.findViewById(R.id.parentList);
        parentList.setFocusable(false);
        parentList.setPullLoadEnable(false);
        parentList.setPullRefreshEnable(false);
        parentList.setDividerHeight(0);
        parentList.setDivider(null);
        parentList.getFooterView().setVisibility(View.GONE);
        // The parent adapter starts with parentSelect highlighted, which is day 0 on a first open.
        parentListAdapter = new OrderTimeAdapter(rootView.getContext(), getListOrderTime(),parentSelect,actionParentCode);
        parentList.setAdapter(parentListAdapter);


        childList = (CustomListView) rootView.findViewById(R.id.childList);
        childList.setFocusable(false);
        childList.setPullLoadEnable(false);
        childList.setPullRefreshEnable(false);
        childList.setDividerHeight(0);
        childList.setDivider(null);
        childList.getFooterView().setVisibility(View.GONE);
        // The child list starts with the times of the parentSelect day and highlights childSelect,
        // which is null on a first open.
        childListAdapter = new SelectableListAdapter(rootView.getContext(), getListOrderTime().get(parentSelect).getLstTimes(),parentSelect,childSelect,actionChildCode);
        childList.setAdapter(childListAdapter);


    }


    /**
     * The list and listener live only in fields, so they must be set here before show() builds the
     * view.
     */
    public static BookTimesSelectDialog newInstance(Context context,List<OrderTimeBean> listOrderTime,
                                             TextResultListener tagOnClickListener) {
        BookTimesSelectDialog fra = new BookTimesSelectDialog();
        fra.setListOrderTime(listOrderTime);
        fra.setTagOnClickListener(tagOnClickListener);
        return fra;
    }

    /**
     * Runs from onStart, when the dialog window exists. It makes the window transparent, full
     * width, content height, pinned to the bottom, and animated with bottom_dialog.
     */
    private void refreshDialogPosition() {
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);// 设置弹出后 透明
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_dialog);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.windowAnimations = R.style.bottom_dialog;
        window.setAttributes(layoutParams);
    }

    public List<OrderTimeBean> getListOrderTime() {
        return listOrderTime;
    }

    public TextResultListener getTagOnClickListener() {
        return tagOnClickListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null field with a saved key means the system recreated the fragment, so the list is
        // parsed back from the JSON written in onSaveInstanceState.
        if (listOrderTime == null && savedInstanceState != null && savedInstanceState.containsKey("listOrderTime")) {
            listOrderTime = JSON.parseArray(savedInstanceState.getString("listOrderTime"), OrderTimeBean.class);
        }
        View inflate = inflater.inflate(R.layout.dialog_booktimes_select, null);
        rootView = inflate;
        // initView must run before getLiveDataBus, because the observer uses the adapters that
        // initView creates.
        initView();
        //注册监听
        getLiveDataBus();
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshDialogPosition();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (listOrderTime != null) {
            // Writes the list as a fastjson string under the same key that onCreateView reads.
            outState.putString("listOrderTime", JSON.toJSONString(listOrderTime));
        }
    }

    public void setListOrderTime(List<OrderTimeBean> listOrderTime) {
        this.listOrderTime = listOrderTime;
    }

    public void setTagOnClickListener(TextResultListener tagOnClickListener) {
        this.tagOnClickListener = tagOnClickListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Removes this fragment from the manager before showing it again. If the transaction
        // throws, for example after the host's state is saved, the exception is printed and the
        // dialog is not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
