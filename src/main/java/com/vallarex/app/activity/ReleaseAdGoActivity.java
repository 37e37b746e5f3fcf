/*
 * Collects a ride listing from the user (listing type, publish days, start and end area, start
 * date), shows a server-computed price and submits the listing. onCreate reads the category extra,
 * builds the views and fetches init data; that data fills the day grid and triggers the first
 * price request. The grid adapters report selections back through the shared handler, and area
 * pickers report back through onActivityResult. On submit the handler gets the ad JSON: with no
 * positive price the listing is done and the screen closes, otherwise it opens the payment screen
 * and waits for its result.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.AgioRuleAdapter;
import com.vallarex.app.adapter.CategoryAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.AdInitDaysBean;
import com.vallarex.app.framework.model.AdInitReleaseBean;
import com.vallarex.app.framework.model.AdPriceBean;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.InfoAgioRuleBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.datepicker.CustomDatePicker;
import com.vallarex.app.widget.datepicker.DateFormatUtils;
import com.vallarex.app.widget.gridview.LineGridView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReleaseAdGoActivity extends BaseLeftActivity {
    /**
     * Parsed from the "adInfoCategory" extra; stays null when the extra is absent or empty, and
     * buildAdInfo reads its id.
     */
    private CategoryBean category;
    private LoadingLayout loadingLayout;
    private CategoryTypeBean adType;
    /**
     * Null until init data supplies a default or the day grid reports a choice; validateInput
     * refuses to submit while it is null.
     */
    private Integer publishDays;
    private LineGridView adTypeGrid, dayGrid;
    private LoadingDialog loadingDialog;
    private UserInfoBean userInfo;
    private CustomDatePicker datePicker;
    /**
     * Latest price from the server, overwritten by every requestPrice success and by the price
     * request inside submit; whether its price is positive decides between finishing and opening
     * payment.
     */
    private AdPriceBean priceBean;
    private TextView totalPriceView, startAreaView, endAreaView, startDateView;
    private String startArea, endArea, startDate;
    /**
     * Shared by both grid adapters and the save callback, so every selection and the post-save
     * step are handled here on the thread that built the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4000) {
                // getInt yields 0 when the key is missing, and the check below ignores zero or
                // negative day counts.
                Integer selectDays = msg.getData().getInt("selectDays");
                if (selectDays != null && selectDays > 0) {
                    setPublishDays(selectDays);
                }
            } else if (msg.what == 5000) {
                // Replaces the default type set in initAdTypes, so buildAdInfo picks its title
                // from the chosen type.
                String selectAdType = msg.getData().getString("selectAdType");
                if (selectAdType != null && !"".equals(selectAdType)) {
                    adType = JSON.parseObject(selectAdType, CategoryTypeBean.class);
                }
            } else if (msg.what == 3000) {
                if (loadingDialog != null) {
                    loadingDialog.loadSuccess();
                }
                // No price bean, a null price or a price of zero or less means nothing to pay:
                // show the pending-review toast and close.
                if (priceBean == null || priceBean.getPrice() == null || !(priceBean.getPrice() > 0f)) {
                    if (loadingDialog != null) {
                        loadingDialog.loadSuccess();
                    }
                    ToastHelper.getInstance(ReleaseAdGoActivity.this).showToast("发布信息成功，等待审核");
                    ReleaseAdGoActivity.this.finish();
                } else {
                    // msg.obj is either the server reply from postAdInfo or the locally built ad
                    // from submit; concatenating with "" turns either into a string before
                    // parsing.
                    AdInfoBean adInfoBean = JSON.parseObject(msg.obj+"", AdInfoBean.class);
                    Intent intent = new Intent(ReleaseAdGoActivity.this,PayAdInfoActivity.class);
                    intent.putExtra("adInfoBean",adInfoBean);
                    intent.putExtra("adPriceBean",priceBean);
                    if (loadingDialog != null) {
                        loadingDialog.loadSuccess();
                    }
                    // Request code 103 is what onActivityResult checks to handle the payment
                    // outcome.
                    startActivityForResult(intent,103);
                }
            }
        }
    };

    /**
     * Fills the day grid from init data and adopts the server's default day, which must be set
     * before requestPrice because the price request sends publishDays.
     */
    private void setupDayGrid(AdInitDaysBean adInitDaysBean) {
        List<InfoAgioRuleBean> lstDay = adInitDaysBean.getLstDay();
        // A null day list becomes an empty grid instead of failing inside the adapter.
        if (lstDay == null) {
            lstDay = new ArrayList<>();
        }
        AgioRuleAdapter agioRuleAdapter = new AgioRuleAdapter(lstDay,"天",this,0,handler);
        dayGrid.setAdapter(agioRuleAdapter);
        publishDays = adInitDaysBean.getDefaultDay();
        requestPrice(1);
    }

    private void loadInitData(int index) {
        // Calls with an index above 5 return at once; the callbacks in this method show the error
        // state instead of calling again.
        if (index > 5) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        ApiClient.request(this, ApiClient.adUri, params, ApiUrls.adReleaseGoInit, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                // A missing result or any response code other than 200 swaps the loading view for
                // the state view, so the form never shows without day options.
                HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if (resultModel == null || resultModel.getRespcode() != 200) {
                    loadingLayout.showState();
                    return;
                }
                AdInitReleaseBean adInitReleaseBean = JSON.parseObject(resultModel.getJson(), AdInitReleaseBean.class);
                if (adInitReleaseBean != null) {
                    AdInitDaysBean daysBean = adInitReleaseBean.getDaysBean();
                    setupDayGrid(daysBean);
                    loadingLayout.showContent();
                } else {
                    loadingLayout.showState();
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                loadingLayout.showState();
            }
        });
    }

    /**
     * Assembles the listing from the current user, category, chosen type, days, areas and date;
     * adType, category and the user's area must be non-null when this runs.
     */
    private AdInfoBean buildAdInfo() {
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setPublishDays(publishDays);
        adInfoBean.setPhoneNum(userInfoBean.getPhoneNum());
        adInfoBean.setCategoryId(category.getCategoryId());
        adInfoBean.setInfoTypeId(0);
        // Pricing fields: with no price bean, or an empty totalPrice string, the total is 0 and
        // ifPay is 2; otherwise the numeric price is used with ifPay 0, e.g. totalPrice "5.00"
        // with price 5.0 gives total 5.0 and ifPay 0.
        if (priceBean == null) {
            adInfoBean.setTotalPrice(0f);
            adInfoBean.setIfPay(2);
        } else {
            if (!StringUtils.isEmpty(priceBean.getTotalPrice())) {
                adInfoBean.setTotalPrice(priceBean.getPrice());
                adInfoBean.setIfPay(0);
            } else {
                adInfoBean.setTotalPrice(0f);
                adInfoBean.setIfPay(2);
            }
        }
        // Type id 1 gives the first of the two fixed titles; every other id, including 2, gives
        // the second.
        if (adType.getTypeId() == 1) {
            adInfoBean.setTitle("车找人");
        } else {
            adInfoBean.setTitle("人找车");
        }
        adInfoBean.setStartAddress(startArea);
        adInfoBean.setEndAddress(endArea);
        adInfoBean.setStartDate(startDate);
        // The intro repeats the route and date, e.g. start "A", end "B" and date D give the phrase
        // with A, then B, then a new line with D.
        adInfoBean.setIntro("从 " + startArea + " 到 " + endArea + "\n出发日期：" + startDate);
        adInfoBean.setUserId(userInfoBean.getUserId());
        adInfoBean.setAreaId(userInfoBean.getUserArea().getAreaId());
        // The listing targets exactly one area, the user's own, both as areaId and as the single
        // entry of the list.
        List<Integer> lstAreaId = new ArrayList<>();
        lstAreaId.add(userInfoBean.getUserArea().getAreaId());
        adInfoBean.setLstAreaId(lstAreaId);
        return adInfoBean;
    }

    /**
     * Two paths after validation: if a positive price is already known, the locally built ad goes
     * straight to the handler, which opens payment without saving first; otherwise the price is
     * fetched again, then the ad is saved and the handler decides.
     */
    private void submit() {
        if (validateInput()) {
            if(priceBean != null && priceBean.getPrice() != null && priceBean.getPrice()>0f){
                Message msg = new Message();
                msg.obj = JSON.toJSONString(buildAdInfo());
                msg.what = 3000;
                handler.sendMessage(msg);
            }else{
                // The dialog is shown before the network call so the error branches and the
                // handler have something to close or mark successful.
                loadingDialog = new LoadingDialog(this); loadingDialog.setLoadingText("信息保存中..")
                        .setSuccessText("信息提交成功").setFailedText("信息提交失败,请重试")
                        .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                        .closeSuccessAnim().closeFailedAnim()
                        .setRepeatCount(0).show();
                List<Integer> lstAreaId = new ArrayList<>();
                lstAreaId.add(userInfo.getUserArea().getAreaId());
                HashMap<String,String> params = new HashMap<>();
                params.put("areaIds", JSON.toJSONString(lstAreaId));
                params.put("days", ""+publishDays);
                ApiClient.request(this, ApiClient.adUri, params, ApiUrls.adComputePrice, new HttpCallback() {
                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        if (resultModel == null || resultModel.getRespcode() != 200) {
                            if (loadingDialog != null) {
                                loadingDialog.close();
                            }
                            ToastHelper.getInstance(ReleaseAdGoActivity.this).showToast("数据错误，请检查发布的数据");
                            return;
                        }
                        // The fresh price replaces the earlier one before postAdInfo, since
                        // buildAdInfo and the handler both read priceBean.
                        priceBean = JSON.parseObject(resultModel.getJson(), AdPriceBean.class);
                        postAdInfo();
                    }

                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        if (loadingDialog != null) {
                            loadingDialog.close();
                        }
                        ToastHelper.getInstance(ReleaseAdGoActivity.this).showToast("数据错误，请检查发布的数据");
                    }
                });
            }
        } else {
            // Validation failed and a toast was shown; any dialog left from an earlier attempt is
            // closed.
            if (loadingDialog != null) {
                loadingDialog.close();
            }
        }
    }
    /**
     * Saves the listing with type "6"; on success the server's JSON goes to the handler, on
     * failure the dialog shows its failed text and the screen stays open for another try.
     */
    private void postAdInfo(){
        AdInfoBean adInfoBean = buildAdInfo();
        HashMap<String,String> params = new HashMap<>();
        params.put("adInfo", JSON.toJSONString(adInfoBean));
        params.put("type","6");
        ApiClient.request(ReleaseAdGoActivity.this, ApiClient.adUri, params, ApiUrls.adInfoSave, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if (resultModel == null || resultModel.getRespcode() != 200) {
                    if (loadingDialog != null) {
                        loadingDialog.loadFailed();
                    }
                    return;
                }
                Message msg = new Message();
                msg.obj = resultModel.getJson();
                msg.what = 3000;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if (loadingDialog != null) {
                    loadingDialog.loadFailed();
                }
            }
        });
    }
    /**
     * Reads the current user once into userInfo; a null user shows the state view, and onCreate
     * then skips the init load.
     */
    private void initView() {
        userInfo = VallarexApp.getCurrentUser();
        TextView categoryTextView = (TextView) findViewById(R.id.category_name_view);
        if (category != null && category.getCategoryName() != null) {
            categoryTextView.setText(category.getCategoryName());
        } else {
            categoryTextView.setText("出行");
        }
        adTypeGrid = (LineGridView) findViewById(R.id.adTypeGrid);
        adTypeGrid.setNumColumns(4);
        dayGrid = (LineGridView) findViewById(R.id.dayGrid);
        dayGrid.setNumColumns(4);
        loadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);
        // The loading view stays up until loadInitData shows content or the state view.
        loadingLayout.showLoading();

        totalPriceView = findViewById(R.id.total_price_view);
        startAreaView = findViewById(R.id.start_area_name_view);
        endAreaView = findViewById(R.id.end_area_name_view);
        startDateView = findViewById(R.id.start_area_date_view);
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        TextView phoneView = findViewById(R.id.phone_num_view);
        if (userInfoBean != null && userInfoBean.getPhoneNum() != null) {
            phoneView.setText(userInfoBean.getPhoneNum());
        } else {
            // With no phone number the change-phone row is hidden rather than left blank.
            findViewById(R.id.change_phone_lay).setVisibility(View.GONE);
        }

        // adTypeGrid must be assigned before initAdTypes; the date listener reads datePicker only
        // when clicked, so the picker can be built after it is bound.
        bindClickListeners();
        initAdTypes();
        initDatePicker();
        if (userInfo == null) {
            loadingLayout.showState();
        }
    }
    /**
     * Fetches the price for the current days and the user's area, retrying on any failure: the
     * first call uses index 1, so at most five attempts are made, and after the fifth failure the
     * price text is left as it was.
     */
    private void requestPrice(int index){
        if (index > 5) {
            return;
        }
        List<Integer> lstAreaId = new ArrayList<>();
        lstAreaId.add(userInfo.getUserArea().getAreaId());
        HashMap<String,String> params = new HashMap<>();
        params.put("areaIds", JSON.toJSONString(lstAreaId));
        params.put("days", ""+publishDays);
        ApiClient.request(this, ApiClient.adUri, params, ApiUrls.adComputePrice, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if (resultModel == null || resultModel.getRespcode() != 200) {
                    // A non-200 reply counts as a failure and triggers the next attempt, e.g.
                    // attempt 2 after attempt 1 fails.
                    requestPrice(index+1);
                    return;
                }
                priceBean = JSON.parseObject(resultModel.getJson(), AdPriceBean.class);
                if (priceBean != null) {
                    // The text shown is the server's formatted totalPrice string, not the numeric
                    // price.
                    totalPriceView.setText(priceBean.getTotalPrice());
                } else {
                    requestPrice(index+1);
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                requestPrice(index+1);
            }
        });
    }
    /**
     * The combined check refuses to submit while any field is empty or both areas match; the
     * toasts then name one problem in a fixed order: start area, end area, days, same area, date.
     * With both areas empty, only the start-area toast appears.
     */
    private boolean validateInput() {
        if (StringUtils.isEmpty(startDate) || StringUtils.isEmpty(startArea) || StringUtils.isEmpty(endArea) || publishDays == null || startArea.equals(endArea)) {
            if (startArea == null || StringUtils.isEmpty(startArea)) {
                ToastHelper.getInstance(this).showToast("请选择出发地区");
            } else if (endArea == null || StringUtils.isEmpty(endArea)) {
                ToastHelper.getInstance(this).showToast("请选择终点地区");
            } else if (publishDays == null) {
                ToastHelper.getInstance(this).showToast("请选择发布时间");
            } else if (startArea.equals(endArea)) {
                ToastHelper.getInstance(this).showToast("出发地区和终点地区不能相同");
            } else if (startDate == null || StringUtils.isEmpty(startDate)) {
                ToastHelper.getInstance(this).showToast("请选择出发时间");
            }
            return false;
        }
        return true;
    }

    private void initDatePicker() {
        // The picker allows times from now until the value returned by getDayDateTime(30),
        // formatted with the same call used for the chosen date.
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        String endTime = DateFormatUtils.getDayDateTime(30);
        datePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // The label and the startDate field come from the same formatted timestamp, so
                // what is shown is what gets submitted.
                startDateView.setText(DateFormatUtils.long2Str(timestamp,true));
                startDate = DateFormatUtils.long2Str(timestamp,true);
            }
        }, beginTime, endTime,false,null);
        datePicker.setCancelable(true);
        datePicker.setCanShowPreciseTime(true);
        datePicker.setScrollLoop(false);
        datePicker.setCanShowAnim(true);
    }

    private void readCategoryExtra() {
        // The extra is read as a Serializable and cast to String, then parsed as JSON; an empty or
        // missing value leaves category null, and initView then shows the fixed default name.
        String categoryStr = (String) getIntent().getSerializableExtra("adInfoCategory");
        if (!StringUtils.isEmpty(categoryStr)) {
            category = JSON.parseObject(categoryStr, CategoryBean.class);
        }
    }

    private void bindClickListeners() {
        findViewById(R.id.start_out_date_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at the value returned by getDayDateTime(1) as its initial
                // selection.
                datePicker.show(DateFormatUtils.getDayDateTime(1));
            }
        });
        findViewById(R.id.drop_address_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReleaseAdGoActivity.this,AllAreaPickerActivity.class);
                // Request codes 101 and 102 let onActivityResult tell the start-area pick from the
                // end-area pick, since both open the same picker.
                startActivityForResult(intent,101);
            }
        });
        findViewById(R.id.end_address_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReleaseAdGoActivity.this,AllAreaPickerActivity.class);
                startActivityForResult(intent,102);
            }
        });
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.change_phone_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.getInstance(ReleaseAdGoActivity.this).showToast("联系方式不允许修改!");
            }
        });
        findViewById(R.id.submit_order_btn_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Required by the base class; this screen does nothing with permission results.
     */
    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_going_release);
        // White status bar with dark icons so the icons stay visible on the light title bar.
        StatusBarUtil.setStatusBarColor2(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        View titleLayout = findViewById(R.id.title_lay);
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        // The title bar height is changed on its existing layout params before the first layout,
        // so no further layout request is made.
        layoutParams.height = ScreenUtil.getEstimatedNavigationHeight();
        readCategoryExtra();
        initView();
        // Without a user the state view is already showing and no init request is sent.
        if (userInfo != null) {
            loadInitData(1);
        }
    }

    /**
     * Builds the two fixed listing types; the local variable shadows the field, so the first type
     * is stored through this.adType as the default before any grid selection.
     */
    private void initAdTypes() {
        List<CategoryTypeBean> lstData = new ArrayList<>();
        CategoryTypeBean adType = new CategoryTypeBean();
        adType.setTypeId(1);
        adType.setTypeName("车找人");
        lstData.add(adType);
        this.adType = adType;
        adType = new CategoryTypeBean();
        adType.setTypeId(2);
        adType.setTypeName("人找车");
        lstData.add(adType);
        CategoryAdapter adapter = new CategoryAdapter(lstData,this,0,handler);
        adTypeGrid.setAdapter(adapter);
        adTypeGrid.setVisibility(View.VISIBLE);
    }

    /**
     * Called from the handler when a day count is chosen; every change fetches a new price.
     */
    public void setPublishDays(Integer publishDays) {
        this.publishDays = publishDays;
        requestPrice(1);
    }

    /**
     * Closes and clears the loading dialog once the activity is finishing, so it does not outlive
     * its window.
     */
    @Override
    public void finish() {
        super.finish();
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1003 from the area picker is handled for either request code; an empty area
        // name leaves the previous choice in place.
        if(resultCode == 1003){
            Bundle bundle = data.getExtras();
            String areaName = bundle.getString("areaName");
            if(!StringUtils.isEmpty(areaName)){
                if(requestCode == 101){
                    startAreaView.setText(areaName);
                    startArea = areaName;
                }else if(requestCode == 102){
                    endAreaView.setText(areaName);
                    endArea = areaName;
                }
            }
        }else if(requestCode == 103 && resultCode == 10003){
            Bundle bundle = data.getExtras();
            String status = bundle.getString("status");
            if(status != null && "200".equals(status)){
                ToastHelper.getInstance(this).showToast("发布信息成功，等待审核");
                this.finish();
            }else{
                this.finish();
            }
        }
    }
}
