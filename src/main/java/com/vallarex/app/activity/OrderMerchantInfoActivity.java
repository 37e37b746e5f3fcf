/*
 * Shows one order from the merchant's side and runs the merchant's actions on it: confirming,
 * shipping, refusing with a reason, deleting, and calling the buyer or courier. onCreate reads the
 * order code, list position and action code from the Intent. loadOrder then fetches the order, and
 * refreshOrderView binds either the normal body or the after-sales panel before rebuilding the
 * action bar from the order's function codes. Each action sends a request through ApiClient and,
 * on success, reloads the order or closes the page, posting bus events so the list row and the
 * merchant order counts refresh. The fields order, position, actionCode and loadingDialog are
 * shared by all these callbacks, so initView and readIntentExtras must run before any request.
 */
package com.vallarex.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.GoodsOrderAdapter2;
import com.vallarex.app.adapter.OrderCalculateAdapter;
import com.vallarex.app.adapter.OrderDateAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.listener.ItemResultListener;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.OrderDeliverDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.model.OrderCaluteInfoBean;
import com.vallarex.app.framework.model.OrderDateBean;
import com.vallarex.app.framework.model.OrderRefundBean;
import com.vallarex.app.framework.model.OrderStatusBean;
import com.vallarex.app.framework.model.UserAddressBean;
import com.vallarex.app.framework.model.pick.DeliverInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.OrderCountEvents;
import com.vallarex.app.util.OrderEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Extends BaseLeftActivity, which supplies checkReadPermission and reports permission outcomes
 * back through the overridden requestResult.
 */
public class OrderMerchantInfoActivity extends BaseLeftActivity {

    /**
     * Moves between three states: showLoading in initView, showContent once a valid order is
     * bound, and showState whenever loading fails.
     */
    private LoadingLayout loadingLayout;

    /**
     * Latest order parsed by loadOrder, replaced on every reload; the bind methods and every
     * button listener read this field, so it stays null until the first successful response.
     */
    private OrderBean order;

    /**
     * Created once in initView and reused for every shipment; showDeliverDialog only updates its
     * order and position before showing it.
     */
    private OrderDeliverDialog deliverDialog;
    /**
     * Holds whichever confirm dialog was built last (call, delete or confirm order); each tap
     * builds a fresh instance.
     */
    private AlterDialog alterDialog;
    /**
     * One progress dialog shared by delete and refund: each use closes it, resets its texts and
     * shows it again, and the request callbacks end it with loadSuccess or loadFailed.
     */
    private LoadingDialog loadingDialog;

    /**
     * Built lazily on the first matching goods event in observeGoodsEvents and reused after that.
     */
    private GoodsInfoNavigator goodsHelper; //用于跳转到商品详情的helper

    /**
     * Only acts together with a non-null actionCode; finish then posts a refresh event for that
     * action before the page closes.
     */
    private boolean clearActionOnFinish = false; //判断是否要在返回的时候刷新数据，默认为false

    /**
     * Kept in a field because, when permission is still missing, the call is placed later from
     * requestResult, which only sees the request code.
     */
    private String phoneNumber;
    /**
     * 订单编码
     */
    private String orderCode;

    /**
     * Read from the Intent and attached to every list event posted here (row refresh, row delete,
     * refresh); deleteOrder skips its delete event when it is null or empty.
     */
    public String actionCode;

    /**
     * 当前列表的位置，可能为-1，如果不是在列表页点开本页面的话
     */
    private Integer position;

    /**
     * Reasons offered in the refund bottom menu; the tapped item's text itself is sent to the
     * server as refundMemo, so changing these strings changes what the server receives.
     */
    private String[] menuItems = {"地址信息填写错误", "商品无货", "其他"};


