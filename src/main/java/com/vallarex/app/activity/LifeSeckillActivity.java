/*
 * Shows flash-sale goods for one area as a tab bar over a ViewPager, with one GoodsListFragment
 * per category returned by the server. onCreate reads the intent, registers live-event observers
 * and then builds the views; the last step of building the views requests the categories. The
 * response is turned into matching title and fragment lists and passed to setupTabs, which binds
 * the indicator to the pager. Each fragment is handed actionCode, and the three observers act only
 * on events carrying that same code, turning merchant, goods and notice taps into navigation.
 * tabIndex is shared: it is seeded from the intent, updated on page changes and used to pick the
 * first page shown.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.TabPagerAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.callback.navigation.LinkRouter;
import com.vallarex.app.fragment.BaseFragment;
import com.vallarex.app.fragment.GoodsListFragment;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.RecommendBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 本地生活秒杀
 */
public class LifeSeckillActivity extends BaseLeftActivity {

    /**
     * Tag sent to every list fragment as "actionCode" and matched against each event's fromAction,
     * so events raised for other screens on the same bus keys are ignored here.
     */
    public static String actionCode = "lifeSeckillActivity";

    private GoodsInfoNavigator goodsNavigator;
    private LinkRouter noticePopup;

    private Context context;
    private String areaId;

    /**
     * Requested starting page; setupTabs falls back to page 0 when this is not below the tab
     * count.
     */
    private int tabIndex = 0;
    private LoadingLayout loadingLayout;
    RelativeLayout tabContainer;
    MagicIndicator magicIndicator;
    ViewPager viewPager;

    /**
     * Category passed in by the caller; only its name is used here, as the page title.
     */
    private CategoryBean category;

