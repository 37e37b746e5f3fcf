/*
 * Collects a merchant application (a name, service tags chosen in a tag dialog, one cover picture,
 * front and back identity-card pictures and up to six extra pictures) and submits it as a chain of
 * network calls. All picture slots share one PicSelectDialog, and the selectTarget field records
 * which slot the pending pick belongs to, so onActivityResult and showSelectedPic can route the
 * result into the matching list and preview. The next-step button runs validateInput, shows a
 * loading dialog, then calls checkPhoneRegistered, which leads to uploadImages and then
 * submitMerchant. submitMerchant maps the returned picture URLs back to their slots by position.
 * onCreate must call loadCategoryInfo before initView, because initView reads the parsed category.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.CategoryGridAdapter4;
import com.vallarex.app.adapter.GridImageAdapter;
import com.vallarex.app.constant.EpicType;
import com.vallarex.app.dialog.PicSelectDialog;
import com.vallarex.app.dialog.TagSelectDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.CategoryListListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.KeyboardUtil;
import com.vallarex.app.util.MerchantEvents;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.citypicker.FullyGridLayoutManager;
import com.vallarex.app.widget.gridview.LineGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides the base activity's requestResult hook with an empty body and closes its loading
 * dialog inside finish.
 */
public class MerchantYpCenterActivity extends BaseLeftActivity {

    /**
     * Holds the activity itself and is set in onCreate before initView. Toasts, the tag dialog and
     * the tag adapter are built with it.
     */
    private Context context;
    private RelativeLayout focusLayout;
    /**
     * Parsed from the "cateInfo" extra and left null when that extra is empty. initView and
     * submitMerchant read its id, and initView also reads its name.
     */
    private CategoryBean category;
    private PicSelectDialog picSelectDialog;
    private EditText nameEdit;
    private ImageView coverImage;
    private ImageView frontImage;
    private ImageView backImage;
    private RelativeLayout coverEmptyLayout;
    private RelativeLayout coverFilledLayout;
    private LinearLayout frontEmptyLayout;
    private LinearLayout backEmptyLayout;
    private RelativeLayout frontFilledLayout;
    private RelativeLayout backFilledLayout;

    private TextView emptyTagText;
    private RecyclerView picRecyclerView;

    private GridImageAdapter picAdapter;
    private LineGridView tagGridView;
    private CategoryGridAdapter4 tagAdapter;
    /**
     * Replaced as a whole by each tag-dialog result. validateInput needs at least one entry, and
     * submitMerchant sends the list unchanged.
     */
    private List<CategoryTypeBean> categoryTypeList;
    private TagSelectDialog tagSelectDialog;

    private LoadingDialog loadingDialog;
    private UserInfoService userInfoService;
    /**
     * onActivityResult replaces these list objects with the picker's result instead of filling
     * them. For that reason each click handler passes the current reference to the dialog again,
     * and showSelectedPic passes extraPics to the grid adapter again.
     */
    private List<LocalMedia> coverPics = new ArrayList<>();
    private List<LocalMedia> frontPics = new ArrayList<>();
    private List<LocalMedia> backPics = new ArrayList<>();
    private List<LocalMedia> extraPics = new ArrayList<>();
    /**
     * The same cap is given to both the picker dialog and the grid adapter for the extra pictures.
     */
    private Integer maxPicCount = 6;
    /**
     * This must be set before the dialog opens, because the result arrives later in
     * onActivityResult and is routed only by this value. The value 4 is never assigned here.
     */
    private int selectTarget = 1;//1-封面图，2-身份证正面图，3-身份证反面图，5-其他图

