/*
 * Shows a two-choice picker as a DialogFragment. Tapping either row sets open to 1 or 0 and
 * repaints both icons, and the confirm button hands that value to the listener before closing.
 * newInstance sets the starting value and the listener as plain fields, so a dialog the system
 * recreates starts at 1 with no listener.
 */
package com.vallarex.app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.app.R;
import com.vallarex.app.listener.SingleSelectClickListener;

public class SelectOpenDialog extends DialogFragment {

    private int open = 1;

    private RelativeLayout selectLayout,unSelectLayout;

    private ImageView selectImage,unSelectImage;

    private SingleSelectClickListener selectOnClickListener;

    private View rootView;

    /**
     * Only the value 1 marks the first row as selected; any other value, such as 0 or 2, marks the
     * second row.
     */
    private void initSelectStatus(){
        if(open==1){//选择营业
            selectImage.setImageDrawable(getResources().getDrawable(R.mipmap.open_type_selected));
            unSelectImage.setImageDrawable(getResources().getDrawable(R.mipmap.open_type_unselected));
        }else{ //选择休息
            selectImage.setImageDrawable(getResources().getDrawable(R.mipmap.open_type_unselected));
            unSelectImage.setImageDrawable(getResources().getDrawable(R.mipmap.open_type_selected));
        }
    }

    /**
     * A null osType keeps the default of 1; any other integer is stored as given, even one outside
     * 0 and 1.
     */
    public static SelectOpenDialog newInstance(Integer osType,SingleSelectClickListener mCustomOnClickListener) {
        SelectOpenDialog f = new SelectOpenDialog();
        if(osType != null)
            f.setOpen(osType);
        if(mCustomOnClickListener != null){
            f.setSelectOnClickListener(mCustomOnClickListener);
        }
        return f;
    }

    /**
     * Must run after rootView is inflated, since every lookup reads from it; the icons are painted
     * once here and again on each row tap.
     */
    public void initView() {
        selectLayout = (RelativeLayout) rootView.findViewById(R.id.select_layout);
        unSelectLayout = (RelativeLayout)rootView.findViewById(R.id.un_select_layout);
        selectImage = (ImageView)rootView.findViewById(R.id.select_img);
        unSelectImage = (ImageView)rootView.findViewById(R.id.un_select_img);
        initSelectStatus();

        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open = 1;
                initSelectStatus();
            }
        });
        unSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open = 0;
                initSelectStatus();
            }
        });

        rootView.findViewById(R.id.sure_select)
            .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, the confirm button only dismisses.
                if (null != selectOnClickListener) {
                    selectOnClickListener.onSelectClick(open);
                }
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_select_open, null);
        initView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public void setSelectOnClickListener(SingleSelectClickListener selectOnClickListener) {
        this.selectOnClickListener = selectOnClickListener;
    }

    /**
     * The remove is committed before super.show adds the fragment under the tag; an exception from
     * either step is printed, and the dialog is then not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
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
