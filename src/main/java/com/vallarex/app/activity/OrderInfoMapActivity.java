/*
 * Shows one order's details on a bottom sheet over a Tencent map and lets the customer act on that
 * order. onCreate reads the order code and list context from the launching intent, registers
 * LiveEventBus observers, builds the views and the map, and then loadOrder fetches the order. A
 * reply with order status 200 refreshes the text views, the action buttons and the map markers;
 * any other result shows a toast and closes the screen. orderBean is the shared state: each load
 * replaces it, click listeners read it when tapped, and the edit observer patches it in place.
 * While the order carries a driver location, a Handler polls that location every ten seconds and
 * slides the car marker, until finish or onDestroy removes the poller.
 */
package com.vallarex.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ObjectUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.GoodsOrderInfoAdapter;
import com.vallarex.app.adapter.OrderCalculateAdapter;
import com.vallarex.app.adapter.OrderDateAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.listener.StringResultListener;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.callback.navigation.MerchantInfoNavigator;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.CouponListDialog;
import com.vallarex.app.dialog.CouponSingleDialog;
import com.vallarex.app.dialog.SelectPayTypeDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.framework.model.AdPayResult;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.model.OrderCaluteInfoBean;
import com.vallarex.app.framework.model.OrderDateBean;
import com.vallarex.app.framework.model.OrderStatusBean;
import com.vallarex.app.framework.model.UserAddressBean;
import com.vallarex.app.framework.model.life.CouponBean;
import com.vallarex.app.framework.model.order.EditOrderBean;
import com.vallarex.app.framework.model.pick.DeliverInfoBean;
import com.vallarex.app.framework.model.user.UserLocationBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.map.TSupportMapFragment;
import com.vallarex.app.pay.JPay;
import com.vallarex.app.pay.PayLauncher;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.DistanceCalculator;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.OrderCountEvents;
import com.vallarex.app.util.OrderEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dorritro.xrecyclerview.BetterRecyclerView;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.vector.utils.animation.MarkerTranslateAnimator;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.yinglan.scrolllayout.ScrollLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 订单详情地图
 */
