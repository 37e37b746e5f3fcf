/*
 * Lets the user choose coupons for an order and hands the choice back through LiveEventPoster.
 * parseIntent reads the order context and any preselected coupons from the launching Intent, and
 * initView then pages the user's coupons from the coupon service. Each tap sends a tentative
 * selection to the server, and the local selection changes only when the server answers with a
 * non-empty coupon list. The selection lives in a map keyed by coupon id, shared by the adapter,
 * the summary bar and the submit button. onCreate must run parseIntent before initView, because
 * initView sends the first request from the parsed fields.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.LogUtils;
import com.vallarex.app.R;
import com.vallarex.app.adapter.SelectCouponListAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.life.CouponBean;
import com.vallarex.app.framework.model.user.UserOrderStat;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.SingleSelectClickListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.widget.LoadingLayout;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectCouponActivity extends BaseLeftActivity {

    /**
     * Set to the activity in onCreate and passed to every ApiClient request and to the adapter.
     */
    private Context context;
    private LoadingLayout loadingLayout;
    private XRecyclerView couponList;
    private TextView couponNumber;
    private TextView couponMoneyValue;
    /**
     * Page sent with the next list request. It advances only after a non-empty page arrives, and
     * its value decides between the empty screen (page 1) and the "no more" footer (later pages).
     */
    private Integer page = 1;
    /**
     * Order context from the Intent, defaulting to 0 when an extra is missing, and sent as decimal
     * strings with every coupon request.
     */
    private Integer areaId, merchantId, totalPrice, pickPrice;
    private String actionCode;
    private SelectCouponListAdapter adapter;
    /**
     * Last coupon list returned by the server, whether from paging or from a toggle. It is also
     * sent back as allCoupon with every request.
     */
    private List<CouponBean> coupons;
    /**
     * Current selection keyed by coupon id, so a coupon can appear at most once. The adapter
     * receives this same map instance, and the summary and submit button read it.
     */
    private Map<Integer, CouponBean> selectedCoupons = new HashMap<Integer, CouponBean>();
    private UserOrderStat orderStat;

    /**
     * A missing or empty listCoupon or userOrderStat extra leaves the selection empty or orderStat
     * null. Null orderStat means the orderStat parameter is left out of requests.
     */
    private void parseIntent(){
        Intent intent = getIntent();
        this.areaId = intent.getIntExtra("areaId", 0);
        this.merchantId = intent.getIntExtra("merchantId", 0);
        this.totalPrice = intent.getIntExtra("totalPrice", 0);
        this.pickPrice = intent.getIntExtra("pickPrice", 0);
        this.actionCode = intent.getStringExtra("actionCode");
        String selectCouponJson = intent.getStringExtra("listCoupon");
        if(selectCouponJson!=null && !"".equals(selectCouponJson)){
            List<CouponBean> selectCoupons = JSON.parseObject(selectCouponJson, new TypeReference<List<CouponBean>>(){});
            if(selectCoupons!=null && selectCoupons.size()>0){
                for(int j=0;j<selectCoupons.size();j++){
                    // Coupons sharing an id collapse to the last one in the JSON list.
                    this.selectedCoupons.put(selectCoupons.get(j).getId(), selectCoupons.get(j));
                }
            }
        }
        String orderStatJson = intent.getStringExtra("userOrderStat");
        if(orderStatJson!=null && !"".equals(orderStatJson)){
            this.orderStat = JSON.parseObject(orderStatJson, UserOrderStat.class);
        }
    }

    private void bindListeners(){
        findViewById(R.id.selectCouponSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()){
                    if(selectedCoupons!=null && selectedCoupons.size()>0){
                        // Posts a new list built from the map values, so later changes to the map
                        // do not reach the receiver. When nothing is selected, an empty list is
                        // posted instead, so the receiver is still notified.
                        LiveEventPoster.postUpdateOrderCoupon(new ArrayList<CouponBean>(selectedCoupons.values()), actionCode);
                    }else{
                        LiveEventPoster.postUpdateOrderCoupon(new ArrayList<CouponBean>(), actionCode);
                    }
                }
                // Runs whether or not the throttle let the event through. When isFastClick returns
                // true, the screen closes without posting anything.
                finish();
            }
        });
    }

    /**
     * Shows the count of selected coupons and the sum of their couponValue, formatted as cents.
     * For example, coupons worth 500 and 300 display "2" and formatCentsSmart(800). With no
     * selection, both fields show "0".
     */
    private void updateSummary() {
        if (this.selectedCoupons != null && this.selectedCoupons.size() > 0) {
            this.couponNumber.setText(selectedCoupons.size() + "");
            Integer totalCouponValue = 0;
            Iterator<Map.Entry<Integer, CouponBean>> it = this.selectedCoupons.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, CouponBean> entry = it.next();
                totalCouponValue+=entry.getValue().getCouponValue();
            }
            this.couponMoneyValue.setText(StringUtils.formatCentsSmart(totalCouponValue));
        } else {
            this.couponNumber.setText("0");
            this.couponMoneyValue.setText("0");
        }
    }

    private void initView(){
        loadingLayout = (LoadingLayout) findViewById(R.id.layout);
        loadingLayout.showLoading();
        TextView titleText = findViewById(R.id.titleText);
        titleText.setText("红包卡券");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.couponNumber = findViewById(R.id.couponNumber);
        this.couponMoneyValue = findViewById(R.id.couponMoneyValue);
        this.couponList = findViewById(R.id.couponList);
        LinearLayoutManager layoutManager = new DorritroLinearlayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.couponList.setLayoutManager(layoutManager);
        // Pull-to-refresh is turned off, and onRefresh is empty, so only load-more can trigger a
        // fetch after the first one.
        this.couponList.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        this.couponList.setPullRefreshEnabled(false);
        this.couponList.setLoadingMoreEnabled(true);
        this.couponList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Resets the load-more footer right away instead of waiting for the response. A
                // later empty page switches the footer to "no more".
                couponList.loadMoreComplete();
                loadCoupons();
            }
        });
        // The first page is requested before the summary is drawn, so the summary starts from the
        // Intent's preselected coupons, not from server data.
        loadCoupons();
        bindListeners();
        //计算选择卡券的总数及优惠金额。
        updateSummary();
    }

    /**
     * Holds only the dialog from the most recent toggle, which finish() closes.
     */
    private LoadingDialog loadingLayer;

    /**
     * Toggles one coupon only if the server accepts the resulting selection. It shows a blocking
     * dialog, sends the order context plus the tentative selection, and on a 200 response with a
     * non-empty list applies the toggle locally and refreshes the list and summary.
     */
    private void toggleCoupon(int position, CouponBean coupon){
        // A new dialog is built on every tap, replacing the reference to any earlier one.
        this.loadingLayer = new LoadingDialog(this);
        loadingLayer.setLoadingText("加载中..");
        loadingLayer.setSuccessText("加载完成");
        loadingLayer.setFailedText("加载失败");
        loadingLayer.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadingLayer.closeSuccessAnim();
        loadingLayer.closeFailedAnim();
        loadingLayer.setRepeatCount(0);
        loadingLayer.show();
        Map<String,String> params = new HashMap<String,String>();
        params.put("merchantId",this.merchantId+"");
        params.put("areaId",this.areaId+"");
        params.put("totalPrice",this.totalPrice+"");
        params.put("pickPrice",this.pickPrice+"");
        params.put("allCoupon", JSON.toJSONString(this.coupons));
        if(this.orderStat!=null) {
            params.put("orderStat", JSON.toJSONString(this.orderStat));
        }
        // Works on a copy so selectedCoupons stays unchanged if the request fails or returns
        // nothing. For example, with {7} selected, tapping 7 gives {} and tapping 9 gives {7, 9}.
        Map<Integer, CouponBean> selectCouponMap = new HashMap<Integer, CouponBean>();
        if(this.selectedCoupons!=null && this.selectedCoupons.size()>0){
            selectCouponMap.putAll(this.selectedCoupons);
        }
        if(selectCouponMap.containsKey(coupon.getId())){
            selectCouponMap.remove(coupon.getId());
        }else{
            selectCouponMap.put(coupon.getId(), coupon);
        }
        List<CouponBean> selectCoupons = new ArrayList<CouponBean>(selectCouponMap.values());
        // When the tentative selection is empty, selectCoupon is left out entirely instead of
        // being sent as an empty array.
        if(selectCoupons!=null && selectCoupons.size()>0){
            params.put("selectCoupon", JSON.toJSONString(selectCoupons));
        }
        ApiClient.request(context, ApiClient.couponUri,params, ApiUrls.couponSelectList,new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if(resultModel!=null && resultModel.getRespcode()==200){
                    if(resultModel.getJson()!=null && !"".equals(resultModel.getJson())){
                        List<CouponBean> mCoupons = JSON.parseObject(resultModel.getJson(), new TypeReference<ArrayList<CouponBean>>(){});
                        if(mCoupons!=null && mCoupons.size()>0){
                            // Repeats the same toggle on the live map, now that the server has
                            // returned a list for the tentative selection.
                            if(selectedCoupons.containsKey(coupon.getId())){
                                selectedCoupons.remove(coupon.getId());
                            }else{
                                selectedCoupons.put(coupon.getId(),coupon);
                            }
                            loadingLayer.loadSuccess();
                            // The server's list replaces the whole coupon list, and the page
                            // counter is left as it was.
                            coupons = mCoupons;
                            adapter.updateCouponsQuietly(coupons);
                            adapter.setSelectedCoupons(selectedCoupons);
                            adapter.notifyDataSetChanged();
                            updateSummary();
                        }else{
                            // Empty or missing data still ends the dialog as a success, but the
                            // selection and the list stay unchanged.
                            loadingLayer.loadSuccess();
                        }
                    }else{
                        loadingLayer.loadSuccess();
                    }
                }else{
                    loadingLayer.loadFailed();
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                loadingLayer.loadFailed();
            }
        });
    }

    /**
     * Fetches the current page of the user's coupons with the order context, the accumulated list
     * and the current selection. A non-empty result replaces coupons and advances page. On the
     * first success it also creates the adapter and reveals the content. Exceptions thrown while
     * building the request are only logged.
     */
    private void loadCoupons(){
        try {
            // Ensures allCoupon is sent as an empty JSON array on the first request instead of a
            // JSON null.
            if(this.coupons==null){
                this.coupons = new ArrayList<CouponBean>();
            }

            Map<String,String> params = new HashMap<String,String>();
            params.put("page", String.valueOf(this.page));
            params.put("merchantId",this.merchantId+"");
            params.put("areaId",this.areaId+"");
            params.put("totalPrice",this.totalPrice+"");
            params.put("pickPrice",this.pickPrice+"");
            params.put("allCoupon", JSON.toJSONString(this.coupons));
            if(this.orderStat!=null) {
                params.put("orderStat", JSON.toJSONString(this.orderStat));
            }
            if(this.selectedCoupons!=null && this.selectedCoupons.size()>0){
                List<CouponBean> selectCoupons = new ArrayList<CouponBean>(selectedCoupons.values());
                params.put("selectCoupon", JSON.toJSONString(selectCoupons));
            }
            ApiClient.request(context, ApiClient.couponUri,params, ApiUrls.couponSelectMyList,new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    if(resultModel!=null && resultModel.getRespcode()==200){
                        if(resultModel.getJson()!=null && !"".equals(resultModel.getJson())){
                            List<CouponBean> mCoupons = JSON.parseObject(resultModel.getJson(), new TypeReference<ArrayList<CouponBean>>(){});
                            if(mCoupons!=null && mCoupons.size()>0) {
                                coupons = mCoupons;
                                if(adapter==null) {
                                    // Created once, with the shared selectedCoupons map. Later
                                    // pages update this adapter instead of creating a new one.
                                    adapter = new SelectCouponListAdapter(
                                            coupons,
                                            context,
                                            areaId,
                                            merchantId,
                                            totalPrice,
                                            selectedCoupons,
                                            new SingleSelectClickListener() {
                                                @Override
                                                public void onSelectClick(int position) {
                                                    // The click looks up coupons at tap time, and the
                                                    // list may have been replaced since the row was
                                                    // bound, so the position is bounds-checked.
                                                    if(coupons!=null && coupons.size()>position){
                                                        CouponBean selectCoupon = coupons.get(position);
                                                        toggleCoupon(position,selectCoupon);
                                                    }
                                                }
                                            });
                                    couponList.setAdapter(adapter);
                                    loadingLayout.showContent();
                                }else{
                                    adapter.updateCouponsQuietly(coupons);
                                    adapter.setCoupons(coupons);
                                }
                                page++;
                            }else{
                                if(page==1) {
                                    loadingLayout.showEmpty(0);
                                }else{
                                    couponList.setNoMore(true, true);
                                }
                            }
                        }else{
                            if(page==1) {
                                loadingLayout.showEmpty(0);
                            }else{
                                couponList.setNoMore(true, true);
                            }
                        }
                    }else{
                        // A non-200 response switches the whole screen to the error state, even
                        // when a list is already shown.
                        loadingLayout.showState();
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    // Network failure replaces the screen only before anything has loaded.
                    // Failures on later pages leave the shown list in place.
                    if(adapter==null) {
                        loadingLayout.showState();
                    }
                }
            });
        }catch(Exception e){
            LogUtils.e(e);
        }
    }

    @Override
    public void finish() {
        // Closes any toggle dialog still on screen before the activity finishes, so it does not
        // outlive the activity's window.
        if(this.loadingLayer!=null){
            this.loadingLayer.close();
        }
        super.finish();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_select);
        // Must be set before initView, whose first request passes this context.
        context = this;
        StatusBarUtil.setStatusBarDrawable(this,getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        // Sets the header height from ScreenUtil instead of the layout's fixed value.
        findViewById(R.id.headLayout).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        parseIntent();
        initView();
    }

    @Override
    public void requestResult(List<String> permission, List<String> grantedpermission, int requestCode) {
    }
}
