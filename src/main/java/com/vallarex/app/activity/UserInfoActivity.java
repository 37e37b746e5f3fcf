/*
 * Shows the signed-in user's avatar, name, phone and area, and lets the user replace the avatar,
 * rename, log out or open agreement pages. onCreate reads the intent, subscribes to bus events,
 * then finds the views and fills them from the app's current user. An avatar change goes picker
 * result, then uploadAvatar, then updateUserInfo with type 1; a name change goes edit-screen
 * result, then updateUserInfo with type 2. Both flows share the userInfo field, the loadingDialog
 * and selectedMedia. On server success they save the returned user locally and broadcast the
 * change tagged with fromAction.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.constant.EpicType;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.PicSelectDialog;
import com.vallarex.app.framework.date.DeviceInfo;
import com.vallarex.app.framework.db.service.MerchantService;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>个人信息编辑</p>
 */
public class UserInfoActivity extends BaseLeftActivity{

    /**
     * Set to this activity in onCreate before initView runs; Glide, toasts and API calls all use
     * it as their context, so none of them may run earlier.
     */
    private Context appContext;

    // 用户信息数据
    private UserInfoBean userInfo;

    /**
     * Created in initView and reused by the logout handler and updateUserInfo to save or delete
     * the local user record.
     */
    private com.vallarex.app.framework.db.service.UserInfoService userInfoService;

    /**
     * Created only when needed in the logout confirmation, where it deletes the stored merchant
     * data.
     */
    private com.vallarex.app.framework.db.service.MerchantService merchantService;

    // 返回页面的action
    private String fromAction;

    /**
     * Progress dialog for the avatar upload, replaced on each upload. Only the avatar flow (type
     * 1) sets it to loaded or failed. finish closes it and nulls it so later callbacks skip it.
     */
    private LoadingDialog loadingDialog;

    private ImageView avatarView;

    private TextView userNameView;

    private TextView phoneView;

    private TextView areaView;

    // 选择图片弹出对话框
    private PicSelectDialog picSelectDialog;
    /**
     * Holds the picker result after the upload so updateUserInfo can show the local file at once.
     * Cleared each time the avatar picker opens.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    /**
     * Set to true when the user confirms logout, after the local user and merchant data are
     * deleted.
     */
    private boolean loggedOut = false;

    /**
     * Must run after setContentView, because it looks up views that loadUserInfo then fills. The
     * db service is created before loading so the click handlers set up next can use it.
     */
    private void initView(){
        avatarView = findViewById(R.id.iv_avater);
        userNameView = findViewById(R.id.tv_user_name);
        phoneView = findViewById(R.id.tv_phone);
        areaView = findViewById(R.id.tv_area);

        //init db service
        userInfoService = new com.vallarex.app.framework.db.service.UserInfoService();
        // 初始化用户数据
        loadUserInfo();
        // 绑定事件
        bindClickListeners();
    }

