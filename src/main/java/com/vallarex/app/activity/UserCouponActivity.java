/*
 * Shows the user's coupons as a list that grows one server page at a time. initView sets up the
 * recycler view with load-more only and requests the first page; each later page is requested from
 * the load-more callback. page, loading and couponList are shared between those calls: page names
 * the next page to fetch, loading blocks a second request while one is in flight, and couponList
 * is the data the adapter shows. Tapping a coupon opens its merchant, or returns to the main
 * screen when there is no positive merchant id.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.LogUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.MyCouponListAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.life.CouponBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.SingleSelectClickListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserCouponActivity extends BaseLeftActivity {

    private XRecyclerView recyclerView;

    private LoadingLayout loadingLayout;

    private List<CouponBean> couponList;

    /**
     * Next page to request, starting at 1; it is raised only after a page that returned coupons.
     */
    private Integer page = 1;

    /**
     * True from the moment a request is sent until its callback runs or an exception is caught.
     */
    private boolean loading = false;

    /**
     * Set in onCreate before initView, because initView starts the first load, which passes this
     * to the request.
     */
    private Context context;

    private MyCouponListAdapter adapter;

    //初始化视图
    private void initView(){
        loadingLayout = findViewById(R.id.loadingLayout);
        loadingLayout.showLoading();
        TextView titleTextView = findViewById(R.id.title_name);
        titleTextView.setText("红包卡券");
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.list_view);
        LinearLayoutManager mLayoutManager = new DorritroLinearlayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        //不显示刷新时间
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        //不下拉刷新
        recyclerView.setPullRefreshEnabled(false);
        //显示底部加载更多
        recyclerView.setLoadingMoreEnabled(true);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {}

            /**
             * 加载更多
             */
            @Override
            public void onLoadMore() {
                // The footer is reset at once, and a page is only requested when none is in
                // flight. Without the flag, repeated scrolling could fetch the same page twice,
                // because page only moves on after a success, and so add its coupons twice.
                recyclerView.loadMoreComplete();
                if (!loading) {
                    loadCoupons();
                }
            }
        });
        loadCoupons();
    }

    /**
     * 加载红包优惠券
     */
    private void loadCoupons(){
        try{
            // Creating the list up front keeps couponList non-null while requests run.
            if(couponList==null){
                couponList = new ArrayList<>();
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(page));
            loading = true;
            ApiClient.request(context, ApiClient.lifeUri, params,
                    ApiUrls.USER_COUPON_LIST, new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            loading = false;
                            // A network failure shows the state layout only while no coupons are on
                            // screen; non-200 replies show it in any case.
                            if(adapter==null) {
                                loadingLayout.showState();
                            }
                        }

                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            loading = false;

                            HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                            // Page 1 replaces the list and later pages append to it; for example,
                            // 10 coupons on page 1 and then 5 on page 2 leave 15 shown and page at
                            // 3. An empty result on page 1 shows the empty state, and on a later
                            // page marks the list as having no more. A null or empty JSON string
                            // changes nothing on screen.
                            if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                                if(httpResultModel.getJson()!=null && !"".equals(httpResultModel.getJson())) {
                                    List<CouponBean> subCouponList = JSON.parseObject(httpResultModel.getJson(),
                                            new TypeReference<ArrayList<CouponBean>>() {
                                            });
                                    if(subCouponList!=null && subCouponList.size()>0) {
                                        if (page == 1) {
                                            couponList = subCouponList;
                                        } else {
                                            couponList.addAll(subCouponList);
                                        }
                                        if (adapter == null) {
                                            adapter = new MyCouponListAdapter(couponList, context, "UserCouponActivity",
                                                    new SingleSelectClickListener() {
                                                        @Override
                                                        public void onSelectClick(int position) {
                                                            // The position is checked against the current list
                                                            // before it is used.
                                                            if ( couponList!=null && couponList.size() > position) {
                                                                CouponBean couponBean = couponList.get(position);
                                                                //跳转到商家详情页
                                                                if (couponBean.getMerchantId() != null && couponBean.getMerchantId() > 0) {
                                                                    Intent intent = new Intent(context, CustomMerchantInfoActivity.class);
                                                                    intent.putExtra("dataId", "" + couponBean.getMerchantId());
                                                                    context.startActivity(intent);
                                                                    //商家到首页
                                                                } else {
                                                                    //回到主页并切换选项卡
                                                                    MainActivity mainActivity = (MainActivity) VallarexApp.getTopActivity();
                                                                    if (mainActivity != null) {
                                                                        finish();
                                                                        mainActivity.selectTab(1);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    });
                                            recyclerView.setAdapter(adapter);
                                            loadingLayout.showContent();
                                        } else {
                                            // Later pages hand the grown list back to the existing
                                            // adapter instead of building a new one.
                                            adapter.setCoupons(couponList);
                                        }
                                        page++;
                                    }else {
                                        if(page==1) {
                                            loadingLayout.showEmpty(0);
                                        }else{
                                            recyclerView.setNoMore(true, true);
                                        }
                                    }
                                }
                            }else {
                                loadingLayout.showState();
                            }
                        }
                    });
        }catch (Exception e){
            // An exception raised while the request is set up or sent clears the flag, so
            // load-more can try again.
            loading = false;
            LogUtils.e(e);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_coupon);
        this.context = this;
        StatusBarUtil.setStatusBarDrawable(this, getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        //填充状态栏高度
        View navigationView = findViewById(R.id.navigation_height_view);
        navigationView.getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        //初始化View
        initView();
    }

    @Override
    public void requestResult(List<String> reqkeys, List<String> keys, int status) {

    }
}
