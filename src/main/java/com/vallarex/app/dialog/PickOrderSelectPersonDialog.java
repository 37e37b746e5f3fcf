/*
 * Shows a bottom-anchored list of a merchant's staff loaded from the user service, then either
 * assigns the chosen employee to the order or sends a notice to all staff through the order
 * service. onCreateView restores its inputs from the arguments when recreated and inflates the
 * layout. initView then either rebinds a list and adapter still held in fields or calls getData,
 * and initOnClick wires the close, confirm and notify-all buttons. Both order requests store their
 * spinner in loadDialog, which dismiss closes before the fragment goes away. onStart places and
 * sizes the window each time the dialog starts.
 */
package com.vallarex.app.dialog;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.LogUtils;
import com.vallarex.app.R;
import com.vallarex.app.adapter.EmployeeAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.user.EmployeeBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.DeliveryEvents;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom-sheet dialog that lists a merchant's staff and either assigns one of them to the order or
 * notifies all of them. Its inputs are kept in fields set by newInstance, and are also put into the
 * argument bundle so they can be read back when the dialog is recreated.
 */
public class PickOrderSelectPersonDialog extends DialogFragment {
    private View rootView;
    /**
     * A null merchantId makes getData show the empty state without sending any request.
     */
    private Integer merchantId;
    //订单号
    private String orderNo;
    private Integer position;
    /**
     * Passed to EmployeeAdapter when it is built, and posted with
     * DeliveryEvents.postOrderListUpdate after a successful assignment.
     */
    private String actionCode;
    //商家人员
    private List<EmployeeBean> lstEmployee;
    /**
     * Switches between the loading, content, empty and failure (showState) views of the staff
     * list.
     */
    private LoadingLayout mLoading;
    private CustomNoScrollListView personList;
    /**
     * Created on the first non-empty staff result and reused for later loads; the confirm button
     * refuses to act while this is still null.
     */
    private EmployeeAdapter pickMerchantPersonAdapter;
    /**
     * Each request replaces this with a new spinner, so dismiss closes only the most recent one.
     */
    private LoadingDialog loadDialog;


