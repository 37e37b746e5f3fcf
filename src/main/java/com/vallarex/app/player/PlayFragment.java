/*
 * Plays a list of videos by index, either from downloaded segment files on disk or by starting a
 * background load task for online content, and manages the portrait and landscape player layouts.
 * playList is the entry point: it stores the list and index, then playCurrent resets the view and
 * calls startPlayback. startPlayback may ask for confirmation on a network type other than 1
 * before playDownloaded posts local paths to messageHandler or starts a LoadTask. The Vitamio
 * callbacks (onInfo, onPrepared, onCompletion, onError) drive the loading overlay, the play status
 * and auto-advance. applyOrientation and toggleOrientationLock share playMode and landscapeLocked,
 * and onAttach, setPlayContext and onCreateView must run before playList because it uses activity,
 * playContext and the bound views.
 */
package com.vallarex.app.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.analytics.AnalyticsLogger;
import com.vallarex.app.download.DownloadInfo;
import com.vallarex.app.download.DownloadManager;
import com.vallarex.app.framework.network.NetworkUtils;
import com.vallarex.app.framework.util.DownloadPathUtils;
import com.vallarex.app.framework.util.SessionUtils;
import com.vallarex.app.player.base.BasePlayFragment;
import com.vallarex.app.player.extend.ExtendVideoView;
import com.vallarex.app.player.extend.VideoInfoView;
import com.vallarex.app.player.extend.VideoStatusListener;
import com.vallarex.service.store.dao.WatchDao;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.nktt.R;
import com.vallarex.service.store.model.Video;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.MediaController.OnHiddenListener;
import io.vov.vitamio.widget.MediaController.OnShownListener;
import io.vov.vitamio.widget.MediaController.RestartCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 播放Fragment
 */
