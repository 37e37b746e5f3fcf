/*
 * Shows one type of pick order as a paged, pull-to-refresh list and runs the per-row actions that
 * event-bus messages request: delete, complete, deliver, snatch, return, confirm pickup, show the
 * pickup code, call, assign, open details and reload. onCreateView runs only once per retained
 * view: it reads the "type" argument, registers the observers, then builds the list and starts the
 * first load. Most actions show a LoadingDialog, post the order number to an ApiClient endpoint,
 * and on respcode 200 edit pickInfoList in place before handing it back to the adapter. Many also
 * post order-count updates. pickInfoList, page, adapter and loadingDialog are shared by the
 * loader, the action callbacks and the observers.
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.activity.AppContactServiceActivity;
import com.vallarex.app.activity.BaseActivity;
import com.vallarex.app.activity.OrderPickInfoActivity;
import com.vallarex.app.activity.PickMapActivity;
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
import com.vallarex.app.util.DeliveryEvents;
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
 * The view, list, adapter and dialogs live in fields so that the observers and HTTP callbacks
 * created in onCreateView all reach the same instances for the life of the fragment.
 */
public class OrderPickListFragment extends BaseFragment {

    /**
     * Inflated once in onCreateView and kept. A later onCreateView detaches it from its old parent
     * and returns it, so setup never runs twice.
     */
    private View rootView;
    /**
     * Starts as the class name, and readArguments appends the type: type 2 gives
     * "OrderPickListFragment2". Every observer drops events whose fromAction differs, so instances
     * with different types react only to their own rows. The value also goes to the adapter, the
     * select-person dialog and the detail activities.
     */
    public String fromAction = "OrderPickListFragment"; //用于LiveEventBus区分来源

    /**
     * Comes from the "type" argument and stays null when that key is absent. loadOrders sends it
     * as the "type" parameter, and the ORDER_PICK handler uses the value 3 to choose the detail
     * screen.
     */
    private Integer orderType;
    /**
     * Index into pickInfoList of the row last acted on. Event handlers set it before starting a
     * request. The deliverOrder, snatchOrder and returnOrder callbacks do not read this field; they
     * look up their row again by its bean when the response arrives.
     */
    private Integer position;
    /**
     * Read in initView before the first load, so the adapter created in loadOrders receives it.
     */
    private UserInfoBean userInfo;
    /**
     * The dial intent reads this field when the user confirms, not the value the dialog was built
     * with. A later showCallDialog call therefore changes the number an open dialog would dial.
     */
    private String phoneNumber;

    /**
     * Backing list for the adapter. loadOrders replaces it on refresh and appends to it on
     * load-more. Action callbacks remove or edit rows and pass it back through setOrderList. The
     * observers index it with the position carried by the event.
     */
    private List<PickInfoBean> pickInfoList = new ArrayList<PickInfoBean>();
    /**
     * Number of the next page to request. A refresh resets it to 1, and only a successful
     * non-empty page increments it. For example, after page 1 arrives it becomes 2, and the next
     * load-more asks for page 2.
     */
    private int page = 1;

    private LoadingLayout loadingLayout; //加载
    private XRecyclerView recyclerView; //订单列表
    private PickOrderListAdapter adapter;
    /**
     * Shared by every action, and each action replaces it with a new dialog. The HTTP callbacks
     * read this field when they run, so they update the dialog that was created most recently.
     * onDestroy closes whatever dialog is held here.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created on the first successful pickup-code request and reused afterwards. Only the merchant
     * name and code are reset each time.
     */
    private OrderCouponDialog couponDialog;
    /**
     * Created on the first assignment and reused afterwards. Later assignments only change its
     * order number.
     */
    private PickOrderSelectPersonDialog selectPersonDialog;
    /**
     * Holds the last confirmation dialog built by showCallDialog or by the ORDER_DEL handler.
     */
    private AlterDialog alterDialog;

