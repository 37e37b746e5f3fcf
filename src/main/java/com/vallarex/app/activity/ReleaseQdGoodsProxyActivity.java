/*
 * Lets the signed-in user pick a quantity tier for goods, or enter a custom quantity, and pay for
 * it through WeChat or Alipay. onCreate wires the views, then a request keyed by the user's area
 * returns the tiers, the explanation lines, the unit price text and the minimum count. When that
 * request succeeds, the tiers are shown, the first one is selected, the buttons are bound and the
 * pay-type dialog is prepared. Tier taps arrive from the grid adapter as handler messages, and
 * custom counts are priced by a separate compute request. The fields count and selectedGoods carry
 * the choice into submitOrder, whose reply goes to the matching payment launcher; every payment
 * outcome opens QdGoodsProxyInfoActivity and closes this screen.
 */
package com.vallarex.app.activity;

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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.GoodsSpecAdapter;
import com.vallarex.app.adapter.StringListAdapter;
import com.vallarex.app.listener.StringResultListener;
import com.vallarex.app.dialog.SelectPayTypeDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AdPayResult;
import com.vallarex.app.framework.model.GoodsProxyBean;
import com.vallarex.app.framework.model.GoodsProxyInitBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.PaymentProxyBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.pay.JPay;
import com.vallarex.app.pay.PayLauncher;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.gridview.LineGridView;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Screen state lives in fields filled by initView and the init request. Most methods assume
 * initView has already run, so the view fields are set.
 */
public class ReleaseQdGoodsProxyActivity extends BaseLeftActivity {

    //清单商品
    private GoodsProxyInitBean initBean;

    private LoadingLayout loadingLayout;
    //用户信息
    private UserInfoBean userInfo;

    private EditText phoneEdit;
    //商品选择框
    private LineGridView goodsGrid;

    private GoodsSpecAdapter goodsAdapter;

    /**
     * Holds the server's tiers plus one blank entry that applyInitData appends, and the last index
     * is treated as the custom quantity. For example, three server tiers take indexes 0 to 2 and
     * the custom entry sits at 3.
     */
    private List<GoodsProxyBean> goodsList;

    private LinearLayout customCountLayout;
    //显示价格
    private TextView priceText;
    //自定义数量
    private TextView countText;
    //自定义数量减按钮
    private ImageView decreaseButton;
    //自定义数量加按钮
    private ImageView increaseButton;
    //自定义数量
    private int count = 1;

    /**
     * Built by initPayCallback each time showPayTypeDialog runs, then passed to PayLauncher from
     * submitOrder.
     */
    private JPay.PayCallback payResultCallback;

    // 选择支付方式dialog
    private SelectPayTypeDialog payTypeDialog;
    //加载对话框
    private LoadingDialog loadingDialog;

