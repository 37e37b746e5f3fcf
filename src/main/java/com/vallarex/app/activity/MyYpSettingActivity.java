/*
 * Lets a merchant switch its open/closed state and edit its business hours, sending each change to
 * the server and saving the merchant through MerchantService on success. The merchant comes from
 * VallarexApp.getCurrentMerchant(); when it is null, the page shows its state view and no controls
 * are wired. A tap on the switch updates the icon, isOpened and merchantInfo's ifOpened at once,
 * then updateOpenState posts the new state; a failure rolls all three back through showOpenState.
 * The handler for MERCHANT_OPEN_TIME events tagged "MyYpSettingActivity" shows the new hours,
 * stores them in merchantEnter and calls submitOpenTime. merchantInfo's hours change only after
 * the server accepts them.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.framework.db.service.MerchantService;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.OpenTimeBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MyYpSettingActivity extends BaseLeftActivity	 {

    private TextView openTimeView;
    private MerchantInfoBean merchantInfo;
    private ImageView switchView;
    /**
     * Mirrors the switch icon and merchantInfo's ifOpened; the click handler and showOpenState
     * keep all three in step.
     */
    private boolean isOpened;
    private LoadingLayout loadingLayout;
    private LoadingDialog loadingDialog;
    private MerchantService merchantService;
    /**
     * Built on the first hours event with the merchant id and reused afterwards; it is the body
     * sent by submitOpenTime.
     */
    private MerchantEnterBean merchantEnter;

    private void initView() {
        findViewById(R.id.navigation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        merchantService = new MerchantService();
        loadingLayout = findViewById(R.id.loadingView);
        merchantInfo = VallarexApp.getCurrentMerchant();
        openTimeView = findViewById(R.id.open_time);
        switchView = findViewById(R.id.isOpen);
        // When there is no merchant, setupViews is skipped, so neither the switch nor the hours
        // row gets a click handler.
        if (merchantInfo != null) {
            this.loadingLayout.showLoading();
            setupViews();
        } else {
            this.loadingLayout.showState();
        }
    }

    /**
     * 订阅监听
     */
    private void observeEvents() {
        //营业时间编辑修改
        LiveEventBus
                .get("MERCHANT_OPEN_TIME", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent data) {
                        if (data.getFromAction() != null && "MyYpSettingActivity".equals(data.getFromAction())) {
                            // The bus object is cast to OpenTimeBean, so events on this key are
                            // expected to carry one.
                            OpenTimeBean openTimeBean = (OpenTimeBean) data.getBusObject();
                            if (openTimeBean != null) {
                                // The new hours are shown before the server confirms them; if the
                                // submit fails, showOpenTimeFailed puts back merchantInfo's last
                                // saved openTime.
                                openTimeView.setText(DateUtil.formatWeekDays(openTimeBean.getLstDays()) + " "
                                        + DateUtil.formatSeconds(openTimeBean.getStartTime()) + " "
                                        + DateUtil.formatSeconds(openTimeBean.getEndTime()));
                                // merchantInfo is dereferenced here, so this relies on the
                                // merchant having been loaded.
                                if(merchantEnter == null){
                                    merchantEnter = new MerchantEnterBean();
                                    merchantEnter.setMerchantId(merchantInfo.getMerchantId());
                                }
                                merchantEnter.setOpenTimeBean(openTimeBean);
                                submitOpenTime();
                            }
                        }
                    }
                });
    }

    private void setupViews() {
        // Only the value 1 counts as open; null or any other value is shown as closed.
        Integer ifOpened = merchantInfo.getIfOpened();
        //营业状态设置
        if (ifOpened != null && ifOpened.intValue() == 1) {
            this.switchView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_isyp_open));
            isOpened = true;
        } else {
            this.switchView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_isyp_close));
            isOpened = false;
        }
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch flips on screen and in merchantInfo immediately, before the request;
                // updateOpenState undoes this if the request fails.
                if (isOpened == false) {
                    switchView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_isyp_open));
                    isOpened = true;
                    merchantInfo.setIfOpened(1);
                } else {
                    switchView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_isyp_close));
                    merchantInfo.setIfOpened(0);
                    isOpened = false;
                }
                updateOpenState(isOpened);
            }
        });
        if (merchantInfo.getOpenTime() != null) {
            openTimeView.setText(merchantInfo.getOpenTime());
        }
        findViewById(R.id.openTimeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyYpSettingActivity.this, BusinessHoursActivity.class);
                // The fromAction extra matches the tag the MERCHANT_OPEN_TIME observer filters on.
                intent.putExtra("openTime", merchantInfo.getOpenTimeBean());
                intent.putExtra("fromAction", "MyYpSettingActivity");
                startActivity(intent);
            }
        });
        this.loadingLayout.showContent();
    }

    /**
     * Posts merchantEnter serialized by fastjson as the "json" parameter; nothing is sent while
     * merchantEnter is null.
     */
    private void submitOpenTime() {
        if(merchantEnter != null){
            HashMap<String, String> params = new HashMap<>();
            params.put("json", JSON.toJSONString(merchantEnter));
            ApiClient.request(this,
                    ApiClient.userUri, params, ApiUrls.lifeMerchantYpEdit, new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            showOpenTimeFailed();
                        }
                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            HttpResultModel respModel = httpEntity.parseResult(httpEntity.getRetDetail());
                            if (respModel != null && respModel.getRespcode() == 200) {
                                if(loadingDialog != null){
                                    loadingDialog.loadSuccess();
                                } else {
                                    ToastHelper.getInstance(MyYpSettingActivity.this).showToast("提交成功");
                                }
                                //更新保存merchant
                                merchantInfo.setOpenTimeBean(merchantEnter.getOpenTimeBean());
                                // The display string is rebuilt from the accepted OpenTimeBean and
                                // saved with the merchant, so later visits show the confirmed
                                // hours.
                                merchantInfo.setOpenTime(DateUtil.formatOpenDays(merchantEnter.getOpenTimeBean()));
                                merchantService.saveMerchant(merchantInfo);
                            }else{
                                showOpenTimeFailed();
                            }
                        }
                    });
        }
    }

    //营业状态更新
    private void updateOpenState(boolean isOpened) {
        // The isOpened parameter is the new state after the tap and shadows the field; the
        // callbacks use it to roll back.
        if(merchantInfo != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("merchantId", "" + merchantInfo.getMerchantId());
            if (isOpened == true) {
                params.put("openState", "1");
            } else {
                params.put("openState", "0");
            }
            ApiClient.request(this,
                    ApiClient.userUri, params, ApiUrls.lifeMerchantOpenState, new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            // !isOpened is the state before the tap. For example, a closed
                            // merchant tapped to open sends "1", and on failure
                            // showOpenState(false) restores the closed icon, the field and
                            // ifOpened 0.
                            showOpenState(!isOpened);
                            ToastHelper.getInstance(MyYpSettingActivity.this).showToast("更新失败,请稍后重试");
                        }

                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            HttpResultModel respModel = httpEntity.parseResult(httpEntity.getRetDetail());
                            if (respModel != null && respModel.getRespcode() == 200) {
                                // Saves merchantInfo, which already carries the new ifOpened set
                                // by the click handler.
                                merchantService.saveMerchant(merchantInfo);
                                ToastHelper.getInstance(MyYpSettingActivity.this).showToast("更新成功");
                            } else {
                                showOpenState(!isOpened);
                                ToastHelper.getInstance(MyYpSettingActivity.this).showToast("更新失败,请稍后重试");
                            }
                        }
                    });
        }
    }

    /**
     * Sets the icon, the isOpened field and merchantInfo's ifOpened together so they cannot drift
     * apart.
     */
    private void showOpenState(boolean open) {
        switchView.setImageDrawable(getResources().getDrawable(open ? R.mipmap.icon_isyp_open : R.mipmap.icon_isyp_close));
        this.isOpened = open;
        merchantInfo.setIfOpened(open ? 1 : 0);
    }

    private void showOpenTimeFailed() {
        if(loadingDialog != null){
            loadingDialog.loadFailed();
        } else {
            ToastHelper.getInstance(MyYpSettingActivity.this).showToast("更新失败,请稍后重试");
        }
        // merchantInfo's openTime is updated only on a successful submit, so this restores the
        // last confirmed hours.
        openTimeView.setText(merchantInfo.getOpenTime());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yp_setting);
        View statusBarView  = findViewById(R.id.statusBarView);
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = ScreenUtil.getEstimatedNavigationHeight();
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        // Observers are registered before initView loads the merchant and wires the controls.
        observeEvents();
        initView();
    }

    @Override
    public void requestResult(List<String> permList, List<String> denyList, int requestCode) {

    }

    @Override
    public void finish() {
        // Closes any open dialog before the activity finishes and clears the reference.
        if(loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
        super.finish();
    }
}
