/*
 * Builds a shopping screen for one category: a recommendation banner, a two-row sideways grid of
 * child categories with a scroll thumb, one ad image, a filter tab bar and a paged goods list,
 * each filled by its own ApiClient request started from initView. onCreate reads the category and
 * area from the launching Intent, registers LiveEventBus observers, then builds the views, and the
 * loaders rely on fields set in that order. The goods list pages through pageNo and lifeDataList,
 * while a filter pick in onSelectResult stores into filterResults, resets to page 1 and reloads.
 * Per-merchant cart counts come from ShoppingInfoService into goodsCountMap and are pushed back to
 * LifeAdapter after cart, login or logout events.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.CategoryGridAdapter3;
import com.vallarex.app.adapter.LifeAdapter;
import com.vallarex.app.adapter.RecommendBannerAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.callback.navigation.CategoryNavigator;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.callback.navigation.LinkRouter;
import com.vallarex.app.callback.navigation.MerchantInfoNavigator;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.LifeBaseData;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.RecommendBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.service.model.FilterSelectBean;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dorritro.filtertab.FilterInfoBean;
import com.dorritro.filtertab.FilterResultBean;
import com.dorritro.filtertab.FilterTabView;
import com.dorritro.filtertab.base.BaseFilterBean;
import com.dorritro.filtertab.listener.OnSelectResultListener;
import com.dorritro.xrecyclerview.XRecyclerView;
import com.dorritro.xrecyclerview.decoration.SpaceItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingActivity extends BaseLeftActivity implements OnSelectResultListener {
    private Context context;

    private LoadingLayout loadingLayout;

    /**
     * Area id from the Intent's "areaId" extra; it is sent with every request and may be null when
     * the extra is absent.
     */
    private String areaId;

    /**
     * Category from the Intent's "cateInfo" extra; initView reads its show type, so the screen
     * needs this extra to be present.
     */
    private CategoryBean category;

    private CategoryNavigator categoryJumper;

    private LinkRouter recommendJumper;

    private MerchantInfoNavigator merchantHelper;

    private GoodsInfoNavigator goodsHelper;

    private ShoppingInfoService shoppingInfoService;

    private FilterTabView filterTabView;

    private ConsecutiveScrollerLayout scrollerLayout;

    private XRecyclerView xRecyclerView;

    /**
     * Next page to request, starting at 1; loadGoodsList raises it after each non-empty page and
     * onSelectResult puts it back to 1.
     */
    private int pageNo = 1;

    /**
     * Backing list shared with LifeAdapter, which is built on this same instance, so rows are
     * changed in place and then announced with notify calls.
     */
    private List<LifeBaseData> lifeDataList = new ArrayList<>();

    private LifeAdapter lifeAdapter;

    /**
     * Filter picks keyed by tab position as a string ("0" or "1"); each value becomes one extra
     * request parameter in loadGoodsList.
     */
    private Map<String,FilterResultBean> filterResults = new HashMap<>();

    private List<FilterInfoBean> filterInfos = new ArrayList<>();

    /**
     * Cart item counts per merchant for the logged-in user. Each reassignment must be handed to
     * the adapter again through setBadgeCounts, because the adapter keeps whichever map it was
     * given when it was built.
     */
    private Map<String,Integer> goodsCountMap = new HashMap<>();

    private View headerView;

    /**
     * Thumb inside the scroll-tips header; its X translation mirrors how far the category grid has
     * scrolled sideways.
     */
    private View scrollThumbView;

    private RecyclerView recyclerView;

    private Banner banner;

    /**
     * Last banner data received; kept as a field so banner clicks can look up the tapped item by
     * position.
     */
    private List<RecommendBean> recommendBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        super.onCreate(savedInstanceState,4);
        setContentView(R.layout.activity_shopping);

        View view = findViewById(R.id.ll_actionbar);
        super.setBaseBarColor(view);
        StatusBarUtil.setDefaultStatusBarIcons(this);
        // The action bar content height is set to the estimated navigation height before anything
        // below it is laid out.
        View actionBar = findViewById(R.id.ll_action_content);
        ViewGroup.LayoutParams layoutParams = actionBar.getLayoutParams();
        layoutParams.height = ScreenUtil.getEstimatedNavigationHeight();
        this.context = ShoppingActivity.this;


        // Extras are read first because the observers and every loader in initView use category
        // and areaId.
        this.readIntentExtras();

        this.registerLiveEventObservers();

        this.initView();


    }

    /**
     * Each observer is bound to this activity's lifecycle through observe(this, ...), so
     * LiveEventBus delivers to it only while the activity is active and drops it when the activity
     * is destroyed.
     */
    private void registerLiveEventObservers() {
        LiveEventBus.get("merchant_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Only events tagged with this class's simple name are handled, so taps raised by
                // the same adapter on other screens do not open pages from here; the helper is
                // created on first use and then reused.
                if(event.getFromAction()!=null&&ShoppingActivity.class.getSimpleName().equals(event.getFromAction())) {
                    MerchantInfoBean merchantInfoBean = (MerchantInfoBean) event.getBusObject();
                    if (merchantInfoBean != null) {
                        if (merchantHelper == null) {
                            merchantHelper = new MerchantInfoNavigator(ShoppingActivity.this);
                        }
                        merchantHelper.openMerchantInfo(merchantInfoBean);
                    }
                }
            }
        });

        LiveEventBus.get("goods_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if(event.getFromAction()!=null&& ShoppingActivity.class.getSimpleName().equals(event.getFromAction())) {
                    GoodsInfoBean goodsInfoBean = (GoodsInfoBean) event.getBusObject();
                    if (goodsInfoBean != null) {
                        if (goodsHelper == null) {
                            goodsHelper = new GoodsInfoNavigator(ShoppingActivity.this);
                        }
                        goodsHelper.onGoodsInfoClick(goodsInfoBean);
                    }
                }
            }
        });

        LiveEventBus.get("cart_refresh", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Cart refreshes are recognised by a fromAction of "cart_refresh" instead of a
                // screen name. The counts are re-read from the local service and the whole list
                // redrawn so each badge updates.
                if(event.getFromAction()!=null&& "cart_refresh".equals(event.getFromAction())) {
                    if (shoppingInfoService!=null&&lifeAdapter!=null) {
                        UserInfoBean currentUser = VallarexApp.getCurrentUser();
                        if(currentUser!=null&&currentUser.getUserId()!=null) {
                            goodsCountMap = shoppingInfoService.queryUserMerchantGoodsCount(currentUser.getUserId());
                            lifeAdapter.setBadgeCounts(goodsCountMap);
                            lifeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });


        // Login reloads the counts for the new user without checking fromAction; the null checks
        // skip the work until initView has created the service and the first page has created the
        // adapter.
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (shoppingInfoService!=null&&lifeAdapter!=null) {
                    UserInfoBean currentUser = VallarexApp.getCurrentUser();
                    if(currentUser!=null&&currentUser.getUserId()!=null) {
                        goodsCountMap = shoppingInfoService.queryUserMerchantGoodsCount(currentUser.getUserId());
                        lifeAdapter.setBadgeCounts(goodsCountMap);
                        lifeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (shoppingInfoService!=null&&lifeAdapter!=null) {
                    // Logout replaces the map with an empty one so no badge shows, rather than
                    // querying with no user.
                    goodsCountMap = new HashMap<>();
                    lifeAdapter.setBadgeCounts(goodsCountMap);
                    lifeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Needs both areaId and category; without either the category grid and its scroll tips are
     * never filled.
     */
    private void loadCategoryList() {
        if(areaId==null||category==null){
            return;
        }

        Map<String,String> postParams = new HashMap<>();
        postParams.put("cateId",category.getCategoryId()+"");
        postParams.put("type","1");
        ApiClient.request(this,ApiClient.dataUri,postParams, ApiUrls.cateChildList,new HttpCallback(){
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if(httpResultModel!=null&&httpResultModel.getRespcode()==200){
                    List<CategoryBean> categoryList = JSON.parseObject(httpResultModel.getJson(),new TypeReference<List<CategoryBean>>(){});
                    if(categoryList!=null&&categoryList.size()>0){
                        // The grid adapter gets its own click listener, so a category tap is
                        // throttled by ClickThrottle and then routed through CategoryNavigator,
                        // tagged with this class's name.
                        CategoryGridAdapter3 categoryGridAdapter = new CategoryGridAdapter3(ShoppingActivity.this,categoryList,5);
                        categoryGridAdapter.setOnCategoryClickListener(new CategoryGridAdapter3.OnCategoryClickListener() {
                            @Override
                            public void onCategoryClick(CategoryBean category) {
                                if(!ClickThrottle.isFastClick()){
                                    if(categoryJumper==null) {
                                        categoryJumper = new CategoryNavigator(context);
                                    }
                                    categoryJumper.onCategoryClick(category,areaId,ShoppingActivity.class.getSimpleName());
                                }
                            }
                        });

                        recyclerView.setAdapter(categoryGridAdapter);
                        // A GridLayoutManager with 2 spans and horizontal orientation lays items
                        // out as two rows that scroll sideways; for example 12 categories form 6
                        // columns of 2.
                        LinearLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                        recyclerView.setLayoutManager(layoutManager);

                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                            }

                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                // 在这里处理滚动事件
                                // recyclerView 表示滚动的RecyclerView对象
                                // dx 表示水平滚动的距离
                                // dy 表示垂直滚动的距离
                                int horizontalScrollExtent = recyclerView.computeHorizontalScrollExtent();
                                int horizontalScrollRange = recyclerView.computeHorizontalScrollRange();
                                float scrollRange = horizontalScrollRange - horizontalScrollExtent;
                                // Ratio of the current offset to the furthest possible offset.
                                // Example: range 1000 px, visible extent 400 px, offset 300 px
                                // gives 300 / 600 = 0.5.
                                float scrollPageRadio = (float)recyclerView.computeHorizontalScrollOffset() / scrollRange;

                                // The thumb can travel the header width minus its own width; with
                                // a 200 px header and 50 px thumb, a ratio of 0.5 moves it 75 px.
                                int headerWidth = headerView.getWidth()-scrollThumbView.getWidth();
                                scrollThumbView.setTranslationX((headerWidth)*scrollPageRadio);
                            }
                        });



                        // The scroll tips strip is shown only when more than 10 categories exist,
                        // that is more than five columns of two rows.
                        if(categoryList.size()>10){
                            findViewById(R.id.ll_category_scroll_tips).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.ll_category_scroll_tips).setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

            }
        });
    }

    /**
     * Fills the top banner; any non-200 reply, empty list or network failure hides the banner, so
     * a failed load leaves no blank space.
     */
    private void loadBanners() {
        Map<String,String> params = new HashMap<String,String>();
        params.put("type","5");
        // areaId + "" turns a null area into the text "null" instead of leaving the parameter
        // empty.
        params.put("areaId",areaId+"");
        ApiClient.request(this,ApiClient.dataUri,params, ApiUrls.recommendDataList,new HttpCallback(){
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if(httpResultModel!=null&&httpResultModel.getRespcode()==200){
                    recommendBeans = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<RecommendBean>>(){});

                    if(recommendBeans!=null&&recommendBeans.size()>0){
                        banner.setAdapter(new RecommendBannerAdapter(recommendBeans), true);
                        // Clicks are passed to onBannerClick below, which indexes recommendBeans
                        // by the same position the banner reports.
                        banner.setOnBannerListener((data,position)-> onBannerClick(data,position));
                        banner.setIndicator(new RectangleIndicator(ShoppingActivity.this));
                        banner.setVisibility(View.VISIBLE);

                    } else {
                        banner.setVisibility(View.GONE);
                    }
                } else {
                    banner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                banner.setVisibility(View.GONE);
            }

            private void onBannerClick(Object data, int position) {
                // The size check guards against a position beyond the stored list; the LinkRouter
                // is created once and reused for later clicks.
                if(recommendBeans!=null&&recommendBeans.size()>position){
                    RecommendBean recommendBean = recommendBeans.get(position);
                    if(recommendBean!=null){
                        // 打开推荐链接
                        if(recommendJumper==null) {
                            recommendJumper = new LinkRouter(ShoppingActivity.this);
                        }
                        recommendJumper.openLink(recommendBean.getType(),recommendBean.getRelateId(),recommendBean.getTitle(),recommendBean.getUrl());
                    }

                }

            }
        });
    }

    /**
     * Both extras may be absent; getSerializableExtra then leaves category null and getStringExtra
     * leaves areaId null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        this.category = (CategoryBean) intent.getSerializableExtra("cateInfo");
        this.areaId = intent.getStringExtra("areaId");
    }

    /**
     * Builds one tab per filter group from the reply, in reply order, and also keeps each built
     * FilterInfoBean in filterInfos.
     */
    private void loadFilters() {
        Map<String,String> params = new HashMap<String,String>();

        params.put("areaId",areaId);

        ApiClient.request(this,ApiClient.lifeUri,params, ApiUrls.lifeShopFilterList,new HttpCallback(){
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if(httpResultModel!=null&&httpResultModel.getRespcode()==200){
                    List<FilterSelectBean> filterList = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<FilterSelectBean>>(){});

                    if(filterList!=null&&filterList.size()>0){
                        FilterSelectBean filterSelectBean = null;
                        // Tab index i is passed to addFilterItem, so the tab order follows the
                        // order of the server's list.
                        for(int i=0;i<filterList.size();i++){
                            filterSelectBean = filterList.get(i);
                            FilterInfoBean filterInfoBean = new FilterInfoBean(filterSelectBean.getTabName(),
                                    filterSelectBean.getPopupType(),
                                    filterSelectBean.getLstFilterData(),
                                    filterSelectBean.getIfGroupFilter(),
                                    filterSelectBean.getFilterField());


                            filterTabView.addFilterItem(filterInfoBean, i);
                            filterInfos.add(filterInfoBean);

                            // Only the first tab is checked for a preselected item; finding one
                            // marks tab 0 with the bottom solid indicator.
                            if(i==0){
                                List<BaseFilterBean> filterBeanList = filterInfoBean.getLstFilterData();

                                if (filterBeanList != null) {
                                    List<String> solidIndexs = new ArrayList<>();
                                    for (int j = 0; j < filterBeanList.size(); j++) {
                                        BaseFilterBean filterBean = filterBeanList.get(j);
                                        // A selecteStatus of 1 marks a preselected item; the loop
                                        // stops at the first such item, so tab 0 is added to the
                                        // marks at most once.
                                        if (filterBean.getSelecteStatus() == 1) {
                                            FilterResultBean filterResultBean = new FilterResultBean();
                                            filterResultBean.setItemId(filterBean.getId());
                                            filterResultBean.setFilterField(filterInfoBean.getFilterField());
                                            filterResultBean.setName(filterBean.getItemName());
                                            filterResultBean.setShortName(filterBean.getItemShortName());

                                            solidIndexs.add(i+"");
                                            break;
                                        }
                                    }

                                    if(solidIndexs.size()>0) {
                                        filterTabView.setBottomSolid(solidIndexs);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

            }
        });

    }

    /**
     * Loads placement "7" for this area and shows the first item as a single image; extra items in
     * the reply are ignored and a failure leaves the image untouched.
     */
    private void loadAdBanner() {
        Map<String,String> params = new HashMap<>();
        params.put("placeId","7");
        params.put("areaId",areaId);
        ApiClient.request(this, ApiClient.dataUri,params, ApiUrls.lifePlaceCateRecommendList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if(httpResultModel!=null&&httpResultModel.getRespcode()==200){
                    List<CategoryBean> adBanners = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<CategoryBean>>(){});

                    if(adBanners!=null&&adBanners.size()>0){
                        final CategoryBean adCategory = adBanners.get(0);
                        ImageView adBannerImage = findViewById(R.id.iv_ad_banner);
                        // Width is the screen width minus 24 dp and height a fifth of that,
                        // truncated by integer division; on a 1080 px screen where 24 dp is 72 px
                        // this gives 1008 by 201.
                        int imgWidth = ScreenUtil.getScreenWidth(ShoppingActivity.this)-ScreenUtil.dpToPx(24.0F);
                        adBannerImage.getLayoutParams().width = imgWidth;
                        adBannerImage.getLayoutParams().height = imgWidth/5;

                        // Glide loads the picture with all four corners rounded by the value 4
                        // given to GlideRoundTransform.
                        RequestOptions options = RequestOptions.bitmapTransform(new GlideRoundTransform(ShoppingActivity.this,GlideRoundTransform.CornerType.ALL, 4));
                        Glide.with(context).load(adCategory.getPic()).apply(options).into(adBannerImage);

                        adBannerImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, MarketListActivity.class);
                                // The tapped ad category and the current area are handed to
                                // MarketListActivity as extras.
                                intent.putExtra("adInfoCategory",adCategory);
                                intent.putExtra("areaId",areaId);
                                context.startActivity(intent);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

            }
        });
    }

    /**
     * Wires the screen in dependency order: each view field is looked up before the loader whose
     * callback uses it is started, and the five loaders then run side by side.
     */
    private void initView() {
        findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadingLayout = findViewById(R.id.loading_layout);
        // The loading state stays until the first goods page arrives, or switches to empty or
        // error from loadGoodsList.
        loadingLayout.showLoading();

        this.shoppingInfoService = new ShoppingInfoService();

        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        // Badge counts are read before the first goods request so the adapter built on page 1
        // starts with the current user's counts; without a user the map stays empty.
        if(userInfoBean!=null&&userInfoBean.getUserId()!=null) {
            goodsCountMap = shoppingInfoService.queryUserMerchantGoodsCount(userInfoBean.getUserId());
        }

        // 加载轮播小广告
        this.banner = findViewById(R.id.banner);
        int bannerWidth = ScreenUtil.getScreenWidth(context);
        // Banner height is two fifths of the screen width, for example 432 px on a 1080 px screen.
        int bannerHeight = bannerWidth*2/5;
        banner.getLayoutParams().height = bannerHeight;
        banner.getLayoutParams().width = bannerWidth;

        // 设置分类列表的高度
        ViewGroup.LayoutParams recyclerViewLayoutParams = findViewById(R.id.ll_right_categoryList).getLayoutParams();
        // The category list area is half the banner height, 216 px in the same example.
        recyclerViewLayoutParams.height = bannerHeight/2;
        loadBanners();

        this.recyclerView = (RecyclerView) findViewById(R.id.rl_category_list);
        this.headerView = findViewById(R.id.ll_category_scroll_tips);
        this.scrollThumbView = findViewById(R.id.ll_scroll_thumb);
        // recyclerView, headerView and scrollThumbView are assigned just above because the
        // category callback uses all three.
        this.loadCategoryList();


        // 加载分类首页广告栏
        this.loadAdBanner();

        // 加载筛选filter
        this.filterTabView = findViewById(R.id.filter_tab_view);
        filterTabView.setOnSelectResultListener(this);
        // The listener is set before filters are loaded, so picks on the tabs added later reach
        // onSelectResult.
        this.loadFilters();

        // 加载数据列表

        xRecyclerView = findViewById(R.id.xrecyclerview);

        // A show type of 1 picks a two-column staggered grid with 10 dp spacing; any other value,
        // including null, picks a plain vertical list.
        if(category.getShowType()!=null && category.getShowType()==1){
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            xRecyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dpToPx(10.0F),2));
            xRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            xRecyclerView.setLayoutManager(layoutManager);
        }

        // Pull-to-refresh is off and load-more on, so paging comes from scrolling and the refresh
        // path is used by onSelectResult after a filter pick.
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadGoodsList(true);
            }

            @Override
            public void onLoadMore() {
                loadGoodsList(false);
            }
        });
        // The first page is requested as a load-more call, so it appends to the empty list instead
        // of clearing it.
        loadGoodsList(false);

        // 监听滚动事件
        scrollerLayout = findViewById(R.id.sl_scroll_list);
        // The goods list sits inside the outer scroller; whenever the outer layout reports it is
        // at its bottom, an idle scroll state is passed to XRecyclerView so its load-more check
        // runs.
        scrollerLayout.setOnVerticalScrollChangeListener(new ConsecutiveScrollerLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int l, int t, int oldt) {
                if(scrollerLayout.isScrollBottom() ){
                    xRecyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        });
    }

    /**
     * Requests page pageNo; refresh true clears the list before adding the new rows and ends the
     * refresh spinner, while false appends.
     */
    private void loadGoodsList(boolean refresh) {
        Map<String,String > params = new HashMap<String,String>();
        params.put("cate", JSON.toJSONString(this.category));
        params.put("areaId",this.areaId);
        // The page number is read when the request is built, so callers change pageNo before
        // calling, as onSelectResult does.
        params.put("page",String.valueOf(pageNo));
        // Each picked filter is sent as its filter field with the item's id.
        for(FilterResultBean filterResult : filterResults.values()){
            params.put(filterResult.getFilterField(), ""+filterResult.getItemId());
        }

        ApiClient.request(this, ApiClient.lifeUri,params, ApiUrls.lifeRecommendDataList,new HttpCallback(){
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {

                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());

                if(httpResultModel!=null&&httpResultModel.getRespcode()==200){

                    List<LifeBaseData>  goodsListTemp = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<LifeBaseData>>(){});
                    // The page size from the reply is used below to tell whether this was the last
                    // page.
                    Integer pageSize = httpResultModel.getPageSize();

                    if(goodsListTemp!=null&&goodsListTemp.size()>0){
                        if(lifeDataList==null){
                            lifeDataList = new ArrayList<>();
                        } else {
                            if(refresh){
                                lifeDataList.clear();
                            }
                        }

                        // The rows are added after the clear for a refresh, so startPosition is 0
                        // then and the old row count when appending.
                        int startPosition = lifeDataList.size();
                        lifeDataList.addAll(goodsListTemp);

                        // The adapter is created on the first non-empty page and shares
                        // lifeDataList and goodsCountMap; later pages only notify it.
                        if(lifeAdapter==null){
                            lifeAdapter = new LifeAdapter(ShoppingActivity.this, lifeDataList,category,goodsCountMap,ShoppingActivity.class.getSimpleName(),true);
                            xRecyclerView.setAdapter(lifeAdapter);
                            loadingLayout.showContent();
                        } else {
                            if(refresh){
                                lifeAdapter.notifyDataSetChanged();
                            } else {
                                xRecyclerView.loadMoreComplete();
                                // A staggered grid past page 1 gets a ranged insert, such as rows
                                // 10 to 19 when 10 rows are added to 10, which keeps existing
                                // cells in place; other cases redraw everything.
                                if(xRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
                                    if(pageNo>1){
                                        lifeAdapter.notifyItemRangeInserted(startPosition, goodsListTemp.size());
                                    } else {
                                        lifeAdapter.notifyDataSetChanged();
                                    }
                                } else  {
                                    lifeAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        // Reaching content on page 1 also covers a refresh after a filter pick,
                        // which showed the loading state first.
                        if(pageNo==1){
                            loadingLayout.showContent();
                        }
                        pageNo++;
                    } else {
                        // An empty reply on page 1 shows the empty view; on later pages it only
                        // ends paging.
                        if(pageNo==1){
                            loadingLayout.showEmpty();
                        } else {
                            xRecyclerView.setNoMore(true,true);
                        }
                    }
                    // Paging ends when the reply is empty or shorter than the reported page size;
                    // with a page size of 10, a reply of 7 rows stops further loads.
                    if(goodsListTemp==null||goodsListTemp.size()<1||(pageSize!=null&&pageSize>goodsListTemp.size())){
                        xRecyclerView.setNoMore(true,true);
                    }
                } else {
                    // A non-200 reply replaces the screen with the state view only on page 1; on
                    // later pages the rows already shown remain.
                    if(pageNo==1){
                        loadingLayout.showState();
                    }
                }
                if(refresh){
                    xRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // On failure pageNo has not moved, so a later load-more retries the same page; the
                // matching spinner is stopped in both modes.
                if(pageNo==1){
                    loadingLayout.showState();
                }
                if(refresh){
                    xRecyclerView.refreshComplete();
                }else{
                    xRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Permission results are not used by this screen.
     */
    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }

    /**
     * Multi-select results are ignored; single picks arrive through onSelectResult.
     */
    @Override
    public void onSelectResultList(List<FilterResultBean> selectedResults, int position) {

    }

    /**
     * A pick on tab 0 or 1 takes over as the only result and the only bottom mark, and the list
     * reloads from page 1. Selections on any other tab are not recorded here.
     */
    @Override
    public void onSelectResult(FilterResultBean listItem, int position) {
        List<String> solidIndexs = new ArrayList<>();
        // 只保留一个筛选项的底部选中标记
        if(position==1){
            filterResults.clear();
            filterResults.put(position+"",listItem);
            solidIndexs.add(position+"");
            filterTabView.setBottomSolid(solidIndexs);

        } else if(position==0){
            // A pick on tab 0 discards a tab 1 pick, and a pick on tab 1 clears everything, so at
            // most one key remains in filterResults.
            if(filterResults.containsKey("1")){
                filterResults.clear();
            }
            filterResults.put(position+"",listItem);
            solidIndexs.add(position+"");
            filterTabView.setBottomSolid(solidIndexs);
        }
        // Paging restarts from the first page with the loading state shown, and the refresh call
        // clears the old rows once the new page arrives.
        pageNo = 1;
        loadingLayout.showLoading();
        loadGoodsList(true);
    }

}
