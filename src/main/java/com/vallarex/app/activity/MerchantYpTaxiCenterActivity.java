/*
 * Collects a taxi merchant application (owner name, plate number and three single pictures: cover,
 * driving licence and operating licence) and submits it through a chain of network calls. Each
 * picture slot is tracked by currentPicType (1, 2 or 4); a slot's click handler sets it before
 * opening the picker, so onActivityResult and showSelectedPicture put the result into the matching
 * media list and preview. Submitting runs validateInput, then checkPhoneRegistered, which on a "0"
 * reply calls uploadPictures, which on a full set of URLs calls submitMerchantInfo. One
 * loadingDialog, created per submit click, stays on screen through the chain and is marked failed
 * at any failing step or closed by finish.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.constant.EpicType;
import com.vallarex.app.dialog.PicSelectDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.KeyboardUtil;
import com.vallarex.app.util.MerchantEvents;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.just.agentweb.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every network step runs from the previous step's success callback, so the activity holds the
 * chain's state in fields rather than passing it along.
 */
public class MerchantYpTaxiCenterActivity extends BaseLeftActivity {
    /**
     * Parsed from the "cateInfo" extra and left null when that extra is empty; initView reads its
     * name for the title and submitMerchantInfo reads its id when building the request.
     */
    private CategoryBean categoryBean;

    private RelativeLayout rootLayout;
    private EditText nameEdit,plateEdit;
    /**
     * Preview image views; each slot also has a placeholder layout and a preview layout, which
     * switchPicturePanel toggles as a pair.
     */
    private ImageView coverImage,drivingImage,operationImage;
    private RelativeLayout coverPlaceholder;
    private RelativeLayout coverPreviewLayout;
    private LinearLayout drivingPlaceholder;
    private RelativeLayout drivingPreviewLayout;
    private LinearLayout operationPlaceholder;
    private RelativeLayout operationPreviewLayout;

    /**
     * Picker results, one list per slot; each is replaced wholesale in onActivityResult and
     * emptied by the slot's delete button, and validateInput requires each to hold at least one
     * item.
     */
    private List<LocalMedia> coverMediaList = new ArrayList<LocalMedia>();
    private List<LocalMedia> drivingMediaList = new ArrayList<LocalMedia>();
    private List<LocalMedia> operationMediaList = new ArrayList<LocalMedia>();
    
    /**
     * Set to this activity in onCreate and used as the toast context, including inside network
     * callbacks.
     */
    private Context context;

    /**
     * The slot the picker, delete button and preview act on: 1 is the cover, 2 the driving
     * licence, 4 the operating licence; any other value makes switchPicturePanel and
     * onActivityResult do nothing.
     */
    private int currentPicType = 1;

    private PicSelectDialog picSelectDialog;
    /**
     * Created anew on each valid submit click and null before the first one, which is why the
     * callbacks in checkPhoneRegistered and submitMerchantInfo test it before use.
     */
    private LoadingDialog loadingDialog;
    private UserInfoService userInfoService;
    