    /**
     * Permission results are ignored.
     */
    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }
    /**
     * Receives tier taps from GoodsSpecAdapter, which is handed this handler in applyInitData.
     * Message 1000 carries the tapped index under "position", and Bundle.getInt yields 0 when that
     * key is absent. The int is boxed, so updateSelectedGoods treats it as a new selection rather
     * than a refresh.
     */
    private  Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1000) {
                Integer position = msg.getData().getInt("position");
                updateSelectedGoods(position);
            }
        }
    };

    /**
     * Accepts any non-empty text; there is no format check. Otherwise it shows a toast and returns
     * false.
     */
    private boolean validatePhone() {
        String phone = phoneEdit.getText().toString();
        if (phone != null && !"".equals(phone)) {
            return true;
        }

        ToastHelper.getInstance(this).showToast("请输入联系方式");
        return false;
    }

    /**
     * Asks the server to price the current count for the user's area. The reply bean replaces
     * selectedGoods outright rather than updating the custom entry in goodsList. Its count also
     * replaces count, so a quantity adjusted by the server is what the order later sends.
     * updateSelectedGoods(null) then only refreshes the agio, price and count views and keeps the
     * selection.
     */
    private void requestCountPrice() {
        // A new dialog is created for each call and kept in the field so that finish can close it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("计算中..");
        loadingDialog.setSuccessText("计算成功");
        loadingDialog.setFailedText("计算失败");
        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadingDialog.closeSuccessAnim();
        loadingDialog.closeFailedAnim();
        loadingDialog.setRepeatCount(0);
        loadingDialog.show();

        HashMap<String, String> params = new HashMap<>();
        // Precondition: userInfo and its area are set, since neither is checked here.
        params.put("areaId",""+ userInfo.getUserArea().getAreaId());
        params.put("count",""+ count);
        ApiClient.request(this, ApiClient.dataUri, params, ApiUrls.goodsReleaseProxyCompute, new HttpCallback() {

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                if(loadingDialog != null){
                    loadingDialog.loadFailed();
                }
                ToastHelper.getInstance(ReleaseQdGoodsProxyActivity.this).showToast("服务器错误，请稍后重试");
            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel result = entity.parseResult(entity.getRetDetail());
                // Only respcode 200 counts as success. A null parse result or any other code takes
                // the failure path and shows the same toast as a network failure.
                if (result != null&&result.getRespcode() == 200) {
                    if(loadingDialog != null){
                        loadingDialog.loadSuccess();
                    }
                    selectedGoods = JSON.parseObject(result.getJson(), GoodsProxyBean.class);
                    count = selectedGoods.getCount();
                    updateSelectedGoods(null);

                } else {
                    if(loadingDialog != null){
                        loadingDialog.loadFailed();
                    }
                    ToastHelper.getInstance(ReleaseQdGoodsProxyActivity.this).showToast("服务器错误，请稍后重试");
                }
            }
        });
    }




    /**
     * Fills the screen from initBean. The blank entry is appended before the adapter is built, so
     * the grid shows one more cell than the server sent. Index 0 is selected before the adapter
     * receives that same index.
     */
    private void applyInitData() {

        if (initBean != null) {

            if (initBean.getLstExplain() != null) {
                StringListAdapter explainAdapter = new StringListAdapter(this, initBean.getLstExplain());
                CustomNoScrollListView explainListView = (CustomNoScrollListView) findViewById(R.id.explain_listView);
                explainListView.setAdapter(explainAdapter);
            }

            if (initBean.getListCountPrice() != null) {
                // The server's list object is used and extended in place.
                goodsList = initBean.getListCountPrice();
                // 末尾追加一个空项作为自定义数量
                GoodsProxyBean goodsProxy = new GoodsProxyBean();
                goodsProxy.setCount(null);
                goodsProxy.setPrice(null);
                goodsList.add(goodsProxy);

                // If the server sent no tiers, index 0 is the custom entry itself.
                // updateSelectedGoods then shows the custom-count row and starts a compute request
                // at once.
                int position=0;
                updateSelectedGoods(position);
                goodsAdapter = new GoodsSpecAdapter(goodsList,"件",this, position,messageHandler);
                goodsGrid.setAdapter(goodsAdapter);
            }


            // When the server sends no unit price, the text is left as the layout defines it.
            TextView showUnitPriceText = (TextView) findViewById(R.id.showUnitPriceText);
            if(initBean.getShowUnitPrice()!=null){
                showUnitPriceText.setText(initBean.getShowUnitPrice());
            }

            // This runs after the first item is selected; minCount is the starting count only when
            // that item carries no count of its own (the custom entry), so count and price agree.
            if(initBean.getMinCount()!=null && (selectedGoods==null || selectedGoods.getCount()==null)){
                countText.setText(""+initBean.getMinCount());
                count=initBean.getMinCount();
            }
        }
    }

    /**
     * Prepares the pay-type dialog without showing it. The submit button shows it later and
     * refreshes its price first, since the selection may change in between. The price given at
     * creation falls back to "0" when nothing is selected.
     */
    private void showPayTypeDialog(){
        initPayCallback();
        payTypeDialog = SelectPayTypeDialog.newInstance(ReleaseQdGoodsProxyActivity.this, selectedGoods != null ? selectedGoods.getShowPrice() : "0", 3, new StringResultListener() {
            @Override
            public void onStringResult(String result) {
                // The result must be numeric, because Integer.valueOf throws NumberFormatException
                // otherwise. submitOrder launches a payment only for 1 and 2.
                Integer payType = Integer.valueOf(result);


                // The saving dialog is shown before the order request so it covers the whole round
                // trip; submitOrder then closes it or marks it failed.
                loadingDialog = new LoadingDialog(ReleaseQdGoodsProxyActivity.this);
                loadingDialog.setLoadingText("保存中..");
                loadingDialog.setSuccessText("提交成功");
                loadingDialog.setFailedText("提交失败");
                loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                loadingDialog.closeSuccessAnim();
                loadingDialog.closeFailedAnim();
                loadingDialog.setRepeatCount(0);
                loadingDialog.show();
                submitOrder(payType);
            }
        });
    }

    /**
     * Every outcome opens QdGoodsProxyInfoActivity and finishes this screen, so the screen does
     * not stay in the back stack after a payment attempt. Cancel differs only in showing no toast.
     */
    private void initPayCallback(){
        this.payResultCallback = new JPay.PayCallback() {
            @Override
            public void onCancel() {
                Intent intent = new Intent(ReleaseQdGoodsProxyActivity.this, QdGoodsProxyInfoActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSuccess() {
                ToastHelper.getInstance(ReleaseQdGoodsProxyActivity.this).showToast("支付成功");
                Intent intent = new Intent(ReleaseQdGoodsProxyActivity.this, QdGoodsProxyInfoActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.getInstance(ReleaseQdGoodsProxyActivity.this).showToast("支付失败");
                Intent intent = new Intent(ReleaseQdGoodsProxyActivity.this, QdGoodsProxyInfoActivity.class);
                startActivity(intent);
                finish();
            }
        };
    }

    private GoodsProxyBean selectedGoods;
    //更新选中的商品计算折扣和价格
    private void updateSelectedGoods(Integer position){
        if(position!=null) {
            // Precondition: goodsList is set, as applyInitData does before the adapter can send
            // taps.
            selectedGoods = goodsList.get(position);
            if (goodsList!=null&&position == goodsList.size()-1) {
                customCountLayout.setVisibility(View.VISIBLE);
                requestCountPrice();
            } else {
                customCountLayout.setVisibility(View.GONE);
            }
        }

        TextView agioText = (TextView) findViewById(R.id.agioText);
        if(selectedGoods!=null && selectedGoods.getAgio() != null && selectedGoods.getAgio() > 0) {
            agioText.setText(selectedGoods.getShowAgio());
        }else{
            agioText.setText("0");
        }

        if(selectedGoods!=null && selectedGoods.getShowPrice() != null && !"".equals(selectedGoods.getShowPrice())) {
            priceText.setText(selectedGoods.getShowPrice());
        }else{
            priceText.setText("0");
        }

        // The custom placeholder has a null count, so selecting it keeps the current count and
        // count text rather than clearing them.
        if(selectedGoods!=null && selectedGoods.getCount() != null) {
            count=selectedGoods.getCount();
            countText.setText(""+count);
        }
    }

    /**
     * Requests the tiers for the user's area. A loopCount above 5 returns without a request; the
     * callers here pass 1. A network failure, a non-200 reply or a null bean switches the loading
     * layout to its state view instead of the content.
     */
    private void loadInitData(int loopCount) {

        if(loopCount>5){
            return ;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("areaId",""+ userInfo.getUserArea().getAreaId());
        ApiClient.request(this, ApiClient.dataUri, params, ApiUrls.goodsReleaseProxy, new HttpCallback() {

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                loadingLayout.showState();
            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel result = entity.parseResult(entity.getRetDetail());
                if (result != null&&result.getRespcode() == 200) {
                    initBean = JSON.parseObject(result.getJson(), GoodsProxyInitBean.class);

                    // The order matters. applyInitData fills goodsList and selectedGoods before
                    // the buttons can be tapped. showPayTypeDialog creates payTypeDialog, which
                    // the submit listener bound just before relies on.
                    if (initBean != null) {
                        loadingLayout.showContent();
                        applyInitData();
                        bindClickListeners();
                        showPayTypeDialog();
                    }else{
                        loadingLayout.showState();
                    }
                } else {
                    loadingLayout.showState();
                }
            }
        });
    }

    /**
     * Builds the order from count, the current merchant and user, the chosen channel, the phone
     * text and the raw price of selectedGoods, and sends it as one JSON string under the key
     * "json". On a 200 reply with a body, the dialog is closed and the body is parsed as
     * AdPayResult. A null or 200 status launches WeChat for channel 1 or Alipay for channel 2, and
     * any other status shows the server's message.
     */
    private void submitOrder(Integer payType) {
        final MerchantInfoBean currentMerchant = VallarexApp.getCurrentMerchant();
        if(currentMerchant!= null) {
            PaymentProxyBean paymentProxyBean = new PaymentProxyBean();
            String phoneNum = phoneEdit.getText().toString();
            paymentProxyBean.setCount(count);
            paymentProxyBean.setMerchantId(currentMerchant.getMerchantId());
            paymentProxyBean.setUserId(userInfo.getUserId());
            paymentProxyBean.setPayChannel(payType);
            paymentProxyBean.setPhone(phoneNum);
            // The amount sent is the numeric price, not the display string. For a custom count it
            // comes from the latest compute reply.
            paymentProxyBean.setTotalPrice(selectedGoods.getPrice());
            HashMap<String, String> params = new HashMap<>();
            params.put("json", JSON.toJSONString(paymentProxyBean));
            ApiClient.request(this, ApiClient.orderUri, params, ApiUrls.userProxyGoodsPay, new HttpCallback() {

                @Override
                public void onFailure(HttpEntity entity) throws IOException {
                    loadingDialog.loadFailed();
                }

                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    HttpResultModel result = entity.parseResult(entity.getRetDetail());
                    if (result != null&&result.getRespcode() == 200) {
                        String resultData = result.getJson();
                        if(resultData!=null&&!"".equals(resultData)){
                            if(loadingDialog != null){
                                loadingDialog.close();
                            }
                            AdPayResult adPayResult = JSON.parseObject(resultData,AdPayResult.class);
                            if(adPayResult.getStatus()==null || adPayResult.getStatus() == 200){
                                if(payType==1) {
                                    PayLauncher.getInstance(ReleaseQdGoodsProxyActivity.this).payWechat(adPayResult, payResultCallback);
                                }else if(payType==2){
                                    PayLauncher.getInstance(ReleaseQdGoodsProxyActivity.this).payAlipay(adPayResult, payResultCallback);
                                }else{
                                    ToastHelper.getInstance(ReleaseQdGoodsProxyActivity.this).showToast("服务器错误，请稍后重试");
                                }
                            }else{
                                ToastHelper.getInstance(ReleaseQdGoodsProxyActivity.this).showToast(adPayResult.getMessage());
                            }
                        }else{
                            // An empty body, like a non-200 reply, leaves the dialog in its failed
                            // state and launches no payment.
                            loadingDialog.loadFailed();
                        }
                    }else{
                        loadingDialog.loadFailed();
                    }
                }

            });
        }else{
            // Without a current merchant no request is made; the saving dialog is closed and the
            // user is told to sign in again.
            if(loadingDialog != null){
                loadingDialog.close();
            }
            ToastHelper.getInstance(this).showToast("用户异常，请重新登录");
        }
    }

    /**
     * Binds the views and the user before any request, because loadInitData and the later
     * callbacks read these fields. The loading layout stays in its loading state until the init
     * reply switches it.
     */
    private void initView() {
        findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingLayout = (LoadingLayout)findViewById(R.id.loadingLayout);
        loadingLayout.showLoading();

        goodsGrid = (LineGridView) findViewById(R.id.goods_grid);
        customCountLayout = (LinearLayout) findViewById(R.id.custom_count_layout);
        priceText = (TextView) findViewById(R.id.price_text);
        countText = (TextView) findViewById(R.id.count_text);

        decreaseButton = (ImageView) findViewById(R.id.custom_decrease_img);
        increaseButton = (ImageView) findViewById(R.id.custom_increase_img);

        userInfo = VallarexApp.getCurrentUser();

        phoneEdit = (EditText)findViewById(R.id.phoneText);
        ImageView clearPhoneImageView = (ImageView)findViewById(R.id.clearPhoneImageView);
        // The clear icon is visible only while the field has text.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    clearPhoneImageView.setVisibility(View.GONE);
                } else {
                    clearPhoneImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearPhoneImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });

        // The phone field is prefilled from the account. Without a phone number it stays visible
        // and empty for the user to fill in.
        if(userInfo!=null && userInfo.getPhoneNum()!=null){
            phoneEdit.setText(userInfo.getPhoneNum());
        }else{
            phoneEdit.setVisibility(View.VISIBLE);
        }

        // Four tier cells per row.
        goodsGrid.setNumColumns(4);
        loadInitData(1);
    }

    /**
     * Called from the init success path, so initBean is set by the time the minus button reads
     * minCount.
     */
    public void bindClickListeners() {

        decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                // Steps down by 5 and never below minCount. For example, with minCount 10 and
                // count 12, the count becomes 7, is clamped to 10, and the minus icon turns grey.
                // Without a minCount from the server, 1 is the floor.
                if (count > 1) {
                    int minCount = initBean.getMinCount() != null ? initBean.getMinCount() : 1;
                    count=count-5;
                    if(count< minCount){
                        count= minCount;
                    }
                    countText.setText(""+count);
                    if(count== minCount){
                        decreaseButton.setImageResource(R.drawable.img_jian_hui);
                    }else {
                        decreaseButton.setImageResource(R.drawable.img_jian_bai);
                    }
                    requestCountPrice();
                }
            }

        });

        // Steps up by 5 with no upper bound here; for example, 10 becomes 15. It then reprices
        // through requestCountPrice, whose reply may replace the count again.
        increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                count=count+5;
                countText.setText(""+count);
                increaseButton.setImageResource(R.drawable.img_jia_bai);
                if(count>1){
                    decreaseButton.setImageResource(R.drawable.img_jian_bai);
                }
                requestCountPrice();
            }

        });

        // Only a non-empty phone opens the dialog. The price is pushed again because the selection
        // or a compute reply may have changed it since the dialog was created. selectedGoods is
        // set by then, since applyInitData selects index 0 first.
        findViewById(R.id.submitText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validatePhone()){
                    payTypeDialog.setPayPrice(selectedGoods.getShowPrice());
                    payTypeDialog.show(getSupportFragmentManager(),"selectPayTypeDialog");
                }
            }
        });
    }

    /**
     * Closes the latest loading dialog before leaving so it does not outlive the window. The
     * payment callbacks and the back button both finish through here.
     */
    @Override
    public void finish() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_qd_goods_proxy);
        // White status bar with dark icons, so the icons stay visible against it.
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white),0);
        StatusBarUtil.setDarkStatusBarIcons(this);

        View titleBar = findViewById(R.id.titleBar);
        titleBar.getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();

        initView();
        loadInitData(1);
    }

}