public class OrderInfoMapActivity extends BaseLeftActivity {
    /**
     * One field serves the call, cancel, delete and confirm prompts. Each click builds a fresh
     * AlterDialog and overwrites this reference, so it only ever points at the prompt created most
     * recently.
     */
    private AlterDialog alterDialog;
    private CouponListDialog couponListDialog;
    private CouponSingleDialog couponSingleDialog;
    /**
     * Opened in initView from the "isAgreePrivacy" preferences file. showCouponDialog reads the
     * "order_coupon" timestamp from it and writes that timestamp back. It stays null until
     * initView runs, which is why the coupon code checks it for null.
     */
    private SharedPreferences preferences;
    /**
     * Holds the number from the last showCallDialog call. The runtime permission result arrives
     * later in requestResult, and that method dials this stored value instead of a parameter.
     */
    private String phoneNumber;
    /**
     * Created once in initView. The cancel, confirm and delete callbacks report success or failure
     * through it and fall back to a toast only when it is null. finish closes it so it cannot
     * outlive the activity.
     */
    private LoadingDialog loadingDialog;
    /**
     * Replaced wholesale by every successful loadOrder. The button listeners built in
     * updateFunctionButtons read this field at click time, so they always act on the latest load.
     * The ORDER_EDIT_INFO observer edits the current instance directly instead of reloading.
     */
    private OrderBean orderBean = null;
    /**
     * Comes from the "orderCode" intent extra. loadOrder closes the screen with an error toast
     * when it is null. The APP_SYSTEM_ORDER observer compares incoming codes against it to decide
     * whether to reload.
     */
    private String orderCode = null;
    /**
     * The list position of this order in the calling screen. readIntentExtras reads it with a
     * default of -1, so after onCreate it holds -1 rather than null when the extra is absent. It
     * is passed unchanged to the list delete and refresh events.
     */
    private Integer position = null;
    private RelativeLayout headerLayout,contentLayout,topLayout;
    private LinearLayout titleBar,bottomLayout;
    private Context context;
    /**
     * Read from the "ifPay" intent extra, defaulting to 0. loadOrder forwards it as a string
     * parameter on every ORDER_INFO request.
     */
    private Integer ifPay = 0;
    /**
     * Identifies the list that opened this screen. Delete and cancel post a list-removal event
     * only when this is non-empty. Confirm, refund and payment pass it along with their refresh
     * events.
     */
    private String actionCode = null;
    /**
     * Read from the "coupon" extra. loadOrder shows the coupon dialog only while this is 1 and the
     * order status is above 1, and then sets it to 0. For example, an order opened with coupon=1
     * at status 1 shows nothing; a reload after payment that returns status 2 shows the dialog
     * once.
     */
    private Integer couponFlag = 0;
    private TencentMap tencentMap = null;
    private ScrollLayout scrollLayout = null;
    /**
     * drawMapMarkers removes these markers and redraws them on every load. loadDriverLocation
     * moves driverMarker and swaps its icon between loads.
     */
    private Marker userMarker,merchantMarker,driverMarker = null;
    /**
     * finish reads this and posts LiveEventPoster.postRefreshItem only when it is true and
     * actionCode is non-null.
     */
    private boolean shouldClearAction = false;
    //商品详情跳转
    private GoodsInfoNavigator goodsInfoNavigator;
    /**
     * Set from the pay-type dialog's string result through Integer.valueOf and sent to ORDER_PAY.
     * In requestPay, 1 launches WeChat Pay and 2 launches Alipay; any other value still sends the
     * request but starts no payment.
     */
    private Integer payChannel;
    /**
     * fillOrderInfo points this at orderBean.getLstGoods(), so after the first fill it is the
     * order's own list, not this initial ArrayList. The expand toggle hands it to the adapter
     * whole.
     */
    private List<GoodsOrderbean> allGoods = new ArrayList<GoodsOrderbean>();
    /**
     * Holds at most the first three goods, which are shown while the list is collapsed. loadOrder
     * clears it before each request so that repeated loads do not append duplicates.
     */
    private List<GoodsOrderbean> displayGoods = new ArrayList<GoodsOrderbean>();
    //司机位置
    private LatLng driverLatLng,lastDriverLatLng;
    /**
     * Created on the thread that builds the activity, so the poller and its map updates run on
     * that same looper.
     */
    private Handler handler = new Handler();
    /**
     * Built in initView to give one full turn per manual refresh tap. The same instance is
     * restarted on every tap.
     */
    private RotateAnimation refreshAnimation;
    private ImageView refreshIcon;
    /**
     * The resource id last applied to the car marker, with 0 meaning none yet. updateDirectionIcon
     * compares against it so the bitmap is replaced only when the heading bucket changes.
     */
    private int currentDirectionIcon = 0;
    /**
     * Runs loadDriverLocation and then schedules itself again ten seconds later. It repeats only
     * while the current orderBean has delivery info with a pick user id; if a reload drops those,
     * the chain stops after the next run. drawMapMarkers starts it, and finish and onDestroy
     * remove it.
     */
    Runnable driverLocationPoller = new Runnable() {
        @Override
        public void run() {
            if (orderBean != null && orderBean.getDeliverInfoBean() != null && orderBean.getDeliverInfoBean().getPickUserId() != null) {
                loadDriverLocation(orderBean.getDeliverInfoBean().getPickUserId());
                // The next run is queued right after the request is issued, without waiting for
                // its reply.
                handler.postDelayed(this, 10000); // 10 seconds
            }
        }
    };
    /**
     * Stores the number and shows a confirmation prompt. The prompt's onNegative callback is the
     * path that dials. When CALL_PHONE is already granted, it dials at once with ACTION_CALL.
     * Otherwise the result comes back through requestResult with request code 100, which then
     * dials the stored phoneNumber.
     */
    private void showCallDialog(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        alterDialog = AlterDialog.newInstance("拨打电话 ", phoneNumber,"确定", "取消",
                new AlterDialog.CallBack() {
                    @Override
                    public void onNegative() {
                        //拨打电话
                        //动态权限申请
                        String[] PERMISSIONS_PHONE = new String[]{
                                Manifest.permission.CALL_PHONE};
                        // Request code 100 must match the case handled in requestResult, or a
                        // grant made in the system prompt would never place the call.
                        boolean result = checkReadPermission(PERMISSIONS_PHONE, "需要拨打电话权限", 100);
                        if (result) {
                            Intent intentDial = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + OrderInfoMapActivity.this.phoneNumber));
                            startActivity(intentDial);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        alterDialog.setTitle("拨打电话");
        alterDialog.setMessage(phoneNumber);
        alterDialog.show(getSupportFragmentManager(), "AlterDialog");
    }

    /**
     * 取消订单
     */
    private void cancelOrder(OrderBean order) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderCode",order.getOrderCode());
        ApiClient.request(OrderInfoMapActivity.this, ApiClient.orderUri, params, ApiUrls.ORDER_CANCEL, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if(loadingDialog != null){
                    loadingDialog.loadFailed();
                }else{
                    ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("取消订单失败,请稍后重试");
                }
            }
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                    if(loadingDialog != null){
                        loadingDialog.loadSuccess();
                    }else{
                        ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("取消订单成功");
                    }
                    // Without a source list there is no item to remove, so the delete event is
                    // skipped when actionCode is null or empty.
                    if(actionCode != null && !"".equals(actionCode)){
                        //从列表中删除
                        LiveEventPoster.postDeleteItem(position,actionCode);
                    }
                    OrderCountEvents.postUserOrderCountUpdate();
                    // finish also closes loadingDialog and stops the driver poller, so those need
                    // no separate cleanup here.
                    finish();
                }else{
                    if(loadingDialog != null){
                        loadingDialog.loadFailed();
                    }else{
                        ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("取消订单失败,请稍后重试");
                    }
                }
            }
        });
    }

    /**
     * 确认订单
     */
    private void confirmOrder(OrderBean order) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderCode",order.getOrderCode());
        ApiClient.request(OrderInfoMapActivity.this, ApiClient.orderUri, params, ApiUrls.ORDER_CONFIRM, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if(loadingDialog != null){
                    loadingDialog.loadFailed();
                }else{
                    ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("确认失败,请稍后重试");
                }
            }
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                    if(loadingDialog != null){
                        loadingDialog.loadSuccess();
                    }else{
                        ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("确认成功");
                    }
                    loadOrder();
                    // The list item is patched with the returned OrderStatusBean only when the
                    // reply carries JSON and position is set. Otherwise only the count event below
                    // is posted.
                    if(httpResultModel.getJson() != null && position != null){
                        OrderStatusBean orderStatusBean = JSON.parseObject(httpResultModel.getJson(),OrderStatusBean.class);
                        OrderEventPoster.postOrderRefreshItem(orderStatusBean,position,actionCode);
                    }
                    OrderCountEvents.postUserOrderCountUpdate();
                }else{
                    if(loadingDialog != null){
                        loadingDialog.loadFailed();
                    }else{
                        ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("确认失败,请稍后重试");
                    }
                }
            }
        });
    }

    /**
     * 删除订单
     */
    private void deleteOrder(OrderBean order) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("orderCode",order.getOrderCode());
        ApiClient.request(OrderInfoMapActivity.this, ApiClient.orderUri, params, ApiUrls.ORDER_DELETE, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if(loadingDialog != null){
                    loadingDialog.loadFailed();
                }else{
                    ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("删除订单失败,请稍后重试");
                }
            }
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                    if(loadingDialog != null){
                        loadingDialog.loadSuccess();
                    }else{
                        ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("删除订单成功");
                    }
                    if(actionCode != null && !"".equals(actionCode)){
                        //从列表中删除
                        LiveEventPoster.postDeleteItem(position,actionCode);
                    }
                    OrderCountEvents.postUserOrderCountUpdate();
                    finish();
                }else{
                    if(loadingDialog != null){
                        loadingDialog.loadFailed();
                    }else{
                        ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("删除订单失败,请稍后重试");
                    }
                }
            }
        });
    }

    /**
     * Registers four LiveEventBus observers with this activity as lifecycle owner, so they stop
     * when the activity is destroyed. onCreate calls this before the first load, so an event can
     * arrive while orderBean is still null.
     */
    private void observeLiveEvents() {
        //监听退款申请提交
        LiveEventBus
                .get("REQUEST_REFUND", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent value) {
                        //刷新订单数据
                        loadOrder();
                        //并刷新列表中的单个项目
                        OrderEventPoster.postOrderRefreshItem(null,position,actionCode);

                    }
                });
        //监听商品详情
        LiveEventBus
                .get("goods_id_info", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent value) {
                        // Only events tagged "OrderUserExpreInfoActivity" are handled. This is the
                        // same tag this screen passes to GoodsOrderInfoAdapter and
                        // OrderEditActivity. The navigator is created on first use and reused
                        // afterwards.
                        if(value.getFromAction() != null && "OrderUserExpreInfoActivity".equals(value.getFromAction())){
                            Integer goodsOrderId = (Integer) value.getBusObject();
                            if(goodsOrderId != null){
                                if(goodsInfoNavigator == null){
                                    goodsInfoNavigator = new GoodsInfoNavigator(context);
                                }
                                //打开商品详情
                                goodsInfoNavigator.openGoodsInfoById(goodsOrderId);
                            }
                        }
                    }
                });
        LiveEventBus
                .get("APP_SYSTEM_ORDER", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent value) {
                        //监听系统消息
                        if(value.getFromAction() != null && MainActivity.SYSTEM_ORDER_MESSAGE_ACTION.equals(value.getFromAction())){
                            String orderCode = (String) value.getBusObject();
                            if(orderCode != null && OrderInfoMapActivity.this.orderCode.equals(orderCode)){
                                loadOrder();
                            }
                        }
                    }
                });
        //监听修改成功订单数据
        LiveEventBus
                .get("ORDER_EDIT_INFO", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent value) {
                        // Applies an OrderEditActivity result to the views and to orderBean
                        // without reloading. The flag records whether the address, phone or memo
                        // changed.
                        if(value.getFromAction() != null && "OrderUserExpreInfoActivity".equals(value.getFromAction())){
                            EditOrderBean editOrderBean = (EditOrderBean) value.getBusObject();
                            boolean flag = false;
                            //地址信息修改
                            UserAddressBean userAddressBean = editOrderBean.getuAddressBean();
                            if(userAddressBean != null){
                                flag = true;
                                orderBean.setUserAddressBean(userAddressBean);
                                TextView recipient = (TextView)findViewById(R.id.order_recipient);
                                TextView pop_address = (TextView)findViewById(R.id.pop_address);
                                if(userAddressBean.getName() != null){
                                    recipient.setText(userAddressBean.getName());
                                }
                                if(userAddressBean.getFullName() != null){
                                    pop_address.setText(userAddressBean.getFullName());
                                }else if(userAddressBean.getAddress() != null){
                                    pop_address.setText(userAddressBean.getAddress());
                                }
                            }
                            //修改电话
                            if(editOrderBean.getPhone() != null){
                                flag = true;
                                TextView phone = (TextView)findViewById(R.id.order_recipient_phone);
                                phone.setText(StringUtils.maskPhoneNumber(editOrderBean.getPhone()));
                                // The new phone number is written into the existing address
                                // object, so a later edit launch serialises the updated number.
                                orderBean.getUserAddressBean().setTelephone(editOrderBean.getPhone());
                            }
                            //订单备注
                            if(editOrderBean.getOrderMemo() != null){
                                flag = true;
                                TextView orderMemo = (TextView)findViewById(R.id.message_remark);
                                orderMemo.setText(editOrderBean.getOrderMemo());
                                orderBean.setMemo(editOrderBean.getOrderMemo());
                            }
                            //有修改时去掉修改按钮
                            if(flag){
                                // Function code "16" is the one that shows the edit row, as
                                // updateFunctionButtons shows. Removing it after a successful edit
                                // hides that row until a reload returns "16" again.
                                List<String> lstFunction = orderBean.getLstFunction();
                                if(lstFunction.contains("16")){
                                    lstFunction.remove("16");
                                    //刷新显示
                                    updateFunctionButtons();
                                }
                            }
                        }
                    }
                });
    }


    /**
     * 获取订单相关的优惠券并弹出
     */
    private void showCouponDialog(OrderBean orderBean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pushType", "2");
        if(orderBean.getMerchantInfo() != null && orderBean.getMerchantInfo().getAreaId() != null){
            params.put("areaId",orderBean.getMerchantInfo().getAreaId()+"");
        }
        if(preferences != null){
            String orderBtime = preferences.getString("order_coupon",null);
            if(orderBtime != null && !"".equals(orderBtime)){
                params.put("bTime", orderBtime);
            }
        }
        if(orderBean.getOrderCode() != null){
            //dataCode 为订单号
            params.put("dataCode", orderBean.getOrderCode());
        }
        ApiClient.request(OrderInfoMapActivity.this, ApiClient.userUri, params, ApiUrls.PUSH_MESSAGE_LIST, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                    //加载优惠券
                    String json = httpResultModel.getJson();
                    if(!ObjectUtils.isEmpty(json)){
                        List<CouponBean> lstRecommendCoupon = JSON.parseObject(json, new TypeReference<List<CouponBean>>() {});
                        if(lstRecommendCoupon != null && lstRecommendCoupon.size() > 0){
                            //两张以上优惠券 弹出列表
                            if(lstRecommendCoupon.size() > 1){
                                // Each dialog is created on the first reply and updated with new
                                // data afterwards, so a single instance of each is reused.
                                if(couponListDialog == null){
                                    couponListDialog = CouponListDialog.newInstance(lstRecommendCoupon,1);
                                }else{
                                    couponListDialog.setLstRecommendCoupon(lstRecommendCoupon);
                                }
                                couponListDialog.show(getSupportFragmentManager(), "couponListDialog");
                            }else{
                                //单张优惠券
                                if(couponSingleDialog == null){
                                    couponSingleDialog = CouponSingleDialog.newInstance(lstRecommendCoupon.get(0),2);
                                }else{
                                    couponSingleDialog.setCouponBean(lstRecommendCoupon.get(0));
                                }
                                couponSingleDialog.show(getSupportFragmentManager(), "couponSingleDialog");
                            }
                            if(preferences != null){
                                //重置时间
                                SharedPreferences.Editor et = preferences.edit();
                                // commit() writes synchronously on the main thread. The timestamp
                                // goes under the "order_coupon" key, which the next load reads.
                                et.putString("order_coupon", DateUtil.formatDateTimeSeconds(new Date()));
                                et.commit();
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
     * Binds the views and sets the starting state of the sliding sheet: content transparent, title
     * and bottom bar backgrounds at alpha 0. scrollListener then fades them as the sheet moves. It
     * also creates preferences and loadingDialog, which loadOrder's callbacks depend on.
     */
    private void initView() {
        preferences=getSharedPreferences("isAgreePrivacy", MODE_PRIVATE);
        loadingDialog = new LoadingDialog(this);
        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        refreshIcon = findViewById(R.id.refresh_icon);
        int navHeight = ScreenUtil.getEstimatedNavigationHeight();
        setBaseBarColor(findViewById(R.id.rl_header), getResources().getColor(R.color.app_global_bg_color));
        // The header is sized to the estimated navigation height from ScreenUtil.
        headerLayout.getLayoutParams().height = navHeight;
        contentLayout.setAlpha(0f);
        // mutate() gives these views their own drawable state. Changing the alpha therefore does
        // not spread to other views that share the same background drawable.
        titleBar.getBackground().mutate().setAlpha(0);
        bottomLayout.getBackground().mutate().setAlpha(0);
        scrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        scrollLayout.setOnScrollChangedListener(scrollListener);
        // Tapping the top layout closes the screen, the same as the back button.
        findViewById(R.id.top_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Initialize rotation animation
        refreshAnimation = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshAnimation.setDuration(1000);
    }

    /**
     * Fetches ORDER_INFO with isMerchant "0" and the ifPay extra. A reply counts as usable only
     * when respcode is 200 and the order's own orderStatus is 200. Any other outcome, including
     * network failure, shows a toast and closes the activity; this also applies to reloads after
     * confirm, refund or payment.
     */
    private void loadOrder() {
        displayGoods.clear();
        // fillOrderInfo pointed allGoods at the previous order's list, so this clears that list in
        // place.
        allGoods.clear();
        if(orderCode != null){
            HashMap<String, String> params = new HashMap<>();
            params.put("orderCode", orderCode);
            params.put("isMerchant", "0");
            params.put("ifPay", ifPay+"");
            ApiClient.request(OrderInfoMapActivity.this, ApiClient.orderUri, params, ApiUrls.ORDER_INFO, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                        orderBean = JSON.parseObject(httpResultModel.getJson(),OrderBean.class);
                        // Two separate checks apply: respcode reports whether the call worked, and
                        // orderStatus in the body reports whether the order may be shown. When
                        // orderStatus is not 200, the order's orderMessage is shown if present.
                        if(orderBean != null && orderBean.getOrderStatus() != null && orderBean.getOrderStatus().intValue() == 200){
                            // Views are filled before the markers are drawn. Both read the
                            // orderBean that was just assigned.
                            refreshOrderViews();
                            //绘制地图标记
                            drawMapMarkers(orderBean);
                            //二次加载优惠券
                            if(couponFlag != null && couponFlag == 1 && orderBean.getStatus() != null && orderBean.getStatus() > 1){
                                couponFlag = 0;
                                showCouponDialog(orderBean);
                            }
                        }else{
                            if(orderBean != null && orderBean.getOrderMessage() != null){
                                ToastHelper.getInstance(OrderInfoMapActivity.this).showToast(orderBean.getOrderMessage());
                            }else{
                                ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("订单错误请稍后重试");
                            }
                            finish();
                        }
                    }else{
                        ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("订单错误请稍后重试");
                        finish();
                    }
                }
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("订单错误请稍后重试");
                    finish();
                }
            });
        }else{
            ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("订单错误请稍后重试");
            finish();
        }
    }

    /**
     * Missing extras fall back to null for strings, -1 for position and 0 for ifPay and coupon.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        orderCode = intent.getStringExtra("orderCode");
        position = intent.getIntExtra("position", -1);
        ifPay = intent.getIntExtra("ifPay",0);
        actionCode = intent.getStringExtra("actionCode");
        couponFlag = intent.getIntExtra("coupon",0);
    }

    //折叠列表滚动监听
    private ScrollLayout.OnScrollChangedListener scrollListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float currentProgress) {
            // Logs every progress value at error level while the sheet moves.
            Log.e("currentProgress", "" + currentProgress);
            // Negative values leave all views unchanged, and values above 1 clamp to 255. For
            // example, 0.4 gives 102, so both bar backgrounds get alpha 153 and topLayout gets
            // 0.4.
            if (currentProgress >= 0) {
                float number = (currentProgress) * 255;
                if (number > 255) {
                    number = 255;
                } else if (number < 0) {
                    number = 0;
                }
                titleBar.getBackground().mutate().setAlpha(255-(int)number);
                bottomLayout.getBackground().mutate().setAlpha(255-(int)number);
                // contentLayout and topLayout always get alphas that sum to 1, so one fades in as
                // the other fades out.
                contentLayout.setAlpha(1f - number / 255f);
                topLayout.setAlpha(number / 255f);

            }
        }
        @Override
        public void onChildScroll(int currentExitOffset) {

        }

        @Override
        public void onScrollFinished(ScrollLayout.Status status) {

        }
    };

    //初始化地图
    private void initMap() {
        // Takes the map from the fragment declared in the layout, so this must run after
        // setContentView. It must also run before loadOrder, because drawMapMarkers uses
        // tencentMap. It then turns off 3D buildings, the scale bar and the compass.
        TSupportMapFragment mapFragment = (TSupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.locate_map_fragment);
        tencentMap = mapFragment.getMap();
        tencentMap.setMapStyle(1);
        tencentMap.setBuilding3dEffectEnable(false);
        UiSettings uiSettings = tencentMap.getUiSettings();
        uiSettings.setScaleViewEnabled(false);
        uiSettings.setCompassEnabled(false);
    }

    /**
     * 绘制地图的标记
     */
    private void drawMapMarkers(OrderBean orderBean){
        boolean showBounds = true;//没有司机位置时为true
        if(userMarker != null){
            userMarker.remove();
        }
        if(driverMarker != null){
            driverMarker.remove();
        }
        if(merchantMarker != null){
            merchantMarker.remove();
        }
        //先绘制用户
        if(orderBean.getUserAddressBean() != null && orderBean.getUserAddressBean().getLat() != null){
            // Only the latitude is checked; the longitude is read alongside it.
            LatLng latLng = new LatLng(orderBean.getUserAddressBean().getLat(), orderBean.getUserAddressBean().getLng());
            MarkerOptions marker = new MarkerOptions(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_home));
            userMarker = tencentMap.addMarker(marker.fastLoad(false));
        }
        //存在的话、绘制司机位置
        if(orderBean.getDeliverInfoBean() != null && orderBean.getDeliverInfoBean().getLocation() != null){
            // The driver marker's bitmap is rendered from an inflated map_marker view, so the tip
            // bubble is part of the image. updateDirectionIcon later replaces this whole icon with
            // a plain car image.
            View buildingLocationView = LayoutInflater.from(this).inflate(R.layout.map_marker, null);
            TextView textView = buildingLocationView.findViewById(R.id.location_address);
            RelativeLayout riderOrder = buildingLocationView.findViewById(R.id.rider_order);
            ImageView iconView = buildingLocationView.findViewById(R.id.location_icon);
            iconView.setImageResource(R.mipmap.map_car_icon);
            if(orderBean.getOrderTip() != null){
                textView.setText(orderBean.getOrderTip());
                riderOrder.setVisibility(View.VISIBLE);
            }else{
                riderOrder.setVisibility(View.GONE);
            }
            LatLng latLng = new LatLng(orderBean.getDeliverInfoBean().getLocation().getLat(), orderBean.getDeliverInfoBean().getLocation().getLng());
            MarkerOptions marker = new MarkerOptions(latLng).icon(BitmapDescriptorFactory.fromView(buildingLocationView));
            driverMarker = tencentMap.addMarker(marker.fastLoad(false));
            // lastDriverLatLng keeps the true position as the anchor for movement checks. The
            // camera target is moved 0.002 degrees of latitude south: a driver at latitude 30.000
            // puts the camera centre at 29.998, zoom 16.
            lastDriverLatLng = latLng;
            driverLatLng = new LatLng(orderBean.getDeliverInfoBean().getLocation().getLat() - 0.002,orderBean.getDeliverInfoBean().getLocation().getLng());
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(driverLatLng, 16.0f);
            tencentMap.moveCamera(cameraUpdate);
            showBounds = false;
            //位置监听启动，避免重复加载时叠加轮询
            handler.removeCallbacks(driverLocationPoller);
            // The first poll runs ten seconds after drawing, because the position just drawn came
            // from the order reply.
            handler.postDelayed(driverLocationPoller, 10000);
            //显示刷新按钮
            findViewById(R.id.refresh_layout).setVisibility(View.VISIBLE);
            // This listener uses the orderBean parameter, so it keeps polling the pick user of the
            // load that drew it. The tap is throttled, spins the icon and fetches once; it does
            // not reset the ten-second poll.
            findViewById(R.id.refresh_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickThrottle.isFastClick()) {
                        refreshIcon.startAnimation(refreshAnimation);
                        loadDriverLocation(orderBean.getDeliverInfoBean().getPickUserId());
                    }
                }
            });
            //显示了司机，不再显示商家的标签
        }
        //商家位置
        if(orderBean.getMerchantInfo() != null && orderBean.getMerchantInfo().getLat() != null){
            View buildingLocationView = LayoutInflater.from(this).inflate(R.layout.map_marker, null);
            TextView textView = buildingLocationView.findViewById(R.id.location_address);
            RelativeLayout riderOrder = buildingLocationView.findViewById(R.id.rider_order);
            ImageView iconView = buildingLocationView.findViewById(R.id.location_icon);
            iconView.setImageResource(R.mipmap.merchant_store);
            // The merchant marker shows the tip only when no driver marker has taken it.
            if(orderBean.getOrderTip() != null && showBounds){
                textView.setText(orderBean.getOrderTip());
                riderOrder.setVisibility(View.VISIBLE);
            }else{
                riderOrder.setVisibility(View.GONE);
            }
            LatLng latLng = new LatLng(orderBean.getMerchantInfo().getLat(), orderBean.getMerchantInfo().getLng());
            MarkerOptions marker = new MarkerOptions(latLng).icon(BitmapDescriptorFactory.fromView(buildingLocationView));
            merchantMarker = tencentMap.addMarker(marker.fastLoad(false));
            if(showBounds){
                //移动中心位置
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(orderBean.getMerchantInfo().getLat() - 0.002,orderBean.getMerchantInfo().getLng()), 16.0f);
                tencentMap.moveCamera(cameraUpdate);
            }
        }else{
            // With no merchant location and no driver, the camera centres just south of the user's
            // address instead.
            if(showBounds){
                //移动中心位置
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(orderBean.getUserAddressBean().getLat() - 0.002,orderBean.getUserAddressBean().getLng()), 16.0f);
                tencentMap.moveCamera(cameraUpdate);
            }
        }
    }

    /**
     * 更新添加操作按钮
     */
    private void updateFunctionButtons() {
        if(orderBean == null){
            return;
        }
        List<String> lstFunction = orderBean.getLstFunction();
        if(lstFunction != null && lstFunction.size() > 0){
            findViewById(R.id.orderFunctionLy).setVisibility(View.VISIBLE);
            RelativeLayout kohCustLy = (RelativeLayout)findViewById(R.id.kohCustLy);
            View kohCustLine = findViewById(R.id.kohCustLine);
            RelativeLayout kohMerchLy = (RelativeLayout)findViewById(R.id.kohMerchLy);
            View kohMerchLine = findViewById(R.id.kohMerchLine);
            RelativeLayout kohDriverLy = (RelativeLayout)findViewById(R.id.kohDriverLy);
            View kohDriverLine = findViewById(R.id.kohDriverLine);
            RelativeLayout giftCompLy = (RelativeLayout)findViewById(R.id.giftCompLy);
            View giftCompLine = findViewById(R.id.giftCompLine);
            RelativeLayout pCanelLy = (RelativeLayout)findViewById(R.id.pCanelLy);
            View pCanelLine = findViewById(R.id.canelLine);
            RelativeLayout paySelfLy = (RelativeLayout)findViewById(R.id.paySelfLy);
            View paySelfLine = findViewById(R.id.paySelfLine);
            RelativeLayout merchantInfoLy = (RelativeLayout)findViewById(R.id.merchantInfoLy);
            View merchantInfoLine = findViewById(R.id.merchantInfoLine);

            RelativeLayout returnsLy = (RelativeLayout)findViewById(R.id.returnsLy);
            View returnsLine = findViewById(R.id.returnsLine);
            RelativeLayout sureLy = (RelativeLayout)findViewById(R.id.sureLy);
            RelativeLayout pEditLy = (RelativeLayout)findViewById(R.id.editLy);
            View moneyLine = findViewById(R.id.moneyLine);
            //全部隐藏起来
            returnsLy.setVisibility(View.GONE);
            sureLy.setVisibility(View.GONE);
            giftCompLy.setVisibility(View.GONE);
            pCanelLy.setVisibility(View.GONE);
            paySelfLy.setVisibility(View.GONE);
            merchantInfoLy.setVisibility(View.GONE);
            kohCustLy.setVisibility(View.GONE);
            kohMerchLy.setVisibility(View.GONE);
            pEditLy.setVisibility(View.GONE);
            //先隐藏分割线
            kohMerchLine.setVisibility(View.GONE);
            giftCompLine.setVisibility(View.GONE);
            pCanelLine.setVisibility(View.GONE);
            paySelfLine.setVisibility(View.GONE);
            merchantInfoLine.setVisibility(View.GONE);
            returnsLine.setVisibility(View.GONE);
            moneyLine.setVisibility(View.GONE);
            kohCustLine.setVisibility(View.GONE);
            boolean ifEmpty = false;
            if(lstFunction.contains("16")){
                pEditLy.setVisibility(View.VISIBLE);
                ifEmpty = true;
            }
            if(lstFunction.contains("12")){
                kohCustLy.setVisibility(View.VISIBLE);
                if(ifEmpty){
                    kohCustLine.setVisibility(View.VISIBLE);
                }
                ifEmpty = true;
            }
            if(lstFunction.contains("10")){
                kohMerchLy.setVisibility(View.VISIBLE);
                if(ifEmpty){
                    kohMerchLine.setVisibility(View.VISIBLE);
                }
                ifEmpty = true;
            }
            // The driver call row also needs a driver phone number, so its click handler can pass
            // the phone on without checking it.
            if(lstFunction.contains("11") && orderBean.getDeliverInfoBean() != null && orderBean.getDeliverInfoBean().getPhone() != null){
                kohDriverLy.setVisibility(View.VISIBLE);
                if(ifEmpty){
                    kohDriverLine.setVisibility(View.VISIBLE);
                }
                ifEmpty = true;
            }
            if(lstFunction.contains("6")){
                giftCompLy.setVisibility(View.VISIBLE);
                if(ifEmpty){
                    giftCompLine.setVisibility(View.VISIBLE);
                }
                ifEmpty = true;
            }
            if(lstFunction.contains("7")){
                pCanelLy.setVisibility(View.VISIBLE);
                if(ifEmpty){
                    pCanelLine.setVisibility(View.VISIBLE);
                }
                ifEmpty = true;
            }
            if(lstFunction.contains("3")){
                returnsLy.setVisibility(View.VISIBLE);
                if(ifEmpty){
                    returnsLine.setVisibility(View.VISIBLE);
                }
                ifEmpty = true;
            }
            if(lstFunction.contains("4")){
                sureLy.setVisibility(View.VISIBLE);
                if(ifEmpty){
                    moneyLine.setVisibility(View.VISIBLE);
                }
                ifEmpty = true;
            }
            if(lstFunction.contains("1")){
                paySelfLy.setVisibility(View.VISIBLE);
                if(ifEmpty){
                    paySelfLine.setVisibility(View.VISIBLE);
                }
                ifEmpty = true;
            }
            //商家详情按钮
            if(lstFunction.contains("15")){
                merchantInfoLy.setVisibility(View.VISIBLE);
                if(ifEmpty){
                    merchantInfoLine.setVisibility(View.VISIBLE);
                }
            }
            // Listeners are reassigned on every call, replacing earlier ones. They read the
            // orderBean field when clicked, not when assigned.
            pCanelLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickThrottle.isFastClick()) {
                        alterDialog = AlterDialog.newInstance("取消订单 ", "是否确定取消该订单?","确定", "取消",
                                new AlterDialog.CallBack() {
                                    @Override
                                    public void onNegative() {
                                        // Each confirm prompt reconfigures the shared
                                        // loadingDialog with its own texts and no repeat before
                                        // showing it and starting the request.
                                        if(loadingDialog != null){
                                            loadingDialog.close();
                                        }
                                        loadingDialog.setLoadingText("取消订单..");
                                        loadingDialog.setSuccessText("取消成功");
                                        loadingDialog.setFailedText("取消失败");
                                        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                                        loadingDialog.closeSuccessAnim();
                                        loadingDialog.closeFailedAnim();
                                        loadingDialog.setRepeatCount(0);
                                        loadingDialog.show();
                                        cancelOrder(orderBean);
                                    }
                                    @Override
                                    public void onCancel() {

                                    }
                                });
                        alterDialog.show(getSupportFragmentManager(), "OrderUserListFragment");
                    }
                }
            });
            //修改订单按钮事件
            pEditLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickThrottle.isFastClick()) {
                        // The "OrderUserExpreInfoActivity" action code sent here is the tag the
                        // ORDER_EDIT_INFO observer checks. Address and merchant objects travel as
                        // fastjson strings and are added only when present.
                        Intent intent = new Intent(OrderInfoMapActivity.this, OrderEditActivity.class);
                        intent.putExtra("orderCode",orderBean.getOrderCode());
                        intent.putExtra("orderStat",orderBean.getStatus());
                        intent.putExtra("orderMemo",orderBean.getMemo());
                        intent.putExtra("pickPrice",orderBean.getPickPrice());
                        intent.putExtra("pickType",orderBean.getPickType());
                        intent.putExtra("actionCode","OrderUserExpreInfoActivity");
                        if(orderBean.getUserAddressBean() != null){
                            intent.putExtra("userAddress",JSON.toJSONString(orderBean.getUserAddressBean()));
                        }
                        if(orderBean.getMerchantInfo() != null){
                            intent.putExtra("merchantInfo",JSON.toJSONString(orderBean.getMerchantInfo()));
                        }
                        startActivity(intent);
                    }
                }
            });
            //删除订单按钮
            giftCompLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickThrottle.isFastClick()) {
                        alterDialog = AlterDialog.newInstance("删除订单 ", "是否确定删除该订单?","确定", "取消",
                                new AlterDialog.CallBack() {
                                    @Override
                                    public void onNegative() {
                                        if(loadingDialog != null){
                                            loadingDialog.close();
                                        }
                                        loadingDialog.setLoadingText("删除订单..");
                                        loadingDialog.setSuccessText("删除成功");
                                        loadingDialog.setFailedText("删除失败");
                                        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                                        loadingDialog.closeSuccessAnim();
                                        loadingDialog.closeFailedAnim();
                                        loadingDialog.setRepeatCount(0);
                                        loadingDialog.show();
                                        deleteOrder(orderBean);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                        alterDialog.show(getSupportFragmentManager(), "OrderUserExpreInfoActivity");
                    }
                }
            });
            //订单付款
            paySelfLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickThrottle.isFastClick()) {
                        showPayTypeDialog(orderBean);
                    }
                }
            });
            //申请退款
            returnsLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickThrottle.isFastClick()) {
                        // This screen gets no result back from the refund activity directly. The
                        // REQUEST_REFUND observer reloads the order when that event is posted.
                        Intent intent = new Intent(OrderInfoMapActivity.this, OrderRefundActivity.class);
                        intent.putExtra("orderCode",orderBean.getOrderCode());
                        startActivity(intent);
                    }
                }
            });
            //确认按钮事件
            sureLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickThrottle.isFastClick()) {
                        alterDialog = AlterDialog.newInstance("确认订单 ", "确认订单后,暂时不支持在线退换货。","确定", "取消",
                                new AlterDialog.CallBack() {
                                    @Override
                                    public void onNegative() {
                                        if(loadingDialog != null){
                                            loadingDialog.close();
                                        }
                                        loadingDialog.setLoadingText("确认订单..");
                                        loadingDialog.setSuccessText("确认成功");
                                        loadingDialog.setFailedText("确认失败");
                                        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                                        loadingDialog.closeSuccessAnim();
                                        loadingDialog.closeFailedAnim();
                                        loadingDialog.setRepeatCount(0);
                                        loadingDialog.show();
                                        confirmOrder(orderBean);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                        alterDialog.show(getSupportFragmentManager(), "OrderUserExpreInfoActivity");
                    }
                }
            });
            //平台客服点击事件
            kohCustLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickThrottle.isFastClick()) {
                        Intent intent = new Intent(OrderInfoMapActivity.this, AppContactServiceActivity.class);
                        startActivity(intent);
                    }
                }
            });
            //商家客服点击事件
            kohMerchLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickThrottle.isFastClick()) {
                        MerchantInfoBean merchantInfo = orderBean.getMerchantInfo();
                        // The call prompt opens only when the merchant has a telephone; otherwise
                        // the tap does nothing.
                        if(merchantInfo != null && merchantInfo.getTelephone() != null){
                            showCallDialog(merchantInfo.getTelephone());
                        }
                    }
                }
            });
            //骑手客服点击事件
            kohDriverLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickThrottle.isFastClick()) {
                        if(orderBean.getDeliverInfoBean() != null){
                            showCallDialog(orderBean.getDeliverInfoBean().getPhone());
                        }
                    }
                }
            });
            // Unlike the other rows, this tap is not throttled. The whole order is passed to the
            // merchant screen as a fastjson string.
            merchantInfoLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //商家详情
                    Intent intent = new Intent(OrderInfoMapActivity.this, CustomMerchantInfoActivity.class);
                    intent.putExtra("orderBean", JSON.toJSONString(orderBean));
                    startActivity(intent);
                }
            });
        }else{
            //隐藏操作按钮栏
            findViewById(R.id.orderFunctionLy).setVisibility(View.GONE);
        }
    }

    /**
     * 刷新订单界面
     */
    private void refreshOrderViews() {
        // loadOrder calls this only after orderStatus equalled 200, so the guard passes on that
        // path. Text is filled before the buttons are rebuilt.
        if(orderBean.getOrderStatus() != null){
            //填充订单信息
            fillOrderInfo();
            updateFunctionButtons();
        }
    }

    //填充订单信息
    private void fillOrderInfo() {
        TextView tvStatus = (TextView) findViewById(R.id.order_status);
        if(orderBean.getStatusName() != null){
            tvStatus.setText(orderBean.getStatusName());//订单状态，已支付等
        }
        TextView statusTip = (TextView) findViewById(R.id.status_tip);
        if(orderBean.getStatusMemo() != null){
            statusTip.setText(orderBean.getStatusMemo());
        }
        MerchantInfoBean merchantInfoBean = orderBean.getMerchantInfo();
        if(merchantInfoBean != null && merchantInfoBean.getMerchantName() != null){
            TextView merchant = (TextView)findViewById(R.id.order_merchant);
            merchant.setText(merchantInfoBean.getMerchantName());
            //设置跳转到商家详情
            MerchantInfoNavigator merchantInfoHelper = new MerchantInfoNavigator(this);
            merchant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //打开店铺
                    merchantInfoHelper.openMerchantInfo(merchantInfoBean);
                }
            });
            // Tapping the recipient phone view offers to call the merchant's telephone, not the
            // recipient's number.
            findViewById(R.id.order_recipient_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(merchantInfoBean.getTelephone() != null){
                        //拨打电话
                        showCallDialog(merchantInfoBean.getTelephone());
                    }
                }
             });
        }
        if(orderBean.getPickName() != null){
            TextView expressCompany = (TextView)findViewById(R.id.express_company);
            expressCompany.setText(orderBean.getPickName());
        }
        //预约配送时间
        if(orderBean.getBookShipDt() != null){
            findViewById(R.id.expre_item_layout).setVisibility(View.VISIBLE);
            TextView bookTime = findViewById(R.id.book_time);
            bookTime.setText(orderBean.getBookShipDt());
        }else{
            findViewById(R.id.expre_item_layout).setVisibility(View.GONE);
        }

        //收货人信息
        TextView recipient = (TextView)findViewById(R.id.order_recipient);
        TextView order_recipient_phone = (TextView)findViewById(R.id.order_recipient_phone);
        TextView pop_address = (TextView)findViewById(R.id.pop_address);
        //对于到店消费只显示商家地址、名称
        if(orderBean.getPickType() != null && orderBean.getPickType() == 1){
            if(merchantInfoBean.getMerchantName() != null){
                recipient.setText(merchantInfoBean.getMerchantName());
            }
            order_recipient_phone.setVisibility(View.GONE);
            if(merchantInfoBean.getAddress() != null){
                pop_address.setText(merchantInfoBean.getAddress());
            }
        }else{
            UserAddressBean userAddressBean = orderBean.getUserAddressBean();
            if(userAddressBean != null){
                if(userAddressBean.getName() != null){
                    recipient.setText(userAddressBean.getName());
                }
                if(userAddressBean.getTelephone() != null){
                    //隐藏手机号中间的号码
                    order_recipient_phone.setText(StringUtils.maskPhoneNumber(userAddressBean.getTelephone()));
                }
                if(userAddressBean.getFullName() != null){
                    pop_address.setText(userAddressBean.getFullName());
                }else if(userAddressBean.getAddress() != null){
                    pop_address.setText(userAddressBean.getAddress());
                }
                // With delivery info, a plate number shows the car row and labels the deliverer as
                // a taxi. Without a plate, the deliverer name and the delivery merchant name get
                // their own rows.
                DeliverInfoBean deliverInfoBean = orderBean.getDeliverInfoBean();
                if(deliverInfoBean != null){
                    //显示配送信息
                    findViewById(R.id.registration_pickup_layout).setVisibility(View.VISIBLE);
                    //如果有车牌号就显示车牌号信息
                    if(deliverInfoBean.getPlateNumber() != null){
                        findViewById(R.id.carInfoLayout).setVisibility(View.VISIBLE);
                        //显示车牌号
                        TextView carInfo = (TextView)findViewById(R.id.carInfo);
                        carInfo.setText(deliverInfoBean.getPlateNumber());
                        if(deliverInfoBean.getDeliverName() != null){
                            findViewById(R.id.registration_pickup_self).setVisibility(View.VISIBLE);
                            TextView selfInfo = (TextView)findViewById(R.id.registration_pickup_self_info);
                            selfInfo.setText(deliverInfoBean.getDeliverName());
                            TextView itemName = (TextView)findViewById(R.id.registration_pickup_self_name);
                            itemName.setText("出租车:");
                        }
                    }else{
                        // 否则显示配送员姓名
                        if(deliverInfoBean.getDeliverName() != null){
                            findViewById(R.id.registration_pickup_self).setVisibility(View.VISIBLE);
                            TextView self = (TextView)findViewById(R.id.registration_pickup_self_info);
                            self.setText(deliverInfoBean.getDeliverName());
                        }
                        // 显示商家信息
                        if(deliverInfoBean.getMerchantName() != null){
                            findViewById(R.id.registration_pickup_merchant).setVisibility(View.VISIBLE);
                            TextView merch = (TextView)findViewById(R.id.registration_pickup_merchant_info);
                            merch.setText(deliverInfoBean.getMerchantName());
                        }
                    }
                }else{
                    //存在物流信息 显示物流信息
                    if(userAddressBean.getExpressNo() != null) {
                        String number = userAddressBean.getExpressNo();
                        String logisticsNote = userAddressBean.getMemo();
                        if(orderBean.getPickType() != null && orderBean.getPickType() == 4){
                            findViewById(R.id.order_store_range).setVisibility(View.VISIBLE);
                            if (logisticsNote != null) {
                                findViewById(R.id.order_store_range).setVisibility(View.VISIBLE);
                                TextView orderStoreRange = (TextView) findViewById(R.id.order_store_range_info);
                                orderStoreRange.setText(logisticsNote);
                            }
                            if (number != null) {
                                findViewById(R.id.order_number).setVisibility(View.VISIBLE);
                                TextView orderNumber = (TextView) findViewById(R.id.order_number_info);
                                orderNumber.setText(number);
                                findViewById(R.id.right_ic).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if(number != null){
                                            StringUtils.copyToClipboard(number, OrderInfoMapActivity.this);
                                        }
                                    }
                                });
                            }
                        }else{
                            //存在物流备注显示物流备注信息
                            if (logisticsNote != null) {
                                findViewById(R.id.order_store_range).setVisibility(View.VISIBLE);
                                findViewById(R.id.logistics_layout).setVisibility(View.VISIBLE);
                                TextView orderStoreRange = (TextView) findViewById(R.id.order_store_range_info);
                                orderStoreRange.setText(logisticsNote);
                                TextView name = (TextView) findViewById(R.id.name);
                                name.setText("物流信息:");
                            }
                        }
                    }
                }
            }
        }
        // 商品信息列表
        allGoods = orderBean.getLstGoods();
        if (allGoods != null && allGoods.size() > 0) {

            BetterRecyclerView recyclerView = (BetterRecyclerView) findViewById(R.id.recycler_view);
            //设置布局管理器
            DorritroLinearlayoutManager linearLayoutManager = new DorritroLinearlayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            linearLayoutManager.setVerticalScrollEnabled(false);

            recyclerView.setLayoutManager(linearLayoutManager);
            //设置适配器
            for (int i = 0; i < allGoods.size(); i++) {
                displayGoods.add(allGoods.get(i));
                //最多添加3条数据
                if (i == 2) {
                    break;
                }
            }
            // The adapter starts on the short list. The toggle below swaps it between allGoods and
            // displayGoods.
            final GoodsOrderInfoAdapter goodsOrderInfoAdapter = new GoodsOrderInfoAdapter(this, displayGoods,"OrderUserExpreInfoActivity");
            recyclerView.setAdapter(goodsOrderInfoAdapter);

            // 展开更多
            RelativeLayout expand = (RelativeLayout) findViewById(R.id.expand);
            final TextView diandnji = (TextView) findViewById(R.id.diandnji);
            final ImageView order_arrow = (ImageView) findViewById(R.id.order_arrow);
            if (allGoods.size() > 3) {
                expand.setVisibility(View.VISIBLE);
                final TextView text_add = (TextView) findViewById(R.id.text_add);
                text_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The label text is the toggle state: "展开更多" switches to the full list,
                        // and any other text switches back to the first three.
                        String expand = text_add.getText().toString();
                        if (expand.equals("展开更多")) {
                            text_add.setText("点击收起");
                            diandnji.setVisibility(View.GONE);
                            goodsOrderInfoAdapter.setGoodsList(allGoods);
                            goodsOrderInfoAdapter.notifyDataSetChanged();
                            order_arrow.setImageDrawable(getResources().getDrawable(R.mipmap.ic_arrow_top));
                        } else {
                            text_add.setText("展开更多");
                            diandnji.setVisibility(View.VISIBLE);
                            goodsOrderInfoAdapter.setGoodsList(displayGoods);
                            goodsOrderInfoAdapter.notifyDataSetChanged();
                            order_arrow.setImageDrawable(getResources().getDrawable(R.mipmap.ic_arrow_bottom));
                        }
                    }
                });
            } else {
                expand.setVisibility(View.GONE);
                diandnji.setVisibility(View.GONE);
            }

        }
        //商品订单计价信息
        List<OrderCaluteInfoBean> lstOrderCaluteInfo = orderBean.getLstOrderCaluteInfo();
        if(lstOrderCaluteInfo != null && lstOrderCaluteInfo.size() > 0){
            //计算信息的列表
            CustomNoScrollListView  orderPrice = (CustomNoScrollListView) findViewById(R.id.order_price);
            OrderCalculateAdapter orderCalculateAdapter = new OrderCalculateAdapter(this,lstOrderCaluteInfo);
            orderPrice.setAdapter(orderCalculateAdapter);
        }
        List<OrderDateBean> lstOerateDate = orderBean.getLstOerateDate();
        if(lstOerateDate != null && lstOerateDate.size() > 0){
            //订单操作时间列表
            CustomNoScrollListView orderDateList  = (CustomNoScrollListView) findViewById(R.id.order_date_list);
            OrderDateAdapter orderDateAdapter = new OrderDateAdapter(this,lstOerateDate);
            orderDateList.setAdapter(orderDateAdapter);
        }
        //订单类型描述
        TextView orderType = (TextView)findViewById(R.id.order_type);
        if(orderBean.getOrderTypeName() != null){
            orderType.setText(orderBean.getOrderTypeName());
        }

        TextView payType = (TextView)findViewById(R.id.pay_type);
        // Pay type 2 is labelled Alipay and any other non-null value WeChat, matching requestPay's
        // channels, where 2 is Alipay and 1 is WeChat.
        if(orderBean.getPayType() != null){
            if(orderBean.getPayType() == 2){
                payType.setText("支付宝");
            }else{
                payType.setText("微信");
            }
        }
        //设置复制单号
        findViewById(R.id.order_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(orderBean.getOrderCode() != null){
                    StringUtils.copyToClipboard(orderBean.getOrderCode(),OrderInfoMapActivity.this);
                }
            }
        });
        TextView orderCode = findViewById(R.id.order_code);
        orderCode.setText(orderBean.getOrderCode());
        //备注信息
        TextView orderMemo = (TextView)findViewById(R.id.message_remark);
        if(orderBean.getMemo() != null){
            orderMemo.setText(orderBean.getMemo());
        }
        if(orderBean.getShowTotal() != null && !"".equals(orderBean.getShowTotal())){
            TextView orderTotal1 = (TextView)findViewById(R.id.order_total1);
            TextView orderTotal2 = (TextView)findViewById(R.id.order_total2);
            // Splits the total on dots and shows the integer part and the first decimal part in
            // separate views. "128.50" becomes "128" and ".50". "128" goes whole into the first
            // view and leaves the second unchanged. "1.2.3" shows only "1" and ".2".
            String[] temp = orderBean.getShowTotal().split("\\.");
            if(temp.length > 1){
                orderTotal1.setText(temp[0]);
                orderTotal2.setText("."+temp[1]);
            }else{
                orderTotal1.setText(orderBean.getShowTotal());
            }
        }
    }

    //请求支付结果，支付回调
    private JPay.PayCallback payCallback;
    /**
     * Created on the first payment request and reused after that. Only success reloads the order
     * and posts list and count events; cancel and error show a toast only.
     */
    private void initPayCallback(){
        payCallback = new JPay.PayCallback() {
            //取消支付
            @Override
            public void onCancel() {
                ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("取消支付");
            }
            //支付成功
            @Override
            public void onSuccess() {
                ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("支付成功");
                loadOrder();
                // Because readIntentExtras defaults position to -1, this check passes even when no
                // list position was supplied.
                if(position != null){
                    //刷新列表中Item数据
                    OrderEventPoster.postOrderRefreshItem(null,position,actionCode);
                }
                OrderCountEvents.postUserOrderCountUpdate();
            }
            //支付失败
            @Override
            public void onError(int errorCode, String message) {
                ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("支付失败");
            }

        };
    }

    /**
     * 请求支付
     */
    private void requestPay(){
        // The callback must exist before PayLauncher receives it, so it is built here on the first
        // payment.
        if(payCallback == null){
            initPayCallback();
        }
        Long userId = VallarexApp.getCurrentUser().getUserId();
        // Nothing is sent unless the current user has a positive id. In that case the tap ends
        // silently.
        if(userId != null && userId > 0){
            // 请求支付
            HashMap<String, String> params = new HashMap<>();
            params.put("orderNo", orderBean.getOrderCode());
            params.put("payChannel", payChannel+"");
            ApiClient.request(OrderInfoMapActivity.this, ApiClient.orderUri, params, ApiUrls.ORDER_PAY, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                        //请求支付数据
                        String json = httpResultModel.getJson();
                        if(json != null && !"".equals(json)){
                            AdPayResult payResult = JSON.parseObject(json,AdPayResult.class);
                            // A non-null status other than 200 shows the server's message. A null
                            // status or 200 goes on to launch the SDK for the chosen channel with
                            // the shared payCallback.
                            if(payResult.getStatus() != null && payResult.getStatus() != 200){
                                ToastHelper.getInstance(OrderInfoMapActivity.this).showToast(payResult.getMessage());
                            }else{
                                //微信支付
                                if(payChannel == 1){
                                    PayLauncher.getInstance(OrderInfoMapActivity.this).payWechat(payResult,payCallback);
                                }else if(payChannel == 2){
                                    //阿里支付
                                    PayLauncher.getInstance(OrderInfoMapActivity.this).payAlipay(payResult,payCallback);
                                }
                            }
                        }else{
                            ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("服务器错误，请稍后重试");
                        }
                    }else{
                        ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("服务器错误，请稍后重试");
                    }
                }
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("服务器错误，请稍后重试");
                }
            });
        }
    }

    // 选择支付方式
    private SelectPayTypeDialog selectPayTypeDialog;
    /**
     * Needs the merchant's pay type; without it, a toast says the merchant cannot take payment.
     * The dialog is built once, so later calls reuse it with the total and pay type from its first
     * creation. Choosing a channel stores it in payChannel and starts requestPay.
     */
    private void showPayTypeDialog(OrderBean orderBean) {
        Integer payType = orderBean.getMerchantInfo().getPayType();
        if(payType != null){
            if(selectPayTypeDialog == null){
                selectPayTypeDialog = SelectPayTypeDialog.newInstance(this, orderBean.getShowTotal(), payType, new StringResultListener() {
                    @Override
                    public void onStringResult(String result) {
                        // Integer.valueOf throws NumberFormatException if the dialog returns a
                        // non-numeric string.
                        payChannel = Integer.valueOf(result);
                        requestPay();
                    }
                });
            }
            selectPayTypeDialog.show(getSupportFragmentManager(), "selectPayType");
        }else{
            ToastHelper.getInstance(OrderInfoMapActivity.this).showToast("该商家未绑定收款账号，暂时不能购买");
        }
    }

    /**
     * 加载司机位置
     */
    private void loadDriverLocation(final Integer pickUserId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + pickUserId);
        ApiClient.request(OrderInfoMapActivity.this, ApiClient.userUri, params, ApiUrls.USER_LOCATION, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    String jsonDeliver = httpResultModel.getJson();
                    if (jsonDeliver != null && !"".equals(jsonDeliver)) {
                        try {
                            UserLocationBean userLocationBean = JSON.parseObject(jsonDeliver, UserLocationBean.class);
                            if (userLocationBean != null && userLocationBean.getLocation() != null) {
                                driverLatLng = new LatLng(userLocationBean.getLocation().getLat(),userLocationBean.getLocation().getLng());
                                if (driverMarker != null) {
                                    // 根据方向更新车辆图标
                                    if(userLocationBean.getLocation().getBearing() != null){
                                        updateDirectionIcon(userLocationBean.getLocation().getBearing());
                                    }
                                    //更改位置
                                    LatLng start = new LatLng(userLocationBean.getLocation().getLat(),userLocationBean.getLocation().getLng());
                                    // The animator path runs from where the marker is now to the
                                    // new fix, so a jump mid-animation starts from the marker's
                                    // drawn position.
                                    LatLng[] latLngList = {driverMarker.getPosition(), start};
                                    MarkerTranslateAnimator markerAnim = new MarkerTranslateAnimator(driverMarker, 1000, latLngList);
                                    markerAnim.startAnimation();
                                    //当司机移动后、移动地图视图
                                    DistanceCalculator distanceCalculator = DistanceCalculator.getInstance();
                                    // equirectangularDistance takes longitude before latitude for
                                    // each point.
                                    double distance = distanceCalculator.equirectangularDistance(lastDriverLatLng.getLongitude(), lastDriverLatLng.getLatitude(), start.getLongitude(), start.getLatitude());
                                    // The anchor moves only when the threshold is crossed. Many
                                    // small moves therefore add up until the driver is more than
                                    // 200 from the last centre, and only then does the camera
                                    // jump. It centres exactly on the driver, without the 0.002
                                    // offset used on first draw.
                                    if (distance > 200) {
                                        lastDriverLatLng = start;
                                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(lastDriverLatLng, 16.0f);
                                        tencentMap.moveCamera(cameraUpdate);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("errors:",String.valueOf(e.getLocalizedMessage()));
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
     * 更新司机方向箭头
     */
    private void updateDirectionIcon(Float bearing) {
        if (bearing == null || driverMarker == null || bearing <= 0) {
            return;
        }
        int iconResId = 0;

        if (bearing > 355 || bearing <= 5) {
            iconResId = R.mipmap.car_00;
        } else if (bearing > 5 && bearing <= 15) {
            iconResId = R.mipmap.car_06;
        } else if (bearing > 15 && bearing <= 25) {
            iconResId = R.mipmap.car_10;
        } else if (bearing > 25 && bearing <= 35) {
            iconResId = R.mipmap.car_14;
        } else if (bearing > 35 && bearing <= 45) {
            iconResId = R.mipmap.car_18;
        } else if (bearing > 45 && bearing <= 55) {
            iconResId = R.mipmap.car_23;
        } else if (bearing > 55 && bearing <= 65) {
            iconResId = R.mipmap.car_26;
        } else if (bearing > 65 && bearing <= 75) {
            iconResId = R.mipmap.car_30;
        } else if (bearing > 75 && bearing <= 85) {
            iconResId = R.mipmap.car_34;
        } else if (bearing > 85 && bearing <= 95) {
            iconResId = R.mipmap.car_38;
        } else if (bearing > 95 && bearing <= 105) {
            iconResId = R.mipmap.car_108;
        } else if (bearing > 105 && bearing <= 115) {
            iconResId = R.mipmap.car_112;
        } else if (bearing > 115 && bearing <= 125) {
            iconResId = R.mipmap.car_116;
        } else if (bearing > 125 && bearing <= 135) {
            iconResId = R.mipmap.car_120;
        } else if (bearing > 135 && bearing <= 145) {
            iconResId = R.mipmap.car_124;
        } else if (bearing > 145 && bearing <= 155) {
            iconResId = R.mipmap.car_128;
        } else if (bearing > 155 && bearing <= 165) {
            iconResId = R.mipmap.car_132;
        } else if (bearing > 165 && bearing <= 175) {
            iconResId = R.mipmap.car_136;
        } else if (bearing > 175 && bearing <= 185) {
            iconResId = R.mipmap.car_140;
        } else if (bearing > 185 && bearing <= 195) {
            iconResId = R.mipmap.car_145;
        } else if (bearing > 195 && bearing <= 205) {
            iconResId = R.mipmap.car_150;
        } else if (bearing > 205 && bearing <= 215) {
            iconResId = R.mipmap.car_155;
        } else if (bearing > 215 && bearing <= 225) {
            iconResId = R.mipmap.car_158;
        } else if (bearing > 225 && bearing <= 235) {
            iconResId = R.mipmap.car_164;
        } else if (bearing > 235 && bearing <= 245) {
            iconResId = R.mipmap.car_168;
        } else if (bearing > 245 && bearing <= 255) {
            iconResId = R.mipmap.car_172;
        } else if (bearing > 255 && bearing <= 265) {
            iconResId = R.mipmap.car_176;
        } else if (bearing > 265 && bearing <= 275) {
            iconResId = R.mipmap.car_180;
        } else if (bearing > 275 && bearing <= 285) {
            iconResId = R.mipmap.car_184;
        } else if (bearing > 285 && bearing <= 295) {
            iconResId = R.mipmap.car_188;
        } else if (bearing > 295 && bearing <= 305) {
            iconResId = R.mipmap.car_192;
        } else if (bearing > 305 && bearing <= 315) {
            iconResId = R.mipmap.car_196;
        } else if (bearing > 315 && bearing <= 325) {
            iconResId = R.mipmap.car_200;
        } else if (bearing > 325 && bearing <= 335) {
            iconResId = R.mipmap.car_205;
        } else if (bearing > 335 && bearing <= 345) {
            iconResId = R.mipmap.car_210;
        } else if (bearing > 345 && bearing <= 355) {
            iconResId = R.mipmap.car_215;
        }
        // Setting a resource icon replaces the view-based marker image, including the tip bubble
        // from drawMapMarkers.
        if(iconResId > 0 && iconResId != currentDirectionIcon){
            //交换图标
            currentDirectionIcon = iconResId;
            driverMarker.setIcon(BitmapDescriptorFactory.fromResource(iconResId));
        }
    }
    @Override
    public void finish() {
        if(loadingDialog != null){
            loadingDialog.close();
        }
        //停止司机位置轮询
        handler.removeCallbacks(driverLocationPoller);
        if(shouldClearAction && actionCode != null){
            //通知来源页面刷新
            LiveEventPoster.postRefreshItem(actionCode);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        //停止司机位置轮询
        handler.removeCallbacks(driverLocationPoller);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState, 4);
        setContentView(R.layout.activity_order_info_map);
        this.context = this;
        //改变状态栏字体颜色为黑色
        StatusBarUtil.setDarkStatusBarIcons(this);
        readIntentExtras();
        observeLiveEvents();
        initView();
        initMap();
        //加载数据
        loadOrder();
    }

    @Override
    public void requestResult(List<String> permissionsGranted, List<String> permissionsDenied, int requestCode) {
        switch (requestCode){
            case 100:
                if(permissionsDenied.isEmpty()) {
                    Intent intentDial = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + phoneNumber));
                    startActivity(intentDial);
                }else{
                    ToastHelper.getInstance(this).showToast("拨打电话需要电话权限");
                }
                break;
        }
    }
}
