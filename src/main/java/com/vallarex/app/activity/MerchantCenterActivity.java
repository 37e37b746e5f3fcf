/*
 * Collects a merchant registration form and submits it: shop name, contact phone, business
 * categories, a map location, one cover photo, one business licence photo and up to six other
 * pictures. The picSelectType field is shared state. Each picture button sets it before opening
 * the picker, and onActivityResult and refreshSelectedPic read it to send the result to the right
 * list and view. The location arrives from MapCenterActivity through LiveEventBus, and the
 * categories arrive from the tag dialog's callback. Submitting runs validateForm,
 * checkPhoneRegistered, uploadPictures and submitMerchant in that order, and each step starts the
 * next only on success. The uploaded URLs are matched to the pictures by position.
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

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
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
import com.vallarex.app.adapter.CategorySelectAdapter;
import com.vallarex.app.adapter.GridImageAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.constant.EpicType;
import com.vallarex.app.dialog.PicSelectDialog;
import com.vallarex.app.dialog.TagSelectDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.map.MapSuggestionBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.listener.CategoryListListener;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.KeyboardUtil;
import com.vallarex.app.util.MerchantEvents;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.citypicker.FullyGridLayoutManager;
import com.vallarex.app.widget.gridview.LineGridView;
import com.jeremyliao.liveeventbus.LiveEventBus;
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
 * description: 注册商家中心
 */
public class MerchantCenterActivity extends BaseLeftActivity {

    /** 照片选择器 */
    private PicSelectDialog picSelectDialog;
    /** 活动对象 */
    private Context activityContext;
    /** 用户信息本地化数据库 */
    private UserInfoService userInfoService;
    /** 封面照片 */
    private List<LocalMedia> frontPictures = new ArrayList<>();
    /** 营业执照照片 */
    private List<LocalMedia> backPictures = new ArrayList<>();
    /** 其它照片 */
    private List<LocalMedia> otherPictures = new ArrayList<>();
    /** 其它图片上传最大数 */
    private Integer maxPicCount = 6;
    /** 经营项目列表选择器 */
    private TagSelectDialog tagSelectDialog;
    /** 所选择的照片类型 */
    private int picSelectType = 1;
    /** 其它照片控件 */
    private RecyclerView pictureRecyclerView;
    /** 所选择的照片  模板 */
    private GridImageAdapter pictureAdapter;
    /** 名称 */
    private EditText merchantNameEdit;
    /** 焦点布局 */
    private RelativeLayout focusLayout;
    /** 电话号 */
    private EditText phoneEdit;
    /** 地址信息 */
    private MapSuggestionBean selectedLocation;
    /** 选择的地址信息 */
    private RelativeLayout locationSelectedLayout;
    /** 未选择的地址信息 */
    private LinearLayout locationEmptyLayout;
    /** 分类信息 */
    private CategoryBean category;
    /** 地址说明 */
    private EditText addressMemoEdit;
    /** 想展示的类型列表 */
    private LineGridView categoryGridView;
    /** 选择的类型适配器 */
    private CategorySelectAdapter categoryAdapter;
    /** 所选择的类型 */
    private List<CategoryBean> selectedCategories;
    /** 加载框 */
    private LoadingDialog loadingDialog;
    /** 地址标题 */
    private TextView locationTitleView;
    /** 未选择的提示语 */
    private TextView categoryHintView;
    /** 封面图 */
    private ImageView cardFrontImage;
    /** 封面图未展示信息 */
    private RelativeLayout cardFrontEmptyLayout;
    /** 封面图展示信息 */
    private RelativeLayout cardFrontPicLayout;
    /** 营业执照照片 */
    private ImageView cardBackImage;
    /** 营业执照照片未展示信息 */
    private LinearLayout cardBackEmptyLayout;
    /** 营业执照照片展示信息 */
    private RelativeLayout cardBackPicLayout;

    /** 图片选择点击事件 */
    private GridImageAdapter.OnAddPicClickListener pictureSelectListener = new GridImageAdapter.OnAddPicClickListener() {
        /**
         * description: 其它图片添加点击事件
         */
        @Override
        public void onAddPicClick() {
            // Type 5 tells onActivityResult to replace otherPictures and tells refreshSelectedPic
            // to redraw the grid. The current list and the cap of maxPicCount (6) are passed so
            // the picker can show what is already chosen and limit the total.
            picSelectType = 5;
            picSelectDialog.setLstAdSelectPic(otherPictures);
            picSelectDialog.setMaxPicCount(maxPicCount);
            picSelectDialog.showCardSelectPic();
        }
    };

