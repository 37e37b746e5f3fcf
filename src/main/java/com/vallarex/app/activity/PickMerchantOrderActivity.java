/*
 * Shows one merchant's pick-up orders as a paged list with a merchant header, for the QR code
 * string passed in the launching Intent. onCreate registers the event observers, reads the code
 * and builds the list, then requests page 1. Each loadOrders call fetches one page and merges it
 * into pickInfoList, which the adapter displays, while pageIndex tracks the next page to ask for.
 * List rows talk back through LiveEventBus: an info event opens PickMerchantOrderInfoActivity, a
 * sent event asks for confirmation and calls confirmPickUp, and an update event drops one row or
 * reloads from page 1.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.PickMerchantOrderListAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.date.Base64Util;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.pick.PickInfoBean;
import com.vallarex.app.framework.model.pick.PickMerchantOrderBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.util.common.EUserRole;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PickMerchantOrderActivity extends BaseLeftActivity {
    /**
     * Set to this in onCreate before the observers are registered, because the event callbacks and
     * the network requests use it.
     */
    private Context context;
    private LoadingLayout loadingLayout;
    private XRecyclerView recyclerView;
    /**
     * Raw QR code from the Intent extra; loadOrders sends nothing and shows the empty state while
     * it is null, and otherwise sends it Base64-encoded.
     */
    private String qrCode;
    /**
     * A new instance is created for each confirmed pick-up and closed in finish; confirmPickUp's
     * callbacks report success or failure through whichever instance is current.
     */
    private LoadingDialog loadingDialog;
    private PickMerchantOrderListAdapter adapter;
    /**
     * Backing list handed to the adapter; a reload clears it, later pages extend it, and a
     * confirmed pick-up or an update event removes a row from it by position.
     */
    private List<PickInfoBean> pickInfoList = new ArrayList<PickInfoBean>();
    /**
     * Next page to request, starting at 1; each successful response increments it while the
     * accumulated list is non-empty, and every full reload sets it back to 1 first.
     */
    private Integer pageIndex = 1;

    private void initView(){
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.title)).setText("商铺订单");
        findViewById(R.id.showMenu).setVisibility(View.GONE);
        loadingLayout = findViewById(R.id.loadingLayout);
        // The loading state stays until the first response replaces it with content, the empty
        // view or the error state.
        loadingLayout.showLoading();

        recyclerView = findViewById(R.id.merchantOrderList);
        LinearLayoutManager linearLayoutManager = new DorritroLinearlayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        //禁用下拉刷新
        recyclerView.setPullRefreshEnabled(false);
        //开启上拉加载更多
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1 and passes clear, so the old rows and the
                // header are replaced.
                pageIndex = 1;
                loadOrders(true);
            }

            @Override
            public void onLoadMore() {
                // The footer spinner is ended before the request is sent, so neither callback has
                // to end it, including on failure.
                recyclerView.loadMoreComplete();
                loadOrders(false);
            }
        });
    }

    /**
     * Requests page pageIndex and merges it into pickInfoList; clear marks a fresh load, which
     * rebuilds the merchant header, replaces the old rows and ends the refresh indicator. Any
     * exception thrown here is logged and swallowed.
     */
    private void loadOrders(final boolean clear){
        try{
            if(qrCode != null){
                // Re-created here because the success path can replace the field with the
                // response's own list.
                if(pickInfoList==null){
                    pickInfoList = new ArrayList<PickInfoBean>();
                }
                UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
                // Only users whose role matches PickPerson or PickMerchant get a request; any
                // other role, or no logged-in user, gets the empty state.
                if(userInfoBean != null && userInfoBean.getUserRole() != null && (userInfoBean.getUserRole().intValue()==EUserRole.PickPerson.status().intValue()||userInfoBean.getUserRole().intValue()==EUserRole.PickMerchant.status().intValue())){
                    HashMap<String,String> params = new HashMap<String,String>();
                    params.put("page", String.valueOf(pageIndex));
                    // The QR code is sent as Base64 of its bytes in the platform default charset,
                    // not as plain text.
                    params.put("qrCode", Base64Util.encode(qrCode.getBytes()));
                    ApiClient.request(context, ApiClient.orderUri, params, ApiUrls.pickOrderMerchantList, new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            // Only a failed first page replaces the screen with the error state; a
                            // failed later page keeps the rows already shown.
                            if(pageIndex == 1){
                                loadingLayout.showState();
                            }
                        }
                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            String responseResult = httpEntity.getRetDetail();
                            HttpResultModel httpResultModel = httpEntity.parseResult(responseResult);
                            // Anything other than a parsed result with response code 200 shows the
                            // error state, even on later pages.
                            if(httpResultModel != null && httpResultModel.getRespcode() == 200) {
                                String resultJson = httpResultModel.getJson();
                                PickMerchantOrderBean pickMerchantOrderBean = JSON.parseObject(resultJson, PickMerchantOrderBean.class);
                                // The header is built only on a fresh load, so paging does not
                                // rebuild it.
                                if(clear && pickMerchantOrderBean != null && pickMerchantOrderBean.getMerchantInfoBean() != null){
                                    showMerchantHeader(pickMerchantOrderBean.getMerchantInfoBean());
                                }
                                if(pickMerchantOrderBean != null){
                                    List<PickInfoBean> pickInfos = pickMerchantOrderBean.getLstPickInfo();
                                    if(pickInfos == null){
                                        pickInfos = new ArrayList<PickInfoBean>();
                                    }
                                    if(pickInfoList==null){
                                        pickInfoList = new ArrayList<PickInfoBean>();
                                    }
                                    if(clear){
                                        pickInfoList.clear();
                                    }
                                    // After a clear the list is empty, so the field is pointed at
                                    // the response's own list instead of copying into it; on later
                                    // pages the new rows are appended. Example: 10 rows shown and
                                    // 10 more returned gives 20 rows, and pageIndex goes from 2 to
                                    // 3.
                                    if (pickInfoList != null && pickInfoList.size() != 0) {
                                        pickInfoList.addAll(pickInfos);
                                    } else {
                                        pickInfoList = pickInfos;
                                    }
                                    // The adapter is created on the first successful response,
                                    // which also reveals the list; later responses hand it the
                                    // possibly replaced list and redraw it.
                                    if(adapter==null){
                                        adapter = new PickMerchantOrderListAdapter(context, pickInfoList, "PickMerchantOrderActivity");
                                        recyclerView.setAdapter(adapter);
                                        loadingLayout.showContent();
                                    }else {
                                        adapter.setItems(pickInfoList);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // pageIndex advances whenever the accumulated list has rows,
                                    // and the empty view appears only when page 1 came back with
                                    // none.
                                    if(pickInfoList.size() > 0){
                                        if(pageIndex == 1){
                                            loadingLayout.showContent();
                                        }
                                        pageIndex++;
                                    }else {
                                        if(pageIndex == 1){
                                            loadingLayout.showEmpty();
                                        }
                                    }
                                    // A page shorter than the server's pageSize means the end was
                                    // reached. With pageSize 10 and 4 rows returned, the footer
                                    // switches to no-more; a full page, or no pageSize at all,
                                    // re-arms loading more.
                                    Integer pageSize = httpResultModel.getPageSize();
                                    if(pageSize != null && pickInfos.size() < pageSize){
                                        recyclerView.setNoMore(true, true);
                                    }else {
                                        recyclerView.reset();
                                    }
                                    if(clear){
                                        recyclerView.refreshComplete();
                                    }
                                }
                            }else {
                                loadingLayout.showState();
                            }
                        }
                    });
                }else {
                    loadingLayout.showEmpty();
                }
            }else {
                loadingLayout.showEmpty();
            }
        }catch(Exception e){
            LogUtils.e(e);
        }
    }

    /**
     * Registers three LiveEventBus observers tied to this activity's lifecycle. Each one ignores
     * events whose fromAction differs from this screen's tag, the same string given to the adapter
     * and to the detail screen.
     */
    private void observeEvents(){
        LiveEventBus.get("ORDER_PICK_MERCHANT_INFO",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if(event.getFromAction()!=null && "PickMerchantOrderActivity".equals(event.getFromAction())) {
                    PickInfoBean  pickInfo = (PickInfoBean )event.getBusObject();
                    if (pickInfo != null && pickInfo.getOrderCode() != null) {
                        // The row goes to the detail screen as JSON, together with its position
                        // and this screen's tag, which that screen passes to DeliveryEvents after
                        // a confirmed pick-up.
                        Intent intent = new Intent(context, PickMerchantOrderInfoActivity.class);
                        intent.putExtra("pickInfo", JSON.toJSONString(pickInfo));
                        intent.putExtra("position", event.getPosition());
                        intent.putExtra("fromAction", "PickMerchantOrderActivity");
                        context.startActivity(intent);
                    }
                }
            }
        });

        LiveEventBus.get("ORDER_PICK_SENT", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable final AppLiveEvent event) {
                if(event.getFromAction()!=null && "PickMerchantOrderActivity".equals(event.getFromAction())){
                    final PickInfoBean  pickInfo = (PickInfoBean) event.getBusObject();
                    if(pickInfo != null && pickInfo.getOrderCode() != null){
                        // Pick-up is confirmed through a dialog: the onNegative callback opens a
                        // progress dialog and sends the confirmation, while onCancel does nothing.
                        AlterDialog.newInstance("确认取货", "亲请仔细核对商品和订单备注？", "确认",
                                "取消",new AlterDialog.CallBack(){
                                    @Override
                                    public void onNegative() {
                                        loadingDialog = new LoadingDialog(PickMerchantOrderActivity.this);
                                        loadingDialog.setLoadingText("提交数据中..");
                                        loadingDialog.setSuccessText("提交成功");
                                        loadingDialog.setFailedText("提交失败");
                                        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                                        loadingDialog.closeSuccessAnim();
                                        loadingDialog.closeFailedAnim();
                                        loadingDialog.setRepeatCount(0);
                                        loadingDialog.show();
                                        confirmPickUp(pickInfo.getOrderCode(), event.getPosition());
                                    }
                                    @Override
                                    public void onCancel() {

                                    }
                                }).show(getSupportFragmentManager(), "alertDialog");
                    }
                }
            }
        });

        LiveEventBus.get("ORDER_UPDATE_LIST",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if(event.getFromAction()!=null&&"PickMerchantOrderActivity".equals(event.getFromAction())){
                    // A valid position removes just that row, and a null or out-of-range position
                    // falls back to reloading from page 1. Example: with 3 rows, position 2
                    // removes the last row, while position 3 triggers a reload.
                    Integer position = event.getPosition();
                    if(position != null && pickInfoList!=null && pickInfoList.size() > position){
                        pickInfoList.remove(position.intValue());
                        adapter.setItems(pickInfoList);
                        adapter.notifyDataSetChanged();
                    }else {
                        pageIndex = 1;
                        loadOrders(true);
                    }
                }
            }
        });
    }

    private void readQrCode(){
        qrCode = getIntent().getStringExtra("qrCode");
    }

    private void showMerchantHeader(MerchantInfoBean merchantInfoBean){
        // Existing headers are removed first, so each fresh load leaves exactly one merchant
        // header.
        recyclerView.removeAllHeaderView();
        RelativeLayout relativeLayout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.pick_merchant_header, null);
        recyclerView.addHeaderView(relativeLayout);
        // Each field is filled only when present, otherwise the layout's defaults stay; the
        // address is followed directly by its memo with no separator.
        if(merchantInfoBean.getHeadPic() != null){
            ImageView headPic = relativeLayout.findViewById(R.id.merchantIco);
            RequestOptions requestOptions = new RequestOptions().centerCrop()
                    .placeholder(R.color.loading_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this)
                    .load(merchantInfoBean.getHeadPic())
                    .apply(requestOptions)
                    .into(headPic);
        }
        if(merchantInfoBean.getMerchantName() != null){
            ((TextView)relativeLayout.findViewById(R.id.merchantName)).setText(merchantInfoBean.getMerchantName());
        }
        if(merchantInfoBean.getAddress() != null){
            TextView merchantAddress = relativeLayout.findViewById(R.id.merchantAddress);
            if(merchantInfoBean.getAddressMemo() != null){
                merchantAddress.setText(merchantInfoBean.getAddress() + merchantInfoBean.getAddressMemo());
            }else {
                merchantAddress.setText(merchantInfoBean.getAddress());
            }
        }
    }

    /**
     * Sends the order number for confirmation. On code 200 it removes the row at position if that
     * is still in range, otherwise it reloads from page 1; any failure shows in the loading dialog
     * or, when there is none, as a toast.
     */
    private void confirmPickUp(String orderCode, final int position){
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("orderNo", orderCode);
        ApiClient.request(this, ApiClient.orderUri, params, ApiUrls.pickOrderMerchantConfirm, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if(loadingDialog != null){
                    loadingDialog.loadFailed();
                }else {
                    ToastHelper.getInstance(PickMerchantOrderActivity.this).showToast("服务器错误，请稍后重试");
                }
            }
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                String responseResult = httpEntity.getRetDetail();
                HttpResultModel httpResultModel = httpEntity.parseResult(responseResult);
                if(httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    if(loadingDialog != null){
                        loadingDialog.loadSuccess();
                    }
                    if(pickInfoList != null && pickInfoList.size() > position){
                        pickInfoList.remove(position);
                        adapter.setItems(pickInfoList);
                        adapter.notifyDataSetChanged();
                    }else {
                        pageIndex = 1;
                        loadOrders(true);
                    }
                }else {
                    if(loadingDialog != null){
                        loadingDialog.loadFailed();
                    }else {
                        ToastHelper.getInstance(PickMerchantOrderActivity.this).showToast("服务器错误，请稍后重试");
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        // The progress dialog is closed before leaving so it does not outlive the screen.
        if(loadingDialog != null){
            loadingDialog.close();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_merchant_order);
        context = this;
        // Observers are registered right after context is set, since their callbacks use it.
        observeEvents();
        StatusBarUtil.setDefaultStatusBarIcons(this);
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.paleBlackColor), 0);
        findViewById(R.id.statusbar_view).setBackgroundColor(getResources().getColor(R.color.paleBlackColor));
        findViewById(R.id.statusbar_view).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        // The QR code and the views must both be ready before the first load, because it reads
        // qrCode and uses loadingLayout and recyclerView.
        readQrCode();
        initView();
        loadOrders(true);
    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }
}
