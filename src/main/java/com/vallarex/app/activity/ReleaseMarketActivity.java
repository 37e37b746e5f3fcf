/*
 * Lets a merchant create, view, edit or take offline one activity with a name, a start and end
 * time, a cover picture and a list of item entries. onCreate finds the views, builds both date
 * pickers and the listeners, and then loadMarketInfo fetches the merchant's current activity,
 * which bindMarketData writes into the form. Item entries are added and edited through
 * ReleaseMarketInfoActivity under request codes 301 and 401, and they are opened or deleted
 * through messages 1000 and 2000 that the adapter posts to messageHandler. Submitting runs
 * checkInput and then submitMarket, which gathers local pictures for uploadImages before
 * postMarketJson sends the bean. marketListBean and marketInfoList are the shared state that all
 * of these steps read and replace.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.vallarex.app.R;
import com.vallarex.app.adapter.MarketInfoAdapter;
import com.vallarex.app.constant.EpicType;
import com.vallarex.app.dialog.PicSelectDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.service.model.MarketInfoBean;
import com.vallarex.app.service.model.MarketListBean;
import com.vallarex.app.util.KeyboardUtil;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.datepicker.CustomDatePicker;
import com.vallarex.app.widget.datepicker.DateFormatUtils;
import com.vallarex.app.widget.listView.LinearListView;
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
 *  发布活动
 */
public class ReleaseMarketActivity extends BaseLeftActivity {


    /**
     * Set to this in onCreate and used as the context for image uploads, so uploadImages must only
     * run after onCreate.
     */
    private Context activityContext;
    //根布局
    private RelativeLayout rootLayout;
    //图片选择弹窗
    private PicSelectDialog picSelectDialog;
    //图片占位布局
    private RelativeLayout picPlaceholderLayout;
    //图片容器布局
    private RelativeLayout picContainerLayout;
    //提交布局
    private RelativeLayout submitLayout;
    //审核提醒布局
    private LinearLayout auditTipLayout;
    //状态布局
    private RelativeLayout statusLayout;
    //审核提醒文字
    private TextView auditTipText;



    /**
     * 开始日期
     */
    private CustomDatePicker startDatePicker;

    /**
     * 结束日期
     */
    private CustomDatePicker endDatePicker;

    /**
     * 活动列表
     */
    private LinearListView marketListView;

    /**
     *当前选择图片
     */
    private List<LocalMedia> pickedMediaList = new ArrayList<>();
    /**
     * 活动信息列表
     */
    private MarketListBean marketListBean;


    /**
     * 活动信息列表
     */
    private List<MarketInfoBean> marketInfoList;

    /**
     * 适配器
     */
    private MarketInfoAdapter marketInfoAdapter;

    /**
     * 活动封面
     */
    private ImageView coverImage;

    /**
     * 活动开始时间
     */
    private TextView startTimeText;

    /**
     * 活动结束时间
     */
    private TextView endTimeText;

    /**
     * 活动名称
     */
    private EditText nameEdit;
    /**
     * Replaced by a new dialog on each offline or submit attempt; the asynchronous callbacks
     * report success or failure on whichever dialog is current.
     */
    private LoadingDialog loadingDialog;
    //待上传图片
    private List<LocalMedia> pictureList;

    /**
     * Hides the soft keyboard and gives focus to the root layout, so the name field does not take
     * focus and open the keyboard when the screen opens.
     */
    private void focusRootLayout(){
        KeyboardUtil.hideSoftInput(rootLayout,this);
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();
        rootLayout.requestFocusFromTouch();
    }

