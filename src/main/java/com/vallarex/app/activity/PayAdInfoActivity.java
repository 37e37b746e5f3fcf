/*
 * Confirms a paid ad and runs its payment. readIntentData takes the ad, its price and an optional
 * JSON list of selected local pictures from the intent. initView then fills the summary, grid and
 * per-area price list and wires the buttons. A pay tap runs a chain: upload the pictures if there
 * are any, save the ad, create the payment order, then hand the server's result to PayLauncher for
 * channel 1 or 2. The shared loadingDialog shows failure at every step that fails. payCallback
 * ends the screen with result code 10003 and status "200" or "400".
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.adapter.GoodsGridAdapter2;
import com.vallarex.app.adapter.LocalMediaAdapter;
import com.vallarex.app.constant.EpicType;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.AdOrderBean;
import com.vallarex.app.framework.model.AdPayResult;
import com.vallarex.app.framework.model.AdPriceBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.PaymentInfoBean;
import com.vallarex.app.framework.model.PaymentInfoDetailBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.GoodsInfoListener;
import com.vallarex.app.pay.JPay;
import com.vallarex.app.pay.PayLauncher;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.gridview.LineGridView;
import com.just.agentweb.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认并支付信息
 */
public class PayAdInfoActivity extends BaseLeftActivity {
    /**
     * 上下文
     * */
    private Context context;


    /**
     * Price text view, bound only when both the ad and the price bean arrived.
     */
    private TextView priceText;
    private TextView descText;
    private ImageView channelOneIcon;
    private ImageView channelTwoIcon;
    private RelativeLayout payButton;
    private LoadingLayout loadingLayout;


    private LoadingDialog loadingDialog;

    private LinearLayout expandLayout;
    private TextView  expandText;
    private ImageView expandIcon;

    private AdInfoBean  adInfo;

    private AdPriceBean  adPrice;


    /**
     * A non-empty list makes the pay tap upload these pictures before saving; readIntentData
     * replaces the list when "lstAdSelectPic" is present.
     */
    private List<LocalMedia> selectedPics = new ArrayList<LocalMedia>();

    /**
     * From the "type" extra, default 0; value 3 switches to the job layout, and submitAdInfo sends
     * it as "type".
     */
    private Integer adType;

    /**
     * 支付方式
     * */
    private int payChannel;




    /**
     * Built in initView and passed to PayLauncher; its three methods decide the result sent back
     * to the caller.
     */
    private JPay.PayCallback payCallback;

    /**
     * When not null, the source screen is told to refresh its item after a payment success or
     * error.
     */
    private String fromAction;

    /**
     * Also finds the loading layout and shows loading, so it must run after setContentView and
     * before initView. The picture JSON is parsed only when both beans are present; otherwise the
     * state view is shown.
     */
    private void readIntentData(){
        Intent intent = getIntent();

        adInfo = (AdInfoBean) intent.getSerializableExtra("adInfoBean");
        adPrice = (AdPriceBean) intent.getSerializableExtra("adPriceBean");
        adType = intent.getIntExtra("type", 0);
        fromAction = intent.getStringExtra("fromAction");

        loadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);
        loadingLayout.showLoading();

