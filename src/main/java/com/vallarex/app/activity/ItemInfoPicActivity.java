/*
 * Shows a picture-type item. It reads the Item, records it as watched, sets the favorite and like
 * state from local records, requests the item content with PicNewsCallback, and then binds the
 * back, share, favorite and vote clicks. onCreate runs loadArguments, then showLoadingState(false)
 * to show the loading layout, then initViews, the content request and bindListeners, in that
 * order; initViews needs item and has to find the views before bindListeners attaches listeners to
 * them. Votes change the shown counts, the Item, a local UserItemLike row and the server, using
 * the likeType and userId fields shared with initLikeState.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.analytics.AnalyticsLogger.PageAnalytics;
import com.vallarex.app.helper.HttpRequester;
import com.vallarex.app.framework.config.ApiEndpoints;
import com.vallarex.app.framework.util.CountFormatter;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;
import com.vallarex.app.ui.photoview.HackyViewPager;
import com.vallarex.nktt.R;
import com.vallarex.service.api.ApiParams;
import com.vallarex.service.store.dao.UserItemLikeDao;
import com.vallarex.service.store.dao.WatchDao;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.service.store.db.UserItemLike;
import com.vallarex.service.store.model.Item;
import com.vallarex.service.store.model.PicFlow;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.kymjs.kjframe.http.HttpParams;

/**
 * 资讯类型图片展示Activity
 */

public class ItemInfoPicActivity extends BaseBottomActivity {

	HackyViewPager photoPager;
	AlignTextView indexText;
	Item item;
	/**
	 * Comes only from the Intent, defaulting to 0; after a restore from a saved Bundle it stays
	 * null.
	 */
	Integer position;
	private ImageView backImage;
	/**
	 * A TextView built in initViews, not taken from the layout; showCollected and showUncollected
	 * write its label.
	 */
	TextView collectText;
	private ImageView likeImage;
	private ImageView dislikeImage;
	private ImageView favoriteImage;
	TextView likeMessage;
	TextView dislikeMessage;
	TextView placeholderText;
	WatchDao watchDao;
	LinearLayout memoLayout;
	RelativeLayout headLayout;

	ArrayList<PicFlow> picFlows = new ArrayList<PicFlow>();

