/*
 * Hosts the app's four-tab home screen on an EasyNavigationBar and sends the user to feature
 * screens from a centre add menu, push messages and notification taps. Quick actions from the menu
 * go through messageHandler by message code. When no user is signed in, the handler starts login
 * with an action tag, and the "user_login" bus observer replays the same action once the login
 * event returns carrying that tag. Logout events go back to the first tab and send two report
 * requests, and pass-through push messages are queued on a ringtone thread started on first use
 * and shown as a tappable tip. On a start without a notification bundle, it either shows an
 * install dialog or asks the server for the latest version and prompts to enable notifications,
 * and any exception in onCreate tears down every activity and restarts from StartActivity.
 */
package com.vallarex.app.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.listener.TwoListSelectListener;
import com.vallarex.app.callback.navigation.NoticeRouter;
import com.vallarex.app.dialog.AlterDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.vallarex.app.dialog.VersionDialog;
import com.vallarex.app.fragment.BaseFragment;
import com.vallarex.app.fragment.HomeNewFragment;
import com.vallarex.app.fragment.MyUserFragment;
import com.vallarex.app.fragment.OrderTabsFragment;
import com.vallarex.app.fragment.ShoppingCartFragment;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.MessageInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.VersionBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.manager.VersionManager;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.service.push.PushPassThroughReceiver;
import com.vallarex.app.service.ringtone.RingtonePlayerThread;
import com.vallarex.app.util.AppManager;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.NotificationUtil;
import com.vallarex.app.util.OneClickLoginManager;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.util.common.EUserRole;
import com.vallarex.app.widget.KickBackAnimator;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.next.easynavigation.view.EasyNavigationBar;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseMainActivity and overrides its requestResult callback to receive permission results,
 * which are split by request code.
 */
public class MainActivity extends BaseMainActivity {
    /**
     * Set to this activity near the start of onCreate; reportLoginOut, checkAppVersion and the
     * 1000 handler branch use it, so they rely on onCreate having run.
     */
    private Context appContext;
    private EasyNavigationBar navigationBar;
    /**
     * Stays null until the first pass-through push message, which creates and starts it; later
     * messages reuse the same thread.
     */
    private RingtonePlayerThread ringtonePlayer;
    /**
     * The "userSetting" preferences; the "isPhone" flag read from it picks loginMode, and
     * requestResult writes that flag.
     */
    private SharedPreferences settingPrefs;
    /**
     * Tag passed to LiveEventPoster.postAppSystemOrder for pass-through messages of data type 9
     * that carry a data id.
     */
    public static String SYSTEM_ORDER_MESSAGE_ACTION="SYSTEM_ORDER_MESSAGE";
    /**
     * Set by checkVersionUpdate, possibly to null; the 7000 handler branch builds its dialog from
     * this value.
     */
    private VersionBean pendingVersion;
    /**
     * Holds the most recently built version dialog; each dialog's onUpdate callback dismisses the
     * dialog held here when install returns false.
     */
    private VersionDialog versionDialog;
    /**
     * Action tags handed to LoginNavigator.startLogin and compared exactly against the login
     * event's fromAction in observeEvents; each tag must stay distinct, or the wrong action would
     * be replayed after login.
     */
    private String myTabAction="mainActivity.my";
    private String adAction="mainActivity.ad";
    private String cateAction="mainActivity.cate";
    private String marketAction="mainAvtivity.market";
    private String seckillAction="mainActivity.seckill";
    private String goodsInfoAction="mainActivity.goodsinfo";
    private String helpAction="mainAvtivity.help";

