/*
 * Shows a paged, pull-to-refresh list for one category. The list holds goods or merchants,
 * depending on the category's show type. onCreate reads the category and area from the launching
 * Intent, registers event-bus observers, then builds the list and requests page 1. Each successful
 * non-empty page is wrapped as LifeBaseData, appended to the shared dataList and shown through one
 * LifeAdapter, and pageNo then moves forward. Cart badge counts come from ShoppingInfoService, are
 * kept in cartCounts, and are re-queried on cart-refresh and login events. Taps raised by the
 * adapter come back as bus events tagged with this screen's name and open detail, filter or
 * image-preview screens.
 */
package com.vallarex.app.activity;

import com.vallarex.service.store.model.PicViewInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.vallarex.app.callback.navigation.CategoryNavigator;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.callback.navigation.MerchantInfoNavigator;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.CategoryTypeBean;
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
 * @Description: 商圈分类
 */
public class TypeMerchantGoodsActivity  extends BaseLeftActivity{

    /**
     * Set to this activity in onCreate; used as the Context for network requests and for starting
     * the filter screen.
     */
    private Context context;

    private LoadingLayout loadingLayout;

    private XRecyclerView recyclerView;

    /**
     * Stays null until the first non-empty page arrives, so the observers and both loaders check
     * for null before touching it.
     */
    private LifeAdapter adapter;

    /**
     * Area id from the launching Intent. It is sent unchanged with every page request and passed
     * on to CateMerchantFilterActivity.
     */
    private String areaId;

    //购物车数据
    private Map<String,Integer> cartCounts = new HashMap<>();

    /**
     * Created in initView. The observers check it for null because a bus event can arrive before
     * initView has run.
     */
    private ShoppingInfoService shoppingInfoService;
    //分类详情数据
    private List<LifeBaseData> dataList = new ArrayList<>();

    //分类详情
    private CategoryBean category;
    //分页
    private int pageNo = 1;

    //跳转到分类帮助类
    private CategoryNavigator categoryHelper;
    //跳转到商家详情类
    private MerchantInfoNavigator merchantHelper;
    //跳转到商品详情类
    private GoodsInfoNavigator goodsHelper;

    /**
     * The order matters: readIntentArgs must fill category and areaId before initView uses them to
     * pick the layout and issue the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_goods_sg);
        context = this;
        StatusBarUtil.setStatusBarDrawable(this, getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        readIntentArgs();
        // The observers are bound to this activity as lifecycle owner, so LiveEventBus delivers
        // events only while the screen is active.
        registerLiveEventObservers();
        initView();
    }

    /**
     * Left empty, so this screen ignores permission results.
     */
    @Override
    public void requestResult(List<String> permissions, List<String> grantedPermissions, int type) {

    }

