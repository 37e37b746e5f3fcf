/*
 * Hosts a pager area whose tab title row starts hidden, and requests the child channel list from
 * the service at startup. onCreate sets the layout and bar color, then runs initViews,
 * initListeners and loadChannelChildren in that order. The reply goes to a ChildChannelCallback
 * built with this activity. showReloadLayout toggles between the tab title row and the reload
 * prompt.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.fragment.BaseFragment;
import com.vallarex.app.fragment.ChannelChildFragment;
import com.vallarex.app.framework.config.ApiEndpoints;
import com.vallarex.app.widget.tabstrip.PagerSlidingTabStrip;
import com.vallarex.nktt.R;
import com.vallarex.service.api.ApiParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;

/**
 * @className  HistoryFarmActivity.java
 */
public class HistoryFarmActivity extends BaseLeftActivity {

	private Context context;

	protected ViewPager viewPager;
	PagerSlidingTabStrip tabStrip; 
	private RelativeLayout titleLayout;

	ChannelChildFragment channelFragment ;
	/**
	 * Fragment list for the pager, created with the activity and empty at start.
	 */
	List<BaseFragment> fragments = new ArrayList<BaseFragment>();

	/**
	 * 初始化所有视图
	 * @return void
	 */
	private void initViews() { 
		viewPager = (ViewPager) findViewById(R.id.pager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		titleLayout = (RelativeLayout)findViewById(R.id.relateTabsTitle); 
		// The title row stays hidden until showReloadLayout(true) makes it visible.
		titleLayout.setVisibility(View.GONE);

	}

	/**
	 * 初始化监听器
	 * @return void
	 */
	private void initListeners() { 
		findViewById(R.id.backImage).setOnClickListener(new HistoryFarmBackListener(this)); 
	}

	private void loadChannelChildren(){
		// Errors while building the parameters or starting the request are logged and swallowed,
		// and the screen keeps its initial state.
		try{
			//请求参数信息
			HashMap<String,String> map = new HashMap<String, String>();
			map.put("type", "1");
			map.put("id", "0"); 
			HttpParams params = ApiParams.buildParams(map,"nktt.app.channelChildList","1");
			// The request is asynchronous, so this method returns before any data arrives.
			VallarexApp.getKJHttp().post(ApiEndpoints.serviceUrl, params, new ChildChannelCallback(this));
		}catch (Exception e) { 
			Log.e("FarmChannelFragment getData", String.valueOf(e.getLocalizedMessage()));
		} 
	}

	/**
	 * 显示重新加载按钮
	 * @return void
	 */
	public void showReloadLayout(boolean show){
		// show=true makes the tab titles visible and hides the reload prompt, and false does the
		// reverse. The loading view is hidden either way.
		findViewById(R.id.reload_layout).setVisibility(show?View.GONE:View.VISIBLE);  
		findViewById(R.id.relateTabsTitle).setVisibility(show?View.VISIBLE:View.GONE);
		findViewById(R.id.loading_layout).setVisibility(View.GONE); 

	}

	@Override
	public void finish() { 
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, 2);
		setContentView(R.layout.farm_history_activity);
		setBaseBarColor(findViewById(R.id.base_bar),getResources().getColor(R.color.navigation_bg));

		this.context = this;
		initViews();
		initListeners();
		loadChannelChildren();
	}  

	@Override
	protected void onDestroy() { 
		super.onDestroy();
	}

	@Override
	public void onResume(){
		super.onResume();
	}


}
