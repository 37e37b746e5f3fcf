/*
 * Shows the merchant's orders in six tabs: all, to confirm, to ship, to receive, completed and
 * refund. Each tab is a separate OrderMerchantListFragment. readType reads the "type" intent
 * extra. initView then finds the indicator and pager and calls setupTabs, which builds the
 * fragments, the MagicIndicator navigator and the pager adapter, binds them together, and opens
 * the tab at index `type`.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vallarex.app.R;
import com.vallarex.app.adapter.TabPagerAdapter;
import com.vallarex.app.fragment.BaseFragment;
import com.vallarex.app.fragment.OrderMerchantListFragment;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;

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

public class MyMerchantOrderListActivity extends BaseLeftActivity {

    /**
     * Index of the tab to open first; 0 is the all tab. Values outside 0 to 5 are not checked
     * here.
     */
    private int type = 0;

    private MagicIndicator indicator;
    protected ViewPager viewPager;

    /**
     * 读取传递参数
     */
    private void readType(){
        // Defaults to 0 when the caller passes no "type" extra.
        type = getIntent().getIntExtra("type",0);
    }

    /**
     * 初始化视图
     */
    private void setupTabs(){
        final ArrayList<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("待确认");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("已完成");
        titles.add("退款");
        List<BaseFragment> fragments = new ArrayList<>();
        // Each fragment receives its tab index under "type"; the to-ship tab at index 2 gets 2.
        for (int i =0; i < titles.size(); i++){
            Map<String, Object> extras = new HashMap<>();
            BaseFragment listFragment = new OrderMerchantListFragment();
            extras.put("type",i);
            listFragment.setExtras(extras);
            fragments.add(listFragment);
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter(){

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(getResources().getColor(R.color.color_3776fd));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_333333));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_3776fd));
                // 15dp is converted to pixels and then to sp for setTextSize.
                colorTransitionPagerTitleView.setTextSize(ScreenUtil.pxToSp(MyMerchantOrderListActivity.this,ScreenUtil.dpToPx(15.0F)));
                colorTransitionPagerTitleView.setText(titles.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager. The binding below keeps the
                        // indicator in step when the user swipes.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),titles,fragments);
        viewPager.setAdapter(tabPagerAdapter);
        // Binding comes before setCurrentItem so the indicator also receives the initial page
        // change.
        ViewPagerHelper.bind(indicator, viewPager);
        //默认选中的页面
        viewPager.setCurrentItem(type);
    }

    /**
     * 初始化信息
     */
    private void initView(){
        findViewById(R.id.layout_topbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyMerchantOrderListActivity.this.finish();
            }
        });
        TextView textView = (TextView)findViewById(R.id.layout_topbar_title);
        textView.setText("我的订单");
        TextView tvTopbarPublish = (TextView)findViewById(R.id.layout_topbar_save);
        // The save slot has no action on this screen, so it is hidden.
        tvTopbarPublish.setVisibility(View.GONE);
        indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupTabs();
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void requestResult(List<String> value, List<String> key, int status) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list_layout);
        StatusBarUtil.setDefaultStatusBarIcons(this);
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        View fixedViewBar = (View)findViewById(R.id.view_space_bar);
        ViewGroup.LayoutParams layoutParams = fixedViewBar.getLayoutParams();
        layoutParams.height = ScreenUtil.getEstimatedNavigationHeight();
        // readType must run before initView, because setupTabs opens the tab given by `type`.
        readType();
        initView();

    }
}
