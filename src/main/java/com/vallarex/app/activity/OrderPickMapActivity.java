/*
 * Shows one pick order's delivery progress on a Tencent map, with details about the goods and the
 * deliverer. onCreate reads the order code and binds the back button. initView shows the loading
 * view, gets the map from its fragment, and requests pickOrderInfo. A 200 response is parsed into
 * DeliverInfoBean; bindDeliverInfo fills the text and image rows, wires the call button, then
 * addMapMarkers places markers and moves the camera. A missing order code, a network failure, a
 * non-200 code or an empty body each leave the state view showing.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.map.MapZoomBean;
import com.vallarex.app.framework.model.pick.DeliverInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.map.TSupportMapFragment;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.HashMap;

public class OrderPickMapActivity extends BaseMapActivity {

    /**
     * Read from the "orderCode" extra; when null or empty, loadDeliverInfo sends no request and
     * shows the state view.
     */
    private String orderCode;

    /**
     * Set to this activity in onCreate before loading starts; Glide uses it for the goods picture.
     */
    private Context context;

    /**地图*/
    private TencentMap map = null;

    /**加载数据*/
    private LoadingLayout loadingLayout;

    private void parseIntent(){
        orderCode = getIntent().getStringExtra("orderCode");
    }

    /**
     * loadingLayout is looked up first, and initMap runs before loadDeliverInfo, because the
     * response callback adds markers to map.
     */
    private void initView(){
        loadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);
        loadingLayout.showLoading();
        initMap();
        loadDeliverInfo();
    }

    /**
     * Takes the map instance from the fragment in the layout and hides the scale bar and compass.
     * The map field must be set before any marker is added.
     */
    private void initMap(){
        TSupportMapFragment mapFragment = (TSupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.googleMap);
        //通过TSupportMapFragment的getMap方法获取腾讯地图实例
        map = mapFragment.getMap();
        //获取地图的界面设置
        UiSettings mapSettings = map.getUiSettings();
        //设置比例尺控件是否显示
        mapSettings.setScaleViewEnabled(false);
        //设置罗盘控件是否显示
        mapSettings.setCompassEnabled(false);
    }

    /**
     * Each of the three locations adds a marker with its own drawable, and only when that location
     * is non-null, so zero to three markers may appear. The camera moves only when mapZoom is
     * present, centered on its center location at its zoom level; for example, a center at lat
     * 22.5, lng 114.0 with zoom 15 places the view there at level 15.
     */
    private void addMapMarkers(DeliverInfoBean deliverInfo){
        if(deliverInfo.getuLocation() != null){
            LatLng  mLatLng = new LatLng(deliverInfo.getuLocation().getLat(), deliverInfo.getuLocation().getLng());
            MarkerOptions mMarkerOptions = new MarkerOptions(mLatLng);
            mMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_user));
            mMarkerOptions.fastLoad(false);
            map.addMarker(mMarkerOptions);
            CameraUpdateFactory.newLatLngZoom(mLatLng, 15);
        }
        if(deliverInfo.getmLocation() != null){
            LatLng  mLatLng = new LatLng(deliverInfo.getmLocation().getLat(), deliverInfo.getmLocation().getLng());
            MarkerOptions mMarkerOptions = new MarkerOptions(mLatLng);
            mMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_mer));
            mMarkerOptions.fastLoad(false);
            map.addMarker(mMarkerOptions);
            CameraUpdateFactory.newLatLngZoom(mLatLng, 15);
        }
        if(deliverInfo.getLocation() != null){
            LatLng  mLatLng = new LatLng(deliverInfo.getLocation().getLat(), deliverInfo.getLocation().getLng());
            MarkerOptions mMarkerOptions = new MarkerOptions(mLatLng);
            mMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_deliver));
            mMarkerOptions.fastLoad(false);
            map.addMarker(mMarkerOptions);
        }
        if(deliverInfo.getMapZoom() != null){
            MapZoomBean mapZoom = deliverInfo.getMapZoom();
            if(mapZoom != null){
                // A present mapZoom is expected to carry a center location, since it is read
                // without a check.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(mapZoom.getCenterLocation().getLat(),
                        mapZoom.getCenterLocation().getLng()), mapZoom.getMapZoom());
                map.moveCamera(cameraUpdate);
            }
        }
    }

    /**
     * Finishing the activity is the whole of the back action.
     */
    private void bindBackClick(){
        findViewById(R.id.ivGoBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Fills the panel from the delivery info. Rows are shown only for non-null values. There are
     * two layouts. With a plate number, the plate row is shown, the merchant row is hidden, and a
     * deliverer name gets the job row with the "出租车:" title. Without a plate number, the job row
     * and the merchant row are each shown from their own values. The call button and the map
     * markers are set up last.
     */
    private void bindDeliverInfo(final DeliverInfoBean deliverInfo){
        ImageView ivUserIcon = (ImageView) findViewById(R.id.ivUserIcon);
        TextView tvGoodsNum = (TextView) findViewById(R.id.tvGoodsNum);
        // Only the first goods item's picture is loaded, and only when the list has at least one
        // item.
        if(deliverInfo.getLstGoods() != null && deliverInfo.getLstGoods().size() > 0){
            Glide.with(context)
                    .load(deliverInfo.getLstGoods().get(0).getPic())
                    .into(ivUserIcon);
        }
        if(deliverInfo.getGoodsNums() != null){
            // The count is wrapped in the label; for example, goodsNums 3 gives "共3件".
            tvGoodsNum.setText("共"+deliverInfo.getGoodsNums()+"件");
        }
        if(deliverInfo.getOrderStatusMemo() != null){
            TextView tvWaterWaystaus = (TextView) findViewById(R.id.tvWaterWaystaus);
            tvWaterWaystaus.setText(deliverInfo.getOrderStatusMemo());
        }
        if(deliverInfo.getOperateTime() != null){
            TextView tvPayDate = (TextView) findViewById(R.id.tvPayDate);
            tvPayDate.setText(deliverInfo.getOperateTime());
        }
        if(deliverInfo.getOperateName() != null){
            TextView tvPayChannel = (TextView) findViewById(R.id.tvPayChannel);
            tvPayChannel.setText(deliverInfo.getOperateName());
        }
        if(deliverInfo.getPickName() != null){
            findViewById(R.id.rlPickInfo).setVisibility(View.VISIBLE);
            TextView tvDeliverName = (TextView) findViewById(R.id.tvDeliverName);
            tvDeliverName.setText(deliverInfo.getPickName());
        }
        if(deliverInfo.getDeliverPic() != null){
            ImageView ivDeliverIcon = (ImageView) findViewById(R.id.ivDeliverIcon);

            // One drawable serves as placeholder, fallback for a null URL and error image;
            // CircleCrop then crops the loaded picture to a circle.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.deliver_user_nor)
                    .fallback(R.drawable.deliver_user_nor)
                    .error(R.drawable.deliver_user_nor);

            RequestOptions transform = RequestOptions.bitmapTransform(new CircleCrop());

            Glide.with(OrderPickMapActivity.this)
                    .load(deliverInfo.getDeliverPic())
                    .apply(options)
                    .apply(transform)
                    .into(ivDeliverIcon);
        }
        if(deliverInfo.getPlateNumber() != null){
            findViewById(R.id.rlPlateNumber).setVisibility(View.VISIBLE);
            findViewById(R.id.rlMerchantName).setVisibility(View.GONE);
            TextView tvPateNumber = (TextView) findViewById(R.id.tvPateNumber);
            tvPateNumber.setText(deliverInfo.getPlateNumber());
            if(deliverInfo.getDeliverName() != null){
                findViewById(R.id.rlMYJob).setVisibility(View.VISIBLE);
                TextView tvJobName = (TextView) findViewById(R.id.tvJobName);
                tvJobName.setText(deliverInfo.getDeliverName());
                TextView tvJobTitle = (TextView) findViewById(R.id.tvJobTitle);
                // The job title is overridden only in the plate branch; the other branch keeps the
                // title from the layout.
                tvJobTitle.setText("出租车:");
            }
        }else{
            if(deliverInfo.getDeliverName() != null){
                findViewById(R.id.rlMYJob).setVisibility(View.VISIBLE);
                TextView tvJobName = (TextView) findViewById(R.id.tvJobName);
                tvJobName.setText(deliverInfo.getDeliverName());
            }
            if(deliverInfo.getMerchantName() != null){
                findViewById(R.id.rlMerchantName).setVisibility(View.VISIBLE);
                TextView tvMerchantName = (TextView) findViewById(R.id.tvMerchantName);
                tvMerchantName.setText(deliverInfo.getMerchantName());
            }
        }
        findViewById(R.id.ivCallJobTel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is ignored when it comes too fast or when there is no phone number;
                // otherwise the number goes to showCallDialog.
                if(!ClickThrottle.isFastClick() && deliverInfo.getPhone() != null) {
                    showCallDialog(deliverInfo.getPhone());
                }
            }
        });
        // Markers are placed after the text rows, using the same bean.
        addMapMarkers(deliverInfo);
    }

    /**
     * Sends the order code to pickOrderInfo. Content is shown only for a non-null result with
     * respcode 200 whose JSON parses to a bean; every other outcome shows the state view.
     */
    private void loadDeliverInfo(){
        if(orderCode != null && !"".equals(orderCode)){
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("orderNo", orderCode);
            ApiClient.request(this, ApiClient.orderUri, paramMap, ApiUrls.pickOrderInfo, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity response) throws IOException {
                    loadingLayout.showState();
                }

                @Override
                public void onSuccess(HttpEntity response) throws IOException {
                    HttpResultModel resultModel = response.parseResult(response.getRetDetail());
                    if(resultModel != null && resultModel.getRespcode() == 200){
                        DeliverInfoBean deliverInfo = JSON.parseObject(resultModel.getJson(), DeliverInfoBean.class);
                        if(deliverInfo == null){
                            loadingLayout.showState();
                            return;
                        }
                        // Content is shown before binding, so the views are visible as they are
                        // filled.
                        loadingLayout.showContent();
                        bindDeliverInfo(deliverInfo);
                    }else{
                        loadingLayout.showState();
                    }
                }
            });
        }else{
            loadingLayout.showState();
        }
    }

    /**
     * parseIntent must precede initView, because initView starts the request that reads orderCode.
     * context is also assigned before that request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pick_map);

        context = this;

        //设置状态栏
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(com.just.agentweb.R.color.white), 0);

        //黑色图标或白色
        StatusBarUtil.setDarkStatusBarIcons(this);

        parseIntent();
        bindBackClick();
        initView();
    }
}
