/*
 * Shows the current merchant's proxy-purchase record and lets the user pay for it, request a
 * refund, or go on to submit a new request. onCreate finds the views, wires the buttons and starts
 * loadProxyInfo. That call fetches the record, fills the text fields, decides which action rows
 * are visible and prepares the pay-channel dialog. Paying sends the record with the chosen channel
 * to the server and hands the returned payment data to the WeChat or Alipay launcher, whose
 * callback reloads the record after success. Payment and refund share one LoadingDialog field,
 * which shows progress and is closed when the screen finishes.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.SelectPayTypeDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AdPayResult;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.PaymentProxyBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.StringResultListener;
import com.vallarex.app.pay.JPay;
import com.vallarex.app.pay.PayLauncher;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 群代买或代买信息
 */
public class QdGoodsProxyInfoActivity extends BaseLeftActivity {

    /**
     * Rebuilt by showPayTypeDialog after each successful load, carrying the latest total price; it
     * stays null until the first load succeeds.
     */
    private SelectPayTypeDialog payTypeDialog;

    /**
     * Progress dialog shared by the pay and refund flows. A new one is created for each chosen pay
     * channel, the refund flow reuses or creates one, and finish closes and clears it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Set to this in onCreate and used as the origin of intents started from click listeners,
     * where this would refer to the listener.
     */
    private Context context;

    /**
     * Starts as the record passed in the intent and is replaced by each successful load. pay
     * writes the chosen channel into it and sends it whole, and applyRefund reads its trade number
     * from it.
     */
    private PaymentProxyBean paymentProxy;

    private TextView priceText;
    private TextView statusText;
    private TextView countText;
    private TextView phoneText;
    private TextView payChannelText;
    private TextView createDateText;

    private RelativeLayout payLayout;
    private RelativeLayout releaseLayout;
    private RelativeLayout refundLayout;
    private RelativeLayout applyLayout;

    private LoadingLayout loadingLayout;

    private AlterDialog alterDialog;

    /**
     * Recreated on every showPayTypeDialog call and passed to PayLauncher, which reports the
     * payment outcome through it.
     */
    private JPay.PayCallback payCallback;

