/*
 * Shows one merchant's orders of a single type in a pull-to-refresh list, fetched page by page
 * from the order service and drawn by OrderListAdapter. Row actions arrive as LiveEventBus events,
 * and each observer acts only when the event's fromAction equals this fragment's fromAction, which
 * is the class name plus the type. Confirm, delete, refuse and deliver each send the order code
 * through ApiClient. On success they either patch one row through updateOrderStatus or set page
 * back to 1 and reload, then post a merchant order count update. selectedOrder keeps the order
 * picked by the latest event, and confirmOrder and applyRefund read it later.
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
import com.vallarex.app.activity.OrderMerchantInfoActivity;
import com.vallarex.app.activity.OrderPickMapActivity;
import com.vallarex.app.adapter.OrderListAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.OrderDeliverDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.model.OrderStatusBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.ItemResultListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.OrderCountEvents;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.listView.CustomListView;
import com.vallarex.app.widget.listView.RefreshListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家订单列表
 */
public class OrderMerchantListFragment extends BaseFragment  {
    /**
     * The inflated view is kept across onCreateView calls, so setup, observers and loaded orders
     * are created only once for this fragment instance.
     */
    private View rootView; //缓存Fragment view
    /**
     * loadOrders switches this layout between states: loading from initView, then content,
     * showEmpty(2) for an empty list, or showState when the first page fails.
     */
    private LoadingLayout loadingLayout; //加载动画布局

    /**
     * Configured in initView, and its footer load-more is switched on or off after each page
     * loads.
     */
    private CustomListView listView;
    /**
     * Stays null until the first successful load creates it; delete_item and deleteOrder use it
     * after that.
     */
    private OrderListAdapter adapter;
    //提示对话框
    private AlterDialog alterDialog;
    //用户电话
    private String phoneNumber;
    //上个页面返回需要的action
    private String fromAction="OrderMerchantListFragment";
    //发起退款动画提示
    private LoadingDialog loadingDialog;
    //送货对话框
    private OrderDeliverDialog deliverDialog;
    //列表请求页数
    private Integer page=1;
    //订单列表
    private List<OrderBean> orderList=new ArrayList<>();
    //类型
    private Integer orderType;
    //当前订单
    private OrderBean selectedOrder;
    //拒单原因
    private String[] refuseMenuItems={"地址信息填写错误","商品无货","其他"};

    /**
     * Builds the view once and returns the cached one on every later call.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The order matters. initArguments must set orderType and fromAction before observers
        // compare tags and before loadOrders sends the type. initView must create loadingLayout
        // and listView before any load callback uses them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_item_list, null);
            initArguments();
            getLiveDataBus();
            initView();
            loadOrders();
        } else {
            // A cached view may still be attached to the parent it had before; detaching it stops
            // the framework throwing when it adds a view that already has a parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Closes the shared loading dialog so it does not outlive the fragment, and nulls it so
        // the request callbacks fall back to toasts.
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
        super.onDestroy();
    }



    /**
     * 显示提示电话
     * @param phone
     */
    private void showCallDialog(String phone){
        // Stored in the field because the dialog callback reads phoneNumber, not the parameter.
        this.phoneNumber=phone;
        // The call is placed from the onNegative callback, and onCancel does nothing.
        alterDialog = AlterDialog.newInstance("拨打电话 ",phone,"确定","取消", new AlterDialog.CallBack() {
            @Override
            public void onNegative() {
                //拨打电话动作
                String[] permissions={Manifest.permission.CALL_PHONE};
                // ACTION_CALL dials at once and needs CALL_PHONE, so the intent starts only when
                // checkReadPermission (request code 100) returns true.
                if (((BaseActivity)getActivity()).checkReadPermission(permissions,"需要拨打电话权限",100)) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        // Title and message are set again on the instance after newInstance has built it.
        alterDialog.setTitle("拨打电话");
        alterDialog.setMessage(phoneNumber);
        alterDialog.show(getParentFragmentManager(), "AlterDialog");
    }

    /**
     * 确认订单
     * @param position
     */
    private void confirmOrder(Integer position){
        //获取数据
        HashMap<String, String> params = new HashMap<>();
        // The order code comes from selectedOrder, not from position, so the caller must set
        // selectedOrder first, as the ORDER_MERCHANT_CONFIRM observer does.
        params.put("orderCode", selectedOrder.getOrderCode());
        //调用接口
        ApiClient.request(rootView.getContext(), ApiClient.orderUri, params, ApiUrls.orderGoodsConfirm, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                ToastHelper.getInstance(rootView.getContext()).showToast("确认失败,请稍后重试");
            }
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                String result = entity.getRetDetail();
                HttpResultModel httpResultModel = entity.parseResult(result);
                // A response counts as success only when it parses and respcode is 200. Anything
                // else shows the same failure toast as a network failure.
                if (httpResultModel!=null && httpResultModel.getRespcode()==200){
                    ToastHelper.getInstance(rootView.getContext()).showToast("确认成功");
                    // When the server returns a status JSON and the position is known, only that
                    // row is patched. Otherwise the list reloads from page 1.
                    if (httpResultModel.getJson()!=null && position!=null){
                        OrderStatusBean orderStatusBean = JSON.parseObject(httpResultModel.getJson(), OrderStatusBean.class);
                        //更新item条目
                        updateOrderStatus(orderStatusBean,position);
                    }else {
                        //刷新数据
                        page = 1;
                        loadOrders();
                    }
                    //推送消息更新
                    OrderCountEvents.postMerchantOrderCountUpdate();
                }else {
                    ToastHelper.getInstance(rootView.getContext()).showToast("确认失败,请稍后重试");
                }
            }
        });
    }

