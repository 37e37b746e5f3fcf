/*
 * Collects a merchant application: a shop or person name, service types chosen in a tag dialog,
 * four single pictures (cover, ID front, ID back, licence) and up to six optional extra pictures.
 * Submitting runs a chain of three steps: validate, query whether the user's phone is already
 * registered, upload every picture in a fixed order, then send the enter request with the returned
 * URLs split by position. The shared field currentPicType routes picker results. Each picture
 * click sets it from 1 to 5 before the picker opens, and onActivityResult, showSelectedPic and
 * switchPicSection read it to choose the list and views. One loading dialog spans the network
 * chain, and finish closes it.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.vallarex.app.listener.CategoryListListener;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.KeyboardUtil;
import com.vallarex.app.util.MerchantEvents;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.citypicker.FullyGridLayoutManager;
import com.vallarex.app.widget.gridview.LineGridView;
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
 * The requestResult hook inherited from BaseLeftActivity is overridden with an empty body below.
 */
public class MerchantYpLockCenterActivity extends BaseLeftActivity {
    /**
     * Each single-picture slot has an "empty" placeholder section and a "filled" preview section,
     * and switchPicSection shows one of the pair. rootLayout is also the view that takes focus in
     * hideKeyboard.
     */
    private RelativeLayout rootLayout,   //根布局
            coverSectionEmpty,
            frontIdSectionFilled,
            backIdSectionFilled,
            coverSectionFilled;
    /**
     * The licence slot's filled section is rlLicenseSection, which is declared at the end of the
     * class.
     */
    private LinearLayout  frontIdSectionEmpty,licenseSectionEmpty,backIdSectionEmpty;
    private UserInfoService userInfoService;
    private TagSelectDialog tagDialog;
    private LineGridView gridTypes;
    /**
     * Set only by the tag dialog's onCategoryTypesLoaded callback, and validateInput rejects
     * submission while it is null or empty.
     */
    private List<CategoryTypeBean> selectedTypes;
    private CategoryGridAdapter4 typeAdapter;
    private PicSelectDialog picSelectDialog;
    private CategoryBean category;
    private RecyclerView rvPics;
    private EditText etMerchantName;
    private TextView tvTypeHint;
    private GridImageAdapter picAdapter;
    private ImageView ivCover,ivFrontId,ivBackId,
            ivLicense;
    /**
     * onActivityResult replaces these references with new lists from the picker. For that reason,
     * showSelectedPic passes extraPics to the adapter again, and each click handler passes the
     * current list to the picker.
     */
    private List<LocalMedia> coverPics = new ArrayList<>(), //封面图片
    frontIdPics = new ArrayList<>(), //身份证件
    backIdPics = new ArrayList<>(),  //身份证背面
    licensePics = new ArrayList<>(),  //行业证照
    extraPics = new ArrayList<>(); //相册
    /**
     * Used both as the adapter's limit and as the picker's limit for the extra pictures.
     */
    private Integer maxPicCount = 6;
    /**
     * Slot codes used throughout: 1 cover, 2 ID front, 3 ID back, 4 licence, 5 extra pictures. The
     * initial value is 1.
     */
    private int currentPicType = 1;
    private Context mContext;
    private LoadingDialog loadingDialog;
    /**
     * Must run after loadCategoryFromIntent, because it reads category for the title and for the
     * tag dialog, and after mContext is set in onCreate.
     */
    private void initView(){
        userInfoService = new UserInfoService();
        // Created once and reused for every slot. Each click handler resets its picture list and
        // maximum count before showing it.
        picSelectDialog = PicSelectDialog.newInstance(
                this, this, 1);
        etMerchantName = findViewById(R.id.name_edit);
        rootLayout = findViewById(R.id.info_page_layout);
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        if(userInfoBean != null) {
            ((TextView) findViewById(R.id.txtPhone)).setText(userInfoBean.getPhoneNum());
        }
        // The title stays as laid out when the intent carried no category.
        if(category != null){
            ((TextView) findViewById(R.id.navigation_title)).setText(category.getCategoryName());
        }
        //封面
        ivCover = findViewById(R.id.head_image);
        coverSectionEmpty = findViewById(R.id.head_default_layout);
        coverSectionFilled = findViewById(R.id.image_head_layout);
        //正面
        ivFrontId = findViewById(R.id.font_image);
        frontIdSectionEmpty = findViewById(R.id.font_default_layout);
        frontIdSectionFilled = findViewById(R.id.image_font_layout);
        //反面
        ivBackId = findViewById(R.id.back_image);
        backIdSectionEmpty = findViewById(R.id.back_default_layout);
        backIdSectionFilled = findViewById(R.id.image_back_layout);
        //证件
        ivLicense = findViewById(R.id.busi_image);
        licenseSectionEmpty = findViewById(R.id.busi_default_layout);
        rlLicenseSection = findViewById(R.id.image_busi_layout);
        rvPics = findViewById(R.id.recycler);
        // The extra pictures grid uses four columns.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(MerchantYpLockCenterActivity.this, 4, GridLayoutManager.VERTICAL, false);
        rvPics.setLayoutManager(manager);
        picAdapter = new GridImageAdapter(MerchantYpLockCenterActivity.this, picItemListener);
        // At this point the adapter holds the initial, empty extraPics list.
        picAdapter.setMedias(extraPics);
        picAdapter.setMaxSelectNum(maxPicCount);

        rvPics.setAdapter(picAdapter);
        //经营分类
        tvTypeHint = findViewById(R.id.typeNameMemo);
        gridTypes = findViewById(R.id.typeNameGridView);
        gridTypes.setNumColumns(3);
        // Tapping any type cell reopens the tag dialog rather than acting on that cell. tagDialog
        // is read only at click time, so assigning it further down is enough.
        gridTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tagDialog.show(getSupportFragmentManager(), "mTagSelectDialog");
            }
        });

        tvTypeHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagDialog.show(getSupportFragmentManager(), "mTagSelectDialog");
            }
        });

        // category must already be non-null here, since its id and name are passed to the dialog.
        tagDialog = TagSelectDialog.newInstance(mContext,
                category.getCategoryId(),
                category.getCategoryName(),
                1, new CategoryListListener() {
                    @Override
                    public void onCategoriesLoaded(List<CategoryBean> categories) {

                    }

                    @Override
                    public void onCategoryTypesLoaded(List<CategoryTypeBean> categories) {
                        // Each callback replaces the selection. A null or empty result is still
                        // stored, but the grid is left unchanged, and validateInput will then
                        // refuse to submit.
                        selectedTypes = categories;
                        if(selectedTypes != null && selectedTypes.size() > 0) {
                            // The first non-empty result swaps the hint text for the grid and
                            // creates the adapter. Later results only refresh that adapter's
                            // items.
                            if(typeAdapter == null){
                                tvTypeHint.setVisibility(View.GONE);
                                gridTypes.setVisibility(View.VISIBLE);
                                typeAdapter = new CategoryGridAdapter4(selectedTypes, mContext, false);
                                gridTypes.setAdapter(typeAdapter);
                            }else{
                                typeAdapter.setItems(selectedTypes);
                                typeAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * 加载分类信息
     */
    private void loadCategoryFromIntent(){
        // The category arrives as a JSON string extra. If it is missing or empty, category stays
        // null.
        String cateInfo = getIntent().getStringExtra("cateInfo");
        if(!StringUtils.isEmpty(cateInfo)){
            category = JSON.parseObject(cateInfo, CategoryBean.class);
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners(){
        // Tapping the page background only dismisses the keyboard.
        findViewById(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });
        //经营分类
        findViewById(R.id.tags_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                tagDialog.show(getSupportFragmentManager(), "mTagSelectDialog");
            }
        });
        //返回
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //选择封面
        findViewById(R.id.head_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // Pattern shared by the four single-slot "add" handlers: set the slot code so the
                // result is routed here, hand the picker this slot's list, and cap it at one
                // picture.
                currentPicType = 1;
                picSelectDialog.setLstAdSelectPic(coverPics);
                picSelectDialog.setMaxPicCount(1);
                picSelectDialog.showCardSelectPic();
            }
        });
        //封面修改
        findViewById(R.id.head_del_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                currentPicType = 1;
                // Pattern shared by the four "delete" handlers: the code is set first because
                // switchPicSection picks the slot from currentPicType. Passing false clears that
                // slot's list and shows its placeholder again.
                switchPicSection(false);
            }
        });
        //添加正面图片
        findViewById(R.id.font_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                currentPicType = 2;
                picSelectDialog.setLstAdSelectPic(frontIdPics);
                picSelectDialog.setMaxPicCount(1);
                picSelectDialog.showCardSelectPic();
            }
        });
        //正面修改
        findViewById(R.id.font_del_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                currentPicType = 2;
                switchPicSection(false);
            }
        });
        //反面
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                currentPicType = 3;
                picSelectDialog.setLstAdSelectPic(backIdPics);
                picSelectDialog.setMaxPicCount(1);
                picSelectDialog.showCardSelectPic();
            }
        });
        //反面修改
        findViewById(R.id.back_del_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                currentPicType = 3;
                switchPicSection(false);
            }
        });
        //证件
        findViewById(R.id.busi_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                currentPicType = 4;
                picSelectDialog.setLstAdSelectPic(licensePics);
                picSelectDialog.setMaxPicCount(1);
                picSelectDialog.showCardSelectPic();
            }
        });
        //证件修改
        findViewById(R.id.busi_del_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                currentPicType = 4;
                switchPicSection(false);
            }
        });
        findViewById(R.id.btn_lgoin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every check passes. After that, the loading dialog is
                // shown and checkUserAndRegister starts the check, upload and submit chain, whose
                // failure paths report through loadFailed.
                if(validateInput()){
                    hideKeyboard();
                    loadingDialog = new LoadingDialog(MerchantYpLockCenterActivity.this);
                    // A new dialog is built on each submit. No repeat count is set, and the
                    // success and failure animations are turned off.
                    loadingDialog.setLoadingText("保存中..").setSuccessText("提交成功").setFailedText("提交失败").setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).closeSuccessAnim().closeFailedAnim().setRepeatCount(0).show();
                    checkUserAndRegister();
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, which shows its toast and returns false.
     * The name needs at least two characters: "A" is rejected, "AB" passes. Service types and all
     * four single pictures are required; the extra pictures are optional.
     */
    private boolean validateInput(){
        String merchantName = etMerchantName.getText().toString();
        if(merchantName == null || StringUtils.isEmpty(merchantName)){
            ToastHelper.getInstance(mContext).showToast("店铺名/姓名不能为空");
            return false;
        }
        if(merchantName.length() < 2){
            ToastHelper.getInstance(mContext).showToast("店铺名/姓名大于1个字");
            return false;
        }
        if(selectedTypes == null || selectedTypes.size() < 1){
            ToastHelper.getInstance(mContext).showToast("请选择服务项目");
            return false;
        }
        if(coverPics == null || coverPics.size() < 1){
            ToastHelper.getInstance(mContext).showToast("请添加封面图或服务人员头像");
            return false;
        }
        if(frontIdPics == null || frontIdPics.size() < 1){
            ToastHelper.getInstance(mContext).showToast("请添加身份证照片正面");
            return false;
        }
        if(backIdPics == null || backIdPics.size() < 1){
            ToastHelper.getInstance(mContext).showToast("请添加身份证照片背面");
            return false;
        }
        if(licensePics == null || licensePics.size() < 1){
            ToastHelper.getInstance(mContext).showToast("请添加行业许可证照片");
            return false;
        }
        return true;
    }

    /**
     * Asks the server about the logged-in user's phone number before anything is uploaded. If
     * there is no current user, no request is made.
     */
    private void checkUserAndRegister(){
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        if(userInfoBean != null){
            Map param = new HashMap();
            param.put("phone", userInfoBean.getPhoneNum());
            ApiClient.request(this, ApiClient.lifeUri, param, ApiUrls.lifeMerchantPhoneQuery, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity response) throws IOException {
                    if(loadingDialog != null){
                        loadingDialog.loadFailed();
                    }
                }

                @Override
                public void onSuccess(HttpEntity response) throws IOException {
                    String resultContent = response.getRetDetail();
                    HttpResultModel result = response.parseResult(resultContent);
                    if (result != null && result.getRespcode() == 200) {
                        String json = result.getJson();
                        // Only the result "0" continues to the upload. Any other value shows the
                        // already-registered toast and closes the page.
                        if(json.equals("0")){
                            uploadPics();
                        }else{
                            if(loadingDialog != null){
                                loadingDialog.loadFailed();
                            }
                            ToastHelper.getInstance(mContext).showToast("该用户手机号已经被注册");
                            // Runs only when the number is already registered.
                            finish();
                        }
                    } else {
                        // A missing result or a response code other than 200 ends the chain
                        // without a toast.
                        if(loadingDialog != null){
                            loadingDialog.loadFailed();
                        }
                    }
                }
            });
        }else{
            if(loadingDialog != null){
                loadingDialog.loadFailed();
            }
            ToastHelper.getInstance(mContext).showToast("用户异常，请重新登录");
        }
    }

    /**
     * 上传图片
     */
    private void uploadPics(){
        // The upload carries a type parameter, which is the index of EpicType.LIFE sent as a
        // string.
        Map param = new HashMap();
        param.put("type", EpicType.LIFE.getIndex()+"");
        try{
            // The concatenation order is the contract with submitMerchant: index 0 cover, 1 ID
            // front, 2 ID back, 3 licence, 4 onward the extras. For example, one picture per slot
            // plus 2 extras gives 6 items, and URL i belongs to item i.
            final List<LocalMedia> allMedia = new ArrayList<>();
            allMedia.addAll(coverPics);
            allMedia.addAll(frontIdPics);
            allMedia.addAll(backIdPics);
            allMedia.addAll(licensePics);
            if(extraPics != null && extraPics.size()>0){
                allMedia.addAll(extraPics);
            }
            ApiClient.uploadImages(MerchantYpLockCenterActivity.this, param, allMedia, new ProgressCallback() {
                @Override
                public void onResponseMain(String flag, HttpInfo info) {

                    // Continuing needs all of these: a successful HTTP result, response code 200,
                    // a non-empty JSON body, and exactly one URL per uploaded item. Every other
                    // outcome marks the dialog failed.
                    if ((info != null) && info.isSuccessful()) {
                        String resultContent = info.getRetDetail();
                        HttpResultModel result = info.getDecodeRetDetail(resultContent);
                        String json = result.getJson();
                        if(result.getRespcode() == 200){
                            if(!StringUtils.isEmpty(json)){
                                List<String> imgUrls = JSON.parseObject(json, new TypeReference<List<String>>(){});
                                //注册
                                if(imgUrls != null && imgUrls.size() == allMedia.size()){
                                    submitMerchant(imgUrls);
                                }else{
                                    if(loadingDialog != null){
                                        loadingDialog.loadFailed();
                                    }
                                }
                                // Returns after either branch so the shared failure call below
                                // does not run a second time.
                                return;
                            }
                        }
                        if(loadingDialog != null){
                            loadingDialog.loadFailed();
                        }
                    } else {
                        loadingDialog.loadFailed();
                    }
                }
            });
        }catch(Exception e){
            // Any exception thrown while building or starting the upload is reported through the
            // same dialog.
            loadingDialog.loadFailed();
        }
    }

    /**
     * 提交申请
     */
    private void submitMerchant(List<String> imgUrls){
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        if(userInfoBean != null) {
            String merchantName = etMerchantName.getText().toString();
            MerchantEnterBean merchantEnterBean = new MerchantEnterBean();
            merchantEnterBean.setAreaId(userInfoBean.getUserArea().getAreaId());
            merchantEnterBean.setTelephone(userInfoBean.getPhoneNum());
            merchantEnterBean.setMerchantName(merchantName);
            merchantEnterBean.setUserId(userInfoBean.getUserId());
            // The merchant class id is the category passed in through the intent, not one of the
            // selected types.
            merchantEnterBean.setMerchantClassId(category.getCategoryId());
            merchantEnterBean.setLstTypeBean(selectedTypes);
            // Position 0 of the URL list is the cover, matching the order built in uploadPics.
            merchantEnterBean.setHeadPic(imgUrls.get(0));
            List<String> licenes = new ArrayList<>();
            // Positions 1 to 3 are the ID front, the ID back and the licence, sent together as
            // audit files.
            for (int i=1; i<4; i++) {
                String img = imgUrls.get(i);
                licenes.add(img);
            }
            merchantEnterBean.setLstAuditFile(licenes);
            // The extras start at position 4. They are sent both as a list and as a JSON string of
            // the same URLs; with no extras, neither field is set.
            if(extraPics != null && extraPics.size() > 0) {
                List<String> merchantPics = new ArrayList<>();
                for (int i=4; i<imgUrls.size(); i++) {
                    String img = imgUrls.get(i);
                    merchantPics.add(img);
                }
                merchantEnterBean.setLstMerchantPic(merchantPics);
                merchantEnterBean.setPic(JSON.toJSONString(merchantPics));
            }
            Map param = new HashMap();
            // The whole bean is serialised into a single "json" parameter.
            param.put("json", JSON.toJSONString(merchantEnterBean));
            ApiClient.request(this, ApiClient.lifeUri, param, ApiUrls.lifeMerchantEnter, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity response) throws IOException {
                    if (loadingDialog != null) {
                        loadingDialog.loadFailed();
                    }
                }

                @Override
                public void onSuccess(HttpEntity response) throws IOException {
                    String resultContent = response.getRetDetail();
                    HttpResultModel result = response.parseResult(resultContent);
                    if (result != null && result.getRespcode() == 200) {
                        ToastHelper.getInstance(mContext).showToast("提交成功，请等待审核");
                        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
                        if(userInfoBean != null){
                            // The user's role is set to 99 locally and saved through
                            // UserInfoService, so the new role does not wait for a server refresh.
                            userInfoBean.setUserRole(99);
                            userInfoService.updateUserInfo(userInfoBean);
                        }
                        if (loadingDialog != null) {
                            loadingDialog.loadSuccess();
                        }
                        // Posts a refresh event tagged "SettingFragment", then finish also closes
                        // the loading dialog.
                        MerchantEvents.postUserInfoRefresh("SettingFragment");
                        finish();
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.loadFailed();
                        }
                    }
                }
            });
        }else{
            ToastHelper.getInstance(mContext).showToast("用户异常，请重新登录");
        }
    }

    /**
     * 监听
     */
    private GridImageAdapter.OnAddPicClickListener picItemListener = new GridImageAdapter.OnAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            currentPicType = 5;
            picSelectDialog.setLstAdSelectPic(extraPics);
            picSelectDialog.setMaxPicCount(maxPicCount);
            picSelectDialog.showCardSelectPic();
        }

    };

    /**
     * 显示图片
     */
    private void showSelectedPic() {
        // Slot 5 only refreshes the grid with the new list. Slots 1 to 4 preview the first picture
        // in that slot's list.
        if(currentPicType == 5) {
            //多张图片
            picAdapter.setMedias(extraPics);
            picAdapter.notifyDataSetChanged();
        }else{
            // onActivityResult calls this right after filling the slot's list, so get(0) reads the
            // picture just chosen.
            LocalMedia localMedia = null;
            ImageView imageView = null;
            if(currentPicType == 1){
                localMedia = coverPics.get(0);
                imageView = ivCover;
            }else if(currentPicType == 2){
                localMedia = frontIdPics.get(0);
                imageView = ivFrontId;
            }else if(currentPicType == 3){
                localMedia = backIdPics.get(0);
                imageView = ivBackId;
            }else if(currentPicType == 4){
                localMedia = licensePics.get(0);
                imageView = ivLicense;
            }
            //获取图片的真实本地路径
            String path = "";
            if (localMedia.isCut() && !localMedia.isCompressed()) {
                path = localMedia.getCutPath();
            } else {
                if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                    path = localMedia.getCompressPath();
                } else {
                    path = localMedia.getPath();
                }
            }
            // Glide crops the preview to the view, shows a colour placeholder while loading, and
            // caches both source and result on disk.
            RequestOptions options = new RequestOptions().centerCrop()
                    .placeholder(R.color.small_image_back)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(path).apply(options).into(imageView);
            // Swaps the slot's placeholder for the preview after the load has been started.
            switchPicSection(true);
        }
    }

    /**
     * Chooses the pair of sections for currentPicType. On false it also clears that slot's list,
     * so validateInput treats the slot as empty again. Code 5 matches no branch and does nothing.
     */
    private void switchPicSection(boolean hasImg){
        if(hasImg) {
            //选择图片后
            if(currentPicType == 1) {
                //封面
                coverSectionEmpty.setVisibility(View.GONE);
                coverSectionFilled.setVisibility(View.VISIBLE);
            }else if (currentPicType == 2) {
                //正面
                frontIdSectionEmpty.setVisibility(View.GONE);
                frontIdSectionFilled.setVisibility(View.VISIBLE);
            } else if (currentPicType == 3) {
                //背面
                backIdSectionEmpty.setVisibility(View.GONE);
                backIdSectionFilled.setVisibility(View.VISIBLE);
            }else if (currentPicType == 4) {
                //行业证照
                licenseSectionEmpty.setVisibility(View.GONE);
                rlLicenseSection.setVisibility(View.VISIBLE);
            }
        }else{
            //取消图片后
            if(currentPicType == 1) {
                //封面
                coverSectionEmpty.setVisibility(View.VISIBLE);
                coverSectionFilled.setVisibility(View.GONE);
                coverPics.clear();
            }else if (currentPicType == 2) {
                //正面
                frontIdSectionEmpty.setVisibility(View.VISIBLE);
                frontIdSectionFilled.setVisibility(View.GONE);
                frontIdPics.clear();
            } else if (currentPicType == 3) {
                //反面
                backIdSectionEmpty.setVisibility(View.VISIBLE);
                backIdSectionFilled.setVisibility(View.GONE);
                backIdPics.clear();
            }else if (currentPicType == 4) {
                //证件
                licenseSectionEmpty.setVisibility(View.VISIBLE);
                rlLicenseSection.setVisibility(View.GONE);
                licensePics.clear();
            }
        }
    }

    @Override
    public void finish() {
        if(loadingDialog != null){
            loadingDialog.close();
        }
        super.finish();
    }
    @Override
    public void requestResult(final List<String> grantedList, final List<String> deniedList,
                              final int requestCode) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if(requestCode == 188){
                //图片、视频、音频选择结果回调
                if(currentPicType == 1){
                    // The slot's list is replaced. If more than one picture comes back, the first
                    // is removed: two pictures leave only the second.
                    coverPics = PictureSelector.obtainMultipleResult(data);
                    if(coverPics!=null && coverPics.size()>1){
                        coverPics.remove(0);
                    }
                }else if(currentPicType == 2){
                    frontIdPics = PictureSelector.obtainMultipleResult(data);
                    if(frontIdPics!=null && frontIdPics.size()>1){
                        frontIdPics.remove(0);
                    }
                }else if(currentPicType == 3){
                    backIdPics = PictureSelector.obtainMultipleResult(data);
                    if(backIdPics!=null && backIdPics.size()>1){
                        backIdPics.remove(0);
                    }
                }else if(currentPicType == 4){
                    licensePics = PictureSelector.obtainMultipleResult(data);
                    if(licensePics!=null && licensePics.size()>1){
                        licensePics.remove(0);
                    }
                }else if(currentPicType == 5){
                    // Extra pictures are kept as returned, with no trimming.
                    extraPics = PictureSelector.obtainMultipleResult(data);
                }
                // The list for the current slot is filled by this point, which showSelectedPic
                // relies on.
                showSelectedPic();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_yp_lock_center);
        mContext = this;
        //状态栏
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        //占位高度
        View placeView = findViewById(R.id.navigation);
        ViewGroup.LayoutParams lp = placeView.getLayoutParams();
        // The navigation placeholder's height is set from ScreenUtil's estimate by changing its
        // layout params directly.
        lp.height = ScreenUtil.getEstimatedNavigationHeight();
        loadCategoryFromIntent();
        initView();
        bindClickListeners();
    }

    /**
     * Hides the soft keyboard and then moves focus to the root layout, so the name field loses
     * focus.
     */
    private void hideKeyboard(){
        KeyboardUtil.hideSoftInput(rootLayout, this);
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();
        rootLayout.requestFocusFromTouch();
    }

    /**
     * Assigned in initView, and shown or hidden by switchPicSection for slot 4.
     */
    private RelativeLayout rlLicenseSection;
}
