/*
 * Shows delivery orders split into swipeable tabs, with a title strip above the pager that follows
 * page changes. onCreate reads the requested order type from the launching intent. initView then
 * loads the current user and builds the tabs; the user's role decides whether a fourth tab, backed
 * by OrderTabFragment, is inserted at index 1. Titles and fragments are built as two parallel
 * lists, and the starting page comes from the intent type, shifted to allow for that optional tab.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.TabPagerAdapter;
import com.vallarex.app.fragment.BaseFragment;
import com.vallarex.app.fragment.OrderPickListFragment;
import com.vallarex.app.fragment.OrderTabFragment;
import com.vallarex.app.framework.model.UserInfoBean;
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

public class PickOrderListActivity extends BaseLeftActivity {

    protected ViewPager viewPager;

    private UserInfoBean userInfo;

    private MagicIndicator magicIndicator;
    /**
     * Requested starting tab, read from the intent extra "type"; a missing extra gives 0, the
     * first tab. It must be set before setupTabs runs.
     */
    private int orderType = 0;

    private void readIntentType() {
        Intent intent = getIntent();
        orderType = intent.getIntExtra("type", 0);
    }

    private void setupTabs() {

        // Populate title and fragment lists
        ArrayList<String> titles = new ArrayList<>();
        // Kept parallel to titles: the fragment at each index is the page for the title at that
        // index, so both lists must grow in the same order.
        List<BaseFragment> fragments = new ArrayList<>();
        // Records whether the optional tab at index 1 was added, because that shifts the later tab
        // indices. For example, type 2 opens page 2 when the tab exists and page 1 when it does
        // not.
        boolean hasPendingTab = false;

        titles.add("新订单");
        BaseFragment fragment1 = new OrderPickListFragment();
        Map<String, Object> extras1 = new HashMap<>();
        // Each OrderPickListFragment gets its order filter as the "type" extra: 0 here, then 2 and
        // 3 for the later list tabs.
        extras1.put("type", 0);
        fragment1.setExtras(extras1);
        fragments.add(fragment1);

        // Users with role 2, 3 or 4 get no pending-delivery tab
        if(userInfo != null
                && userInfo.getUserRole()!= null
                && userInfo.getUserRole().intValue() != 2
                && userInfo.getUserRole().intValue() != 3
                && userInfo.getUserRole().intValue() != 4){
            // Reached only when both the user and the role are non-null and the role is not 2, 3
            // or 4, so a missing user or role also leaves just three tabs.
            titles.add("待配送");
            hasPendingTab = true;

            BaseFragment fragment2 = new OrderTabFragment();
            fragments.add(fragment2);
        }

        titles.add("配送中");
        BaseFragment fragment3 = new OrderPickListFragment();
        Map<String, Object> extras3 = new HashMap<>();
        extras3.put("type", 2);
        fragment3.setExtras(extras3);
        fragments.add(fragment3);




        titles.add("已完成");
        BaseFragment fragment4 = new OrderPickListFragment();
        Map<String, Object> extras4 = new HashMap<>();
        extras4.put("type", 3);
        fragment4.setExtras(extras4);
        fragments.add(fragment4);

        final CommonNavigator navigator = new CommonNavigator(this);

            // Adjust mode spreads the titles evenly across the strip's width instead of laying
            // them out as a scrolling row.
            navigator.setAdjustMode(true);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Follows the title list, so the strip shows 3 or 4 titles to match the pager's
                // pages.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline is sized to the title text rather than the whole tab, and is drawn
                // in the same red as the selected title.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.base_bg_red));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.mddark));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.base_bg_red));
                // The 15 dp size passes through ScreenUtil's dp-to-px and px-to-sp conversions,
                // because setTextSize takes its argument in sp.
                simplePagerTitleView.setTextSize(ScreenUtil.pxToSp(PickOrderListActivity.this, ScreenUtil.dpToPx(15.0F)));
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured index is a page index, so tapping a title switches the
                        // pager to the matching fragment.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        };
        navigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(navigator);
        // Titles and fragments go to the pager adapter in the same order the navigator displays
        // them, which keeps tab i paired with page i.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fragments));

        // Binding forwards the pager's scroll and selection events to the indicator. It runs
        // before the starting page is set, so a non-zero starting page also shows on the
        // indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // orderType is used as a page index, shifted down by one past index 1 when the
        // pending-delivery tab is missing; ViewPager clamps an index past the last tab to the last tab.
        viewPager.setCurrentItem(!hasPendingTab && orderType >= 2 ? orderType - 1 : orderType);
    }

    private void initView(){
        // Loaded before setupTabs, which reads the role to decide on the optional tab; a null user
        // is allowed and simply drops that tab.
        userInfo = VallarexApp.getCurrentUser();
        findViewById(R.id.btnBackNavigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView textTitle = findViewById(R.id.textTitle);
        textTitle.setText("订单配送");
        TextView textRightBtn = findViewById(R.id.textRightBtn);
        textRightBtn.setVisibility(View.GONE);

        magicIndicator = findViewById(R.id.magicIndicator);
        viewPager = findViewById(R.id.viewPager);
        setupTabs();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_order_list);

        StatusBarUtil.setDefaultStatusBarIcons(this);
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.bgGrayColor), 0);
        View statusBar = findViewById(R.id.statusBar);
        ViewGroup.LayoutParams statusBarParams = statusBar.getLayoutParams();
        // The status bar spacer takes ScreenUtil's estimated height. Editing its params in place
        // is enough here because onCreate runs before the first layout pass.
        int height = ScreenUtil.getEstimatedNavigationHeight();
        statusBarParams.height = height;

        // Reads the intent type first, so orderType is ready when initView builds the tabs and
        // picks the starting page.
        readIntentType();
        initView();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }
}
