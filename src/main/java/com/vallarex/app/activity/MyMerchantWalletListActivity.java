/*
 * Shows one day's order entries for the merchant, opened from a row of the monthly wallet screen,
 * which passes that day's summary as JSON. onCreate reads the summary in readIntentSum before
 * initView. initView builds the header title, total and order count from it, or shows only the
 * loading layout's state view when it is missing. When the summary is present, page 1 of the day's
 * entries loads at once and load-more fetches further pages, all appended to orderAccounts. Taps
 * on rows return as bus events tagged with this class name and open order detail.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.MerchantWalletListAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.wallet.WalletMerchantBean;
import com.vallarex.app.framework.model.wallet.WalletOrderAccountBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 每日商家钱包列表
 */
public class MyMerchantWalletListActivity extends BaseLeftActivity {

    private UserInfoBean userInfo;

    /**
     * A logout event sets this to null; loadOrderAccounts then only ends the load-more footer and
     * requests nothing.
     */
    private MerchantInfoBean merchantInfo;

    private XRecyclerView recyclerView;

    private LoadingLayout loadingLayout;

    private MerchantWalletListAdapter adapter;

    /**
     * 钱包
     */
    private WalletMerchantBean walletMerchant;
    /**
     * 钱包数据
     */
    private List<WalletOrderAccountBean> orderAccounts = new ArrayList<>();

    /**
     * Next page to request. It is incremented only after a non-empty page, so a failed load-more
     * asks for the same page again.
     */
    private int page = 1;

    /**
     * 初始化视图
     */
    private void initView(){
        VallarexApp.getCurrentUser();
        merchantInfo = VallarexApp.getCurrentMerchant();
        loadingLayout = (LoadingLayout)findViewById(R.id.loading_container_merchant_wallet);
        loadingLayout.showLoading();
        // Everything below depends on the summary from the intent. The loading view is replaced by
        // content straight away when the summary exists. Without the summary, the screen shows
        // only the state view and never requests entries.
        if (walletMerchant != null){
            loadingLayout.showContent();
            TextView header_title = findViewById(com.vallarex.app.R.id.header_title_text);
            header_title.setText(walletMerchant.getBlanceDate());
            recyclerView = (XRecyclerView)findViewById(R.id.recycler_merchant_wallet_list);
            LinearLayoutManager linearLayoutManager = new DorritroLinearlayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
            // Pull-to-refresh stays off and its onRefresh does nothing. Load-more is on from the
            // start, because the day's summary is already known.
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setLoadingMoreEnabled(true);
            //添加下拉监听器
            recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

                @Override
                public void onRefresh() {
                }

                @Override
                public void onLoadMore()
                {
                    loadOrderAccounts();
                }
            });

