/*
 * Sets up process-wide state when the app starts and exposes it through static accessors. onCreate
 * stores the application context and instance, then sets up the database, event bus, dialogs,
 * sharing and Glide, ignored paths and image preview. It also calls a keep-alive helper with
 * HeartBeatService, starts DorritroService and configures the map on a background thread. The user
 * and merchant services are filled by initDb but are also created on demand when still null.
 * getResources and onConfigurationChanged together hold the font scale at 1.0.
 */
package com.vallarex.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.vallarex.app.dialog.DorritroStyle;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.framework.db.DBMaster;
import com.vallarex.app.framework.db.service.MerchantService;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.service.HeartBeatService;
import com.vallarex.app.service.alive.AliveKeeper;
import com.vallarex.app.service.core.DorritroService;
import com.vallarex.app.util.GlidePreviewLoader;
import com.vallarex.social.ShareConfig;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kongzue.dialogx.DialogX;
import com.previewlibrary.ZoomMediaLoader;
import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;
import com.xiasuhuei321.loadingdialog.manager.StyleManager;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import org.kymjs.kjframe.KJHttp;

import java.util.ArrayList;
import java.util.List;

public class VallarexApp extends MultiDexApplication {
    public static Context appContext;
    private static Typeface sTypeface;
    /**
     * Paths that isNotIgnored excludes. The list stays null until initPaths runs, after which it
     * holds the login URL.
     */
    public static List<String> ignoredPaths;
    private static VallarexApp sInstance;
    /**
     * Only setTopActivity assigns this field, so it keeps whatever activity was last passed in.
     */
    private static AppCompatActivity topActivity;
    private static UserInfoService userInfoService;
    private static MerchantService merchantService;
    private static KJHttp kjHttp;

