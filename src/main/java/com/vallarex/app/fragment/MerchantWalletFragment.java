/*
 * Shows the current merchant's monthly wallet summary and a ranked list of per-person totals.
 * initView shows a loading state, reads the current merchant once and starts two independent
 * requests. The summary request fills the total and order count and moves the loading layout to
 * content or an error state; the list request builds the ranking adapter once. Tapping the summary
 * opens a detail screen with the wallet serialized as JSON, but only after the summary response
 * has arrived.
 */
package com.vallarex.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.activity.MyMerchantPickWalletListActivity;
import com.vallarex.app.adapter.WalletRankAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.wallet.WalletMerchantBean;
import com.vallarex.app.framework.model.wallet.WalletPersonBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 商家钱包
 */
public class MerchantWalletFragment extends BaseFragment {
    /**
     * Reused across onCreateView calls, so both requests run only once per fragment instance.
     */
    private View rootView;
    /**
     * Read once; without a merchant id neither request is sent, a toast is shown and the loading
     * layout stays in its loading state.
     */
    private MerchantInfoBean merchantInfo;
    private CustomNoScrollListView listView;
    private LinearLayout walletLayout;
    private LoadingLayout loadingLayout;
    private WalletRankAdapter adapter;
    /**
     * Null until the summary request succeeds; the summary click handler does nothing while it is
     * null.
     */
    private WalletMerchantBean merchantWallet;

    /**
     * 初始化
     */
    private void initView(){
        loadingLayout = rootView.findViewById(R.id.loading);
        loadingLayout.showLoading();
        merchantInfo = VallarexApp.getCurrentMerchant();
        listView = rootView.findViewById(R.id.lv_walletRank);
        walletLayout = rootView.findViewById(R.id.ll_walletCount);
        loadWalletInfo();
        loadPersonList();
        // Clicks are ignored before the summary arrives and when ClickThrottle reports a rapid
        // repeat.
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(merchantWallet == null) return;
                if (ClickThrottle.isFastClick()) {
                    return;
                } else {
                    Intent intent = new Intent(rootView.getContext(), MyMerchantPickWalletListActivity.class);
                    // The bean travels as a JSON string, with type 2 as a second extra.
                    intent.putExtra("walletMerchantBean", JSON.toJSONString(merchantWallet));
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 加载钱包信息
     */
    private void loadWalletInfo(){
        if(merchantInfo == null || merchantInfo.getMerchantId() == null){
            ToastHelper.getInstance(rootView.getContext()).showToast("商户信息异常,请重新登录");
            return;
        }
        // These views are captured by the callback below; recomCount is looked up by the same id
        // as walletLayout.
        TextView tv_recomTotal = rootView.findViewById(R.id.tv_recomTotal);
        TextView tv_recomOrderCount = rootView.findViewById(R.id.tv_merOrderCount);
        LinearLayout recomCount = rootView.findViewById(R.id.ll_walletCount);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("merchantId", merchantInfo.getMerchantId() + "");
        ApiClient.request(rootView.getContext(), ApiClient.orderUri, paramMap, ApiUrls.walletMerchantMonthTotal, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                String detail = httpEntity.getRetDetail();
                HttpResultModel resultModel= httpEntity.parseResult(detail);
                if(null != resultModel&&resultModel.getRespcode()==200){
                    // Content is shown for any 200 response, even when the body parses to null or
                    // lacks a total.
                    loadingLayout.showContent();
                    merchantWallet = JSON.parseObject(resultModel.getJson(), WalletMerchantBean.class);
                    // The received values are shown only when both total and showTotal are
                    // present; otherwise the fields fall back to "0.00" and "0".
                    if(merchantWallet != null && merchantWallet.getTotal() != null) {
                        if(merchantWallet.getShowTotal() != null){
                            tv_recomTotal.setText(merchantWallet.getShowTotal() + "");
                            tv_recomOrderCount.setText(merchantWallet.getOrderCount() + "");
                            // This only makes the summary visible when the count is positive; it
                            // never hides it.
                            if(null != merchantWallet.getOrderCount() && merchantWallet.getOrderCount() > 0)
                                recomCount.setVisibility(View.VISIBLE);
                        }else {
                            tv_recomTotal.setText("0.00");
                            tv_recomOrderCount.setText("0");
                        }
                    }else{
                        tv_recomTotal.setText("0.00");
                        tv_recomOrderCount.setText("0");
                    }
                }else {
                    // A non-200 result and a transport failure lead to the same state view.
                    loadingLayout.showState();
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                loadingLayout.showState();
            }
        });
    }

    /**
     * 加载人员钱包列表
     */
    private void loadPersonList(){
        if(merchantInfo == null || merchantInfo.getMerchantId() == null){
            ToastHelper.getInstance(rootView.getContext()).showToast("商户信息异常,请重新登录");
            return;
        }
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("merchantId", merchantInfo.getMerchantId() + "");
        ApiClient.request(rootView.getContext(), ApiClient.orderUri, paramMap, ApiUrls.walletMerchantPersonMonthTotal, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                String detail = httpEntity.getRetDetail();
                HttpResultModel resultModel= httpEntity.parseResult(detail);
                if(null != resultModel&&resultModel.getRespcode()==200){
                    // The TypeReference keeps the element type, so items are parsed as
                    // WalletPersonBean.
                    List<WalletPersonBean> personList = JSON.parseObject(resultModel.getJson(), new TypeReference<List<WalletPersonBean>>(){});
                    // The adapter is built only on the first non-empty response; a later response
                    // while one exists is ignored.
                    if(null != personList && personList.size() > 0 && null == adapter) {
                        // The list given to the adapter starts with a null entry, so the server's
                        // first person sits at adapter position 1.
                        personList.add(0,null);
                        adapter = new WalletRankAdapter(rootView.getContext(), personList);
                        listView.setAdapter(adapter);
                    }
                }
            }

            // A failed list request changes nothing on screen; the ranking stays empty.
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

            }
        });
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root is detached from any previous parent before it is returned, since a View
        // can be attached to only one parent.
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_my_merchant_wallet_info, null);
            initView();
        }
        // 缓存的rootView需要判断是否已经被加过parent
        // 如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

}
