/*
 * Shows one paged search result, either goods or merchants as chosen by the searchType argument,
 * in an XRecyclerView. The first onCreateView for a root view runs readArguments to fill key,
 * areaId, searchType and fromAction. It then runs initView to pick the layout and start the first
 * load, and getLiveDataBus to subscribe to bus events. loadGoods and loadMerchants append each
 * page to the shared dataList and advance page, and page 1 decides between full-page loading
 * states and load-more footer states. Click and preview events are filtered by fromAction, while
 * cart and login events refresh the per-merchant badge counts in merchantGoodsCount.
 */
package com.vallarex.app.fragment;

import com.vallarex.service.store.model.PicViewInfo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.LifeAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.callback.navigation.MerchantInfoNavigator;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.LifeBaseData;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.previewlibrary.GPreviewBuilder;
import com.dorritro.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索复合数据显示
 */
public class SearchDataFragment extends BaseFragment {

    private View rootView;
    private XRecyclerView recyclerView;

    private LoadingLayout loadingLayout;

    //记录加数据来源
    private String fromAction="SearchDataFragment";

    /**
     * Next page to request. It starts at 1 and rises by one after each page that returned items.
     */
    private int page=1;
    private String key;
    private Integer searchType;
    private String areaId;

    private LifeAdapter adapter;
    private List<LifeBaseData> dataList=new ArrayList<>();
    /**
     * Goods count per merchant from the shopping cart store, shown as badges. It stays empty when
     * no user is logged in.
     */
    private Map<String,Integer> merchantGoodsCount=new HashMap<>();

    private ShoppingInfoService shoppingInfoService;

    private MerchantInfoNavigator merchantViewHelper;

    private GoodsInfoNavigator goodsViewHelper;

    /**
     * 搜索结果转换为数据显示
     */
    private List<LifeBaseData> toLifeDataFromGoods(List<GoodsInfoBean> goodsInfos){
        List<LifeBaseData> lifeBaseDatas=new ArrayList<>();
        // Each goods bean is wrapped with dataType 1, keeping order. Null or empty input gives an
        // empty list, never null.
        if(goodsInfos!=null&&goodsInfos.size()>0){
            for(int i=0;i<goodsInfos.size();i++){
                LifeBaseData lifeBaseData=new LifeBaseData();
                lifeBaseData.setDataType(1);
                lifeBaseData.setGoodsInfoBean(goodsInfos.get(i));
                lifeBaseDatas.add(lifeBaseData);
            }
        }
        return lifeBaseDatas;
    }

    private List<LifeBaseData> toLifeDataFromMerchants(List<MerchantInfoBean> merchants){
        List<LifeBaseData> lifeBaseDatas=new ArrayList<>();
        // Same wrapping as for goods, with dataType 2 for merchants.
        if(merchants!=null&&merchants.size()>0){
            for(int i=0;i<merchants.size();i++){
                LifeBaseData lifeBaseData=new LifeBaseData();
                lifeBaseData.setDataType(2);
                lifeBaseData.setMerchantInfoBean(merchants.get(i));
                lifeBaseDatas.add(lifeBaseData);
            }
        }
        return lifeBaseDatas;
    }

    /**
     * Every argument is optional. searchType is parsed from its string form, so a non-numeric
     * value throws NumberFormatException. A missing key or areaId stays null and is sent that way
     * as a request parameter.
     */
    private void readArguments(){
        if(getExtras().get("key")!=null) {
            key=String.valueOf(getExtras().get("key"));
        }
        if(getExtras().get("areaId")!=null) {
            areaId=String.valueOf(getExtras().get("areaId"));
        }
        if(getExtras().get("searchType")!=null){
            searchType=Integer.valueOf(""+getExtras().get("searchType"));
            fromAction=fromAction+searchType;
        }
        if(getExtras().get("random")!=null){
            fromAction=fromAction+getExtras().get("random");
        }
    }

