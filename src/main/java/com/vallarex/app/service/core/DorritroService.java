package com.vallarex.app.service.core;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.NoticeInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.map.Location;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.callback.navigation.NoticeRouter;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.CacheCleaner;
import com.vallarex.nktt.R;
import com.kongzue.dialog.interfaces.OnNotificationClickListener;
import com.kongzue.dialog.v3.Notification;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.EasyPermissions;

public class DorritroService extends Service implements TencentLocationListener {
    private static final String TAG = "DorritroService";

    public static final String TEST_NOTICE_ACTION = "notice.dorritro.receiver";
    public static final String TEST_LOCATION_ACTION = "location.dorritro.receiver";

    private int TIME_INTERVAL = 5000;
    private int LONG_TIME_INTERVAL = 10 * 60 * 1000;

    /**
     * 20000 ms is 20 seconds between fixes inside the daytime window, and 15 * 60 * 1000 = 900000
     * ms is 15 minutes when outside it or logged out.
     */
    private int TIME_INTLOCATION = 20000;
    private int LONG_TIME_LOCATION_INTERVAL = 15 * 60 * 1000;

    //点击通知栏的点击事件
    private NoticeRouter mNoticeOnClick;

    /**
     * Location runs only when every entry here is granted, so only coarse location is required.
     */
    public static String[] permissions = new String[]{
            //定位权限
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private TencentLocationManager locationManager;
    private TencentLocationRequest request;

    static DorritroService instance;
    private MediaPlayer player = null;

    /**
     * A single thread, so notice polls never overlap. If one run takes longer than 5 seconds, the
     * next one waits.
     */
    ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);

