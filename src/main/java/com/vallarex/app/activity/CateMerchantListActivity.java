/*
 * Shows a paged list of goods or merchants for the category passed in the launching Intent, with
 * an optional horizontal strip of related categories as a list header. onCreate reads the extras,
 * subscribes to bus events and then builds the views, and initView needs category and areaId
 * already set. initView picks a layout from the category's showType and loads the first page;
 * pull-to-refresh and load-more then call loadGoodsList or loadMerchantList again. Both loaders
 * share the page counter, dataList and a single LifeAdapter that is created on the first non-empty
 * page. Bus events open detail or preview screens, or recompute the per-key badge counts from
 * ShoppingInfoService.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.CategoryGridAdapter3;
import com.vallarex.app.adapter.LifeAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.callback.navigation.CategoryNavigator;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.callback.navigation.MerchantInfoNavigator;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.LifeBaseData;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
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

/**
 * Screen behind the "cateMerchantListActivity" tag, which its adapters put on events; only events
 * carrying that tag as fromAction are acted on here.
 */
public class CateMerchantListActivity extends BaseLeftActivity {
    /**
     * Set in onCreate before any request is made; the loaders and the header's category navigator
     * use it as their Context.
     */
    private Context context;

    private LoadingLayout loadingLayout;
    /**
     * Read from the "cateInfo" extra. When it is null, initView shows the state view and loads
     * nothing, and recyclerView stays unset.
     */
    private CategoryBean category;
    private String areaId;
    /**
     * Stays null until a page comes back non-empty, so the badge handlers skip their work while no
     * list has been shown yet.
     */
    private LifeAdapter adapter;
    private XRecyclerView recyclerView;
    private CategoryNavigator cateHandler;
    private MerchantInfoNavigator merchantHandler;
    private GoodsInfoNavigator goodsHandler;
    /**
     * Kept apart from cateHandler: this one serves taps in the header category strip, and
     * cateHandler serves bus events.
     */
    private CategoryNavigator cateListHandler;

    private ShoppingInfoService shoppingInfoService;
    /**
     * The adapter holds this same list, so entries are cleared and appended in place and it must
     * not be replaced once the adapter exists.
     */
    private List<LifeBaseData> dataList = new ArrayList<LifeBaseData>();
    /**
     * 1-based number of the next page to request. Refresh resets it to 1, and it only advances
     * after a page that returned items.
     */
    private int page = 1;
    /**
     * The handlers replace this map rather than change it, so each new map has to be handed to the
     * adapter again with setBadgeCounts.
     */
    private Map<String, Integer> merchantGoodsCounts = new HashMap<String, Integer>();

    /**
     * Wraps each goods bean in a LifeBaseData of dataType 1; three beans give three type-1 items.
     * A null or empty input gives an empty list, never null.
     */
    private List<LifeBaseData> buildGoodsData(List<GoodsInfoBean> goodsInfoBeans){
        List<LifeBaseData> lifeBaseDatas = new ArrayList<LifeBaseData>();
        if(goodsInfoBeans !=null && goodsInfoBeans.size()>0){
            for(int i=0;i<goodsInfoBeans.size();i++){
                LifeBaseData lifeBaseData = new LifeBaseData();
                lifeBaseData.setDataType(1);
                lifeBaseData.setGoodsInfoBean(goodsInfoBeans.get(i));
                lifeBaseDatas.add(lifeBaseData);
            }
        }
        return lifeBaseDatas;
    }

    /**
     * Same wrapping as buildGoodsData, but with dataType 2 and the merchant bean, so the adapter
     * can tell merchant rows from goods rows.
     */
    private List<LifeBaseData> buildMerchantData(List<MerchantInfoBean> merchantInfoBeans){
        List<LifeBaseData> lifeBaseDatas = new ArrayList<LifeBaseData>();
        if(merchantInfoBeans !=null && merchantInfoBeans.size()>0){
            for(int i=0;i<merchantInfoBeans.size();i++){
                LifeBaseData lifeBaseData = new LifeBaseData();
                lifeBaseData.setDataType(2);
                lifeBaseData.setMerchantInfoBean(merchantInfoBeans.get(i));
                lifeBaseDatas.add(lifeBaseData);
            }
        }
        return lifeBaseDatas;
    }

