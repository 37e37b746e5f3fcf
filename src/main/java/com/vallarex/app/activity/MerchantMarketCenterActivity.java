/*
 * Collects a merchant sign-up form and submits it as a merchant-entry request. The form holds a
 * shop name, a contact phone, a map location, a detailed address, an optional category passed in
 * as JSON, a cover image and a business licence image. The shared field pickTarget decides whether
 * a picker result, a delete tap or a visibility change applies to the cover slot or the licence
 * slot. The location arrives through a LiveEventBus message tagged as coming from
 * MapCenterActivity, not through an activity result. Submission is a chain, validateInput then
 * checkPhoneRegistered then uploadImages then submitMerchant, and each step starts the next only
 * on success while sharing one LoadingDialog.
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

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.constant.EpicType;
import com.vallarex.app.dialog.PicSelectDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.map.MapSuggestionBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.KeyboardUtil;
import com.vallarex.app.util.MerchantEvents;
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
import java.util.HashMap;
import java.util.List;

/**
 * 商户入驻
 */
public class MerchantMarketCenterActivity extends BaseLeftActivity {

    private Context context;
    private PicSelectDialog picSelectDialog;
    /**
     * Holds the cover selection. onActivityResult replaces this list rather than adding to it,
     * updatePicVisibility(false) empties it, and validateInput requires at least one entry.
     */
    private List<LocalMedia> coverMediaList =  new ArrayList<LocalMedia>(); //店铺封面图
    /**
     * Follows the same rules as coverMediaList, but for the licence slot.
     */
    private List<LocalMedia> licenseMediaList = new ArrayList<LocalMedia>(); //营业执照图
    private UserInfoService userInfoService;
    private EditText merchantNameInput;
    private EditText phoneInput;
    private RelativeLayout rootLayout;
    private EditText addressDetailInput;
    /**
     * Parsed from the "cateInfo" extra. When it is null the request is sent without a class id.
     */
    private CategoryBean category;
    /**
     * Holds the last place picked on the map. validateInput blocks submission until it has a
     * location, and submitMerchant copies its lat, lng and title.
     */
    private MapSuggestionBean mapSuggestion;
    private RelativeLayout addressLayout;
    private LinearLayout addressEmptyLayout;
    private TextView addressTitleText;
    private RelativeLayout coverEmptyLayout;
    private RelativeLayout coverPicLayout;
    private ImageView coverImage;
    private ImageView licenseImage;
    private LinearLayout licenseEmptyLayout;
    private RelativeLayout licensePicLayout;
    /**
     * A new dialog is built on each valid submit tap. The chain steps mark it failed or
     * successful, and finish closes it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set by the tap handlers before the picker or the delete runs. onActivityResult,
     * showSelectedImage and updatePicVisibility read it later, so a picker result lands in the
     * slot that was tapped last.
     */
    private int pickTarget = 1;//1封面图，4营业执照


