/*
 * Lets the user pick a region and then search address suggestions inside it. When pageType is 0,
 * the screen starts location, looks the reported town up with the area search service, and falls
 * back to the logged-in user's area. Other page types use the user's area directly and hide the
 * area selector. The chosen area, held in currentArea, scopes every suggestion request, and the
 * results fill searchRecycler. A lazily built picker drills from province to city to district to
 * town through loadAreas, the per-level caches, the tab listeners and a Handler that records each
 * list and moves the tab indicator; picking a town switches back to the search view. A map-address
 * bus event tagged with this activity's name closes the screen.
 */
package com.vallarex.app.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.MapSuggestionAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.map.MapQueryKeyBean;
import com.vallarex.app.framework.model.map.MapSuggestionBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.LocationListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LocationHelper;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.citypicker.adapter.CityListAdapter;
import com.vallarex.app.widget.citypicker.adapter.InnerListener;
import com.vallarex.app.widget.citypicker.adapter.decoration.SectionItemDecoration;
import com.vallarex.app.widget.citypicker.view.SideIndexBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.tencent.map.geolocation.TencentLocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择收货地址
 */
public class SelectAddressActivity extends BaseLeftActivity implements LocationListener, TextWatcher, SideIndexBar.OnIndexTouchedChangedListener {

    //上下文
    private Context context;
    //页面类型
    private int pageType;
    //腾讯地图定位
    private LocationHelper locationHelper;
    //加载进度条
    private LoadingLayout loadingLayout;
    //地址搜索区域
    private LinearLayout locatingLayout;
    //区域列表
    private LinearLayout cityPickerLayout;

    //当前地区
    private AreaBean currentArea;
    //区域
    private TextView areaText;
    //搜索列表
    private RecyclerView searchRecycler;

    //搜索内容
    private EditText searchInput;
    //清除搜索内容
    private ImageView searchClear;

    //搜索adapter
    private MapSuggestionAdapter searchAdapter;

    //地区
    private RecyclerView cityRecycler;
    /**
     * Filter box of the area picker. The activity itself is its TextWatcher, so typing here runs
     * the activity's afterTextChanged.
     */
    private EditText cityFilterInput;
    /**
     * Shown, together with defaultDivider, while the filter is empty. Hidden while filter results
     * are displayed.
     */
    private RelativeLayout defaultPanel;
    private View defaultDivider;
    private View headerDivider;
    /**
     * Visible only while the filter holds text. Its click empties the filter, which brings back
     * the drill-down list.
     */
    private ImageView clearButton;
    /**
     * Shown when a filter search returns no areas.
     */
    private View emptyView;
    /**
     * Created on the first successful loadAreas response and reused afterwards. The tab listeners
     * do nothing while it is still null.
     */
    private CityListAdapter cityAdapter;
    /**
     * Layout manager of cityRecycler, kept in a field so onIndexChanged can scroll a section to
     * the top.
     */
    private DorritroLinearlayoutManager listLayoutManager;
    private SideIndexBar sideIndexBar;
    private TextView overlayText;
    /**
     * Draws section headers for cityRecycler. Its data is replaced with setData whenever the shown
     * list changes, so that headers match the adapter's rows.
     */
    private SectionItemDecoration sectionDecoration;

    /**
     * Per-level caches filled by loadAreas and the handler. The tabs redisplay whatever each cache
     * holds without a new request.
     */
    private List<AreaBean> provinces = null;
    private List<AreaBean> cities = null;
    private List<AreaBean> districts = null;
    private List<AreaBean> towns = null;
    /**
     * Handed to SectionItemDecoration when the decoration is built; every later list reaches the
     * decoration through setData.
     */
    private List<AreaBean> allAreas;

    /**
     * One tab per level: province, city, district, town. applySelection writes the picked name
     * into a tab and reveals the next one.
     */
    private TextView provinceTab, cityTab,  districtTab, townTab;
    /**
     * Underline view that animateIndicatorTo slides and resizes under the tab for currentLevel.
     */
    private View indicator;
    // 当前显示的级别 (0:省份, 1:城市, 2:区县, 3:乡镇)
    private int currentLevel = 0;
    // 当前页面对应的区域ID
    private Integer provinceParentId, districtParentId, townParentId;

    //适配模型
    private int adapterMode;

    /**
     * Text color of tabs that are not highlighted, parsed with Color.parseColor on every
     * updateTabColors call.
     */
    private String normalColor = "#ff181c20";

    /**
     * Text color of the highlighted tabs in updateTabColors.
     */
    private String selectedColor = "#ffff4444"; // 红色

    /**
     * Names of the picked city, district and town. Choosing a higher level resets the lower names
     * to empty strings.
     */
    private String cityName, districtName, townName;

    /**
     * The list currently shown in the picker's drill-down view. onIndexChanged searches it, and
     * clearing the filter shows it again because searchAreas leaves it unchanged.
     */
    private List<AreaBean> currentAreas;