    /**
     * 检测输入信息
     */
    private boolean checkInput(){
        // Created here so that a first submit with no loaded activity still has a bean to fill.
        if(marketListBean==null){
            marketListBean = new MarketListBean();
        }
        //活动名称
        String marketName = nameEdit.getText().toString();
        // A two-character name such as "ab" is refused, while a three-character name passes.
        if(StringUtils.isEmpty(marketName) || marketName.length()<3){
            ToastHelper.getInstance(this).showToast("活动名称不能为空且需要大于3个字");
            return false;
        }
        String startDate = startTimeText.getText().toString();
        if(StringUtils.isEmpty(startDate)){
            ToastHelper.getInstance(this).showToast("请选择活动开始时间");
            return false;
        }
        String endDate = endTimeText.getText().toString();
        if(StringUtils.isEmpty(endDate)){
            ToastHelper.getInstance(this).showToast("请选择活动结束时间");
            return false;
        }
        // Both strings are parsed with the same flag the pickers used to format them, so they turn
        // back into millisecond timestamps that can be compared.
        long endL = DateFormatUtils.str2Long(endDate, true);
        long startL = DateFormatUtils.str2Long(startDate, true);
        long currentL = new Date(System.currentTimeMillis()).getTime();
        // A start equal to the current moment passes; only a start strictly earlier than now is
        // refused.
        if(startL<currentL){
            ToastHelper.getInstance(this).showToast("活动开始时间不能小于当前时间");
            return false;
        }
        // Equal start and end times pass; only an end strictly before the start is refused.
        if(startL > endL){
            ToastHelper.getInstance(this).showToast("活动结束时间应该大于开始时间");
            return false;
        }

        //检查封面图
        if(marketListBean.getPic()==null && marketListBean.getLocalMedia()==null){
            ToastHelper.getInstance(this).showToast("请上传互动封面图");
            return false;
        }
        //检查活动内容
        if(this.marketInfoList==null || this.marketInfoList.size()<1){
            ToastHelper.getInstance(this).showToast("请添加活动商品");
            return false;
        }
        // The bean is written only after every check has passed, so a failed check leaves it as it
        // was.
        marketListBean.setName(marketName);
        // The bean stores Date objects, while the text fields hold only the formatted strings.
        marketListBean.setStartDt(DateFormatUtils.StrToDate(startDate));
        marketListBean.setEndDt(DateFormatUtils.StrToDate(endDate));
        // Merchant and area come from the logged-in user. Without a user whose area id is set, the
        // merchant, area and item list are not written and the submit stops.
        UserInfoBean user = VallarexApp.getCurrentUser();
        if(user!=null && user.getUserArea()!=null && user.getUserArea().getAreaId()!=null){
            marketListBean.setMerchantId(user.getMerchantId());
            marketListBean.setAreaId(user.getUserArea().getAreaId());
            marketListBean.setLstMarketInfo(this.marketInfoList);
        }else{
            ToastHelper.getInstance(this).showToast("请登录后才能发布");
            return false;
        }
        return true;
    }



