/*
 * Merchant wallet screen. It loads the current merchant's totals from the order service and shows
 * them in two cards and, for non-taxi users, in a ranked list of person wallets. The first card
 * always comes from walletMerchantTodayTotal. The user role then decides whether the second card
 * is filled from walletMerchantMonthTotal (taxi) or the person list from
 * walletMerchantPersonTodayTotal. The parsed beans are kept in firstWallet and secondWallet, so a
 * card tap can open MyMerchantPickWalletListActivity with that wallet as JSON and type 1 or 2.
 * Every request needs VallarexApp's current merchant with a merchant id, and the card requests
 * share one LoadingLayout.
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
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.wallet.WalletMerchantBean;
import com.vallarex.app.framework.model.wallet.WalletPersonBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.util.common.EUserRole;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户钱包
 */
public class MerchantWalletFragment2 extends BaseFragment {
    /**
     * The view is inflated once and reused across onCreateView calls.
     */
    private View rootView;
    //加载状态
    private LoadingLayout loadingLayout;

    //当前商户信息
    private MerchantInfoBean merchantInfo;

    //出租车
    private LinearLayout taxiContainer;
    //其他商家
    private LinearLayout personContainer;

    //个人钱包列表
    private CustomNoScrollListView personList;
    /**
     * The adapter is created only on the first successful non-empty person reply.
     */
    private WalletRankAdapter personAdapter;

    private LinearLayout firstWalletLayout;
    private LinearLayout secondWalletLayout;

    //商家钱包
    private WalletMerchantBean firstWallet;
    /**
     * Each wallet stays null until its reply parses, and the matching card's click does nothing
     * while it is null. secondWallet is loaded only for taxi users.
     */
    private WalletMerchantBean secondWallet;


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        // initView, and with it every request, runs only on the first call; later calls return the
        // cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_merchant_wallet2, null);

