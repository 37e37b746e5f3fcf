/*
 * Shows an update notice built from a VersionBean: its content list, title and version name, with
 * buttons that call CallBack.onUpdate. A bean of type 1 makes the dialog non-cancelable and shows
 * bt_download in place of ll_lasted; any other or null type keeps it cancelable and shows
 * ll_lasted. The bean is held both in a field and in the arguments, and onCreateView prefers the
 * field. Views and listeners are set up only when a bean is present; otherwise the bare layout is
 * shown.
 */
package com.vallarex.app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.app.R;
import com.vallarex.app.adapter.TextListAdapter;
import com.vallarex.app.framework.model.VersionBean;
import com.vallarex.app.widget.listView.LinearListView;

public class VersionDialog extends DialogFragment {

    private View rootView;
    private VersionBean versionBean;
    private CallBack callBack;

    public static VersionDialog newInstance(VersionBean versionBean, CallBack callBack) {
        Bundle args = new Bundle();
        // putSerializable takes a Serializable, so VersionBean must implement it; onCreateView
        // casts the stored value back.
        args.putSerializable("versionBean", versionBean);
        VersionDialog dialog = new VersionDialog();
        dialog.setArguments(args);
        dialog.setVersionBean(versionBean);
        dialog.setCallBack(callBack);
        return dialog;
    }

    public VersionBean getVersionBean() {
        return versionBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_version, null);
        // A dialog recreated by the system reads its bean back from the arguments; the callBack is
        // not kept, so its download buttons then start nothing.
        if(versionBean == null && getArguments() != null){
            versionBean = (VersionBean) getArguments().getSerializable("versionBean");
        }
        if(versionBean != null){
            //内容
            ((LinearListView)rootView.findViewById(R.id.lv_content)).setAdapter(new TextListAdapter(getContext(),versionBean.getContent()));
            // A type of 1 takes this branch; null or any other value, such as 0, takes the else
            // branch.
            if(versionBean.getType() != null && versionBean.getType().intValue() == 1){
                setCancelable(false);
                rootView.findViewById(R.id.ll_lasted).setVisibility(View.GONE);
                rootView.findViewById(R.id.bt_download).setVisibility(View.VISIBLE);

            }else{
                setCancelable(true);
                rootView.findViewById(R.id.ll_lasted).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.bt_download).setVisibility(View.GONE);
            }
            if(versionBean.getTitle() != null){
                ((TextView)rootView.findViewById(R.id.tv_title)).setText(versionBean.getTitle());
            }
            if(versionBean.getVersionName() != null){
                ((TextView)rootView.findViewById(R.id.tv_version_name)).setText(versionBean.getVersionName());
            }

            rootView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // bt_download reports the update but leaves the dialog open, which is the only way out
            // of the non-cancelable type-1 case apart from bt_cancel. bt_download_must reports and
            // then dismisses.
            rootView.findViewById(R.id.bt_download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callBack != null){
                        callBack.onUpdate();
                    }
                }
            });
            rootView.findViewById(R.id.bt_download_must).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callBack != null){
                        callBack.onUpdate();
                    }
                    dismiss();
                }
            });
        }
        return rootView;
    }

    @Override
    public void onStart() {
        // Each start replaces the window background with a transparent drawable.
        super.onStart();
        // 设置背景色
        getDialog().getWindow().setBackgroundDrawable(  new ColorDrawable(Color.TRANSPARENT)  );

    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setVersionBean(VersionBean versionBean) {
        this.versionBean = versionBean;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Removes this fragment first, then shows it under tag. Any exception is printed and
        // swallowed, so the dialog is then simply not shown.
        try {
            FragmentTransaction ft =manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface CallBack{
        void onUpdate();
    }
}