    /**
     * 初始化结束日期选择器
     */
    private  void initEndDatePicker(){
        // The selectable range runs from the current moment to DateFormatUtils.getDayDateTime(30).
        // Picking a time fills the end text and shows the submit button.
        final String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        String endTime = DateFormatUtils.getDayDateTime(30);
        endDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                endTimeText.setText(DateFormatUtils.long2Str(timestamp,true));
                submitLayout.setVisibility(View.VISIBLE);
            }
        }, beginTime, endTime,false,null);
        // 允许点击屏幕或物理返回键关闭
        endDatePicker.setCancelable(true);
        // 显示时和分
        endDatePicker.setCanShowPreciseTime(true);
        // 不允许循环滚动
        endDatePicker.setScrollLoop(false);
        // 允许滚动动画
        endDatePicker.setCanShowAnim(true);
    }


    /**
     * 显示活动列表
     * @param ifDisplay 是否为显示模式
     */
    private void bindMarketData(boolean ifDisplay){
        marketListBean.getIfDelete();
        // The audit state controls the form. A value of 1 makes it read-only (handled below), 2
        // shows the offline button, and -2 shows the submit button. A value of -1 changes nothing
        // here.
        Integer ifAudit = marketListBean.getIfAudit();
        //tip 提示，editable 是否可以编辑
        String tip="";
        boolean editable=true;
        if(ifAudit==-1){

        }else if(ifAudit==1){
            editable = false;

        }else if(ifAudit==2){
            statusLayout.setVisibility(View.VISIBLE);
        }else if(ifAudit==-2){
            submitLayout.setVisibility(View.VISIBLE);
        }
        if(!StringUtils.isEmpty(tip)){
            auditTipLayout.setVisibility(View.VISIBLE);
            auditTipText.setText(tip);
        }else{
            auditTipLayout.setVisibility(View.GONE);
        }
        // Display mode copies the loaded bean into the form. After a submit or an offline call the
        // bean was built from the form, so those callers pass false and the fields keep what was
        // typed.
        if(ifDisplay){
            nameEdit.setText(marketListBean.getName());
            //开始日期
            if(marketListBean.getStartDt()!=null){
                startTimeText.setText(DateFormatUtils.long2Str(marketListBean.getStartDt().getTime(), true));
            }
            //结束日期

            if(marketListBean.getEndDt()!=null){
                endTimeText.setText(DateFormatUtils.long2Str(marketListBean.getEndDt().getTime(), true));
            }

            //显示封面
            if(!StringUtils.isEmpty(marketListBean.getPic())){
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.small_image_back)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this)
                        .load(marketListBean.getPic())
                        .apply(options).into(coverImage);
                picPlaceholderLayout.setVisibility(View.GONE);
                picContainerLayout.setVisibility(View.VISIBLE);
            }
        }
        // Read-only mode disables the name field and replaces the date and cover click listeners
        // with empty ones, so taps on them do nothing. It also hides submit and add-item and shows
        // the offline button.
        if(!editable){
            nameEdit.setEnabled(false);
            findViewById(R.id.layout_market_end_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            findViewById(R.id.layout_market_start_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            findViewById(R.id.layout_market_cover).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            statusLayout.setVisibility(View.VISIBLE);
            submitLayout.setVisibility(View.GONE);
            findViewById(R.id.btn_add_market_info).setVisibility(View.GONE);
        }else{
            // An earlier read-only bind (in audit) disabled the name and emptied the date and
            // cover clicks; once taken off, the activity is editable again.
            if(!nameEdit.isEnabled()){
                nameEdit.setEnabled(true);
                bindListeners();
            }
            findViewById(R.id.btn_add_market_info).setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every bind so that its editable flag matches the current
        // state. The adapter posts edit and delete requests to messageHandler.
        marketInfoAdapter = new MarketInfoAdapter(this.marketInfoList,this,messageHandler,editable);
        marketListView.setAdapter(marketInfoAdapter);
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        //活动名称改变事件
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty change to the name shows the submit button; clearing the field
                // does not hide it again.
                if(!TextUtils.isEmpty(charSequence)){
                    submitLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        findViewById(R.id.title_left).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReleaseMarketActivity.this.finish();
                    }
                }
        );
        //开始时间点击事件
        findViewById(R.id.layout_market_start_time).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker opens at the value from DateFormatUtils.getDayDateTime(1),
                        // the same helper that gives the range end when called with 30.
                        String nowDate = DateFormatUtils.getDayDateTime(1);
                        startDatePicker.show(nowDate);
                    }
                }
        );
        //结束时间点击事件
        findViewById(R.id.layout_market_end_time).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String nowDate = DateFormatUtils.getDayDateTime(1);
                        // Same opening position as the start picker; the two pickers do not limit
                        // each other, so checkInput is what enforces that the start comes before
                        // the end.
                        endDatePicker.show(nowDate);
                    }
                }
        );
        //活动图片点击
        findViewById(R.id.layout_market_cover).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cover dialog starts from an empty selection and allows one picture,
                        // so a new pick replaces the cover rather than adding to it.
                        picSelectDialog.setLstAdSelectPic(new ArrayList<LocalMedia>());
                        picSelectDialog.setMaxPicCount(1);
                        picSelectDialog.showHeadSelectPic();
                    }
                }
        );
        //添加活动商品点击事件
        findViewById(R.id.btn_add_market_info).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        android.content.Intent intent= new android.content.Intent(ReleaseMarketActivity.this, ReleaseMarketInfoActivity.class);
                        // Request code 301 marks a new item; onActivityResult appends the returned
                        // item only when the result code is 1002.
                        startActivityForResult(intent, 301);
                    }
                }
        );

        findViewById(R.id.btn_submit_market).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // checkInput also fills marketListBean, so submitMarket must only run
                        // after it has returned true.
                        if(checkInput()){
                            submitMarket();
                        }
                    }
                }
        );

        statusLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status button takes the merchant's current activity offline.
                offlineMarket();
            }
        });
    }



    /**
     * 开始日期
     */
    private void initStartDatePicker() {
        // Uses the same window and settings as the end picker. A chosen time fills the start text
        // and shows the submit button.
        final String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        final String endTime = DateFormatUtils.getDayDateTime(30);
        startDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                startTimeText.setText(DateFormatUtils.long2Str(timestamp,true));
                submitLayout.setVisibility(View.VISIBLE);
            }
        }, beginTime, endTime,false,null);
        // 允许点击屏幕或物理返回键关闭
        startDatePicker.setCancelable(true);
        // 显示时和分
        startDatePicker.setCanShowPreciseTime(true);
        // 不允许循环滚动
        startDatePicker.setScrollLoop(false);
        // 允许滚动动画
        startDatePicker.setCanShowAnim(true);
    }

    /**
     * 从选中中获取封面图
     * @return String
     */
    private String showCoverImage(boolean ifDisplay){
        // Takes the first picked picture as the cover, stores it on the bean as local media and
        // works out which file path to use. When ifDisplay is false it also draws the picture and
        // swaps the placeholder for the image area. Callers must make sure pickedMediaList is not
        // empty.
        if(marketListBean==null){
            marketListBean = new MarketListBean();
        }
        LocalMedia marketCover = pickedMediaList.get(0);
        // Storing the local media is what makes checkInput accept the cover and what makes
        // submitMarket put it first in the upload list.
        marketListBean.setLocalMedia(marketCover);
        String headPicPath = null;
        // Path choice: a cut picture that is not compressed uses the cut path, and any compressed
        // picture uses the compressed path. For example, a picture that is both cut and compressed
        // takes the compressed path. Otherwise the original path is used.
        if (marketCover.isCut() && !marketCover.isCompressed()) {
            // 裁剪过
            headPicPath = marketCover.getCutPath();
        } else if (marketCover.isCompressed() || (marketCover.isCut() && marketCover.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            headPicPath = marketCover.getCompressPath();
        } else {
            // 原图
            headPicPath = marketCover.getPath();
        }
        if(!ifDisplay){
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.small_image_back)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this)
                    .load(headPicPath)
                    .apply(options).into(coverImage);
            picPlaceholderLayout.setVisibility(View.GONE);
            picContainerLayout.setVisibility(View.VISIBLE);
        }
        return  headPicPath;
    }

    /**
     * 下架活动
     */
    private void offlineMarket(){
        // Shows a progress dialog and asks the server to take this merchant's activity offline. On
        // respcode 200 the form is reopened for editing; any other reply or a failure marks the
        // dialog as failed.
        loadingDialog = new LoadingDialog(ReleaseMarketActivity.this);
        loadingDialog.setLoadingText("");
        loadingDialog.setSuccessText("活动下架成功");
        loadingDialog.setFailedText("活动下架失败，请稍后重试");
        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadingDialog.closeSuccessAnim();
        loadingDialog.closeFailedAnim();
        loadingDialog.setRepeatCount(0);
        loadingDialog.show();
        UserInfoBean user = VallarexApp.getCurrentUser();
        // No request is sent when there is no merchant id.
        if(user==null || user.getMerchantId()==null){
            return;
        }
        HashMap<String,String> params =new HashMap<>();
        params.put("merchantId",""+user.getMerchantId());
        ApiClient.request(this,ApiClient.lifeUri, params, ApiUrls.lifeMerchantMarketDelete,new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if(loadingDialog!=null){
                    loadingDialog.loadFailed();
                }
            }
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException{
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if(httpResultModel!=null && httpResultModel.getRespcode()==200){
                    statusLayout.setVisibility(View.GONE);
                    auditTipLayout.setVisibility(View.VISIBLE);
                    auditTipText.setText("");
                    submitLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_add_market_info).setVisibility(View.VISIBLE);
                    // -2 is the state that bindMarketData treats as editable with submit visible.
                    // Display mode is false, so the fields keep their current values.
                    marketListBean.setIfAudit(-2);
                    bindMarketData(false);
                    if(loadingDialog!=null){
                        loadingDialog.loadSuccess();
                    }
                }else{
                    if(loadingDialog!=null){
                        loadingDialog.loadFailed();
                    }
                }
            }
        });
    }

    /**
     * 加载活动信息
     */
    private void loadMarketInfo(){
        // Fetches the merchant's current activity. On respcode 200 both the bean and the item list
        // are replaced from the parsed JSON and bound in display mode. A failure or a non-200
        // reply leaves the empty form built in onCreate.
        UserInfoBean user = VallarexApp.getCurrentUser();
        if(user==null || user.getMerchantId()==null){
            // Without a logged-in merchant nothing is loaded, and the form stays blank and
            // editable.
            return;
        }
        HashMap<String,String> params =new HashMap<>();
        params.put("merchantId",""+user.getMerchantId());
        ApiClient.request(this,ApiClient.lifeUri, params, ApiUrls.lifeMerchantMarketInfo,new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if(httpResultModel!=null && httpResultModel.getRespcode()==200){
                    marketListBean = JSON.parseObject(httpResultModel.getJson(),MarketListBean.class);
                    marketInfoList = marketListBean.getLstMarketInfo();
                    bindMarketData(true);
                }
            }
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException{
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadImages(List<LocalMedia> lstLocalMedia){
        // Uploads every pending picture in one call with the LIFE type, and expects one returned
        // URL per picture in the same order. URLs are handed out by a running index: the cover
        // takes the first one if it has local media, then each item with local media takes the
        // next. For example, a local cover with item A local and item B remote sends two pictures,
        // so the cover gets URL 0, A gets URL 1 and B keeps its existing pic.
        Map<String,String> params =new HashMap<>();
        params.put("type",""+ EpicType.LIFE.getIndex());
        try {
            ApiClient.uploadImages(activityContext, params, lstLocalMedia, new ProgressCallback() {
                @Override
                public void onResponseMain(String filePath, HttpInfo info) {
                    if(info!=null && info.isSuccessful()){
                        HttpResultModel httpResultModel =info.getDecodeRetDetail(info.getRetDetail());
                        String retJson = httpResultModel.getJson();
                        if(httpResultModel.getRespcode()==200 && !StringUtils.isEmpty(retJson)){
                            List<String> imageList = JSON.parseObject(retJson,new TypeReference<List<String>>() {});
                            if(imageList!=null && imageList.size()>0){
                                // When the count differs, the index mapping cannot be relied on,
                                // so the whole submit is marked failed instead of pairing URLs
                                // with the wrong entries.
                                if(imageList.size()==pictureList.size()){
                                    int index=0;
                                    if(marketListBean.getLocalMedia()!=null){ //封面图
                                        marketListBean.setPic(imageList.get(0));
                                        index++;
                                    }
                                    if(marketInfoList!=null && marketInfoList.size()>0){ //商品
                                        for(int i=0;i<marketInfoList.size();i++){
                                            //获取本地图片存在的情况
                                            if(marketInfoList.get(i).getLocalMedia()!=null){
                                                marketInfoList.get(i).setPic(imageList.get(index));
                                                index++;
                                            }
                                        }
                                        // The updated list is put back on the bean so the posted
                                        // JSON carries the new item URLs.
                                        marketListBean.setLstMarketInfo(marketInfoList);
                                    }
                                    // The activity JSON is posted only once every URL is in place.
                                    postMarketJson();
                                }else{
                                    loadingDialog.loadFailed();
                                }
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
        } catch (Exception e) {
            // An exception thrown while starting the upload ends the submit as failed.
            loadingDialog.loadFailed();
        }
    }



    /**
     * 提交活动信息
     */
    private void submitMarket(){
        // Builds pictureList from the cover's local media and then from each item's local media,
        // in that order. It uploads them first, or posts the bean directly when none are local.
        loadingDialog = new LoadingDialog(ReleaseMarketActivity.this);
        loadingDialog.setLoadingText("");
        loadingDialog.setSuccessText("上传数据成功");
        loadingDialog.setFailedText("上传数据失败，请稍后重试");
        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadingDialog.closeSuccessAnim();
        loadingDialog.closeFailedAnim();
        loadingDialog.setRepeatCount(0);
        loadingDialog.show();
        LocalMedia marketCover = marketListBean.getLocalMedia(); //封面图片
        // The list is cleared on each submit so that pictures from an earlier attempt are not sent
        // again.
        if(pictureList==null){
            pictureList = new ArrayList<>();
        }else{
            pictureList.clear();
        }
        //组装图片选择内容
        if(marketCover!=null){
            pictureList.add(marketCover);
        }

        if(marketInfoList!=null && marketInfoList.size()>0){
            for(int i=0;i< marketInfoList.size();i++){
                LocalMedia marketInfoMedia = marketInfoList.get(i).getLocalMedia();
                if(marketInfoMedia!=null){
                    pictureList.add(marketInfoMedia);
                }
            }
        }
        if(pictureList!=null && pictureList.size()>0){
            uploadImages(pictureList);
        }else{
            marketListBean.setLstMarketInfo(marketInfoList);
            postMarketJson();
        }
    }

    private void postMarketJson(){
        // Sends the whole bean, serialized by fastjson, as a single json form field to the
        // add/update endpoint. On respcode 200 it sets audit state 1 and delete flag 0 locally and
        // rebinds without display mode, which makes the form read-only as bindMarketData does for
        // state 1.
        HashMap<String,String> postParams =new HashMap<>();
        postParams.put("json",JSON.toJSONString(marketListBean));
        ApiClient.request(this, ApiClient.lifeUri, postParams, ApiUrls.lifeMerchantMarketAddUpdate,new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if(loadingDialog!=null){
                    loadingDialog.loadFailed();
                }
            }
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if(httpResultModel!=null && httpResultModel.getRespcode()==200){
                    if(loadingDialog!=null){
                        loadingDialog.loadSuccess();
                    }
                    marketListBean.setIfAudit(1);
                    marketListBean.setIfDelete(0);
                    //加载数据
                    bindMarketData(false);

                }else{
                    if(loadingDialog!=null){
                        loadingDialog.loadFailed();
                    }
                }
            }
        });
    }


    /**
     * No permission results are handled on this screen.
     */
    @Override
    public void requestResult(List<String> PermissionSuccess, List<String> PermissionFailed, int requestCode) {

    }

    /**
     * 活动列表更新
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1000 opens the item editor for the given position and passes the item as
            // JSON under request code 401. onActivityResult then puts the edited item back at that
            // same position.
            if(msg.what==1000){ //编辑事件
                Bundle b = msg.getData();
                int position = b.getInt("position");
                //启动编辑界面
                Intent intent = new Intent(ReleaseMarketActivity.this, ReleaseMarketInfoActivity.class);
                intent.putExtra("position",position);
                intent.putExtra("marketInfoBean", JSON.toJSONString(marketInfoList.get(position)));
                startActivityForResult(intent,401);
            }else if(msg.what==2000){ //删除事件
                Bundle b = msg.getData();
                int position = b.getInt("position");
                // After a delete the adapter is set again so the list redraws. An empty list hides
                // the submit button, since checkInput would refuse it anyway.
                marketInfoList.remove(position);
                marketInfoAdapter.setItems(marketInfoList);
                marketListView.setAdapter(marketInfoAdapter);
                if(marketInfoList.size()<1){
                    submitLayout.setVisibility(View.GONE);
                }else{
                    submitLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private void initView() {
        TextView centerTitle = (TextView)findViewById(R.id.title_center);
        centerTitle.setText("");
        rootLayout = findViewById(R.id.rl_root_release_market);

        // The picture dialog is created in initView, before bindListeners runs, because the cover
        // click listener uses it.
        picSelectDialog = PicSelectDialog.newInstanceNoClear(this,this,1);
        //开始时间日期选择器
        initStartDatePicker();
        //结束时间日期选择器
        initEndDatePicker();
        //获取焦点
        focusRootLayout();
        //活动名称
        nameEdit = findViewById(R.id.ed_name);
        //活动图片
        coverImage = findViewById(R.id.iv_cover);
        //占位图
        picPlaceholderLayout = findViewById(R.id.cl_cover);
        //图片区域
        picContainerLayout = findViewById(R.id.rl_cover_select_show);
        LinearLayout bottomLayout = (LinearLayout)findViewById(R.id.layout_market_info_add_btn);
        marketListView = findViewById(R.id.lv_market_show);
        startTimeText = findViewById(R.id.tv_market_start_time);
        endTimeText = findViewById(R.id.tv_market_end_time);

        auditTipLayout = findViewById(R.id.ll_audit_tip);
        auditTipText = findViewById(R.id.tv_audit_tip);

        // Submit and status are the two bottom buttons. bindMarketData and the network callbacks
        // switch which of them is visible.
        submitLayout = findViewById(R.id.btn_submit_market);
        statusLayout = findViewById(R.id.btn_status_market);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picture results are accepted only with RESULT_OK, while item results are recognised by
        // the custom result code 1002 from ReleaseMarketInfoActivity.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) { //图片更改
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // LocalMedia 里面返回的path
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();为true才有效
                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();为true才有效
                // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                pickedMediaList = selectList;
                // An empty or missing selection leaves the previous cover in place.
                if(pickedMediaList!=null && pickedMediaList.size()>0){
                    showCoverImage(false);
                    submitLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == 301 && resultCode == 1002) { //新增活动信息保存
            // A 301 result that lacks the mMarketInfoBean extra, or whose extra parses to null,
            // adds nothing.
            String result301 = data.getStringExtra("mMarketInfoBean");
            //返回活动数据
            if(!StringUtils.isEmpty(result301)){
                MarketInfoBean marketInfoBean = JSON.parseObject(result301,MarketInfoBean.class);
                if(marketInfoBean!=null){
                    if(marketInfoList==null){
                        marketInfoList = new ArrayList<>();
                    }
                    marketInfoList.add(marketInfoBean);
                    // The adapter may not exist yet when no activity was loaded; an adapter built
                    // here is editable.
                    if(marketInfoAdapter==null){
                        marketInfoAdapter = new MarketInfoAdapter(marketInfoList,this,messageHandler,true);
                        marketListView.setAdapter(marketInfoAdapter);
                    }else{
                        marketInfoAdapter.setItems(marketInfoList);
                        marketListView.setAdapter(marketInfoAdapter);
                    }
                    submitLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == 401 && resultCode == 1002) { //编辑活动信息保存
            String result401 = data.getStringExtra("mMarketInfoBean");
            // The position sent with the edit request comes back here. -1 means it was missing,
            // and the edit is then ignored.
            int position = data.getIntExtra("position",-1);
            //返回活动数据
            if(!StringUtils.isEmpty(result401)){
                MarketInfoBean marketInfoBean = JSON.parseObject(result401,MarketInfoBean.class);
                if(marketInfoBean!=null && position>-1){
                    if(marketInfoList==null){
                        marketInfoList = new ArrayList<>();
                    }
                    // Replaces the item at its old index, keeping the order that uploadImages
                    // relies on.
                    marketInfoList.set(position,marketInfoBean);
                    if(marketInfoAdapter==null){
                        marketInfoAdapter = new MarketInfoAdapter(marketInfoList,this,messageHandler,true);
                        marketListView.setAdapter(marketInfoAdapter);
                    }else{
                        marketInfoAdapter.setItems(marketInfoList);
                        marketListView.setAdapter(marketInfoAdapter);
                    }
                    submitLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be found before listeners are bound to them, and
        // loadMarketInfo comes last because its callback calls bindMarketData on those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_market);
        activityContext = this;

        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor2(this,getResources().getColor(R.color.white), 0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        //设置顶部向下偏移高度
        findViewById(R.id.title_layout).getLayoutParams().height= ScreenUtil.getEstimatedNavigationHeight();
        initView();
        //事件绑定
        bindListeners();
        //加载活动信息
        loadMarketInfo();

    }
}