public class PlayFragment extends BasePlayFragment implements View.OnClickListener,
		OnBufferingUpdateListener, OnCompletionListener,
		OnErrorListener, OnInfoListener, OnPreparedListener ,
		OnHiddenListener, OnShownListener, RestartCallback {

	private static final long serialVersionUID = 3831931865384691792L;
	// 加载完成消息
	private static final int MSG_LOAD_COMPLETE = 101;
	// 自动横屏延迟时间（毫秒）
	private static final long AUTO_ROTATE_DELAY = 5000;
	// Message类型 （自动旋转）
	private static final int MSG_AUTO_ROTATE = 103;
	// 播放地址列表key
	private static final String KEY_ONLINE_URL = "online_url";
	private OrientationHelper helper;
	/**
	 * Shared by all instances; the static block replaces it with a new filter that matches both
	 * screen-on and screen-off, so registerScreenReceiver registers for both actions.
	 */
	private static IntentFilter screenFilter = new IntentFilter(
			Intent.ACTION_SCREEN_ON);
	static {
		/** 增加过滤器属性,可以多个 **/
		screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		if (screenFilter != null) {
			screenFilter.addAction(Intent.ACTION_SCREEN_OFF);

		}
	}

	/**
	 * Assigned in onAttach; dialogs, orientation requests, window flags and receiver registration
	 * all go through it.
	 */
	Activity activity;
	private ImageButton backButton;
	private LinearLayout loadingLayout;
	// 播放部分（蒙版和videoview）
	private RelativeLayout videoContainer;
	private ImageButton screenButton;
	private RelativeLayout actionBarLayout;
	private LinearLayout titleLayout;
	// 文件名
	private TextView fileNameView;
	// 底部栏
	private RelativeLayout bottomLayout;
	// 布局模式，为2时隐藏标题和返回键
	private int layoutMode = 1;
	// 是否锁定横屏
	private boolean landscapeLocked;
	/**
	 * Created in registerScreenReceiver; unregisterScreenReceiver only acts when it is non-null.
	 */
	private ScreenReceiver screenReceiver;

	// pop
	private PopupWindow popupWindow;

	private LinearLayout smallLogoLayout;
	private LinearLayout logoLayout;
	private FrameLayout productLayout;
	private VideoInfoView videoInfoView;

	/**
	 * Read once when the fragment is constructed and used for portrait sizing, while the landscape
	 * branch of updateLayoutForMode reads ScreenUtil.screenWidth afresh on each call.
	 */
	private int screenWidth = ScreenUtil.screenWidth;

	private Handler handler = new PlayHandler(this);

	/** 视频信息数据库Dao对象 **/
	private WatchDao watchDao;

	/**
	 * Cleared when a video replaces a current one, then set from SessionUtils on every playList
	 * call.
	 */
	private String referUrl;
	private List<Video> videoList;
	private int retryCount = 0;

	/**
	 * Keeps the new task in loadTask so cancelLoadTask can stop it; the retry count goes both to
	 * the constructor and to execute.
	 */
	private void startLoadTask(int reTryCount) {
		loadTask = new LoadTask(this, reTryCount);
		loadTask.execute(reTryCount);
	}

	/**
	 * @description 本地已下载或本地播放时读取本地文件列表并发送播放消息，否则在线加载播放地址
	 */
	private void playDownloaded(int reTryCount,DownloadInfo downloadInfo) {

		// With no selected video there is nothing to locate, so nothing is posted or loaded.
		if(currentVideo == null) {
			return;
		}

		// The disk branch runs in local-play mode or when DownloadManager has a finished download
		// for the item; otherwise only a video with non-null HTML starts an online load.
		if (playContext.isLocalPlay() || downloadInfo != null) {
			List<String> onlineUrls = new ArrayList<String>();
			File file = null;
			// For an item id of 42 the folder is the download root followed by 42/file.
			String dir = DownloadPathUtils.getDownloadPath() + currentVideo.getItemId()
					+ "/file";
			file = new File(dir);

			// A missing folder makes isDirectory false, so nothing is posted and no online load
			// starts either.
			if (file != null && file.isDirectory()) {
				String[] childs = file.list();
				if(childs != null){
					// Paths are numbered by position rather than read from the entry names: three
					// entries give dir/1, dir/2 and dir/3, in that order.
					for (int i = 1, len = childs.length; i < len + 1; i++) {
						onlineUrls.add(dir + "/" + i);
					}

					// The list travels under KEY_ONLINE_URL as a MSG_LOAD_COMPLETE message to
					// messageHandler; the cast holds because the list was created as an ArrayList.
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putStringArrayList(KEY_ONLINE_URL, (ArrayList<String>) onlineUrls);
					msg.setData(bundle);
					msg.what = MSG_LOAD_COMPLETE;
					messageHandler.sendMessage(msg);
				}
			}
		} else if (currentVideo.getHtml() != null) {
			// Any earlier task is cancelled first so that loadTask refers to the only running
			// load.
			cancelLoadTask();
			startLoadTask(reTryCount);

		}
	}

	private void initView(View root) {
		// Every lookup and setup step shares this try block, so one exception leaves the later
		// fields unset and is only logged.
		try {
			backButton = (ImageButton) root
					.findViewById(R.id.title_left_back);
			loadingLayout = (LinearLayout) root.findViewById(R.id.loading_layout);
			videoContainer = (RelativeLayout) root.findViewById(R.id.rl_videoview);
			screenButton = (ImageButton) root
					.findViewById(R.id.mediacontroller_to_screen);
			actionBarLayout = (RelativeLayout) root
					.findViewById(R.id.rl_fragment_actionbar);
			titleLayout = (LinearLayout) root.findViewById(R.id.play_title);
			fileNameView = (TextView) root
					.findViewById(R.id.mediacontroller_file_name);
			bottomLayout = (RelativeLayout) root
					.findViewById(R.id.rl_mediacontroller_bottom);
			helper = new OrientationHelper(activity, root);

			// The info view is built with the context's play callback and fills the action bar
			// layout; applyOrientation later switches it between small and full display.
			videoInfoView = new VideoInfoView(activity, playContext.getPlayCallback());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			videoInfoView.setLayoutParams(layoutParams);
			actionBarLayout.addView(videoInfoView);
			videoInfoView.setVideoDesc(false);
			// An existing videoView is reused by adding it to the container; only when none exists
			// is it taken from the inflated layout.
			if (videoView != null) {
				videoContainer.addView(videoView);
			} else {
				videoView = (ExtendVideoView) root.findViewById(R.id.video_view);
			}
			smallLogoLayout = (LinearLayout) root.findViewById(R.id.player_logo_small);
			logoLayout = (LinearLayout) root.findViewById(R.id.player_logo);
			// Layout mode 2 hides the title and the back button here, and playList only makes the
			// back button visible in mode 1.
			if (layoutMode == 2) {
				titleLayout.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
			}
			productLayout = (FrameLayout) root.findViewById(R.id.product_layout);
			//增加控制器
			initPlayer(root);
		} catch (Exception e) {
			Log.e("PlayFragment initView :", String.valueOf(e.getLocalizedMessage()));
		}

	}

	// 影片改变
	private void onVideoChanged(Video video) {
	}

	private MediaController mediaController;
	ExtendVideoView videoView;
	private boolean looping = false;
	private boolean completed;             //是否播放完成
	private int videoIndex;                //播放视频索引
	Video currentVideo;
	private long bufferStartTime;
	PlayContext playContext;

	/**
	 * Needs a non-null videoView; it attaches the controller found in the layout, then sets the
	 * buffer size and the surface pixel format.
	 */
	private void initPlayer(View view) {
		mediaController = (MediaController) view.findViewById(R.id.video_controller);
		videoView.setMediaController(mediaController);
		videoView.setBufferSize(10240);
		videoView.getHolder().setFormat(PixelFormat.RGBX_8888);
	}

	// 设置loading layout显示状态
	private void showLoading(boolean on) {
		// The pause button is shown exactly when the loading overlay is hidden, and the video
		// background is black only while loading.
		loadingLayout.setVisibility(on ? View.VISIBLE : View.GONE);
		mediaController.getPauseButton().setVisibility(on ? View.GONE : View.VISIBLE);
		if (on) {
			videoView.setBackgroundColor(getResources().getColor(R.color.black));
		} else {
			videoView.setBackgroundColor(getResources().getColor(R.color.transparent));
		}
	}

	// 循环设置
	private void applyLooping(boolean loop) {
		// A false argument returns at once without touching the player; playList always passes
		// false, so the call there never reaches mediaPlayer.
		if (!loop) {
			return;
		}
		// Requires mediaPlayer, which is only assigned on a buffering-end info event.
		mediaPlayer.setLooping(looping);
	}

	// 事件绑定
	private void bindListeners() {
		backButton.setOnClickListener(this);
		screenButton.setOnClickListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);

		mediaController.setRestartCallback(this);
		mediaController.setOnShownListener(this);
		mediaController.setOnHiddenListener(this);
		videoView.setOnBufferingUpdateListener(this);
		videoView.setVideoStatusListener(videoStatusListener);
		bottomLayout.setOnClickListener(this);
		videoView.setOnClickListener(this);
	}

	/**
	 * @description 播放当前选择影片 两种播放方式，一种是读本地缓存，另外一种是直接播放网络视频
	 */
	private void playCurrent() {
		// The previous playback is stopped and the controller hidden before the index is checked,
		// so an invalid index still leaves the player stopped with its loading overlay on.
		showLoading(true);
		videoView.stopPlayback();
		mediaController.setAlongShow(false);
		mediaController.hide();
		// An index past the end, or a null entry below, closes the player and shows an error toast
		// instead of playing.
		if (videoIndex >= videoList.size()) {
			playContext.setPlayerClosed(true);
			ToastHelper.getInstance(activity).showToast("视频有误...");
			return;
		}

		currentVideo = videoList.get(videoIndex);
		if (currentVideo == null) {
			playContext.setPlayerClosed(true);
			ToastHelper.getInstance(activity).showToast("视频有误...");
			return;
		}
		if (playContext.isLocalPlay()) {
			String action = "oftype=" + currentVideo.getOfType();
		}
		String refer = (String)playContext.getParam("referpage");
		Integer type = 0;

		// The completed flag is reset here so that the duplicate-request check in playList applies
		// to the new video.
		updateFileName();
		completed = false;
		onVideoChanged(currentVideo);
		videoInfoView.setCurVideo(currentVideo);
		startPlayback();
	}

	/**
	 * @description 开始播放当前影片
	 */
	private void startPlayback() {
		DownloadManager dm = DownloadManager.getInstance();
		// A non-null result means the item is already downloaded, which skips both the data prompt
		// and the online load.
		final DownloadInfo downloadInfo = dm.getDownloaded(currentVideo.getItemId());
		// 非本地播放且使用移动网络时提示流量消耗
		if (!playContext.isLocalPlay() && downloadInfo == null && NetworkUtils.isConnected()) {
			if(NetworkUtils.getNetworkType() != 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("当前是2g/3g/4g网络，播放会花费流量！");
				// The dialog has only a continue button; dismissing it any other way leaves
				// playback unstarted.
				builder.setNegativeButton("继续播放",  new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						playDownloaded(1, downloadInfo);
					}
				});
				builder.show();
				return;
			}
		}

		// 首先选择是否播放本地
		playDownloaded(1, downloadInfo);
	}

	// 取消加载
	private void cancelLoadTask() {
		// A task that is null or already cancelled is left alone.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
	}

	// 保存影片进度
	private void savePlayPosition() {
		// The saved value comes from playContext.getProgress, not from the video view; the view
		// only gates the save through a non-negative duration.
		if (videoView != null) {
			if (playContext.isLocalPlay()) {
				String action = "oftype=" + currentVideo.getOfType();
			}
			String refer = (String)playContext.getParam("referpage");
			if(videoView.getDuration() >= 0) {
				Integer type = 0;
				playContext.saveProgress(playContext.getProgress());
			}
		}
	}

	/*
	 * 根据播放模式调整布局
	 */
	private void updateLayoutForMode() {

		// In small status the controller is hidden and no sizes are changed.
		if (playContext.getPlayerLayout().isSmallStatus()) {
			mediaController.hide();
			mediaController.setSliping(true);
			Log.d("vk","isSmallStatus:1");
			return;
		} else {
			Log.d("vk","isSmallStatus:0"+"==mPlayMode:"+playMode);
		}

		// Each call sets 9/16 = 0.5625, replacing the 0.56 the field starts with.
		aspectRatio = 9/16f;
		playContext.getPlayerLayout().setmPlayMode(playMode);
		if (getPlayMode() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			// 竖屏
			videoView.getLayoutParams().width = screenWidth;
			// With screenWidth 1080 the portrait height is (int) 607.5 = 607, and the header
			// layout gets the same size.
			videoView.getLayoutParams().height = (int) (aspectRatio * screenWidth);

			playContext.getPlayerLayout().getHeaderLayout().getLayoutParams().width=screenWidth;
			playContext.getPlayerLayout().getHeaderLayout().getLayoutParams().height= (int) (aspectRatio * screenWidth);
			// The logos are swapped only if at least one is visible; when both are gone they stay
			// gone.
			if (smallLogoLayout.getVisibility() == View.GONE
					&& logoLayout.getVisibility() == View.GONE) {
			} else {
				smallLogoLayout.setVisibility(View.VISIBLE);
				logoLayout.setVisibility(View.GONE);
			}
			fileNameView.setVisibility(View.GONE);

		} else {

			videoView.getLayoutParams().height = ScreenUtil.screenWidth;
			// With a width of 1080 the landscape height is 1080 and the width is 1080 / 0.5625 =
			// 1920.
			videoView.getLayoutParams().width = (int) (ScreenUtil.screenWidth / aspectRatio);

			playContext.getPlayerLayout().getHeaderLayout().getLayoutParams().height=ScreenUtil.screenWidth;
			playContext.getPlayerLayout().getHeaderLayout().getLayoutParams().width=ViewGroup.LayoutParams.MATCH_PARENT;
			if (smallLogoLayout.getVisibility() == View.GONE
					&& logoLayout.getVisibility() == View.GONE) {
			} else {
				smallLogoLayout.setVisibility(View.GONE);
				logoLayout.setVisibility(View.VISIBLE);
			}

			// 横屏显示文件名
			fileNameView.setVisibility(View.VISIBLE);
		}
	}

	// 播放状态
	int playState = -1;

	// 重置播放器
	public void resetPlayer() {
		// Besides closing the player, this releases a landscape lock through
		// toggleOrientationLock, which flips the lock off only because it is called while
		// landscapeLocked is true.
		playContext.setPlayerClosed(true);
		playState = -1;
		playContext.getPlayCallback().onReset();

		if(landscapeLocked) {
			toggleOrientationLock();
		}
	}


	// 更新文件名
	private void updateFileName() {
		// Requires currentVideo, so it is only called after playCurrent has checked it.
		mediaController.setFileName(currentVideo.getTitle());
	}

	// 注册屏幕开关广播
	private void registerScreenReceiver() {
		// Each call creates a new receiver; onCreateView registers it and onDestroyView
		// unregisters it, keeping the two calls paired per view.
		screenReceiver = new ScreenReceiver(this, this);
		if ((screenFilter != null) && (screenReceiver != null)) {
			activity.registerReceiver(screenReceiver, screenFilter);
		}

	}

	private void unregisterScreenReceiver() {
		if (screenReceiver != null) {
			activity.unregisterReceiver(screenReceiver);
		}
	}

	// 播放模式（屏幕方向）
	private int playMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	private float aspectRatio = 0.56f;

	/**
	 * A change of mode notifies playContext and hides the controller; the window's fullscreen
	 * flag, the screen button's image level and the info view's display all follow the new mode.
	 */
	public void applyOrientation(int mode, boolean auto) {
		if (mode != playMode) {
			playContext.onPlayModeChanged(mode);
			mediaController.setAlongShow(false);
			mediaController.hide();
		}
		playMode = mode;
		activity.setRequestedOrientation(mode);
		updateLayoutForMode();
		if (playMode == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			screenButton.setImageLevel(0);
			// 退出全屏
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			videoInfoView.showSmall();
		} else {
			screenButton.setImageLevel(1);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			videoInfoView.showFull(layoutMode);
		}
		Log.d("vk","setRequestedOrientation:"+auto);
		// When auto is true the request is replaced by SENSOR right after the layout update, so
		// device rotation can again trigger onConfigurationChanged.
		if(auto){
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}

		videoInfoView.refresh();
	}

	// 加载任务
	private AsyncTask loadTask = null;

	public void setPlayContext(PlayContext context) {
		playContext = context;
	}

	// 播放列表
	public void playList(List<Video> list, int curIndex, int from) {
		// The selection callback fires first, even when the duplicate check below returns early.
		playContext.getPlayCallback().onVideoSelected(curIndex);
        boolean unLock = false;//是否需要转屏

		if(currentVideo != null) {
			// From value 1 marks an automatic continuation; with landscape locked, the lock is
			// reapplied at the end of the method.
			if ((from == 1) && landscapeLocked) {                  //自动续播时重新锁定横屏
                unLock = true;
            }
			playContext.setPlayerClosed(false);
			referUrl = null;
		}

		if (layoutMode == 1) {
			backButton.setVisibility(View.VISIBLE);
		}
		looping = false;
		applyLooping(looping);
		// A repeated request for the same item while it is still buffering and not completed is
		// ignored; any other request first saves the old video's position.
		if (!videoView.isPlaying() && videoView.isBuffering() && !completed) {
			if (currentVideo != null
					&& currentVideo.getItemId().equals(
							list.get(curIndex).getItemId())) {
				return;
			}
			savePlayPosition();
		}
		referUrl = SessionUtils.getReferUrl();
		videoList = list;
		videoIndex = curIndex;
		playCurrent();
		mediaController.setSliping(false);
		// The current mode is reapplied with auto set, which leaves the activity on sensor
		// orientation.
		applyOrientation(playMode,true);
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (unLock) {
            // Clearing the flag first makes toggleOrientationLock take its locking branch,
            // requesting sensor landscape over the sensor request set above.
            landscapeLocked = false;
            toggleOrientationLock();
        }

	}

	/**
	 * @description 停止播放
	 */
	public void stopPlayback(boolean closeWindow) {
		// Progress is saved even when nothing is playing, but the lock release and keep-screen-on
		// flag below are only cleared if playback was active.
		savePlayPosition();

		if (videoView == null || !videoView.isPlaying())
			return;
		videoView.stopPlayback();

		if(landscapeLocked) {
			toggleOrientationLock();
		}

		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// With closeWindow false the player stays visible, and outside small status the controller
		// is kept showing on the restored layout.
		if (closeWindow == false) {
			playContext.getPlayerLayout().setVisibility(View.VISIBLE);
			if (!playContext.getPlayerLayout().isSmallStatus()) {
				playContext.getPlayerLayout().restoreLayout();
				mediaController.setSliping(false);
				mediaController.setAlongShow(true);			//保持视频控制器在外部界面显示，不隐藏
			}
		}
	}

	public ExtendVideoView getVideoView() {
		return videoView;
	}

	public float getAspectRatio() {
		return aspectRatio;
	}

	/**
	 * @description 切换横屏锁定
	 */
	public void toggleOrientationLock() {

		if (!landscapeLocked) {
			landscapeLocked = true;
			// Unless playState is 0, locking also hides the controller and sets it sliping;
			// unlocking always shows it again.
			if (playState != 0) {
				mediaController.setSliping(true);
				mediaController.hide();
			}
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			landscapeLocked = false;
			mediaController.setSliping(false);
			mediaController.show();
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	/**
	 * 当前播放模式，全屏或者竖屏
	 *
	 * @return 1:竖屏 0：横屏
	 */
	public int getPlayMode() {
		return playMode;
	}

	/**
	 * Returns the same field as getPlayMode, which holds the ActivityInfo constant last passed to
	 * applyOrientation.
	 */
	public int getCurrentMode() {
		return playMode;
	}

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		// Stored before onCreateView runs, which needs it for the dao, the info view and the
		// receiver.
		this.activity = act;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int arg1) {

	}

	@Override
	public void onClick(View v) {
		// The screen button flips between portrait and landscape with auto false, so the requested
		// orientation stays fixed.
		if (v == screenButton) {
			Log.d("vk","mPlayMode:"+playMode);
			if (playMode == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				applyOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,false);
			} else {
				applyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,false);
			}
		} else if (v == backButton) {
			// With playState 0 the back button resets the player; otherwise it leaves landscape
			// first and only closes the player from portrait.
			if (playState == 0) {
				resetPlayer();
			} else {
				if (getPlayMode() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					applyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,false);
				} else
					playContext.setPlayerClosed(true);
			}

		} else if (v == bottomLayout) {

		} else if (v == videoView) {
		}
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		// Setting completed makes the next playList skip its duplicate check; for a list of size
		// 3, index 1 advances to 2 while index 2 only saves the position.
		completed = true;
		if (videoList.size() - 1 > videoIndex){
			int nextIndex = videoIndex + 1;
			playContext.setPlayStatus(1);
			playContext.setCurrentIndex(nextIndex);
			playList(videoList, nextIndex, 1);
		}else{
			savePlayPosition();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		//未使用传感器方向时延迟5秒发送自动转屏消息，否则按屏幕宽高切换播放模式
		Log.d("vk","test:onConfigurationChanged");
		SharedPreferences sp = VallarexApp.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
		// The setting key is read from the "setting" preferences and defaults to true; when it is
		// false, configuration changes are ignored here.
		boolean keepScreenOn = sp.getBoolean("isxuanzhuan", true);
		if (keepScreenOn) {
			if (!playContext.getPlayerLayout().isSmallStatus()) {
				if (playContext.getPlayerLayout().getVisibility() != View.GONE) {
					int screenOritation = activity.getRequestedOrientation();
					// If the orientation is not sensor-driven, a MSG_AUTO_ROTATE message is posted
					// to fire after 5000 ms. Otherwise the mode follows the current width and
					// height.
					if (screenOritation != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
						messageHandler.sendEmptyMessageDelayed(
								MSG_AUTO_ROTATE, AUTO_ROTATE_DELAY);
					} else {
						DisplayMetrics dm = activity.getResources()
								.getDisplayMetrics();
						// A 1920 by 1080 display selects landscape; a square or taller display
						// selects portrait.
						if (dm.widthPixels > dm.heightPixels) {
							applyOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,true);
						} else {
							applyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,true);
						}

						super.onConfigurationChanged(newConfig);
					}
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters: initView finds the views that bindListeners wires, and the receiver
		// is registered last.
		View root = inflater.inflate(R.layout.player_fragment, null);
		watchDao = new WatchDao(activity);
		initView(root);
		bindListeners();
		registerScreenReceiver();

		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView.
		unregisterScreenReceiver();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Shows a toast, reports what and extra, stops the player and returns true to mark the
		// error handled.
		Toast.makeText(VallarexApp.getInstance(), "视频播放错误，请重新点击播放",
				Toast.LENGTH_LONG).show();
		AnalyticsLogger.PageAnalytics.reportError("videoPlay|what|"+what+"|extra|"+extra);
		mp.stop();
		return true;
	}

	@Override
	public void onHidden() {
		// Only a popup that exists and is showing is dismissed when the controller hides.
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();

	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// Buffering start shows the bottom bar and overlay, records the start time and pauses
			// playback so it resumes only on buffering end.
			bottomLayout.setVisibility(View.VISIBLE);
			bufferStartTime = System.currentTimeMillis();
			showLoading(true);
			if (videoView.isPlaying()) {
				videoView.pause();
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// The player is stored here, which is what applyLooping later relies on; looping is
			// applied before playback resumes.
			mediaPlayer = mp;
			mediaPlayer.setLooping(looping);

			videoView.start();
			showLoading(false);
			this.mediaController.setAlongShow(false);
			// In layout mode 2 the small logo shows in portrait and the large one in landscape.
			if (layoutMode == 2) {
				if (playMode == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					smallLogoLayout.setVisibility(View.VISIBLE);
					logoLayout.setVisibility(View.GONE);

				} else {
					smallLogoLayout.setVisibility(View.GONE);
					logoLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
		// Every info code is reported as handled, including the ones not switched on.
		return true;
	}

	@Override
	public void restart() {

	}

	// 当前播放器
	private MediaPlayer mediaPlayer;

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (playContext.isLocalPlay()) {
			String action = "oftype=" + currentVideo.getOfType();
		}
		String refer = (String)playContext.getParam("referpage");
		Integer type = 0;
		// The only lasting effect of preparation is setting the context's play status to 0;
		// onCompletion sets it to 1 before advancing.
		playContext.setPlayStatus(0);
	}

	@Override
	public void onShown() {

	}

	/**
	 * Receives MSG_LOAD_COMPLETE with the local path list from playDownloaded and the delayed
	 * MSG_AUTO_ROTATE from onConfigurationChanged.
	 */
	Handler messageHandler = new MessageHandler(this);

	/**
	 * @description 播放状态接口，通知当前播放器状态
	 */
	private VideoStatusListener videoStatusListener;
}
