/*
 * Runs a phone check by SMS code: the user enters a number and a code, accepts the terms, and
 * submits both for the server to check. readIntent runs first, then initView binds the views and
 * builds the 60-second ResendTimer, then bindListeners wires clicks and text watchers. The flags
 * agreed, canSubmit and canResend are shared by the watchers, the click handlers, the timer and
 * the HTTP callbacks. The resend button calls sendSmsCode, which starts the countdown and posts
 * the phone. The submit button posts phone and code, and only a respcode of 200 posts the check
 * event and closes the screen.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.util.ToastHelper;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 登录
 */
public class LoginPhoneCheckActivity extends BaseActivity {
    private Context context;
    private ImageView agreeIcon;
    private TextView tabTextLeft;
    private TextView tabTextRight;
    private RelativeLayout submitButton;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView phoneErrorText;
    private TextView codeErrorText;
    private Animation shakeAnimation;
    private TextView resendButton;
    private RelativeLayout phoneErrorLayout;
    private RelativeLayout codeErrorLayout;
    private ImageView clearCodeButton;
    private ImageView clearPhoneButton;
    /**
     * Starts true, and toggleAgreement flips it. Every flip to false forces canSubmit false, and
     * every flip to true recomputes it.
     */
    private boolean agreed = true;
    /**
     * Set by the text watchers, phoneAndCodeValid, toggleAgreement, sendSmsCode and a failed
     * check. It gates the submit click and picks the submit background.
     */
    private boolean canSubmit = false;
    /**
     * Cleared by the resend click. ResendTimer.onFinish sets it true again, as does the
     * invalid-number branch of sendSmsCode.
     */
    private boolean canResend = true;
    /**
     * Kept in a field so the check callbacks and finish can close the dialog that is currently
     * shown.
     */
    private LoadingDialog loadingDialog;
    private ResendTimer resendTimer;
    /**
     * A non-empty value from the intent is put into the phone field, and that field is then made
     * unfocusable.
     */
    private String phoneNum;
    /**
     * Read from the intent and passed unchanged to both events that are posted through
     * LiveEventPoster.
     */
    private String fromAction;
    private TextView titleText;

