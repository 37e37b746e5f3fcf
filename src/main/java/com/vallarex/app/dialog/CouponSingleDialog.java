/*
 * Shows one coupon in a non-cancelable dialog whose layout depends on whether the coupon has a
 * merchant. With merchantId above zero, the v2 layout shows the logo, name and value; otherwise
 * the v1 layout shows only the value. type and the coupon status choose the action button's label
 * and what a click does. A logged-out user is sent to login, and a status -2 coupon is claimed
 * through the couponUser API. Claiming or using a merchant coupon under type 1 opens the merchant
 * page. The coupon and type are saved as a Serializable and an int so a recreated dialog can
 * rebuild itself.
 */
package com.vallarex.app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.activity.CustomMerchantInfoActivity;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.life.CouponBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StringUtils;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CouponSingleDialog extends DialogFragment {

    /**
     * Null leaves the layout unfilled and the action button without a click handler, so only
     * close_layout works.
     */
    private CouponBean couponBean;

    private View rootView;
    //加载中进度条
    private LoadingDialog loadDialog;
    //类型 1是商家优惠券 2是平台优惠券
    private int type;

    /**
     * 初始化布局
     */
    private void initContentLayout(){

        if(couponBean!=null){

            // A positive merchantId selects the merchant layout (v2). A null or non-positive id
            // selects the plain layout (v1).
            if(couponBean.getMerchantId()!=null && couponBean.getMerchantId()>0) {

                rootView.findViewById(R.id.layout_coupon_v2).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.layout_coupon_v1).setVisibility(View.GONE);

                if (couponBean.getMerchantPic() != null) {
                    ImageView iv_couponlog = rootView.findViewById(R.id.iv_couponlog);
                    RequestOptions options =
                            RequestOptions.bitmapTransform(new GlideRoundTransform(rootView.getContext(), GlideRoundTransform.CornerType.ALL, 4));
                    Glide
                            .with(rootView.getContext())
                            .load(couponBean.getMerchantPic())
                            .apply(options)
                            .into(iv_couponlog);
                }

                if (couponBean.getMerchantName() != null) {
                    TextView tv_merchant_name = rootView.findViewById(R.id.tv_merchant_name);
                    tv_merchant_name.setText(couponBean.getMerchantName());
                }

                if (couponBean.getCouponValue() != null) {
                    TextView tv_coupon_value = rootView.findViewById(R.id.tv_coupon_value);
                    tv_coupon_value.setText(StringUtils.formatCentsAsYuan(couponBean.getCouponValue()));
                }
            }else{

                rootView.findViewById(R.id.layout_coupon_v2).setVisibility(View.GONE);
                rootView.findViewById(R.id.layout_coupon_v1).setVisibility(View.VISIBLE);

                if (couponBean.getCouponValue() != null) {
                    TextView tvCouponValue = rootView.findViewById(R.id.tv_couponvalue_v1);
                    tvCouponValue.setText(StringUtils.formatCentsAsYuan(couponBean.getCouponValue()));
                }

            }

            TextView btn_coupon_action = (TextView) rootView.findViewById(R.id.btn_coupon_action);

            ImageView iv_coupon_close = (ImageView) rootView.findViewById(R.id.iv_coupon_close);

            // Under type 2, status 1 shows the close icon and the close label, and every other
            // status gets the claim label. Under type 1, the label depends only on whether there
            // is a merchant.
            if(type==2) {
                if(couponBean.getStatus()!=null && couponBean.getStatus()==1){
                    iv_coupon_close.setVisibility(View.VISIBLE);
                    btn_coupon_action.setText("立即关闭");
                }else{
                    iv_coupon_close.setVisibility(View.GONE);
                    btn_coupon_action.setText("立即领取");
                }
            }else if(type==1){
                if(couponBean.getMerchantId()!=null && couponBean.getMerchantId()>0) {
                    btn_coupon_action.setText("立即使用");
                }else{
                    btn_coupon_action.setText("立即领取");
                }
            }

            btn_coupon_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
                    // The user is checked again on each click, because the user may log in or out
                    // while the dialog is open.
                    if(userInfoBean!=null && userInfoBean.getUserId()!=null){

                        // Only type 1 with a merchant passes actionType 1, so only that case opens
                        // the merchant page after claiming. Example: type 1, merchantId 5 and
                        // status -2 call extChangeCoupon(1), and on respcode 200 the dialog closes
                        // and merchant 5 opens.
                        if(couponBean.getStatus()!=null && couponBean.getStatus()==-2){

                            if(type==2){
                                extChangeCoupon(0);
                            }else if(type==1){
                                if(couponBean.getMerchantId()!=null && couponBean.getMerchantId()>0){
                                    extChangeCoupon(1);
                                }else{
                                    extChangeCoupon(0);
                                }
                            }

                        }else{
                            // Any status other than -2 closes the dialog. Only a type 1 merchant
                            // coupon also opens the merchant page.
                            dismiss();
                            if(type==1){
                                if(couponBean.getMerchantId()!=null && couponBean.getMerchantId()>0){
                                    Intent intent = new Intent(getContext(), CustomMerchantInfoActivity.class);
                                    intent.putExtra("dataId", ""+couponBean.getMerchantId());
                                    intent.putExtra("couponId",couponBean.getCouponId());
                                    getContext().startActivity(intent);
                                }
                            }

                        }

                    }else{
                        LoginNavigator.startLoginPhone(getContext(), LoginNavigator.couponLoginCode);
                        dismiss();
                    }
                }
            });

        }

    }

    /**
     * Requires a positive user id before sending the claim. Otherwise it routes to login and
     * closes the dialog, just as the click handler does for a missing user.
     */
    private void extChangeCoupon(int actionType){
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();

        if(userInfoBean!=null && userInfoBean.getUserId()>0) {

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
            // The couponId is turned into a string for the request arguments.
            extCustomArgs.put("couponId", couponBean.getCouponId() +"");
            ApiClient.request(rootView.getContext(), ApiClient.couponUri, extCustomArgs, ApiUrls.couponUser, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity entity) throws IOException {
                    loadDialog.loadFailed();
                }

                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                    if (resultModel != null && resultModel.getRespcode() == 200) {
                        loadDialog.loadSuccess();
                        // dismiss() here also closes loadDialog through the overridden dismiss,
                        // right after the success state is set.
                        dismiss();
                        // The merchant check is repeated, so actionType 1 on a coupon without a
                        // merchant only closes the dialog.
                        if(actionType==1 && couponBean.getMerchantId()!=null && couponBean.getMerchantId()>0){
                            Intent intent = new Intent(getContext(), CustomMerchantInfoActivity.class);
                            intent.putExtra("dataId", ""+couponBean.getMerchantId());
                            intent.putExtra("couponId", couponBean.getCouponId());
                            getContext().startActivity(intent);
                        }


                    } else {
                        loadDialog.loadFailed();
                    }
                }
            });
        }else{
            LoginNavigator.startLoginPhone(getContext(), LoginNavigator.couponLoginCode);
            dismiss();
        }
    }


    public static CouponSingleDialog newInstance(CouponBean couponBean,int type) {
        Bundle args = new Bundle();
        CouponSingleDialog fra = new CouponSingleDialog();
        // Not cancelable, so back presses and outside touches do not close it.
        fra.setCancelable(false);
        fra.setCouponBean(couponBean);
        fra.setType(type);
        return fra;
    }

    private void refreshDialogPosition() {
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);// 设置弹出后 透明
    }

    @Override
    public void dismiss() {
        if(loadDialog!=null){
            loadDialog.close();
        }
        super.dismiss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A dialog the system recreates takes its coupon and type back from onSaveInstanceState.
        if (couponBean == null && savedInstanceState != null && savedInstanceState.containsKey("couponBean")) {
            // The coupon comes back from the putSerializable copy written in onSaveInstanceState,
            // and type is restored with it.
            couponBean = (CouponBean) savedInstanceState.getSerializable("couponBean");
            type = savedInstanceState.getInt("type");
        }
        View inflate = inflater.inflate(R.layout.dialog_coupon_single, null);
        rootView = inflate;
        // Fixes the coupon area at four sevenths of the screen height. Example: 1920 × 4 = 7680,
        // and 7680 / 7 = 1097 px. Multiplying first keeps integer division from losing more.
        rootView.findViewById(R.id.layout_coupon).getLayoutParams().height = ScreenUtil.getScreenHeight(getContext())*4/7;
        // The dialog already exists during onCreateView, so its window background can be made
        // transparent here.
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
        if (couponBean != null) {
            // The coupon and type are written together only when a coupon exists, matching the
            // containsKey check in onCreateView.
            outState.putSerializable("couponBean", couponBean);
            outState.putInt("type", type);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setCouponBean(CouponBean couponBean) {
        this.couponBean = couponBean;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Removes this fragment before showing it again. If the transaction throws, for example
        // after state is saved, the exception is printed and nothing is shown.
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
