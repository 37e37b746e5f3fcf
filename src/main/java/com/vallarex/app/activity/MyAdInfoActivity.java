/*
 * Shows one of the user's published posts and lets them pay for it, delete it or share it.
 * onCreate reads the intent extras, registers the image-preview observer and calls loadOrder. When
 * that request succeeds it fills orderBean, adPrice and adInfo and then calls initView, which
 * builds the whole screen from them, so initView must not run before the load succeeds. Paying
 * goes from the pay button to SelectPayTypeDialog, then requestPayment, then PayLauncher with
 * payCallback. Deleting goes from a confirm dialog to cancelAd. A successful payment or delete
 * posts a LiveEventPoster event keyed by actionCode and closes the page.
 */
package com.vallarex.app.activity;

import android.annotation.SuppressLint;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.GoodsGridAdapter2;
import com.vallarex.app.adapter.ImageGridAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.SelectPayTypeDialog;
import com.vallarex.app.dialog.ShareDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.AdOrderBean;
import com.vallarex.app.framework.model.AdPayResult;
import com.vallarex.app.framework.model.AdPriceBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.framework.model.PaymentInfoBean;
import com.vallarex.app.framework.model.PaymentInfoDetailBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.listener.GoodsInfoListener;
import com.vallarex.app.listener.StringResultListener;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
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
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.previewlibrary.GPreviewBuilder;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 页面：发布信息
 */
public class MyAdInfoActivity extends BaseLeftActivity {

    /**
     * Set to the activity itself in onCreate; used for requests, inflaters, adapters and toasts.
     */
    private Context context;
    /**
     * Bound in loadOrder; it switches between the loading, content and error state views.
     */
    private LoadingLayout loadingLayout;
    //数据ID
    private String dataId;

    /**
     * Price part of the loaded order; null until loadOrder succeeds. initView, showPriceList and
     * the pay dialog all read it.
     */
    private AdPriceBean adPrice;
    //发布信息
    private AdInfoBean adInfo;
    /**
     * Whole parsed order; requestPayment reads the category, info and area ids from its adInfo.
     */
    private AdOrderBean orderBean;

    /**
     * Replaced by a new dialog on each pay-channel choice; finish() closes whichever one is
     * current.
     */
    private LoadingDialog loadingDialog;
    //选择支付方式
    private SelectPayTypeDialog payTypeDialog;
    //支付回调
    private JPay.PayCallback payCallback;

    /**
     * Bound in initView before setupPayButton attaches its listener, which is why setupPayButton
     * is called at the end of initView.
     */
    private TextView payButton;
    /**
     * Bound in initView; setupExpandableText and the content rendering both depend on it being set
     * first.
     */
    private TextView contentView;

    /**
     * Created once in onCreate and reused by the share button for every click.
     */
    private ShareDialog shareDialog;

    /**
     * Kept as a string extra; cancelAd parses it with Integer.valueOf when posting the delete
     * event.
     */
    private String position;
    /**
     * Key for the refresh and delete events; when it is null, no event is posted.
     */
    private String actionCode;

