/*
 * Lets a merchant set up a seckill sale for one goods item and submit it to the server. onCreate
 * binds the views, then wires the listeners. Goods come back from SelectGoodsActivity into
 * selectedGoods, and the date pickers fill startTime and endTime. The release button runs
 * checkInput, which builds seckillBean, then shows loadingDialog and calls submitSeckill. On a 200
 * response the activity returns result code 1002 and finishes. checkInput must run before
 * submitSeckill, because it is the only place seckillBean is built.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.GoodsSeckillBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.datepicker.CustomDatePicker;
import com.vallarex.app.widget.datepicker.DateFormatUtils;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 发布秒杀
 */
public class ReleaseSeckillActivity extends BaseLeftActivity {
    private EditText priceInput;
    private ImageView clearPriceButton;
    private EditText countInput;
    private ImageView clearCountButton;
    private CustomDatePicker startPicker,endPicker;
    private TextView startTimeText,endTimeText;
    private TextView goodsEmptyText;
    private LinearLayout goodsInfoLayout;
    private ImageView goodsImage;
    private TextView goodsNameText;
    private TextView priceIntText,priceDecimalText;
    private TextView numsText;
    /**
     * Sent to the goods picker as the current selection and replaced by the picker's returned
     * list; only its first element becomes selectedGoods.
     */
    private List<GoodsInfoBean> selectedGoodsList = new ArrayList<>();
    /**
     * Null until the picker returns a non-empty list; checkInput refuses to continue while it is
     * null.
     */
    private GoodsInfoBean selectedGoods;
    /**
     * Epoch milliseconds written only by the date picker callbacks; both stay null until a time is
     * picked.
     */
    private Long startTime,endTime;
    /**
     * Rebuilt from scratch on every checkInput call and then serialized by submitSeckill.
     */
    private GoodsSeckillBean seckillBean;
    /**
     * Created anew on each valid release click; the request callbacks and finish null-check it
     * before use.
     */
    private LoadingDialog loadingDialog;
    private Context appContext;

    /**
     * Empty override, so any results delivered through this base-class hook are ignored by this
     * screen.
     */
    @Override
    public void requestResult(List<String> codes, List<String> requestDatas, int resultCode) {

    }

    /**
     * Fills the selected-goods card. The display price prefers goodsShowPrice and falls back to
     * originalShowPrice. If both are null, the price views keep whatever text they had.
     */
    private void showGoods(GoodsInfoBean goodsInfoBean){
        if(goodsInfoBean.getPic()!=null){
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            Glide.with(appContext)
                    .load(goodsInfoBean.getPic())
                    .apply(options)
                    .into(goodsImage);
        }
        goodsNameText.setText(goodsInfoBean.getGoodsName());
        if(goodsInfoBean.getGoodsShowPrice()!=null){
            // The dot is escaped because split takes a regex. For example, "12.50" becomes
            // ["12","50"], shown as "12" plus ".50", while "12" hides the decimal view and shows
            // the whole string.
            String[] priceStr = goodsInfoBean.getGoodsShowPrice().split("\\.");
            if(priceStr!=null&&priceStr.length>1){
                priceDecimalText.setVisibility(View.VISIBLE);
                priceDecimalText.setText("."+priceStr[1]);
                priceIntText.setText(priceStr[0]);
            }else{
                priceDecimalText.setVisibility(View.GONE);
                priceIntText.setText(goodsInfoBean.getGoodsShowPrice());
            }
        }else if(goodsInfoBean.getOriginalShowPrice()!=null){
            String[] priceStr = goodsInfoBean.getOriginalShowPrice().split("\\.");
            if(priceStr!=null&&priceStr.length>1){
                priceDecimalText.setVisibility(View.VISIBLE);
                priceDecimalText.setText("."+priceStr[1]);
                priceIntText.setText(priceStr[0]);
            }else{
                priceDecimalText.setVisibility(View.GONE);
                priceIntText.setText(goodsInfoBean.getOriginalShowPrice());
            }
        }
        // A null stock count is shown as "0" rather than left blank.
        if(goodsInfoBean.getNums()!=null)
            numsText.setText(""+goodsInfoBean.getNums());
        else numsText.setText("0");
    }

    /**
     * Passes the current selection as JSON and a limit of one item. The answer is handled in
     * onActivityResult under request code 109.
     */
    private void openGoodsPicker(){
        Intent intent = new Intent(ReleaseSeckillActivity.this, SelectGoodsActivity.class);
        intent.putExtra("selectGoods", JSON.toJSONString(selectedGoodsList));
        intent.putExtra("maxSelectCount", 1);
        startActivityForResult(intent, 109);
    }

