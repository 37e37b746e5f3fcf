/*
 * Shows one delivery order on a map and moves it through its delivery stages. onCreate parses the
 * order passed as JSON into pickInfo, builds the views, markers and camera presets, then asks the
 * server for delivery details; on success the goods list and the four stage panels are redrawn
 * from deliverInfo. Button handlers call the grab, start, pickup-confirm, complete or delete
 * endpoints, each behind a new loading dialog, then reload details and post list-update events for
 * the page named by fromAction; all but delete also post home count updates. The phone buttons
 * share phoneNumber with the permission callback so a call can still be placed once the permission
 * answer arrives.
 */
package com.vallarex.app.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.OrderGoodsAdapter;
import com.vallarex.app.constant.EOrderStatus;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.IntSelectListener;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.map.MapZoomBean;
import com.vallarex.app.framework.model.pick.DeliverInfoBean;
import com.vallarex.app.framework.model.pick.PickInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.map.TSupportMapFragment;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.common.EUserRole;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.OrderCountEvents;
import com.vallarex.app.util.DeliveryEvents;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 配送订单页面
 */
public class PickMapActivity extends BaseActivity {

    /**
     * Order handed in by the caller as JSON; stays null when the extra is missing or empty, and
     * every click handler returns early in that case.
     */
    private PickInfoBean pickInfo;

    /**
     * Camera preset on the customer's position at zoom 15, built in initMap only when both
     * coordinates exist; the adapter's index 0 moves the map here.
     */
    private CameraUpdate userLocationCamera;

    /**
     * Camera preset on the merchant's position at zoom 15, built only when both coordinates exist;
     * the adapter's index 1 moves the map here.
     */
    private CameraUpdate merchantCamera;

    /**
     * 配送员配送信息
     */
    private DeliverInfoBean deliverInfo;

    //订单开始
    private RelativeLayout startLayout;

    /**
     * Panel shown while deliverInfo reports the Progress status; its delivered button is visible
     * only to the assigned rider.
     */
    private LinearLayout progressLayout;
    /**
     * 已送达
     */
    private LinearLayout deliveredLayout;

    /**
     * 完成配送
     */
    private RelativeLayout completeLayout;

    /**
     * Bound to the iv_order_phone02 view; updateStatusViews hides it for merchant roles when the
     * order is Delivered.
     */
    private RelativeLayout merchantLayout;

    /**
     * Shown when the current user is the assigned rider or no rider is set, hidden when another
     * user is the rider or no user is logged in.
     */
    private RelativeLayout ownerLayout;

    /**
     * Shown with the rider's name and the order's relative time only when a different user is the
     * rider.
     */
    private LinearLayout riderInfoLayout;

    /**
     * Each server action replaces this with a fresh dialog, so only the latest one is reachable;
     * finish closes it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Holds the most recent confirmation dialog, either the delete prompt or the call prompt.
     */
    private AlterDialog alterDialog;
    /**
     * 用户信息
     */
    private UserInfoBean userInfo;
    /**
     * 订单列表控件
     */
    private XRecyclerView recyclerView;

    /**
     * Created once by the first setupAdapter call; later calls only swap its goods and refresh.
     */
    private OrderGoodsAdapter orderAdapter;
    /**
     * 电话号码
     */
    private String phoneNumber;
    /**
     * Null until initMap runs; the adapter's camera callbacks check it before moving.
     */
    private TencentMap map = null;
    /**
     * 来源页面标识, 操作成功后通知对应页面更新
     */
    public String fromAction;

