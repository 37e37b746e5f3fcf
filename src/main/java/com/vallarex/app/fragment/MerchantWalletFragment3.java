/*
 * Shows a merchant's wallet: a total amount with an order count, and a list of entries grouped by
 * month. On first view creation, initView reads the current merchant once and fires two
 * independent requests, loadWalletTotal and loadMerchantList. Their callbacks fill the header text
 * views and the list. merchantList and page are shared state that grow with each successful list
 * response, and the adapter receives the same list object on every update. Both requests refuse to
 * run and show a toast when the merchant or its id is missing.
 */
package com.vallarex.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.WalletGroupAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.wallet.WalletMerchantBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantWalletFragment3 extends BaseFragment {

    private View rootView;
    /**
     * Read once in initView from the app-wide current merchant; it is not re-read afterwards.
     */
    private MerchantInfoBean merchantInfo;
    /**
     * Accumulates every page received. After the first response, element 0 is a null entry
     * inserted before the adapter is built.
     */
    private List<WalletMerchantBean> merchantList = new ArrayList<WalletMerchantBean>();
    /**
     * Next page number to request. Starts at 1 and is incremented only after a non-null list
     * arrives.
     */
    private int page = 1;
    private LoadingLayout loadingLayout;
    private CustomNoScrollListView listView;
    private WalletGroupAdapter adapter;
    /**
     * Visible while the last page came back full; hidden once a short or null page arrives.
     */
    private RelativeLayout footerLayout;


    private void initView(){
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_view);
        loadingLayout.showLoading();
        merchantInfo = VallarexApp.getCurrentMerchant();
        listView = (CustomNoScrollListView) rootView.findViewById(R.id.wallet_list);
        footerLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
        // The two requests run independently. Only the total request's success switches the
        // loading layout to its content state.
        loadWalletTotal();
        loadMerchantList();
    }

    private void loadMerchantList(){
        if(null==merchantInfo || null==merchantInfo.getMerchantId()){
            ToastHelper.getInstance(rootView.getContext()).showToast("商户信息异常,请重新登录");
        }else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("merchantId", "" + merchantInfo.getMerchantId());
            params.put("page", page + "");
            ApiClient.request(rootView.getContext(), ApiClient.orderUri, params, ApiUrls.walletMerchantMonthGroup,
                    new HttpCallback() {
                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
                            if (null != result && result.getRespcode() == 200) {
                                List<WalletMerchantBean> templist = JSON.parseObject(result.getJson(),
                                        new TypeReference<List<WalletMerchantBean>>() {
                                        });
                                if (null != templist) {
                                    merchantList.addAll(templist);
                                    // Footer rule, for example with pageSize 20: a page of 12
                                    // entries hides the footer and a page of 20 shows it. When the
                                    // response carries no pageSize, the footer stays visible.
                                    if (null != result.getPageSize() && templist.size() < result.getPageSize()) {
                                        footerLayout.setVisibility(View.GONE);
                                    } else {
                                        footerLayout.setVisibility(View.VISIBLE);
                                    }
                                    // Advanced only here, so a null list leaves the next page
                                    // number unchanged.
                                    page++;
                                } else {
                                    footerLayout.setVisibility(View.GONE);
                                }
                                // On the first response, a null element goes in at index 0 ahead
                                // of the received rows, so three rows become [null, r1, r2, r3],
                                // and the adapter is built on that list. Later pages append after
                                // those rows, and the existing adapter is given the same list and
                                // told to refresh.
                                if (null == adapter) {
                                    merchantList.add(0, null);
                                    adapter = new WalletGroupAdapter(rootView.getContext(), merchantList);
                                    listView.setAdapter(adapter);
                                } else {
                                    adapter.setMerchants(merchantList);
                                    adapter.refresh();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            // A failed list request replaces the whole screen with the error
                            // state, even if the total has already loaded.
                            loadingLayout.showState();
                        }
                    });
        }
    }

    /**
     * 加载钱包总计
     */
    private void loadWalletTotal(){
        if(null==merchantInfo || null==merchantInfo.getMerchantId()){
            ToastHelper.getInstance(rootView.getContext()).showToast("商户信息异常,请重新登录");
        }else {
            // Declared final so the anonymous callback below can use them.
            final TextView totalText = (TextView) rootView.findViewById(R.id.total);
            final TextView countText = (TextView) rootView.findViewById(R.id.total_count);
            Map<String, String> params = new HashMap<String, String>();
            params.put("merchantId", "" + merchantInfo.getMerchantId());
            ApiClient.request(rootView.getContext(), ApiClient.orderUri, params, ApiUrls.walletMerchantTotal, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
                    if (null != result && result.getRespcode() == 200) {
                        loadingLayout.showContent();
                        WalletMerchantBean wallet = JSON.parseObject(result.getJson(), WalletMerchantBean.class);
                        // The text views show showTotal and orderCount only when both total and
                        // showTotal are present. Every other case, including a null parse result,
                        // falls back to 0.00 and 0.
                        if (null != wallet && null != wallet.getTotal()) {
                            if (wallet.getShowTotal() != null) {
                                totalText.setText("" + wallet.getShowTotal());
                                countText.setText("" + wallet.getOrderCount());
                            } else {
                                totalText.setText("0.00");
                                countText.setText("0");
                            }
                        } else {
                            totalText.setText("0.00");
                            countText.setText("0");
                        }
                    }else{
                        // A null or non-200 result shows the error state.
                        loadingLayout.showState();
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    loadingLayout.showState();
                }
            });
        }

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflation and both requests happen once per fragment instance. On later calls, the
        // cached view is detached from any old parent and returned.
        if(null==rootView){
            rootView = inflater.inflate(R.layout.wallet_history_3 ,null);
            initView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(null!=parent){
            parent.removeView(rootView);
        }
        return rootView;
    }
}
