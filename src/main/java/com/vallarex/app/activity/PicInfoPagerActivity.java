/*
 * Shows one picture-set item: reads the Item and referring page from saved state or the launching
 * intent, logs the page view, stores a watch record of type 1 for the current user, and builds a
 * bottom tab bar whose collect and like state come from local watch (type 2) and like records. It
 * then requests the item detail and a recommendation list over HTTP, handing each reply to a
 * listener object built with this activity. addGridLayout stacks a picture grid, title, channel
 * row and recommendation heading as list headers, then starts loadRecommend. showLoading hides the
 * content and sends both requests again. item must be set before initViews runs, since nearly
 * every step reads it.
 */
package com.vallarex.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.data.DataCache;
import com.vallarex.app.analytics.AnalyticsLogger.PageAnalytics;
import com.vallarex.app.util.AppManager;
import com.vallarex.app.helper.HttpRequester;
import com.vallarex.app.helper.ImageLoader;
import com.vallarex.app.helper.SubscribeHelper;
import com.vallarex.app.framework.config.ApiEndpoints;
import com.vallarex.app.framework.bean.ItemContent;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;
import com.vallarex.app.ui.pla.MultiColumnListView;
import com.vallarex.nktt.R;
import com.vallarex.service.api.ApiParams;
import com.vallarex.service.store.dao.UserItemLikeDao;
import com.vallarex.service.store.dao.WatchDao;
import com.vallarex.service.store.db.Subscribe;
import com.vallarex.service.store.db.UserItemLike;
import com.vallarex.service.store.model.Item;
import com.vallarex.service.store.model.PicViewInfo;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.widget.RoundImageView;

/**
 * 图集展示详情
 * @class PicInfoPagerActivity.java
 */
public class PicInfoPagerActivity extends BaseLeftActivity {
	/**
	 * Picture grid header; addGridLayout picks its layout from the picture count.
	 */
	RelativeLayout gridLayout;

	LinearLayout titleLayout;
	RelativeLayout tabsLayout;
	MultiColumnListView picInfoList;
	Item item;

	/**
	 * Referring page name; it is passed to analytics and kept across recreation under the key
	 * "referpage".
	 */
	String referPage;

	ImageView likeIcon;

	TextView collectCount;

	TextView likeCount;

	ImageView collectIcon;
	RelativeLayout collectTab;

	TextView followText;

	Activity activity;

	WatchDao watchDao;

	UserItemLikeDao likeDao;
	DataCache dataCache;

	Context context;
	KJDB db;
	ArrayList<ItemContent> itemContents = null;
	/**
	 * Recommendations loaded so far; the id of the last one is the cursor for the next recommend
	 * request.
	 */
	ArrayList<Item> recommendItems = new ArrayList<Item>();
	int page = 1;
	/**
	 * Stays 0 until onCreate reads the current user id, which happens after initViews.
	 */
	Long userId = 0L;
	ArrayList<PicViewInfo> picViewInfos;
	List<ImageView> imageViews = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		context = this;
		setContentView(R.layout.pic_info_page_activity);
		setBaseBarColor(findViewById(R.id.base_bar), getResources().getColor(R.color.navigation_bg));
		ScreenUtil.initScreenSize(this);
		// Must run before initViews, which dereferences item right away.
		readArguments(savedInstanceState);

		initViews();
		userId = VallarexApp.getCurrentUserId();
		// A local DAO that shadows the field; it records a watch with type code 1, while the
		// collect check in initViews looks for type code 2.
		WatchDao watchDao = new WatchDao(this);
		watchDao.saveOrupdateWatch(item,1,VallarexApp.getCurrentUserId());
		// Any earlier instance of this screen is finished first (this one, which BaseActivity has
		// registered already, taken off for the call), then this one is registered.
		AppManager.getInstance().removeActivity(this);
		AppManager.getInstance().finishActivityOfClass(PicInfoPagerActivity.class);
		AppManager.getInstance().pushActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to the Umeng share SDK so that share flows started here get
		// their result.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private void initViews() {
		followText = new TextView(this);

        // Sizes the navigation bar to the height that ScreenUtil estimates for it.
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();