    /**
     * Order matters: readIntent must fill pickInfo before initView, because setupAdapter,
     * updateRiderView and initMap all read it; loadDeliverInfo then runs asynchronously, and its
     * callback relies on the adapter and panels that initView created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState,4);
        // Slide-in entry; finish uses push_right_out again as the exit animation.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        setContentView(R.layout.pick_info_map_layout);
        StatusBarUtil.setDarkStatusBarIcons(this);
        // Tints the title bar area with the base title background color.
        setBaseBarColor(findViewById(R.id.id_base_title_layout), getResources().getColor(R.color.color_base_title_bg));
        readIntent();
        initView();
        loadDeliverInfo();
        bindClickListeners();
    }

    /**
     * Gets the map from the fragment with id map, turns off the scale bar and compass, then adds
     * one marker and one stored camera preset per location. A location is skipped unless the
     * object and both its lat and lng are non-null, so a half-filled location gets no marker and
     * no preset. The presets are only stored here; the camera itself moves only to the
     * server-supplied center and zoom.
     */
    private void initMap() {
        map = ((TSupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap();

        //获取UiSettings，并关闭比例尺
        UiSettings mUiSettings = map.getUiSettings();
        mUiSettings.setScaleViewEnabled(false);
        //关闭指南针
        mUiSettings.setCompassEnabled(false);

        // All three checks must pass; a location with lat set but lng null leaves
        // userLocationCamera null, so the adapter's index 0 tap then does nothing.
        if(pickInfo.getUserLocation()!=null && pickInfo.getUserLocation().getLat()!=null && pickInfo.getUserLocation().getLng()!=null){

            LatLng latLng = new LatLng(pickInfo.getUserLocation().getLat(),pickInfo.getUserLocation().getLng());
            map.addMarker(new MarkerOptions(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_user_position))
                    .fastLoad(false));

            // Zoom 15 is fixed for both presets, independent of the mapZoom value below.
            userLocationCamera = CameraUpdateFactory.newLatLngZoom(latLng, 15);
        }
        if(pickInfo.getMerchantLocation()!=null && pickInfo.getMerchantLocation().getLat()!=null && pickInfo.getMerchantLocation().getLng()!=null){

            LatLng latLng = new LatLng(pickInfo.getMerchantLocation().getLat(),pickInfo.getMerchantLocation().getLng());
            map.addMarker(new MarkerOptions(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_merchant_position))
                    .fastLoad(false));

            merchantCamera = CameraUpdateFactory.newLatLngZoom(latLng, 15);
        }

        // The opening view comes from the order's own center and zoom, not from either marker;
        // without mapZoom the map keeps its default camera.
        if(pickInfo.getMapZoom()!=null){
            MapZoomBean mapZoomBean = pickInfo.getMapZoom();
            if(mapZoomBean!=null){
                /**
                 * 第一个参数  显示的点
                 * 第二个   缩放的比例
                 */
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(mapZoomBean.getCenterLocation().getLat(),mapZoomBean.getCenterLocation().getLng()),mapZoomBean.getMapZoom());
                /**
                 * 移动到指定位置
                 */
                map.moveCamera(update);
            }
        }

    }

    /**
     * Each handler first drops taps that ClickThrottle reports as too fast, then ignores taps
     * while pickInfo is null, before doing its own work.
     */
    private void bindClickListeners() {

        findViewById(R.id.layout_pick_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickThrottle.isFastClick()){
                    return;
                }
                if(pickInfo==null){
                    return;
                }
                // The user is read at tap time rather than from the cached userInfo. A logged-in
                // user whose role is set and is not 2, 3 or 4 takes the grab branch; roles 2 to 4,
                // a null role, or no user at all take the start branch. In both branches only
                // status 0 goes ahead: for example role 5 with status 0 grabs, role 3 with status
                // 0 starts delivery, and role 3 with status 1 only gets a toast.
                UserInfoBean userInfoBean = VallarexApp.getCurrentUser();

                //角色2/3/4直接开始配送, 其他已登录角色抢单
                if(userInfoBean!=null && null!=userInfoBean.getUserRole() && userInfoBean.getUserRole()!=2 && userInfoBean.getUserRole()!=3 && userInfoBean.getUserRole()!=4){
                    if(pickInfo.getStatus()!=null && pickInfo.getStatus()==0){
                        grabOrder(pickInfo);
                    }else{
                        ToastHelper.getInstance(PickMapActivity.this).showToast("该订单已经被抢");
                    }
                }else{
                    if(pickInfo.getStatus()!=null && pickInfo.getStatus()==0){
                        startDelivery(pickInfo);
                    }else{
                        ToastHelper.getInstance(PickMapActivity.this).showToast("该订单已经开始配送");
                    }
                }
            }
        });

        // Dials the merchant's phone through the confirm-then-permission flow in callPhone.
        findViewById(R.id.iv_pick_merchant_phone01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickThrottle.isFastClick()){
                    return;
                }
                if(pickInfo==null){
                    return;
                }
                callPhone(pickInfo.getMerchantPhone());
            }
        });
        // This second button also dials the merchant's phone, not the customer's.
        findViewById(R.id.iv_order_phone02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickThrottle.isFastClick()){
                    return;
                }
                if(pickInfo==null){
                    return;
                }
                callPhone(pickInfo.getMerchantPhone());
            }
        });
        // Dials the customer's phone stored on the order.
        findViewById(R.id.iv_order_phone03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickThrottle.isFastClick()){
                    return;
                }
                if(pickInfo==null){
                    return;
                }
                callPhone(pickInfo.getUserPhone());
            }
        });

        // Opens the contact-service screen; nothing from pickInfo is put into the intent.
        findViewById(R.id.iv_order_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickThrottle.isFastClick()){
                    return;
                }
                if(pickInfo==null){
                    return;
                }

                Intent intent = new Intent(PickMapActivity.this, AppContactServiceActivity.class);
                startActivity(intent);
            }
        });

        // Delete button inside the completed panel; it asks for confirmation first, and only the
        // dialog's onNegative callback runs deleteOrder, while onCancel does nothing.
        findViewById(R.id.layout_pick_del).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (pickInfo == null) {
                    return;
                }

                alterDialog = AlterDialog.newInstance("确认订单 ", "是否接收该订单?", "确定", "取消", new AlterDialog.CallBack() {
                    @Override
                    public void onNegative() {
                        deleteOrder(pickInfo);
                    }

                    @Override
                    public void onCancel() {

                    }

                });
                // The fragment tag only names the dialog in the fragment manager.
                alterDialog.show(getSupportFragmentManager(), "OrderPickListFragment");
            }
        });


        // Marks the order delivered straight away, with no confirmation dialog.
        findViewById(R.id.layout_order_delivered).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickThrottle.isFastClick()){
                    return;
                }
                if(pickInfo==null){
                    return;
                }
                deliverOrder(pickInfo);
            }
        });

        // Only status 1, which grabOrder also sets locally, opens the pickup confirmation; any
        // other or null status shows a toast instead.
        findViewById(R.id.layout_order_progress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (pickInfo == null) {
                    return;
                }
                if (pickInfo.getStatus() != null && pickInfo.getStatus() == 1) {
                    AlterDialog.newInstance("确认取货", "亲请仔细核对商品和订单备注？", "确认", "取消", new AlterDialog.CallBack() {
                        @Override
                        public void onNegative() {
                            //提交状态
                            confirmPickup(pickInfo.getOrderCode());
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show(getSupportFragmentManager(), "alertDialog");
                } else {
                    ToastHelper.getInstance(PickMapActivity.this).showToast("该券码已经被使用");
                }
            }
        });

    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {
        // 100 is the request code callPhone passes to checkReadPermission. An empty denied list
        // list counts as granted. The number comes from the phoneNumber field because this result
        // arrives after the dialog has closed.
        if (requestCode == 100) {
            if (deniedList .isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + this.phoneNumber));
                startActivity(intent);
            } else {
                ToastHelper.getInstance(this).showToast("拨打电话需要电话权限");
            }
        }
    }

    /**
     * The order arrives as a JSON string parsed with fastjson; a null or empty extra leaves
     * pickInfo null. fromAction is passed on to DeliveryEvents so the page that opened this screen
     * can refresh.
     */
    private void readIntent() {
        Intent intent = getIntent();
        String pickInfoJson = intent.getStringExtra("pickInfoBean");
        if(pickInfoJson!=null&&!"".equals(pickInfoJson)) {
            pickInfo = JSON.parseObject(pickInfoJson,PickInfoBean.class);
        }
        intent.getIntExtra("type",-1);
        intent.getIntExtra("position",-1);
        fromAction = intent.getStringExtra("fromAction");

    }

    /**
     * 填充 adapter
     */
    private void setupAdapter(){
        // The first call, made from initView, builds the adapter with pickInfo and a camera
        // listener and attaches it to the list. Later calls, made after a successful detail load,
        // only replace the goods from deliverInfo and refresh; a later call while deliverInfo is
        // null changes nothing.
        if(orderAdapter == null){
            orderAdapter = new OrderGoodsAdapter(this, pickInfo,null, new IntSelectListener() {
                @Override
                public void onIntSelected(int index) {
                    // Index 0 jumps to the customer, index 1 to the merchant, and any other index
                    // is ignored; when a preset is null the tap does nothing.
                    if(index == 0){
                        if (map!=null && userLocationCamera != null) {
                            // The throttle is checked only after the map and preset exist, so taps
                            // with nothing to move to are not counted.
                            if (ClickThrottle.isFastClick()) {
                                return;
                            }
                            map.moveCamera(userLocationCamera);
                        }
                    }else if(index == 1){
                        if (map!=null && merchantCamera != null) {
                            if (ClickThrottle.isFastClick()) {
                                return;
                            }
                            map.moveCamera(merchantCamera);
                        }
                    }
                }
            });
            recyclerView.setAdapter(orderAdapter);
        }else if(deliverInfo!=null){
            // Goods come from the server details, replacing whatever the adapter started with from
            // pickInfo.
            orderAdapter.setGoods(deliverInfo.getLstGoods());
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据配送信息,更新配送状态显示
     */
    private void updateStatusViews(){

        //初始状态
        startLayout.setVisibility(View.GONE);
        // All four panels are hidden before the status branch, so after each reload only the panel
        // for the current status stays visible.
        deliveredLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        completeLayout.setVisibility(View.GONE);

        // The rider is compared with the logged-in user by turning both ids into strings with
        // ""+id, so numeric types with the same value match, and two null ids also match because
        // both give "null".
        UserInfoBean riderUser = this.pickInfo.getRiderUser();
        //根据订单状态,设置订单配送阶段
        if(deliverInfo != null && deliverInfo.getOrderStatus() != null){
            Integer orderStatus = deliverInfo.getOrderStatus();

            // Sent status: roles 2 to 4 see the start button relabeled, but the start panel is
            // shown for every role.
            if(orderStatus.intValue() == EOrderStatus.Sent.status().intValue()){
                //待配送
                if(userInfo!=null && userInfo.getUserRole()!=null && (userInfo.getUserRole() == 2 || userInfo.getUserRole() == 3 || userInfo.getUserRole() == 4)){
                    TextView textView = (TextView)findViewById(R.id.tv_pick_start);
                    textView.setText("开始配送");
                }
                startLayout.setVisibility(View.VISIBLE);
            }else if(orderStatus.intValue() == EOrderStatus.Delivered.status().intValue()){
                //已送达,待配送员点击配送
                if(userInfo!=null && userInfo.getUserRole()!=null &&  (userInfo.getUserRole()==2 || userInfo.getUserRole()==3 || userInfo.getUserRole()==4)){
                    // Delivered status for roles 2 to 4 reuses the start panel with the same label
                    // instead of the delivered panel.
                    startLayout.setVisibility(View.VISIBLE);
                    TextView textView = (TextView)findViewById(R.id.tv_pick_start);
                    textView.setText("开始配送");
                }else{
                    deliveredLayout.setVisibility(View.VISIBLE);
                    // The progress button is hidden only when a user is logged in, a rider is set,
                    // and their ids differ; for example rider 12 with user 12 gives "12" equals
                    // "12", so the button stays visible.
                    if(userInfo !=null && riderUser!=null && !(""+riderUser.getUserId()).equals(""+userInfo.getUserId())){
                        findViewById(R.id.layout_order_progress).setVisibility(View.GONE);
                    }else{
                        findViewById(R.id.layout_order_progress).setVisibility(View.VISIBLE);
                    }
                }

                //判断是否是商家端登录
                if(userInfo!=null && userInfo.getUserRole()!=null && (userInfo.getUserRole().intValue() == EUserRole.MerchantAdmin.status().intValue() || userInfo.getUserRole().intValue() == EUserRole.Merchant.status().intValue() || userInfo.getUserRole().intValue() == EUserRole.MerchantPerson.status().intValue())){
                    // Hidden for any of the three merchant roles, only in the Delivered branch.
                    merchantLayout.setVisibility(View.GONE);
                }

            }else if(orderStatus.intValue() == EOrderStatus.Progress.status().intValue()){
                //已接单, 待送达
                progressLayout.setVisibility(View.VISIBLE);

                // The delivered button is shown only to the rider, or when there is no user or
                // rider to compare.
                if(userInfo !=null && riderUser!=null && !(""+riderUser.getUserId()).equals(""+userInfo.getUserId())){
                    findViewById(R.id.layout_order_delivered).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.layout_order_delivered).setVisibility(View.VISIBLE);
                }

            }else if(orderStatus.intValue() == EOrderStatus.DeliveryComplete.status().intValue()){
                //完成
                completeLayout.setVisibility(View.VISIBLE);

                // Completed status: the delete button is hidden for roles 2, 3 and 9, then for
                // users who are not the rider, and is otherwise shown.
                if(userInfo!=null && userInfo.getUserRole()!=null && (userInfo.getUserRole()==2 || userInfo.getUserRole()==3 || userInfo.getUserRole()==9)){
                    findViewById(R.id.layout_pick_del).setVisibility(View.GONE);
                }else if(userInfo !=null && riderUser!=null && !(""+riderUser.getUserId()).equals(""+userInfo.getUserId())){
                    findViewById(R.id.layout_pick_del).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.layout_pick_del).setVisibility(View.VISIBLE);
                }
            }
        }else{
            // With no deliverInfo or no status on it, the panels fall back to pickInfo, and only
            // status 0 brings back the start panel.
            if (pickInfo != null && pickInfo.getStatus() != null && pickInfo.getStatus().intValue()==0) {
                startLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Wires the back button, caches the current user, finds and hides the stage panels, sets up
     * the list, then calls setupAdapter, updateRiderView and initMap in that order, because the
     * adapter needs the configured list and the rider view needs the panels.
     */
    private void initView(){

        findViewById(R.id.id_base_backward_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Snapshot taken once at creation; updateStatusViews and updateRiderView keep using it
        // after later actions.
        userInfo = VallarexApp.getCurrentUser();

        startLayout = (RelativeLayout)findViewById(R.id.layout_start_panel);
        deliveredLayout = (LinearLayout)findViewById(R.id.layout_delivered_panel);
        progressLayout = (LinearLayout)findViewById(R.id.layout_progress_panel);
        completeLayout = (RelativeLayout)findViewById(R.id.layout_order_complete);

        ownerLayout = (RelativeLayout)findViewById(R.id.layout_pick_owner);
        riderInfoLayout = (LinearLayout)findViewById(R.id.layout_rider_info);

        // The field named for the merchant row is looked up by the iv_order_phone02 id, so hiding
        // it hides that phone row.
        merchantLayout = (RelativeLayout)findViewById(R.id.iv_order_phone02);
        //初始状态
        startLayout.setVisibility(View.GONE);
        deliveredLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        completeLayout.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.id_order_info_list);

        // Vertical list using the xrecyclerview layout manager.
        LinearLayoutManager layoutManager = new DorritroLinearlayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setBackgroundColor(getResources().getColor(com.just.agentweb.R.color.white));
        recyclerView.setLayoutManager(layoutManager);
        //隐藏刷新时间
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        //关闭下拉刷新和上拉加载更多
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        setupAdapter();
        updateRiderView();
        initMap();

    }

    /**
     * Three cases: another user is the rider, so the owner row is hidden and the rider's name and
     * time are filled; no user is logged in, so both rows are hidden; otherwise the owner row
     * shows. Separately, status 0 shows the start panel, relabeled for roles 2 to 4.
     */
    private void updateRiderView(){
        if(pickInfo !=null){
            UserInfoBean riderUser = this.pickInfo.getRiderUser();

            if(userInfo !=null && riderUser!=null && !(""+riderUser.getUserId()).equals(""+userInfo.getUserId())){
                ownerLayout.setVisibility(View.GONE);
                riderInfoLayout.setVisibility(View.VISIBLE);
                if(riderUser.getRealName()!=null){
                    TextView tvRealName = findViewById(R.id.tv_rider_name);
                    tvRealName.setText(riderUser.getRealName());
                }
                if(pickInfo.getCreateDt()!=null){
                    TextView tvBuyDate = findViewById(R.id.tv_order_buy_date);
                    // The order's creation time goes to DateUtil as epoch milliseconds and is
                    // shown in relative form.
                    tvBuyDate.setText(DateUtil.formatRelativeTime(pickInfo.getCreateDt().getTime()));
                }
            }else if(this.userInfo == null){
                ownerLayout.setVisibility(View.GONE);
                riderInfoLayout.setVisibility(View.GONE);
            }else{
                ownerLayout.setVisibility(View.VISIBLE);
                riderInfoLayout.setVisibility(View.GONE);
            }
            // Runs before any detail load, so a status-0 order shows its start panel even if the
            // later request fails.
            if (pickInfo.getStatus() != null && pickInfo.getStatus().intValue()==0) {
                if(userInfo != null && userInfo.getUserRole()!=null &&  (userInfo.getUserRole() == 2 || userInfo.getUserRole() == 3 || userInfo.getUserRole() == 4) ){
                    TextView textView = (TextView)findViewById(R.id.tv_pick_start);
                    textView.setText("开始配送");
                }
                startLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 加载配送详细信息
     */
    private void loadDeliverInfo(){
        // The request is skipped when the order code is null or empty. On response code 200 the
        // JSON body becomes deliverInfo, the adapter gets the status memo, a non-empty remark and
        // the goods count, then the goods and panels are redrawn; any other code or a failure
        // leaves the screen as it was and shows nothing.
        if(pickInfo.getOrderCode() == null || "".equals(pickInfo.getOrderCode())){
            return;
        }
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("orderNo",pickInfo.getOrderCode());

        ApiClient.request(this, ApiClient.orderUri,params, ApiUrls.pickOrderInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel httpResult = response.parseResult(response.getRetDetail());
                if( httpResult != null ){
                    if(httpResult.getRespcode() == 200 ){
                        deliverInfo = JSON.parseObject(httpResult.getJson(),DeliverInfoBean.class);

                        // Each adapter field is set only when both the adapter and its value
                        // exist, so missing fields keep the adapter's earlier content.
                        if(deliverInfo != null && deliverInfo.getOrderStatusMemo() != null && orderAdapter!=null){
                            orderAdapter.setHeaderText(deliverInfo.getOrderStatusMemo());
                        }

                        if(deliverInfo != null && deliverInfo.getMemo() !=null&& !"".equals(deliverInfo.getMemo()) && orderAdapter!=null){
                            orderAdapter.setRemark(deliverInfo.getMemo());
                        }

                        if(orderAdapter!=null && deliverInfo != null && deliverInfo.getGoodsNums()!=null){
                            orderAdapter.setGoodsCount(deliverInfo.getGoodsNums());
                        }

                        // The adapter already exists by now, so this refreshes goods rather than
                        // creating it.
                        setupAdapter();

                        // Must follow the deliverInfo assignment, since the panels are chosen from
                        // its status.
                        updateStatusViews();
                    }
                }
            }

            // Failure is silent; the panels keep the state updateRiderView gave them.
            @Override
            public void onFailure(HttpEntity response) throws IOException {

            }
        });
    }

    /**
     * 抢单
     */
    private void grabOrder(PickInfoBean pickInfoBean){

        loadingDialog=new LoadingDialog(this); //传入Activity对象
        loadingDialog.setLoadingText("抢单中..") //设置显示文字
                .setSuccessText("抢单成功") //加载成功的提示词
                .setFailedText("抢单失败") //加载失败的提示词
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO) //设置缓冲速度
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();

        HashMap<String,String> params = new HashMap<String,String>();
        params.put("orderNo",pickInfoBean.getOrderCode());
        ApiClient.request(this, ApiClient.orderUri,params, ApiUrls.pickOrderSnatch, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel httpResult = response.parseResult(response.getRetDetail());
                if (httpResult != null && httpResult.getRespcode() == 200) {
                    // Setting 1 locally lets the progress button open pickup confirmation and
                    // makes the start button toast instead of grabbing again, even before the
                    // reload returns.
                    pickInfoBean.setStatus(1);
                    loadDeliverInfo();
                    DeliveryEvents.postOrderListUpdate(fromAction);
                    loadingDialog.loadSuccess();

                    //通知首页更新
                    OrderCountEvents.postMerchantOrderCountUpdate();
                    OrderCountEvents.postPartnerOrderCountUpdate();
                }else{
                    // Only a non-empty message is toasted; startDelivery also toasts an empty one.
                    if(httpResult != null && httpResult.getMessage() !=null && !"".equals(httpResult.getMessage())){
                        ToastHelper.getInstance(PickMapActivity.this).showToast(httpResult.getMessage());
                    }
                    loadingDialog.loadFailed();
                }
            }
            @Override
            public void onFailure(HttpEntity response) throws IOException {
                loadingDialog.loadFailed();
            }
        });
    }

    /**
     * 开始配送
     * @param pickInfoBean
     */
    private void startDelivery(PickInfoBean pickInfoBean){
        // Same request flow as grabOrder against the start endpoint, but the local status is left
        // unchanged; the panels update only through the detail reload.
        loadingDialog=new LoadingDialog(this); //传入Activity对象
        loadingDialog.setLoadingText("请求中..") //设置显示文字
                .setSuccessText("请求成功") //加载成功的提示词
                .setFailedText("请求失败") //加载失败的提示词
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO) //设置缓冲速度
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();

        HashMap<String,String> params = new HashMap<String,String>();
        params.put("orderNo",pickInfoBean.getOrderCode());
        ApiClient.request(this, ApiClient.orderUri,params, ApiUrls.pickOrderSent, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel httpResult = response.parseResult(response.getRetDetail());
                if (httpResult != null && httpResult.getRespcode() == 200) {
                    loadDeliverInfo();
                    DeliveryEvents.postOrderListUpdate(fromAction);
                    loadingDialog.loadSuccess();
                    //通知首页更新
                    OrderCountEvents.postMerchantOrderCountUpdate();
                    OrderCountEvents.postPartnerOrderCountUpdate();
                }else{
                    if(httpResult != null && httpResult.getMessage() != null){
                        ToastHelper.getInstance(PickMapActivity.this).showToast(httpResult.getMessage());
                    }
                    loadingDialog.loadFailed();
                }
            }
            @Override
            public void onFailure(HttpEntity response) throws IOException {
                loadingDialog.loadFailed();
            }
        });
    }

    /**
     * 确认取货
     */
    private void confirmPickup(String orderNo){

        loadingDialog=new LoadingDialog(this); //传入Activity对象
        loadingDialog.setLoadingText("提交数据中..") //设置显示文字
                .setSuccessText("提交成功") //加载成功的提示词
                .setFailedText("提交失败") //加载失败的提示词
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO) //设置缓冲速度
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();


        HashMap<String,String> params = new HashMap<String,String>();
        params.put("orderNo",orderNo);
        ApiClient.request(this, ApiClient.orderUri,params, ApiUrls.pickOrderMerchantConfirm, new HttpCallback() {

            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel httpResult = response.parseResult(response.getRetDetail());
                if (httpResult != null && httpResult.getRespcode() == 200) {
                    if (loadingDialog != null) {
                        loadingDialog.loadSuccess();
                    }
                    // Reload runs after the success state is shown, unlike the other actions,
                    // which reload first.
                    loadDeliverInfo();
                    DeliveryEvents.postOrderListUpdate(fromAction);
                    //通知首页更新
                    OrderCountEvents.postMerchantOrderCountUpdate();
                    OrderCountEvents.postPartnerOrderCountUpdate();
                } else if (loadingDialog != null) {
                    loadingDialog.loadFailed();
                } else {
                    ToastHelper.getInstance(PickMapActivity.this).showToast("服务器错误，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpEntity response) throws IOException {
                if (loadingDialog != null) {
                    loadingDialog.loadFailed();
                } else {
                    ToastHelper.getInstance(PickMapActivity.this).showToast("服务器错误，请稍后重试");
                }
            }
        });
    }

    /**
     * 配送完成
     * @param pickInfoBean
     */
    private void deliverOrder(PickInfoBean pickInfoBean) {

        loadingDialog=new LoadingDialog(this); //传入Activity对象
        loadingDialog.setLoadingText("加载中..") //设置显示文字
                .setSuccessText("配送成功") //加载成功的提示词
                .setFailedText("配送失败") //加载失败的提示词
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO) //设置缓冲速度
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();


        HashMap<String,String> params = new HashMap<String,String>();
        params.put("orderNo",pickInfoBean.getOrderCode());
        ApiClient.request(this, ApiClient.orderUri,params, ApiUrls.pickOrderComplete, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel httpResult = response.parseResult(response.getRetDetail());
                if (httpResult != null && httpResult.getRespcode() == 200) {
                    loadDeliverInfo();
                    //通知订单列表页面更新
                    DeliveryEvents.postOrderListUpdate(fromAction);
                    loadingDialog.loadSuccess();
                    //通知首页更新
                    OrderCountEvents.postMerchantOrderCountUpdate();
                    OrderCountEvents.postPartnerOrderCountUpdate();
                } else {
                    loadingDialog.loadFailed();
                }
            }

            @Override
            public void onFailure(HttpEntity response) throws IOException {
                loadingDialog.loadFailed();
            }
        });

    }

    /**
     * 删除
     *
     * @param pickInfoBean
     */
    private void deleteOrder(PickInfoBean pickInfoBean) {

        loadingDialog=new LoadingDialog(this); //传入Activity对象
        loadingDialog.setLoadingText("加载中..") //设置显示文字
                .setSuccessText("删除成功") //加载成功的提示词
                .setFailedText("删除失败") //加载失败的提示词
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO) //设置缓冲速度
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .show();


        HashMap<String,String> params = new HashMap<String,String>();
        params.put("orderNo",pickInfoBean.getOrderCode());
        ApiClient.request(this, ApiClient.orderUri,params, ApiUrls.pickOrderDel, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel httpResult = response.parseResult(response.getRetDetail());
                if (httpResult != null && httpResult.getRespcode() == 200) {

                    loadDeliverInfo();
                    //通知订单列表页面更新
                    DeliveryEvents.postOrderListUpdate(fromAction);
                    loadingDialog.loadSuccess();

                    // finish closes the loading dialog through the override below while the screen
                    // exits.
                    finish();
                } else {
                    loadingDialog.loadFailed();
                }
            }

            @Override
            public void onFailure(HttpEntity response) throws IOException {
                loadingDialog.loadFailed();
            }
        });

    }


    /**
     * Closes any loading dialog still open, then ends the activity; the exit animation is set
     * after super.finish, matching the slide used on entry.
     */
    @Override
    public void finish() {
        if(loadingDialog!=null){
            loadingDialog.close();
        }

        super.finish();
        overridePendingTransition(0, R.anim.push_right_out);
    }

    /**
     * Stores the number in the field first, so requestResult can still dial after the permission
     * reply arrives. Confirming asks for CALL_PHONE with request code 100; when
     * checkReadPermission returns true the call starts here, otherwise the number is dialed from
     * requestResult.
     */
    private void callPhone(String phone) {
        this.phoneNumber = phone;

        alterDialog = AlterDialog.newInstance("拨打电话 ", phone, "确定", "取消", new AlterDialog.CallBack() {
            @Override
            public void onNegative() {
                String[] PERMISSIONS = {Manifest.permission.CALL_PHONE};
                if (checkReadPermission(PERMISSIONS, "需要拨打电话权限", 100)){
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                }
            }
            @Override
            public void onCancel() {

            }
        });
        // Title and message are set again on the instance after it is built, both from the stored
        // number.
        alterDialog.setTitle("拨打电话");
        alterDialog.setMessage(phoneNumber);

        alterDialog.show(getSupportFragmentManager(), "AlterDialog");
    }
}
