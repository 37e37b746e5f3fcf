/*
 * Lists the pick orders behind one wallet entry, one page at a time, with a header showing that
 * entry's total and order count. The entry arrives as JSON in the walletMerchantBean extra and the
 * list kind in the type extra. Type 1 queries one day and type 2 queries one month, using the
 * merchant id and an increasing page number. readIntentExtras must run before initView, because
 * initView builds the list only when the entry was parsed and then requests the first page.
 * Tapping a row arrives as an ORDER_PICK event and opens the detail screen with that row as JSON.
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
import com.vallarex.app.adapter.MerchantPickWalletListAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.pick.PickInfoBean;
import com.vallarex.app.framework.model.wallet.WalletMerchantBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMerchantPickWalletListActivity extends BaseLeftActivity{

    private UserInfoBean userInfo;
    private MerchantInfoBean merchantInfo;

    /**
     * Parsed from the intent. When it is null, initView shows the error state and never builds the
     * list.
     */
    private WalletMerchantBean walletMerchant;
    private LoadingLayout loadingLayout;
    private XRecyclerView recyclerView;
    private MerchantPickWalletListAdapter pickAdapter;
    /**
     * Collects the rows of every page loaded so far. The adapter is given this same list, and each
     * successful page is appended to it.
     */
    private List<PickInfoBean> pickList = new ArrayList<>();
    /**
     * The next page to request. It starts at 1 and goes up by one only after a page that contains
     * rows.
     */
    private int pageIndex = 1;
    /**
     * Comes from the type extra and defaults to 0. 1 selects the daily list, 2 the monthly list,
     * and 0 or less makes loadPickList send nothing.
     */
    private int pickType;

    /**
     * Caches the current merchant, then either builds the list with its header and requests page
     * 1, or shows the error state when no wallet entry was passed.
     */
    private void initView(){

        VallarexApp.getCurrentUser();
        merchantInfo = VallarexApp.getCurrentMerchant();
        loadingLayout = findViewById(R.id.liLoading);
        loadingLayout.showLoading();
        if(walletMerchant != null){
            loadingLayout.showContent();
            TextView title = findViewById(R.id.headerTitle);
            // The header title shows the entry's balance date string exactly as received.
            title.setText(walletMerchant.getBlanceDate());
            recyclerView = findViewById(R.id.recycler_view);
            DorritroLinearlayoutManager linearLayoutManager = new DorritroLinearlayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
            // Pull-to-refresh is disabled, so the empty onRefresh is never needed. Only scrolling
            // to the end triggers loadPickList.
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setLoadingMoreEnabled(true);
            recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {

                }

                @Override
                public void onLoadMore() {
                    loadPickList();
                }
            });
            // The header is inflated without a parent. Total and count are set only when present,
            // so missing values keep the layout's default text.
            RelativeLayout headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_month_wallet_header,null);
            TextView income = headerView.findViewById(R.id.income);
            TextView num = headerView.findViewById(R.id.num);
            if(walletMerchant.getShowTotal()!=null){
                income.setText(walletMerchant.getShowTotal());
            }
            if(walletMerchant.getOrderCount()!=null){
                num.setText(""+walletMerchant.getOrderCount());
            }
            recyclerView.addHeaderView(headerView);
            // The adapter receives pickList itself, so later additions appear after
            // notifyDataSetChanged.
            pickAdapter = new MerchantPickWalletListAdapter(this,pickList,"MyMerchantPickWalletListActivity");
            recyclerView.setAdapter(pickAdapter);
            loadPickList();
        }else{
            loadingLayout.showState();
        }

    }

    private void registerLiveEvents(){
        // Clearing merchantInfo on logout makes every later load-more stop at once in
        // loadPickList.
        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>(){
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                userInfo = null;
                merchantInfo = null;
            }

        });
        LiveEventBus.get("ORDER_PICK",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent> () {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction()!=null && "MyMerchantPickWalletListActivity".equals(appLiveEvent.getFromAction())) {
                    Integer position = appLiveEvent.getPosition();
                    // Positions at or past the list size are ignored. The selected row is passed
                    // as a JSON string together with the list type and its position.
                    if(position!=null && pickList != null && pickList.size()>position){
                        Intent intent = new Intent(MyMerchantPickWalletListActivity.this,OrderPickInfoActivity.class);
                        intent.putExtra("pickInfoBean", JSON.toJSONString(pickList.get(position)));
                        intent.putExtra("type", pickType);
                        intent.putExtra("position",position);
                        intent.putExtra("fromAction", "MyMerchantPickWalletListActivity");
                        MyMerchantPickWalletListActivity.this.startActivity(intent);
                    }
                }

            }
        });
    }

    /**
     * Reads the wallet entry and the list type. An absent or empty walletMerchantBean extra leaves
     * walletMerchant null.
     */
    private void readIntentExtras(){
        Intent intent = getIntent();
        String walletMerchantBeanStr = intent.getStringExtra("walletMerchantBean");
        if(walletMerchantBeanStr!=null && !"".equals(walletMerchantBeanStr)){
            walletMerchant = JSON.parseObject(walletMerchantBeanStr,WalletMerchantBean.class);
        }
        pickType = intent.getIntExtra("type",0);
    }

    private void setupBackButton(){
        findViewById(R.id.headerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void requestResult(List<String> permitted, List<String> denied, int code) {

    }
    private void loadPickList(){
        // With no merchant, the load-more indicator is ended so the list does not keep spinning,
        // and no request is sent.
        if(merchantInfo == null){
            recyclerView.loadMoreComplete();
            return;
        }
        if(pickType > 0){
            HashMap param = new HashMap<>();
            param.put("merchantId",""+merchantInfo.getMerchantId());
            String url = "";
            // Type 1 sends the balance date as day. Type 2 sends the group date as yearMonth. Each
            // uses its own endpoint.
            if(pickType == 1){
                param.put("day",walletMerchant.getBlanceDate());
                url = ApiUrls.walletMerchantOrderTodayList;
            }else if(pickType == 2){
                param.put("yearMonth",walletMerchant.getGroupDate());
                url = ApiUrls.walletMerchantOrderMonthList;
            }
            // The page number is sent as a string. Example: after pages 1 and 2 each returned
            // rows, pageIndex is 3, so the next scroll asks for page 3.
            param.put("page",""+pageIndex);
            ApiClient.request(this, ApiClient.orderUri, param, url, new HttpCallback() {

                @Override
                public void onFailure(HttpEntity data) throws IOException {
                    // A first-page failure changes the display to empty status 2. A later
                    // failure ends the load-more indicator so the page can be requested again.
                    if(pageIndex == 1){
                        pickAdapter.setEmptyStatus(2);
                    }else{
                        recyclerView.loadMoreComplete();
                    }
                }

                @Override
                public void onSuccess(HttpEntity data) throws IOException {
                    HttpResultModel resultModel = data.parseResult(data.getRetDetail());
                    if(resultModel!=null&&resultModel.getRespcode()== 200){
                        // The JSON body is parsed straight into the list; a null or empty result
                        // falls through to the no-rows branch below.
                        List<PickInfoBean> picks = JSON.parseObject(resultModel.getJson(),new TypeReference<List<PickInfoBean>>(){});
                        if(picks!=null && picks.size()>0){
                            // A page with rows turns load-more back on, sets empty status -1,
                            // appends the rows, and ends the indicator that matches the page. Only
                            // after that is pageIndex advanced.
                            recyclerView.setLoadingMoreEnabled(true);
                            pickAdapter.setEmptyStatus(-1);
                            if(pickList == null){
                                pickList = new ArrayList<>();
                            }
                            pickList.addAll(picks);
                            if(pageIndex > 1){
                                recyclerView.loadMoreComplete();
                            }else{
                                recyclerView.refreshComplete();
                            }
                            pickAdapter.setPickList(pickList);
                            pickAdapter.notifyDataSetChanged();
                            pageIndex++;
                        }else{
                            // An empty first page sets empty status 1. An empty later page marks
                            // the list as having no more rows, so no further loads are triggered.
                            if(pageIndex == 1){
                                pickAdapter.setEmptyStatus(1);
                            }else{
                                recyclerView.setNoMore(true,true);
                            }
                        }
                    }else{
                        // A response other than 200 is handled like an empty page, so an error
                        // after page 1 also ends paging.
                        if(pageIndex == 1){
                            pickAdapter.setEmptyStatus(1);
                        }else{
                            recyclerView.setNoMore(true,true);
                        }
                    }
                }
            });
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_merchant_pick_wallet_list);
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.status_bar), 0);
        StatusBarUtil.setTranslucent(this);
        View statusBar = findViewById(R.id.statusBar);
        statusBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
        // Extras are read before initView, because initView decides on walletMerchant and starts
        // the first load. The observers are registered last.
        readIntentExtras();
        setupBackButton();
        initView();
        registerLiveEvents();
    }

}
