/*
 * Shows the current merchant's pushed ad entries in a paged XRecyclerView and keeps that list in
 * step with LiveEventBus events. onCreate registers the event observers, sets up the views and
 * requests page 1 as a refresh. Pull-to-refresh resets page to 1 and reloads, while load-more asks
 * for the current page and appends the result. loadAdInfos and the event handlers share adInfos,
 * page and adapter: refresh_item clears the list and reloads, delete_item removes one row by
 * position, and pic_big_view opens an image preview. Events are acted on only when their
 * fromAction is merchantAdInfoListActivity, the tag this screen also gives the adapter and the
 * publish screen.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.LogUtils;
import com.vallarex.app.R;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.adapter.MyAdInfoListAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.previewlibrary.GPreviewBuilder;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantAdInfoListActivity extends BaseLeftActivity {

    private Context context;

    private LoadingLayout loadingLayout;

    private XRecyclerView recyclerView;

    /**
     * Next page to fetch. It is reset to 1 on refresh and incremented after each successful
     * response that leaves adInfos non-empty.
     */
    private Integer page = 1;

    /**
     * Created on the first loadAdInfos call. It is the list the adapter shows and the list that
     * delete_item removes rows from.
     */
    private List<AdInfoBean> adInfos;

    private MyAdInfoListAdapter adapter;

    private void initView(){
        View backView = findViewById(R.id.backImage);
        backView.setOnClickListener(view -> finish());
        TextView titleView = findViewById(R.id.head_title);
        titleView.setText("我的推送");

        TextView myAdInfoBtn = findViewById(R.id.head_function);
        myAdInfoBtn.setText("发布推送");
        myAdInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick returning true drops the tap, so a quick double tap does not open
                // the publish screen twice.
                if(!ClickThrottle.isFastClick()){
                    Intent intent = new Intent(MerchantAdInfoListActivity.this,ReleaseMerchantAdInfoActivity.class);
                    // Passes the same tag that the event observers below filter on.
                    intent.putExtra("fromAction", "merchantAdInfoListActivity");
                    startActivity(intent);
                }
            }
        });
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.showLoading();
        recyclerView = findViewById(R.id.item_groups_list);
        LinearLayoutManager mLayoutManager = new DorritroLinearlayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts over from page 1, and isRefresh true makes the response
                // replace the list instead of extending it.
                page=1;
                loadAdInfos(true);
            }

            @Override
            public void onLoadMore() {
                recyclerView.prepareLoadMore();
                loadAdInfos(false);
            }
        });
    }

    /**
     * Requests one page of the current merchant's entries, sending page and merchantId. isRefresh
     * decides whether the reply replaces or extends adInfos and which indicator gets stopped. With
     * no current merchant, the empty view is shown and no request is sent.
     */
    private void loadAdInfos(boolean isRefresh){
        try{
            if(adInfos==null){
                adInfos = new ArrayList<AdInfoBean>();
            }
            MerchantInfoBean merchantInfoBean = VallarexApp.getCurrentMerchant();
            if (merchantInfoBean != null){
                Map<String,String> params = new HashMap<>();
                params.put("page", String.valueOf(page));
                params.put("merchantId", merchantInfoBean.getMerchantId() + "");
                ApiClient.request(context,ApiClient.userUri,params,ApiUrls.adUserInfoList,new HttpCallback(){

                    @Override
                    public void onSuccess(HttpEntity entity) throws IOException {
                        HttpResultModel httpResultModel=entity.parseResult(entity.getRetDetail());
                        if(httpResultModel!=null&&httpResultModel.getRespcode()==200){
                            List<AdInfoBean> adInfoBeans= JSON.parseObject(httpResultModel.getJson(), new TypeReference<ArrayList<AdInfoBean>>(){});
                            if(adInfos == null){
                                adInfos = new ArrayList<AdInfoBean>();
                            }
                            // Clearing before the merge below makes a refresh replace the old rows
                            // instead of adding to them.
                            if(isRefresh){
                                adInfos.clear();
                            }
                            // When adInfos is empty, after the first load or a clear, the parsed
                            // list becomes adInfos itself; otherwise it is appended. For example,
                            // page 1 with 10 items makes adInfos that list, and page 2 with 10
                            // more makes it hold 20.
                            if(adInfos == null || adInfos.size()==0){
                                adInfos = adInfoBeans;
                            }else{
                                adInfos.addAll(adInfoBeans);
                            }
                            // The first success builds the adapter and attaches it. Later
                            // successes hand the list over again through replaceAdInfos.
                            if(adapter==null){
                                adapter = new MyAdInfoListAdapter(adInfos,context,"merchantAdInfoListActivity", 2);
                                recyclerView.setAdapter(adapter);
                                loadingLayout.showContent();
                            }else{
                                adapter.replaceAdInfos(adInfos);
                                adapter.notifyDataSetChanged();
                            }
                            // page advances whenever the whole list is non-empty, refreshes
                            // included. A refresh that returns 10 items leaves page at 2, ready
                            // for load-more. An empty list on page 1 shows the empty view.
                            if(adInfos.size()>0){
                                if(page==1){
                                    loadingLayout.showContent();
                                }
                                page++;
                            }else {
                                if(page==1){
                                    loadingLayout.showEmpty();
                                }
                            }
                            // Fewer items than the server's pageSize marks the last page. For
                            // example, pageSize 10 with 7 items calls setNoMore. A null pageSize
                            // never ends paging, so loadMoreComplete runs instead.
                            Integer pageSize = httpResultModel.getPageSize();
                            if (pageSize != null && adInfoBeans.size() < pageSize) {
                                //已经加载完所有数据了
                                recyclerView.setNoMore(true,true);
                            } else {
                                recyclerView.loadMoreComplete();
                            }
                            // The refresh header is stopped only for refresh calls; the load-more
                            // footer was already settled just above.
                            if (isRefresh){
                                recyclerView.refreshComplete();
                            }
                        }else{
                            // A non-200 reply shows the state view whatever the page is.
                            loadingLayout.showState();
                        }
                    }

                    @Override
                    public void onFailure(HttpEntity entity) throws IOException {
                        // The state view replaces the screen only while nothing beyond page 1 has
                        // been loaded. Either way, the indicator that isRefresh started is closed.
                        if(page==1){
                            loadingLayout.showState();
                        }
                        if (isRefresh){
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                    }

                });
            }else{
                loadingLayout.showEmpty();
            }
        }catch (Exception e){
            // Exceptions thrown while building or sending the request are logged, and the screen
            // is left as it is.
            LogUtils.e(e);
        }
    }

    private void observeEvents(){
        //查看大图
        LiveEventBus.get("pic_big_view", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction() != null && "merchantAdInfoListActivity".equals(appLiveEvent.getFromAction())){
                    ArrayList previewBeanInfoList = (ArrayList)appLiveEvent.getBusObject();
                    Integer position = appLiveEvent.getPosition();
                    if(previewBeanInfoList != null && previewBeanInfoList.size() > 0){
                        GPreviewBuilder builder = GPreviewBuilder.from(MerchantAdInfoListActivity.this);
                        builder.setData(previewBeanInfoList);
                        builder.setCurrentIndex(position);
                        builder.setSingleFling(true);
                        builder.setType(GPreviewBuilder.IndicatorType.Number);
                        builder.start();
                    }
                }
            }
        });

        //刷新列表，重新加载
        LiveEventBus.get("refresh_item", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction() != null && "merchantAdInfoListActivity".equals(appLiveEvent.getFromAction())){
                    // The list is cleared and page reset before reloading, so the reload rebuilds
                    // the rows from page 1.
                    adInfos.clear();
                    page = 1;
                    loadAdInfos(true);
                }
            }
        });

        //删除某条推送
        LiveEventBus.get("delete_item", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction() != null && "merchantAdInfoListActivity".equals(appLiveEvent.getFromAction())){
                    Integer position = appLiveEvent.getPosition();
                    if(position != null){
                        // intValue() selects List.remove(int), which removes by index; passing the
                        // Integer itself would call remove(Object) and search for an equal element
                        // instead.
                        adInfos.remove(position.intValue());
                        // The adapter is given the shortened list again before it redraws.
                        adapter.replaceAdInfos(adInfos);
                        adapter.notifyDataSetChanged();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_ad_info_list);
        context = this;
        // The observers are registered with this activity as lifecycle owner before the first
        // load, so events that arrive while it loads are already handled.
        observeEvents();
        StatusBarUtil.setDefaultStatusBarIcons(this);
        StatusBarUtil.setStatusBarColor2(this,getResources().getColor(R.color.merchant_head_bg),0);
        findViewById(R.id.navigation).setBackgroundColor(getResources().getColor(R.color.merchant_head_bg));
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        initView();
        // The first load runs as a refresh, so the pull-refresh header is also told to finish.
        loadAdInfos(true);
    }

    @Override
    public void requestResult(List<String> successPermissions, List<String> failPermissions, int requestCode) {

    }

}