    /**
     * readPageType must run before initView, which branches on pageType. The bus observer is
     * registered first and is tied to this activity's lifecycle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        context = this;
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.orangePrimaryColor), 0);
        StatusBarUtil.setDarkStatusBarIcons(this);

        // Resizes the toolbar container to ScreenUtil's estimated navigation height by writing
        // into its LayoutParams.
        View toolbarContainer = findViewById(R.id.toolbar_container);
        ViewGroup.LayoutParams lp = toolbarContainer.getLayoutParams();
        lp.height = ScreenUtil.getEstimatedNavigationHeight();
        observeMapAddress();
        readPageType();
        initView();
    }




    /**
     * 监听地图地址
     */
    private void observeMapAddress(){
        // Subscribes to the map_address_info channel. Only events whose fromAction is
        // SelectAddressActivity finish the screen, and that same tag is given to
        // MapSuggestionAdapter in searchMapSuggestions.
        LiveEventBus.get("map_address_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction()!=null && "SelectAddressActivity".equals(event.getFromAction())) {
                    // The bus object is cast to MapSuggestionBean; a null object leaves the screen
                    // open.
                    MapSuggestionBean mapSuggestionBean = (MapSuggestionBean) event.getBusObject();
                    if(mapSuggestionBean!=null){
                        finish();
                    }
                }
            }
        });
    }


    /**
     * 读取数据
     */
    private void readPageType() {
        Intent intent = getIntent();
        // A missing extra yields 0, which takes the location-based branch of initView.
        this.pageType = intent.getIntExtra("pageType", 0);
    }

    private void initView() {
        findViewById(R.id.toolbar_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the map-based picker. A choice it reports over the bus with this activity's tag
        // makes observeMapAddress close this screen.
        findViewById(R.id.map_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectAddressActivity.this, MapSelectAddressActivity.class);
                startActivity(intent);
            }
        });

        loadingLayout = findViewById(R.id.loading_layout);
        // The loading state stays until a suggestion response shows either content or the empty
        // layout.
        loadingLayout.showLoading();

        cityPickerLayout = findViewById(R.id.city_picker_layout);
        locatingLayout = findViewById(R.id.address_search_layout);

        //当前选择区域
        areaText = findViewById(R.id.area_value);
        // Suggestion list that searchMapSuggestions fills.
        searchRecycler = findViewById(R.id.map_list);
        DorritroLinearlayoutManager layoutManager = new DorritroLinearlayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchRecycler.setLayoutManager(layoutManager);
        searchRecycler.setHasFixedSize(true);

        searchInput = findViewById(R.id.address_input);
        searchClear = findViewById(R.id.map_search_clear);
        // Every text change sends a new suggestion request. Empty text hides the clear icon and
        // searches for the area's short name, or for its full name when the short name is null or
        // empty. With no area yet, the empty layout is shown instead.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchValue = s.toString();
                if (TextUtils.isEmpty(searchValue)) {
                    searchClear.setVisibility(View.GONE);
                    if(currentArea!=null){
                        if(currentArea.getShortName()!=null && !"".equals(currentArea.getShortName())){
                            areaText.setText(currentArea.getShortName());
                            searchMapSuggestions(currentArea.getShortName());
                        }else{
                            areaText.setText(currentArea.getAreaName());
                            searchMapSuggestions(currentArea.getAreaName());
                        }

                    }else{
                        loadingLayout.showEmpty(12);
                    }
                } else {
                    searchClear.setVisibility(View.VISIBLE);
                    searchMapSuggestions(searchValue);
                }
            }
        });
        // Throttled through ClickThrottle. Clears the query and returns the list to suggestions
        // for the current area's short name or full name.
        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()){
                    searchInput.setText("");
                    if(currentArea!=null){
                        if(currentArea.getShortName()!=null && !"".equals(currentArea.getShortName())){
                            searchMapSuggestions(currentArea.getShortName());
                        }else{
                            searchMapSuggestions(currentArea.getAreaName());
                        }
                    }else{
                        loadingLayout.showEmpty(12);
                    }
                }
            }
        });

        // Tab listeners are bound before the picker exists. Each listener checks cityAdapter, so
        // taps are ignored until the first area list arrives.
        bindLevelTabs();
        if(pageType == 0){
            // 开启定位
            if (checkReadPermission(LocationHelper.locationPermissions, "获取你的位置", 200)) {
                locationHelper = new LocationHelper(this, this, this);
                locationHelper.startLocation();
            }

            // Opens the area picker, building its views on first use.
            findViewById(R.id.address_reload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ClickThrottle.isFastClick()){
                        if (cityRecycler == null) {
                            initCityViews();
                        }
                        setCurrentArea(null,true);
                    }


                }
            });

        }else{
            // Other page types skip location and use the logged-in user's stored area. The area
            // selector row is hidden below, so the area cannot be changed on this page.
            UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
            if(userInfoBean!=null && userInfoBean.getUserArea()!=null){
                currentArea = userInfoBean.getUserArea();
                areaText.setText(currentArea.getAreaName());
                searchMapSuggestions(currentArea.getAreaName());
            }else{
                if(pageType == 0 ){
                    setCurrentArea(null,true);
                }else{
                    ToastHelper.getInstance(this).showToast("用户异常,请重新登录");
                }

            }
            findViewById(R.id.area_select_layout).setVisibility(View.GONE);
        }

    }


    /**
     * 定位回调
     *
     * @param tencentLocation
     */
    @Override
    public void onLocationReceived(TencentLocation tencentLocation) {
        // Location is stopped after the first callback, so only one result is used.
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }

        // A null result falls back to the user's area; requestResult also sends a null result when
        // permission is refused. Otherwise the reported town is looked up under its district.
        if (tencentLocation == null) {
            useUserArea();
        } else {
            searchTown(tencentLocation.getTown(), tencentLocation.getDistrict());
        }
    }


    /**
     * Fallback for when location or the town lookup gives nothing. It uses the logged-in user's
     * area; without one, it opens the picker on page type 0, or shows a re-login toast on other
     * page types.
     */
    private void useUserArea(){
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        if (userInfoBean != null && userInfoBean.getUserArea() != null) {
            currentArea = userInfoBean.getUserArea();
            areaText.setText(currentArea.getAreaName());
            searchMapSuggestions(currentArea.getAreaName());
            bindLevelTabs();

        }else{
            if(pageType == 0){
                setCurrentArea(null,true);
            }else{
                ToastHelper.getInstance(this).showToast("用户异常,请重新登录");
            }
        }
    }
    /**
     * 搜索区域
     *
     * @param keyword
     */
    private void searchTown(String keyword, String parentName) {

        // Query for the area search endpoint: the keyword, type 0, isTown 1, and the district name
        // from the location result as parent.
        Map<String, String> params = new HashMap<>();
        params.put("key", "" + keyword);
        params.put("type", "" + 0);
        params.put("isTown", "" + 1);
        params.put("parentName", parentName);
        // On code 200, the first match becomes currentArea and its name starts a suggestion
        // search. An empty list and a failed request both fall back to useUserArea, while a
        // non-200 code leaves the screen as it is.
        ApiClient.request(this, ApiClient.dataUri, params, ApiUrls.areaSearchList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    List<AreaBean> areaBeanList = JSON.parseObject(resultModel.getJson(), new TypeReference<List<AreaBean>>() {
                    });
                    if (areaBeanList != null && areaBeanList.size()>0) {
                        // Only the first result is used. For example, if two towns with the same
                        // name come back, the one listed first wins.
                        currentArea = areaBeanList.get(0);
                        //当前选择区域
                        areaText.setText(currentArea.getAreaName());
                        searchMapSuggestions(currentArea.getAreaName());
                    }else{
                        useUserArea();
                    }

                }


            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                useUserArea();
            }
        });
    }

    /**
     * 搜索地图建议
     *
     * @param keyword
     */
    private void searchMapSuggestions(String keyword) {

        // The keyword is always set, but region and areaId come from currentArea. Without an area,
        // a toast asks the user to pick one and the request still goes out without a region.
        MapQueryKeyBean mapQueryKeyBean = new MapQueryKeyBean();
        mapQueryKeyBean.setKeyword(keyword);
        if(currentArea==null){
            ToastHelper.getInstance(context).showToast("请选择地区");
        }else{
            mapQueryKeyBean.setRegion(currentArea.getAreaName());
            mapQueryKeyBean.setAreaId(currentArea.getAreaId());
        }

        Map<String, String> params = new HashMap<>();
        // The whole query bean travels as one JSON string under the json parameter.
        params.put("json", JSON.toJSONString(mapQueryKeyBean));
        ApiClient.request(this, ApiClient.mapUri, params, ApiUrls.mapSearchKey, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    List<MapSuggestionBean> mapSuggestionList = JSON.parseObject(resultModel.getJson(), new TypeReference<List<MapSuggestionBean>>() {
                    });
                    if (mapSuggestionList != null && mapSuggestionList.size() > 0) {
                        loadingLayout.showContent();
                        // The adapter is built once with the tag SelectAddressActivity and
                        // afterwards only fed new data. setArea runs on every response, so the
                        // adapter is given the area current at that moment.
                        if (searchAdapter == null) {
                            searchAdapter = new MapSuggestionAdapter(context, mapSuggestionList, false,"SelectAddressActivity");
                            searchAdapter.setArea(currentArea);
                            searchRecycler.setAdapter(searchAdapter);
                        } else {
                            searchAdapter.setArea(currentArea);
                            searchAdapter.updateData(mapSuggestionList);
                        }

                    } else {
                        // An empty suggestion list shows the empty layout; a non-200 code changes
                        // nothing.
                        loadingLayout.showEmpty(12);
                    }

                }

            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                ToastHelper.getInstance(SelectAddressActivity.this).showToast("服务错误,请稍后重试");
            }
        });
    }

    /**
     * 设置当前区域
     *
     * @param areaBean
     */
    private void setCurrentArea(AreaBean areaBean, boolean isCity) {

        // isCity true shows the picker, building it on first use, and hides the search area; false
        // does the reverse. A null areaBean only toggles these panels.
        if (isCity) {
            if (cityRecycler == null) {
                initCityViews();
            }
            cityPickerLayout.setVisibility(View.VISIBLE);
            locatingLayout.setVisibility(View.GONE);

        }else{
            cityPickerLayout.setVisibility(View.GONE);
            locatingLayout.setVisibility(View.VISIBLE);

        }
        if (areaBean != null) {
            // The area only changes when its areaId differs from the current one, so re-picking
            // the same area keeps the query and list. currentArea is assigned before the input is
            // cleared, so the watcher fired by setText already searches in the new area.
            if (null == currentArea || (null != currentArea && currentArea.getAreaId().intValue() != areaBean.getAreaId().intValue())) {

                currentArea = areaBean;
                //当前选择区域
                searchInput.setText("");
                if(currentArea.getShortName()!=null && !"".equals(currentArea.getShortName())){
                    areaText.setText(currentArea.getShortName());
                    searchMapSuggestions(currentArea.getShortName());
                }else{
                    areaText.setText(currentArea.getAreaName());
                    searchMapSuggestions(currentArea.getAreaName());
                }

            }
        }
    }

    /**
     * Builds the picker once; callers guard it with cityRecycler == null. It registers the
     * activity as the filter's TextWatcher, attaches the section decoration and side index bar,
     * then loads level 0 with parent id 1.
     */
    private void initCityViews() {
        cityRecycler = findViewById(R.id.city_recycler);
        indicator = findViewById(R.id.region_selector_indicator);
        provinceTab = findViewById(R.id.region_tab_province);
        cityTab = findViewById(R.id.region_tab_city);
        districtTab = findViewById(R.id.region_tab_district);
        townTab = findViewById(R.id.region_tab_street);

        overlayText = findViewById(R.id.city_overlay);
        clearButton = findViewById(R.id.city_filter_clear);
        emptyView = findViewById(R.id.city_empty);
        cityFilterInput = findViewById(R.id.city_filter_input);
        cityFilterInput.addTextChangedListener(this);
        defaultPanel = findViewById(R.id.hot_city_panel);
        defaultDivider = findViewById(R.id.hot_city_divider);
        headerDivider = findViewById(R.id.city_persistent_divider);
        listLayoutManager = new DorritroLinearlayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cityRecycler.setLayoutManager(listLayoutManager);
        cityRecycler.setHasFixedSize(true);
        sectionDecoration = new SectionItemDecoration(this, allAreas);
        // Inserted at index 0 so the section headers are drawn before any other decoration.
        cityRecycler.addItemDecoration(sectionDecoration,0);
        cityRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }
        });
        sideIndexBar = findViewById(R.id.city_index_bar);
        sideIndexBar.setNavigationBarHeight(ScreenUtil.getNavigationBarHeight(this));
        // Touches on the side bar call onIndexChanged on this activity and show the touched entry
        // in overlayText.
        sideIndexBar.setOverlayTextView(overlayText).setOnIndexChangedListener(this);

        // loadAreas(0, 1) requests the children of area id 1 as the province list and resets the
        // drill-down to level 0.
        currentLevel = 0;
        loadAreas(0, 1);

        // Cancel returns to the search view without changing currentArea.
        findViewById(R.id.city_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()){
                    setCurrentArea(null,false);
                }
            }
        });

        // Emptying the filter fires afterTextChanged, which restores the drill-down list.
        findViewById(R.id.city_filter_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()){
                    cityFilterInput.setText("");
                }
            }
        });

    }

    /**
     * 加载区域
     */
    private void loadAreas(int level, Integer areaId) {
        // 尝试使用已缓存的数据
        if (level == 0 && provinceParentId!=null && provinceParentId.intValue() == areaId.intValue() && provinces != null) {
            // Each cache branch returns early through showAreas when the remembered parent id for
            // that level equals areaId and the checked list is non-null. Otherwise the list is
            // requested with typeId set to areaId.
            showAreas(0, 1, provinces, 0);
            return;
        }
        if (level == 1 && provinceParentId!=null && provinceParentId.intValue() == areaId.intValue() && provinces != null) {
            showAreas(1, 2, cities, 1);
            return;
        }
        if (level == 2 && districtParentId!=null && districtParentId.intValue() == areaId.intValue() && cities != null) {
            showAreas(2, 3, districts, 2);
            return;
        }
        if (level == 3 && townParentId!=null && townParentId.intValue() == areaId.intValue() && districts != null) {
            showAreas(3, null, towns, 3);
            return;
        }

        // 如果没有缓存数据，则从服务器获取

        Map<String, String> params = new HashMap<>();
        params.put("typeId", "" + areaId);
        // On code 200, the list becomes currentAreas and the decoration's data before the adapter
        // is created or updated, so headers and rows stay in step.
        ApiClient.request(this, ApiClient.dataUri, params, ApiUrls.areaList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {

                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    List<AreaBean> areaBeanList = JSON.parseObject(resultModel.getJson(), new TypeReference<List<AreaBean>>() {});
                    if (areaBeanList != null) {
                        currentAreas = areaBeanList;
                        sectionDecoration.setData(areaBeanList);
                        // The adapter is created only once; later levels only swap its data and
                        // its tap listener.
                        if(cityAdapter == null){
                            cityAdapter = new CityListAdapter(SelectAddressActivity.this, areaBeanList, null, adapterMode);
                            cityAdapter.autoLocate(false);
                            cityRecycler.setAdapter(cityAdapter);
                        }

                        // setIsSearch(null) takes the adapter out of the filter-search mode that
                        // searchAreas turns on with 1.
                        cityAdapter.setIsSearch(null);
                        // 根据级别更新对应的数据
                        if (level == 0) {

                            // Level 0 stores the provinces and wires taps to pick a province and
                            // load its cities.
                            provinces = areaBeanList;
                            cityAdapter.setInnerListener(new InnerListener() {
                                @Override
                                public void locate() {

                                }

                                @Override
                                public void dismiss(int position, AreaBean data) {

                                    applySelection(0, data);
                                    loadAreas(1, data.getAreaId());

                                }
                            });
                            cityAdapter.updateData(areaBeanList);
                            cityAdapter.notifyDataSetChanged();
                            updateTabColors(0);
                            animateIndicator();
                        }else if(level == 1){
                            cities = areaBeanList;
                            cityAdapter.setInnerListener(new InnerListener() {
                                @Override
                                public void locate() {


                                }

                                @Override
                                public void dismiss(int position, AreaBean data) {

                                    applySelection(1, data);
                                    loadAreas(2, data.getAreaId());

                                }
                            });
                            cityAdapter.updateData(areaBeanList);
                            cityAdapter.notifyDataSetChanged();
                            updateTabColors(1);
                            animateIndicator();
                            // Level 1 recolors and animates at once while currentLevel still holds
                            // the previous level. The queued message then stores the cities, sets
                            // currentLevel to 1 when the list is non-empty, and animates again to
                            // the city tab.
                            handler.sendMessage(Message.obtain(handler, 1, cities));
                        }else if(level == 2){
                            cityAdapter.setInnerListener(new InnerListener() {
                                @Override
                                public void locate() {


                                }

                                @Override
                                public void dismiss(int position, AreaBean data) {

                                    applySelection(2, data);
                                    loadAreas(3, data.getAreaId());

                                }
                            });
                            districts = areaBeanList;
                            cityAdapter.updateData(districts);
                            cityAdapter.notifyDataSetChanged();
                            // Districts and towns get no direct recolor. The queued message sets
                            // currentLevel (to 2 for districts always, to 3 for towns only when
                            // non-empty) and then recolors and animates.
                            handler.sendMessage(Message.obtain(handler, 2, districts));
                        }else if(level == 3){
                            cityAdapter.setInnerListener(new InnerListener() {
                                @Override
                                public void locate() {


                                }

                                @Override
                                public void dismiss(int position, AreaBean data) {

                                    // At the town level a tap only applies the selection, and that
                                    // ends the drill-down by setting currentArea.
                                    applySelection(3, data);

                                }
                            });
                            towns = areaBeanList;
                            cityAdapter.updateData(towns);
                            cityAdapter.notifyDataSetChanged();
                            handler.sendMessage(Message.obtain(handler, 3, towns));
                        }

                    }
                }


            }

            // A failed request is ignored, and the picker keeps its previous list.
            @Override
            public void onFailure(HttpEntity entity) throws IOException {

            }
        });

    }


    /**
     * 显示区域
     *
     * @param areas
     */
    private void showAreas(Integer parentId, Integer nextParentId, List<AreaBean> areas, Integer level) {

        // parentId is passed to applySelection as the level, and nextParentId to loadAreas as the
        // next level. For example, showAreas(1, 2, cities, 1) makes a tap pick a city and load its
        // districts.
        sectionDecoration.setData(areas);
        this.currentAreas = areas;

        // With nextParentId null, as for towns, the adapter keeps whatever listener it already
        // had.
        if(nextParentId!=null){
            cityAdapter.setInnerListener(new InnerListener() {
                @Override
                public void locate() {


                }

                @Override
                public void dismiss(int position, AreaBean data) {
                    if (data != null) {
                        applySelection(parentId, data);
                        loadAreas(nextParentId, data.getAreaId());
                    }
                }
            });
        }

        cityAdapter.setIsSearch(null);
        cityAdapter.updateData(areas);
        cityAdapter.notifyDataSetChanged();
        animateIndicator();

        // Every caller in this class passes a non-null level, so the handler records the list and
        // moves the indicator. The -1 recolor runs only for a null level.
        if(level!=null){
            handler.sendMessage(Message.obtain(handler, level, areas));
        }else{
            updateTabColors(-1);
        }

    }



    /**
     * Finds the four tabs and gives each one a listener that redisplays its level's cached list
     * and rewires taps to select at that level. Runs from initView and again from useUserArea.
     */
    private void bindLevelTabs() {

        // 绑定级别切换事件
        provinceTab = findViewById(R.id.region_tab_province);
        cityTab = findViewById(R.id.region_tab_city);
        districtTab = findViewById(R.id.region_tab_district);
        townTab = findViewById(R.id.region_tab_street);


        // Resets currentLevel to 0 and shows the cached provinces without a request.
        provinceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentLevel = 0;
                if (cityAdapter != null) {
                    cityAdapter.updateData(provinces);
                    cityAdapter.notifyDataSetChanged();


                    cityAdapter.setInnerListener(new InnerListener() {
                        @Override
                        public void locate() {


                        }

                        @Override
                        public void dismiss(int position, AreaBean data) {

                            applySelection(0, data);
                            loadAreas(1, data.getAreaId());

                        }
                    });
                    updateTabColors(0);
                    animateIndicator();
                }
            }
        });

        // Shows the cached cities, for whichever province they were last loaded.
        cityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentLevel = 1;
                if (cityAdapter != null) {
                    cityAdapter.updateData(cities);
                    cityAdapter.notifyDataSetChanged();
                    cityAdapter.setInnerListener(new InnerListener() {
                        @Override
                        public void locate() {


                        }

                        @Override
                        public void dismiss(int position, AreaBean data) {

                            applySelection(1, data);
                            loadAreas(2, data.getAreaId());

                        }
                    });
                    updateTabColors(1);
                    animateIndicator();
                }
            }
        });


        districtTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // District and town tabs respond only when their cache holds at least one area.
                if (districts != null && districts.size() > 0) {
                    currentLevel = 2;
                    if (cityAdapter != null) {
                        cityAdapter.updateData(districts);
                        cityAdapter.notifyDataSetChanged();
                        cityAdapter.setInnerListener(new InnerListener() {
                            @Override
                            public void locate() {


                            }

                            @Override
                            public void dismiss(int position, AreaBean data) {

                                applySelection(2, data);
                                loadAreas(3, data.getAreaId());
                            }
                        });
                        updateTabColors(2);
                        animateIndicator();
                    }
                }
            }
        });



        townTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (towns != null && towns.size() > 0) {
                    currentLevel = 3;
                    if (cityAdapter != null) {
                        cityAdapter.updateData(towns);
                        cityAdapter.notifyDataSetChanged();
                        cityAdapter.setInnerListener(new InnerListener() {
                            @Override
                            public void locate() {


                            }

                            @Override
                            public void dismiss(int position, AreaBean data) {

                                // Town taps only apply the selection, since there is no deeper
                                // level to load.
                                applySelection(3, data);

                            }
                        });
                        updateTabColors(3);
                        animateIndicator();
                    }
                }
            }
        });


    }




    /**
     * Builds, but does not start, an animator set. It slides the indicator's X from its current
     * position to the tab's left edge and resizes its width toward the tab's measured width.
     * Callers start the set.
     */
    private AnimatorSet animateIndicatorTo(TextView targetTab) {
        // 创建水平移动动画
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(indicator,
                "X",
                indicator.getX(),
                targetTab.getX());

        // 宽度动画
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        ValueAnimator widthAnimator = ValueAnimator.ofInt(params.width, targetTab.getMeasuredWidth());
        widthAnimator.addUpdateListener(animation -> {
            // Each frame subtracts 40 dp from the animated width. For example, a tab measuring 300
            // px where 40 dp is 120 px ends with a 180 px indicator, and the next animation starts
            // from that 180.
            params.width = (int) animation.getAnimatedValue() - ScreenUtil.dpToPx(40.0F);
            indicator.setLayoutParams(params);
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators share this interpolator, and playTogether runs them in parallel.
        animatorSet.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
        animatorSet.playTogether(translateAnimator, widthAnimator);

        return animatorSet;

    }



    /**
     * Moves the indicator under the tab for currentLevel. A value outside 0 to 3 leaves it in
     * place.
     */
    private void animateIndicator() {
        switch (currentLevel) {
            case 0:
                animateIndicatorTo(provinceTab).start();
                break;
            case 1:
                animateIndicatorTo(cityTab).start();
                break;
            case 2:
                animateIndicatorTo(districtTab).start();
                break;
            case 3:
                animateIndicatorTo(townTab).start();
                break;
        }
    }


    /**
     * Writes the picked area's short name, or its full name when the short name is null, into the
     * tab for that level. It then resets the names of deeper levels and reveals the next tab; only
     * level 3 hands the area to setCurrentArea.
     */
    private void applySelection(Integer level, AreaBean areaBean) {
        if (level.intValue() == 0) {
            if(areaBean.getShortName()!=null){
                provinceTab.setText(areaBean.getShortName());
            }else{
                provinceTab.setText(areaBean.getAreaName());
            }
            areaBean.getAreaName();
            // Picking a province clears every stored name, since the city, district and town will
            // be chosen anew.
            cityName = "";
            districtName = "";
            townName = "";
            cityTab.setVisibility(View.VISIBLE);
        } else if (level.intValue() == 1) {
            if(areaBean.getShortName()!=null){
                cityTab.setText(areaBean.getShortName());
            }else{
                cityTab.setText(areaBean.getAreaName());
            }
            cityName = areaBean.getAreaName();
            districtName = "";
            townName = "";
            districtTab.setVisibility(View.VISIBLE);
        } else if (level.intValue() == 2) {
            if(areaBean.getShortName()!=null){
                districtTab.setText(areaBean.getShortName());
            }else{
                districtTab.setText(areaBean.getAreaName());
            }
            districtName = areaBean.getAreaName();
            townName = "";
            townTab.setVisibility(View.VISIBLE);
        } else if (level.intValue() == 3) {

            if(areaBean.getShortName()!=null){
                townTab.setText(areaBean.getShortName());
            }else{
                townTab.setText(areaBean.getAreaName());
            }
            townName = areaBean.getAreaName();

            String fullAddress = cityName;
            if(!StringUtils.isEmpty(districtName)){
                fullAddress = fullAddress + " " + districtName;
            }
            if(!StringUtils.isEmpty(townName)){
                fullAddress = fullAddress + " " + townName;
            }
            // Choosing a town switches back to the search view. If the town's id differs from
            // currentArea, it also becomes the current area and a search runs in it.
            setCurrentArea(areaBean,false);


        }
    }

    /**
     * Level -1 highlights only the province tab; level 0 marks the province normal and the other
     * three highlighted. Levels 1 to 3 highlight the matching tab and reset the other two lower
     * tabs, leaving the province tab's color as it was. For example, level 2 highlights the
     * district tab and sets city and town to normalColor.
     */
    private void updateTabColors(int level) {
        if (level == -1) {
            provinceTab.setTextColor(Color.parseColor(selectedColor));
            cityTab.setTextColor(Color.parseColor(normalColor));
            districtTab.setTextColor(Color.parseColor(normalColor));
            townTab.setTextColor(Color.parseColor(normalColor));

        } else if (level == 0) {
            provinceTab.setTextColor(Color.parseColor(normalColor));
            cityTab.setTextColor(Color.parseColor(selectedColor));
            districtTab.setTextColor(Color.parseColor(selectedColor));
            townTab.setTextColor(Color.parseColor(selectedColor));

        } else if (level == 1) {
            districtTab.setTextColor(Color.parseColor(normalColor));
            cityTab.setTextColor(Color.parseColor(selectedColor));
            townTab.setTextColor(Color.parseColor(normalColor));
        } else if (level == 2) {
            districtTab.setTextColor(Color.parseColor(selectedColor));
            cityTab.setTextColor(Color.parseColor(normalColor));
            townTab.setTextColor(Color.parseColor(normalColor));

        } else if (level == 3) {
            districtTab.setTextColor(Color.parseColor(normalColor));
            cityTab.setTextColor(Color.parseColor(normalColor));
            townTab.setTextColor(Color.parseColor(selectedColor));
        }
    }

    /**
     * Scrolls the picker so that the first area whose section starts with the same character as
     * the touched index entry sits at the top. Nothing happens for an empty list, an empty name or
     * no match.
     */
    @Override
    public void onIndexChanged(String sectionName, int position) {
        if (currentAreas == null || currentAreas.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(sectionName)) {
            return;
        }

        int size = currentAreas.size();
        for (int i = 0; i < size; i++) {
            // Only first characters are compared. For example, an entry whose name begins with G
            // matches the first area whose section begins with G, at index i, and scrolls that row
            // to offset 0.
            if (TextUtils.equals(sectionName.substring(0, 1), currentAreas.get(i).getSection().substring(0, 1))) {
                if (listLayoutManager != null) {
                    listLayoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        }
    }

    /**
     * Receives each loaded level list, where what is the level and obj is the list. It stores the
     * list in that level's cache and moves currentLevel, then always recolors and animates so that
     * the indicator follows the data.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                // -1 only stores provinces. 0 stores them and moves to level 1 when non-empty; it
                // is reached through the cached path in showAreas.
                case -1:
                    provinces = (List<AreaBean>) msg.obj;
                    break;
                case 0:
                    provinces = (List<AreaBean>) msg.obj;

                    if(provinces != null && !provinces.isEmpty()) {
                        currentLevel = 1;
                    }
                    break;
                case 1:
                    cities = (List<AreaBean>) msg.obj;
                    if(cities != null && !cities.isEmpty()) {
                        currentLevel = 1;
                    }
                    break;
                case 2:
                    districts = (List<AreaBean>) msg.obj;
                    // Districts set level 2 even when the list is empty, unlike the city and town
                    // cases.
                    currentLevel = 2;
                    break;
                case 3:
                    towns = (List<AreaBean>) msg.obj;
                    if(towns != null && !towns.isEmpty()) {
                        currentLevel = 3;
                    }
                    break;
            }
            // 即使没有找到对应的数据集，也会更新UI
            updateTabColors(currentLevel);
            animateIndicator();
            return true;
        }
    });

    /**
     * Handles the location permission request from initView (code 200). With nothing refused,
     * location starts; any refusal goes through onLocationReceived(null) to the user's area. Other
     * codes are ignored.
     */
    @Override
    public void requestResult(List<String> successPermissions, List<String> failPermissions, int requestCode) {
        switch (requestCode) {
            case 200:
                if(failPermissions.isEmpty()){
                    locationHelper = new LocationHelper(this, this, this);
                    locationHelper.startLocation();
                }else{
                    onLocationReceived(null);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Empty filter text restores the default panel, the drill-down list held in currentAreas, and
     * a listener for the level at that moment; non-empty text runs a remote area search. Both
     * cases scroll the list back to the top.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String filter = s.toString();
        if (TextUtils.isEmpty(filter) && cityAdapter!=null) {
            clearButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            defaultPanel.setVisibility(View.VISIBLE);
            defaultDivider.setVisibility(View.VISIBLE);
            sectionDecoration.setData(currentAreas);
            // The level is copied so that later changes to currentLevel do not alter what these
            // restored taps select. Taps below level 3 also load the next level.
            final int level = currentLevel;
            cityAdapter.setInnerListener(new InnerListener() {
                @Override
                public void locate() {
                }

                @Override
                public void dismiss(int position, AreaBean data) {
                    applySelection(level, data);
                    if (level < 3) {
                        loadAreas(level + 1, data.getAreaId());
                    }
                }
            });
            cityAdapter.setIsSearch(null);
            cityAdapter.updateData(currentAreas);
        } else if(cityAdapter!=null){
            clearButton.setVisibility(View.VISIBLE);
            searchAreas(filter);
        }


        cityRecycler.scrollToPosition(0);
    }

    /**
     * 搜索地区
     */
    private void searchAreas(String keyword){

        // The keyword is lower-cased and sent with type 0 and isTown 1, like searchTown but
        // without a parent name.
        keyword = keyword.toLowerCase();

        Map<String, String> params = new HashMap<>();
        params.put("key", "" + keyword);
        params.put("type", "" + 0);
        params.put("isTown", "" + 1);
        ApiClient.request(this, ApiClient.dataUri, params, ApiUrls.areaSearchList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    List<AreaBean> areaBeanList = JSON.parseObject(resultModel.getJson(), new TypeReference<List<AreaBean>>() {});
                    // On code 200 with a list, the default panel hides and the decoration takes
                    // the results. currentAreas is left alone, so clearing the filter brings the
                    // drill-down back.
                    if(areaBeanList!=null){
                        defaultPanel.setVisibility(View.GONE);
                        defaultDivider.setVisibility(View.GONE);
                        sectionDecoration.setData(areaBeanList);
                        if(areaBeanList!=null && !areaBeanList.isEmpty()){
                            // Only results marked isSearch 1 can be chosen; a tap makes them the
                            // current area and returns to the search view. With no results the
                            // previous listener stays, but there are no rows to tap.
                            cityAdapter.setInnerListener(new InnerListener() {
                                @Override
                                public void locate() {
                                }

                                @Override
                                public void dismiss(int position, AreaBean data) {

                                    // 设置收货地址
                                    if (data.getIsSearch()!=null && data.getIsSearch() == 1) {
                                        setCurrentArea(data, false);
                                    }
                                }
                            });
                            emptyView.setVisibility(View.GONE);
                        }else{
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // setIsSearch(1) keeps the adapter in filter-search mode until loadAreas,
                        // showAreas or a cleared filter resets it to null.
                        cityAdapter.setIsSearch(1);
                        cityAdapter.updateData(areaBeanList);



                    }else{
                        // A null list shows the empty view and empties the adapter.
                        emptyView.setVisibility(View.VISIBLE);
                        cityAdapter.updateData(new ArrayList<AreaBean>());
                    }


                }


            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                ToastHelper.getInstance(SelectAddressActivity.this).showToast("服务错误,请稍后重试");
            }
        });
    }
}
