/*
 * Shows a bottom-anchored choice between pickup at the merchant's door and delivery, built from
 * the merchant's pickup types. A type with id 1 reveals the door row together with the merchant
 * address, and the names of all other types are joined into the delivery row. The list, address
 * and listener are kept only in fields set by newInstance, and initView reads them when the view
 * is created. A click reports 0 for the door row and 1 for the delivery row to the listener.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.MerchantPickTypeBean;
import com.vallarex.app.listener.IntSelectListener;
import com.vallarex.app.widget.listView.CustomListView;

import java.util.List;

public class PickTypeDialog extends DialogFragment {

    private View rootView;
    private Context mContext;
    /**
     * When this is null or empty, initView changes nothing: both rows keep their layout defaults
     * and get no click listeners.
     */
    private List<MerchantPickTypeBean> listPickType;
    private CustomListView pickTypeListView;
    private String merchantAddress;
    private IntSelectListener mPickTypeOnClickListener;

    /**
     * Example: types (1,"X"), (2,"A"), (3,"B") make the door row visible with the address and set
     * the delivery text to "A B". A list holding only id 1 hides the delivery row.
     */
    private void initView(){
        if (listPickType!=null&&listPickType.size()>0){
            // The door row is hidden first, so it shows only when some type has id 1.
            rootView.findViewById(R.id.pickTypeDoor).setVisibility(View.GONE);
            String pickTypeNames = null;
            for(int i=0;i<listPickType.size();i++){
                MerchantPickTypeBean bean = listPickType.get(i);
                if (bean.getPickTypeId()==1){
                    rootView.findViewById(R.id.pickTypeDoor).setVisibility(View.VISIBLE);
                    // A null address leaves the address text as defined in the layout.
                    if (merchantAddress!=null){
                        ((TextView)rootView.findViewById(R.id.txtViewAddress)).setText(merchantAddress);
                    }
                    continue;
                }else{
                    // The first non-door name starts the text, and each later name is added after
                    // a single space.
                    if (pickTypeNames==null){
                        pickTypeNames=bean.getPickTypeName();
                    }else{
                        pickTypeNames = pickTypeNames +" " + bean.getPickTypeName();
                    }
                }
            }
            if (pickTypeNames!=null){
                rootView.findViewById(R.id.pickTypeDelivery).setVisibility(View.VISIBLE);
                ((TextView)rootView.findViewById(R.id.txtViewPickTypeName)).setText(pickTypeNames);
            }else{
                rootView.findViewById(R.id.pickTypeDelivery).setVisibility(View.GONE);
            }
            // Listeners are attached to both rows even when one of them is hidden.
            rootView.findViewById(R.id.pickTypeDelivery).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPickTypeOnClickListener!=null){
                        mPickTypeOnClickListener.onIntSelected(1);
                    }
                }
            });
            rootView.findViewById(R.id.pickTypeDoor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPickTypeOnClickListener!=null){
                        // The door row, matched by pickTypeId 1, reports 0 rather than its type
                        // id.
                        mPickTypeOnClickListener.onIntSelected(0);
                    }
                }
            });
        }
    }

    /**
     * The arguments bundle stays empty, so none of these inputs is restored if the dialog is
     * recreated.
     */
    public static PickTypeDialog newInstance(Context context, List<MerchantPickTypeBean> listPickType, String merchantAddress, IntSelectListener pickTypeOnClickListener) {
        Bundle args = new Bundle();
        PickTypeDialog fragment = new PickTypeDialog();
        fragment.setListPickType(listPickType);
        fragment.setArguments(args);
        fragment.setMerchantAddress(merchantAddress);
        fragment.setPickTypeOnClickListener(pickTypeOnClickListener);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_order_pick_type, null);
        initView();
        return rootView;
    }
    /**
     * Gives the same full-width, bottom-pinned, transparent window as the staff picker. It runs
     * from onStart, when the window exists.
     */
    private void refreshDialogPosition() {
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.BottomDialog_Animation;
        window.setAttributes(lp);
    }
    @Override
    public void onStart() {
        super.onStart();
        refreshDialogPosition();
    }


    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {

            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public List<MerchantPickTypeBean> getListPickType() {
        return listPickType;
    }

    public void setListPickType(List<MerchantPickTypeBean> listPickType) {
        this.listPickType = listPickType;
    }

    public IntSelectListener getPickTypeOnClickListener() {
        return mPickTypeOnClickListener;
    }

    public void setPickTypeOnClickListener(IntSelectListener pickTypeOnClickListener) {
        this.mPickTypeOnClickListener = pickTypeOnClickListener;
    }
}