    /**
     * Sends type "1" with the order code. On success it removes the row at delPosition from the
     * local list and does not reload.
     */
    private void deleteOrder(OrderBean orderBean,int delPosition){
        //获取数据
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("orderCode", orderBean.getOrderCode());
        //调用接口
        ApiClient.request(rootView.getContext(), ApiClient.orderUri, params, ApiUrls.orderGoodsDelete, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                // The loading dialog shown by the delete observer reports the outcome. A toast is
                // used only when the dialog is null, which happens after onDestroy.
                if (loadingDialog != null) {
                    loadingDialog.loadFailed();
                }else {
                    ToastHelper.getInstance(rootView.getContext()).showToast("删除订单失败,请稍后重试");
                }
            }
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                String result = entity.getRetDetail();
                HttpResultModel httpResultModel = entity.parseResult(result);
                if (httpResultModel!=null && httpResultModel.getRespcode()==200){
                    if (loadingDialog != null) {
                        loadingDialog.loadSuccess();
                    }else {
                        ToastHelper.getInstance(rootView.getContext()).showToast("删除订单成功");
                    }
                    // Removes by int index, using the position the event carried when the user
                    // chose the row.
                    orderList.remove(delPosition);
                    adapter.setOrders(orderList);
                    adapter.notifyDataSetChanged();
                    //推送消息更新
                    OrderCountEvents.postMerchantOrderCountUpdate();
                }else {
                    if (loadingDialog != null) {
                        loadingDialog.loadFailed();
                    }else {
                        ToastHelper.getInstance(rootView.getContext()).showToast("删除订单失败,请稍后重试");
                    }
                }
            }
        });
    }

    /**
     * 显示发货对话框
     * @param orderBean
     * @param position
     */
    private void showDeliverDialog(OrderBean orderBean,int position){
        // Reuses the one dialog instance from initView. The stored position comes back through
        // ItemResultListener to deliverOrder.
        deliverDialog.setOrderBean(orderBean);
        deliverDialog.setPosition(position);
        // The tag lets the fragment manager identify the dialog while it is shown.
        deliverDialog.show(getFragmentManager(), "orderDeliverDialog");
    }

    /**
     * 配送信息更新
     * @param memo
     * @param expressNo
     */
    private void deliverOrder(String memo,String expressNo,int position){
        //获取数据
        HashMap<String, String> params = new HashMap<>();
        // Looks up the order code by position in the current orderList, not from selectedOrder.
        params.put("orderCode", orderList.get(position).getOrderCode());
        params.put("memo", memo);
        params.put("expressNo", expressNo);
        //调用接口
        ApiClient.request(rootView.getContext(), ApiClient.orderUri, params, ApiUrls.orderGoodsExpress, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                ToastHelper.getInstance(rootView.getContext()).showToast("发货信息录入失败");
            }
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                String result = entity.getRetDetail();
                HttpResultModel httpResultModel = entity.parseResult(result);
                if (httpResultModel!=null && httpResultModel.getRespcode()==200){
                    ToastHelper.getInstance(rootView.getContext()).showToast("发货信息录入成功");
                    // Clears the list and resets the page, so loadOrders replaces the list with
                    // page 1 instead of appending.
                    orderList.clear();
                    page = 1;
                    //刷新列表
                    loadOrders();
                    //推送消息更新
                    OrderCountEvents.postMerchantOrderCountUpdate();
                }else {
                    ToastHelper.getInstance(rootView.getContext()).showToast("发货信息录入失败");
                }
            }
        });
    }

    /**
     * 加载订单
     */
    private void loadOrders(){
        //获取数据
        MerchantInfoBean merchantInfoBean = VallarexApp.getCurrentMerchant();
        // Without a current merchant no request is sent and the layout keeps its current state.
        if (merchantInfoBean!=null){
            HashMap<String, String> params = new HashMap<>();
            // String concatenation turns a missing type into the text "null".
            params.put("type",orderType+"");
            params.put("merchantId",merchantInfoBean.getMerchantId()+"");
            // page is the page to fetch. It moves forward only after a successful response, so a
            // failed load-more asks for the same page again.
            params.put("page", String.valueOf(page));
            ApiClient.request(rootView.getContext(), ApiClient.orderUri, params, ApiUrls.orderMerchantGoodsList, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity entity) throws IOException {
                    // A failure on the first page shows the error state. A failed later page keeps
                    // the rows already shown.
                    if (page == 1) {
                        loadingLayout.showState();
                    }
                }
                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    String result = entity.getRetDetail();
                    HttpResultModel httpResultModel = entity.parseResult(result);
                    if (httpResultModel!=null && httpResultModel.getRespcode()==200){
                        String json = httpResultModel.getJson();
                        // Parses the JSON array into orders, and a null result is treated as an
                        // empty page.
                        List<OrderBean> orderRecords= JSON.parseObject(json, new TypeReference<List<OrderBean>>(){});
                        if (orderRecords == null) {
                            orderRecords = new ArrayList<>();
                        }
                        // An empty list or page 1 replaces orderList, and a later page appends.
                        // Example: 12 rows shown, page 3 returns 6, so 18 rows remain.
                        if (orderList==null || orderList.size()==0){
                            orderList=orderRecords;
                        }else{
                            if (page==1){
                                orderList=orderRecords;
                            }else{
                                orderList.addAll(orderRecords);
                            }
                        }
                        // The first successful load creates the adapter and attaches it. Later
                        // loads hand over the list and refresh.
                        if (adapter==null){
                            adapter = new OrderListAdapter(rootView.getContext(), orderList,fromAction);
                            listView.setAdapter(adapter);
                            loadingLayout.showContent();
                        }else{
                            adapter.setOrders(orderList);
                            adapter.notifyDataSetChanged();
                        }
                        // Content or empty state follows from the merged list size, not from this
                        // page's size.
                        if(orderList.size()>0) {
                            loadingLayout.showContent();
                        }else{
                            loadingLayout.showEmpty(2);
                        }
                        // A page of 6 or more records enables load-more, and fewer disables it.
                        // Example: 4 records returned means no further page is offered. page then
                        // goes up by one.
                        if (orderRecords != null && orderRecords.size() >= 6) {
                            listView.setPullLoadEnable(true);
                            listView.setFooterDividersEnabled(true);
                        }else{
                            listView.setPullLoadEnable(false);
                            listView.setFooterDividersEnabled(false);
                        }
                        //页数加1
                        page++;
                    }else if (page == 1) {
                        // A first page that parses but is not 200 shows the error state. Later
                        // pages are left unchanged.
                        loadingLayout.showState();
                    }
                }
            });
        }
    }

    /**
     * 初始化参数
     */
    private void initArguments() {
        // Reads the arguments through BaseFragment.getExtras().
        Map<String, Object> extras = getExtras();
        if (extras != null) {
            if (extras.containsKey("type")) {
                // The type is cast to Integer and appended to the tag. Example: type 2 gives
                // "OrderMerchantListFragment2", so instances for different types ignore each
                // other's events.
                orderType = (Integer) extras.get("type");
                fromAction=fromAction+orderType;
            }
        }
    }

    /**
     * Handles the reason picked from the refuse menu. It shows the loading dialog and sends the
     * chosen text as the refund memo.
     */
    private OnMenuItemClickListener refuseMenuListener = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int index) {
            if (loadingDialog != null) {
                // Closes any earlier run of the shared dialog, then gives it refund texts and
                // shows it before the request, so the callbacks can call loadSuccess or
                // loadFailed.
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
            // text+"" turns the CharSequence menu label into the String that applyRefund sends.
            applyRefund(text+"");
            return false;
        }
    };

    /**
     * 申请退款
     * @param refundMemo
     */
    private void applyRefund(String refundMemo) {
        //获取当前用户
        MerchantInfoBean merchantInfoBean = VallarexApp.getCurrentMerchant();
        // Sends the code of selectedOrder, which the ORDER_MERCHANT_REFUSE observer set when it
        // opened the menu.
        if (merchantInfoBean != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("orderCode", selectedOrder.getOrderCode());
            params.put("refundMemo",refundMemo);
            params.put("merchantId",merchantInfoBean.getMerchantId()+"");
            ApiClient.request(rootView.getContext(), ApiClient.orderUri, params, ApiUrls.orderGoodsRefuse, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity entity) throws IOException {
                    if (loadingDialog != null) {
                        loadingDialog.loadFailed();
                    }else {
                        ToastHelper.getInstance(rootView.getContext()).showToast("申请失败,请稍后重试");
                    }
                }
                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    String result = entity.getRetDetail();
                    HttpResultModel httpResultModel = entity.parseResult(result);
                    // On success the list is cleared and reloaded from page 1, and the order count
                    // update is posted.
                    if (httpResultModel!=null && httpResultModel.getRespcode()==200) {
                        if (loadingDialog != null) {
                            loadingDialog.loadSuccess();
                        }else {
                            ToastHelper.getInstance(rootView.getContext()).showToast("申请成功");
                        }
                        page=1;
                        orderList.clear();
                        loadOrders();
                        //推送消息更新
                        OrderCountEvents.postMerchantOrderCountUpdate();
                    }else{
                        if (loadingDialog != null) {
                            loadingDialog.loadFailed();
                        }else {
                            ToastHelper.getInstance(rootView.getContext()).showToast("申请失败,请稍后重试");
                        }
                    }
                }
            });
        }else{
            // Without a current merchant the dialog reports failure and a toast asks the user to
            // log in again.
            if (loadingDialog != null) {
                loadingDialog.loadFailed();
            }
            ToastHelper.getInstance(rootView.getContext()).showToast("用户异常，请重新登录");
        }
    }

    /**
     * 更新订单信息
     * @param orderStatusBean
     */
    private void updateOrderStatus(OrderStatusBean orderStatusBean,int position){
        // Skips positions past the end of the list and a null status. Example: position 5 with 3
        // rows changes nothing. Only status, lstFunction and statusName are copied.
        if (orderList!=null && orderList.size()>position && orderStatusBean!=null) {
            orderList.get(position).setStatus(orderStatusBean.getStatus());
            orderList.get(position).setLstFunction(orderStatusBean.getLstFunction());
            orderList.get(position).setStatusName(orderStatusBean.getStatusName());
            if (adapter != null) {
                adapter.setOrders(orderList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化LiveDataBus
     */
    private void getLiveDataBus() {
        //确认订单
        LiveEventBus
                .get("ORDER_MERCHANT_CONFIRM", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        // Like every observer here except refresh_item, this ignores events whose
                        // fromAction is null or belongs to another instance.
                        if (event.getFromAction()!=null && fromAction.equals(event.getFromAction())){
                            OrderBean orderBean=(OrderBean)event.getBusObject();
                            Integer position=event.getPosition();
                            if (orderBean!=null && position!=null) {
                                selectedOrder=orderBean;
                                // onNegative of the confirmation dialog calls confirmOrder with
                                // the event's position.
                                alterDialog = AlterDialog.newInstance("确认订单 ", "是否接收该订单?", "确定", "取消", new AlterDialog.CallBack() {
                                    @Override
                                    public void onNegative() {
                                        confirmOrder(position);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                                // Shown through the child fragment manager, so the dialog belongs
                                // to this fragment.
                                alterDialog.show(getChildFragmentManager(), "OrderMerchantInfoActivity");
                            }
                        }
                    }
                });

        //删除订单
        LiveEventBus
                .get("ORDER_MERCHANT_DEL", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction()!=null && fromAction.equals(event.getFromAction())){
                            OrderBean orderBean=(OrderBean)event.getBusObject();
                            Integer position=event.getPosition();
                            if (orderBean!=null && position!=null) {
                                selectedOrder=orderBean;
                                alterDialog = AlterDialog.newInstance("删除订单 ","是否确定删除该订单?","确定","取消", new AlterDialog.CallBack() {
                                    @Override
                                    public void onNegative() {
                                        // Sets up the shared loading dialog with delete texts, in
                                        // the same steps as refuseMenuListener, before deleteOrder
                                        // reports into it.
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
                                        // Passes the order and position captured from the event,
                                        // not the current selectedOrder.
                                        deleteOrder(orderBean,position);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                alterDialog.show(getChildFragmentManager(), "orderUserListFragment");
                            }
                        }
                    }
                });

        //订单详情
        LiveEventBus
                .get("ORDER_MERCHANT_INFO", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction()!=null && fromAction.equals(event.getFromAction())){
                            OrderBean orderBean=(OrderBean)event.getBusObject();
                            Integer position=event.getPosition();
                            if (orderBean!=null && position!=null) {
                                selectedOrder=orderBean;
                                // Opens the order details screen with the order code, the row
                                // position and this fragment's tag as actionCode.
                                Intent intent=new Intent(rootView.getContext(), OrderMerchantInfoActivity.class);
                                intent.putExtra("orderCode",orderBean.getOrderCode());
                                intent.putExtra("position",position);
                                intent.putExtra("actionCode",fromAction);
                                startActivity(intent);
                            }
                        }
                    }
                });

        //门店配货
        LiveEventBus
                .get("ORDER_MERCHANT_PICK", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction()!=null && fromAction.equals(event.getFromAction())){
                            OrderBean orderBean=(OrderBean)event.getBusObject();
                            Integer position=event.getPosition();
                            if (orderBean!=null && position!=null) {
                                selectedOrder=orderBean;
                                // ORDER_MERCHANT_PICK and ORDER_MERCHANT_SENT both open the same
                                // deliver dialog for the chosen row.
                                showDeliverDialog(orderBean,position);
                            }
                        }
                    }
                });

        //查看配货详情
        LiveEventBus
                .get("ORDER_MERCHANT_PICK_INFO", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction()!=null && fromAction.equals(event.getFromAction())){
                            OrderBean orderBean=(OrderBean)event.getBusObject();
                            Integer position=event.getPosition();
                            if (orderBean!=null && position!=null) {
                                if (orderBean!=null && position!=null) {
                                    // The pick map screen needs only the order code, and
                                    // selectedOrder is not changed here.
                                    Intent intent=new Intent(rootView.getContext(), OrderPickMapActivity.class);
                                    intent.putExtra("orderCode",orderBean.getOrderCode());
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });

        //退款
        LiveEventBus
                .get("ORDER_MERCHANT_REFUSE", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction()!=null && fromAction.equals(event.getFromAction())){
                            OrderBean orderBean=(OrderBean)event.getBusObject();
                            Integer position=event.getPosition();
                            if (orderBean!=null && position!=null) {
                                selectedOrder=orderBean;
                                // Offers the three reasons in refuseMenuItems, and
                                // refuseMenuListener handles the pick.
                                BottomMenu.show(refuseMenuItems)
                                        .setOnMenuItemClickListener(refuseMenuListener);
                            }
                        }
                    }
                });

        //配送模式
        LiveEventBus
                .get("ORDER_MERCHANT_SENT", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction()!=null && fromAction.equals(event.getFromAction())){
                            OrderBean orderBean=(OrderBean)event.getBusObject();
                            Integer position=event.getPosition();
                            if (orderBean!=null && position!=null) {
                                selectedOrder=orderBean;
                                showDeliverDialog(orderBean,position);
                            }
                        }
                    }
                });

        //联系客服
        LiveEventBus
                .get("ORDER_MERCHANT_SERVICE", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction()!=null && fromAction.equals(event.getFromAction())){
                            OrderBean orderBean=(OrderBean)event.getBusObject();
                            Integer position=event.getPosition();
                            if (orderBean!=null && position!=null) {
                                selectedOrder=orderBean;
                                // Opens the customer service screen without passing any order
                                // data.
                                Intent intent=new Intent(activity, AppContactServiceActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                });

        //联系用户
        LiveEventBus
                .get("ORDER_MERCHANT_USER", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction()!=null && fromAction.equals(event.getFromAction())){
                            OrderBean orderBean=(OrderBean)event.getBusObject();
                            Integer position=event.getPosition();
                            if (orderBean!=null && position!=null) {
                                selectedOrder=orderBean;
                                // The call dialog opens only when the order has an address with a
                                // telephone; otherwise the event does nothing.
                                if (orderBean.getUserAddressBean()!=null && orderBean.getUserAddressBean().getTelephone()!=null) {
                                    showCallDialog(orderBean.getUserAddressBean().getTelephone());
                                }
                            }
                        }
                    }
                });

        //刷新订单
        LiveEventBus
                .get("ORDER_REFRESH_ITEM", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        // With a status object only the row at position is patched; without one
                        // the list reloads from page 1.
                        if (event.getFromAction()!=null && fromAction.equals(event.getFromAction())){
                            Integer position=event.getPosition();
                            OrderStatusBean orderStatusBean=(OrderStatusBean)event.getBusObject();
                            if (orderStatusBean!=null){
                                //刷新item订单状态
                                updateOrderStatus(orderStatusBean,position);
                            }else{
                                //刷新数据
                                page = 1;
                                loadOrders();
                            }
                        }
                    }
                });

        //刷新订单
        LiveEventBus
                .get("refresh_item", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    // This observer has no fromAction check, so every instance that receives it
                    // reloads from page 1.
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        //刷新数据
                        page = 1;
                        loadOrders();
                    }
                });

        //删除订单
        LiveEventBus
                .get("delete_item", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction()!=null && fromAction.equals(event.getFromAction())){
                            Integer position=event.getPosition();
                            // Removes by index without asking the server. When the list becomes
                            // empty it shows the empty state and does not refresh the adapter.
                            if (position!=null && position>=0 && orderList!=null){
                                orderList.remove((int)position);
                                if (orderList.size()>0){
                                    adapter.setOrders(orderList);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    loadingLayout.showEmpty(2);
                                }
                            }
                        }
                    }
                });

      }


    /**
     * 初始化视图函数
     */
    private void initView() {
        // The loading state shows until the first response from loadOrders replaces it.
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        loadingLayout.showLoading();
        // One LoadingDialog is shared by delete and refund. onDestroy closes it.
        loadingDialog = new LoadingDialog(rootView.getContext());
        //获取列表视图
        listView = (CustomListView)rootView.findViewById(R.id.listView);
        listView.setFocusable(false);
        // Load-more starts enabled, and loadOrders resets it after each page using the 6-record
        // threshold.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        // No adapter until the first successful load creates one.
        listView.setAdapter(null);
        //监听器
        listView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore() {
                // Stops the footer animation at once, then asks for the page number already
                // advanced by the last success.
                listView.stopLoadMore();
                loadOrders();
            }

            @Override
            public void onRefresh() {
                // Setting page back to 1 makes loadOrders replace the list rather than append.
                listView.stopPullRefresh();
                page = 1;
                loadOrders();
            }
        });
        //订单送货对话框
        deliverDialog = OrderDeliverDialog.newInstance(new ItemResultListener() {
            @Override
            public void onItemResult(String memo, String expressNo, int position) {
                deliverOrder(memo,expressNo,position);
            }
        });
    }
}
