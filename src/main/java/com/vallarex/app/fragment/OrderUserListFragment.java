/*
 * Shows one order type's orders for the current user as a paged list and carries out the actions
 * each row offers. Rows built by the adapter post LiveEventBus events tagged with actionCode, and
 * every observer here drops events whose fromAction differs, so each list instance handles only
 * its own rows. Handlers record selectedOrder, then open a screen or dialog, or send a cancel,
 * confirm, delete or pay request whose HttpCallback updates the shared orders list and adapter.
 * onCreateView runs setup once, in the order readArguments, getLiveDataBus, initView, loadOrders,
 * and paging is tracked by page and loading.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.activity.AppContactServiceActivity;
import com.vallarex.app.activity.BaseActivity;
import com.vallarex.app.activity.OrderInfoMapActivity;
import com.vallarex.app.activity.OrderPickMapActivity;
import com.vallarex.app.activity.OrderRefundActivity;
import com.vallarex.app.activity.OrderUserInfoActivity;
import com.vallarex.app.adapter.OrderListAdapter2;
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
import com.vallarex.app.util.OrderCountEvents;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.listView.CustomListView;
import com.vallarex.app.widget.listView.RefreshListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 用户订单列表
 */
public class OrderUserListFragment extends BaseFragment {
    private View rootView;
    private LoadingDialog loadingDialog;
    /**
     * Base tag for matching events. readArguments appends the order type, so type 3 gives
     * "OrderUserListFragment3". The same string is handed to the adapter and must equal an event's
     * fromAction for any observer to act on it.
     */
    private String actionCode = "OrderUserListFragment";
    private LoadingLayout loadingLayout;
    private CustomListView listView;
    private OrderListAdapter2 adapter;
    /**
     * Read from the "type" extra and sent as the "type" request parameter by string concatenation.
     * If the extra is absent it stays null.
     */
    private Integer orderType;
    /**
     * Next page number to request. A value of 1 means a fresh load that replaces the list. It is
     * incremented only after a successful load.
     */
    private Integer page = 1;
    /**
     * True while a list request is in flight. onLoadMore checks it so two page requests don't
     * overlap, but onRefresh does not check it.
     */
    private boolean loading = false;
    /**
     * Last order an action event referred to. requestPay sends its code and the pay callback reads
     * its pick type after payment.
     */
    private OrderBean selectedOrder;
    private OrderCouponDialog couponDialog;
    private SelectPayTypeDialog payTypeDialog;
    private GoodsInfoNavigator goodsIdHandler;
    private AlterDialog alterDialog;
    /**
     * Channel chosen in the pay-type dialog. In requestPay, 1 and 2 select the payWechat and
     * payAlipay launchers.
     */
    private Integer payChannel;
    /**
     * Kept in a field so the call dialog callback dials the number given to the latest
     * showCallDialog.
     */
    private String phoneNumber;
    /**
     * Row position of the order last sent to the refund screen.
     */
    private Integer returnPosition;
    /**
     * Built lazily by the first requestPay and reused for every later payment.
     */
    private JPay.PayCallback payCallback;
    /**
     * List backing the adapter. A page-1 load replaces it with a new list object, which is why
     * each update passes it to adapter.setOrders again. Later pages are appended. Removals go by
     * row index.
     */
    private List<OrderBean> orders = new ArrayList<OrderBean>();

    /**
     * Shows a confirmation dialog for the number. Dialing happens only in onNegative; onCancel
     * does nothing.
     */
    private void showCallDialog(String phone) {
        phoneNumber = phone;
        alterDialog = AlterDialog.newInstance("拨打电话 ", phone, "确定", "取消", new AlterDialog.CallBack() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onNegative() {
                String[] permissionList = new String[]{
                        Manifest.permission.CALL_PHONE
                };
                // The cast requires the host activity to be a BaseActivity. The call starts only
                // when checkReadPermission returns true for CALL_PHONE, with request code 100.
                if(((BaseActivity) OrderUserListFragment.this.getActivity()).checkReadPermission(permissionList, "需要拨打电话权限", 100)) {
                    // ACTION_CALL places the call directly rather than opening the dialer, which
                    // is why the CALL_PHONE permission is needed.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                }
            }
        });
        alterDialog.setTitle("拨打电话");
        alterDialog.setMessage(phoneNumber);
        alterDialog.show(getParentFragmentManager(), "AlterDialog");
    }