    /**
     * Returns true when the path is not in ignoredPaths. Before initPaths the list is null, so
     * every path counts as not ignored. Afterwards, passing ApiUrls.userLogin returns false and
     * any other path returns true.
     */
    public static boolean isNotIgnored(String path) {
        List<String> list = ignoredPaths;
        return list == null || !list.contains(path);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static VallarexApp getInstance() {
        return sInstance;
    }

    public static AppCompatActivity getTopActivity() {
        return topActivity;
    }

    /**
     * Reads the current user from the store on every call and looks up the merchant by that user's
     * merchant id. It returns null when no user is stored, and it creates the merchant service
     * first if initDb has not set it.
     */
    public static MerchantInfoBean getCurrentMerchant() {
        UserInfoBean currentUser = getCurrentUser();
        if (currentUser != null) {
            if (merchantService == null) {
                merchantService = new MerchantService();
            }
            return merchantService.getMerchant(currentUser.getMerchantId());
        }
        return null;
    }

    public static MerchantService getMerchantService() {
        return merchantService;
    }

    public static Typeface getTypeface() {
        return sTypeface;
    }

    /**
     * The bean is not cached: each call queries the user service again, creating the service here
     * if it is still null.
     */
    public static UserInfoBean getCurrentUser() {
        if (userInfoService == null) {
            userInfoService = new UserInfoService();
        }
        return userInfoService.findUserInfo();
    }

    /**
     * The logged-in user's id, or null when no user is stored. (Callers named it getUserId, which
     * a static method can't be: ContextWrapper has an instance getUserId.)
     */
    public static Long getCurrentUserId() {
        UserInfoBean user = getCurrentUser();
        return user == null ? null : user.getUserId();
    }

    /** The KJHttp the other version's screens post with, created on first use. */
    public static KJHttp getKJHttp() {
        if (kjHttp == null) {
            kjHttp = new KJHttp();
        }
        return kjHttp;
    }

    /** A video's duration text in seconds as "mm:ss" (DateUtil.formatSeconds); other text stays. */
    public static String convertSeconds(String seconds) {
        // Any text that Integer.valueOf rejects, such as "1.5", "abc" or null, throws
        // NumberFormatException and is returned unchanged, so a null input gives a null output.
        try {
            return DateUtil.formatSeconds(Integer.valueOf(seconds));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    public static UserInfoService getUserInfoService() {
        return userInfoService;
    }

    /**
     * DBMaster is initialized before the two services are constructed, and this replaces any
     * instances the lazy getters created earlier.
     */
    private void initDb(Context context) {
        DBMaster.init(context);
        userInfoService = new UserInfoService();
        merchantService = new MerchantService();
    }

    /**
     * Sets a global LoadingDialog style, then initializes DialogX before assigning its global
     * style, light theme, permission for several pop tips at once and a Chinese cancel label.
     */
    private void initDialogs() {
        StyleManager loadingStyle = new StyleManager();
        loadingStyle.Anim(true);
        loadingStyle.repeatTime(0);
        loadingStyle.contentSize(-1);
        loadingStyle.intercept(true);
        LoadingDialog.initStyle(loadingStyle);
        DialogX.init(this);
        DialogX.globalStyle = DorritroStyle.style();
        DialogX.globalTheme = DialogX.THEME.LIGHT;
        DialogX.onlyOnePopTip = false;
        DialogX.cancelButtonText = "取消";
    }

    private void initPreview() {
        ZoomMediaLoader.getInstance().init(new GlidePreviewLoader());
    }

    private void initEventBus() {
        // Observers get events whatever their lifecycle state, and the bus's logging is turned
        // off.
        LiveEventBus.config().lifecycleObserverAlwaysActive(true).enableLogger(false).autoClear(true);
    }

    /**
     * TencentMapOptions is built off the main thread with custom assets pointed at the tmap
     * folder. onCreate does not wait for this thread, and an exception thrown inside run is not
     * caught by onCreate's try block.
     */
    private void initMap() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TencentMapOptions tencentMapOptions = new TencentMapOptions();
                tencentMapOptions.setCustomAssetsPath("tmap");
            }
        }).start();
    }

    /**
     * The list is created only when it is null, and the login URL is then appended to it.
     */
    private void initPaths() {
        if (ignoredPaths == null) {
            ignoredPaths = new ArrayList();
        }
        ignoredPaths.add(ApiUrls.userLogin);
    }

    private void initServices() {
        ShareConfig.init(this);
        // Uses appContext, so it depends on onCreate having set that field before this step.
        Glide.with(appContext);
    }

    public static void setTopActivity(AppCompatActivity appCompatActivity) {
        topActivity = appCompatActivity;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // When the system font scale differs from 1.0, the resources are updated with a default
        // Configuration whose font scale is 1.0. For example, a user setting of 1.3 is reset to
        // 1.0 before the Resources are returned, so text is not enlarged.
        if (resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // getResources is called for its side effect of resetting the font scale before the
        // superclass handles the change.
        if (configuration.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate and before every init step, because initDb receives
        // appContext and initServices reads it.
        appContext = getApplicationContext();
        super.onCreate();
        // Each step has its own catch, so an exception in one step is only logged and the
        // later steps, such as keep-alive and map setup, still run.
        // Set first so getInstance works for any step below.
        sInstance = this;
        try {
            initDb(appContext);
        } catch (Exception exc) {
            logInitError(exc);
        }
        try {
            initEventBus();
        } catch (Exception exc) {
            logInitError(exc);
        }
        try {
            initDialogs();
        } catch (Exception exc) {
            logInitError(exc);
        }
        try {
            initServices();
        } catch (Exception exc) {
            logInitError(exc);
        }
        try {
            initPaths();
        } catch (Exception exc) {
            logInitError(exc);
        }
        try {
            initPreview();
        } catch (Exception exc) {
            logInitError(exc);
        }
        try {
            AliveKeeper.keepAlive(this, HeartBeatService.class);
        } catch (Exception exc) {
            logInitError(exc);
        }
        try {
            startService(new Intent(this, DorritroService.class));
        } catch (Exception exc) {
            logInitError(exc);
        }
        try {
            initMap();
        } catch (Exception exc) {
            logInitError(exc);
        }
    }

    /**
     * Logs under a fixed tag with the exception attached, so the stack trace shows in logcat.
     */
    private static void logInitError(Exception exc) {
        Log.e("vallarexApp init errors:", "init step failed", exc);
    }
}
