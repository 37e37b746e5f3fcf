/*
 * Shows one merchant on a Tencent map and plans a route to it from the user's current position.
 * The merchant arrives as JSON in the "merchantInfo" intent extra. showMerchant places its marker
 * and, once location permission is held, starts a location fix whose callback requests a driving
 * route. A driving route shorter than one kilometre is swapped for a walking route, with the
 * driving text and polyline kept as the fallback if walking fails. The map, location style and
 * camera target are fields set in initView and showMerchant and later reused by the reset buttons
 * and onRefresh.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.R;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.listener.LocationListener;
import com.vallarex.app.listener.RefreshListener2;
import com.vallarex.app.map.TSupportMapFragment;
import com.vallarex.app.map.TencentLocationSource;
import com.vallarex.app.util.LocationHelper;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.StringUtils;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.RoutePlanningParam;
import com.tencent.lbssearch.object.param.WalkingParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.WalkingResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class RouteMapActivity extends BaseMapActivity implements RefreshListener2, LocationListener, EasyPermissions.PermissionCallbacks {

    private TencentMap tencentMap = null;
    private TencentLocationSource locationSource;
    private TextView routeInfoText;
    /**
     * Points of the route last drawn. The walking request overwrites the driving one, and the
     * walking failure path redraws whatever is stored here.
     */
    private List<LatLng> routePolyline;
    /**
     * Text built from the first driving route, kept so the walking failure path can still show it.
     */
    private String drivingRouteInfo;
    /**
     * Set only by onLocationReceived from a non-null fix; both route requests use it as the start
     * point.
     */
    private LatLng userLatLng;
    /**商户经纬度*/
    private LatLng merchantLatLng;
    /**商户基本信息*/
    private MerchantInfoBean merchantInfo;
    /**商户位置视角*/
    private CameraUpdate cameraUpdate;
    private RelativeLayout mapResetLayout;

    /**
     * Created only once location permission is held, so it stays null without permission, and
     * onLocationReceived checks for that.
     */
    private LocationHelper locationHelper;
    private MyLocationStyle myLocationStyle;
    private LinearLayout routeInfoLayout;
    private LinearLayout routeBottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState, 4);
        setContentView(R.layout.map_route_layout);
        StatusBarUtil.setDarkStatusBarIcons(this);
        setBaseBarColor(this.findViewById(R.id.base_header_layout),getResources().getColor(R.color.white));
        // The merchant must be parsed before initView, because initView ends in showMerchant,
        // which reads merchantInfo. bindListeners comes last because its handlers use the map,
        // location source and style created in initView.
        this.parseMerchantInfo();
        this.initView();
        this.bindListeners();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void initView(){
        mapResetLayout = this.findViewById(R.id.mapResetLayout);
        // 获取地图对象
        TSupportMapFragment mapFragment = (TSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        // The map comes from the fragment in the layout, so setContentView must already have run;
        // every later map call goes through this field.
        tencentMap = mapFragment.getMap();
        // 地图控件设置
        tencentMap.getUiSettings().setZoomControlsEnabled(false);
        // 地图定位设置
        locationSource = new TencentLocationSource(this, this);
        tencentMap.setLocationSource(locationSource);
        myLocationStyle = new  MyLocationStyle();
        myLocationStyle.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_user_location));
        myLocationStyle.myLocationType(0);
        tencentMap.setMyLocationStyle(myLocationStyle);
        this.routeInfoLayout = this.findViewById(R.id.routeInfoLayout);
        this.routeInfoText = this.findViewById(R.id.routeInfoText);
        this.routeBottomLayout = this.findViewById(R.id.routeBottomLayout);
        // Runs last, after the map and route views exist, because it adds a marker and moves the
        // camera.
        this.showMerchant();
    }


    /**
     * 请求驾车路线 规划
     */
    private void requestDrivingRoute() {
        //驾车路线规划
        DrivingParam param = new DrivingParam(userLatLng, merchantLatLng);
        // Both end points must already be set: userLatLng by the location callback and
        // merchantLatLng by showMerchant.
        param.roadType(DrivingParam.RoadType.ON_MAIN_ROAD_BELOW_BRIDGE);
        param.policy(DrivingParam.Policy.TRIP);
        TencentSearch tencentSearch = new TencentSearch(this);
        tencentSearch.getRoutePlan(param, new HttpResponseListener<DrivingResultObject>() {
            @Override
            public void onSuccess(int i, DrivingResultObject resultObject) {
                // An empty or missing result draws nothing and does not make the route panels
                // visible.
                if (resultObject == null || resultObject.result == null
                        || resultObject.result.routes == null || resultObject.result.routes.isEmpty()){
                    return;
                }
                // Only the first returned route is used; its duration is truncated to a whole long
                // before DateUtil.formatDuration.
                DrivingResultObject.Route route = resultObject.result.routes.get(0);
                float distance = route.distance;
                float duration = route.duration;
                routePolyline = route.polyline;
                // Example: a distance of 2500 gives 2500 / 1000 = 2.5 for trimmedDecimalFormat,
                // and a duration of 600.7 becomes 600 before formatting.
                drivingRouteInfo = "驾车" + StringUtils.trimmedDecimalFormat.format(distance / 1000) + "公里 需"
                        + DateUtil.formatDuration(Float.valueOf(duration).longValue());
                //不足一公里时改用步行路线
                if(distance/1000<1){
                    // Example: 800 / 1000 = 0.8 < 1, so the walking request runs and nothing is
                    // drawn yet; drivingRouteInfo and routePolyline are already stored for its
                    // failure path.
                    requestWalkingRoute();
                }else{
                    routeInfoLayout.setVisibility(View.VISIBLE);
                    routeBottomLayout.setVisibility(View.VISIBLE);
                    routeInfoText.setText(drivingRouteInfo);
                    drawRoute(tencentMap, routePolyline);
                }
            }
            @Override
            public void onFailure(int i, String s, Throwable throwable) {
            }
        });
    }

    /**
     * 请求步行路线 规划
     */
    private void requestWalkingRoute() {
        //步行路线规划
        RoutePlanningParam param = new WalkingParam().from(userLatLng).to(merchantLatLng);
        TencentSearch tencentSearch = new TencentSearch(getApplicationContext());
        tencentSearch.getRoutePlan(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                // The response arrives untyped, so it is serialised to JSON and parsed back as
                // WalkingResultObject to read its fields.
                WalkingResultObject resultObject = JSON.parseObject(JSON.toJSONString(response),WalkingResultObject.class);
                if (resultObject!=null && resultObject.result!=null && resultObject.result.routes!=null
                        && !resultObject.result.routes.isEmpty()){
                    WalkingResultObject.Route route = resultObject.result.routes.get(0);
                    float distance = route.distance;
                    float duration = route.duration;
                    routePolyline = route.polyline;
                    routeInfoLayout.setVisibility(View.VISIBLE);
                    routeBottomLayout.setVisibility(View.VISIBLE);
                    // Walking distance is shown in metres as returned, not divided by 1000 as on
                    // the driving path.
                    String routeInfoStr = "步行" + StringUtils.trimmedDecimalFormat.format(distance) + "米 需"
                            + DateUtil.formatDuration(Float.valueOf(duration).longValue());
                    routeInfoText.setText(routeInfoStr);
                    drawRoute(tencentMap, routePolyline);
                }
            }
            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                // This path is reached only after a driving result under one kilometre, so
                // drivingRouteInfo and routePolyline still hold that driving route, and it is
                // shown instead.
                routeInfoLayout.setVisibility(View.VISIBLE);
                routeBottomLayout.setVisibility(View.VISIBLE);
                routeInfoText.setText(drivingRouteInfo);
                drawRoute(tencentMap, routePolyline);
            }
        });
    }

    private void parseMerchantInfo() {
        String jsondata = null;
        Intent intent = this.getIntent();
        jsondata = intent.getStringExtra("merchantInfo");
        // A missing or empty extra leaves merchantInfo null. showMerchant then adds no marker and
        // starts no location, so no route is planned.
        if(jsondata!=null && !"".equals(jsondata)){
            this.merchantInfo = JSON.parseObject(jsondata,MerchantInfoBean.class);
        }
    }

    private void showMerchant(){
        if(this.merchantInfo!=null){
            // Request code 200 is the one onPermissionsDenied checks. If permission is already
            // held, location starts here; otherwise the request is shown and onPermissionsGranted
            // starts location once permission is granted.
            if (this.checkReadPermission(LocationHelper.locationPermissions, "获取你的位置", 200)) {
                locationHelper = new LocationHelper(this,this,this);
                locationHelper.startLocation();
            }
            if(this.merchantInfo.getMerchantName()!=null){
                TextView clickMerchantNameText = this.findViewById(R.id.clickMerchantNameText);
                clickMerchantNameText.setText(this.merchantInfo.getMerchantName());
            }
            if(this.merchantInfo.getAddress()!=null){
                TextView clickMerchantAddressText = this.findViewById(R.id.clickMerchantAddressText);
                clickMerchantAddressText.setText(this.merchantInfo.getAddress());
            }
            merchantLatLng = new LatLng(this.merchantInfo.getLat(),this.merchantInfo.getLng());
            tencentMap.addMarker(new MarkerOptions(merchantLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_merchant_marker))
                    .fastLoad(false));
            // The zoom-15 view of the merchant is stored so the reset layout can return the camera
            // to this same view.
            this.cameraUpdate = CameraUpdateFactory.newLatLngZoom(merchantLatLng,15);
            tencentMap.animateCamera(this.cameraUpdate);
        }
    }

    private void bindListeners(){
        //标题栏返回按钮点击事件
        View headerBackLayout = this.findViewById(R.id.headerBackLayout);
        headerBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //重置地图位置
        this.findViewById(R.id.mapResetLayoutButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locks the zoom at level 15 by setting min and max to the same value, then
                // reveals the reset layout that returns the camera to the merchant; onRefresh
                // lifts the lock again.
                locationSource.setLocationMode(0);
                myLocationStyle.myLocationType(0);
                tencentMap.setMyLocationStyle(myLocationStyle);
                tencentMap.setMyLocationEnabled(true);
                tencentMap.setMinZoomLevel(15);
                tencentMap.setMaxZoomLevel(15);
                mapResetLayout.setVisibility(View.VISIBLE);
            }
        });
        //重置相机位置
        mapResetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tencentMap.animateCamera(cameraUpdate);
                mapResetLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLocationReceived(TencentLocation tencentLocation) {
        // Location stops after the first callback, so only one fix is used and one route request
        // is made.
        if(locationHelper!=null){
            //关闭定位
            locationHelper.stopLocation();
        }
        // A null location, as sent by onPermissionsDenied, requests no route.
        if (tencentLocation!=null) {
            userLatLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
            this.requestDrivingRoute();
        }
    }


    @Override
    public boolean checkReadPermission(String[] permissions, String deniedTip, int requestCode) {
        // Returns true only when every permission is already held. Otherwise it asks, with
        // deniedTip as the rationale, and returns false, leaving the outcome to the
        // EasyPermissions callbacks.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, deniedTip, requestCode, permissions);
            return false;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Any grant, whatever its request code, starts a fresh location fix.
        locationHelper = new LocationHelper(this,this,this);
        locationHelper.startLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only code 200, the location request from showMerchant, is handled; passing null stops
        // any helper and plans no route.
        if(requestCode == 200){
            onLocationReceived(null);
        }
    }

    @Override
    public void onRefresh() {
        // Undoes the reset button's zoom lock by widening the range to levels 3 through 19, and
        // switches the location style type from 0 to 1.
        myLocationStyle.myLocationType(1);
        tencentMap.setMyLocationStyle(myLocationStyle);
        tencentMap.setMinZoomLevel(3);
        tencentMap.setMaxZoomLevel(19);
    }
}