        if (adInfo != null && adPrice != null){

            String lstAdSelectPic = intent.getStringExtra("lstAdSelectPic");
            if (!StringUtils.isEmpty(lstAdSelectPic)){
                List<LocalMedia> lstLocalPic = JSON.parseObject(lstAdSelectPic, new TypeReference<List<LocalMedia>>(){});
                selectedPics = lstLocalPic;
            }

        }else{
            loadingLayout.showState();
        }
    }

    private void createPayCallback(){
        payCallback  = new JPay.PayCallback() {

            @Override
            public void onCancel() {
                ToastHelper.getInstance(context).showToast("支付失败");

                Intent intent = new Intent();
                intent.putExtra("status", "400");

                setResult(10003, intent);
                ToastHelper.getInstance(context).showToast("取消支付");

                // adInfo is replaced by the server's saved copy in submitAdInfo, so once a save
                // succeeded an infoId exists. For infoId 57, "dataId" is "57" and this screen
                // closes; without an id the screen stays open.
                if (adInfo != null && adInfo.getInfoId() != null) {
                    Intent mainIntent = new Intent(context, MyAdInfoActivity.class);
                    mainIntent.putExtra("dataId", "" + adInfo.getInfoId());
                    startActivity(mainIntent);
                    finish();
                }
            }

            @Override
            public void onSuccess() {
                // Refresh is posted before finishing, so the source screen updates even though
                // this activity is closing.
                if (fromAction != null) {
                    LiveEventPoster.postRefreshItem(fromAction);
                }

                ToastHelper.getInstance(context).showToast("支付成功");
                Intent intent = new Intent();
                intent.putExtra("status", "200");
                setResult(10003, intent);
                finish();
            }

            @Override
            public void onError(int errorCode, String message) {
                // As on success, the source screen is told to refresh; the result then carries
                // status "400".
                if (fromAction != null) {
                    LiveEventPoster.postRefreshItem(fromAction);
                }

                ToastHelper.getInstance(context).showToast("支付失败");
                Intent intent = new Intent();
                intent.putExtra("status", "400");
                setResult(10003, intent);

                if (adInfo != null && adInfo.getInfoId() != null) {
                    Intent mainIntent = new Intent(context, MyAdInfoActivity.class);
                    mainIntent.putExtra("dataId", "" + adInfo.getInfoId());
                    startActivity(mainIntent);
                    finish();
                }
            }
        };
    }

    /**
     * 绑定支付方式
     * */
    private void bindChannelViews(){
        // Channel 1 is the default; each row below sets its own icon to selected and the other to
        // unselected, so exactly one channel is marked.
        channelOneIcon.setImageDrawable(getResources().getDrawable(R.drawable.select_yes));
        channelTwoIcon.setImageDrawable(getResources().getDrawable(R.drawable.select_no));
        payChannel = 1;

        findViewById(R.id.layout_pay_way_selected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channelOneIcon.setImageDrawable(getResources().getDrawable(R.drawable.select_yes));
                channelTwoIcon.setImageDrawable(getResources().getDrawable(R.drawable.select_no));
                payChannel = 1;
            }
        });
        findViewById(R.id.layout_ali_way_selected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channelTwoIcon.setImageDrawable(getResources().getDrawable(R.drawable.select_yes));
                channelOneIcon.setImageDrawable(getResources().getDrawable(R.drawable.select_no));
                payChannel = 2;
            }
        });
        findViewById(R.id.toolbarBtnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 用户提交支付信息
     * */
    private void submitPayment(AdOrderBean adOrderBean, AdPriceBean adPriceBean, final Integer payChannel, final LoadingDialog loadingDialog){
        // Only a positive user id goes on; a null or non-positive id ends in loadFailed.
        Long userId = VallarexApp.getCurrentUser().getUserId();
        if (userId != null && userId > 0) {
            PaymentInfoBean paymentInfo = new PaymentInfoBean();

            // The Long passes through a string into Integer; an id above Integer.MAX_VALUE would
            // throw NumberFormatException here.
            paymentInfo.setUserId(Integer.valueOf("" + userId));
            // Price fields come from the intent's price bean, while the category, info and area
            // ids come from the ad as saved by the server.
            paymentInfo.setLstAreaPrice(adPriceBean.getLstAreaPrice());
            paymentInfo.setTotalPrice(adPriceBean.getPrice());
            paymentInfo.setCategoryId(adOrderBean.getAdInfo().getCategoryId());
            paymentInfo.setInfoId(adOrderBean.getAdInfo().getInfoId());
            paymentInfo.setAreaId(adOrderBean.getAdInfo().getAreaId());
            paymentInfo.setPayChannel(payChannel);

            Integer type = adOrderBean.getAdInfo().getType();
            // Type 2 ads also carry the current merchant's id, if a merchant is set.
            if (type != null && type == 2){
                //设置商户
                MerchantInfoBean merchantInfo = VallarexApp.getCurrentMerchant();
                if (merchantInfo != null){
                    paymentInfo.setMerchantId(merchantInfo.getMerchantId());
                }
            }


            HashMap<String,String> paramsMap = new HashMap<String,String>();
            // The whole payment bean travels as one JSON string parameter.
            paramsMap.put("paymentInfo", JSON.toJSONString(paymentInfo));

            ApiClient.request(this,
                    ApiClient.orderUri,
                    paramsMap,
                    ApiUrls.orderAdPay, new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            if (loadingDialog!=null){
                                loadingDialog.loadFailed();
                            }
                        }

                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                            if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                                String json = httpResultModel.getJson();
                                if (json!=null && !"".equals(json)) {
                                    // The dialog closes before the payment is launched; a null or
                                    // empty payload shows failure instead.
                                    loadingDialog.close();
                                    AdPayResult adPayResult = JSON.parseObject(json, AdPayResult.class);
                                    // A channel other than 1 or 2 launches nothing, with the
                                    // dialog already closed.
                                    if (payChannel==1) {
                                        PayLauncher.getInstance(PayAdInfoActivity.this).payWechat(adPayResult, payCallback);
                                    }else if (payChannel==2) {
                                        PayLauncher.getInstance(PayAdInfoActivity.this).payAlipay(adPayResult, payCallback);
                                    }
                                }else{
                                    loadingDialog.loadFailed();
                                }
                            }else{
                                loadingDialog.loadFailed();
                            }
                        }
                    });
        }else{
            loadingDialog.loadFailed();
        }
    }

    private void bindClickListeners(){
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttled taps are ignored; each accepted tap makes a new dialog in the field
                // that the later callbacks read.
                if (!ClickThrottle.isFastClick()) {
                    loadingDialog = new LoadingDialog(PayAdInfoActivity.this);
                    loadingDialog.setLoadingText("保存中..")
                            .setSuccessText("提交成功")
                            .setFailedText("提交失败")
                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                            .closeSuccessAnim()
                            .closeFailedAnim()
                            .setRepeatCount(0)
                            .show();

                    // With pictures the chain is upload, then submitAdInfo with the URLs; without
                    // them it goes straight to submitAdInfo(null).
                    if (selectedPics != null && selectedPics.size() > 0) {
                        uploadSelectedPics();
                    }else{
                        submitAdInfo(null);
                    }
                }
            }
        });

        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label decides the toggle: "查看更多" expands to 40 lines, and any other
                // label collapses back to 3.
                String showText = expandText.getText().toString();
                if (showText.equals("查看更多")){
                    expandText.setText("收起更多");
                    descText.setMaxLines(40);
                    expandIcon.setImageDrawable(getResources().getDrawable(R.drawable.expand_up));
                }else{
                    expandText.setText("查看更多");
                    descText.setMaxLines(3);
                    expandIcon.setImageDrawable(getResources().getDrawable(R.drawable.expand_down));
                }
            }
        });
    }

    private void uploadSelectedPics(){
        Map<String, String> reqMap = new HashMap<String, String>();
        // Marks the upload as ad pictures through the EpicType.AD index.
        reqMap.put("type", ""+ EpicType.AD.getIndex());
        try {
            ApiClient.uploadImages(this, reqMap,  selectedPics, new ProgressCallback() {
                @Override
                public void onResponseMain(String filePath, HttpInfo info) {

                    if (info != null && info.isSuccessful()){
                        HttpResultModel httpResultModel = info.getDecodeRetDetail(info.getRetDetail());
                        String json = httpResultModel.getJson();
                        // Needs code 200 and a non-empty body; the body is read as a JSON list of
                        // image URLs that replaces the local pictures in the save.
                        if (httpResultModel.getRespcode()== 200 && !StringUtils.isEmpty(json)){
                            //提交到服务器
                            List<String> lstImgUrl = JSON.parseObject(json, new TypeReference<List<String>>(){});

                            submitAdInfo( lstImgUrl);

                        }else{
                            loadingDialog.loadFailed();
                        }

                    }else{
                        loadingDialog.loadFailed();
                    }
                }
            });
        }catch (Exception ex){
            // An exception while starting the upload ends in loadFailed instead of leaving the
            // dialog spinning.
            loadingDialog.loadFailed();
        }
    }

    /**
     * 提交服务器
     * */
    private void submitAdInfo(List<String> lstImgUrl){

        //将上传后的图片地址回填到信息中
        if (lstImgUrl != null && lstImgUrl.size() > 0){
            // Two uploaded URLs become a two-element JSON array string in infoPic; a null or empty
            // list keeps the existing value.
            adInfo.setInfoPic(JSON.toJSONString(lstImgUrl));
        }


        HashMap<String,String> paramsMap = new HashMap<String,String>();

        // The whole ad bean is sent as JSON together with adType.
        paramsMap.put("adInfo", JSON.toJSONString(adInfo));
        paramsMap.put("type", "" + adType);


        ApiClient.request(this,
                ApiClient.adUri,
                paramsMap,
                ApiUrls.adInfoSave, new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        if (loadingDialog!=null){
                            loadingDialog.loadFailed();
                        }
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        if (httpResultModel != null && httpResultModel.getRespcode() == 200) {

                            if (!StringUtils.isEmpty(httpResultModel.getJson())){
                                AdOrderBean adOrderBean = JSON.parseObject(httpResultModel.getJson(), AdOrderBean.class);
                                if (adOrderBean != null)
                                {
                                    // Keeping the server's copy gives payCallback the saved infoId
                                    // for opening the ad page later.
                                    adInfo = adOrderBean.getAdInfo();
                                    // 然后进行支付
                                    submitPayment(adOrderBean, adPrice, payChannel, loadingDialog);
                                }else{
                                    loadingDialog.loadFailed();
                                }
                            }else{
                                loadingDialog.loadFailed();
                            }
                        }else{
                            if (loadingDialog!=null){
                                loadingDialog.loadFailed();
                            }
                        }
                    }
                });
    }

    private void initView(){

        // Views are bound and listeners wired only when both beans exist; otherwise only the state
        // view shows.
        if (adInfo != null && adPrice != null){
            priceText = (TextView)findViewById(R.id.txt_price);
            priceText.setText(adPrice.getTotalPrice());
            descText = (TextView)findViewById(R.id.txt_desc);
            channelOneIcon = (ImageView)findViewById(R.id.iv_pay_way_selected);
            channelTwoIcon = (ImageView)findViewById(R.id.iv_ali_way_selected);
            expandLayout = (LinearLayout)findViewById(R.id.expand_show_layout);
            expandText = (TextView)findViewById(R.id.expand_text);
            expandIcon = (ImageView) findViewById(R.id.expand_icon);

            // Type 3 hides the ad block, shows the job block and shows only the phone number.
            if (adType!=null && adType==3) {
                findViewById(R.id.layout_ai_info).setVisibility(View.GONE);
                findViewById(R.id.layout_job_info).setVisibility(View.VISIBLE);

                //显示电话号码
                TextView numberTextView = findViewById(R.id.job_number_info);
                if (adInfo.getPhoneNum()!=null){
                    numberTextView.setText(adInfo.getPhoneNum());
                }

            }else{
                if (adInfo.getTitle() != null) {
                    // For title "Shop" and intro " Open now ", the text is "[ Shop ] Open now" and
                    // the first 9 characters, "[ Shop ] ", take the title color. With a title but
                    // no intro, descText is left unset.
                    String tempTitle = "[ " + adInfo.getTitle() + " ]" + " ";
                    if (adInfo.getIntro() != null){


                        SpannableStringBuilder sb = new SpannableStringBuilder(tempTitle + adInfo.getIntro().trim());
                        // 标题部分着色
                        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_color)), 0, tempTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        descText.setText(sb);
                    }
                } else {
                    if (adInfo.getIntro() != null) {
                        if (adInfo.getIntro() != null) {
                            descText.setText(adInfo.getIntro());
                        }
                    }
                }

                // The line count is only known at layout, so a one-time pre-draw listener checks
                // it. It caps the text at 3 lines and shows the expand row only when there are
                // more lines, then removes itself. Returning false skips that frame so the next
                // draw uses the new limit.
                final int LimitMaxLines = 3;
                descText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        if (descText.getLineCount() <= LimitMaxLines) {
                            //不显示展开按钮
                            expandLayout.setVisibility(View.GONE);
                        } else {
                            descText.setMaxLines(LimitMaxLines);
                            expandLayout.setVisibility(View.VISIBLE);
                        }
                        // 移除监听
                        descText.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });

                LineGridView goodsGrid = (LineGridView)findViewById(R.id.art_pic_grid);
                Integer type = adInfo.getType();
                // Type 2 shows the ad's goods in 3 columns with clicks ignored; any other type
                // shows the selected local pictures in 4 columns. An empty list hides the grid.
                if (type != null && type == 2){
                    List<GoodsInfoBean> lstGoodsInfo = adInfo.getLstGoodsInfo();

                    if (lstGoodsInfo != null && lstGoodsInfo.size() > 0){
                        goodsGrid.setNumColumns(3);
                        GoodsGridAdapter2 goodsAdapter = new GoodsGridAdapter2(this, lstGoodsInfo, new GoodsInfoListener() {
                            @Override
                            public void onGoodsInfoClick(GoodsInfoBean goodsInfo) {
                                // 此页面不响应点击
                            }
                        }, false);
                        goodsGrid.setAdapter(goodsAdapter);

                    }else{
                        goodsGrid.setVisibility(View.GONE);
                    }
                }else{
                    if (selectedPics != null && selectedPics.size() > 0){

                        goodsGrid.setNumColumns(4);
                        LocalMediaAdapter localMediaAdapter = new LocalMediaAdapter(selectedPics, PayAdInfoActivity.this);
                        goodsGrid.setAdapter(localMediaAdapter);
                    }else{
                        goodsGrid.setVisibility(View.GONE);
                    }
                }

            }




            // payButton and the expand views must be bound before bindClickListeners.
            // bindChannelViews sets the default channel 1, and payCallback exists before any tap
            // can start a payment.
            payButton = (RelativeLayout)findViewById(R.id.pad_button);
            bindClickListeners();

            bindChannelViews();

            createPayCallback();

            showPriceList();

            if (adInfo != null && adPrice != null) {
                loadingLayout.showContent();
            }
        }else{
            loadingLayout.showState();
        }
    }

    /**
     * 显示价格详情
     * */
    public void showPriceList(){
        // For 7 publish days the text is "7天". Each area price inflates one row ending in "元", and
        // the last row's divider is hidden. An empty or null list hides both the header and the
        // container. It uses context, which onCreate sets before initView.
        TextView priceHeaderTxt = findViewById(R.id.txt_price_header);
        LinearLayout priceListLayout = findViewById(R.id.price_list_layout);

        TextView publishDaysText = (TextView) findViewById(R.id.txt_publish_days);
        publishDaysText.setText("" + adInfo.getPublishDays() + "天");

        List<PaymentInfoDetailBean> lstAreaPrice = adPrice.getLstAreaPrice();
        if (lstAreaPrice != null && lstAreaPrice.size() > 0){

            for (int i = 0; i < lstAreaPrice.size(); i++) {
                // 获取LayoutInflater对象
                LayoutInflater inflater = LayoutInflater.from(context);
                // 调用inflate方法传入要加载的布局，返回组成布局的View
                View view = inflater.inflate(R.layout.receipt_area_price_item, null);

                // 此处可以对View进行相应的操作
                TextView areaNameTextView = (TextView) view.findViewById(R.id.txt_area_name);
                TextView priceTextView = (TextView) view.findViewById(R.id.txt_area_price);
                areaNameTextView.setText(lstAreaPrice.get(i).getAreaName());
                priceTextView.setText(lstAreaPrice.get(i).getShowPrice() + "元");

                // 手动添加到父容器
                priceListLayout.addView(view);
                // 最后一项隐藏分隔线
                if (i == lstAreaPrice.size() - 1) {
                    view.findViewById(R.id.line_divide).setVisibility(View.GONE);
                }
            }
        }else{
            priceListLayout.setVisibility(View.GONE);
            priceHeaderTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // Closes any open dialog first, so it does not outlive the activity when finish is called
        // by a callback or the back button.
        if (loadingDialog!=null){
            loadingDialog.close();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ad_info);
        // Set before readIntentData and initView, since showPriceList and payCallback use it.
        context = this;


        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setDarkStatusBarIcons(this);

        //解决titleBar占位显示的问题
        View topView = findViewById(R.id.linear_top);
        ViewGroup.LayoutParams linearParams = topView.getLayoutParams();
        linearParams.height = ScreenUtil.getEstimatedNavigationHeight();

        // Must precede initView, which reads adInfo, adPrice and loadingLayout.
        readIntentData();

        initView();
    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }


}
