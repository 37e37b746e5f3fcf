/*
 * Shows a bottom sheet listing weekdays through WeekdaySelectAdapter and, on confirm, hands the
 * list held in lstDays to a StringListListener. The same list object goes to the adapter and later
 * to the listener. onSaveInstanceState copies the list so that a recreated dialog can fill it back
 * in onCreateView. Cancel only closes the dialog; confirm closes it only when the list holds at
 * least one entry.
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.app.R;
import com.vallarex.app.adapter.WeekdaySelectAdapter;
import com.vallarex.app.listener.StringListListener;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.listView.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class SelectWeekDialog extends DialogFragment {

    private Context mContext;

    private StringListListener listOnClickListener;

    /**
     * Holds the reference passed to setLstDays, uncopied; the adapter and the listener receive
     * this same reference.
     */
    private List<String> lstDays;

    //设置列表

    private CustomListView pickTypeListView;

    private View rootView;

    private void initView(){

        pickTypeListView    = (CustomListView) rootView.findViewById(R.id.pick_type_listview);
        pickTypeListView.setFocusable(false);

        // The widget's pull-load and pull-refresh options are turned off and its footer view
        // hidden, so only the rows are shown.
        pickTypeListView.setPullLoadEnable(false);
        pickTypeListView.setPullRefreshEnableNOScroll(false);
        pickTypeListView.setDividerHeight(0);
        pickTypeListView.setDivider(null);
        pickTypeListView.getFooterView().setVisibility(View.GONE);
        // A null list is replaced with an empty one here, so the adapter never gets null and an
        // immediate confirm shows the toast.
        if(lstDays == null)
            lstDays = new ArrayList<>();
        WeekdaySelectAdapter weekdaySelectAdapter = new WeekdaySelectAdapter(rootView.getContext(),lstDays);
        pickTypeListView.setAdapter(weekdaySelectAdapter);

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list shows a toast and leaves the dialog open; only a list of one or
                // more entries reaches the listener, which is optional.
                if(lstDays == null || lstDays.size() <1){
                    ToastHelper.getInstance(rootView.getContext()).showToast("至少选择一条记录");
                }else{
                    if(null != listOnClickListener)
                        listOnClickListener.onStringListLoaded(lstDays);
                    dismiss();
                }
            }
        });
    }

    public static SelectWeekDialog newInstance(Context context,
                                               List<String> lstDays,
                                               StringListListener mCustomOnClickListener) {
        Bundle args = new Bundle();
        SelectWeekDialog f = new SelectWeekDialog();
        f.setArguments(args);

        f.setLstDays(lstDays);

        f.setListOnClickListener(mCustomOnClickListener);
        return f;
    }

    //设置dialog的位置和进出动画
    private void refreshDialogPosition(){
        // Runs from onStart, when the dialog window exists, and pins the window full-width to the
        // bottom with a transparent background and the bottom-in/out animation style.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomInOutAnim);
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.bottomInOutAnim;
        window.setAttributes(lp);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A dialog the system recreates takes its selected days back from onSaveInstanceState.
        if (lstDays == null && savedInstanceState != null && savedInstanceState.containsKey("lstDays")) {
            lstDays = savedInstanceState.getStringArrayList("lstDays");
        }
        rootView = inflater.inflate(R.layout.dialog_select_week, null);
        initView();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (lstDays != null) {
            // Copied into a new ArrayList because the Bundle method takes an ArrayList<String>;
            // nothing is saved for a null list, and the listener is never saved.
            outState.putStringArrayList("lstDays", new ArrayList<>(lstDays));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshDialogPosition();
    }

    public StringListListener getListOnClickListener() {
        return listOnClickListener;
    }

    public void setListOnClickListener(StringListListener listOnClickListener) {
        this.listOnClickListener = listOnClickListener;
    }

    public List<String> getLstDays() {
        return lstDays;
    }

    public void setLstDays(List<String> lstDays) {
        this.lstDays = lstDays;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The remove is committed before super.show adds the fragment under the tag; any exception
        // is printed, and the dialog is then not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
