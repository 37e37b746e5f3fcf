/*
 * Shows one employee's details for the current merchant and lets the user delete that employee.
 * onCreate prepares the layout and status bar, then readIntentExtras fills employee, actionCode
 * and position from the launching Intent, and only after that does initView read them. initView
 * fills the avatar, photo, name and phone, or shows the loading layout's state view when no
 * employee JSON was passed. The delete row opens a confirmation dialog whose onNegative callback
 * runs deleteEmployee. On success, deleteEmployee broadcasts position and actionCode through
 * LiveEventPoster and closes the screen.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.user.EmployeeBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户信息
 */
public class MerchantInfoPersonActivity extends BaseLeftActivity {
    private LoadingLayout loadingLayout;

    /**
     * Current merchant taken from the application object; its id is sent with the delete request.
     */
    private MerchantInfoBean merchantInfo;
    /** 员工 */
    private EmployeeBean employee;
    private ImageView avatarView;

    private LoadingDialog loadingDialog;
    private RelativeLayout deleteLayout;
    /**
     * Code from the Intent that is echoed back in the delete broadcast; deletion is skipped
     * entirely when it is null or empty.
     */
    private String actionCode;
    /**
     * Row position from the Intent, -1 when the extra is missing; it is posted together with
     * actionCode so a receiver can tell which item was removed.
     */
    private Integer position;

    private void initView(){
        this.merchantInfo = VallarexApp.getCurrentMerchant();

        loadingLayout = findViewById(R.id.loadingLayout);
        // The loading view stays up until the branch below switches to content or to the state
        // view.
        loadingLayout.showLoading();
        TextView titleTextView = (TextView)findViewById(R.id.title);
        titleTextView.setText("员工信息");
        TextView rightView = (TextView)findViewById(R.id.top_bar_right_button);
        rightView.setVisibility(View.GONE);

        if(this.employee!=null){

            this.avatarView = findViewById(R.id.avatar_picView);
            ImageView realPicView = findViewById(R.id.realPicView);
            TextView typeTextView = (TextView)findViewById(R.id.employee_person_type);
            TextView nameTextView = (TextView)findViewById(R.id.employee_person_name);
            TextView phoneTextView = (TextView)findViewById(R.id.employee_person_phone);

            this.deleteLayout = findViewById(R.id.delete_layout);

            // getIsAdmin is a nullable Integer, so it is null-checked before the comparison; only
            // the value 1 gets the admin icon, and every other value hides rightLayout.
            if(this.employee.getIsAdmin()!=null&&this.employee.getIsAdmin()==1) {
                this.avatarView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_employee_admin));
            }else{
                View rightLayout = (View) findViewById(R.id.rightLayout);
                rightLayout.setVisibility(View.GONE);
            }

            // Each field is set only when non-null, otherwise the layout's default image or text
            // remains; Glide crops the photo to a circle.
            if(this.employee.getRealPic()!=null){
                Glide.with(this)
                        .load(this.employee.getRealPic())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(realPicView);
            }
            if(this.employee.getRealName()!=null){
                nameTextView.setText(this.employee.getRealName());
            }
            if(this.employee.getPhone()!=null){
                phoneTextView.setText(this.employee.getPhone());
            }
            // The delete handler is attached only in this branch, so with no employee the delete
            // row does nothing.
            this.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlterDialog alterDialog = AlterDialog.newInstance("删除员工", "确定删除该员工？",
                            "确认", "取消", new AlterDialog.CallBack() {
                                @Override
                                public void onNegative() {
                                    // Deletion runs from the dialog's onNegative callback;
                                    // onCancel leaves everything unchanged.
                                    deleteEmployee();
                                }
                                @Override
                                public void onCancel() {

                                }
                            });
                    alterDialog.show(getSupportFragmentManager(), "alertDialog");
                }
            });


            this.loadingLayout.showContent();
        }else{
            this.loadingLayout.showState();
        }
    }

    private void deleteEmployee(){
        // Without an actionCode the broadcast could not be matched, so no dialog is shown and no
        // request is sent.
        if(this.actionCode==null||"".equals(this.actionCode)){
            return;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        Map<String, String> postParams = new HashMap<String, String>();
        // Both ids become strings by concatenation with an empty string, because the parameter map
        // holds only strings.
        postParams.put("merchantId", this.merchantInfo.getMerchantId() + "");
        postParams.put("personId", this.employee.getUserId() + "");
        ApiClient.request(this, ApiClient.userUri, postParams,
                ApiUrls.lifeMerchantPersonDel, new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity resultEntity) throws IOException {
                        if(loadingDialog!=null) {
                            loadingDialog.loadFailed();
                        }
                    }
                    @Override
                    public void onSuccess(HttpEntity resultEntity) throws IOException {
                        String jsonStr = resultEntity.getRetDetail();
                        HttpResultModel resultObj = resultEntity.parseResult(jsonStr);
                        // Success needs a parsed result with respcode 200; a null parse or any
                        // other code takes the failure branch.
                        if(resultObj != null &&resultObj.getRespcode() == 200){
                            if(loadingDialog!=null) {
                                loadingDialog.loadSuccess();
                            }
                            // The broadcast goes out before finish, so a listening list can drop
                            // the row at position while this screen closes.
                            LiveEventPoster.postDeleteItem(position,actionCode);
                            ToastHelper.getInstance(MerchantInfoPersonActivity.this).showToast("删除成功");
                            finish();
                            //未正常返回
                        }else{
                            //停止提交动画
                            if(loadingDialog!=null) {
                                // The server message is toasted only when present; otherwise the
                                // failed state of the dialog is the only feedback.
                                loadingDialog.loadFailed();
                            }
                            //显示错误提示
                            if(resultObj != null && resultObj.getMessage() != null)
                                ToastHelper.getInstance(MerchantInfoPersonActivity.this).showToast(resultObj.getMessage());
                        }
                    }
                });
    }

    /**
     * 将内容页面中的属性值传递过来
     */
    private void readIntentExtras(){
        Intent intent = this.getIntent();
        // Employee JSON is parsed only when non-empty; otherwise employee stays null and initView
        // shows the state view.
        String jsonStr = intent.getStringExtra("json");
        if(jsonStr!=null&&!"".equals(jsonStr)){
            this.employee = JSON.parseObject(jsonStr,EmployeeBean.class);
        }
        this.actionCode = intent.getStringExtra("actionCode");
        this.position = intent.getIntExtra("position",-1);
    }

    /**
     * 绑定返回
     */
    private void bindBackButton(){
        View backButton = (View)findViewById(R.id.top_bar_left_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchantInfoPersonActivity.this.finish();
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

        setContentView(R.layout.merchant_info_person_layout);
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white),0);
        StatusBarUtil.setDefaultStatusBarIcons(this);
        View headerLayout = findViewById(R.id.status_bar_layout);
        ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
        // The existing LayoutParams object is changed in place; because this runs in onCreate
        // before the first layout pass, the new height applies without a setLayoutParams call.
        params.height=ScreenUtil.getEstimatedNavigationHeight();

        // Must run before initView, which reads employee, actionCode and position.
        readIntentExtras();

        initView();

        bindBackButton();
    }

    @Override
    public void requestResult(List<String> mPerms, List<String> x_resultPerms , int x_requestCode) {

    }
}