    /**
     * Builds the application from the current user, the two text fields and the uploaded picture
     * URLs. lstUrlPic must hold the URLs in upload order with the cover first; uploadPictures
     * ensures this by adding the lists in that order and checking the count before calling here.
     */
    private void submitMerchantInfo(List<String> lstUrlPic){
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        if(userInfoBean != null){
            String merchantName = nameEdit.getText().toString();
            String plateNumber = plateEdit.getText().toString();

            MerchantEnterBean merchantEnterBean = new MerchantEnterBean();
            merchantEnterBean.setAreaId(userInfoBean.getUserArea().getAreaId());
            merchantEnterBean.setTelephone(userInfoBean.getPhoneNum());
            merchantEnterBean.setMerchantName(merchantName);
            merchantEnterBean.setPlateNumber(plateNumber);
            merchantEnterBean.setUserId(userInfoBean.getUserId());
            merchantEnterBean.setMerchantClassId(categoryBean.getCategoryId());
            // Index 0 is the cover because uploadPictures adds coverMediaList first.
            merchantEnterBean.setHeadPic(lstUrlPic.get(0));
            // The intro is a JSON array holding only the plate number, so plate "AB1234" gives
            // intro ["AB1234"].
            List<String> intro = new ArrayList<>();
            intro.add(plateNumber);
            merchantEnterBean.setIntro(JSON.toJSONString(intro));

            // the first picture is the cover, the rest are the audit documents
            List<String> lstAuditFile = new ArrayList<>();
            // Takes indexes 1 and 2, so URLs [a, b, c] give the audit list [b, c]; this needs at
            // least three URLs, which holds when each slot contributed one picture.
            for(int i=1;i<3;i++){
                lstAuditFile.add(lstUrlPic.get(i));
            }
            merchantEnterBean.setLstAuditFile(lstAuditFile);


            // The whole bean is serialized with fastjson into a single form field named "json".
            Map<String, String> bodyParams = new HashMap<>();
            bodyParams.put("json", JSON.toJSONString(merchantEnterBean));

            // On success the flow ends and the screen closes; on a failed call or a non-200 code
            // only the dialog is marked failed, so the form stays open and submit can be pressed
            // again.
            ApiClient.request(this, ApiClient.lifeUri, bodyParams, ApiUrls.lifeMerchantEnter,
                    new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            if(loadingDialog != null){
                                loadingDialog.loadFailed();
                            }
                        }
                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException{
                            String jsonStr = httpEntity.getRetDetail();
                            HttpResultModel httpResultModel = httpEntity.parseResult(jsonStr);
                            if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                                //提交成功
                                ToastHelper.getInstance(context).showToast("提交成功，请等待审核");
                                //这儿把用户的角色切换成角色商家的审核状态
                                UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
                                if(userInfoBean != null){
                                    // The new role is written to local storage through
                                    // userInfoService, not only to the in-memory user.
                                    userInfoBean.setUserRole(99);
                                    userInfoService.updateUserInfo(userInfoBean);
                                }
                                if(loadingDialog != null){
                                    loadingDialog.loadSuccess();
                                }
                                // Tells listeners tagged "SettingFragment" to reload user info
                                // before this screen closes.
                                MerchantEvents.postUserInfoRefresh("SettingFragment");
                                finish();
                            }else{
                                if(loadingDialog != null){
                                    loadingDialog.loadFailed();
                                }
                            }
                        }
                    });


        }else{
            ToastHelper.getInstance(context).showToast("用户异常，请重新登录");
        }
    }


    /**
     * Finds the views and creates the service and picture dialog; it must run after setContentView
     * and after parseCategoryExtra, since it reads categoryBean to set the title.
     */
    private void initView() {
        userInfoService = new UserInfoService();
        picSelectDialog = PicSelectDialog.newInstance(this, this, 1);

        nameEdit = (EditText) findViewById(R.id.name_edit);
        plateEdit = (EditText) findViewById(R.id.editPlatNum);
        rootLayout = (RelativeLayout) findViewById(R.id.info_page_layout);
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        // The shown phone number is the same one sent as telephone in submitMerchantInfo and
        // checked in checkPhoneRegistered.
        if(userInfoBean != null) {
            ((TextView) findViewById(R.id.txtPhone)).setText(userInfoBean.getPhoneNum());
        }
        if(categoryBean != null){
            ((TextView) findViewById(R.id.navigation_title)).setText(categoryBean.getCategoryName());
        }

        coverImage = (ImageView) findViewById(R.id.head_image);
        coverPlaceholder = (RelativeLayout) findViewById(R.id.head_default_layout);
        coverPreviewLayout = (RelativeLayout) findViewById(R.id.image_head_layout);
        drivingImage = (ImageView) findViewById(R.id.font_image);
        drivingPlaceholder = (LinearLayout) findViewById(R.id.font_default_layout);
        drivingPreviewLayout = (RelativeLayout) findViewById(R.id.image_font_layout);
        operationImage = (ImageView) findViewById(R.id.busi_image);
        operationPlaceholder = (LinearLayout) findViewById(R.id.busi_default_layout);
        operationPreviewLayout = (RelativeLayout) findViewById(R.id.image_busi_layout);
    }

    /**
     * Hides the soft keyboard and moves focus onto the root layout, which must first be made
     * focusable in touch mode, so the edit texts lose focus and their cursor.
     */
    private void clearFocusAndHideKeyboard() {
        KeyboardUtil.hideSoftInput(rootLayout, this);
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();
        rootLayout.requestFocusFromTouch();
    }

    /**
     * With isOpen true, the current slot's placeholder is swapped for its preview; with false, the
     * swap is reversed and that slot's media list is emptied, so validateInput asks for the
     * picture again.
     */
    private void switchPicturePanel(boolean isOpen) {
        if(isOpen){
            if(currentPicType == 1){
                coverPlaceholder.setVisibility(View.GONE);
                coverPreviewLayout.setVisibility(View.VISIBLE);
            }else if(currentPicType == 2){
                drivingPlaceholder.setVisibility(View.GONE);
                drivingPreviewLayout.setVisibility(View.VISIBLE);
            }else if(currentPicType == 4){
                operationPlaceholder.setVisibility(View.GONE);
                operationPreviewLayout.setVisibility(View.VISIBLE);
            }
        }else{
            if(currentPicType == 1){
                coverPlaceholder.setVisibility(View.VISIBLE);
                coverPreviewLayout.setVisibility(View.GONE);
                // Clearing keeps the list in step with the screen, so a deleted picture is never
                // uploaded.
                coverMediaList.clear();
            }else if(currentPicType == 2){
                drivingPlaceholder.setVisibility(View.VISIBLE);
                drivingPreviewLayout.setVisibility(View.GONE);
                drivingMediaList.clear();
            }else if(currentPicType == 4){
                operationPlaceholder.setVisibility(View.VISIBLE);
                operationPreviewLayout.setVisibility(View.GONE);
                operationMediaList.clear();
            }
        }
    }

    /**
     * Checks run in screen order and stop at the first failure, showing one toast. The name needs
     * at least two characters and the plate at least five, so "AB12" gets the plate-format toast
     * while "AB123" passes; the cover, driving and operating pictures are then checked in that
     * order.
     */
    private boolean validateInput() {
        String nameStr = nameEdit.getText().toString();
        String plateStr = plateEdit.getText().toString();
        if (nameStr == null || StringUtils.isEmpty(nameStr)) {
            ToastHelper.getInstance(context).showToast("车主姓名不能为空");
            return false;
        }
        if(nameStr.length() < 2){
            ToastHelper.getInstance(context).showToast("车主姓名大于1个字");
            return false;
        }
        if (plateStr == null || StringUtils.isEmpty(plateStr)) {
            ToastHelper.getInstance(context).showToast("车牌号不能为空");
            return false;
        }
        if(plateStr.length() < 5){
            ToastHelper.getInstance(context).showToast("请正确输入车牌号");
            return false;
        }

        // The null checks matter because onActivityResult assigns the picker's return value to
        // these fields directly.
        if(coverMediaList == null || coverMediaList.size() < 1){
            ToastHelper.getInstance(context).showToast("请添加出租车封面图");
            return false;
        }
        if(drivingMediaList == null || drivingMediaList.size() < 1){
            ToastHelper.getInstance(context).showToast("请添加驾驶证照片");
            return false;
        }
        if(operationMediaList == null || operationMediaList.size() < 1){
            ToastHelper.getInstance(context).showToast("请添加营运证照片");
            return false;
        }

        return true;
    }

    /**
     * Asks the server about the user's phone number; only a 200 reply whose json is exactly "0"
     * continues to uploadPictures. Any other json shows the already-registered toast and closes
     * the screen, and a failed call or non-200 reply only marks the dialog failed.
     */
    private void checkPhoneRegistered(){
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        if(userInfoBean != null){
            Map<String, String> bodyParams = new HashMap<>();
            bodyParams.put("phone", userInfoBean.getPhoneNum());
            ApiClient.request(this, ApiClient.lifeUri, bodyParams, ApiUrls.lifeMerchantPhoneQuery,
                    new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            if(loadingDialog != null){
                                loadingDialog.loadFailed();
                            }
                        }
                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException{
                            String jsonStr = httpEntity.getRetDetail();
                            HttpResultModel httpResultModel = httpEntity.parseResult(jsonStr);
                            if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                                if(httpResultModel.getJson().equals("0")){
                                    uploadPictures();
                                }else{
                                    if(loadingDialog != null){
                                        loadingDialog.loadFailed();
                                    }
                                    ToastHelper.getInstance(context).showToast("该用户手机号已经被注册");
                                    finish();
                                }
                            }else{
                                if(loadingDialog != null){
                                    loadingDialog.loadFailed();
                                }
                            }
                        }
                    });
        }else{
            // The dialog is already showing when this runs from the submit button, so it has to be
            // marked failed here as well.
            if(loadingDialog != null){
                loadingDialog.loadFailed();
            }
            ToastHelper.getInstance(context).showToast("用户异常，请重新登录");
        }


    }

    /**
     * Reads the category as a JSON string extra; a missing or empty extra leaves categoryBean
     * null.
     */
    private void parseCategoryExtra() {
        Intent intent = getIntent();
        String categoryValue = intent.getStringExtra("cateInfo");
        if (!StringUtils.isEmpty(categoryValue)) {
            categoryBean = JSON.parseObject(categoryValue, CategoryBean.class);
        }
    }

    /**
     * Wires every click handler. Each slot has a pick button and a delete button, and both set
     * currentPicType first, because switchPicturePanel, onActivityResult and showSelectedPicture
     * read it to choose the slot.
     */
    private void bindClickListeners() {
        // Tapping the content area outside the fields dismisses the keyboard.
        findViewById(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFocusAndHideKeyboard();
            }
        });
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.head_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFocusAndHideKeyboard();
                currentPicType = 1;
                // The dialog's selection is reset to empty with a maximum of one, so each pick
                // starts fresh and yields one picture for this slot.
                picSelectDialog.setLstAdSelectPic(new ArrayList<>());
                picSelectDialog.setMaxPicCount(1);
                picSelectDialog.showCardSelectPic();
            }
        });
        findViewById(R.id.head_del_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFocusAndHideKeyboard();
                currentPicType = 1;
                switchPicturePanel(false);
            }
        });

        findViewById(R.id.font_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFocusAndHideKeyboard();
                currentPicType = 2;
                picSelectDialog.setLstAdSelectPic(new ArrayList<>());
                picSelectDialog.setMaxPicCount(1);
                picSelectDialog.showCardSelectPic();
            }
        });
        findViewById(R.id.font_del_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFocusAndHideKeyboard();
                currentPicType = 2;
                switchPicturePanel(false);
            }
        });

        findViewById(R.id.busi_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFocusAndHideKeyboard();
                currentPicType = 4;
                picSelectDialog.setLstAdSelectPic(new ArrayList<>());
                picSelectDialog.setMaxPicCount(1);
                picSelectDialog.showCardSelectPic();
            }
        });
        findViewById(R.id.busi_del_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFocusAndHideKeyboard();
                currentPicType = 4;
                switchPicturePanel(false);
            }
        });

        // The dialog is created only after validation passes, so a rejected form shows a toast and
        // no dialog.
        findViewById(R.id.btn_lgoin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInput()) {
                    clearFocusAndHideKeyboard();
                    loadingDialog = new LoadingDialog(MerchantYpTaxiCenterActivity.this);

                    loadingDialog.setLoadingText("保存中..")
                            .setSuccessText("提交成功")
                            .setFailedText("提交失败")
                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                            .closeSuccessAnim()
                            .closeFailedAnim()
                            .setRepeatCount(0)
                            .show();

                    // Starts the chain checkPhoneRegistered, uploadPictures, submitMerchantInfo
                    // while the dialog is showing.
                    checkPhoneRegistered();
                }
            }
        });

    }

    /**
     * Called after a pick; loads the first item of the current slot's list into that slot's
     * ImageView with Glide, then shows the preview. It expects currentPicType to be 1, 2 or 4 and
     * the matching list to be non-empty.
     */
    private void showSelectedPicture() {
        LocalMedia localMedia = null;
        String finalPath = null;
        ImageView selectImageView = null;
        if(currentPicType == 1){
            localMedia = coverMediaList.get(0);
            selectImageView = coverImage;
        }else if(currentPicType == 2){
            localMedia = drivingMediaList.get(0);
            selectImageView = drivingImage;
        }else if(currentPicType == 4){
            localMedia = operationMediaList.get(0);
            selectImageView = operationImage;
        }

        if (localMedia.isCut() && !localMedia.isCompressed()) {
            // 裁剪过
            finalPath = localMedia.getCutPath();
        } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            finalPath = localMedia.getCompressPath();
        } else {
            // 原图
            finalPath = localMedia.getPath();
        }

        // centerCrop fills the preview box, the colour placeholder shows while loading, and
        // DiskCacheStrategy.ALL caches both the source and the transformed image.
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .placeholder(R.color.small_image_back)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(finalPath)
                .apply(requestOptions)
                .into(selectImageView);
        switchPicturePanel(true);
    }

    /**
     * Uploads all picked pictures in one call, in the fixed order cover, driving, operating,
     * tagged with the LIFE type index. The reply must be a 200 with a JSON array of as many URLs
     * as pictures sent; three pictures need three URLs before submitMerchantInfo runs. Any other
     * outcome, including an exception thrown while starting the upload, marks the dialog failed.
     */
    private void uploadPictures(){
        Map<String,String> uploadParam = new HashMap<>();
        uploadParam.put("type",""+ EpicType.LIFE.getIndex());
        try{
            // The combined list is kept in a local that the callback reads, so the URL count is
            // compared against exactly what was sent.
            List<LocalMedia> all = new ArrayList<>();
            all.addAll(coverMediaList);
            all.addAll(drivingMediaList);
            all.addAll(operationMediaList);
            ApiClient.uploadImages(this,uploadParam,all,new ProgressCallback(){
                @Override
                public void onResponseMain(String serverResult, HttpInfo info) {
                    if(info != null && info.isSuccessful()) {
                        HttpResultModel httpResultModel = info.getDecodeRetDetail(info.getRetDetail());
                        String json = httpResultModel.getJson();
                        if(httpResultModel.getRespcode()== 200 && !StringUtils.isEmpty(json)){
                            List<String> lstUrlPic = JSON.parseObject(json,new TypeReference<List<String>>(){});
                            if(lstUrlPic != null && lstUrlPic.size() == all.size()){
                                submitMerchantInfo(lstUrlPic);
                            }else{
                                loadingDialog.loadFailed();
                            }
                        }else{
                            loadingDialog.loadFailed();
                        }

                    }else{
                        loadingDialog.loadFailed();
                    }
                }
            });
        }catch (Exception e){
            loadingDialog.loadFailed();
        }



    }

    /**
     * Closes the loading dialog before finishing, so every exit, including the back button, the
     * success path and the already-registered path, dismisses it.
     */
    @Override
    public void finish(){
        if(loadingDialog != null){
            loadingDialog.close();
        }
        super.finish();
    }

    /**
     * Handles a RESULT_OK reply for request code 188 and stores it in the list of the slot named
     * by currentPicType. When more than one item comes back, the first is dropped, so two items
     * leave only the second; a cancelled pick leaves the slot unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if(requestCode == 188){
                if(currentPicType ==1){
                    coverMediaList = PictureSelector.obtainMultipleResult(data);
                    if(coverMediaList != null && coverMediaList.size()>1){
                        coverMediaList.remove(0);
                    }
                }else if(currentPicType ==2){
                    drivingMediaList = PictureSelector.obtainMultipleResult(data);
                    if(drivingMediaList != null && drivingMediaList.size()>1){
                        drivingMediaList.remove(0);
                    }
                }else if(currentPicType ==4){
                    operationMediaList = PictureSelector.obtainMultipleResult(data);
                    if(operationMediaList != null && operationMediaList.size()>1){
                        operationMediaList.remove(0);
                    }
                }

                showSelectedPicture();
            }
        }
    }


    /**
     * Order matters: the content view must exist before any findViewById, and parseCategoryExtra
     * runs before initView, which reads the category for the title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_yp_taxi_center);

        context = this;
        // Dark status bar icons keep the bar readable on the white colour set just before.
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        // The navigation bar's height is overridden with the height from ScreenUtil before the
        // views are wired.
        findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();

        parseCategoryExtra();

        initView();
        bindClickListeners();
    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }
}