    /**
     * Inner class, so it writes the activity's resendButton and canResend directly.
     */
    private class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resendButton.setTextColor(getResources().getColor(R.color.light_green));
            resendButton.setText("重新发送");
            // Also called directly from sendSmsCode's failure path, which resets the button
            // without waiting out the countdown.
            canResend = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            resendButton.setTextColor(getResources().getColor(R.color.light_gray2));
            // Integer division truncates. For example, 59400 ms left gives 59, so the button reads
            // "重新发送(59s)".
            resendButton.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState, 1);
        overridePendingTransition(R.anim.vallarex_statis, R.anim.vallarex_out_to_bottom);
        setContentView(R.layout.activity_login_check);
        context = this;
        // readIntent must come before initView, which reads phoneNum. initView must come before
        // bindListeners, whose listeners go on fields that initView assigns.
        readIntent();
        initView();
        bindListeners();
    }

    private void readIntent() {
        Intent intent = this.getIntent();
        phoneNum = intent.getStringExtra("phoneNum");
        fromAction = intent.getStringExtra("fromAction");
    }

    private void bindListeners() {
        findViewById(R.id.go_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.login_text01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WebPageActivity with the service-terms title and URL, share "1" and
                // referpage "3.4".
                Intent intent = new Intent(LoginPhoneCheckActivity.this, WebPageActivity.class);
                intent.putExtra("title", getResources().getString(R.string.module_about_service));
                intent.putExtra("url", "http://www.app.example/app/static/service.html");
                intent.putExtra("share", "1");
                intent.putExtra("referpage", "3.4");
                startActivity(intent);
            }
        });
        findViewById(R.id.login_text02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginPhoneCheckActivity.this, WebPageActivity.class);
                intent.putExtra("title", getResources().getString(R.string.module_about_user));
                // The current time in milliseconds is appended as the query string, so each open
                // requests a different URL.
                intent.putExtra("url", "https://www.app.example//app/legal-agreement/user.html?" + (new Date().getTime()));
                intent.putExtra("share", "1");
                intent.putExtra("referpage", "3.4");
                startActivity(intent);
            }
        });
        // The checkbox icon and the text beside it both toggle the agreement.
        findViewById(R.id.login_check_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAgreement();
            }
        });
        findViewById(R.id.login_text00).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAgreement();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                // The agreement is checked before canSubmit, so an unchecked box gives a toast
                // even when both fields are filled.
                if (!agreed) {
                    ToastHelper.getInstance(LoginPhoneCheckActivity.this).showToast("请阅读并同意用户协议和隐私条款");
                    return;
                }
                if (canSubmit) {
                    // The watchers test only lengths. phoneAndCodeValid adds
                    // StringUtils.isPhoneNumber and resyncs canSubmit. If 11 characters fail that
                    // test, it returns false, no request is sent, and the button is dimmed.
                    if (phoneAndCodeValid()) {
                        // A dialog from an earlier submit may still be referenced. close() is called
                        // on it before the field is replaced.
                        if (loadingDialog != null) {
                            loadingDialog.close();
                        }
                        loadingDialog = new LoadingDialog(context);
                        loadingDialog.setLoadingText("加载中..")
                                .setSuccessText("验证成功")
                                .setFailedText("验证失败")
                                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                .closeSuccessAnim()
                                .closeFailedAnim()
                                .setRepeatCount(0)
                                .show();

                        // final because the success callback captures it for the event it posts.
                        final String phone = phoneInput.getText().toString();
                        String code = codeInput.getText().toString();
                        HashMap<String,String> postMap = new HashMap<String,String>();
                        postMap.put("code", code);
                        postMap.put("phone", phone);
                        // Posts a map holding "code" and "phone" to ApiUrls.userPhoneCheckCodeOk
                        // on ApiClient.userUri.
                        ApiClient.request(LoginPhoneCheckActivity.this, ApiClient.userUri, postMap, ApiUrls.userPhoneCheckCodeOk, new HttpCallback() {
                            @Override
                            public void onFailure(HttpEntity httpEntity) throws IOException {
                                // A transport failure only closes the dialog and shows a toast.
                                // canSubmit stays true, so the user can submit again.
                                loadingDialog.close();
                                ToastHelper.getInstance(context).showToast("服务器出错，请稍后重试");
                            }

                            @Override
                            public void onSuccess(HttpEntity httpEntity) throws IOException {
                                HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                                // Only respcode 200 counts as success. A null parse result falls
                                // through to the failure branch.
                                if(resultModel != null && resultModel.getRespcode() == 200) {
                                    loadingDialog.loadSuccess();
                                    // The check event goes out before finish, which then also
                                    // posts the close event.
                                    LiveEventPoster.postUserCheckPhone(phone, 1, fromAction);
                                    finish();
                                } else {
                                    loadingDialog.loadFailed();
                                    // Submit stays disabled until the next edit of either field
                                    // reruns a watcher. updateCodeError(true) marks the code box
                                    // and shakes its error text.
                                    canSubmit = false;
                                    updateSubmitBackground();
                                    updateCodeError(true);
                                }
                            }
                        });

                    }
                }
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field has text.
                if (TextUtils.isEmpty(s)) {
                    clearPhoneButton.setVisibility(View.GONE);
                } else {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                }
                // Any edit to the phone field hides the phone error.
                updatePhoneError(false);
                String code = codeInput.getText().toString();

                // The rule is: terms agreed, code of at least 4 characters, phone of exactly 11
                // characters. For example, with code "1234", typing the 11th digit enables submit,
                // and deleting one disables it.
                if (agreed && code != null && code.length() > 3 && s.length() == 11) {
                    canSubmit = true;
                    updateSubmitBackground();
                } else {
                    canSubmit = false;
                    updateSubmitBackground();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clearPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires the phone watcher, which hides the clear button and sets
                // canSubmit false.
                phoneInput.setText("");
            }
        });

        clearCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires the code watcher in the same way, so submit is disabled by the empty code.
                codeInput.setText("");
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    clearCodeButton.setVisibility(View.GONE);
                } else {
                    clearCodeButton.setVisibility(View.VISIBLE);
                }
                // Any edit to the code field hides the code error, including a code error that a
                // failed check set.
                updateCodeError(false);
                String phone = phoneInput.getText().toString();
                // Same rule as the phone watcher, with the roles swapped.
                if (agreed && phone != null && phone.length() == 11 && s.length() > 3) {
                    canSubmit = true;
                    updateSubmitBackground();
                } else {
                    canSubmit = false;
                    updateSubmitBackground();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                // canResend is cleared before the send attempt. ResendTimer.onFinish, or a refused
                // number, sets it true again.
                if (canResend) {
                    canResend = false;
                    sendSmsCode();
                }
            }
        });
    }

    /**
     * Only the background changes. The button stays clickable, and its listener checks canSubmit
     * again.
     */
    private void updateSubmitBackground () {
        if (canSubmit) {
            submitButton.setBackgroundResource(R.drawable.vallarex_button_yellow_bg);
        } else {
            submitButton.setBackgroundResource(R.drawable.vallarex_button_yellow02_bg);
        }
    }

    /**
     * true gives the error box background, shows the text and plays the shake animation. false
     * restores the plain box and hides the text.
     */
    private void updatePhoneError(boolean show) {
        if (show) {
            phoneErrorLayout.setBackgroundResource(R.drawable.vallarex_error_box_bg);
            phoneErrorText.setVisibility(View.VISIBLE);
            phoneErrorText.startAnimation(shakeAnimation);
        } else {
            phoneErrorLayout.setBackgroundResource(R.drawable.vallarex_input_box_bg);
            phoneErrorText.setVisibility(View.GONE);
        }
    }

    private void updateCodeError(boolean show) {
        if (show) {
            codeErrorLayout.setBackgroundResource(R.drawable.vallarex_error_box_bg);
            codeErrorText.setVisibility(View.VISIBLE);
            codeErrorText.startAnimation(shakeAnimation);
        } else {
            codeErrorLayout.setBackgroundResource(R.drawable.vallarex_input_box_bg);
            codeErrorText.setVisibility(View.GONE);
        }
    }

    private void toggleAgreement() {
        // Unchecking always disables submit. Checking calls phoneAndCodeValid, which sets
        // canSubmit and the background whichever way it decides.
        if (agreed) {
            agreed = false;
            agreeIcon.setImageResource(R.drawable.login_check_cancel_icon);
            agreeIcon.setTag(R.drawable.login_check_cancel_icon);
            tabTextLeft.setTextColor(getResources().getColor(R.color.light_gray2));
            tabTextRight.setTextColor(getResources().getColor(R.color.light_gray2));
            canSubmit = false;
            updateSubmitBackground();
        } else {
            agreed = true;
            agreeIcon.setImageResource(R.drawable.login_checked_icon);
            agreeIcon.setTag(R.drawable.login_checked_icon);
            tabTextLeft.setTextColor(getResources().getColor(R.color.light_green));
            tabTextRight.setTextColor(getResources().getColor(R.color.light_green));
            if (phoneAndCodeValid()) {
                canSubmit = true;
                updateSubmitBackground();
            }
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode () {
        // The number is validated by StringUtils.isPhoneNumber, not only by its length.
        String phone = phoneInput.getText().toString();
        if (StringUtils.isPhoneNumber(phone)) {
            // The countdown starts before the request. A failure or a rejection stops it and
            // shows a toast.
            resendTimer.start();
            updatePhoneError(false);
            // Sending a code disables submit even if a code is already typed. The next edit of
            // either field enables it again.
            canSubmit = false;
            updateSubmitBackground();
            HashMap<String,String> postMap = new HashMap<String,String>();
            postMap.put("phone", phone);
            ApiClient.request(this, ApiClient.userUri, postMap, ApiUrls.userPhoneCheckCode, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    // cancel stops further ticks. Calling onFinish by hand then restores the green
                    // "重新发送" label and sets canResend true.
                    resendTimer.cancel();
                    resendTimer.onFinish();
                    ToastHelper.getInstance(LoginPhoneCheckActivity.this).showToast("短信服务异常，请稍后重试");
                }

                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
                    // Any result that is unparsed or not 200 goes through onFailure, so it gets
                    // the same reset and toast.
                    if (result == null || result.getRespcode() != 200) {
                        onFailure(httpEntity);
                    }
                }
            });

        } else {
            // On an invalid number, no request is sent and the timer does not start, so the
            // button may send again. phoneAndCodeValid is called only to sync canSubmit and the
            // button.
            updatePhoneError(true);
            phoneAndCodeValid();
            canResend = true;
        }
    }
    /**
     * Has side effects: it sets canSubmit and the submit background, then returns canSubmit. It
     * reads the current text of both fields on each call.
     */
    private boolean phoneAndCodeValid() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        if (agreed && phone != null && code != null && phone.length() == 11 && code.length() > 3 && StringUtils.isPhoneNumber(phone)) {
            canSubmit = true;
            updateSubmitBackground();
        } else {
            canSubmit = false;
            updateSubmitBackground();
        }
        return canSubmit;
    }
    private void initView() {
        View viewTitle = findViewById(R.id.layout_title_bar);
        // The title bar gets the red color through BaseActivity.setBaseBarColor.
        setBaseBarColor(viewTitle, getResources().getColor(R.color.red));
        agreeIcon = (ImageView)findViewById(R.id.login_check_box);
        tabTextLeft = (TextView)findViewById(R.id.login_text00);
        tabTextRight = (TextView)findViewById(R.id.login_text001);
        submitButton = (RelativeLayout) findViewById(R.id.login_mobile_button);
        phoneInput = (EditText)findViewById(R.id.login_check_mobile_edit);
        codeInput = (EditText)findViewById(R.id.login_check_code_edit);
        phoneErrorText  = (TextView)findViewById(R.id.login_check_mobile_edit_error);
        codeErrorText = (TextView)findViewById(R.id.login_check_code_edit_error);
        resendButton = (TextView)findViewById(R.id.login_check_code_send);
        phoneErrorLayout = (RelativeLayout)findViewById(R.id.layout_check_mobile);
        codeErrorLayout = (RelativeLayout)findViewById(R.id.layout_check_code);
        clearPhoneButton = (ImageView)findViewById(R.id.layout_check_mobile_clear);
        clearCodeButton = (ImageView)findViewById(R.id.layout_check_code_clear);
        titleText = (TextView)findViewById(R.id.title_text);
        // Loaded once and reused by both error texts.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.vallarex_shake);
        // Counts down 60 seconds with 1-second ticks, and is built once per activity. sendSmsCode
        // restarts this same instance.
        resendTimer = new ResendTimer(60*1000, 1000);
        // The watchers are not attached yet, so this setText does not run them. The clear-phone
        // button keeps its layout visibility, and canSubmit stays false.
        if(phoneNum != null && !"".equals(phoneNum)) {
            phoneInput.setText(phoneNum);
            phoneInput.setFocusable(false);
            phoneInput.setFocusableInTouchMode(false);
            titleText.setText("手机验证");
        } else {
            titleText.setText("绑定手机");
        }
    }
    @Override
    public void requestResult(List<String> msgs, List<String> msgIds, int type) {

    }

    @Override
    protected void onDestroy() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Every exit path (back button, successful check) comes through here. The dialog gets close() and
     * the close event is posted with fromAction, even after a successful check.
     */
    @Override
    public void finish() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        LiveEventPoster.postUserClosePage(fromAction);
        super.finish();
        // Called after super.finish so the exit plays vallarex_out_to_bottom.
        overridePendingTransition(0, R.anim.vallarex_out_to_bottom);

    }
}
