/*
 * Shows an order's after-sales refund form. It fetches the refund setup for the order code passed
 * in the launching intent, fills the goods list, amount, merchant info and rules from it, and lets
 * the user pick goods, type or choose a reason and attach up to three pictures. The goods adapter
 * holds the per-item selection, and a REFUND_REFRESH event-bus observer reads it back to recompute
 * the amount and the select-all icon. Submitting either uploads the pictures first and sends the
 * refund with their returned list, or sends it directly; success posts refresh events and closes
 * the screen.
 */
package com.vallarex.app.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.GoodsRefundAdapter;
import com.vallarex.app.adapter.GridImageAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.constant.EpicType;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.MessageTipDialog;
import com.vallarex.app.dialog.PicSelectDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.date.KeyboardResizeHelper;
import com.vallarex.app.framework.model.order.OrderRefundBean;
import com.vallarex.app.framework.model.order.OrderRefundDetailBean;
import com.vallarex.app.framework.model.order.OrderRefundInitBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.citypicker.FullyGridLayoutManager;
import com.vallarex.app.widget.extendview.ScrollEditText;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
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
 * @Desc        申请售后页面
 */
public class OrderRefundActivity extends BaseLeftActivity {

    /**
     * Passed to GoodsRefundAdapter as its tag; it is not read anywhere else in this class.
     */
    private String tag = "OrderRefundActivity";

    private ImageView selectAllIcon;

    private TextView payPriceText;

    private LinearLayout selectAllLayout;

    private LoadingLayout loadingLayout;

    private MessageTipDialog ruleDialog;

    /**
     * Selected goods keyed by String. The same map is handed to the adapter when it is created,
     * and the refresh observer replaces this reference with whatever
     * goodsAdapter.getRefundDetails() returns.
     */
    private Map<String,OrderRefundDetailBean> selectedDetailMap = new HashMap<>();

    private AlterDialog callDialog;

    /**
     * Read by the dial dialog and by requestResult when they run, not when they are built;
     * callMerchant stores it before showing the dialog.
     */
    private String merchantPhone;

    private TextView inputCountText;

    private TextView remainCountText;

    //0:未全选 1:已经全选
    private int selectAllState = 0;

    private RecyclerView picRecyclerView;

    private GridImageAdapter picAdapter;

    /**
     * Picture limit of 3 shared by the picker dialog and the grid adapter, so both cap the
     * selection at the same count.
     */
    private Integer maxPicCount = 3;

    private PicSelectDialog picSelectDialog;

    /**
     * Current picture selection. onActivityResult replaces it wholesale, and each add click hands
     * it to the picker. A non-empty list makes submit upload before sending.
     */
    private List<LocalMedia> selectedPics = new ArrayList<>();

    private CustomNoScrollListView goodsListView;

    private String orderCode;

    private LoadingDialog loadingDialog;

    /**
     * Copied from refundInitBean in bindInitData. 0 blocks refunds, 2 forces a whole-order refund
     * with all goods preselected, and any other value lets the user choose goods.
     */
    private Integer refundType;

    /**
     * Created on the first reason-menu click and reused afterwards.
     */
    private BottomMenu bottomMenu;

    private GoodsRefundAdapter goodsAdapter;

    /**
     * Server setup for this refund. It is null until requestInitData gets a 200 response, so the
     * apply and call-merchant handlers check it before use.
     */
    private OrderRefundInitBean refundInitBean;

    private ScrollEditText memoEditText;


