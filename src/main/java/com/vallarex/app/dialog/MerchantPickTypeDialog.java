/*
 * Bottom-sheet dialog where a merchant picks delivery methods from a system list and enters a
 * price for each one marked as merchant-priced (isMerchantPrice == 1). newInstance keeps the
 * system list, the merchant's current list and a listener in fields. onCreateView inflates the
 * layout, and initView splits the merchant list: priced entries preselect adapter rows and fill
 * their price boxes, and unpriced entries go straight into lstSysPickType. On confirm,
 * checkDataToUploadData merges the adapter's selections into lstSysPickType, passes that list to
 * the listener and dismisses. onStart then docks the window at the bottom.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.R;
import com.vallarex.app.adapter.PickTypeAdapter;
import com.vallarex.app.listener.PickTypeListener;
import com.vallarex.app.framework.model.MerchantPickTypeBean;
import com.vallarex.app.framework.model.PickTypeBean;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.listView.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantPickTypeDialog extends DialogFragment {
    private Context mContext;
    private View rootView;
    //商户配置的配送方式
    private List<MerchantPickTypeBean> lstMerchantPickType;
    //系统配置的配送方式
    private List<PickTypeBean> lstUserPickType;
    private LinearListView pickTypeList;
    private PickTypeAdapter mPickTypeAdapter;
    private PickTypeListener mSelectPickTypeOnClickListener;
    /**
     * Working result list. initView fills it with the merchant's unpriced entries and the confirm
     * step updates it in place; it stays null when no system list was given.
     */
    private List<MerchantPickTypeBean> lstSysPickType;

    /**
     * Builds one MerchantPickTypeBean for each selected row that has a bean, with price 0 unless
     * the row is merchant-priced. If a merchant-priced row has no typed price, it shows a toast
     * and returns without calling the listener or dismissing, so the dialog stays open and nothing
     * built so far is kept.
     */
    private void checkDataToUploadData(){
        //循环已经选中的项目
        if(mPickTypeAdapter != null){
            // Keys are pick type ids as strings, the same keys getInputTexts uses for the typed
            // prices.
            Map<String,PickTypeBean> map = mPickTypeAdapter.getSelectedItems();
            if(map != null && map.size() > 0) {
                List<MerchantPickTypeBean> lstTempPickType = new ArrayList<>();
                Map<String,String> mapInputText = mPickTypeAdapter.getInputTexts();
                for (Map.Entry<String, PickTypeBean> entry : map.entrySet()) {
                    MerchantPickTypeBean pickTypeBean = new MerchantPickTypeBean();
                    PickTypeBean mPickTypeBean = entry.getValue();
                    // Rows whose selected value is null add nothing, and initView seeds its
                    // preselected rows with null values.
                    if(mPickTypeBean != null) {
                        pickTypeBean.setPickTypeId(mPickTypeBean.getId());
                        pickTypeBean.setPickTypeName(mPickTypeBean.getName());
                        pickTypeBean.setIsMerchantPrice(mPickTypeBean.getIsMerchantPrice());
                        if (mPickTypeBean.getIsMerchantPrice() != null && mPickTypeBean.getIsMerchantPrice() == 1) {
                            //商户定价
                            String strPrice = mapInputText.get(entry.getKey());
                            if (strPrice != null && !StringUtils.isEmpty(strPrice)) {
                                // A typed price is in whole units and is stored in hundredths:
                                // "12" becomes 1200.
                                pickTypeBean.setPickPrice(Integer.valueOf(strPrice) * 100);
                                lstTempPickType.add(pickTypeBean);
                            }else {
                                ToastHelper.getInstance(mContext).showToast("您选择的" + mPickTypeBean.getName() + "类型，金额不能为空");
                                return;
                            }
                        } else {
                            pickTypeBean.setPickPrice(0);
                            lstTempPickType.add(pickTypeBean);
                        }
                    }
                }
                // Each new entry replaces any existing entry with the same id: matches are removed
                // first, then all new entries are appended at the end.
                if(lstTempPickType.size() > 0){
                    for (MerchantPickTypeBean temp : lstTempPickType) {
                        // Walks backwards so removing index i does not shift the indexes still to
                        // be visited.
                        for (int i = lstSysPickType.size() - 1; i >= 0; i--) {
                            // Ids are compared through their string form, so two null ids also
                            // count as equal.
                            if ((""+lstSysPickType.get(i).getPickTypeId()).equals(""+temp.getPickTypeId())) {
                                lstSysPickType.remove(i);
                            }
                        }
                    }
                    lstSysPickType.addAll(lstTempPickType);
                    // Stores the merged list as the merchant list, so the next initView reads it.
                    setLstMerchantPickType(lstSysPickType);
                }
                mSelectPickTypeOnClickListener.onPickTypesLoaded(lstSysPickType);
                dismiss();
                }else{
                    mSelectPickTypeOnClickListener.onPickTypesLoaded(lstSysPickType);
                    dismiss();
                }
        }else{
            // Reached when initView skipped adapter setup because no system list was given.
            ToastHelper.getInstance(mContext).showToast("页面错误，请关闭重新打开");
        }
    }

    /**
     * Needs rootView already inflated, so it is only called from onCreateView.
     */
    private void initView(){
        if(lstUserPickType != null) {
            lstSysPickType = new ArrayList<>();
            pickTypeList = (LinearListView)rootView.findViewById(R.id.pickTypeList);
            pickTypeList.setFocusable(false);
            pickTypeList.setDividerHeight(0);
            mPickTypeAdapter = new PickTypeAdapter(lstUserPickType,mContext,null);
            // Each priced entry becomes a selection keyed by its id with a null bean, and its
            // price goes back to whole units for the input box. For example, 1250 hundredths shows
            // as "12" because integer division drops the remainder.
            if(lstMerchantPickType != null && lstMerchantPickType.size() > 0){
                Map<String,PickTypeBean> map = new HashMap<>();
                Map<String,String> mapInputText = new HashMap<>();
                for(int i=0;i<lstMerchantPickType.size();i++){
                    MerchantPickTypeBean pickTypeBean = lstMerchantPickType.get(i);
                    if(pickTypeBean.getIsMerchantPrice() != null && pickTypeBean.getIsMerchantPrice() == 1){
                        mapInputText.put(""+pickTypeBean.getPickTypeId(),""+(pickTypeBean.getPickPrice()/100));
                        map.put(""+pickTypeBean.getPickTypeId(),null);
                    }else{
                        // Unpriced entries are not preselected in the adapter; they go straight to
                        // the result list.
                        lstSysPickType.add(pickTypeBean);
                    }
                }
                mPickTypeAdapter.setSelectedItems(map);
                mPickTypeAdapter.setInputTexts(mapInputText);
            }
            pickTypeList.setAdapter(mPickTypeAdapter);
        }
        //关闭
        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //确认选择
        rootView.findViewById(R.id.orderListLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDataToUploadData();
            }
        });
    }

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

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // Inflated without a parent. The inflated view's context replaces any context given to
        // newInstance.
        rootView = inflater.inflate(R.layout.dialog_merchant_pick_type,null);
        mContext = rootView.getContext();
        TextView titleView = (TextView)rootView.findViewById(R.id.title);
        titleView.setText("设置物流信息");
        initView();
        return rootView;
    }

    public void onStart(){
        super.onStart();
        refreshDialogPosition();
    }


    /**
     * All values live in fields and the lists are kept as given, so a recreated fragment starts
     * without them.
     */
    public static MerchantPickTypeDialog newInstance(Context context, List<PickTypeBean> lstUserPickType,
                                                List<MerchantPickTypeBean> lstMerchantPickType, PickTypeListener mSelectPickTypeOnClickListener) {
        MerchantPickTypeDialog dialog = new MerchantPickTypeDialog();
        dialog.setContext(context);
        dialog.setLstUserPickType(lstUserPickType);
        dialog.setLstMerchantPickType(lstMerchantPickType);
        dialog.setSelectPickTypeOnClickListener(mSelectPickTypeOnClickListener);
        return dialog;
    }

    /**
     * 调整位置
     */
    private void refreshDialogPosition(){
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = getDialog().getWindow();
        //去掉边框
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //设置在底部
        window.setGravity(Gravity.BOTTOM);
        //设置动画
        window.setWindowAnimations(R.style.bottomInOutAnim);
        //去掉内边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.bottomInOutAnim;
        window.setAttributes(lp);
        //软键盘弹出时平移窗口
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Nullable
    @Override
    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setLstUserPickType(List<PickTypeBean> lstUserPickType) {
        this.lstUserPickType = lstUserPickType;
    }

    public void setLstMerchantPickType(List<MerchantPickTypeBean> lstMerchantPickType) {
        this.lstMerchantPickType = lstMerchantPickType;
    }

    public PickTypeListener getSelectPickTypeOnClickListener() {
        return mSelectPickTypeOnClickListener;
    }

    public void setSelectPickTypeOnClickListener(PickTypeListener selectPickTypeOnClickListener) {
        this.mSelectPickTypeOnClickListener = selectPickTypeOnClickListener;
    }
}