    /**
     * Cached current user; handlers reload it from VallarexApp.getCurrentUser before use, and the
     * login and logout observers overwrite it.
     */
    private UserInfoBean userInfo;
    /**
     * Read only in onCreate, and only when the signed-in user has no area.
     */
    private SharedPreferences areaPrefs;
    /**
     * Tab titles; their order must match tabIcons, tabSelectedIcons and the order the fragments
     * are added in onCreate.
     */
    private String[] tabTitles = {"首页","购物车","订单","我的"};
    private  int[] tabIcons = new int[]{
            R.mipmap.home_unselected,
            R.mipmap.shop_cartunselect,
            R.mipmap.order_unselected,
            R.mipmap.my_unselect};
    private  int[] tabSelectedIcons = new int[]{
            R.mipmap.home_selected,
            R.mipmap.shop_cartselect,
            R.mipmap.order_selected,
            R.mipmap.my_selected};
    /**
     * Filled in onCreate in tab order: home, cart, orders, mine. selectTab checks positions
     * against its size.
     */
    private List<Fragment>fragments=new ArrayList<>();
    /**
     * Kept in its own field so requestResult can forward permission results to it.
     */
    private HomeNewFragment homeFragment;
    /**
     * 0 while the "isPhone" preference is false or unset, 1 once it is true; every
     * LoginNavigator.startLogin call here passes it.
     */
    private int loginMode=0;
    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    private long lastBackPressTime;
    /**
     * 点击图标
     */
    private View addButton;
    /**
     * 菜单列表
     */
    private LinearLayout navItemContainer;