		collectCount = (TextView) findViewById(R.id.collect_state);
		collectIcon = (ImageView) findViewById(R.id.tab_foriver_image);
		collectTab = (RelativeLayout) findViewById(R.id.news_collect_tabs);

		likeCount = (TextView) findViewById(R.id.bussiness_state);
		likeIcon = (ImageView) findViewById(R.id.tab_like_image);
		tabsLayout = (RelativeLayout) findViewById(R.id.page_info_tabs);
		picInfoList = (MultiColumnListView)findViewById(R.id.pic_info_list);
		// Raises the tab bar above the list so that list headers cannot draw over it.
		tabsLayout.bringToFront();

		db = KJDB.create(this);

		watchDao = new WatchDao(this);

		likeDao = new UserItemLikeDao(this);

		// Paging of the list is handed to LoadMoreListener.
		picInfoList.setOnLoadMoreListener(new LoadMoreListener(this));

		ImageLoader.displayImage((ImageView) findViewById(R.id.collect_img), item.getSharePic(),
				ScreenUtil.dpToPx(50.0F), ScreenUtil.dpToPx(50.0F));
		TextView title = (TextView) findViewById(R.id.collect_news_title);
		title.setText(item.getTitle());

		bindClickListeners();
		loadItemDetail();

		// A watch record of type 2 for this item and user means it is collected.
		if (watchDao.findWatch(item.getItemId(),2, VallarexApp.getCurrentUserId()) != null) {
			showCollected();
		} else {
			showNotCollected();
		}

		// The signed-in user's like (initViews runs before onCreate assigns userId).
		UserItemLike userItemLike = likeDao.findUserItemLike(VallarexApp.getCurrentUserId(), item.getItemId());