    /**
     * 接收获取地址的消息
     */
    private void observeMapAddress(){
        //接收到地址数据
        LiveEventBus.get("map_address_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Events on the same key from any other sender are ignored, and a null payload
                // keeps the previous address. A valid event swaps the empty address prompt for the
                // address card showing the place title.
                if(event.getFromAction()!=null && "MapCenterActivity".equals(event.getFromAction())){
                    MapSuggestionBean mapSuggestionBean = (MapSuggestionBean) event.getBusObject();
                    if(mapSuggestionBean!=null){
                        mapSuggestion = mapSuggestionBean;
                        addressLayout.setVisibility(View.VISIBLE);
                        addressEmptyLayout.setVisibility(View.GONE);
                        addressTitleText.setText(mapSuggestionBean.getTitle());
                    }
                }
            }
        });
    }

    //读取分类入参
    private void readCategoryExtra(){
        // category stays null when the extra is absent or rejected by StringUtils.isEmpty. initView then leaves
        // the category label unchanged.
        String cateInfo = getIntent().getStringExtra("cateInfo");
        if(!StringUtils.isEmpty(cateInfo)){
            category = JSON.parseObject(cateInfo,CategoryBean.class);
        }
    }

    /**
     * 页面监听事件
     */
    private void bindListeners(){
        //隐藏键盘
        findViewById(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        //返回按钮
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchantMarketCenterActivity.this.finish();
            }
        });
        //点击选择位置
        findViewById(R.id.agm_word_seledt_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickThrottle drops rapid repeat taps so only one map screen opens. The pageType
                // extra of 1 is passed to the map screen as is.
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(context,MapCenterActivity.class);
                    intent.putExtra("pageType",1);
                    startActivity(intent);
                }
            }
        });
        //点击选择位置
        findViewById(R.id.agm_address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the filled address card reopens the map so the location can be changed.
                // The new pick arrives again through observeMapAddress.
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(context,MapCenterActivity.class);
                    intent.putExtra("pageType",1);
                    startActivity(intent);
                }
            }
        });
        //店铺上传本地图片
        findViewById(R.id.head_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // pickTarget must be set before the dialog opens because the result comes back
                // later in onActivityResult, which routes on it. The dialog is reset to an empty
                // selection with a limit of one picture.
                pickTarget = 1;
                picSelectDialog.setLstAdSelectPic(new ArrayList<LocalMedia>());
                picSelectDialog.setMaxPicCount(1);
                picSelectDialog.showCardSelectPic();
            }
        });
        //点击删除封面logo
        findViewById(R.id.amc_shop_del_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Deleting reuses updatePicVisibility(false), which also clears coverMediaList, so
                // validateInput will ask for a new cover.
                pickTarget = 1;
                updatePicVisibility(false);
            }
        });
        //营业执照上传本地图片
        findViewById(R.id.busi_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Follows the same flow as the cover picker, routed to the licence slot by the
                // value 4.
                pickTarget = 4;
                picSelectDialog.setLstAdSelectPic(new ArrayList<LocalMedia>());
                picSelectDialog.setMaxPicCount(1);
                picSelectDialog.showCardSelectPic();
            }
        });
        //点击删除营业执照
        findViewById(R.id.amc_card_del_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Clears licenseMediaList through updatePicVisibility, so a new licence photo is
                // required before submitting.
                pickTarget = 4;
                updatePicVisibility(false);
            }
        });
        //点击按钮
        findViewById(R.id.agm_add_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any check fails nothing is shown or sent; validateInput shows its own toast.
                if(validateInput()){
                    hideKeyboard();
                    loadingDialog = new LoadingDialog(MerchantMarketCenterActivity.this);
                    loadingDialog.setLoadingText("保存中..");
                    loadingDialog.setSuccessText("提交成功");
                    loadingDialog.setFailedText("提交失败");
                    loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                    loadingDialog.closeSuccessAnim();
                    loadingDialog.closeFailedAnim();
                    loadingDialog.setRepeatCount(0);
                    loadingDialog.show();
                    // Each later failure in the chain calls loadFailed() on this dialog.
                    checkPhoneRegistered();
                }
            }
        });
    }


    //显示选中的图片
    private void showSelectedImage(){
        // Reads index 0 of the active slot's list, which onActivityResult has already trimmed down
        // to the picked image.
        LocalMedia media = null;
        ImageView imageView = null;
        if(this.pickTarget ==1){
            //封面
            media = coverMediaList.get(0);
            imageView = coverImage;
        }else if(this.pickTarget ==4){
            //营业执照
            media = licenseMediaList.get(0);
            imageView = licenseImage;
        }
        String path = "";
        // A compressed file wins over a cropped one, a crop-only image uses the crop path, and an
        // untouched image uses its original path. For example, cut=true with compressed=true takes
        // getCompressPath().
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            path = media.getCutPath();
        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = media.getCompressPath();
        } else {
            path = media.getPath();
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.small_image_back)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(path)
                .apply(options)
                .into(imageView);
        // Swaps the active slot's empty prompt for the preview with its delete button.
        updatePicVisibility(true);
    }

    //上传图片
    private void uploadImages(){
        HashMap<String, String>  paramMap = new HashMap<String, String>();
        // The type parameter carries EpicType.LIFE's index as a string.
        paramMap.put("type","" + EpicType.LIFE.getIndex());
        try {
            // Files are added in a fixed order, cover first and licence second. submitMerchant
            // relies on this when it reads URL 0 as the head picture and URL 1 as the audit file.
            // Taking the last element of each list matches the single entry left by
            // onActivityResult.
            List<LocalMedia> lstMedia = new ArrayList<LocalMedia>();
            if(coverMediaList!=null && coverMediaList.size()>0){
                lstMedia.add(coverMediaList.get(coverMediaList.size()-1));
            }
            if(licenseMediaList!=null && licenseMediaList.size()>0){
                lstMedia.add(licenseMediaList.get(licenseMediaList.size()-1));
            }
            ApiClient.uploadImages(this, paramMap, lstMedia, new ProgressCallback() {
                @Override
                public void onResponseMain(String s, HttpInfo httpInfo) {
                    if(httpInfo!=null && httpInfo.isSuccessful()){
                        // The response body is decoded first. The flow continues only when the
                        // code is 200 and the JSON payload is not empty.
                        HttpResultModel httpResultModel = httpInfo.getDecodeRetDetail(httpInfo.getRetDetail());
                        String jsonData = httpResultModel.getJson();
                        if (httpResultModel.getRespcode() == 200 && !StringUtils.isEmpty(jsonData)) {
                            List<String> lstUrl = JSON.parseObject(jsonData,new TypeReference<List<String>>(){});
                            // The upload counts as successful only when the server returns exactly
                            // one URL per file sent. Any other count ends the flow with loadFailed().
                            if(lstUrl!=null && lstUrl.size() == lstMedia.size()){
                                //图片上传成功
                                submitMerchant(lstUrl);
                            }else{
                                //图片上传失败
                                if(loadingDialog !=null){
                                    loadingDialog.loadFailed();
                                }
                            }
                        }else{
                            //图片上传失败
                            if(loadingDialog !=null){
                                loadingDialog.loadFailed();
                            }
                        }
                    }else{
                        //图片上传失败
                        if(loadingDialog !=null){
                            loadingDialog.loadFailed();
                        }
                    }
                }
            });
        }catch (Exception e){
            // An exception thrown while starting the upload ends the flow the same way as a failed
            // response.
            loadingDialog.loadFailed();
        }
    }

    //提交入驻请求
    private void submitMerchant(List<String> lstUrl){
        // The current user is read again here. If there is none, the dialog fails and a toast asks
        // the user to log in again.
        UserInfoBean bean = VallarexApp.getCurrentUser();
        if(bean!=null){
            // The form text is read again at this point rather than passed along from
            // validateInput.
            String merchantName = merchantNameInput.getText().toString();
            String telephone = phoneInput.getText().toString();
            String addressDetail = addressDetailInput.getText().toString();

            MerchantEnterBean merchantEnterBean = new MerchantEnterBean();
            merchantEnterBean.setAreaId(bean.getUserArea().getAreaId());
            merchantEnterBean.setTelephone(telephone);
            merchantEnterBean.setMerchantName(merchantName);
            merchantEnterBean.setUserId(bean.getUserId());
            if(category!=null){
                merchantEnterBean.setMerchantClassId(category.getCategoryId());
            }
            merchantEnterBean.setAddressMemo(addressDetail);
            // Lat, lng and the map title come from the picked place. The typed detail text is sent
            // separately as addressMemo.
            if(this.mapSuggestion!=null && this.mapSuggestion.getLocation()!=null){
                merchantEnterBean.setLat(this.mapSuggestion.getLocation().getLat());
                merchantEnterBean.setLng(this.mapSuggestion.getLocation().getLng());
                merchantEnterBean.setAddress(this.mapSuggestion.getTitle());
            }
            // Index 0 is the cover URL and index 1 the licence URL, in the order uploadImages sent
            // them. uploadImages calls this method only when the URL count equals the file count,
            // and validateInput required one file of each kind.
            merchantEnterBean.setHeadPic(lstUrl.get(0));
            List<String> lstAuditFile = new ArrayList<String>();
            lstAuditFile.add(lstUrl.get(1));
            merchantEnterBean.setLstAuditFile(lstAuditFile);

            HashMap<String, String>  paramMap = new HashMap<String, String>();
            // The whole bean is serialised into a single "json" form parameter.
            paramMap.put("json",JSON.toJSONString(merchantEnterBean));
            ApiClient.request(this,ApiClient.lifeUri,paramMap, ApiUrls.lifeMerchantEnter,new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    // 获取返回状态编码
                    HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    // On code 200 the local user's role is set to 99 and saved through
                    // UserInfoService. A refresh event addressed to "SettingFragment" is then
                    // posted and the screen closes. Any other code, or a transport failure, only
                    // marks the dialog failed and leaves the form filled in for another try.
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        ToastHelper.getInstance(context).showToast("提交成功，请等待审核");
                        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
                        if (userInfoBean != null) { //用户信息不为空
                            userInfoBean.setUserRole(99);
                            userInfoService.updateUserInfo(userInfoBean);
                        }
                        if(loadingDialog !=null){
                            loadingDialog.loadSuccess();
                        }
                        MerchantEvents.postUserInfoRefresh("SettingFragment");
                        MerchantMarketCenterActivity.this.finish();
                    }else{
                        if(loadingDialog !=null){
                            loadingDialog.loadFailed();
                        }
                    }
                }
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    if(loadingDialog !=null){
                        loadingDialog.loadFailed();
                    }
                }
            });
        }else{
            if(loadingDialog !=null){
                loadingDialog.loadFailed();
            }
            ToastHelper.getInstance(context).showToast("用户异常，请重新登录");
        }
    }

    //初始化页面
    private void initView(){
        // Looks up views by id into the fields that bindListeners, observeMapAddress and the chain
        // steps use later.
        userInfoService =  new UserInfoService();
        picSelectDialog = PicSelectDialog.newInstance(this,this,1);
        merchantNameInput = (EditText)findViewById(R.id.agm_new_shop_input);
        addressDetailInput = (EditText)findViewById(R.id.amc_address_input);
        rootLayout = (RelativeLayout)findViewById(R.id.info_page_layout);
        UserInfoBean bean = VallarexApp.getCurrentUser();
        phoneInput = (EditText)findViewById(R.id.amc_phone_input);
        // The phone field is prefilled with the user's stored number and remains editable.
        if(bean!=null){
            phoneInput.setText(bean.getPhoneNum());
        }
        //判断商户类别
        if(category!=null){
            TextView categoryText = (TextView)findViewById(R.id.amc_shop_word);
            categoryText.setText(category.getCategoryName());
        }

        coverImage = (ImageView)findViewById(R.id.amc_shop_logo_image);
        coverEmptyLayout = (RelativeLayout)findViewById(R.id.head_default_layout);
        coverPicLayout = (RelativeLayout)findViewById(R.id.amc_shop_del_layout);

        licenseImage = (ImageView)findViewById(R.id.amc_card_image);
        licenseEmptyLayout = (LinearLayout)findViewById(R.id.busi_default_layout);
        licensePicLayout = (RelativeLayout)findViewById(R.id.amc_card_del_layout);

        addressLayout = (RelativeLayout)findViewById(R.id.agm_address_layout);
        addressEmptyLayout = (LinearLayout)findViewById(R.id.agm_word_seledt_layout);
        addressTitleText = (TextView)findViewById(R.id.agm_address_title_text);
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(){
        // After the soft keyboard is hidden, focus moves to the root layout so no EditText keeps
        // it.
        KeyboardUtil.hideSoftInput(this.rootLayout,this);
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();
        rootLayout.requestFocusFromTouch();
    }

    /**
     * With true, the active slot's empty prompt is swapped for its preview. With false, the prompt
     * comes back and that slot's media list is cleared. Only pickTarget 1 and 4 are handled.
     */
    private void updatePicVisibility(boolean isSetImage){
        if(isSetImage){
            if(this.pickTarget ==1){
                //封面
                coverEmptyLayout.setVisibility(View.GONE);
                coverPicLayout.setVisibility(View.VISIBLE);
            }else if(this.pickTarget ==4){
                //营业执照
                licenseEmptyLayout.setVisibility(View.GONE);
                licensePicLayout.setVisibility(View.VISIBLE);
            }
        }else{
            if(this.pickTarget ==1){
                //封面
                coverEmptyLayout.setVisibility(View.VISIBLE);
                coverPicLayout.setVisibility(View.GONE);
                coverMediaList.clear();
            }else if(this.pickTarget ==4){
                //营业执照
                licenseEmptyLayout.setVisibility(View.VISIBLE);
                licensePicLayout.setVisibility(View.GONE);
                licenseMediaList.clear();
            }
        }
    }

    //校验输入
    private boolean validateInput(){
        // Checks run in a fixed order and stop at the first failure with its own toast: name,
        // phone, map location, detail address, name length, cover, licence. For example, the name
        // "A" passes the empty check but fails the length check because 1 is less than 2.
        String merchantName = merchantNameInput.getText().toString();
        String telephone = phoneInput.getText().toString();
        String addressDetail = addressDetailInput.getText().toString();

        if(merchantName==null || StringUtils.isEmpty(merchantName)){
            ToastHelper.getInstance(context).showToast("店铺名称不能为空");
            return false;
        }
        if(telephone==null || StringUtils.isEmpty(telephone)){
            ToastHelper.getInstance(context).showToast("联系电话不能为空");
            return false;
        }
        if(this.mapSuggestion==null || this.mapSuggestion.getLocation()==null){
            ToastHelper.getInstance(context).showToast("请选择店铺地址");
            return false;
        }
        if(addressDetail==null || StringUtils.isEmpty(addressDetail)){
            ToastHelper.getInstance(context).showToast("店铺详细地址不能为空");
            return false;
        }

        if(merchantName.length()<2){
            ToastHelper.getInstance(context).showToast("店铺名称大于1个字");
            return false;
        }
        if(coverMediaList==null || coverMediaList.size()<1){
            ToastHelper.getInstance(context).showToast("请添加店铺封面图");
            return false;
        }
        if(licenseMediaList==null || licenseMediaList.size()<1){
            ToastHelper.getInstance(context).showToast("请添加营业执照照片");
            return false;
        }
        return true;
    }

    //检验该手机号是否已经注册过商家
    private void checkPhoneRegistered(){
        // The check uses the logged-in user's stored phone number, not the text typed into
        // phoneInput.
        UserInfoBean bean = VallarexApp.getCurrentUser();
        if(bean!=null){
            HashMap<String, String>  paramMap = new HashMap<String, String>();
            paramMap.put("phone",bean.getPhoneNum());
            ApiClient.request(this,ApiClient.lifeUri,paramMap, ApiUrls.lifeMerchantPhoneQuery,new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    // 获取返回状态编码
                    HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        // A JSON body of exactly "0" means no merchant is registered for this
                        // phone, and the chain moves on to uploadImages. Any other body stops the
                        // chain with a toast.
                        if(httpResultModel.getJson().equals("0")){
                            //未提交注册
                            uploadImages();
                        }else{
                            if(loadingDialog !=null){
                                loadingDialog.loadFailed();
                            }
                            ToastHelper.getInstance(context).showToast("该用户手机号已经被注册成商家");
                        }
                    }else{
                        if(loadingDialog !=null){
                            loadingDialog.loadFailed();
                        }
                    }
                }
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    if(loadingDialog !=null){
                        loadingDialog.loadFailed();
                    }
                }
            });
        }else{
            if(loadingDialog !=null){
                loadingDialog.loadFailed();
            }
            ToastHelper.getInstance(context).showToast("用户异常，请重新登录");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // close() is called on the dialog after super.finish(), on every exit path including the
        // success path in submitMerchant.
        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }

    @Override
    public void requestResult(List<String> permissionList, List<String> allNeedPermissionList, int code) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result other than RESULT_OK and changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST: //本地选取
                    // The result replaces the slot's list. When more than one entry comes back the
                    // first is removed; for example, from two entries only the second remains, and
                    // showSelectedImage reads it at index 0.
                    if(this.pickTarget==1){//封面图
                        coverMediaList = PictureSelector.obtainMultipleResult(data);// 图片、视频、音频选择结果回调
                        if(coverMediaList!=null && coverMediaList.size()>1){
                            coverMediaList.remove(0);
                        }
                    }else if(this.pickTarget==4){//营业执照
                        licenseMediaList = PictureSelector.obtainMultipleResult(data);// 图片、视频、音频选择结果回调
                        if(licenseMediaList!=null && licenseMediaList.size()>1){
                            licenseMediaList.remove(0);
                        }
                    }
                    showSelectedImage();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_market_center);
        // The context is kept for the toasts and intents created inside the listeners.
        this.context = this;
        // Sets a white status bar with dark icons and sizes the placeholder status bar view to
        // ScreenUtil.getEstimatedNavigationHeight().
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white),0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        View statusBar = findViewById(R.id.agat_status_bar_view);
        statusBar.getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();

        // Order matters here: readCategoryExtra fills category before initView reads it, and
        // initView assigns the view fields before observeMapAddress and bindListeners use them.
        readCategoryExtra();
        initView();
        observeMapAddress();
        bindListeners();
    }
}
