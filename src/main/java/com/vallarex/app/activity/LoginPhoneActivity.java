/*
 * Drives a phone-number and SMS-code login screen. The user types a number and requests a code
 * through sendSmsCode, which starts a 60 second SendCodeTimer that gates resending, and then
 * submits. The submit handler sends the code and a JSON user record to the login endpoint. On
 * success it either saves the user, posts a login event and finishes, or, when the returned user
 * has no usable area, opens area selection and waits for a user_select_area event tagged
 * loginPhoneActivity; completeLogin then stores the area on the server before finishing. The
 * agreement toggle, both text watchers and isFormValid all write the shared submitEnabled flag,
 * and refreshSubmitButton repaints the button from it.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ObjectUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.KeyboardUtil;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.util.ToastHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/***
 * 系统登录页面
 */
public class LoginPhoneActivity extends BaseActivity {

    /***系统当前Context*/
    private Context activityContext;
    /**
     * A single instance is created in initView with a 60000 ms length and a 1000 ms tick. It is
     * restarted on each send, cancelled by resetSmsCode, and cancelled in finish so no tick
     * touches the button after the screen closes.
     */
    private SendCodeTimer countDownTimer;
    /***登录来源动作*/
    private String fromAction;
    /**
     * A new dialog replaces this one on every submit, and the previous one is closed first. The
     * login callbacks, completeLogin and the user_close_page observer all reach it through this
     * field, so it can be null before the first submit.
     */
    private LoadingDialog loadingDialog;
    /***是否同意用户协议*/
    private boolean agreed = true;
    /***是否能提交，码和手机号都有元素时为true*/
    private boolean submitEnabled = false;
    /***提交按钮*/
    private RelativeLayout submitButton;
    /***发送验证码按钮*/
    private TextView sendCodeButton;
    /***复选框图标*/
    private ImageView agreeIcon;
    /***同意位置1*/
    private TextView agreeText1;
    /***同意位置2*/
    private TextView agreeText2;
    /***手机号错误提示文字*/
    private TextView phoneErrorText;
    /***短信验证码错误提示文字*/
    private TextView codeErrorText;
    /***错误提示文字的左右晃动动画"*/
    private Animation errorShakeAnim;
    /***手机号输入框*/
    private EditText phoneInput;
    /***验证码输入框*/
    private EditText codeInput;
    /***是否可以重新发送验证码*/
    private boolean canResendCode = true;

    /**
     * Set from the login response. The area-selection observer later reads it and attaches the
     * chosen area before handing it to completeLogin.
     */
    private UserInfoBean userInfo;

    /**清除手机号按钮*/
    private ImageView clearPhoneButton;
    /**清除验证码按钮*/
    private ImageView clearCodeButton;

    /**手机号输入器的下划线*/
    private RelativeLayout phoneUnderline;
    /**验证码输入器的下划线*/
    private RelativeLayout codeUnderline;


    /**
     * 切换用户协议同意
     */
    private void toggleAgreement(){
        // Unticking always disables submit. Ticking only re-enables it through isFormValid, which
        // also repaints the button. onCreate calls this once while agreed is still true, so the
        // screen opens unticked.
        if(agreed){
            agreed = false;
            agreeIcon.setImageResource(R.drawable.cb_unselected);
            agreeIcon.setTag(R.drawable.cb_unselected);
            agreeText1.setTextColor(getResources().getColor(R.color.fillet_color));
            agreeText2.setTextColor(getResources().getColor(R.color.fillet_color));
            submitEnabled = false;
            refreshSubmitButton();
        }else{
            agreed = true;
            agreeIcon.setImageResource(R.drawable.cb_selected);
            agreeIcon.setTag(R.drawable.cb_selected);
            agreeText1.setTextColor(getResources().getColor(R.color.font_dark_color));
            agreeText2.setTextColor(getResources().getColor(R.color.font_dark_color));
            if(isFormValid()) {
                submitEnabled = true;
                refreshSubmitButton();
            }
        }
    }

