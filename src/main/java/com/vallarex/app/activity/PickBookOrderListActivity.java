/*
 * Shows a paged list of booking orders for one merchant and carries out the order actions chosen
 * from its rows. onCreate reads the order type and merchant id from the intent, subscribes to the
 * event bus, then builds the list and fetches page one from the pickOrderList endpoint. Row
 * widgets post events tagged with fromAction, and each handler looks up orderList by the posted
 * position, often storing it in selectedPosition. It then calls a method that shows a
 * LoadingDialog and posts the order number to an order endpoint. On response code 200 the row is
 * removed or its status set to 1 in place, the adapter is refreshed and order-count updates are
 * posted, while phone calls pass through a confirm dialog and the CALL_PHONE permission, with
 * request key 100 tying showCallDialog to requestResult.
 */
package com.vallarex.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.PickOrderListAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.OrderCouponDialog;
import com.vallarex.app.dialog.PickOrderSelectPersonDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.pick.PickInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.OrderCountEvents;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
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

/**
 * Extends BaseLeftActivity, which supplies checkReadPermission and the requestResult callback that
 * the call-permission flow relies on.
 */
public class PickBookOrderListActivity extends BaseLeftActivity {

    /**
     * Tag that every event handler compares with the event's fromAction, and that is handed to the
     * adapter, the detail activities and the assign dialog. Events with another tag, or none, are
     * ignored, so screens listening on the same channels do not act on each other's rows.
     */
    public String fromAction = "PickBookOrderListActivity";

    /**
     * Set to this in onCreate and used as the Context for dialogs, toasts, requests and intents,
     * including inside anonymous callbacks where this would name the callback.
     */
    private Context context;

    /** 订单对象 **/
    private List<PickInfoBean> orderList = new ArrayList<>();

    /** 数据加载布局 **/
    private LoadingLayout loadingLayout;

    /** 加载订单的页码 **/
    private int pageNumber = 1;

    /**
     * Pull-to-refresh list whose refresh and load-more callbacks both go to loadOrders, which
     * reports completion back through refreshComplete, loadMoreComplete or setNoMore.
     */
    private XRecyclerView recyclerView;

    /** 订单列表适配器 **/
    private PickOrderListAdapter adapter;

    /** 订单类型 **/
    private Integer orderType;

    /**
     * Read from the intent extra orderMerchantId, defaulting to 0; loadOrders sends nothing unless
     * it is greater than 0, so without the extra the screen stays in its loading state.
     */
    private Integer orderMerchantId;

    /**
     * Most recent progress dialog; each action method replaces it with a new one and its request
     * callbacks call loadSuccess or loadFailed on it. finish closes whichever one is current.
     */
    private LoadingDialog loadingDialog;

    /**
     * Index into orderList of the row the latest event acted on. sendOrder, snatchOrder and
     * returnOrder read it when the response arrives rather than taking it as an argument, so it
     * names the row of whichever event set it last.
     */
    private Integer selectedPosition;

    /** 弹出优惠券 */
    private OrderCouponDialog couponDialog;

    /** 选择配送人员 */
    private PickOrderSelectPersonDialog selectPersonDialog;

    /**
     * Current user, taken in initView and handed to the adapter when loadOrders first creates it.
     */
    private UserInfoBean userInfo;

    private AlterDialog alterDialog;

    /**
     * Number from the last showCallDialog, kept so requestResult can dial it once permission is
     * granted, since that callback receives no number of its own.
     */
    private String phoneNumber;

