/*
 * Lists followed merchants page by page and reacts to events posted on three LiveEventBus
 * channels. onCreate registers the observers, then initView sets up the list and requests page 1.
 * Each load-more gesture requests the next page into followedMerchants. "merchant_follow" events
 * tagged with this class either put a merchant at the top of the list or ask for confirmation
 * before unfollowMerchant removes one. Events on that channel from other sources reload the list
 * from page 1. "merchant_info" and "goods_info" events tagged with this class open detail screens
 * through navigators that are created on first use. Every callback works on the shared
 * followedMerchants list, adapter and page counter.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.LogUtils;
import com.vallarex.app.R;
import com.vallarex.app.adapter.MerchantInfoAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.callback.navigation.MerchantInfoNavigator;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.listView.CustomListView;
import com.vallarex.app.widget.listView.RefreshListener;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFollowListAvtivity extends BaseLeftActivity {
    private Context context;

    private CustomListView listView;
    private LoadingLayout loadingLayout;

    /**
     * Next page to request. It goes up only after a non-empty page and is reset to 1 when a follow
     * event from another source forces a reload.
     */
    private Integer page = 1;
    /**
     * Null until the first load. Page 1 replaces it and later pages append to it.
     */
    private List<MerchantInfoBean> followedMerchants;
    private MerchantInfoAdapter adapter;

    /**
     * Both navigators are created the first time they are needed and reused for later events.
     */
    private MerchantInfoNavigator merchantHandler;
    private GoodsInfoNavigator goodsHandler;

    private void initView(){
        loadingLayout = findViewById(R.id.loading_layout_view);
        loadingLayout.showLoading();
        TextView rTitle = findViewById(R.id.base_center_title);
        rTitle.setText("我的关注");
        findViewById(R.id.base_left_btn).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = findViewById(R.id.goodsListView);
        listView.setAdapter(null);
        listView.setFocusable(false);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        // Pull-to-refresh is disabled, so onRefresh stays empty and load-more is the only thing
        // that triggers paging.
        listView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                listView.stopRefreshData();
                loadFollowedMerchants();
            }
        });
        loadFollowedMerchants();
    }

    private void unfollowMerchant(MerchantInfoBean merchantInfoBean) {
        // A null merchant sends nothing. Otherwise the server is asked to drop the follow, and the
        // local list is touched only on a 200 reply.
        if (merchantInfoBean != null) {
            Map<String, String> params = new HashMap<String, String>();
            // Concatenating with "" turns the id into text, for example 57 becomes "57".
            params.put("merchantId", "" + merchantInfoBean.getMerchantId());
            params.put("opt", "0");
            ApiClient.request(this, ApiClient.userUri, params, ApiUrls.userSubMerchant,
                    new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            ToastHelper.getInstance(MyFollowListAvtivity.this).showToast("请求错误,请稍后重试");
                        }
                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                            if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                                if (followedMerchants != null && followedMerchants.size() > 0) {
                                    boolean delete = false;
                                    for (int i = 0; i < followedMerchants.size(); i++) {
                                        MerchantInfoBean temp = followedMerchants.get(i);
                                        // Comparing intValue compares the numbers rather than the
                                        // Integer objects, so equal ids held in different boxes
                                        // still match.
                                        if (temp.getMerchantId().intValue() == merchantInfoBean.getMerchantId().intValue()) {
                                            // Only the first matching row is removed. Breaking
                                            // right after remove keeps the loop from reading an
                                            // index that has just shifted.
                                            followedMerchants.remove(i);
                                            delete = true;
                                            break;
                                        }
                                    }
                                    // The adapter is refreshed only when a row was actually
                                    // removed.
                                    if (delete) {
                                        adapter.setMerchants(followedMerchants);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                // This check runs even when no row matched, so an already empty
                                // list shows the empty view.
                                if (followedMerchants != null && followedMerchants.size() == 0) {
                                    loadingLayout.showEmpty(9);
                                } else {
                                    loadingLayout.showContent();
                                }
                                // The success toast appears whenever the server returns 200,
                                // whether or not a local row matched.
                                ToastHelper.getInstance(MyFollowListAvtivity.this).showToast("取消关注成功");
                            } else {
                                if (httpResultModel != null && httpResultModel.getMessage() != null) {
                                    ToastHelper.getInstance(MyFollowListAvtivity.this).showToast(httpResultModel.getMessage());
                                }
                            }
                        }
                    }
            );
        }
    }

    private void loadFollowedMerchants(){
        try {
            // Created lazily so the first call has a list even before any page succeeds.
            if (followedMerchants==null) {
                followedMerchants = new ArrayList<>();
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("page", String.valueOf(page));
            ApiClient.request(context, ApiClient.userUri, params,ApiUrls.userSubMerchantList,
                    new HttpCallback(){
                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            // Any failed request, on the first page or a later one, replaces the
                            // list with the state view.
                            loadingLayout.showState();
                        }

                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                            if(httpResultModel!=null&&httpResultModel.getRespcode()==200) {
                                // A 200 reply with null or empty json changes nothing, so the
                                // loading view and the page number stay as they were.
                                if (httpResultModel.getJson() != null && !"".equals(httpResultModel.getJson())) {
                                    List<MerchantInfoBean> jsonArray = JSON.parseObject(httpResultModel.getJson(),
                                            new TypeReference<ArrayList<MerchantInfoBean>>(){});
                                    if (jsonArray!=null && jsonArray.size() > 0) {
                                        // Page 1 replaces the list, which is how a reload
                                        // triggered from observeEvents drops rows that no longer
                                        // apply. Later pages append.
                                        if (page == 1) {
                                            followedMerchants = jsonArray;
                                        } else {
                                            followedMerchants.addAll(jsonArray);
                                        }
                                        // A page shorter than pageSize ends paging, so with
                                        // pageSize 20 a page of 12 turns off load-more. A null
                                        // pageSize keeps paging until an empty page arrives.
                                        if (httpResultModel.getPageSize() != null && jsonArray.size() < httpResultModel.getPageSize()) {
                                            listView.setPullLoadEnable(false);
                                            listView.setFooterDividersEnabled(false);
                                        }
                                        if (adapter==null) {
                                            adapter = new MerchantInfoAdapter(context, followedMerchants,"MyFollowListAvtivity");
                                            listView.setAdapter(adapter);
                                            loadingLayout.showContent();
                                        } else {
                                            // Passes the current list, which after a page-1 reload
                                            // is a different object from the one the adapter was
                                            // built with.
                                            adapter.setMerchants(followedMerchants);
                                            adapter.notifyDataSetChanged();
                                        }
                                        page++;
                                    } else {
                                        // An empty first page shows the empty view, while an empty
                                        // later page just turns off load-more.
                                        if (page == 1) {
                                            loadingLayout.showEmpty(9);
                                        } else {
                                            listView.setPullLoadEnable(false);
                                            listView.setFooterDividersEnabled(false);
                                        }
                                    }
                                }
                            }else{
                                // A null result or any code other than 200 shows the state view.
                                loadingLayout.showState();
                            }
                        }
                    });
        }catch(Exception e){
            LogUtils.e(e);
        }
    }

    private void observeEvents() {
        LiveEventBus.get("merchant_follow", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // The cast expects this channel's bus object to be a MerchantInfoBean.
                MerchantInfoBean merchantInfoBean = (MerchantInfoBean) appLiveEvent.getBusObject();
                Integer type = appLiveEvent.getType();
                String fromAction = appLiveEvent.getFromAction();
                // Only events tagged with this class name are handled in place. Every other event
                // on this channel triggers a full reload.
                if (fromAction != null && "MyFollowListAvtivity".equals(fromAction)) {
                    if (merchantInfoBean != null && type != null) {
                        // Nothing happens until the first non-empty page has built the adapter.
                        if (merchantInfoBean != null && adapter != null) {
                            // Type 1 puts the merchant at the top of the list. Any other type asks
                            // for confirmation before unfollowing.
                            if (type.intValue() == 1) {
                                followedMerchants.add(0, merchantInfoBean);
                                adapter.setMerchants(followedMerchants);
                                adapter.notifyDataSetChanged();
                            } else {
                                AlterDialog.newInstance(
                                        "取消关注",
                                        "取消关注后将无法收到TA的消息",
                                        "确认",
                                        "取消",
                                        new AlterDialog.CallBack() {
                                            // The unfollow request is sent from the dialog's
                                            // onNegative callback, and onCancel does nothing.
                                            @Override
                                            public void onNegative() {
                                                unfollowMerchant(merchantInfoBean);
                                            }

                                            @Override
                                            public void onCancel() {}
                                        }).show(getSupportFragmentManager(), "alertDialog");
                            }
                        }
                    }
                } else {
                    // Resets to page 1 and turns load-more back on, since an earlier short or
                    // empty page may have turned it off, so the list is fetched from the start.
                    page = 1;
                    listView.setPullLoadEnable(true);
                    loadFollowedMerchants();
                }
            }
        });
        LiveEventBus.get("merchant_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                String fromAction = appLiveEvent.getFromAction();
                // Events from other sources on this channel are ignored.
                if (fromAction != null && "MyFollowListAvtivity".equals(fromAction)) {
                    MerchantInfoBean merchantInfoBean = (MerchantInfoBean) appLiveEvent.getBusObject();
                    if (merchantInfoBean != null) {
                        if (merchantHandler == null) {
                            merchantHandler = new MerchantInfoNavigator(MyFollowListAvtivity.this);
                        }
                        merchantHandler.openMerchantInfo(merchantInfoBean);
                    }
                }
            }
        });
        LiveEventBus.get("goods_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                String fromAction = appLiveEvent.getFromAction();
                // Like merchant_info, only events tagged with this class open the goods screen.
                if (fromAction != null && "MyFollowListAvtivity".equals(fromAction)) {
                    GoodsInfoBean goodsInfoBean = (GoodsInfoBean) appLiveEvent.getBusObject();
                    if (goodsInfoBean != null) {
                        if (goodsHandler == null) {
                            goodsHandler = new GoodsInfoNavigator(MyFollowListAvtivity.this);
                        }
                        goodsHandler.onGoodsInfoClick(goodsInfoBean);
                    }
                }
            }
        });
    }


    @Override
    public void requestResult(List<String> permissions, List<String> grantResults, int requestCode) {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        context = this;
        StatusBarUtil.setStatusBarDrawable(this, getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        View stateBar = findViewById(R.id.vStatusBar);
        // Sizes the placeholder view to the system status bar height so the content starts below
        // it.
        stateBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
        // The observers are registered before initView starts the first load.
        observeEvents();
        initView();
    }
}