    /**
     * Each handler first checks fromAction against this screen's name. Events with the same key
     * sent by other screens are therefore ignored. The cart and login handlers instead rebuild the
     * badge map and redraw the list.
     */
    private void registerLiveEventObservers() {
        //分类跳转详情
        LiveEventBus.get("cate_view", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusEvent) {
                if (appBusEvent.getFromAction() != null && "TypeMerchantGoodsActivity".equals(appBusEvent.getFromAction())) {
                    CategoryBean categoryInfo = (CategoryBean) appBusEvent.getBusObject();
                    Integer displayAreaId = appBusEvent.getAreaId();
                    if(categoryInfo != null) {
                        // Repeated taps that isFastClick reports as too fast are dropped, so one
                        // tap opens at most one category screen.
                        if(!ClickThrottle.isFastClick()) {
                            if(categoryHelper == null) {
                                categoryHelper = new CategoryNavigator(TypeMerchantGoodsActivity.this);
                            }
                            //分类跳转
                            categoryHelper.onCategoryClick(categoryInfo, displayAreaId + "", "TypeMerchantGoodsActivity");
                        }
                    }
                }
            }
        });

        //分类跳转详情
        LiveEventBus.get("cate_type_view", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusEvent) {
                if (appBusEvent.getFromAction() != null && "TypeMerchantGoodsActivity".equals(appBusEvent.getFromAction())) {
                    CategoryTypeBean categoryType = (CategoryTypeBean) appBusEvent.getBusObject();
                    if(categoryType != null) {
                        // The filter screen gets the tapped category type together with this
                        // screen's own areaId, not an area taken from the event.
                        Intent intent = new Intent(context, CateMerchantFilterActivity.class);
                        intent.putExtra("cateType", categoryType);
                        intent.putExtra("areaId", areaId);
                        context.startActivity(intent);
                    }
                }
            }
        });
        //跳转到商家详情
        LiveEventBus.get("merchant_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusEvent) {
                if (appBusEvent.getFromAction() != null && "TypeMerchantGoodsActivity".equals(appBusEvent.getFromAction())) {
                    MerchantInfoBean merchantInfoBean = (MerchantInfoBean) appBusEvent.getBusObject();
                    if(merchantInfoBean != null) {
                        if(merchantHelper == null) {
                            merchantHelper = new MerchantInfoNavigator(TypeMerchantGoodsActivity.this);
                        }
                        merchantHelper.openMerchantInfo(merchantInfoBean);
                    }
                }
            }
        });

        //跳转到商品详情
        LiveEventBus.get("goods_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusEvent) {
                if (appBusEvent.getFromAction() != null && "TypeMerchantGoodsActivity".equals(appBusEvent.getFromAction())) {
                    GoodsInfoBean goodsInfoBean = (GoodsInfoBean) appBusEvent.getBusObject();
                    if(goodsInfoBean != null) {
                        if(goodsHelper == null) {
                            goodsHelper = new GoodsInfoNavigator(TypeMerchantGoodsActivity.this);
                        }
                        goodsHelper.onGoodsInfoClick(goodsInfoBean);
                    }
                }
            }
        });

        //放大查看图片事件
        LiveEventBus.get("pic_big_view", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusEvent) {
                if (appBusEvent.getFromAction() != null && "TypeMerchantGoodsActivity".equals(appBusEvent.getFromAction())) {
                    // The bus object is cast unchecked to a list of PicViewInfo. An empty or null
                    // list opens no preview.
                    ArrayList<PicViewInfo> imgList = (ArrayList<PicViewInfo>) appBusEvent.getBusObject();
                    Integer position = appBusEvent.getPosition();
                    if (imgList != null && imgList.size() > 0) {
                        // Opens the image viewer at the tapped position, showing a numeric page
                        // indicator and closing on a single fling.
                        GPreviewBuilder gPreviewBuilder = GPreviewBuilder.from(TypeMerchantGoodsActivity.this);
                        gPreviewBuilder.setData(imgList);
                        gPreviewBuilder.setCurrentIndex(position);
                        gPreviewBuilder.setSingleFling(true);
                        gPreviewBuilder.setType(GPreviewBuilder.IndicatorType.Number);
                        gPreviewBuilder.start();
                    }
                }
            }
        });

        //刷新购物车及角标
        LiveEventBus.get("cart_refresh", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusEvent) {
                // This event is matched on the fromAction value "cart_refresh", not on this
                // screen's name, so it reacts to cart changes made anywhere.
                if (appBusEvent.getFromAction() != null && "cart_refresh".equals(appBusEvent.getFromAction())) {
                    if(shoppingInfoService != null && adapter != null) {
                        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
                        if(userInfoBean != null && userInfoBean.getUserId() != null) {
                            // Counts are re-read from the database for the current user. The new
                            // map is handed to the adapter, and the whole list is redrawn so every
                            // badge updates.
                            cartCounts = shoppingInfoService.queryUserMerchantGoodsCount(userInfoBean.getUserId());
                            adapter.setBadgeCounts(cartCounts);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // No fromAction filter here: any login reloads the badges for the user who is now current.
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusEvent) {
                if(shoppingInfoService != null && adapter != null) {
                    UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
                    if(userInfoBean != null && userInfoBean.getUserId() != null) {
                        cartCounts = shoppingInfoService.queryUserMerchantGoodsCount(userInfoBean.getUserId());
                        adapter.setBadgeCounts(cartCounts);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appBusEvent) {
                if(shoppingInfoService != null && adapter != null) {
                    // On logout the badges are cleared with an empty map instead of a database
                    // query, because there is no user id to query with.
                    cartCounts = new HashMap<>();
                    adapter.setBadgeCounts(cartCounts);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Requests page pageNo of goods for the category and area. isRefresh is true only when a
     * pull-to-refresh triggers the call; that case replaces the list instead of appending to it,
     * and it ends the refresh spinner instead of the load-more footer.
     */
    private void loadGoodsPage(boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("cateId", category.getCategoryId()+"");
        params.put("areaId", areaId);
        params.put("page", pageNo+"");
        // The request runs asynchronously. Its callbacks read pageNo and the field dataList as
        // they are when the reply arrives.
        ApiClient.request(context, ApiClient.lifeUri, params, ApiUrls.adLifeGoodsList, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // Only a failed first load that is not a refresh swaps the screen to the error
                // state. In every other case the spinner just stops. pageNo is unchanged, so the
                // next attempt asks for the same page.
                if(pageNo == 1 && !isRefresh) {
                    loadingLayout.showState();
                }
                if(isRefresh) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                // Any reply other than a parsed result with respcode 200 is treated like a
                // failure: it shows the error state on a first load and leaves pageNo alone.
                if(resultModel != null && resultModel.getRespcode() == 200) {
                    List<GoodsInfoBean> goodsInfoBeans = JSON.parseObject(resultModel.getJson(), new TypeReference<List<GoodsInfoBean>>() {
                    });
                    // This local dataList shadows the field and holds only the new page. The code
                    // reaches the field through TypeMerchantGoodsActivity.this.
                    List<LifeBaseData> dataList = convertGoods(goodsInfoBeans);
                    Integer pageSize = resultModel.getPageSize();
                    if(dataList != null && dataList.size() > 0 ) {
                        if (TypeMerchantGoodsActivity.this.dataList == null) {
                            TypeMerchantGoodsActivity.this.dataList = new ArrayList<>();
                        } else if (isRefresh) {
                            // The old rows are cleared only when the refresh actually returned
                            // data. An empty refresh keeps the current rows and only marks the end
                            // of paging.
                            TypeMerchantGoodsActivity.this.dataList.clear();
                        }
                        // The insert position is taken before appending. For example, with 20 rows
                        // shown and a second page of 20, beginIndex is 20 and rows 20–39 are
                        // reported as inserted.
                        int beginIndex = TypeMerchantGoodsActivity.this.dataList.size();
                        TypeMerchantGoodsActivity.this.dataList.addAll(dataList);
                        //如果没有数据重新加载适配器，有数据就刷新适配器
                        if(adapter == null) {
                            // The adapter is built on the field list itself, so later appends to
                            // that list become visible after a notify call. It also gets the
                            // current cartCounts, so badges show from the first draw.
                            adapter = new LifeAdapter(TypeMerchantGoodsActivity.this, TypeMerchantGoodsActivity.this.dataList, category, cartCounts, "TypeMerchantGoodsActivity", true);
                            recyclerView.setAdapter(adapter);
                            loadingLayout.showContent();
                        } else {
                            if(isRefresh) {
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.loadMoreComplete();
                                // In the two-column grid, a later page is reported as a range
                                // insert so the cells already shown keep their place. Otherwise
                                // the whole list is redrawn.
                                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
                                    // 瀑布流布局
                                    if (pageNo > 1) {
                                        adapter.notifyItemRangeInserted(beginIndex, dataList.size());
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // pageNo advances only after a non-empty page has been appended. An empty
                        // or failed page leaves it in place.
                        pageNo += 1;
                    } else {
                        // An empty first page shows the empty view. An empty later page only ends
                        // paging.
                        if(pageNo == 1 && !isRefresh) {
                            // Because onRefresh resets pageNo to 1 before calling, an empty
                            // refresh goes to the else branch and only stops paging; it never
                            // shows the empty view.
                            loadingLayout.showEmpty();
                        } else {
                            recyclerView.setNoMore(true, true);
                        }
                    }
                    // A page shorter than pageSize counts as the last one. For example, with
                    // pageSize 20, a page of 12 rows stops load-more, while a page of 20 keeps it
                    // on.
                    if(dataList == null || dataList.size() < 1 || (pageSize != null && pageSize > dataList.size())) {
                        recyclerView.setNoMore(true, true);
                    }
                } else {
                    if(pageNo == 1 && !isRefresh) {
                        loadingLayout.showState();
                    }
                }
                // The load-more footer is closed inside the append path above, while the refresh
                // header is always closed here, even for an empty or failed reply.
                if(isRefresh) {
                    recyclerView.refreshComplete();
                }
            }
        });
    }

    /**
     * 读取界面参数
     */
    private void readIntentArgs() {
        // Both extras are read without defaults. A missing "cateInfo" leaves category null, and
        // initView then shows only the error state.
        Intent intent = getIntent();
        category = (CategoryBean) intent.getSerializableExtra("cateInfo");
        areaId = intent.getStringExtra("areaId");
    }
    

    /**
     * Each goods item is wrapped in LifeBaseData with data type 1 so it can sit in the shared
     * list. The result is never null; null or empty input gives an empty list.
     */
    private List<LifeBaseData> convertGoods(List<GoodsInfoBean> goodsInfoList) {
        List<LifeBaseData> dataList = new ArrayList<>();
        if(goodsInfoList != null && goodsInfoList.size()>0) {
            for(int i=0; i<goodsInfoList.size(); i++) {
                LifeBaseData lifeBaseData = new LifeBaseData();
                lifeBaseData.setDataType(1);
                lifeBaseData.setGoodsInfoBean(goodsInfoList.get(i));
                dataList.add(lifeBaseData);
            }
        }
        return dataList;
    }

    /**
     * The same wrapping as convertGoods, but each merchant is tagged with data type 2.
     */
    private List<LifeBaseData> convertMerchants(List<MerchantInfoBean> merchantInfoList) {
        List<LifeBaseData> dataList = new ArrayList<>();
        if(merchantInfoList != null && merchantInfoList.size()>0) {
            for(int i=0; i<merchantInfoList.size(); i++) {
                LifeBaseData lifeBaseData = new LifeBaseData();
                lifeBaseData.setDataType(2);
                lifeBaseData.setMerchantInfoBean(merchantInfoList.get(i));
                dataList.add(lifeBaseData);
            }
        }
        return dataList;
    }

    /**
     * Follows the same steps as loadGoodsPage for paging, refresh, state views and notify calls.
     * Only the endpoint, the parsed item type and the conversion differ.
     */
    private void loadMerchantPage(boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("cateId", category.getCategoryId()+"");
        params.put("areaId", areaId);
        params.put("page", pageNo+"");
        ApiClient.request(context, ApiClient.lifeUri, params, ApiUrls.lifeMerchantList, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if(pageNo == 1 && !isRefresh) {
                    loadingLayout.showState();
                }
                if(isRefresh) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if(resultModel != null && resultModel.getRespcode() == 200) {
                    List<MerchantInfoBean> merchantInfoBeans = JSON.parseObject(resultModel.getJson(), new TypeReference<List<MerchantInfoBean>>() {
                    });
                    List<LifeBaseData> dataList = convertMerchants(merchantInfoBeans);
                    Integer pageSize = resultModel.getPageSize();
                    if(dataList != null && dataList.size() > 0 ) {
                        if (TypeMerchantGoodsActivity.this.dataList == null) {
                            TypeMerchantGoodsActivity.this.dataList = new ArrayList<>();
                        } else if (isRefresh) {
                            TypeMerchantGoodsActivity.this.dataList.clear();
                        }
                        int beginIndex = TypeMerchantGoodsActivity.this.dataList.size();
                        TypeMerchantGoodsActivity.this.dataList.addAll(dataList);
                        //如果没有数据重新加载适配器，有数据就刷新适配器
                        if(adapter == null) {
                            adapter = new LifeAdapter(TypeMerchantGoodsActivity.this, TypeMerchantGoodsActivity.this.dataList, category, cartCounts, "TypeMerchantGoodsActivity", true);
                            recyclerView.setAdapter(adapter);
                            loadingLayout.showContent();
                        } else {
                            if(isRefresh) {
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.loadMoreComplete();
                                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
                                    // 瀑布流布局
                                    if (pageNo > 1) {
                                        adapter.notifyItemRangeInserted(beginIndex, dataList.size());
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        pageNo += 1;
                    } else {
                        // As with goods, only a first non-refresh load that comes back empty shows
                        // the empty view. A later empty page just stops load-more.
                        if(pageNo == 1 && !isRefresh) {
                            loadingLayout.showEmpty();
                        } else {
                            recyclerView.setNoMore(true, true);
                        }
                    }
                    if(dataList == null || dataList.size() < 1 || (pageSize != null && pageSize > dataList.size())) {
                        recyclerView.setNoMore(true, true);
                    }
                } else {
                    if(pageNo == 1 && !isRefresh) {
                        loadingLayout.showState();
                    }
                }
                if(isRefresh) {
                    recyclerView.refreshComplete();
                }
            }
        });
    }

    /**
     * Sets up the back button and badge counts, then either shows the error state (no category) or
     * configures the list and starts the first load.
     */
    private void initView() {
        loadingLayout = findViewById(R.id.loading_layout);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shoppingInfoService = new ShoppingInfoService();
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        if(userInfoBean != null && userInfoBean.getUserId() != null) {
            // Counts are read before any adapter exists, so the first adapter gets the badges of a
            // logged-in user. A guest keeps the empty map.
            cartCounts = shoppingInfoService.queryUserMerchantGoodsCount(userInfoBean.getUserId());
        }
        // Without a category there is nothing to request, so recyclerView is never looked up and
        // no load starts.
        if(category == null) {
            loadingLayout.showState();
        } else {
            loadingLayout.showLoading();
            TextView titleView = findViewById(R.id.title_tv);
            titleView.setText(category.getCategoryName());
            recyclerView = findViewById(R.id.recyclerView);
            // Show type 1 uses a two-column staggered grid. Any other value, including null, uses
            // a vertical linear list. Show type 1 still loads goods, because only types 3 and 4
            // select merchants.
            if (category.getShowType() != null && category.getShowType() == 1) {
                // 瀑布流布局
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                // GAP_HANDLING_NONE stops the grid from moving items between columns to fill gaps,
                // so cells stay in place while new pages arrive.
                staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
            } else {
                LinearLayoutManager linearLayoutManager = new DorritroLinearlayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
            }
            recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
            recyclerView.setPullRefreshEnabled(true);
            recyclerView.setLoadingMoreEnabled(true);
            recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // A refresh restarts from page 1. The loader then clears the old rows only if
                    // the new first page has data.
                    pageNo = 1;
                    // Show types 3 and 4 load merchants; every other value, including null, loads
                    // goods. The same test is repeated in onLoadMore and for the first load, so
                    // the three places must stay in step.
                    if(category.getShowType() != null && (category.getShowType() == 3 || category.getShowType() == 4)) {
                        loadMerchantPage(true);
                    } else {
                        loadGoodsPage(true);
                    }
                }

                @Override
                public void onLoadMore() {
                    if(category.getShowType() != null && (category.getShowType() == 3 || category.getShowType() == 4)) {
                        loadMerchantPage(false);
                    } else {
                        loadGoodsPage(false);
                    }
                }
            });

            // The first load passes isRefresh false, so a failed or empty page 1 takes over the
            // whole screen with the error or empty view.
            if(category.getShowType() != null && (category.getShowType() == 3 || category.getShowType() == 4)) {
                loadMerchantPage(false);
            } else {
                loadGoodsPage(false);
            }

        }
    }
}