    /**
     * 读取参数
     */
    private void readIntentExtras(){
        // Extras that are absent come back as null for the string fields.
        Intent intent = getIntent();
        dataId = intent.getStringExtra("dataId");
        position = intent.getStringExtra("position");
        actionCode = intent.getStringExtra("actionCode");
        int type = intent.getIntExtra("type",1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call below.
        setContentView(R.layout.activity_myadinfo);
        context = this;
        readIntentExtras();
        View rl_title = findViewById(R.id.rl_title);
        ViewGroup.LayoutParams clp = rl_title.getLayoutParams();
        // Sets the title bar height to the estimated navigation height from ScreenUtil.
        clp.height = ScreenUtil.getEstimatedNavigationHeight();

        // White status bar; the next call switches to dark icons so they stay visible on it.
        StatusBarUtil.setStatusBarDrawable(this, getResources().getDrawable(com.just.agentweb.R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);

        // Registered before the data loads; the thumbnails that send these events only appear once
        // initView runs.
        observeImagePreview();
        shareDialog = ShareDialog.newInstance(this);
        // Every other view is built in this request's success callback.
        loadOrder();
    }
    /**
     * 观察者模式实现照片点击放大显示
     */
    private void observeImagePreview(){
        // Observing with this activity as lifecycle owner ties the subscription to the page's
        // lifecycle.
        LiveEventBus.get("", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable final AppLiveEvent event) {
                // Only events tagged "MyAdInfoActivity" are handled, which is the tag initView
                // passes to ImageGridAdapter; events from other screens are ignored.
                if(event.getFromAction()!=null && "MyAdInfoActivity".equals(event.getFromAction())){
                    ArrayList<ImageBean> lstImage = (ArrayList<ImageBean>) event.getBusObject();
                    Integer selectIndex = event.getPosition();

                    if(lstImage!=null && lstImage.size()>0){
                        GPreviewBuilder builder = GPreviewBuilder.from(MyAdInfoActivity.this);
                        ArrayList<com.vallarex.app.service.model.PicViewInfo> pictures = new ArrayList<>();
                        for (ImageBean image : lstImage) {
                            // Each image's bValue becomes one preview entry, keeping the list
                            // order so that the event position indexes the same picture.
                            pictures.add(new com.vallarex.app.service.model.PicViewInfo(image.getbValue()));
                        }
                        builder.setData(pictures);
                        // The preview opens at the event's position, e.g. position 2 starts on the
                        // third picture.
                        builder.setCurrentIndex(selectIndex);
                        builder.setSingleFling(true);
                        builder.setType(GPreviewBuilder.IndicatorType.Number);
                        builder.start();
                    }
                }
            }
        });
    }

    /**
     * 初始化支付结果回调
     */
    private void initPayCallback(){
        // One callback serves both pay channels. It is assigned in initView, before any payment
        // response can arrive.
        payCallback =  new JPay.PayCallback(){
            @Override
            public void onSuccess() {
                ToastHelper.getInstance(context).showToast("");
                if(actionCode != null) {
                    // Tells the list screen identified by actionCode to refresh this item.
                    LiveEventPoster.postRefreshItem(actionCode);
                }
                // Goes through the finish() override, which also closes the loading dialog.
                finish();
            }

            @Override
            public void onCancel() {
                ToastHelper.getInstance(context).showToast("");
            }

            @Override
            public void onError(int error_code, String errMsg) {
                ToastHelper.getInstance(context).showToast("");
            }
        };
    }