            //添加头部
            RelativeLayout headView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_merchant_wallet_list_head_view, null);
            TextView totalView = headView.findViewById(R.id.tv_merchant_wallet_date_sum);
            TextView countView = headView.findViewById(R.id.tv_merchant_wallet_order_count);
            // Total and count are copied from the summary as given; a null field leaves the
            // layout's default text in place.
            if (walletMerchant.getShowTotal() != null){
                totalView.setText(walletMerchant.getShowTotal());
            }
            if (walletMerchant.getOrderCount() != null){
                countView.setText(walletMerchant.getOrderCount()+"");
            }

            recyclerView.addHeaderView(headView);
            // This tag is the fromAction that the merchant_order_info observer below matches, so
            // only taps from this adapter open order detail here.
            adapter = new MerchantWalletListAdapter(this, orderAccounts, "MyMerchantWalletListActivity");
            recyclerView.setAdapter(adapter);
            // The first load runs with page 1, which decides how empty and failed answers are
            // shown.
            loadOrderAccounts();
        }else{
            loadingLayout.showState();
        }
    }

    /**
     * 监听事件
     */
    private void observeEvents(){
        LiveEventBus
                .get("user_login_out", AppLiveEvent.class)
                .observe(MyMerchantWalletListActivity.this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                        userInfo = null;
                        merchantInfo = null;
                    }
                });
        LiveEventBus
                .get("merchant_order_info", AppLiveEvent.class)
                .observe(MyMerchantWalletListActivity.this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                        if(appLiveEvent.getFromAction() != null &&  "MyMerchantWalletListActivity".equals(appLiveEvent.getFromAction())){
                            String orderCode = (String) appLiveEvent.getBusObject();
                            if(orderCode != null && !"".equals(orderCode)){
                                Intent orderInfoActivity = new Intent(MyMerchantWalletListActivity.this, OrderMerchantInfoActivity.class);
                                orderInfoActivity.putExtra("orderCode", orderCode);
                                orderInfoActivity.putExtra("type", 2);
                                startActivity(orderInfoActivity);
                            }
                        }
                    }
                });
    }
    /**
     * Must run before initView. A missing or empty extra leaves walletMerchant null; otherwise the
     * extra holds the JSON written by the wallet screen's merchant_wallet_list handler.
     */
    private void readIntentSum(){
        String merchantWalletStr = getIntent().getStringExtra("merchantWalletSum");
        if(merchantWalletStr != null && !"".equals(merchantWalletStr)){
            walletMerchant = JSON.parseObject(merchantWalletStr, WalletMerchantBean.class);
        }
    }
    /**
     * 绑定返回按钮事件
     */
    private void bindBackButton(){
        findViewById(R.id.header_left_btn).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                MyMerchantWalletListActivity.this.finish();
            }
        });
    }

    /**
     * 分页加载当日订单流水
     */
    private void loadOrderAccounts(){
        if (merchantInfo == null){
            // Ending the load-more footer here stops its loading indicator even though no request
            // is sent.
            recyclerView.loadMoreComplete();
            return;
        }
        // For example, merchant 12 on page 2 sends merchantId=12, date set to the summary's
        // blanceDate, and page=2.
        HashMap<String, String> params = new HashMap<>();
        params.put("merchantId", "" + merchantInfo.getMerchantId());
        params.put("date", walletMerchant.getBlanceDate());
        params.put("page", "" + page);
        ApiClient.request(MyMerchantWalletListActivity.this, ApiClient.orderUri, params, ApiUrls.USER_MERCHANT_ORDER_ACCOUNT_EXPEND_MORE, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException{
                if (page == 1){
                    adapter.setEmptyStatus(2);
                }else{
                    recyclerView.loadMoreComplete();
                }
            }
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    List<WalletOrderAccountBean> walletOrderAccounts = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<WalletOrderAccountBean>>() {});
                    // A non-empty page keeps load-more on, sets status -1, appends to
                    // orderAccounts and advances page. For example, page 1 with 15 entries leaves
                    // 15 rows and page at 2.
                    if(walletOrderAccounts != null && walletOrderAccounts.size() > 0){
                        recyclerView.setLoadingMoreEnabled(true);
                        adapter.setEmptyStatus(-1);
                        if(orderAccounts == null){
                            orderAccounts = new ArrayList<>();
                        }
                        orderAccounts.addAll(walletOrderAccounts);
                        if(page > 1){
                            recyclerView.loadMoreComplete();
                        }else{
                            recyclerView.refreshComplete();
                        }
                        adapter.setOrderList(orderAccounts);
                        adapter.notifyDataSetChanged();
                        page++;
                    }else{
                        // An empty first page shows the empty status. An empty later page switches
                        // load-more to no-more, while the entries already shown remain.
                        if(page == 1){
                            adapter.setEmptyStatus(1);
                        }else{
                            recyclerView.setNoMore(true, true);
                        }
                    }
                } else {
                    // A non-200 answer is treated like an empty result, so only a network failure
                    // sets status 2.
                    if(page == 1){
                        adapter.setEmptyStatus(1);
                    }else{
                        recyclerView.setNoMore(true, true);
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void requestResult(List<String> result, List<String> msgs, int requestCode) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the monthly wallet screen's layout, so initView looks up the same view ids.
        setContentView(R.layout.activity_my_merchant_wallet);
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.merchantThemeColor), 0);
        StatusBarUtil.setDefaultStatusBarIcons(this);
        findViewById(com.vallarex.app.R.id.header_bar).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        // Comes before initView, because initView decides from walletMerchant whether to build the
        // list at all.
        readIntentSum();
        bindBackButton();
        initView();
        observeEvents();
    }

}
