/*
 * Shows a paged list of goods or merchants for one category or category type, with a row of filter
 * tabs above it. The launch extras supply the category and the area. loadFilterData builds the
 * tabs from the server. Each tab choice goes through onSelectResult, which rewrites
 * selectedResults, resets page to 1 and calls loadData; loadData sends the area, category, page
 * and every stored selection, then appends the returned rows to dataList. Bus events tagged with
 * this screen's action string become navigation or an image preview, and cart and login events
 * refresh the badge counts in goodsCounts.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
import com.vallarex.app.framework.model.FilterDataBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.LifeBaseData;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.service.model.FilterSelectBean;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.previewlibrary.GPreviewBuilder;
import com.dorritro.filtertab.FilterInfoBean;
import com.dorritro.filtertab.FilterResultBean;
import com.dorritro.filtertab.FilterTabView;
import com.dorritro.filtertab.base.BaseFilterBean;
import com.dorritro.filtertab.listener.OnSelectResultListener;
import com.dorritro.xrecyclerview.XRecyclerView;
import com.dorritro.xrecyclerview.decoration.SpaceItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  业态-商家筛选列表
 */
public class CateMerchantFilterActivity extends BaseLeftActivity implements OnSelectResultListener {
    /**
     * Tabs are added by loadFilterData at the same indexes as filterInfos, and this view reports
     * each pick back through onSelectResult.
     */
    private FilterTabView filterTabView;
    /**
     * Hidden from initView until the filter tabs have been parsed without error.
     */
    private RelativeLayout filterLayout;
    /**
     * Pull-to-refresh is off and load-more is on, so new rows arrive only from a filter change or
     * from scrolling to the end.
     */
    private XRecyclerView recyclerView;
    //加载异常布局
    private LoadingLayout loadingLayout;
    // 分类信息
    private CategoryBean category;
    /**
     * When present, categoryType takes priority over category for the title and for the id sent in
     * requests.
     */
    private CategoryTypeBean categoryType;
    private String areaId;
    /**
     * The three navigators are created lazily by the first matching bus event and reused after
     * that.
     */
    private CategoryNavigator cateHelper;
    private MerchantInfoNavigator merchantHelper;
    private GoodsInfoNavigator goodsHelper;
    private FilterDataBean filterData;
    /**
     * Spacing decoration that is attached only when the list uses the two-column grid.
     */
    private SpaceItemDecoration itemDecoration;
    /**
     * Created by the first non-empty page and reused after that. It holds dataList itself, so
     * later pages only need a notify call.
     */
    private LifeAdapter adapter;
    /**
     * Created in initView. The cart and login observers do nothing while it is still null.
     */
    private ShoppingInfoService shoppingInfoService;
    /**
     * Current choice per tab, keyed by the tab index as a string ("0", "1", ...). Every entry
     * becomes request parameters in loadData.
     */
    private Map<String, FilterResultBean> selectedResults = new HashMap<>();
    /**
     * Kept in the same order as the tabs, so the position passed to onSelectResult indexes
     * straight into it.
     */
    private List<FilterInfoBean> filterInfos = new ArrayList<>();
    private List<LifeBaseData> dataList = new ArrayList<>();
    /**
     * The next page to request. It starts at 1, advances only when a page returns rows, and goes
     * back to 1 on every filter change.
     */
    private int page = 1;
    /**
     * Badge counts handed to the adapter. Events replace the whole map rather than changing it, so
     * each change also calls adapter.setBadgeCounts.
     */
    private Map<String, Integer> goodsCounts = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate_merchant_filter);
        // Gives a white status bar with dark icons so the icons stay visible.
        StatusBarUtil.setStatusBarDrawable(this, getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        View statusBar = findViewById(R.id.status_bar_view);
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        // Sizes the status-bar placeholder view to the height estimated by ScreenUtil.
        params.height = ScreenUtil.getEstimatedNavigationHeight();
        //获取意图携带的参数
        readIntentExtras();

        // readIntentExtras must run first, because initView, loadFilterData and loadData all read
        // category and categoryType. The observers are registered before initView, so each one
        // checks for the fields it uses.
        observeLiveEvents();
        //初始化控件
        initView();
        //加载数据
        loadData();
    }

    /**
     * 监听Live事件
     */
    private void observeLiveEvents() {
        // This observer and the next three act only on events whose fromAction equals
        // "cateMerchantFilterActivity", the tag this screen passes to LifeAdapter. Events of the
        // same key raised elsewhere are ignored.
        LiveEventBus.get("cate_view", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if(event.getFromAction() == null || !"cateMerchantFilterActivity".equals(event.getFromAction())){ //判断上一个页面
                            return;
                        }
                        CategoryBean categoryBean = (CategoryBean) event.getBusObject();
                        Integer areaId = event.getAreaId();
                        if (categoryBean != null) {
                            if (cateHelper == null) {
                                cateHelper = new CategoryNavigator(CateMerchantFilterActivity.this);
                            }
                            // The Integer area id is turned into text by concatenation, so a null
                            // id becomes the string "null".
                            cateHelper.onCategoryClick(categoryBean, ""+areaId, "cateMerchantFilterActivity");
                        }
                    }
                });
        LiveEventBus.get("merchant_info", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if(event.getFromAction() == null || !"cateMerchantFilterActivity".equals(event.getFromAction())){ //判断上一个页面
                            return;
                        }
                        MerchantInfoBean merchantInfoBean = (MerchantInfoBean) event.getBusObject();
                        if(merchantInfoBean != null){
                            if(merchantHelper == null){
                                merchantHelper = new MerchantInfoNavigator(CateMerchantFilterActivity.this);
                            }
                            // Opens the merchant carried in the event through the lazily created
                            // navigator.
                            merchantHelper.openMerchantInfo(merchantInfoBean);
                        }
                    }
                });
        LiveEventBus.get("goods_info", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if(event.getFromAction() == null || !"cateMerchantFilterActivity".equals(event.getFromAction())){ //判断上一个页面
                            return;
                        }
                        GoodsInfoBean goodsInfoBean = (GoodsInfoBean) event.getBusObject();
                        if(goodsInfoBean != null){
                            if(goodsHelper == null){
                                goodsHelper = new GoodsInfoNavigator(CateMerchantFilterActivity.this);
                            }
                            // Opens the goods item carried in the event through the lazily created
                            // navigator.
                            goodsHelper.onGoodsInfoClick(goodsInfoBean);
                        }
                    }
                });
        /** 查看大图 */
        LiveEventBus.get("pic_big_view", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction() == null || !"cateMerchantFilterActivity".equals(event.getFromAction())) { //判断上一个页面
                            return;
                        }
                        ArrayList picList = (ArrayList) event.getBusObject();
                        Integer position = event.getPosition();
                        // A null or empty picture list shows nothing. Otherwise the preview opens
                        // at the event's position with a numeric page indicator.
                        if (picList == null || picList.size() <= 0) {
                            return;
                        }
                        GPreviewBuilder builder = GPreviewBuilder.from(CateMerchantFilterActivity.this);
                        builder.setData(picList);
                        builder.setCurrentIndex(position);
                        builder.setSingleFling(true);
                        builder.setType(GPreviewBuilder.IndicatorType.Number);
                        builder.start();
                    }
                });
        LiveEventBus.get("cart_refresh", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        // This observer acts only on events whose fromAction is "cart_refresh". It
                        // re-reads the local counts for the logged-in user and redraws every row;
                        // with no user the counts stay as they were.
                        if(event.getFromAction() == null ||
                                !"cart_refresh".equals(event.getFromAction()) ||
                                shoppingInfoService == null ||
                                adapter == null){
                            return;
                        }
                        UserInfoBean userInfo = VallarexApp.getCurrentUser();
                        if (userInfo != null && userInfo.getUserId() != null) {
                            goodsCounts = shoppingInfoService.queryUserMerchantGoodsCount(userInfo.getUserId());
                            adapter.setBadgeCounts(goodsCounts);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        //监听登录状态
        LiveEventBus.get("user_login", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        // Unlike the others, this observer has no fromAction filter, so any login
                        // event reloads the badge counts for the now current user.
                        if(shoppingInfoService == null ||
                                adapter == null){
                            return;
                        }
                        UserInfoBean userInfo = VallarexApp.getCurrentUser();
                        if (userInfo != null && userInfo.getUserId() != null) {
                            goodsCounts = shoppingInfoService.queryUserMerchantGoodsCount(userInfo.getUserId());
                            adapter.setBadgeCounts(goodsCounts);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        LiveEventBus.get("user_login_out", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if(shoppingInfoService == null ||
                                adapter == null){
                            return;
                        }
                        // On logout, an empty map replaces the counts, so every badge clears
                        // without querying local storage.
                        goodsCounts = new HashMap<>();
                        adapter.setBadgeCounts(goodsCounts);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 意图数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // When no category is passed, it is taken from the category type's cateBean. Later code
        // reads category whenever categoryType is null, so at least one of the two must be
        // present.
        category = (CategoryBean) intent.getSerializableExtra("cateBean");
        categoryType = (CategoryTypeBean) intent.getSerializableExtra("cateType");
        if(category == null){
            if(categoryType != null && categoryType.getCateBean() != null){
                category = categoryType.getCateBean();
            }
        }
        // The area id is kept as a string and later sent unchanged as the areaId request
        // parameter.
        areaId = intent.getStringExtra("areaId");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        filterLayout = findViewById(R.id.filter_layout);
        // Stays hidden until loadFilterData has added the tabs.
        filterLayout.setVisibility(View.GONE);
        TextView cateNameText = findViewById(R.id.category_name);
        if(categoryType != null){
            cateNameText.setText(categoryType.getTypeName());
        }else{
            // Shows the type name when a category type was passed, otherwise the category name.
            cateNameText.setText(category.getCategoryName());
        }
        //初始化加载异常布局
        loadingLayout = findViewById(R.id.load_view);
        // The loading state stays until the first page answer switches it to content, empty,
        // follow or error.
        loadingLayout.showLoading();
        shoppingInfoService = new ShoppingInfoService();
        UserInfoBean userInfo = VallarexApp.getCurrentUser();
        if (userInfo != null && userInfo.getUserId() != null) {
            // The counts are read before the first page arrives, so the adapter built then already
            // shows badges. With no logged-in user the map stays empty.
            goodsCounts = shoppingInfoService.queryUserMerchantGoodsCount(userInfo.getUserId());
        }
        //后退
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CateMerchantFilterActivity.this.finish();
            }
        });
        //筛选控件
        filterTabView = findViewById(R.id.filter_tab_view);
        // This activity receives the tab picks through onSelectResult.
        filterTabView.setOnSelectResultListener(this);
        //请求筛选
        loadFilterData();
        //列表内容
        recyclerView = findViewById(R.id.cate_merchant_view);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        // onRefresh is left empty because pull-to-refresh is disabled.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Requests whatever page number is held in page; loadData advances it after rows
                // arrive.
                loadData();
            }
        });
        //item分割线
        itemDecoration = new SpaceItemDecoration(ScreenUtil.dpToPx(10.0F), 2);
    }

    /**
     * 加载筛选列表
     */
    private void loadFilterData(){
        Map<String, String> params = new HashMap<String, String>();
        // Here any non-null category type supplies the id. loadData additionally requires
        // getTypeId() to be non-null before using it.
        if(categoryType != null){
            params.put("cateTypeId", ""+categoryType.getTypeId());
        }else{
            params.put("cateId", ""+category.getCategoryId());
        }
        // The empty onFailure, a non-200 reply, an empty list or an exception while building the
        // tabs all leave filterLayout hidden.
        ApiClient.request(this, ApiClient.lifeUri, params,
                ApiUrls.FILTER_SELECT_URL,
                new HttpCallback() {
                    @Override
                    public void onSuccess(HttpEntity resEntity) throws IOException {
                        HttpResultModel resultModel = resEntity.parseResult(resEntity.getRetDetail());
                        //解析数据
                        if (resultModel != null && resultModel.getRespcode() == 200) {
                            String mainJsonStr = resultModel.getJson();
                            // The reply's JSON is a list of tab descriptions, one per filter tab,
                            // in display order.
                            List<FilterSelectBean> filterList = JSON.parseObject(mainJsonStr,
                                    new TypeReference<List<FilterSelectBean>>() {});
                            if(filterList != null && filterList.size() > 0){
                                try {
                                    FilterInfoBean filterInfo;
                                    for (int i=0; i< filterList.size(); i++) {
                                        FilterSelectBean filterSelectBean = filterList.get(i);
                                        filterInfo = new FilterInfoBean(filterSelectBean.getTabName(),
                                                filterSelectBean.getPopupType(), filterSelectBean.getLstFilterData(),
                                                filterSelectBean.getIfGroupFilter(), filterSelectBean.getFilterField());
                                        // Each tab is added at index i here and appended to
                                        // filterInfos below, keeping the tab positions and the
                                        // list aligned.
                                        filterTabView.addFilterItem(filterInfo, i);
                                        // Only the first tab gets a default choice. It is the
                                        // first of its items whose selecteStatus is 1, stored
                                        // under key "0" and highlighted; the break ignores any
                                        // later items with status 1.
                                        if(i == 0){
                                            List<BaseFilterBean> filterDatas = filterInfo.getLstFilterData();
                                            //默认选中
                                            if(filterDatas != null){
                                                List<String> selectedIndexs = new ArrayList<>();
                                                for(int x=0; x<filterDatas.size(); x++){
                                                    BaseFilterBean filterBean = filterDatas.get(x);
                                                    if(filterBean.getSelecteStatus() == 1){
                                                        FilterResultBean resultBean = new FilterResultBean();
                                                        resultBean.setItemId(filterBean.getId());
                                                        resultBean.setFilterField(filterInfo.getFilterField());
                                                        resultBean.setName(filterBean.getItemName());
                                                        resultBean.setShortName(filterBean.getItemShortName());
                                                        // A default built here has no select list, so
                                                        // loadData sends it as its filterField with this
                                                        // single item id.
                                                        selectedResults.put(""+i, resultBean);
                                                        selectedIndexs.add(""+i);
                                                        break;
                                                    }
                                                }
                                                if(selectedIndexs.size() > 0){
                                                    filterTabView.setBottomSolid(selectedIndexs);
                                                }
                                            }
                                        }
                                        filterInfos.add(filterInfo);
                                    }
                                    filterLayout.setVisibility(View.VISIBLE);
                                } catch(Exception e){
                                    Log.e("getFilterData", ""+e.getLocalizedMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpEntity resEntity) throws IOException {

                    }
                });
    }

    /**
     * 筛选结果
     */
    @Override
    public void onSelectResult(FilterResultBean selectResult, int position) {
        // Rebuilds selectedResults for the picked tab, collects the tab indexes to highlight in
        // selectList, then restarts paging from page 1.
        List<String> selectList = new ArrayList<>();
        FilterInfoBean filterInfo = filterInfos.get(position);
        List<FilterResultBean.SelectItem> multiSelects = selectResult.getSelectList();
        // Copies the tab's filter field onto the result so loadData can use it as the parameter
        // name for single-choice results.
        selectResult.setFilterField(filterInfo.getFilterField());
        // Popup type 3 with nothing ticked means a cleared multi-select. The tab's entry is
        // dropped, and only the tabs still in selectedResults stay highlighted.
        if(filterInfo.getPopupType() == 3 && (multiSelects == null || multiSelects.size() < 1)){
            selectedResults.remove(""+position);
            //底色选中
            for(Map.Entry<String, FilterResultBean> entry : selectedResults.entrySet()){
                selectList.add(entry.getKey());
            }
            filterTabView.setBottomSolid(selectList);
        }else{
            // The first choice on an empty selection is stored directly, whatever the tab's group
            // flag.
            if(selectedResults.size() == 0){
                selectedResults.put(""+position, selectResult);
                selectList.add(""+position);
                filterTabView.setBottomSolid(selectList);
            } else{
                Integer ifGroupFilter = filterInfo.getIfGroupFilter();
                // A tab whose ifGroupFilter is 2 is exclusive. Its choice wipes every other tab's
                // selection, and the group view is turned off.
                if(ifGroupFilter != null && ifGroupFilter.intValue() == 2){
                    selectedResults.clear();
                    selectedResults.put(""+position, selectResult);
                    selectList.add(""+position);
                    filterTabView.setBottomSolid(selectList);
                    filterTabView.setGroupView(false);
                }else {
                    // Walks every tab to decide which selections survive and which indexes are
                    // highlighted.
                    for (int i = 0; i < filterInfos.size(); i++) {
                        FilterInfoBean oneFilterInfo = filterInfos.get(i);
                        Integer oneIfGroupFilter = oneFilterInfo.getIfGroupFilter();
                        //同组筛选
                        if(ifGroupFilter != null && ifGroupFilter.intValue() == 1){
                            if(i == position){ //选中当前
                                selectedResults.put(""+position, selectResult);
                                if(!selectList.contains(""+position)){
                                    selectList.add(""+position);
                                }
                            }else{
                                if(selectedResults.containsKey(""+i)){ //之前选中
                                    if(!selectList.contains(""+i)){
                                        selectList.add(""+i);
                                    }
                                }
                            }
                        }else{
                            // When the picked tab is not grouped, tabs with ifGroupFilter 1 keep
                            // their selections, and every other ungrouped tab loses its own.
                            // Example: tab 0 grouped and selected, tab 1 ungrouped and selected,
                            // user picks ungrouped tab 2. Keys "0" and "2" remain, "1" is removed,
                            // and the highlight list is ["0", "2"].
                            if(oneIfGroupFilter != null && oneIfGroupFilter.intValue() == 1){
                                if(selectedResults.containsKey(""+i)){
                                    if(!selectList.contains(""+i)){
                                        selectList.add(""+i);
                                        //保持选中项
                                    }
                                }
                            }else{
                                if(i == position){ //选中当前
                                    selectedResults.put(""+position, selectResult);
                                    if(selectedResults.containsKey(""+i)){
                                        selectList.add(""+i);
                                    }
                                }else{
                                    selectedResults.remove(""+i);
                                }
                            }
                        }
                    }
                    //底色选中
                    filterTabView.setBottomSolid(selectList);
                }
            }
        }
        // Starts over from page 1 with load-more re-enabled and the loading state shown.
        page = 1;
        recyclerView.setNoMore(false, true);
        loadingLayout.showLoading();
        loadData();
        // Old rows are dropped from dataList, the list the adapter holds, so the previous filter's
        // results do not stay in it.
        if(dataList != null){
            dataList.clear();
        }else{
            dataList = new ArrayList<>();
        }
    }

    @Override
    public void requestResult(List<String> requestParams, List<String> ids, int position) {

    }

    @Override
    public void onSelectResultList(List<FilterResultBean> selectedResults, int position) {

    }

    private List<LifeBaseData> toMerchantData(List<MerchantInfoBean> merchantDatas) {
        // Wraps each merchant as a row with dataType 2, the same code loadData reads for merchant
        // replies. Null or empty input gives an empty list.
        List<LifeBaseData> itemDatas = new ArrayList<LifeBaseData>();
        if (merchantDatas != null && merchantDatas.size() > 0) {
            for (int i = 0; i < merchantDatas.size(); i++) {
                LifeBaseData itemData = new LifeBaseData();
                itemData.setDataType(2);
                itemData.setMerchantInfoBean(merchantDatas.get(i));
                itemDatas.add(itemData);
            }
        }
        return itemDatas;
    }

    private List<LifeBaseData> toGoodsData(List<GoodsInfoBean> goodsDatas) {
        // Wraps each goods item as a row with dataType 1, matching the goods code in the reply.
        // Null or empty input gives an empty list.
        List<LifeBaseData> itemDatas = new ArrayList<LifeBaseData>();
        if (goodsDatas != null && goodsDatas.size() > 0) {
            for (int i = 0; i < goodsDatas.size(); i++) {
                LifeBaseData itemData = new LifeBaseData();
                itemData.setDataType(1);
                itemData.setGoodsInfoBean(goodsDatas.get(i));
                itemDatas.add(itemData);
            }
        }
        return itemDatas;
    }

    /**
     * 加载数据
     */
    private void loadData(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("areaId", areaId);
        // The category type id is used only when the type and its id are both present; otherwise
        // the category id is sent.
        if(categoryType != null && categoryType.getTypeId() != null){
            params.put("cateTypeId", ""+categoryType.getTypeId());
        }else{
            params.put("cateId", ""+category.getCategoryId());
        }
        params.put("page", ""+page);
        // Every stored tab choice becomes parameters. A multi-select adds one pair per ticked
        // item, keyed by the item's own filter field, so two items with the same field leave only
        // the last id in the map. A single choice adds its filterField with its item id; for
        // example field "f" with id 5 sends f=5.
        if(selectedResults != null && selectedResults.size() > 0){
            for(Map.Entry<String, FilterResultBean> entry : selectedResults.entrySet()){
                FilterResultBean filterResult = entry.getValue();
                if(filterResult != null){
                    List<FilterResultBean.SelectItem> selectList = filterResult.getSelectList();
                    if(selectList != null && selectList.size() > 0){
                        for(int i=0; i<selectList.size(); i++){
                            params.put(selectList.get(i).getFilterField(), ""+selectList.get(i).getItemId());
                        }
                    } else {
                        params.put(filterResult.getFilterField(), ""+filterResult.getItemId());
                    }
                }
            }
        }
        ApiClient.request(this, ApiClient.lifeUri, params,
                ApiUrls.FILTER_DATA_URL,
                new HttpCallback() {
                    @Override
                    public void onSuccess(HttpEntity resEntity) throws IOException {
                        HttpResultModel resultModel = resEntity.parseResult(resEntity.getRetDetail());
                        if (resultModel != null && resultModel.getRespcode() == 200) {
                            String mainJsonStr = resultModel.getJson();
                            // The reply carries either a goods list or a merchant list, and
                            // dataType says which one.
                            filterData = JSON.parseObject(mainJsonStr, FilterDataBean.class);
                            Integer dataType =  filterData.getDataType();
                            // The layout manager is chosen only on page 1, so later pages keep the
                            // layout the first page set.
                            if (page == 1) {
                                // Goods (type 1) use a two-column staggered grid unless the
                                // category's showType is 2, which gives a single column.
                                // Merchants, or a null category, also get a single column.
                                if (category != null && dataType.intValue() == 1) {
                                    if (category.getShowType() == null || category.getShowType().intValue() != 2) {
                                        //双列商品
                                        StaggeredGridLayoutManager staggeredGridLayoutManager =
                                                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                                        // GAP_HANDLING_NONE stops the grid from moving items to
                                        // fill gaps, so appended rows keep their order.
                                        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                                        // The decoration is removed before it is added, so
                                        // reloading page 1 after a filter change does not attach
                                        // it twice.
                                        recyclerView.removeItemDecoration(itemDecoration);
                                        recyclerView.addItemDecoration(itemDecoration);
                                        recyclerView.setLayoutManager(staggeredGridLayoutManager);
                                    } else {
                                        //单列商品
                                        LinearLayoutManager lm = new LinearLayoutManager(CateMerchantFilterActivity.this);
                                        lm.setOrientation(LinearLayoutManager.VERTICAL);
                                        recyclerView.removeItemDecoration(itemDecoration);
                                        recyclerView.setLayoutManager(lm);
                                    }
                                } else {
                                    //单列商家
                                    LinearLayoutManager lm = new LinearLayoutManager(CateMerchantFilterActivity.this);
                                    lm.setOrientation(LinearLayoutManager.VERTICAL);
                                    recyclerView.removeItemDecoration(itemDecoration);
                                    recyclerView.setLayoutManager(lm);
                                }
                            }
                            List<LifeBaseData> addDatas = new ArrayList<LifeBaseData>();
                            // A dataType other than 1 or 2 leaves addDatas empty, which is handled
                            // like an empty page.
                            if(dataType.intValue() == 1){
                                addDatas = toGoodsData(filterData.getLstGoodsData());
                            }else if(dataType.intValue() == 2){
                                addDatas = toMerchantData(filterData.getLstMerchantData());
                            }
                            Integer pageSize = resultModel.getPageSize();
                            if(addDatas != null && addDatas.size() > 0){
                                if(dataList == null){
                                    dataList = new ArrayList<LifeBaseData>();
                                }
                                // Index of the first new row. For example, with 20 rows already
                                // shown and 10 arriving, rows 20 to 29 are reported as inserted.
                                int addPosition = dataList.size();
                                dataList.addAll(addDatas);
                                if (adapter == null) {
                                    // Built once with dataList itself, the category, goodsCounts
                                    // and the action tag that the bus observers above match.
                                    adapter = new LifeAdapter(
                                            CateMerchantFilterActivity.this,
                                            dataList, category, goodsCounts, "cateMerchantFilterActivity", true);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    // Ends the load-more footer's loading state before the list is
                                    // redrawn.
                                    recyclerView.loadMoreComplete();
                                    //兼容：按顺序添加
                                    if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
                                        if(page > 1){
                                            adapter.notifyItemRangeInserted(addPosition, addDatas.size());
                                        }else{
                                            adapter.notifyDataSetChanged();
                                        }
                                    }else{
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                if(page == 1){
                                    // 显示内容
                                    loadingLayout.showContent();
                                }
                                // Moves to the next page only when this page returned rows, so an
                                // empty reply retries the same number.
                                page += 1;
                            } else {
                                if(page == 1){
                                    // On an empty first page, a category of type 6 shows the
                                    // follow state and any other category shows the empty state.
                                    if (category != null && category.getType() != null &&
                                            category.getType().intValue() == 6) {
                                        loadingLayout.showFollow();
                                    } else {
                                        loadingLayout.showEmpty();
                                    }
                                }else{
                                    recyclerView.setNoMore(true, true);
                                }
                            }
                            //设置是否可以加载数据
                            if (addDatas == null || addDatas.size() < 1 ||
                                    (pageSize != null && pageSize > addDatas.size())) {
                                recyclerView.setNoMore(true, true);
                            }
                        } else {
                            // A reply that is not code 200 shows the error state only on page 1.
                            if(page == 1){
                                loadingLayout.showState();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpEntity resEntity) throws IOException {
                        // A failed first page shows the error state. A failed later page only ends
                        // the footer's loading, and page keeps its value so the next scroll
                        // retries it.
                        if(page == 1){
                            loadingLayout.showState();
                        }else{
                            recyclerView.loadMoreComplete();
                        }
                    }
                });
    }
}
