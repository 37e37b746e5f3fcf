/*
 * Collects a feedback message with a phone number and an SMS code, and posts it to the server once
 * that code is confirmed. The resend button asks the server to send a code to the phone. It also
 * starts a 60-second countdown that is rolled back if the request fails or is rejected. Submitting
 * first checks the phone and code locally, then confirms the code with the server. Only after that
 * does submitProposal check the message length, serialize the proposal to JSON and send it. One
 * LoadingDialog field is shared across this chain, and the final step moves it to success or
 * failure.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.adapter.ReleaseTagAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.date.KeyboardResizeHelper;
import com.vallarex.app.framework.model.UserProposalBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.extendview.ScrollEditText;
import com.vallarex.app.widget.gridview.LineGridView;
import com.vallarex.app.R;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedBackActivity extends BaseLeftActivity {
    private Context appContext;
    private LineGridView typeGrid;
    private ReleaseTagAdapter typeAdapter;
    private TextView resendButton;
    private RelativeLayout submitLayout;
    private EditText phoneEdit, codeEdit;
    private ScrollEditText contentEdit;
    /**
     * Built once in initView and started again on each successful resend tap; onDestroy cancels
     * it.
     */
    private ResendTimer resendTimer;
    private LoadingDialog loadingDialog;
    /**
     * Mirrors the result of the most recent checkInput call.
     */
    private boolean formValid = false;

    /*验证码倒计时*/
    private class ResendTimer extends CountDownTimer {
        /**
         * With the values used in initView (60000, 1000), onTick fires about once a second for a
         * minute, then onFinish runs.
         */
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the idle colour and label and enables the button again. resetSmsCode also
            // calls this directly, because cancel() alone does not run onFinish.
            resendButton.setTextColor(getResources().getColor(R.color.border_01));
            resendButton.setText("重新发送");
            resendButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            resendButton.setTextColor(getResources().getColor(R.color.city_01));
            // Integer division drops the remainder, so 45500 ms left shows as 45s.
            resendButton.setText("重新发送(" + (millisUntilFinished / 1000) + "s)");
        }
    }


    private void initView() {
        //类型
        typeGrid = findViewById(R.id.type_grid);
        // Three columns fit the three type labels added in initTypeAdapter on a single row.
        typeGrid.setNumColumns(3);
        resendButton = (TextView)findViewById(R.id.resend_button);
        codeEdit = (EditText)findViewById(R.id.code_edit);
        phoneEdit = (EditText)findViewById(R.id.phone_edit);
        submitLayout = (RelativeLayout)findViewById(R.id.submit_layout);
        contentEdit = (ScrollEditText)findViewById(R.id.content_edit);

        // 60000 ms total with a 1000 ms interval: the resend button stays disabled for one minute
        // after a send.
        resendTimer = new ResendTimer(60000,1000);
        findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode();
            }
        });
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of short-circuit evaluation, isFastClick is only evaluated when
                // checkInput passes. The same toast is shown whether the input failed or the tap
                // came too soon after the last one.
                if(!checkInput() || ClickThrottle.isFastClick() ){
                    ToastHelper.getInstance(FeedBackActivity.this).showToast("手机号或验证码错误");
                    return;
                }
                submitFeedback();
            }
        });
    }


    /**
     * 输入检查
     */
    private boolean checkInput(){
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        // The phone must be exactly 11 characters and pass StringUtils.isPhoneNumber, and the code
        // must be longer than 3. So a 10-character phone fails, "123" as a code fails, and "1234"
        // passes.
        if(null == phone || null == code || phone.length() != 11 || code.length()<=3 ||!StringUtils.isPhoneNumber(phone)){
            formValid = false;
            return formValid;
        }
        formValid = true;
        return formValid;
    }

    /**
     * 提交反馈
     */
    private void submitFeedback(){
        // An earlier dialog is handled with close() before the field is replaced, so a resubmit never
        // leaves the old instance open.
        if(null != loadingDialog){
            loadingDialog.close();
        }
        // The dialog stays open across both requests. Each failure path of the code check closes
        // it, while submitProposal later ends it with loadSuccess or loadFailed.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("提交数据中..");
        loadingDialog.setSuccessText("提交成功");
        loadingDialog.setFailedText("提交失败");
        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadingDialog.closeSuccessAnim();
        loadingDialog.closeFailedAnim();
        loadingDialog.setRepeatCount(0);
        loadingDialog.show();

        String phone = phoneEdit.getText().toString();
        final String code = codeEdit.getText().toString();
        HashMap<String,String> params = new HashMap<>();
        params.put("code",code);
        params.put("phone",phone);
        // This request only confirms the phone and code pair; the feedback text is sent later by
        // submitProposal.
        ApiClient.request(FeedBackActivity.this,ApiClient.userUri,params, ApiUrls.userPhoneCheckCodeOk,new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if(null != loadingDialog){
                    loadingDialog.close();
                }
                ToastHelper.getInstance(FeedBackActivity.this).showToast("服务器出错，请稍后重试");
            }
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                // Only a parsed result with response code 200 moves on to the proposal. A null
                // parse or any other code is reported as a wrong verification code.
                if(null!=httpResultModel && httpResultModel.getRespcode() == 200){
                    submitProposal(phone);
                }else{
                    if(null != loadingDialog){
                        loadingDialog.close();
                    }
                    ToastHelper.getInstance(FeedBackActivity.this).showToast("验证码错误");
                }
            }
        });
    }

    /**
     * 初始化类型适配器
     */
    private void initTypeAdapter(){
        List<String> typeList = new ArrayList<>();
        typeList.add("发布广告问题");
        typeList.add("商家入驻问题");
        typeList.add("软件使用问题");
        typeAdapter = new ReleaseTagAdapter(typeList,appContext,0);
        typeGrid.setAdapter(typeAdapter);
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode(){
        String phone = phoneEdit.getText().toString();
        // Only the phone format is checked here; the code field is not read until submission.
        if(StringUtils.isPhoneNumber(phone)){
            // The countdown starts before the request is sent. If the request fails or is
            // rejected, the countdown is stopped and the button is reset.
            resendButton.setEnabled(false);
            resendTimer.start();
            HashMap<String,String> params = new HashMap<>();
            params.put("phone",phone);
            ApiClient.request(FeedBackActivity.this,ApiClient.userUri,params, ApiUrls.userPhoneCheckCode,new HttpCallback() {
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    // A transport failure and a non-200 answer both go through resetSmsCode, so
                    // the user can retry right away instead of waiting out the minute.
                    resetSmsCode();
                }
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    if(null == httpResultModel || httpResultModel.getRespcode() != 200){
                        resetSmsCode();
                    }
                }
            });
        }else{
            // Separates a phone that was typed but is invalid from an empty field, and shows a
            // different toast for each.
            if(null != phone && !("").equals(phone)){
                ToastHelper.getInstance(this).showToast("手机号错误,请重新输入");
            }else{
                ToastHelper.getInstance(this).showToast("请输入手机号");
            }
        }
    }

    private void resetSmsCode(){
        // Cancel first so no later tick overwrites the label that onFinish restores.
        resendTimer.cancel();
        resendTimer.onFinish();
        ToastHelper.getInstance(FeedBackActivity.this).showToast("验证码发送失败,请稍后重试");
    }

    /**
     * 发送反馈
     */
    private void submitProposal(final String phone){
        final UserProposalBean proposalBean = new UserProposalBean();
        String memo = contentEdit.getText().toString();
        // The length is checked here, after the server has accepted the code. Content of 9
        // characters or fewer is rejected at this point, and the dialog is handled with loadFailed() as on
        // failure.
        if(memo.length()<10){
            if(null != loadingDialog){
                loadingDialog.loadFailed();
            }
            ToastHelper.getInstance(this).showToast("内容不能少于10个字");
            return;
        }
        // Type code 6 and user id 0 are fixed values for every proposal sent from this screen.
        proposalBean.setType(6);
        proposalBean.setMemo(memo);
        proposalBean.setPhone(phone);
        proposalBean.setUserId(0L);
        // typeAdapter is set in onCreate through initTypeAdapter; if it is absent, the type name
        // is left unset.
        if(null != typeAdapter){
            proposalBean.setTypeName(typeAdapter.getSelectedTag());
        }

        HashMap<String,String> params = new HashMap<>();
        // The whole bean travels as one JSON string under the "json" key, not as separate form
        // fields.
        params.put("json", JSON.toJSONString(proposalBean));
        // Sent to dataUri, while both SMS code requests use userUri.
        ApiClient.request(this,ApiClient.dataUri,params, ApiUrls.proposalReport,new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if(null != loadingDialog){
                    loadingDialog.loadFailed();
                }
            }
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if(null!=httpResultModel && httpResultModel.getRespcode() == 200){
                    if(null != loadingDialog){
                        loadingDialog.loadSuccess();
                    }
                    ToastHelper.getInstance(FeedBackActivity.this).showToast("感谢您的宝贵建议,稍后会有客服联系您");
                    // finish() is overridden below, so the dialog is closed before the activity
                    // goes away.
                    finish();
                }else{
                    if(null != loadingDialog){
                        loadingDialog.loadFailed();
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        // Covers every exit, including the back tap wired in initView, so a dialog from an
        // unfinished submission is not left open.
        if(null != loadingDialog){
            loadingDialog.close();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if(null != resendTimer){
            // Stops pending ticks so the timer no longer updates resendButton once the activity is
            // destroyed.
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Must be set before initTypeAdapter, which passes it to ReleaseTagAdapter.
        appContext = this;
        StatusBarUtil.setStatusBarColor2(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        KeyboardResizeHelper.assist(this);
        View statusView = findViewById(R.id.status_bar_view);
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        // The status bar placeholder view takes its height from
        // ScreenUtil.getEstimatedNavigationHeight.
        layoutParams.height = ScreenUtil.getEstimatedNavigationHeight();
        // initView must run first: it finds typeGrid, which initTypeAdapter then attaches the
        // adapter to.
        initView();
        initTypeAdapter();
    }

    @Override
    public void requestResult(List<String> keys, List<String> values, int code) {

    }
}