    /**
     * description: 请求焦点
     */
    private void requestRootFocus() {
        // The soft keyboard is hidden first. The plain layout is then made focusable in touch mode
        // so it can take focus away from whichever EditText holds it. Without this the edit keeps
        // focus and its cursor.
        KeyboardUtil.hideSoftInput(focusLayout, this);
        focusLayout.setFocusable(true);
        focusLayout.setFocusableInTouchMode(true);
        focusLayout.requestFocus();
        //用于失去焦点
        focusLayout.requestFocusFromTouch();
    }

    /**
     * description: 显示/隐藏 已选择的封面图或营业执照照片
     * @param show 是否显示
     */
    private void toggleCardPicVisibility(boolean show) {
        // The branch depends on picSelectType, so callers must set it to 1 (cover) or 4 (licence)
        // first. Any other value changes nothing, in either direction.
        if(show){
            if(picSelectType == 1) {
                cardFrontEmptyLayout.setVisibility(View.GONE);
                cardFrontPicLayout.setVisibility(View.VISIBLE);
            }else if(picSelectType == 4){
                cardBackEmptyLayout.setVisibility(View.GONE);
                cardBackPicLayout.setVisibility(View.VISIBLE);
            }
        }else{
            if(picSelectType == 1) {
                cardFrontEmptyLayout.setVisibility(View.VISIBLE);
                cardFrontPicLayout.setVisibility(View.GONE);
                // Clearing the list matters as well as hiding the view, because validateForm and
                // uploadPictures go by list size. After a delete, the cover counts as missing and
                // is not uploaded.
                frontPictures.clear();
            }else if(picSelectType == 4){
                cardBackEmptyLayout.setVisibility(View.VISIBLE);
                cardBackPicLayout.setVisibility(View.GONE);
                backPictures.clear();
            }
        }
    }

    /**
     * description: 检验表单
     * @return boolean 校验是否通过
     */
    private boolean validateForm(){
        // Checks run in a fixed order, and the first failure shows one toast and returns false, so
        // the user sees one problem at a time. The form values are read again at submit time, so
        // nothing cached here is reused.
        String merchantName = merchantNameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String addressMemo = addressMemoEdit.getText().toString();
        if(merchantName == null || StringUtils.isEmpty(merchantName)){
            ToastHelper.getInstance(activityContext).showToast("店铺名/姓名不能为空");
            return false;
        }
        // The length is counted in UTF-16 chars. For example, a one-character name fails here and
        // a two-character name passes.
        if(merchantName.length() < 2){
            ToastHelper.getInstance(activityContext).showToast("店铺名/姓名大于1个字");
            return false;
        }
        // selectedCategories stays null until the tag dialog's onCategoriesLoaded callback runs.
        // The callback can also set it to an empty list, which fails this check as well.
        if(selectedCategories == null || selectedCategories.size() < 1){
            ToastHelper.getInstance(activityContext).showToast("请选择经营项目");
            return false;
        }
        // selectedLocation is set only by the map event observer in observeMapLocation, and a
        // suggestion without coordinates is not accepted.
        if(selectedLocation == null || selectedLocation.getLocation() == null){
            ToastHelper.getInstance(activityContext).showToast("请选择商铺地址");
            return false;
        }
        if(addressMemo == null || StringUtils.isEmpty(addressMemo)){
            ToastHelper.getInstance(activityContext).showToast("店铺地址不能为空");
            return false;
        }
        if(phone == null || StringUtils.isEmpty(phone)){
            ToastHelper.getInstance(activityContext).showToast("联系电话不能为空");
            return false;
        }
        // After onActivityResult trims them, the cover and licence lists hold at most one photo
        // each, so "at least one" here means exactly one.
        if(frontPictures == null || frontPictures.size() < 1){
            ToastHelper.getInstance(activityContext).showToast("请添加封面图");
            return false;
        }
        if(backPictures == null || backPictures.size() < 1){
            ToastHelper.getInstance(activityContext).showToast("请添加营业执照照片");
            return false;
        }
        return true;
    }

