/*
 * Shows a two-tab pager of ChannelFragment instances, one for followed channels and one for
 * recommended ones, under a sliding tab strip. onCreate sets the layout, registers the activity
 * with AppManager and colors the bar. initViews must run before initPager, because initPager uses
 * the pager and strip that initViews looks up. A page view is logged through AnalyticsLogger at
 * the end.
 */
package com.vallarex.app.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.vallarex.app.adapter.TabPagerAdapter;
import com.vallarex.app.analytics.AnalyticsLogger;
import com.vallarex.app.util.AppManager;
import com.vallarex.app.fragment.BaseFragment;
import com.vallarex.app.fragment.ChannelFragment;
import com.vallarex.app.framework.util.DisplayUtil;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.tabstrip.PagerSlidingTabStrip;
import com.vallarex.nktt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * activity 
 * @className  FollowChannelActivity.java
 */
public class FollowChannelActivity extends BaseLeftActivity {
	
	protected ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	
	/**
	 * 初始化视图
	 * @return void
	 */
	private void initViews() {    
		// Looks up the views that initPager later wires together, and sets the tab row and
		// navigation bar heights from the display helpers.
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);  
		viewPager = (ViewPager) findViewById(R.id.pager);
		findViewById(R.id.relateTabsTitle).getLayoutParams().height=DisplayUtil.getTabBarHeight();
		
		View navigationLayout = findViewById(R.id.navigation);
		ViewGroup.LayoutParams param = navigationLayout.getLayoutParams();
		param.height = ScreenUtil.getEstimatedNavigationHeight();
		
		findViewById(R.id.backImage).setOnClickListener(new FollowBackListener(this));
	}

	/**
	 * 初始化Pager
	 * @Description  initPager()
	 * @return void
	 */
	private void initPager() {
		// Titles and fragments are added in the same order, and TabPagerAdapter pairs them by
		// position. Tab 0 is therefore the follow list and tab 1 the recommended list.
		ArrayList<String> tabTitles = new ArrayList<String>();
		tabTitles.add("关注");
		tabTitles.add("推荐");
		List<BaseFragment> fragments = new ArrayList<BaseFragment>();
		
		ChannelFragment followFragment= new ChannelFragment();
		followFragment.setFragmentName("关注");
		// Each fragment gets its own map through setParames, and the two fragments differ only in
		// this cid value and their name.
		Map<String,Object> map = new HashMap<String, Object>();
		//-1:代表关注
		map.put("cid", -1);
		followFragment.setParames(map);
		fragments.add(followFragment);
		ChannelFragment hotFragment = new ChannelFragment();
		hotFragment.setFragmentName("推荐");
		Map<String,Object> map2 = new HashMap<String, Object>();
		//-2:代表推荐
		map2.put("cid", -2);
		hotFragment.setParames(map2);
		fragments.add(hotFragment);  
		
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),tabTitles,fragments)); 
		// The strip is attached after the adapter is set, so it can read the tab titles from the
		// pager.
		tabStrip.setViewPager(viewPager);
		
		// The screen opens on the first (follow) tab.
		viewPager.setCurrentItem(0);  
	}  

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_channel_activity);
		// The activity is registered with AppManager before its views are built.
		AppManager.getInstance().pushActivity(this);
		setBaseBarColor(findViewById(R.id.base_bar),getResources().getColor(R.color.navigation_bg));
		initViews();
		initPager();
		AnalyticsLogger.PageAnalytics.trackPage(11);
	}

	@Override
	protected void onDestroy() { 
		super.onDestroy();
	}

}