    //退款菜单点击响应
    private OnMenuItemClickListener menuClickListener = new OnMenuItemClickListener<BottomMenu>() {

        // Shows the shared loading dialog with refund texts and then hands the tapped item's text
        // to applyRefund, whose callbacks end the dialog with success or failure.
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int which) {

            // Closes any earlier run of the shared dialog before it is reconfigured and shown
            // again.
            if (loadingDialog != null) {
                loadingDialog.close();
            }
            loadingDialog.setLoadingText("提交申请..");
            loadingDialog.setSuccessText("申请成功");
            loadingDialog.setFailedText("申请失败");
            loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
            loadingDialog.closeSuccessAnim();
            loadingDialog.closeFailedAnim();
            loadingDialog.setRepeatCount(0);
            loadingDialog.show();

            // Appending an empty string turns the CharSequence into the String that applyRefund
            // expects.
            applyRefund(text + "");

            return false;
        }
    };

    /**
     * 拨打电话
     * @param phone
     */
    private void showCallDialog(String phone) {
        // The number is stored first so that the dialog's confirm path and a later requestResult
        // both dial the same value.
        this.phoneNumber = phone;
        alterDialog = AlterDialog.newInstance("拨打电话 ", phoneNumber, "确定",
                "取消", new AlterDialog.CallBack() {
                    @Override
                    public void onCancel() {
                    }

                    // Confirm handler: it dials at once when CALL_PHONE is already held; otherwise
                    // nothing is dialled here and the call is left to requestResult, which matches
                    // the same request code 100.
                    @Override
                    public void onNegative() {
                        //直接拨打用户电话
                        String[] PERMISSION_READ = {Manifest.permission.CALL_PHONE};
                        if (checkReadPermission(PERMISSION_READ,"需要拨打电话权限",100)){
                            // ACTION_CALL places the call directly without the dialer's own
                            // prompt, which is why the CALL_PHONE permission has to be granted
                            // first.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                            startActivity(intent);
                        }
                    }

                });
        alterDialog.setTitle("拨打电话");
        alterDialog.setMessage(phoneNumber);
        alterDialog.show(getSupportFragmentManager(),"AlterDialog");
    }


    @Override
    public void requestResult(List<String> successPermissions, List<String> failPermissions,int requestCode) {
        // Handles only request code 100 from showCallDialog; if any requested permission is in the
        // failed list, a toast is shown instead of a call.
        if (requestCode == 100){
            if (failPermissions.isEmpty()){
                //拨打电话
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }else{
                ToastHelper.getInstance(this).showToast("拨打电话需要电话权限");
            }
        }
    }

    /**
     * 确认订单
     * @param order
     */
    private void confirmReceipt(OrderBean order) {
        // The code comes from the order field; the confirm button passes that same field as the
        // argument.
        HashMap<String,String> params = new HashMap<>();
        params.put("orderCode", this.order.getOrderCode());
        ApiClient.request(this,ApiClient.orderUri, params, ApiUrls.orderGoodsConfirm,new HttpCallback() {
            @Override
            public void onFailure(HttpEntity b_) throws IOException {
                ToastHelper.getInstance(OrderMerchantInfoActivity.this).showToast("确认失败,请稍后重试");
            }

            @Override
            public void onSuccess(HttpEntity b_) throws IOException {
                // Success requires both a parsed result and respcode 200; a null parse or any
                // other code shows the same toast as a network failure.
                HttpResultModel httpResultModel = b_.parseResult(b_.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200){
                    ToastHelper.getInstance(OrderMerchantInfoActivity.this).showToast("确认成功");
                    // Reloads the whole order so the status texts and the button set reflect the
                    // confirmed state.
                    loadOrder();
                    // When the response carries JSON, it is parsed as an OrderStatusBean and
                    // posted with position and actionCode so the list row updates in place.
                    if (httpResultModel.getJson() != null && position != null){
                        OrderStatusBean order = JSON.parseObject(httpResultModel.getJson(),OrderStatusBean.class);
                        //刷新列表中的该行
                        OrderEventPoster.postOrderRefreshItem(order,position,actionCode);
                    }

                    // Posted after every successful confirm, whether or not the row event went
                    // out, so the merchant order counts refresh.
                    OrderCountEvents.postMerchantOrderCountUpdate();
                }else{
                    ToastHelper.getInstance(OrderMerchantInfoActivity.this).showToast("确认失败,请稍后重试");
                }
            }
        });
    }


    /**
     * 删除订单
     * @param order
     */
    private void deleteOrder(OrderBean order) {
        HashMap<String,String> params = new HashMap<>();
        params.put("type","1");
        params.put("orderCode", order.getOrderCode());
        ApiClient.request(this,ApiClient.orderUri, params, ApiUrls.orderGoodsDelete,new HttpCallback() {
            @Override
            public void onFailure(HttpEntity b_) throws IOException {
                // The shared dialog shows the failure state when it exists; the toast is only a
                // fallback.
                if (loadingDialog != null) {
                    loadingDialog.loadFailed();
                } else {
                    ToastHelper.getInstance(OrderMerchantInfoActivity.this).showToast("删除订单失败,请稍后重试");
                }
            }

            @Override
            public void onSuccess(HttpEntity b_) throws IOException {
                HttpResultModel httpResultModel = b_.parseResult(b_.getRetDetail());
                // Same success rule as the other requests: a non-null parsed result with respcode
                // 200.
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {

                    if (loadingDialog != null) {
                        loadingDialog.loadSuccess();
                    } else {
                        ToastHelper.getInstance(OrderMerchantInfoActivity.this).showToast("删除订单成功");
                    }
                    // The delete event carries the list position and is posted only when
                    // actionCode is non-empty; the count update below is posted either way.
                    if (actionCode != null && !"".equals(actionCode)){
                        LiveEventPoster.postDeleteItem(position,actionCode);
                    }
                    OrderCountEvents.postMerchantOrderCountUpdate();
                    // Closes the page after a successful delete; the finish override also closes
                    // the loading dialog.
                    finish();
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.loadFailed();
                    } else {
                        ToastHelper.getInstance(OrderMerchantInfoActivity.this).showToast("删除订单失败,请稍后重试");
                    }
                }
            }
        });
    }

    /**
     * 订单发货
     * @param order
     */
    private void showDeliverDialog(OrderBean order) {
        // Reuses the single dialog from initView and refreshes its order and position before each
        // show; the entered data comes back through the ItemResultListener set in initView.
        deliverDialog.setOrderBean(order);
        deliverDialog.setPosition(position);
        deliverDialog.show(getSupportFragmentManager(),"orderDeliverDialog");
    }

    /**
     * 提交发货信息
     * @param memo
     * @param expressNo
     */
    private void submitDeliverInfo(String memo, String expressNo) {
        // Sends the merchant's memo and express number for the loaded order's code.
        HashMap<String,String> params = new HashMap<>();
        params.put("orderCode", order.getOrderCode());
        params.put("memo",memo);
        params.put("expressNo", expressNo);
        ApiClient.request(this,ApiClient.orderUri, params, ApiUrls.orderGoodsExpress,new HttpCallback() {
            @Override
            public void onFailure(HttpEntity b_) throws IOException {
                ToastHelper.getInstance(OrderMerchantInfoActivity.this).showToast("发货信息录入失败");
            }

            @Override
            public void onSuccess(HttpEntity b_) throws IOException {
                HttpResultModel httpResultModel = b_.parseResult(b_.getRetDetail());
                // Success handling mirrors confirmReceipt: reload the order, update the list row
                // when JSON is returned, then refresh the counts.
                if (httpResultModel != null && httpResultModel.getRespcode() == 200){
                    ToastHelper.getInstance(OrderMerchantInfoActivity.this).showToast("发货信息录入成功");
                    loadOrder();
                    if (httpResultModel.getJson() != null && position != null){
                        OrderStatusBean order = JSON.parseObject(httpResultModel.getJson(),OrderStatusBean.class);
                        //刷新列表中的该行
                        OrderEventPoster.postOrderRefreshItem(order,position,actionCode);
                    }

                    OrderCountEvents.postMerchantOrderCountUpdate();
                }else{
                    ToastHelper.getInstance(OrderMerchantInfoActivity.this).showToast("发货信息录入失败");
                }
            }
        });
    }

    @Override
    public void finish() {
        // Closing the shared loading dialog here covers every exit path, including back, failed
        // loads and successful deletes.
        if (loadingDialog != null) {
            loadingDialog.close();
        }

        // Posts a refresh for the whole action only when the flag is set and an actionCode exists.
        if (clearActionOnFinish){
            if (actionCode != null){
                LiveEventPoster.postRefreshItem(actionCode);
            }
        }

        super.finish();
    }

    /**
     * 观察跳转到商品详情事件
     */
    private void observeGoodsEvents() {
        // Observing with this activity as the owner ties the subscription to its lifecycle, so it
        // needs no manual removal.
        LiveEventBus.get("goods_id_info", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                        // Handles only events tagged "OrderMerchantInfoActivity", the same tag
                        // this page passes to GoodsOrderAdapter2, so goods taps posted from other
                        // screens on this key are ignored.
                        if (appLiveEvent.getFromAction() != null && "OrderMerchantInfoActivity".equals(appLiveEvent.getFromAction())){
                            // The payload is cast to Integer; a null id ends handling without
                            // navigation.
                            Integer goodsId = (Integer) appLiveEvent.getBusObject();
                            if (goodsId == null) {
                                return ;
                            }
                            // The navigator is created on first use and then reused for later
                            // taps.
                            if (goodsHelper == null) {
                                goodsHelper = new GoodsInfoNavigator(OrderMerchantInfoActivity.this);
                            }
                            goodsHelper.openGoodsInfoById(goodsId);
                        }

                    }
                });
    }

    /**
     * 加载订单信息
     */
    private void loadOrder() {

        // Fetches the order with isMerchant set to "1"; the parsed result replaces the order field
        // and is drawn by refreshOrderView.
        if (orderCode != null) {
            HashMap<String,String> params = new HashMap<>();
            params.put("orderCode", orderCode);
            params.put("isMerchant","1");
            ApiClient.request(this,ApiClient.orderUri, params, ApiUrls.orderGoodsInfo,new HttpCallback() {
                @Override
                public void onFailure(HttpEntity b_) throws IOException {
                    // A network failure shows the error state and a toast, then closes the page,
                    // so there is no retry from here.
                    loadingLayout.showState();
                    ToastHelper.getInstance(OrderMerchantInfoActivity.this).showToast("订单错误请稍后重试");
                    finish();
                }

                @Override
                public void onSuccess(HttpEntity b_) throws IOException {
                    HttpResultModel httpResultModel = b_.parseResult(b_.getRetDetail());
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200){
                        // The parsed order is stored before its own status is checked, so the
                        // field holds it even when the page is about to close.
                        order = JSON.parseObject(httpResultModel.getJson(),OrderBean.class);
                        // A second check follows the respcode: the order's own orderStatus must be
                        // exactly 200, and null also counts as failure. For example, respcode 200
                        // with orderStatus 500 shows getOrderMessage() if present, else the
                        // generic toast, and then finishes.
                        if (order.getOrderStatus() == null || order.getOrderStatus() != 200) {
                            if (order.getOrderMessage() != null) {
                                ToastHelper.getInstance(OrderMerchantInfoActivity.this).showToast(order.getOrderMessage());
                            } else {
                                ToastHelper.getInstance(OrderMerchantInfoActivity.this).showToast("订单错误请稍后重试");
                            }
                            finish();
                        } else {
                            refreshOrderView();
                        }
                    }else{
                        loadingLayout.showState();
                        ToastHelper.getInstance(OrderMerchantInfoActivity.this).showToast("订单错误请稍后重试");
                        finish();
                    }
                }
            });
        }else{
            // Without an order code there is nothing to fetch, so the error state is shown and the
            // page closes at once.
            loadingLayout.showState();
            ToastHelper.getInstance(this).showToast("订单错误请稍后重试");
            finish();
        }

    }

    /**
     * 读取传递进来的数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        this.orderCode = intent.getStringExtra("orderCode");
        // getIntExtra supplies -1 when the opener passes no position, so after this line position
        // holds either the passed index or -1.
        this.position = intent.getIntExtra("position",-1);
        intent.getIntExtra("type",1);
        this.actionCode = intent.getStringExtra("actionCode");

    }


    /**
     * Set in onCreate; applyRefund uses it for its request and toasts.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_merchant_new_info2);

        context = this;
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.statusbar_text_color), 0);
        StatusBarUtil.setDefaultStatusBarIcons(this);
        // The title bar height is replaced by ScreenUtil's estimated navigation height.
        findViewById(R.id.title_navigationbar).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();

        // Order matters: the extras supply orderCode, initView creates loadingLayout and
        // loadingDialog that loadOrder's callbacks use, and only then is the request sent.
        readIntentExtras();
        observeGoodsEvents();
        initView();
        loadOrder();
    }


    private void initView() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loadinglayout);
        // The page starts in the loading state until loadOrder resolves.
        loadingLayout.showLoading();
        // The single loading dialog shared by delete and refund.
        loadingDialog = new LoadingDialog(OrderMerchantInfoActivity.this);
        findViewById(R.id.navigationbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The deliver dialog reports two strings as action and json; they are forwarded as memo
        // and express number, in that order.
        deliverDialog = OrderDeliverDialog.newInstance(new ItemResultListener() {
            @Override
            public void onItemResult(String action, String json, int position) {
                //提交发货信息
                submitDeliverInfo(action, json);
            }
        });
    }

    /**
     * 绑定订单信息
     */
    private void refreshOrderView() {
        if (order.getOrderStatus() != null) {

            loadingLayout.showContent();

            // The layout is chosen from getStatus, while loadOrder checked getOrderStatus.
            Integer orderStatus = order.getStatus();
            // Status 10, 11 or 12 shows the after-sales panel through bindRefundInfo; any other
            // value shows the normal body. For example, status 11 hides view_order_body and shows
            // view_order_refund.
            if (order != null && (orderStatus == 10 || orderStatus == 11 || orderStatus == 12)) {
                //售后订单
                findViewById(R.id.view_order_body).setVisibility(View.GONE);
                findViewById(R.id.view_order_refund).setVisibility(View.VISIBLE);
                bindRefundInfo();
            }else{
                findViewById(R.id.view_order_body).setVisibility(View.VISIBLE);
                findViewById(R.id.view_order_refund).setVisibility(View.GONE);
                bindOrderInfo();
            }

            // The function bar is rebuilt for both layouts after binding.
            setupFunctionButtons();
        }else{
            loadingLayout.showState();
        }

    }

    /**
     * 绑定订单信息
     */
    private void bindOrderInfo() {

        loadingLayout.showContent();

        TextView statusName_txt = (TextView) findViewById(R.id.txt_status_name);
        // For status name, order number and status memo, a null value hides the whole row, so no
        // stale text from an earlier bind stays visible.
        if (order.getStatusName() != null) {
            findViewById(R.id.view_status_name).setVisibility(View.VISIBLE);
            statusName_txt.setText(order.getStatusName());
        }else{
            findViewById(R.id.view_status_name).setVisibility(View.GONE);
        }

        if (order.getOrderNum() != null) {
            TextView orderNum_txt = (TextView) findViewById(R.id.txt_order_num);
            // Adds a " 号" suffix, so order number 17 is shown as "17 号".
            orderNum_txt.setText(order.getOrderNum() + " 号");
            findViewById(R.id.view_order_num).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.view_order_num).setVisibility(View.GONE);
        }

        TextView statusMemo_txt = (TextView) findViewById(R.id.txt_status_memo);
        if (order.getStatusMemo() != null) {
            findViewById(R.id.view_status_memo).setVisibility(View.VISIBLE);
            statusMemo_txt.setText(order.getStatusMemo());
        }else {
            findViewById(R.id.view_status_memo).setVisibility(View.GONE);
        }

        // Arrival text must be both non-null and non-empty to show its row.
        if (order.getArrivalDtMemo() != null && !"".equals(order.getArrivalDtMemo())) {
            findViewById(R.id.view_order_arrival).setVisibility(View.VISIBLE);
            TextView arrivalDtMemo_txt = findViewById(R.id.txt_order_arrival);
            arrivalDtMemo_txt.setText(order.getArrivalDtMemo());
        }else{
            findViewById(R.id.view_order_arrival).setVisibility(View.GONE);
        }

        //订单中的预售信息
        if (order.getOrderType() != null && order.getOrderType() == 2) {

            // Pre-sale orders (orderType 2) show the booking row first; a missing type name or
            // ship date then hides it again, so it stays visible only when both are present.
            findViewById(R.id.view_book_ship_info).setVisibility(View.VISIBLE);
            if (order.getOrderTypeName() != null) {
                TextView sellEdTxt = (TextView)findViewById(R.id.txt_book_ship_sell_ed);
                sellEdTxt.setText(order.getOrderTypeName());
            }else{
                findViewById(R.id.view_book_ship_info).setVisibility(View.GONE);
            }

            if (order.getBookShipDt() != null) {
                TextView shipDtTxt = (TextView)findViewById(R.id.txt_book_ship_time);
                shipDtTxt.setText(order.getBookShipDt());
            }else{
                findViewById(R.id.view_book_ship_info).setVisibility(View.GONE);
            }


        }else{
            findViewById(R.id.view_book_ship_info).setVisibility(View.GONE);
        }


        //订单自提信息：隐藏送货地址，显示自提点地址
        if (order.getPickType() != null && (order.getPickType() != 4 && order.getPickType() != 5)) {
            // Any non-null pickType other than 4 or 5 hides both pick-up views; null, 4 and 5 all
            // go to the pick-up branch below.
            findViewById(R.id.view_pick_address_info).setVisibility(View.GONE);
            findViewById(R.id.view_pick_info).setVisibility(View.GONE);
        }else{
            //隐藏送货地址
            findViewById(R.id.view_pick_address_info).setVisibility(View.GONE);
            findViewById(R.id.view_order_deliver).setVisibility(View.VISIBLE);
            //显示自提地址
            findViewById(R.id.view_pick_info).setVisibility(View.VISIBLE);
            TextView apiName = (TextView) findViewById(R.id.txt_pick_api_name_txt);
            TextView address = (TextView) findViewById(R.id.txt_pick_address);
            TextView phone = (TextView) findViewById(R.id.txt_pick_phone);
            // The pick-up point is filled from the user address: name, then full name or, failing
            // that, the plain address, then phone. Each field is written only when non-null.
            UserAddressBean userAddressBean = order.getUserAddressBean();
            if (userAddressBean != null) {
                if (userAddressBean.getName() != null) {
                    apiName.setText(userAddressBean.getName());
                }

                if (userAddressBean.getFullName() != null) {
                    address.setText(userAddressBean.getFullName());
                }else if (userAddressBean.getAddress() != null) {
                    address.setText(userAddressBean.getAddress());
                }

                if (userAddressBean.getTelephone() != null) {
                    phone.setText(userAddressBean.getTelephone());
                }
            }
        }

        // Courier details come from the deliver info bean when present; otherwise shipping details
        // are taken from the user address's express number and memo.
        DeliverInfoBean deliverInfoBean = order.getDeliverInfoBean();

        if (deliverInfoBean != null){
            findViewById(R.id.view_order_deliver).setVisibility(View.VISIBLE);
            findViewById(R.id.view_deliver_info).setVisibility(View.VISIBLE);
            // A plate number selects the vehicle form: the plate row plus the deliver name
            // relabelled "出租车". Without one, the rider's name and the merchant name are shown,
            // each only when non-null.
            if (deliverInfoBean.getPlateNumber() != null){
                //出租车信息
                findViewById(R.id.view_plate_number).setVisibility(View.VISIBLE);
                TextView plateNumberTxt = findViewById(R.id.txt_plate_number);
                plateNumberTxt.setText(deliverInfoBean.getPlateNumber());

                if (deliverInfoBean.getDeliverName() != null){
                    findViewById(R.id.view_deliver_name).setVisibility(View.VISIBLE);
                    TextView deliverNameTxt = findViewById(R.id.txt_deliver_name_txt);
                    deliverNameTxt.setText(deliverInfoBean.getDeliverName());
                    TextView deliverLabelTxt = findViewById(R.id.txt_deliver_name);
                    deliverLabelTxt.setText("出租车");
                }

            }else{
                //骑手信息
                if (deliverInfoBean.getDeliverName() != null) {
                    findViewById(R.id.view_deliver_name).setVisibility(View.VISIBLE);
                    TextView deliverNameTxt = findViewById(R.id.txt_deliver_name_txt);
                    deliverNameTxt.setText(deliverInfoBean.getDeliverName());
                }

                if (deliverInfoBean.getMerchantName() != null) {
                    findViewById(R.id.view_merchant_name).setVisibility(View.VISIBLE);
                    TextView merchantName = findViewById(R.id.txt_merchant_name);
                    merchantName.setText(deliverInfoBean.getMerchantName());
                }
            }

        }else{
            //判断是否有配送信息
            UserAddressBean userAddressBean = order.getUserAddressBean();

            // The platform shipping row needs both an express number and a memo; with only an
            // express number it is hidden.
            if (userAddressBean != null && userAddressBean.getExpressNo() != null) {
                final String expressNo = userAddressBean.getExpressNo();
                String memo = userAddressBean.getMemo();
                if (expressNo != null && memo != null) {
                    findViewById(R.id.view_deliver_platform_info).setVisibility(View.VISIBLE);

                    if (memo != null) {
                        findViewById(R.id.view_deliver_platform_dt).setVisibility(View.VISIBLE);
                        TextView deliverDt = findViewById(R.id.txt_deliver_platform_dt);
                        deliverDt.setText(memo);
                    }

                    if (expressNo != null) {
                        findViewById(R.id.view_deliver_platform_code).setVisibility(View.VISIBLE);
                        TextView deliverNo = findViewById(R.id.txt_deliver_platform_code);
                        deliverNo.setText(expressNo);
                    }
                    //复制运单号
                    findViewById(R.id.txt_deliver_copy).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // expressNo is a final local captured by the listener, so the copy
                            // action copies the number bound in this pass.
                            if (expressNo != null) {
                                StringUtils.copyToClipboard(expressNo, OrderMerchantInfoActivity.this);
                            }
                        }
                    });
                }else{
                    findViewById(R.id.view_deliver_platform_info).setVisibility(View.GONE);
                }

            }


        }

        //订单购买人留言
        final TextView orderMemo_txt = (TextView) findViewById(R.id.txt_order_memo);
        // Memo and pick name are written only when present; a null leaves whatever text the view
        // already had.
        if (order.getMemo() != null) {
            orderMemo_txt.setText(order.getMemo());
        }

        if (order.getPickName() != null) {
            TextView pickName = (TextView) findViewById(R.id.txt_pick_name);
            pickName.setText(order.getPickName());
        }

        //订单商品信息
        List<GoodsOrderbean> goodsList = order.getLstGoods();
        // Each list gets a new adapter only when it is non-empty; a null or empty list leaves the
        // previous adapter in place.
        if (goodsList != null && goodsList.size() > 0) {
            CustomNoScrollListView goodsListView = (CustomNoScrollListView) findViewById(R.id.lst_order_goods);
            // The "OrderMerchantInfoActivity" tag given to the goods adapter is the one
            // observeGoodsEvents filters on when a goods item asks to open its details.
            GoodsOrderAdapter2 goodsOrderAdapter = new GoodsOrderAdapter2(this,goodsList,"OrderMerchantInfoActivity",true,null);
            goodsListView.setAdapter(goodsOrderAdapter);
        }
        //订单费用信息
        List<OrderCaluteInfoBean> orderCaluteList = order.getLstOrderCaluteInfo();
        if (orderCaluteList != null && orderCaluteList.size() > 0) {
            CustomNoScrollListView orderCaluteInfoListView = (CustomNoScrollListView) findViewById(R.id.lst_order_calulte_info);
            OrderCalculateAdapter orderCalculateAdapter = new OrderCalculateAdapter(this,orderCaluteList);
            orderCaluteInfoListView.setAdapter(orderCalculateAdapter);
        }
        //订单流程日志
        List<OrderDateBean> orderStatusList = order.getLstOerateDate();
        if (orderStatusList != null && orderStatusList.size() > 0) {
            CustomNoScrollListView orderDateListView = (CustomNoScrollListView) findViewById(R.id.txt_order_date);
            OrderDateAdapter orderDateAdapter = new OrderDateAdapter(this,orderStatusList);
            orderDateListView.setAdapter(orderDateAdapter);
        }


        //复制订单号
        TextView orderCode_statues = (TextView) findViewById(R.id.txt_order_copy);
        // The listener reads the order field when tapped, so it copies the code of the order
        // loaded most recently.
        orderCode_statues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (order.getOrderCode() != null) {
                    StringUtils.copyToClipboard(order.getOrderCode(), OrderMerchantInfoActivity.this);
                }
            }
        });

        TextView orderCode = (TextView) findViewById(R.id.txt_order_code);
        orderCode.setText(order.getOrderCode());
        // The total must be non-null and non-empty to be written.
        if (order.getShowTotal() != null && !"".equals(order.getShowTotal())) {
            TextView priceBeforeTxt = findViewById(R.id.order_price_before);
            TextView priceAfterTxt = findViewById(R.id.order_price_after);
            // The total is split on dots: "12.50" shows "12" in the first view and ".50" in the
            // second. A value with no dot, such as "12", goes whole into the first view and leaves
            // the second unchanged.
            String[] priceArr = order.getShowTotal().split("\\.");
            if (priceArr.length > 1){
                priceBeforeTxt.setText(priceArr[0]);
                priceAfterTxt.setText("." + priceArr[1]);
            }else{
                priceBeforeTxt.setText(order.getShowTotal());
            }
        }
    }

    /**
     * Shows only the buttons whose codes appear in the order's lstFunction; with no codes, the
     * whole bar is hidden.
     */
    private void setupFunctionButtons() {
        if (order != null) {
            List<String> lstFunction = order.getLstFunction();
            if (lstFunction != null && lstFunction.size() > 0) {
                findViewById(R.id.view_order_function).setVisibility(View.VISIBLE);
                RelativeLayout delete_btn = (RelativeLayout) findViewById(R.id.btn_delete_order);
                RelativeLayout commont_btn = (RelativeLayout) findViewById(R.id.btn_order_comment);
                RelativeLayout call_btn = (RelativeLayout) findViewById(R.id.btn_call_deliver);
                RelativeLayout look_btn = (RelativeLayout) findViewById(R.id.btn_look_deliver);
                RelativeLayout call_user_btn = (RelativeLayout) findViewById(R.id.btn_call_user);
                RelativeLayout deliver_btn = (RelativeLayout) findViewById(R.id.btn_deliver);
                RelativeLayout refund_btn = (RelativeLayout) findViewById(R.id.btn_order_refund);
                RelativeLayout confirm_bnt = (RelativeLayout) findViewById(R.id.btn_confirm_order);

                // All eight buttons are hidden first, so after a reload the bar matches only the
                // latest code list.
                delete_btn.setVisibility(View.GONE);
                call_user_btn.setVisibility(View.GONE);
                deliver_btn.setVisibility(View.GONE);
                refund_btn.setVisibility(View.GONE);
                commont_btn.setVisibility(View.GONE);
                confirm_bnt.setVisibility(View.GONE);
                call_btn.setVisibility(View.GONE);
                look_btn.setVisibility(View.GONE);

                // Code map: "6" delete, "9" call buyer, "11" call courier, "8" courier map, "13"
                // ship, "5" refund, "2" confirm, "12" contact platform. Unknown codes are skipped,
                // and a duplicate code just shows the same button again.
                for (int i = 0; i < lstFunction.size(); i++) {
                    if (lstFunction.get(i).equals("6")) {
                        delete_btn.setVisibility(View.VISIBLE);
                    } else if (lstFunction.get(i).equals("9")) {
                        call_user_btn.setVisibility(View.VISIBLE);
                    } else if (lstFunction.get(i).equals("11")) {
                        call_btn.setVisibility(View.VISIBLE);
                    } else if (lstFunction.get(i).equals("8")) {
                        look_btn.setVisibility(View.VISIBLE);
                    } else if (lstFunction.get(i).equals("13")) {
                        deliver_btn.setVisibility(View.VISIBLE);
                    } else if (lstFunction.get(i).equals("5")) {
                        refund_btn.setVisibility(View.VISIBLE);
                    } else if (lstFunction.get(i).equals("2")) {
                        confirm_bnt.setVisibility(View.VISIBLE);
                    } else if (lstFunction.get(i).equals("12")) {
                        commont_btn.setVisibility(View.VISIBLE);
                    }
                }
                //删除订单
                delete_btn.setOnClickListener(new View.OnClickListener() {
                    // Listeners are attached to all eight buttons, shown or not, and each handler
                    // runs only when ClickThrottle.isFastClick reports the tap as not too fast.
                    @Override
                    public void onClick(View view) {
                        if (!ClickThrottle.isFastClick()) {
                            alterDialog = AlterDialog.newInstance("删除订单 ", "是否确定删除该订单?", "确定",
                                    "取消", new AlterDialog.CallBack() {
                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onNegative() {
                                            // Confirming resets the shared loading dialog with the
                                            // delete texts and shows it before deleteOrder runs;
                                            // deleteOrder's callbacks close it with success or
                                            // failure.
                                            if (loadingDialog != null) {
                                                loadingDialog.close();
                                            }
                                            loadingDialog.setLoadingText("删除订单..");
                                            loadingDialog.setSuccessText("提交成功");
                                            loadingDialog.setFailedText("提交失败");
                                            loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                                            loadingDialog.closeSuccessAnim();
                                            loadingDialog.closeFailedAnim();
                                            loadingDialog.setRepeatCount(0);
                                            loadingDialog.show();
                                            //提交删除
                                            deleteOrder(order);
                                        }

                                    });
                            alterDialog.show(getSupportFragmentManager(), "OrderMerchantInfoActivity");
                        }
                    }
                });
                //联系用户
                call_user_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dials only when buyer info with a phone number exists; otherwise the tap
                        // does nothing.
                        if (!ClickThrottle.isFastClick() && order.getUserInfo() != null && order.getUserInfo().getPhoneNum() != null) {
                            String userPhone = order.getUserInfo().getPhoneNum();
                            showCallDialog(userPhone);
                        }
                    }
                });
                //联系配送员
                call_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickThrottle.isFastClick() && order.getDeliverInfoBean() != null) {
                            showCallDialog(order.getDeliverInfoBean().getPhone());
                        }
                    }
                });
                //查看配送员
                look_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickThrottle.isFastClick()) {
                            // Opens the courier map page, passing only the order code.
                            Intent intent = new Intent(OrderMerchantInfoActivity.this,OrderPickMapActivity.class);
                            intent.putExtra("orderCode", order.getOrderCode());
                            startActivity(intent);
                        }
                    }
                });
                //发货
                deliver_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickThrottle.isFastClick()) {
                            showDeliverDialog(order);
                        }
                    }
                });
                //申请退款
                refund_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bottom menu lists menuItems, and a selection is handled by
                        // menuClickListener, which starts the refund request.
                        if (!ClickThrottle.isFastClick()) {
                            //显示底部弹窗
                            BottomMenu.show(menuItems)
                                    .setOnMenuItemClickListener(menuClickListener);
                        }
                    }
                });
                //确认订单
                confirm_bnt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickThrottle.isFastClick()) {
                            alterDialog = AlterDialog.newInstance("确认订单 ", "是否接收该订单?", "确定",
                                    "取消", new AlterDialog.CallBack() {
                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onNegative() {
                                            // Confirming calls confirmReceipt, which reloads the
                                            // order on success so this bar is rebuilt.
                                            confirmReceipt(order);
                                        }

                                    });
                            alterDialog.show(getSupportFragmentManager(), "OrderMerchantInfoActivity");
                        }
                    }
                });
                //联系平台
                commont_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickThrottle.isFastClick()) {
                            // Opens the service contact page; no order data is passed to it.
                            Intent intent = new Intent(OrderMerchantInfoActivity.this,AppContactServiceActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }else{
                findViewById(R.id.view_order_function).setVisibility(View.GONE);
            }
        }
    }

    private void bindRefundInfo() {

        // Fills the after-sales panel using the "2" and "3" view ids that mirror the normal body;
        // the status name and memo rows need non-empty text to show.
        String statusName = order.getStatusName();

        if (statusName != null && !"".equals(statusName)) {
            findViewById(R.id.view_status_name2).setVisibility(View.VISIBLE);
            TextView txt_status_name = (TextView) findViewById(R.id.txt_status_name2);
            txt_status_name.setText(statusName);
        }else{
            findViewById(R.id.view_status_name2).setVisibility(View.GONE);
        }

        String statusMemo = order.getStatusMemo();
        if (statusMemo != null && !"".equals(statusMemo)) {
            findViewById(R.id.view_status_memo2).setVisibility(View.VISIBLE);
            TextView txt_status_memo = (TextView) findViewById(R.id.txt_status_memo2);
            txt_status_memo.setText(statusMemo);
        }else{
            findViewById(R.id.view_status_memo2).setVisibility(View.GONE);
        }

        OrderRefundBean orderRefundBean = order.getOrderRefund();
        // The refund total, refund memo, trade number and copy action are bound only when the
        // refund bean exists; a null refund memo hides its row.
        if (orderRefundBean != null) {
            if (orderRefundBean.getOrderShowTotalPrice() != null) {
                TextView txt_price_sum = (TextView) findViewById(R.id.txt_price_sum);
                txt_price_sum.setText(orderRefundBean.getOrderShowTotalPrice());
            }

            if (orderRefundBean.getRefundMemo() != null) {
                findViewById(R.id.view_status_memo3).setVisibility(View.VISIBLE);
                TextView txt_status_memo3 = (TextView) findViewById(R.id.txt_status_memo3);
                txt_status_memo3.setText(orderRefundBean.getRefundMemo());
            }else{
                findViewById(R.id.view_status_memo3).setVisibility(View.GONE);
            }
            TextView txt_trade_no = (TextView) findViewById(R.id.txt_trade_no);
            txt_trade_no.setText(orderRefundBean.getTradeNo());

            final TextView txt_order_copy = (TextView) findViewById(R.id.txt_order_copy2);
            txt_order_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (order.getOrderCode() != null) {
                        StringUtils.copyToClipboard(order.getOrderCode(), OrderMerchantInfoActivity.this);
                    }
                }
            });
        }

        //订单商品信息
        List<GoodsOrderbean> goodsList = order.getLstGoods();
        // Goods, fee and process lists are bound as in bindOrderInfo, but into this panel's own
        // list views.
        if (goodsList != null && goodsList.size() > 0) {
            CustomNoScrollListView goodsListView = (CustomNoScrollListView) findViewById(R.id.lst_order_goods2);
            GoodsOrderAdapter2 goodsOrderAdapter = new GoodsOrderAdapter2(this,goodsList,"OrderMerchantInfoActivity",true,null);
            goodsListView.setAdapter(goodsOrderAdapter);
        }
        //订单费用信息
        List<OrderCaluteInfoBean> orderCaluteList = order.getLstOrderCaluteInfo();
        if (orderCaluteList != null && orderCaluteList.size() > 0) {
            CustomNoScrollListView orderCaluteInfoListView = (CustomNoScrollListView) findViewById(R.id.lst_order_calulte_info2);
            OrderCalculateAdapter orderCalculateAdapter = new OrderCalculateAdapter(this,orderCaluteList);
            orderCaluteInfoListView.setAdapter(orderCalculateAdapter);
        }
        //订单流程日志
        List<OrderDateBean> orderStatusList = order.getLstOerateDate();
        if (orderStatusList != null && orderStatusList.size() > 0) {
            CustomNoScrollListView orderDateListView = (CustomNoScrollListView) findViewById(R.id.txt_order_date2);
            OrderDateAdapter orderDateAdapter = new OrderDateAdapter(this,orderStatusList);
            orderDateListView.setAdapter(orderDateAdapter);
        }



    }

    /**
     * 申请退款
     * @param refundMemo
     */
    private void applyRefund(final String refundMemo) {
        // A refund needs a current merchant; without one, no request is sent, the loading dialog
        // shows failure and the user is told to log in again.
        MerchantInfoBean merchantInfoBean = VallarexApp.getCurrentMerchant();
        if (merchantInfoBean != null) {
            HashMap<String,String> params = new HashMap<>();
            // Sends the order code from the Intent together with the chosen reason and the
            // merchant id, converted to a string.
            params.put("orderCode", orderCode);
            params.put("refundMemo",refundMemo);
            params.put("merchantId",merchantInfoBean.getMerchantId() + "");
            ApiClient.request(context,ApiClient.orderUri, params, ApiUrls.orderGoodsRefuse,new HttpCallback() {
                @Override
                public void onFailure(HttpEntity b_) throws IOException {
                    if (loadingDialog != null) {
                        loadingDialog.loadFailed();
                    } else {
                        ToastHelper.getInstance(context).showToast("申请失败,请稍后重试");
                    }
                }

                @Override
                public void onSuccess(HttpEntity b_) throws IOException {
                    HttpResultModel httpResultModel = b_.parseResult(b_.getRetDetail());
                    // A non-null parsed result with respcode 200 counts as success; anything else
                    // ends the dialog with the failure state.
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200){
                        if (loadingDialog != null) {
                            loadingDialog.loadSuccess();
                        } else {
                            ToastHelper.getInstance(context).showToast("退回成功");
                        }

                        // Counts refresh on every successful refund, before the list is updated.
                        OrderCountEvents.postMerchantOrderCountUpdate();
                        // When the response carries JSON, the list row is updated and the page
                        // stays open; otherwise a refresh for actionCode is posted and the page
                        // closes.
                        if (httpResultModel.getJson() != null && position != null) {
                            OrderStatusBean order = JSON.parseObject(httpResultModel.getJson(),OrderStatusBean.class);
                            //刷新列表中的该行
                            OrderEventPoster.postOrderRefreshItem(order,position,actionCode);
                        }else{
                            LiveEventPoster.postRefreshItem(actionCode);
                            finish();
                        }

                    }else{
                        if (loadingDialog != null) {
                            loadingDialog.loadFailed();
                        } else {
                            ToastHelper.getInstance(context).showToast("退回失败,请稍后重试");
                        }
                    }
                }
            });
        }else{
            if (loadingDialog != null) {
                loadingDialog.loadFailed();
            }
            ToastHelper.getInstance(context).showToast("用户异常，请重新登录");
        }
    }
}
