/*
 * Lists the current user's locally stored watch history. onCreate builds the navigation bar,
 * creates the WatchDao and then loads the history; the DAO must exist before loadWatchHistory
 * queries it. showEmptyState switches between the list with its delete bar and an empty-state
 * image and message. A click on the delete bar goes to a ClearHistoryListener built with this
 * activity.
 */
package com.vallarex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.adapter.WatchHistoryAdapter;
import com.vallarex.app.analytics.AnalyticsLogger;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.listView.CustomListView;
import com.vallarex.nktt.R;
import com.vallarex.service.store.dao.WatchDao;
import com.vallarex.service.store.db.Watch;

import java.util.ArrayList;

/**
 * activity 
 * @className  HistoryActivity.java
 */
public class HistoryActivity extends BaseLeftActivity { 

	/**
	 * Created in onCreate before loadWatchHistory runs, which uses it for the query.
	 */
	WatchDao watchDao;
	ArrayList<Watch> watchList;
	private WatchHistoryAdapter watchAdapter;
	private CustomListView playList;

	/**
	 * 初始化视图
	 * @return void
	 */
	private void initViews() {    
		View navigationLayout = findViewById(R.id.navigation);
		ViewGroup.LayoutParams param = navigationLayout.getLayoutParams();
		param.height = ScreenUtil.getEstimatedNavigationHeight();
		findViewById(R.id.backImage).setOnClickListener(new HistoryBackListener(this));
	}

	/**
	 * 显示数据为空时提示的语句
	 * @Description  showEmptyState()
	 * @return void
	 */
	final void showEmptyState(boolean flag){ 
		// flag=true fills in the empty image and message, then shows the empty layout and hides
		// the delete bar and list. false does the opposite and leaves the empty views' contents
		// untouched.
		if(flag){
			ImageView imageView = (ImageView)findViewById(R.id.empty_logo);
			imageView.setImageResource(R.drawable.history_empty);
			TextView textView = (TextView)findViewById(R.id.empty_title);
			textView.setText("您还没有浏览相关内容");
		}
		findViewById(R.id.empty_layout).setVisibility(flag?View.VISIBLE:View.GONE);
		findViewById(R.id.delete_layout).setVisibility(flag?View.GONE:View.VISIBLE);
		findViewById(R.id.play_list).setVisibility(flag?View.GONE:View.VISIBLE);

	}

	/**
	 * 加载历史浏览内容。
	 * @return void
	 */
	private void loadWatchHistory(){
		playList = (CustomListView) findViewById(R.id.play_list); 
		playList.init(HistoryActivity.this, null);
		playList.setFocusable(false);
		playList.setPullLoadEnable(false);
		playList.setPullRefreshEnable(false); 
		playList.setDividerHeight(0);
		playList.setDivider(null);
		// The list is used as a plain, non-paging list: no pull-to-refresh, no load-more and a
		// hidden footer.
		playList.getFooterView().setVisibility(View.GONE); 

		// The query takes 1 and the current user id. Its result is cast to ArrayList, so any other
		// List type would throw ClassCastException here.
		watchList = (ArrayList<Watch>) watchDao.findAll(1, VallarexApp.getCurrentUserId());
		// A null or empty result shows the empty state and no adapter is set.
		if(watchList!=null && watchList.size()>0){
			watchAdapter = new WatchHistoryAdapter(this,watchList,"11.4");
			playList.setAdapter(watchAdapter); 
			showEmptyState(false);
		}else{ 
			showEmptyState(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_activity); 
		initViews();  
		watchDao = new WatchDao(this);
		loadWatchHistory(); 
		// The clear listener is registered after the list is loaded.
		findViewById(R.id.delete_layout).setOnClickListener(new ClearHistoryListener(this)); 
		AnalyticsLogger.PageAnalytics.trackPage(11);

	}  

	@Override
	protected void onDestroy() { 
		super.onDestroy();
	}


}
