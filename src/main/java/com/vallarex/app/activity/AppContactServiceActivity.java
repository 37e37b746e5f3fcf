/*
 * Shows customer-service contact details fetched from the server: a phone number that can be
 * dialed after a confirmation dialog, and a QR code image that can be saved on long press.
 * onCreate sets up the views and calls loadServiceInfo, which chooses the request type from the
 * current user's role and, on success, fills in the number and the QR image. Dialing and saving
 * both go through checkReadPermission with request codes 100 and 200. requestResult repeats the
 * call or the save for those codes when no permission failed. The phone and qrBitmap fields carry
 * the number and image from the UI callbacks into those later results.
 */
package com.vallarex.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.CustomServiceBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ImageSaveUtil;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppContactServiceActivity extends BaseLeftActivity{
   //电话
    private String phone;
    private Context context;
    private LoadingLayout loadingLayout;

    private AlterDialog callDialog;
    /**
     * Null until Glide delivers the bitmap; until then a long press saves nothing.
     */
    private Bitmap qrBitmap;
    private void initView() {
        //返回按钮
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppContactServiceActivity.this.finish();
            }
        });

        //标题
        TextView mTitle = (TextView) findViewById(R.id.tv_navbar_title);
        mTitle.setText("联系客服");

        loadingLayout = findViewById(R.id.loadding_widget);
        loadingLayout.showLoading();

    }

    private void showCallDialog(String phone) {
        this.phone = phone;
        // The dialog is built once and reused. Its callback reads the phone field, not the
        // argument, and the title and message are reset below on every show, so a reused dialog
        // always shows and dials the latest number.
        if(callDialog == null) {
            callDialog = AlterDialog.newInstance("拨打电话 ", phone, "确定", "取消", new AlterDialog.CallBack() {
                @Override
                public void onNegative() {

                    // The call is placed from onNegative; onCancel does nothing.
                    String[] perms = { Manifest.permission.CALL_PHONE};
                    // Code 100 must match the call branch in requestResult.
                    boolean ret = checkReadPermission(perms, "需要拨打电话权限", 100);
                    if (ret) {
                        //直接打电话
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + AppContactServiceActivity.this.phone));
                        startActivity(intent);
                    }
                }

                @Override
                public void onCancel() {
                }

            });
        }
        callDialog.setTitle("拨打电话");
        callDialog.setMessage(this.phone);
        callDialog.show(getSupportFragmentManager(),"AlterDialog");
    }

    private void loadServiceInfo() {
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();

        Map<String, String> params = new HashMap<String, String>();
        // Role 2 sends type "2"; every other role, a null role, or no signed-in user sends "1".
        if(userInfoBean!=null&& userInfoBean.getUserRole()!=null&& userInfoBean.getUserRole()==2){
            params.put("type","2");
        } else {
            params.put("type","1");
        }
        ApiClient.request(this, ApiClient.dataUri, params, ApiUrls.dataCustomService, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel retModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if(retModel != null && retModel.getRespcode() == 200){
                    CustomServiceBean service = JSON.parseObject(retModel.getJson(), CustomServiceBean.class);
                    if(service!=null){
                        TextView phoneNumView = findViewById(R.id.contact_phone);
                        if(service.getPhone()!=null) {
                            phoneNumView.setText(service.getPhone());
                            findViewById(R.id.callBtn).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Quick repeated taps are ignored, so one tap opens one
                                    // dialog.
                                    if(!ClickThrottle.isFastClick()) {
                                        showCallDialog(service.getPhone());
                                    }
                                }
                            });
                        }

                        ImageView qrCodeImageView = findViewById(R.id.ivWcode);
                        if(service.getQrCode() != null) {
                            // The QR is requested twice. This bitmap request fills qrBitmap, which
                            // saving needs. The second request below puts the image straight into
                            // the view.
                            Glide.with(context).asBitmap()
                                    .load(service.getQrCode()).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    qrCodeImageView.setImageBitmap(bitmap);
                                    qrBitmap = bitmap;
                                }
                            });
                            Glide.with(context)
                                    .load(service.getQrCode()).into(qrCodeImageView);

                            qrCodeImageView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    // The long press is consumed by returning true even when
                                    // nothing is saved because the bitmap is missing or permission
                                    // is pending.
                                    if(qrBitmap!=null) {
                                        // Code 200 must match the save branch in requestResult.
                                        boolean ret = checkReadPermission(perms, "保存二维码,需要存储权限", 200);
                                        if (ret) {
                                            //保存图片
                                            ImageSaveUtil.saveBitmap(AppContactServiceActivity.this, qrBitmap, "示例客服微信二维码");
                                            ToastHelper.getInstance(AppContactServiceActivity.this).showToast("保存成功");
                                        }
                                    }
                                    return true;
                                }
                            });
                        }
                        // Content is shown even when the phone and the QR code are both null.
                        loadingLayout.showContent();

                    } else {
                        loadingLayout.showState();
                    }
                } else {
                    loadingLayout.showState();
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                loadingLayout.showState();
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        // Set before loadServiceInfo, whose Glide calls use it.
        context = this;
        // 沉浸式状态栏
        StatusBarUtil.setStatusBarDrawable(this,getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        //动态替换状态高度
        View statusLayout = findViewById(R.id.status_layout);
        ViewGroup.LayoutParams statusParams = statusLayout.getLayoutParams();
        statusParams.height = ScreenUtil.getStatusBarHeight(this);
        initView();
        loadServiceInfo();
    }

    /**
     * Does the same save and toast as the code 200 branch of requestResult.
     */
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        ImageSaveUtil.saveBitmap(this, qrBitmap, "示例客服微信二维码");
        ToastHelper.getInstance(this).showToast("保存成功");
    }

    @Override
    public void requestResult(List<String> requestSucceedPermission, List<String> requestFailPermission, int requestCode) {

        // Success means no permission failed; for the save, both storage permissions must be
        // granted, so denying either one shows the toast instead.
        if(requestCode==100) {
            if (requestFailPermission.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
            } else {
                ToastHelper.getInstance(this).showToast("拨打电话需要电话权限");
            }
        } else if(requestCode==200){
            if (requestFailPermission.isEmpty()) {
                //保存图片
                ImageSaveUtil.saveBitmap(this, qrBitmap, "示例客服微信二维码");
                ToastHelper.getInstance(this).showToast("保存成功");
            } else {
                ToastHelper.getInstance(AppContactServiceActivity.this).showToast("保存二维码,需要存储权限");
            }
        }
    }
}
