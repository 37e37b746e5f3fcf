/*
 * Shows one category's items for a given area as a paged list, either as ads when the category
 * type is 4 or as life recommendation items otherwise. onCreateView inflates the view once and
 * reads the extras. It then registers the event-bus observers and calls initView, which builds the
 * matching adapter and requests page 1; later pages come from the load-more listener. canLoadMore
 * and pageNum are shared between the two loaders and their callbacks: a request clears
 * canLoadMore, and a non-empty page restores it and advances pageNum. The bus observers keep the
 * per-merchant cart badge counts in goodsCountMap current on cart, login and logout events.
 */
package com.vallarex.app.fragment;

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
import com.vallarex.app.adapter.AdListRecyclerAdapter;
import com.vallarex.app.adapter.LifeAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.LifeBaseData;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dorritro.xrecyclerview.ChildXRecyclerView;
import com.dorritro.xrecyclerview.decoration.SpaceItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryListFragment extends BaseFragment {

    private View rootView;

    private ChildXRecyclerView recyclerView;
    private AdListRecyclerAdapter adListAdapter;
    private LifeAdapter lifeAdapter;

    private List<AdInfoBean> adList = new ArrayList<AdInfoBean>();
    private List<LifeBaseData> lifeList = new ArrayList<LifeBaseData>();

    private CategoryBean category;

    private String actionCode;

    private AreaBean area;

    private ShoppingInfoService shoppingInfoService;
    private Map<String,Integer> goodsCountMap = new HashMap<String,Integer>();

    private boolean canLoadMore = true;
    private int pageNum = 1;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is kept across view recreations. On reuse it is only detached from its old
        // parent so the new container can take it, and the loaded lists, page counter and
        // observers carry over without setup running again.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_category_list, null);
            // Must run before initView, because initView and loadData dereference category.
            readArguments();
            getLiveDataBus();
            initView();
        }else{
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Returns null until onCreateView has found the list view.
     */
    public ChildXRecyclerView getRecyclerView(){
        if(recyclerView != null){
            return recyclerView;
        }
        return null;
    }

    /**
     * 获取事件消息总线
     */
    private void getLiveDataBus(){
        // Observers are registered with this fragment as lifecycle owner, so they are bound to its
        // lifecycle.
        LiveEventBus.get("cart_refresh", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // Counts are reloaded only for events whose fromAction is "cart_refresh". The
                // whole list is redrawn so that every item's badge picks up the new map.
                if(appLiveEvent.getFromAction() != null) {
                    if("cart_refresh".equals(appLiveEvent.getFromAction())) {
                        // Both are null before initView. In ad mode lifeAdapter is never created,
                        // so this event and the login and logout events change nothing.
                        if(shoppingInfoService != null && lifeAdapter != null){
                            UserInfoBean userInfo = VallarexApp.getCurrentUser();
                            if(userInfo != null && userInfo.getUserId() != null){
                                goodsCountMap = shoppingInfoService.queryUserMerchantGoodsCount(userInfo.getUserId());
                                lifeAdapter.setBadgeCounts(goodsCountMap);
                                lifeAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });

        // On login the counts are read for whichever user VallarexApp now reports as current; the
        // event's own contents are not used.
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(shoppingInfoService != null && lifeAdapter != null){
                    UserInfoBean userInfo = VallarexApp.getCurrentUser();
                    if(userInfo != null && userInfo.getUserId() != null){
                        goodsCountMap = shoppingInfoService.queryUserMerchantGoodsCount(userInfo.getUserId());
                        lifeAdapter.setBadgeCounts(goodsCountMap);
                        lifeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // On logout no database query is made; the badges are cleared by handing the adapter an
        // empty map.
        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(shoppingInfoService != null && lifeAdapter != null){
                    goodsCountMap = new HashMap<String,Integer>();
                    lifeAdapter.setBadgeCounts(goodsCountMap);
                    lifeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView(){
        // The service and counts are set up before the adapter so LifeAdapter's constructor
        // receives them. With no logged-in user, goodsCountMap stays the empty map from its field.
        shoppingInfoService = new ShoppingInfoService();
        UserInfoBean userInfo = VallarexApp.getCurrentUser();
        if(userInfo != null && userInfo.getUserId() != null){
            goodsCountMap = shoppingInfoService.queryUserMerchantGoodsCount(userInfo.getUserId());
        }
        recyclerView = (ChildXRecyclerView) rootView.findViewById(R.id.lv_item);
        recyclerView.setLoadingMoreEnabled(true);

        // Load-more is ignored while a request is in flight; the loaders test canLoadMore again
        // before sending.
        recyclerView.setLoadingListener(new ChildXRecyclerView.OnLoadMoreListener(){

            @Override
            public void onLoadMore() {
                if(canLoadMore){
                    loadData(false);
                }
            }
        });

        // Starts as a vertical linear list. loadLifeData may swap in a two-column staggered grid
        // once the first page arrives.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // 类型4为广告列表
        Integer showType = category.getType();
        // Only one adapter is ever created. loadData repeats this type-4 test, so the adapter each
        // callback uses is the one built here.
        if (showType != null && showType == 4){
            if(adListAdapter == null){
                adListAdapter = new AdListRecyclerAdapter(getContext(), adList,actionCode,false);
                recyclerView.setAdapter(adListAdapter);
            }
        }else{
            if(lifeAdapter == null){
                lifeAdapter = new LifeAdapter(getContext(), lifeList, category,goodsCountMap, actionCode,false);
                recyclerView.setAdapter(lifeAdapter);
            }
        }
        // true makes the first page's outcome get posted through postHomeRefresh; load-more pages
        // pass false.
        loadData(true);
    }

    /**
     * 加载广告数据
     */
    private void loadAdData(boolean isCallback){
        // With no area, no request is ever sent. Clearing canLoadMore here blocks overlapping
        // requests until a callback reopens it.
        if(area != null && canLoadMore){
            canLoadMore = false;
            Map<String,String> apiParams = new HashMap<String,String>();
            apiParams.put("queryAreaId",""+area.getAreaId());
            if (category != null) {
                // Requests page pageNum of ads for this area and category, or category "0" when no
                // category was given.
                apiParams.put("adCateId", "" + category.getCategoryId());
            }else{
                apiParams.put("adCateId", "0");
            }
            apiParams.put("page",String.valueOf(pageNum));
            ApiClient.request(getContext(),ApiClient.adUri,apiParams, ApiUrls.adInfoList, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                    if (resultModel != null && resultModel.getRespcode() == 200) {
                        String json = resultModel.getJson();
                        List<AdInfoBean> dataList = JSON.parseObject(json, new TypeReference<List<AdInfoBean>>() {});
                        // The response's page size is compared with the number of items returned
                        // to detect the last page.
                        Integer totalNum = resultModel.getPageSize();
                        if (dataList != null && dataList.size() > 0) {
                            recyclerView.setLoadingMoreEnabled(true);
                            // As used in this method, -1 accompanies data, 1 an empty first page
                            // and 2 a failed first page.
                            adListAdapter.updateNoData(-1);

                            if(lifeList == null) {
                                lifeList = new ArrayList<LifeBaseData>();
                            }
                            // Pages are appended, so adList holds every page loaded so far.
                            adList.addAll(dataList);
                            adListAdapter.setAdList(adList);
                            adListAdapter.notifyDataSetChanged();
                            canLoadMore = true;
                            pageNum +=1;
                            recyclerView.finishLoadMore();
                        }else{
                            // An empty first page shows the empty state. An empty later page shuts
                            // loading off for good.
                            if (pageNum == 1) {
                                adListAdapter.updateNoData(1);
                            }else{
                                canLoadMore = false;
                                recyclerView.setLoadingMoreEnabled(false);
                                recyclerView.setNoMoreData(true, true);
                            }
                        }
                        //返回条数少于每页条数时，禁止继续加载
                        if(dataList == null || dataList.size() < 1 || totalNum != null && totalNum > dataList.size()){
                            // && binds tighter than ||, so a short page also closes loading. For
                            // example, with a page size of 20 and 8 items returned, the 8 are kept
                            // and pageNum still advances, but this block then disables load-more;
                            // with exactly 20 items it stays open.
                            canLoadMore = false;
                            recyclerView.setLoadingMoreEnabled(false);
                            recyclerView.setNoMoreData(true, true);
                        }
                    }else{
                        // A non-200 response only changes the view on the first page.
                        if (pageNum == 1) {
                            adListAdapter.updateNoData(2);
                        }
                    }

                    if (isCallback) {
                        // Posts 1 after any response and 4 after a failed first page, and only
                        // when isCallback is true.
                        LiveEventPoster.postHomeRefresh(entity, 1,actionCode);
                    }
                }

                @Override
                public void onFailure(HttpEntity entity) throws IOException {
                    if(pageNum == 1) {
                        adListAdapter.updateNoData(2);
                        if (isCallback) {
                            LiveEventPoster.postHomeRefresh(entity, 4,actionCode);
                        }
                    }else{
                        // After a failed later page canLoadMore is reopened, so the next load-more
                        // retries the same pageNum.
                        canLoadMore = true;
                    }
                }
            });
        }
    }

    /**
     * 加载生活数据
     */
    private void loadLifeData(boolean isCallback) {
        if(area != null && canLoadMore){
            canLoadMore = false;
            Map<String,String> apiParams = new HashMap<String,String>();
            // The whole category bean is sent as JSON under "cate", along with the area id and
            // page number.
            apiParams.put("cate", JSON.toJSONString(category));
            apiParams.put("areaId",""+area.getAreaId());
            apiParams.put("page",String.valueOf(pageNum));
            ApiClient.request(getContext(),ApiClient.lifeUri,apiParams,ApiUrls.lifeRecommendDataList, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                    if (resultModel != null && resultModel.getRespcode() == 200) {
                        String json = resultModel.getJson();
                        List<LifeBaseData> dataList = JSON.parseObject(json, new TypeReference<List<LifeBaseData>>() {});
                        Integer totalNum = resultModel.getPageSize();
                        if (dataList != null && dataList.size() > 0) {
                            // The layout switch happens only on the first non-empty page and
                            // depends on getShowType, not the getType used for choosing ad mode. A
                            // showType of 1 gives two columns with 10dp spacing.
                            if(pageNum == 1){
                                recyclerView.setLoadingMoreEnabled(true);
                                Integer showType = category.getShowType();
                                if (showType != null && showType == 1) {
                                    StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                                    manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                                    recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dpToPx(10F), 2));
                                    recyclerView.setLayoutManager(manager);
                                }
                            }
                            lifeAdapter.updateNoData(-1);
                            if(lifeList == null) {
                                lifeList = new ArrayList<LifeBaseData>();
                            }
                            // The old size marks where the new page starts. For example, with 20
                            // items held and 10 arriving, notifyItemRangeInserted(20, 10).
                            int position = lifeList.size();
                            lifeList.addAll(dataList);
                            lifeAdapter.setData(lifeList);

                            // In the grid, later pages use the ranged notify. The first page and
                            // the linear list redraw everything.
                            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                                if (pageNum > 1) {
                                    lifeAdapter.notifyItemRangeInserted(position, dataList.size());
                                } else {
                                    lifeAdapter.notifyDataSetChanged();
                                }
                            } else {
                                lifeAdapter.notifyDataSetChanged();
                            }
                            canLoadMore = true;
                            pageNum +=1;
                            recyclerView.finishLoadMore();
                        }else{
                            // Same end-of-data and first-page rules as loadAdData.
                            if (pageNum == 1) {
                                lifeAdapter.updateNoData(1);
                            }else{
                                canLoadMore = false;
                                recyclerView.setLoadingMoreEnabled(false);
                                recyclerView.setNoMoreData(true, true);
                            }
                        }
                        //返回条数少于每页条数时，禁止继续加载
                        if(dataList == null || dataList.size() < 1 || totalNum != null && totalNum > dataList.size()){
                            // A short page ends loading here even after its items were added
                            // above.
                            canLoadMore = false;
                            recyclerView.setLoadingMoreEnabled(false);
                            recyclerView.setNoMoreData(true, true);
                        }
                    }else{
                        // A non-200 response on a later page leaves the list unchanged.
                        if (pageNum == 1) {
                            lifeAdapter.updateNoData(2);
                        }
                    }
                    if (isCallback) {
                        LiveEventPoster.postHomeRefresh(entity, 1,actionCode);
                    }
                }

                @Override
                public void onFailure(HttpEntity entity) throws IOException {
                    if(pageNum == 1) {
                        lifeAdapter.updateNoData(2);
                        if (isCallback) {
                            LiveEventPoster.postHomeRefresh(entity, 4,actionCode);
                        }
                    }else{
                        // A failed later page reopens loading so the same page is requested again.
                        canLoadMore = true;
                    }
                }
            });
        }
    }

    /**
     * 加载数据
     */
    private void loadData(boolean isCallback){
        // Same type-4 test as initView, so each request goes to the loader whose adapter exists.
        Integer showType = category.getType();
        if (showType != null && showType == 4){
            loadAdData(isCallback);
        }else{
            loadLifeData(isCallback);
        }
    }

    /**
     * 返回首部
     */
    public void scrollToTop(){
        if(recyclerView != null){
            // Scrolls only when either list holds items.
            if((lifeList != null && lifeList.size() > 0)||(adList != null && adList.size() > 0)) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    public void readArguments() {
        Map<String, Object> paramMap = getExtras();
        // Values are read only when "categoryBean" is present. areaBean and actionCode may still
        // be null, and a null area stops every load.
        if (paramMap != null && paramMap.containsKey("categoryBean")) {
            category = (CategoryBean) paramMap.get("categoryBean");
            area = (AreaBean) paramMap.get("areaBean");
            actionCode = (String) paramMap.get("actionCode");
        }
    }
}
