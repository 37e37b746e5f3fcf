/*
 * Runs the launch screen, which either asks for privacy consent or shows a splash ad with a skip
 * countdown, and then opens MainActivity. The stored consent flag decides the path: without it
 * only the privacy dialog appears, and accepting it saves the flag, registers push and moves on.
 * With consent, onCreate registers push, sizes the ad image to the screen, requests the ad and
 * starts a four-second timer. The jumped flag is shared by the skip button, ad click, timer,
 * dialog and onResume, so that each exit route reaches goToMain and the timer does not navigate
 * again.
 */
package com.vallarex.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.callback.navigation.LinkRouter;
import com.vallarex.app.dialog.PrivacyDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.RecommendBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.service.push.PushNotificationReceiver;
import com.vallarex.app.service.push.PushPassThroughReceiver;
import com.vallarex.app.util.AppManager;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.SelectedIndexHolder;
import com.mixpush.core.MixPushClient;

import java.io.IOException;
import java.util.HashMap;

public class StartActivity extends AppCompatActivity {

    private ImageView adImage;
    /**
     * Set when the user has left via skip, ad click or consent; the timer's onFinish is skipped
     * while it is true, and onResume uses it to go straight to MainActivity on return.
     */
    private boolean jumped=false;
    private TextView skipText;
    private SkipCountDownTimer countDownTimer;
    private Context context;
    private SharedPreferences userSettings;
    private boolean privacyAgreed;
    private PrivacyDialog privacyDialog;
    private Runnable toMainTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppStartTheme);
        setContentView(R.layout.start_view);
        // Resets the shared selected index to 2 on every launch of this screen.
        SelectedIndexHolder.getInstance().setIndex(2);
        context=this;
        fixedOrientation(this);
        // Registers this activity with AppManager so that toMainTask can later finish it by class.
        AppManager.getInstance().pushActivity(this);
        com.zackratos.ultimatebarx.library.UltimateBarX.with(this)
                .light(true)
                .transparent()
                .applyStatusBar();
        //获取隐私信息是否同意
        userSettings = getSharedPreferences("userSetting", Context.MODE_PRIVATE);
        // Defaults to false, so a first install or cleared storage always shows the privacy
        // dialog.
        privacyAgreed = userSettings.getBoolean("isAgreePrivacy",false);
        if(!privacyAgreed){
            //弹出隐私协议框
            showPrivacyDialog();
        }else{
            // In this branch the ad view, timer and skip text are created; in the dialog branch
            // they stay null, which is why onResume and onDestroy null-check countDownTimer.
            initPush();
            adImage = findViewById(R.id.start_ad_image);
            // 屏幕宽高未初始化时为0，广告图会没有大小
            ScreenUtil.initScreenSize(this);
            adImage.getLayoutParams().height = ScreenUtil.screenHeight;
            adImage.getLayoutParams().width = ScreenUtil.screenWidth;
            loadRecommendAd();
            initView();
        }
        // Assigned after both branches, but it is only run later from the timer, click listeners
        // or dialog callback on the main thread, after onCreate has returned.
        toMainTask = new Runnable() {
            public void run() {
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                // The incoming vallarexBundle is forwarded unchanged to MainActivity; without it no
                // extra is added.
                if(getIntent().getBundleExtra("vallarexBundle") != null){
                    intent.putExtra("vallarexBundle",getIntent().getBundleExtra("vallarexBundle"));
                }
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                // Finishing through AppManager removes this splash screen, so back from
                // MainActivity does not return to it.
                AppManager.getInstance().finishActivityOfClass(StartActivity.class);
            }
        };
    }
    /**
     * fixed only portrait
     */
    public static void fixedOrientation(@NonNull Activity activit) {
        // API 26 and 27 (O and O_MR1) keep whatever orientation the manifest gives; every other
        // API level is forced to portrait.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O ||
                android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            // 8.0、8.1 系统不设置屏幕方向
        } else {
            // 其它系统设置竖屏
            activit.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initView(){
        // 广告跳过控件
        skipText = (TextView) findViewById(R.id.start_ad_skip);
        skipText.setVisibility(View.VISIBLE);
        // 倒数计时器
        countDownTimer = new SkipCountDownTimer(4000, 1000);
        countDownTimer.start();
        skipText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The guard stops repeated taps from queuing several MainActivity launches.
                if(!jumped) {
                    jumped = true;
                    goToMain();
                }
            }
        });
    }


    /**
     * Get recommend splash ad
     */
    private void loadRecommendAd() {
        final HashMap<String, String> additionalParams = new HashMap<String, String>();
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        // A logged-in user's area wins; the cached "userArea" JSON is read only when no user
        // exists, so a user without an area sends no areaId.
        if(userInfoBean != null){
            if(userInfoBean.getUserArea() != null)additionalParams.put("areaId",userInfoBean.getUserArea().getAreaId()+"");
        }else{
            SharedPreferences settings = getSharedPreferences("userArea", Context.MODE_PRIVATE);
            String areaJson = settings.getString("userArea", null);
            // Skips both null and empty strings before parsing, because the cached value may be
            // absent.
            if(areaJson != null && !"".equals(areaJson)){
                AreaBean areaBean = JSON.parseObject(areaJson,AreaBean.class);
                additionalParams.put("areaId",areaBean.getAreaId()+"");
            }
        }
        // Nothing in the splash flow waits for this request, so a slow or failed response still
        // lets the countdown take the user to MainActivity.
        ApiClient.request(this, ApiClient.resourcesUri, additionalParams, ApiUrls.splash, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel httpResultModel = entity.parseResult(entity.getRetDetail());
                if(httpResultModel != null){
                    // Only a response code of 200 with non-empty JSON and a non-null pic changes
                    // the screen; anything else leaves the layout's default image.
                    if(httpResultModel.getRespcode() == 200){
                        String json = httpResultModel.getJson();
                        if(json != null && !"".equals(json)){
                            final RecommendBean recommendBean = JSON.parseObject(json,RecommendBean.class);
                            if(recommendBean.getPic() != null){
                                //把图片加载到图片控件中
                                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(recommendBean.getPic()).dontAnimate();
                                // img_bk is shown while Glide fetches the picture.
                                requestBuilder = requestBuilder.placeholder(R.mipmap.img_bk);
                                requestBuilder.into(adImage);
                                //设定启动广告可点击
                                if(recommendBean.getIsClick() != null && recommendBean.getIsClick() == 1){
                                    adImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Marks the splash as left before opening the link, so
                                            // the timer does not navigate meanwhile and onResume
                                            // sends the user to MainActivity when they come back.
                                            jumped = true;
                                            LinkRouter linkRouter =new LinkRouter(context);
                                            linkRouter.openLink(recommendBean.getType(),recommendBean.getRelateId(),recommendBean.getTitle(),recommendBean.getUrl());
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {

            }
        });
    }

    /*
     *初始化消息推送。
     */
    private void initPush(){
        //设置推送代理
        MixPushClient.getInstance().setPushReceiver(new PushNotificationReceiver());
        MixPushClient.getInstance().setPassThroughReceiver(new PushPassThroughReceiver());
        //初始化推送服务
        MixPushClient.getInstance().register(this, "mi", "mi");
    }

    //打开隐私声明窗体
    private void showPrivacyDialog(){
        // Builds and shows the dialog at most once per activity instance.
        if(privacyDialog == null){
            privacyDialog = PrivacyDialog.newInstance(new PrivacyDialog.CallBack() {
                @Override
                public void onCancel() {
                    // Cancelling closes the app's launch screen without saving consent, so the
                    // dialog appears again on the next start.
                    finish();
                }

                @Override
                public void onNegative() {
                    // This callback records consent: commit writes synchronously, so the flag is
                    // stored before push registration and navigation.
                    SharedPreferences.Editor editor = userSettings.edit();
                    editor.putBoolean("isAgreePrivacy", true);
                    editor.commit();
                    jumped = true;
                    initPush();
                    goToMain();
                }
            });
            privacyDialog.show(getSupportFragmentManager(), "privacyDialog");
        }
    }

    // 计时器
    private class SkipCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            // Prevents a second MainActivity launch if the user already skipped, tapped the ad or
            // accepted the dialog.
            if(!jumped) {
                goToMain();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 2999 ms remaining displays as 2 seconds.
            skipText.setText("点击跳过 " + millisUntilFinished / 1000 + " 秒");
        }
    }

    private void goToMain(){
        // Posts toMainTask to the UI thread, or runs it at once when called from there, as the
        // timer and click callbacks are.
        runOnUiThread(toMainTask);
    }

    @Override
    public void onResume(){
        super.onResume();
        // True here means the user left through the ad link or another exit and has returned, so
        // the countdown is stopped and MainActivity opened directly.
        if(jumped) {
            if(countDownTimer != null){
                countDownTimer.cancel();
            }
            goToMain();
        }
        // Cleared on every resume, so a return that did not come from a jump lets the timer's
        // onFinish navigate as usual.
        jumped = false;
    }

    @Override
    protected void onDestroy(){
        // Stops pending ticks so they do not touch skipText after the activity is gone; the timer
        // is null on the consent path.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