    /**
     * 初始化支付事件回调
     */
    private void initPayCallback(){
        payCallback = new JPay.PayCallback() {
            @Override
            public void onCancel() {
                // A cancelled payment only closes the progress dialog; the record is not reloaded.
                if(loadingDialog != null){
                    loadingDialog.close();
                }
            }

            @Override
            public void onSuccess() {
                ToastHelper.getInstance(QdGoodsProxyInfoActivity.this).showToast("支付成功");
                // The reload runs 2000 ms later on a Handler tied to the calling thread's looper.
                // The progress dialog is marked successful only then, so it keeps its loading
                // state during the wait.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadingLayout.showLoading();
                        loadProxyInfo();
                        if(loadingDialog != null){
                            loadingDialog.loadSuccess();
                        }
                    }
                }, 2000);
            }

            @Override
            public void onError(int code, String msg) {
                if(loadingDialog != null){
                    loadingDialog.close();
                }
                ToastHelper.getInstance(QdGoodsProxyInfoActivity.this).showToast("支付失败");
            }
        };
    }

    private void showPayTypeDialog(){
        // The callback is built first, so it exists before any payment can start from the dialog
        // created below.
        initPayCallback();
        if(paymentProxy != null){
            // Nothing is built while paymentProxy is null. The dialog shows the record's display
            // total, and its listener receives the chosen channel as a string.
            payTypeDialog = SelectPayTypeDialog.newInstance(this, paymentProxy.getShowTotalPrice(), 3, new StringResultListener() {
                @Override
                public void onStringResult(String payChannel) {
                    // ClickThrottle ignores repeated fast selections, so one choice starts one
                    // payment.
                    if (!ClickThrottle.isFastClick()) {
                        // The channel string must be numeric, since Integer.valueOf throws
                        // NumberFormatException otherwise; pay acts only on 1 or 2.
                        Integer payChannelValue = Integer.valueOf(payChannel);
                        // A fresh progress dialog replaces any earlier one for each attempt. It
                        // stays open until the server reply or the pay callback closes or
                        // completes it.
                        loadingDialog = new LoadingDialog(QdGoodsProxyInfoActivity.this);
                        loadingDialog.setLoadingText("支付中..")
                                .setSuccessText("支付成功")
                                .setFailedText("支付失败")
                                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).closeSuccessAnim().closeFailedAnim().setRepeatCount(0).show();
                        pay(payChannelValue);
                    }
                }
            });
        }

    }

    private void loadProxyInfo(){
        // Without a current merchant no request is sent; only a toast appears, and the loading
        // layout keeps its current state.
        MerchantInfoBean merchantInfoBean = VallarexApp.getCurrentMerchant();
        if(merchantInfoBean != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("merchantId", merchantInfoBean.getMerchantId() + "");
            ApiClient.request(this, ApiClient.orderUri,
                    params,
                    ApiUrls.userProxyGoodsInfo,
                    new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            loadingLayout.showState();
                        }

                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                            // Only respcode 200 with non-empty data counts as a loaded record. A
                            // 200 with empty data shows the empty state, and any other code or an
                            // unparsable result shows the error state.
                            if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                                String data = httpResultModel.getJson();
                                if (data != null && !"".equals(data)) {
                                    paymentProxy = JSON.parseObject(data, PaymentProxyBean.class);
                                    bindData(paymentProxy);
                                    // bindData fills the text and updateButtons sets row
                                    // visibility; showPayTypeDialog then rebuilds the dialog with
                                    // the fresh total.
                                    updateButtons(paymentProxy);
                                    showPayTypeDialog();

                                    loadingLayout.showContent();
                                } else {
                                    loadingLayout.showEmpty();
                                }
                            } else {
                                loadingLayout.showState();
                            }
                        }
                    });
        }else{
            ToastHelper.getInstance(this).showToast("用户异常，请重新登录");
        }
    }

    /**
     * 申请退款
     */
    private void applyRefund(){
        HashMap<String, String> params = new HashMap<String, String>();
        // The trade number comes from the record currently held in paymentProxy.
        params.put("tradeNo", paymentProxy.getTradeNo());

        ApiClient.request(this, ApiClient.orderUri,
                params,
                ApiUrls.userProxyGoodsRefund,
                new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        if(loadingDialog != null){
                            loadingDialog.loadFailed();
                        }
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        // On success the screen returns to its loading state and refetches the
                        // record, so the status text and buttons reflect the refund.
                        if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                            loadingLayout.showLoading();
                            loadProxyInfo();

                            if(loadingDialog != null){
                                loadingDialog.loadSuccess();
                            }
                        } else {
                            if(loadingDialog != null){
                                loadingDialog.loadFailed();
                            }
                        }
                    }
                });
    }

    private void pay(Integer paychannel){
        MerchantInfoBean merchantInfoBean = VallarexApp.getCurrentMerchant();
        if(merchantInfoBean != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            // The chosen channel is written into the held record before serialization, so the
            // whole record with its channel is sent as the json parameter. The field keeps that
            // channel afterwards, even if the payment fails.
            paymentProxy.setPayChannel(paychannel);
            String json = JSON.toJSONString(paymentProxy);
            params.put("json", json);

            ApiClient.request(this, ApiClient.orderUri,
                    params,
                    ApiUrls.userProxyGoodsPay,
                    new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            if(loadingDialog != null){
                                loadingDialog.loadFailed();
                            }
                        }

                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                            if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                                String data = httpResultModel.getJson();
                                if (data != null && !"".equals(data)) {
                                    AdPayResult payResult = JSON.parseObject(data, AdPayResult.class);
                                    // A null status counts as success; only a non-null status
                                    // other than 200 shows the server's message and ends the
                                    // attempt. For example, status 500 toasts its message and
                                    // closes the dialog, while status 200 with channel 2 goes on
                                    // to Alipay.
                                    if (payResult.getStatus() != null && payResult.getStatus() != 200) {
                                        ToastHelper.getInstance(QdGoodsProxyInfoActivity.this).showToast(payResult.getMessage());
                                        if(loadingDialog != null){
                                            loadingDialog.close();
                                        }
                                    }else{
                                        // Channel 1 goes to WeChat and channel 2 to Alipay, and
                                        // the progress dialog stays open until payCallback
                                        // resolves it. Any other channel closes the dialog with an
                                        // error toast.
                                        if(paychannel == 1){
                                            PayLauncher.getInstance(QdGoodsProxyInfoActivity.this).payWechat(payResult, payCallback);
                                        }else if(paychannel == 2){
                                            PayLauncher.getInstance(QdGoodsProxyInfoActivity.this).payAlipay(payResult, payCallback);
                                        }else{
                                            ToastHelper.getInstance(QdGoodsProxyInfoActivity.this).showToast("服务器错误，请稍后重试");
                                            if(loadingDialog != null){
                                                loadingDialog.close();
                                            }
                                        }
                                    }
                                } else {
                                    if(loadingDialog != null){
                                        loadingDialog.loadFailed();
                                    }
                                }
                            } else {
                                if(loadingDialog != null){
                                    loadingDialog.loadFailed();
                                }
                            }
                        }
                    });
        }else{
            // No merchant means no request is sent, so the progress dialog opened by the channel
            // listener is closed here.
            if(loadingDialog != null){
                loadingDialog.close();
            }
            ToastHelper.getInstance(this).showToast("用户异常，请重新登录");
        }
    }

    private void initView(){
        findViewById(R.id.btnBackNavigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadingLayout = findViewById(R.id.loadingLayout);
        // Shown as loading until loadProxyInfo reports content, empty or error.
        loadingLayout.showLoading();

        phoneText = findViewById(R.id.phoneText);
        statusText = findViewById(R.id.statusText);
        priceText = findViewById(R.id.priceText);
        countText = findViewById(R.id.countText);
        payChannelText = findViewById(R.id.payChannelText);
        createDateText = findViewById(R.id.createDateText);

        RelativeLayout layout = findViewById(R.id.btn_delete);
        // The action rows are looked up here because setListeners, called next in onCreate,
        // attaches handlers to them.
        payLayout = findViewById(R.id.payLayout);
        refundLayout = findViewById(R.id.refundLayout);
        releaseLayout = findViewById(R.id.releaseLayout);
        applyLayout = findViewById(R.id.applyLayout);

    }

    private void updateButtons(PaymentProxyBean paymentProxy){
        // Each row's visibility depends on payStatus and status, and a null value hides the rows
        // that test it. For example, payStatus 3 with status 0 shows only the refund row, while
        // payStatus 1 with status 2 shows the pay, apply and release rows.
        Integer status = paymentProxy.getStatus();
        Integer payStatus = paymentProxy.getPayStatus();

        if(payStatus != null && payStatus == 1){
            payLayout.setVisibility(View.VISIBLE);
            applyLayout.setVisibility(View.VISIBLE);
        }else{
            payLayout.setVisibility(View.GONE);
            applyLayout.setVisibility(View.GONE);
        }
        if(payStatus != null && payStatus == 3 && status != null && status == 0){
            refundLayout.setVisibility(View.VISIBLE);
        }else{
            refundLayout.setVisibility(View.GONE);
        }
        if(status != null && (status == 2 || status == 3 || status == 4)){
            releaseLayout.setVisibility(View.VISIBLE);
        }else{
            releaseLayout.setVisibility(View.GONE);
        }

    }

    private void readIntentData(){
        Intent intent = getIntent();
        // May be null when no extra is passed; loadProxyInfo does not read it, and replaces it on
        // success.
        paymentProxy = (PaymentProxyBean) intent.getSerializableExtra("paymentProxyBean");
    }

    private void setListeners(){
        findViewById(R.id.btnBackNavigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the dialog built by the most recent successful load.
                payTypeDialog.show(getSupportFragmentManager(), "SelectPayTypeDialog");
            }
        });
        releaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Release and apply both open ReleaseQdGoodsProxyActivity and close this screen;
                // ClickThrottle stops a quick double tap from opening it twice.
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(context, ReleaseQdGoodsProxyActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        applyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(context, ReleaseQdGoodsProxyActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        refundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation's onNegative callback starts the refund, and onCancel leaves
                // everything as it was.
                alterDialog = AlterDialog.newInstance("申请退款 ", "是否确定申请退款?", "确定", "取消", new AlterDialog.CallBack() {
                    @Override
                    public void onNegative() {
                        // An existing progress dialog is closed and reused with the refund texts;
                        // otherwise a new one is created, so the field is non-null before show and
                        // applyRefund.
                        if(loadingDialog != null){
                            loadingDialog.close();
                        }else{
                            loadingDialog = new LoadingDialog(QdGoodsProxyInfoActivity.this);
                        }
                        loadingDialog.setLoadingText("申请中..")
                                .setSuccessText("申请成功")
                                .setFailedText("申请失败")
                                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).closeSuccessAnim().closeFailedAnim().setRepeatCount(0).show();
                        applyRefund();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                alterDialog.show(getSupportFragmentManager(), "OrderMerchantInfoActivity");
            }
        });
    }

    private void bindData(PaymentProxyBean paymentProxyBean){
        Integer status = paymentProxyBean.getStatus();
        Integer payStatus = paymentProxyBean.getPayStatus();
        // Each field is copied only when it is non-null, so a missing value leaves the view's
        // previous text.
        if(paymentProxyBean.getPhone() != null){
            phoneText.setText(paymentProxyBean.getPhone());
        }
        if(paymentProxyBean.getStatus() != null){
            // The whole block is skipped when status is null. Inside it, an unpaid record
            // (payStatus 1) shows the unpaid label; otherwise status 0 to 4 picks a label, and any
            // other value leaves the text unchanged.
            if(payStatus != null && payStatus == 1){
                statusText.setText("未支付");
            }else{
                if(status != null){
                    if(status==0){
                        statusText.setText("联系中");
                    }else if(status==1){
                        statusText.setText("服务中");
                    }else if(status==2){
                        statusText.setText("退款中");
                    }else if(status==3){
                        statusText.setText("退款完成");
                    }else if(status==4){
                        statusText.setText("服务完成");
                    }
                }
            }
        }
        if(paymentProxyBean.getCount() != null){
            countText.setText(paymentProxyBean.getCount()+"");
        }
        if(paymentProxyBean.getShowTotalPrice() != null){
            priceText.setText(paymentProxyBean.getShowTotalPrice());
        }
        if(paymentProxyBean.getPayChannel() != null){
            // The pay channel row is hidden while the record is unpaid. Otherwise channels 1 and 2
            // get their labels, and any other value leaves the text as it is.
            if(payStatus != null && payStatus == 1){
                findViewById(R.id.payChannelTextLayout).setVisibility(View.GONE);
            }else{
                findViewById(R.id.payChannelTextLayout).setVisibility(View.VISIBLE);
                if(paymentProxyBean.getPayChannel() == 1){
                    payChannelText.setText("微信");
                }else if(paymentProxyBean.getPayChannel() == 2){
                    payChannelText.setText("支付宝");
                }
            }
        }
        if(paymentProxyBean.getShowCreateDate() != null){
            createDateText.setText(paymentProxyBean.getShowCreateDate());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qd_goods_proxy_info);

        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.bgGrayColor), 0);
        StatusBarUtil.setDefaultStatusBarIcons(this);
        View statusBar = findViewById(R.id.statusBar);
        ViewGroup.LayoutParams statusBarParams = statusBar.getLayoutParams();

        int height = ScreenUtil.getEstimatedNavigationHeight();
        statusBarParams.height = height;

        // Assigned before setListeners, so the intent-starting listeners have an origin.
        context = this;

        // Order matters: the views must be found before listeners attach to them, and the load
        // runs last because its callback writes into those views.
        readIntentData();
        initView();
        setListeners();

        loadProxyInfo();
    }

    @Override
    public void finish() {
        // The progress dialog is closed and cleared before finishing, including when the release
        // or apply row ends this screen.
        if(loadingDialog != null){
            loadingDialog.close();
            loadingDialog = null;
        }
        super.finish();
    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }
}
