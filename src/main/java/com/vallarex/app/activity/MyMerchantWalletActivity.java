/*
 * Shows the logged-in merchant's wallet: a header with the overall total and a chosen month, above
 * a paged list of wallet rows for that month. onCreate styles the screen and wires the back
 * button. It then builds the list in initView and subscribes to bus events. initView ends by
 * calling loadSummary, and a successful summary leads into loadWalletList. The fields page,
 * yearMonth and merchantWallets are shared by the summary request, the month picker, the
 * pull-to-refresh listener and the list request. Taps on rows come back as bus events tagged with
 * this class name and open an order detail or a daily list.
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
import com.vallarex.app.adapter.MerchantWalletAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.wallet.WalletMerchantBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.datepicker.CustomYMPicker;
import com.vallarex.app.widget.datepicker.DateFormatUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 我的钱包（商家）
 */
public class MyMerchantWalletActivity extends BaseLeftActivity {

    /**
     * Set to null together with merchantInfo when a logout event arrives.
     */
    private UserInfoBean userInfo;

    /**
     * Taken from the app's current merchant in initView, and its merchantId is sent with both
     * requests. A logout event sets it to null, so later loads show a re-login toast instead of
     * requesting.
     */
    private MerchantInfoBean merchantInfo;

    private XRecyclerView recyclerView;

    private LoadingLayout loadingLayout;

    /**
     * Created near the end of initView, before loadSummary runs, because the request callbacks,
     * the refresh listener and the picker callback all call into it.
     */
    private MerchantWalletAdapter adapter;

    /**
     * Rows loaded so far for yearMonth, across all pages. The same instance is handed to the
     * adapter, so a reload clears it in place and each new page is appended to it.
     */
    private List<WalletMerchantBean> merchantWallets = new ArrayList<>();

    /**
     * Next page number to request. It is advanced only after a page comes back non-empty, so a
     * failed load-more asks for the same page again. Whether it is 1 decides whether an empty or
     * failed answer marks the whole list empty or only ends loading more.
     */
    private int page = 1;

    private TextView totalView;

    private TextView monthView;

    /**
     * Month sent with the list request and shown in the header. It is set to the current month
     * when the screen is built and replaced only when the picker returns a different month.
     */
    private String yearMonth;

    private CustomYMPicker monthPicker;

    /**
     * 初始化视图
     */
    private void initView(){
        VallarexApp.getCurrentUser();
        merchantInfo = VallarexApp.getCurrentMerchant();
        // The loading view stays until the summary request answers. Its callbacks switch to
        // content or to the state view; without a merchant id the loading view simply remains.
        loadingLayout = (LoadingLayout)findViewById(R.id.loading_container_merchant_wallet);
        loadingLayout.showLoading();
        TextView header_title = findViewById(com.vallarex.app.R.id.header_title_text);
        header_title.setText("我的钱包");
        recyclerView = (XRecyclerView)findViewById(R.id.recycler_merchant_wallet_list);
        LinearLayoutManager linearLayoutManager = new DorritroLinearlayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        // Pull-to-refresh and load-more both start off, so no gesture can fire before the first
        // page arrives. loadWalletList turns both on once it receives rows.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        //添加下拉监听器
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                //refresh data here
                page = 1;
                // The list is cleared in place and the empty list plus status 0 are pushed to the
                // adapter, which resets the view. loadSummary then reloads the total and, through
                // its callback, page 1 of the list.
                merchantWallets.clear();
                adapter.setWalletList(merchantWallets);
                adapter.setEmptyStatus(0);
                loadSummary();
            }