    /**
     * Asks the user service for the merchant's staff and drives mLoading from the answer: failure
     * or a non-200 code gives showState, an empty list gives showEmpty, and a non-empty list fills
     * the adapter and gives showContent.
     */
    private void getData(Integer merchantId){
        try {
            if (merchantId!=null){
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("merchantId", "" + merchantId);
                ApiClient.request(rootView.getContext(), ApiClient.userUri, paramMap, ApiUrls.lifeMerchantPersonList, new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        // A transport failure uses the same failure view as a non-200 response.
                        mLoading.showState();
                    }
                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        if(httpResultModel!=null && httpResultModel.getRespcode()==200){
                            // A null or empty JSON body with code 200 changes no view, so the
                            // loading indicator stays up.
                            if (httpResultModel.getJson()!=null && !"".equals(httpResultModel.getJson())){
                                lstEmployee = JSON.parseObject(httpResultModel.getJson(), new TypeReference<ArrayList<EmployeeBean>>(){});
                                if (lstEmployee!=null&&lstEmployee.size()>0) {
                                    // The first load builds and binds the adapter; later loads
                                    // push the new list into the adapter that is already bound.
                                    if (pickMerchantPersonAdapter==null){
                                        pickMerchantPersonAdapter = new EmployeeAdapter(rootView.getContext(), lstEmployee, actionCode);
                                        personList.setAdapter(pickMerchantPersonAdapter);
                                        mLoading.showContent();
                                    }else{
                                        pickMerchantPersonAdapter.setEmployees(lstEmployee);
                                        pickMerchantPersonAdapter.notifyDataSetChanged();
                                        mLoading.showContent();
                                    }
                                }else{
                                    // A body that parses to null or to an empty array shows the
                                    // empty view.
                                    mLoading.showEmpty();
                                }
                            }
                        }else{
                            mLoading.showState();
                        }
                    }
                });
            }else{
                mLoading.showEmpty();
            }
        } catch (Exception e) {
           LogUtils.e(e);
        }
    }

    private void initOnClick(){
        rootView.findViewById(R.id.imgViewClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.txtViewConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing adapter, meaning no staff list was ever loaded, and a click inside the
                // throttle window both show the same toast asking the user to reopen the page.
                if (pickMerchantPersonAdapter==null||ClickThrottle.isFastClick()){
                    ToastHelper.getInstance(rootView.getContext()).showToast("请重新打开该页面");
                }else{
                    Integer merchantPersonID = pickMerchantPersonAdapter.getSelectedUserId();
                    // A null or non-positive id is treated as no selection, and the user is asked
                    // to pick a delivery person.
                    if (merchantPersonID==null||merchantPersonID<=0){
                        ToastHelper.getInstance(rootView.getContext()).showToast("请选择配送员");
                    }else{
                        selectPersonToOrder(merchantPersonID);
                    }
                }
            }
        });
        rootView.findViewById(R.id.txtViewAllNotice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the confirm button, a throttled click here is dropped without a toast.
                if (ClickThrottle.isFastClick()){
                    return;
                }
                noticAllPerson();
            }
        });
    }

    /**
     * When the fields still hold a list and an adapter from an earlier view of this same instance,
     * they are rebound without a new request; otherwise the list is fetched.
     */
    private void initView(){
        if (lstEmployee!=null && pickMerchantPersonAdapter!=null) {
            personList.setAdapter(pickMerchantPersonAdapter);
            pickMerchantPersonAdapter.setEmployees(lstEmployee);
            pickMerchantPersonAdapter.notifyDataSetChanged();
            mLoading.showContent();
        }else{
            getData(getMerchantId());
        }
    }

    /**
     * All four values go into fields and into args.
     */
    public static PickOrderSelectPersonDialog newInstance(Integer merchantId, String orderNo, Integer position, String actionCode) {
        Bundle args = new Bundle();
        args.putSerializable("merchantId", merchantId);
        args.putSerializable("position", position);
        args.putString("actionCode", actionCode);
        PickOrderSelectPersonDialog fragment = new PickOrderSelectPersonDialog();
        // setArguments has to run before setOrderNo, because setOrderNo writes into
        // getArguments(). orderNo reaches the bundle only through that setter.
        fragment.setArguments(args);
        fragment.setActionCode(actionCode);
        fragment.setMerchantId(merchantId);
        fragment.setOrderNo(orderNo);
        fragment.setPosition(position);
        return fragment;
    }


    /**
     * Sends orderNo and merchantId to the order service. On code 200 it shows success, toasts and
     * dismisses; on any other result it shows the server message, if there is one, and marks the
     * spinner as failed.
     */
    private void noticAllPerson(){
        //显示请求中的加载框
        loadDialog = new LoadingDialog(rootView.getContext());
        loadDialog.setLoadingText("请求中..");
        loadDialog.setSuccessText("请求成功");
        loadDialog.setFailedText("请求失败");
        loadDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadDialog.closeSuccessAnim();
        loadDialog.closeFailedAnim();
        loadDialog.setRepeatCount(0);
        loadDialog.show();

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("orderNo", getOrderNo());
        paramMap.put("merchantId", ""+getMerchantId());
        ApiClient.request(rootView.getContext(), ApiClient.orderUri, paramMap, ApiUrls.pickOrderMerchantNoticePerson, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                if (loadDialog!=null){
                    loadDialog.loadFailed();
                }
            }
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel httpResultModel = entity.parseResult(entity.getRetDetail());
                if(httpResultModel!=null && httpResultModel.getRespcode()==200){
                    if (loadDialog!=null){
                        loadDialog.loadSuccess();
                    }
                    // Only the notify-all path shows a toast on success; the assignment path posts
                    // an event instead.
                    ToastHelper.getInstance(rootView.getContext()).showToast("通知成功");
                    dismiss();
                }else{
                    // When the server sends no message, the failed spinner is the only feedback.
                    if(httpResultModel!=null && httpResultModel.getMessage()!=null){
                        ToastHelper.getInstance(rootView.getContext()).showToast(httpResultModel.getMessage());
                    }
                    if (loadDialog!=null){
                        loadDialog.loadFailed();
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read back only when the dialog is being recreated; a new instance relies
        // on the fields newInstance set.
        Bundle args = getArguments();
        if (savedInstanceState != null && args != null) {
            merchantId = (Integer) args.getSerializable("merchantId");
            orderNo = args.getString("orderNo");
            position = (Integer) args.getSerializable("position");
            actionCode = args.getString("actionCode");
        }
        // Inflated without a parent; width, height and placement come from refreshDialogPosition
        // instead.
        rootView = inflater.inflate(R.layout.dialog_order_pick_select_person, null);
        mLoading = (LoadingLayout) rootView.findViewById(R.id.loading_user);
        // The loading view is shown before initView, so an asynchronous getData result replaces it
        // later.
        mLoading.showLoading();
        personList = rootView.findViewById(R.id.customListView);
        initView();
        initOnClick();
        return rootView;
    }
    /**
     * Makes the window transparent, full width, wrapped in height and pinned to the bottom, with
     * the bottom animation set both directly and through the layout params. It runs from onStart,
     * once the dialog's window exists.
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
    /**
     * Sends orderNo and the chosen employeeId to the assignment endpoint. On code 200 it posts an
     * order-list update with actionCode and dismisses; otherwise it shows any server message and
     * marks the spinner as failed.
     */
    private void selectPersonToOrder(Integer employeeId){
        //显示请求中的加载框
        loadDialog = new LoadingDialog(rootView.getContext());
        loadDialog.setLoadingText("请求中..");
        loadDialog.setSuccessText("请求成功");
        loadDialog.setFailedText("请求失败");
        loadDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadDialog.closeSuccessAnim();
        loadDialog.closeFailedAnim();
        loadDialog.setRepeatCount(0);
        loadDialog.show();

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("orderNo", getOrderNo());
        paramMap.put("employeeId", ""+employeeId);
        ApiClient.request(rootView.getContext(), ApiClient.orderUri, paramMap, ApiUrls.pickOrderAssignment, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                if (loadDialog!=null){
                    loadDialog.loadFailed();
                }
            }
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel httpResultModel = entity.parseResult(entity.getRetDetail());
                if(httpResultModel!=null && httpResultModel.getRespcode()==200){
                    if (loadDialog!=null){
                        loadDialog.loadSuccess();
                    }
                    // The event is posted before dismiss, so subscribers refresh while this dialog
                    // is still attached.
                    DeliveryEvents.postOrderListUpdate(getActionCode());
                    dismiss();
                }else{
                    if(httpResultModel!=null && httpResultModel.getMessage()!=null){
                        ToastHelper.getInstance(rootView.getContext()).showToast(httpResultModel.getMessage());
                    }
                    if (loadDialog!=null){
                        loadDialog.loadFailed();
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshDialogPosition();
    }

    @Override
    public void dismiss() {
        // Closes the current request spinner so it does not stay on screen after the fragment is
        // gone.
        if (loadDialog!=null){
            loadDialog.close();
        }
        super.dismiss();
    }
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {

            // Any existing instance of this fragment is removed before showing. Exceptions from
            // the transaction or from show are printed and not passed to the caller.
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        // Also stores the order number in the arguments, where onCreateView reads it on
        // recreation.
        getArguments().putString("orderNo", orderNo);
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }
}
