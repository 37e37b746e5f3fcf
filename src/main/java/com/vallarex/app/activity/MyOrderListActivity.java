/*
 * Shows the user's orders in six swipeable tabs, one OrderUserListFragment per order category,
 * with a MagicIndicator tab strip above a ViewPager. onCreate reads the starting tab from the type
 * extra before initView runs. initView wires the header and calls setupTabs, which builds the
 * fragments, tab titles and indicator and then selects the starting tab. Each fragment learns its
 * category only from the type value in its extras, which equals its tab index.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vallarex.app.adapter.TabPagerAdapter;
import com.vallarex.app.fragment.BaseFragment;
import com.vallarex.app.fragment.OrderUserListFragment;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.R;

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
 * 我的订单
 */
public class MyOrderListActivity extends BaseLeftActivity {

    /**
     * 指示器
     */
    private MagicIndicator indicator;

    /**
     * 切换页面
     */
    protected ViewPager viewPager;

    /**
     * 初始显示类型
     */
    private int initialType = 0;


    /**
     * 获取类型值
     */
    private void readTypeExtra(){
        // The callers send 1 for all, 2 unpaid, 3 to deliver, 5 completed: one more than the tab
        // index shown first; 0 when the extra is missing, which is "全部".
        initialType = getIntent().getIntExtra("type", 1) - 1;
    }

    /**
     * 创建订单分类标签及对应页面
     */
    private void setupTabs(){

        /**
         * 分类
         */
        final ArrayList<String> titles = new ArrayList<>();
        // fragments is filled in step with titles, and TabPagerAdapter receives both lists, so the
        // fragment at each position belongs to the title at the same position.
        List<BaseFragment> fragments = new ArrayList<>();

        // Tab order matters. Each tab's position is passed as its fragment's "type" and is also
        // the "type" extra less one.
        titles.add("全部");
        titles.add("待付款");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("已完成");
        titles.add("退款");
        // For example, the third tab, 待发货, is index 2. Its fragment gets type 2, and it is the tab
        // shown first when the type extra is 3.
        for (int i = 0; i < titles.size(); i++) {
            // Each fragment gets its own map, so no two fragments share extras.
            Map params = new HashMap<String, Object>();
            BaseFragment fragment = new OrderUserListFragment();
            params.put("type", i);
            fragment.setExtras(params);
            fragments.add(fragment);
        }

        /**
         * 设置导航器
         */
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The navigator builds one title view per entry of titles, six here.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT makes the underline as wide as the title text rather than the
                // whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(com.vallarex.app.R.color.themeColor));

                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(com.vallarex.app.R.color.gray_deep));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(com.vallarex.app.R.color.themeColor));
                // 15dp is converted to pixels and then to sp, because a TextView's
                // setTextSize(float) takes sp.
                colorTransitionPagerTitleView.setTextSize(ScreenUtil.pxToSp(MyOrderListActivity.this, ScreenUtil.dpToPx(15.0F)));
                colorTransitionPagerTitleView.setText(titles.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A tap on a title selects its page; the bind call below then moves the
                        // indicator to follow.
                        viewPager.setCurrentItem(index);
                    }
                });

                return colorTransitionPagerTitleView;
            }
        });

        indicator.setNavigator(commonNavigator);
        viewPager.setAdapter(new TabPagerAdapter(this.getSupportFragmentManager(), titles, fragments));
        // bind forwards the pager's scroll and selection events to the indicator, so swiping and
        // tapping keep the two in step.
        ViewPagerHelper.bind(indicator, viewPager);
        // Selected last, after the adapter and the indicator binding are in place. ViewPager
        // clamps the index, so an extra of 0, which gives -1, lands on the first tab.
        viewPager.setCurrentItem(initialType);
    }

    /**
     * Looks up indicator and viewPager before calling setupTabs, which uses both.
     */
    private void initView(){
        findViewById(com.vallarex.app.R.id.header_left_btn).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                MyOrderListActivity.this.finish();
            }
        });
        TextView header_title = findViewById(com.vallarex.app.R.id.header_title_text);
        header_title.setText("我的订单");
        TextView rightBtn = (TextView)findViewById(com.vallarex.app.R.id.header_right_btn);
        rightBtn.setVisibility(View.GONE);
        indicator = (MagicIndicator) findViewById(com.vallarex.app.R.id.tab_magic_indicator_order);
        viewPager = (ViewPager) findViewById(com.vallarex.app.R.id.viewpager_order);
        setupTabs();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void requestResult(List<String> result, List<String> msgs, int requestCode) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.vallarex.app.R.layout.activity_my_order_list);
        StatusBarUtil.setStatusBarDrawable(this, getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        findViewById(com.vallarex.app.R.id.header_bar).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        // Runs before initView, because setupTabs ends by selecting initialType.
        readTypeExtra();
        initView();
    }

}
