/*
 * Lists market entries for one category and area, fetching them from the life service one page at
 * a time. onCreate reads the category and areaId extras, sets up the title and a list with
 * load-more on and pull-refresh off, then requests page 1. Each load-more gesture calls loadData
 * again with the current page. Results build up in marketList, and page advances only after a
 * non-empty page. An empty or failed first page switches the loading layout to its empty or state
 * view, while the same result on a later page turns off further loading.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.adapter.MarketListAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.service.model.MarketListBean;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.listView.CustomListView;
import com.vallarex.app.widget.listView.RefreshListener;
import com.vallarex.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 集市列表页面
 */
public class MarketListActivity extends BaseLeftActivity{

    /**
     * Set to this activity in onCreate and handed to the adapter when it is created.
     */
    private Context context;

    private CustomListView listView;

    private MarketListAdapter adapter;

    private LoadingLayout loadingLayout;

    /**
     * Holds every page loaded so far, in order; the adapter gets this list on each update after
     * the first.
     */
    private List<MarketListBean> marketList = new ArrayList<>();

    //分类
    private CategoryBean category;

    //区域id
    private String areaId;

    /**
     * Next page number to request. It starts at 1, and callbacks compare it with 1 to tell the
     * first load from later ones.
     */
    private int page=1;

    private void initView(){
        View backView = findViewById(R.id.backImage);
        backView.setOnClickListener(view -> finish());
        TextView titleView = findViewById(R.id.head_title);
        // category has to be filled by readIntentExtras before this runs, since its name becomes
        // the title.
        titleView.setText(category.getCategoryName());
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.showLoading();
        listView = findViewById(R.id.item_groups_list);
        // The list starts with no adapter; loadData attaches one when the first non-empty page
        // arrives.
        listView.setAdapter(null);
        listView.setFocusable(false);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        // Pull-refresh is disabled above, so only onLoadMore starts a request from this listener.
        listView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });
    }

    private void loadData(){
        // The request carries areaId and the current page; the response's json field is parsed as
        // a list of MarketListBean.
        Map<String,String> params = new HashMap<>();
        params.put("areaId",areaId);
        params.put("page",String.valueOf(page));
        ApiClient.request(this,ApiClient.lifeUri,params,ApiUrls.lifeMerchantMarketList,new HttpCallback(){

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel httpResultModel=entity.parseResult(entity.getRetDetail());
                // Only respcode 200 counts as success; a null model or any other code takes the
                // else branch below.
                if(httpResultModel!=null&&httpResultModel.getRespcode()==200){
                    List<MarketListBean> marketListBeans= JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<MarketListBean>>(){});
                    if (marketListBeans != null && marketListBeans.size()>0){
                        marketList.addAll(marketListBeans);
                        // The first non-empty page creates the adapter and reveals the list. Later
                        // pages stop the refresh and load-more indicators and pass the whole
                        // accumulated marketList to the adapter.
                        if(adapter==null){
                            adapter = new MarketListAdapter(marketListBeans,context,null);
                            listView.setAdapter(adapter);
                            loadingLayout.showContent();
                        }else {
                            listView.stopRefreshData();
                            listView.stopLoadMore();
                            loadingLayout.showContent();
                            adapter.setMarkets(marketList);
                            adapter.notifyDataSetChanged();
                        }
                        // For example, after pages 1 and 2 both return items, page is 3 for the
                        // next load-more.
                        page ++;
                        listView.setPullLoadEnable(true);
                        listView.setFooterDividersEnabled(true);
                    }else{
                        // An empty page 1 means there is nothing to show at all. An empty later
                        // page means the end was reached, so load-more and footer dividers are
                        // turned off.
                        if (page==1){
                            loadingLayout.showEmpty();
                        }else{
                            listView.setPullLoadEnable(false);
                            listView.setFooterDividersEnabled(false);
                        }
                    }
                }else{
                    // A non-200 reply is handled like an empty one, except that page 1 shows the
                    // state view instead of the empty view.
                    if (page==1){
                        loadingLayout.showState();
                    }else{
                        listView.setPullLoadEnable(false);
                        listView.setFooterDividersEnabled(false);
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                // Shows the state view only before any page has loaded; later pages keep the list
                // and just stop the load-more footer.
                if (page==1){
                    loadingLayout.showState();
                }else{
                    listView.stopLoadMore();
                }
            }

        });
    }

    /**
     * Reads the serializable "adInfoCategory" extra and the "areaId" string. It must run before
     * initView, which uses the category, and before loadData, which sends areaId.
     */
    private void readIntentExtras(){
        Intent extraIntent = getIntent();
        category = (CategoryBean) extraIntent.getSerializableExtra("adInfoCategory");
        areaId = extraIntent.getStringExtra("areaId");
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_list);
        context = this;
        StatusBarUtil.setStatusBarDrawable(this,getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        readIntentExtras();
        initView();
        // Runs last so that listView and loadingLayout exist when the first callback touches them.
        loadData();
    }

    @Override
    public void requestResult(List<String> successPermissions, List<String> failPermissions, int requestCode) {

    }

}