    /**
     * Opens the picker with the current selection and the shared limit each time the grid's add
     * cell is tapped.
     */
    private GridImageAdapter.OnAddPicClickListener picAddListener = new GridImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            picSelectDialog.setLstAdSelectPic(selectedPics);
            picSelectDialog.setMaxPicCount(maxPicCount);
            picSelectDialog.showSelectPic();
        }
    };

    /**
     * Copies the chosen reason into the memo box, replacing any typed text; the text watcher then
     * updates the counters.
     */
    private OnMenuItemClickListener menuItemClickListener = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int index) {
            if(text!= null) {
                memoEditText.setText(text.toString());
            }
            return false;
        }
    };

    /**
     * Builds the confirm dialog once and reuses it. Title and message are reset on every call, so
     * a reused dialog shows the latest number.
     */
    private void callMerchant(String phone){
        merchantPhone = phone;
        if(callDialog == null){
            callDialog = AlterDialog.newInstance("拨打电话 ", phone,
                "确定", "取消",
                new AlterDialog.CallBack() {
                    @Override
                    public void onNegative() {
                        // Dialling needs CALL_PHONE. When checkReadPermission returns true the
                        // call starts here. Request code 100 is the code requestResult matches to
                        // dial the same merchantPhone after a grant.
                        String[] permArr = new String[]{Manifest.permission.CALL_PHONE};
                        if (checkReadPermission(permArr,
                            "需要拨打电话权限", 100)) {
                            Intent launchIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +
                                merchantPhone));
                            startActivity(launchIntent);
                        }
                    }
                    @Override
                    public void onCancel() {

                    }
                });
        }
        callDialog.setTitle("拨打电话");
        callDialog.setMessage(merchantPhone);
        callDialog.show(getSupportFragmentManager(), "AlterDialog");
    }


    /**
     * Recomputes the refund amount and select-all state whenever REFUND_REFRESH is posted. The
     * observer is bound to this activity as its lifecycle owner.
     */
    private void observeRefundRefresh(){
        LiveEventBus.get("REFUND_REFRESH", AppLiveEvent.class).observe(OrderRefundActivity.this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent refreshEvent) {

                if(goodsAdapter != null){
                    selectedDetailMap = goodsAdapter.getRefundDetails();
                    if(selectedDetailMap != null && selectedDetailMap.size() >0){
                        Integer totalPrice = 0;
                        Integer totalCount = 0;
                        for(OrderRefundDetailBean detailBean : selectedDetailMap.values()){
                            // Sums price times quantity. Example: items at 1500×2 and 500×1 give
                            // totalPrice 3500 and totalCount 3.
                            totalPrice += detailBean.getPrice()*detailBean.getAmount();
                            totalCount += detailBean.getAmount();
                        }
                        // When the picked quantity equals the order's goods count, the server's
                        // payPrice is shown instead of the summed prices, and select-all is
                        // marked. With the example above and goodsNums 3, payPrice is shown; with
                        // goodsNums 4, 3500 is formatted instead.
                        if(totalCount.intValue() == refundInitBean.getGoodsNums().intValue()){
                            payPriceText.setText(StringUtils.formatCentsAsYuan(refundInitBean.getPayPrice()));
                            selectAllIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_select_order_chx));
                            selectAllState = 1;
                        }else{
                            payPriceText.setText(StringUtils.formatCentsAsYuan(totalPrice));
                            selectAllIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_select_unchx));
                            selectAllState = 0;
                        }
                    }else{
                        // With no selection the amount shows a plain "0", not a formatted value,
                        // and select-all is cleared.
                        payPriceText.setText("0");
                        selectAllState = 0;
                        selectAllIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_select_unchx));
                    }
                }

            }
        });
    }

    private void readOrderCode(){
        // Must run before initView, because initView starts requestInitData, which needs this
        // code. A missing extra leaves it null, and the loading layout switches to its error
        // state.
        orderCode = getIntent().getStringExtra("orderCode");
    }

    //初始化选择图片控件
    private void initPicGrid() {
        // Runs only after the setup data arrives, so picAdapter stays null until then.
        picSelectDialog = PicSelectDialog.newInstance(this,this,1);
        // Three columns, matching the three-picture limit.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        picRecyclerView.setLayoutManager(manager);
        picAdapter = new GridImageAdapter(this,picAddListener);
        // The grid starts from selectedPics; onActivityResult later passes the picker's result to
        // both.
        picAdapter.setMedias(selectedPics);
        picAdapter.setMaxSelectNum(maxPicCount);
        picRecyclerView.setAdapter(picAdapter);
    }

    private void bindButtons(){
        // The rule icon stays hidden until requestInitData finds a non-empty rule list, so
        // refundInitBean is already set when this can be tapped. The dialog is created once and
        // afterwards only given the current rules.
        findViewById(R.id.refund_info_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    if(ruleDialog == null){
                        ruleDialog = MessageTipDialog.newInstance(OrderRefundActivity.this, "退款规则说明", refundInitBean.getLstRule());
                    }else{
                        ruleDialog.setListMessage(refundInitBean.getLstRule());
                    }
                    ruleDialog.show(getSupportFragmentManager(), "messageTipDialog");

                }
            }
        });


        // Checks run in this order: setup loaded, refunds allowed, adapter present, at least one
        // item selected, non-empty reason, logged-in user. The first check that fails shows its
        // toast, and nothing is sent.
        findViewById(R.id.refund_apply_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(refundInitBean != null){
                    if(refundInitBean.getRefundType() != 0){
                        //退款申请提交
                        if(goodsAdapter != null){
                            Map<String,OrderRefundDetailBean> selMap = goodsAdapter.getRefundDetails();
                            if(selMap != null && selMap.size() >0){
                                final OrderRefundBean refundRequest = new OrderRefundBean();
                                refundRequest.setOrderNo(orderCode);
                                // The request carries the selected details as a list built from
                                // the map's values.
                                List<OrderRefundDetailBean> lstDetail = new ArrayList<>(selMap.values());
                                refundRequest.setLstRefundDetail(lstDetail);
                                String content = memoEditText.getText().toString().trim();
                                // Because of trim(), a reason made only of spaces counts as empty.
                                if(content == null || "".equals(content)){
                                    ToastHelper.getInstance(OrderRefundActivity.this).showToast("请选择需要退款的原因");
                                    return;
                                }else{
                                    refundRequest.setRefundMemo(content);
                                }
                                if (VallarexApp.getCurrentUser() != null) {
                                    // Any earlier loading dialog is closed before a new one is
                                    // shown, so repeated taps leave only one visible.
                                    if (loadingDialog != null) {
                                        loadingDialog.close();
                                    }

                                    loadingDialog = new LoadingDialog(OrderRefundActivity.this);
                                    loadingDialog.setLoadingText("退款申请中..")
                                        .setSuccessText("申请完成")
                                        .setFailedText("申请失败")
                                        .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                        .closeSuccessAnim()
                                        .closeFailedAnim()
                                        .setRepeatCount(0)
                                        .show();

                                    // With pictures, the upload runs first and submitRefund is
                                    // reached from its callback. Without pictures, the request is
                                    // sent at once. Both paths report through loadingDialog.
                                    if(selectedPics != null && selectedPics.size()>0){
                                        uploadPicsAndSubmit(refundRequest);
                                    }else{
                                        submitRefund(refundRequest);
                                    }
                                }else{
                                    ToastHelper.getInstance(OrderRefundActivity.this).showToast("用户登陆异常,请重新登陆");
                                }

                            }else{
                                ToastHelper.getInstance(OrderRefundActivity.this).showToast("请选择需要退款的商品");
                            }
                        }else{
                            ToastHelper.getInstance(OrderRefundActivity.this).showToast("该订单初始化错误");
                        }
                    }else{
                        ToastHelper.getInstance(OrderRefundActivity.this).showToast("该订单不允许退款");
                    }

                }else{
                    ToastHelper.getInstance(OrderRefundActivity.this).showToast("该订单初始化错误,请联系客服");
                }

            }
        });
    }

    //绑定基础数据
    private void bindInitData(){
        // Does nothing when parsing gave no bean; requestInitData calls it once after a 200
        // response.
        if(refundInitBean != null){
            refundType = refundInitBean.getRefundType();
            if(refundInitBean.getRefundMemo() != null){
                ((TextView)findViewById(R.id.order_apply_refund_memo)).setText(refundInitBean.getRefundMemo());
            }
            if(refundInitBean.getMerchantName() != null){
                ((TextView)findViewById(R.id.merchant_name)).setText(refundInitBean.getMerchantName());
            }
            if(refundInitBean.getLstGoods() != null && refundInitBean.getLstGoods().size() >0){
                // The adapter shares selectedDetailMap and is created only once. For type 2 every
                // item is selected up front.
                if(goodsAdapter == null){
                    goodsAdapter = new GoodsRefundAdapter(this,refundInitBean.getLstGoods(),selectedDetailMap,tag,refundType);
                    goodsListView.setAdapter(goodsAdapter);
                    if(refundType != null && refundType == 2){
                        goodsAdapter.selectAll(true);
                    }
                }
            }
            // Type 2 hides the select-all toggle, and the amount is the full paid price.
            if(refundType != null && refundType == 2){
                selectAllLayout.setVisibility(View.GONE);
                if(refundInitBean.getPayPrice() != null){
                    payPriceText.setText(StringUtils.formatCentsAsYuan(refundInitBean.getPayPrice()));
                }
            }
            else if(refundType != null && refundType == 0){
                // Type 0 means the order cannot be refunded. The toggle and the apply button are
                // hidden, and the server message is shown in the alert view and as a toast.
                selectAllLayout.setVisibility(View.GONE);
                findViewById(R.id.refund_apply_btn).setVisibility(View.GONE);
                if(refundInitBean.getMessage() != null && !"".equals(refundInitBean.getMessage())){
                    TextView messageView = (TextView)findViewById(R.id.apply_alert_message);
                    messageView.setTextColor(getResources().getColor(R.color.app_text_color_two));
                    messageView.setText(refundInitBean.getMessage());
                    ToastHelper.getInstance(OrderRefundActivity.this).showToast(refundInitBean.getMessage());
                }
            }
            else{
                // Any other type keeps the row visible and makes it a toggle between selecting all
                // goods and none.
                selectAllLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectAllState is changed by this toggle, and the refresh observer
                        // keeps it in step with the icon and the current selection.
                        if(selectAllState == 0){
                            selectAllState = 1;
                            selectAllIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_select_order_chx));
                            if(goodsAdapter != null){
                                goodsAdapter.selectAll(true);
                            }
                        }else{
                            selectAllState = 0;
                            selectAllIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_select_unchx));
                            if(goodsAdapter != null){
                                goodsAdapter.selectAll(false);
                            }
                        }
                    }
                });
            }

            // The call button gets a listener only when a phone number exists, and a click
            // rechecks the bean and number before dialling.
            if(refundInitBean.getMerchantPhone() != null){
                findViewById(R.id.refund_apply_phone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(refundInitBean == null || refundInitBean.getMerchantPhone() == null){
                            ToastHelper.getInstance(OrderRefundActivity.this).showToast("初始化界面数据错误");
                            return;
                        }
                        callMerchant(refundInitBean.getMerchantPhone());
                    }
                });
            }


            // Reasons come from lstMessage. They are copied into the menu on first use, so later
            // opens show that first list.
            findViewById(R.id.order_apply_more_memo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(refundInitBean == null || refundInitBean.getLstMessage() == null){
                        ToastHelper.getInstance(OrderRefundActivity.this).showToast("初始化界面数据错误");
                        return;
                    }
                    if (bottomMenu == null) {
                        //第一次调用该方法初始化弹窗实例
                        String[] refList = new String[refundInitBean.getLstMessage().size()];
                        refList = refundInitBean.getLstMessage().toArray(refList);
                        bottomMenu = BottomMenu.show(refList)
                            .setOnMenuItemClickListener(menuItemClickListener);
                    } else {
                        //第二次调用直接显示
                        bottomMenu.show();
                    }
                }
            });

            // Keeps two counters against a 200-character budget. Example: 45 characters give input
            // 45 and remain 155; clearing the box resets them to 0 and 200.
            memoEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String content = memoEditText.getText().toString();
                    if(content == null || content.length()<1){
                        remainCountText.setText("200");
                        inputCountText.setText("0");
                    }else{
                        int count = 200 - content.length();
                        remainCountText.setText(""+count);
                        inputCountText.setText(""+content.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        }
    }

    //请求订单申请售后初始化数据
    private void requestInitData(){
        // Without an order code no request is made, and the error state shows at once.
        if(orderCode!= null){
            HashMap<String,String> map = new HashMap<String, String>();
            map.put("orderNo",orderCode);
            ApiClient.request(this, ApiClient.orderUri,map,ApiUrls.userOrderRefundInit, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity entity) throws IOException {
                    // A network failure leaves the screen in the loading layout's error state.
                    loadingLayout.showState();
                }

                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                    // Only respcode 200 counts as success. Any other code or a null result shows
                    // the error state.
                    if(resultModel!= null && resultModel.getRespcode() == 200){
                        refundInitBean = JSON.parseObject(resultModel.getJson(),OrderRefundInitBean.class);
                        loadingLayout.showContent();
                        // bindInitData runs before initPicGrid, and both depend on the views found
                        // in initView.
                        bindInitData();
                        initPicGrid();

                        // The rule icon is revealed only when rules exist, so its handler never
                        // opens an empty rule list.
                        if(refundInitBean.getLstRule() != null && refundInitBean.getLstRule().size()>0){
                            findViewById(R.id.refund_info_icon).setVisibility(View.VISIBLE);
                        }

                    }else{
                        loadingLayout.showState();
                    }
                }
            });
        }else{
            loadingLayout.showState();
        }
    }

    /**
     * The whole request is serialized with fastjson and sent as a single form field named json.
     */
    private void submitRefund(OrderRefundBean refundRequest){
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("json", JSON.toJSONString(refundRequest));
        ApiClient.request(this, ApiClient.orderUri,map,ApiUrls.userOrderRefundURequest, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                if(loadingDialog != null){
                    loadingDialog.loadFailed();
                }
            }
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                // On success the loading dialog shows its success state, events tell listening
                // screens to refresh, and the activity finishes. Any failure only marks the dialog
                // failed and leaves the form open for another try.
                if(resultModel!= null && resultModel.getRespcode() == 200){
                    if(loadingDialog != null){
                        loadingDialog.loadSuccess();
                    }
                    LiveEventPoster.postRequestRefund();
                    LiveEventPoster.postRefreshItem("goodsInfoAcitivity.refresh");
                    ToastHelper.getInstance(OrderRefundActivity.this).showToast("申请成功");
                    finish();
                }
                else{
                    if(loadingDialog != null){
                        loadingDialog.loadFailed();
                    }
                }
            }
        });
    }

    /**
     * Uploads selectedPics with the user picture type, then puts the returned list on the request
     * and submits it. The refund is therefore sent only after a successful upload.
     */
    private void uploadPicsAndSubmit(final OrderRefundBean orderRefundBean){
        Map<String,String> map = new HashMap<String,String>();
        map.put("type",""+ EpicType.USER.getIndex());
        try{
            ApiClient.uploadImages(this, map, selectedPics, new ProgressCallback() {
                @Override
                public void onResponseMain(String filePath, HttpInfo info) {
                    if(info != null){
                        if(info.isSuccessful()){
                            // The upload response is decoded from its raw detail, and its JSON
                            // payload is parsed as a list of strings for the request.
                            HttpResultModel retModel = info.getDecodeRetDetail(info.getRetDetail());
                            String retJson =  retModel.getJson();
                            // The request is submitted only when the code is 200 and StringUtils.isEmpty(retJson)
                            // is false. Every other branch ends at loadingDialog.loadFailed() and nothing
                            // is submitted.
                            if(retModel.getRespcode() == 200 && !com.blankj.utilcode.util.StringUtils.isEmpty(retJson)){
                                List<String> picList = JSON.parseObject(retJson,new TypeReference<List<String>>(){});
                                orderRefundBean.setLstPic(picList);

                                submitRefund(orderRefundBean);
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
        }catch (Exception e){
            // An exception thrown while starting the upload also ends in the failed state.
            loadingDialog.loadFailed();
        }
    }

    /**
     * Views are looked up before requestInitData, whose callbacks use them. The buttons are wired
     * at once, before the setup data arrives, which is why the apply handler deals with a null
     * bean.
     */
    private void initView() {
        findViewById(R.id.left_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleTxt = findViewById(R.id.title_text_view);
        titleTxt.setText("申请售后");

        goodsListView = (CustomNoScrollListView)findViewById(R.id.goods_more_lisetview);
        payPriceText = (TextView) findViewById(R.id.amount_refund_value);
        selectAllLayout = (LinearLayout)findViewById(R.id.select_all_laylout);
        selectAllIcon = (ImageView)findViewById(R.id.select_all_icon);
        loadingLayout = (LoadingLayout)findViewById(R.id.loading_layout);
        picRecyclerView = (RecyclerView)findViewById(R.id.pic_girdview);
        memoEditText = (ScrollEditText)findViewById(R.id.order_apply_memo_edittext);
        inputCountText = (TextView)findViewById(R.id.input_count);
        remainCountText = (TextView)findViewById(R.id.remain_count);

        loadingLayout.showLoading();
        requestInitData();
        bindButtons();

    }

    @Override
    public void finish() {
        // finish() also runs after a successful submit, so the loading dialog created for it is
        // passed to close() before the activity closes.
        if(loadingDialog != null){
            loadingDialog.close();
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picture picker is handled. The picker's list replaces
        // the previous selection instead of adding to it, since the picker was opened with that
        // selection already in it.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // 图片选择
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            selectedPics = selectList;
            picAdapter.setMedias(selectList);
            picAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the order code is read before initView starts the request, and the
        // refresh observer is registered afterwards.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund);

        StatusBarUtil.setStatusBarDrawable(this, getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);

        KeyboardResizeHelper.assist(this);

        View statusView = this.findViewById(R.id.status_bar_view);
        // The spacer above the title bar is sized from ScreenUtil's estimated height.
        statusView.getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();

        readOrderCode();
        initView();
        observeRefundRefresh();

    }


    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {
        // Request code 100 comes from callMerchant. An empty denied list means CALL_PHONE was
        // granted, so the saved merchantPhone is dialled.
        if(requestCode == 100){
            if(deniedList.isEmpty()){
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +
                    merchantPhone)));
            }else {
                ToastHelper.getInstance(OrderRefundActivity.this).showToast("拨打电话需要电话权限");
            }
        }
    }
}
