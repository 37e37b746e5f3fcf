/*
 * Shows one category as a grid header of its subcategories above a list of merchants that loads
 * one page at a time, filtered by an optional area. onCreate reads the category and area from the
 * intent, registers event-bus observers, then initView starts two independent requests:
 * loadCategoryHeader builds the paged subcategory grid and loadMerchants fills the list. The two
 * callbacks share headerLayout. The merchant callback adds its "recommend" title row only if the
 * header request has already set headerLayout when the first merchant page arrives, so which
 * response comes back first changes the layout. Bus events whose fromAction matches this screen
 * are passed to navigator helpers that are created lazily.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.PagedCategoryAdapter;
import com.vallarex.app.adapter.MerchantListAdapter;
import com.vallarex.app.adapter.ViewListPagerAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.callback.navigation.CategoryNavigator;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.callback.navigation.MerchantInfoNavigator;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.CustomViewPager;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.gridview.LineGridView;
import com.vallarex.app.widget.listView.CustomListView;
import com.vallarex.app.widget.listView.RefreshListener;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CateMerchantGoodsActivity extends BaseLeftActivity {

    private Context context;

    /**
     * Comes from the "adInfoCategory" extra. initView and both requests read its name and id with
     * no null check, so the activity needs that extra to be present.
     */
    private CategoryBean category;
    /**
     * Sent unchanged as the merchant "areaId" parameter. When it is neither null nor empty, the
     * header parses it with Integer.valueOf, so it must then be a numeric string.
     */
    private String areaId;
    private CustomListView merchantListView = null;
    private MerchantListAdapter merchantAdapter = null;
    /**
     * Holds one dot per grid page. It is only allocated when the header has more than one page,
     * and it stays null otherwise.
     */
    private ImageView pageIndicators[] = null;
    /**
     * Stays null until the subcategory request returns a non-empty list. loadMerchants checks it
     * to decide whether to add the recommend title row.
     */
    private LinearLayout headerLayout = null;
    /**
     * Collects merchants from every loaded page. The adapter is built on this same list, so
     * appending to it and then calling notifyDataSetChanged updates the view.
     */
    private List<MerchantInfoBean> merchants = null;
    private LoadingLayout loadingLayout = null;
    /**
     * Each of the three navigators is created on the first matching bus event and reused after
     * that.
     */
    private CategoryNavigator categoryHelper = null;
    private MerchantInfoNavigator merchantHelper = null;
    private GoodsInfoNavigator goodsHelper = null;

    /**
     * Holds the next page number to request. It starts at 1 and only advances after a non-empty
     * page. Checks of page==1 tell a first-load failure, which shows a state view, apart from a
     * later one, which changes nothing.
     */
    private int page = 1;

    @Override
    public void requestResult(List<String> key, List<String> value, int time) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate_merchant_goods);
        context = this;
        // Gives the status bar a white background with dark icons, then sets the custom top bar
        // height to the estimated navigation height.
        StatusBarUtil.setStatusBarDrawable(this,this.getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        View customerTopbar = findViewById(R.id.rel_customer_topbar);
        ViewGroup.LayoutParams params = customerTopbar.getLayoutParams();
        params.height = ScreenUtil.getEstimatedNavigationHeight();
        // The extras must be read before initView, because initView and the requests it starts use
        // category and areaId.
        readIntentExtras();
        observeLiveEvents();
        initView();
    }

    private void observeLiveEvents() {
        // Observers are bound to this activity's lifecycle. Each one acts only on events whose
        // fromAction is "cateMerchantGoodsActivity", so events meant for other screens are
        // ignored.
        LiveEventBus.get("user_complaint",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent t) {
                if(t.getFromAction()!=null&&"cateMerchantGoodsActivity".equals(t.getFromAction())){
                    CategoryBean categoryBean = (CategoryBean)t.getBusObject();
                    // A null Integer concatenated with "" becomes the string "null", which is the
                    // value passed to onCategoryClick in that case.
                    Integer areaId = t.getAreaId();
                    if(categoryBean!=null){
                        if(categoryHelper==null){
                            categoryHelper = new CategoryNavigator(CateMerchantGoodsActivity.this);
                        }
                        categoryHelper.onCategoryClick(categoryBean,areaId+"","cateMerchantGoodsActivity");
                    }
                }
            }
        });

        LiveEventBus.get("merchant_info",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent t) {
                if(t.getFromAction()!=null&&"cateMerchantGoodsActivity".equals(t.getFromAction())){
                    // The bus object is cast to the type this channel carries. A null object is
                    // skipped.
                    MerchantInfoBean merchantInfoBean = (MerchantInfoBean)t.getBusObject();
                    if(merchantInfoBean!=null){
                        if(merchantHelper ==null){
                            merchantHelper = new MerchantInfoNavigator(CateMerchantGoodsActivity.this);
                        }
                        merchantHelper.openMerchantInfo(merchantInfoBean);
                    }
                }
            }
        });

        LiveEventBus.get("goods_info",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent t) {
                if(t.getFromAction()!=null&&"cateMerchantGoodsActivity".equals(t.getFromAction())){
                    GoodsInfoBean goodsInfoBean = (GoodsInfoBean)t.getBusObject();
                    if(goodsInfoBean!=null){
                        if(goodsHelper==null){
                            goodsHelper = new GoodsInfoNavigator(CateMerchantGoodsActivity.this);
                        }
                        goodsHelper.onGoodsInfoClick(goodsInfoBean);
                    }
                }
            }
        });
    }

    private void readIntentExtras(){
        Intent intent = getIntent();
        // Both extras may be absent, and then the fields are null.
        category = (CategoryBean)intent.getSerializableExtra("adInfoCategory");
        areaId = intent.getStringExtra("areaId");
    }

    private void initView() {
        loadingLayout = (LoadingLayout)findViewById(R.id.loadingLayout);
        loadingLayout.showLoading();
        TextView customTitle = findViewById(R.id.text_custom_title);
        customTitle.setText(category.getCategoryName());
        View btnCustomBack = findViewById(R.id.btn_custom_back);
        btnCustomBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CateMerchantGoodsActivity.this.finish();
            }
        });
        merchantListView = (CustomListView)findViewById(R.id.lst_cate_merchant_goods);
        // The list starts with no adapter. loadMerchants attaches one when the first non-empty
        // page arrives.
        merchantListView.setAdapter(null);
        merchantListView.setFocusable(false);
        // Only pull-to-load-more is used. Refresh is turned off and its onRefresh callback does
        // nothing.
        merchantListView.setPullLoadEnable(true);
        merchantListView.setPullRefreshEnable(false);
        merchantListView.setDividerHeight(0);
        merchantListView.setDivider(null);
        merchantListView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Stops the list's pull indicator, then requests the page number currently held in
                // page.
                merchantListView.stopRefreshData();
                loadMerchants();
            }
        });
        loadCategoryHeader();
        loadMerchants();
    }

    private void loadMerchants() {
        Map<String,String> params = new HashMap<String,String>();
        params.put("cateId",""+category.getCategoryId());
        params.put("areaId",areaId);
        // Asks for the current page. For example, after two non-empty pages, page is 3.
        params.put("page",""+page);
        ApiClient.request(context,ApiClient.lifeUri,params, ApiUrls.lifeMerchantList,new HttpCallback(){

            public void onFailure(HttpEntity httpEntity) throws IOException {
                // A failed first-page merchant request switches the loading layout to its state view.
                if(page==1){
                    loadingLayout.showState();
                }
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                String data = httpEntity.getRetDetail();
                // The body is parsed into a result model. A null model, or a response code other
                // than 200, counts as a failure and only shows the state view when it happens on
                // the first page.
                HttpResultModel resultModel = httpEntity.parseResult(data);
                if (resultModel != null) {
                    if (resultModel.getRespcode() == 200) {
                        data = resultModel.getJson();
                        // The "json" part of the result is read as a list of merchants, and a null
                        // or empty list means there are no more results.
                        List<MerchantInfoBean> _merchants = JSON.parseObject(data, new TypeReference<List<MerchantInfoBean>>() {
                        });
                        if(_merchants!=null&&_merchants.size()>0){
                            if(merchants==null){
                                merchants = new ArrayList<MerchantInfoBean>();
                            }
                            merchants.addAll(_merchants);
                            // The first non-empty page creates the adapter, attaches it, and
                            // replaces the loading view with content. Later pages only refresh the
                            // existing adapter.
                            if(merchantAdapter==null){
                                merchantAdapter = new MerchantListAdapter(context,merchants,false,"cateMerchantGoodsActivity");
                                merchantListView.setAdapter(merchantAdapter);
                                // The recommend title row is added only if the category header
                                // already exists at this point. If the header request answers
                                // later, this row is never added.
                                if(headerLayout!=null){
                                    RelativeLayout recommendTopbar = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.topbar_recommend_merchant,null);
                                    TextView recommendTitle = (TextView)recommendTopbar.findViewById(R.id.recommend_title);
                                    recommendTitle.setText("推荐商家");
                                    merchantListView.addHeaderView(recommendTopbar);
                                }
                                loadingLayout.showContent();
                            }else{
                                merchantAdapter.notifyDataSetChanged();
                            }
                            // The counter only moves forward after a non-empty page. For example,
                            // page 1 returns 10 merchants and page becomes 2. If page 2 then comes
                            // back empty, page stays 2 and load-more is turned off.
                            page++;
                        }else{
                            // An empty answer to the first request shows the empty view. An empty
                            // answer to a later page leaves the list as it is.
                            if(page==1){
                                //暂无商家时显示空界面
                                loadingLayout.showEmpty();
                            }
                        }
                        // Load-more and the footer divider stay on only while the last page
                        // returned at least one merchant. An empty or null page turns both off, so
                        // no further loads are triggered.
                        if(_merchants!=null&&_merchants.size()>=1){
                            merchantListView.setPullLoadEnable(true);
                            merchantListView.setFooterDividersEnabled(true);
                        }else{
                            merchantListView.setPullLoadEnable(false);
                            merchantListView.setFooterDividersEnabled(false);
                        }
                    }else if(page==1){
                        loadingLayout.showState();
                    }

                }else if(page==1){
                    loadingLayout.showState();
                }
            }
        });
    }

    private void loadCategoryHeader() {
        Map<String,String> params = new HashMap<String,String>();
        params.put("cateId",""+category.getCategoryId());
        ApiClient.request(context,ApiClient.dataUri,params, ApiUrls.cateChildList,new HttpCallback(){

            // A failed subcategory request is ignored. The list then shows no header and no
            // recommend row.
            public void onFailure(HttpEntity httpEntity) throws IOException {
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                String data = httpEntity.getRetDetail();
                HttpResultModel resultModel = httpEntity.parseResult(data);
                if (resultModel != null) {
                    if (resultModel.getRespcode() == 200) {
                        data = resultModel.getJson();
                        List<CategoryBean> categories = JSON.parseObject(data, new TypeReference<List<CategoryBean>>() {
                        });
                        if(categories!=null&&categories.size()>0){
                            // The header is built and added to the list only when there is at
                            // least one subcategory.
                            headerLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.category_list_item,null);
                            CustomViewPager chbcPrivilegeScrollView = (CustomViewPager)headerLayout.findViewById(R.id.viewpager_category_item);
                            //盛放小圆点的视图
                            LinearLayout chbcAdPointsLayout = (LinearLayout) headerLayout.findViewById(R.id.layout_category_points);
                            merchantListView.addHeaderView(headerLayout);
                            //总页数=分类总数/每页数量，向上取整
                            int pageCount = (int) Math.ceil(categories.size() * 1.0 / 8);
                            List<View> chbcGridPagers = new ArrayList<View>();
                            ScreenUtil.dpToPx(8.0F);
                            //生成分页，一页的GirdView数据
                            for (int i = 0; i < pageCount; i++) {
                                LineGridView gridView = (LineGridView)LayoutInflater.from(context).inflate(
                                        R.layout.gridview_category,null);
                                gridView.setNumColumns(4);
                                // An empty or missing area id is passed to the adapter as 0.
                                // Otherwise the parsed number is passed.
                                if(areaId==null||"".equals(areaId)){
                                    // The page index i and the size 8 passed here match the page
                                    // count computed above, so each grid gets its own slice of the
                                    // shared categories list.
                                    gridView.setAdapter(new PagedCategoryAdapter(categories,0,context,i,8,false,"cateMerchantGoodsActivity",1,4));
                                }else{
                                    gridView.setAdapter(new PagedCategoryAdapter(categories,Integer.valueOf(areaId),context,i,8,false,"cateMerchantGoodsActivity",1,4));
                                }
                                chbcGridPagers.add(gridView);
                            }
                            // A final copy of the page count, so the anonymous page listener can
                            // read it.
                            final int childcount = pageCount;
                            //设置ViewPager适配器
                            chbcPrivilegeScrollView.setAdapter(new ViewListPagerAdapter(chbcGridPagers));
                            // Dots and the page listener are only set up when there is more than
                            // one page. A single page shows no dots.
                            if(childcount>1){
                                //定义小圆点
                                pageIndicators = new ImageView[childcount];

                                for (int i=0;i<childcount;i++){
                                    //小圆点图片
                                    pageIndicators[i] = new ImageView(context);
                                    // The first dot is highlighted because the pager starts on
                                    // page 0.
                                    if (i == 0){
                                        pageIndicators[i].setImageResource(R.drawable.dot_hover);
                                    }else{
                                        pageIndicators[i].setImageResource(R.drawable.dot_default);
                                    }
                                    //设置小圆点imageview的参数，并添加到小圆点布局中
                                    int leftPadding = 10;
                                    int topPadding = 0;
                                    int rightPadding = 10;
                                    int bottomPadding = 18;
                                    pageIndicators[i].setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                                    chbcAdPointsLayout.addView(pageIndicators[i]);
                                }
                                //设置ViewPager滑动监听
                                chbcPrivilegeScrollView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset,
                                                               int positionOffsetPixels) {
                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // On every page change, each dot is reset, so exactly one
                                        // dot, the one at the selected position, is highlighted.
                                        for (int i = 0; i < childcount; i++){
                                            if (i == position){
                                                pageIndicators[i].setImageResource(R.drawable.dot_hover);
                                            }else{
                                                pageIndicators[i].setImageResource(R.drawable.dot_default);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }
}
