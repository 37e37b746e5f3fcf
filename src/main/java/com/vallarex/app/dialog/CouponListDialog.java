/*
 * Shows a non-cancelable dialog listing coupons through CouponAdapter2, which reports taps to
 * selectListClickListener. A logged-out user is sent to the login screen. A coupon with status -2
 * is first claimed through the couponUser API, with a loading dialog shown during the request. Any
 * other coupon closes the dialog and opens the merchant page when the coupon has a merchant. The
 * coupon list and type are saved as JSON so a recreated dialog can rebuild itself.
 */
package com.vallarex.app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.activity.CustomMerchantInfoActivity;
import com.vallarex.app.adapter.CouponAdapter2;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.life.CouponBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.SelectClickListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.widget.listView.LinearListView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponListDialog extends DialogFragment {

    private List<CouponBean> lstRecommendCoupon;

    private LinearListView dataListView;

    private View rootView;

    /**
     * Passed to every CouponAdapter2 built here and kept across recreation. The post-claim action
     * comes from the type argument the adapter hands to onSelectClick, not from this field.
     */
    private int type;
    //加载中进度条
    private LoadingDialog loadDialog;

    /**
     * 初始化布局
     */
    private void initContentLayout(){
        dataListView  = (LinearListView) rootView.findViewById(R.id.dataListView);
        // A null or empty list sets no adapter, so the dialog shows only its frame and close
        // button.
        if(lstRecommendCoupon!=null && lstRecommendCoupon.size()>0) {

            CouponAdapter2 listAdapter = new CouponAdapter2(lstRecommendCoupon, rootView.getContext(),selectListClickListener,type);
            dataListView.setAdapter(listAdapter);
        }
    }

    SelectClickListener selectListClickListener = new SelectClickListener() {
        @Override
        public void onSelectClick(int type,int position) {
            // Positions outside the list are ignored, so a stale tap does nothing.
            if(lstRecommendCoupon!=null && lstRecommendCoupon.size()>position){
                UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
                if(userInfoBean!=null && userInfoBean.getUserId()!=null){
                    // Status -2 is handled as not yet claimed, so the coupon is claimed first. Any
                    // other status, including null, goes straight to the merchant page.
                    if(lstRecommendCoupon.get(position).getStatus()!=null && lstRecommendCoupon.get(position).getStatus()==-2){
                        extChangeCoupon(position,type);
                    }else{
                        dismiss();
                        // Coupons whose merchantId is null or not positive just close the dialog.
                        if(lstRecommendCoupon.get(position).getMerchantId()!=null && lstRecommendCoupon.get(position).getMerchantId()>0){
                            Intent intent = new Intent(getContext(), CustomMerchantInfoActivity.class);
                            intent.putExtra("dataId", ""+lstRecommendCoupon.get(position).getMerchantId());
                            intent.putExtra("couponId",lstRecommendCoupon.get(position).getCouponId());
                            getContext().startActivity(intent);
                        }
                    }

                }else{
                    // No current user or no user id sends the user to phone login with
                    // couponLoginCode and then closes the dialog.
                    LoginNavigator.startLoginPhone(getContext(), LoginNavigator.couponLoginCode);
                    dismiss();
                }
            }
        };
    };

    /**
     * Shows a loading dialog and posts the coupon's couponId to the couponUser endpoint. The
     * response either navigates or updates the row, depending on actionType.
     */
    private void extChangeCoupon(int position,int actionType){

        loadDialog = new LoadingDialog(getContext());
        loadDialog.setLoadingText("领取中..");
        loadDialog.setSuccessText("领取成功");
        loadDialog.setFailedText("领取失败");
        loadDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadDialog.closeSuccessAnim();
        loadDialog.closeFailedAnim();
        loadDialog.setRepeatCount(0);
        loadDialog.show();
        //这里开始执行动画逻辑

        Map<String, String> extCustomArgs = new HashMap<>();
        extCustomArgs.put("couponId", ""+lstRecommendCoupon.get(position).getCouponId());
        ApiClient.request(rootView.getContext(),ApiClient.couponUri, extCustomArgs, ApiUrls.couponUser, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                loadDialog.loadFailed();
            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                // Only a parsed result with respcode 200 counts as claimed. A null result, any
                // other code, or a transport failure shows the failure state.
                if(resultModel!=null && resultModel.getRespcode()==200) {
                    loadDialog.loadSuccess();

                    // actionType 1 closes the dialog and opens the merchant page. Any other value
                    // marks the coupon as status 0 and rebuilds the adapter so the row redraws.
                    // Example: a tap at position 2 with status -2 and type 0 claims the coupon,
                    // and a later tap on it takes the non-claim branch.
                    if(actionType==1) {
                        dismiss();
                        Intent intent = new Intent(getContext(), CustomMerchantInfoActivity.class);
                        intent.putExtra("dataId", "" + lstRecommendCoupon.get(position).getMerchantId());
                        intent.putExtra("couponId", lstRecommendCoupon.get(position).getCouponId());
                        getContext().startActivity(intent);
                    }else{
                        lstRecommendCoupon.get(position).setStatus(0);
                        CouponAdapter2 listAdapter = new CouponAdapter2(lstRecommendCoupon, rootView.getContext(), selectListClickListener,type);
                        dataListView.setAdapter(listAdapter);
                    }

                }else{
                    loadDialog.loadFailed();
                }
            }
        });

    }


    /**
     * setCancelable(false) means back presses and outside touches do not close the dialog. Only
     * close_layout or the tap flows do.
     */
    public static CouponListDialog newInstance(List<CouponBean> lstRecommendCoupon,int type) {
        Bundle args = new Bundle();
        CouponListDialog fra = new CouponListDialog();
        fra.setLstRecommendCoupon(lstRecommendCoupon);
        fra.setType(type);
        fra.setCancelable(false);
        return fra;
    }

    private void refreshDialogPosition() {
        // Makes the window background transparent so only the inflated layout is drawn. It is
        // called from onCreateView, where the dialog already exists.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);// 设置弹出后 透明
    }

    @Override
    public void dismiss() {
        // Closes an open loading dialog so it does not stay on screen after this dialog is gone.
        if(loadDialog!=null){
            loadDialog.close();
        }
        super.dismiss();
    }

    public List<CouponBean> getLstRecommendCoupon() {
        return lstRecommendCoupon;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A dialog the system recreates takes its coupons and type back from onSaveInstanceState.
        if (lstRecommendCoupon == null && savedInstanceState != null && savedInstanceState.containsKey("lstRecommendCoupon")) {
            lstRecommendCoupon = JSON.parseArray(savedInstanceState.getString("lstRecommendCoupon"), CouponBean.class);
            type = savedInstanceState.getInt("type");
        }
        View inflate = inflater.inflate(R.layout.dialog_couponlist, null);
        rootView = inflate;
        refreshDialogPosition();
        rootView.findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initContentLayout();

        return inflate;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (lstRecommendCoupon != null) {
            // The list and type are written together only when the list exists, matching the
            // containsKey check in onCreateView.
            outState.putString("lstRecommendCoupon", JSON.toJSONString(lstRecommendCoupon));
            outState.putInt("type", type);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setLstRecommendCoupon(List<CouponBean> lstRecommendCoupon) {
        this.lstRecommendCoupon = lstRecommendCoupon;
    }

    public void setType(int type){
        this.type = type;
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Removes this fragment before showing it again. If the transaction throws, the exception
        // is printed and the dialog stays hidden.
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
