/*
 * Shows a merchant's location on a Tencent map and the route from the user's current position to
 * it. onCreate parses the merchant from the Intent, then initView sets up the map and calls
 * showMerchantLocation. That method places a marker, zooms to it and starts location once
 * permission is held. Each location fix lands in onLocationReceived, which requests a driving
 * route; when that route is under 1 km, a walking route replaces it, and the driving result is
 * kept as a fallback. A missing fix or a denied permission shows a dialog leading to system
 * location settings, and returning from them with request code 200 restarts location.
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
import com.vallarex.app.listener.LocationListener;
import com.vallarex.app.listener.RefreshListener2;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.map.TSupportMapFragment;
import com.vallarex.app.map.TencentLocationSource;
import com.vallarex.app.util.LocationHelper;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.StringUtils;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.WalkingParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.WalkingResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MerchantMapActivity extends BaseMapActivity implements RefreshListener2, LocationListener, EasyPermissions.PermissionCallbacks {

    private TencentMap tencentMap = null;
    private TencentLocationSource locationSource;
    private LocationHelper locationHelper;
    /** 定位图标 */
    private MyLocationStyle myLocationStyle;
    private AlterDialog locationDialog;
    /** 重新定位 */
    private RelativeLayout recenterLayout;
    /** 商家信息 */
    private MerchantInfoBean merchantInfo;
    /**
     * Set in showMerchantLocation; the destination of both route requests.
     */
    private LatLng merchantLatLng;
    /**
     * Updated on each location fix; the origin of both route requests.
     */
    private LatLng userLatLng;
    /**
     * Zoom-15 view centred on the merchant, reused by the recenter control.
     */
    private CameraUpdate cameraUpdate;
    /** 线路详情 */
    private LinearLayout routeInfoLayout;
    private TextView routeInfoText;
    /** 路线经纬度 */
    private List<LatLng> routePolyline;
    /**
     * Driving summary kept so that a failed walking request can still show it.
     */
    private String drivingRouteInfo;

    /**
     * 初始化组件
     */
    private void initView() {
        this.recenterLayout = (RelativeLayout)findViewById(R.id.locationLayout);

        TSupportMapFragment mMapFragment = (TSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.zoneMap);
        tencentMap = mMapFragment.getMap();
        UiSettings mUiSettings = tencentMap.getUiSettings();
        //是否显示放大缩小按钮
        mUiSettings.setZoomControlsEnabled(false);

        this.locationSource = new TencentLocationSource(this,this);

        this.tencentMap.setLocationSource(this.locationSource);
        this.myLocationStyle = new MyLocationStyle();

        myLocationStyle.icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.location_marker11));

        // Type 0 is also used by the my-location button, while onRefresh switches to type 1.
        this.myLocationStyle.myLocationType(0);
        this.tencentMap.setMyLocationStyle(myLocationStyle);

        this.routeInfoLayout = findViewById(R.id.map_route_layout);
        this.routeInfoText = findViewById(R.id.route_info_text);

        showMerchantLocation();
    }

    /**
     * 请求路线距离
     */
    private void requestDrivingRoute(){
        DrivingParam param = new DrivingParam(userLatLng,merchantLatLng);

        param.roadType(DrivingParam.RoadType.ON_MAIN_ROAD_BELOW_BRIDGE);
        param.policy(DrivingParam.Policy.TRIP);
        //根据路线参数获取路线结果
        TencentSearch tencentSearch = new TencentSearch(this);
        tencentSearch.getRoutePlan(param, new HttpResponseListener<DrivingResultObject>() {

            @Override
            public void onSuccess(int i, DrivingResultObject driving) {
                // A missing or empty result shows nothing and leaves any earlier route info as it
                // was.
                if( driving==null || driving.result==null || driving.result.routes==null || driving.result.routes.isEmpty()) {
                    return;
                }
                // Only the first route is used.
                final DrivingResultObject.Route route = driving.result.routes.get(0);

                float distance = route.distance;
                float duration = route.duration;

                routePolyline = route.polyline;

                // Distance arrives in metres. For example, 2300 becomes 2.3 and the driving text
                // is shown. By contrast, 850 becomes 0.85, which is under 1, so the walking route
                // is requested instead.
                float distanceKm = distance/1000;
                // Stored before the branch so the walking failure path can fall back to it; the
                // float duration is truncated to a long for formatDuration.
                drivingRouteInfo = "驾车" + StringUtils.trimmedDecimalFormat.format(distanceKm) + "公里 需" + DateUtil.formatDuration(Float.valueOf(duration).longValue());
                if(distanceKm<1){
                    requestWalkingRoute();
                }else {
                    routeInfoLayout.setVisibility(View.VISIBLE);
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
     * 请求路线距离
     */
    private void requestWalkingRoute(){
        WalkingParam param = new WalkingParam();
        param.from(userLatLng).to(merchantLatLng);
        //根据路线参数获取路线结果
        TencentSearch tencentSearch = new TencentSearch(getApplicationContext());
        // The listener is untyped, so the response is round-tripped through JSON to get a
        // WalkingResultObject.
        tencentSearch.getRoutePlan(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int i, Object o) {
                WalkingResultObject walkingResult = JSON.parseObject(JSON.toJSONString(o), WalkingResultObject.class);
                // An empty walking result shows nothing, not even the stored driving text; only
                // onFailure falls back.
                if(walkingResult!=null&&walkingResult.result!=null&&walkingResult.result.routes!=null&&!walkingResult.result.routes.isEmpty()){
                    final WalkingResultObject.Route route = walkingResult.result.routes.get(0);

                    float distance = route.distance;
                    float duration = route.duration;

                    routePolyline = route.polyline;

                    routeInfoLayout.setVisibility(View.VISIBLE);
                    // Walking distance stays in metres, unlike the kilometre figure in the driving
                    // text.
                    String distStr = "步行"+ StringUtils.trimmedDecimalFormat.format(distance) + "米 需"+ DateUtil.formatDuration(Float.valueOf(duration).longValue());
                    routeInfoText.setText(distStr);
                    drawRoute(tencentMap, routePolyline);
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // Falls back to the driving summary and polyline saved by requestDrivingRoute,
                // which calls this only after a driving route was found.
                routeInfoLayout.setVisibility(View.VISIBLE);
                routeInfoText.setText(drivingRouteInfo);
                drawRoute(tencentMap, routePolyline);
            }
        });
    }

    /**
     * 接收参数
     */
    private void readMerchantFromIntent(){
        Intent intent = getIntent();
        String merchantJson = intent.getStringExtra("merchantInfo");
        // Without a non-empty extra, merchantInfo stays null and showMerchantLocation draws
        // nothing.
        if(merchantJson!=null&&!"".equals(merchantJson)){
            this.merchantInfo = JSON.parseObject(merchantJson,MerchantInfoBean.class);
        }
    }

    private void showMerchantLocation(){
        if(this.merchantInfo!=null){
            // If permission is missing, checkReadPermission asks for it and returns false;
            // onPermissionsGranted then creates the helper and starts location.
            if(this.checkReadPermission(LocationHelper.locationPermissions,"获取你的位置",200)){
                this.locationHelper = new LocationHelper(this,this,this);
                this.locationHelper.startLocation();
            }
            //商家名称
            if(this.merchantInfo.getMerchantName() != null) {
                ((TextView) this.findViewById(R.id.merchant_name_text)).setText(this.merchantInfo.getMerchantName());
            }
            //商家地址
            if(this.merchantInfo.getAddress() != null) {
                ((TextView) this.findViewById(R.id.merchant_address_text)).setText(this.merchantInfo.getAddress());
            }

            merchantLatLng = new LatLng(this.merchantInfo.getLat(),this.merchantInfo.getLng());

            MarkerOptions iconMarker = new MarkerOptions(merchantLatLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker11))
                    .fastLoad(false);
            this.tencentMap.addMarker(iconMarker);

            // Saved so the recenter control can return to this view.
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(merchantLatLng,15);
            this.tencentMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * 绑定点击
     */
    private void bindClickListeners(){
        View backButton = (View)findViewById(R.id.top_bar_left_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchantMapActivity.this.finish();
            }
        });

        View myLocationButton = (View)findViewById(R.id.user_location_button);
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locks the zoom at 15 by setting equal min and max levels, then reveals the
                // recenter control; onRefresh later restores the 3 to 19 range.
                locationSource.setLocationMode(0);

                myLocationStyle.myLocationType(0);
                tencentMap.setMyLocationStyle(myLocationStyle);
                tencentMap.setMyLocationEnabled(true);

                tencentMap.setMinZoomLevel(15);
                tencentMap.setMaxZoomLevel(15);

                recenterLayout.setVisibility(View.VISIBLE);
            }
        });

        //重新定位
        this.recenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the merchant view and hides itself until the my-location button is
                // pressed again.
                tencentMap.animateCamera(cameraUpdate);
                recenterLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLocationReceived(TencentLocation tencentLocation) {
        if(tencentLocation!=null){
            this.userLatLng = new LatLng(tencentLocation.getLatitude(),tencentLocation.getLongitude());
            requestDrivingRoute();
        }else{
            // The dialog is built once and reused on later failures; location updates stop until
            // the user comes back from settings.
            if(this.locationDialog==null) {
                locationDialog = AlterDialog.newInstance("定位服务未开启 ", "请在系统设置中开启定位服务", "去设置", "暂不", new AlterDialog.CallBack() {
                    @Override
                    public void onNegative() {
                        Intent locationSettingIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                        // Request code 200 brings control back to onActivityResult, which restarts
                        // location.
                        startActivityForResult(locationSettingIntent, 200);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            locationDialog.show(getSupportFragmentManager(), "AlterDialog");
            if(this.locationHelper!=null){
                this.locationHelper.stopLocation();
            }
        }
    }

    @Override
    public boolean checkReadPermission(String[] perms, String tip, int permsFlag) {
        // Returns true only when every permission in perms is held; otherwise the outcome arrives
        // later through onPermissionsGranted or onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, tip, permsFlag, perms);
            return false;
        }
    }

    @Override
    public void onRefresh() {
        // Undoes the my-location button's fixed zoom of 15 by restoring the 3 to 19 range, and
        // switches the location style to type 1.
        this.myLocationStyle.myLocationType(1);
        this.tencentMap.setMyLocationStyle(myLocationStyle);

        this.tencentMap.setMinZoomLevel(3);
        this.tencentMap.setMaxZoomLevel(19);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            // Only an existing helper is restarted; if permission was never granted, none was
            // created.
            if(this.locationHelper!=null){
                this.locationHelper.startLocation();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState,4);
        setContentView(R.layout.merchant_map_layout);
        StatusBarUtil.setDarkStatusBarIcons(this);
        setBaseBarColor(findViewById(R.id.header_title_layout),getResources().getColor(R.color.header_btn_color5));

        // Order matters: the merchant must be parsed before initView draws it, and initView must
        // find recenterLayout before bindClickListeners attaches its listener.
        this.readMerchantFromIntent();
        this.initView();
        this.bindClickListeners();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial for the location request is handled like a missing fix, which opens the
        // settings dialog.
        if (requestCode == 200) {
            //定位失败
            this.onLocationReceived(null);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Starts location for any granted request code.
        this.locationHelper = new LocationHelper(this,this,this);
        this.locationHelper.startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Hands the system result to EasyPermissions, which dispatches it to the two callbacks
        // above.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }
}
