/*
 * Runs the app's home screen: it picks the current area, fills a sectioned list for it, and reacts
 * to events that other screens post on a shared event bus. The area comes from saved state or
 * arguments. If there is none, a Tencent location lookup finds the device's town and a server
 * search maps it to an area. Failing that, the area picker opens. Each area change goes through
 * applyArea, which updates the title, stores the area, reloads the list and tells the main
 * activity. Login, coupon pop-ups, push registration, QR scanning, calling and complaints hang off
 * bus observers and permission callbacks.
 */
package com.vallarex.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.activity.AdInfoActivity;
import com.vallarex.app.activity.AllYpCateActivity;
import com.vallarex.app.activity.CustomCaptureActivity;
import com.vallarex.app.activity.CustomMerchantInfoActivity;
import com.vallarex.app.activity.GoodsInfoAcitivity;
import com.vallarex.app.activity.MainActivity;
import com.vallarex.app.activity.NoticActivity;
import com.vallarex.app.activity.SearchActivity;
import com.vallarex.app.adapter.HomeSectionAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.listener.LocationListener;
import com.vallarex.app.callback.navigation.CategoryNavigator;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.callback.navigation.LinkRouter;
import com.vallarex.app.callback.navigation.MerchantInfoNavigator;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.CouponListDialog;
import com.vallarex.app.dialog.CouponSingleDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.vallarex.app.dialog.ShareDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.date.Base64Util;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.framework.db.service.WatchHistoryService;
import com.vallarex.app.framework.model.AppDescriptionBean;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.RecommendBean;
import com.vallarex.app.framework.model.ShareBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.life.CouponBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ComplaintSubmitter;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.LocationHelper;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.previewlibrary.GPreviewBuilder;
import com.dorritro.xrecyclerview.ParentXRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.map.geolocation.TencentLocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class HomeNewFragment extends BaseFragment implements LocationListener {
    /**
     * Tag sent as the fromAction of area-selection requests and events; the area observer only
     * acts on events that carry exactly this tag.
     */
    public static String areaKey = "HomeNewFragment.area";
    /**
     * Request codes passed to MainActivity.checkReadPermission; onPermissionsResult uses them to
     * tell the location result from the call-phone result.
     */
    private static int locationPermissionRequest = 9000;    // 定位权限请求
    private static int callPhonePermissionRequest = 8000;    // 拨打电话请求

    private View rootView;

    private ImageView noticeImg;
    private ImageView scanImg;

    private SmartRefreshLayout refreshLayout;
    private ParentXRecyclerView recyclerView;
    private LoadingLayout loadingLayout;
    private ImageView bottomTopIcon;
    private TextView areaText;

    private LocationHelper locationHelper;

    private UserInfoBean userInfo;
    private AreaBean area;
    private AreaBean defaultArea;
    private SharedPreferences userSetting;
    private SharedPreferences areaSharedPreferences;
    private WatchHistoryService watchHistoryService = new WatchHistoryService();
    private CategoryNavigator categoryRoute;
    private MerchantInfoNavigator merchantInfoRoute;
    private GoodsInfoNavigator goodsInfoRoute;
    private LinkRouter noticeRoute;
    private HomeSectionAdapter adapter;
    /**
     * Section type codes for HomeSectionAdapter, filled with four values in initView before any
     * adapter is built; the same list instance is shared with each adapter created here.
     */
    private List<Integer> adapterTypes = new ArrayList<>();
    private ShareDialog shareDialog;

    /**
     * Screen width divided by headerImgScale gives the header image height used for offsets, and
     * divided by headerImgBg gives the backdrop height. For example, at 1080 px wide these are
     * about 595.9 px and 1088.0 px.
     */
    private float headerImgScale = 1.8125f;
    private float headerImgBg = 0.992647f;
    private int headerHeightOffset;
    private int tabHeight;

    private int menuBarHeight;

    /**
     * Id carried by the last complaint event; menuItemClickListener sends it when the user picks a
     * reason.
     */
    private Integer complaintId;
    /**
     * Complaint reason names loaded by loadComplaintMenu. They stay null if that request fails or
     * returns nothing, and the complaint observer then shows a failure toast instead of a menu.
     */
    private String[] menuItems;
    private int initNum = 0;
    /**
     * Once true, requestCoupons does nothing more. It is only set after a successful coupon reply
     * while a user is logged in, so anonymous sessions can ask again, for example after logging
     * in.
     */
    private boolean isShowCoupon = false;

    private View headerImgView;
    private View headerImgBgView;

    private TencentLocation tencentLocation;
    private Map<String, Object> args;
    /**
     * Push registration results from the two getRegisterId calls in initView; registerPush sends
     * whichever of them is non-null.
     */
    private com.mixpush.core.MixPushPlatform token;
    private com.mixpush.core.MixPushPlatform p_token;
    private ConstraintLayout headerLayout;
    private ConstraintLayout rootSearchLayout;
    private PopTip mPopTip = null;
    /**
     * Set true in onPermissionsResult after any location answer; initView reads the persisted
     * "isLocation" flag instead to decide whether to ask for location at all.
     */
    private boolean isLocation = false;
    private CouponListDialog couponListDialog;
    private CouponSingleDialog couponSingleDialog;
    private String phoneNum;
    private AlterDialog alterDialog;

    /**
     * 相机权限检查
     */
    @AfterPermissionGranted(1)
    private void checkCameraPermissions(){
        // Request code 1 serves two purposes here. With @AfterPermissionGranted(1),
        // EasyPermissions calls this method again once the camera is granted. The same code on
        // startActivityForResult is the one onActivityResult handles as a scan result.
        String [] perms={Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(rootView.getContext(), perms)){
            // 已经申请过权限，做想做的事;
            startActivityForResult(new Intent(rootView.getContext(), CustomCaptureActivity.class), 1);
        }else{
            // 没有申请过权限，现在去申请;
            /**
             *@param host：Activity或Fragment
             *@param rationale：权限弹窗上的提示语。
             *@param requestCode:请求权限的唯一标识码
             *@param perms:一连串的权限
             */
            EasyPermissions.requestPermissions(this, getString(R.string.str_camera),1,perms);
        }
        return;
    }

    /**
     * Without forwarding to EasyPermissions, the annotated camera method would never rerun after
     * the user grants access.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 交给EasyPermissions，授权后重新执行@AfterPermissionGranted(1)的方法
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Submits a complaint with the chosen reason text, used both as the reason and as the
     * description. It only submits when the index falls inside the loaded menuItems and a user is
     * logged in, since the user's phone number is sent along.
     */
    private OnMenuItemClickListener menuItemClickListener = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu menu, CharSequence text, int index) {
            if(menuItems!=null && menuItems.length>index && userInfo!=null){
                ComplaintSubmitter.submitComplaint(rootView.getContext(),complaintId,""+text,userInfo.getPhoneNum(),1,""+text);
                ToastHelper.getInstance(rootView.getContext()).showToast("投诉成功，感谢您的宝贵建议");
            }
            return false;
        }
    };

    /**
     * Registers every event-bus observer, bound to this fragment's lifecycle. Apart from area
     * selection and login/logout, each handler ignores events whose fromAction is not
     * "HomeNewFragment", so the same event names posted from other screens are not handled here.
     */
    private void getLiveDataBus(){
        // 地区选择
        LiveEventBus.get("user_select_area", AppLiveEvent.class).observe(HomeNewFragment.this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                AreaBean areaBean = (AreaBean) appLiveEvent.getBusObject();
                // The area is reapplied only when it comes with this fragment's tag and its id
                // differs from the current one. The event that loadAreaByTown posts therefore
                // arrives with the same id and causes no second reload.
                if(areaBean!=null && appLiveEvent.getFromAction()!=null  && areaKey.equals(appLiveEvent.getFromAction())){
                    if(areaBean!=null){
                        if(area == null || area.getAreaId() == null || areaBean.getAreaId().intValue()!=area.getAreaId().intValue()){
                            area = areaBean;
                            applyArea();
                        }
                    }
                }
            }
        });

        // 登录数据监听
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(HomeNewFragment.this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                UserInfoBean userInfoBean = (UserInfoBean)appLiveEvent.getBusObject();
                if(userInfoBean!=null){
                    userInfo = userInfoBean;
                    AreaBean userArea = userInfoBean.getUserArea();
                    // When defaultArea exists (set from the location lookup), the user's saved
                    // area replaces it only if its id differs from that located area, not from the
                    // current one. Otherwise the saved area is applied when there is no current
                    // area or its id differs. Coupons and push registration then run for the newly
                    // logged-in user.
                    if(defaultArea != null){
                        if(userArea!=null && userArea.getAreaId()!=null){
                            if(userArea.getAreaId().intValue()!=defaultArea.getAreaId().intValue()){
                                area = userArea;
                                applyArea();
                            }
                        }
                    }else{
                        if(area == null || area.getAreaId()==null){
                            if(userArea!=null && userArea.getAreaId()!=null){
                                area = userArea;
                                applyArea();
                            }
                        }else{
                            if(userArea!=null && userArea.getAreaId()!=null) {
                                if (userArea.getAreaId().intValue() != area.getAreaId().intValue()) {
                                    area = userArea;
                                    applyArea();
                                }
                            }
                        }
                    }
                    requestCoupons();
                    registerPush();
                }
            }
        });

        // 退出登录
        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(HomeNewFragment.this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // Clearing userInfo makes the next complaint send the user to login and blocks
                // menuItemClickListener from submitting.
                userInfo = null;
            }
        });

        // 拨打电话
        LiveEventBus.get("user_call_phone", AppLiveEvent.class).observe(HomeNewFragment.this,new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction()!=null && "HomeNewFragment".equals(appLiveEvent.getFromAction())){
                    String phone = (String) appLiveEvent.getBusObject();
                    if(phone !=null && !"".equals(phone)){
                        // An empty or null number is ignored, so no dialog shows.
                        showCallDialog(phone);
                    }
                }
            }
        });
        // 分享
        LiveEventBus.get("user_share", AppLiveEvent.class).observe(HomeNewFragment.this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent)  {
                if(appLiveEvent.getFromAction()!=null && "HomeNewFragment".equals(appLiveEvent.getFromAction())){
                    ShareBean shareBean = (ShareBean) appLiveEvent.getBusObject();
                    // shareDialog is created in initView, so shares posted before the view is set
                    // up are dropped.
                    if(shareDialog!=null && shareBean!=null){
                        shareDialog.setShareBean(shareBean);
                        shareDialog.show(getFragmentManager(),"shareDialog");
                    }
                }
            }
        });
        // 投诉
        LiveEventBus.get("user_complaint", AppLiveEvent.class).observe(HomeNewFragment.this,new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction()!=null && "HomeNewFragment".equals(appLiveEvent.getFromAction())){
                    complaintId = (Integer) appLiveEvent.getBusObject();
                    // A complaint needs a logged-in user. The "isPhone" flag, stored once the
                    // permission with request code 1000 was denied, chooses login mode 1 instead
                    // of 0. A logged-in user gets the reason menu if it loaded.
                    if(userInfo==null){
                        if(!userSetting.getBoolean("isPhone",false)){
                            // 第一次请求权限
                            LoginNavigator.startLogin(getContext(),0, "HomeNewFragment");
                        }else{
                            // 非第一次请求权限
                            LoginNavigator.startLogin(getContext(),1, "HomeNewFragment");
                        }
                    }else{
                        if(menuItems!=null && menuItems.length>0 ){
                            BottomMenu.show(menuItems).setOnMenuItemClickListener(menuItemClickListener);
                        }else{
                            // 投诉项目加载失败
                            ToastHelper.getInstance(rootView.getContext()).showToast("投诉失败");
                        }
                    }
                }
            }
        });

        // 点击大图显示
        LiveEventBus.get("pic_big_view", AppLiveEvent.class).observe(HomeNewFragment.this,new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {

                if(appLiveEvent.getFromAction()!=null && "HomeNewFragment".equals(appLiveEvent.getFromAction())){
                    // Opens the full-screen picture viewer at the posted position, with a numeric
                    // page indicator and a single fling to dismiss; an empty or null list opens
                    // nothing.
                    ArrayList picInfoBeans = (ArrayList) appLiveEvent.getBusObject();
                    Integer position = appLiveEvent.getPosition();
                    if(picInfoBeans!=null && picInfoBeans.size()>0){
                        GPreviewBuilder builder = GPreviewBuilder.from(HomeNewFragment.this);
                        builder.setData(picInfoBeans);
                        builder.setCurrentIndex(position);
                        builder.setSingleFling(true);
                        builder.setType(GPreviewBuilder.IndicatorType.Number);
                        builder.start();
                    }
                }
            }
        });
        // 一级分类点击跳转
        LiveEventBus.get("cate_view", AppLiveEvent.class).observe(HomeNewFragment.this,new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {

                if(appLiveEvent.getFromAction()!=null && "HomeNewFragment".equals(appLiveEvent.getFromAction())){
                    CategoryBean categoryBean = (CategoryBean) appLiveEvent.getBusObject();
                    Integer areaId = appLiveEvent.getAreaId();

                    if(categoryBean!=null){
                        // ClickThrottle drops repeat taps that come too fast. The navigator is
                        // created lazily on first use and reused after that.
                        if(!ClickThrottle.isFastClick()){
                            if(categoryRoute==null){
                                categoryRoute = new CategoryNavigator(getContext());
                            }
                            categoryRoute.onCategoryClick(categoryBean, areaId+"", "HomeNewFragment");
                        }
                    }
                }
            }
        });

        // 跳转商家
        LiveEventBus.get("merchant_info", AppLiveEvent.class).observe(HomeNewFragment.this,new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction()!=null && "HomeNewFragment".equals(appLiveEvent.getFromAction())){
                    MerchantInfoBean merchantInfoBean = (MerchantInfoBean)appLiveEvent.getBusObject();
                    if(merchantInfoBean!=null){
                        // Navigators for merchants, goods and notices are built lazily on the
                        // first event and reused, each holding the context from its first use.
                        if(merchantInfoRoute==null){
                            merchantInfoRoute = new MerchantInfoNavigator(getContext());
                        }
                        merchantInfoRoute.openMerchantInfo(merchantInfoBean);
                    }
                }
            }
        });

        // 跳转商品
        LiveEventBus.get("goods_info", AppLiveEvent.class).observe(HomeNewFragment.this,new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction()!=null && "HomeNewFragment".equals(appLiveEvent.getFromAction())){
                    GoodsInfoBean goodsInfoBean = (GoodsInfoBean)appLiveEvent.getBusObject();
                    if(goodsInfoBean!=null){
                        if(goodsInfoRoute==null){
                            goodsInfoRoute = new GoodsInfoNavigator(getContext());
                        }
                        goodsInfoRoute.onGoodsInfoClick(goodsInfoBean);
                    }
                }
            }
        });

        // 通知跳转
        LiveEventBus.get("notice_view", AppLiveEvent.class).observe(HomeNewFragment.this,new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction()!=null && "HomeNewFragment".equals(appLiveEvent.getFromAction())){
                    // Opens the notice through LinkRouter using the recommendation's type, related
                    // id, title and URL, so the target depends on the type value.
                    RecommendBean noticeBean = (RecommendBean)appLiveEvent.getBusObject();
                    if(noticeBean!=null){
                        if(noticeRoute==null){
                            noticeRoute = new LinkRouter(getContext());
                        }
                        noticeRoute.openLink(noticeBean.getType(), noticeBean.getRelateId(), noticeBean.getTitle(), noticeBean.getUrl());
                    }
                }
            }
        });

        // 刷新数据
        LiveEventBus.get("home_refresh", AppLiveEvent.class).observe(HomeNewFragment.this,new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction()!=null && "HomeNewFragment".equals(appLiveEvent.getFromAction())) {
                    // A result that is present but not OK shows its detail in the error state.
                    // Otherwise, type 1 means the load finished: the content is shown and any
                    // pull-to-refresh in progress is closed. A null result with type 1 also counts
                    // as success.
                    Integer type = appLiveEvent.getType();
                    HttpEntity httpEntity = (HttpEntity) appLiveEvent.getBusObject();
                    if(httpEntity != null && !httpEntity.isOk()){
                        loadingLayout.showState(httpEntity.getRetDetail());
                    }else{
                        if (type!=null && type == 1) {
                            loadingLayout.showContent();
                            if (recyclerView != null) {
                                refreshLayout.finishRefresh();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示拨打电话
     * @param phone
     */
    private void showCallDialog(String phone){
        // The number is kept in a field because the dialog is built once and reused. Its callback
        // reads phoneNum at tap time, so a reused dialog dials the latest number, and the
        // call-permission result can show the dialog again.
        phoneNum = phone;
        if(alterDialog==null){
            // The onNegative callback is the one that places the call, through ACTION_CALL. It
            // only dials when MainActivity reports the CALL_PHONE permission as already held;
            // otherwise the answer comes back through onPermissionsResult with
            // callPhonePermissionRequest.
            alterDialog = AlterDialog.newInstance("拨打电话 ",phone,"确定", "取消", new AlterDialog.CallBack() {
                @Override
                public void onNegative() {
                    String[] permissions =  {
                            Manifest.permission.CALL_PHONE
                    };
                    if(((MainActivity)getActivity()).checkReadPermission(permissions,"需要拨打电话权限",
                            callPhonePermissionRequest )){
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                        startActivity(intent);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Title and message are set on every show so a dialog reused from an earlier call shows
        // the current number.
        alterDialog.setTitle("拨打电话");
        alterDialog.setMessage(phoneNum);
        alterDialog.show(getParentFragmentManager(), "AlterDialog");
    }

    /**
     * 加载投诉项目
     */
    private void loadComplaintMenu(){

        // 获取参数
        Map<String,String> requestParams = new HashMap<String,String>();
        // Type "1" asks the description list for complaint reasons. Only the names are kept, in
        // server order, as the BottomMenu labels.
        requestParams.put("type", "1");
        ApiClient.request(rootView.getContext(),ApiClient.dataUri,requestParams, ApiUrls.appDescriptionList , new HttpCallback(){

            @Override
            public void onSuccess(HttpEntity httpResult) throws IOException {

                HttpResultModel resultModel = httpResult.parseResult(httpResult.getRetDetail());
                if(resultModel != null){
                    if(resultModel.getRespcode() == 200){
                        String json = resultModel.getJson();
                        List<AppDescriptionBean> appDescriptionBeans = JSON.parseObject(json, new TypeReference<List<AppDescriptionBean>>() {});
                        if(appDescriptionBeans!=null && appDescriptionBeans.size()>0){
                            // The array is replaced only when the reply has at least one entry; an
                            // empty reply or a failure leaves the previous menu, or null.
                            menuItems = new String[appDescriptionBeans.size()];
                            for(int i=0;i<appDescriptionBeans.size();i++){
                                menuItems[i] = appDescriptionBeans.get(i).getName();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity httpResult) throws IOException {

            }
        });
    }

    /**
     * 定位界面加载地区
     * @param areaCity
     */
    private void loadAreaByTown(String areaCity){
        // 获取参数
        Map<String,String> requestParams = new HashMap<String,String>();
        // Searches areas by the located town name with search type "3". The first match becomes
        // both the current area and defaultArea, which the login observer compares against.
        requestParams.put("key", areaCity);
        requestParams.put("type", "3");
        ApiClient.request(rootView.getContext(),ApiClient.dataUri,requestParams, ApiUrls.areaSearch, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpResult)  throws IOException {
                HttpResultModel resultModel = httpResult.parseResult(httpResult.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    String respData = resultModel.getJson();
                    List<AreaBean> areaBeans = JSON.parseObject(respData, new TypeReference<List<AreaBean>>() {
                    });
                    if (areaBeans != null && areaBeans.size() > 0) {
                        // After applying the area, it is broadcast with areaKey so other listeners
                        // learn it. This fragment's own observer sees the same id and skips it.
                        // The early return keeps the fallback below from running.
                        area = areaBeans.get(0);
                        defaultArea = area;
                        applyArea();
                        // 更新DataBus
                        LiveEventPoster.postUserSelectArea(area, areaKey);
                        return;
                    }
                }
                // When no match is found or the request fails, the user picks an area by hand. The
                // picker opens right away, and the empty view keeps a tap target to open it again.
                loadingLayout.showEmpty("点击选择地区");
                loadingLayout.setEmptyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view){
                        LoginNavigator.startSelectArea(rootView.getContext(), activity, areaKey, null, true);
                    }
                });
               LoginNavigator.startSelectArea(rootView.getContext(), activity, areaKey, null, true);
            }

            @Override
            public void onFailure(HttpEntity httpResult) throws IOException {
                loadingLayout.showEmpty("点击选择地区");
                loadingLayout.setEmptyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view){
                        LoginNavigator.startSelectArea(rootView.getContext(), activity, areaKey, null, true);
                    }
                });
                LoginNavigator.startSelectArea(rootView.getContext(), activity, areaKey, null, true);
            }
        });
    }

    /**
     * 请求优惠券
     */
    private void requestCoupons(){
        // Needs an area, because the request is per area, and returns early once a coupon has been
        // shown to a logged-in user. Any open list dialog is closed before asking again.
        if(area != null && isShowCoupon == false){
            if(couponListDialog!=null){
                couponListDialog.dismiss();
            }
            Map<String,String> requestParams = new HashMap<String,String>();
            requestParams.put("pushType","1");
            requestParams.put("areaId",area.getAreaId()+"");
            // 优惠券时间判断
            if(userSetting != null){
                // The time of the last coupon pop-up goes up as bTime. It is written below after
                // any non-empty reply, so each request only asks for coupons since the previous
                // pop-up.
                String tm = userSetting.getString("home_coupon", null);
                if(tm!=null && !"".equals(tm)){
                    requestParams.put("bTime", tm);
                }
            }
            ApiClient.request(getContext(), ApiClient.couponUri, requestParams, ApiUrls.couponPush , new HttpCallback(){

                @Override
                public void onSuccess(HttpEntity httpResult) throws IOException {
                    HttpResultModel resultModel = httpResult.parseResult(httpResult.getRetDetail());
                    if (resultModel != null && resultModel.getRespcode() == 200){
                        String retDetail = resultModel.getJson();
                        if (!com.blankj.utilcode.util.ObjectUtils.isEmpty(retDetail)) {
                            List<CouponBean> lstRecommendCoupon = JSON.parseObject(retDetail, new TypeReference<List<CouponBean>>() {});
                            if (lstRecommendCoupon != null && lstRecommendCoupon.size() > 0) {
                                // More than one coupon uses the list dialog and exactly one uses
                                // the single dialog. Each dialog is built on first use and
                                // refilled with new data after that.
                                if (lstRecommendCoupon.size() > 1) {
                                    // 多张优惠券弹窗
                                    if (couponListDialog == null) {
                                        couponListDialog = CouponListDialog.newInstance(lstRecommendCoupon, 1);
                                    } else {
                                        couponListDialog.setLstRecommendCoupon(lstRecommendCoupon);
                                    }
                                    couponListDialog.show(getParentFragmentManager(), "couponListDialog");
                                } else {
                                    // 一张优惠券的处理逻辑
                                    if (couponSingleDialog == null) {
                                        couponSingleDialog = CouponSingleDialog.newInstance(lstRecommendCoupon.get(0), 1);
                                    } else {
                                        couponSingleDialog.setCouponBean(lstRecommendCoupon.get(0));
                                    }
                                    couponSingleDialog.show(getParentFragmentManager(), "couponSingleDialog");
                                }
                                // Stores the current time as the next bTime, formatted by
                                // DateUtil.formatDateTimeSeconds.
                                if(userSetting != null){
                                    SharedPreferences.Editor editor = userSetting.edit();
                                    editor.putString("home_coupon", DateUtil.formatDateTimeSeconds(new Date()));
                                    editor.commit();
                                }
                            }
                            // This runs for any non-empty reply body, even when the parsed list is
                            // empty, so a logged-in user stops getting requests after the first
                            // successful reply.
                            if(userInfo!=null){
                                isShowCoupon = true;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpEntity httpResult) throws IOException {

                }
            });
        }
    }

    /**
     * 注册推送
     */
    private void registerPush(){
        // Either token is enough; each present token adds its platform name and its registration
        // id, Base64-encoded from UTF-8 bytes. The request is only sent when the current user has
        // an area, whose id goes along as areaId.
        if(token != null || p_token!=null){
            try{
                Map<String,String> requestParams = new HashMap<String,String>();
                if(token!=null){
                    requestParams.put("brand", token.getPlatformName());
                    requestParams.put("regId", Base64Util.encode(token.getRegId().getBytes("UTF-8")));
                }
                if(p_token!=null){
                    requestParams.put("pBrand", p_token.getPlatformName());
                    requestParams.put("pRegId", Base64Util.encode(p_token.getRegId().getBytes("UTF-8")));
                }
                UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
                if(userInfoBean!=null && userInfoBean.getUserArea()!=null){
                    requestParams.put("areaId", userInfoBean.getUserArea().getAreaId()+"");
                    ApiClient.request(getContext(),ApiClient.userUri,requestParams, ApiUrls.appRegister , new HttpCallback(){
                        @Override
                        public void onSuccess(HttpEntity httpResult) throws IOException {

                        }

                        @Override
                        public void onFailure(HttpEntity httpResult) throws IOException {

                        }
                    });
                }

            }catch (Exception e){
                // Any failure while building or sending is only logged, so push registration never
                // interrupts the screen.
                Log.e("initAppRegister:",String.valueOf(e.getLocalizedMessage()));
            }
        }
    }

    /**
     * 切换区域事件
     */
    private void applyArea(){

        // The short name is shown when it is non-empty, falling back to the full area name.
        // initView only checks for null, so the two can differ for an empty short name.
        if(com.blankj.utilcode.util.ObjectUtils.isEmpty(area.getShortName())){
            areaText.setText(area.getAreaName());
        }else{
            areaText.setText(area.getShortName());
        }
        // The area is saved to watch history and to the "userArea" preferences before loading, so
        // it is stored even if the list load later fails.
        watchHistoryService.saveAreaHistory(area.getAreaId().longValue(), JSON.toJSONString(area));
        saveUserArea(area);
        // 区域事件加载
        loadingLayout.showHomeLoading();
        // The first area creates and attaches the adapter. Later areas reuse it with refreshArea
        // mode 1 and jump the list back to the top so the new content starts at its first section.
        if(adapter == null){
            // 首页内容
            adapter = new HomeSectionAdapter((AppCompatActivity) getActivity(), area, adapterTypes, "HomeNewFragment");
            recyclerView.setAdapter(adapter);
        }else{
            adapter.refreshArea(area , 1 );
            if(recyclerView!=null && recyclerView.getChildCount()>0){
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(0,0);
            }
        }
        ((MainActivity)VallarexApp.getTopActivity()).setUserArea(area);
    }

    /**
     * Fragment 缓存，方式恢复数据
     * @param savedInstanceState
     */
    private void restoreArea(Bundle savedInstanceState){
        // A saved instance state wins over fragment arguments. Either way args ends up holding the
        // area under "areaBean", which stays null when neither source has one.
        if(savedInstanceState!=null){
            area = (AreaBean)savedInstanceState.getSerializable("areaBean");
            if(args == null){
                args = new HashMap<>();
            }
            args.put("areaBean", area);
        }else{
            args = getExtras();
            area = (AreaBean)args.get("areaBean");
        }
    }

    /**
     * Positions the header below the status bar and shifts the header image and its backdrop up so
     * only their lower parts show behind the bars.
     */
    private void applyHeaderMargins() {

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) headerLayout.getLayoutParams();
        layoutParams.setMargins(0,headerHeightOffset, 0, 0);
        headerLayout.setLayoutParams(layoutParams);
        float screenWidth = ScreenUtil.getScreenWidth(rootView.getContext());
        // Image height minus status bar, menu bar and tab heights gives how far the image is
        // pulled up. For example, at 1080 px wide and 3x density with a 72 px status bar: 595.9 −
        // 72 − 144 − 132 ≈ 247.9 px.
        float translationY = screenWidth / headerImgScale - headerHeightOffset - menuBarHeight - tabHeight;
        headerImgView.setTranslationY(-translationY);
        // The backdrop is pulled up by the gap between the two heights, about 1088.0 − 595.9 ≈
        // 492.1 px at 1080 px wide, so its bottom lines up with the image's bottom.
        float offsetY = (screenWidth / headerImgBg - screenWidth / headerImgScale);
        headerImgBgView.setTranslationY(-offsetY);
        // The search bar starts just under the menu bar; setupScrollEffects moves it from this
        // same starting point.
        rootSearchLayout.setTranslationY(menuBarHeight + headerHeightOffset);
    }

    /**
     * Empty state code 14 is shown with a tap that reopens the area picker, and the picker also
     * opens at once.
     */
    private void showLocationEmpty(){
        // 定位失败，显示区域
        loadingLayout.showEmpty(14);
        loadingLayout.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginNavigator.startSelectArea(rootView.getContext(), activity, areaKey, null, true);
            }
        });

        LoginNavigator.startSelectArea(rootView.getContext(), activity, areaKey, null, true);
    }

    /**
     * Ties the header to the list's scroll offset. The scan and notice icons fade out, the search
     * bar slides up to a floor and grows a left margin into the freed menu-bar space, and the
     * back-to-top button follows whether the inner list has scrolled.
     */
    private void setupScrollEffects() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                float scrollY = recyclerView.computeVerticalScrollOffset();

                // With a 72 px status bar at 3x density: minLimit = 72 + 30 = 102 and maxLimit =
                // 72 + 144 = 216. The search bar starts at 216 and moves 0.6 px per scrolled
                // pixel.
                float offsetHeight = ScreenUtil.dpToPx(10.0F);
                float minLimit = headerHeightOffset + offsetHeight;
                float maxLimit = menuBarHeight + headerHeightOffset;
                float headerOffset = maxLimit - scrollY * 0.6f;
                // Alpha falls over twice the 114 px span, reaching 0 at a scroll offset of 228.
                // The clamp keeps it from going negative past that point.
                float iconAlpha = 1.0f - scrollY / 2 / (maxLimit - minLimit);

                if (iconAlpha < 0) {
                    iconAlpha = 0f;
                }

                noticeImg.setAlpha(iconAlpha);
                scanImg.setAlpha(iconAlpha);
                // The bar stops at minLimit, 102 px in that example, which it reaches at a scroll
                // offset of 190.
                if (headerOffset < minLimit) {
                    rootSearchLayout.setTranslationY(minLimit);
                } else {
                    rootSearchLayout.setTranslationY(headerOffset);
                }
                float maxMarginDp = ScreenUtil.dpToPx(92.0F);
                float currentAlpha = 1 - iconAlpha;

                // Doubling the faded fraction makes the margin reach its full 92 dp while the
                // icons are only half faded, at a scroll offset of 114 in that example, and the
                // clamp keeps it there.
                float scale = currentAlpha * 2;
                if (scale > 1) {
                    scale = 1;
                }
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootSearchLayout.getLayoutParams();
                layoutParams.setMargins((int) (maxMarginDp * scale), 0, 0, 0);
                rootSearchLayout.setLayoutParams(layoutParams);
                // isChildScrolled on the parent list decides whether the adapter treats the ad
                // list as scrolled to its top and whether the back-to-top button shows.
                if (adapter != null) {
                    boolean canScroll = HomeNewFragment.this.recyclerView.isChildScrolled() ;
                    adapter.setAdListEmpty(!canScroll);
                    if (!canScroll) {
                        bottomTopIcon.setVisibility(View.GONE);
                    } else {
                        bottomTopIcon.setVisibility(View.VISIBLE);
                    }
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * While the pull-to-refresh header moves, the header image, bar and search bar fade out and
     * slide down with the pull. Once the pull passes the image's hidden height, the backdrop
     * follows the finger instead.
     */
    private void setupRefreshListener() {
        refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(@Nullable com.scwang.smartrefresh.layout.api.RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                float screenWidth = ScreenUtil.getScreenWidth(rootView.getContext());
                float ratio = screenWidth / headerImgScale;
                float distance = (screenWidth / headerImgBg - ratio);
                // The threshold is the same hidden height as in applyHeaderMargins, about 247.9 px
                // in that example. Pulls beyond it hide the header and lower the backdrop by the
                // excess.
                float threshold = ratio - headerHeightOffset - menuBarHeight - tabHeight;
                if (offset > threshold) {
                    headerImgView.setAlpha(0);
                    headerLayout.setAlpha(0);
                    rootSearchLayout.setAlpha(0);
                    headerImgView.setTranslationY(0);
                    headerImgBgView.setTranslationY(-(distance - (offset - threshold)));
                } else {
                    // Alpha is 1 at no pull and drops to 0 at threshold / 1.2, about 206.6 px in
                    // the example, a little before the header switches over.
                    float alpha = (threshold - offset * 1.2f) / threshold;
                    headerImgView.setAlpha(alpha);
                    headerLayout.setAlpha(alpha);
                    rootSearchLayout.setAlpha(alpha);
                    headerImgView.setTranslationY(-(threshold - offset));
                    headerImgBgView.setTranslationY(-distance);
                }
            }
        });
    }

    /**
     * Counts start-up signals from the location callback and the push token callbacks. The first
     * signal only moves it from 0 to 1; each later one calls registerPush, so registration waits
     * until at least two signals have arrived.
     */
    private int initStep = 0;

    private void advanceInit(){
        if(initStep == 0){
            // 定位信息初始化
            initStep = 1 ;
        }else if(initStep == 1 ){
            registerPush();
        }
    }

    /**
     * Stores the area as JSON under "userArea", using commit so the write happens before the
     * method returns.
     */
    private void saveUserArea(AreaBean areaBean){
        SharedPreferences.Editor editor = areaSharedPreferences.edit();
        // 修改过以后的内容直接保存
        editor.putString("userArea", JSON.toJSONString(areaBean));
        editor.commit();
    }


    @Override
    public void onLocationReceived(TencentLocation tencentLocation) {
        // Location is taken once: updates stop on the first result, whether or not it holds a
        // usable town.
        if(locationHelper!=null){
            LocationHelper locationHelper = this.locationHelper;
            locationHelper.stopLocation();
        }
        this.tencentLocation = tencentLocation;
        advanceInit();
        // The location result only matters when no area is known yet. A missing location or blank
        // town falls back to the manual picker; otherwise the town is searched.
        if(area == null || area.getAreaId() == null){
            if(tencentLocation==null){
                showLocationEmpty();
                return;
            }
            String areaCity = tencentLocation.getTown();
            if(areaCity==null || "".equals(areaCity)){
                showLocationEmpty();
                return;
            }
            loadAreaByTown(areaCity);
        }
    }

    /**
     * Builds the screen and wires its listeners. It relies on restoreArea having set area, and it
     * must run before getLiveDataBus because the observers use the views, preferences and dialogs
     * set up here. The two push registration calls at the start, the second with its flag set to
     * true, store their tokens in token and p_token.
     */
    public void initView() {
        // 推送注册
        com.mixpush.core.MixPushClient.getInstance().getRegisterId(getContext(), new com.mixpush.core.GetRegisterIdCallback() {
            @Override
            public void callback(com.mixpush.core.MixPushPlatform token) {
                // 获取到此设备的推送token
                if(token!=null){
                    HomeNewFragment.this.token = token;
                    advanceInit();
                }
            }
        });

        // 推送注册
        com.mixpush.core.MixPushClient.getInstance().getRegisterId(getContext(), new com.mixpush.core.GetRegisterIdCallback() {
            @Override
            public void callback(com.mixpush.core.MixPushPlatform token) {
                // 获取到此设备的推送token
                if(token!=null){
                    p_token = token;
                    advanceInit();
                }
            }
        }, true);

        headerLayout = rootView.findViewById(R.id.bar_menu_layout);
        rootSearchLayout = rootView.findViewById(R.id.bar_top_layout);

        // Header layout metrics: status bar height, a 48 dp menu bar and a 44 dp tab. These must
        // be set before applyHeaderMargins and the scroll listeners read them.
        headerHeightOffset = getStatusBarHeight();
        menuBarHeight = ScreenUtil.dpToPx(48.0F);
        tabHeight = ScreenUtil.dpToPx(44.0F);

        headerImgView = rootView.findViewById(R.id.home_header_img_view);
        headerImgBgView = rootView.findViewById(R.id.home_header_img_scope);
        noticeImg = rootView.findViewById(R.id.home_header_notic_img);
        scanImg = rootView.findViewById(R.id.view_scan_icon);
        bottomTopIcon = rootView.findViewById(R.id.home_bottom_ding_icon);
        refreshLayout = rootView.findViewById(R.id.home_refresh_layout);

        // Both preference files use mode 0, which is Context.MODE_PRIVATE. "userArea" holds the
        // saved area; "userSetting" holds the coupon time and the location and phone flags.
        userInfo = VallarexApp.getCurrentUser();
        areaSharedPreferences = getActivity().getSharedPreferences("userArea",0);
        userSetting = getActivity().getSharedPreferences("userSetting",0);

        noticeRoute = new LinkRouter(rootView.getContext());

        areaText = rootView.findViewById(R.id.tv_area_title);
        if(area!=null){
            // 判断缩写
            if (area.getShortName() != null) {
                areaText.setText(area.getShortName());

            } else {
                areaText.setText(area.getAreaName());
            }
        }

        // 内容
        loadingLayout = rootView.findViewById(R.id.multiple_content_view);
        // 首页内容
        loadingLayout.showHomeLoading();
        // recyclerView is a ParentXRecyclerView, whose initLayoutManager sets its layout manager.
        // applyArea later casts that manager to LinearLayoutManager.
        recyclerView = rootView.findViewById(R.id.home_parent_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.initLayoutManager(rootView.getContext());

        applyHeaderMargins();
        setupScrollEffects();
        setupRefreshListener();


        // Pulling to refresh reloads the current area with refreshArea mode 1, or builds the
        // adapter if none exists. Without an area id nothing is reloaded, so the refresh indicator
        // is not closed here.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                if(area!=null && area.getAreaId()!=null){
                    if (adapter == null) {
                        adapter = new HomeSectionAdapter((AppCompatActivity) getActivity(), area, adapterTypes, "HomeNewFragment");
                        recyclerView.setAdapter(adapter);
                    }else{
                        adapter.refreshArea(area , 1 );
                    }
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        areaText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ClickThrottle.isFastClick()) {
                        LoginNavigator.startSelectArea(rootView.getContext(), activity, areaKey, area, true);
                    }
                }
        });

        shareDialog = ShareDialog.newInstance(getContext());
        // The section types are added before any adapter is created below, so the first adapter
        // sees all four.
        adapterTypes.add(101);
        adapterTypes.add(102);
        adapterTypes.add(105);
        adapterTypes.add(106);

        // A known area builds the list at once. Otherwise the persisted "isLocation" flag, stored
        // after an earlier location refusal, makes the screen skip asking again and go straight to
        // the area picker.
        if(area!=null && area.getAreaId()!=null){
            // 首页内容
            adapter = new HomeSectionAdapter((AppCompatActivity) getActivity(), area, adapterTypes, "HomeNewFragment");
            recyclerView.setAdapter(adapter);
        }else{
            isLocation = userSetting.getBoolean("isLocation",false);
            if(!isLocation){
                //第一次进入
                mPopTip = PopTip.show("位置权限使用说明","根据您的位置信息为您推荐周边的生活服务").showAlways();
                // The usage tip stays on screen until a result arrives. If the permission is
                // already held, the tip closes and location starts here; if not, the answer comes
                // through onPermissionsResult.
                String[] permissions =  {
                        Manifest.permission.ACCESS_FINE_LOCATION
                };
                if(((MainActivity)getActivity()).checkReadPermission(permissions,"获取定位权限",
                        locationPermissionRequest )){
                    if(mPopTip != null){
                        mPopTip.dismiss();
                    }
                    locationHelper = new LocationHelper(rootView.getContext(),this,this);
                    locationHelper.startLocation();
                }
            }else{
                // 地图定位不加载
                showLocationEmpty();
            }
        }

        // Tapping the error state retries with refreshArea mode 2 and shows the plain loading
        // view; it does nothing while no area id is known.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(area!=null && area.getAreaId()!=null){
                    loadingLayout.showLoading();
                    if (adapter == null) {
                        adapter = new HomeSectionAdapter((AppCompatActivity) getActivity(), area, adapterTypes, "HomeNewFragment");
                        recyclerView.setAdapter(adapter);
                    }else{
                        adapter.refreshArea(area , 2 );
                    }
                }

            }
        });

        // Search needs an area; its id is passed as a string along with type "0".
        rootSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(area != null){
                    if(!ClickThrottle.isFastClick()){
                        Intent intent = new Intent(getContext(), SearchActivity.class);
                        intent.putExtra("areaId", area.getAreaId()+"");
                        intent.putExtra("type","0");
                        getContext().startActivity(intent);
                    }
                }else{
                    ToastHelper.getInstance(getContext()).showToast("请选择地区");
                }
            }
        });

        // Jumps to the first item and hides the button at once, telling the adapter the ad list is
        // at its top without waiting for a scroll callback.
        bottomTopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recyclerView!=null && recyclerView.getChildCount()>0){
                    recyclerView.scrollToPosition(0);
                    bottomTopIcon.setVisibility(View.GONE);
                    adapter.setAdListEmpty(true);
                }
            }
        });

        noticeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()){
                    Intent intent = new Intent(getContext(), NoticActivity.class);
                    getContext().startActivity(intent);
                }
            }
        });

        scanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()){
                    checkCameraPermissions();

                }
            }
        });

        // 请求优惠券信息
        Handler handler = new Handler();
        // Coupons are requested two seconds after setup. requestCoupons returns early if no area
        // is known yet, as happens while location or the area picker is still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestCoupons();
            }
        }, 2000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled, and code 1 is the scanner started by
        // checkCameraPermissions.
        if(resultCode == Activity.RESULT_OK ) {
            if (data != null) {
                switch (requestCode) {
                    case 1:// 二维码或条形码
                        String result = data.getStringExtra("SCAN_RESULT");
                        if (result != null){
                            try{
                                // 处理二维码地址
                                if (result.contains("shop.example")) {
                                    // Codes containing "shop.example" are read as query
                                    // parameters. Parameter t selects the target (1 merchant, 2
                                    // goods, 3 ad, 4 category) and d is its id. For example, t=2
                                    // and d=15 opens the goods page with dataId "15". A missing t
                                    // or d does nothing.
                                    Map<String,String> params = StringUtils.parseQueryParams(result);
                                    if(params.containsKey("t") && params.containsKey("d")){
                                        String t = params.get("t");
                                        if (t.equals("1")) {
                                            Intent intent = new Intent(getContext(), CustomMerchantInfoActivity.class);
                                            intent.putExtra("dataId", params.get("d"));
                                            startActivity(intent);
                                        } else if (t.equals("2")) {
                                            Intent intent = new Intent(getContext(), GoodsInfoAcitivity.class);
                                            intent.putExtra("dataId", params.get("d"));
                                            startActivity(intent);
                                        } else if (t.equals("3")) {
                                            Intent intent = new Intent(getContext(), AdInfoActivity.class);
                                            intent.putExtra("dataId", params.get("d"));
                                            startActivity(intent);
                                        } else if (t.equals("4")) {
                                            // Category codes also need parameter a, the area id. d
                                            // must be an integer here, because Integer.valueOf
                                            // throws on anything else, and the catch below turns
                                            // that into the error toast.
                                            if (params.containsKey("a")) {
                                                CategoryBean categoryBean = new CategoryBean();
                                                categoryBean.setCategoryId(Integer.valueOf(params.get("d")));
                                                categoryBean.setCategoryName("便民信息");
                                                Intent categoryintent = new Intent(getContext(), AllYpCateActivity.class);
                                                categoryintent.putExtra("areaId", params.get("a"));
                                                categoryintent.putExtra("adInfoCategory", categoryBean);
                                                 startActivity(categoryintent);
                                            }
                                        }
                                    }
                                } else {
                                    ToastHelper.getInstance(getContext()).showToast("二维码错误,请联系客服");
                                }
                            }catch(Exception e) {
                                // Any exception while reading or routing the code shows the same
                                // error toast as an unrecognised code.
                                ToastHelper.getInstance(getContext()).showToast("二维码错误,请联系客服");
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        // The view is built once and kept across view recreations, so setup, bus observers and the
        // complaint menu load are only done on the first call. The order matters: restoreArea
        // before initView, and initView before the observers that use its fields.
        if (rootView == null) {
            restoreArea(bundle);
            rootView = layoutInflater.inflate(R.layout.home_fragment_layout_new, null);
            initView();
            // 监听数据
            getLiveDataBus();
            // 投诉菜单
            loadComplaintMenu();
        } else {
            // 防止出现重复加载。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view can have only one parent, so the cached view is detached from its previous
            // container before it is returned again.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Handles runtime permission answers by request code. A location refusal is persisted so
     * start-up stops asking, and a call-permission grant reopens the call dialog. A refusal with
     * code 1000 stores "isPhone", which later switches login to mode 1.
     */
    public void onPermissionsResult(List<String> granted, List<String> denied,int requestCode) {
        if( requestCode == locationPermissionRequest){
            if(mPopTip != null){
                mPopTip.dismiss();
            }
            isLocation = true;
            // A location grant starts one location request, and its answer arrives in
            // onLocationReceived. A refusal persists the "isLocation" flag and falls back to the
            // manual area picker.
            if (denied.isEmpty()) {
                // 已经申请过权限，做想做的事;
                locationHelper = new LocationHelper(rootView.getContext(),HomeNewFragment.this,HomeNewFragment.this);
                locationHelper.startLocation();
            } else {
                // 地图定位不加载
                SharedPreferences.Editor editor = userSetting.edit();
                editor.putBoolean("isLocation",true);
                editor.commit();
                showLocationEmpty();
            }

        }else if(requestCode == callPhonePermissionRequest){
            if (denied.isEmpty()) {
                // 拨打电话
                showCallDialog(phoneNum);
            } else {
                ToastHelper.getInstance(getContext()).showToast("请允许拨打电话权限");
            }
        }else if(requestCode == 1000){
            // Only a refusal is recorded; a grant leaves "isPhone" unchanged.
            if(!denied.isEmpty()){
                // 保存点击状态
                SharedPreferences.Editor editor = userSetting.edit();
                editor.putBoolean("isPhone",true);
                editor.commit();
            }
        }
    }
}