    /**
     * Sends the whole seckillBean as a single "json" form parameter to the seckill save endpoint
     * on lifeUri. It relies on checkInput having just filled the bean.
     */
    private void submitSeckill(){
        HashMap<String,String> requestParams = new HashMap<>();
        requestParams.put("json", JSON.toJSONString(seckillBean));
        ApiClient.request(ReleaseSeckillActivity.this,
                ApiClient.lifeUri,
                requestParams,
                ApiUrls.lifeMerchantGoodsSeckillSave, new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        // A transport failure only switches the dialog to its failed state; the
                        // screen stays open so the user can retry.
                        if(loadingDialog!=null){
                            loadingDialog.loadFailed();
                        }
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        // Success requires both a parsed result and respcode 200. Anything else,
                        // including an unparseable body, goes to the failure branch.
                        if(null != httpResultModel&&httpResultModel.getRespcode()==200){
                            if(loadingDialog!=null){
                                loadingDialog.loadSuccess();
                            }
                            // Hands the caller result code 1002 with extra status 200. finish also
                            // closes the loading dialog.
                            Intent intent = new Intent();
                            intent.putExtra("status",200);
                            setResult(1002, intent);
                            finish();
                        }else{
                            if(loadingDialog!=null){
                                loadingDialog.loadFailed();
                            }
                            // A server message is toasted only when present and non-empty;
                            // otherwise the dialog's failed state is the only feedback.
                            String message = httpResultModel!=null?httpResultModel.getMessage():null;
                            if(message!=null&&!"".equals(message)){
                                ToastHelper.getInstance(ReleaseSeckillActivity.this).showToast(message);
                            }
                        }
                    }
                });

    }

    /**
     * Only binds views and sets the fixed title; it must run before setListeners, which
     * dereferences these fields.
     */
    private void initView(){
        TextView titleText = findViewById(R.id.label_title_value);
        titleText.setText("发布秒杀");
        TextView rightButton = findViewById(R.id.label_right_value);
        rightButton.setVisibility(View.GONE);
        priceInput = findViewById(R.id.priceInput);
        clearPriceButton = findViewById(R.id.clearPriceButton);
        countInput = findViewById(R.id.countInput);
        clearCountButton = findViewById(R.id.clearCountButton);
        startTimeText = findViewById(R.id.startTime);
        endTimeText = findViewById(R.id.endTime);
        goodsEmptyText = findViewById(R.id.shareMomentSelectGoodsHintText);
        goodsInfoLayout = findViewById(R.id.shareMomentSelectGoodsAddLayout);
        goodsImage = findViewById(R.id.shareMomentSelectGoodsImage);
        goodsNameText = findViewById(R.id.shareMomentSelectGoodsNameText);
        priceIntText = findViewById(R.id.shareMomentSelectGoodsIntegerPrice);
        priceDecimalText = findViewById(R.id.shareMomentSelectGoodsDecimalPrice);
        numsText = findViewById(R.id.shareMomentSelectGoodsNums);
    }

    /**
     * Checks run in a fixed order. The first failing one shows a toast and returns false. Fields
     * are set on the fresh seckillBean as each check passes, so a rejected attempt leaves a partly
     * filled bean that is never sent. A missing current merchant asks the user to log in again.
     */
    private boolean checkInput(){
        MerchantInfoBean merchantInfoBean = VallarexApp.getCurrentMerchant();
        if(merchantInfoBean!=null){
            seckillBean = new GoodsSeckillBean();
            if(this.selectedGoods==null){
                ToastHelper.getInstance(ReleaseSeckillActivity.this).showToast("请选择商品");
                return false;
            }
            seckillBean.setGoodsId(this.selectedGoods.getGoodsId());
            String priceStr = this.priceInput.getText().toString();
            if(priceStr==null||"".equals(priceStr)){
                ToastHelper.getInstance(ReleaseSeckillActivity.this).showToast("请输入秒杀价格");
                return false;
            }
            // The input watcher keeps this text to what StringUtils.isDecimalNumber accepts before
            // it is parsed here.
            Float priceVal = Float.valueOf(priceStr);
            if(priceVal<=0){
                ToastHelper.getInstance(ReleaseSeckillActivity.this).showToast("秒杀价格应大于0");
                return false;
            }
            // Both prices are compared as whole cents: the goods discount if set, else its price.
            // For example, input "9.99" becomes Math.round(999.0) = 999. Against a goods price of
            // 1000 it passes; an input of "10" gives 1000 and is rejected, since the seckill price
            // must be strictly lower.
            Integer goodsPrice = this.selectedGoods.getDiscount()!=null?this.selectedGoods.getDiscount():this.selectedGoods.getPrice();
            Integer seckillPrice = Math.round(priceVal * 100);
            if(goodsPrice<=seckillPrice){
                ToastHelper.getInstance(ReleaseSeckillActivity.this).showToast("秒杀价格应小于商品价格");
                return false;
            }
            seckillBean.setPrice(seckillPrice);
            String countVal = this.countInput.getText().toString();
            if(countVal==null||"".equals(countVal)){
                ToastHelper.getInstance(ReleaseSeckillActivity.this).showToast("请输入秒杀商品数量");
                return false;
            }
            // The count must be at least 1, and it may not exceed the goods stock when the stock
            // is known. With stock 5, input 5 passes and 6 is rejected. With a null stock only the
            // lower bound applies.
            Integer goodsCount = this.selectedGoods.getNums();
            if(Integer.valueOf(countVal)<1){
                ToastHelper.getInstance(ReleaseSeckillActivity.this).showToast("秒杀数量应大于0");
                return false;
            }
            if(goodsCount!=null){
                if(Integer.valueOf(countVal)>goodsCount){
                    ToastHelper.getInstance(ReleaseSeckillActivity.this).showToast("秒杀数量应小于商品总数量");
                    return false;
                }
            }
            seckillBean.setMaxCount(Integer.valueOf(countVal));
            if(this.startTime==null){
                ToastHelper.getInstance(ReleaseSeckillActivity.this).showToast("请输入开始时间");
                return false;
            }
            if(this.endTime==null){
                ToastHelper.getInstance(ReleaseSeckillActivity.this).showToast("请输入结束时间");
                return false;
            }
            // Only start after end is rejected, so equal start and end timestamps pass. This check
            // also catches an end time picked before the start was moved later.
            if(this.startTime>this.endTime){
                ToastHelper.getInstance(ReleaseSeckillActivity.this).showToast("开始时间应小于结束时间");
                return false;
            }
            // The millisecond timestamps become Date objects. The name is copied from the goods,
            // and the merchant id from the logged-in merchant.
            seckillBean.setStartDt(new Date(this.startTime));
            seckillBean.setEndDt(new Date(this.endTime));
            seckillBean.setName(this.selectedGoods.getGoodsName());
            seckillBean.setMerchantId(merchantInfoBean.getMerchantId());
            return true;
        }else{
            ToastHelper.getInstance(ReleaseSeckillActivity.this).showToast("用户异常，请重新登录");
        }
        return false;
    }

    /**
     * Both pickers start with a range from the current time to the value
     * DateFormatUtils.getDayDateTime(7) returns. Each callback updates the visible text and the
     * matching timestamp field.
     */
    private void initDatePickers(){
        String now = DateFormatUtils.long2Str(System.currentTimeMillis(), true);

        String oneWeek = DateFormatUtils.getDayDateTime(7);

        // 初始化参数设置
        startPicker = new CustomDatePicker(ReleaseSeckillActivity.this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                startTimeText.setText(DateFormatUtils.long2StrMDTime(timestamp));
                startTime = timestamp;
            }
        }, now, oneWeek, true,null);
        startPicker.setCancelable(true);// 支持取消
        startPicker.setCanShowPreciseTime(true);// 支持精确到分钟
        startPicker.setScrollLoop(false);// 不允许循环滚动
        startPicker.setCanShowAnim(true);// 允许显示动画

        // This end picker is replaced by a new one each time the end button is pressed after a
        // start time exists.
        endPicker = new CustomDatePicker(ReleaseSeckillActivity.this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                endTimeText.setText(DateFormatUtils.long2StrMDTime(timestamp));
                endTime = timestamp;
            }
        }, now, oneWeek, true, null);
        endPicker.setCancelable(true);// 支持取消
        endPicker.setCanShowPreciseTime(true);// 支持精确到分钟
        endPicker.setScrollLoop(false);// 不允许循环滚动
        endPicker.setCanShowAnim(true);// 允许显示动画
        endPicker.setAllminute(true);
    }

    /**
     * Wires the input filtering, clear buttons, time pickers, navigation, goods picking and
     * release. It calls initDatePickers itself, so the pickers exist before any click can show
     * them.
     */
    private void setListeners(){
        priceInput.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // After every edit, text that fails StringUtils.isDecimalNumber loses the range from
            // one before the cursor's start to its end. The trimmed text is then set back and the
            // cursor moved to the end. Afterwards the clear button is shown only while text
            // remains.
            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = priceInput.getSelectionStart();
                selectionEnd = priceInput.getSelectionEnd();
                if (!StringUtils.isDecimalNumber(priceInput.getText().toString())) {
                    if(s.length() > 0){
                        s.delete(selectionStart - 1, selectionEnd);
                        // setText runs this watcher again on the trimmed text. That second pass
                        // normally finds valid text and just updates the clear button.
                        priceInput.setText(s);
                        priceInput.setSelection(s.length());
                    }
                }

                if (TextUtils.isEmpty(priceInput.getText().toString())) {
                    clearPriceButton.setVisibility(View.GONE);
                } else {
                    clearPriceButton.setVisibility(View.VISIBLE);
                }
            }
        });
        clearPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceInput.setText("");
            }
        });

        countInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count field only toggles its clear button; its digits are checked later in
                // checkInput.
                if(TextUtils.isEmpty(s)){
                    clearCountButton.setVisibility(View.GONE);
                }else{
                    clearCountButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countInput.setText("");
            }
        });

        initDatePickers();
        findViewById(R.id.btn_start_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start picker opens at the current time plus 10 minutes (1000*60*10 = 600,000
                // ms). The selectable range is still the one set in initDatePickers.
                startPicker.show(new Date().getTime() + (1000*60*10));
            }
        });

        findViewById(R.id.btn_end_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a start time exists, a fresh end picker is built for that start. Its range
                // runs from start + 2 minutes (120,000 ms) to start + 7 days (604,800,000 ms,
                // which still fits in int before being added to the Long). It opens positioned at
                // the start time itself.
                if(startTime!=null&&startTime>0){
                    String start = DateFormatUtils.long2Str(startTime + (1000 * 60 * 2), true);
                    String end = DateFormatUtils.long2Str(startTime + (1000 * 60 * 60 * 24 * 7), true);
                    endPicker = new CustomDatePicker(ReleaseSeckillActivity.this, new CustomDatePicker.Callback() {
                        @Override
                        public void onTimeSelected(long timestamp) {
                            endTimeText.setText(DateFormatUtils.long2StrMDTime(timestamp));
                            endTime = timestamp;
                        }
                    }, start, end, true, null);
                    endPicker.setCancelable(true);// 支持取消
                    endPicker.setCanShowPreciseTime(true);// 支持精确到分钟
                    endPicker.setScrollLoop(false);// 不允许循环滚动
                    endPicker.setCanShowAnim(true);// 允许显示动画
                    endPicker.setAllminute(true);
                    endPicker.show(startTime);
                }else{
                    // With no start time yet, the end picker is not shown and a toast asks for the
                    // start time first.
                    ToastHelper.getInstance(ReleaseSeckillActivity.this).showToast("请先选择开始时间");
                }
            }
        });

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.shareMomentSelectGoods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGoodsPicker();
            }
        });
        findViewById(R.id.btn_release).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the request is sent, so the request callbacks find it
                // non-null when they report the outcome.
                if(checkInput()){
                    loadingDialog = new LoadingDialog(ReleaseSeckillActivity.this);
                    loadingDialog.setLoadingText("保存中..")
                            .setSuccessText("提交成功")
                            .setFailedText("提交失败")
                            .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                            .closeSuccessAnim()
                            .closeFailedAnim()
                            .setRepeatCount(0)
                            .show();
                    submitSeckill();
                }

            }
        });
    }

    /**
     * Closing the dialog here covers both the success path and the back button. It keeps the
     * dialog from outliving the activity window.
     */
    @Override
    public void finish() {
        if(loadingDialog!=null){
            loadingDialog.close();
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the goods picker's request code 109 with its result code 1005 is handled. A
        // cancelled pick, blank data or an empty list leaves the previous selection and card
        // unchanged.
        if(requestCode==109&&resultCode==1005){
            String selectedGoodsData = data.getStringExtra("selectGoods");
            if(selectedGoodsData!=null&&!"".equals(selectedGoodsData)){
                selectedGoodsList = JSON.parseObject(selectedGoodsData, new TypeReference<List<GoodsInfoBean>>(){});
                if(selectedGoodsList!=null&&selectedGoodsList.size()>0){
                    goodsEmptyText.setVisibility(View.GONE);
                    goodsInfoLayout.setVisibility(View.VISIBLE);
                    // Only the first returned goods item is kept, in line with the single-item
                    // limit passed to the picker.
                    this.selectedGoods = selectedGoodsList.get(0);
                    showGoods(this.selectedGoods);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_seckill);
        // Kept as the Glide context in showGoods.
        appContext = this;
        StatusBarUtil.setStatusBarColor2(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setDefaultStatusBarIcons(this);
        View tabNavigation = findViewById(R.id.top_navigation_bar);
        ViewGroup.LayoutParams tabNavigationParams = tabNavigation.getLayoutParams();
        // The top bar's height is set to the value returned by
        // ScreenUtil.getEstimatedNavigationHeight.
        int statusBarHeight = ScreenUtil.getEstimatedNavigationHeight();
        tabNavigationParams.height = statusBarHeight;

        // initView must precede setListeners, because the listeners and date pickers use the bound
        // views.
        initView();
        setListeners();
    }
}
