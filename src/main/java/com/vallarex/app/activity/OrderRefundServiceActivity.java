/*
 * Shows the after-sales (refund) records of one order in a list. onCreate reads the order code
 * from the launching intent, subscribes to picture-preview events, then builds the list and asks
 * the order service for the refund list. A 200 response is parsed into refund beans and handed to
 * a new adapter; any other outcome switches the loading layout to its state view. The adapter gets
 * the tag "OrderRefundServiceActivity", and the event observer acts only on events carrying that
 * same tag. orderCode must be read before initView, because initView starts the request.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.adapter.RefundOrderListRecyclerAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.order.OrderRefundBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.vallarex.app.R;
import com.previewlibrary.GPreviewBuilder;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 售后详情
 */
public class OrderRefundServiceActivity extends BaseLeftActivity {

    /**
     * Order number sent as "orderNo"; it is filled only by readIntentExtras and stays null if the
     * "orderCode" extra is missing.
     */
    private String orderCode;
    private XRecyclerView recyclerView;
    private LoadingLayout loadingLayout;

    /**
     * The observer is bound to this activity's lifecycle, so events stop arriving once the
     * activity is destroyed.
     */
    private void observePicBigView(){
        LiveEventBus.get("pic_big_view", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent s) {
                        //判断跳转过来的活动
                        if (s.getFromAction() != null && "OrderRefundServiceActivity".equals(s.getFromAction())) {
                            // The bus object is used as the picture list, and the event position
                            // becomes the picture shown first.
                            ArrayList lstPic = (ArrayList) s.getBusObject();
                            Integer pos = s.getPosition();

                            // A null or empty list opens nothing.
                            if (lstPic != null && lstPic.size() > 0) {
                                GPreviewBuilder builder = GPreviewBuilder.from(OrderRefundServiceActivity.this);
                                builder.setData(lstPic);
                                builder.setCurrentIndex(pos);
                                builder.setSingleFling(true);
                                builder.setType(GPreviewBuilder.IndicatorType.Number);
                                builder.start();
                            }
                        }
                    }
                });
    }

    private void initView(){
        loadingLayout = findViewById(R.id.loadingLayout);
        findViewById(R.id.toolbarBtnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The loading view stays up until one of the request callbacks replaces it with content or
        // the state view.
        loadingLayout.showLoading();

        TextView titleView = (TextView) findViewById(R.id.txt_page_title);
        titleView.setText("售后详情");

        recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new DorritroLinearlayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //关闭下拉刷新和加载更多
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        // Runs last, after recyclerView is configured, because the success callback sets the
        // adapter on it.
        loadRefundList();
    }

    private void loadRefundList(){
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("orderNo", orderCode);

        ApiClient.request(this,
                ApiClient.orderUri,
                paramsMap,
                ApiUrls.userOrderRefundUList, new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        loadingLayout.showState();
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                            // Each successful response builds a new adapter with the parsed list,
                            // replacing any earlier one.
                            List<OrderRefundBean> lstData = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<OrderRefundBean>>(){});

                            RefundOrderListRecyclerAdapter adapter = new RefundOrderListRecyclerAdapter(OrderRefundServiceActivity.this, lstData, "OrderRefundServiceActivity");
                            recyclerView.setAdapter(adapter);

                            loadingLayout.showContent();
                        }else{
                            // A null result or any code other than 200 ends on the state view;
                            // nothing retries the request.
                            loadingLayout.showState();
                        }
                    }
                });
    }

    /**
     * 读取传入的参数
     * */
    private void readIntentExtras(){
        Intent intent = getIntent();
        // Becomes orderCode, which loadRefundList sends as "orderNo".
        orderCode = intent.getStringExtra("orderCode");
        int position = intent.getIntExtra("position", -1);
        String fromAction = intent.getStringExtra("actionCode");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund_service);
        StatusBarUtil.setStatusBarDrawable(this, this.getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);

        //解决titleBar占位显示的问题
        View topView = findViewById(R.id.linear_top);
        ViewGroup.LayoutParams linearParams = topView.getLayoutParams();
        linearParams.height = ScreenUtil.getEstimatedNavigationHeight();
        //显示状态栏上的字体颜色为深色
        StatusBarUtil.setDarkStatusBarIcons(this);

        //读取上个页面传入的参数
        readIntentExtras();

        // Subscribed before initView, so the observer is in place before the adapter that raises
        // these events exists.
        observePicBigView();

        initView();
    }

    @Override
    public void requestResult(List<String> list, List<String> list1, int i) {

    }
}