    /**
     * 订阅LiveEventBus事件
     */
    private void observeLiveEvents(){
        /** 类别浏览事件 **/
        LiveEventBus.get("cate_view", AppLiveEvent.class)
                .observe(CateMerchantListActivity.this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        String fromAction = event.getFromAction();
                        // Other screens post on the same key, so the tag check keeps this screen
                        // from acting on their clicks.
                        if(fromAction!=null && "cateMerchantListActivity".equals(fromAction)){
                            CategoryBean categoryBean = (CategoryBean)event.getBusObject();
                            Integer areaId = event.getAreaId();
                            if(categoryBean!=null){
                                // Created on first use and reused for later events.
                                if(cateHandler==null){
                                    cateHandler = new CategoryNavigator(CateMerchantListActivity.this);
                                }
                                // The Integer areaId from the event is turned into a String by
                                // concatenation, because the navigator takes the area as text.
                                cateHandler.onCategoryClick(categoryBean,areaId+"","cateMerchantListActivity");
                            }
                        }
                    }
                });
        /** 商户信息事件 **/
        LiveEventBus.get("merchant_info", AppLiveEvent.class)
                .observe(CateMerchantListActivity.this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        String fromAction = event.getFromAction();
                        if(fromAction!=null && "cateMerchantListActivity".equals(fromAction)){
                            MerchantInfoBean merchantInfoBean = (MerchantInfoBean)event.getBusObject();
                            if(merchantInfoBean!=null){
                                if(merchantHandler==null){
                                    merchantHandler = new MerchantInfoNavigator(CateMerchantListActivity.this);
                                }
                                merchantHandler.openMerchantInfo(merchantInfoBean);
                            }
                        }
                    }
                });
        /** 商品信息事件 **/
        LiveEventBus.get("goods_info", AppLiveEvent.class)
                .observe(CateMerchantListActivity.this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        String fromAction = event.getFromAction();
                        if(fromAction!=null && "cateMerchantListActivity".equals(fromAction)){
                            GoodsInfoBean goodsInfoBean = (GoodsInfoBean)event.getBusObject();
                            if(goodsInfoBean!=null){
                                if(goodsHandler==null){
                                    goodsHandler = new GoodsInfoNavigator(CateMerchantListActivity.this);
                                }
                                goodsHandler.onGoodsInfoClick(goodsInfoBean);
                            }
                        }
                    }
                });

        /** 查看图片 **/
        LiveEventBus.get("pic_big_view", AppLiveEvent.class)
                .observe(CateMerchantListActivity.this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        String fromAction = event.getFromAction();
                        if(fromAction!=null && "cateMerchantListActivity".equals(fromAction)){
                            // Raw list of pictures taken from the event. The event's position is
                            // the index the preview opens at, and single fling with a number
                            // indicator is used.
                            ArrayList pictures = (ArrayList)event.getBusObject();
                            Integer position = event.getPosition();
                            if(pictures!=null && pictures.size()>0) {
                                GPreviewBuilder builder = GPreviewBuilder.from(CateMerchantListActivity.this);
                                builder.setData(pictures);
                                builder.setCurrentIndex(position);
                                builder.setSingleFling(true);
                                builder.setType(GPreviewBuilder.IndicatorType.Number);
                                builder.start();
                            }
                        }
                    }
                });

        /** 购物车数量刷新 **/
        LiveEventBus.get("cart_refresh", AppLiveEvent.class)
                .observe(CateMerchantListActivity.this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        String key = event.getFromAction();
                        // Unlike the click handlers, this one compares fromAction with
                        // "cart_refresh" rather than the screen tag, so a cart change from any
                        // screen refreshes the badges here.
                        if(key!=null && "cart_refresh".equals(key)){
                            //查询商品购物车商品数量
                            if(shoppingInfoService != null && adapter!=null){
                                //查询商品购物车商品数量
                                UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
                                // Without a logged-in user id there is nothing to query, and the
                                // current badges are left as they are.
                                if(userInfoBean!=null && userInfoBean.getUserId()!=null){
                                    // Reads the counts again from the local shopping store, then
                                    // hands the new map to the adapter and redraws every row.
                                    merchantGoodsCounts = shoppingInfoService.queryUserMerchantGoodsCount(userInfoBean.getUserId());
                                    adapter.setBadgeCounts(merchantGoodsCounts);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
        // There is no fromAction filter here: every login event recomputes the badges for the
        // newly current user, in the same way as the cart refresh.
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent appLiveEvent) {
                if(shoppingInfoService != null && adapter!=null){
                    //查询商品购物车商品数量
                    UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
                    if(userInfoBean!=null && userInfoBean.getUserId()!=null){
                        merchantGoodsCounts = shoppingInfoService.queryUserMerchantGoodsCount(userInfoBean.getUserId());
                        adapter.setBadgeCounts(merchantGoodsCounts);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent appLiveEvent) {
                if(shoppingInfoService != null && adapter!=null){
                    // On logout the badges are cleared with an empty map instead of querying the
                    // store, since there is no user id to query with.
                    merchantGoodsCounts = new HashMap<String, Integer>();
                    adapter.setBadgeCounts(merchantGoodsCounts);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * 加载商品列表
     * @param isRefresh 是否刷新
     */
    private void loadGoodsList(boolean isRefresh){
        // The request sends the current page value. The counter only moves forward in onSuccess,
        // so a failed request asks for the same page again.
        Map<String,String> params =new HashMap<String, String>();
        params.put("cateId",category.getCategoryId()+"");
        params.put("areaId",areaId);
        params.put("page",page+"");

        ApiClient.request(context, ApiClient.lifeUri,
                params, ApiUrls.adLifeGoodsList, new HttpCallback() {

                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        // The state view replaces the list only on the first page; on later pages
                        // the rows already shown stay visible.
                        if(page==1){
                            loadingLayout.showState();
                        }
                        // Ends whichever spinner started this call, so that XRecyclerView can
                        // start another refresh or load-more.
                        if(isRefresh){
                            recyclerView.refreshComplete();
                        }else{
                            recyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        // Only respcode 200 counts as data; any other code, or a result that fails
                        // to parse, goes to the else branch below.
                        if(resultModel!=null && resultModel.getRespcode() == 200){
                            //解析json为数组
                            List<GoodsInfoBean> goodsInfoBeans =
                                    JSON.parseObject(resultModel.getJson(),new TypeReference<List<GoodsInfoBean>>(){});
                            //返回数据处理
                            List<LifeBaseData> lifeBaseDatas = buildGoodsData(goodsInfoBeans);
                            //分页大小
                            Integer pageSize = resultModel.getPageSize();

                            // A page with items is appended. An empty page instead shows an empty
                            // state or marks the end of the list.
                            if(lifeBaseDatas!=null&&lifeBaseDatas.size()>0){
                                //判断并初始化适配器
                                if(dataList == null){
                                    dataList = new ArrayList<LifeBaseData>();
                                }else{
                                    //如果是刷新,则清空
                                    if(isRefresh){
                                        // On refresh the old rows are dropped before the new ones
                                        // are added, so page 1 replaces the list instead of
                                        // repeating it.
                                        dataList.clear();
                                    }
                                }

                                // Taken before addAll so it marks where the new rows start. With
                                // 20 rows and 10 new ones, the insert covers positions 20 to 29.
                                int dataOldSize = dataList.size();
                                dataList.addAll(lifeBaseDatas);

                                if(adapter==null){
                                    // The adapter gets the shared dataList and the badge map as it
                                    // is now, and the loading layout switches from its loading
                                    // state to the list.
                                    adapter = new LifeAdapter(CateMerchantListActivity.this,dataList,category,merchantGoodsCounts,"cateMerchantListActivity",true);
                                    recyclerView.setAdapter(adapter);
                                    loadingLayout.showContent();
                                }else{
                                    if(isRefresh){
                                        adapter.notifyDataSetChanged();
                                    }else{
                                        recyclerView.loadMoreComplete();
                                        if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
                                            // On the staggered grid, pages after the first notify
                                            // the inserted range from dataOldSize. The first page,
                                            // and every page on the linear layout, notify the whole
                                            // data set.
                                            if(page>1) {
                                                adapter.notifyItemRangeInserted(dataOldSize, lifeBaseDatas.size());
                                            }else{
                                                adapter.notifyDataSetChanged();
                                            }
                                        }else{
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                                // Moves on only after rows were added, so the next load-more asks
                                // for the following page.
                                page+=1;
                            }else{
                                if(page==1){
                                    // A first page with no rows shows the follow state for
                                    // category type 6 and the empty state for any other type.
                                    // Later empty pages just mark the end.
                                    if(category!=null && category.getType()!=null&&category.getType()==6){
                                        loadingLayout.showFollow();
                                    }else{
                                        loadingLayout.showEmpty();
                                    }
                                }else{
                                    recyclerView.setNoMore(true,true);
                                }
                            }

                            // A page shorter than pageSize is the last one: with pageSize 10 and 7
                            // rows, no more loads are offered. With no pageSize, only an empty
                            // page ends the list.
                            if(lifeBaseDatas==null || lifeBaseDatas.size()<1 ||
                                    (pageSize!=null && pageSize>lifeBaseDatas.size())){
                                recyclerView.setNoMore(true,true);
                            }
                        }else{
                            // A rejected response blanks the screen only when nothing has been
                            // shown yet.
                            if(page==1){
                                loadingLayout.showState();
                            }
                        }

                        // On success only the refresh spinner is closed here; a load-more is
                        // closed in the append branch above.
                        if(isRefresh){
                            recyclerView.refreshComplete();
                        }
                    }
                });
    }

    /**
     * Either extra may be missing. A null category stops initView, and a null areaId skips the
     * header request.
     */
    private void readIntentExtras(){
        //接收参数
        Intent intent = getIntent();
        category = (CategoryBean)intent.getSerializableExtra("cateInfo");
        //areaId
        areaId = intent.getStringExtra("areaId");
    }

    /**
     * 加载类别信息
     */
    private void loadCategoryHeader(){
        // The header needs both values. The whole category is sent as JSON, and the server returns
        // the related categories for that area.
        if(areaId!=null && category!=null){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("cate", JSON.toJSONString(category));
            params.put("areaId",areaId);
            //发起请求
            ApiClient.request(this, ApiClient.lifeUri,
                    params, ApiUrls.lifeRecommendCateList, new HttpCallback() {
                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                            if(resultModel!=null && resultModel.getRespcode() == 200){
                                //解析json为数组
                                List<CategoryBean> categoryBeans =
                                        JSON.parseObject(resultModel.getJson(),new TypeReference<List<CategoryBean>>(){});
                                // The header is built and added only when at least one related
                                // category comes back, so an empty reply leaves the list without a
                                // header.
                                if(categoryBeans!=null && categoryBeans.size()>0){
                                    final LinearLayout llCateSubListLayout = (LinearLayout) LayoutInflater.from(CateMerchantListActivity.this).inflate(R.layout.layout_category_adapvertise, null, false);
                                    llCateSubListLayout.setBackground(getResources().getDrawable(R.drawable.bg_article_conent_layout));
                                    // The base spacing, 10 dp converted to pixels; the margins
                                    // below use it in full or halved.
                                    int pFivePxValue = ScreenUtil.dpToPx(10.0F);
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                    //根据类别，布局样式不同
                                    Integer showType = category.getShowType();
                                    // With showType 1 (the staggered grid) the header gets no left
                                    // margin and half the spacing on the right; every other layout
                                    // gets the full spacing on all four sides.
                                    if(showType!=null && showType==1){
                                        layoutParams.setMargins(0, pFivePxValue, pFivePxValue/2, pFivePxValue);
                                    }else{
                                        layoutParams.setMargins(pFivePxValue, pFivePxValue, pFivePxValue, pFivePxValue);
                                    }
                                    llCateSubListLayout.setLayoutParams(layoutParams);
                                    recyclerView.addHeaderView(llCateSubListLayout);

                                    //初始化类别适配器
                                    RecyclerView categoryRecyclerView = llCateSubListLayout.findViewById(R.id.cate_recycler_view);
                                    categoryRecyclerView.setPadding(0,0,0,0);
                                    final RelativeLayout moreSlideView = llCateSubListLayout.findViewById(R.id.ll_more_layout);
                                    final View indicatorView = llCateSubListLayout.findViewById(R.id.view_indicator);
                                    final CategoryGridAdapter3 categoryAdapter = new CategoryGridAdapter3(
                                            CateMerchantListActivity.this, categoryBeans, 5);
                                    categoryAdapter.setOnCategoryClickListener(new CategoryGridAdapter3.OnCategoryClickListener() {
                                        @Override
                                        public void onCategoryClick(CategoryBean categoryBean) {
                                            // ClickThrottle drops a rapid second tap, so one tap
                                            // opens only one category screen.
                                            if(!ClickThrottle.isFastClick()) {
                                                if(cateListHandler==null){
                                                    cateListHandler = new CategoryNavigator(context);
                                                }
                                                cateListHandler.onCategoryClick(categoryBean,areaId,"cateMerchantListActivity");
                                            }
                                        }
                                    });
                                    categoryRecyclerView.setAdapter(categoryAdapter);
                                    // With a horizontal GridLayoutManager the span count sets the
                                    // number of rows: fewer than 10 categories give one row, 10 or
                                    // more give two.
                                    int oRecycleColum = 2;
                                    if(categoryBeans.size()<10){
                                        oRecycleColum = 1;
                                    }
                                    LinearLayoutManager adLinearLayoutManager = new GridLayoutManager(CateMerchantListActivity.this,oRecycleColum);
                                    adLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    categoryRecyclerView.setLayoutManager(adLinearLayoutManager);
                                    categoryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                        @Override
                                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                            super.onScrollStateChanged(recyclerView, newState);
                                        }

                                        @Override
                                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                            super.onScrolled(recyclerView, dx, dy);
                                            int scrollExtent = recyclerView.computeHorizontalScrollExtent();
                                            int scrollRange  = recyclerView.computeHorizontalScrollRange();
                                            // The fraction of horizontal scrolling done, from 0 to
                                            // 1: range 1000, extent 400 and offset 300 give 300 /
                                            // 600 = 0.5. It stays 0 when everything fits.
                                            float scrollRatio = scrollRange > scrollExtent ? (float) recyclerView.computeHorizontalScrollOffset() / (scrollRange - scrollExtent) : 0f;

                                            //更新指示器平移
                                            int maxSlideDistance = moreSlideView.getWidth() - indicatorView.getWidth();
                                            float indicatorTranslateX = maxSlideDistance*scrollRatio;
                                            indicatorView.setTranslationX(indicatorTranslateX);
                                        }
                                    });

                                    // The scroll track is shown only when items overflow their
                                    // rows: more than 10 on two rows, or more than 5 on one.
                                    // Exactly 10 categories gives two rows with no track.
                                    if(oRecycleColum == 2 && categoryBeans.size()>10){
                                        moreSlideView.setVisibility(View.VISIBLE);
                                    }else if(oRecycleColum == 1 && categoryBeans.size()>5){
                                        moreSlideView.setVisibility(View.VISIBLE);
                                    }else{
                                        moreSlideView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }

                        // A failed header request leaves the list without a header and shows
                        // nothing to the user.
                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {

                        }
                    });
        }
    }

    /**
     * 加载商户列表
     * @param isRefresh 是否刷新
     */
    private void loadMerchantList(boolean isRefresh){
        // Follows the same paging, append and end-of-list rules as loadGoodsList, but calls the
        // merchant endpoint and fills the list with dataType 2 rows.
        Map<String,String> params =new HashMap<String, String>();
        params.put("cateId",category.getCategoryId()+"");
        params.put("areaId",areaId);
        params.put("page",page+"");

        ApiClient.request(context, ApiClient.lifeUri,
                params, ApiUrls.lifeMerchantList, new HttpCallback() {

                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        if(page==1){
                            loadingLayout.showState();
                        }
                        if(isRefresh){
                            recyclerView.refreshComplete();
                        }else{
                            recyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        // As with goods, only respcode 200 is treated as data.
                        if(resultModel!=null && resultModel.getRespcode() == 200){
                            //解析json为数组
                            List<MerchantInfoBean> merchantInfoBeans =
                                    JSON.parseObject(resultModel.getJson(),new TypeReference<List<MerchantInfoBean>>(){});
                            //返回数据处理
                            List<LifeBaseData> lifeBaseDatas = buildMerchantData(merchantInfoBeans);
                            //分页大小
                            Integer pageSize = resultModel.getPageSize();

                            if(lifeBaseDatas!=null&&lifeBaseDatas.size()>0){
                                //判断并初始化适配器
                                if(dataList == null){
                                    dataList = new ArrayList<LifeBaseData>();
                                }else{
                                    //如果是刷新,则清空
                                    if(isRefresh){
                                        dataList.clear();
                                    }
                                }

                                // The start index for the inserted range, taken before the new
                                // merchants are appended.
                                int dataOldSize = dataList.size();
                                dataList.addAll(lifeBaseDatas);

                                if(adapter==null){
                                    adapter = new LifeAdapter(CateMerchantListActivity.this,dataList,category,merchantGoodsCounts,"cateMerchantListActivity",true);
                                    recyclerView.setAdapter(adapter);
                                    loadingLayout.showContent();
                                }else{
                                    if(isRefresh){
                                        adapter.notifyDataSetChanged();
                                    }else{
                                        recyclerView.loadMoreComplete();
                                        // The staggered grid is notified with just the inserted
                                        // range on pages after the first; every other case redraws
                                        // the whole list.
                                        if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
                                            if(page>1) {
                                                adapter.notifyItemRangeInserted(dataOldSize, lifeBaseDatas.size());
                                            }else{
                                                adapter.notifyDataSetChanged();
                                            }
                                        }else{
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                                // Advances only after merchants were added, as in the goods
                                // loader.
                                page+=1;
                            }else{
                                if(page==1){
                                    if(category!=null && category.getType()!=null&&category.getType()==6){
                                        loadingLayout.showFollow();
                                    }else{
                                        loadingLayout.showEmpty();
                                    }
                                }else{
                                    recyclerView.setNoMore(true,true);
                                }
                            }

                            // The same short-page test as for goods: fewer rows than pageSize
                            // means this was the last page.
                            if(lifeBaseDatas==null || lifeBaseDatas.size()<1 ||
                                    (pageSize!=null && pageSize>lifeBaseDatas.size())){
                                recyclerView.setNoMore(true,true);
                            }
                        }else{
                            if(page==1){
                                loadingLayout.showState();
                            }
                        }

                        if(isRefresh){
                            recyclerView.refreshComplete();
                        }
                    }
                });
    }

    /**
     * 初始化界面
     */
    private void initView(){
        //loading状态界面
        loadingLayout = findViewById(R.id.loadingLayout);

        // The back control in the title bar closes the screen.
        findViewById(R.id.ll_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //查询商品购物车商品数量
        shoppingInfoService = new ShoppingInfoService();
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        if(userInfoBean!=null && userInfoBean.getUserId()!=null){
            merchantGoodsCounts = shoppingInfoService.queryUserMerchantGoodsCount(userInfoBean.getUserId());
        }

        // Without a category there is nothing to list, so only the state view is shown and the
        // list is never set up.
        if(category ==null){
            loadingLayout.showState();
        }else{
            loadingLayout.showLoading();

            ((TextView)findViewById(R.id.tvTitle)).setText(category.getCategoryName());

            recyclerView = findViewById(R.id.recycler_view);
            //showType为1时使用瀑布流布局，否则使用线性布局
            if(category.getShowType()!=null && category.getShowType()==1){
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
                // GAP_HANDLING_NONE stops the grid from moving items on its own to close gaps
                // between columns.
                staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
            }else{
                DorritroLinearlayoutManager linearLayoutManager = new DorritroLinearlayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
            }
            recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
            recyclerView.setPullRefreshEnabled(true);
            recyclerView.setLoadingMoreEnabled(true);
            recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onLoadMore() {
                    // showType 3 or 4 loads merchants and any other value loads goods. The same
                    // test appears in onRefresh and in the first load, and all three must agree.
                    if(category.getShowType()!=null && (category.getShowType()==3 || category.getShowType()==4)){
                        loadMerchantList(false);
                    }else{
                        loadGoodsList(false);
                    }

                }

                @Override
                public void onRefresh() {
                    // The page is reset before the request so the refresh asks for page 1, and the
                    // loader then clears dataList before adding rows.
                    page =1;
                    if(category.getShowType()!=null && (category.getShowType()==3 || category.getShowType()==4)){
                        loadMerchantList(true);
                    }else{
                        loadGoodsList(true);
                    }

                }
            });

            //加载类别
            loadCategoryHeader();

            // The first page is requested with isRefresh false; since the adapter is still null,
            // it is created and attached rather than refreshed.
            if(category.getShowType()!=null && (category.getShowType()==3 || category.getShowType()==4)){
                loadMerchantList(false);
            }else{
                loadGoodsList(false);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below or in initView.
        setContentView(R.layout.activity_cate_merchant_list);
        this.context = this;
        //设置状态栏背景
        StatusBarUtil.setStatusBarDrawable(this,getResources().getDrawable(R.color.white));
        //设置状态栏字体颜色
        StatusBarUtil.setDarkStatusBarIcons(this);

        //获取titleBar,设置titleLayout的高度
        View llTitleLayout = findViewById(R.id.ll_title_layout);
        ViewGroup.LayoutParams layoutParams = llTitleLayout.getLayoutParams();
        // The title bar height is changed directly on its existing layout params to ScreenUtil's
        // estimated navigation height.
        layoutParams.height = ScreenUtil.getEstimatedNavigationHeight();

        //接收参数
        readIntentExtras();

        //订阅live数据
        observeLiveEvents();

        //初始化控件
        initView();
    }

    /**
     * Permission results from the base activity are ignored on this screen.
     */
    @Override
    public void requestResult(List<String> permissions, List<String> grantedList, int requestCode) {

    }
}