    /**
     * 设置事件监听
     */
    private void registerEventObservers(){
        // Any logout broadcast clears the cached user and closes this page, whatever the event's
        // payload.
        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                userInfo = null;
                finish();
            }
        });

        // Close requests are targeted: only an event whose fromAction is exactly
        // "UserInfoActivity" finishes this page, and a null event is ignored.
        LiveEventBus.get("user_close_page", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                if(liveEvent != null && liveEvent.getFromAction().equals("UserInfoActivity")){
                    finish();
                }
            }
        });
    }

    /**
     * 读取从其他activity传递的参数
     */
    private void readIntentExtras(){
        Intent intent = getIntent();
        // May be null if the caller passes no such extra. It is forwarded unchanged in the avatar
        // and name change broadcasts.
        fromAction = intent.getStringExtra("fromAction");
        int type = intent.getIntExtra("type", 1);
    }

    /**
     * 绑定事件
     */
    private void bindClickListeners(){
        // 结束当前页面
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 选择用户头像
        findViewById(R.id.ll_user_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the previous pick so an old selection is not reused. The dialog is built
                // once, then reset to an empty list and a limit of one picture each time it opens.
                selectedMedia.clear();
                if(picSelectDialog == null){
                    picSelectDialog = PicSelectDialog.newInstance(UserInfoActivity.this, UserInfoActivity.this, 1);
                }
                picSelectDialog.setLstAdSelectPic(new ArrayList<>());
                picSelectDialog.setMaxPicCount(1);
                picSelectDialog.showUserSelectPic();
            }
        });
        // 修改用户名
        findViewById(R.id.rl_edit_user_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, EditDilogActivity.class);
                // Request code 1001 is matched in onActivityResult, where result code 3 from the
                // edit screen carries the new name under "userName".
                startActivityForResult(intent, 1001);
            }
        });
        // 修改用户电话
        findViewById(R.id.rl_edit_user_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.getInstance(appContext).showToast("注册手机号不允许修改");
            }
        });
        // 修改用户区域
        findViewById(R.id.rl_edit_user_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.getInstance(appContext).showToast("修改地区，请联系客服。");
            }
        });
        // 退出登录
        findViewById(R.id.tv_user_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so a burst of clicks opens only one confirmation
                // dialog.
                if(ClickThrottle.isFastClick()){
                    return;
                }
                // onNegative performs the logout and onCancel does nothing.
                final AlterDialog alterDialog = AlterDialog.newInstance("退出登录", "确定退出当前账号？"
                        , "确认", "取消", new AlterDialog.CallBack() {
                            @Override
                            public void onNegative() {
                                // Services are created if missing. The local user and merchant
                                // records are deleted before the logout event is posted, so
                                // observers of that event find storage already cleared.
                                if(userInfoService == null) {
                                    userInfoService = new com.vallarex.app.framework.db.service.UserInfoService();
                                }
                                if(merchantService == null){
                                    merchantService = new com.vallarex.app.framework.db.service.MerchantService();
                                }
                                userInfoService.deleteUserInfo();
                                merchantService.deleteMerchant();
                                loggedOut = true;
                                LiveEventPoster.postUserLoginOut(1);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                alterDialog.show(getSupportFragmentManager(), "alertDialog");
            }
        });
        findViewById(R.id.rl_edit_logout_merchant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickThrottle.isFastClick()){
                    return;
                }
                Intent intent = new Intent(UserInfoActivity.this, MerchantLogoutActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_sla).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, WebPageActivity.class);
                intent.putExtra("title", getResources().getString(R.string.web_page_reg_sla_title));
                intent.putExtra("url", "http://www.vendor.example/app/static/sla_reg.html");
                intent.putExtra("share", "1");
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_sua).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, WebPageActivity.class);
                intent.putExtra("title", getResources().getString(R.string.web_page_sua_title));
                // The current time in milliseconds is appended as a query string, so each open
                // asks for a fresh copy rather than a cached one.
                intent.putExtra("url", "http://www.vendor.example/app/legal-agreement/user.html?"+(new Date().getTime()));
                intent.putExtra("share", "1");
                intent.putExtra("referpage", "3.4");
                startActivity(intent);
            }
        });
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo(){
        // Reads the app-wide current user. If none is signed in, every view keeps its layout
        // default and the version label is left unset.
        userInfo = VallarexApp.getCurrentUser();
        if(userInfo == null){
            return;
        }
        //显示头像
        RequestOptions options = new RequestOptions();
        // Circle-cropped. The default picture shows while loading, when the URL is null and when
        // loading fails.
        options = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.user_pic_default).fallback(R.drawable.user_pic_default).error(R.drawable.user_pic_default);

        Glide.with(appContext).load(userInfo.getUserPic()).apply(options).into(avatarView);
        //显示用户名
        if(userInfo.getUserName() != null && !ObjectUtils.isEmpty(userInfo.getUserName())){
            userNameView.setText(userInfo.getUserName());
        } else {
            userNameView.setTextColor(getResources().getColor(R.color.default_pic_color));
            userNameView.setText("未设置");
        }
        if(userInfo.getPhoneNum() != null && !ObjectUtils.isEmpty(userInfo.getPhoneNum())){
            phoneView.setText(userInfo.getPhoneNum());
        } else {
            phoneView.setTextColor(getResources().getColor(R.color.default_pic_color));
            phoneView.setText("未绑定");
        }
        // The area needs both the area object and a non-empty area name; if either is missing the
        // placeholder is shown.
        if(userInfo.getUserArea() != null && !ObjectUtils.isEmpty(userInfo.getUserArea().getAreaName())){
            areaView.setText(userInfo.getUserArea().getAreaName());
        } else {
            areaView.setTextColor(getResources().getColor(R.color.default_pic_color));
            areaView.setText("未绑定");
        }
        // The version name is prefixed with "V", so a version name of 2.3.1 is shown as V2.3.1.
        if(DeviceInfo.getVersionName(this) != null){
            ((TextView)findViewById(R.id.txt_version)).setText("V"+DeviceInfo.getVersionName(this));
        }
    }

    @Override
    public void finish() {
        // The dialog is closed before finishing so it does not outlive the activity's window. The
        // field is nulled so late network callbacks skip it.
        if(loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
        super.finish();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Picker results arrive with RESULT_OK and PictureConfig.CHOOSE_REQUEST. The
                // returned list replaces selectedMedia so updateUserInfo can later show the local
                // file; a null or empty pick uploads nothing.
                this.selectedMedia = PictureSelector.obtainMultipleResult(data);
                if(this.selectedMedia != null && this.selectedMedia.size()>0){
                    uploadAvatar(this.selectedMedia);
                }
            }
        } else {
            // The name editor reports through a non-OK result code, where 3 means confirmed. Any
            // other code from request 1001 changes nothing.
            if(requestCode == 1001){
                // 用户名编辑页确认返回
                if(resultCode == 3){
                    Bundle bundle = data.getExtras();
                    String userName = bundle.getString("userName");
                    // Falls back to the app's current user if the field was cleared, for example
                    // by a logout event. With no user at all, the new name is dropped.
                    if(userInfo == null){
                        userInfo = VallarexApp.getCurrentUser();
                    }
                    if(userInfo != null){
                        userInfo.setUserName(userName);
                        updateUserInfo(userInfo,2);
                    }

                }
            }
        }
    }

    /**
     * Flow is upload, take the first returned URL, then updateUserInfo with type 1, which shows
     * the success state. Every failure path, including a thrown exception, calls loadFailed() on the dialog
     * instead.
     */
    private void uploadAvatar(List<LocalMedia> result){
        // The upload carries a "type" parameter holding the USER entry's index as text.
        Map<String, String> params = new HashMap<>();
        params.put("type", EpicType.USER.getIndex()+"");
        try{
            if(loadingDialog != null){
                loadingDialog.close();
            }
            loadingDialog = new LoadingDialog(appContext);
            loadingDialog.setLoadingText("图片上传中..")//设置显示的文字
                .setSuccessText("头像修改成功")//设置成功的文字内容
                .setFailedText("头像修改失败")//设置失败的文字内容
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)//设置旋转速度
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0)
                .setShowTime(3000)
                .show();
            ApiClient.uploadImages(appContext,  params, result,  new ProgressCallback() {
                @Override
                public void onResponseMain(String headUrl, HttpInfo info) {
                    // Only a successful call whose decoded respcode is 200 and whose JSON is a
                    // non-empty URL list gets past here. For example, ["a.jpg","b.jpg"] sets the
                    // avatar to "a.jpg" and ignores the rest.
                    if (info != null && info.isSuccessful()) {
                        HttpResultModel model = info.getDecodeRetDetail(info.getRetDetail());
                        String jsonData = model.getJson();
                        if(model.getRespcode() == 200 && !ObjectUtils.isEmpty(jsonData)){
                            List<String> lstUrl = JSON.parseObject(jsonData, new TypeReference<List<String>>(){});
                            if(lstUrl != null && lstUrl.size()>0){
                                if(userInfo == null){
                                    userInfo = VallarexApp.getCurrentUser();
                                }
                                if(userInfo != null){
                                    userInfo.setUserPic(lstUrl.get(0));
                                    updateUserInfo(userInfo, 1);
                                }
                            } else {
                                if(loadingDialog != null) {
                                    loadingDialog.loadFailed();
                                }
                            }
                        } else {
                            if(loadingDialog != null) {
                                loadingDialog.loadFailed();
                            }
                        }
                    } else {
                        if(loadingDialog != null) {
                            loadingDialog.loadFailed();
                        }
                    }

                }
            });
        } catch (Exception e){
            if(loadingDialog != null){
                loadingDialog.loadFailed();
            }
        }
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo(UserInfoBean userInfoBean,final int type){
        //加载数据
        if(userInfo != null){
            // Real picture and real name are set to null on the passed bean before it is
            // serialised. The rest of the user object goes to the server as JSON under "userInfo".
            // The caller's object is changed too.
            HashMap<String, String> params = new HashMap<>();
            userInfoBean.setRealPic(null);
            userInfoBean.setRealName(null);
            params.put("userInfo", JSON.toJSONString(userInfoBean));
            ApiClient.request(appContext, ApiClient.userUri,  params, "qd.app.user.modify",
                new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        ToastHelper.getInstance(appContext).showToast("修改信息失败，请重试");
                        // The avatar flow (type 1) is the only one that owns the loading dialog,
                        // so only it is switched to failed. The name flow just shows the toast.
                        if(type == 1 && loadingDialog != null) {
                            loadingDialog.loadFailed();
                        }
                    }
                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel model = httpEntity.parseResult(httpEntity.getRetDetail());
                    if(model != null && model.getRespcode()== 200){
                        // The user returned by the server is what gets saved. The id from the sent
                        // bean is copied onto it first, so the saved record carries the same id as
                        // before.
                        UserInfoBean updateUserInfo = JSON.parseObject(model.getJson(), UserInfoBean.class);
                        updateUserInfo.setId(userInfoBean.getId());

                        if(type == 1){
                            if(loadingDialog != null) {
                                loadingDialog.loadSuccess();
                            }
                            if(userInfo != null){
                                userInfoService.saveUser(updateUserInfo);
                            }
                            if(selectedMedia != null && selectedMedia.size()>0){
                                LocalMedia localMedia = selectedMedia.get(0);
                                String path = "";
                                // Picks the local file to show. It uses the crop output when the
                                // image is only cropped, the compressed output whenever it is
                                // compressed, and the original path otherwise. For example, a
                                // picture that is both cropped and compressed uses the compressed
                                // path.
                                if (localMedia.isCut() && !localMedia.isCompressed()) {
                                    // 裁剪过
                                    path = localMedia.getCutPath();
                                } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                                    path = localMedia.getCompressPath();
                                } else {
                                    // 原图
                                    path = localMedia.getPath();
                                }
                                RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                                // Shows the local image straight away instead of loading the
                                // uploaded URL again.
                                Glide.with(appContext).load(path).apply(options).into(avatarView);
                            }
                            // Broadcasts the server's picture URL together with fromAction, so
                            // other screens listening for head edits can refresh.
                            LiveEventPoster.postUserHeadEdit(updateUserInfo.getUserPic(), fromAction);
                        } else if(type == 2){
                            // The name flow shows the server's name, stores the returned user,
                            // broadcasts the name with fromAction, then confirms with a toast.
                            userNameView.setText(updateUserInfo.getUserName());
                            if(userInfo != null){
                                userInfoService.saveUser(updateUserInfo);
                            }
                            LiveEventPoster.postUserNameEdit(updateUserInfo.getUserName(),fromAction);
                            ToastHelper.getInstance(appContext).showToast("用户名修改成功");
                        }
                    } else {
                        // A null model or a respcode other than 200 lands here: the name flow
                        // shows a toast and the avatar flow marks the dialog failed.
                        if(type == 2) {
                            ToastHelper.getInstance(appContext).showToast("用户名修改失败");
                        }
                        if(type == 1 && loadingDialog != null) {
                            loadingDialog.loadFailed();
                        }
                    }
                }
            });
        }
    }


    /**
     * Permission results are not handled on this screen.
     */
    @Override
    public void requestResult(List<String> permissionsList, List<String> deniedList, int requestCode) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        appContext = this;
        // The top bar's height is set to ScreenUtil's estimated value before the first layout
        // pass, then the status bar is made white with dark icons so they stay readable.
        View statusView = findViewById(R.id.rl_top_bar);
        ViewGroup.LayoutParams params = statusView.getLayoutParams();
        params.height = ScreenUtil.getEstimatedNavigationHeight();
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white),0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        // 读取从其他activity传递过来的参数
        readIntentExtras();
        // 注册事件通知
        registerEventObservers();
        // Runs last because it needs appContext, the inflated layout and the subscribed observers
        // already in place.
        initView();
    }
}