    /**
     * Only 5 (goods) and 1 (merchants) are searched; any other or missing searchType shows the
     * state view. Load-more calls this again, with page already advanced.
     */
    private void loadData(){
        if(searchType!=null){
            if(searchType==5){//商品
                loadGoods();
            }else if(searchType==1) {//商户
                loadMerchants();
            }else{
                loadingLayout.showState();
            }
        }else{
            loadingLayout.showState();
        }
    }

    //加载商品搜索
    private void loadGoods(){
        // Requests the current page. On failure the first page shows the state view, while later
        // pages only end the load-more footer, so items already shown stay.
        HashMap<String,String> params=new HashMap<>();
        params.put("key",key);
        params.put("areaId",areaId);
        params.put("page",""+page);
        ApiClient.request(rootView.getContext(),ApiClient.dataUri,params,ApiUrls.goodsSearchList, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity response) throws IOException {
                if(page==1){
                    loadingLayout.showState();
                }else{
                    recyclerView.loadMoreComplete();
                }
            }
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel resultModel=response.parseResult(response.getRetDetail());
                if(resultModel!=null&&resultModel.getRespcode()==200){
                    //解析数据
                    List<GoodsInfoBean> goodsInfoBeans=JSON.parseObject(resultModel.getJson(), new TypeReference<List<GoodsInfoBean>>(){
                    });
                    List<LifeBaseData> lifeBaseDatas=toLifeDataFromGoods(goodsInfoBeans);
                    Integer pageSize=resultModel.getPageSize();
                    if(lifeBaseDatas!=null&&lifeBaseDatas.size()>0){
                        if(dataList==null){
                            dataList=new ArrayList<>();
                        }
                        // start is the first new position: 20 items shown plus 10 new gives start
                        // 20, and positions 20 to 29 are notified in the staggered grid.
                        int start=dataList.size();
                        dataList.addAll(lifeBaseDatas);
                        // The adapter was built on dataList itself, so after addAll a notify call
                        // is enough. The first page with items creates the adapter instead.
                        if(adapter==null){
                            adapter=new LifeAdapter(getContext(),dataList,null,merchantGoodsCount,fromAction,true);
                            recyclerView.setAdapter(adapter);
                        }else{
                            recyclerView.loadMoreComplete();
                            // In the two-column staggered grid, later pages notify only the
                            // inserted range. Page 1, or any other layout, redraws everything.
                            if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
                                if(page>1){
                                    adapter.notifyItemRangeInserted(start,lifeBaseDatas.size());
                                }else{
                                    adapter.notifyDataSetChanged();
                                }
                            }else{
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if(page==1){
                            loadingLayout.showContent();
                        }
                        // Advanced only when items arrived, so a failed or empty page is requested
                        // again on the next load-more.
                        page=page+1;
                    }else{
                        if (page==1){
                            loadingLayout.showEmpty();
                        }else{
                            recyclerView.setNoMore(true,true);
                        }
                    }
                    // End-of-list test: no items, or fewer items than the server's pageSize. For
                    // example, pageSize 10 with 6 items. For an empty later page, setNoMore(true,true) is
                    // therefore called twice.
                    if(lifeBaseDatas==null||lifeBaseDatas.size()<1||(pageSize!=null&&pageSize>lifeBaseDatas.size())) {
                        recyclerView.setNoMore(true,true);
                    }
                }else{
                    // A null result or a code other than 200 is handled like a network failure.
                    if(page==1){
                        loadingLayout.showState();
                    }else{
                        recyclerView.loadMoreComplete();
                    }
                }
            }
        });
    }

    //加载商户搜索
    private void loadMerchants(){
        // Same flow as loadGoods against the merchant search endpoint, sharing dataList, adapter
        // and page.
        HashMap<String,String> params=new HashMap<>();
        params.put("key",key);
        params.put("areaId",areaId);
        params.put("page",""+page);
        ApiClient.request(rootView.getContext(),ApiClient.dataUri,params,ApiUrls.merchantSearchList, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity response) throws IOException {
                if(page==1){
                    loadingLayout.showState();
                }else{
                    recyclerView.loadMoreComplete();
                }
            }
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel resultModel=response.parseResult(response.getRetDetail());
                if(resultModel!=null&&resultModel.getRespcode()==200){
                    //解析数据
                    List<MerchantInfoBean> merchantInfoBeans=JSON.parseObject(resultModel.getJson(), new TypeReference<List<MerchantInfoBean>>(){
                    });
                    List<LifeBaseData> lifeBaseDatas=toLifeDataFromMerchants(merchantInfoBeans);
                    Integer pageSize=resultModel.getPageSize();
                    if(lifeBaseDatas!=null&&lifeBaseDatas.size()>0){
                        if(dataList==null){
                            dataList=new ArrayList<>();
                        }
                        int start=dataList.size();
                        dataList.addAll(lifeBaseDatas);
                        if(adapter==null){
                            adapter=new LifeAdapter(getContext(),dataList,null,merchantGoodsCount,fromAction,true);
                            recyclerView.setAdapter(adapter);
                        }else{
                            recyclerView.loadMoreComplete();
                            if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
                                if(page>1){
                                    adapter.notifyItemChanged(start);
                                }else{
                                    adapter.notifyDataSetChanged();
                                }
                            }else{
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if(page==1){
                            loadingLayout.showContent();
                        }
                        page=page+1;
                    }else{
                        if (page==1){
                            loadingLayout.showEmpty();
                        }else{
                            recyclerView.setNoMore(true,true);
                        }
                    }
                    // Same end-of-list test as for goods: no items, or fewer items than pageSize.
                    if(lifeBaseDatas==null||lifeBaseDatas.size()<1||(pageSize!=null&&pageSize>lifeBaseDatas.size())) {
                        recyclerView.setNoMore(true,true);
                    }
                }else{
                    if(page==1){
                        loadingLayout.showState();
                    }else{
                        recyclerView.loadMoreComplete();
                    }
                }
            }
        });
    }

    /**
     * Each observer uses this fragment as its lifecycle owner, so events are delivered according
     * to the fragment's lifecycle.
     */
    private void getLiveDataBus(){
        //打开商户详情
        LiveEventBus.get( "merchant_info",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>(){
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // Only events tagged with this fragment's fromAction are handled. The bus object
                // must be a MerchantInfoBean, or the cast throws ClassCastException.
                if(appLiveEvent.getFromAction()!=null&&SearchDataFragment.this.fromAction.equals(appLiveEvent.getFromAction())) {
                    MerchantInfoBean merchantInfoBean=(MerchantInfoBean)appLiveEvent.getBusObject();
                    if(merchantInfoBean!=null){
                        // The navigator is created on first use and reused for later clicks.
                        if(merchantViewHelper ==null){
                            merchantViewHelper =new MerchantInfoNavigator(getContext());
                        }
                        merchantViewHelper.openMerchantInfo(merchantInfoBean);
                    }
                }
            }
        });
        //打开商品详情页
        LiveEventBus.get( "goods_info",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>(){
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction()!=null&&SearchDataFragment.this.fromAction.equals(appLiveEvent.getFromAction())) {
                    GoodsInfoBean goodsInfoBean=(GoodsInfoBean)appLiveEvent.getBusObject();
                    if(goodsInfoBean!=null){
                        // Created on first use and reused, like the merchant navigator.
                        if(goodsViewHelper ==null){
                            goodsViewHelper =new GoodsInfoNavigator(getContext());
                        }
                        goodsViewHelper.onGoodsInfoClick(goodsInfoBean);
                    }
                }
            }
        });

        //监听图片预览
        LiveEventBus.get("pic_big_view", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>(){
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction()!=null&&SearchDataFragment.this.fromAction.equals(appLiveEvent.getFromAction())) {
                    // The bus object is cast unchecked to a list of pictures. Position comes
                    // from the event as given.
                    ArrayList<PicViewInfo> fileNames=(ArrayList<PicViewInfo>)appLiveEvent.getBusObject();
                    Integer position=appLiveEvent.getPosition();
                    if(fileNames!=null&&fileNames.size()>0){
                        // Opens the picture preview at the event's position, with a number
                        // indicator and single-fling mode.
                        GPreviewBuilder builder=GPreviewBuilder.from(SearchDataFragment.this);
                        builder.setData(fileNames);
                        builder.setCurrentIndex(position);
                        builder.setSingleFling(true);
                        builder.setType(GPreviewBuilder.IndicatorType.Number);
                        builder.start();
                    }
                }
            }
        });
        //购物车数量变化
        LiveEventBus.get("cart_refresh", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>(){
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // Here fromAction must be the literal "cart_refresh", not this fragment's tag, so
                // every instance of this fragment reacts.
                if(appLiveEvent.getFromAction()!=null&&"cart_refresh".equals(appLiveEvent.getFromAction())){
                    // Needs both the service from initView and an adapter from a loaded page.
                    // Before the first page arrives, counts are not reloaded here.
                    if(shoppingInfoService!=null&&adapter!=null){
                        UserInfoBean user= VallarexApp.getCurrentUser();
                        if(user!=null&&user.getUserId()!=null){
                            merchantGoodsCount=shoppingInfoService.queryUserMerchantGoodsCount(user.getUserId());
                            adapter.setBadgeCounts(merchantGoodsCount);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        //用户登录
        LiveEventBus.get( "user_login", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>(){
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // Runs on any user_login event without a fromAction check, and reloads the counts
                // for the now current user.
                if(shoppingInfoService!=null&&adapter!=null){
                    UserInfoBean user= VallarexApp.getCurrentUser();
                    if(user!=null&&user.getUserId()!=null){
                        merchantGoodsCount=shoppingInfoService.queryUserMerchantGoodsCount(user.getUserId());
                        adapter.setBadgeCounts(merchantGoodsCount);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        //用户退出登录
        LiveEventBus.get( "user_login_out", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>(){
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(shoppingInfoService!=null&&adapter!=null){
                    // Logging out replaces the counts with a new empty map, so all badges clear on
                    // redraw.
                    merchantGoodsCount=new HashMap<>();
                    adapter.setBadgeCounts(merchantGoodsCount);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView(){
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingLayout.showLoading();
        //查询用户购物车商品数量变化
        shoppingInfoService=new ShoppingInfoService();
        UserInfoBean user= VallarexApp.getCurrentUser();
        if(user!=null&&user.getUserId()!=null){
            merchantGoodsCount=shoppingInfoService.queryUserMerchantGoodsCount(user.getUserId());
        }
        recyclerView=rootView.findViewById(R.id.recycler_view);
        // Goods use a two-column staggered grid with 10dp spacing; other types use a vertical
        // list. searchType must already be read, which is why readArguments runs first.
        if(searchType!=null&&searchType==5) {//商品搜索
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            // 0 is GAP_HANDLING_NONE, so the layout does not move items between spans to close
            // gaps.
            manager.setGapStrategy(0);
            recyclerView.addItemDecoration(new com.dorritro.xrecyclerview.decoration.SpaceItemDecoration(ScreenUtil.dpToPx(10.0F), 2));
            recyclerView.setLayoutManager(manager);
        }else{
            LinearLayoutManager manager=new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
        }
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        // Pull-to-refresh is off. Load-more calls loadData, which requests the page number
        // currently stored in page.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                //加载更多数据
                loadData();
            }
        });
        //加载数据
        loadData();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are read before initView because the layout choice and the first load depend
        // on searchType, key and areaId. The bus is subscribed once per root view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_data, null);
            readArguments();
            initView();
            getLiveDataBus();
        }
        // A cached rootView from an earlier call may still be attached to its old container, so it
        // is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
}