		// When a like record exists but its type is not 1, neither branch runs and the views keep
		// their layout defaults.
		if (userItemLike != null) {
			if (userItemLike.getType() == 1) {
				likeCount.setText("1");
				likeIcon.setImageResource(R.drawable.global_icon_like_select);
			}
		} else {
			likeCount.setText("0");
			likeIcon.setImageResource(R.drawable.story_detail_bottom_dianzan);
		}
	}

	/**
	 * 装配所有的文章、广告等信息
	 * 
	 * @param size
	 */
	@SuppressLint("InflateParams")
	void addGridLayout(int size) {
		// Picks the layout by picture count: 1 to 8 each have their own, and more than 8 share the
		// nine-cell layout, so 12 pictures show in the nine-cell grid.
		if (size == 3) {
			gridLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pic_info_gridlayout_three_adapter, null);
		} else if (size == 2) {
			gridLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pic_info_gridlayout_two_adapter, null);
		} else if (size == 1) {
			gridLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pic_info_gridlayout_one_adapter, null);
		} else if (size == 4) {
			gridLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pic_info_gridlayout_four_adapter, null);
		} else if (size == 5) {
			gridLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pic_info_gridlayout_five_adapter, null);
		} else if (size == 6) {
			gridLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pic_info_gridlayout_six_adapter, null);
		} else if (size == 7) {
			gridLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pic_info_gridlayout_seven_adapter, null);
		} else if (size == 8) {
			gridLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pic_info_gridlayout_eight_adapter, null);
		} else if(size > 8){
			gridLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pic_info_gridlayout_nine_adapter, null);
		}
		// Headers stack in the order they are added: grid, title, channel row, recommendation
		// heading.
		picInfoList.addHeaderView(gridLayout);
		titleLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.sub_title_includ,null);
		AlignTextView title = (AlignTextView) titleLayout.findViewById(R.id.item_title);
		// Fake bold makes the title look bold without a bold typeface.
		title.getPaint().setFakeBoldText(true);
		title.setText(item.getTitle());
		picInfoList.addHeaderView(titleLayout);

		RelativeLayout channelTitle = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.pic_info_channel,null);
		channelTitle.setBackgroundColor(getResources().getColor(R.color.fragment_bg));
		//填充文章来源
		setupChannel(channelTitle);
		picInfoList.addHeaderView(channelTitle);

		RelativeLayout newsRecommend = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.pic_recommend_list_head,null);
		picInfoList.addHeaderView(newsRecommend);
		View lineLeft = newsRecommend.findViewById(R.id.line_left);
		View lineRight = newsRecommend.findViewById(R.id.line_right);

		int screenWidth = ScreenUtil.getScreenWidth(context);
		// Each divider line gets two fifths of the width left after 24dp of margin. At 1080px and
		// density 3: (1080 - 72) * 2 / 5 = 403 with integer division.
		int padWidth = (screenWidth - ScreenUtil.dpToPx(24f)) * 2/5;

		lineLeft.getLayoutParams().width = padWidth;
		lineRight.getLayoutParams().width = padWidth;

		//获取相关推荐
		loadRecommend();
	}


	/**
	 * 已添加过的频道状态
	 * 
	 * @param context
	 * @param followImg
	 * @param textView
	 */
	final void setFollowedState(Context context, ImageView followImg,
			TextView textView) {
		// Sets the text and the icon together so the two stay in step; setUnfollowedState undoes
		// both.
		textView.setText("已关注");
		followImg.setImageResource(R.drawable.channel_unlove_1);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 读取参数
	 * @title readArguments
	 * @param savedInstanceState
	 */
	private void readArguments(Bundle savedInstanceState) {
		// After recreation, saved state takes priority over the intent; the keys match those
		// written in onSaveInstanceState.
		if (savedInstanceState != null) {
			item = (Item) savedInstanceState.getSerializable("item");
			referPage = savedInstanceState.getString("referpage");
		} else {
			Intent intent = getIntent();
			item = (Item)intent.getSerializableExtra("item");
			referPage = intent.getStringExtra("referpage");
		}
		// The page is logged on every creation, restored or fresh.
		PageAnalytics.logPage("2.5.0",referPage,item,null);
	}
	
	/**
	 * 填充文章来源
	 * @title setupChannel
	 */
	private void setupChannel(RelativeLayout channelTitle){
		// Without a channel or a channel name the whole row is hidden and nothing below is bound.
		if(item.getChannel()== null || item.getChannel().getName() == null){
			channelTitle.setVisibility(View.GONE);
			return;
		}

		AlignTextView channelNameText = (AlignTextView) channelTitle.findViewById(R.id.channel_title);
		RoundImageView channelImage = (RoundImageView) channelTitle.findViewById(R.id.channel_image);
		ImageLoader.displayImage(channelImage, item.getChannel().getImg(),
				ScreenUtil.dpToPx(40.0F), ScreenUtil.dpToPx(40.0F));
		ImageView followPic = (ImageView) channelTitle.findViewById(R.id.follow_pic);
		channelNameText.setText(item.getChannel().getName());
		
		// The image and the name each get their own ChannelTitleClickListener instance.
		channelImage.setOnClickListener(new ChannelTitleClickListener(this));
		
		channelNameText.setOnClickListener(new ChannelTitleClickListener(this));

		List<Subscribe> subscibes = SubscribeHelper.findSubscribes(
				db, item.getChannel().getId(),
				item.getChannel().getChannelType());
		// Shown as followed if the local database holds at least one subscription with this
		// channel's id and type.
		if (subscibes != null && subscibes.size() > 0) {
			setFollowedState(this, followPic, followText);
		} else {
			setUnfollowedState(this, followPic, followText);
		}
		
		followPic.setOnClickListener(new FollowClickListener(this,followPic));
	}
	/**
	 * 操作like图标状态
	 *
	 * @title sendLikeRequest
	 * @param itemId
	 * @param type
	 */
	void sendLikeRequest(final Long itemId, final Integer type) {
		// Both values are sent as strings. The API method is "nktt.app.user.itemLike", version
		// "1", and the response listener gets type and itemId to act on the reply.
		HashMap<String, String> api_param_config1 = new HashMap<String, String>();
		api_param_config1.put("itemId", "" + itemId);
		api_param_config1.put("type", "" + type);
		HttpParams params = ApiParams.buildParams(api_param_config1,
				"nktt.app.user.itemLike", "1");
		VallarexApp.getKJHttp().post(ApiEndpoints.API_URL, params,
                new LikeResponseListener(this,type,itemId));
	}
	/*
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */ 
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Written before calling super, under the same keys that readArguments reads.
		outState.putSerializable("item", item);
		outState.putString("referpage", referPage);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 响应各个点击事件
	 * @title bindClickListeners
	 */
	private void bindClickListeners() {
		tabsLayout.setOnClickListener(new TabsClickListener(this));

		findViewById(R.id.backImage).setOnClickListener(
				new BackClickListener(this));
        findViewById(R.id.reload_logo).setOnClickListener(new ReloadClickListener(this));

		// 收藏tab最外层布局点击事件
		RelativeLayout newsTabForeverLayout = (RelativeLayout) findViewById(R.id.news_layout_foriver);
		newsTabForeverLayout
				.setOnClickListener(new FavoriteClickListener(this));
		LinearLayout like_tab_layout = (LinearLayout) findViewById(R.id.bussiness_layout);
		// 点赞tab最外层布局点击事件
		RelativeLayout newTabLikeLayout = (RelativeLayout) findViewById(R.id.tab_layout_like);
		// The like listener also gets the outer like layout so that it can work on that view.
		newTabLikeLayout.setOnClickListener(new LikeClickListener(this,like_tab_layout));
        RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(new ShareClickListener(this));
	}

	/**
	 * 设置未关注状态
	 * 
	 * @param context
	 * @param followImg
	 * @param textView
	 */
	final void setUnfollowedState(Context context, ImageView followImg,
			TextView textView) {
		textView.setText("关注");
		followImg.setImageResource(R.drawable.channel_love_1);
	}

	/**
	 * 显示已收藏
	 */
	final void showCollected() {
		collectCount.setText("1");
		collectTab.setVisibility(View.VISIBLE);
		collectIcon.setImageResource(R.drawable.story_icon_collected);
	}

	/**
	 * 显示未收藏
	 */
	final void showNotCollected() {
		collectCount.setText("0");
		// Hides the collect tab; showCollected shows it again.
		collectTab.setVisibility(View.GONE);
		collectIcon.setImageResource(R.drawable.story_icon_collect);
	}

	/**
	 * 显示加载页
	 */
	final void showLoading() {
		// Hides the reload and content views and shows the loading view, then sends both requests
		// again.
		findViewById(R.id.reload_layout).setVisibility(View.GONE);
		findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.picpagerinfo).setVisibility(View.GONE);
		findViewById(R.id.page_info_tabs).setVisibility(View.GONE);
		loadItemDetail();
		loadRecommend();
	}

	private void loadItemDetail() {
		// Failures while building or sending the request are only logged; nothing retries.
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", String.valueOf(item.getItemId()));
			// The detail request always uses type 1.
			params.put("type", String.valueOf(1));
			ItemDetailListener httpCallBack = new ItemDetailListener(this);
			HttpRequester.getInstance().request(ApiParams.ITEM_INFO_URL, params, httpCallBack);
		} catch (Exception e) {
			LogUtils.e("ItemInfoActivity | getData is errors:" + e);
		}

	}
	/**
	 * 加载推荐新闻
	 * @title loadRecommend
	 */
	final void loadRecommend() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// Paging cursor: with recommendations already loaded, the id of the last one is sent
			// (last id 512 gives id=512); the first call sends the item's own id.
			if(recommendItems != null && recommendItems.size() > 0){
				params.put("id", String.valueOf(recommendItems.get(recommendItems.size()-1).getItemId()));
			}else{
				params.put("id", String.valueOf(item.getItemId()));
			}
			// Recommend requests always send type 5 and sub 1.
			params.put("type", String.valueOf(5));
			params.put("sub",String.valueOf(1));
			RecommendListener httpCallBack = new RecommendListener(this);
			// Unlike the detail request, this one also passes the list view to the requester.
			HttpRequester.getInstance().request(ApiParams.RECOMMEND_URL, params, picInfoList, httpCallBack);
		} catch (Exception e) {
			LogUtils.e("ItemInfoActivity | getRecommendData is errors:" + e);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}