    /** 拨电话 **/
    private void showCallDialog(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        // onNegative is the path that places the call, onCancel does nothing. When
        // checkReadPermission returns false the call is left to requestResult, which must use the
        // same key 100 passed here.
        alterDialog = AlterDialog.newInstance("拨打电话 ", phoneNumber, "确定", "取消", new AlterDialog.CallBack() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onNegative() {
                String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
                if(!checkReadPermission(permissions,"需要拨打电话权限",100)){
                    //如果权限不够，这里不处理，在本类重写requestResult方法，判断申请结果
                }else{//权限足够，直接拨打
                    // ACTION_CALL dials at once instead of opening the dialer, which is why the
                    // CALL_PHONE permission is checked before it.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PickBookOrderListActivity.this.phoneNumber));
                    startActivity(intent);
                }
            }
        });
        alterDialog.setTitle("拨打电话");
        alterDialog.setMessage(phoneNumber);
        alterDialog.show(getSupportFragmentManager(), "AlterDialog");
    }

    /**
     * Each handler is registered with this activity as lifecycle owner, so events are delivered
     * only while it is active and the observers go when it is destroyed. Handlers that take a
     * position index orderList directly, so the position must refer to the list as currently held.
     */
    private void observeLiveEvents() {
        //取货
        LiveEventBus.get("ORDER_PICK", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) {
                    return;
                }
                Integer position = event.getPosition();
                if (position == null) {
                    return;
                }
                selectedPosition = position;
                PickInfoBean pickInfoBean = orderList.get(position);
                // Type 3 opens OrderPickInfoActivity and any other type opens PickMapActivity;
                // both receive the order as a fastjson string plus type, position and fromAction
                // so they can post back to this screen.
                if (orderType == 3) {
                    Intent intent = new Intent(context, OrderPickInfoActivity.class);
                    intent.putExtra("pickInfoBean", JSON.toJSONString(pickInfoBean));
                    intent.putExtra("type", orderType);
                    intent.putExtra("position", selectedPosition);
                    intent.putExtra("fromAction", fromAction);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, PickMapActivity.class);
                    intent.putExtra("pickInfoBean", JSON.toJSONString(pickInfoBean));
                    intent.putExtra("type", orderType);
                    intent.putExtra("position", selectedPosition);
                    intent.putExtra("fromAction", fromAction);
                    startActivity(intent);
                }
            }
        });

        //确认取货
        LiveEventBus.get("ORDER_PICK_SENT", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if(event.getFromAction() == null || !fromAction.equals(event.getFromAction())){
                    return;
                }

                // Here the order arrives as the event's bus object rather than by position; only
                // its order code is sent, and the position is taken from the event when the user
                // confirms.
                PickInfoBean pickInfoBean = (PickInfoBean)event.getBusObject();
                if (pickInfoBean == null || pickInfoBean.getOrderCode() == null) {
                    return;
                }

                // The pickup request is sent only from onNegative; cancelling leaves the order and
                // list untouched.
                AlterDialog alertDialog = AlterDialog.newInstance("确认取货", "亲请仔细核对商品和订单备注？", "确认", "取消", new AlterDialog.CallBack() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onNegative() {
                        // The progress dialog is built here, not in confirmPickup, which only
                        // reports success or failure on it.
                        loadingDialog = new LoadingDialog(context);
                        loadingDialog.setLoadingText("提交数据中..");
                        loadingDialog.setSuccessText("提交成功");
                        loadingDialog.setFailedText("提交失败");
                        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                        loadingDialog.closeSuccessAnim();
                        loadingDialog.closeFailedAnim();
                        loadingDialog.setRepeatCount(0);
                        loadingDialog.show();
                        confirmPickup(pickInfoBean.getOrderCode(), event.getPosition());
                    }
                });
                alertDialog.show(getSupportFragmentManager(), "alertDialog");
            }
        });

        // 配送订单
        LiveEventBus.get("ORDER_SENT", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if(event.getFromAction() == null || !fromAction.equals(event.getFromAction())){
                    return;
                }
                Integer position = event.getPosition();
                if (position == null) {
                    return;
                }
                selectedPosition = position;
                PickInfoBean order = orderList.get(position);
                // Only status 0 may be sent; sendOrder sets the row to 1 on success, so a second
                // tap on that row shows the toast instead of a second request.
                if (order.getStatus() != null && order.getStatus() == 0) {
                    sendOrder(order);
                } else {
                    ToastHelper.getInstance(context).showToast("该订单已经配送");
                }
            }
        });

        // 抢单
        LiveEventBus.get("PICK_ORDER_SNATCH", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if(event.getFromAction() == null || !fromAction.equals(event.getFromAction())){
                    return;
                }
                Integer position = event.getPosition();
                if (position == null) {
                    return;
                }
                selectedPosition = position;
                PickInfoBean order = orderList.get(position);
                // Same status-0 gate as ORDER_SENT; a successful snatch sets the row to 1, so
                // repeated taps end in the toast.
                if (order.getStatus() != null && order.getStatus() == 0) {
                    snatchOrder(order);
                } else {
                    ToastHelper.getInstance(context).showToast("该订单已经被抢");
                }
            }
        });

        // 退回订单
        LiveEventBus.get("RETURN_ORDER", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if(event.getFromAction() == null || !fromAction.equals(event.getFromAction())){
                    return;
                }
                Integer position = event.getPosition();
                if (position == null) {
                    return;
                }
                AlterDialog alertDialog = AlterDialog.newInstance("退回订单", "确定退回当前订单？", "确认", "取消", new AlterDialog.CallBack() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onNegative() {
                        // selectedPosition is set only on confirm, so cancelling keeps whatever
                        // value the previous event left.
                        selectedPosition = position;
                        PickInfoBean order = orderList.get(position);
                        returnOrder(order);
                    }
                });
                alertDialog.show(getSupportFragmentManager(), "alertDialog");
            }
        });

        // 指派订单
        LiveEventBus.get("ASSIGNMENT_ORDER", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if(event.getFromAction() == null || !fromAction.equals(event.getFromAction())){
                    return;
                }
                Integer position = event.getPosition();
                if (position == null) {
                    return;
                }
                selectedPosition = position;
                PickInfoBean orderBean = orderList.get(position);
                // Assignment is offered only for status 0, and the dialog gets the logged-in
                // user's merchant id rather than orderMerchantId from the intent.
                if (orderBean.getStatus() != null && orderBean.getStatus() == 0) {
                    // The dialog is built for each assignment, with the merchant id, order code
                    // and position of the order being assigned.
                    UserInfoBean user = VallarexApp.getCurrentUser();
                    selectPersonDialog = PickOrderSelectPersonDialog.newInstance(user.getMerchantId(), orderBean.getOrderCode(), selectedPosition, fromAction);
                    selectPersonDialog.show(getSupportFragmentManager(), "pickOrderSelectPersonDialog");
                } else {
                    ToastHelper.getInstance(context).showToast("该订单已经被抢");
                }
            }
        });

        // 拨打商家电话
        LiveEventBus.get("CALL_MERCHANT", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) {
                    return;
                }
                // The three call channels share this shape: the bus object is the phone number,
                // and a null or empty number ends the handler without a dialog.
                String phoneNumber = (String) event.getBusObject();
                if (phoneNumber == null || "".equals(phoneNumber)) {
                    return;
                }
                showCallDialog(phoneNumber);
            }
        });
        //拨打顾客电话
        LiveEventBus.get("CALL_USER", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) {
                    return;
                }
                String phoneNumber = (String) event.getBusObject();
                if (phoneNumber == null || "".equals(phoneNumber)) {
                    return;
                }
                showCallDialog(phoneNumber);
            }
        });

        // 拨打运送人电话
        LiveEventBus.get("CALL_DELIVER", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) {
                    return;
                }
                String phoneNumber = (String) event.getBusObject();
                if (phoneNumber == null || "".equals(phoneNumber)) {
                    return;
                }
                showCallDialog(phoneNumber);
            }
        });

        // 呼叫客服
        LiveEventBus.get("CALL_SERVICE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) {
                    return;
                }
                // Needs no position or payload; only the tag is checked.
                Intent intent = new Intent(PickBookOrderListActivity.this, AppContactServiceActivity.class);
                startActivity(intent);
            }
        });

        // 删除订单
        LiveEventBus.get("ORDER_DEL", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) {
                    return;
                }
                Integer position = event.getPosition();
                if (position == null) {
                    return;
                }
                selectedPosition = position;
                // deleteOrder receives the bean captured here together with selectedPosition as it
                // stands when the user confirms.
                PickInfoBean pickInfoBean = orderList.get(position);
                alterDialog = AlterDialog.newInstance("确认订单 ", "是否删除该订单?", "确定", "取消", new AlterDialog.CallBack() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onNegative() {
                        deleteOrder(pickInfoBean, selectedPosition);
                    }
                });
                alterDialog.show(getSupportFragmentManager(), "OrderPickListFragment");
            }
        });

        //确认完成
        LiveEventBus.get("ORDER_COMPLETE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) {
                    return;
                }
                Integer position = event.getPosition();
                if (position == null) {
                    return;
                }
                selectedPosition = position;
                PickInfoBean pickInfoBean = orderList.get(position);
                // Completion is requested at once, with no confirmation dialog, unlike delete and
                // return.
                markOrderDelivered(pickInfoBean, selectedPosition);
            }
        });

        //查看卡券
        LiveEventBus.get("ORDER_QR_CODE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) {
                    return;
                }
                Integer position = event.getPosition();
                if (position == null) {
                    return;
                }
                selectedPosition = position;
                PickInfoBean pickInfoBean = orderList.get(position);
                // The pickup code is fetched only for status 1; any other status shows the
                // already-used toast.
                if (pickInfoBean.getStatus() != null && pickInfoBean.getStatus() == 1) {
                    showCouponCode(pickInfoBean);
                } else {
                    ToastHelper.getInstance(context).showToast("该券码已经被使用");
                }
            }
        });

        //列表更新
        LiveEventBus.get("ORDER_LIST_UPDATE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) {
                    return;
                }
                // A tagged update reloads from page one through the pull-refresh path, replacing
                // orderList with the fresh page.
                loadOrders(true);
            }
        });
    }

    /**
     * 删除订单
     * @param pickInfoBean
     * @param position
     */
    private void deleteOrder(PickInfoBean pickInfoBean, Integer position) {
        // Shows a progress dialog, posts the order number to pickOrderDel and, on response code
        // 200, removes the row at position locally instead of reloading; position must still index
        // the same order when the reply arrives.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setLoadingText("加载中..");
        loadingDialog.setSuccessText("删除成功");
        loadingDialog.setFailedText("删除失败");
        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadingDialog.closeSuccessAnim();
        loadingDialog.closeFailedAnim();
        loadingDialog.setRepeatCount(0);
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", pickInfoBean.getOrderCode());
        // ApiClient.request combines the base orderUri with an endpoint path; transport failure
        // lands in onFailure, while any reply, including error codes, lands in onSuccess.
        ApiClient.request(context, ApiClient.orderUri, params, ApiUrls.pickOrderDel, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity response) throws IOException {
                loadingDialog.loadFailed();
            }

            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                // A null parsed model or any response code other than 200 counts as failure.
                HttpResultModel model = response.parseResult(response.getRetDetail());
                if (model == null || model.getRespcode() != 200) {
                    loadingDialog.loadFailed();
                    return;
                }
                loadingDialog.loadSuccess();
                // When the last row is removed the empty state is shown, and tapping it reloads
                // page one.
                if (orderList != null && orderList.size() > 0) {
                    orderList.remove(position.intValue()) ;
                    adapter.setOrderList(orderList);
                    adapter.notifyDataSetChanged();
                    if (orderList.size() == 0) {
                        loadingLayout.showEmpty("暂无数据,点击刷新...");
                    }
                }
            }
        });
    }

    /**
     * 确认取货
     * @param orderNo
     */
    private void confirmPickup(String orderNo, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        ApiClient.request(context, ApiClient.orderUri, params, ApiUrls.pickOrderMerchantConfirm, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity response) throws IOException {
                // The toast branch covers a call made without a built dialog; the ORDER_PICK_SENT
                // path always builds one first.
                if (loadingDialog != null) {
                    loadingDialog.loadFailed();
                } else {
                    ToastHelper.getInstance(context).showToast("服务器错误，请稍后重试");
                }
            }

            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel model = response.parseResult(response.getRetDetail());
                if (model == null || model.getRespcode() != 200) {
                    if (loadingDialog != null) {
                        loadingDialog.loadFailed();
                    } else {
                        ToastHelper.getInstance(context).showToast("服务器错误，请稍后重试");
                    }
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.loadSuccess();
                }
                // The position is captured when the event fires. The list may have been refreshed
                // and shortened since, so removal happens only while the index is still in range;
                // otherwise the list is reloaded.
                if (orderList != null && orderList.size() > position) {
                    orderList.remove(position);
                    adapter.setOrderList(orderList);
                    adapter.notifyDataSetChanged();
                } else {
                    loadOrders(true);
                }
                OrderCountEvents.postMerchantOrderCountUpdate();
                OrderCountEvents.postPartnerOrderCountUpdate();
            }
        });
    }

    /**
     * 配送订单
     * @param pickInfoBean
     */
    private void sendOrder(PickInfoBean pickInfoBean) {
        // Posts the order number to pickOrderSent. Success keeps the row and sets its status to 1,
        // so the list still shows the order with its new state rather than dropping it.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setLoadingText("请求中..");
        loadingDialog.setSuccessText("请求成功");
        loadingDialog.setFailedText("请求失败");
        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadingDialog.closeSuccessAnim();
        loadingDialog.closeFailedAnim();
        loadingDialog.setRepeatCount(0);
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", pickInfoBean.getOrderCode());
        ApiClient.request(context, ApiClient.orderUri, params, ApiUrls.pickOrderSent, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity response) throws IOException {
                loadingDialog.loadFailed();
            }

            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel model = response.parseResult(response.getRetDetail());
                if (model == null || model.getRespcode() != 200) {
                    // A non-200 reply shows the server's message when it has one, then marks the
                    // dialog failed; a null model only marks it failed.
                    if (model != null && model.getMessage() != null) {
                        ToastHelper.getInstance(context).showToast(model.getMessage());
                    }
                    loadingDialog.loadFailed();
                    return;
                }
                loadingDialog.loadSuccess();
                if (selectedPosition != null) {
                    // The row updated is the one at selectedPosition when the response arrives,
                    // not necessarily the bean passed in.
                    PickInfoBean order = orderList.get(selectedPosition);
                    order.setStatus(1);
                    adapter.setOrderList(orderList);
                    adapter.notifyDataSetChanged();
                }
                // Merchant and partner order-count updates follow every successful change in this
                // class; failures post none.
                OrderCountEvents.postMerchantOrderCountUpdate();
                OrderCountEvents.postPartnerOrderCountUpdate();
            }
        });
    }

    /**
     * 查看卡券
     * @param pickInfoBean
     */
    private void showCouponCode(PickInfoBean pickInfoBean) {
        // Fetches the pickup code from pickOrderDeliveredQr; the code is the reply's json field,
        // shown in couponDialog with the order's merchant name.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setLoadingText("获取中..");
        loadingDialog.setSuccessText("获取成功");
        loadingDialog.setFailedText("获取失败");
        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadingDialog.closeSuccessAnim();
        loadingDialog.closeFailedAnim();
        loadingDialog.setRepeatCount(0);
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", pickInfoBean.getOrderCode());
        ApiClient.request(context, ApiClient.orderUri, params, ApiUrls.pickOrderDeliveredQr, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity response) throws IOException {
                loadingDialog.loadFailed();
            }

            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel resultModel = response.parseResult(response.getRetDetail());
                if (resultModel == null || resultModel.getRespcode() != 200) {
                    loadingDialog.loadFailed();
                    return;
                }
                loadingDialog.loadSuccess();

                // couponDialog is created once and reused, with merchant name and code refreshed
                // before each show.
                if (couponDialog == null) {
                    couponDialog = OrderCouponDialog.newInstance("取货券码");
                }
                couponDialog.setMerchantName(pickInfoBean.getMerchantName());
                couponDialog.setCouponCode(resultModel.getJson());
                couponDialog.show(getSupportFragmentManager(), "viewOrderCoupon");
            }
        });
    }

    /**
     * 抢单
     * @param pickInfoBean
     */
    private void snatchOrder(PickInfoBean pickInfoBean) {
        // Same flow as sendOrder against pickOrderSnatch: success sets the row at selectedPosition
        // to status 1.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setLoadingText("抢单中..");
        loadingDialog.setSuccessText("抢单成功");
        loadingDialog.setFailedText("抢单失败");
        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadingDialog.closeSuccessAnim();
        loadingDialog.closeFailedAnim();
        loadingDialog.setRepeatCount(0);
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", pickInfoBean.getOrderCode());
        ApiClient.request(context, ApiClient.orderUri, params, ApiUrls.pickOrderSnatch, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity response) throws IOException {
                loadingDialog.loadFailed();
            }

            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel model = response.parseResult(response.getRetDetail());
                if (model == null || model.getRespcode() != 200) {
                    // Unlike sendOrder, an empty message is skipped too, so no blank toast
                    // appears.
                    if (model != null && model.getMessage() != null && !"".equals(model.getMessage())) {
                        ToastHelper.getInstance(context).showToast(model.getMessage());
                    }
                    loadingDialog.loadFailed();
                    return;
                }
                loadingDialog.loadSuccess();
                if (selectedPosition != null) {
                    PickInfoBean order = orderList.get(selectedPosition);
                    order.setStatus(1);
                    adapter.setOrderList(orderList);
                    adapter.notifyDataSetChanged();
                }
                OrderCountEvents.postMerchantOrderCountUpdate();
                OrderCountEvents.postPartnerOrderCountUpdate();
            }
        });
    }

    /**
     * 标记订单确认完成
     *
     * @param pickInfoBean
     */
    private void markOrderDelivered(PickInfoBean pickInfoBean, Integer position) {
        // Posts to pickOrderComplete; on success the row at position is removed rather than
        // updated, so a completed order leaves this list, and the empty state appears when none
        // remain.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setLoadingText("加载中..");
        loadingDialog.setSuccessText("配送成功");
        loadingDialog.setFailedText("配送失败");
        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadingDialog.closeSuccessAnim();
        loadingDialog.closeFailedAnim();
        loadingDialog.setRepeatCount(0);
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", pickInfoBean.getOrderCode());
        ApiClient.request(context, ApiClient.orderUri, params, ApiUrls.pickOrderComplete, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity response) throws IOException {
                loadingDialog.loadFailed();
            }

            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel model = response.parseResult(response.getRetDetail());
                if (model == null || model.getRespcode() != 200) {
                    loadingDialog.loadFailed();
                    return;
                }
                loadingDialog.loadSuccess();
                if (orderList != null && orderList.size() > 0) {
                    orderList.remove(position.intValue());
                    adapter.setOrderList(orderList);
                    adapter.notifyDataSetChanged();
                    if (orderList.size() == 0) {
                        loadingLayout.showEmpty("暂无数据,点击刷新...");
                    }
                }
                OrderCountEvents.postMerchantOrderCountUpdate();
                OrderCountEvents.postPartnerOrderCountUpdate();
            }
        });
    }

    /**
     * 退回订单
     *
     * @param pickInfoBean
     */
    private void returnOrder(PickInfoBean pickInfoBean) {
        // Posts to pickOrderPersonReturn; on success the row at selectedPosition is removed and
        // order counts are refreshed.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setLoadingText("请求中..");
        loadingDialog.setSuccessText("请求成功");
        loadingDialog.setFailedText("请求失败");
        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadingDialog.closeSuccessAnim();
        loadingDialog.closeFailedAnim();
        loadingDialog.setRepeatCount(0);
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", pickInfoBean.getOrderCode());
        ApiClient.request(context, ApiClient.orderUri, params, ApiUrls.pickOrderPersonReturn, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity response) throws IOException {
                loadingDialog.loadFailed();
            }

            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel model = response.parseResult(response.getRetDetail());
                if (model == null || model.getRespcode() != 200) {
                    if (model != null && model.getMessage() != null) {
                        ToastHelper.getInstance(context).showToast(model.getMessage());
                    }
                    loadingDialog.loadFailed();
                    return;
                }
                loadingDialog.loadSuccess();
                if (selectedPosition != null) {
                    orderList.remove(selectedPosition.intValue()) ;
                    adapter.setOrderList(orderList);
                    adapter.notifyDataSetChanged();
                }
                OrderCountEvents.postMerchantOrderCountUpdate();
                OrderCountEvents.postPartnerOrderCountUpdate();
            }
        });
    }

    /**
     * 加载订单信息
     * @param pullRefresh
     */
    private void loadOrders(boolean pullRefresh) {
        // Fetches one page for orderType and orderMerchantId. pullRefresh restarts at page 1 and
        // replaces orderList, otherwise the page is appended. pageNumber advances only after a
        // non-empty page, so a failed or empty load asks for the same page next time.
        if (orderMerchantId > 0) {
            if (pullRefresh) {
                pageNumber = 1;
                loadingLayout.showLoading();
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("type", orderType + "");
            params.put("page", String.valueOf(pageNumber));
            params.put("orderMerchantId", String.valueOf(orderMerchantId));

            ApiClient.request(context, ApiClient.orderUri, params, ApiUrls.pickOrderList, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity response) throws IOException {
                    // A failure on page 1 shows LoadingLayout's state view; on later pages the
                    // rows already shown stay and only the spinner is stopped.
                    if (pageNumber == 1) {
                        loadingLayout.showState();
                    }
                    if (pullRefresh) {
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                }

                @Override
                public void onSuccess(HttpEntity response) throws IOException {
                    HttpResultModel resultModel = response.parseResult(response.getRetDetail());
                    if (resultModel == null || resultModel.getRespcode() != 200) {
                        if (pageNumber == 1) {
                            loadingLayout.showState();
                        }
                        if (pullRefresh) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        return;
                    }
                    // The json field holds the order array; the TypeReference keeps the element
                    // type as PickInfoBean.
                    List<PickInfoBean> orders = JSON.parseObject(resultModel.getJson(), new TypeReference<List<PickInfoBean>>() {
                    });
                    Integer pageSize = resultModel.getPageSize();
                    if (orders != null && orders.size() > 0) {
                        loadingLayout.showContent();
                        if (orderList == null) {
                            orderList = new ArrayList<>();
                        }
                        // Counts the rows of this page only, not of the whole list.
                        int newPosition = orders.size();
                        if (pullRefresh) {
                            // On refresh the parsed list itself becomes orderList, and
                            // setOrderList below hands the adapter that new object.
                            orderList = orders;
                        } else {
                            orderList.addAll(orders);
                        }
                        // The adapter is created on the first non-empty page; initView's first
                        // call goes through here with pullRefresh false.
                        if (adapter == null) {
                            adapter = new PickOrderListAdapter(context, orderList, fromAction, 1, userInfo);
                            recyclerView.setAdapter(adapter);
                            loadingLayout.showContent();
                        } else {
                            // An existing adapter is given the current list; a refresh rebinds
                            // every row.
                            adapter.setOrderList(orderList);
                            if (pullRefresh) {
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.loadMoreComplete();
                                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                                    if (pageNumber > 1) {
                                        adapter.notifyItemChanged(newPosition);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // With pageNumber 1, a non-empty reply moves it to 2, so the next
                        // load-more asks for page 2.
                        pageNumber++;
                    } else {
                        if (pageNumber == 1) {
                            loadingLayout.showEmpty("暂无数据,点击刷新...");
                        } else {
                            recyclerView.setNoMore(true, true);
                        }
                    }

                    // Loading more is also switched off when a page is shorter than pageSize: with
                    // pageSize 10 and 7 orders back, 10 > 7 turns it off, while a full page of 10
                    // leaves it on.
                    if (orders == null || orders.size() < 1 || (pageSize != null && pageSize > orders.size())) {
                        recyclerView.setNoMore(true, true);
                    }
                    // Refresh completion is reported only for pullRefresh; load-more completion is
                    // reported above only when the adapter already existed.
                    if (pullRefresh) {
                        recyclerView.refreshComplete();
                    }
                }
            });
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Both extras default to 0 when absent; type 3 selects OrderPickInfoActivity as the detail
        // screen, and an orderMerchantId of 0 stops loading.
        orderType = intent.getIntExtra("type", 0);
        orderMerchantId = intent.getIntExtra("orderMerchantId", 0);
    }

    @Override
    public void finish() {
        // Closes the current progress dialog so it is not left showing when the activity goes
        // away.
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentExtras must run before initView, whose first load reads orderType and
        // orderMerchantId, and the observers are registered before that load is sent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_book_order_list_activity);
        context = this;
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_33), 0);
        View statusbar = findViewById(R.id.statusbar);
        // The bar is made translucent, so this spacer view is sized to the status bar height to
        // keep content below it.
        statusbar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
        readIntentExtras();
        observeLiveEvents();
        initView();
    }

    private void initView() {
        View iconLeft = findViewById(R.id.iconLeft);
        iconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickBookOrderListActivity.this.finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("预订订单");
        // This field is what loadOrders passes to the adapter when it creates it.
        userInfo = VallarexApp.getCurrentUser();
        loadingLayout = (LoadingLayout) findViewById(R.id.refresh_view);
        // Loading is shown here because the initial loadOrders(false) below does not call
        // showLoading itself.
        loadingLayout.showLoading();

        UserInfoBean userInfo = VallarexApp.getCurrentUser();
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager llManager = new DorritroLinearlayoutManager(this);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llManager);

        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                loadOrders(true);
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps pageNumber, which loadOrders advanced after the last non-empty
                // page.
                loadOrders(false);
            }
        });

        loadingLayout.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick keeps rapid taps on the empty view from sending several page-one
                // requests.
                if (!ClickThrottle.isFastClick()) {
                    pageNumber = 1;
                    loadOrders(true);
                }
            }
        });
        // The first load uses the append path with pageNumber 1; since orderList starts empty,
        // appending yields exactly the first page.
        this.loadOrders(false);
    }

    @Override
    public void requestResult(List<String> permissionsSucceed, List<String> permissionsFail, int requestKey) {
        // Key 100 matches the key passed to checkReadPermission in showCallDialog; the call is
        // placed only when no permission failed, using the phoneNumber field.
        switch (requestKey){
            case 100: //拨打电话
                if(permissionsFail.isEmpty()){
                    //权限申请后并且允许
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                } else {
                    ToastHelper.getInstance(this).showToast("拨打电话需要电话权限");
                }
                break;
        }
    }
}