    /**
     * 刷新提交按钮颜色
     */
    private void refreshSubmitButton(){
        // Only the background changes; clicks are still delivered, and the submit handler checks
        // submitEnabled itself.
        if(submitEnabled){
            submitButton.setBackgroundResource(R.drawable.ms_btn_yes_bg);
        }else{
            submitButton.setBackgroundResource(R.drawable.ms_btn_no_bg);
        }
    }

    /**
     * 验证码发送过程
     */
    private void sendSmsCode(){
        //判断手机号码是否有效
        String phone = phoneInput.getText().toString();
        // Only a number that passes this check starts the timer and the request. Submit stays
        // disabled while waiting, and the code watcher can enable it again once a code is typed.
        if(StringUtils.isPhoneNumber(phone)){
            // The countdown starts as soon as the number passes validation, before the request.
            // If the request fails or is rejected, the countdown is stopped and the button reset.
            countDownTimer.start();
            showPhoneError(false);
            //等待期间，禁止提交
            submitEnabled = false;
            refreshSubmitButton();
            //发送短信验证码
            HashMap<String,String> params = new HashMap<>();
            params.put("phone",phone);
            // onFailure covers transport failure. onSuccess still treats a missing result or any
            // respcode other than 200 as a failed send.
            ApiClient.request(this, ApiClient.userUri, params,ApiUrls.userPhoneCheckCode, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    resetSmsCode();
                }

                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
                    if(result==null||result.getRespcode()!=200){
                        resetSmsCode();
                    }
                }
            });
        }else{
            // The number is refused here, so no timer runs. isFormValid is called only for its
            // side effect of repainting the submit button as disabled.
            showPhoneError(true);
            //判断是否能提交表单
            isFormValid();
            canResendCode = true;
        }
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so onFinish is called by hand. This restores
     * the button text and colour and sets canResendCode back to true straight away.
     */
    private void resetSmsCode(){
        countDownTimer.cancel();
        countDownTimer.onFinish();
        ToastHelper.getInstance(LoginPhoneActivity.this).showToast("验证码发送失败,请稍后重试");
    }

    /**
     * 显示错误提示
     * @param isErr
     */
    private void showPhoneError(boolean isErr){
        // Restarting the shake animation on every error lets a repeated bad entry shake the hint
        // again.
        if(isErr){
            phoneUnderline.setBackgroundResource(R.drawable.red_border_color);
            //进行左右晃动动画
            phoneErrorText.setVisibility(View.VISIBLE);
            phoneErrorText.startAnimation(errorShakeAnim);
        }else{
            phoneUnderline.setBackgroundResource(R.drawable.line_border_color);
            phoneErrorText.setVisibility(View.GONE);
        }
    }

    /**
     * 显示错误提示
     * @param isErr
     */
    private void showCodeError(boolean isErr){
        if(isErr){
            codeUnderline.setBackgroundResource(R.drawable.red_border_color);
            //进行左右晃动动画
            codeErrorText.setVisibility(View.VISIBLE);
            codeErrorText.startAnimation(errorShakeAnim);
        }else{
            codeUnderline.setBackgroundResource(R.drawable.line_border_color);
            codeErrorText.setVisibility(View.GONE);
        }
    }

    /**
     * 验证表单有效性
     * @return
     */
    private boolean isFormValid(){
        // Returns the validity and also stores it in submitEnabled and repaints the button.
        // Example: agreed, phone "13800000000" (11 chars) and code "1234" (4 chars, more than 3)
        // pass the length test, so the result depends only on StringUtils.isPhoneNumber; a code of
        // "123" fails whatever the number.
        String phone = phoneInput.getText().toString();
        String mess_code = codeInput.getText().toString();
        if(agreed&&phone!=null&&mess_code!=null&&phone.length()==11&&mess_code.length()>3){
            //判断手机号码是否有效
            if(StringUtils.isPhoneNumber(phone)) {
                submitEnabled = true;
                refreshSubmitButton();
                return submitEnabled;
            }else{
                submitEnabled = false;
                refreshSubmitButton();
                return  submitEnabled;
            }
        }else{
            submitEnabled = false;
            refreshSubmitButton();
            return submitEnabled;
        }
    }

    /**
     * 监听系统事件
     */
    private void observeLiveEvents() {
        //注册地域信息改变事件
        LiveEventBus.get("user_select_area", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                //判断是否是当前操作
                AreaBean areaBean = (AreaBean)appLiveEvent.getBusObject();
                // Only selections tagged loginPhoneActivity are handled, which is the tag this
                // screen passes to LoginNavigator.startSelectArea. Events meant for other screens
                // are ignored.
                if(areaBean!=null&&appLiveEvent.getFromAction()!=null&&"loginPhoneActivity".equals(appLiveEvent.getFromAction())) {
                    if(areaBean!=null) {
                        //保存用户地域信息
                        userInfo.setUserArea(areaBean);
                        //关闭登录窗口
                        completeLogin(userInfo);
                    }else{
                        finish();
                    }
                }
            }
        });
        //注册关闭登录窗口事件
        LiveEventBus.get("user_close_page", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                //判断是否是当前操作
                String fromAction = appLiveEvent.getFromAction();
                // Ends the loading dialog with the failure state when the close-page event is
                // aimed at this screen. The activity itself is left open.
                if(fromAction!=null&&"loginPhoneActivity".equals(appLiveEvent.getFromAction())) {
                    if(loadingDialog!=null) {
                        loadingDialog.loadFailed();
                    }
                }
            }
        });
    }

    private void readFromAction() {
        //读取登录来源动作
        Intent intent = this.getIntent();
        // May be null when the caller set no extra. It is passed unchanged to
        // LiveEventPoster.postUserLogin on success.
        fromAction = intent.getStringExtra("fromAction");
    }

    private void bindClickListeners() {
        this.findViewById(R.id.login_rel_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the background hides the soft keyboard.
                KeyboardUtil.hideSoftInput(LoginPhoneActivity.this.findViewById(R.id.login_rel_layout),LoginPhoneActivity.this);
            }
        });
        //关闭登录
        this.findViewById(R.id.login_header_close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginPhoneActivity.this.finish();
            }
        });
        //隐私政策阅读
        this.findViewById(R.id.vallarex_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens WebPageActivity with a title, a page address and a share flag of "1".
                Intent intent = new Intent(LoginPhoneActivity.this, WebPageActivity.class);
                intent.putExtra("title",getResources().getString(R.string.profile_text_item_privacy_policy));
                intent.putExtra("url","http://www.appsite.example/app/static/sla_reg.html");
                intent.putExtra("share","1");
                startActivity(intent);
            }
        });
        //用户协议阅读
        this.findViewById(R.id.xieyi_text_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginPhoneActivity.this, WebPageActivity.class);
                intent.putExtra("title",getResources().getString(R.string.profile_text_item_service_policy));
                // The current time in milliseconds is appended as the query string, so each open
                // requests a different URL.
                intent.putExtra("url","https://www.appsite.example/app/legal-agreement/user.html?"+new Date().getTime());
                intent.putExtra("share","1");
                intent.putExtra("referpage", "3.4");
                startActivity(intent);
            }
        });
        //选择用户协议
        this.findViewById(R.id.iv_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleAgreement();
            }
        });
        // The first agreement label toggles the same state as the checkbox icon.
        this.findViewById(R.id.tv_checkbox_text1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleAgreement();
            }
        });
        //手机号输入监听
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. It shows the clear button only while there is text and hides
                // any earlier phone error.
                if (TextUtils.isEmpty(s)) {
                    clearPhoneButton.setVisibility(View.GONE);
                } else {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                }
                showPhoneError(false);
                //判断验证码和手机号是否有填写
                String mess_code = codeInput.getText().toString();
                // Uses only lengths and the agreement flag, with no isPhoneNumber check. The
                // submit handler re-runs isFormValid before sending, so a badly formed 11-digit
                // number is caught there.
                if(agreed&&mess_code!=null&&mess_code.length()>3&&s.length()==11){
                    submitEnabled = true;
                    refreshSubmitButton();
                }else{
                    submitEnabled = false;
                    refreshSubmitButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher, which hides this button and disables
                // submit.
                phoneInput.setText("");
            }
        });
        clearCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with the phone field, the code watcher reacts to this and turns submit off.
                codeInput.setText("");
            }
        });
        //验证码输入监听
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the phone watcher. The code must be longer than 3 characters and the
                // stored phone exactly 11.
                if (TextUtils.isEmpty(s)) {
                    clearCodeButton.setVisibility(View.GONE);
                } else {
                    clearCodeButton.setVisibility(View.VISIBLE);
                }
                showCodeError(false);
                //判断验证码和手机号是否有填写
                String phone = phoneInput.getText().toString();
                if(agreed&&phone!=null&&phone.length()==11&&s.length()>3){
                    submitEnabled = true;
                    refreshSubmitButton();
                }else{
                    submitEnabled = false;
                    refreshSubmitButton();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //发送验证码
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                // canResendCode is cleared before sending. SendCodeTimer.onFinish sets it back to
                // true after the 60 second countdown, or sendSmsCode at once for a refused number.
                if(canResendCode){
                    canResendCode = false;
                    //发送短信验证码头部
                    sendSmsCode();
                }
            }
        });
        //进行创建账号操作
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                // Checked before submitEnabled, so tapping the greyed button while unticked still
                // shows the agreement toast.
                if(!agreed){
                    ToastHelper.getInstance(LoginPhoneActivity.this).showToast("请阅读并同意用户协议和隐私条款");
                    return;
                }
                // Both the cached flag and a fresh isFormValid must pass. The second check adds
                // the isPhoneNumber test that the text watchers skip.
                if(submitEnabled) {
                    if (isFormValid()) {
                        // Closing the old dialog first keeps only one loading dialog on screen.
                        if(loadingDialog!=null){
                            loadingDialog.close();
                        }
                        //进行注册登陆
                        loadingDialog = new LoadingDialog(activityContext);
                        loadingDialog.setLoadingText("加载中..");
                        loadingDialog.setSuccessText("登录成功");
                        loadingDialog.setFailedText("登录失败");
                        // Success and failure animations are turned off and the repeat count is 0,
                        // so loadSuccess and loadFailed just change the state.
                        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                        loadingDialog.closeSuccessAnim();
                        loadingDialog.closeFailedAnim();
                        loadingDialog.setRepeatCount(0);
                        loadingDialog.show();
                        final String phone = phoneInput.getText().toString();
                        final String code = codeInput.getText().toString();
                        HashMap<String,String> params = new HashMap<>();
                        params.put("code",code);
                        UserInfoBean loginUser = new UserInfoBean();
                        // When a current user exists, that same object is sent: its phone is
                        // cleared, then set to the typed number. Otherwise a new UserInfoBean
                        // carries only the phone and userSource 1.
                        UserInfoBean curruser = VallarexApp.getCurrentUser();
                        if(curruser!=null){
                            curruser.setPhoneNum(null);
                            loginUser = curruser;
                        }
                        loginUser.setPhoneNum(phone);
                        loginUser.setUserSource(1);
                        // The whole user record travels as one JSON string in the userInfo
                        // parameter, next to the plain code parameter.
                        String userJson = JSON.toJSONString(loginUser);
                        params.put("userInfo", userJson);
                        ApiClient.request(LoginPhoneActivity.this,ApiClient.userUri,params,
                                ApiUrls.userLogin,new HttpCallback(){

                                    @Override
                                    public void onFailure(HttpEntity httpEntity) throws IOException {
                                        // A transport failure closes the dialog and leaves the
                                        // form as it was, so the user can submit again.
                                        loadingDialog.close();
                                        ToastHelper.getInstance(activityContext).showToast("服务器出错，请稍后重试");
                                    }

                                    @Override
                                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                                        //解析服务器端返回结果
                                        HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
                                        // Only respcode 200 counts as a successful login. Anything
                                        // else, including an unparseable body, goes to the failure
                                        // branch.
                                        if(result!=null&&result.getRespcode()==200){
                                            String resultJson = result.getJson();
                                            if(resultJson==null||ObjectUtils.isEmpty(resultJson)){
                                                //一般不会出现这里的情况，因为只有200才会出来
                                            }else{
                                                userInfo = JSON.parseObject(resultJson, UserInfoBean.class);
                                                // A missing area or an areaId of 0 or less sends the
                                                // user to area selection. The loading dialog stays
                                                // up and the screen stays open until the tagged
                                                // user_select_area event calls completeLogin.
                                                if(userInfo.getUserArea()==null||userInfo.getUserArea().getAreaId().intValue()<=0) {
                                                    //需要提示用户选择好地域信息，然后才能留在当前页
                                                    LoginNavigator.startSelectArea(LoginPhoneActivity.this,
                                                            LoginPhoneActivity.this, "loginPhoneActivity",
                                                            null, false);

                                                }else{
                                                    // Marks the dialog as successful, then saves the
                                                    // user before the login event is posted. Listeners
                                                    // that react to the event can then read the stored
                                                    // user.
                                                    loadingDialog.loadSuccess();
                                                    VallarexApp.getUserInfoService().saveUser(userInfo);
                                                    ToastHelper.getInstance(LoginPhoneActivity.this).showToast("登录成功");
                                                    LiveEventPoster.postUserLogin(userInfo, fromAction);
                                                    finish();
                                                }
                                            }
                                        }else{
                                            // Submit is turned off until the user edits a field
                                            // again. With no message from the server, the code
                                            // field is shown as wrong; otherwise the server's
                                            // message is shown as a toast.
                                            loadingDialog.loadFailed();
                                            //需要提示
                                            //把按钮变灰色
                                            submitEnabled = false;
                                            refreshSubmitButton();
                                            if(result==null||result.getMessage()==null||"".equals(result.getMessage())){
                                                //修改验证码错误的样式
                                                showCodeError(true);
                                            }else{
                                                ToastHelper.getInstance(LoginPhoneActivity.this).showToast(result.getMessage());
                                            }
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * 完成登录
     */
    private void completeLogin(final UserInfoBean userInfoBean){
        // A null user does nothing and leaves the screen open.
        if(userInfoBean != null){
            try {
                HashMap<String,String> params = new HashMap<>();
                // The area and user ids are sent as strings built by concatenation. A null area
                // throws here and is handled by the catch below.
                params.put("areaId",""+userInfoBean.getUserArea().getAreaId());
                params.put("userId",""+userInfoBean.getUserId());
                ApiClient.request(LoginPhoneActivity.this,ApiClient.userUri,params,
                        ApiUrls.userModifyArea,new HttpCallback(){
                            @Override
                            public void onFailure(HttpEntity httpEntity) throws IOException {
                                // A failed area update still closes the screen after the toast;
                                // the login data is not saved on this path.
                                ToastHelper.getInstance(LoginPhoneActivity.this).showToast("登录失败");
                                finish();
                            }

                            @Override
                            public void onSuccess(HttpEntity httpEntity) throws IOException {
                                if(loadingDialog!=null) {
                                    loadingDialog.loadSuccess();
                                }
                                // The saved object is the one passed in, which already carries the
                                // chosen area.
                                VallarexApp.getUserInfoService().saveUser(userInfoBean);
                                ToastHelper.getInstance(LoginPhoneActivity.this).showToast("登录成功");
                                LiveEventPoster.postUserLogin(userInfo, fromAction);
                                finish();
                            }
                        });
            }catch (Exception e){
                // Any exception while building or issuing the request shows a failure toast and
                // logs the message. Unlike onFailure, the activity stays open.
                ToastHelper.getInstance(LoginPhoneActivity.this).showToast("登录失败");
                Log.e("update user item", String.valueOf(e.getLocalizedMessage()));
            }
        }
    }

    /**
     * Must run before bindClickListeners, because the listeners and text watchers use the view
     * fields assigned here.
     */
    private void initView() {
        //顶部layout布局
        View topLayout = this.findViewById(R.id.top_status_layout);
        //设置标题栏为固定色
        this.setBaseBarColor(topLayout,this.getResources().getColor(R.color.login_bar_bg_color));
        agreeIcon = (ImageView)this.findViewById(R.id.iv_checkbox);
        agreeText1 = (TextView)this.findViewById(R.id.tv_checkbox_text1);
        agreeText2 = (TextView)this.findViewById(R.id.tv_checkbox_text2);
        //提交登陆注册表单按钮
        submitButton = (RelativeLayout)this.findViewById(R.id.regist_submint_button);
        phoneInput = (EditText)this.findViewById(R.id.phone_edittext);
        codeInput = (EditText)this.findViewById(R.id.phone_mess_code_edittext);
        phoneErrorText = (TextView)this.findViewById(R.id.phone_err_text);
        codeErrorText = (TextView)this.findViewById(R.id.err_text);
        sendCodeButton = (TextView)this.findViewById(R.id.send_mess_code_button);
        phoneUnderline = (RelativeLayout)this.findViewById(R.id.fenge_layout1);
        codeUnderline = (RelativeLayout)this.findViewById(R.id.fenge_layout2);
        clearPhoneButton = (ImageView)findViewById(R.id.clear_phone_btn);
        clearCodeButton = (ImageView)findViewById(R.id.clear_code_btn);
        errorShakeAnim = AnimationUtils.loadAnimation(this,R.anim.shake_left_right);
        // A length of 60000 ms with 1000 ms ticks gives a countdown of about 60 seconds, shown
        // once per second.
        countDownTimer = new SendCodeTimer(60000, 1000);
        bindClickListeners();
    }


    /**
     * Closes the dialog and stops the countdown before the activity finishes, then plays the popup
     * close animation instead of the default one.
     */
    @Override
    public void finish() {
        if(loadingDialog!=null){
            loadingDialog.close();
        }
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        super.finish();
        overridePendingTransition(0, R.anim.activity_close_popup_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the popup open animation to this screen's entry.
        overridePendingTransition(R.anim.activity_open_popup_anim, R.anim.activity_close_popup_anim);
        this.setContentView(R.layout.login_by_phone_activity);
        //设置状态栏图标和文字变为黑色
        StatusBarUtil.setStatusBarColor2(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        activityContext = this;
        readFromAction();
        // Observers are registered with this activity as lifecycle owner, so LiveEventBus stops
        // delivering to them once the screen is destroyed.
        observeLiveEvents();
        //进行初始化
        this.initView();
        //默认用户协议为不同意
        this.toggleAgreement();
    }

    @Override
    public void requestResult(List<String> successIds, List<String> failIds, int requestType) {

    }

    /**
     * 发送验证码定时器
     */
    private class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onFinish() {
              // Runs both at the natural end of the countdown and when resetSmsCode calls it
              // directly. Either way it restores the dark text and allows another send.
              LoginPhoneActivity.this.sendCodeButton.setTextColor(LoginPhoneActivity.this.getResources().getColor(R.color.font_dark_color));
            LoginPhoneActivity.this.sendCodeButton.setText("重新发送");
            canResendCode = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LoginPhoneActivity.this.sendCodeButton.setTextColor(LoginPhoneActivity.this.getResources().getColor(R.color.fillet_color));
            // The remaining time is floored to whole seconds. Example: millisUntilFinished 45300
            // gives 45300 / 1000 = 45, shown as "重新发送(45s)".
            LoginPhoneActivity.this.sendCodeButton.setText("重新发送"+"(" + millisUntilFinished / 1000 + "s)");
        }
    }

}