    /**
     * This loop keeps itself going: every branch posts the next message, so it never stops once
     * started. It runs on the thread that created the service.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            //登录时定位
            if (userInfoBean != null) {
                //时间范围为8点-22点
                if (hour < 8 || hour > 22) {
                    //不在时间范围内不定位，继续轮询
                    handler.sendEmptyMessageDelayed(0, LONG_TIME_LOCATION_INTERVAL);
                } else {
                    //在时间范围内定位
                    startLocation();
                    // Every 20 seconds a new location request is issued. updateLation removes the
                    // updates again after a successful upload.
                    handler.sendEmptyMessageDelayed(0, TIME_INTLOCATION);
                }
            }else{
                handler.sendEmptyMessageDelayed(0, LONG_TIME_LOCATION_INTERVAL);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try {
            // The first poll runs right away, then one every 5 seconds. The check for login and
            // hour happens inside each run.
            scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    initNoticeService();
                }
            }, 0, 5, TimeUnit.SECONDS);

            // Starts the location loop right away. After that it reschedules itself.
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Every exception must be caught here. An exception escaping a scheduleAtFixedRate task
     * cancels all later runs.
     */
    private void initNoticeService() {
        try {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            if (VallarexApp.getCurrentUser() != null) {
                //时间范围为8点-22点
                if (hour >= 8 && hour <= 22) {
                    queryNotice();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    //消息提醒
    private void queryNotice() {
        UserInfoBean bean = VallarexApp.getCurrentUser();
        if (bean == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        ApiClient.request(getApplicationContext(), ApiClient.userUri, param, ApiUrls.NOTICE_URL, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpResponse) {
                try {
                    HttpResultModel httpResultModel = httpResponse.parseResult(httpResponse.getRetDetail());
                    String json = JSON.toJSONString(httpResultModel);
                    // Only respcode 200 with a non-empty json body counts as a notice. Anything
                    // else is silently ignored.
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        json = httpResultModel.getJson();
                        if (json == null || "".equals(json)) {
                            return;
                        }
                        final NoticeInfoBean noticeInfoBean = JSON.parseObject(json, NoticeInfoBean.class);
                        String title = noticeInfoBean.getTitle();
                        // With an empty title there is no sound and no notification, but the type
                        // check below still runs.
                        if (title == null || "".equals(title)) {

                        } else {
                            if (noticeInfoBean.getTypeName() == null || "".equals(noticeInfoBean.getTypeName())) {

                            } else {
                                // For example, type name "Order" and title "Paid" become
                                // "Order-Paid". An empty type name leaves the title unchanged.
                                title = noticeInfoBean.getTypeName() + "-" + title;
                            }

                            playVoice();
                            Notification.show(VallarexApp.getAppContext(), title, noticeInfoBean.getSubTitle(), R.mipmap.ic_launcher)
                                    .setOnNotificationClickListener(new OnNotificationClickListener() {
                                        @Override
                                        public void onClick() {
                                            Log.e(TAG, "on - Click");
                                            //点击
                                            //防连点
                                            if (ClickThrottle.isFastClick()) {

                                            } else {
                                                //app是否在运行中
                                                if (isAppAlive(getApplicationContext())) {
                                                    // Created once on first click and then reused for
                                                    // later clicks.
                                                    if (mNoticeOnClick == null) {
                                                        mNoticeOnClick = new NoticeRouter(getApplicationContext());
                                                    }
                                                    //通知栏弹出事件
                                                    mNoticeOnClick.openNotice(noticeInfoBean, 0);
                                                } else {
                                                    // The app is not in the foreground, so it is
                                                    // relaunched through its launcher intent. The notice
                                                    // goes along as JSON under "userNotice" inside the
                                                    // "vallarexBundle" extra.
                                                    Intent launchIntent = getApplicationContext().getPackageManager().
                                                            getLaunchIntentForPackage("com.vallarex.nktt");
                                                    // NEW_TASK is required when an activity is started
                                                    // from a Service context.
                                                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                                    Bundle args = new Bundle();
                                                    args.putString("userNotice", JSON.toJSONString(noticeInfoBean));
                                                    launchIntent.putExtra("vallarexBundle", args);
                                                    Log.e("service args", JSON.toJSONString(args));
                                                    startActivity(launchIntent);
                                                }

                                            }
                                        }
                                    }).setDurationTime(Notification.DURATION_TIME.LONG);
                        }
                        // Type 9 clears the cache even when no notification was shown. A null type
                        // throws here and is swallowed by the catch below.
                        if (noticeInfoBean != null) {
                            //维护日志
                            if (noticeInfoBean.getType().intValue() == 9) {
                                CacheCleaner.init();
                                CacheCleaner.clear();
                            }
                        }

                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpEntity httpResponse) {
            }
        });
    }

    public void startLocation() {
        try {
            //判断定位权限是否开始
            if (EasyPermissions.hasPermissions(getApplicationContext(), permissions)) {
                // The request is built lazily, and building it also creates locationManager.
                if (request == null) {
                    initTencentLocationRequest();
                }
                if (locationManager != null) {
                    locationManager.requestLocationUpdates(request, this);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        //定位返回為0 則說明定位成功、
        if (error == 0) {
            if (tencentLocation != null) {
                Location location = new Location(tencentLocation.getLatitude(), tencentLocation.getLongitude());
                this.updateLation(location);
            }
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    private void updateLation(Location location) {
        Log.e(TAG, JSON.toJSONString(location));
        HashMap<String, String> param = new HashMap<>();
        param.put("location", JSON.toJSONString(location));
        ApiClient.request(getApplicationContext(), ApiClient.userUri, param, ApiUrls.LOCATION_URL, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpResponse) {
                //定位不再使用的时候调用这个方法，以免误扰费电；
                if (locationManager != null && request != null) {
                    // Stop updates once the server accepts a location, so each 20-second cycle
                    // uploads about one fix. On failure, updates keep running.
                    locationManager.removeUpdates(DorritroService.this);
                }
            }

            @Override
            public void onFailure(HttpEntity httpResponse) {
            }
        });
    }

    /**
     * Request level 3, no cached fixes, and a 2000 ms update interval. This also fetches the
     * location manager.
     */
    private void initTencentLocationRequest() {
        // 创建定位请求.
        request = TencentLocationRequest.create();
        //设置定位请求级别
        request.setRequestLevel(3);
        //不使用缓存定位
        request.setAllowCache(false);
        //配置定位间隔
        request.setInterval(2000);
        //获取定位管理器getInstance(上下文)
        locationManager = TencentLocationManager.getInstance(getApplicationContext());
    }

    /**
     * 播放语音；
     */
    private void playVoice() {
        try {
            AudioManager audioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
            // Sound plays only in normal ringer mode. Silent and vibrate modes skip it.
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    if (player == null) {
                        player = new MediaPlayer();
                    } else {
                        // The previous player is stopped and released before it is replaced, so at
                        // most one player holds resources.
                        player.stop();
                        player.release();
                        player = new MediaPlayer();
                    }
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Releases the player after playback and clears the field, so the next
                            // call builds a fresh one.
                            player.stop();
                            player.release();
                            player = null;
                        }
                    });
                    if (player != null && !player.isPlaying()) {
                        // Raises the alarm stream to its maximum. Flag 0 shows no volume UI.
                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);

                        AssetFileDescriptor descriptor = getApplicationContext().getResources().openRawResourceFd(R.raw.tip);
                        player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                        // Closing the descriptor is fine once setDataSource has returned.
                        descriptor.close();

                        player.prepare();
                        player.start();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            player = null;
            e.printStackTrace();
        }

    }

    /**
     * True only if a process named after this package is in the foreground. A null process list
     * counts as not alive.
     */
    public static boolean isAppAlive(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.processName.equals(context.getPackageName())
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
