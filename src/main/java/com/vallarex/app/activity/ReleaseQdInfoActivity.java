/*
 * Lets a signed-in user publish a type-3 info listing by picking areas and a publish duration,
 * showing a server-computed price, and either paying first or saving it directly. onCreate calls
 * initCategory and then initView, and initView starts loadInitData, whose success runs setupAreas,
 * setupDays (which triggers the first loadPrice) and setupExplain in that order. The area and day
 * adapters talk back through the shared handler (4000 picks days, 5000 opens the full area picker,
 * 6000/7000 wrap an area toggle). selectedAreas, publishDays and priceBean are shared state that
 * every price request and buildAdInfo read. submit either hands a prebuilt bean to the payment
 * screen (message 3000) or recomputes the price, uploads any pictures and calls publish.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.adapter.AgioRuleAdapter;
import com.vallarex.app.adapter.AreaAdapter;
import com.vallarex.app.adapter.StringListAdapter;
import com.vallarex.app.constant.EpicType;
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
import com.vallarex.app.widget.gridview.LineGridView;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;
import com.just.agentweb.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseQdInfoActivity extends BaseLeftActivity {


    /**
     * Parsed from the launching intent in initCategory; only its name is used, as the screen
     * title.
     */
    private CategoryBean category;

    //加载页面
    private LoadingLayout loadingLayout;

    /**
     * priceText shows the server's total price string after every price load; progressView is the
     * animated indicator toggled by handler messages 6000 and 7000.
     */
    private TextView priceText, progressView;
    /**
     * Contact field prefilled with the user's phone; its text, not the stored phone, ends up in
     * the submitted bean and must be non-empty for checkInput to pass.
     */
    private EditText phoneEdit;

    //选择的地区
    private Map<String, AreaBean> selectedAreas = new HashMap<>();
    //地区Adapter
    private AreaAdapter areaAdapter;
    //发布时长Grid
    private LineGridView dayGrid, areaGrid;
    //发布天数
    private Integer publishDays;

    //提交按钮
    private RelativeLayout submitButton;

    //上下文
    private Context context;

    //价格信息
    private AdPriceBean priceBean;

    //进度条
    private LoadingDialog loadingDialog;

    //已经完成的工作
    private int completedCount;

    //可选地区列表
    private List<AreaBean> areaList = new ArrayList<>();
    private List<AreaBean> allAreas = new ArrayList<>();
    //已加入列表的地区编号
    private List<String> selectedAreaIds = new ArrayList<>();
    /**
     * Upper bound on selectedAreas: toggleArea refuses to add once the map holds this many, and
     * the same value is handed to AreaAdapter and the more-areas picker.
     */
    private Integer maxSelectCount = 6;

    //完成的总数量
    private int totalCount;

    //用户信息
    private UserInfoBean userInfo;


    //选择的图片列表
    private List<LocalMedia> selectedPics = new ArrayList<>();


    /**
     * Overrides the base activity's permission-result hook with no action; this screen requests
     * nothing that needs handling here.
     */
    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, since every findViewById below and in initView
        // depends on it.
        setContentView(R.layout.activity_message_release_info);

        //获取上下文
        context = this;
        //设置状态栏的颜色
        StatusBarUtil.setStatusBarColor2(this, this.getResources().getColor(R.color.white), 0);
        StatusBarUtil.setDarkStatusBarIcons(this);

        //导航栏高度
        View navigationBar = (View) findViewById(R.id.navigation_bar);
        ViewGroup.LayoutParams layoutParams = navigationBar.getLayoutParams();
        // Editing the existing params object is enough here because the view has not been laid out
        // yet during onCreate.
        layoutParams.height = ScreenUtil.getEstimatedNavigationHeight();



        // Must run before initView, which reads category to pick the title.
        this.initCategory();

        this.initView();

    }


    private void initCategory(){
        // The extra is cast straight to String, so an extra of another Serializable type would
        // throw ClassCastException; a missing extra yields null and leaves category null, which
        // makes initView fall back to the default title.
        String categoryStr = (String)this.getIntent().getSerializableExtra("adInfoCategory");
        if(!StringUtils.isEmpty(categoryStr)){
            this.category = JSON.parseObject(categoryStr, CategoryBean.class);
        }
    }


    /**
     * Wired last in initView, after submitButton has been looked up.
     */
    private void bindListeners(){
        this.findViewById(R.id.left_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReleaseQdInfoActivity.this.finish();
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submit runs only when ClickThrottle reports the tap is not a rapid repeat, so a
                // double tap does not start two submissions.
                if(!ClickThrottle.isFastClick()) {
                    ReleaseQdInfoActivity.this.submit();
                }
            }
        });
    }


    /**
     * Builds areaList as: default area, then server areas not yet seen (deduplicated by areaCode
     * through selectedAreaIds), then a trailing "更多" entry with code "0" and id 0 that the adapter
     * uses to open the full picker.
     */
    private void setupAreas(AdInitAreaBean areaBean){
        List<AreaBean> areaBeans = areaBean.getLstArea();
        String tip = areaBean.getsTip();
        if(!StringUtils.isEmpty(tip)){
            TextView tipPanel = (TextView) this.findViewById(R.id.rg_tip_panel);
            tipPanel.setVisibility(View.VISIBLE);
            tipPanel.setText(tip);
        }
        if(areaBeans!=null && areaBeans.size()>0){
            //插入默认地区
            areaList.add(areaBean.getDefaultArea());
            //列表的数量大于6
            if(areaBeans.size()>6){
                // The loop also stops once selectedAreaIds holds 7 codes; e.g. 10 distinct server
                // areas give the default, the first 7 areas and "更多", 9 grid cells in all.
                for(int i=0;i<areaBeans.size() && selectedAreaIds.size()!=7;i++){
                    if(!selectedAreaIds.contains(""+areaBeans.get(i).getAreaCode())) {
                        areaList.add(areaBeans.get(i));
                        selectedAreaIds.add(areaBeans.get(i).getAreaCode());
                    }
                }
                AreaBean areaB = new AreaBean();
                areaB.setAreaName("更多");
                areaB.setAreaCode("0");
                areaB.setAreaId(0);
                areaList.add(areaB);
            }else{
                // With 6 or fewer server areas every distinct one is shown, without the cap.
                for(int i=0;i<areaBeans.size();i++){
                    if(!selectedAreaIds.contains(""+areaBeans.get(i).getAreaCode())) {
                        areaList.add(areaBeans.get(i));
                        selectedAreaIds.add(areaBeans.get(i).getAreaCode());
                    }
                }
                AreaBean areaB = new AreaBean();
                areaB.setAreaName("更多");
                areaB.setAreaCode("0");
                areaB.setAreaId(0);
                areaList.add(areaB);
            }
            //保存所有的地区
            allAreas.addAll(areaBeans);
        }else{
            // Without server areas the grid falls back to the user's own area, but only when it
            // has a name, followed by "更多".
            if(userInfo!=null && userInfo.getUserArea()!=null && userInfo.getUserArea().getAreaName()!=null) {
                areaList.add(userInfo.getUserArea());
            }
            AreaBean areaB = new AreaBean();
            areaB.setAreaName("更多");
            areaB.setAreaCode("0");
            areaB.setAreaId(0);
            areaList.add(areaB);
        }

        if(this.areaAdapter==null) {
            // Created once; handler is passed so taps on area cells arrive back here as messages
            // 5000, 6000 and 7000.
            this.areaAdapter = new AreaAdapter(areaList, context, 0, maxSelectCount, handler);
        }

        // Preselects whatever sits first in areaList, so selectedAreas is never empty after setup;
        // if there were no server areas and no named user area, that first entry is "更多" and the
        // key is "0".
        selectedAreas.put(""+areaList.get(0).getAreaId(),areaList.get(0));

        this.areaGrid.setAdapter(this.areaAdapter);
    }


    private void setupDays(AdInitDaysBean daysBean){
        List<InfoAgioRuleBean> daysBeans = daysBean.getLstDay();
        if(daysBeans==null){
            daysBeans = new ArrayList<>();
        }
        // A null day list was replaced by an empty one so the adapter always gets a list; day taps
        // come back as message 4000.
        AgioRuleAdapter agioRuleAdapter = new AgioRuleAdapter(daysBeans, "天", context, 0, handler);
        this.dayGrid.setAdapter(agioRuleAdapter);
        // The server's default day count becomes the working value until the user picks another.
        this.publishDays = daysBean.getDefaultDay();
        //默认加载一次价格
        this.loadPrice(1);
    }

    private void setupExplain(List<String> lstExplain){
        if(lstExplain!=null){
            // Explanation lines are shown only when the server sent a list; otherwise the list
            // view keeps whatever it had.
            StringListAdapter explainAdapter = new StringListAdapter(this, lstExplain);
            CustomNoScrollListView noScrollListView = (CustomNoScrollListView) this.findViewById(R.id.advertising_line_description);
            noScrollListView.setAdapter(explainAdapter);
        }
    }



    /**
     * @param times 尝试次数,如果大于5就不再尝试
     */
    private void loadInitData(final int times){
        //如果大于5
        if(times>5){
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Type "3" is the same listing type sent to the price call and stored in the bean by
        // buildAdInfo.
        params.put("type", "3");
        ApiClient.request(this, ApiClient.adUri, params, ApiUrls.adReleaseInit, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // A failed request switches the loading layout to its state view; nothing here
                // calls this method again with a higher count.
                ReleaseQdInfoActivity.this.loadingLayout.showState();
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                // Only respcode 200 with a parsable body fills the form; every other outcome
                // leaves the user on the state view.
                if(resultModel!=null && resultModel.getRespcode()==200){
                    AdInitReleaseBean initReleaseBean = JSON.parseObject(resultModel.getJson(), AdInitReleaseBean.class);
                    if(initReleaseBean!=null){
                        //获取地区的信息
                        AdInitAreaBean adInitAreaBean = initReleaseBean.getAreaBean();
                        //天
                        AdInitDaysBean adInitDaysBean = initReleaseBean.getDaysBean();
                        //获取说明的集合
                        List<String> lstExplain = initReleaseBean.getLstExplain();
                        // Areas must be set before days, because setupDays immediately prices the
                        // current area selection.
                        ReleaseQdInfoActivity.this.setupAreas(adInitAreaBean);
                        ReleaseQdInfoActivity.this.setupDays(adInitDaysBean);
                        ReleaseQdInfoActivity.this.setupExplain(lstExplain);
                        ReleaseQdInfoActivity.this.loadingLayout.showContent();
                    }else{
                        ReleaseQdInfoActivity.this.loadingLayout.showState();
                    }
                }else{
                    ReleaseQdInfoActivity.this.loadingLayout.showState();
                }
            }
        });
    }



    /**
     * Assembles the bean sent to the save endpoint or the payment screen from the current user,
     * publishDays, priceBean, the contact field and the keys of selectedAreas.
     */
    private AdInfoBean buildAdInfo(List<String> lstImg){
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        AdInfoBean infoBean = new AdInfoBean();
        //发布天数
        infoBean.setPublishDays(this.publishDays);
        // Hard-coded listing type 3, matching the init and price requests.
        infoBean.setType(3);
        //用户手机号
        infoBean.setPhoneNum(userInfoBean.getPhoneNum());
        //图片信息的字符串
        if(lstImg!=null&& lstImg.size()>0){
            // Uploaded image URLs are stored as a single JSON array string; with no images the
            // field is left unset.
            String lstImgJson = JSON.toJSONString(lstImg);
            infoBean.setInfoPic(lstImgJson);
        }
        infoBean.setInfoTypeId(0);
        //总价
        if(this.priceBean==null){
            //未付款
            infoBean.setTotalPrice(0F);
            //免费
            infoBean.setIfPay(2);
        }else {
            // ifPay is 2 with price 0 when no price is known or its total text is empty; otherwise
            // ifPay is 0 and the numeric price, not the text total, is stored.
            if (!StringUtils.isEmpty(this.priceBean.getTotalPrice())) {
                infoBean.setTotalPrice(this.priceBean.getPrice());
                infoBean.setIfPay(0);
            } else {
                infoBean.setTotalPrice(0F);
                infoBean.setIfPay(2);
            }
        }
        //获取用户的id
        infoBean.setUserId(userInfoBean.getUserId());
        //获取地区的id
        if(userInfoBean.getUserArea()!=null) {
            // The bean's own area id comes from the user's home area, while the chosen areas go
            // separately in lstAreaId.
            infoBean.setAreaId(userInfoBean.getUserArea().getAreaId());
        }
        //联系方式
        infoBean.setPhoneNum(this.phoneEdit.getText().toString());
        //地区集合设置
        List<Integer> lstAreaId = new ArrayList<>();
        for(String areaKey : this.selectedAreas.keySet()){
            // Keys are the string form of each area id, so Integer.valueOf turns them back into
            // ids; e.g. key "12" becomes 12.
            lstAreaId.add(Integer.valueOf(areaKey));
        }
        infoBean.setLstAreaId(lstAreaId);
        return infoBean;
    }


    /**
     * 发布信息
     */
    private void submit(){
        // checkInput shows a toast only for an empty contact; missing areas or days make submit
        // return silently.
        if(!this.checkInput()){
            return;
        }
        // A known positive price sends the user to payment: the bean is built without image URLs
        // and posted to handler message 3000, which starts the payment screen and passes the
        // selected pictures separately.
        if(this.priceBean!=null && this.priceBean.getPrice()!=null && this.priceBean.getPrice()>0){
            Message message = new Message();
            message.obj = JSON.toJSONString(this.buildAdInfo(null));
            message.what = 3000;
            handler.sendMessage(message);
        }else{
            // The free path shows a dialog that stays up until loadSuccess or loadFailed is called
            // from the upload, publish or handler callbacks, or finish closes it.
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setLoadingText("信息保存中..");
            loadingDialog.setSuccessText("信息提交成功");
            loadingDialog.setFailedText("信息提交失败,请重试");
            loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
            loadingDialog.closeSuccessAnim();
            loadingDialog.closeFailedAnim();
            loadingDialog.setRepeatCount(0);
            loadingDialog.show();
            //获取地区集合
            List<Integer> areas = new ArrayList<>();
            for(String areaKey : this.selectedAreas.keySet()){
                areas.add(Integer.valueOf(areaKey));
            }
            //重新计算金额
            Map<String, String> params = new HashMap<>();
            params.put("areaIds", JSON.toJSONString(areas));
            params.put("days", ""+publishDays);
            params.put("type", ""+3);
            // The price is recomputed before saving so buildAdInfo sees the server's current
            // figure for this area and day selection.
            ApiClient.request(this, ApiClient.adUri, params, ApiUrls.adComputePrice, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    if(loadingDialog!=null) {
                        loadingDialog.close();
                    }
                    ToastHelper.getInstance(ReleaseQdInfoActivity.this).showToast("数据错误，请检查发布的数据");
                }

                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    if(resultModel!=null && resultModel.getRespcode()==200){
                        // The fresh result replaces the field, so publish derives ifPay and the
                        // total from it.
                        priceBean = JSON.parseObject(resultModel.getJson(), AdPriceBean.class);
                        if(priceBean!=null) {
                            priceText.setText(priceBean.getTotalPrice());
                            // With pictures, uploadPics must succeed first and passes the returned
                            // URLs to publish; without them publish runs directly with null.
                            if (selectedPics != null && selectedPics.size() > 0) {
                                uploadPics(1);
                            }else{
                                publish(null);
                            }
                        }else{
                            if(loadingDialog!=null) {
                                loadingDialog.close();
                            }
                            ToastHelper.getInstance(ReleaseQdInfoActivity.this).showToast("数据错误，请检查发布的数据");
                        }
                    }else{
                        if(loadingDialog!=null) {
                            loadingDialog.close();
                        }
                        ToastHelper.getInstance(ReleaseQdInfoActivity.this).showToast("数据错误，请检查发布的数据");
                    }
                }
            });
        }
    }



    /**
     * 上传图片
     */
    private void uploadPics(final int times){
        Map<String, String> params = new HashMap<>();
        // Uploads are tagged with the AD index from EpicType.
        params.put("type", ""+ EpicType.AD.getIndex());
        try {
            ApiClient.uploadImages(this, params, selectedPics, new ProgressCallback() {
                @Override
                public void onResponseMain(String url, HttpInfo info) {
                    if (info != null && info.isSuccessful()) {
                        HttpResultModel resultModel = info.getDecodeRetDetail(info.getRetDetail());
                        //获取图片信息的json
                        String imgJson = resultModel.getJson();
                        // Publishing happens only for respcode 200 with a non-empty URL list body;
                        // any other answer marks the dialog failed and nothing is saved.
                        if (resultModel.getRespcode() == 200 && !StringUtils.isEmpty(imgJson)) {
                            // TypeReference keeps the generic element type so fastjson yields a
                            // List of String rather than raw JSON objects.
                            List<String> lastImgUrl = JSON.parseObject(imgJson, new TypeReference<List<String>>() {});
                            ReleaseQdInfoActivity.this.publish(lastImgUrl);
                        }else if (ReleaseQdInfoActivity.this.loadingDialog!=null) {
                            ReleaseQdInfoActivity.this.loadingDialog.loadFailed();
                        }
                    } else if (ReleaseQdInfoActivity.this.loadingDialog!=null) {
                        ReleaseQdInfoActivity.this.loadingDialog.loadFailed();
                    }
                }
            });
        } catch (Exception e) {
            // A synchronous error while starting the upload also ends in the failed dialog state.
            loadingDialog.loadFailed();
        }
    }



    private void publish(List<String> lstImgUrl){
        AdInfoBean adInfoBean = this.buildAdInfo(lstImgUrl);
        Map<String, String> params = new HashMap<>();
        params.put("adInfo", JSON.toJSONString(adInfoBean));
        // Saves the serialized bean under the "adInfo" parameter.
        ApiClient.request(this, ApiClient.adUri, params, ApiUrls.adInfoSave, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if (ReleaseQdInfoActivity.this.loadingDialog!=null) {
                    ReleaseQdInfoActivity.this.loadingDialog.loadFailed();
                }
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    if (ReleaseQdInfoActivity.this.loadingDialog!=null) {
                        ReleaseQdInfoActivity.this.loadingDialog.loadSuccess();
                    }
                    ToastHelper.getInstance(ReleaseQdInfoActivity.this).showToast("发布信息成功，等待审核");
                    // finish also closes and clears the dialog, so the success animation is cut
                    // short by the screen closing.
                    ReleaseQdInfoActivity.this.finish();
                } else {
                    if (ReleaseQdInfoActivity.this.loadingDialog!=null) {
                        ReleaseQdInfoActivity.this.loadingDialog.loadFailed();
                    }
                }
            }
        });
    }




    //初始化视图
    private void initView(){

        //标题设置
        TextView titleText = (TextView)findViewById(R.id.title);
        // Falls back to the generic title when no category, or no category name, came with the
        // intent.
        if(this.category!=null && this.category.getCategoryName()!=null){
            titleText.setText(this.category.getCategoryName());
        }else{
            titleText.setText("信息发布");
        }

        //加载页面
        this.loadingLayout = (LoadingLayout)this.findViewById(R.id.loading_layout);
        //默认是加载中模式
        this.loadingLayout.showLoading();
        //天的列表
        this.dayGrid = (LineGridView)this.findViewById(R.id.dayGrid);
        this.areaGrid = (LineGridView)this.findViewById(R.id.areaGrid);
        // 进度显示列表
        this.progressView = this.findViewById(R.id.text_progress_bar);
        // 价格
        this.priceText = (TextView)this.findViewById(R.id.price);
        //提交按钮
        this.submitButton = (RelativeLayout)this.findViewById(R.id.submitButton);
        //动画
        this.progressAnimation = AnimationUtils.loadAnimation(this, R.anim.progress_anim);


        // Cached for the area fallback in setupAreas and the home-area handling in
        // onActivityResult.
        userInfo = VallarexApp.getCurrentUser();

        this.phoneEdit = this.findViewById(R.id.contact);
        ImageView clearButton = findViewById(R.id.ad_contract_clear);
        // Keeps the clear button visible only while the contact field has text.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)){
                    clearButton.setVisibility(View.GONE);
                }else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneEdit.setText("");
            }
        });
        // Without a stored phone the field is hidden and stays empty, and checkInput then reports
        // the empty contact.
        if(userInfo!=null && userInfo.getPhoneNum()!=null){
            phoneEdit.setText(userInfo.getPhoneNum());
        }else{
            phoneEdit.setVisibility(View.GONE);
        }

        this.areaGrid.setNumColumns(4);
        this.dayGrid.setNumColumns(4);

        // Starts the server load that fills the area and day grids; the grids' column counts are
        // set just before it.
        this.loadInitData(1);

        this.bindListeners();
    }




    /**
     * 加载价格
     * @param times 尝试次数,如果大于5就不再尝试
     */
    private void loadPrice(final int times){

        //尝试超过5次
        if(times>5){
            // Each failure calls this again with times+1, so one chain makes at most 5 requests:
            // counts 1 to 5 are sent and 6 returns here.
            return;
        }

        List<Integer> areas = new ArrayList<>();
        for(String areaKey : this.selectedAreas.keySet()){
            areas.add(Integer.valueOf(areaKey));
        }
        Map<String, String> params = new HashMap<>();
        params.put("areaIds", JSON.toJSONString(areas));
        // publishDays is concatenated as-is, so a null value is sent as the text "null".
        params.put("days", ""+this.publishDays);
        params.put("type", ""+3);
        ApiClient.request(this, ApiClient.adUri, params, ApiUrls.adComputePrice, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                ReleaseQdInfoActivity.this.loadPrice(times+1);
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if(resultModel!=null && resultModel.getRespcode()== 200){
                    priceBean = JSON.parseObject(resultModel.getJson(), AdPriceBean.class);
                    if(priceBean!=null) {
                        // Only the text total is shown; the numeric price stays in priceBean for
                        // submit and buildAdInfo.
                        priceText.setText(priceBean.getTotalPrice());
                    }else{
                        //如果失败重新尝试
                        ReleaseQdInfoActivity.this.loadPrice(times+1);
                    }
                }else{
                    //如果失败重新尝试
                    ReleaseQdInfoActivity.this.loadPrice(times+1);
                }
            }
        });

    }


    @Override
    public void finish() {
        super.finish();
        // Closing and nulling the dialog here lets the null checks in late network callbacks skip
        // it after the screen is gone.
        if(this.loadingDialog!=null){
            this.loadingDialog.close();
            this.loadingDialog = null;
        }
    }



    private boolean checkInput(){
        // At least one area and a positive day count are needed; these two checks return false
        // without any message to the user.
        if(this.selectedAreas.size()<1){
            return false;
        }
        if(this.publishDays==null || this.publishDays<1){
            return false;
        }
        String contractInfo = this.phoneEdit.getText().toString();
        // The text from getText().toString() is not null in practice, so the empty-string test is
        // what rejects a blank contact.
        if(contractInfo==null || "".equals(contractInfo)){
            ToastHelper.getInstance(this).showToast("联系方式不能为空");
            return false;
        }
        return true;
    }


    //进度条显示
    public void showProgress(boolean flag){
        if(flag){
            this.progressView.setVisibility(View.VISIBLE);
            this.progressView.startAnimation(progressAnimation);
        }else{
            this.progressView.setVisibility(View.GONE);
        }
    }





    //handler对象
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1000){
                completedCount++;
                // Reports success only when the count of 1000 messages reaches totalCount exactly.
                if(completedCount==totalCount) {
                    if(loadingDialog!=null) {
                        loadingDialog.loadSuccess();
                    }
                }
            }else if(msg.what==2000){
                if(loadingDialog!=null) {
                    loadingDialog.loadFailed();
                }
            }else if(msg.what==4000){
                Bundle bundle = msg.getData();
                //选择的天数
                Integer selectDays = bundle.getInt("selectDays");
                // getInt returns 0 for a missing key, so the positive check drops empty messages;
                // a valid pick updates publishDays and reloads the price.
                if(selectDays!=null && selectDays>0){
                    setPublishDays(selectDays);
                }
            }else if(msg.what==3000){
                // The bean travels as a JSON string in msg.obj and is parsed back here before
                // being put on the payment intent.
                AdInfoBean adInfoBean = JSON.parseObject(String.valueOf(msg.obj), AdInfoBean.class);
                Intent intent = new Intent(ReleaseQdInfoActivity.this, PayAdInfoActivity.class);
                intent.putExtra("adInfoBean", adInfoBean);
                intent.putExtra("adPriceBean", priceBean);
                //需要支付的类型
                intent.putExtra("type", 3);
                if(selectedPics!=null && selectedPics.size()>0){
                    intent.putExtra("lstAdSelectPic", JSON.toJSONString(selectedPics));
                }
                // Request code 201 is matched in onActivityResult, which reacts only when result
                // code 10003 comes back.
                startActivityForResult(intent, 201);
                if(loadingDialog!=null) {
                    loadingDialog.loadSuccess();
                }
            }else if(msg.what==5000){
                openMoreAreas();
            }else if(msg.what==6000){
                showProgress(true);
            }else if(msg.what==7000){
                showProgress(false);
                Bundle bundle = msg.getData();
                // 选择的地区
                String areaJson = bundle.getString("selectArea");
                if(areaJson!=null && !"".equals(areaJson)){
                    // 处理结果
                    AreaBean areaBean = JSON.parseObject(areaJson, AreaBean.class);
                    // A false result means the area was refused because the limit was reached, so
                    // the adapter's visual selection is rolled back to match selectedAreas.
                    boolean result = ReleaseQdInfoActivity.this.toggleArea(areaBean);
                    if(!result){
                        //重新设置
                        ReleaseQdInfoActivity.this.areaAdapter.removeSelectedId(areaBean.getAreaId());
                        ToastHelper.getInstance(ReleaseQdInfoActivity.this).showToast("计算金额异常，请稍后重试");
                    }
                }
            }
        }
    };



    /**
     * Adds or removes one area in selectedAreas and reloads the price; returns false only when
     * adding would exceed maxSelectCount.
     */
    public boolean toggleArea(AreaBean areaBean){
        if(this.selectedAreas.containsKey(""+areaBean.getAreaId())){
            // The last remaining area cannot be removed: with one selected, tapping it returns
            // true and changes nothing, and no price reload happens.
            if(this.selectedAreas.size()<2){
                return true;
            }
            this.selectedAreas.remove(""+areaBean.getAreaId());

        }else{
            // With 6 areas selected, tapping a new one shows the limit toast and returns false
            // without changing the selection.
            if(this.selectedAreas.size()==this.maxSelectCount){
                //toast提示
                ToastHelper.getInstance(this).showToast("最多只能选择"+maxSelectCount+"地区");
                return false;
            }
            this.selectedAreas.put(""+areaBean.getAreaId(), areaBean);
        }
        this.loadPrice(1);
        return true;
    }


    // 进度动画
    private Animation progressAnimation;

    /**
     * Every day change reloads the price starting from the first attempt.
     */
    public void setPublishDays(Integer publishDays) {
        this.publishDays = publishDays;
        this.loadPrice(1);
    }

    //更多
    public void openMoreAreas(){
        // The picker opens only with a non-empty selection; the current areas are passed as JSON
        // along with the limit, under request code 9.
        if(this.selectedAreas!=null && this.selectedAreas.size()>0) {
            List<AreaBean> selectCity = new ArrayList<>();
            for(AreaBean areaBean : this.selectedAreas.values()){
                selectCity.add(areaBean);
            }
            Intent intent = new Intent(ReleaseQdInfoActivity.this, MoreAreaPickerActivity.class);
            intent.putExtra("selectCities", JSON.toJSONString(selectCity));
            intent.putExtra("maxSelectCount", maxSelectCount);
            ReleaseQdInfoActivity.this.startActivityForResult(intent, 9);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the picker carries the chosen areas as a JSON list under
        // "selectCity".
        if(requestCode==9 && resultCode==1) {
            String areaFrom = data.getStringExtra("selectCity");
            if(areaFrom!=null && !"".equals(areaFrom)) {
                List<AreaBean> areaFromList = JSON.parseObject(areaFrom, new TypeReference<List<AreaBean>>(){});
                if(areaFromList!=null && areaFromList.size()>0){
                    //清理
                    areaList.clear();
                    selectedAreaIds.clear();
                    selectedAreas.clear();
                    if(userInfo==null){
                        userInfo = VallarexApp.getCurrentUser();
                    }
                    if(userInfo!=null && userInfo.getUserArea()!=null){
                        // The user's home area is always shown first but is selected only if the
                        // picker returned it.
                        areaList.add(userInfo.getUserArea());
                    }
                    for(int i=0;i<areaFromList.size();i++){
                        AreaBean areaBean = areaFromList.get(i);
                        // Duplicate ids in the returned list are selected once; selectedAreaIds
                        // here holds area ids as text.
                        if(!selectedAreas.containsKey(""+areaBean.getAreaId())){
                            selectedAreas.put(""+areaBean.getAreaId(), areaBean);
                            selectedAreaIds.add(""+areaBean.getAreaId());
                        }
                        //包含这个用户地区ID的，就不显示
                        if(userInfo==null || userInfo.getUserArea()==null
                                || !(""+areaBean.getAreaId()).equals(""+userInfo.getUserArea().getAreaId())){
                            areaList.add(areaBean);
                        }
                    }
                    //补充更多
                    AreaBean areaB = new AreaBean();
                    areaB.setAreaName("更多");
                    areaB.setAreaCode("0");
                    areaB.setAreaId(0);
                    areaList.add(areaB);
                    //刷新
                    areaAdapter.setSelectedIds(selectedAreaIds);
                    areaAdapter.setAreas(areaList);
                    areaAdapter.notifyDataSetChanged();
                    //重新计算广告费
                    this.loadPrice(1);
                }
            }
        }else if(requestCode==201 && resultCode==10003){
            Bundle bundle = data.getExtras();
            String status = bundle.getString("status");
            // A "200" status from the payment screen shows the success toast before closing; any
            // other status closes silently.
            if(status!=null && "200".equals(status)){
                ToastHelper.getInstance(ReleaseQdInfoActivity.this).showToast("信息提交成功，等待客服联系");
                finish();
                return;
            }else{
                finish();
            }
        }
    }



}