            @Override
            public void onLoadMore()
            {
                // Requests whatever number page currently holds; loadWalletList increments it
                // after each non-empty result.
                loadWalletList();
            }
        });

        //添加头部
        RelativeLayout headView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_merchant_wallet_head_list, null);
        totalView = headView.findViewById(R.id.tv_merchant_wallet_balance);
        monthView = headView.findViewById(R.id.tv_merchant_wallet_month);

        // Today's date is the latest date the picker allows, and the earliest is the fixed string
        // passed below.
        String currentD = DateFormatUtils.long2Str(new Date().getTime(), false);
        // The field is still null when initView runs from onCreate, so the header starts on the
        // current month.
        if(yearMonth == null || "".equals(yearMonth)){
            yearMonth = DateFormatUtils.long2StrYM(new Date().getTime());
        }
        monthView.setText(yearMonth);

        monthPicker = new CustomYMPicker(this, new CustomYMPicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                String date = DateFormatUtils.long2StrYM(timestamp);
                // Picking the month already shown does nothing. A different month resets page to
                // 1, disables refresh and load-more until rows arrive, clears the rows and reloads
                // only the list, since the summary request does not take a month.
                if(date != null && !date.equals(yearMonth)){
                    yearMonth = date;
                    monthView.setText(yearMonth);
                    //重新加载列表
                    page = 1;
                    recyclerView.setLoadingMoreEnabled(false);
                    recyclerView.setPullRefreshEnabled(false);
                    merchantWallets.clear();
                    adapter.setWalletList(merchantWallets);
                    adapter.setEmptyStatus(0);
                    loadWalletList();
                }
            }
        }, "2019-10-01", currentD,  true);

        monthPicker.setCanShowAnim(true);
        headView.findViewById(R.id.iv_merchant_wallet_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker positioned at the month currently shown.
                monthPicker.show(yearMonth);
            }
        });
        recyclerView.addHeaderView(headView);
        // The tag passed here is the fromAction that the bus observers in observeEvents compare
        // against. Row taps from this adapter are therefore handled here, while events tagged by
        // other screens are ignored.
        adapter = new MerchantWalletAdapter(this, merchantWallets, "MyMerchantWalletActivity");
        recyclerView.setAdapter(adapter);
        // Called last, after the adapter exists, because its callbacks update the adapter and may
        // go on to call loadWalletList.
        loadSummary();
    }

    /**
     * 监听事件
     */
    private void observeEvents(){
        LiveEventBus
                .get("user_login_out", AppLiveEvent.class)
                .observe(MyMerchantWalletActivity.this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                        // Once merchantInfo is null, both loadSummary and loadWalletList stop with
                        // a re-login toast instead of sending a request.
                        userInfo = null;
                        merchantInfo = null;
                    }
                });

        LiveEventBus
                .get("merchant_order_info", AppLiveEvent.class)
                .observe(MyMerchantWalletActivity.this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                        if(appLiveEvent.getFromAction() != null &&  "MyMerchantWalletActivity".equals(appLiveEvent.getFromAction())){
                            // The bus object is read as an order code string. A null or empty code
                            // opens nothing; otherwise order detail opens with type 2.
                            String orderCode = (String) appLiveEvent.getBusObject();
                            if(orderCode != null && !"".equals(orderCode)){
                                Intent orderInfoActivity = new Intent(MyMerchantWalletActivity.this, OrderMerchantInfoActivity.class);
                                orderInfoActivity.putExtra("orderCode", orderCode);
                                orderInfoActivity.putExtra("type", 2);
                                startActivity(orderInfoActivity);
                            }
                        }
                    }
                });
        LiveEventBus
                .get("merchant_wallet_list", AppLiveEvent.class)
                .observe(MyMerchantWalletActivity.this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                        if(appLiveEvent.getFromAction() != null &&  "MyMerchantWalletActivity".equals(appLiveEvent.getFromAction())){
                            WalletMerchantBean wallMerchant = (WalletMerchantBean) appLiveEvent.getBusObject();
                            if(wallMerchant != null && !"".equals(wallMerchant)){
                                Intent merchantWalletListIntent = new Intent(MyMerchantWalletActivity.this, MyMerchantWalletListActivity.class);
                                // The tapped row's bean is sent as JSON under merchantWalletSum.
                                // MyMerchantWalletListActivity parses it in readIntentSum and uses
                                // it for its title, header and date parameter.
                                merchantWalletListIntent.putExtra("merchantWalletSum", JSON.toJSONString(wallMerchant));
                                startActivity(merchantWalletListIntent);
                            }
                        }
                    }
                });
    }
    /**
     * 绑定返回按钮事件
     */
    private void bindBackButton(){
        findViewById(R.id.header_left_btn).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                MyMerchantWalletActivity.this.finish();
            }
        });
    }

    /**
     * 加载钱包汇总
     */
    private void loadSummary(){
        // Without a merchant or merchant id, no request is sent and a re-login toast appears,
        // leaving the loading view on screen.
        if(merchantInfo != null && merchantInfo.getMerchantId() != null){
            HashMap<String, String> params = new HashMap<>();
            params.put("merchantId", "" + merchantInfo.getMerchantId());
            ApiClient.request(MyMerchantWalletActivity.this, ApiClient.orderUri, params, ApiUrls.USER_MERCHANT_ORDER_ACCOUNT_EXPENDSUM, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException{
                    // A failed request switches the loading layout to its state view and ends any
                    // running refresh header.
                    loadingLayout.showState();
                    recyclerView.refreshComplete();
                }
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    // Only respcode 200 counts as success. Any other code, or an unparsable
                    // result, takes the same path as a network failure.
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        WalletMerchantBean walletMerchantBean = JSON.parseObject(httpResultModel.getJson(), WalletMerchantBean.class);
                        // A summary without a total, or with a total but no showTotal, shows 0.00
                        // and marks the list empty (status 1) without requesting rows. Only a
                        // showTotal value leads on to loadWalletList.
                        if(walletMerchantBean != null && walletMerchantBean.getTotal() != null){
                            loadingLayout.showContent();
                            if(walletMerchantBean.getShowTotal() != null){
                                totalView.setText(walletMerchantBean.getShowTotal()+"");
                                loadWalletList();
                            }else{
                                totalView.setText("0.00");
                                adapter.setEmptyStatus(1);
                                recyclerView.refreshComplete();
                            }
                        }else{
                            loadingLayout.showContent();
                            totalView.setText("0.00");
                            adapter.setEmptyStatus(1);
                            recyclerView.refreshComplete();
                        }
                    } else {
                        loadingLayout.showState();
                        recyclerView.refreshComplete();
                    }
                }
            });
        }else{
            ToastHelper.getInstance(MyMerchantWalletActivity.this).showToast("商户信息异常,请重新登录");
        }
    }
    /**
     * 按月分页加载钱包列表
     */
    private void loadWalletList(){
        // This is the point where loads stop after a logout event clears merchantInfo: a toast is
        // shown and no request is sent.
        if(merchantInfo == null){
            ToastHelper.getInstance(MyMerchantWalletActivity.this).showToast("商户信息异常,请重新登录");
            return;
        }
        // For example, merchant 12 on page 3 sends merchantId=12, yearMonth set to the month in
        // the header, and page=3.
        HashMap<String, String> params = new HashMap<>();
        params.put("merchantId", "" + merchantInfo.getMerchantId());
        params.put("yearMonth", yearMonth);
        params.put("page", "" + page);
        ApiClient.request(MyMerchantWalletActivity.this, ApiClient.orderUri, params, ApiUrls.USER_MERCHANT_ORDER_ACCOUNT_EXPEND, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException{
                // A failure after page 1 keeps the rows already shown and ends the load-more
                // indicator; only a first-page failure sets status 2.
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
                    List<WalletMerchantBean> walletMerchantBeans = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<WalletMerchantBean>>() {});
                    if(walletMerchantBeans != null && walletMerchantBeans.size() > 0){
                        // The first non-empty page turns on pull-to-refresh and load-more, which
                        // start disabled and are disabled again on a month change. Status -1 is
                        // the value this code sets whenever rows are present.
                        recyclerView.setLoadingMoreEnabled(true);
                        recyclerView.setPullRefreshEnabled(true);
                        adapter.setEmptyStatus(-1);
                        if(merchantWallets == null){
                            merchantWallets = new ArrayList<>();
                        }
                        // New rows are appended to the existing ones. After two pages of 10 rows,
                        // merchantWallets holds 20 and page has moved on to 3.
                        merchantWallets.addAll(walletMerchantBeans);
                        // page still holds the number just loaded. A value above 1 ends the
                        // load-more footer, and 1 ends the refresh header.
                        if(page > 1){
                            recyclerView.loadMoreComplete();
                        }else{
                            recyclerView.refreshComplete();
                        }
                        adapter.setWalletList(merchantWallets);
                        adapter.notifyDataSetChanged();
                        page++;
                    }else{
                        // An empty first page marks the list empty. An empty later page means the
                        // month has no more rows, so load-more switches to its no-more state and
                        // the rows already shown stay.
                        if(page == 1){
                            adapter.setEmptyStatus(1);
                            recyclerView.refreshComplete();
                        }else{
                            recyclerView.setNoMore(true, true);
                        }
                    }
                } else {
                    // A non-200 answer is handled like an empty result rather than like a network
                    // failure, so it never sets status 2.
                    if(page == 1){
                        adapter.setEmptyStatus(1);
                        recyclerView.refreshComplete();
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

    /**
     * setContentView must come first, because bindBackButton and initView look up views in this
     * layout. observeEvents runs after initView has built the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_merchant_wallet);
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.merchantThemeColor), 0);
        StatusBarUtil.setDefaultStatusBarIcons(this);
        findViewById(com.vallarex.app.R.id.header_bar).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        bindBackButton();
        initView();
        observeEvents();
    }

}
