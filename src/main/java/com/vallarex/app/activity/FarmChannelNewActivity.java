/*
 * Shows a two-pane channel screen: a left list of channel groups requested from the service, and a
 * right frame holding a ChannelFragment for the chosen group. onCreate sets the layout and runs
 * initViews, which sizes the bars and starts the group request. The request's reply goes to a
 * ChannelGroupCallback built with this activity. loadChannelData needs channelList, and optionally
 * selectedChannelId, to be set first; it then picks a row, swaps in the fragment and binds the
 * adapter. Page-selection events are forwarded to the current fragment.
 */
package com.vallarex.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.adapter.ChannelGroupAdapter;
import com.vallarex.app.framework.config.ApiEndpoints;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.fragment.ChannelFragment;
import com.vallarex.app.widget.listView.CustomListView;
import com.vallarex.nktt.R;
import com.vallarex.service.api.ApiParams;
import com.vallarex.service.store.model.Channel;

import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;

public class FarmChannelNewActivity extends BaseLeftActivity implements ViewPager.OnPageChangeListener{

	/**
	 * Replaced on every showChannelFragment call. onPageSelected dereferences it, so it must be
	 * non-null by the time a page event arrives.
	 */
	ChannelFragment channelFragment = null;
	private Context context;

	/**
	 * Channel groups bound to the left list. loadChannelData reads it and does nothing when it is
	 * null or empty.
	 */
	List<Channel> channelList;
	ChannelGroupAdapter channelAdapter=null;
	private CustomListView channelListView; 
	/**
	 * Id of the group to highlight. When it is null or not found in channelList, the first group
	 * (index 0) is used.
	 */
	Integer selectedChannelId;

	/**
	 * Passed to ChannelGroupAdapter in loadChannelData, so the adapter can post messages back to
	 * this activity.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new ChannelHandler(this);



	/**
	 * 初始化视图
	 * @return void
	 */
	private void initViews() {   
		setBaseBarColor(findViewById(R.id.base_bar),getResources().getColor(R.color.navigation_bg));

		View navigationLayout = findViewById(R.id.navigation);
		ViewGroup.LayoutParams param = navigationLayout.getLayoutParams();
		param.height = ScreenUtil.getEstimatedNavigationHeight();
		LinearLayout.LayoutParams channelParams = (LinearLayout.LayoutParams)this.findViewById(R.id.channel_layout).getLayoutParams();
		// The left column takes 26% of the screen width, rounded. For example, a 1080 px wide
		// screen gives Math.round(280.8) = 281 px.
		channelParams.width = Math.round(ScreenUtil.screenWidth*0.26f);

		findViewById(R.id.backImage).setOnClickListener(new ChannelBackListener(this));

		loadChannelGroups();

		//重新加载
		findViewById(R.id.reload_logo).setOnClickListener(new ReloadListener(this));
	}

	/**
	 * 显示栏目内容页
	 * @return void
	 */
	private void showChannelFragment(Integer parentId) {
		// Any exception while building or committing the fragment is logged and swallowed, leaving
		// the previous content in channel_frame.
		try{
			channelFragment = new ChannelFragment();
			channelFragment.setParentId(parentId);
			channelFragment.setFragmentName("");
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			// replace removes whatever fragment is already in channel_frame, so only one
			// ChannelFragment is attached at a time.
			fragmentTransaction.replace(R.id.channel_frame, channelFragment).commit();  
		}catch (Exception e) {
			Log.e(" initPageView errors :", String.valueOf(e.getLocalizedMessage()));
		}

	}

	/**
	 * 显示Loading。
	 * @return void
	 */
	final void showLoading(){
		// Hides the reload prompt before showing the spinner, so the two states never appear
		// together.
		findViewById(R.id.reload_layout).setVisibility(View.GONE);  
		findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
	}  

	/**
	 * 加载栏目分组数据。
	 * @return void
	 */
	final void loadChannelGroups(){
		channelListView = (CustomListView) findViewById(R.id.channel_groups_list);  
		// Sets the list up as a plain, non-paging list: no pull-to-refresh, no load-more, no
		// dividers and a hidden footer.
		channelListView.init(context, null);
		channelListView.setFocusable(false);
		channelListView.setPullLoadEnable(false);
		channelListView.setPullRefreshEnable(false);
		channelListView.setDividerHeight(0);
		channelListView.setDivider(null);
		channelListView.getFooterView().setVisibility(View.GONE); 

		HashMap<String,String> map = new HashMap<String, String>();
		map.put("type", "1");
		map.put("id", "0"); 
		HttpParams params = ApiParams.buildParams(map,"nktt.app.channelParentList","1");
		// The request is asynchronous and its result goes to the callback holding this activity,
		// so no rows are filled in here.
		VallarexApp.getKJHttp().post(ApiEndpoints.serviceUrl, params, new ChannelGroupCallback(this));
	}

	/**
	 * 加载栏目内容
	 * @return void
	 */
	final void loadChannelData() {
		try{
			// Linear scan comparing int values of ids. For example, ids [5, 8, 12] with
			// selectedChannelId 8 yield index 1, while 9 leaves index at 0.
			int index = 0;
			if (channelList != null && channelList.size() > 0) {
				if(selectedChannelId != null){
					for(int i=0;i<channelList.size();i++){
						if(channelList.get(i).getId().intValue() == selectedChannelId.intValue()){
							index = i;
							break;
						}
					}
				}

				//显示内容页
				this.showChannelFragment(channelList.get(index).getId());  

				// The adapter is rebuilt on each call with the same index that was shown, so the
				// highlighted row matches the fragment.
				channelAdapter = new ChannelGroupAdapter(context,this.channelList,this.handler,index);

				channelListView.setAdapter(channelAdapter);
			}
		}catch (Exception e) { 
			Log.e(" loadChannelData errors :", String.valueOf(e.getLocalizedMessage()));
		}
	}

	public void showReloadLayout(boolean show){
		// show=true reveals the channel page and hides the reload prompt, and false does the
		// reverse. The spinner becomes INVISIBLE in both cases and keeps its layout space.
		findViewById(R.id.channelpage).setVisibility(show?View.VISIBLE:View.GONE);
		findViewById(R.id.reload_layout).setVisibility(show?View.GONE:View.VISIBLE);  
		findViewById(R.id.loading_layout).setVisibility(View.INVISIBLE); 

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState, 2);
		setContentView(R.layout.mychannel_fragment_main_new);
        
		// context must be set before initViews, because loadChannelGroups passes it to
		// channelListView.init.
		this.context = this;
		initViews();
		loadChannelGroups(); 

	}

	@Override
	public void onPageScrollStateChanged(int arg0) { 

	} 

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {  

	}

	@Override
	public void onPageSelected(int position) {
		// Forwards the pager position to the current content fragment.
		channelFragment.selectPage(position);  
	} 
}