            initView();
        }

        //缓存的rootView需要判断是否已经被加过parent，
        //如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // This runs on every call. On a fresh inflate the parent is null and nothing is removed.
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    //初始化点击事件
    private void initOnClick(){
        // A card tap opens the list screen only after its wallet has loaded and when ClickThrottle
        // does not report a fast repeat. The wallet travels as JSON under walletMerchantBean, and
        // type 1 marks this first card.
        firstWalletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstWallet != null) {
                    if (!ClickThrottle.isFastClick()) {
                        Intent intent = new Intent(rootView.getContext(), MyMerchantPickWalletListActivity.class);
                        intent.putExtra("walletMerchantBean", JSON.toJSONString(firstWallet));
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                }
            }
        });

        // Same as the first card, but with secondWallet and type 2.
        secondWalletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondWallet != null) {
                    if (!ClickThrottle.isFastClick()) {
                        Intent intent = new Intent(rootView.getContext(), MyMerchantPickWalletListActivity.class);
                        intent.putExtra("walletMerchantBean", JSON.toJSONString(secondWallet));
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    //初始化组件
    private void initView(){
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        // The layout stays in loading until a wallet reply sets content or error. With no merchant
        // id no card request is sent, so it stays in loading.
        loadingLayout.showLoading();

        //出租车
        taxiContainer = rootView.findViewById(R.id.taxi_container);
        //其他商家
        personContainer = rootView.findViewById(R.id.person_container);

        firstWalletLayout = rootView.findViewById(R.id.first_wallet_layout);
        secondWalletLayout = rootView.findViewById(R.id.second_wallet_layout);

        personList = rootView.findViewById(R.id.person_list);

        //获取当前商家信息
        merchantInfo = VallarexApp.getCurrentMerchant();

        // merchantInfo is read just above because every load method checks it. The first card
        // loads for every user, even when getCurrentUser returns null.
        loadMerchantWallet();

        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        // The role is compared by intValue on both Integers, so equal values match even when they
        // are distinct boxed objects, and a null role counts as non-taxi. With no current user,
        // neither section is loaded and no card click handlers are set.
        if (userInfoBean != null) {
            //商家类型
            if (userInfoBean.getUserRole() != null && userInfoBean.getUserRole().intValue() == EUserRole.Taxi.status().intValue()) {
                //出租车
                taxiContainer.setVisibility(View.VISIBLE);
                personContainer.setVisibility(View.GONE);

                loadTaxiWallet();
            } else {
                taxiContainer.setVisibility(View.GONE);
                personContainer.setVisibility(View.VISIBLE);

                loadPersonWallets();
            }

            initOnClick();
        }
    }

    //加载出租车钱包
    private void loadTaxiWallet(){
        // Sends merchantId to walletMerchantMonthTotal and stores the parsed bean in secondWallet,
        // which also feeds the second card's click. A reply with a null total or null showTotal
        // shows 0.00 and 0; otherwise showTotal and orderCount are shown as text.
        if (merchantInfo != null && merchantInfo.getMerchantId() != null) {
            TextView expenseTotal = rootView.findViewById(R.id.expense_total);
            TextView expenseCount = rootView.findViewById(R.id.expense_count);
            // expenseBadge is the second card layout itself. It becomes visible only when
            // orderCount is above zero: 3 orders show it, while 0 leaves its visibility as the
            // layout set it.
            LinearLayout expenseBadge = rootView.findViewById(R.id.second_wallet_layout);

            Map<String, String> params = new HashMap<>();
            //商家id
            params.put("merchantId", merchantInfo.getMerchantId() + "");
            ApiClient.request(rootView.getContext(), ApiClient.orderUri, params, ApiUrls.walletMerchantMonthTotal, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    loadingLayout.showState();
                }

                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        // The loading layout is shared with loadMerchantWallet, so whichever reply
                        // arrives last decides between content and error.
                        loadingLayout.showContent();

                        secondWallet = JSON.parseObject(httpResultModel.getJson(), WalletMerchantBean.class);
                        if (secondWallet != null && secondWallet.getTotal() != null) {
                            if (secondWallet.getShowTotal() != null) {
                                expenseTotal.setText("" + secondWallet.getShowTotal());
                                expenseCount.setText("" + secondWallet.getOrderCount());

                                //如果有数量
                                if (secondWallet.getOrderCount() != null && secondWallet.getOrderCount() > 0) {
                                    expenseBadge.setVisibility(View.VISIBLE);
                                }
                            } else {
                                expenseTotal.setText("0.00");
                                expenseCount.setText("0");
                            }
                        } else {
                            expenseTotal.setText("0.00");
                            expenseCount.setText("0");
                        }
                    } else {
                        loadingLayout.showState();
                    }
                }
            });
        } else {
            ToastHelper.getInstance(rootView.getContext())
                    .showToast("商户信息异常,请重新登录");
        }
    }

    //加载商家钱包
    private void loadMerchantWallet(){
        // Same flow as loadTaxiWallet, but using walletMerchantTodayTotal and filling firstWallet
        // and the first card.
        if (merchantInfo != null && merchantInfo.getMerchantId() != null) {
            TextView firstTodayTotal = rootView.findViewById(R.id.first_today_total);
            TextView firstWalletCount = rootView.findViewById(R.id.first_wallet_count);
            // This local has the same id as the field, so it is the same view that initOnClick
            // makes clickable.
            LinearLayout firstWalletLayout = rootView.findViewById(R.id.first_wallet_layout);

            Map<String, String> params = new HashMap<>();
            //商家id
            params.put("merchantId", merchantInfo.getMerchantId()+"");
            ApiClient.request(rootView.getContext(), ApiClient.orderUri, params, ApiUrls.walletMerchantTodayTotal, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    loadingLayout.showState();
                }

                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        loadingLayout.showContent();

                        firstWallet = JSON.parseObject(httpResultModel.getJson(), WalletMerchantBean.class);
                        if (firstWallet != null && firstWallet.getTotal() != null) {
                            if (firstWallet.getShowTotal() != null) {
                                firstTodayTotal.setText("" + firstWallet.getShowTotal());
                                firstWalletCount.setText("" + firstWallet.getOrderCount());

                                //如果有数量
                                if (firstWallet.getOrderCount() != null && firstWallet.getOrderCount() > 0) {
                                    firstWalletLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                firstTodayTotal.setText("0.00");
                                firstWalletCount.setText("0");
                            }
                        } else {
                            firstTodayTotal.setText("0.00");
                            firstWalletCount.setText("0");
                        }
                    } else {
                        loadingLayout.showState();
                    }
                }
            });
        } else {
            ToastHelper.getInstance(rootView.getContext())
                    .showToast("商户信息异常,请重新登录");
        }
    }

    //加载个人钱包列表
    private void loadPersonWallets(){
        // Fills the person list from walletMerchantPersonTodayTotal. A failed request, a non-200
        // reply or an empty list is ignored and never touches the shared loading layout.
        if (merchantInfo != null && merchantInfo.getMerchantId() != null) {
            Map<String, String> params = new HashMap<>();
            //商家id
            params.put("merchantId", merchantInfo.getMerchantId() + "");
            ApiClient.request(rootView.getContext(), ApiClient.orderUri, params, ApiUrls.walletMerchantPersonTodayTotal, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        List<WalletPersonBean> walletPersonBeans = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<WalletPersonBean>>(){});
                        if (walletPersonBeans != null && walletPersonBeans.size() > 0) {
                            // Only the first non-empty reply builds the adapter; a later reply
                            // does not refresh the list.
                            if (personAdapter == null) {
                                // A null placeholder goes in at index 0 before the adapter is
                                // built, so for 4 returned wallets the adapter receives 5 items,
                                // the first of them null.
                                walletPersonBeans.add(0, null);

                                //初始化列表
                                personAdapter = new WalletRankAdapter(rootView.getContext(), walletPersonBeans);
                                personList.setAdapter(personAdapter);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {

                }
            });
        } else {
            // Each load method shows this toast on its own, so a missing merchant id shows it
            // twice: once for the first card and once for the role section.
            ToastHelper.getInstance(rootView.getContext())
                    .showToast("商户信息异常,请重新登录");
        }
    }
}