    /**
     * Posts the order code to the cancel endpoint. On respcode 200 the row at position is removed,
     * the adapter is refreshed and an order count update is posted. position is the row index at
     * the time of the event, so it names the same order only if the list was not reloaded in
     * between.
     */
    private void cancelOrder(OrderBean orderBean, int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderCode", orderBean.getOrderCode());
        ApiClient.request(rootView.getContext(), ApiClient.orderUri, map, ApiUrls.orderGoodsCancel, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // loadingDialog is created in initView and set to null in onDestroy. The toast
                // branch therefore covers responses that arrive after destruction.
                if (loadingDialog != null) {
                    loadingDialog.loadFailed();
                } else {
                    ToastHelper.getInstance(OrderUserListFragment.this.rootView.getContext()).showToast("取消订单失败,请稍后重试");
                }
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                // The raw body is parsed into a result model. A null model or any respcode other
                // than 200 takes the failure path, just like a transport failure.
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    if (loadingDialog != null) {
                        loadingDialog.loadSuccess();
                    } else {
                        ToastHelper.getInstance(OrderUserListFragment.this.rootView.getContext()).showToast("取消订单成功");
                    }
                    // Removal happens after the success feedback. The adapter is given the list
                    // again and notified so the row disappears at once, without a reload.
                    orders.remove(position);
                    adapter.setOrders(orders);
                    adapter.notifyDataSetChanged();
                    OrderCountEvents.postUserOrderCountUpdate();
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.loadFailed();
                    } else {
                        ToastHelper.getInstance(OrderUserListFragment.this.rootView.getContext()).showToast("取消订单失败,请稍后重试");
                    }
                }
            }
        });
    }

    /**
     * Posts the order code to the user-confirm endpoint. Unlike cancel and delete, the row is kept
     * and only its status fields are updated from the response.
     */
    private void confirmOrder(OrderBean orderBean, int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderCode", orderBean.getOrderCode());
        ApiClient.request(rootView.getContext(), ApiClient.orderUri, map, ApiUrls.orderUserConfirm, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if (loadingDialog != null) {
                    loadingDialog.loadFailed();
                } else {
                    ToastHelper.getInstance(OrderUserListFragment.this.rootView.getContext()).showToast("确认失败,请稍后重试");
                }
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    if (loadingDialog != null) {
                        loadingDialog.loadSuccess();
                    } else {
                        ToastHelper.getInstance(OrderUserListFragment.this.rootView.getContext()).showToast("确认成功");
                    }
                    // When the response carries no json, the row keeps its old status, but the
                    // order count update below is still posted.
                    if (httpResultModel.getJson() != null) {
                        OrderStatusBean orderStatusBean = JSON.parseObject(httpResultModel.getJson(), OrderStatusBean.class);
                        updateOrderStatus(orderStatusBean, position);
                    }
                    OrderCountEvents.postUserOrderCountUpdate();
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.loadFailed();
                    } else {
                        ToastHelper.getInstance(OrderUserListFragment.this.rootView.getContext()).showToast("确认失败,请稍后重试");
                    }
                }
            }
        });
    }

    /**
     * Sends the order code together with a fixed "type" of "2" to the delete endpoint. Success
     * handling matches cancelOrder: remove the row, notify the adapter, post a count update.
     */
    private void deleteOrder(OrderBean orderBean, int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("orderCode", orderBean.getOrderCode());
        ApiClient.request(rootView.getContext(), ApiClient.orderUri, map, ApiUrls.orderGoodsDelete, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if (loadingDialog != null) {
                    loadingDialog.loadFailed();
                } else {
                    ToastHelper.getInstance(OrderUserListFragment.this.rootView.getContext()).showToast("删除订单失败,请稍后重试");
                }
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    if (loadingDialog != null) {
                        loadingDialog.loadSuccess();
                    } else {
                        ToastHelper.getInstance(OrderUserListFragment.this.rootView.getContext()).showToast("删除订单成功");
                    }
                    orders.remove(position);
                    adapter.setOrders(orders);
                    adapter.notifyDataSetChanged();
                    OrderCountEvents.postUserOrderCountUpdate();
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.loadFailed();
                    } else {
                        ToastHelper.getInstance(OrderUserListFragment.this.rootView.getContext()).showToast("删除订单失败,请稍后重试");
                    }
                }
            }
        });
    }

    /**
     * Requests the page numbered by page for orderType and merges the result into orders. Both
     * callbacks clear loading. page advances only on a 200 response, so a failed page is requested
     * again by the next load-more.
     */
    private void loadOrders() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "" + orderType);
        map.put("page", String.valueOf(page));
        // Set before the request so a load-more gesture while this request runs is ignored.
        loading = true;
        //加载订单列表
        ApiClient.request(rootView.getContext(), ApiClient.orderUri, map, ApiUrls.orderUserGoodsList, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                loading = false;
                // Only a failed first page switches the layout to its state view. A failed later
                // page leaves the shown rows untouched.
                if(page == 1) {
                    loadingLayout.showState();
                }
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                loading = false;
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                // A 200 result is required. Any other code clears loading but leaves the list and
                // page unchanged.
                if(httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    List<OrderBean> list = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<OrderBean>>(){});
                    // A null parse result is treated as an empty page, so the merge and size
                    // checks below never see null.
                    if (list == null) {
                        list = new ArrayList<OrderBean>();
                    }
                    // An empty current list or page 1 is replaced outright, and any other page is
                    // appended. With 10 rows shown and page 3 returning 6 rows, the list becomes
                    // 16 rows.
                    if (orders == null || orders.size() == 0) {
                        orders = list;
                    } else {
                        if(page == 1) {
                            orders = list;
                        } else {
                            orders.addAll(list);
                        }
                    }
                    // The adapter is created on the first successful load and receives actionCode,
                    // so its rows post events this fragment accepts.
                    if(adapter == null) {
                        adapter = new OrderListAdapter2(rootView.getContext(), orders, actionCode);
                        listView.setAdapter(adapter);
                        loadingLayout.showContent();
                    } else {
                        adapter.setOrders(orders);
                        adapter.notifyDataSetChanged();
                    }
                    // Only page 1 decides between content and empty state 2. An empty later page
                    // leaves the current rows shown.
                    if(page == 1) {
                        if(orders.size() > 0) {
                            loadingLayout.showContent();
                        } else {
                            loadingLayout.showEmpty(2);
                        }
                    }
                    // Six rows is the threshold for a full page. A page of 6 or more keeps
                    // pull-to-load enabled. A page of 4 disables it and the footer dividers,
                    // marking the end of the list.
                    if (list != null && list.size() >= 6) {
                        listView.setPullLoadEnable(true);
                        listView.setFooterDividersEnabled(true);
                    } else {
                        listView.setPullLoadEnable(false);
                        listView.setFooterDividersEnabled(false);
                    }
                    // After the first page loads, page becomes 2, so the next load-more or append
                    // asks for page 2.
                    page++;
                }
            }
        });
    }

    /**
     * Takes the "type" entry from getExtras and casts it to Integer, so any other value type
     * throws ClassCastException. Without the key, orderType stays null and actionCode keeps its
     * base value.
     */
    private void readArguments() {
        //读取订单类型参数
        Map<String, Object> extral = getExtras();
        if (extral != null && extral.containsKey("type")) {
            orderType = (Integer) (extral.get("type"));
            actionCode += orderType;
        }
    }

    /**
     * Builds the callback that the pay launchers report to. Cancel and error only show a toast.
     * Success opens an order screen for selectedOrder and reloads the list from page 1.
     */
    private void initPayCallback() {
        payCallback = new JPay.PayCallback() {
            @Override
            public void onCancel() {
                ToastHelper.getInstance(rootView.getContext()).showToast("取消支付");
            }

            @Override
            public void onSuccess() {
                ToastHelper.getInstance(rootView.getContext()).showToast("支付成功");
                // Pick type 1 or 4 opens OrderUserInfoActivity. Any other value, including null,
                // opens OrderInfoMapActivity. Both get the same orderCode, ifPay and coupon
                // extras.
                if(selectedOrder.getPickType() != null && (selectedOrder.getPickType() == 1 || selectedOrder.getPickType() == 4)) {
                    Intent intent = new Intent(getContext(), OrderUserInfoActivity.class);
                    intent.putExtra("orderCode", selectedOrder.getOrderCode());
                    intent.putExtra("ifPay", 1);
                    intent.putExtra("coupon", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), OrderInfoMapActivity.class);
                    intent.putExtra("orderCode", selectedOrder.getOrderCode());
                    intent.putExtra("ifPay", 1);
                    intent.putExtra("coupon", 1);
                    startActivity(intent);
                }
                // page is reset to 1 so the reload replaces the list and shows the paid order's
                // new status.
                page = 1;
                loadOrders();
            }

            @Override
            public void onError(int i, String s) {
                ToastHelper.getInstance(rootView.getContext()).showToast("支付失败");
            }
        };
    }

    /**
     * Asks the server to prepare a payment for selectedOrder on payChannel, then hands the result
     * to the matching launcher. Nothing is sent unless the current user has a positive id, and
     * that case shows no message.
     */
    private void requestPay() {
        if(payCallback == null) {
            initPayCallback();
        }

        Long userId = VallarexApp.getCurrentUser().getUserId();
        if (userId != null && userId > 0L) {
            HashMap<String, String> params = new HashMap<>();
            params.put("orderNo", selectedOrder.getOrderCode());
            params.put("payChannel", "" + payChannel);
            ApiClient.request(rootView.getContext(), ApiClient.orderUri, params, ApiUrls.orderMePay, new HttpCallback() {

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    ToastHelper.getInstance(rootView.getContext()).showToast("服务器错误，请稍后重试");
                }

                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        String resString = httpResultModel.getJson();
                        // A 200 result with a null or empty json is reported the same way as a
                        // server error.
                        if (resString == null || "".equals(resString)) {
                            ToastHelper.getInstance(rootView.getContext()).showToast("服务器错误，请稍后重试");
                        } else {
                            final AdPayResult payResult = JSON.parseObject(resString, AdPayResult.class);
                            // A null status counts as success, the same as 200. Any other status
                            // shows the message carried in the pay result.
                            if (payResult.getStatus() == null || payResult.getStatus() == 200) {
                                // Only channels 1 and 2 start a payment; any other value does
                                // nothing.
                                if (payChannel == 1) {
                                    //调用微信支付
                                    PayLauncher.getInstance(getActivity()).payWechat(payResult, payCallback);
                                } else if (payChannel == 2) {
                                    //调用支付宝支付
                                    PayLauncher.getInstance(getActivity()).payAlipay(payResult, payCallback);
                                }
                            } else {
                                ToastHelper.getInstance(rootView.getContext()).showToast(payResult.getMessage());
                            }
                        }
                    } else {
                        ToastHelper.getInstance(rootView.getContext()).showToast("服务器错误，请稍后重试");
                    }
                }
            });
        }
    }

    /**
     * Needs the merchant's pay type; without one, a toast says the merchant cannot take payment.
     * The dialog is created once. Later calls only update its price and pay type, because its
     * listener reads payChannel and selectedOrder when it runs rather than capturing this order.
     */
    private void showPayTypeDialog(OrderBean orderBean, int position) {
        Integer payType = orderBean.getMerchantInfo().getPayType();
        if(payType != null) {
            if(payTypeDialog == null) {
                payTypeDialog = SelectPayTypeDialog.newInstance(rootView.getContext(), orderBean.getShowTotal(), payType, new StringResultListener() {
                    @Override
                    public void onStringResult(String data) {
                        // The dialog's result string is parsed as the channel number, so a
                        // non-numeric value throws NumberFormatException.
                        payChannel = Integer.valueOf(data);
                        requestPay();
                    }
                });
            } else {
                payTypeDialog.setPayPrice(orderBean.getShowTotal());
                payTypeDialog.setPayType(payType);
            }
            payTypeDialog.show(getParentFragmentManager(), "selectPayType");
        } else {
            ToastHelper.getInstance(rootView.getContext()).showToast("该商家未绑定收款账号，暂时不能购买");
        }
    }

    /**
     * Opens the refund screen for the order code. The list itself is not changed here.
     */
    private void refundOrder(OrderBean orderBean) {
        Intent intent = new Intent(getContext(), OrderRefundActivity.class);
        intent.putExtra("orderCode", orderBean.getOrderCode());
        getContext().startActivity(intent);
    }

    /**
     * Copies status, function list and status name into the row at position and notifies the
     * adapter. A null bean, or a position at or past the list size, leaves everything unchanged:
     * position 5 with 3 rows does nothing.
     */
    private void updateOrderStatus(OrderStatusBean orderStatusBean, int position) {
        if(orders != null && orders.size() > position && orderStatusBean != null) {
            orders.get(position).setStatus(orderStatusBean.getStatus());
            orders.get(position).setLstFunction(orderStatusBean.getLstFunction());
            orders.get(position).setStatusName(orderStatusBean.getStatusName());
            if(adapter != null) {
                adapter.setOrders(orders);
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * The coupon dialog is created once and reused. The merchant name is set on every call, and
     * the coupon code only when the order has one.
     */
    private void showCouponDialog(OrderBean orderBean) {
        if (couponDialog == null) {
            couponDialog = couponDialog.newInstance("查看券码");
        }
        couponDialog.setMerchantName(orderBean.getMerchantInfo().getMerchantName());
        if (orderBean.getCouponCode() != null) {
            couponDialog.setCouponCode(orderBean.getCouponCode());
        }
        couponDialog.show(getFragmentManager(), "viewOrderCoupon");
    }

    /**
     * Registers one observer per action key, each bound to this fragment's lifecycle through
     * observe(this). Every observer first requires fromAction to equal actionCode. Order-based
     * handlers also require a non-null bus object and position.
     */
    private void getLiveDataBus() {
        //订单详细页面
        LiveEventBus.get("ORDER_USER_INFO", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent s) {
                // Events from another list instance carry a different actionCode and are ignored
                // here.
                if (s.getFromAction() != null && actionCode.equals(s.getFromAction())) {
                    OrderBean orderBean = (OrderBean) s.getBusObject();
                    Integer position = s.getPosition();
                    if (orderBean != null && position != null) {
                        // Opens the order detail screen, passing position and actionCode along
                        // with the order code.
                        selectedOrder = orderBean;

                        Intent intent = new Intent(rootView.getContext(), OrderUserInfoActivity.class);
                        intent.putExtra("orderCode", orderBean.getOrderCode());
                        intent.putExtra("position", position);
                        intent.putExtra("actionCode", actionCode);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        //取消订单
        LiveEventBus.get("ORDER_USER_CANEL", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent s) {
                if (s.getFromAction() != null && actionCode.equals(s.getFromAction())) {
                    OrderBean orderBean = (OrderBean) s.getBusObject();
                    Integer position = s.getPosition();
                    if (orderBean != null && position != null) {
                        selectedOrder = orderBean;
                        // The single LoadingDialog is closed, set to cancel texts, shown with no
                        // success or failure animation and a repeat count of 0, then the request
                        // is sent. Cancel is sent immediately with no confirmation dialog.
                        if (loadingDialog != null) {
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

                        cancelOrder(orderBean, position);
                    }
                }
            }
        });
        //确认收货
        LiveEventBus.get("ORDER_USER_CONFIRM", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent s) {
                if (s.getFromAction() != null && actionCode.equals(s.getFromAction())) {
                    OrderBean orderBean = (OrderBean) s.getBusObject();
                    Integer position = s.getPosition();
                    if (orderBean != null && position != null) {
                        selectedOrder = orderBean;

                        // Confirmation runs only from onNegative, which reconfigures the loading
                        // dialog for confirm and then calls confirmOrder with the captured order
                        // and position.
                        alterDialog = AlterDialog.newInstance("确认订单 ", "确认订单后,暂时不支持在线退换货。", "确定", "取消", new AlterDialog.CallBack() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onNegative() {
                                if (loadingDialog != null) {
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
                                confirmOrder(orderBean, position);
                            }
                        });
                        // Shown through the child fragment manager, while the call dialog uses the
                        // parent fragment manager.
                        alterDialog.show(getChildFragmentManager(), "OrderUserListFragment");
                    }
                }
            }
        });
        //删除订单
        LiveEventBus.get("ORDER_USER_DEL", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent s) {
                if (s.getFromAction() != null && actionCode.equals(s.getFromAction())) {
                    OrderBean orderBean = (OrderBean) s.getBusObject();
                    Integer position = s.getPosition();
                    if (orderBean != null && position != null) {
                        selectedOrder = orderBean;
                        // Deletion follows the same confirm-then-request pattern as order
                        // confirmation, with its own dialog texts.
                        alterDialog = AlterDialog.newInstance("删除订单 ", "是否确定删除该订单?", "确定", "取消", new AlterDialog.CallBack() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onNegative() {
                                if (loadingDialog != null) {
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
                                deleteOrder(orderBean, position);
                            }
                        });
                        alterDialog.show(getChildFragmentManager(), "OrderUserListFragment");
                    }
                }
            }
        });
        //联系商家
        LiveEventBus.get("ORDER_USER_MERCHANT", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent s) {
                if (s.getFromAction() != null && actionCode.equals(s.getFromAction())) {
                    OrderBean orderBean = (OrderBean) s.getBusObject();
                    Integer position = s.getPosition();
                    if (orderBean != null && position != null) {
                        selectedOrder = orderBean;
                        // Without merchant info or a telephone number, no dialog appears.
                        MerchantInfoBean merchantInfoBean = orderBean.getMerchantInfo();
                        if(merchantInfoBean != null) {
                            if(merchantInfoBean.getTelephone() != null) {
                                showCallDialog(merchantInfoBean.getTelephone());
                            }
                        }
                    }
                }
            }
        });

        //立即支付
        LiveEventBus.get("ORDER_USER_PAY", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent s) {
                if (s.getFromAction() != null && actionCode.equals(s.getFromAction())) {
                    OrderBean orderBean = (OrderBean) s.getBusObject();
                    Integer position = s.getPosition();
                    if (orderBean != null && position != null) {
                        selectedOrder = orderBean;
                        // Opens the pay-type dialog; payment itself starts only after a channel is
                        // picked.
                        showPayTypeDialog(orderBean, position);
                    }
                }
            }
        });

        //只记录选中的订单
        LiveEventBus.get("ORDER_USER_PICK", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent s) {
                if (s.getFromAction() != null && actionCode.equals(s.getFromAction())) {
                    OrderBean orderBean = (OrderBean) s.getBusObject();
                    Integer position = s.getPosition();
                    if (orderBean != null && position != null) {
                        // Only records the selection; nothing is shown.
                        selectedOrder = orderBean;
                    }
                }
            }
        });

        //查看配送信息
        LiveEventBus.get("ORDER_USER_PICK_INFO", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent s) {
                if (s.getFromAction() != null && actionCode.equals(s.getFromAction())) {
                    OrderBean orderBean = (OrderBean) s.getBusObject();
                    Integer position = s.getPosition();
                    if (orderBean != null && position != null) {
                        // Opens the pick-up map for the order. Unlike the other handlers, this one
                        // leaves selectedOrder unchanged.
                        Intent intent = new Intent(rootView.getContext(), OrderPickMapActivity.class);
                        intent.putExtra("orderCode", orderBean.getOrderCode());
                        startActivity(intent);
                    }
                }
            }
        });

        //查看券码
        LiveEventBus.get("ORDER_USER_QRCODE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent s) {
                if (s.getFromAction() != null && actionCode.equals(s.getFromAction())) {
                    OrderBean orderBean = (OrderBean) s.getBusObject();
                    Integer position = s.getPosition();
                    if (orderBean != null && position != null) {
                        selectedOrder = orderBean;
                        showCouponDialog(orderBean);
                    }
                }
            }
        });

        //退货退款
        LiveEventBus.get("ORDER_USER_RETURN", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent s) {
                if (s.getFromAction() != null && actionCode.equals(s.getFromAction())) {
                    OrderBean orderBean = (OrderBean) s.getBusObject();
                    Integer position = s.getPosition();
                    if (orderBean != null && position != null) {
                        // Stores the row position and order before opening the refund screen.
                        returnPosition = position;
                        selectedOrder = orderBean;
                        refundOrder(orderBean);
                    }
                }
            }
        });

        //联系客服
        LiveEventBus.get("ORDER_USER_SERVICE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent s) {
                if (s.getFromAction() != null && actionCode.equals(s.getFromAction())) {
                    OrderBean orderBean = (OrderBean) s.getBusObject();
                    Integer position = s.getPosition();
                    if (orderBean != null && position != null) {
                        selectedOrder = orderBean;
                        Intent intent = new Intent(rootView.getContext(), AppContactServiceActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        //查看商品信息
        LiveEventBus.get("goods_id_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent s) {
                if (s.getFromAction() != null && actionCode.equals(s.getFromAction())) {
                    // Here the bus object is a goods id, not an order, and no position is
                    // required. The navigator is created on first use with the root view's
                    // context.
                    Integer goodsId = (Integer) s.getBusObject();
                    if (goodsId != null) {
                        if (goodsIdHandler == null) {
                            goodsIdHandler = new GoodsInfoNavigator(rootView.getContext());
                        }
                        goodsIdHandler.openGoodsInfoById(goodsId);
                    }
                }
            }
        });

        //从列表中移除订单
        LiveEventBus.get("delete_item", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent s) {
                if (s.getFromAction() != null && actionCode.equals(s.getFromAction())) {
                    Integer position = s.getPosition();
                    // intValue makes the call List.remove(int), which removes by index; passing
                    // the Integer object would call remove(Object) instead. Removing the last row
                    // shows empty state 2 instead of notifying the adapter.
                    if(position != null && position >= 0) {
                        if(orders != null) {
                            orders.remove(position.intValue());
                            if(orders.size() > 0) {
                                adapter.setOrders(orders);
                                adapter.notifyDataSetChanged();
                            } else {
                                loadingLayout.showEmpty(2);
                            }
                        }
                    }
                }
            }
        });

        //更新订单
        LiveEventBus.get("ORDER_REFRESH_ITEM", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent s) {
                if (s.getFromAction() != null && actionCode.equals(s.getFromAction())) {
                    Integer position = s.getPosition();
                    // With a status bean, only the row at position is updated. Without one, the
                    // whole list reloads from page 1.
                    OrderStatusBean orderStatusBean = (OrderStatusBean) s.getBusObject();
                    if(orderStatusBean != null) {
                        updateOrderStatus(orderStatusBean, position);
                    } else {
                        page = 1;
                        loadOrders();
                    }
                }
            }
        });
    }

    /**
     * The loading layout shows its loading state until the first response arrives. The one
     * LoadingDialog created here is reused by cancel, confirm and delete. The list starts with no
     * adapter, no dividers, and both pull-to-refresh and load-more enabled.
     */
    private void initView() {
        loadingLayout = rootView.findViewById(R.id.page_loading);
        loadingLayout.showLoading();
        loadingDialog = new LoadingDialog(rootView.getContext());

        listView = rootView.findViewById(R.id.order_list_listView);
        listView.setFocusable(false);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setAdapter(null);
        listView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore() {
                // The indicator is stopped at once, and loadOrders continues from the current
                // page unless a load is still in flight.
                listView.stopLoadMore();
                if (!loading) {
                    loadOrders();
                }
            }

            @Override
            public void onRefresh() {
                // The refresh indicator is stopped at once, and page 1 is reloaded even if a
                // load-more is still in flight.
                listView.stopPullRefresh();
                page = 1;
                loadOrders();
            }
        });
    }

    /**
     * The view is built and cached on the first call only, so observers are registered once per
     * fragment instance and the list keeps its rows when the view is recreated. Later calls detach
     * the cached view from its old parent, because a view that already has a parent cannot be
     * added to another one.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflating with a null root means the layout's root layout_ attributes are not
            // applied.
            rootView = inflater.inflate(R.layout.fragment_order_user_list, null);
            readArguments();
            getLiveDataBus();
            initView();
            loadOrders();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Closing and clearing the dialog here means any later cancel, confirm or delete response
     * falls back to a toast.
     */
    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
        super.onDestroy();
    }
}
