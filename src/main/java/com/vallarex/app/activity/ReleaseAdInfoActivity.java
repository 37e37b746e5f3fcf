/*
 * Runs the screen for composing and publishing an ad, showing the editor and a loading state until
 * one init request returns the area choices and day rules. Area taps, day picks and the "more"
 * picker all go through a shared Handler, keyed by what-codes, and each change that alters the
 * selection requests a new price. On submit, the input is checked first. If the cached price is
 * missing or not positive, the price is fetched again, any chosen pictures are uploaded and the ad
 * is saved here. Otherwise the built AdInfoBean goes to PayAdInfoActivity, whose result decides
 * whether this screen closes.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.adapter.AgioRuleAdapter;
import com.vallarex.app.adapter.AreaAdapter;
import com.vallarex.app.adapter.GridImageAdapter;
import com.vallarex.app.constant.EpicType;
import com.vallarex.app.dialog.PicSelectDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.AdInitAreaBean;
import com.vallarex.app.framework.model.AdInitDaysBean;
import com.vallarex.app.framework.model.AdInitReleaseBean;
import com.vallarex.app.framework.model.AdPriceBean;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.InfoAgioRuleBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.citypicker.FullyGridLayoutManager;
import com.vallarex.app.widget.extendview.ScrollEditText;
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

public class ReleaseAdInfoActivity extends BaseLeftActivity {

    private Context context;
    /**
     * Stays null until the init data sets the default day; checkInput rejects null or values below
     * 1.
     */
    private Integer publishDays;
    private RelativeLayout submitLayout;
    private AreaAdapter areaAdapter;
    /**
     * Last parsed price response. A null value, or a price that is null or not positive, sends
     * submit down the path that saves without payment.
     */
    private AdPriceBean priceBean;
    private UserInfoBean userInfo;
    private CategoryBean category;
    private LoadingDialog loadingDialog;
    private RecyclerView picRecyclerView;
    private LineGridView dayGridView,areaGridView;
    private LoadingLayout loadingLayout;
    private TextView loadingAnimView,priceView,errorView,wordCountView;
    private PicSelectDialog picSelectDialog;
    private Animation loadingAnimation;
    /**
     * Areas that will be priced and published, keyed by the string form of their areaId, so
     * picking the same id twice keeps one entry.
     */
    private Map<String, AreaBean> selectedAreas = new HashMap<>();
    /**
     * areaList is what the area grid shows, including the trailing "more" cell; allAreas keeps
     * every area from the init response.
     */
    private List<AreaBean> areaList = new ArrayList<>(), allAreas = new ArrayList<>();

    /**
     * Codes of the areas placed in the grid; checkInput needs at least one entry.
     */
    private List<String> areaCodes = new ArrayList<>();
    //最多6个地区
    private Integer maxAreaCount = 6,maxPicCount = maxAreaCount;

    /**
     * Handler message 1000 raises the first count, and the loading dialog reports success once it
     * equals the second.
     */
    private int completedTaskCount,totalTaskCount;
    private GridImageAdapter picAdapter;

    private ScrollEditText contentEdit;

    /**
     * Pictures picked through PicSelectDialog, shared with the grid adapter and replaced by the
     * picker result in onActivityResult.
     */
    private List<LocalMedia> selectedPics = new ArrayList<>();

    // Retries the price calculation on failure, giving up after the fifth attempt
    private void loadPrice(int taskCount) {
        if(taskCount>5){
            return;
        }
        // The ids are parsed back from the map keys, so their order follows HashMap iteration, not
        // the order of the taps.
        List<Integer> areaIds = new ArrayList<>();
        for(String key:selectedAreas.keySet()){
            areaIds.add(Integer.valueOf(key));
        }

        Map<String,String> params = new HashMap<>();
        // Sent as a JSON array, so selected keys "12" and "30" go out as [12,30] (order aside).
        params.put("areaIds", JSON.toJSONString(areaIds));
        params.put("days",""+publishDays);
        ApiClient.request(this, ApiClient.adUri,
                params, ApiUrls.adComputePrice,
                new HttpCallback() {
                    @Override
                    public void onSuccess(HttpEntity httpInfo) throws IOException {
                        HttpResultModel resultModel = httpInfo.parseResult(httpInfo.getRetDetail());
                        if(resultModel != null && resultModel.getRespcode() == 200){
                            priceBean = JSON.parseObject(resultModel.getJson(),AdPriceBean.class);
                            if(priceBean != null){
                                // The displayed price is the text form from getTotalPrice, while
                                // buildAdInfo stores the numeric getPrice.
                                priceView.setText(priceBean.getTotalPrice());
                            }else{
                                loadPrice(taskCount+1);
                            }
                        }else{
                            loadPrice(taskCount+1);
                        }
                    }

                    @Override
                    public void onFailure(HttpEntity httpInfo) throws IOException {
                        loadPrice(taskCount+1);
                    }
                });
    }

    private boolean checkInput(){
        // Content shorter than 10 characters shows the inline error view instead of a toast;
        // typing hides it again.
        if(contentEdit.getText().toString().length()<10){
            errorView.setVisibility(View.VISIBLE);
            return false;
        }
        // Counts the codes shown in the grid, not the selectedAreas map.
        if(areaCodes.size()<1){
            ToastHelper.getInstance(this).showToast("请发布地区");
            return false;
        }
        if(publishDays == null || publishDays<1){
            ToastHelper.getInstance(this).showToast("请发布天数");
            return false;
        }
        return true;
    }

    private void readCategoryFromIntent(){
        Intent intent = getIntent();
        // The extra is expected as a JSON string of a CategoryBean; without it category stays null
        // and the title falls back to a default.
        String sCategory = (String) intent.getSerializableExtra("adInfoCategory");
        if(!StringUtils.isEmpty(sCategory)){
            category = JSON.parseObject(sCategory,CategoryBean.class);
        }
    }

    private void initPicGrid(){
        picSelectDialog = PicSelectDialog.newInstance(this,this, 1);
        // Four columns of thumbnails; the adapter caps the selection at maxPicCount, which is
        // initialised from maxAreaCount and so is 6.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        picRecyclerView.setLayoutManager(manager);
        picAdapter = new GridImageAdapter(this,picAddListener);
        picAdapter.setMedias(selectedPics);
        picAdapter.setMaxSelectNum(maxPicCount);
        picRecyclerView.setAdapter(picAdapter);
    }

    private void bindListeners(){
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickThrottle drops rapid repeat taps so that one tap starts only one submit.
                if (!ClickThrottle.isFastClick()) submit();
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String content = contentEdit.getText().toString();
                errorView.setVisibility(View.GONE);
                if(content == null || content.length()<1){
                    wordCountView.setText("1000");
                    return;
                }
                // Remaining characters out of 1000, so 30 typed characters show 970.
                int count = 1000-content.length();
                wordCountView.setText(""+count);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Builds the area grid from the init response: the default area first, then the listed areas
     * whose code is not already taken, then a "more" cell with code "0" and id 0.
     */
    private void setupAreas(AdInitAreaBean areaBean){
        List<AreaBean> areas = areaBean.getLstArea();
        String sTip = areaBean.getsTip();
        if(!StringUtils.isEmpty(sTip)){
            TextView tvTip = (TextView) findViewById(R.id.area_tip_tv);
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(sTip);
        }
        if(areas != null && areas.size()>0) {
            // The default area goes into areaList but its code is not added to areaCodes.
            areaList.add(areaBean.getDefaultArea());
            if(areas.size()>6){
                // Stops once seven codes are recorded, so ten distinct areas give a grid of the
                // default, seven areas and "more", nine cells in all.
                for(int i=0;i<areas.size() && areaCodes.size() != 7;i++){
                    if(!areaCodes.contains(""+areas.get(i).getAreaCode())){
                        areaList.add(areas.get(i));
                        areaCodes.add(areas.get(i).getAreaCode());
                    }
                }
                AreaBean areaBean1 = new AreaBean();
                areaBean1.setAreaName("更多");
                areaBean1.setAreaCode("0");
                areaBean1.setAreaId(0);
                areaList.add(areaBean1);
            }else{
                for(int i=0;i<areas.size();i++){
                    if(!areaCodes.contains(""+areas.get(i).getAreaCode())){
                        areaList.add(areas.get(i));
                        areaCodes.add(areas.get(i).getAreaCode());
                    }
                }
                AreaBean areaBean1 = new AreaBean();
                areaBean1.setAreaName("更多");
                areaBean1.setAreaCode("0");
                areaBean1.setAreaId(0);
                areaList.add(areaBean1);
            }
            allAreas.addAll(areas);
        }else{
            // With no areas in the response, the user's own area is offered, and its areaId is
            // recorded as the code.
            if(userInfo != null && userInfo.getUserArea() != null && userInfo.getUserArea().getAreaId() != null) {
                areaList.add(userInfo.getUserArea());
                areaCodes.add(""+userInfo.getUserArea().getAreaId());
            }
            AreaBean areaBean1 = new AreaBean();
            areaBean1.setAreaName("更多");
            areaBean1.setAreaCode("0");
            areaBean1.setAreaId(0);
            areaList.add(areaBean1);
        }

        // The adapter is created once and keeps the handler, through which taps come back to this
        // activity.
        if(areaAdapter == null){
            areaAdapter = new AreaAdapter(areaList,context,0,maxAreaCount,this.messageHandler);
        }
        // The first grid entry starts as the only selected area, so the first price request has
        // one area to price.
        selectedAreas.put(""+areaList.get(0).getAreaId(),areaList.get(0));
        areaGridView.setAdapter(areaAdapter);
    }

    private void setupDays(AdInitDaysBean daysBean){
        List<InfoAgioRuleBean> daysRuleBean = daysBean.getLstDay();
        if(daysRuleBean == null){
            // A missing day list becomes an empty grid rather than a null adapter source.
            daysRuleBean = new ArrayList<>();
        }
        AgioRuleAdapter dayAdapter = new AgioRuleAdapter(daysRuleBean,"天",context,0,this.messageHandler);
        dayGridView.setAdapter(dayAdapter);
        // Setting the default day and then calling loadPrice gives the first price shown on
        // screen.
        publishDays = daysBean.getDefaultDay();
        loadPrice(1);
    }

    private void loadInitData(int taskCount){
        if(taskCount>5){
            return;
        }
        // The init request sends no parameters.
        Map<String,String> params = new HashMap<>();
        ApiClient.request(this, ApiClient.adUri,
                params, ApiUrls.adReleaseInit,
                new HttpCallback() {
                    @Override
                    public void onSuccess(HttpEntity httpInfo) throws IOException {
                        HttpResultModel resultModel = httpInfo.parseResult(httpInfo.getRetDetail());
                        if(resultModel != null && resultModel.getRespcode() == 200){
                            AdInitReleaseBean adInitReleaseBean = JSON.parseObject(resultModel.getJson(),AdInitReleaseBean.class);
                            if(adInitReleaseBean != null){
                                AdInitAreaBean areaBean = adInitReleaseBean.getAreaBean();
                                AdInitDaysBean daysBean = adInitReleaseBean.getDaysBean();
                                // Areas are set up before days because setupDays starts loadPrice,
                                // which reads the selectedAreas entry that setupAreas puts in.
                                setupAreas(areaBean);
                                setupDays(daysBean);
                                loadingLayout.showContent();
                            }else{
                                // Any unusable response, including a null parse, switches the
                                // loading layout to its state view instead of the content.
                                loadingLayout.showState();
                            }
                        }else{
                            loadingLayout.showState();
                        }
                    }

                    @Override
                    public void onFailure(HttpEntity httpInfo) throws IOException {
                        loadingLayout.showState();
                    }
                });
    }

    private AdInfoBean buildAdInfo(List<String> picList){
        // The user is read again at build time, not taken from the userInfo field.
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setPublishDays(publishDays);
        adInfoBean.setPhoneNum(userInfoBean.getPhoneNum());
        adInfoBean.setCategoryId(category.getCategoryId());
        if(picList!=null && picList.size()>0){
            // Picture URLs are stored as one JSON array string.
            adInfoBean.setInfoPic(JSON.toJSONString(picList));
        }
        adInfoBean.setInfoTypeId(0);
        adInfoBean.setTitle(category.getCategoryName());
        // No price, or an empty price text, marks the ad with ifPay 2 and a total of 0; a price
        // text present gives ifPay 0 and the numeric price.
        if(priceBean == null){
            adInfoBean.setTotalPrice(0f);
            adInfoBean.setIfPay(2);
        }else{
            if(!StringUtils.isEmpty(priceBean.getTotalPrice())){
                adInfoBean.setTotalPrice(priceBean.getPrice());
                adInfoBean.setIfPay(0);
            }else{
                adInfoBean.setTotalPrice(0f);
                adInfoBean.setIfPay(2);
            }
        }
        adInfoBean.setIntro(contentEdit.getText().toString());
        adInfoBean.setUserId(userInfoBean.getUserId());
        if(userInfoBean.getUserArea() != null){
            // The ad's own areaId is the user's area, while lstAreaId holds every selected area.
            adInfoBean.setAreaId(userInfoBean.getUserArea().getAreaId());
        }
        List<Integer> lstAreaId = new ArrayList<>();
        for(String key:selectedAreas.keySet()){
            lstAreaId.add(Integer.valueOf(key));
        }
        adInfoBean.setLstAreaId(lstAreaId);
        return adInfoBean;
    }

    private void submit(){
        if(!checkInput()){
            return;
        }
        // The free path: the dialog is created only here, so uploadPics and publishAd rely on it
        // existing when they run.
        if(priceBean == null || priceBean.getPrice() == null || priceBean.getPrice()<=0){
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setLoadingText("信息保存中..");
            loadingDialog.setSuccessText("信息提交成功");
            loadingDialog.setFailedText("信息提交失败,请重试");
            loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
            loadingDialog.closeSuccessAnim();
            loadingDialog.closeFailedAnim();
            loadingDialog.setRepeatCount(0);
            loadingDialog.show();
            List<Integer> lstAreaId = new ArrayList<>();
            for(String key:selectedAreas.keySet()){
                lstAreaId.add(Integer.valueOf(key));
            }
            Map<String,String> params = new HashMap<>();
            params.put("areaIds",JSON.toJSONString(lstAreaId));
            params.put("days",""+publishDays);
            ApiClient.request(ReleaseAdInfoActivity.this, ApiClient.adUri,
                    params, ApiUrls.adComputePrice,
                    new HttpCallback() {
                        @Override
                        public void onSuccess(HttpEntity loadSettingHttpEntity) throws
                                IOException {
                            HttpResultModel resultModel = loadSettingHttpEntity.parseResult(loadSettingHttpEntity.getRetDetail());
                            if(resultModel != null && resultModel.getRespcode() == 200){
                                // The price is fetched again just before saving so that it
                                // reflects the current areas and days.
                                priceBean = JSON.parseObject(resultModel.getJson(),AdPriceBean.class);
                                if(priceBean != null){
                                    priceView.setText(priceBean.getTotalPrice());
                                    // With pictures, the upload must finish first so that their
                                    // URLs can go into the saved ad; without pictures, the ad is
                                    // saved at once.
                                    if(selectedPics != null && selectedPics.size()>0){
                                        uploadPics(1);
                                    }else{
                                        publishAd(null);
                                    }
                                }else{
                                    if(loadingDialog != null){
                                        loadingDialog.close();
                                    }
                                    ToastHelper.getInstance(ReleaseAdInfoActivity.this).showToast("数据错误，请检查发布的数据");
                                }
                            }else{
                                if(loadingDialog != null){
                                    loadingDialog.close();
                                }
                                ToastHelper.getInstance(ReleaseAdInfoActivity.this).showToast("数据错误，请检查发布的数据");
                            }

                        }

                        @Override
                        public void onFailure(HttpEntity loadSettingHttpEntity) throws IOException {
                            if(loadingDialog != null){
                                loadingDialog.close();
                            }
                            ToastHelper.getInstance(ReleaseAdInfoActivity.this).showToast("数据错误，请检查发布的数据");
                        }
                    });
        }else{
            // The paid path hands the serialized ad to the handler under code 3000, which opens
            // the payment screen.
            Message message = new Message();
            message.obj = JSON.toJSONString(buildAdInfo(null));
            message.what = 3000;
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Posts every selected picture in one upload call, tagged with the AD picture type, and passes
     * the returned URL list to publishAd.
     */
    private void uploadPics(int taskCount){
        Map<String,String> params = new HashMap<>();
        params.put("type",""+ EpicType.AD.getIndex());
        try{
            ApiClient.uploadImages(this, params,
                    selectedPics, new ProgressCallback() {
                        @Override
                        public void onResponseMain(String filePath, HttpInfo info) {
                            // Success needs a successful transport, response code 200 and a
                            // non-empty JSON list; each other outcome marks the dialog failed and
                            // leaves the form for another try.
                            if(info!=null && info.isSuccessful()){
                                HttpResultModel resultModel =
                                        info.getDecodeRetDetail(info.getRetDetail());
                                String json = resultModel.getJson();
                                if(resultModel.getRespcode() != 200){
                                    loadingDialog.loadFailed();
                                }else{
                                    if(!StringUtils.isEmpty(json)){
                                        List<String> picUrls = JSON.parseObject(json,new TypeReference<List<String>>(){});
                                        publishAd(picUrls);
                                    }else{
                                        loadingDialog.loadFailed();
                                    }
                                }
                            }else{
                                loadingDialog.loadFailed();
                            }
                        }
                    });
        }catch (Exception ex){
            loadingDialog.loadFailed();
        }
    }

    /**
     * Saves the ad built from the current form and the given picture URLs; on success the screen
     * closes, and finish also closes the dialog.
     */
    private void publishAd(List<String> param){
        AdInfoBean adInfoBean = buildAdInfo(param);
        Map<String,String> params = new HashMap<>();
        params.put("adInfo",JSON.toJSONString(adInfoBean));
        ApiClient.request(ReleaseAdInfoActivity.this,
                ApiClient.adUri, params,
                ApiUrls.adInfoSave, new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity loadSettingHttpEntity) throws IOException {
                        if (loadingDialog != null) {
                            loadingDialog.loadFailed();
                        }
                    }

                    @Override
                    public void onSuccess(HttpEntity loadSettingHttpEntity) throws IOException {
                        HttpResultModel resultModel = loadSettingHttpEntity.parseResult(loadSettingHttpEntity
                                .getRetDetail());
                        if (resultModel != null && resultModel.getRespcode() == 200) {
                            if (loadingDialog != null) {
                                loadingDialog.loadSuccess();
                            }
                            ToastHelper.getInstance(ReleaseAdInfoActivity.this).showToast("发布信息成功，等待审核");
                            // The success toast and finish follow loadSuccess, so the screen
                            // closes as soon as the save is confirmed.
                            finish();
                        } else {
                            if (loadingDialog != null) {
                                loadingDialog.loadFailed();
                            }
                        }
                    }
                });
    }

    private void initView(){
        TextView titleTv = (TextView) findViewById(R.id.top_title_tv);
        // The category name, when present, becomes the title.
        if(category == null || category.getCategoryName() == null){
            titleTv.setText("信息发布");
        }else{
            titleTv.setText(category.getCategoryName());
        }

        loadingLayout = (LoadingLayout) findViewById(R.id.loadinglayout);
        // The loading view stays up until loadInitData reports content or an error state.
        loadingLayout.showLoading();

        dayGridView = (LineGridView) findViewById(R.id.day_gridview);
        areaGridView = (LineGridView) findViewById(R.id.area_gridview);
        picRecyclerView = (RecyclerView) findViewById(R.id.ad_pic_recyclerview);
        loadingAnimView = (TextView) findViewById(R.id.loading_anim);
        priceView = (TextView) findViewById(R.id.price_tv);
        contentEdit = (ScrollEditText) findViewById(R.id.content_edit);
        wordCountView = (TextView) findViewById(R.id.editor_word_num_tv);
        submitLayout = (RelativeLayout) findViewById(R.id.pay_ad_rl);
        errorView = (TextView) findViewById(R.id.error_tv);
        loadingAnimation = AnimationUtils.loadAnimation(this,R.anim.anim_start_loading_rotate_180);
        // The cached user feeds the phone row and the fallback area; the phone row is hidden when
        // there is no number.
        userInfo = VallarexApp.getCurrentUser();
        TextView phoneTv = (TextView) findViewById(R.id.release_ad_my_telnum_tv);
        if(userInfo != null && userInfo.getPhoneNum() != null){
            phoneTv.setText(userInfo.getPhoneNum());
        }else{
            phoneTv.setVisibility(View.GONE);
        }

        areaGridView.setNumColumns(4);
        dayGridView.setNumColumns(4);
        // The init request is asynchronous, so setting up the picture grid and listeners after it
        // still happens before any response arrives.
        loadInitData(1);
        initPicGrid();
        bindListeners();
    }


    /**
     * Shows the rotating indicator while a selection is being processed, driven by handler codes
     * 6000 and 7000.
     */
    public void setLoadingVisible(boolean isVisible) {
        if(isVisible){
            loadingAnimView.setVisibility(View.VISIBLE);
            loadingAnimView.startAnimation(loadingAnimation);
        }else{
            loadingAnimView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds or removes an area and asks for a new price. It returns false only when adding would go
     * past maxAreaCount, for example a seventh tap with six already chosen.
     */
    public boolean toggleArea(AreaBean areaBean) {
        if(selectedAreas.containsKey(""+areaBean.getAreaId())){
            // The last selected area cannot be removed: tapping it returns true and changes
            // nothing, so at least one area is always priced.
            if(selectedAreas.size() < 2){
                return true;
            }
            selectedAreas.remove(""+areaBean.getAreaId());
        }else{
            if(selectedAreas.size() == maxAreaCount){
                ToastHelper.getInstance(this).showToast("最多只能选择"+this.maxAreaCount+"地区");
                return false;
            }
            selectedAreas.put(""+areaBean.getAreaId(),areaBean);
        }
        loadPrice(1);
        return true;
    }

    /**
     * Called from handler code 4000 when a day cell is picked; each change requests a new price.
     */
    public void setPublishDays(Integer days){
        publishDays = days;
        loadPrice(1);
    }


    private GridImageAdapter.OnAddPicClickListener picAddListener = new GridImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            picSelectDialog.setLstAdSelectPic(selectedPics);
            // The dialog gets the current list so that earlier picks stay selected; the picker
            // result returns through request code 188.
            picSelectDialog.setMaxPicCount(6);
            picSelectDialog.showSelectPic();
        }
    };

    /**
     * Opens the full area picker with the current selection and the limit. It does nothing when no
     * area is selected, and its result returns under request code 9.
     */
    public void openMoreAreaPicker(){
        if(selectedAreas != null && selectedAreas.size()>0){
            List<AreaBean> preCitys = new ArrayList<>();
            for(AreaBean areaBean:selectedAreas.values()){
                preCitys.add(areaBean);
            }
            Intent intent=new Intent(ReleaseAdInfoActivity.this,MoreAreaPickerActivity.class);
            intent.putExtra("selectCities", JSON.toJSONString(preCitys));
            intent.putExtra("maxSelectCount",maxAreaCount);
            startActivityForResult(intent, 9);
        }
    }

    /**
     * Dispatches what-codes sent by the adapters and by submit. 1000 and 2000 report task success
     * or failure, 4000 a day pick, 3000 the hand-off to payment, 5000 the "more" picker, and 6000
     * and 7000 start and end an area tap.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1000){
                completedTaskCount++;
                if(completedTaskCount == totalTaskCount){
                    if(loadingDialog != null){
                        loadingDialog.loadSuccess();
                    }
                }
            }else if(msg.what == 2000){
                if(loadingDialog != null){
                    loadingDialog.loadFailed();
                }
            }else if(msg.what == 4000){
                // getInt returns 0 for a missing key, so the positive check drops both a missing
                // value and a zero.
                Integer pickerDays = msg.getData().getInt("selectDays");
                if(pickerDays != null && pickerDays>0){
                    setPublishDays(pickerDays);
                }
            }else if(msg.what == 3000){
                AdInfoBean newInfo = JSON.parseObject(""+ msg.obj, AdInfoBean.class);
                Intent intent = new Intent(ReleaseAdInfoActivity.this,PayAdInfoActivity.class);
                // The price bean goes along with the ad, and the raw picture list too when
                // pictures were chosen. The payment result returns under request code 201.
                intent.putExtra("adInfoBean",newInfo);
                intent.putExtra("adPriceBean",priceBean);
                if(selectedPics != null && selectedPics.size()>0){
                    intent.putExtra("lstAdSelectPic",JSON.toJSONString(selectedPics));
                }
                startActivityForResult(intent, 201);
                if(loadingDialog != null){
                    loadingDialog.loadSuccess();
                }
            }else if(msg.what == 5000){
                openMoreAreaPicker();
            }else if(msg.what == 6000){
                setLoadingVisible(true);
            }else if(msg.what == 7000){
                setLoadingVisible(false);
                String strSelectArea = msg.getData().getString("selectArea");
                if(strSelectArea != null && !"".equals(strSelectArea)){
                    AreaBean selectArea = JSON.parseObject(strSelectArea,AreaBean.class);
                    // A refused toggle is undone in the adapter so that the grid matches
                    // selectedAreas.
                    boolean ifSelected = toggleArea(selectArea);
                    if(!ifSelected){
                        areaAdapter.removeSelectedId(selectArea.getAreaId());
                        ToastHelper.getInstance(ReleaseAdInfoActivity.this).showToast("计算金额异常，请稍后重试");
                    }
                }
            }
        }
    };

    @Override
    public void finish() {
        // Every finish path closes the loading dialog first, so it does not stay on screen after
        // the activity.
        if(loadingDialog != null){
            loadingDialog.close();
            loadingDialog = null;
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the area picker replaces the whole selection with the cities it
        // returns as JSON.
        if(requestCode == 9 && resultCode == 1){
            String source = data.getStringExtra("selectCity");
            if(source != null && !"".equals(source)){
                List<AreaBean> areaBeans = JSON.parseObject(source,new com.alibaba.fastjson.TypeReference<List<AreaBean>>(){});
                if(areaBeans != null && areaBeans.size()>0){
                    areaList.clear();
                    areaCodes.clear();
                    selectedAreas.clear();
                    if(userInfo == null){
                        userInfo = VallarexApp.getCurrentUser();
                    }
                    // The user's home area stays first in the grid, but it is selected only if the
                    // picker returned it.
                    if(userInfo.getUserArea() != null){
                        areaList.add(userInfo.getUserArea());
                    }
                    for(int i=0;i<areaBeans.size();i++){
                        AreaBean areaBean = areaBeans.get(i);
                        // Here the codes list gets areaIds, not area codes, and the setSelectedIds
                        // call below uses it to mark the cells.
                        if(!selectedAreas.containsKey(""+areaBean.getAreaId())){
                            selectedAreas.put(""+areaBean.getAreaId(),areaBean);
                            areaCodes.add(""+areaBean.getAreaId());
                        }
                        // The home area is skipped in this loop because it was already added as
                        // the first cell.
                        if(userInfo.getUserArea() == null || !(""+areaBean.getAreaId()).equals(""+userInfo.getUserArea().getAreaId())){
                            areaList.add(areaBean);
                        }
                    }

                    AreaBean areaBean1 = new AreaBean();
                    areaBean1.setAreaName("更多");
                    areaBean1.setAreaCode("0");
                    areaBean1.setAreaId(0);
                    areaList.add(areaBean1);

                    areaAdapter.setSelectedIds(areaCodes);
                    areaAdapter.setAreas(areaList);
                    areaAdapter.notifyDataSetChanged();
                    // The price is requested again because the selection changed.
                    loadPrice(1);
                }
            }
        }
        else if(requestCode == 188 ){
            if(resultCode == RESULT_OK ){
                // The picker result replaces the previous selection instead of adding to it.
                selectedPics = PictureSelector.obtainMultipleResult(data);
                picAdapter.setMedias(selectedPics);
                picAdapter.notifyDataSetChanged();
            }
        }
        else if(requestCode == 201){
            // Only result code 10003 closes this screen; a status of "200" also shows the success
            // toast first. Other result codes leave the form open.
            if(10003 == resultCode){
                String status = data.getExtras().getString("status");
                if(status != null && "200".equals(status)){
                    ToastHelper.getInstance(this).showToast("发布信息成功，等待审核");
                    finish();
                }else{
                    finish();
                }
            }
        }
    }

    @Override
    public void requestResult(final List<String> grantedList, final List<String> deniedList, int requestCode) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artry_main_publish_ad_info);
        context = this;
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
        View statusView = findViewById(R.id.status_view);
        // The spacer view takes the status bar's height so that the white, light-mode bar sits
        // above the content.
        statusView.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);

        // The category must be read before initView, which uses it for the title.
        readCategoryFromIntent();
        initView();
    }
}