    private void initView(){
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = findViewById(R.id.tv_title);
        // Without a category or a category name, the fixed default title is shown.
        if(category != null && category.getCategoryName() != null){
            titleView.setText(category.getCategoryName());
        }else{
            titleView.setText("优惠秒杀");
        }

        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.showLoading();

        tabContainer = findViewById(R.id.tab_container);
        magicIndicator = findViewById(R.id.magic_indicator2);
        viewPager = findViewById(R.id.view_pager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps tabIndex on the page the user is viewing.
                tabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loadTabs();



    }

    private void loadTabs(){
        List<CategoryBean> cates = new ArrayList<>();

        Map<String,String> params = new HashMap<>();
        // The category list is requested per area, using the areaId read from the intent.
        params.put("areaId", areaId);

        ApiClient.request(this, ApiClient.lifeUri, params, ApiUrls.lifeMerchantGoodsSeckillCate, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity response) throws IOException {
                //显示失败
                loadingLayout.showState();
            }

            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel retModel = response.parseResult(response.getRetDetail());

                if (retModel != null && retModel.getRespcode() == 200) {
                    ArrayList<String> titles = new ArrayList<>();
                    List<BaseFragment> fragments = new ArrayList<>();

                    List<CategoryBean> categories = JSON.parseObject(retModel.getJson(),
                            new TypeReference<List<CategoryBean>>() {
                            });
                    if(categories != null && categories.size() >0){
                        for(int j=0;j<categories.size();j++){
                            // Per-category extras: the area, the actionCode used for event
                            // routing, and the category id as a string, so id 7 is sent as "7".
                            Map<String,Object> bundle = new HashMap<>();
                            bundle.put("areaId",areaId);
                            bundle.put("actionCode",actionCode);
                            bundle.put("cateId", "" + categories.get(j).getCategoryId());
                            BaseFragment goodsListFragment = new GoodsListFragment();
                            goodsListFragment.setExtras(bundle);
                            titles.add(categories.get(j).getCategoryName());
                            fragments.add(goodsListFragment);
                        }
                        // Loading is swapped for content as soon as at least one category exists,
                        // even if the list is then collapsed to a single tab.
                        loadingLayout.showContent();
                    }else{
                        //显示为空
                        loadingLayout.showEmpty();
                    }
                    // With zero or one category, the lists are rebuilt as a single "全部" tab with
                    // cateId "0" and the tab row is hidden. For example, one category with id 7
                    // becomes one all-goods tab rather than a tab for 7, while three categories
                    // keep three visible tabs. This branch also runs after showEmpty, so an empty
                    // result still gets the single tab set up.
                    if(fragments.size() <=1){
                        titles.clear();
                        fragments.clear();
                        Map<String,Object> bundle = new HashMap<>();
                        bundle.put("areaId",areaId);
                        bundle.put("actionCode",actionCode);
                        bundle.put("cateId", "0");
                        BaseFragment goodsListFragment = new GoodsListFragment();
                        goodsListFragment.setExtras(bundle);
                        titles.add("全部");
                        fragments.add(goodsListFragment);
                        magicIndicator.setVisibility(View.GONE);
                        tabContainer.setVisibility(View.GONE);
                    }else{
                        magicIndicator.setVisibility(View.VISIBLE);
                        tabContainer.setVisibility(View.VISIBLE);
                    }
                    // Reached for every 200 response, so the pager always ends up with at least
                    // one page.
                    setupTabs(titles,fragments);
                }else{
                    loadingLayout.showState();
                }
            }
        });
    }

    /**
     * Each observer is registered with this activity as lifecycle owner, and all three share the
     * same fromAction guard.
     */
    private void observeLiveEvents(){
        //商家查看
        LiveEventBus.get("merchant_info", AppLiveEvent.class).observe(this,figureLiveEvent -> {
            if(figureLiveEvent.getFromAction() != null && actionCode.equals(figureLiveEvent.getFromAction())) {
                // The bus object carries the merchant and getTowObject the optional goods id; a
                // null merchant opens nothing.
                final MerchantInfoBean merchantInfo = (MerchantInfoBean) figureLiveEvent.getBusObject();
                final Integer goodsId = (Integer) figureLiveEvent.getTowObject();
                if (merchantInfo != null) {
                    // Uses the context field set in onCreate. The merchant is passed as a JSON
                    // string, and goodsId is added only when present.
                    Intent merchantIntend = new Intent(context, CustomMerchantInfoActivity.class);
                    merchantIntend.putExtra("merchantInfo", JSON.toJSONString(merchantInfo));
                    if(goodsId != null){
                        merchantIntend.putExtra("goodsId",goodsId);
                    }
                    context.startActivity(merchantIntend);
                }
            }
        });
        //商品查看
        LiveEventBus.get("goods_info", AppLiveEvent.class).observe(this,figureLiveEvent -> {
            if(figureLiveEvent.getFromAction() != null && actionCode.equals(figureLiveEvent.getFromAction())) {
                final GoodsInfoBean goodsInfo = (GoodsInfoBean) figureLiveEvent.getBusObject();
                if (goodsInfo != null) {
                    // The navigator is created on the first goods event and reused for later ones.
                    if (goodsNavigator == null) {
                        goodsNavigator = new GoodsInfoNavigator(this);
                    }
                    goodsNavigator.onGoodsInfoClick(goodsInfo);
                }
            }
        });
        //公告查看
        LiveEventBus.get("notice_view", AppLiveEvent.class).observe(this,figureLiveEvent -> {
            if(figureLiveEvent.getFromAction() != null && actionCode.equals(figureLiveEvent.getFromAction())) {
                final RecommendBean recommendBean = (RecommendBean) figureLiveEvent.getBusObject();
                if (recommendBean != null) {
                    // Also created lazily; openLink receives the notice's type, related id, title
                    // and url in that order.
                    if (noticePopup == null) {
                        noticePopup = new LinkRouter(this);
                    }
                    noticePopup.openLink(recommendBean.getType(), recommendBean.getRelateId(),recommendBean.getTitle(),recommendBean.getUrl());
                }
            }
        });
    }

    private void readIntent(){
        Intent intent = getIntent();
        category = (CategoryBean)intent.getSerializableExtra("adInfoCategory");
        areaId = intent.getStringExtra("areaId");
        // A missing "tabIndex" extra means page 0.
        tabIndex = intent.getIntExtra("tabIndex",0);
    }

    /**
     * 设置Tab视图显示
     */
    private void setupTabs(ArrayList<String> titles,List<BaseFragment> fragmentList){
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Fewer than six titles turn on adjust mode, so the titles are laid out across the bar's
        // width; six or more keep their own widths.
        if(titles != null && titles.size() < 6){
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows the titles list, so each title position lines up with the
                // fragment at the same index in the pager.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(getResources().getColor(R.color.buy_left_bg));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.text_color));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.buy_left_bg));
                // 15 dp is converted to pixels and then to sp, giving the title size for this
                // screen.
                colorTransitionPagerTitleView.setTextSize(ScreenUtil.pxToSp(LifeSeckillActivity.this,ScreenUtil.dpToPx(15.0f)));
                colorTransitionPagerTitleView.setText(titles.get(position));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager; ViewPagerHelper.bind below carries
                        // pager scrolls back to the indicator.
                        viewPager.setCurrentItem(position);
                    }
                });
                return colorTransitionPagerTitleView;

            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // titles and fragmentList are built side by side in loadTabs, so index i of each describes
        // the same page.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),titles,fragmentList));

        ViewPagerHelper.bind(magicIndicator,viewPager);
        // Example: tabIndex 2 with three tabs opens the third tab; tabIndex 3 with two tabs opens
        // the first.
        if(titles.size() > tabIndex){
            viewPager.setCurrentItem(tabIndex);
        }else{
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void requestResult(List<String> tabIndexes, List<String> data, int requestCode) {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set before the observers are registered, so any merchant event finds it ready
        // for startActivity.
        context = this;
        setContentView(R.layout.activity_life_seckill);
        StatusBarUtil.setStatusBarDrawable(this,getResources().getDrawable(R.color.seckill_head_bg));
        StatusBarUtil.setDefaultStatusBarIcons(this);
        View top = (View) findViewById(R.id.top_bar);
        top.getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        top.setBackground(getResources().getDrawable(R.color.seckill_head_bg));

        // readIntent comes first because initView uses category for the title and loadTabs sends
        // areaId; the observers are registered before any tab fragment exists.
        readIntent();
        observeLiveEvents();
        initView();
    }
}