    /**
     * Runs when the grid's add cell is tapped. It sets the extra-picture target and opens the
     * shared dialog with the current extra list and the six-picture cap.
     */
    private GridImageAdapter.OnAddPicClickListener addPicListener = new GridImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            selectTarget = 5;
            picSelectDialog.setLstAdSelectPic(extraPics);
            picSelectDialog.setMaxPicCount(maxPicCount);
            picSelectDialog.showCardSelectPic();
        }
    };

    /**
     * Hides the soft keyboard and then moves focus to focusLayout so the name field loses focus.
     * The layout is made focusable, including in touch mode, so that the focus requests can
     * succeed.
     */
    private void hideKeyboard(){
        KeyboardUtil.hideSoftInput(focusLayout, this);
        focusLayout.setFocusable(true);
        focusLayout.setFocusableInTouchMode(true);
        focusLayout.requestFocus();
        focusLayout.requestFocusFromTouch();
    }

    /**
     * A true argument shows the slot's filled layout. A false argument shows the empty placeholder
     * and also clears the slot's list, so validateInput rejects the form until that slot is picked
     * again. Only targets 1 to 3 are handled; with target 5 nothing changes.
     */
    private void setPicPreviewState(boolean clear){
        if(clear){
            if(selectTarget == 1){
                coverEmptyLayout.setVisibility(View.GONE);
                coverFilledLayout.setVisibility(View.VISIBLE);
            }else if(selectTarget == 2){
                frontEmptyLayout.setVisibility(View.GONE);
                frontFilledLayout.setVisibility(View.VISIBLE);
            }else if(selectTarget == 3){
                backEmptyLayout.setVisibility(View.GONE);
                backFilledLayout.setVisibility(View.VISIBLE);
            }
        }else {
            if(selectTarget == 1){
                coverEmptyLayout.setVisibility(View.VISIBLE);
                coverFilledLayout.setVisibility(View.GONE);
                coverPics.clear();
            }else if(selectTarget == 2){
                frontEmptyLayout.setVisibility(View.VISIBLE);
                frontFilledLayout.setVisibility(View.GONE);
                frontPics.clear();
            }else if(selectTarget == 3){
                backEmptyLayout.setVisibility(View.VISIBLE);
                backFilledLayout.setVisibility(View.GONE);
                backPics.clear();
            }
        }
    }

    /**
     * Runs the checks in order, and the first failure shows its toast and returns false. The name
     * must have at least two characters: "A" fails the length check and "AB" passes. Then at least
     * one tag, one cover picture, one front card picture and one back card picture are required.
     * Extra pictures are optional.
     */
    private boolean validateInput(){
        String merchantName = nameEdit.getText().toString();
        if(merchantName == null || StringUtils.isEmpty(merchantName)){
            ToastHelper.getInstance(context).showToast("店铺名/姓名不能为空");
            return false;
        }else if(merchantName.length() < 2){
            ToastHelper.getInstance(context).showToast("店铺名/姓名大于1个字");
            return false;
        }
        if(categoryTypeList == null || categoryTypeList.size() < 1){
            ToastHelper.getInstance(context).showToast("请选择服务项目");
            return false;
        }
        if(coverPics == null || coverPics.size() < 1){
            ToastHelper.getInstance(context).showToast("请添加封面图或服务人员头像");
            return false;
        }
        if(frontPics == null || frontPics.size() < 1){
            ToastHelper.getInstance(context).showToast("请添加身份证照片正面");
            return false;
        }
        if(backPics == null || backPics.size() < 1){
            ToastHelper.getInstance(context).showToast("请添加身份证照片背面");
            return false;
        }
        return true;
    }

    /**
     * Starts the submit chain by querying the current user's phone number. A 200 response with a
     * "0" payload goes on to uploadImages. Any other payload toasts and closes the screen. A
     * request failure or a non-200 result only marks the loading dialog failed, which leaves the
     * form open for another try. With no current user, no request is sent.
     */
    private void checkPhoneRegistered(){
        UserInfoBean currentUser = VallarexApp.getCurrentUser();
        if (currentUser != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("phone", currentUser.getPhoneNum());
            ApiClient.request(this, ApiClient.lifeUri, params, ApiUrls.lifeMerchantPhoneQuery, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    if(loadingDialog != null){
                        loadingDialog.loadFailed();
                    }
                }

                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
                    if(result != null && result.getRespcode() == 200){
                        // Only the exact string "0" lets the chain continue; every other payload
                        // takes the branch that closes the screen.
                        if(result.getJson().equals("0")){
                            uploadImages();
                        }else {
                            if(loadingDialog != null){
                                loadingDialog.loadFailed();
                            }
                            ToastHelper.getInstance(context).showToast("该用户手机号已经被注册");
                            // The overridden finish also closes the loading dialog.
                            finish();
                        }
                    }else {
                        if(loadingDialog != null){
                            loadingDialog.loadFailed();
                        }
                    }
                }
            });
        }else {
            if(loadingDialog != null){
                loadingDialog.loadFailed();
            }
            ToastHelper.getInstance(context).showToast("用户异常，请重新登录");
        }
    }

    /**
     * Leaves category untouched when the extra is missing or empty, so it stays null in that case.
     */
    private void loadCategoryInfo(){
        Intent intent = getIntent();
        String cateInfo = intent.getStringExtra("cateInfo");
        if(!StringUtils.isEmpty(cateInfo)){
            category = JSON.parseObject(cateInfo, CategoryBean.class);
        }
    }

    /**
     * Wires every tap handler. The select handlers set selectTarget before opening the shared
     * dialog and give it a limit of one picture, because onActivityResult later reads that target
     * to decide which list receives the result.
     */
    private void bindClickListeners(){

        // A tap anywhere on the root view dismisses the keyboard.
        findViewById(R.id.main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });
        findViewById(R.id.editCateLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                tagSelectDialog.show(getSupportFragmentManager(), "mTagSelectDialog");
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.coverSelectLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                selectTarget = 1;
                picSelectDialog.setLstAdSelectPic(coverPics);
                picSelectDialog.setMaxPicCount(1);
                picSelectDialog.showCardSelectPic();
            }
        });
        // The reselect controls do not open the picker. They clear the slot and restore the
        // placeholder, and the user then taps the select layout again.
        findViewById(R.id.coverImageReselect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                selectTarget = 1;
                setPicPreviewState(false);
            }
        });
        findViewById(R.id.frontSelectLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                selectTarget = 2;
                picSelectDialog.setLstAdSelectPic(frontPics);
                picSelectDialog.setMaxPicCount(1);
                picSelectDialog.showCardSelectPic();
            }
        });
        // Same reset as the cover slot, applied to the front card picture.
        findViewById(R.id.frontReselectText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                selectTarget = 2;
                setPicPreviewState(false);
            }
        });
        findViewById(R.id.backSelectLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                selectTarget = 3;
                picSelectDialog.setLstAdSelectPic(backPics);
                picSelectDialog.setMaxPicCount(1);
                picSelectDialog.showCardSelectPic();
            }
        });
        // Same reset as the cover slot, applied to the back card picture.
        findViewById(R.id.backImageReselect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                selectTarget = 3;
                setPicPreviewState(false);
            }
        });
        // Nothing happens unless validation passes. A new loading dialog is built for each attempt
        // and kept in the field, so the async callbacks and finish can mark it failed, successful
        // or closed.
        findViewById(R.id.nextStepText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validateInput()){
                    hideKeyboard();
                    loadingDialog = new LoadingDialog(MerchantYpCenterActivity.this);
                    loadingDialog
                            .setLoadingText("保存中..")
                            .setSuccessText("提交成功")
                            .setFailedText("提交失败")
                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                            .closeSuccessAnim()
                            .closeFailedAnim()
                            .setRepeatCount(0)
                            .show();
                    checkPhoneRegistered();
                }
            }
        });
    }

    /**
     * For target 5, the grid adapter receives the new extra list and refreshes. For a single slot,
     * the slot's first entry is chosen and a path is picked from it. A cropped but uncompressed
     * picture uses the cut path. An uncompressed and uncropped picture uses the original path. A
     * compressed picture uses the compressed path whether or not it was cropped. Glide then loads
     * the chosen path centre-cropped into the slot's image view, and the slot switches to its
     * filled layout.
     */
    private void showSelectedPic(){
        String cover = null;
        if(selectTarget == 5){
            picAdapter.setMedias(extraPics);
            picAdapter.notifyDataSetChanged();
        }else {
            LocalMedia localMedia = null;
            ImageView imageView = null;
            if(selectTarget == 1){
                // onActivityResult trims a single slot to one entry, so index 0 is the picture
                // just picked.
                localMedia = coverPics.get(0);
                imageView = coverImage;
            }else if(selectTarget == 2){
                localMedia = frontPics.get(0);
                imageView = frontImage;
            }else if(selectTarget == 3){
                localMedia = backPics.get(0);
                imageView = backImage;
            }
            if (localMedia.isCut() && !localMedia.isCompressed()) {
                // 裁剪过
                cover = localMedia.getCutPath();
            } else if (!localMedia.isCompressed() && (!localMedia.isCut() || !localMedia.isCompressed())) {
                // 原图
                cover = localMedia.getPath();
            } else {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                cover = localMedia.getCompressPath();
            }
            // The colour placeholder shows until Glide finishes decoding, and the ALL disk
            // strategy caches both the source and the transformed result.
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.small_image_back).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide
                    .with(this)
                    .load(cover)
                    .apply(options)
                    .into(imageView);
            setPicPreviewState(true);
        }
    }

    /**
     * Sends the type parameter from the EpicType.LIFE index together with every picture in a
     * single upload. Success needs all of these: a successful response, code 200, a non-empty
     * payload, and a parsed URL list whose size equals the number of pictures sent. For example,
     * three required pictures plus two extras need exactly five URLs. Any other outcome, including
     * a thrown exception, marks the loading dialog failed.
     */
    private void uploadImages(){
        Map<String,String> params = new HashMap<>();
        params.put("type", ""+EpicType.LIFE.getIndex());
        try{
            // The order here is the contract submitMerchant relies on: index 0 is the cover,
            // indices 1 and 2 are the front and back card, and index 3 onward holds the extras.
            List<LocalMedia> allMedia = new ArrayList<>();
            allMedia.addAll(coverPics);
            allMedia.addAll(frontPics);
            allMedia.addAll(backPics);
            if(extraPics != null && extraPics.size() > 0){
                allMedia.addAll(extraPics);
            }
            ApiClient.uploadImages(this, params, allMedia, new ProgressCallback() {
                @Override
                public void onResponseMain(String json, HttpInfo info) {
                    if(info != null && info.isSuccessful()){
                        HttpResultModel map = info.getDecodeRetDetail(info.getRetDetail());
                        String jsonStr = map.getJson();
                        if(map.getRespcode() == 200 && !StringUtils.isEmpty(jsonStr)){
                            List<String> lstImageWebUrl = JSON.parseObject(jsonStr, new TypeReference<List<String>>(){});
                            // A count mismatch stops the chain, because the position mapping in
                            // submitMerchant would no longer line up.
                            if(lstImageWebUrl != null && lstImageWebUrl.size() == allMedia.size()){
                                submitMerchant(lstImageWebUrl);
                            }else {
                                if(loadingDialog != null){
                                    loadingDialog.loadFailed();
                                }
                            }
                        }else {
                            if(loadingDialog != null){
                                loadingDialog.loadFailed();
                            }
                        }
                    }else {
                        if(loadingDialog != null){
                            loadingDialog.loadFailed();
                        }
                    }
                }
            });
        }catch (Exception e){
            loadingDialog.loadFailed();
        }
    }

    /**
     * Builds the bean from the current user's area, phone number and id, plus the category id, the
     * chosen tags and the URLs by position. The whole bean is posted as a JSON string under the
     * "json" key. On a 200 result the screen shows a toast, sets the stored user's role to 99 and
     * saves it, marks the dialog successful, posts the refresh event and closes. Any other result
     * marks the dialog failed and leaves the form open.
     */
    private void submitMerchant(List<String> lstWebUrl){
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        if (userInfoBean != null) {
            String merchantName = nameEdit.getText().toString();
            MerchantEnterBean merchantEnterBean = new MerchantEnterBean();
            merchantEnterBean.setAreaId(userInfoBean.getUserArea().getAreaId());
            merchantEnterBean.setTelephone(userInfoBean.getPhoneNum());
            merchantEnterBean.setMerchantName(merchantName);
            merchantEnterBean.setUserId(userInfoBean.getUserId());
            merchantEnterBean.setMerchantClassId(category.getCategoryId());
            merchantEnterBean.setLstTypeBean(categoryTypeList);
            merchantEnterBean.setHeadPic(lstWebUrl.get(0));
            List<String> lstAudioFile = new ArrayList<>();
            // Takes indices 1 and 2, which are the front and then the back card URLs, whatever the
            // total count.
            for(int i=1;i<3;i++){
                lstAudioFile.add(lstWebUrl.get(i));
            }
            merchantEnterBean.setLstAuditFile(lstAudioFile);

            if(extraPics != null && extraPics.size() > 0){
                //判断是否有更多图片
                List<String> lstMerchantPic = new ArrayList<>();
                // With five URLs, indices 3 and 4 become merchant pictures. When there are no
                // extras this block is skipped, and both the list and the pic string stay unset.
                for(int i=3;i<lstWebUrl.size();i++){
                    lstMerchantPic.add(lstWebUrl.get(i));
                }
                merchantEnterBean.setLstMerchantPic(lstMerchantPic);
                // The same extra URLs are also sent as a JSON array string in the pic field.
                String pic = JSON.toJSONString(lstMerchantPic);
                merchantEnterBean.setPic(pic);
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("json", JSON.toJSONString(merchantEnterBean));
            ApiClient.request(this, ApiClient.lifeUri, params, ApiUrls.lifeMerchantEnter, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    if(loadingDialog != null){
                        loadingDialog.loadFailed();
                    }
                }

                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
                    if(result != null && result.getRespcode() == 200){
                        ToastHelper.getInstance(context).showToast("提交成功，请等待审核");
                        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
                        if (userInfoBean != null) {
                            // The role change is written through userInfoService, so the stored
                            // user keeps the new role after the screen closes.
                            userInfoBean.setUserRole(99);
                            userInfoService.updateUserInfo(userInfoBean);
                        }
                        if(loadingDialog != null){
                            loadingDialog.loadSuccess();
                        }
                        // Posted with the "SettingFragment" tag before finish closes the dialog
                        // and the screen.
                        MerchantEvents.postUserInfoRefresh("SettingFragment");
                        finish();
                    }else {
                        if(loadingDialog != null){
                            loadingDialog.loadFailed();
                        }
                    }
                }
            });
        }else {
            // No request is sent in this branch, and the loading dialog is not changed here.
            ToastHelper.getInstance(context).showToast("用户异常，请重新登录");
        }
    }

    /**
     * Creates the dialogs, views and adapters that bindClickListeners later uses. The tag dialog
     * is built from category's id and name, so category must already be set. Extra pictures appear
     * in a four-column grid whose adapter starts with extraPics. Tags appear in a three-column
     * grid, and tapping any tag or the empty-tag text reopens the tag dialog.
     */
    private void initView(){
        userInfoService = new UserInfoService();
        picSelectDialog = PicSelectDialog.newInstance(this, this, 1);
        nameEdit = findViewById(R.id.nameEdit);
        focusLayout = findViewById(R.id.focusLayout);
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        if(userInfoBean != null){
            TextView phoneText = findViewById(R.id.phoneText);
            phoneText.setText(userInfoBean.getPhoneNum());
        }
        if(category != null){
            TextView cateText = findViewById(R.id.cateText);
            cateText.setText(category.getCategoryName());
        }
        coverImage = findViewById(R.id.coverImage);
        coverEmptyLayout = findViewById(R.id.coverEmptyLayout);
        coverFilledLayout = findViewById(R.id.coverFillLayout);
        frontImage = findViewById(R.id.frontImage);
        frontEmptyLayout = findViewById(R.id.frontEmptyLayout);
        frontFilledLayout = findViewById(R.id.frontFillLayout);
        backImage = findViewById(R.id.backImage);
        backEmptyLayout = findViewById(R.id.backEmptyLayout);
        backFilledLayout = findViewById(R.id.backFillLayout);

        emptyTagText = findViewById(R.id.emptyTagText);
        picRecyclerView = findViewById(R.id.picRecyclerView);
        // The extra-picture grid has four columns and scrolls vertically.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        picRecyclerView.setLayoutManager(manager);
        picAdapter = new GridImageAdapter(this, addPicListener);
        picAdapter.setMedias(extraPics);
        picAdapter.setMaxSelectNum(maxPicCount);
        picRecyclerView.setAdapter(picAdapter);
        tagGridView = findViewById(R.id.cateGridView);
        // The service tags are laid out three to a row.
        tagGridView.setNumColumns(3);

        tagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                tagSelectDialog.show(getSupportFragmentManager(), "mTagSelectDialog");
            }
        });
        emptyTagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagSelectDialog.show(getSupportFragmentManager(), "mTagSelectDialog");
            }
        });
        // Only the type callback is used; the category callback is left empty. A non-empty first
        // result swaps the empty text for the grid and creates the adapter, and later results
        // reuse that adapter. A null or empty result still replaces categoryTypeList but leaves
        // the views as they were.
        tagSelectDialog = TagSelectDialog.newInstance(context, category.getCategoryId(), category.getCategoryName(), 1, new CategoryListListener() {
            @Override
            public void onCategoriesLoaded(List<CategoryBean> lstCategory) {

            }

            @Override
            public void onCategoryTypesLoaded(List<CategoryTypeBean> lstCategoryType) {
                categoryTypeList = lstCategoryType;
                if(categoryTypeList != null && categoryTypeList.size() > 0){
                    if(tagAdapter == null){
                        emptyTagText.setVisibility(View.GONE);
                        tagGridView.setVisibility(View.VISIBLE);
                        tagAdapter = new CategoryGridAdapter4(categoryTypeList, context, false);
                        tagGridView.setAdapter(tagAdapter);
                    }else {
                        tagAdapter.setItems(lstCategoryType);
                        tagAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }


    /**
     * Every path that ends the screen goes through here (back button, already-registered phone,
     * successful submit), so the loading dialog is always closed before the activity ends.
     */
    @Override
    public void finish() {
        if(loadingDialog != null){
            loadingDialog.close();
        }
        super.finish();
    }

    /**
     * Makes the status bar white with dark icons and sizes the spacer view to the status bar
     * height. Then it calls loadCategoryInfo, initView and bindClickListeners in that order,
     * because each one uses what the previous one set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_yp_center);
        context = this;
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        View statusbarView = findViewById(R.id.statusbarView);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        statusbarView.getLayoutParams().height = statusBarHeight;
        loadCategoryInfo();
        initView();
        bindClickListeners();
    }

    /**
     * Any results delivered to this hook are ignored on this screen.
     */
    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }

    /**
     * Only successful results with the picker's request code are handled. The slot chosen by
     * selectTarget gets the picker's list. When a single slot comes back with more than one entry,
     * the first is removed, so a result such as [a, b] leaves [b]. The extra list is kept as
     * returned. showSelectedPic then refreshes the matching preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (resultCode == RESULT_OK) {
            if(requestCode == PictureConfig.CHOOSE_REQUEST){
                if(selectTarget == 1){
                    coverPics = PictureSelector.obtainMultipleResult(data);
                    if(coverPics != null && coverPics.size() > 1){
                        coverPics.remove(0);
                    }
                }else if(selectTarget == 2){
                    frontPics = PictureSelector.obtainMultipleResult(data);
                    if(frontPics != null && frontPics.size() > 1){
                        frontPics.remove(0);
                    }
                }else if(selectTarget == 3){
                    backPics = PictureSelector.obtainMultipleResult(data);
                    if(backPics != null && backPics.size() > 1){
                        backPics.remove(0);
                    }
                }else if(selectTarget == 5){
                    extraPics = PictureSelector.obtainMultipleResult(data);
                }
                showSelectedPic();
            }
        }
    }
}
