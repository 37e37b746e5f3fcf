/*
 * Shows an account-cancellation page in an embedded web view and cancels the current merchant
 * account after the user confirms and re-verifies the phone number. Tapping the logout text opens
 * a confirmation dialog, then starts a phone check tagged "MerchantLogoutActivity". The result
 * comes back asynchronously on the "user_check_phone" LiveEventBus channel, which onCreate
 * subscribes to before initView runs. Matching events open a loading dialog and call
 * requestLogout. On success, requestLogout deletes the local merchant and user records and posts
 * events to other screens. The agentWeb instance and loadingDialog are shared by these steps and
 * by the lifecycle overrides.
 */
package com.vallarex.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.MerchantEvents;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家注销
 */
public class MerchantLogoutActivity extends BaseLeftActivity {
    private LoadingLayout loadingLayout;

    //代理（功能多，适合加载复杂的H5页面）
    protected AgentWeb agentWeb;
    /**
     * Current progress dialog; it is replaced on each verified event and closed in finish.
     */
    private LoadingDialog loadingDialog;


    private void initView(){
        View backButton = (View)findViewById(R.id.top_bar_left_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchantLogoutActivity.this.finish();
            }
        });

        this.loadingLayout = findViewById(R.id.loadingLayout);
        this.loadingLayout.showLoading();

        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.main_webview);
        // Hosts the page inside main_webview at full width and height (-1 is MATCH_PARENT).
        // webChromeClient and webViewClient are field initializers, so they are already set when
        // this runs from onCreate. Strict security checks are on, and the user is asked before
        // another app opens.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(linearLayout, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                .useDefaultIndicator(0,0)
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()
                .ready()
                .go("http://www.merchant-app.example/app/static/useroff.html");

        View logoutView = findViewById(R.id.iqu_merchant_logout_text);
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only when ClickThrottle.isFastClick returns false, so a rapid
                // second tap does not open a second dialog.
                if (!ClickThrottle.isFastClick()) {
                    AlterDialog alterDialog = AlterDialog.newInstance("注销账户", "确定注销当前商户？",
                            "确认", "取消", new AlterDialog.CallBack() {
                                @Override
                                public void onNegative() {

                                    UserInfoBean userInfo = VallarexApp.getCurrentUser();

                                    // A current user with a phone number is required because the
                                    // phone check verifies that number; the last argument of the
                                    // call below tags the request so the observer can recognise
                                    // its own result.
                                    if(userInfo==null||userInfo.getPhoneNum()==null){
                                        ToastHelper.getInstance(MerchantLogoutActivity.this).showToast("用户异常，请重新登录");
                                        return;
                                    }

                                    //验证手机号码
                                    LoginNavigator.startLoginPhoneCheck(MerchantLogoutActivity.this,MerchantLogoutActivity.this,userInfo.getPhoneNum(),"MerchantLogoutActivity");

                                }
                                @Override
                                public void onCancel() {

                                }
                            });
                    alterDialog.show(getSupportFragmentManager(), "alertDialog");

                }
            }
        });


    }

    /**
     * 手机号验证结果事件
     */
    private void observeLogoutEvent(){
        // Registered with this activity as lifecycle owner, so events are delivered only while it
        // is active and the subscription ends with it.
        LiveEventBus.get("user_check_phone", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                        String phone = (String)appLiveEvent.getBusObject();
                        // Other screens share this channel; only events tagged
                        // "MerchantLogoutActivity" that carry a phone value are handled.
                        if(phone==null||appLiveEvent.getFromAction()==null||!"MerchantLogoutActivity".equals(appLiveEvent.getFromAction())){
                            return;
                        }
                        UserInfoBean userInfo = VallarexApp.getCurrentUser();
                        // The verified phone must equal the current user's number, so a check for
                        // another number cannot trigger cancellation.
                        if(phone==null||!phone.equals(userInfo.getPhoneNum())){
                            return;
                        }

                        //关闭上一个提交动画
                        if(loadingDialog != null){
                            // Any previous dialog is closed first, so repeated events never stack
                            // two dialogs.
                            loadingDialog.close();
                            loadingDialog = null;
                        }
                        //建立新的提交动画
                        loadingDialog = new LoadingDialog(MerchantLogoutActivity.this);
                        loadingDialog
                                .setLoadingText("注销中..") //loading时的文字
                                .setSuccessText("注销成功")//加载成功的文字
                                .setFailedText("注销失败")//加载失败的文字
                                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)// 设置弹出框弹跳速度
                                .closeSuccessAnim()
                                .closeFailedAnim()
                                .setRepeatCount(0)
                                .show();//显示LoadingDialog

                        requestLogout();
                    }
                });
    }

    //注销账户
    private void requestLogout(){

        // The request body is empty; only the method name qd.app.user.off selects the action.
        Map<String, String> postParams = new HashMap<String, String>();

        ApiClient.request(this, ApiClient.userUri, postParams,
                "qd.app.user.off", new HttpCallback() {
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
                        // Only a parsed respcode of 200 counts as success.
                        if(resultObj != null &&resultObj.getRespcode() == 200){
                            if(loadingDialog!=null) {
                                loadingDialog.loadSuccess();
                            }
                            UserInfoService userInfoService = VallarexApp.getUserInfoService();
                            // Local merchant and user records are deleted before any event is
                            // posted.
                            VallarexApp.getMerchantService().deleteMerchant();
                            userInfoService.deleteUserInfo();

                            // Each event carries the name of the screen it targets, and
                            // postUserLoginOut(1) follows them; this method does not call finish
                            // itself.
                            MerchantEvents.postMerchantOff("SettingFragment");
                            MerchantEvents.postMerchantAudit("MyMerchantFragment");
                            //注销
                            LiveEventPoster.postUserLoginOut(1);

                            //未正常返回
                        }else{
                            //停止提交动画
                            if(loadingDialog!=null) {
                                // When a dialog exists, its failed state is the only feedback; the
                                // server message, or a generic fallback text, is toasted only when
                                // no dialog is open.
                                loadingDialog.loadFailed();
                            }else if(resultObj.getMessage() != null && !"".equals(resultObj.getMessage())){
                                ToastHelper.getInstance(MerchantLogoutActivity.this).showToast(resultObj.getMessage());
                            }else{
                                ToastHelper.getInstance(MerchantLogoutActivity.this).showToast("服务错误请稍后重试");
                            }
                        }
                    }
                });
    }


    @Override
    public void finish() {
        // Closing the dialog and destroying the web view here covers the back button and every
        // other path that calls finish.
        if(loadingDialog != null){
            loadingDialog.close();
            loadingDialog = null;
        }
        agentWeb.getWebLifeCycle().onDestroy();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_logout_layout);
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white),0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        //监听注销事件
        observeLogoutEvent();
        initView();
    }

    @Override
    public void requestResult(List<String> mPerms, List<String> x_resultPerms, int x_requestCode) {

    }


    @Override
    public void onPause() {
        // Forwards the pause and resume to the web view, in step with the activity.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // The loading layout switches to content as soon as the page starts loading, not when
            // it finishes.
            loadingLayout.showContent();
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Both overloads keep AgentWeb's default URL handling unchanged.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }
    };
}