    /**
     * 文本扩展逻辑
     */
    @SuppressLint("NewApi")
    private void setupExpandableText(final AdInfoBean adInfo, final int maxLines){
        final LinearLayout expandLayout = (LinearLayout) this.findViewById(R.id.expand_layout);
        final TextView expandText = (TextView) this.findViewById(R.id.expand_text);
        final ImageView expandIcon = (ImageView) this.findViewById(R.id.expand_icon);
        // Line counts are only known after layout, so the fold decision waits for the first
        // pre-draw pass.
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 获取行数，如果小于等于maxLines，没有必要进行折叠
                int lineCount = contentView.getLineCount();
                if (lineCount <= maxLines) {
                    expandLayout.setVisibility(View.GONE);
                } else {
                    // 大于maxLines默认为折叠状态
                    contentView.setMaxLines(maxLines);
                    expandLayout.setVisibility(View.VISIBLE);
                }
                // 只需执行一次，移除监听
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this draw pass, so the text is not drawn once at full
                // height before being folded.
                return false;
            }
        });
        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the label's current text. One branch expands to 20 lines with the
                // down icon; the other folds back to maxLines with the up icon.
                if("".equals(expandText.getText().toString())){
                    expandText.setText("");
                    // Expanded mode is capped at 20 lines, so longer text stays cut off even when
                    // expanded.
                    contentView.setMaxLines(20);
                    expandIcon.setImageDrawable(getResources().getDrawable(R.mipmap.text_expand_down));
                }else{
                    expandText.setText("");
                    contentView.setMaxLines(maxLines);
                    expandIcon.setImageDrawable(getResources().getDrawable(R.mipmap.text_expand_up));
                }
            }
        });
    }
    /**
     * 请求支付
     */
    private void requestPayment(AdOrderBean adOrderBean, AdPriceBean adPriceBean, final Integer payChannel, final LoadingDialog loadingDialog){
        Long userId = VallarexApp.getCurrentUser().getUserId();
        // Without a positive user id, the dialog is marked failed and no request is sent.
        if(userId==null || userId<=0){
            loadingDialog.loadFailed();
            return;
        }
        PaymentInfoBean paymentInfoBean = new PaymentInfoBean();
        // Converts the id through its decimal string; an id above Integer.MAX_VALUE makes
        // Integer.valueOf throw NumberFormatException.
        paymentInfoBean.setUserId(Integer.valueOf(userId+""));
        //支付明细
        paymentInfoBean.setLstAreaPrice(adPriceBean.getLstAreaPrice());
        paymentInfoBean.setTotalPrice(adPriceBean.getPrice());
        //广告分类ID
        paymentInfoBean.setCategoryId(adOrderBean.getAdInfo().getCategoryId());
        paymentInfoBean.setInfoId(adOrderBean.getAdInfo().getInfoId());
        paymentInfoBean.setAreaId(adOrderBean.getAdInfo().getAreaId());
        paymentInfoBean.setPayChannel(payChannel);
        HashMap<String, String> data = new HashMap<>();
        // The whole bean is sent as one JSON string under the single field "paymentInfo".
        data.put("paymentInfo", JSON.toJSONString(paymentInfoBean));

        ApiClient.request(this, ApiClient.orderUri, data, ApiUrls.orderAdPay, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity response) throws IOException {
                if(loadingDialog!=null)loadingDialog.loadFailed();
            }

            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel resultModel = response.parseResult(response.getRetDetail());
                // Only a 200 response code with a non-empty JSON body counts as success; anything
                // else marks the dialog failed.
                if(resultModel!=null && resultModel.getRespcode()==200){
                    String json = resultModel.getJson();
                    if(json==null || "".equals(json)){
                        loadingDialog.loadFailed();
                        return;
                    }
                    // The loading dialog is closed before the payment launcher starts.
                    loadingDialog.close();
                    //解析返回的数据
                    AdPayResult adPayResult = JSON.parseObject(json, AdPayResult.class);
                    // Channel 1 calls payWechat and channel 2 calls payAlipay. Any other value
                    // closes the dialog without launching a payment.
                    if(payChannel==1){
                        //微信支付
                        PayLauncher.getInstance(MyAdInfoActivity.this).payWechat(adPayResult, payCallback);
                    }else if(payChannel == 2){
                        //支付宝支付
                        PayLauncher.getInstance(MyAdInfoActivity.this).payAlipay(adPayResult, payCallback);
                    }

                }else{
                    loadingDialog.loadFailed();
                }
            }
        });
    }

    /**
     * 初始化支付按钮
     */
    private void setupPayButton(){
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come too soon after the previous one are dropped.
                if(ClickThrottle.isFastClick()){
                    return;
                }else {
                    // Created on the first tap only. Its amount text is taken from
                    // adPrice.getTotalPrice() at that moment, and later taps reuse the same
                    // dialog.
                    if(payTypeDialog==null){
                        payTypeDialog = SelectPayTypeDialog.newInstance(MyAdInfoActivity.this, adPrice.getTotalPrice()+"", 3,
                                new StringResultListener() {
                                    @Override
                                    public void onStringResult(String payType) {

                                        // The chosen pay type arrives as a string and is parsed to
                                        // the channel number; text that is not numeric throws.
                                        Integer channel = Integer.valueOf(payType);


                                        // A fresh dialog for each choice, with no repeat and no
                                        // success or failure animations. It is stored in the field
                                        // so that finish() can close it.
                                        loadingDialog = new LoadingDialog(MyAdInfoActivity.this);
                                        loadingDialog.setLoadingText("");
                                        loadingDialog.setSuccessText("");
                                        loadingDialog.setFailedText("");
                                        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                                        loadingDialog.closeSuccessAnim();
                                        loadingDialog.closeFailedAnim();
                                        loadingDialog.setRepeatCount(0);
                                        loadingDialog.show();
                                        // Uses the orderBean and adPrice stored by loadOrder.
                                        requestPayment(orderBean, adPrice, channel, loadingDialog);
                                    }
                                });
                    }
                    payTypeDialog.show(getSupportFragmentManager(),"selectPayType");
                }
            }
        });

    }
    /**
     * 初始化页面元素
     */
    private void initView(){
        //返回上一页面
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View removeBtn = findViewById(R.id.btn_remove);
        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog's negative action runs the delete; cancelling does nothing.
                AlterDialog alterDialog = AlterDialog.newInstance("", "", "", "", new AlterDialog.CallBack() {
                    @Override
                    public void onNegative() {
                        cancelAd();
                    }
                    @Override
                    public void onCancel() {

                    }
                });
                alterDialog.show(getSupportFragmentManager(),"alertDialog");
            }
        });
        TextView publishTime = (TextView) findViewById(R.id.txt_ad_time);
        // Shows the publish time when it is set; otherwise shows the total days as an integer.
        if(adPrice.getPublishTime()!=null && !"".equals(adPrice.getPublishTime())) {
            publishTime.setText(adPrice.getPublishTime());
        }else {
            publishTime.setText(String.valueOf(adPrice.getTotalDays().intValue()));
        }

        contentView = (TextView) this.findViewById(R.id.txt_content);
        payButton = (TextView) this.findViewById(R.id.txt_paybtn);
        GridView gridView = (LineGridView) this.findViewById(R.id.gv_image);
        Integer auditStatus = adInfo.getAuditStatus();
        Integer type = adInfo.getType();
        // Type 2 shows only the title plus a three-column goods grid whose clicks do nothing; with
        // no goods, the grid is hidden.
        if(type!=null && type == 2){
            contentView.setText(adInfo.getTitle());
            List<GoodsInfoBean> goodsInfoBeans = adInfo.getLstGoodsInfo();
            if(goodsInfoBeans!=null && goodsInfoBeans.size()>0){
                gridView.setNumColumns(3);
                gridView.setAdapter(new GoodsGridAdapter2(this, goodsInfoBeans, new GoodsInfoListener() {
                    @Override
                    public void onGoodsInfoClick(GoodsInfoBean goodsInfo) {

                    }
                }, false));
            }else{
                gridView.setVisibility(View.GONE);
            }
        }else if(type!=null && type == 3){
            this.findViewById(R.id.ll_has_contact).setVisibility(View.GONE);
            this.findViewById(R.id.ll_contact).setVisibility(View.VISIBLE);
            TextView adPhone = findViewById(R.id.txt_ad_phone);
            if(adInfo.getPhoneNum()!=null){
                adPhone.setText(adInfo.getPhoneNum());
            }
            if(auditStatus!=null && auditStatus==1){
                this.findViewById(R.id.ll_has_contact).setVisibility(View.VISIBLE);
                // Builds the title, then " ] ", then the trimmed intro. The red span covers the
                // title part, e.g. title "Sale" gives the prefix "Sale ] " of length 7, so
                // characters 0 to 6 are red.
                SpannableStringBuilder ssb = new SpannableStringBuilder("" + adInfo.getTitle() + " ] " + adInfo.getIntro().trim());
                ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, ("" + adInfo.getTitle() + " ] ").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentView.setText(ssb);
                List<ImageBean> lstImage = adInfo.getLstInfoPic();
                if(lstImage!=null && lstImage.size()>0){
                    gridView.setNumColumns(4);
                    // The "MyAdInfoActivity" tag is what the preview observer filters on, so
                    // tapping a thumbnail opens the preview here.
                    ImageGridAdapter imageGridAdapter = new ImageGridAdapter(lstImage, context, 4, "MyAdInfoActivity");
                    gridView.setAdapter(imageGridAdapter);
                    gridView.setVisibility(View.VISIBLE);
                }else{
                    gridView.setVisibility(View.GONE);
                }
            }
        }else{
            // Any other type, including a null type, gets the same coloured text and the
            // four-column image grid.
            SpannableStringBuilder ssb = new SpannableStringBuilder("" + adInfo.getTitle() + " ] " + adInfo.getIntro().trim());
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, ("" + adInfo.getTitle() + " ] ").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(ssb);
            List<ImageBean> lstImage = adInfo.getLstInfoPic();

            if(lstImage!=null && lstImage.size()>0){
                gridView.setNumColumns(4);
                ImageGridAdapter imageGridAdapter = new ImageGridAdapter(lstImage, context, 4, "MyAdInfoActivity");
                gridView.setAdapter(imageGridAdapter);
                gridView.setVisibility(View.VISIBLE);
            }else{
                gridView.setVisibility(View.GONE);
            }
        }
        Float price = adPrice.getPrice();
        Integer ifPay = adInfo.getIfPay();
        Date expiredDt = adInfo.getExpiredDt();
        boolean isExpired = false;
        // Expired means the current time is past expiredDt; a null expiry counts as not expired.
        if(expiredDt!=null){
            isExpired = new Date().getTime() > expiredDt.getTime();
        }
        TextView statusText = findViewById(R.id.txt_status);
        //初始化分享显示
        this.findViewById(R.id.btn_tool_share).setVisibility(View.GONE);
        LinearLayout ll_audit_log = (LinearLayout) this.findViewById(R.id.ll_audit_log);
        ll_audit_log.setVisibility(View.GONE);
        // An expired post hides the pay button and shows the expired colour, whatever its pay or
        // audit state.
        if(isExpired){
            this.findViewById(R.id.txt_paybtn).setVisibility(View.GONE);
            statusText.setText("");
            statusText.setTextColor(getResources().getColor(R.color.ad_info_expired));
        }else{
            // The pay button is shown only for a positive price that is still unpaid (ifPay 0).
            if(price!=null && price>0 && ifPay==0){
                this.findViewById(R.id.txt_paybtn).setVisibility(View.VISIBLE);
            }else{
                this.findViewById(R.id.txt_paybtn).setVisibility(View.GONE);
            }
            TextView audit_log = this.findViewById(R.id.txt_audit_log);
            // The branches are checked in order and the first match wins. Price 5 with ifPay 3
            // takes the second branch even if auditStatus is 1, so no share button appears; price
            // 0 with auditStatus 1 reaches the approved branch. A null price leaves the status
            // text unset.
            if(price!=null){
                Integer auditMode = adInfo.getType();
                if(price>0 && ifPay==0){
                    statusText.setText("");
                    statusText.setTextColor(getResources().getColor(R.color.ad_info_expired));
                }else if(price>0 && ifPay==3){
                    statusText.setText("");
                    statusText.setTextColor(getResources().getColor(R.color.ad_info_expired));
                } else if(auditStatus==-1){
                    statusText.setText("");
                    statusText.setTextColor(getResources().getColor(R.color.ad_info_wrong));
                    if(adInfo.getAuditLog()!= null && !"".equals(adInfo.getAuditLog())){
                        ll_audit_log.setVisibility(View.VISIBLE);
                        audit_log.setText(adInfo.getAuditLog());
                    }
                }else if(ifPay==2 && auditStatus==0){
                    statusText.setText("");
                    statusText.setTextColor(getResources().getColor(R.color.ad_info_expired));
                }else if(auditStatus == 1){
                    statusText.setText("");
                    statusText.setTextColor(getResources().getColor(R.color.ad_info_active));
                    this.findViewById(R.id.btn_tool_share).setVisibility(View.VISIBLE);
                    this.findViewById(R.id.btn_tool_share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareDialog.setShareBean(adInfo.getShareBean());
                            shareDialog.show(getSupportFragmentManager(),"shareDialog");
                        }
                    });
                }else if(auditMode!=null && auditMode == 3 && auditStatus == 0){
                    statusText.setText("");
                    statusText.setTextColor(getResources().getColor(R.color.ad_info_expired));
                }else{
                    statusText.setText("");
                    statusText.setTextColor(getResources().getColor(R.color.ad_info_expired));
                }
            }
        }
        // Wired last because these need the views bound above: pay button, pay callback, price
        // rows and a three-line fold.
        setupPayButton();
        initPayCallback();
        showPriceList();
        setupExpandableText(adInfo, 3);
    }

    /**
     * 显示价格计算
     */
    public void showPriceList(){
        TextView json_error = (TextView) this.findViewById(R.id.json_error);
        LinearLayout price_list = (LinearLayout) this.findViewById(R.id.price_list);
        // With no price or no area list, both the price list and json_error are hidden; in the
        // other branch json_error keeps its layout visibility.
        if(adPrice==null || adPrice.getLstAreaPrice()==null){
            price_list.setVisibility(View.GONE);
            json_error.setVisibility(View.GONE);
        }else{
            List<PaymentInfoDetailBean> lstAreaPrice = adPrice.getLstAreaPrice();
            // One row per area, showing its name and showPrice. A null, empty or literal "null"
            // showPrice is replaced with fixed text.
            if(lstAreaPrice!=null && lstAreaPrice.size()>0){
                for(int i=0;i<lstAreaPrice.size();i++) {
                    LayoutInflater layoutInflater = LayoutInflater.from(context);
                    View item = layoutInflater.inflate(R.layout.layout_adpublish_price, null);
                    TextView kind_name = (TextView) item.findViewById(R.id.txt_kind_name);
                    TextView kind_price = (TextView) item.findViewById(R.id.txt_kind_price);
                    kind_name.setText(lstAreaPrice.get(i).getAreaName());
                    String showPrice = lstAreaPrice.get(i).getShowPrice();
                    if(showPrice==null || "".equals(showPrice) || "null".equals(showPrice)){
                        kind_price.setText("");
                    }else {
                        kind_price.setText(lstAreaPrice.get(i).getShowPrice()+"");
                    }
                    // Rows are appended, not replaced; this runs once per load because initView is
                    // called only from loadOrder's success.
                    price_list.addView(item);
                }
                //计算总价
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View item = layoutInflater.inflate(R.layout.layout_adpublish_price, null);
                TextView kind_name = (TextView) item.findViewById(R.id.txt_kind_name);
                TextView kind_price = (TextView) item.findViewById(R.id.txt_kind_price);
                kind_name.setText("");
                // The total row checks getPrice() for zero to choose fixed text; otherwise it
                // shows getTotalPrice(). It is drawn in red with its description hidden.
                if(adPrice.getPrice().floatValue()==0)
                    kind_price.setText("");
                else
                    kind_price.setText(adPrice.getTotalPrice()+"");
                kind_price.setTextColor(getResources().getColor(R.color.red));
                price_list.addView(item);
                item.findViewById(R.id.txt_kind_name_desc).setVisibility(View.GONE);
            }
        }
    }




    /**
     * 加载广告信息
     */
    public void loadOrder(){
        // Bound here because loadOrder runs before initView and needs the loading layout first.
        this.loadingLayout = (LoadingLayout)this.findViewById(R.id.loading_layout);
        this.loadingLayout.showLoading();
        HashMap<String, String> data = new HashMap<>();
        // String concatenation turns a null dataId into the text "null".
        data.put("infoId", ""+dataId);
        ApiClient.request(context, ApiClient.adUri,data, ApiUrls.adQueryOrderInfoid, new HttpCallback(){
            @Override
            public void onFailure(HttpEntity response) throws IOException {
                // Network failure, a non-200 code and an empty body all end on the same state
                // view.
                loadingLayout.showState();
            }
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel resultModel = response.parseResult(response.getRetDetail());
                if(resultModel!=null && resultModel.getRespcode()==200){
                    String json = resultModel.getJson();
                    if(json==null || "".equals(json)){
                        loadingLayout.showState();
                        return;
                    }
                    // The fields must be set before initView, which dereferences adPrice and
                    // adInfo throughout.
                    orderBean = JSON.parseObject(json, AdOrderBean.class);
                    adPrice = orderBean.getAdPrice();
                    adInfo = orderBean.getAdInfo();
                    adPrice.setPublishTime(orderBean.getAdPrice().getPublishTime());
                    // The content is shown only after initView has filled every view.
                    initView();
                    loadingLayout.showContent();
                }else{
                    loadingLayout.showState();
                }
            }
        });
    }

    /**
     * 取消广告
     */
    private void cancelAd(){
        HashMap<String, String> data = new HashMap<>();
        // adInfo is set by now because the remove button's listener is attached in initView.
        data.put("infoId", ""+adInfo.getInfoId());
        ApiClient.request(context, ApiClient.adUri,data, ApiUrls.adDeleteInfo, new HttpCallback(){
            @Override
            public void onFailure(HttpEntity response) throws IOException {
                ToastHelper.getInstance(VallarexApp.getAppContext()).showToast("");
            }
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel resultModel = response.parseResult(response.getRetDetail());
                if(resultModel!=null && resultModel.getRespcode()==200){
                    ToastHelper.getInstance(VallarexApp.getAppContext()).showToast("");
                    // Posts the delete event only when both actionCode and position were passed,
                    // so the list can drop that row.
                    if(actionCode!=null && position!=null) {
                        LiveEventPoster.postDeleteItem(Integer.valueOf(position), actionCode);
                    }
                    finish();
                }else{
                    ToastHelper.getInstance(VallarexApp.getAppContext()).showToast("");
                }
            }
        });
    }


    /**
     * Permission results are ignored on this page.
     */
    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }

    @Override
    public void finish() {
        // Closes any loading dialog still open, e.g. after a successful payment, and clears the
        // field before the activity finishes.
        if(loadingDialog!=null){
            loadingDialog.close();
            loadingDialog = null;
        }
        super.finish();
    }


}
