/*
 * Shows a paged list of merchants for one area under a collapsing app bar with a banner image.
 * onCreate reads the category and area from the intent and registers event-bus observers. initView
 * then builds the list and starts the banner request and the first merchant-page request. Each
 * successful page is wrapped into LifeBaseData items, appended to the shared dataList and shown
 * through a single LifeAdapter. Cart badge counts come from ShoppingInfoService into goodsCountMap
 * and are reloaded or cleared on cart, login and logout events, while app bar scrolling switches
 * the toolbar between its expanded and collapsed look.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.vallarex.app.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.adapter.LifeAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.app.framework.model.AppPicBean;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.LifeBaseData;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联盟商家
 */
public class UnionMerchantActivity extends BaseLeftActivity implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Set to this activity in onCreate; the adapter, Glide and the merchant-event observer use it.
     */
    private Context context;
    private AppBarLayout appBarLayout;
    //分类数据信息
    private CategoryBean category;

    private XRecyclerView recyclerView;
    private ImageView bannerImage;
    private RelativeLayout titleBar;
    private ImageView backIcon;
    private TextView titleText;
    private LoadingLayout loadingLayout;
    /**
     * Comes from the "areaId" intent extra and is sent with every merchant request; it is null
     * when the extra is absent.
     */
    private String areaId;
    /**
     * The adapter is built with this same list reference, so appending to it and then calling
     * notifyDataSetChanged is enough to show new pages.
     */
    private List<LifeBaseData> dataList = new ArrayList<>();
    /**
     * One-based number of the next page to request. It only advances after a non-empty page is
     * appended, so an empty or failed request asks for the same page again next time.
     */
    private int page = 1;
    private LifeAdapter adapter;
    /**
     * Created in initView; the cart and login observers check it for null before querying counts.
     */
    private ShoppingInfoService shoppingInfoService;
    /**
     * 用户购物车中各商家的商品数量
     */
    private Map<String,Integer> goodsCountMap =  new HashMap<>();

    /**
     * 加载商家信息
     */
    private void loadMerchants(){
        //查询提交的数据
        Map<String,String> formDataMap = new HashMap<>();
        // The page is sent as a string, e.g. "1" for the first request.
        formDataMap.put("areaId",this.areaId);
        formDataMap.put("page",""+this.page);
        ApiClient.request(UnionMerchantActivity.this, ApiClient.lifeUri, formDataMap, ApiUrls.lifeMerchantUnionList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                //返回的结果
                String body = httpEntity.getRetDetail();
                //解析之后的结果信息
                HttpResultModel httpResultModel = httpEntity.parseResult(body);
                //成功
                if(httpResultModel!=null && httpResultModel.getRespcode()==200){
                    //商家信息
                    List<MerchantInfoBean> merchantInfoBeanList = JSON.parseObject(httpResultModel.getJson(),new TypeReference<List<MerchantInfoBean>>(){});

                    //构建数据
                    List<LifeBaseData> addList = convertToLifeData(merchantInfoBeanList);
                    // A non-200 or unparsable response skips all of this, leaving the list, the
                    // page counter and the load-more state unchanged.
                    if(addList!=null && addList.size()>0){
                        //数据不存在
                        if(dataList==null)
                            dataList = new ArrayList<>();
                        dataList.addAll(addList);
                        if(adapter==null){
                            // Created on the first non-empty page only. The "BreakfastActivity"
                            // tag is the same fromAction value the merchant_info observer matches
                            // to open a merchant page.
                            adapter = new LifeAdapter(context,dataList,category,goodsCountMap,"BreakfastActivity",true);
                            recyclerView.setAdapter(adapter);
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                        //第一页
                        if(page == 1){
                            // Only the first successful page hides the loading view, shows the
                            // title layout and sets the default status bar icons; later pages skip
                            // this.
                            findViewById(R.id.httpLoading).setVisibility(View.GONE);
                            findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
                            StatusBarUtil.setDefaultStatusBarIcons(UnionMerchantActivity.this);
                        }
                        page++;
                    }else{
                        // An empty first page shows the empty state, while an empty later page
                        // leaves the existing items as they are.
                        if(page==1) {
                            //空数据
                            loadingLayout.showEmpty();
                        }
                    }
                    //分页大小
                    Integer pageSize = httpResultModel.getPageSize();
                    // Decides whether more pages exist. With pageSize 10, a page of 10 items keeps
                    // load-more on, and a page of 7 marks the end. Without a pageSize, any
                    // non-empty page keeps it on, so loading stops only at the first empty page.
                    if(pageSize!=null){
                        if(merchantInfoBeanList!=null && merchantInfoBeanList.size()>=pageSize){
                            recyclerView.setNoMore(false,false);
                            recyclerView.setLoadingMoreEnabled(true);
                        }else{
                            recyclerView.setNoMore(true,true);
                            recyclerView.setLoadingMoreEnabled(false);
                        }
                    }else{
                        if(merchantInfoBeanList!=null && merchantInfoBeanList.size()>=1){
                            recyclerView.setNoMore(false,false);
                            recyclerView.setLoadingMoreEnabled(true);
                        }else{
                            recyclerView.setNoMore(true,true);
                            recyclerView.setLoadingMoreEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // A failed first page shows the empty state. A failed later page gets the same
                // setNoMore(false,false) call as a full page, and page was not advanced, so the
                // next load-more asks for the same page.
                if(page==1) {
                    loadingLayout.showEmpty();
                }else{
                    recyclerView.setNoMore(false,false);
                }
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView(){
        TextView title = (TextView)findViewById(R.id.title);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        // Both titles use the category name when a category extra was passed, otherwise a fixed
        // default title.
        if(this.category!=null){
            title.setText(this.category.getCategoryName());
            toolbarTitle.setText(this.category.getCategoryName());
        }else{
            title.setText("联盟商家");
            toolbarTitle.setText("联盟商家");
        }
        //返回
        findViewById(R.id.headerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The expanded header and the collapsed toolbar each have their own back button, and both
        // close the screen.
        findViewById(R.id.toolbarBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //获得购物车信息
        shoppingInfoService = new ShoppingInfoService();
        // Counts are loaded only for a user with an id. Otherwise goodsCountMap stays the empty
        // map from its initializer, so no badges show.
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        if(userInfoBean!=null && userInfoBean.getUserId()!=null){
            goodsCountMap = shoppingInfoService.queryUserMerchantGoodsCount(userInfoBean.getUserId());
        }

        //加载状态
        loadingLayout = findViewById(R.id.mLoadingLayout);
        // Stays in the loading state until a first-page failure or an empty first page switches it
        // to the empty state.
        loadingLayout.showLoading();

        appBarLayout = findViewById(R.id.appbar);
        // Scrolling the app bar calls this activity's onOffsetChanged.
        appBarLayout.addOnOffsetChangedListener(this);

        // These four views are only used by onOffsetChanged to restyle the toolbar.
        bannerImage = findViewById(R.id.imglazy_banner);
        titleBar = findViewById(R.id.toolbarLayout);
        backIcon = findViewById(R.id.toolbarBackIcon);
        titleText = findViewById(R.id.toolbarName);
        //列表
        recyclerView = findViewById(R.id.recycler_view);
        //创建布局管理
        DorritroLinearlayoutManager layoutManager = new DorritroLinearlayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off, so the empty onRefresh below is not used; only load-more drives
        // requests.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Requests whatever page the counter currently holds.
                loadMerchants();
            }
        });
        // The banner and first-page requests run independently, and their responses may arrive in
        // either order.
        loadBanner();
        loadMerchants();

    }

    /**
     * 构建生活数据
     */
    private List<LifeBaseData> convertToLifeData(List<MerchantInfoBean> merchantInfoBeanList){
        // Each merchant becomes a LifeBaseData of data type 2. Null or empty input gives an empty
        // list, never null.
        List<LifeBaseData> lifeBaseDataList = new ArrayList<>();
        if(merchantInfoBeanList!=null && merchantInfoBeanList.size()>0){
            for(int i=0; i<merchantInfoBeanList.size(); i++){
                LifeBaseData data = new LifeBaseData();
                data.setDataType(2);
                data.setMerchantInfoBean(merchantInfoBeanList.get(i));
                lifeBaseDataList.add(data);
            }
        }
        return lifeBaseDataList;
    }

    /**
     * 注册事件监听
     */
    private void registerLiveEvents(){
        // Observers registered with this activity as the lifecycle owner follow its lifecycle.
        // Only events whose fromAction is "BreakfastActivity" open CustomMerchantInfoActivity,
        // with the merchant passed as JSON under "merchantInfo".
        LiveEventBus.get("merchant_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>(){
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if(event.getFromAction()!=null && "BreakfastActivity".equals(event.getFromAction())){
                    MerchantInfoBean merchantInfoBean = (MerchantInfoBean)event.getBusObject();
                    if(merchantInfoBean==null)
                        return;
                    //个性化商户
                    Intent intent = new Intent(context, CustomMerchantInfoActivity.class);
                    intent.putExtra("merchantInfo", JSON.toJSONString(merchantInfoBean));
                    context.startActivity(intent);
                }
            }
        });

        //购物车刷新
        LiveEventBus.get("cart_refresh", AppLiveEvent.class).observe(UnionMerchantActivity.this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Counts are reloaded only once the adapter exists. Before the first page arrives,
                // the counts loaded in initView stand.
                if(event.getFromAction()!=null && "cart_refresh".equals(event.getFromAction())){
                    if(shoppingInfoService!=null && adapter!=null){
                        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
                        if(userInfoBean!=null && userInfoBean.getUserId()!=null){
                            //获得购物车信息
                            goodsCountMap = shoppingInfoService.queryUserMerchantGoodsCount(userInfoBean.getUserId());
                            // The adapter keeps the map it was built with, so replacing the field
                            // alone would not reach it; setBadgeCounts passes the new map.
                            adapter.setBadgeCounts(goodsCountMap);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        //用户登录
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(UnionMerchantActivity.this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Unlike cart_refresh, this observer does not check fromAction, so any user_login
                // event reloads the counts.
                if(shoppingInfoService!=null && adapter!=null){
                    UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
                    if(userInfoBean!=null && userInfoBean.getUserId()!=null){
                        //获得购物车信息
                        goodsCountMap = shoppingInfoService.queryUserMerchantGoodsCount(userInfoBean.getUserId());
                        adapter.setBadgeCounts(goodsCountMap);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        //用户退出
        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(UnionMerchantActivity.this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if(shoppingInfoService!=null && adapter!=null){
                    // A new empty map is used, so every badge clears after logout.
                    goodsCountMap = new HashMap<>();
                    adapter.setBadgeCounts(goodsCountMap);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 读取意图额外数据
     */
    private void readIntentExtras(){
        Intent intent = getIntent();
        // Must run before initView, which reads category for the titles, and before loadMerchants,
        // which sends areaId. category is null when the extra is absent.
        this.category = (CategoryBean)intent.getSerializableExtra("adInfoCategory");
        this.areaId = intent.getStringExtra("areaId");
    }

    /**
     * 加载图片banner
     */
    private void loadBanner(){
        Map<String,String> formDataMap = new HashMap<>();
        // The banner request sends only this type value.
        formDataMap.put("type","2");
        ApiClient.request(UnionMerchantActivity.this, ApiClient.dataUri, formDataMap, ApiUrls.modulePicInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                //返回的结果
                String body = httpEntity.getRetDetail();
                //解析之后的结果信息
                HttpResultModel httpResultModel = httpEntity.parseResult(body);
                //成功
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    //广告
                    AppPicBean appPicBean = JSON.parseObject(httpResultModel.getJson(), AppPicBean.class);
                    // The image loads only when a URL is present. A failed request, or a missing
                    // URL, leaves the banner as the layout defines it.
                    if (appPicBean != null && appPicBean.getPicUrl()!=null) {
                        Glide.with(context).load(appPicBean.getPicUrl()).into(bannerImage);
                        if(appPicBean.getPicWidth()!=null && appPicBean.getPicHeight()!=null){
                            int width = ScreenUtil.getScreenWidth(UnionMerchantActivity.this);
                            // Scales the height to the screen width while keeping the image ratio.
                            // For a 1080 px screen and a 750×300 picture, the height is
                            // 300*1080/750 = 432. Multiplying before dividing keeps integer
                            // precision.
                            int height = appPicBean.getPicHeight() * width / appPicBean.getPicWidth();
                            View imgLayout = findViewById(R.id.imglazy_banner_layout);
                            // 按屏幕宽度和图片比例设置高度
                            imgLayout.getLayoutParams().height = height;
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState,4);
        //初始化视图
        setContentView(R.layout.activity_union_merchant_layout);
        context = this;
        StatusBarUtil.setDarkStatusBarIcons(this);
        //设置状态栏占位高度
        if(Build.VERSION.SDK_INT>=19 && Build.VERSION.SDK_INT!=21) {
            int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int size = getResources().getDimensionPixelSize(resId);
            View view = findViewById(R.id.header_statusbar);
            view.getLayoutParams().height = size;
        }

        //读取意图额外数据
        readIntentExtras();
        //注册事件监听
        registerLiveEvents();

        //初始化界面
        initView();
    }

    /**
     * The base activity's result hook; this screen ignores every result.
     */
    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the bar is fully expanded, giving white back icon and title with
        // the toolbar hidden; any other offset gives dark icons and a visible toolbar.
        if (verticalOffset == 0) {//展开状态
            StatusBarUtil.setDefaultStatusBarIcons(this);
            backIcon.setBackground(getResources().getDrawable(R.drawable.vallarex_title_goback_white_icon));
            titleText.setTextColor(getResources().getColor(R.color.white));
            titleBar.setVisibility(View.GONE);
        } else {//折叠状态
            StatusBarUtil.setDarkStatusBarIcons(this);
            backIcon.setBackground(getResources().getDrawable(R.drawable.vallarex_title_goback_icon));
            titleText.setTextColor(getResources().getColor(R.color.main_txt_color));
            titleBar.setVisibility(View.VISIBLE);
        }
        //计算滚动比例
        float alpha = Math.abs(verticalOffset) / (float)appBarLayout.getTotalScrollRange() * 1.0f;
        //设置
        titleBar.setAlpha(alpha);
    }
}
