/*
 * Lets the user pick an address by panning a Tencent map: the point under the fixed pin is
 * reverse-geocoded into an area label and a list of nearby POIs, and choosing the top POI posts it
 * on the event bus and closes the page. onCreate reads the intent extras, subscribes to the
 * address event and then builds the views, which binds the listeners and positions the map. After
 * that, two flows meet in queryAddress, and it fills the shared fields currentArea and poiList.
 * One is the camera-finish callback. The other is a single location fix, through
 * onLocationReceived. Typing in the search box swaps the POI panel for keyword suggestions scoped
 * to currentArea.
 */
package com.vallarex.app.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.MapSuggestionAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.AreaPickerDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.map.Location;
import com.vallarex.app.framework.model.map.MapAdInfo;
import com.vallarex.app.framework.model.map.MapAddressInfo;
import com.vallarex.app.framework.model.map.MapAddressReference;
import com.vallarex.app.framework.model.map.MapQueryKeyBean;
import com.vallarex.app.framework.model.map.MapSuggestionBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.AreaListListener;
import com.vallarex.app.listener.LocationListener;
import com.vallarex.app.map.TSupportMapFragment;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.DistanceCalculator;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.LocationHelper;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 地图中心点页
 */
public class MapCenterActivity extends BaseActivity implements LocationListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    /**
     * Set to this activity in onCreate before initView, so the adapters and toasts created later
     * get a valid context.
     */
    private Context context;
    /**
     * 腾讯地图对象
     */
    private TencentMap map = null;

    /**
     * Starting camera target decoded from the "addressLocation" extra; it stays null when the
     * extra is absent or incomplete, and that null is what lets the first location fix move the
     * camera.
     */
    private LatLng initialLatLng;

    /**
     * 页面类型：0 时可选择地区
     */
    private Integer pageType;

    /**
     * 定位组件
     */
    private LocationHelper locationHelper;
    /**
     * 定位是否可用提醒弹窗
     */
    private AlterDialog locationDialog;
    /**
     * 当前定位坐标对象
     */
    private LatLng currentLatLng;
    /**
     * 地区选择对话框
     */
    private AreaPickerDialog areaPickerDialog;
    /**
     * 当前地区名称
     */
    private TextView areaNameView;
    /**
     * 当前选定的地区对象
     */
    private AreaBean currentArea;
    /**
     * 当前定位位置标记
     */
    private Marker centerMarker;

    /**
     * Last camera update built by any of the move paths; it is overwritten on every move and not
     * read back elsewhere.
     */
    private CameraUpdate cameraUpdate;

    /**
     * 地区选择回调
     */
    private AreaListListener areaListener = new AreaListListener() {
        @Override
        public void onAreaListLoaded(List<AreaBean> areas) {
            // The last element of the list is taken as the chosen area, so a three-element list
            // selects index 2; an empty or null list leaves the current area and label unchanged.
            if(areas != null && areas.size() > 0){
                currentArea = areas.get(areas.size() -1);
                if(currentArea.getShortName() != null && !"".equals(currentArea.getShortName())){
                    areaNameView.setText(currentArea.getShortName());
                }else{
                    areaNameView.setText(currentArea.getAreaName());
                }
                //移动地图到所选地区
                if(currentArea.getLat() != null && currentArea.getLng() != null){
                    // Area coordinates are stored as strings, so Double.valueOf must be able to
                    // parse both or a NumberFormatException is thrown here.
                    LatLng cameraPosition = new LatLng(Double.valueOf(currentArea.getLat()),Double.valueOf(currentArea.getLng()));
                    bounceEnabled = false;
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(cameraPosition, 15f);
                    map.animateCamera(cameraUpdate);
                    bounceEnabled = true;
                    // Passing false keeps the picked area, because queryAddress only overwrites an
                    // area that is missing or has no id.
                    queryAddress(cameraPosition,false);
                }
            }
        }
    };

    /**
     * Two separate adapters: suggestions from keyword search (built with the flag false) and POIs
     * around the map centre (built with the flag true); each is created on its first non-empty
     * result and updated in place afterwards.
     */
    private MapSuggestionAdapter searchAdapter;
    private MapSuggestionAdapter poiAdapter;

    /**
     * POIs from the most recent reverse-geocode, with region prefixes stripped; element 0 is what
     * the address title shows and what a tap on the title posts.
     */
    private List<MapSuggestionBean> poiList;

    //UI组件
    private LoadingLayout mainLoading;
    private LoadingLayout poiLoading;
    //大头针图标
    private ImageView pinIcon;

    private EditText searchInput;
    private ImageView clearButton;
    private RelativeLayout bottomCard;
    private TextView addressTitleView;

    private RecyclerView poiRecycler;
    private LoadingLayout searchLoading;
    private RecyclerView searchRecycler;
    private LinearLayout normalPanel;

    /**
     * 解析前一个页面的传递参数
     */
    private void readIntentExtras() {
        // Must run before initView, because initMap and bindListeners branch on pageType and
        // initMap reads initialLatLng.
        Intent intent = getIntent();
        String addressLocationStr = intent.getStringExtra("addressLocation");
        if(addressLocationStr != null && !"".equals(addressLocationStr)){
            Location addressLocation = JSON.parseObject(addressLocationStr,Location.class);
            if(addressLocation != null && addressLocation.getLat() != null && addressLocation.getLng() != null){
                if(initialLatLng == null){
                    initialLatLng = new LatLng();
                }
                initialLatLng.setLongitude(addressLocation.getLng());
                initialLatLng.setLatitude(addressLocation.getLat());
            }
        }
        // getIntExtra falls back to 0, so pageType is never null after this, and a missing extra
        // gives the area-picker mode.
        pageType = intent.getIntExtra("pageType",0);
    }

    /**
     * 跳动动画
     */
    private AnimatorSet bounceAnimator;
    /**
     * 用于控制是否启用跳动动画
     */
    private boolean bounceEnabled = false;


    /**
     * The fragment's map must exist before any listener or location callback touches the map
     * field, since those paths dereference it without a null check.
     */
    private void initMap() {

        map = ((TSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        //关闭不需要的UI
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setScaleViewEnabled(false);
        uiSettings.setCompassEnabled(false);

        LatLng cameraPosition;

        // Both branches start a location request. Mode 0 prefers the passed-in position and only
        // falls back to the user's saved area. Other modes always use the saved area and hide the
        // "my address" views, which onLocationReceived may show again.
        if(pageType != null && pageType == 0){
            locationHelper = new LocationHelper(this,this,this);
            locationHelper.startLocation();
            //地图位置设定到上一个页面传入的位置
            if(initialLatLng != null){
                cameraPosition = initialLatLng;
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(cameraPosition, 15f);
                bounceEnabled = true;
                // bounceEnabled is set before the move so that the camera-finish callback bounces
                // the pin for this first positioning.
                map.moveCamera(cameraUpdate);
            }else{
                //若无传入的位置，读取用户所在地区
                UserInfoBean userInfo = VallarexApp.getCurrentUser();
                if(userInfo != null && userInfo.getUserArea() != null && userInfo.getUserArea().getLat() != null && userInfo.getUserArea().getLng() != null){
                    CameraPosition.Builder builder = CameraPosition.builder()
                            .target(new LatLng(Double.valueOf(userInfo.getUserArea().getLat()), Double.valueOf(userInfo.getUserArea().getLng())))
                            .zoom(15f);
                    CameraUpdate updateCameraPosition = CameraUpdateFactory.newCameraPosition(builder.build());
                    map.moveCamera(updateCameraPosition);
                    if(userInfo.getUserArea().getShortName() != null && !"".equals(userInfo.getUserArea().getShortName())){
                        areaNameView.setText(userInfo.getUserArea().getShortName());
                    }else{
                        areaNameView.setText(userInfo.getUserArea().getAreaName());
                    }
                    currentArea = userInfo.getUserArea();
                }
            }
        }else{
            locationHelper = new LocationHelper(this,this,this);
            locationHelper.startLocation();
            //读取用户所在地区
            UserInfoBean userInfo = VallarexApp.getCurrentUser();
            if(userInfo != null && userInfo.getUserArea() != null && userInfo.getUserArea().getLat() != null && userInfo.getUserArea().getLng() != null){
                CameraPosition.Builder builder = CameraPosition.builder()
                        .target(new LatLng(Double.valueOf(userInfo.getUserArea().getLat()), Double.valueOf(userInfo.getUserArea().getLng())))
                        .zoom(15f);
                CameraUpdate updateCameraPosition = CameraUpdateFactory.newCameraPosition(builder.build());
                map.moveCamera(updateCameraPosition);
                if(userInfo.getUserArea().getShortName() != null && !"".equals(userInfo.getUserArea().getShortName())){
                    areaNameView.setText(userInfo.getUserArea().getShortName());
                }else{
                    areaNameView.setText(userInfo.getUserArea().getAreaName());
                }
                currentArea = userInfo.getUserArea();
                // These views are hidden only when the saved area has coordinates;
                // onLocationReceived shows to_user_address_layout again if the fix is close enough
                // to that area.
                findViewById(R.id.user_address_outer_layout).setVisibility(View.GONE);
                findViewById(R.id.to_user_address_layout).setVisibility(View.GONE);
            }
        }
        //监听地图位置移动
        map.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // The address card is hidden while the map moves and is shown again only when
                // queryAddress gets a non-empty POI list for the new centre.
                bottomCard.setVisibility(View.GONE);
            }

            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {
                //地图移动完成，查询中心点地址
                if(bounceEnabled){
                    bounceMarker();
                }
                // Every finished camera move, including programmatic ones, triggers a
                // reverse-geocode of the new centre without forcing an area change.
                queryAddress(cameraPosition.target,false);
            }
        });

    }
    /**
     * 监听事件绑定
     */
    private void bindListeners(){
        //页面返回键
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //我的地址按钮
        findViewById(R.id.to_user_address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the first location fix has set currentLatLng.
                if(currentLatLng != null) {
                    LatLng cameraPosition = currentLatLng;
                    bounceEnabled = false;
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(cameraPosition, 15f);
                    map.animateCamera(cameraUpdate);
                    bounceEnabled = true;
                    // Passing true forces the area label to be rebuilt from the geocoded location,
                    // even if an area was already chosen.
                    queryAddress(currentLatLng,true);
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // An empty box hides the clear button and brings back the POI panel; any other
                // text shows the search panel and sends one request per edit, with no debounce.
                if(TextUtils.isEmpty(keyword)){
                    clearButton.setVisibility(View.GONE);
                    showSearchResults(false);
                }else{
                    clearButton.setVisibility(View.VISIBLE);
                    showSearchResults(true);
                    searchSuggestions(keyword);
                }
            }
        });

        //清空搜索按钮
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickThrottle drops rapid repeat taps; clearing the text then goes through the
                // TextWatcher, which restores the normal panel.
                if (!ClickThrottle.isFastClick()) {
                    searchInput.setText("");
                }
            }
        });

        //选定当前选择的位置
        addressTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the first POI tagged with this page's name; observeAddressEvents receives
                // it and finishes the page, so nothing happens until a reverse-geocode has
                // returned POIs.
                if(poiList != null && poiList.size() >0){
                    if (!ClickThrottle.isFastClick()) {
                        LiveEventPoster.postMapAddressInfo("MapCenterActivity",poiList.get(0));
                    }
                }
            }
        });

        // The area picker is wired only in mode 0; the dialog is created lazily once and reused on
        // later taps.
        if(pageType == 0){
            findViewById(R.id.click_to_user_addr).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(areaPickerDialog == null){
                        areaPickerDialog = AreaPickerDialog.newInstance(areaListener);
                    }
                    areaPickerDialog.show(getSupportFragmentManager(), "userAddressDialog");
                }
            });
        }




    }

    /**
     * 触发地图文本搜索
     * @param keyword 搜索关键字
     */
    private void searchSuggestions(String keyword){
        // The query is serialized as JSON under the "json" parameter; region and areaId come from
        // currentArea when it exists.
        MapQueryKeyBean queryBean = new MapQueryKeyBean();
        queryBean.setKeyword(keyword);
        if(currentArea == null){
            // With no area the toast is shown, yet the request is still sent, just without region
            // or areaId.
            ToastHelper.getInstance(context).showToast("请选择地区");
        }else{
            queryBean.setRegion(currentArea.getAreaName());
            queryBean.setAreaId(currentArea.getAreaId());
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("json", JSON.toJSONString(queryBean));
        ApiClient.request(this, ApiClient.mapUri, params, ApiUrls.mapSearchKey, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                ToastHelper.getInstance(MapCenterActivity.this).showToast("服务错误,请稍后重试");
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                // Only respcode 200 updates the list; other codes leave the search panel in
                // whatever state it had.
                if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                    List<MapSuggestionBean> searchList = JSON.parseObject(httpResultModel.getJson(),new TypeReference<List<MapSuggestionBean>>(){});
                    if(searchList != null && searchList.size() >0){
                        searchLoading.showContent();
                        if(searchAdapter == null){
                            searchAdapter = new MapSuggestionAdapter(context,searchList,false,"MapCenterActivity");
                            // The current area is handed to the adapter on both paths, so
                            // suggestions carry the area that was active when this response
                            // arrived.
                            searchAdapter.setArea(currentArea);
                            searchRecycler.setAdapter(searchAdapter);
                        }else{
                            searchAdapter.setArea(currentArea);
                            searchAdapter.updateData(searchList);
                        }
                    }else{
                        // An empty or null result shows the empty state; 12 is passed through to
                        // LoadingLayout unchanged.
                        searchLoading.showEmpty(12);
                    }
                }
            }
        });
    }
    /**
     * 地址搜索面板
     * @param show 是否展示
     */
    private void showSearchResults(boolean show){
        // The two panels are mutually exclusive: exactly one of normalPanel and searchLoading is
        // visible after each call.
        if(show){
            normalPanel.setVisibility(View.GONE);
            searchLoading.setVisibility(View.VISIBLE);
        }else{
            normalPanel.setVisibility(View.VISIBLE);
            searchLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 根据坐标位置查询地区与POI地址列表
     * @param target 坐标位置
     * @param isForceSelectTown 是否强制刷新当前地区
     */
    private void queryAddress(LatLng target,boolean isForceSelectTown){
        // Any non-null target re-enables the pin bounce for the next finished camera move,
        // whatever value the caller set before.
        bounceEnabled = target != null;
        if(target != null){
            HashMap<String,String> params = new HashMap<>();
            // The coordinate is sent as a JSON Location under "location", latitude first, matching
            // the constructor order used here.
            params.put("location",JSON.toJSONString(new Location(target.getLatitude(),target.getLongitude())));
            ApiClient.request(this, ApiClient.mapUri, params, ApiUrls.mapSearchLocationAdress, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    ToastHelper.getInstance(MapCenterActivity.this).showToast("服务错误,请稍后重试");
                }

                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                        MapAddressInfo mapAddressInfo = JSON.parseObject(httpResultModel.getJson(),MapAddressInfo.class);
                        if(mapAddressInfo != null){
                            // The area is replaced only when it is missing, has no id (as in the
                            // blank AreaBean from initView), or the caller forces it. Town-level
                            // data wins over the district-level ad_info.
                            if(currentArea == null || currentArea.getAreaId() == null || isForceSelectTown){
                                if(currentArea == null){
                                    currentArea = new AreaBean();
                                }
                                //当前位置所在的辖区（乡镇、街道级别）
                                if(mapAddressInfo.getAddress_reference() != null && mapAddressInfo.getAddress_reference().getTown() != null){
                                    MapAddressReference reference = mapAddressInfo.getAddress_reference();
                                    currentArea.setAreaCode(reference.getTown().getId());
                                    if(reference.getTown().getId() != null){
                                        // The town id must be a decimal integer string for
                                        // Integer.valueOf; the string form is also kept as the
                                        // area code.
                                        currentArea.setAreaId(Integer.valueOf(reference.getTown().getId()));
                                    }
                                    currentArea.setAreaName(reference.getTown().getTitle());
                                    // Appending "" turns the numeric coordinates into the string
                                    // form that AreaBean stores and that the Double.valueOf calls
                                    // elsewhere parse back.
                                    currentArea.setLat(reference.getTown().getLocation().getLat() + "");
                                    currentArea.setLng(reference.getTown().getLocation().getLng() + "");
                                    areaNameView.setText(reference.getTown().getTitle());
                                }else if(mapAddressInfo.getAd_info() != null){
                                    //当前位置所在的行政区
                                    MapAdInfo ad_info = mapAddressInfo.getAd_info();
                                    currentArea.setAreaCode(ad_info.getAdcode());
                                    if(ad_info.getAdcode() != null){
                                        currentArea.setAreaId(Integer.valueOf(ad_info.getAdcode()));
                                    }
                                    currentArea.setAreaName(ad_info.getName());
                                    areaNameView.setText(ad_info.getName());
                                    currentArea.setLat(ad_info.getLocation().getLat() + "");
                                    currentArea.setLng(ad_info.getLocation().getLng() + "");
                                }
                            }
                            // poiList is replaced wholesale on each response, so the title-tap
                            // handler always sees the latest centre's POIs.
                            poiList = mapAddressInfo.getPois();
                            if(poiList != null && poiList.size() >0){
                                for(int i=0;i<poiList.size();i++){
                                    if(poiList.get(i).getTitle() != null){
                                        String title = poiList.get(i).getTitle();
                                        if(mapAddressInfo.getAd_info() != null && mapAddressInfo.getAd_info().getProvince() != null){
                                            // String.replace removes every occurrence. With
                                            // province "Prov", city "City" and district "Dist",
                                            // the title "ProvCityDistPark" becomes "Park"; a
                                            // missing part is skipped.
                                            title = title.replace(mapAddressInfo.getAd_info().getProvince(),"");
                                        }
                                        if(mapAddressInfo.getAd_info() != null && mapAddressInfo.getAd_info().getCity() != null){
                                            title = title.replace(mapAddressInfo.getAd_info().getCity(),"");
                                        }
                                        if(mapAddressInfo.getAd_info() != null && mapAddressInfo.getAd_info().getDistrict() != null){
                                            title = title.replace(mapAddressInfo.getAd_info().getDistrict(),"");
                                        }
                                        poiList.get(i).setTitle(title);
                                    }
                                }
                                // The adapter gets the same list object the titles were edited in,
                                // so it shows the stripped names.
                                poiLoading.showContent();
                                if(poiAdapter == null){
                                    poiAdapter = new MapSuggestionAdapter(context,poiList,true,"MapCenterActivity");
                                    poiRecycler.setAdapter(poiAdapter);
                                }else{
                                    poiAdapter.updateData(poiList);
                                }
                                // The card shows the first POI's cleaned title, which is the same
                                // entry the title tap will post.
                                MapSuggestionBean bean = poiList.get(0);
                                addressTitleView.setText(bean.getTitle());
                                bottomCard.setVisibility(View.VISIBLE);
                            }else{
                                poiLoading.showEmpty(12);
                            }
                        }else{
                            // A null MapAddressInfo gets the same empty state as an empty POI
                            // list; a non-200 respcode changes nothing.
                            poiLoading.showEmpty(12);
                        }
                    }
                }
            });
        }
    }

    /**
     * 观察选址事件
     */
    private void observeAddressEvents(){
        // Subscribes to the "map_address_info" channel, bound to this activity's lifecycle, so no
        // observer outlives the page.
        com.jeremyliao.liveeventbus.core.Observable<AppLiveEvent> liveEvent = LiveEventBus.get("map_address_info", AppLiveEvent.class);
        liveEvent.observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // Only events tagged with this page's name and carrying a non-null
                // MapSuggestionBean close it, which ignores selections posted by other screens on
                // the same channel.
                if(appLiveEvent.getFromAction() != null && "MapCenterActivity".equals(appLiveEvent.getFromAction())){
                    MapSuggestionBean bean = (MapSuggestionBean)appLiveEvent.getBusObject();
                    if(bean != null){
                        finish();
                    }
                }
            }
        });
    }

    private void initView() {

        // A blank area is created first, so later code always finds currentArea non-null, and its
        // null id makes the first reverse-geocode fill it.
        currentArea = new AreaBean();

        mainLoading = findViewById(R.id.main_loading);
        poiLoading = findViewById(R.id.poi_loading);
        pinIcon = findViewById(R.id.map_pin_icon);
        areaNameView = findViewById(R.id.area_text);
        searchInput = findViewById(R.id.map_search_text);
        clearButton = findViewById(R.id.map_search_close);
        bottomCard = findViewById(R.id.map_address_bottom_card);
        addressTitleView = findViewById(R.id.map_address_text);
        searchLoading = findViewById(R.id.search_loading);
        searchRecycler = findViewById(R.id.search_recycler);
        normalPanel = findViewById(R.id.normal_map_panel);

        // All three loading layouts start in the loading state; only mainLoading is switched to
        // content at the end of setup, while the other two wait for network results.
        mainLoading.showLoading();
        poiLoading.showLoading();
        searchLoading.showLoading();
        //周边地址
        poiRecycler = findViewById(R.id.xrecycler_view);
        DorritroLinearlayoutManager linearLayoutManager = new DorritroLinearlayoutManager(this, RecyclerView.VERTICAL,false);
        poiRecycler.setLayoutManager(linearLayoutManager);
        poiRecycler.setHasFixedSize(true);

        //搜索结果
        DorritroLinearlayoutManager searchRecyclerLayout = new DorritroLinearlayoutManager(this, RecyclerView.VERTICAL,false);
        searchRecycler.setLayoutManager(searchRecyclerLayout);
        searchRecycler.setHasFixedSize(true);

        // Listeners are bound before initMap positions the camera, so the views they touch are
        // already found; the camera listener itself is attached at the end of initMap.
        bindListeners();
        initMap();
        showSearchResults(false);
        mainLoading.showContent();
    }

    /**
     * Built lazily once and reused. With four evenly spaced values over 600 ms, the pin holds
     * still for about the first 200 ms, rises 40 px of translationY by about 400 ms, and drops
     * back to 0 by 600 ms.
     */
    public void bounceMarker() {
        if(bounceAnimator == null){
            bounceAnimator = new AnimatorSet();
            bounceAnimator.playTogether(
                    ObjectAnimator.ofFloat(pinIcon, "translationY", 0f, 0f, -40f, 0f)
                            .setDuration(600)
            );
        }
        bounceAnimator.start();
    }

    /**
     * Handles one fix only: the first thing it does is stop location updates. A null location
     * means location is unavailable and opens the settings prompt.
     */
    @Override
    public void onLocationReceived(TencentLocation location) {
        //获取单次定位结果
        if(locationHelper != null){
            //停止定位
            locationHelper.stopLocation();
        }
        if(location != null){
            // 保存当前定位坐标
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // 在当前定位坐标添加标记
            if(centerMarker == null){
                // The position marker is added once at the first fix; later fixes, such as after
                // returning from settings, do not move it.
                centerMarker = map.addMarker(new MarkerOptions(currentLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_pin))
                        .fastLoad(false));
            }
            // 仅在地区到定位坐标的距离小于2000米时，才展示"我的地址"按钮
            boolean userCanSee  = false;
            // For modes above 0 the fix counts only if it lies within 2000 of the area's
            // coordinates, e.g. 1500 shows "my address" and allows the camera move, while 2500
            // allows neither. An area without coordinates skips the check, and mode 0 is always
            // accepted.
            if(pageType != null && pageType >0){
                if(currentArea != null && !StringUtils.isNullOrEmpty(currentArea.getLat()) && !StringUtils.isNullOrEmpty(currentArea.getLng())){
                    // The calculator takes longitude before latitude for both points; the area's
                    // lat/lng strings must parse as doubles.
                    double distance = DistanceCalculator.getInstance().equirectangularDistance(location.getLongitude(), location.getLatitude(), Double.valueOf(currentArea.getLng() + ""),Double.valueOf(currentArea.getLat()));
                    if(distance < 2000){
                        findViewById(R.id.to_user_address_layout).setVisibility(View.VISIBLE);
                        userCanSee = true;
                    }
                }else{
                    userCanSee = true;
                }
            }else{
                userCanSee = true;
            }

            // The camera follows the fix only when no initial position was passed in; an address
            // supplied by the caller keeps priority over the user's own location.
            if(userCanSee){
                //若无地图初始位置，应该设置成用户第一次定位成功的位置
                if (initialLatLng == null) {
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLatLng, 15f);
                    bounceEnabled = true;
                    map.animateCamera(cameraUpdate);
                    if(this.currentArea == null){
                        this.currentArea = new AreaBean();
                    }
                    // The label falls back from town to district to city; if all three are null
                    // the previous label and area name remain.
                    if(location.getTown() != null){
                        this.currentArea.setAreaName(location.getTown());
                        areaNameView.setText(location.getTown());
                    }else if(location.getDistrict() != null){
                        this.currentArea.setAreaName(location.getDistrict());
                        areaNameView.setText(location.getDistrict());
                    }else if(location.getCity() != null){
                        this.currentArea.setAreaName(location.getCity());
                        areaNameView.setText(location.getCity());
                    }
                    // The forced query rebuilds currentArea, including its id, from the geocoder
                    // for the fixed position.
                    queryAddress(currentLatLng,true);
                }
            }
        }else{
            if(locationDialog == null){
                // The dialog is built once and reused. Its negative callback opens the system
                // location settings with request code 200, which onActivityResult checks for.
                locationDialog = AlterDialog.newInstance("定位服务未开启 ", "请在系统设置中开启定位服务", "去设置", "暂不", new AlterDialog.CallBack() {
                    @Override
                    public void onNegative() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 200);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            locationDialog.show(getSupportFragmentManager(),"AlterDialog");
        }
    }

    @Override
    public void requestResult(List<String> successed, List<String> failed, int requestCode) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Permission results are passed on to the location helper when it exists; before initMap
        // creates it they are dropped.
        if(locationHelper != null){
            locationHelper.onPermissionsGranted(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if(locationHelper != null){
            locationHelper.onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    public void finish() {
        // Location is stopped before the page closes, whether closed by the back button or by a
        // selection event.
        if(locationHelper != null){
            locationHelper.stopLocation();
        }
        super.finish();
        // The exit transition is applied right after super.finish, so the page leaves with the
        // same bottom-to-top animation it uses on entry.
        overridePendingTransition(0, R.anim.my_exit_bottom_to_top);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 marks the return from location settings; location is requested again, which
        // leads to another onLocationReceived.
        if(requestCode == 200) {
            //从系统设置页返回时重新启动定位
            if(locationHelper != null){
                locationHelper.startLocation();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState,4);
        // The transition is set before the content is inflated, pairing the entry animation with
        // the exit one used in finish.
        overridePendingTransition(R.anim.my_enter_bottom_to_top, R.anim.my_exit_bottom_to_top);
        setContentView(R.layout.activity_map_center);
        context = this;

        StatusBarUtil.setDarkStatusBarIcons(this);
        setBaseBarColor(findViewById(R.id.base_view), this.getResources().getColor(R.color.colorWhite));

        // Order matters: extras must be read before initView branches on them, and the event
        // observer is registered before any tap can post a selection.
        readIntentExtras();
        observeAddressEvents();
        initView();
    }

}
