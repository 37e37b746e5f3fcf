/*
 * Shows one news article. It reads the Item from saved state or the launching Intent, fills in the
 * title, channel header, follow, favorite and like state and the article paragraphs, and then
 * makes network requests for the detail, the recommendation list and, when the Item holds no
 * paragraphs, the content. onCreate fixes the order: database, watchDao, context and userId must
 * be set before loadArguments and initViews read them, and initViews must run before
 * bindClickListeners, which needs favoriteButton. A like or dislike vote changes the shown count,
 * the Item's counter and a local UserItemLike row, and then posts the vote. Audio callbacks update
 * the audio button, the loading bar and which paragraphs the content adapter marks as being read.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.adapter.ItemContentAdapter;
import com.vallarex.app.analytics.AnalyticsLogger.PageAnalytics;
import com.vallarex.app.util.AppManager;
import com.vallarex.app.helper.AudioController;
import com.vallarex.app.helper.DialogUtil;
import com.vallarex.app.helper.HttpRequester;
import com.vallarex.app.helper.ImageLoader;
import com.vallarex.app.helper.SubscribeHelper;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.framework.config.ApiEndpoints;
import com.vallarex.app.framework.bean.ItemContent;
import com.vallarex.app.framework.util.AppEnum;
import com.vallarex.app.framework.util.CountFormatter;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.ui.extendviews.ListViewForScrollView;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;
import com.vallarex.app.ui.extendviews.textview.PercentTextView;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;
import com.vallarex.nktt.R;
import com.vallarex.service.api.ApiParams;
import com.vallarex.service.store.dao.UserItemLikeDao;
import com.vallarex.service.store.dao.WatchDao;
import com.vallarex.service.store.db.Subscribe;
import com.vallarex.service.store.db.UserItemLike;
import com.vallarex.service.store.model.Item;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.widget.RoundImageView;

public class ItemInfoActivity extends BaseAudioLeftActivity {
    AudioController audioController;
    ProgressBar audioLoadingBar;
    /**
     * audioActivity, selfActivity and context all point at this same activity once onCreate has
     * assigned them; they are null before that.
     */
    BaseAudioLeftActivity audioActivity;
    CustomNoScrollListView infoList;
    ListViewForScrollView recommendList;
    Item item;
    WatchDao watchDao;
    Item savedItem;
    ItemInfoActivity selfActivity;
    /**
     * Built in code in initViews rather than looked up from the layout; showFollowed and
     * showUnfollowed write their label into it.
     */
    TextView channelFollowText;
    AlignTextView favoriteButton;
    AlignTextView audioButton;
    private AlignTextView itemTitle;
    KJDB database;
    Context context;
    /**
     * Read only from the launching Intent, so after a restore from a saved Bundle it stays null
     * and initLikeState takes its local-record branch.
     */
    private AppEnum.PlayType playType;
    /**
     * Source page name, passed to page analytics and written back in onSaveInstanceState under the
     * same key that loadArguments reads.
     */
    String referPage;

    private ImageView likeImage;

    final void showFollowed(Context context, ImageView followButton, TextView followText) {
        followText.setText("已关注");
        followButton.setImageResource(R.drawable.channel_unlove_1);

    }

    /**
     * The saved Bundle wins over the Intent, so a recreated activity keeps the same item. The page
     * is logged on both paths, so item must already be read when the log call runs.
     */
    private void loadArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            item = (Item) savedInstanceState
                    .getSerializable("item");
            referPage = savedInstanceState.getString("referpage");
        } else {
            Intent intent = getIntent();
            item = (Item) intent
                    .getSerializableExtra("item");
            playType = (AppEnum.PlayType) intent.getSerializableExtra("type");
            referPage = intent.getStringExtra("referpage");
        }
        PageAnalytics.logPage("2.5.0",referPage,item,null);
    }

    /**
     * Asks the like endpoint for this item's like data. The id is turned into text by string
     * concatenation, so a null id is sent as the text "null".
     */
    private void postItemLike(Long itemId) {
        HashMap<String,String> mapParams = new HashMap<String,String>();
        mapParams.put("itemId",""+itemId);
        HttpParams params = ApiParams.buildParams(mapParams, "nktt.app.itemLike", "1");
        VallarexApp.getKJHttp().post(ApiEndpoints.LIKE_URL, params,new LikeCallback(this));
    }

    /**
     * Posts this user's own vote. initLikeState treats a stored type of 1 as like, 0 as dislike
     * and -1 as no vote. UserLikeCallback receives the same type.
     */
    private void postUserItemLike(Long itemId, Integer type) {
        HashMap<String,String> mapParams = new HashMap<String,String>();
        mapParams.put("itemId",""+itemId);
        mapParams.put("type",""+type);
        HttpParams params = ApiParams.buildParams(mapParams, "nktt.app.user.itemLike", "1");
        VallarexApp.getKJHttp().post(ApiEndpoints.LIKE_URL, params,new UserLikeCallback(this,type));
    }

    final void showUnfollowed(Context context, ImageView followButton, TextView followText) {
        followText.setText("关注");
        followButton.setImageResource(R.drawable.channel_love_1);

    }

    /**
     * Adds one to the shown count by parsing the current label, so a label of "41" becomes
     * CountFormatter.format(42), and also raises the Item's own counter by one. The label must
     * hold plain digits for Integer.parseInt; otherwise a NumberFormatException goes up to the
     * caller before anything is saved.
     */
    final void applyLikeVote(boolean likeFlag) {
        if (likeFlag) {
            likeImage.setImageResource(R.drawable.player_like_pressed);
            String likeCount = likeMessage.getText().toString();
            likeMessage.setText(CountFormatter.format(Integer.parseInt(likeCount) + 1));
            item.setLike(item.getLike() + 1);
            likeMessage.setTextColor(getResources().getColor(R.color.text_selected));
            loveLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.love_button_bg));
        } else {
            dislikeImage.setImageResource(R.drawable.player_dislike_pressed);
            String dislikeCount = dislikeMessage.getText().toString();
            dislikeMessage.setText(CountFormatter.format(Integer.parseInt(dislikeCount) + 1));
            item.setDislike(item.getDislike() + 1);
            dislikeMessage.setTextColor(getResources().getColor(R.color.text_selected));
            dislikeLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.love_button_bg));
        }
        // The vote that is saved and posted is the likeType field, not likeFlag, so it carries
        // whatever value the field holds when this line runs.
        userItemLikeDao.saveUserItemLike(userId,item.getItemId(),likeType);
        postUserItemLike(this.item.getItemId(),this.likeType);
    }

    /**
     * Needs item, watchDao, database and userId already set by onCreate. A watch record of type 2
     * for this item and user decides which favorite label is shown.
     */
    private void initViews() {
        View statusView = findViewById(R.id.base_bar);
        this.setBaseBarColor(statusView, getResources().getColor(R.color.navigation_bg));
        channelFollowText = new TextView(this);
        // The navigation bar height is set directly from ScreenUtil's estimate rather than left to
        // the layout.
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        favoriteButton = (AlignTextView) findViewById(R.id.favorite_button);
        audioLoadingBar = (ProgressBar) findViewById(R.id.audio_loading_progressBar);
        itemTitle = (AlignTextView) findViewById(R.id.item_title);
        itemTitle.setText(item.getTitle());
        // 是否收藏
        if (watchDao.findWatch(item.getItemId(), 2, VallarexApp.getCurrentUserId()) != null) {
            showCollected();
        } else {
            showUncollected();
        }
        audioButton = (AlignTextView) findViewById(R.id.audio_button);
        RelativeLayout itemChannelLayout = (RelativeLayout) findViewById(R.id.item_channel_layout);
        // The channel header is used only when the item has a channel with a name; otherwise the
        // whole layout is hidden and no follow listener is attached.
        if (item.getChannel() != null
                && item.getChannel().getName() != null) {
            AlignTextView channelTitle = (AlignTextView) findViewById(R.id.channel_title);
            RoundImageView channelImage = (RoundImageView) itemChannelLayout
                    .findViewById(R.id.channel_image);
            ImageLoader.displayImage(channelImage, item.getChannel().getImg(), ScreenUtil.dpToPx(40.0F), ScreenUtil.dpToPx(40.0F));
            ImageView followImage = (ImageView) findViewById(R.id.follow_pic);
            channelTitle.setText(item.getChannel().getName());
            channelImage.setOnClickListener(new ChannelTitleClickListener(this));
            channelTitle.setOnClickListener(new ChannelTitleClickListener(this));
            // Follow state comes from local Subscribe rows that match the channel id and type; any
            // non-empty result counts as followed.
            List<Subscribe> subscribes = SubscribeHelper.findSubscribes(database, item.getChannel().getId(), item.getChannel().getType());
            if (subscribes != null && subscribes.size() > 0) {
                showFollowed(this, followImage, channelFollowText);
            } else {
                showUnfollowed(this, followImage, channelFollowText);
            }
            followImage.setOnClickListener(new FollowClickListener(this,followImage));
        } else {
            itemChannelLayout.setVisibility(View.GONE);
        }
        // The content list loads first. The like views come next, then bindLikeClicks, which also
        // needs audioButton assigned above, and the recommendation list comes last.
        initInfoList();
        bindLikeViews();
        bindLikeClicks();
        initRecommendList();
    }

    /**
     * userItemLikeDao is created here, before initLikeState reads from it and before any vote
     * click can reach applyLikeVote.
     */
    private void bindLikeViews() {
        // 是否赞
        likeImage = (ImageView) findViewById(R.id.tab_like_image);
        dislikeImage = (ImageView) findViewById(R.id.tab_dislike_image);
        likeMessage = (TextView) findViewById(R.id.like_message);
        dislikeMessage = (TextView) findViewById(R.id.dislike_message);
        loveLayout = (LinearLayout)findViewById(R.id.love_layout);
        dislikeLayout = (LinearLayout)findViewById(R.id.dislike_layout);
        userItemLikeDao = new UserItemLikeDao(this);
        initLikeState();
    }

    /**
     * Both icons and likeType are reset before the state is rebuilt. For the videoflow and push
     * play types only the server request is made. In every other case the Item's counts are shown,
     * and a stored vote adds one to its side: like 10 with a stored type of 1 shows 11. Any
     * exception is reported through PageAnalytics instead of being thrown.
     */
    private void initLikeState() {
        try {
            likeImage.setImageResource(R.drawable.player_like_normal);
            dislikeImage.setImageResource(R.drawable.player_dislike_normal);
            likeType = -1;
            if (playType == AppEnum.PlayType.videoflow||playType == AppEnum.PlayType.push) {
                postItemLike(this.item.getItemId());
            } else {
                likeMessage.setText(CountFormatter.format(item.getLike()));
                dislikeMessage.setText(CountFormatter.format(item.getDislike()));
                if (item != null) {
                    // userId was assigned in onCreate just before initViews ran, so the lookup
                    // uses the current user's id.
                    UserItemLike userItemLike = userItemLikeDao.findUserItemLike(userId,item.getItemId());
                    if (userItemLike!=null) {
                        // A stored vote is copied into likeType, so a later applyLikeVote saves
                        // and posts this value unless something has changed the field in between.
                        likeType = userItemLike.getType();
                        if (userItemLike.getType() == 1) {
                            likeMessage.setText(CountFormatter.format(item.getLike() + 1));
                            likeImage.setImageResource(R.drawable.player_like_pressed);
                            likeMessage.setTextColor(getResources().getColor(R.color.text_selected));
                            loveLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.love_button_bg));
                        } else if (userItemLike.getType() == 0) {
                            dislikeImage.setImageResource(R.drawable.player_dislike_pressed);
                            dislikeMessage.setText(CountFormatter.format(item.getDislike() + 1));
                            dislikeMessage.setTextColor(getResources().getColor(R.color.text_selected));
                            dislikeLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.love_button_bg));
                        }
                    } else {
                        likeMessage.setText(CountFormatter.format(item.getLike()));
                        likeImage.setImageResource(R.drawable.player_like_normal);
                        dislikeMessage.setText(CountFormatter.format(item.getDislike()));
                        dislikeImage.setImageResource(R.drawable.player_dislike_normal);
                    }
                }
                postItemLike(this.item.getItemId());
            }
        } catch (Exception e) {
            PageAnalytics.reportError("PlayActivity|initLike|"+e.getLocalizedMessage());
        }
    }

    /**
     * audioButton must already have been found; initViews assigns it before calling this method.
     */
    private void bindLikeClicks() {
        findViewById(R.id.like_layout).setOnClickListener(
                new LikeLayoutClickListener(this));
        findViewById(R.id.dislike_layout).setOnClickListener(
                new DislikeLayoutClickListener(this));
        // 绑定播放事件
        audioButton.setOnClickListener(
                new AudioClickListener(this));
    }

    /**
     * The item id goes under the key "itemid", which is written in lower case, unlike the "itemId"
     * key used by the like requests. DetailCallback handles the reply.
     */
    private void requestItemDetail() {
        HashMap<String,String> mapParams = new HashMap<String,String>();
        mapParams.put("itemid",""+item.getItemId());
        HttpParams params = ApiParams.buildParams(mapParams, ApiParams.ITEM_DETAIL_METHOD,"1");
        VallarexApp.getKJHttp().post(ApiEndpoints.ITEM_URL, params,new DetailCallback(this));
    }

    final void showCollected() {
        favoriteButton.setText("已收藏");

    }

    final void showUncollected() {
        favoriteButton.setText("收藏");

    }

    /**
     * favoriteButton is assigned in initViews, so this method must run after it, as it does in
     * onCreate.
     */
    private void bindClickListeners() {
        findViewById(R.id.reload_logo).setOnClickListener(new ReloadClickListener(this));
        findViewById(R.id.backImage).setOnClickListener(
                new BackClickListener(this));
        findViewById(R.id.share_button).setOnClickListener(
                new ShareClickListener(this));
        favoriteButton.setOnClickListener(
                new FavoriteClickListener(this));
    }

    /**
     * The list is made non-focusable, and then content loads straight away, either from the Item
     * or over the network.
     */
    private void initInfoList() {
        infoList = (CustomNoScrollListView) findViewById(R.id.item_info);
        infoList.setFocusable(false);
        loadNewsContent();
    }

    /**
     * Set up as a fixed list with no pull refresh, no pull load, no divider and a hidden footer.
     * The adapter starts as null, and loadRecommend passes the list itself to requestList.
     */
    private void initRecommendList() {
        recommendList = (ListViewForScrollView) findViewById(R.id.item_recommend_list);
        recommendList.initView(this, null);
        recommendList.setFocusable(false);
        recommendList.setPullLoadEnable(false);
        recommendList.setPullRefreshEnable(false);
        recommendList.setDividerHeight(0);
        recommendList.setDivider(null);
        recommendList.setAdapter(null);
        recommendList.setVerticalScrollBarEnabled(false);
        recommendList.getFooterView().setVisibility(View.GONE);
        loadRecommend();
    }

    /**
     * Shows only the loading layout and then repeats both the content load and the recommendation
     * load. showLoadingState hides the loading layout again once content is shown.
     */
    final void showLoading() {
        findViewById(R.id.reload_layout).setVisibility(View.GONE);
        findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.item_info_layout).setVisibility(View.GONE);
        loadNewsContent();
        loadRecommend();
    }

    /**
     * The null check lets finish run before any audio controller exists.
     */
    private void releaseAudio() {
        if (audioController != null) {
            audioController.release();
        }
    }

    /**
     * If the Item already holds paragraphs, they are shown directly along with the source and date
     * labels, and showLoadingState(true) reveals them. Otherwise content is requested with the
     * item id and type 1, and NewsCallback receives it. Errors are only logged: inner ones through
     * Log.e and outer ones through LogUtils.
     */
    void loadNewsContent() {
        try {
            if (item.getNews() != null && item.getNews().getContent() != null && item.getNews().getContent().size() > 0) {
                try {
                    PercentTextView resourceText = (PercentTextView) findViewById(R.id.resource_name);
                    PercentTextView dateText = (PercentTextView) findViewById(R.id.public_date);
                    resourceText.setText(item.getNews().getSourceNews());
                    dateText.setText(DateUtil.formatDateMillis(item.getPublicDate()));
                    contentList = item.getNews().getContent();
                    // The adapter gets the application context, the literal "2.2" and this
                    // activity.
                    contentAdapter = new ItemContentAdapter(getApplicationContext(), contentList, "2.2", this);
                    infoList.setAdapter(contentAdapter);
                    showLoadingState(true);
                } catch (Exception e) {
                    Log.e("load info data errors", String.valueOf(e.getLocalizedMessage()));
                }
            } else {
                HashMap<String, String> mapParams = new HashMap<String, String>();
                mapParams.put("id", String.valueOf(item.getItemId()));
                mapParams.put("type", String.valueOf(1));
                NewsCallback newsCallback = new NewsCallback(this);
                HttpRequester.getInstance().requestData(ApiParams.ITEM_CONTENT_METHOD, mapParams, newsCallback);
            }
        } catch (Exception e) {
            LogUtils.e("ItemInfoActivity | getData is errors:" + e);
        }
    }

    /**
     * The request uses the same id and type 1 as the content request. Exceptions are logged, not
     * thrown.
     */
    private void loadRecommend() {
        try {
            HashMap<String, String> mapParams = new HashMap<String, String>();
            mapParams.put("id", String.valueOf(item.getItemId()));
            mapParams.put("type", String.valueOf(1));
            RecommendCallback recommendCallback = new RecommendCallback(this);
            HttpRequester.getInstance().requestList(ApiParams.RECOMMEND_METHOD, mapParams,recommendList, recommendCallback);
        } catch (Exception e) {
            LogUtils.e("ItemInfoActivity | getRecommendData is errors:" + e);
        }
    }

    /**
     * The toast is shown in every case, but the button, the highlighted paragraphs and the
     * controller are reset only when contentAdapter exists.
     */
    @Override
    public void onPlayComplete() {
        ToastHelper.getInstance(VallarexApp.getAppContext()).showToast("语音播报完成");
        if (contentAdapter != null) {
            audioButton.setText("语音播报");
            contentAdapter.setReadingParagraphs(null);
            contentAdapter.refresh();
            audioController.stop();
        }
    }

    /**
     * A null status, or more than two errors, ends playback. For example, an errorCount of 3 stops
     * playback, while 1 or 2 opens a confirm dialog that hands status to AudioConfirmListener.
     */
    @Override
    public void onPlayError(final Integer status,int errorCount) {
        // This branch also hides the audio loading bar, then returns before errorCount is checked.
        if (status == null) {
            audioButton.setText("语音播报");
            contentAdapter.setReadingParagraphs(null);
            audioLoadingBar.setVisibility(View.GONE);
            contentAdapter.refresh();
            audioController.stop();
            ToastHelper.getInstance(VallarexApp.getAppContext()).showToast("语音播报异常，请稍后重试");
            return;
        }
        if (errorCount > 2) {
            audioButton.setText("语音播报");
            audioLoadingBar.setVisibility(View.GONE);
            contentAdapter.setReadingParagraphs(null);
            contentAdapter.refresh();
            audioController.stop();
            ToastHelper.getInstance(VallarexApp.getAppContext()).showToast("语音播报异常，请稍后重试");
        } else {
            DialogUtil.getInstance(this).showConfirm("语音播报异常，是否继续?", new AudioConfirmListener(this,status));
        }
    }

    /**
     * A contentStatus of 0 only highlights the title. Any other status, including null, splits the
     * text on "#split#" markers and drops empty pieces: "A#split##split#B" gives [A, B], and these
     * become the paragraphs marked as being read. Text with no marker becomes a single paragraph.
     */
    @Override
    public void onTextLoaded(Integer contentStatus, String text) {
        if (contentStatus != null && contentStatus == 0) {
            itemTitle.setTextColor(getResources().getColor(R.color.text_selected));
        } else {
            itemTitle.setTextColor(getResources().getColor(R.color.video_title));
            if (contentAdapter != null) {
                List<String> paraList = new ArrayList<String>();
                if (text.contains("#split#")) {
                    String[] paraArray = text.split("#split#");
                    // String.split never returns null. The length is 0 only when the text holds
                    // nothing but markers, such as "#split#".
                    if (paraArray != null && paraArray.length > 0) {
                        for (int i = 0; i < paraArray.length; i++) {
                            if (!paraArray[i].equals("")) {
                                paraList.add(paraArray[i]);
                            }
                        }
                        contentAdapter.setReadingParagraphs(paraList);
                    } else {
                        paraList.add(text);
                    }
                } else {
                    paraList.add(text);
                    contentAdapter.setReadingParagraphs(paraList);
                }
                contentAdapter.refresh();
            }
        }
    }

    /**
     * true shows the content and hides the reload view; false does the reverse. The loading layout
     * is hidden in both cases.
     */
    public void showLoadingState(boolean state) {
        findViewById(R.id.item_info_layout).setVisibility(
                state ? View.VISIBLE : View.GONE);
        findViewById(R.id.reload_layout).setVisibility(
                state ? View.GONE : View.VISIBLE);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
    }


    @Override
    public void onPlayPaused() {
        audioButton.setText("暂停");
        audioLoadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onPlayResumed() {
        audioButton.setText("继续播放");
        audioLoadingBar.setVisibility(View.GONE);

    }

    @Override
    public void onPlayReset() {

        audioButton.setText("语音播报");
        audioLoadingBar.setVisibility(View.GONE);
    }

    // 后退
    @Override
    public void finish() {
        // 释放Audio
        releaseAudio();
        // releaseAudio runs first, so the controller is released whenever this screen closes
        // through finish; onDestroy here only calls super.
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK so that share screens it opened can
        // report back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioActivity = this;
        selfActivity = this;
        context = this;
        // This KJDB instance is the one initViews uses to look up Subscribe rows.
        database = KJDB.create(this);
        watchDao = new WatchDao(this);
        setContentView(R.layout.item_info_activity);
        // Must be set before initViews, because initLikeState looks up the stored vote by this id.
        userId = VallarexApp.getCurrentUserId();
        // Runs before initViews, which takes the channel image size and the navigation height from
        // ScreenUtil.
        ScreenUtil.initScreenSize(this);
        // 获取传递参数
        loadArguments(savedInstanceState);
        // 初始化Views
        initViews();
        // 绑定事件
        bindClickListeners();
        // 添加到浏览历史
        new WatchDao(this).saveOrupdateWatch(item,1, VallarexApp.getCurrentUserId());
        // BaseActivity has added this instance to the manager already: it is taken off before the
        // call, so the call can only reach earlier instances of this screen.
        AppManager.getInstance().removeActivity(this);
        // At most one instance of this screen stays open once this line has run.
        AppManager.getInstance().finishActivityOfClass(ItemInfoActivity.class);
        // This instance is pushed back after the class-wide finish, so the manager keeps tracking
        // it.
        AppManager.getInstance().pushActivity(this);
        // The detail request goes last, after all views and listeners are in place.
        requestItemDetail();
    }

    private LinearLayout dislikeLayout;
    private ImageView dislikeImage;
    private UserItemLikeDao userItemLikeDao;

    TextView likeMessage;
    TextView dislikeMessage;
    TextView placeholderText;
    private LinearLayout loveLayout;
    /**
     * Both stay null until loadNewsContent finds paragraphs in the Item. onPlayComplete and
     * onTextLoaded check contentAdapter for null before they use it.
     */
    ArrayList<ItemContent> contentList = null;
    ItemContentAdapter contentAdapter = null;
    /**
     * 0L until onCreate replaces it with the current user id.
     */
    private Long userId = 0l;
    /**
     * -1 means no vote; initLikeState reads a stored 1 as like and 0 as dislike.
     */
    int likeType = -1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 在activity将要destroy，被系统回收或activity切换前,保存当前活动信息
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // 保存
        savedInstanceState.putSerializable("item", item);
        // Only item and referPage are saved; playType is not, so a restored screen has no play
        // type.
        savedInstanceState.putString("referpage",referPage);
        super.onSaveInstanceState(savedInstanceState);
    }

    // 在Activity执行了onStart()之后回调
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}
