/*
 * Shows the breakfast merchants for one area under a collapsing header whose picture comes from
 * the server. onCreate reads the area id, subscribes to merchant events and calls initView, which
 * wires the views and starts the banner request and the first merchant page request. loadMerchants
 * appends each returned page to merchantList, which the adapter shares. It advances page only
 * after a non-empty page, so the list's load-more callback either fetches the next page or retries
 * the same one. onOffsetChanged swaps the status bar and title styles and fades the title bar in
 * as the app bar collapses.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.vallarex.app.adapter.BreakfastListAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AppPicBean;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.vallarex.app.R;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 速来吃点早餐
 */
public class BreakfastActivity extends BaseLeftActivity implements AppBarLayout.OnOffsetChangedListener{
    private Context context;
    private AppBarLayout appBarLayout;
    private RelativeLayout titleLayout;
    private ImageView backImage;
    private TextView titleText;
    private ImageView topImage;
    /**
     * Number of the next page to request. It starts at 1 and goes up only when a page returns at
     * least one merchant. page == 1 also marks the first load for the one-time view changes.
     */
    private int page = 1;
    private String areaId;
    /**
     * Collects the merchants from every loaded page. It is created on the first non-empty page and
     * given to the adapter, so later pages are appended to the same list.
     */
    private List<MerchantInfoBean> merchantList;
    private BreakfastListAdapter adapter;
    private LoadingLayout loadingLayout;
    private XRecyclerView recyclerView;
    private void initView(){
        findViewById(R.id.iv_back_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.iv_back_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadingLayout = findViewById(R.id.loading_layout);
        // The loading state stays until the first merchant page arrives. An empty or failed first
        // page replaces it with the empty state in loadMerchants.
        loadingLayout.showLoading();
        appBarLayout = findViewById(R.id.app_bar);
        // Registers this activity so onOffsetChanged runs whenever the header collapses or
        // expands.
        appBarLayout.addOnOffsetChangedListener(this);

        topImage = findViewById(R.id.iv_top_image);
        titleLayout = findViewById(R.id.rl_title);
        backImage = findViewById(R.id.iv_title_back);
        titleText = findViewById(R.id.tv_title);

        recyclerView = findViewById(R.id.category_xrecyclerview);
        DorritroLinearlayoutManager linearLayoutManager = new DorritroLinearlayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Only load-more is used. Reaching the end of the list calls loadMerchants with the
        // current page, and the refresh callback is left empty.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadMerchants();
            }
        });
        // Both requests start together. The banner result only resizes the header, while the
        // merchant result decides between the content and empty states.
        loadBanner();
        loadMerchants();
    }

    private void observeMerchantInfo(){
        // The observer is tied to this activity's lifecycle.
        LiveEventBus.get("merchant_info", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent t) {

                        // Only events tagged with the same string this screen passes to
                        // BreakfastListAdapter are handled. A matching event carries the chosen
                        // merchant, which goes to CustomMerchantInfoActivity as a JSON string with
                        // order type 2.
                        if (t.getFromAction()!=null && "BreakfastActivity".equals(t.getFromAction())) {
                            MerchantInfoBean merchantInfo = (MerchantInfoBean) t.getBusObject();
                            if(merchantInfo != null){
                                Intent intent = new Intent(context, CustomMerchantInfoActivity.class);
                                intent.putExtra("merchantInfo", JSON.toJSONString(merchantInfo));
                                intent.putExtra("orderType", 2);
                                context.startActivity(intent);
                            }

                        }
                    }
                });
    }

    /**
     * 获取传递过来的参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        CategoryBean category = (CategoryBean)intent.getSerializableExtra("adInfoCategory");
        // areaId is sent with every merchant page request. It stays null when the extra is absent.
        areaId = intent.getStringExtra("areaId");
    }

    private void loadBanner(){
        HashMap<String,String> params = new HashMap<>();
        params.put("type","1");

        ApiClient.request(this, ApiClient.dataUri, params, ApiUrls.modulePicInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                // A failed request, a null model or any code other than 200 leaves the picture
                // empty and the header at its layout height.
                HttpResultModel model = httpEntity.parseResult(httpEntity.getRetDetail());
                if(model != null) {
                    if(model.getRespcode() == 200){
                        AppPicBean appPicBean = JSON.parseObject(model.getJson(), AppPicBean.class);
                        if(appPicBean != null){
                            if(appPicBean.getPicUrl() != null){

                                Glide.with(context).load(appPicBean.getPicUrl()).into(topImage);
                                if(appPicBean.getPicWidth() != null && appPicBean.getPicHeight() != null){
                                    ViewGroup.LayoutParams layoutParams = BreakfastActivity.this.findViewById(R.id.fl_top_bar).getLayoutParams();
                                    // Scales the header to the full screen width while keeping the
                                    // picture's aspect ratio, using integer math. A
                                    // 1080-pixel-wide screen and a 750 by 400 picture give 1080 *
                                    // 400 / 750 = 576 pixels.
                                    int picHeight = ScreenUtil.getScreenWidth(BreakfastActivity.this) * appPicBean.getPicHeight().intValue() / appPicBean.getPicWidth().intValue();
                                    layoutParams.height = picHeight;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

            }
        });
    }

    /**
     * 获取当前地区区域商家列表
     */
    private void loadMerchants(){

        HashMap<String,String> params = new HashMap<String,String>();
        params.put("areaId",areaId);
        params.put("page",""+page);
        ApiClient.request(this, ApiClient.lifeUri, params, ApiUrls.lifeMerchantIsbookList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel model = httpEntity.parseResult(httpEntity.getRetDetail());
                if(model != null) {
                    if(model.getRespcode() == 200){
                        // The body is parsed as a JSON array of merchants. A null or empty result
                        // counts as no further data.
                        List<MerchantInfoBean> merchantInfoList = JSON.parseObject(model.getJson(), new TypeReference<List<MerchantInfoBean>>(){});
                        if(null != merchantInfoList && merchantInfoList.size() > 0){
                            if(merchantList == null){
                                merchantList = new ArrayList<>();
                            }
                            merchantList.addAll(merchantInfoList);
                            // The adapter is built once around merchantList. Later pages add to
                            // that same list and then refresh the whole adapter.
                            if (adapter == null) {
                                adapter = new BreakfastListAdapter(context,"BreakfastActivity",merchantList);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.setMerchants(merchantList);
                                adapter.notifyDataSetChanged();
                            }
                            // Runs on the first page only: it swaps the loading area for the
                            // content area and switches the status bar icons to the default style.
                            if(page == 1){
                                findViewById(R.id.ll_loading).setVisibility(View.GONE);
                                findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                                StatusBarUtil.setDefaultStatusBarIcons(BreakfastActivity.this);
                            }
                            // page advances only here. An empty page, a non-200 reply or a failure
                            // leaves it unchanged, so the next load-more asks for the same page
                            // again.
                            page++;
                        }else{
                            if(page == 1) {
                                loadingLayout.showEmpty();
                            }
                        }

                        // When the server sends a page size, a short page ends paging. With
                        // pageSize 10, a reply of 7 items sets no-more and turns load-more off,
                        // while exactly 10 keeps it on.
                        Integer pageSize = model.getPageSize();
                        if(pageSize != null){
                            if(merchantInfoList == null || merchantInfoList.size() < pageSize){
                                recyclerView.setNoMore(true, true);
                                recyclerView.setLoadingMoreEnabled(false);
                            }else{
                                recyclerView.setNoMore(false, false);
                                recyclerView.setLoadingMoreEnabled(true);
                            }
                        }else{
                            // Without a page size, only an empty or missing list ends paging.
                            if (null == merchantInfoList || merchantInfoList.size() < 1) {
                                recyclerView.setNoMore(true, true);
                                recyclerView.setLoadingMoreEnabled(false);
                            } else {
                                recyclerView.setNoMore(false, false);
                                recyclerView.setLoadingMoreEnabled(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // A failed first page shows the empty state, while a failed later page keeps the
                // rows already loaded.
                if(page == 1) {
                    loadingLayout.showEmpty();
                }
                // Resets the footer the same way a full page does, so load-more stays available
                // and retries the unchanged page.
                recyclerView.setNoMore(false, false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState, 4);
        setContentView(R.layout.activity_breakfast_main);

        context = this;
        //状态栏图标颜色
        StatusBarUtil.setDarkStatusBarIcons(this);
        //获取状态栏高度，占位状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
            // Sizes the status bar placeholder to the system status_bar_height dimension so the
            // content starts below the status bar. This is skipped below KitKat and on API 21
            // exactly.
            int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            findViewById(R.id.ll_statusBar).getLayoutParams().height = statusBarHeight;
        }

        // areaId must be read before initView sends the first merchant request.
        readIntentExtras();
        observeMerchantInfo();
        initView();

    }

    @Override
    public void requestResult(List<String> granted, List<String> deniged, int requestCode) {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded over the picture. That case uses
        // light icons, a white back icon and a hidden title bar, and any other offset switches to
        // dark icons and shows the title bar.
        if(verticalOffset == 0){
            StatusBarUtil.setDefaultStatusBarIcons(this);
            backImage.setBackground(getResources().getDrawable(R.mipmap.button_back_white));
            titleText.setTextColor(getResources().getColor(R.color.white));
            titleLayout.setVisibility(View.GONE);
        }else{
            StatusBarUtil.setDarkStatusBarIcons(this);
            backImage.setBackground(getResources().getDrawable(R.mipmap.button_back));
            titleText.setTextColor(getResources().getColor(R.color.textColor));
            titleLayout.setVisibility(View.VISIBLE);
        }
        // Title bar opacity follows how far the bar has collapsed. An offset of -150 with a total
        // scroll range of 300 gives alpha 0.5, and full collapse gives 1.
        float percent = ((float) Math.abs(verticalOffset)) / ((float) appBarLayout.getTotalScrollRange()) * 1f;
        titleLayout.setAlpha(percent);
    }
}
