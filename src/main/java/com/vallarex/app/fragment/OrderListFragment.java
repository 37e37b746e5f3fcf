/*
 * Shows one tab of the user's order list, fetched page by page from the order service and rendered
 * through OrderFragmentAdapter inside a pull-to-refresh XRecyclerView, with a LoadingLayout for
 * loading, empty and error states. Row actions arrive as LiveEventBus events carrying a fromAction
 * tag, and most handlers drop events whose tag differs from this instance's actionCode, so several
 * tabs can listen on the same event names. A handler either opens another activity, shows a dialog
 * (pay type, coupon, confirm, call), or sends a request (cancel, delete, confirm, pay,
 * single-order refresh) whose callback edits the shared orders list in place and hands it back to
 * the adapter. The page counter and the orders list are shared by all these paths, and setting
 * page to 1 before loadOrders makes the next response replace the list instead of being appended.
 */
package com.vallarex.app.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.activity.AppContactServiceActivity;
import com.vallarex.app.activity.BaseActivity;
import com.vallarex.app.activity.CustomMerchantInfoActivity;
import com.vallarex.app.activity.MainActivity;
import com.vallarex.app.activity.OrderEvaluateActivity;
import com.vallarex.app.activity.OrderEvaluateInfoActivity;
import com.vallarex.app.activity.OrderInfoMapActivity;
import com.vallarex.app.activity.OrderPickMapActivity;
import com.vallarex.app.activity.OrderRefundActivity;
import com.vallarex.app.activity.OrderRefundServiceActivity;
import com.vallarex.app.activity.OrderUserInfoActivity;
import com.vallarex.app.adapter.OrderFragmentAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.listener.StringResultListener;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.OrderCouponDialog;
import com.vallarex.app.dialog.SelectPayTypeDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.service.store.model.AdPayResult;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.model.OrderStatusBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.pay.JPay;
import com.vallarex.app.pay.PayLauncher;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.OrderCountEvents;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单列表
 */
public class OrderListFragment extends BaseFragment {

    /**
     * Inflated once and kept, so a view rebuild by the fragment manager reuses the same tree,
     * adapter and loaded rows instead of fetching again.
     */
    private View rootView;
    /**
     * Tag that incoming bus events must carry to be handled here; initArguments appends the tab
     * type, so tab 0 answers to "OrderListFragment0". It is also handed to the adapter and to
     * detail activities as the "actionCode" extra.
     */
    private String actionCode = "OrderListFragment";
    /**
     * Starts at 9001 and becomes 9002 when a "type" argument is present; it is not read elsewhere
     * in this class.
     */
    private int requestCode = 9001;

    /**
     * Tab type from the fragment extras; it is sent as the "type" query parameter, and a value of
     * 0 turns on pick mode in the adapter.
     */
    private Integer type;
    /**
     * Next page to request, starting at 1. A successful load increments it, and refresh paths
     * reset it to 1 before calling loadOrders.
     */
    private Integer page = 1;

    private XRecyclerView recyclerView;
    private OrderFragmentAdapter adapter;
    private LoadingLayout loadingLayout;
    private LoadingDialog loadingDialog;

    private AlterDialog alterDialog;//确认窗口

    private String phone;
    private OrderCouponDialog couponDialog;

    /**
     * Position of the row whose refund screen was last opened through ORDER_USER_RETURN.
     */
    private Integer returnPosition;
    private SelectPayTypeDialog payTypeDialog;
    /**
     * Built lazily by initPayCallback on the first payment and reused for later payments.
     */
    private JPay.PayCallback payCallback;
    /**
     * Channel picked in the pay-type dialog; requestPay routes 1 to payWechat and 2 to payAlipay.
     */
    private Integer payChannel;
    /**
     * Order that the most recent row action targeted; the payment callbacks read its order code
     * after the asynchronous payment returns.
     */
    private OrderBean selectedOrder;
    /**
     * Backing list for the adapter. Paging, cancel, delete and the single-order refresh modify it
     * in place by position, so those positions have to match the adapter's rows.
     */
    private List<OrderBean> orders = new ArrayList<>();