    /**
     * Runs each quick action by message code. The add menu sends 1000 to 6000, one code per entry,
     * and 7000 shows the version dialog. Each message reloads the current user first, so a login
     * or logout since the last message is taken into account.
     */
    private  Handler messageHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            userInfo=VallarexApp.getCurrentUser();
            // Code 1000: any signed-in user goes to AdAspActivity; without one, login starts with
            // adAction.
            if(msg.what==1000){
             if(userInfo==null){
                 LoginNavigator.startLogin(appContext,loginMode,adAction);
            }else{
                 Intent intent = new Intent(MainActivity.this, AdAspActivity.class);
                 startActivity(intent);
             }
            }else if(msg.what==2000){//入驻
                //判断当前的用户状态
                if(userInfo==null){
                    LoginNavigator.startLogin(MainActivity.this,loginMode,cateAction);
                }else {
                    // Role 99 gets the review toast only, any other role above 1 gets the
                    // already-settled toast, and a null role or one up to 1 opens
                    // CateEnterListActivity. For example, role 3 takes the second toast and
                    // returns.
                    if (userInfo.getUserRole() != null && userInfo.getUserRole() == 99) {
                        ToastHelper.getInstance(MainActivity.this).showToast("您申请的入驻，正在审核，稍后会有客服人员联系您。");
                        return;
                    } else if (userInfo.getUserRole() != null && userInfo.getUserRole() > 1) {
                        ToastHelper.getInstance(MainActivity.this).showToast("您已经入驻，感谢您的支持与理解。");
                        return;
                    }
                    Intent intent = new Intent(MainActivity.this, CateEnterListActivity.class);
                    startActivity(intent);
                }
            }else if(msg.what==3000){//抢购
                //判断当前的用户状态
                if(userInfo==null){
                    LoginNavigator.startLogin(MainActivity.this,loginMode,seckillAction);
                }else {
                    if (userInfo.getUserRole() != null && userInfo.getUserRole() == 99) {
                        ToastHelper.getInstance(MainActivity.this).showToast("您申请的入驻，正在审核，稍后会有客服人员联系您。");
                        return;
                    } else if (userInfo.getUserRole() != null && (userInfo.getUserRole() == 2||userInfo.getUserRole()==3||userInfo.getUserRole() ==EUserRole.Shopping.status().intValue())) {
                        Intent intent = new Intent(MainActivity.this, ReleaseSeckillActivity.class);
                        startActivity(intent);
                    } else{
                        ToastHelper.getInstance(MainActivity.this).showToast("该用户没有权限，请联系客服");
                    }
                }
            }else if(msg.what==4000){//发布货源
                //判断当前的用户状态
                if(userInfo==null||userInfo.getUserId()==null){
                    LoginNavigator.startLogin(MainActivity.this,loginMode,marketAction);
                }else {
                    // Only role 7 may open ReleaseMarketActivity; every other role gets the
                    // no-permission toast.
                    if (userInfo.getUserRole() != null && userInfo.getUserRole() == 7) {
                        Intent intent = new Intent(MainActivity.this, ReleaseMarketActivity.class);
                        startActivity(intent);
                    } else{
                        ToastHelper.getInstance(MainActivity.this).showToast("该用户没有权限，请联系客服");
                    }
                }
            }else if(msg.what==5000){//发布商家广告
                //判断当前的用户状态
                if(userInfo==null){
                    LoginNavigator.startLogin(MainActivity.this,loginMode,goodsInfoAction);
                }else {
                    if (userInfo.getUserRole() != null && userInfo.getUserRole() == 99) {
                        ToastHelper.getInstance(MainActivity.this).showToast("您申请的入驻，正在审核，稍后会有客服人员联系您。");
                        return;
                    } else if (userInfo.getUserRole() != null && (userInfo.getUserRole() == 2||userInfo.getUserRole()==3||userInfo.getUserRole() ==EUserRole.Shopping.status().intValue())) {
                        Intent intent = new Intent(MainActivity.this, ReleaseMerchantAdInfoActivity.class);
                        startActivity(intent);
                    } else{
                        ToastHelper.getInstance(MainActivity.this).showToast("该用户没有权限，请联系客服");
                    }
                }
            }else if(msg.what==6000){//帮助
                //判断当前的用户状态
                if(userInfo==null){
                    LoginNavigator.startLogin(MainActivity.this,loginMode,helpAction);
                }else {
                    Intent intent = new Intent(MainActivity.this, CustomerServiceActivity.class);
                    startActivity(intent);
                }
            }  else if (msg.what == 7000) {
                // Builds the dialog from pendingVersion; when install reports false, the dialog is
                // dismissed.
                versionDialog=VersionDialog.newInstance(pendingVersion, new VersionDialog.CallBack() {
                    @Override
                    public void onUpdate() {
                        if (!VersionManager.getInstance(appContext).install(MainActivity.this)) {
                            versionDialog.dismiss();
                        }
                    }
                });
                versionDialog.show(getSupportFragmentManager(), "version");
            }
        }
    };
    /**
     * Switches the bar to the tab at position only when the index is below the fragment count and
     * the bar exists. For example, with four fragments, selectTab(4) does nothing.
     */
    public void selectTab(int position){

        if(fragments!=null&&fragments.size()>position&&navigationBar!=null){

            navigationBar.selectTab(position,false);


        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState, 4);
        setContentView(R.layout.activity_main);
        // All screen setup sits inside this try, so a failure at any step falls through to the
        // restart path in the catch.
        try {
            CrashReport.initCrashReport(getApplicationContext());
            // Set before observeEvents and the version check, whose callbacks use it.
            appContext=this;
            observeEvents();
            settingPrefs = getSharedPreferences("userSetting", 0);
            if(!settingPrefs.getBoolean("isPhone", false)) { //true:通过一键登录按钮
                loginMode=0;
            }else{
                loginMode=1;
            }
            VallarexApp.setTopActivity(MainActivity.this);
            new UserInfoService();
            navigationBar =   findViewById(R.id.navigationBar);
            homeFragment=new HomeNewFragment();
            BaseFragment shoppingCartFragment=new ShoppingCartFragment();
            BaseFragment myUserFragment=new MyUserFragment();
            userInfo=VallarexApp.getCurrentUser();
            new AreaBean();

            // One map is shared by all four fragments. It holds "areaBean" from the user's area
            // when known, otherwise from the JSON cached under "userArea". With neither, or with
            // an empty cached string, the key is absent.
            Map<String,Object> dataBundle=new HashMap<>();
            if(userInfo!=null&&userInfo.getUserArea()!=null){
                dataBundle.put("areaBean",userInfo.getUserArea());
            }else{
                areaPrefs = getSharedPreferences("userArea", 0);
                String areaStr=areaPrefs.getString("userArea",null);
                if(areaStr!=null&&!"".equals(areaStr)){

                    dataBundle.put("areaBean", JSON.parseObject(areaStr, AreaBean.class));
                }
            }
            BaseFragment orderTabsFragment=new OrderTabsFragment();
            homeFragment.setExtras(dataBundle);
            shoppingCartFragment.setExtras(dataBundle);
            myUserFragment.setExtras(dataBundle);
            orderTabsFragment.setExtras(dataBundle);
            // The order here fixes tab positions 0 to 3, which the click listener, selectTab and
            // the observers rely on.
            fragments.add(homeFragment);
            fragments.add(shoppingCartFragment);
            fragments.add(orderTabsFragment);
            fragments.add(myUserFragment);
            navigationBar
                    .titleItems(tabTitles)
                    .normalIconItems(tabIcons)
                    .selectIconItems(tabSelectedIcons)
                    .fragmentList(fragments)
                    .fragmentManager(getSupportFragmentManager())
                    .centerAsFragment(true)
                    .navigationHeight(48)
                    .iconSize(22f)
                    .tabTextSize(12)
                    .tabTextTop(2)
                    .lineColor(Color.parseColor("#ecebe9"))
                    .selectTextColor(Color.parseColor("#FF9629"))
                    .setOnTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                        @Override
                        public boolean onTabSelectEvent(View view, int position) {
                            // Status bar flag per tab: positions 1 and 2 keep true, every other
                            // position sets false, and the result goes to UltimateBarX light().
                            boolean isDarkIcon = true;
                            switch (position) {
                                case 0:{//首页
                                    isDarkIcon = false;
                                    break;
                                }
                                case 1:{//购物车
                                    break;
                                }
                                case 2:{//订单
                                    break;
                                }
                                // Without a signed-in user, the tap starts login with myTabAction
                                // and returns true so the bar does not switch; the login observer
                                // then selects tab 3.
                                case 3: { //我的
                                    userInfo=VallarexApp.getCurrentUser();
                                    if(userInfo==null){
                                        LoginNavigator.startLogin(MainActivity.this,loginMode,myTabAction);
                                        return true;//已处理点击事件，不会加载页面
                                    }
                                    isDarkIcon = false;
                                    break;
                                }
                                case 4:{
                                    userInfo=VallarexApp.getCurrentUser();
                                    if(userInfo==null){
                                        LoginNavigator.startLogin(MainActivity.this,loginMode,myTabAction);
                                        return true;//已处理点击事件，不会加载页面
                                    }
                                    isDarkIcon = false;
                                    break;
                                }
                                default:
                                    isDarkIcon = false;
                                    break;
                            }
                            com.zackratos.ultimatebarx.library.UltimateBarX.with(MainActivity.this).light(isDarkIcon).transparent().applyStatusBar();
                            // Returning false lets the bar go on and show the selected tab.
                            return false;
                        }

                        @Override
                        public boolean onTabReSelectEvent(View view, int position) {
                            return false;
                        }
                    })
                    .setOnCenterTabClickListener(new EasyNavigationBar.OnCenterTabSelectListener() {
                        @Override
                        public boolean onCenterTabSelectEvent(View view) {
                            // Posting twice runs the animation only after two turns of the main
                            // message queue, behind whatever the current click queued first.
                            messageHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    messageHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            playNavigationAnimation();
                                        }
                                    });
                                }
                            });
                            return false;
                        }
                    })
                    .canScroll(false)
                    .lineHeight(0)
                    .build();
            // The add menu fills the bar's add view. Its entries send the quick-action codes 1000 to
            // 6000 in their order; an entry or the close button hides the menu again.
            getLayoutInflater().inflate(R.layout.main_add_menu, navigationBar.getAddViewLayout());
            // The close button and the item container come from the menu just inflated into the
            // add view; the shared listener below needs both.
            addButton=findViewById(R.id.add_menu_close);
            navItemContainer=findViewById(R.id.add_menu_items);
            View.OnClickListener addMenuListener=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap, on an item or on close, first rotates the button back to 0 and
                    // hides the add view, and only then sends any action.
                    addButton.animate().rotation(0).setDuration(400);
                    navigationBar.getAddViewLayout().setVisibility(View.GONE);
                    // A child's index maps to a code by (index+1)*1000; for example, the third
                    // entry, index 2, sends 3000. A view outside the container gives -1 and sends
                    // nothing.
                    if(navItemContainer.indexOfChild(v)>=0){
                        messageHandler.sendEmptyMessage((navItemContainer.indexOfChild(v)+1)*1000);
                    }
                }
            };
            addButton.setOnClickListener(addMenuListener);
            for(int i=0;i<navItemContainer.getChildCount();i++){
                navItemContainer.getChildAt(i).setOnClickListener(addMenuListener);
            }
            //判断是否有消息，处理通知打开
           Bundle extras=getIntent().getBundleExtra("vallarexBundle");
            if(extras!=null){
                String noticeJsonStr=extras.getString("userNotice");
                if(noticeJsonStr!=null&&!"".equals(noticeJsonStr)){
                    MessageInfoBean messageInfoBean=JSON.parseObject(noticeJsonStr,MessageInfoBean.class);
                    NoticeRouter noticeRouter=new NoticeRouter(MainActivity.this);
                    noticeRouter.openMessage(messageInfoBean);
                }
            }else{
                // The version check runs only when the intent brings no bundle at all; a bundle
                // with an empty notice skips both the routing and the check.
                checkVersionUpdate();
            }
        }catch (Exception e){
            //清空所有activity
            finish();
            // Finishes this activity and every tracked one, then starts StartActivity in a fresh,
            // cleared task with a fade.
            AppManager.getInstance().finishAllActivities();
            Intent intent=new Intent(this, StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        }
    }
    /**
     * 检查更新
     */
    private void checkVersionUpdate(){
                // A non-null result from getInstallPage is stored in pendingVersion and shown at
                // once; a null result moves on to the server check and the notification prompt.
                VersionBean version = VersionManager.getInstance(this).getInstallPage(this);
                pendingVersion=version;
                if (version != null) {
                    versionDialog= VersionDialog.newInstance(version, new VersionDialog.CallBack() {
                        @Override
                        public void onUpdate() {
                            // When install returns false, the dialog is dismissed.
                            if (!VersionManager.getInstance(MainActivity.this).install(MainActivity.this)) {
                                versionDialog.dismiss();
                            }
                        }
                    });
                    versionDialog.show(getSupportFragmentManager(), "version");
                } else {
                    // The server check and the notification prompt run only when no version dialog
                    // was shown here, so the two dialogs are not shown together.
                    checkAppVersion();
                    if(!NotificationUtil.isNotificationEnabled(MainActivity.this)) {
                        AlterDialog.newInstance("消息通知","为了保证实时收到订单通知,请点击\"开启\"",
                                "开启", "取消",new AlterDialog.CallBack() {
                            @Override
                            public void onNegative() {
                                // The callback's onNegative opens the system notification
                                // settings; onCancel does nothing.
                                NotificationUtil.openNotificationSettings(MainActivity.this);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show(getSupportFragmentManager(),"alertDialog");
                    }
                }
    }
    /**
     * 绑定订阅提示
     */
    private void observeEvents(){
        // Observers are bound to this activity's lifecycle through LiveEventBus. The login event
        // carries the user as its bus object and the tag that started login as fromAction; the
        // matching branch replays that action with the same role rules as messageHandler.
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(MainActivity.this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // A null user ends the handling here, so nothing is reported or replayed.
                userInfo=(UserInfoBean) event.getBusObject();
                if(userInfo==null){
                    return;
                }
                //上传区域信息
                reportUserArea();
                // The area is reported first, then fromAction picks the action to replay; a null
                // or unknown tag replays nothing.
                if(event.getFromAction()!=null&&adAction.equals(event.getFromAction())){
                    Intent intent = new Intent(MainActivity.this, AdAspActivity.class);
                    startActivity(intent);
                }else if(event.getFromAction()!=null&&cateAction.equals(event.getFromAction())){
                    //判断当前的用户状态
                    if(userInfo.getUserRole()!=null&&userInfo.getUserRole()==99){
                        ToastHelper.getInstance(MainActivity.this).showToast("您申请的入驻，正在审核，稍后会有客服人员联系您。");
                        return;
                    }else if(userInfo.getUserRole()!=null&&userInfo.getUserRole()>1){
                        ToastHelper.getInstance(MainActivity.this).showToast("您已经入驻，感谢您的支持与理解。");
                        return;
                    }
                    Intent intent = new Intent(MainActivity.this, CateEnterListActivity.class);
                    startActivity(intent);
                }else if(event.getFromAction()!=null&&seckillAction.equals(event.getFromAction())){
                    //判断当前的用户状态
                    if(userInfo.getUserRole()!=null&&userInfo.getUserRole()==99){
                        ToastHelper.getInstance(MainActivity.this).showToast("您申请的入驻，正在审核，稍后会有客服人员联系您。");
                        return;
                    }else if(userInfo.getUserRole()!=null&&(userInfo.getUserRole()==2||userInfo.getUserRole()==3||userInfo.getUserRole()==EUserRole.Shopping.status().intValue())){
                        Intent intent = new Intent(MainActivity.this, ReleaseSeckillActivity.class);
                        startActivity(intent);
                    }else{
                        ToastHelper.getInstance(MainActivity.this).showToast("该用户没有权限，请联系客服");
                    }
                }else if(event.getFromAction()!=null&&marketAction.equals(event.getFromAction())){//供应商发布九宫格
                    if(userInfo.getUserRole()!=null&&userInfo.getUserRole()==7){
                        Intent intent = new Intent(MainActivity.this, ReleaseMarketActivity.class);
                        startActivity(intent);
                    }else{
                        ToastHelper.getInstance(MainActivity.this).showToast("该用户没有权限，请联系客服");
                    }
                }else if(event.getFromAction()!=null&&goodsInfoAction.equals(event.getFromAction())){//供应商发布商哥哦广告
                    //判断当前的用户状态
                    if(userInfo.getUserRole()!=null&&userInfo.getUserRole()==99){
                        ToastHelper.getInstance(MainActivity.this).showToast("您申请的入驻，正在审核，稍后会有客服人员联系您。");
                        return;
                    }else if(userInfo.getUserRole()!=null&&(userInfo.getUserRole()==2||userInfo.getUserRole()==3||userInfo.getUserRole()==EUserRole.Shopping.status().intValue())){
                        Intent intent = new Intent(MainActivity.this, ReleaseMerchantAdInfoActivity.class);
                        startActivity(intent);
                    }else{
                        ToastHelper.getInstance(MainActivity.this).showToast("该用户没有权限，请联系客服");
                    }
                }else if(event.getFromAction()!=null&&helpAction.equals(event.getFromAction())){//帮助
                    Intent intent = new Intent(MainActivity.this, CustomerServiceActivity.class);
                    startActivity(intent);
                }else if(event.getFromAction()!=null&&myTabAction.equals(event.getFromAction())){//我的
                   // Selects tab 3, whose tap started this login.
                   if(navigationBar!=null){
                       navigationBar.selectTab(3,false);
                   }
                }
            }
        });
        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(MainActivity.this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Logout returns to tab 0 and clears the cached user, then sends two report
                // requests whose results are ignored.
                if(navigationBar!=null){
                    navigationBar.selectTab(0,false);
                }
                userInfo=null;
                //上报用户退出异常
                reportLoginOut();
                syncUserStatus();
            }
        });
        //系统消息广播
        LiveEventBus.get("app_system.message", AppLiveEvent.class).observe(MainActivity.this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                String fromAction=event.getFromAction();
                // Only pass-through push messages are handled. The bus object is turned into a
                // string with "" + before it is parsed as MessageInfoBean JSON.
                if(fromAction!=null&&fromAction.equals(PushPassThroughReceiver.passTag)){
                    MessageInfoBean messageInfoBean= JSON.parseObject((""+event.getBusObject()),MessageInfoBean.class);
                   if(messageInfoBean!=null){
                       // The ringtone thread is started once; after that, messages are only queued
                       // on it.
                       if(ringtonePlayer==null){
                           ringtonePlayer=new RingtonePlayerThread(MainActivity.this);
                           ringtonePlayer.start();
                       }
                       ringtonePlayer.enqueueMessage(messageInfoBean);
                       // Data type 9 with a non-null id also posts a system order event tagged
                       // SYSTEM_ORDER_MESSAGE_ACTION.
                       if(messageInfoBean.getDataType()!=null&&messageInfoBean.getDataType()==9&&messageInfoBean.getDataId()!=null){//系统订单消息
                           LiveEventPoster.postAppSystemOrder(messageInfoBean.getDataId(),SYSTEM_ORDER_MESSAGE_ACTION);
                       }
                       // A long tip shows the title and content; tapping it opens the message
                       // through NoticeRouter, the same as a notification tap.
                       PopTip.show(messageInfoBean.getTitle(),messageInfoBean.getContent()).showLong().setOnPopTipClickListener(new OnDialogButtonClickListener<PopTip>() {
                           @Override
                           public boolean onClick(PopTip baseDialog, View v) {
                               NoticeRouter noticeRouter=new NoticeRouter(MainActivity.this);
                               noticeRouter.openMessage(messageInfoBean);
                               return false;
                           }
                       });
                   }
                }
            }
        });
    }

    /**
     * 更新用户区域
     */
    private void reportUserArea(){
        // Reads the current user again instead of using the event object, and returns when there
        // is no user or no area.
        UserInfoBean userInfoBean=VallarexApp.getCurrentUser();
        if(userInfoBean==null||userInfoBean.getUserArea()==null){
            return;
        }

        Map<String, String> params=new HashMap<String,String>();
        params.put("areaId","" + userInfoBean.getUserArea().getAreaId());
        // Sends the area id to ApiUrls.register on userUri; success and failure are both ignored.
        ApiClient.request(this, ApiClient.userUri,params, ApiUrls.register, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

            }

        });
    }
    /**
     * 上报用户异常状态
     */
    private void syncUserStatus(){
        Map<String, String> params=new HashMap<String,String>();
        // Sends an empty parameter map to ApiUrls.unRegister; the response is not read.
        ApiClient.request(this, ApiClient.userUri,params,  ApiUrls.unRegister, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {

            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

            }

        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    public void setUserArea(AreaBean areaBean){

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press, or one more than 2000 ms after the last toast, stores the time and
        // shows the exit toast, and a press within 2000 ms finishes. For example, presses at 10000
        // and 11500 ms finish, while at 10000 and 12500 the second press shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            if (lastBackPressTime == 0 || now - lastBackPressTime > 2000) {
                lastBackPressTime = now;
                ToastHelper.getInstance(MainActivity.this).showToast("再按一次退出  " + getResources().getString(R.string.app_name));
            } else {
                finish();
            }
        }
        return false;
    }
    /**
     * 上传登出
     */
    private void reportLoginOut(){
        Map<String, String> params=new HashMap<String,String>();
        // Uses appContext, so it relies on onCreate having set it; the empty request to
        // userDelOutloginOpenid ignores its result.
        ApiClient.request(appContext, ApiClient.userUri,params, ApiUrls.userDelOutloginOpenid, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {

            }
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

            }

        });
    }

    /**
     * 新的Intent
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that started
        // the activity.
        setIntent(intent);
        if(intent!=null) {
            //判断是否有消息，处理通知打开
            Bundle extras = intent.getBundleExtra("vallarexBundle");
            if (extras != null) {
                String noticeJsonStr = extras.getString("userNotice");
                if (noticeJsonStr != null && !"".equals(noticeJsonStr)) {
                    MessageInfoBean messageInfoBean = JSON.parseObject(noticeJsonStr, MessageInfoBean.class);
                    NoticeRouter noticeRouter = new NoticeRouter(MainActivity.this);
                    noticeRouter.openMessage(messageInfoBean);
                }
            }
        }
    }

    @Override
    public void requestResult(List<String> successList, List<String> failList, int requestCode) {
        // Code 1000: any failed permission switches to SMS login by writing isPhone true, setting
        // loginMode to 1 and starting login with myTabAction. With none failed, both lists go to
        // OneClickLoginManager's permission callback, if one is set. Every other code goes to the
        // home fragment.
        if(requestCode== 1000){
             if(!failList.isEmpty()){//设置为短信登录
                 SharedPreferences.Editor setting_editor=settingPrefs.edit();
                 setting_editor.putBoolean("isPhone", true);
                 // commit writes synchronously, so the flag is stored before login starts.
                 setting_editor.commit();
                 loginMode=1;
                 //跳转到短信登录
                 LoginNavigator.startLogin(this, 1, myTabAction);
             }else{//设置为一键登录
                 TwoListSelectListener twoListSelectListener= OneClickLoginManager.getInstance(this).getPermissionCallback();
                 if(twoListSelectListener!=null){
                     twoListSelectListener.onTwoListsSelected(successList,failList,requestCode);
                 }
             }
        }else{
            if (homeFragment != null) {
                homeFragment.onPermissionsResult(successList, failList, requestCode);
            }
        }
    }
    /**
     * Opens the add menu with a reveal of the add view, a 90 degree turn of the close button and
     * the items sliding up one after another.
     */
    private void playNavigationAnimation() {
        // 带动画的弹出 addView
        revealAddView();
        // 动画旋转 addButton
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                addButton.animate().rotation(90).setDuration(400);
            }
        });
        // 底部菜单项依次弹出
        for (int i = 0; i < navItemContainer.getChildCount(); i++) {
            final View child = navItemContainer.getChildAt(i);
            child.setVisibility(View.INVISIBLE);
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationY", 600f, 0);
                    animator.setDuration(500);
                    KickBackAnimator kickBackAnimator = new KickBackAnimator();
                    kickBackAnimator.setDuration(500);
                    animator.setEvaluator(kickBackAnimator);
                    animator.start();
                }
            }, i * 50 + 100);
        }
        StatusBarUtil.setTranslucent(this);
    }
    // 弹出效果
    private void revealAddView() {
        // Posted so it runs after the current message. The reveal only runs on API 21 and up, and
        // on older versions this method does not make the add view visible.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= 21) {
                        // The centre x passed is half the screen width and the centre y is the
                        // screen height minus 25 dp, with the radius growing from 0 to the add
                        // view's height. For example, on a 1080 by 2340 screen at density 3, the
                        // centre is (540, 2265).
                        int cy = com.next.easynavigation.utils.NavigationUtil.getScreenWidth(MainActivity.this)  / 2;
                        int cx = com.next.easynavigation.utils.NavigationUtil.getScreenHeight(MainActivity.this) -
                                com.next.easynavigation.utils.NavigationUtil.dip2px(MainActivity.this, 25f);

                        Animator anim = ViewAnimationUtils.createCircularReveal(navigationBar.getAddViewLayout(),
                                cy, cx, 0,
                                navigationBar.getAddViewLayout().getHeight());
                        anim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // The add view becomes visible only when the reveal starts, so it
                                // does not appear fully before the animation.
                                navigationBar.getAddViewLayout().setVisibility(View.VISIBLE);
                            }
                        });
                        anim.setDuration(300);
                        anim.start();
                    }
                } catch (Exception e) {
                    // Any failure here is only printed, and the menu opening carries on.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 检查App版本
     */
    private void checkAppVersion() {
        Map<String, String> params = new HashMap<String, String>();
        // Asks resourcesUri for the latest version; only respcode 200 with non-empty JSON reaches
        // VersionManager.isNewVersion, and failures are ignored.
        ApiClient.request(this, ApiClient.resourcesUri,params, ApiUrls.version, new HttpCallback() {


            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel=httpEntity.parseResult(httpEntity.getRetDetail());
                if (resultModel != null && resultModel.getRespcode()== 200) {
                    String json = resultModel.getJson();
                    if (json != null && !"".equals(json)) {
                        VersionBean versionBean= JSON.parseObject(json,VersionBean.class);
                        if(versionBean!=null) {
                            VersionManager.getInstance(appContext).isNewVersion(versionBean, appContext);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

            }
        });
    }

}