	ArrayList<String> picUrls = new ArrayList<String>();
	int pageIndex = 1;
	private UserItemLikeDao userItemLikeDao;
	/**
	 * -1 means no vote; initLikeState reads a stored 1 as like and 0 as dislike.
	 */
	int likeType = -1;
	private Long userId = 0l;

	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		// userId is assigned here again, after initViews. The stored-vote lookup in initLikeState
		// has already assigned it before its lookup.
		watchDao = new WatchDao(this);
		// userId changes only when both the user and its id are non-null; otherwise it keeps its
		// earlier value, which is 0L by default.
		UserInfoBean userInfo = VallarexApp.getCurrentUser();
		if (userInfo!=null&&userInfo.getUserId()!=null) {
			userId = userInfo.getUserId();
		}
		backImage.setOnClickListener(new BackClickListener(this));
		findViewById(R.id.share_button).setOnClickListener(new ShareClickListener(this));
		// The share icon and the share title each get their own ShareClickListener, so tapping
		// either one starts the same action.
		findViewById(R.id.tab_share_title).setOnClickListener(new ShareClickListener(this));
		favoriteImage.setOnClickListener(new FavoriteClickListener(this));
		findViewById(R.id.like_layout).setOnClickListener(new LikeLayoutClickListener(this));
		findViewById(R.id.dislike_layout).setOnClickListener(new DislikeLayoutClickListener(this));
	}

	/**
	 * Only item is restored from a saved Bundle; position is read only on the Intent path, and no
	 * page view is logged here.
	 */
	private void loadArguments(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			item = (Item) savedInstanceState
					.getSerializable("item");
		} else {
			Intent intent = getIntent();
			item = (Item) intent
					.getSerializableExtra("item");
			position = intent.getIntExtra("position", 0);
		}
	}

	/**
	 * The same like-data request as the article screen, handled here by LikeCallback bound to this
	 * activity.
	 */
	private void postItemLike(Long itemId) {
		HashMap<String,String> mapParams = new HashMap<String,String>();
		mapParams.put("itemId",""+itemId);
		HttpParams params = ApiParams.buildParams(mapParams, "nktt.app.itemLike", "1");
		VallarexApp.getKJHttp().post(ApiEndpoints.LIKE_URL, params,new LikeCallback(this));
	}

	private void postUserItemLike(Long itemId, Integer type) {
		HashMap<String,String> mapParams = new HashMap<String,String>();
		mapParams.put("itemId",""+itemId);
		mapParams.put("type",""+type);
		HttpParams params = ApiParams.buildParams(mapParams, "nktt.app.user.itemLike", "1");
		VallarexApp.getKJHttp().post(ApiEndpoints.LIKE_URL, params,new UserLikeCallback(this,type));
	}

	/**
	 * Works like the article screen's version but changes only the icons and counts, not colors or
	 * backgrounds. The label must hold plain digits for Integer.parseInt; "7" becomes
	 * CountFormatter.format(8).
	 */
	final void applyLikeVote(boolean likeFlag) {
		if (likeFlag) {
			likeImage.setImageResource(R.drawable.player_like_pressed);
			String likeCount = likeMessage.getText().toString();
			likeMessage.setText(CountFormatter.format(Integer.parseInt(likeCount) + 1));
			item.setLike(item.getLike() + 1);
		} else {
			dislikeImage.setImageResource(R.drawable.player_dislike_pressed);
			String dislikeCount = dislikeMessage.getText().toString();
			dislikeMessage.setText(CountFormatter.format(Integer.parseInt(dislikeCount) + 1));
			item.setDislike(item.getDislike() + 1);
		}
		// The saved and posted vote is the likeType field, not likeFlag.
		userItemLikeDao.saveUserItemLike(userId,item.getItemId(),likeType);
		postUserItemLike(this.item.getItemId(),this.likeType);
	}

	/**
	 * The view is marked as watched with type 1 through a local WatchDao, and a type 2 record then
	 * decides the favorite icon. The watchDao field is assigned separately, later, in
	 * bindListeners.
	 */
	private void initViews() {
		collectText = new TextView(this);
		userItemLikeDao = new UserItemLikeDao(this);
		photoPager = (HackyViewPager) findViewById(R.id.photo_vp);
		backImage = (ImageView) findViewById(R.id.picture_iv_back);
		indexText = (AlignTextView) findViewById(R.id.picture_iv_index);
		memoLayout = (LinearLayout) findViewById(R.id.memo_layout);
		headLayout = (RelativeLayout) findViewById(R.id.head_layout);
		favoriteImage = (ImageView) findViewById(R.id.tab_favorite_title);
		// 是否赞
		likeImage = (ImageView) findViewById(R.id.tab_like_image);
		dislikeImage = (ImageView) findViewById(R.id.tab_dislike_image);
		likeMessage = (TextView) findViewById(R.id.like_message);
		dislikeMessage = (TextView) findViewById(R.id.dislike_message);

		WatchDao watchDao = new WatchDao(this);
		watchDao.saveOrupdateWatch(item,1, VallarexApp.getCurrentUserId());
		// 是否收藏
		if (watchDao.findWatch(item.getItemId(), 2, VallarexApp.getCurrentUserId()) != null) {
			showCollected();
		} else {
			showUncollected();
		}

		// Runs last, after the like views are found and userItemLikeDao is created, both of which
		// it needs.
		initLikeState();
	}

	/**
	 * The icons are reset to their white versions and likeType to -1, then the Item's counts are
	 * shown. A stored vote adds one to its side: dislike 5 with a stored type of 0 shows 6. Server
	 * like data is requested afterwards, and exceptions go to PageAnalytics.
	 */
	private void initLikeState() {
		try {
			likeImage.setImageResource(R.drawable.like_white);
			dislikeImage.setImageResource(R.drawable.dislike_whitel);
			likeType = -1;
			likeMessage.setText(CountFormatter.format(item.getLike()));
			dislikeMessage.setText(CountFormatter.format(item.getDislike()));
			if (item != null) {
				UserInfoBean userInfo = VallarexApp.getCurrentUser();
				if (userInfo!=null&&userInfo.getUserId()!=null) {
					// userId is taken from the current user here, before the lookup, because
					// bindListeners only runs later.
					userId = userInfo.getUserId();
				}
				UserItemLike userItemLike = userItemLikeDao.findUserItemLike(userId,item.getItemId());
				if (userItemLike!=null) {
					likeType = userItemLike.getType();
					if (userItemLike.getType() == 1) {
						likeMessage.setText(CountFormatter.format(item.getLike() + 1));
						likeImage.setImageResource(R.drawable.player_like_pressed);
					} else if (userItemLike.getType() == 0) {
						dislikeImage.setImageResource(R.drawable.player_dislike_pressed);
						dislikeMessage.setText(CountFormatter.format(item.getDislike() + 1));
					}
				} else {
					likeMessage.setText(CountFormatter.format(item.getLike()));
					likeImage.setImageResource(R.drawable.like_white);
					dislikeMessage.setText(CountFormatter.format(item.getDislike()));
					dislikeImage.setImageResource(R.drawable.dislike_whitel);
				}
			}
			postItemLike(this.item.getItemId());
		} catch (Exception e) {
			PageAnalytics.reportError("PlayActivity|initLike|" + e.getLocalizedMessage());
		}
	}

	final void showCollected() {
		collectText.setText("已收藏");
		favoriteImage.setImageResource(R.drawable.favorite);
	}

	final void showUncollected() {
		collectText.setText("收藏");
		favoriteImage.setImageResource(R.drawable.favorite_wite);
	}

	/**
	 * Unlike the article screen, this always requests content from the network with the item id
	 * and type 1, and PicNewsCallback receives the reply.
	 */
	private void loadNewsContent() {
		try {
				HashMap<String, String> mapParams = new HashMap<String, String>();
				mapParams.put("id", String.valueOf(item.getItemId()));
				mapParams.put("type", String.valueOf(1));
				PicNewsCallback picNewsCallback = new PicNewsCallback(this);
				HttpRequester.getInstance().requestData(ApiParams.ITEM_CONTENT_METHOD, mapParams,picNewsCallback);
		} catch (Exception e) {
			LogUtils.e("ItemInfoActivity | getData is errors:" + e);
		}
	}

	/**
	 * The argument has the opposite sense of the article screen's version: false shows the loading
	 * layout and true hides it.
	 */
	public void showLoadingState(boolean state) {
		findViewById(R.id.loading_layout).setVisibility(
				state ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,1);
		setContentView(R.layout.item_info_pic);
		// 获取传递参数
		loadArguments(savedInstanceState);
		// The loading layout is made visible before the content request is sent.
		showLoadingState(false);
		// 初始化Views
		initViews();
		loadNewsContent();
		// 绑定事件
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 在Activity执行了onStart()之后回调
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
}