    /**
     * Created on the first goods_id_info event and reused afterwards.
     */
    private GoodsInfoNavigator goodsIdHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The first creation runs setup in a fixed order: arguments first so actionCode has its
        // type suffix, then the bus observers, then the views, and only then the first request,
        // because its callbacks touch loadingLayout and recyclerView.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_order_list,null);
            initArguments();
            getLiveDataBus();
            initView();
            loadOrders();
        }else{
            // A View can have only one parent, so the cached root is detached from its old
            // container before it is returned to be attached again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * 获取数据
     */
    private void loadOrders(){
        // Requests the page held in page for the current tab type. Success merges the rows into
        // orders, creates or updates the adapter and settles the refresh and load-more indicators;
        // failure only settles those indicators, plus the error state on page 1.
        HashMap<String,String> maps = new HashMap<>();
        // String concatenation turns a null type into the text "null" instead of throwing.
        maps.put("type",""+type);
        maps.put("page",String.valueOf(page));
        ApiClient.request(rootView.getContext(),
                ApiClient.orderUri,
                maps,
                ApiUrls.ORDER_LIST,
                new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        // An error replaces the screen with the error state only for the first
                        // page; a failed load-more leaves the rows already shown.
                        if(page == 1){
                            loadingLayout.showState();
                        }
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                            String respText = httpResultModel.getJson();
                            // The response JSON is parsed as a list of orders, and a null parse
                            // becomes an empty list so the merge below needs no null checks.
                            List<OrderBean> queryOrders = JSON.parseObject(respText, new TypeReference<List<OrderBean>>(){});
                            if(queryOrders == null){
                                queryOrders = new ArrayList<>();
                            }
                            // An empty current list is always replaced; otherwise page 1 replaces
                            // and later pages append. Example: page 1 returns 10 rows, so orders
                            // holds 10; load more on page 2 returns 4, so orders holds 14.
                            if(orders == null || orders.size() == 0){
                                orders = queryOrders;
                            }else{
                                if(page == 1){
                                    orders = queryOrders;
                                }else{
                                    orders.addAll(queryOrders);
                                }
                            }
                            // The adapter is built on the first successful response with the
                            // shared orders list and actionCode; later loads hand the new list to
                            // the same adapter.
                            if(adapter == null){
                                boolean isPickEnable = false;
                                // Pick mode is enabled for tab type 0 and disabled for every other
                                // type.
                                if(type == 0){
                                    isPickEnable = true;
                                }
                                adapter = new OrderFragmentAdapter(rootView.getContext(),orders,actionCode,isPickEnable);
                                recyclerView.setAdapter(adapter);
                                // Setting the pool size for view type 103 to 0 means holders of
                                // that type are not kept for reuse and are created anew.
                                recyclerView.getRecycledViewPool().setMaxRecycledViews(103, 0);
                            }else{
                                // setOrders followed by releaseMaps is the pair this fragment
                                // calls after changing orders while the adapter exists.
                                adapter.setOrders(orders);
                                adapter.releaseMaps();
                            }
                            // The content or empty state is decided on page 1 only, since later
                            // pages just grow a list that is already showing.
                            if(page == 1){
                                if(orders.size() > 0){
                                    loadingLayout.showContent();
                                }else{
                                    loadingLayout.showEmpty(2);
                                }
                            }
                            recyclerView.loadMoreComplete();
                            recyclerView.refreshComplete();
                            // A page shorter than 6 rows is taken as the last one and stops
                            // load-more. Example: page 2 returns 4 rows, 4 < 6, so load-more is
                            // turned off and page still advances to 3.
                            if(queryOrders == null || queryOrders.size() < 6){
                                recyclerView.setNoMore(true, true);
                            }
                            // The counter advances only after a successful parse, so a failed
                            // load-more retries the same page.
                            page++;
                        }else{
                            // A response with a code other than 200, or one that cannot be parsed,
                            // is handled like a network failure.
                            if(page == 1){
                                loadingLayout.showState();
                            }
                            recyclerView.loadMoreComplete();
                            recyclerView.refreshComplete();
                        }
                    }
                }
        );
    }

    /**
     * 刷新订单
     */
    private void refreshOrder(String orderCode){
        // Fetches one order by code and, when it is in the loaded list, swaps it into its row. A
        // failure leaves the row unchanged without any message.
        HashMap<String,String> maps = new HashMap<>();
        maps.put("orderCode",orderCode);
        maps.put("isMerchant","0");
        maps.put("ifPay","1");
        ApiClient.request(getContext(),
                ApiClient.orderUri,
                maps,
                ApiUrls.ORDER_INFO,
                new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {

                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        if(httpResultModel != null && httpResultModel.getRespcode() == 200) {
                            OrderBean findOrderInfo = JSON.parseObject(httpResultModel.getJson(), OrderBean.class);
                            // The parsed orderStatus has to equal 200 before anything changes; any
                            // other value or a null leaves the list untouched.
                            if(findOrderInfo != null && findOrderInfo.getOrderStatus() != null && findOrderInfo.getOrderStatus() == 200) {
                                if(adapter != null) {
                                    // orderStatus is then overwritten with the bean's status value
                                    // before the bean replaces the old row.
                                    findOrderInfo.setOrderStatus(findOrderInfo.getStatus());
                                    // The order's index in the adapter's code list is used as its
                                    // index into orders, and the size check skips the swap when
                                    // orders is shorter than that index.
                                    List<String> orderCodes = adapter.getOrderCodes();
                                    if(orderCodes != null && orderCodes.contains(orderCode)){
                                        int indexOrder = orderCodes.indexOf(orderCode);
                                        if(orders != null && orders.size() > indexOrder){
                                            // Remove and then add at the same index replaces the
                                            // row while keeping the positions of all other rows.
                                            orders.remove(indexOrder);
                                            orders.add(indexOrder,findOrderInfo);
                                            adapter.setOrders(orders);
                                            adapter.releaseMaps();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                );
    }
    /**
     * 获取参数
     */
    private void initArguments(){
        // Reads the tab type from the extras; without a "type" key, type stays null and actionCode
        // keeps its base value.
        Map<String, Object> maps = getExtras();
        if(maps != null && maps.containsKey("type")){
            type = (Integer)maps.get("type");
            // Example: a type of 2 makes actionCode "OrderListFragment2" and requestCode 9002.
            actionCode += type;
            requestCode += 1;
        }
    }

    /**
     * 初始化三方回调
     */
    private void initPayCallback(){
        // Callback for the third-party payment SDK calls; cancel and error show a toast, success
        // opens the order detail and reloads the list.
        payCallback = new JPay.PayCallback() {
            @Override
            public void onCancel() {
                ToastHelper.getInstance(rootView.getContext()).showToast("取消支付");
            }

            @Override
            public void onSuccess() {
                ToastHelper.getInstance(rootView.getContext()).showToast("支付成功");
                // The detail screen is opened for selectedOrder, which holds the order chosen when
                // the payment started.
                Intent intent = new Intent(rootView.getContext(), OrderUserInfoActivity.class);
                intent.putExtra("orderCode",selectedOrder.getOrderCode());
                startActivity(intent);
                // Going back to page 1 makes the reload replace the list, so the paid order shows
                // its new status.
                page = 1;
                loadOrders();
            }

            @Override
            public void onError(int code, String errText) {
                ToastHelper.getInstance(rootView.getContext()).showToast("支付失败");
            }
        };
    }
    /**
     * 开始三方支付
     */
    private void requestPay(){
        // The callback is built lazily so the pay-type dialog can reuse it for every payment.
        if(payCallback == null){
            initPayCallback();
        }
        Long userId = VallarexApp.getCurrentUser().getUserId();
        // No request is sent unless the current user has a positive id, and in that case nothing
        // is shown to the user either.
        if(userId != null && userId > 0){
            HashMap<String,String> params = new HashMap<>();
            params.put("orderNo",selectedOrder.getOrderCode());
            params.put("payChannel",""+payChannel);
            ApiClient.request(rootView.getContext(),ApiClient.orderUri,
                    params,
                    ApiUrls.ORDER_PAY,
                    new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            ToastHelper.getInstance(rootView.getContext()).showToast("服务器错误，请稍后重试");
                        }

                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                            if(resultModel != null && resultModel.getRespcode() == 200){
                                String result = resultModel.getJson();
                                // An empty result body is treated as a server error, because there
                                // would be no pay parameters to pass to the SDK.
                                if(result == null || "".equals(result)){
                                    ToastHelper.getInstance(rootView.getContext()).showToast("服务器错误，请稍后重试");
                                    return;
                                }
                                AdPayResult payResult = JSON.parseObject(result,AdPayResult.class);
                                // A parsed status other than 200 shows the server's own message
                                // and stops; a null status is let through to the SDK.
                                if(payResult.getStatus() != null && payResult.getStatus() != 200){
                                    ToastHelper.getInstance(rootView.getContext()).showToast(payResult.getMessage());
                                    return;
                                }
                                // Channel 1 goes to payWechat, channel 2 goes to payAlipay, and
                                // any other value sends nothing to an SDK.
                                if(payChannel == 1){
                                    PayLauncher.getInstance(getActivity()).payWechat(payResult,payCallback);
                                }else if(payChannel == 2){
                                    PayLauncher.getInstance(getActivity()).payAlipay(payResult,payCallback);
                                }
                            }else{
                                ToastHelper.getInstance(rootView.getContext()).showToast("服务器错误，请稍后重试");
                            }
                        }
                    });
        }
    }
    /**
     * 选择支付方式
     */
    private void showPayTypeDialog(OrderBean orderBean,final int position){
        // The merchant's pay type decides which channels the dialog offers; a null pay type shows
        // the "no payment account bound" toast and no dialog.
        Integer payType = orderBean.getMerchantInfo().getPayType();
        if(payType != null){
            // The dialog and its listener are created once; on later calls only the price and pay
            // type are updated, and the same listener keeps calling requestPay.
            if(payTypeDialog == null){
                payTypeDialog = SelectPayTypeDialog.newInstance(rootView.getContext(),orderBean.getShowTotal(),payType, new StringResultListener() {
                    @Override
                    public void onStringResult(String payChannelStr) {
                        // The selected channel arrives as a string and is parsed with
                        // Integer.valueOf, which throws on non-numeric text.
                        payChannel = Integer.valueOf(payChannelStr);
                        requestPay();
                    }
                });
            }else{
                payTypeDialog.setPayPrice(orderBean.getShowTotal());
                payTypeDialog.setPayType(payType);
            }
            payTypeDialog.show(getParentFragmentManager(),"selectPayType");
        }else{
            ToastHelper.getInstance(rootView.getContext()).showToast("该商家未绑定收款账号，暂时不能购买");
        }
    }
    /**
     * 打开退款
     */
    private void openRefund(OrderBean orderBean){
        // Opens the refund screen for the order; it gets only the order code, not the row
        // position.
        Intent intent = new Intent(getContext(),OrderRefundActivity.class);
        intent.putExtra("orderCode",orderBean.getOrderCode());
        getContext().startActivity(intent);
    }

    /**
     * 更新指定订单
     */
    private void updateOrderStatus(OrderStatusBean orderStatusBean,final int position){
        // Patches status, lstFunction and statusName of one row in place, skipping a null bean or
        // a position past the end of the list.
        if(orders != null && orders.size() > position && orderStatusBean != null){
            orders.get(position).setStatus(orderStatusBean.getStatus());
            orders.get(position).setLstFunction(orderStatusBean.getLstFunction());
            orders.get(position).setStatusName(orderStatusBean.getStatusName());
            if(adapter != null){
                adapter.setOrders(orders);
                adapter.releaseMaps();
            }
        }
    }
    /**
     * 显示优惠券
     */
    private void showCoupon(OrderBean orderBean){
        // The coupon dialog is created once and refilled for each order before it is shown.
        if(couponDialog == null){
            couponDialog = OrderCouponDialog.newInstance("查看券码");
        }
        couponDialog.setMerchantName(orderBean.getMerchantInfo().getMerchantName());
        // The coupon code is only set when it is non-null, so a null code keeps whatever the
        // dialog already holds.
        if(orderBean.getCouponCode() != null){
            couponDialog.setCouponCode(orderBean.getCouponCode());
        }
        couponDialog.show(getFragmentManager(),"viewOrderCoupon");
    }
    /**
     * 拨打电话
     */
    private void callPhone(String phone){
        // The number is kept in a field because the dialog callback runs later and reads it from
        // there.
        this.phone = phone;
        alterDialog = AlterDialog.newInstance("拨打电话 ",
                phone, "确定", "取消", new AlterDialog.CallBack() {
                    @Override
                    public void onNegative() {
                        String[] callPhones = new String[]{Manifest.permission.CALL_PHONE};
                        // The call intent starts only when the hosting BaseActivity reports that
                        // the CALL_PHONE permission is held; request code 100 is passed for the
                        // permission prompt.
                        if(((BaseActivity)getActivity()).checkReadPermission(callPhones, "需要拨打电话权限", 100)){
                            Intent phoneIntent = new Intent(
                                    "android.intent.action.CALL", Uri.parse("tel:" + OrderListFragment.this.phone));
                            startActivity(phoneIntent);
                        }
                    }
                    @Override
                    public void onCancel() {

                    }
                });
        // The title and message are set again on the instance after newInstance.
        alterDialog.setTitle("拨打电话");
        alterDialog.setMessage(phone);
        alterDialog.show(getParentFragmentManager(),"AlterDialog");
    }
    /**
     * 接收数据
     */
    private void getLiveDataBus(){
        // Registers every row-action observer, bound to this fragment's lifecycle. Most of them
        // return early unless the event's fromAction equals this instance's actionCode.
        LiveEventBus.get("ORDER_USER_INFO", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                // The tag filter keeps other tabs of this list from reacting to rows they do not
                // own.
                if(temp.getFromAction() == null || !actionCode.equals(temp.getFromAction())){
                    return;
                }
                OrderBean orderBean = (OrderBean) temp.getBusObject();
                Integer position = temp.getPosition();
                if(orderBean == null || position == null){
                    return;
                }
                selectedOrder = orderBean;
                // Status and pick type are read from orders at the event position, not from the
                // bean in the event.
                Integer orderStatus = orders.get(position).getOrderStatus();
                Integer pickType = orders.get(position).getPickType();
                if(orderStatus != null && pickType != null){
                    // The map screen opens only when pickType is 2, 3 or 6 and orderStatus is 2,
                    // 3, 4, 5, 6, 15 or 16; every other case, including a null field, opens
                    // OrderUserInfoActivity. Example: pickType 3 with status 4 opens the map,
                    // pickType 3 with status 7 opens the info screen.
                    if( pickType == 2 || pickType == 3 || pickType == 6){
                        if(orderStatus == 2 || orderStatus == 3 || orderStatus == 4 ||
                                orderStatus == 5 || orderStatus == 6 || orderStatus == 15 || orderStatus == 16){
                            Intent intent = new Intent(rootView.getContext(), OrderInfoMapActivity.class);
                            intent.putExtra("orderCode",orderBean.getOrderCode());
                            intent.putExtra("position",position);
                            intent.putExtra("actionCode",actionCode);
                            getActivity().startActivity(intent);
                        }else{
                            Intent intent = new Intent(rootView.getContext(), OrderUserInfoActivity.class);
                            intent.putExtra("orderCode",orderBean.getOrderCode());
                            intent.putExtra("position",position);
                            intent.putExtra("actionCode",actionCode);
                            getActivity().startActivity(intent);
                        }
                    }else{
                        Intent intent = new Intent(rootView.getContext(), OrderUserInfoActivity.class);
                        intent.putExtra("orderCode",orderBean.getOrderCode());
                        intent.putExtra("position",position);
                        intent.putExtra("actionCode",actionCode);
                        getActivity().startActivity(intent);
                    }
                }else{
                    Intent intent = new Intent(rootView.getContext(), OrderUserInfoActivity.class);
                    intent.putExtra("orderCode",orderBean.getOrderCode());
                    intent.putExtra("position",position);
                    intent.putExtra("actionCode",actionCode);
                    getActivity().startActivity(intent);
                }
            }
        });
        // Opens the refund-service screen with the order code, row position and actionCode.
        LiveEventBus.get("ORDER_USER_REFUND_SERVICE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                if(temp.getFromAction() == null || !actionCode.equals(temp.getFromAction())){
                    return;
                }
                OrderBean orderBean = (OrderBean) temp.getBusObject();
                Integer position = temp.getPosition();
                if(orderBean == null || position == null){
                    return;
                }
                Intent intent = new Intent(rootView.getContext(), OrderRefundServiceActivity.class);
                intent.putExtra("orderCode",orderBean.getOrderCode());
                intent.putExtra("position",position);
                intent.putExtra("actionCode",actionCode);
                getActivity().startActivity(intent);
            }
        });
        // Cancels the order straight away with a progress dialog and no confirmation step.
        LiveEventBus.get("ORDER_USER_CANEL", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                if(temp.getFromAction() == null || !actionCode.equals(temp.getFromAction())){
                    return;
                }
                OrderBean orderBean = (OrderBean) temp.getBusObject();
                Integer position = temp.getPosition();
                if(orderBean == null || position == null){
                    return;
                }
                selectedOrder = orderBean;
                // Any progress dialog still open is closed before the same instance is
                // reconfigured and shown again.
                if(loadingDialog != null){
                    loadingDialog.close();
                }
                // The local name refers to the same dialog object as the field, which the cancel
                // callbacks later move to success or failure.
                LoadingDialog loadingDialog = OrderListFragment.this.loadingDialog;
                loadingDialog.setLoadingText("取消订单.."); //设置显示标题
                loadingDialog.setSuccessText("取消成功");//设置成功状态要显示的文字
                loadingDialog.setFailedText("取消失败");//设置加载失败显示的文字
                loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                // Success and failure animations are switched off and the repeat count is set to 0
                // before the dialog is shown.
                loadingDialog.closeSuccessAnim();
                loadingDialog.closeFailedAnim();
                loadingDialog.setRepeatCount(0);
                loadingDialog.show();
                cancelOrder(orderBean,position);
            }
        });
        // Tagged by MainActivity's system-message action rather than actionCode, so every tab
        // whose adapter holds the pushed order code refreshes that row.
        LiveEventBus.get("APP_SYSTEM_ORDER", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                if(temp.getFromAction() == null || !MainActivity.SYSTEM_ORDER_MESSAGE_ACTION.equals(temp.getFromAction())){
                    return;
                }
                String orderCode = (String) temp.getBusObject();
                // An empty code, or a tab with no adapter yet, has no rows to refresh.
                if(orderCode == null || "".equals(orderCode) || adapter == null){
                    return;
                }
                List<String> orderCodes = adapter.getOrderCodes();
                if(orderCodes == null || !orderCodes.contains(orderCode)){
                    return;
                }
                refreshOrder(orderCode);
            }
        });
        // Asks for confirmation first; confirmOrder runs from the dialog's onNegative callback.
        LiveEventBus.get("ORDER_USER_CONFIRM", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                if(temp.getFromAction() == null || !actionCode.equals(temp.getFromAction())){
                    return;
                }
                OrderBean orderBean = (OrderBean) temp.getBusObject();
                Integer position = temp.getPosition();
                if(orderBean == null || position == null){
                    return;
                }
                selectedOrder = orderBean;
                // The bean and position are captured by the callback, so confirmOrder uses the row
                // chosen when the dialog opened.
                alterDialog = AlterDialog.newInstance("确认订单 ",
                        "确认订单后,暂时不支持在线退换货。", "确定", "取消", new AlterDialog.CallBack() {
                            @Override
                            public void onNegative() {
                                if(loadingDialog != null){
                                    loadingDialog.close();
                                }
                                LoadingDialog loadingDialog = OrderListFragment.this.loadingDialog;
                                loadingDialog.setLoadingText("确认订单.."); //设置显示标题
                                loadingDialog.setSuccessText("确认成功");//设置成功状态要显示的文字
                                loadingDialog.setFailedText("确认失败");//设置加载失败显示的文字
                                loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                                loadingDialog.closeSuccessAnim();
                                loadingDialog.closeFailedAnim();
                                loadingDialog.setRepeatCount(0);
                                loadingDialog.show();
                                confirmOrder(orderBean,position);
                            }
                            @Override
                            public void onCancel() {

                            }
                        });
                // Shown through the child fragment manager, whereas the call and pay-type dialogs
                // use the parent's.
                alterDialog.show(getChildFragmentManager(),"OrderUserListFragment");
            }
        });
        // Same flow as confirm: a dialog, then the progress dialog, then deleteOrder for the
        // captured row.
        LiveEventBus.get("ORDER_USER_DEL", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                if(temp.getFromAction() == null || !actionCode.equals(temp.getFromAction())){
                    return;
                }
                OrderBean orderBean = (OrderBean) temp.getBusObject();
                Integer position = temp.getPosition();
                if(orderBean == null || position == null){
                    return;
                }
                selectedOrder = orderBean;
                alterDialog = AlterDialog.newInstance("删除订单 ",
                        "是否确定删除该订单?", "确定", "取消", new AlterDialog.CallBack() {
                            @Override
                            public void onNegative() {
                                if(loadingDialog != null){
                                    loadingDialog.close();
                                }
                                LoadingDialog loadingDialog = OrderListFragment.this.loadingDialog;
                                loadingDialog.setLoadingText("删除订单.."); //设置显示标题
                                loadingDialog.setSuccessText("删除成功");//设置成功状态要显示的文字
                                loadingDialog.setFailedText("删除失败");//设置加载失败显示的文字
                                loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                                loadingDialog.closeSuccessAnim();
                                loadingDialog.closeFailedAnim();
                                loadingDialog.setRepeatCount(0);
                                loadingDialog.show();
                                deleteOrder(orderBean,position);
                            }
                            @Override
                            public void onCancel() {

                            }
                        });
                alterDialog.show(getChildFragmentManager(),"OrderUserListFragment");
            }
        });
        // Calls the merchant's telephone number when one exists and otherwise does nothing.
        LiveEventBus.get("ORDER_USER_MERCHANT", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                if(temp.getFromAction() == null || !actionCode.equals(temp.getFromAction())){
                    return;
                }
                OrderBean orderBean = (OrderBean) temp.getBusObject();
                Integer position = temp.getPosition();
                if(orderBean == null || position == null){
                    return;
                }
                selectedOrder = orderBean;
                MerchantInfoBean merchant = orderBean.getMerchantInfo();
                if(merchant != null && merchant.getTelephone() != null){
                    callPhone(merchant.getTelephone());
                }
            }
        });
        // Starts payment through the pay-type dialog; requestPay later reads selectedOrder, which
        // is set here.
        LiveEventBus.get("ORDER_USER_PAY", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                if(temp.getFromAction() == null || !actionCode.equals(temp.getFromAction())){
                    return;
                }
                OrderBean orderBean = (OrderBean) temp.getBusObject();
                Integer position = temp.getPosition();
                if(orderBean == null || position == null){
                    return;
                }
                selectedOrder = orderBean;
                showPayTypeDialog(orderBean,position);
            }
        });
        // Calls the delivery contact, ignoring events whose delivery info or phone is missing.
        LiveEventBus.get("ORDER_USER_PICK", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                if(temp.getFromAction() == null || !actionCode.equals(temp.getFromAction())){
                    return;
                }
                OrderBean orderBean = (OrderBean) temp.getBusObject();
                Integer position = temp.getPosition();
                if(orderBean == null || position == null || orderBean.getDeliverInfoBean() == null || orderBean.getDeliverInfoBean().getPhone() == null){
                    return;
                }
                callPhone(orderBean.getDeliverInfoBean().getPhone());
            }
        });
        // Opens the pick-up map screen with only the order code.
        LiveEventBus.get("ORDER_USER_PICK_INFO", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                if(temp.getFromAction() == null || !actionCode.equals(temp.getFromAction())){
                    return;
                }
                OrderBean orderBean = (OrderBean) temp.getBusObject();
                Integer position = temp.getPosition();
                if(orderBean == null || position == null){
                    return;
                }
                Intent intent = new Intent(rootView.getContext(), OrderPickMapActivity.class);
                intent.putExtra("orderCode",orderBean.getOrderCode());
                startActivity(intent);
            }
        });
        // Shows the coupon-code dialog for the order.
        LiveEventBus.get("ORDER_USER_QRCODE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                if(temp.getFromAction() == null || !actionCode.equals(temp.getFromAction())){
                    return;
                }
                OrderBean orderBean = (OrderBean) temp.getBusObject();
                Integer position = temp.getPosition();
                if(orderBean == null || position == null){
                    return;
                }
                selectedOrder = orderBean;
                showCoupon(orderBean);
            }
        });
        // Remembers the row position before opening the refund screen.
        LiveEventBus.get("ORDER_USER_RETURN", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                if(temp.getFromAction() == null || !actionCode.equals(temp.getFromAction())){
                    return;
                }
                OrderBean orderBean = (OrderBean) temp.getBusObject();
                Integer position = temp.getPosition();
                if(orderBean == null || position == null){
                    return;
                }
                returnPosition = position;
                selectedOrder = orderBean;
                openRefund(orderBean);
            }
        });
        // Opens the customer-service screen; the order itself is not passed on.
        LiveEventBus.get("ORDER_USER_SERVICE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                if(temp.getFromAction() == null || !actionCode.equals(temp.getFromAction())){
                    return;
                }
                OrderBean orderBean = (OrderBean) temp.getBusObject();
                Integer position = temp.getPosition();
                if(orderBean == null || position == null){
                    return;
                }
                selectedOrder = orderBean;
                Intent intent = new Intent(rootView.getContext(), AppContactServiceActivity.class);
                startActivity(intent);
            }
        });
        // Opens goods details by id; a null id is ignored.
        LiveEventBus.get("goods_id_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                if(temp.getFromAction() == null || !actionCode.equals(temp.getFromAction())){
                    return;
                }
                Integer goodsId = (Integer) temp.getBusObject();
                if(goodsId == null){
                    return;
                }
                if(goodsIdHelper == null){
                    goodsIdHelper = new GoodsInfoNavigator(rootView.getContext());
                }
                goodsIdHelper.openGoodsInfoById(goodsId);
            }
        });
        // Removes a row locally with no request. When the list becomes empty, the empty state is
        // shown instead of updating the adapter.
        LiveEventBus.get("delete_item", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                if(temp.getFromAction() == null || !actionCode.equals(temp.getFromAction())){
                    return;
                }
                Integer position = temp.getPosition();
                if(position == null || position < 0 || orders == null){
                    return;
                }
                orders.remove(position.intValue());
                if(orders.size() > 0){
                    adapter.setOrders(orders);
                    adapter.releaseMaps();
                }else{
                    loadingLayout.showEmpty(2);
                }
            }
        });
        // A status bean in the event patches that row in place; an event without a bean reloads
        // the list from page 1.
        LiveEventBus.get("ORDER_REFRESH_ITEM", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                if(temp.getFromAction() == null || !actionCode.equals(temp.getFromAction())){
                    return;
                }
                Integer position = temp.getPosition();
                OrderStatusBean orderStustayToneData = (OrderStatusBean) temp.getBusObject();
                if(orderStustayToneData != null){//更新单
                    updateOrderStatus(orderStustayToneData,position);
                }else{
                    page = 1;
                    loadOrders();
                }
            }
        });
        // This observer does not look at fromAction; it reloads from page 1, but only for tabs
        // whose type is 0 or 1.
        LiveEventBus.get("refresh_item", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                if(type == null || (type != 0 && type != 1)){
                    return;
                }
                page = 1;
                loadOrders();
            }
        });
        // The order is sent to the merchant screen serialized as JSON in the "orderBean" extra.
        LiveEventBus.get("ORDER_AGIN_ADD", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                if(temp.getFromAction() == null || !actionCode.equals(temp.getFromAction())){
                    return;
                }
                OrderBean orderBean = (OrderBean) temp.getBusObject();
                if(orderBean != null){
                    Intent intent = new Intent(getContext(), CustomMerchantInfoActivity.class);
                    intent.putExtra("orderBean", JSON.toJSONString(orderBean));
                    getContext().startActivity(intent);
                }
            }
        });
        // Opens the evaluation screen with the order serialized as JSON.
        LiveEventBus.get("ORDER_EVALUATE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                if(temp.getFromAction() == null || !actionCode.equals(temp.getFromAction())){
                    return;
                }
                OrderBean orderBean = (OrderBean) temp.getBusObject();
                if(orderBean != null){
                    Intent intent = new Intent(getContext(), OrderEvaluateActivity.class);
                    intent.putExtra("orderBean", JSON.toJSONString(orderBean));
                    getContext().startActivity(intent);
                }
            }
        });
        // Opens the screen showing the existing evaluation, with the order as JSON.
        LiveEventBus.get("ORDER_COMMENT", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent temp) {
                if(temp.getFromAction() == null || !actionCode.equals(temp.getFromAction())){
                    return;
                }
                OrderBean orderBean = (OrderBean) temp.getBusObject();
                if(orderBean != null){
                    Intent intent = new Intent(getContext(), OrderEvaluateInfoActivity.class);
                    intent.putExtra("orderBean", JSON.toJSONString(orderBean));
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView(){
        // Wires up the loading layout, the reusable progress dialog and the list's refresh and
        // load-more callbacks; it starts in the loading state until the first response arrives.
        this.loadingLayout = rootView.findViewById(R.id.ll_loadinglayout);
        loadingLayout.showLoading();

        // One progress dialog is created here and reused by the cancel, confirm and delete flows.
        loadingDialog = new LoadingDialog(rootView.getContext());

        recyclerView = rootView.findViewById(R.id.xrv_orderlistview);
        LinearLayoutManager layoutManager = new DorritroLinearlayoutManager(rootView.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // Pull-to-refresh resets page to 1 so the reply replaces the list; load-more uses page as
        // the last success left it.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadOrders();
            }

            @Override
            public void onLoadMore() {
                loadOrders();
            }
        });
        // Tapping the empty or error view retries from page 1, and ClickThrottle.isFastClick drops
        // taps that follow too quickly.
        loadingLayout.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()){
                    loadingLayout.showLoading();
                    page = 1;
                    loadOrders();
                }
            }
        });
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()) {
                    loadingLayout.showLoading();
                    page = 1;
                    loadOrders();
                }
            }
        });

    }

    /**
     * 关闭
     */
    @Override
    public void onDestroy() {
        // Once the dialog field is set to null, request callbacks that arrive later report through
        // toasts instead of the dialog.
        if (loadingDialog != null){
            loadingDialog.close();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 取消订单
     */
    private void cancelOrder(OrderBean orderBean,final int position){
        // Sends the cancel request; on success the row at the captured position is removed and the
        // order counts are told to update.
        HashMap<String,String> maps = new HashMap<>();
        maps.put("orderCode",orderBean.getOrderCode());
        ApiClient.request(rootView.getContext(),
                ApiClient.orderUri,
                maps,
                ApiUrls.CANCEL_ORDER,
                new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        if(loadingDialog != null){
                            loadingDialog.loadFailed();
                        }else{
                            ToastHelper.getInstance(rootView.getContext()).showToast("取消订单失败,请稍后重试");
                        }
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        // The row is removed by its int position, so a removal or reload between
                        // the tap and the reply changes which row that position points to.
                        if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                            if(loadingDialog != null){
                                loadingDialog.loadSuccess();
                            }else{
                                ToastHelper.getInstance(rootView.getContext()).showToast("取消订单成功");
                            }
                            //更新
                            orders.remove(position);
                            adapter.setOrders(orders);
                            adapter.releaseMaps();
                            if(orders == null || orders.size() == 0){
                                loadingLayout.showEmpty(2);
                            }
                            // Posts an order-count update so other screens can refresh their
                            // counts.
                            OrderCountEvents.postUserOrderCountUpdate();
                        }else{
                            if(loadingDialog != null){
                                loadingDialog.loadFailed();
                            }else{
                                ToastHelper.getInstance(rootView.getContext()).showToast("取消订单失败,请稍后重试");
                            }
                        }
                    }
                }
        );
    }
    /**
     * 删除订单
     */
    private void deleteOrder(OrderBean orderBean,final int position){
        HashMap<String,String> maps = new HashMap<>();
        // The delete request sends a fixed "type" of 2 together with the order code.
        maps.put("type","2");
        maps.put("orderCode",orderBean.getOrderCode());
        ApiClient.request(rootView.getContext(),
                ApiClient.orderUri,
                maps,
                ApiUrls.DELETE_ORDER,
                new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {

                        if(loadingDialog != null){
                            loadingDialog.loadFailed();
                        }else{
                            ToastHelper.getInstance(rootView.getContext()).showToast("删除订单失败,请稍后重试");
                        }
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                            if(loadingDialog != null){
                                loadingDialog.loadSuccess();
                            }else{
                                ToastHelper.getInstance(rootView.getContext()).showToast("删除订单成功");
                            }
                            //更新数据
                            orders.remove(position);
                            // After the captured row is removed, the adapter is refreshed and the
                            // order-count update is posted before the empty check.
                            adapter.setOrders(orders);
                            adapter.releaseMaps();
                            OrderCountEvents.postUserOrderCountUpdate();
                            if(orders == null || orders.size() == 0){
                                loadingLayout.showEmpty(2);
                            }
                        }else{
                            if(loadingDialog != null){
                                loadingDialog.loadFailed();
                            }else{
                                ToastHelper.getInstance(rootView.getContext()).showToast("删除订单失败,请稍后重试");
                            }
                        }
                    }
                }
        );
    }
    /**
     * 确认订单
     */
    private void confirmOrder(OrderBean orderBean,final int position){
        HashMap<String,String> maps = new HashMap<>();
        maps.put("orderCode",orderBean.getOrderCode());
        ApiClient.request(rootView.getContext(),
                ApiClient.orderUri,
                maps,
                ApiUrls.CONFIRM_ORDER,
                new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {

                        if(loadingDialog != null){
                            loadingDialog.loadFailed();
                        }else{
                            ToastHelper.getInstance(rootView.getContext()).showToast("确认失败,请稍后重试");
                        }
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                            if(loadingDialog != null){
                                loadingDialog.loadSuccess();
                            }else{
                                ToastHelper.getInstance(rootView.getContext()).showToast("确认成功");
                            }
                            // A confirmed order stays in the list; when the reply carries JSON it
                            // is parsed as a status bean that patches the row.
                            if(httpResultModel.getJson() != null){
                                OrderStatusBean orderStatusBean = JSON.parseObject(httpResultModel.getJson(),OrderStatusBean.class);
                                updateOrderStatus(orderStatusBean,position);
                            }
                            OrderCountEvents.postUserOrderCountUpdate();
                            // The empty check repeats the cancel and delete paths, even though
                            // confirming does not remove a row.
                            if(orders == null || orders.size() == 0){
                                loadingLayout.showEmpty(2);
                            }
                        }else{
                            if(loadingDialog != null){
                                loadingDialog.loadFailed();
                            }else{
                                ToastHelper.getInstance(rootView.getContext()).showToast("确认失败,请稍后重试");
                            }
                        }
                    }
                }
        );
    }

}
