/*
 * Customer-service hub whose rows open the question, feedback, contact and release-info screens,
 * plus a proxy row whose target depends on a request. onCreate sets up the bar and back button,
 * then initView shows either the merchant tip or the user tip. For merchants, loadPaymentProxy
 * also fetches the merchant's payment proxy. That callback sets paymentProxy and proxyLoaded,
 * which the proxy row reads on each tap to choose between viewing the existing proxy and releasing
 * a new one. Each row skips the launch when ClickThrottle reports a fast click.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.PaymentProxyBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.util.common.EUserRole;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class CustomerServiceActivity extends BaseLeftActivity {

    /**
     * The activity itself, used as the Intent context inside the click listeners.
     */
    private Context context;

    private LoadingLayout loadingLayout;

    /**
     * The merchant's existing proxy; it stays null when the response body is empty or the request
     * has not succeeded.
     */
    private PaymentProxyBean paymentProxy;

    /**
     * True only after a 200 response, even one that held no proxy. The proxy row relies on it to
     * tell "no proxy" apart from "not loaded".
     */
    private boolean proxyLoaded;

    @Override
    public void requestResult(List<String> permissionGrantedList, List<String> permissionDeniedList, int requestCode) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        context = this;
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        findViewById(R.id.top_layout).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        loadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);
        loadingLayout.showLoading();
        findViewById(R.id.msg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        setClickListeners();
    }

    private void initView() {
        // Content shows at once; the proxy request does not hold the page in the loading state.
        loadingLayout.showContent();
        MerchantInfoBean currentMerchant = VallarexApp.getCurrentMerchant();
        UserInfoBean currentUser = VallarexApp.getCurrentUser();
        // The merchant branch needs a current merchant and a user whose role equals the Merchant
        // status by int value. Anyone else sees the user tip, and no request is made.
        if(currentMerchant != null &&  currentUser.getUserRole() != null && currentUser.getUserRole().intValue() == EUserRole.Merchant.status().intValue()){
            findViewById(R.id.merchantTip).setVisibility(View.VISIBLE);
            findViewById(R.id.userTip).setVisibility(View.GONE);
            loadPaymentProxy(currentMerchant.getMerchantId());
        }else{
            findViewById(R.id.merchantTip).setVisibility(View.GONE);
            findViewById(R.id.userTip).setVisibility(View.VISIBLE);
        }

    }

    private void setClickListeners() {
        findViewById(R.id.questionLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(context, AppQuestionActivity.class);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.feedbackLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(context, AppFeedbackActivity.class);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.contactLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(context, AppContactServiceActivity.class);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.releaseSaleInfoLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(context, ReleaseQdInfoActivity.class);
                    startActivity(intent);
                }
            }
        });
        // A second row that opens the same release screen as releaseSaleInfoLayout.
        findViewById(R.id.releaseSaleInfoLayout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(context, ReleaseQdInfoActivity.class);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.releaseGoodsProxyLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()) {
                    // Until loadPaymentProxy gets a 200 response, which never happens for
                    // non-merchants since they send no request, a tap only shows a retry toast.
                    if(proxyLoaded) {
                        if (paymentProxy != null) {
                            Intent intent = new Intent(context, QdGoodsProxyInfoActivity.class);
                            intent.putExtra("paymentProxyBean", paymentProxy);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ReleaseQdGoodsProxyActivity.class);
                            startActivity(intent);
                        }
                    }else{
                        ToastHelper.getInstance(CustomerServiceActivity.this).showToast("初始化失败请稍后重试");
                    }
                }
            }
        });
    }


    private void loadPaymentProxy(Integer merchantId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The merchant id goes as a string parameter to the order service.
        params.put("merchantId", ""+merchantId);
        ApiClient.request(this,ApiClient.orderUri, params, ApiUrls.userProxyGoodsInfo,new HttpCallback(){

            @Override
            public void onSuccess(HttpEntity responseInfo) throws IOException {
                HttpResultModel resultModel = responseInfo.parseResult(responseInfo.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    // Empty or null json means no proxy exists, leaving paymentProxy null so the
                    // row opens the release screen instead.
                    if(resultModel.getJson() != null && ! "".equals(resultModel.getJson())) {
                        paymentProxy = JSON.parseObject(resultModel.getJson(), PaymentProxyBean.class);
                    }
                    proxyLoaded = true;
                }
            }

            // A failure leaves proxyLoaded false, so the row keeps showing the toast; nothing
            // retries the request.
            @Override
            public void onFailure(HttpEntity responseInfo) throws IOException {

            }
        });
    }
}