    private void showCallDialog(String phoneNumber) {
        // Stores the number before building the dialog, because the dial callback reads the field
        // rather than the parameter.
        this.phoneNumber = phoneNumber;
        this.alterDialog = AlterDialog.newInstance("拨打电话 ", phoneNumber, "确定", "取消",
                new AlterDialog.CallBack() {
                    // The call is placed from onNegative; onCancel does nothing.
                    @Override
                    public void onNegative() {
                        final String[] permissions = {
                                Manifest.permission.CALL_PHONE,
                        };
                        // The host activity must be a BaseActivity for this cast. Request code 100
                        // goes with the CALL_PHONE check, and the call starts only when the check
                        // returns true.
                        boolean ret = ((BaseActivity)getActivity()).checkReadPermission(permissions, "需要拨打电话权限", 100);
                        if (ret) {
                            // ACTION_CALL dials straight away without a dialer screen, which is
                            // why the CALL_PHONE permission is checked first.
                            Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + OrderPickListFragment.this.phoneNumber));
                            startActivity(intentPhone);
                        }
                    }
                    @Override
                    public void onCancel() {
                    }
                });
        this.alterDialog.setTitle("拨打电话");
        this.alterDialog.setMessage(this.phoneNumber);
        // Shown through the parent fragment manager, while the delete and confirm-pickup dialogs
        // use the child manager.
        this.alterDialog.show(this.getParentFragmentManager(), "AlterDialog");
    }

    //订单确定送达
    private void completeOrder(PickInfoBean pickInfoBean, Integer position) {
        // Marks an order delivered. It shows a blocking progress dialog and posts orderNo to
        // pickOrderComplete. On respcode 200 it drops the order from the list, shows the empty
        // state if that was the last row, and posts the merchant and partner count updates.
        loadingDialog = new LoadingDialog(this.rootView.getContext());
        loadingDialog.setLoadingText("加载中..");
        loadingDialog.setSuccessText("配送成功");
        loadingDialog.setFailedText("配送失败");
        // The LoadingDialog texts and settings here match every other action. loadSuccess or
        // loadFailed in the callback moves the dialog to the matching result text.
        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadingDialog.closeSuccessAnim();
        loadingDialog.closeFailedAnim();
        loadingDialog.setRepeatCount(0);
        loadingDialog.show();
        HashMap<String, String> request = new HashMap<String, String>();
        request.put("orderNo", pickInfoBean.getOrderCode());
        // ApiClient.request takes the context, the order service base, the form parameters, the
        // endpoint and a callback. Only the response decides what happens to the list.
        ApiClient.request(this.rootView.getContext(), ApiClient.orderUri, request, ApiUrls.pickOrderComplete,
                new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity entity) throws IOException {
                        // A transport failure only marks the dialog failed. The list and counts
                        // stay as they were.
                        loadingDialog.loadFailed();
                    }

                    @Override
                    public void onSuccess(HttpEntity entity) throws IOException {
                        HttpResultModel result = entity.parseResult(entity.getRetDetail());
                        // A body that does not parse and any respcode other than 200 are handled
                        // the same way as a transport failure.
                        if (result == null || result.getRespcode() != 200) {
                            loadingDialog.loadFailed();
                            return;
                        }
                        loadingDialog.loadSuccess();
                        // The guard skips the edit when the list is already empty, for example
                        // after a refresh returned nothing.
                        if (pickInfoList != null && pickInfoList.size() > 0) {
                            // The row is removed by its bean, so a list that changed while the
                            // request ran loses this order and no other.
                            pickInfoList.remove(pickInfoBean);
                            adapter.setOrderList(pickInfoList);
                            adapter.notifyDataSetChanged();
                            if (pickInfoList.size() == 0) {
                                loadingLayout.showEmpty("暂无数据,点击刷新...");
                            }
                        }
                        // Count updates go out only after the server accepted the change, so
                        // badges elsewhere refresh only for completed orders.
                        OrderCountEvents.postMerchantOrderCountUpdate();
                        OrderCountEvents.postPartnerOrderCountUpdate();
                    }
                });
    }

    //订单删除
    private void deleteOrder(PickInfoBean pickInfoBean, Integer position) {
        // Deletes an order. It follows the same path as completeOrder but calls pickOrderDel and
        // posts no count updates on success.
        loadingDialog = new LoadingDialog(this.rootView.getContext());
        loadingDialog.setLoadingText("加载中..");
        loadingDialog.setSuccessText("删除成功");
        loadingDialog.setFailedText("删除失败");
        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadingDialog.closeSuccessAnim();
        loadingDialog.closeFailedAnim();
        loadingDialog.setRepeatCount(0);
        loadingDialog.show();
        HashMap<String, String> request = new HashMap<String, String>();
        request.put("orderNo", pickInfoBean.getOrderCode());
        ApiClient.request(this.rootView.getContext(), ApiClient.orderUri, request, ApiUrls.pickOrderDel,
                new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity entity) throws IOException {
                        loadingDialog.loadFailed();
                    }

                    @Override
                    public void onSuccess(HttpEntity entity) throws IOException {
                        HttpResultModel result = entity.parseResult(entity.getRetDetail());
                        if (result == null || result.getRespcode() != 200) {
                            loadingDialog.loadFailed();
                            return;
                        }
                        loadingDialog.loadSuccess();
                        if (pickInfoList != null && pickInfoList.size() > 0) {
                            // As in completeOrder, the row is removed by its bean.
                            pickInfoList.remove(pickInfoBean);
                            adapter.setOrderList(pickInfoList);
                            adapter.notifyDataSetChanged();
                            if (pickInfoList.size() == 0) {
                                loadingLayout.showEmpty("暂无数据,点击刷新...");
                            }
                        }
                    }
                });
    }

    /**
     * 读取参数
     */
    private void readArguments() {
        // getExtras returns the fragment's arguments as a map, and a null map leaves orderType
        // null and fromAction unchanged. The "type" value is cast to Integer, so any other type
        // throws ClassCastException. onCreateView calls this before initView, so the first
        // loadOrders and the new adapter already see the type.
        Map<String, Object> arguments = this.getExtras();
        if (arguments != null) {
            if (arguments.containsKey("type")) {
                this.orderType = (Integer) arguments.get("type");
                this.fromAction += this.orderType;
            }
        }
    }

    /**
     * 确认取货
     */
    private void confirmDelivery(String orderNo, int position) {
        // Confirms pickup of an order. Unlike the other actions it creates no LoadingDialog; the
        // ORDER_PICK_SENT handler builds one just before calling. The null checks below fall back
        // to a toast when no dialog exists. On success it removes the row by index and posts count
        // updates.
        HashMap<String, String> request = new HashMap<String, String>();
        request.put("orderNo", orderNo);
        ApiClient.request(this.rootView.getContext(), ApiClient.orderUri, request,ApiUrls.pickOrderMerchantConfirm,
                new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity entity) throws IOException {
                        // Used only when no dialog was ever created; otherwise the held dialog
                        // shows the failure.
                        if (loadingDialog != null) {
                            loadingDialog.loadFailed();
                        } else {
                            ToastHelper.getInstance(rootView.getContext()).showToast("服务器错误，请稍后重试");
                        }
                    }

                    @Override
                    public void onSuccess(HttpEntity entity) throws IOException {

                        HttpResultModel result = entity.parseResult(entity.getRetDetail());
                        if (result == null || result.getRespcode() != 200) {
                            if (loadingDialog != null) {
                                loadingDialog.loadFailed();
                            } else {
                                ToastHelper.getInstance(rootView.getContext()).showToast("服务器错误，请稍后重试");
                            }
                            return;
                        }
                        if (loadingDialog != null) {
                            loadingDialog.loadSuccess();
                        }
                        // Removal happens only when the index is still inside the list. For
                        // example, with 3 rows, position 3 is skipped and the list is reloaded.
                        if (pickInfoList != null && pickInfoList.size() > position) {
                            pickInfoList.remove(position);
                            adapter.setOrderList(pickInfoList);
                            adapter.notifyDataSetChanged();
                        } else {
                            // When the index no longer fits the list, the whole list is reloaded
                            // from page 1.
                            loadOrders(true);
                        }
                        OrderCountEvents.postMerchantOrderCountUpdate();
                        OrderCountEvents.postPartnerOrderCountUpdate();

                    }
                });
    }

    /**
     * 配送订单
     */
    private void deliverOrder(PickInfoBean pickInfoBean) {

        // Marks an order as sent out. On respcode 200 it sets the row's status to 1 and posts
        // count updates. The ORDER_SENT handler accepts only status 0, so the same row cannot be
        // sent twice from this list.
        loadingDialog = new LoadingDialog(this.rootView.getContext());
        loadingDialog.setLoadingText("请求中..");
        loadingDialog.setSuccessText("请求成功");
        loadingDialog.setFailedText("请求失败");
        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadingDialog.closeSuccessAnim();
        loadingDialog.closeFailedAnim();
        loadingDialog.setRepeatCount(0);
        loadingDialog.show();
        HashMap<String, String> request = new HashMap<String, String>();
        request.put("orderNo", pickInfoBean.getOrderCode());
        ApiClient.request(this.rootView.getContext(), ApiClient.orderUri, request, ApiUrls.pickOrderSent,
                new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity entity) throws IOException {
                        loadingDialog.loadFailed();
                    }

                    @Override
                    public void onSuccess(HttpEntity entity) throws IOException {

                        HttpResultModel result = entity.parseResult(entity.getRetDetail());
                        if (result == null || result.getRespcode() != 200) {
                            // The server message is shown whenever it is non-null, even an empty
                            // one, before the dialog switches to failure.
                            if (result != null && result.getMessage() != null) {
                                ToastHelper.getInstance(rootView.getContext()).showToast(result.getMessage());
                            }
                            loadingDialog.loadFailed();
                            return;
                        }
                        loadingDialog.loadSuccess();
                        // indexOf compares with equals and returns -1 when no element matches, for
                        // example if the list changed while the request ran. The row is then left
                        // as it is.
                        int index = pickInfoList.indexOf(pickInfoBean);
                        if (index >= 0) {
                            // Status 1 is the value the QR handler requires and the one the
                            // snatch, assign and send handlers refuse.
                            pickInfoList.get(index).setStatus(1);
                            adapter.setOrderList(pickInfoList);
                            adapter.notifyDataSetChanged();
                        }
                        OrderCountEvents.postMerchantOrderCountUpdate();
                        OrderCountEvents.postPartnerOrderCountUpdate();

                    }
                });
    }

    /**
     * 抢单
     */
    private void snatchOrder(PickInfoBean pickInfoBean) {
        // Claims an unassigned order through pickOrderSnatch. Success sets the row's status to 1
        // and posts count updates. A failure shows the server message only when it is non-empty.
        loadingDialog = new LoadingDialog(this.rootView.getContext());
        loadingDialog.setLoadingText("抢单中..");
        loadingDialog.setSuccessText("抢单成功");
        loadingDialog.setFailedText("抢单失败");
        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadingDialog.closeSuccessAnim();
        loadingDialog.closeFailedAnim();
        loadingDialog.setRepeatCount(0);
        loadingDialog.show();
        HashMap<String, String> request = new HashMap<String, String>();
        request.put("orderNo", pickInfoBean.getOrderCode());
        ApiClient.request(this.rootView.getContext(), ApiClient.orderUri, request, ApiUrls.pickOrderSnatch,
                new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity entity) throws IOException {
                        loadingDialog.loadFailed();
                    }

                    @Override
                    public void onSuccess(HttpEntity entity) throws IOException {

                        HttpResultModel result = entity.parseResult(entity.getRetDetail());
                        if (result == null || result.getRespcode() != 200) {
                            if (result != null && result.getMessage() != null && !"".equals(result.getMessage())) {
                                ToastHelper.getInstance(rootView.getContext()).showToast(result.getMessage());
                            }
                            loadingDialog.loadFailed();
                            return;
                        }
                        loadingDialog.loadSuccess();
                        int index = pickInfoList.indexOf(pickInfoBean);
                        if (index >= 0) {
                            pickInfoList.get(index).setStatus(1);
                            adapter.setOrderList(pickInfoList);
                            adapter.notifyDataSetChanged();
                        }

                        OrderCountEvents.postMerchantOrderCountUpdate();
                        OrderCountEvents.postPartnerOrderCountUpdate();

                        // The bean's own orderType is checked here, not the fragment's. The null
                        // check comes first because comparing a null Integer with 2 would unbox it
                        // and throw.
                        if (pickInfoBean.getOrderType() != null && pickInfoBean.getOrderType() == 2) {
                            // The event names PickDeliveryFragment as its target, so that
                            // fragment's sheet becomes visible after a type 2 order is claimed.
                            DeliveryEvents.postBookSheetVisibility(true, "PickDeliveryFragment");
                        }

                    }
                });
    }

    /**
     * 异步请求订单列表
     */
    private void loadOrders(final boolean refresh) {
        //如果是刷新
        if (refresh) {
            // A refresh restarts at page 1 and shows the full-screen loading state. A load-more
            // keeps the current page and leaves the list on screen.
            this.page = 1;
            this.loadingLayout.showLoading();
        }
        // Sends the type and page number to pickOrderList. The callback either replaces the list
        // or appends the page to it, updates the adapter, and decides whether more pages exist.
        // The first call comes from initView with refresh false while page is still 1, so that
        // page is appended to the empty initial list.
        Map<String, String> request = new HashMap<String, String>();
        request.put("type", orderType + "");
        //加载分页
        request.put("page", String.valueOf(this.page));

        ApiClient.request(this.rootView.getContext(), ApiClient.orderUri, request, ApiUrls.pickOrderList,
                new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity entity) throws IOException {
                        // On a failed first page the error state replaces the list. A failed later
                        // page keeps the rows already shown.
                        if (page == 1) {
                            loadingLayout.showState();
                        }
                        // Only the indicator that was started is stopped: the pull header on
                        // refresh, the footer on load-more.
                        if (refresh) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onSuccess(HttpEntity entity) throws IOException {

                        HttpResultModel result = entity.parseResult(entity.getRetDetail());
                        if (result != null && result.getRespcode() == 200) {
                            //解析返回结果
                            List<PickInfoBean> orderList = JSON.parseObject(result.getJson(), new TypeReference<List<PickInfoBean>>() {});
                            Integer pageSize = result.getPageSize();
                            if (orderList != null && orderList.size() > 0) {
                                loadingLayout.showContent();
                                if (pickInfoList == null) {
                                    pickInfoList = new ArrayList<PickInfoBean>();
                                }
                                // Holds the number of rows in the newly arrived page, for example
                                // 10 for a page of 10, not the number already listed.
                                int originalSize = orderList.size();
                                if (refresh) {
                                    // On refresh the parsed list object itself becomes
                                    // pickInfoList, so later removes and status changes edit that
                                    // object.
                                    pickInfoList = orderList;
                                } else {
                                    pickInfoList.addAll(orderList);
                                }
                                // The first non-empty page creates the adapter with a reference to
                                // pickInfoList and attaches it. Later pages only pass the list
                                // again with setOrderList.
                                if (adapter == null) {
                                    adapter = new PickOrderListAdapter(rootView.getContext(),pickInfoList, fromAction, orderType, userInfo);
                                    recyclerView.setAdapter(adapter);
                                    loadingLayout.showContent();
                                } else {
                                    adapter.setOrderList(pickInfoList);
                                    if (refresh) {
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        // The footer is finished before the adapter is told about
                                        // the appended rows.
                                        recyclerView.loadMoreComplete();
                                        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                                            if (page > 1) {
                                                adapter.notifyItemChanged(originalSize);
                                            } else {
                                                adapter.notifyDataSetChanged();
                                            }
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                                //递增页数
                                page++;
                            } else {
                                // An empty first page shows the tappable empty state. An empty
                                // later page only switches the footer to no-more.
                                if (page == 1) {
                                    loadingLayout.showEmpty("暂无数据,点击刷新...");
                                } else {
                                    recyclerView.setNoMore(true, true);
                                }
                            }
                            // A page shorter than the server's pageSize also ends paging. For
                            // example, with pageSize 20 and 7 rows, no further load-more runs.
                            // When pageSize is null, only an empty result ends it.
                            if (orderList == null ||orderList.size() < 1 || (pageSize != null && pageSize > orderList.size())) {
                                recyclerView.setNoMore(true, true);
                            }
                        } else {
                            // A non-200 or unparsable response is treated like a transport
                            // failure: the error state appears only on the first page.
                            if (page == 1) {
                                loadingLayout.showState();
                            }
                            if (!refresh) {
                                recyclerView.loadMoreComplete();
                            }
                        }
                        // The pull header is closed on every refresh response, whichever branch
                        // ran above.
                        if (refresh) {
                            recyclerView.refreshComplete();
                        }
                    }
                });
    }

    /**
     * 退回订单
     */
    private void returnOrder(PickInfoBean pickInfoBean) {
        // Returns an order through pickOrderPersonReturn. On success it removes the row and posts
        // count updates; on failure it toasts any non-null server message.
        loadingDialog = new LoadingDialog(this.rootView.getContext());
        loadingDialog.setLoadingText("请求中..");
        loadingDialog.setSuccessText("请求成功");
        loadingDialog.setFailedText("请求失败");
        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadingDialog.closeSuccessAnim();
        loadingDialog.closeFailedAnim();
        loadingDialog.setRepeatCount(0);
        loadingDialog.show();
        HashMap<String, String> request = new HashMap<String, String>();
        request.put("orderNo", pickInfoBean.getOrderCode());
        ApiClient.request(this.rootView.getContext(), ApiClient.orderUri, request, ApiUrls.pickOrderPersonReturn,
                new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity entity) throws IOException {
                        loadingDialog.loadFailed();
                    }

                    @Override
                    public void onSuccess(HttpEntity entity) throws IOException {

                        HttpResultModel result = entity.parseResult(entity.getRetDetail());
                        if (result == null || result.getRespcode() != 200) {
                            if (result != null && result.getMessage() != null) {
                                ToastHelper.getInstance(rootView.getContext()).showToast(result.getMessage());
                            }
                            loadingDialog.loadFailed();
                            return;
                        }
                        loadingDialog.loadSuccess();
                        int index = pickInfoList.indexOf(pickInfoBean);
                        if (index >= 0) {
                            // The row is found again by its bean, so remove(int) takes the row
                            // that was returned.
                            pickInfoList.remove(index);
                            adapter.setOrderList(pickInfoList);
                            adapter.notifyDataSetChanged();
                        }

                        OrderCountEvents.postMerchantOrderCountUpdate();
                        OrderCountEvents.postPartnerOrderCountUpdate();
                    }
                });
    }

    /**
     * 展示订单取货码
     */
    private void showCouponCode(PickInfoBean pickInfoBean) {
        // Fetches the pickup code for an order from pickOrderDeliveredQr. On success it shows the
        // code, taken from result.getJson(), in the reused coupon dialog together with the order's
        // merchant name. The list is not touched.
        loadingDialog = new LoadingDialog(this.rootView.getContext());
        loadingDialog.setLoadingText("获取中..");
        loadingDialog.setSuccessText("获取成功");
        loadingDialog.setFailedText("获取失败");
        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadingDialog.closeSuccessAnim();
        loadingDialog.closeFailedAnim();
        loadingDialog.setRepeatCount(0);
        loadingDialog.show();
        HashMap<String, String> request = new HashMap<String, String>();
        request.put("orderNo", pickInfoBean.getOrderCode());
        ApiClient.request(this.rootView.getContext(), ApiClient.orderUri, request, ApiUrls.pickOrderDeliveredQr,
                new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity entity) throws IOException {
                        loadingDialog.loadFailed();
                    }

                    @Override
                    public void onSuccess(HttpEntity entity) throws IOException {

                        HttpResultModel result = entity.parseResult(entity.getRetDetail());
                        if (result == null || result.getRespcode() != 200) {
                            loadingDialog.loadFailed();
                            return;
                        }
                        loadingDialog.loadSuccess();
                        if (couponDialog == null) {
                            couponDialog = OrderCouponDialog.newInstance("取货券码");
                        }
                        couponDialog.setMerchantName(pickInfoBean.getMerchantName());
                        couponDialog.setCouponCode(result.getJson());
                        // The coupon dialog uses getFragmentManager, so it shares a manager with
                        // the assign and return dialogs rather than with the child-managed delete
                        // dialog.
                        couponDialog.show(getFragmentManager(), "viewOrderCoupon");

                    }
                });
    }

    /**
     * 事件监听
     */
    private void observeLiveEvents() {

        //删除订单
        LiveEventBus.get("ORDER_DEL", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            // The observers are tied to this fragment's lifecycle through observe(this), and
            // onCreateView registers them only once. Each one first drops events whose fromAction
            // is missing or belongs to another instance. Handlers that take a position use it as
            // an index into pickInfoList at the moment the event arrives.
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) return;
                Integer position = event.getPosition();
                if (position == null) return;
                OrderPickListFragment.this.position = position;
                // The bean is read before the dialog opens, so confirming deletes this order even
                // if the list is reloaded meanwhile.
                PickInfoBean pickInfoBean = pickInfoList.get(position);
                alterDialog = AlterDialog.newInstance("确认订单 ", "是否删除该订单?", "确定", "取消",
                        new AlterDialog.CallBack() {
                            @Override
                            public void onNegative() {
                                // deleteOrder removes the row by its bean, so an event that
                                // changes the position field while the dialog is open does not
                                // change which row goes.
                                deleteOrder(pickInfoBean, OrderPickListFragment.this.position);
                            }
                            @Override
                            public void onCancel() {
                            }
                        });
                alterDialog.show(getChildFragmentManager(), "OrderPickListFragment");
            }
        });

        LiveEventBus.get("ORDER_COMPLETE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Completion starts at once, with no confirmation dialog.
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) return;
                Integer orderComplete = event.getPosition();
                if (orderComplete == null) return;
                OrderPickListFragment.this.position = orderComplete;
                PickInfoBean pickInfoBean = pickInfoList.get(OrderPickListFragment.this.position);
                completeOrder(pickInfoBean, OrderPickListFragment.this.position);
            }
        });

        LiveEventBus.get("ORDER_QR_CODE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) return;
                Integer position = event.getPosition();
                if (position == null) return;
                OrderPickListFragment.this.position = position;
                PickInfoBean pickInfo = pickInfoList.get(OrderPickListFragment.this.position);
                // A code is fetched only for status 1. Null or any other status shows a toast and
                // stops.
                if (pickInfo.getStatus() == null || pickInfo.getStatus() != 1) {
                    ToastHelper.getInstance(rootView.getContext()).showToast("该券码已经被使用");
                    return;
                }
                showCouponCode(pickInfo);
            }
        });


        //拨打电话
        LiveEventBus.get("CALL_MERCHANT", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) return;
                // For the three call events the bus object is the phone number, and null or empty
                // numbers are ignored.
                String phoneNumber = (String) event.getBusObject();
                if (phoneNumber == null || "".equals(phoneNumber)) return;
                showCallDialog(phoneNumber);
            }
        });
        //拨打用户电话
        LiveEventBus.get("CALL_USER", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) return;
                String phoneNumber = (String) event.getBusObject();
                if (phoneNumber == null || "".equals(phoneNumber)) return;
                showCallDialog(phoneNumber);
            }
        });

        //拨打骑手电话
        LiveEventBus.get("CALL_DELIVER", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) return;
                String phoneNumber = (String) event.getBusObject();
                if (phoneNumber == null || "".equals(phoneNumber)) return;
                showCallDialog(phoneNumber);
            }
        });

        //联系客服
        LiveEventBus.get("CALL_SERVICE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) return;
                // Opens the contact-service screen. No row or position is involved.
                Intent intent = new Intent(activity,AppContactServiceActivity.class);
                startActivity(intent);
            }
        });

        //指派订单
        LiveEventBus.get("ASSIGNMENT_ORDER", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) return;
                Integer position = event.getPosition();
                if (position == null) return;
                OrderPickListFragment.this.position = position;
                PickInfoBean pickInfoBean = pickInfoList.get(position);
                // Only status 0 orders can be assigned. Any other value, including null, is
                // refused with a toast.
                if (pickInfoBean.getStatus() == null || pickInfoBean.getStatus() != 0) {
                    ToastHelper.getInstance(rootView.getContext()).showToast("该订单已经被抢");
                    return;
                }
                // The dialog is built once with the merchant id, order code, position and
                // fromAction of the first assigned row. Later calls only replace the order number
                // through setOrderNo, and the position and fromAction given at creation are kept.
                if (selectPersonDialog == null) {
                    // This local reads the current user fresh and shadows the userInfo field.
                    UserInfoBean userInfo = VallarexApp.getCurrentUser();
                    selectPersonDialog = PickOrderSelectPersonDialog.newInstance(userInfo.getMerchantId(), pickInfoBean.getOrderCode(),
                            OrderPickListFragment.this.position, fromAction);
                } else {
                    selectPersonDialog.setOrderNo(pickInfoBean.getOrderCode());
                }
                selectPersonDialog.show(getFragmentManager(), "pickOrderSelectPersonDialog");

            }
        });

        //抢单
        LiveEventBus.get("PICK_ORDER_SNATCH", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) return;
                Integer position = event.getPosition();
                if (position == null) return;
                OrderPickListFragment.this.position = position;
                PickInfoBean pickInfoBean = pickInfoList.get(position);
                // Snatching uses the same status 0 gate as assignment. snatchOrder sets status 1
                // on success, so a repeated request for the same row is refused here.
                if (pickInfoBean.getStatus() == null || pickInfoBean.getStatus() != 0) {
                    ToastHelper.getInstance(rootView.getContext()).showToast("该订单已经被抢");
                    return;
                }
                snatchOrder(pickInfoBean);
            }
        });

        //配送订单
        LiveEventBus.get("ORDER_SENT", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction()))return;
                Integer position = event.getPosition();
                if (position == null) return;
                OrderPickListFragment.this.position = position;
                PickInfoBean pickInfoBean = pickInfoList.get(position);
                // Only status 0 rows can be sent out. deliverOrder sets status 1 on success, so a
                // repeat shows the toast instead.
                if (pickInfoBean.getStatus() == null || pickInfoBean.getStatus() != 0) {
                    ToastHelper.getInstance(rootView.getContext()).showToast("该订单已经配送");
                    return;
                }
                deliverOrder(pickInfoBean);
            }
        });

        //确认取货
        LiveEventBus.get("ORDER_PICK_SENT", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) return;
                // For pickup confirmation the bus object is the bean itself. A null bean or order
                // code is ignored.
                PickInfoBean pickInfoBean = (PickInfoBean) event.getBusObject();
                if (pickInfoBean == null || pickInfoBean.getOrderCode() == null) return;
                AlterDialog.newInstance("确认取货", "亲请仔细核对商品和订单备注？", "确认", "取消",
                        new AlterDialog.CallBack() {
                            @Override
                            public void onNegative() {
                                // confirmDelivery creates no dialog of its own, so one is built
                                // and shown here first. That is how the callback's loadFailed and
                                // loadSuccess have a dialog to update.
                                loadingDialog = new LoadingDialog(getContext());
                                loadingDialog.setLoadingText("提交数据中..");
                                loadingDialog.setSuccessText("提交成功");
                                loadingDialog.setFailedText("提交失败");
                                loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                                loadingDialog.closeSuccessAnim();
                                loadingDialog.closeFailedAnim();
                                loadingDialog.setRepeatCount(0);
                                loadingDialog.show();
                                confirmDelivery(pickInfoBean.getOrderCode(), event.getPosition());
                            }
                            @Override
                            public void onCancel() {
                            }
                        }).show(getChildFragmentManager(), "alertDialog");
            }
        });

        //退回订单
        LiveEventBus.get("RETURN_ORDER", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) return;
                Integer position = event.getPosition();
                if (position == null) return;
                // Only the position is captured. The row is read from the list when the user
                // confirms, so a reload while the dialog is open changes which order is returned.
                AlterDialog alterDialog = AlterDialog.newInstance("退回订单", "确定退回当前订单？", "确认", "取消", new AlterDialog.CallBack() {
                    @Override
                    public void onNegative() {
                        // The shared position field is set only on confirm, unlike the other
                        // handlers, which set it as soon as the event arrives.
                        OrderPickListFragment.this.position = position;
                        PickInfoBean pickInfoBean = pickInfoList.get(position);
                        returnOrder(pickInfoBean);
                    }
                    @Override
                    public void onCancel() {
                    }
                });
                alterDialog.show(getFragmentManager(), "alertDialog");
            }
        });

        //查看订单
        LiveEventBus.get("ORDER_PICK", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) return;
                Integer orderPosition = event.getPosition();
                if (orderPosition == null) return;
                OrderPickListFragment.this.position = orderPosition;
                // The position field set on the previous line picks the row.
                PickInfoBean pickInfoBean = pickInfoList.get(position);
                // Type 3 lists open OrderPickInfoActivity and all other types open
                // PickMapActivity, with the same extras. The bean travels as a JSON string,
                // alongside the type, the row position and fromAction that the observers here
                // filter and index by.
                if (orderType == 3) {
                    Intent intent = new Intent(rootView.getContext(), OrderPickInfoActivity.class);
                    intent.putExtra("pickInfoBean", JSON.toJSONString(pickInfoBean));
                    intent.putExtra("type", orderType);
                    intent.putExtra("position", position);
                    intent.putExtra("fromAction", fromAction);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(rootView.getContext(), PickMapActivity.class);
                    intent.putExtra("pickInfoBean", JSON.toJSONString(pickInfoBean));
                    intent.putExtra("type", orderType);
                    intent.putExtra("position", position);
                    intent.putExtra("fromAction", fromAction);
                    startActivity(intent);
                }

            }
        });

        //刷新订单
        LiveEventBus.get("ORDER_LIST_UPDATE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() == null || !fromAction.equals(event.getFromAction())) return;
                // Reloads from page 1 through the refresh path, clearing the list and any no-more
                // state.
                loadOrders(true);
            }
        });

    }

    /**
     * 初始化布局
     */
    private void initView() {

        // Loaded before the first loadOrders so the adapter created there gets the user. The first
        // load follows at the end of this method.
        this.userInfo = VallarexApp.getCurrentUser();

        //初始化loading
        loadingLayout = (LoadingLayout) this.rootView.findViewById(R.id.layout_loading);
        // The full-screen loading state stays until the first response switches it to content,
        // empty or error.
        loadingLayout.showLoading();

        //订单列表
        VallarexApp.getCurrentUser();
        recyclerView = (XRecyclerView)rootView.findViewById(R.id.xrecycler_shopping_car_merchant_product_list);
        // A vertical DorritroLinearlayoutManager, assigned through its LinearLayoutManager type.
        LinearLayoutManager layoutManager = new DorritroLinearlayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        // Pull-to-refresh and load-more both drive loadOrders: refresh with true, load-more with
        // false.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // loadOrders(true) also resets page, so this line repeats that step.
                page = 1;
                loadOrders(true);
            }
            @Override
            public void onLoadMore() {
                // Asks for the page held in the page field, which is one past the last page that
                // returned rows.
                loadOrders(false);
            }
        });

        //加载模式定义
        loadingLayout.setEmptyClickListener(new View.OnClickListener() { //加载为空时点击事件
            @Override
            public void onClick(View view) {
                //判断是否快速点击，如果是则不执行
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                page = 1;
                loadOrders(true);
            }
        });

        //加载订单数据
        loadOrders(false);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // The fields are set up once. Later calls, such as after the view was detached from a
        // pager, reuse the same view and keep the list, page and observers.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.activity_order_pick_list, null);
            // The order matters: the type and fromAction must be known before the observers filter
            // events and before initView starts the first load.
            this.readArguments();
            this.observeLiveEvents();
            this.initView();
        } else {
            // A view can have only one parent, so it is detached from the previous container
            // before it is returned again.
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // Only the most recent action's dialog is held here, so it is the only one closed before
        // the fragment goes away.
        if(loadingDialog != null) {
            loadingDialog.close();
        }
        super.onDestroy();
    }
}