    /**
     * description: 检验手机号是否被注册
     *
     */
    private void checkPhoneRegistered(){
        // The registration check uses the logged-in user's stored phone number, not the text in
        // phoneEdit, so editing the contact phone does not change which number is checked.
        UserInfoBean user = VallarexApp.getCurrentUser();
        if(user != null){
            final HashMap<String, String> map = new HashMap<>();
            map.put("phone", user.getPhoneNum());
            // This is an asynchronous request. Every path in it ends by failing the loading dialog
            // or by moving on to uploadPictures, so the dialog opened by the submit button is
            // always resolved.
            ApiClient.request(this, ApiClient.lifeUri, map,
                    ApiUrls.lifeMerchantPhoneQuery, new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            if(loadingDialog != null){
                                loadingDialog.loadFailed();
                            }
                        }
                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            HttpResultModel responseModel = httpEntity.parseResult(httpEntity.getRetDetail());
                            if(responseModel != null && responseModel.getRespcode() == 200){
                                // A json value of "0" means the number is not registered, and only
                                // that value moves the chain on to uploading. Any other value
                                // stops it with a toast.
                                if(responseModel.getJson().equals("0")){
                                    //手机号未注册
                                    uploadPictures();
                                }else{
                                    if(loadingDialog != null){
                                        loadingDialog.loadFailed();
                                    }
                                    ToastHelper.getInstance(activityContext).showToast("该用户手机号已经被注册成商家");
                                }
                            }else{
                                // A non-200 code or an unparsed result fails the dialog without a
                                // toast.
                                if(loadingDialog != null){
                                    loadingDialog.loadFailed();
                                }
                            }
                        }
                    });
        }else{
            // With no current user, the chain stops before any request is sent.
            if(loadingDialog != null){
                loadingDialog.loadFailed();
            }
            ToastHelper.getInstance(activityContext).showToast("用户异常，请重新登录");
        }
    }

    /**
     * description: 监听地址信息
     */
    private void observeMapLocation(){
        // The observer is tied to this activity's lifecycle. Events on the key are accepted only
        // when their fromAction is "MapCenterActivity", and a null payload is ignored. An accepted
        // payload replaces any earlier location and switches the empty layout for the selected
        // one.
        LiveEventBus.get("map_address_info", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                        if(appLiveEvent.getFromAction() != null && "MapCenterActivity".equals(appLiveEvent.getFromAction())){
                            MapSuggestionBean mapSuggestionBean = (MapSuggestionBean)appLiveEvent.getBusObject();
                            if(mapSuggestionBean != null){
                                selectedLocation = mapSuggestionBean;
                                locationSelectedLayout.setVisibility(View.VISIBLE);
                                locationEmptyLayout.setVisibility(View.GONE);
                                locationTitleView.setText(mapSuggestionBean.getTitle());
                            }
                        }
                    }
                });
    }

    /**
     * description: 从Intent中读取分类信息
     */
    private void readCategoryExtra(){
        // The cateInfo extra is a CategoryBean as JSON, parsed with fastjson. If it is missing or
        // empty, category stays null. initView reads category, so onCreate must call this first.
        String cateInfo = getIntent().getStringExtra("cateInfo");
        if(!StringUtils.isEmpty(cateInfo)){
            category = JSON.parseObject(cateInfo, CategoryBean.class);
        }
    }

    /**
     * description: 点击事件
     */
    private void bindClickListeners(){
        //选择地址信息
        findViewById(R.id.merchantSelectAddressLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ClickThrottle filters rapid repeat taps so that only one map screen opens. The
                // chosen place comes back through the event bus, not through onActivityResult.
                if(!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(activityContext, MapCenterActivity.class);
                    intent.putExtra("pageType", 1);
                    startActivity(intent);
                }
            }
        });
        // Tapping the address that is already shown opens the same map page again, so the user can
        // pick a different place. The new event overwrites selectedLocation.
        findViewById(R.id.selectedAddressLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(activityContext, MapCenterActivity.class);
                    intent.putExtra("pageType", 1);
                    startActivity(intent);
                }
            }
        });
        //点击空白焦点
        findViewById(R.id.selectSpaceLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty area only drops focus and the keyboard.
                requestRootFocus();
            }
        });
        //选择经营项目
        findViewById(R.id.categorySelectLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRootFocus();
                // The same dialog instance, built in initView, is shown each time. Its callback
                // replaces the selected categories.
                tagSelectDialog.show(getSupportFragmentManager(), "mTagSelectDialog");
            }
        });
        //返回按钮
        findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //封面图点击按钮
        findViewById(R.id.cardFrontAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRootFocus();
                // The cover slot is limited to one photo. Type 1 sends the picker result to
                // frontPictures.
                picSelectType = 1;
                picSelectDialog.setLstAdSelectPic(frontPictures);
                picSelectDialog.setMaxPicCount(1);
                picSelectDialog.showCardSelectPic();
            }
        });
        //封面图删除按钮
        findViewById(R.id.certFrontDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRootFocus();
                // The type must be set before the toggle call, because the toggle decides by
                // picSelectType which card to clear.
                picSelectType = 1;
                toggleCardPicVisibility(false);
            }
        });
        //营业执照照片点击按钮
        findViewById(R.id.cardBackAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRootFocus();
                // Type 4 sends the picker result to backPictures. Like the cover, the licence slot
                // allows one photo.
                picSelectType = 4;
                picSelectDialog.setLstAdSelectPic(backPictures);
                picSelectDialog.setMaxPicCount(1);
                picSelectDialog.showCardSelectPic();
            }
        });
        //营业执照照片删除按钮
        findViewById(R.id.certBackDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestRootFocus();
                // Sets type 4 so the toggle clears the licence card and empties backPictures.
                picSelectType = 4;
                toggleCardPicVisibility(false);
            }
        });
        //提交商家
        findViewById(R.id.submitMerchant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission runs as a chain: validateForm, then the loading dialog, then
                // checkPhoneRegistered, which calls uploadPictures, which calls submitMerchant.
                // Each failure branch along the chain calls loadFailed() on the loading dialog. Only the
                // final success calls loadSuccess().
                if(validateForm()) {
                    // A new loading dialog is created for each submit and kept in the field, so
                    // the asynchronous callbacks further down the chain, and finish, can resolve
                    // or close it. With its animations off and a repeat count of zero, it simply
                    // shows the final text.
                    requestRootFocus();
                    loadingDialog = new LoadingDialog(MerchantCenterActivity.this);
                    loadingDialog.setLoadingText("保存中..");
                    loadingDialog.setSuccessText("提交成功");
                    loadingDialog.setFailedText("提交失败");
                    loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                    loadingDialog.closeSuccessAnim();
                    loadingDialog.closeFailedAnim();
                    loadingDialog.setRepeatCount(0);
                    loadingDialog.show();
                    checkPhoneRegistered();
                }
            }
        });
    }

    /**
     * description: 刷新选择好的图片
     */
    private void refreshSelectedPic(){
        // onActivityResult replaces otherPictures with a new list object, so the adapter must be
        // given the new reference before it is notified. Notifying alone would redraw the old
        // list.
        if(picSelectType == 5){
            pictureAdapter.setMedias(otherPictures);
            pictureAdapter.notifyDataSetChanged();
        }else{
            // For the single-photo slots, the last item of the list is shown. After trimming, that
            // is the only item.
            LocalMedia localMedia = null;
            ImageView imageView = null;
            if(picSelectType == 1){
                localMedia = frontPictures.get(frontPictures.size() - 1);
                imageView = cardFrontImage;
            }else if(picSelectType == 4){
                localMedia = backPictures.get(backPictures.size() - 1);
                imageView = cardBackImage;
            }
            // The path is picked by processing state. A cut photo that is not compressed uses the
            // cut path. Any compressed photo, whether cut or not, uses the compress path.
            // Otherwise the original path is used. For example, isCut true and isCompressed true
            // takes the second branch and loads the compressed file.
            String path;
            // 图片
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
            // Center crop fills the card frame, and the placeholder shows while the file is
            // decoded.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.image_icon_empty)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this)
                    .load(path)
                    .apply(options)
                    .into(imageView);
            // Runs after the load is requested, so the card switches from its empty layout to the
            // picture layout for the current type.
            toggleCardPicVisibility(true);
        }
    }

    /**
     * description: 上传图片
     */
    private void uploadPictures(){
        final Map<String, String> ret = new HashMap<>();
        // The upload type parameter is the LIFE index of EpicType, sent as a string.
        ret.put("type", "" + EpicType.LIFE.getIndex());
        try {
            // The order is fixed: cover at index 0, licence at index 1, then the other pictures in
            // selection order. submitMerchant maps the returned URLs by these positions. For
            // example, a cover, a licence and three others make five files, and URLs 2 to 4 become
            // the merchant pictures.
            final List<LocalMedia> listMedias = new ArrayList<>();
            if(frontPictures != null && frontPictures.size() > 0){
                listMedias.add(frontPictures.get(frontPictures.size() - 1));
            }
            if(backPictures != null && backPictures.size() > 0){
                listMedias.add(backPictures.get(backPictures.size() - 1));
            }
            if(otherPictures != null && otherPictures.size() > 0){
                listMedias.addAll(otherPictures);
            }
            // The callback arrives on the main thread, so it can update the dialog and call
            // submitMerchant directly.
            ApiClient.uploadImages(this, ret, listMedias, new ProgressCallback() {
                @Override
                public void onResponseMain(String filePath, final HttpInfo info) {
                    if (info != null && info.isSuccessful()) {
                        HttpResultModel httpResultModel = info.getDecodeRetDetail(info.getRetDetail());
                        String retData = httpResultModel.getJson();
                        if (httpResultModel.getRespcode() == 200) {
                            if(!StringUtils.isEmpty(retData)){
                                // The response json is expected to be a JSON array of URL strings.
                                List<String> recordPics = JSON.parseObject(retData, new TypeReference<List<String>>(){});
                                // The URL count must equal the number of files sent, or the chain
                                // stops. This keeps the positional mapping in submitMerchant from
                                // shifting, for example a licence URL being used as the cover.
                                if(recordPics != null && recordPics.size() == listMedias.size()){
                                    //保存商家信息
                                    submitMerchant(recordPics);
                                }else{
                                    if(loadingDialog != null){
                                        loadingDialog.loadFailed();
                                    }
                                }

                            }else{
                                if(loadingDialog != null){
                                    loadingDialog.loadFailed();
                                }
                            }
                        }else{
                            if(loadingDialog != null){
                                loadingDialog.loadFailed();
                            }
                        }
                    }else{
                        if(loadingDialog != null){
                            loadingDialog.loadFailed();
                        }
                    }
                }
            });
        }catch (Exception e){
            // Any exception while building or starting the upload is handled like the other
            // failures, by calling loadFailed() on the loading dialog.
            loadingDialog.loadFailed();
        }
    }

    /**
     * description: 提交商家
     *
     * @param recordPics 上传返回图片信息列表
     */
    private void submitMerchant(final List<String> recordPics){
        // This is the last step of the chain and runs only after every picture has been uploaded.
        // The form fields are read again here rather than passed in from validation.
        UserInfoBean user = VallarexApp.getCurrentUser();
        if(user != null){
            String merchantName = merchantNameEdit.getText().toString();
            String phone = phoneEdit.getText().toString();
            String addressMemo = addressMemoEdit.getText().toString();
            MerchantEnterBean merchantEnterBean = new MerchantEnterBean();
            // The area id is set only when the user has an area, and is left out otherwise.
            if(user.getUserArea() != null){
                merchantEnterBean.setAreaId(user.getUserArea().getAreaId());
            }
            merchantEnterBean.setTelephone(phone);
            merchantEnterBean.setMerchantName(merchantName);
            merchantEnterBean.setUserId(user.getUserId());
            // The merchant class comes from the category passed in through the intent extra, not
            // from the categories chosen in the dialog. Those are set separately below.
            merchantEnterBean.setMerchantClassId(category.getCategoryId());
            merchantEnterBean.setAddressMemo(addressMemo);
            // These fields repeat the check in validateForm, so the bean gets coordinates and an
            // address title only when a location with coordinates was picked.
            if(selectedLocation != null && selectedLocation.getLocation() != null) {
                merchantEnterBean.setLat(selectedLocation.getLocation().getLat());
                merchantEnterBean.setLng(selectedLocation.getLocation().getLng());
                merchantEnterBean.setAddress(selectedLocation.getTitle());
            }
            merchantEnterBean.setLstCateBean(selectedCategories);
            // Position 0 is the cover and becomes the head picture. Position 1 is the licence and
            // becomes the single audit file.
            merchantEnterBean.setHeadPic(recordPics.get(0));
            List<String> lstAuditFiles = new ArrayList<>();
            lstAuditFiles.add(recordPics.get(1));
            merchantEnterBean.setLstAuditFile(lstAuditFiles);
            // When no other pictures were chosen, neither list nor pic is set. When some were, the
            // URLs from index 2 on go into both the list field and pic, which holds the same list
            // as a JSON array string.
            if(otherPictures != null && otherPictures.size() > 0){
                List<String> mercentPics = new ArrayList<>();
                for(int i = 2; i < recordPics.size(); i++){
                    mercentPics.add(recordPics.get(i));
                }
                merchantEnterBean.setLstMerchantPic(mercentPics);
                merchantEnterBean.setPic(JSON.toJSONString(mercentPics));
            }
            // The whole bean is sent as JSON in one form parameter named json.
            final HashMap<String, String> map = new HashMap<>();
            String json = JSON.toJSONString(merchantEnterBean);
            map.put("json", json);
            ApiClient.request(this, ApiClient.lifeUri, map,
                    ApiUrls.lifeMerchantEnter, new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            if(loadingDialog != null){
                                loadingDialog.loadFailed();
                            }
                        }
                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            HttpResultModel responseModel = httpEntity.parseResult(httpEntity.getRetDetail());
                            // On success, the local user role is set to 99 and saved through
                            // userInfoService. The dialog shows success, a user-info refresh is
                            // posted for "SettingFragment", and the screen closes. The order
                            // matters because finish also closes the dialog.
                            if(responseModel != null && responseModel.getRespcode() == 200){
                                ToastHelper.getInstance(activityContext).showToast("提交成功，请等待审核");
                                UserInfoBean currentUser = VallarexApp.getCurrentUser();
                                if(currentUser != null){
                                    currentUser.setUserRole(99);
                                    userInfoService.updateUserInfo(currentUser);
                                }
                                if(loadingDialog != null){
                                    loadingDialog.loadSuccess();
                                }
                                MerchantEvents.postUserInfoRefresh("SettingFragment");
                                finish();
                            }else{
                                // A non-200 code or an unparsed result fails the dialog, and the
                                // form stays open for another try.
                                if(loadingDialog != null){
                                    loadingDialog.loadFailed();
                                }
                            }
                        }
                    });
        }else{
            // Shows the re-login toast when the current user is gone at this point.
            ToastHelper.getInstance(activityContext).showToast("用户异常，请重新登录");
        }
    }

    /**
     * description: 初始化界面
     */
    private void initView(){
        userInfoService = new UserInfoService();
        // Built once here and reused by every picture button. Each button changes its target list
        // and cap before showing it.
        picSelectDialog = PicSelectDialog.newInstance(this, this, 1);
        merchantNameEdit = (EditText) findViewById(R.id.merchantName);
        addressMemoEdit = (EditText) findViewById(R.id.addressMemoEdit);
        focusLayout = (RelativeLayout) findViewById(R.id.focusLayout);
        // The phone field is filled in beforehand with the logged-in user's number, and the user
        // can still edit it.
        UserInfoBean user = VallarexApp.getCurrentUser();
        phoneEdit = (EditText) findViewById(R.id.merchantPhoneEdit);
        locationSelectedLayout = (RelativeLayout) findViewById(R.id.selectedAddressLayout);
        locationEmptyLayout = (LinearLayout) findViewById(R.id.merchantSelectAddressLayout);
        locationTitleView = (TextView) findViewById(R.id.addressSelectTitle);
        categoryHintView = (TextView) findViewById(R.id.categoryHint);
        if(user != null){
            phoneEdit.setText(user.getPhoneNum());
        }
        // The intent's category name is shown only when readCategoryExtra found the extra.
        if(category != null) {
            ((TextView)findViewById(R.id.categoryName)).setText(category.getCategoryName());
        }
        cardFrontImage = (ImageView) findViewById(R.id.cardFrontImage);
        cardFrontEmptyLayout = (RelativeLayout) findViewById(R.id.cardFrontEmpty);
        cardFrontPicLayout = (RelativeLayout) findViewById(R.id.cardFrontPicLayout);
        cardBackImage = (ImageView) findViewById(R.id.cardBackImage);
        cardBackEmptyLayout = (LinearLayout) findViewById(R.id.cardBackEmpty);
        cardBackPicLayout = (RelativeLayout) findViewById(R.id.cardBackPicLayout);
        pictureRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        // The other-pictures grid has four columns. The adapter starts with the otherPictures list
        // and the same cap of six the picker uses.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        pictureRecyclerView.setLayoutManager(manager);
        pictureAdapter = new GridImageAdapter(this, pictureSelectListener);
        pictureAdapter.setMedias(otherPictures);
        pictureAdapter.setMaxSelectNum(maxPicCount);
        pictureRecyclerView.setAdapter(pictureAdapter);
        categoryGridView = (LineGridView) findViewById(R.id.categoryGridView);
        // Selected categories show in three columns. Tapping any of them reopens the tag dialog
        // instead of selecting the item.
        categoryGridView.setNumColumns(3);
        categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                tagSelectDialog.show(getSupportFragmentManager(), "mTagSelectDialog");
            }
        });
        categoryHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagSelectDialog.show(getSupportFragmentManager(), "mTagSelectDialog");
            }
        });
        // The dialog is built from the intent's category id and name. Only onCategoriesLoaded is
        // handled. It always stores the list, but updates the views only when the list has items,
        // so an empty result leaves the last grid shown while validation fails.
        tagSelectDialog = TagSelectDialog.newInstance(activityContext, category.getCategoryId(),
                category.getCategoryName(), 2, new CategoryListListener() {
                    @Override
                    public void onCategoryTypesLoaded(List<CategoryTypeBean> categoryTypes) {
                    }
                    @Override
                    public void onCategoriesLoaded(List<CategoryBean> lstCategory) {
                        selectedCategories = lstCategory;
                        if(selectedCategories != null && selectedCategories.size() > 0) {
                            categoryHintView.setVisibility(View.GONE);
                            categoryGridView.setVisibility(View.VISIBLE);
                            // The adapter is created on the first non-empty result and updated in
                            // place after that, so the grid keeps a single adapter.
                            if (categoryAdapter == null) {
                                categoryAdapter = new CategorySelectAdapter(selectedCategories, activityContext, false);
                                categoryGridView.setAdapter(categoryAdapter);
                            } else {
                                categoryAdapter.setCategories(selectedCategories);
                                categoryAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public void finish() {
        // The loading dialog is closed after the activity finishes, on both the back button and
        // the success path, so it does not outlast the screen.
        super.finish();
        if(loadingDialog != null){
            loadingDialog.close();
        }
    }

    /**
     * description: 图片选择回调函数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed picker result is handled. A cancelled pick leaves the lists and views
        // as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    if(picSelectType == 1){
                        // The picker result replaces the whole list. If more than one photo comes
                        // back, the first is dropped. For example, [a, b] becomes [b], which
                        // matches refreshSelectedPic showing the last item.
                        frontPictures = PictureSelector.obtainMultipleResult(data);
                        if(frontPictures != null && frontPictures.size() > 1){
                            //只允许存放一张图片
                            frontPictures.remove(0);
                        }
                    }else if(picSelectType == 4){
                        backPictures = PictureSelector.obtainMultipleResult(data);
                        if(backPictures != null && backPictures.size() > 1){
                            //只允许存放一张图片
                            backPictures.remove(0);
                        }
                    }else if(picSelectType == 5){
                        // Other pictures are replaced as a whole, with no trimming. The picker's
                        // cap of six limits how many there can be.
                        otherPictures = PictureSelector.obtainMultipleResult(data);
                    }
                    //刷新图片
                    refreshSelectedPic();
                    break;
            }
        }
    }

    /**
     * description: 请求返回结果
     */
    @Override
    public void requestResult(List<String> imgs, List<String> imgUrls, int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_center);
        activityContext = this;
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        View topLayout = findViewById(R.id.rootTopLayout);
        ViewGroup.LayoutParams topLayoutParam = topLayout.getLayoutParams();
        // The top layout's height is set from the estimated navigation height before the first
        // layout pass, so the new height applies without another request.
        topLayoutParam.height = ScreenUtil.getEstimatedNavigationHeight();
        //读取扩展信息
        readCategoryExtra();
        //获取坐标信息
        observeMapLocation();
        //初始化界面
        initView();
        //初始化事件
        bindClickListeners();
    }
}
