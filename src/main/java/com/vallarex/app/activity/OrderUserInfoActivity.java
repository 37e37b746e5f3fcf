/*
 * Shows one customer order in detail and runs the actions the server allows on it. onCreate reads
 * the order code and list position from the intent and subscribes to LiveEventBus channels.
 * loadOrderDetail then fetches the order, and fillOrderStatus chooses one of three layouts
 * (refund, pick-up or normal), fills it and calls setupFunctionButtons to show the buttons named
 * by the order's function codes. Those buttons delete, cancel, confirm, pay or open other screens,
 * and successful actions post row and order-count events so the calling list can update. The
 * fetched orderBean, goodsList and shownGoodsList are shared state that every reload replaces.
 */
package com.vallarex.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.GoodsOrderInfoAdapter;
import com.vallarex.app.adapter.OrderCalculateAdapter;
import com.vallarex.app.adapter.OrderDateAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.listener.StringResultListener;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.callback.navigation.MerchantInfoNavigator;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.CouponListDialog;
import com.vallarex.app.dialog.CouponSingleDialog;
import com.vallarex.app.dialog.SelectPayTypeDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.service.store.model.AdPayResult;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.model.OrderCaluteInfoBean;
import com.vallarex.app.framework.model.OrderDateBean;
import com.vallarex.app.framework.model.OrderRefundBean;
import com.vallarex.app.framework.model.OrderStatusBean;
import com.vallarex.app.framework.model.UserAddressBean;
import com.vallarex.app.framework.model.life.CouponBean;
import com.vallarex.app.framework.model.order.EditOrderBean;
import com.vallarex.app.framework.model.pick.DeliverInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.pay.JPay;
import com.vallarex.app.pay.PayLauncher;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ImageSaveUtil;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.OrderCountEvents;
import com.vallarex.app.util.OrderEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.zxing.util.CodeUtils;
import com.dorritro.xrecyclerview.BetterRecyclerView;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 用户订单详情界面
 */
public class OrderUserInfoActivity extends BaseLeftActivity {

    /**
     * Set to this in onCreate; the LiveEventBus observers and the QR handler use it to size the QR
     * code and build the goods dialog.
     */
    private Context context;
    //订单编号
    private String orderCode;
    /**
     * Tag of the list screen that opened this page. deleteOrder and cancelOrder post a row event
     * with it only when it is non-empty; confirm, pay and finish also pass it along.
     */
    private String actionCode;
    //页面切换状态
    private LoadingLayout loadingLayout;
    /**
     * One dialog built in initView and reused by delete, cancel and confirm. Each action
     * reconfigures its texts before showing it, and finish closes it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds the confirmation dialog most recently shown; each button tap replaces it with a new
     * instance.
     */
    private AlterDialog alterDialog;
    /**
     * Read only in finish: when true and actionCode is present, finishing posts a refresh for the
     * calling list.
     */
    private boolean needCancelAction=false;

    //订单详情信息
    private OrderBean orderBean;

    //订单数据
    private List<GoodsOrderbean> goodsList=new ArrayList<GoodsOrderbean>();
    //展示的订单数据
    private List<GoodsOrderbean> shownGoodsList=new ArrayList<GoodsOrderbean>();
    //电话号码
    private String phoneNumber;
    //支付渠道
    private Integer payChannel;

    /**
     * Built lazily by requestPay through initPayCallback and handed to PayLauncher for both pay
     * channels, so one instance serves every payment from this screen.
     */
    private JPay.PayCallback payResultCallback;

    /**
     * Row index in the calling list. It is boxed from getIntExtra with a default of -1, so after
     * readIntentExtras it holds -1 when the extra is absent rather than null.
     */
    private Integer position;

    /**
     * Sent unchanged as the "ifPay" request parameter on every detail load; 0 when the intent
     * omits it.
     */
    private Integer ifPay;

    /**
     * Created on the first pay tap and reused by later taps, so its listener and the total passed
     * to newInstance come from that first creation.
     */
    private SelectPayTypeDialog selectPayTypeDialog;

    /**
     * Created on the first goods_id_info event and reused for later goods taps.
     */
    private GoodsInfoNavigator infoDialog;

    /**
     * 订单优惠券
     */
    private CouponListDialog couponListDialog;

    /**
     * Used when the coupon request returns exactly one coupon; two or more go to couponListDialog
     * instead.
     */
    private CouponSingleDialog couponSingleDialog;

    /**
     * Assigned in fillPickOrderView just before message 1000 is sent, so the handler always finds
     * it set when it draws.
     */
    private ImageView qrImageView;

    /**
     * Keeps the most recent QR bitmap drawn for the coupon code.
     */
    private Bitmap qrBitmap;
    /**
     * Opened in initView on the "isAgreePrivacy" file; showCouponDialog reads and writes its
     * "order_coupon" key.
     */
    private SharedPreferences preferences;

    /**
     * A value of 1 from the intent asks for the coupon popup. loadOrderDetail resets it to 0
     * before the first popup, so later reloads of the same page do not show it again.
     */
    private Integer couponFlag;

    /**
     * Registers three lifecycle-bound observers with observe(this, ...), so they stop when this
     * activity is destroyed. It must run after readIntentExtras because the order-message observer
     * compares against orderCode.
     */
    private void observeLiveEvents() {
        // Accepts only events tagged "OrderUserExpreInfoActivity", the same tag this activity
        // passes to GoodsOrderInfoAdapter. Those events carry a goods id that opens the goods
        // detail.
        LiveEventBus.get("goods_id_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appNoticeEvent) {
                if (appNoticeEvent.getFromAction()!=null&&"OrderUserExpreInfoActivity".equals(appNoticeEvent.getFromAction())){
                    // The bus object must be an Integer for this cast; any other type throws
                    // ClassCastException.
                    Integer goodsId=(Integer)appNoticeEvent.getBusObject();
                    if (goodsId!=null){
                        if (infoDialog==null){
                            infoDialog=new GoodsInfoNavigator(context);
                        }
                        infoDialog.openGoodsInfoById(goodsId);
                    }
                }
            }
        });
        // A system order message for this same order code triggers a full reload; messages for
        // other codes are ignored.
        LiveEventBus.get("APP_SYSTEM_ORDER", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appNoticeEvent) {
                if (appNoticeEvent.getFromAction()!=null&& MainActivity.SYSTEM_ORDER_MESSAGE_ACTION.equals(appNoticeEvent.getFromAction())){
                    String orderCode=(String) appNoticeEvent.getBusObject();
                    if (orderCode!=null&&OrderUserInfoActivity.this.orderCode.equals(orderCode)){
                        // Unlike the confirm and pay success paths, no showLoading runs first, so
                        // the current content stays on screen while the request runs.
                        loadOrderDetail();
                    }
                }
            }
        });
        // The edit screen receives "OrderUserExpreInfoActivity" as its actionCode and reports
        // changes here. Each non-null field is patched into both the views and orderBean without
        // refetching the order.
        LiveEventBus.get("ORDER_EDIT_INFO", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appNoticeEvent) {
                if (appNoticeEvent.getFromAction()!=null&&"OrderUserExpreInfoActivity".equals(appNoticeEvent.getFromAction())){
                    EditOrderBean editOrderBean= (EditOrderBean) appNoticeEvent.getBusObject();
                    boolean needRefresh=false;
                    //地址有变更
                    if (editOrderBean.getuAddressBean()!=null){
                        UserAddressBean userAddressBean=editOrderBean.getuAddressBean();
                        // Stored in orderBean so that a later edit intent, which serialises the
                        // address from orderBean, carries the new address.
                        orderBean.setUserAddressBean(userAddressBean);
                        TextView nameTextView=findViewById(R.id.order_user_address_name);
                        TextView addressTextView=findViewById(R.id.order_user_address_detail);
                        if (userAddressBean.getName()!=null){
                            nameTextView.setText(userAddressBean.getName());
                        }
                        // fullName takes priority, and address is the fallback. When both are null
                        // the previous text stays.
                        if (userAddressBean.getFullName()!=null){
                            addressTextView.setText(userAddressBean.getFullName());
                        }else if (userAddressBean.getAddress()!=null){
                            addressTextView.setText(userAddressBean.getAddress());
                        }
                        needRefresh=true;
                    }
                    if (editOrderBean.getPhone()!=null){
                        TextView phoneTextView=findViewById(R.id.order_user_address_phone);
                        // The view shows the masked number while orderBean keeps the unmasked one,
                        // so a later edit intent sends the full number.
                        phoneTextView.setText(StringUtils.maskPhoneNumber(editOrderBean.getPhone()));
                        orderBean.getUserAddressBean().setTelephone(editOrderBean.getPhone());
                        needRefresh=true;
                    }
                    if (editOrderBean.getOrderMemo()!=null){
                        TextView orderMemoTextView=findViewById(R.id.order_memo_text);
                        orderMemoTextView.setText(editOrderBean.getOrderMemo());
                        orderBean.setMemo(editOrderBean.getOrderMemo());
                        needRefresh=true;
                    }
                    // needRefresh is true when at least one of the three fields changed. In that
                    // case function code "16" is removed so the edit button disappears after one
                    // edit.
                    if (needRefresh){
                        List<String> functionList=orderBean.getLstFunction();
                        if (functionList.contains("16")){
                            //不能重复编辑
                            functionList.remove("16");
                            setupFunctionButtons();
                        }
                    }
                }
            }
        });
    }

    /**
     * Created during activity construction on the main thread, so its messages run on the main
     * looper. fillPickOrderView posts what=1000 to draw the coupon QR code on a later pass of the
     * loop rather than inline.
     */
    private Handler qrHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1000:
                    // Skips drawing when the order or its coupon code is gone by the time the
                    // message runs.
                    if (orderBean!=null&&orderBean.getCouponCode()!=null){
                        // The QR side is half the screen width; for example, a 1080-pixel-wide
                        // screen gives a 540-pixel square. The ic_order_qrcode drawable is
                        // converted to a bitmap and passed as the centre logo.
                        int w= ScreenUtil.getScreenWidth(context)/2;
                        qrBitmap= CodeUtils.createQRCode(orderBean.getCouponCode(), w, ImageSaveUtil.drawableToBitmap(OrderUserInfoActivity.this, OrderUserInfoActivity.this.getResources().getDrawable(R.drawable.ic_order_qrcode)));
                        qrImageView.setImageBitmap(qrBitmap);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses one layout that contains all three order variants; fillOrderStatus toggles which of
        // them is visible.
        setContentView(R.layout.activity_user_order_expre_info);
        this.context=this;
        // A white status bar needs dark icons to stay readable, so both calls go together.
        StatusBarUtil.setStatusBarDrawable(OrderUserInfoActivity.this, getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(OrderUserInfoActivity.this);
        View top_view = findViewById(R.id.top_view);
        ViewGroup.LayoutParams layoutParams = top_view.getLayoutParams();
        // The layout params are changed in place before the first layout pass, so top_view takes
        // the estimated navigation height when it is first measured.
        layoutParams.height = ScreenUtil.getEstimatedNavigationHeight();
        // The order matters: extras first because the observers and the load need orderCode, then
        // initView because the load's failure paths call loadingLayout.showState.
        readIntentExtras();
        observeLiveEvents();
        initView();
        //加载内容
        loadOrderDetail();
    }

    private void readIntentExtras(){
        Intent intent=getIntent();
        orderCode=intent.getStringExtra("orderCode");
        // Defaults to -1 when absent; the value is only forwarded in row events to the calling
        // list.
        position=intent.getIntExtra("position",-1);
        ifPay=intent.getIntExtra("ifPay",0);
        actionCode=intent.getStringExtra("actionCode");
        // Read from the "coupon" extra; only the value 1 triggers the coupon popup after the first
        // successful load.
        couponFlag=intent.getIntExtra("coupon",0);
    }

    private void initView(){
        // Opened here once so showCouponDialog can read and store the last popup time.
        preferences = getSharedPreferences("isAgreePrivacy", Context.MODE_PRIVATE);
        loadingLayout=findViewById(R.id.order_user_info_content);
        // Stays in the loading state until fillOrderStatus calls showContent or a failure path
        // calls showState.
        loadingLayout.showLoading();
        loadingDialog=new LoadingDialog(this);

        //返回按钮
        View backView=findViewById(R.id.base_left_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish, which closes the loading dialog first.
                finish();
            }
        });
    }

    /**
     * 订单数据加载
     */
    private void loadOrderDetail(){
        // The fill methods append to shownGoodsList, so clearing it here keeps a reload (after
        // confirm, pay or a system message) from duplicating goods rows.
        shownGoodsList.clear();
        goodsList.clear();
        if (orderCode!=null){
            HashMap<String,String> params=new HashMap<String, String>();
            params.put("orderCode",orderCode);
            // isMerchant is always sent as "0" from this screen, and ifPay comes from the intent.
            params.put("isMerchant","0");
            params.put("ifPay",""+ifPay);
            //读取数据接口
            ApiClient.request(OrderUserInfoActivity.this,
                    ApiClient.orderUri, params, ApiUrls.ORDER_INFO, new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            loadingLayout.showState();
                            ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("订单错误请稍后重试");
                            finish();
                        }
                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            // Success needs two levels: a parsed result with respcode 200, then an
                            // orderStatus of 200 inside the order JSON. Any other outcome shows a
                            // toast and finishes the activity.
                            HttpResultModel httpResultModel=httpEntity.parseResult(httpEntity.getRetDetail());
                            if (httpResultModel!=null) {
                                if (httpResultModel.getRespcode() == 200) {
                                    orderBean=JSON.parseObject(httpResultModel.getJson(),OrderBean.class);
                                    // orderStatus is checked separately from respcode. For
                                    // example, respcode 200 with orderStatus 500 still leads to
                                    // the error toast and finish.
                                    if (orderBean.getOrderStatus()!=null&&orderBean.getOrderStatus().intValue()==200){
                                        fillOrderStatus();
                                        // The popup needs couponFlag 1 and an order status above
                                        // 1. For example, status 2 with flag 1 shows it once;
                                        // status 1 never does. The flag is cleared first so
                                        // reloads skip it.
                                        if (couponFlag!=null&&couponFlag.intValue()==1&&orderBean.getStatus()!=null&&orderBean.getStatus().intValue()>1){
                                            couponFlag=0;
                                            showCouponDialog(orderBean);
                                        }
                                    }else{
                                        //订单加载失败
                                        if (orderBean.getOrderMessage()!=null){
                                            ToastHelper.getInstance(OrderUserInfoActivity.this).showToast(orderBean.getOrderMessage());
                                        }else{
                                            ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("订单错误请稍后重试");
                                        }
                                        finish();
                                    }
                                }else{
                                    loadingLayout.showState();
                                    ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("订单错误请稍后重试");
                                    finish();
                                }
                            }else{
                                loadingLayout.showState();
                                ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("订单错误请稍后重试");
                                finish();
                            }
                        }
                    });
        }else{
            // A missing order code never reaches the network; the page shows its state view and
            // closes.
            loadingLayout.showState();
            ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("订单错误请稍后重试");
            finish();
        }
    }

    /**
     * 填入常规配送订单状态
     */
    private void fillNormalOrderView(){
        //店铺信息
        MerchantInfoBean merchantInfoBean=orderBean.getMerchantInfo();
        // The merchant name is clickable and opens the merchant page through MerchantInfoNavigator
        // with the same bean.
        if (merchantInfoBean!=null) {
            TextView textView = findViewById(R.id.order_merchant_name);
            textView.setText(merchantInfoBean.getMerchantName());
            final MerchantInfoNavigator navigator = new MerchantInfoNavigator(this);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigator.openMerchantInfo(merchantInfoBean);
                }
            });
        }
        //用户地址信息
        TextView nameTextView=findViewById(R.id.order_user_address_name);
        TextView phoneTextView=findViewById(R.id.order_user_address_phone);
        TextView addressTextView=findViewById(R.id.order_user_address_detail);
        // Only orders with status 1 or lower reach this view with pickType 1, because
        // fillOrderStatus sends pickType 1 with a higher status to the pick-up view. Here the
        // address block shows the merchant's name and address, and the phone is hidden.
        if (orderBean.getPickType()!=null&&orderBean.getPickType().intValue()==1){
            if (merchantInfoBean.getMerchantName()!=null){
                nameTextView.setText(merchantInfoBean.getMerchantName());
            }
            phoneTextView.setVisibility(View.GONE);
            if (merchantInfoBean.getAddress()!=null){
                addressTextView.setText(merchantInfoBean.getAddress());
            }
        }else {
            // For every other pickType the address block shows the user's address, and a missing
            // bean leaves the whole delivery section untouched.
            UserAddressBean userAddressBean = orderBean.getUserAddressBean();
            if (userAddressBean != null) {
                if (userAddressBean.getName() != null) {
                    nameTextView.setText(userAddressBean.getName());
                }
                if (userAddressBean.getTelephone() != null) {
                    // The phone is shown masked here; the full number stays in the bean.
                    phoneTextView.setText(StringUtils.maskPhoneNumber(userAddressBean.getTelephone()));
                }
                if (userAddressBean.getFullName() != null) {
                    addressTextView.setText(userAddressBean.getFullName());
                } else {
                    if (userAddressBean.getAddress() != null) {
                        addressTextView.setText(userAddressBean.getAddress());
                    }
                }
                //配货信息
                DeliverInfoBean deliverInfoBean = orderBean.getDeliverInfoBean();
                // Delivery info decides the sub-layout. A plate number shows the plate row and,
                // with a deliverer name, the "出租车:" title; without a plate number it shows the
                // deliverer name and the pick-up merchant name.
                if (deliverInfoBean != null) {
                    findViewById(R.id.order_user_pick_rl).setVisibility(View.VISIBLE);
                    if (deliverInfoBean.getPlateNumber() != null) {
                        findViewById(R.id.order_user_pick_number_rl).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.order_pick_user_number_text)).setText(deliverInfoBean.getPlateNumber());
                        if (deliverInfoBean.getDeliverName() != null) {
                            findViewById(R.id.order_user_pick_name).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.order_pick_user_name_text)).setText(deliverInfoBean.getDeliverName());
                            ((TextView) findViewById(R.id.order_delive_title_text)).setText("出租车:");
                        }
                    } else {//快递配送信息
                        if (deliverInfoBean.getDeliverName() != null) {
                            findViewById(R.id.order_user_pick_name).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.order_pick_user_name_text)).setText(deliverInfoBean.getDeliverName());
                        }

                        if (deliverInfoBean.getMerchantName() != null) {

                            findViewById(R.id.order_user_pick_pick_rl).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.order_user_pick_pick_name_text)).setText(deliverInfoBean.getMerchantName());
                        }
                    }
                } else {
                    // Without delivery info, an express number switches on the express rows.
                    // pickType 4 shows the company (from memo) and a copyable number, while other
                    // types show only memo under the "物流信息:" title.
                    if (userAddressBean.getExpressNo() != null) {
                        String expressNo = userAddressBean.getExpressNo();
                        String memo = userAddressBean.getMemo();
                        if (orderBean.getPickType() != null && orderBean.getPickType().intValue() == 4) {
                            findViewById(R.id.order_user_express_layout).setVisibility(View.VISIBLE);
                            if (memo != null) {
                                findViewById(R.id.order_expre_name).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.order_user_express_company_text)).setText(memo);
                            }
                            if (expressNo != null) {
                                findViewById(R.id.order_express_no).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.order_user_express_number_text)).setText(expressNo);
                                // The express number is final, so the click copies the value from
                                // this load even if a later reload changes it.
                                findViewById(R.id.order_expre_copy_btn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (expressNo != null) {
                                            StringUtils.copyToClipboard(expressNo, OrderUserInfoActivity.this);
                                        }
                                    }
                                });
                            }

                        } else {
                            if (memo != null) {
                                findViewById(R.id.order_user_express_layout).setVisibility(View.VISIBLE);
                                findViewById(R.id.order_expre_name).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.order_user_express_company_text)).setText(memo);
                                ((TextView) findViewById(R.id.order_express_name_text)).setText("物流信息:");
                            }
                        }
                    }
                }
            }
        }

        //订单商品数据
        goodsList=orderBean.getLstGoods();
        // Goods rows are built only when the list is non-empty; otherwise the recycler keeps
        // whatever adapter it had.
        if (goodsList!=null&&goodsList.size()>0) {
            BetterRecyclerView betterRecyclerView=findViewById(R.id.base_order_items_recycler);
            LinearLayoutManager layoutManager=new DorritroLinearlayoutManager(OrderUserInfoActivity.this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            betterRecyclerView.setLayoutManager(layoutManager);
            // Copies at most the first three goods: the loop breaks after index 2. For example,
            // five goods give three shown rows, and two goods give two.
            for (int i=0;i<goodsList.size();i++){
                shownGoodsList.add(goodsList.get(i));
                if (i==2){
                    break;
                }
            }
            // The adapter starts with the shortened list. The tag string lets goods taps come back
            // through the goods_id_info observer.
            final  GoodsOrderInfoAdapter goodsOrderInfoAdapter = new GoodsOrderInfoAdapter(OrderUserInfoActivity.this,shownGoodsList,"OrderUserExpreInfoActivity");
            betterRecyclerView.setAdapter(goodsOrderInfoAdapter);
            //订单商品更多显示,全部展开，点击展开
            final RelativeLayout moreLayout=findViewById(R.id.order_goods_items_rl);
            final TextView moreInfoText=findViewById(R.id.order_remark_memo_text2);
            final TextView moreText=findViewById(R.id.order_View_more_text);
            final ImageView moreImageView=findViewById(R.id.order_go_merchant_more_img);
            // The expand row appears only for more than three goods. With exactly three, every
            // item is already in shownGoodsList, so the row and its hint are hidden.
            if (goodsList.size()>3) {
                moreLayout.setVisibility(View.VISIBLE);
                moreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button's current text is the toggle state. "展开更多" switches the
                        // adapter to the full goodsList and the text to "点击收起"; any other text
                        // switches back to the three-item list.
                        if (moreText.getText().toString().equals("展开更多")){
                            moreText.setText("点击收起");
                            moreInfoText.setVisibility(View.GONE);
                            goodsOrderInfoAdapter.setGoodsList(goodsList);
                            goodsOrderInfoAdapter.notifyDataSetChanged();
                            moreImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_top2));
                        }else{
                            moreText.setText("展开更多");
                            moreInfoText.setVisibility(View.VISIBLE);
                            goodsOrderInfoAdapter.setGoodsList(shownGoodsList);
                            goodsOrderInfoAdapter.notifyDataSetChanged();
                            moreImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_bottom));
                        }
                    }
                });
            }else{
                moreLayout.setVisibility(View.GONE);
                moreInfoText.setVisibility(View.GONE);
            }
        }

        //订单备注信息
        if (orderBean.getMemo()!=null){
            TextView orderMemoText=findViewById(R.id.order_memo_text);
            orderMemoText.setText(orderBean.getMemo());
        }

        //金额明细
        List<OrderCaluteInfoBean> orderCaluteInfoBeans=orderBean.getLstOrderCaluteInfo();
        // The amount breakdown is filled only when the server sends rows; an empty list leaves the
        // list view without an adapter.
        if (orderCaluteInfoBeans!=null&&orderCaluteInfoBeans.size()>0) {
            //金额明细信息
            CustomNoScrollListView listView=findViewById(R.id.caculate_items_list);
            OrderCalculateAdapter adapter=new OrderCalculateAdapter(this,orderCaluteInfoBeans);
            listView.setAdapter(adapter);
        }

        //订单记录详情
        List<OrderDateBean> orderDateBeanList=orderBean.getLstOerateDate();
        // The operation history uses the same rule: it is bound only for a non-empty list.
        if (orderDateBeanList!=null&&orderDateBeanList.size()>0) {
            //订单历史记录信息
            CustomNoScrollListView listView=findViewById(R.id.order_date_list_view);
            OrderDateAdapter adapter=new OrderDateAdapter(this,orderDateBeanList);
            listView.setAdapter(adapter);
        }

        //订单复制到剪切板
        TextView orderCopyText=findViewById(R.id.order_code_copy_memo_text);
        // The click reads orderBean when tapped, so after a reload it copies the current order
        // code.
        orderCopyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderBean.getOrderCode()!=null){
                    StringUtils.copyToClipboard(orderBean.getOrderCode(),OrderUserInfoActivity.this);
                }
            }
        });
        //订单信息
        TextView orderTypeText=findViewById(R.id.order_order_type_name_text);
        if (orderBean.getOrderTypeName()!=null){
            orderTypeText.setText(orderBean.getOrderTypeName());
        }

        TextView payTypeText=findViewById(R.id.order_pay_name_text);
        // Pay type 2 shows "支付宝" and any other non-null value shows "微信"; a null pay type leaves
        // the label unchanged.
        if (orderBean.getPayType()!=null){
            if (orderBean.getPayType().intValue()==2){
                payTypeText.setText("支付宝");
            }else{
                payTypeText.setText("微信");
            }
        }
        // Without a booked ship date, the whole order_class_rl row is hidden rather than left
        // blank.
        if (orderBean.getBookShipDt()!=null){
            ((TextView)findViewById(R.id.order_book_ship_dt_text)).setText(orderBean.getBookShipDt());
        }else{
            findViewById(R.id.order_class_rl).setVisibility(View.GONE);
        }
        ((TextView)findViewById(R.id.order_code_no_text)).setText(orderBean.getOrderCode());

        // The total is split at the first dot so the two parts can be styled separately. For
        // example, "12.50" shows "12" and ".50", and "12" goes whole into the first view.
        if (orderBean.getShowTotal()!=null&&!"".equals(orderBean.getShowTotal())){
            TextView totalText=findViewById(R.id.order_total_text1);
            TextView totalText2=findViewById(R.id.order_total_text2);
            String[] priceStrs=orderBean.getShowTotal().split("\\.");
            if (priceStrs.length>1) {
                totalText.setText(priceStrs[0]);
                totalText2.setText("."+priceStrs[1]);
            }else{
                totalText.setText(orderBean.getShowTotal());
            }
        }
    }

    /**
     * 填入自提订单信息
     */
    private void fillPickOrderView(){
        //店铺信息
        MerchantInfoBean merchantInfoBean=orderBean.getMerchantInfo();
        // Same merchant header as the normal view, bound to the pick-up layout's own view ids.
        if (merchantInfoBean!=null) {
            TextView textView = findViewById(R.id.pick_order_merchant_name);
            textView.setText(merchantInfoBean.getMerchantName());
            final MerchantInfoNavigator navigator = new MerchantInfoNavigator(this);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigator.openMerchantInfo(merchantInfoBean);
                }
            });
        }

        //拣货信息
        if (orderBean.getPickName()!=null){
            // The pick-up name comes from the order itself and not from a user address bean.
            TextView nameTextView=findViewById(R.id.order_address_name);
            nameTextView.setText(orderBean.getPickName());
        }

        // The merchant's address serves as the pick-up address and uses the same bean as the
        // header above.
        if (orderBean.getMerchantInfo()!=null){
            TextView addressTextView=findViewById(R.id.order_address_detail);
            addressTextView.setText(merchantInfoBean.getAddress());
        }

        if (orderBean.getArrivalDtMemo()!=null){
            TextView dateTextView=findViewById(R.id.order_delive_date_name_text);
            dateTextView.setText(orderBean.getArrivalDtMemo());
        }

        //订单商品数据
        goodsList=orderBean.getLstGoods();
        // Same goods logic as the normal view, with at most three rows at first and a toggle for
        // more, but bound to the pick-up ids. shownGoodsList is shared across views; it is empty
        // here because only one fill method runs per load.
        if (goodsList!=null&&goodsList.size()>0) {
            BetterRecyclerView betterRecyclerView=findViewById(R.id.pick_orderinfo_items_recycler);
            LinearLayoutManager layoutManager=new DorritroLinearlayoutManager(OrderUserInfoActivity.this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            betterRecyclerView.setLayoutManager(layoutManager);
            for (int i=0;i<goodsList.size();i++){
                shownGoodsList.add(goodsList.get(i));
                if (i==2){
                    break;
                }
            }
            final  GoodsOrderInfoAdapter goodsOrderInfoAdapter = new GoodsOrderInfoAdapter(OrderUserInfoActivity.this,shownGoodsList,"OrderUserExpreInfoActivity");
            betterRecyclerView.setAdapter(goodsOrderInfoAdapter);
            //订单商品更多显示,全部展开，点击展开
            final RelativeLayout moreLayout=findViewById(R.id.order_pick_orderinfo_items_rl);
            final TextView moreInfoText=findViewById(R.id.order_pick_remark_memo_text2);
            final TextView moreText=findViewById(R.id.order_pick_View_more_text);
            final ImageView moreImageView=findViewById(R.id.order_pick_go_merchant_more_img);
            // More than three goods shows the toggle row; three or fewer hide it.
            if (goodsList.size()>3) {
                moreLayout.setVisibility(View.VISIBLE);
                moreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (moreText.getText().toString().equals("展开更多")){
                            moreText.setText("点击收起");
                            moreInfoText.setVisibility(View.GONE);
                            goodsOrderInfoAdapter.setGoodsList(goodsList);
                            goodsOrderInfoAdapter.notifyDataSetChanged();
                            moreImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_top2));
                        }else{
                            moreText.setText("展开更多");
                            moreInfoText.setVisibility(View.VISIBLE);
                            goodsOrderInfoAdapter.setGoodsList(shownGoodsList);
                            goodsOrderInfoAdapter.notifyDataSetChanged();
                            moreImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_bottom));
                        }
                    }
                });
            }else{
                moreLayout.setVisibility(View.GONE);
                moreInfoText.setVisibility(View.GONE);
            }
        }

        //金额明细
        List<OrderCaluteInfoBean> orderCaluteInfoBeans=orderBean.getLstOrderCaluteInfo();
        if (orderCaluteInfoBeans!=null&&orderCaluteInfoBeans.size()>0) {
            //金额明细信息
            CustomNoScrollListView listView=findViewById(R.id.pick_caculate_items_list);
            OrderCalculateAdapter adapter=new OrderCalculateAdapter(this,orderCaluteInfoBeans);
            listView.setAdapter(adapter);
        }

        //订单记录详情
        List<OrderDateBean> orderDateBeanList=orderBean.getLstOerateDate();
        if (orderDateBeanList!=null&&orderDateBeanList.size()>0) {
            //订单历史记录信息
            CustomNoScrollListView listView=findViewById(R.id.pick_order_date_list_view);
            OrderDateAdapter adapter=new OrderDateAdapter(this,orderDateBeanList);
            listView.setAdapter(adapter);
        }

        //订单复制到剪切板
        TextView orderCopyText=findViewById(R.id.pick_order_code_copy_memo_text);
        orderCopyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderBean.getOrderCode()!=null){
                    StringUtils.copyToClipboard(orderBean.getOrderCode(),OrderUserInfoActivity.this);
                }
            }
        });
        //订单信息
        ((TextView)findViewById(R.id.pick_order_code_no_text)).setText(orderBean.getOrderCode());
        //订单备注信息
        TextView orderMemoText=findViewById(R.id.pick_order_memo_text);
        if (orderBean.getMemo()!=null){
            orderMemoText.setText(orderBean.getMemo());
        }

        // Same split as the normal view: "8.00" becomes "8" and ".00".
        if (orderBean.getShowTotal()!=null&&!"".equals(orderBean.getShowTotal())){
            TextView totalText=findViewById(R.id.pick_order_total_text1);
            TextView totalText2=findViewById(R.id.pick_order_total_text2);
            String[] priceStrs=orderBean.getShowTotal().split("\\.");
            if (priceStrs.length>1) {
                totalText.setText(priceStrs[0]);
                totalText2.setText("."+priceStrs[1]);
            }else{
                totalText.setText(orderBean.getShowTotal());
            }
        }

        TextView orderTypeText=findViewById(R.id.pick_order_order_type_name_text);
        if (orderBean.getOrderTypeName()!=null){
            orderTypeText.setText(orderBean.getOrderTypeName());
        }
        TextView payTypeText=findViewById(R.id.pick_order_pay_name_text);
        // Same pay-type mapping: 2 shows "支付宝" and any other non-null value shows "微信".
        if (orderBean.getPayType()!=null){
            if (orderBean.getPayType().intValue()==2){
                payTypeText.setText("支付宝");
            }else{
                payTypeText.setText("微信");
            }
        }
        Integer orderStat=orderBean.getStatus();
        // The QR block appears only when a coupon code exists and the status is 2, 3, 4 or 5. For
        // example, status 6 or a null code hides the QR layout.
        if (orderBean.getCouponCode()!=null&&orderStat!=null&&(orderStat.intValue()==2
                ||orderStat.intValue()==3||orderStat.intValue()==4
                ||orderStat.intValue()==5)){
            // The image view must be assigned before the message is sent, because the handler
            // draws into this field.
            qrImageView = (ImageView)findViewById(R.id.pick_order_code_qr_image);
            Message message = new Message();
            message.what = 1000;
            qrHandler.sendMessage(message);
        }else{
            findViewById(R.id.pick_order_code_qr_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Filled only when the order carries refund data; without it the refund layout stays visible
     * but keeps its default content.
     */
    private void fillRefundView(){
        OrderRefundBean orderRefundBean=orderBean.getOrderRefund();
        if (orderRefundBean!=null){
            // The refund memo row is shown or hidden on each load, so a reload without a memo
            // hides a row shown earlier.
            if (orderRefundBean.getRefundMemo()!=null){
                findViewById(R.id.order_refund_memo_layout).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.order_refund_memo_text)).setText(orderRefundBean.getRefundMemo());
            }else{
                findViewById(R.id.order_refund_memo_layout).setVisibility(View.GONE);
            }
            //店铺信息
            final MerchantInfoBean merchantInfoBean=orderBean.getMerchantInfo();
            // Merchant header for the refund layout, opening the same merchant page on tap.
            if (merchantInfoBean!=null) {
                TextView textView = findViewById(R.id.order_refund_merchant_name);
                textView.setText(merchantInfoBean.getMerchantName());
                final MerchantInfoNavigator navigator = new MerchantInfoNavigator(this);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigator.openMerchantInfo(merchantInfoBean);
                    }
                });
            }
            //订单商品数据
            goodsList=orderBean.getLstGoods();
            // The goods list follows the same three-row limit and toggle rule, bound to the refund
            // layout's ids.
            if (goodsList!=null&&goodsList.size()>0) {
                BetterRecyclerView betterRecyclerView=findViewById(R.id.refund_orderinfo_items_recycler);
                LinearLayoutManager layoutManager=new DorritroLinearlayoutManager(OrderUserInfoActivity.this);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                betterRecyclerView.setLayoutManager(layoutManager);
                for (int i=0;i<goodsList.size();i++){
                    shownGoodsList.add(goodsList.get(i));
                    if (i==2){
                        break;
                    }
                }
                final GoodsOrderInfoAdapter goodsOrderInfoAdapter = new GoodsOrderInfoAdapter(OrderUserInfoActivity.this,shownGoodsList,"OrderUserExpreInfoActivity");
                betterRecyclerView.setAdapter(goodsOrderInfoAdapter);
                //订单商品更多显示,全部展开，点击展开
                final RelativeLayout moreLayout=findViewById(R.id.order_refund_items_rl);
                final TextView moreInfoText=findViewById(R.id.order_refund_remark_memo_text2);
                final TextView moreText=findViewById(R.id.order_refund_more_text);
                final ImageView moreImageView=findViewById(R.id.order_refund_more_img);
                // The expand control appears only above three goods, as in the other two layouts.
                if (goodsList.size()>3) {
                    moreLayout.setVisibility(View.VISIBLE);
                    moreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (moreText.getText().toString().equals("展开更多")){
                                moreText.setText("点击收起");
                                moreInfoText.setVisibility(View.GONE);
                                goodsOrderInfoAdapter.setGoodsList(goodsList);
                                goodsOrderInfoAdapter.notifyDataSetChanged();
                                moreImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_top2));
                            }else{
                                moreText.setText("展开更多");
                                moreInfoText.setVisibility(View.VISIBLE);
                                goodsOrderInfoAdapter.setGoodsList(shownGoodsList);
                                goodsOrderInfoAdapter.notifyDataSetChanged();
                                moreImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_bottom));
                            }
                        }
                    });
                }else{
                    moreLayout.setVisibility(View.GONE);
                    moreInfoText.setVisibility(View.GONE);
                }
            }
            //金额明细
            List<OrderCaluteInfoBean> orderCaluteInfoBeans=orderBean.getLstOrderCaluteInfo();
            // The breakdown list is bound only when rows are present.
            if (orderCaluteInfoBeans!=null&&orderCaluteInfoBeans.size()>0) {
                //金额明细信息
                CustomNoScrollListView listView=findViewById(R.id.refund_caculate_items_list);
                OrderCalculateAdapter adapter=new OrderCalculateAdapter(this,orderCaluteInfoBeans);
                listView.setAdapter(adapter);
            }

            // The refund layout's code field shows the refund's trade number, while the copy
            // button further down copies the order code.
            TextView orderMemoText=findViewById(R.id.refund_order_memo_text);
            //订单备注信息
            if (orderBean.getMemo()!=null){
                orderMemoText.setText(orderBean.getMemo());
            }

            ((TextView)findViewById(R.id.refund_code_no_text)).setText(orderRefundBean.getTradeNo());

            TextView orderTypeText=findViewById(R.id.refund_order_type_name_text);
            if (orderBean.getOrderTypeName()!=null){
                orderTypeText.setText(orderBean.getOrderTypeName());
            }
            TextView payTypeText=findViewById(R.id.refund_pay_name_text);
            // Pay type 2 shows "支付宝" and any other non-null value shows "微信", as in the other
            // layouts.
            if (orderBean.getPayType()!=null){
                if (orderBean.getPayType().intValue()==2){
                    payTypeText.setText("支付宝");
                }else{
                    payTypeText.setText("微信");
                }
            }

            //订单记录详情
            List<OrderDateBean> orderDateBeanList=orderBean.getLstOerateDate();
            if (orderDateBeanList!=null&&orderDateBeanList.size()>0) {
                //订单历史记录信息
                CustomNoScrollListView listView=findViewById(R.id.refund_order_date_list_view);
                OrderDateAdapter adapter=new OrderDateAdapter(this,orderDateBeanList);
                listView.setAdapter(adapter);
            }

            //订单复制到剪切板
            TextView orderCopyText=findViewById(R.id.order_refund_code_copy_memo_text);
            // The copy button copies the order code, not the trade number shown in the code field.
            orderCopyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderBean.getOrderCode()!=null){
                        StringUtils.copyToClipboard(orderBean.getOrderCode(),OrderUserInfoActivity.this);
                    }
                }
            });
            //支付实付款
            if (orderBean.getShowTotal()!=null&&!"".equals(orderBean.getShowTotal())){
                // The paid total is split at the dot for the two-part display, as in the other
                // layouts.
                TextView totalText=findViewById(R.id.order_refund_total_text1);
                TextView totalText2=findViewById(R.id.order_refund_total_text2);
                String[] priceStrs=orderBean.getShowTotal().split("\\.");
                if (priceStrs.length>1) {
                    totalText.setText(priceStrs[0]);
                    totalText2.setText("."+priceStrs[1]);
                }else{
                    totalText.setText(orderBean.getShowTotal());
                }
            }
        }
    }

    //订单功能按钮设置
    private void setupFunctionButtons(){
        // Also called from the edit observer, which may fire before any load finishes; a null
        // order leaves the buttons untouched.
        if (orderBean==null){
            return;
        }
        //显示支持的功能菜单
        List<String> functions=orderBean.getLstFunction();
        // An empty or missing function list hides the whole button bar.
        if (functions!=null&&functions.size()>0){
            findViewById(R.id.order_function_layout).setVisibility(View.VISIBLE);
            RelativeLayout contactLayout=findViewById(R.id.base_order_function_contact_layout);
            View above_contact_Line = findViewById(R.id.above_contact_Line);
            RelativeLayout merchantPhoneLayout=findViewById(R.id.base_order_function_phone_merchant_layout);
            View above_merchant_phone_Line = findViewById(R.id.above_merchant_phone_Line);
            RelativeLayout deliveryPhoneLayout=findViewById(R.id.base_order_function_phone_express_layout);
            View above_delivery_phone_Line = findViewById(R.id.above_delivery_phone_Line);
            RelativeLayout delLayout=findViewById(R.id.base_order_function_del_layout);
            View above_del_Line = findViewById(R.id.above_del_Line);
            RelativeLayout cancelLayout=findViewById(R.id.base_order_function_cancel_layout);
            View above_cancel_Line = findViewById(R.id.above_cancel_Line);
            RelativeLayout payLayout=findViewById(R.id.base_order_function_pay_layout);
            View above_pay_Line = findViewById(R.id.above_pay_Line);
            RelativeLayout merchantLayout=findViewById(R.id.base_order_function_info_layout);
            View above_merchantInfo_Line = findViewById(R.id.above_merchantInfo_Line);
            RelativeLayout refundLayout=findViewById(R.id.base_order_function_return_layout);
            View above_return_Line = findViewById(R.id.above_return_Line);
            RelativeLayout confirmLayout=findViewById(R.id.base_order_function_confirm_layout);
            RelativeLayout editLayout=findViewById(R.id.base_order_function_edit_layout);
            View above_edit_Line = findViewById(R.id.above_edit_Line);

            // Every button and divider is hidden first so each call fully rebuilds the bar from
            // the current codes. This matters when the edit observer removes "16" and calls again.
            refundLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.GONE);
            delLayout.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            merchantLayout.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
            merchantPhoneLayout.setVisibility(View.GONE);
            deliveryPhoneLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);

            above_contact_Line.setVisibility(View.GONE);
            above_merchant_phone_Line.setVisibility(View.GONE);
            above_del_Line.setVisibility(View.GONE);
            above_cancel_Line.setVisibility(View.GONE);
            above_pay_Line.setVisibility(View.GONE);
            above_merchantInfo_Line.setVisibility(View.GONE);
            above_return_Line.setVisibility(View.GONE);
            above_delivery_phone_Line.setVisibility(View.GONE);
            above_edit_Line.setVisibility(View.GONE);

            //已有按钮时在下一个按钮前显示分割线
            boolean otherFlag=false;
            // Buttons are checked in a fixed order: 16, 12, 10, 11, 6, 7, 3, 4, 1, 15. Each button
            // after the first visible one also shows the divider paired with it in this chain. For
            // example, codes ["7","1"] show cancel with no divider and pay with above_cancel_Line.
            if (functions.contains("16")){
                //编辑订单
                editLayout.setVisibility(View.VISIBLE);
                otherFlag=true;
            }
            //在线客服显示
            if (functions.contains("12")){
                //在线客服处理显示
                contactLayout.setVisibility(View.VISIBLE);
                // For code "12", the divider paired in this chain is above_edit_Line.
                if (otherFlag){
                    above_edit_Line.setVisibility(View.VISIBLE);
                }
                otherFlag=true;
            }
            if (functions.contains("10")){
                merchantPhoneLayout.setVisibility(View.VISIBLE);
                // For code "10", the divider paired in this chain is above_contact_Line.
                if (otherFlag){
                    above_contact_Line.setVisibility(View.VISIBLE);
                }
                otherFlag=true;
            }
            if (functions.contains("11")){
                deliveryPhoneLayout.setVisibility(View.VISIBLE);
                // For code "11", the divider paired in this chain is above_delivery_phone_Line.
                if (otherFlag){
                    above_delivery_phone_Line.setVisibility(View.VISIBLE);
                }
                otherFlag=true;
            }
            if (functions.contains("6")){
                delLayout.setVisibility(View.VISIBLE);
                // For code "6", the divider paired in this chain is above_merchant_phone_Line.
                if (otherFlag){
                    above_merchant_phone_Line.setVisibility(View.VISIBLE);
                }
                otherFlag=true;
            }
            if (functions.contains("7")){
                cancelLayout.setVisibility(View.VISIBLE);
                // For code "7", the divider paired in this chain is above_del_Line.
                if (otherFlag){
                    above_del_Line.setVisibility(View.VISIBLE);
                }
                otherFlag=true;
            }
            if (functions.contains("3")){
                refundLayout.setVisibility(View.VISIBLE);
                // For code "3", the divider paired in this chain is above_merchantInfo_Line.
                if (otherFlag){
                    above_merchantInfo_Line.setVisibility(View.VISIBLE);
                }
                otherFlag=true;
            }
            if (functions.contains("4")){
                confirmLayout.setVisibility(View.VISIBLE);
                // For code "4", the divider paired in this chain is above_return_Line.
                if (otherFlag){
                    above_return_Line.setVisibility(View.VISIBLE);
                }
                otherFlag=true;
            }
            if (functions.contains("1")){
                payLayout.setVisibility(View.VISIBLE);
                // For code "1", the divider paired in this chain is above_cancel_Line.
                if (otherFlag){
                    above_cancel_Line.setVisibility(View.VISIBLE);
                }
                otherFlag=true;
            }
            // The last button in the chain, so otherFlag is not updated after it. Its paired
            // divider is above_pay_Line.
            if (functions.contains("15")){
                merchantLayout.setVisibility(View.VISIBLE);
                if (otherFlag){
                    above_pay_Line.setVisibility(View.VISIBLE);
                }
            }

            // The listeners are attached on every call even to hidden layouts; a hidden layout
            // cannot be tapped.
            delLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ClickThrottle stops rapid double taps from opening two dialogs or sending
                    // two requests.
                    if (!ClickThrottle.isFastClick()) {
                        alterDialog = AlterDialog.newInstance("删除订单 ", "是否确定删除该订单?", "确定", "取消", new AlterDialog.CallBack() {
                            @Override
                            public void onNegative() {
                                // Any loading dialog still open is closed before its texts are
                                // reset and it is shown again.
                                if (loadingDialog!=null){
                                    loadingDialog.close();
                                }
                                loadingDialog.setLoadingText("删除订单..");
                                loadingDialog.setSuccessText("删除成功");
                                loadingDialog.setFailedText("删除失败");
                                loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                                // Turns off the success and failure animations and sets the repeat
                                // count to 0, so the result shows without the extra animation.
                                loadingDialog.closeSuccessAnim();
                                loadingDialog.closeFailedAnim();
                                loadingDialog.setRepeatCount(0);
                                loadingDialog.show();
                                // Passes the field orderBean; the request's callbacks report to
                                // the same loadingDialog.
                                deleteOrder(orderBean);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        alterDialog.show(getSupportFragmentManager(),"OrderUserExpreInfoActivity");
                    }
                }
            });

            // Opens the edit screen with this order's current values. The edit screen's results
            // come back through the ORDER_EDIT_INFO observer, which matches on the actionCode
            // "OrderUserExpreInfoActivity" set here.
            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        Intent intent=new Intent(OrderUserInfoActivity.this,OrderEditActivity.class);
                        intent.putExtra("orderCode",orderBean.getOrderCode());
                        intent.putExtra("orderStat",orderBean.getStatus());
                        intent.putExtra("orderMemo",orderBean.getMemo());
                        intent.putExtra("pickPrice",orderBean.getPickPrice());
                        intent.putExtra("pickType",orderBean.getPickType());
                        intent.putExtra("actionCode","OrderUserExpreInfoActivity");
                        // The address and merchant are passed as fastjson strings and only when
                        // present, so the edit screen must handle their absence.
                        if (orderBean.getUserAddressBean()!=null){
                            intent.putExtra("userAddress", JSON.toJSONString(orderBean.getUserAddressBean()));
                        }
                        if (orderBean.getMerchantInfo()!=null){
                            intent.putExtra("merchantInfo",JSON.toJSONString(orderBean.getMerchantInfo()));
                        }
                        startActivity(intent);
                    }
                }
            });

            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        // The same confirm-then-request flow as delete, leading to cancelOrder.
                        alterDialog = AlterDialog.newInstance("取消订单 ", "是否确定取消该订单?", "确定", "取消", new AlterDialog.CallBack() {
                            @Override
                            public void onNegative() {
                                if (loadingDialog!=null){
                                    loadingDialog.close();
                                }
                                loadingDialog.setLoadingText("取消订单..");
                                loadingDialog.setSuccessText("取消成功");
                                loadingDialog.setFailedText("取消失败");
                                loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                                loadingDialog.closeSuccessAnim();
                                loadingDialog.closeFailedAnim();
                                loadingDialog.setRepeatCount(0);
                                loadingDialog.show();
                                cancelOrder(orderBean);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        alterDialog.show(getSupportFragmentManager(),"OrderUserListFragment");
                    }
                }
            });

            payLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        // The pay type dialog feeds the chosen channel to requestPay.
                        showPayTypeDialog(orderBean);
                    }
                }
            });

            refundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        // Refunds are handled on a separate screen; only the order code is passed
                        // to it.
                        startRefund(orderBean);
                    }
                }
            });

            confirmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        // Confirmation warns that online returns are not supported afterwards;
                        // accepting it runs confirmOrder with the shared loading dialog.
                        alterDialog = AlterDialog.newInstance("确认订单 ", "确认订单后,暂时不支持在线退换货。", "确定", "取消", new AlterDialog.CallBack() {
                            @Override
                            public void onNegative() {
                                if (loadingDialog!=null){
                                    loadingDialog.close();
                                }
                                loadingDialog.setLoadingText("确认订单..");
                                loadingDialog.setSuccessText("确认成功");
                                loadingDialog.setFailedText("确认失败");
                                loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                                loadingDialog.closeSuccessAnim();
                                loadingDialog.closeFailedAnim();
                                loadingDialog.setRepeatCount(0);
                                loadingDialog.show();
                                confirmOrder(orderBean);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        alterDialog.show(getSupportFragmentManager(), "OrderUserExpreInfoActivity");
                    }
                }
            });

            contactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        Intent intent = new Intent(OrderUserInfoActivity.this, AppContactServiceActivity.class);
                        startActivity(intent);
                    }
                }
            });

            // Nothing happens when the merchant or its telephone is missing.
            merchantPhoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        MerchantInfoBean merchantInfo = orderBean.getMerchantInfo();
                        if (merchantInfo != null && merchantInfo.getTelephone() != null) {
                            showCallDialog(merchantInfo.getTelephone());
                        }
                    }
                }
            });

            deliveryPhoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        // The deliverer's phone goes to the call dialog only when delivery info
                        // exists; its phone value is not checked for null.
                        if (orderBean.getDeliverInfoBean() != null) {
                            showCallDialog(orderBean.getDeliverInfoBean().getPhone());
                        }
                    }
                }
            });

            // This tap is not throttled, unlike the other buttons.
            merchantLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderUserInfoActivity.this, CustomMerchantInfoActivity.class);
                    // The whole order is serialised to JSON for the merchant info screen.
                    intent.putExtra("orderBean", JSON.toJSONString(orderBean));
                    startActivity(intent);
                }
            });
        }else{
            findViewById(R.id.order_function_layout).setVisibility(View.GONE);
        }
    }

    /**
     * 订单状态展示
     */
    private void fillOrderStatus(){
        // loadOrderDetail calls this only after orderStatus is 200. showContent reveals the page
        // that initView left in its loading state.
        if (orderBean.getOrderStatus()!=null){
            loadingLayout.showContent();
            TextView orderStatTextView=findViewById(R.id.order_user_no_tv);
            if (orderBean.getStatusName()!=null){
                orderStatTextView.setText(orderBean.getStatusName());
            }
            TextView orderStatMemoTextView=findViewById(R.id.order_user_no_memo_tv);
            if (orderBean.getStatusMemo()!=null){
                orderStatMemoTextView.setText(orderBean.getStatusMemo());
            }
            Integer orderStat=orderBean.getStatus();
            // Statuses 11, 12 and 13 show the refund layout and hide the other two.
            if (orderBean!=null&&(orderStat.intValue()==11||orderStat.intValue()==12
                    ||orderStat.intValue()==13)){
                findViewById(R.id.order_wait_pay_layout).setVisibility(View.GONE);
                findViewById(R.id.order_finish_pick_layout).setVisibility(View.GONE);
                findViewById(R.id.order_refunding_layout).setVisibility(View.VISIBLE);
                fillRefundView();
            }else{
                // A pickType of 1 with a status above 1 gets the pick-up layout. For example,
                // pickType 1 with status 1 falls through to the normal layout.
                if (orderBean.getPickType() != null && orderBean.getPickType().intValue() == 1&&orderBean.getStatus().intValue()>1) {
                    findViewById(R.id.order_wait_pay_layout).setVisibility(View.GONE);
                    findViewById(R.id.order_finish_pick_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.order_refunding_layout).setVisibility(View.GONE);
                    fillPickOrderView();
                }else{
                    findViewById(R.id.order_wait_pay_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.order_finish_pick_layout).setVisibility(View.GONE);
                    findViewById(R.id.order_refunding_layout).setVisibility(View.GONE);
                    fillNormalOrderView();
                }
            }
            // Buttons are set up after the layout is filled, for whichever of the three layouts
            // was chosen.
            setupFunctionButtons();
        }else{
            loadingLayout.showState();
        }
    }

    /**
     * 订单删除请求
     * @param orderBean
     */
    private void deleteOrder(OrderBean orderBean){
        HashMap<String,String> params=new HashMap<String,String>();
        // Sends a fixed type of "2" with the order code to the delete endpoint.
        params.put("type", "2");
        params.put("orderCode", orderBean.getOrderCode());
        ApiClient.request(OrderUserInfoActivity.this, ApiClient.orderUri,
                params, ApiUrls.ORDER_DELETE, new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        // Shows the failure on the loading dialog when it exists, or a toast
                        // otherwise.
                        if (loadingDialog!=null){
                            loadingDialog.loadFailed();
                        }else {
                            ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("删除订单失败,请稍后重试");
                        }
                    }
                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel httpResultModel=httpEntity.parseResult(httpEntity.getRetDetail());
                        if (httpResultModel!=null&&httpResultModel.getRespcode()==200){
                            if (loadingDialog!=null){
                                loadingDialog.loadSuccess();
                            }else {
                                ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("删除订单成功");
                            }
                            // The row at position in the calling list is removed only when
                            // actionCode is non-empty; the order counts are updated either way
                            // before closing.
                            if (actionCode!=null&&!"".equals(actionCode)){
                                LiveEventPoster.postDeleteItem(position, actionCode);
                            }
                            //订单计数更新
                            OrderCountEvents.postUserOrderCountUpdate();
                            // Closes the page right after success; the overridden finish also
                            // closes the loading dialog.
                            finish();
                        }else{
                            if (loadingDialog!=null){
                                loadingDialog.loadFailed();
                            }else {
                                ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("删除订单失败,请稍后重试");
                            }
                        }
                    }
                });
    }

    /**
     * 取消订单请求
     * @param orderBean
     */
    private void cancelOrder(OrderBean orderBean){
        // Only the order code is sent.
        HashMap<String,String> params=new HashMap<String,String>();
        params.put("orderCode", orderBean.getOrderCode());
        ApiClient.request(OrderUserInfoActivity.this, ApiClient.orderUri,
                params, ApiUrls.ORDER_CANCEL, new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        if (loadingDialog!=null){
                            loadingDialog.loadFailed();
                        }else {
                            ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("取消订单失败,请稍后重试");
                        }
                    }
                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel httpResultModel=httpEntity.parseResult(httpEntity.getRetDetail());
                        if (httpResultModel!=null&&httpResultModel.getRespcode()==200){
                            if (loadingDialog!=null){
                                loadingDialog.loadSuccess();
                            }else {
                                ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("取消订单成功");
                            }
                            // A cancelled order posts the same delete-row event as a deleted one,
                            // so the calling list drops the row too.
                            if (actionCode!=null&&!"".equals(actionCode)){
                                LiveEventPoster.postDeleteItem(position, actionCode);
                            }
                            //订单计数更新
                            OrderCountEvents.postUserOrderCountUpdate();
                            finish();
                        }else{
                            if (loadingDialog!=null){
                                loadingDialog.loadFailed();
                            }else {
                                ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("取消订单失败,请稍后重试");
                            }
                        }
                    }
                });
    }

    /**
     * 确认订单
     * @param orderBean
     */
    private void confirmOrder(OrderBean orderBean){
        // Unlike delete and cancel, a confirmed order stays on this page and reloads.
        HashMap<String,String> params=new HashMap<String,String>();
        params.put("orderCode", orderBean.getOrderCode());
        ApiClient.request(OrderUserInfoActivity.this, ApiClient.orderUri,
                params, ApiUrls.ORDER_CONFIRM, new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        if (loadingDialog!=null){
                            loadingDialog.loadFailed();
                        }else {
                            ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("确认失败,请稍后重试");
                        }
                    }
                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel httpResultModel=httpEntity.parseResult(httpEntity.getRetDetail());
                        if (httpResultModel!=null&&httpResultModel.getRespcode()==200){
                            if (loadingDialog!=null){
                                loadingDialog.loadSuccess();
                            }else {
                                ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("确认成功");
                            }
                            // Puts the page back into loading before the reload so the old content
                            // is hidden until fillOrderStatus runs again.
                            loadingLayout.showLoading();
                            loadOrderDetail();
                            // The returned status JSON is parsed into OrderStatusBean and posted
                            // so the calling list can update its row without refetching. position
                            // is -1 when the intent gave none.
                            if (httpResultModel.getJson()!=null&&position!=null){
                                OrderStatusBean orderStatusBean= JSON.parseObject(httpResultModel.getJson(),OrderStatusBean.class);
                                OrderEventPoster.postOrderRefreshItem(orderStatusBean,position,actionCode);
                            }
                            //订单计数更新
                            OrderCountEvents.postUserOrderCountUpdate();
                        }else{
                            if (loadingDialog!=null){
                                loadingDialog.loadFailed();
                            }else {
                                ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("确认失败,请稍后重试");
                            }
                        }
                    }
                });
    }

    /**
     * 开始退款申请
     * @param orderBean
     */
    private void startRefund(OrderBean orderBean){
        Intent intent=new Intent(this, OrderRefundActivity.class);
        // Reads the field orderBean, not the parameter; every call site passes the field, so both
        // hold the same order.
        intent.putExtra("orderCode",this.orderBean.getOrderCode());
        startActivity(intent);
    }

    @Override
    public void finish() {
        // Closing the loading dialog here covers every exit path, including the success paths of
        // delete and cancel.
        if (loadingDialog!=null){
            loadingDialog.close();
        }
        // Posts a refresh for the calling list only when needCancelAction is true and actionCode
        // is set.
        if (needCancelAction&&actionCode!=null){
            LiveEventPoster.postRefreshItem(actionCode);
        }
        super.finish();
    }

    /*拨打电话*/
    private void showCallDialog(String phoneNumber){
        // Stored in a field because requestResult dials later, after a permission grant, and needs
        // the same number.
        this.phoneNumber=phoneNumber;
        alterDialog = AlterDialog.newInstance("拨打电话 ", phoneNumber, "确定", "取消", new AlterDialog.CallBack() {
            @Override
            public void onNegative() {
                String permissions[] = {Manifest.permission.CALL_PHONE};
                // checkReadPermission is called with request code 100, which requestResult
                // matches. When it returns true the call starts at once; otherwise dialing waits
                // for requestResult.
                boolean flag = checkReadPermission(permissions, "需要拨打电话权限", 100);
                if (flag) {
                    //封装intent
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + OrderUserInfoActivity.this.phoneNumber));
                    //开始执行intent
                    startActivity(intent);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // Title and message are set again after newInstance, with the same values it received.
        alterDialog.setTitle("拨打电话");
        alterDialog.setMessage(phoneNumber);
        alterDialog.show(getSupportFragmentManager(),"AlterDialog");
    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {
        // Handles only request code 100, the code used by showCallDialog. With no denied
        // permission it dials the stored number; otherwise it shows a toast explaining the phone
        // permission is needed.
        if (requestCode == 100) {
            if (deniedList.isEmpty()) {
                //封装intent
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + OrderUserInfoActivity.this.phoneNumber));
                //开始执行intent
                startActivity(intent);
            } else {
                ToastHelper.getInstance(this).showToast("拨打电话需要电话权限");
            }
        }
    }

    private void showPayTypeDialog(OrderBean orderBean){
        // The merchant's payType is passed on as the supported pay types. When it is null the
        // dialog is not shown and the user is told the merchant has no payment account.
        Integer payTypes=orderBean.getMerchantInfo().getPayType();
        if (payTypes!=null){
            if (selectPayTypeDialog==null){
                selectPayTypeDialog=SelectPayTypeDialog.newInstance(OrderUserInfoActivity.this,orderBean.getShowTotal(), payTypes, new StringResultListener() {
                    @Override
                    public void onStringResult(String stringResult) {
                        // The chosen option arrives as a string and is parsed into payChannel
                        // before the order is submitted for payment.
                        OrderUserInfoActivity.this.payChannel=Integer.valueOf(stringResult);
                        requestPay();
                    }
                });
            }
            selectPayTypeDialog.show(getSupportFragmentManager(),"selectPayType");
        }else{
            ToastHelper.getInstance(this).showToast("该商家未绑定收款账号，暂时不能购买");
        }
    }

    private void requestPay(){
        // The callback is created on the first payment and kept for later ones.
        if (payResultCallback==null){
            initPayCallback();
        }
        Long userId=VallarexApp.getCurrentUser().getUserId();
        // A missing user id or one of 0 or below sends no request and shows no message.
        if (userId!=null&&userId>0){
            HashMap<String,String> params=new HashMap<String,String>();
            params.put("orderNo",orderBean.getOrderCode());
            params.put("payChannel",""+payChannel);
            ApiClient.request(OrderUserInfoActivity.this, ApiClient.orderUri,
                    params, ApiUrls.ORDER_PAY, new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("服务器错误，请稍后重试");
                        }
                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            HttpResultModel httpResultModel=httpEntity.parseResult(httpEntity.getRetDetail());
                            // The server must return respcode 200 and a non-empty JSON body;
                            // otherwise a generic server-error toast is shown.
                            if (httpResultModel!=null&&httpResultModel.getRespcode()==200){
                                String json=httpResultModel.getJson();
                                if (json!=null&&!"".equals(json)){
                                    AdPayResult adPayResult=JSON.parseObject(json,AdPayResult.class);
                                    // A null status in the pay result counts as success, like 200.
                                    // Any other status shows the server's message instead of
                                    // launching a payment.
                                    if (adPayResult.getStatus()==null||adPayResult.getStatus().intValue()==200){
                                        // Channel 1 launches payWechat and channel 2 launches
                                        // payAlipay; any other channel value launches nothing.
                                        if (payChannel.intValue()==1){
                                            PayLauncher.getInstance(OrderUserInfoActivity.this).payWechat(adPayResult,OrderUserInfoActivity.this.payResultCallback);
                                        }else if (payChannel.intValue()==2){
                                            PayLauncher.getInstance(OrderUserInfoActivity.this).payAlipay(adPayResult,OrderUserInfoActivity.this.payResultCallback);
                                        }
                                    }else{
                                        ToastHelper.getInstance(OrderUserInfoActivity.this).showToast(adPayResult.getMessage());
                                    }
                                }else{
                                    ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("服务器错误，请稍后重试");
                                }
                            }else{
                                ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("服务器错误，请稍后重试");
                            }
                        }
                    });
        }
    }

    /**
     * The only callback for payments from this screen. onSuccess reloads the order and refreshes
     * the list row and counts; the other two only show a toast.
     */
    private void initPayCallback(){
        payResultCallback=new JPay.PayCallback() {
            @Override
            public void onCancel() {
                ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("取消支付");
            }

            @Override
            public void onSuccess() {
                ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("支付成功");
                // Shows loading before the reload so the stale unpaid view is hidden until the new
                // status arrives.
                loadingLayout.showLoading();
                loadOrderDetail();
                if (position!=null) {
                    // Posts a null status bean with the row position, so the calling list gets
                    // only the row index and tag for this refresh.
                    OrderEventPoster.postOrderRefreshItem(null,position,actionCode);
                }
                //订单计数更新
                OrderCountEvents.postUserOrderCountUpdate();
            }

            @Override
            public void onError(int i, String s) {
                ToastHelper.getInstance(OrderUserInfoActivity.this).showToast("支付失败");
            }
        };
    }

    /**
     * Asks for coupons to push after an order and shows one of two dialogs for the result. It is
     * called only from the first successful load when couponFlag was 1.
     */
    private void showCouponDialog(OrderBean orderBean){
        HashMap<String,String> params=new HashMap<String,String>();
        // pushType is fixed at "2". areaId is sent only when the merchant has one.
        params.put("pushType","2");
        if (orderBean.getMerchantInfo()!=null&&orderBean.getMerchantInfo().getAreaId()!=null){
            params.put("areaId",""+orderBean.getMerchantInfo().getAreaId());
        }
        if (preferences!=null){
            // bTime is the time the coupon popup was last shown, read from preferences. It is left
            // out on the first ever request, when no time is stored yet.
            String bTime=preferences.getString("order_coupon",null);
            if (bTime!=null&&!"".equals(bTime)){
                params.put("bTime",bTime);
            }
        }
        if (orderBean.getOrderCode()!=null){
            params.put("dataCode",orderBean.getOrderCode());
        }
        ApiClient.request(OrderUserInfoActivity.this,ApiClient.couponUri,params, ApiUrls.PUSH_COUPON_LIST, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {

                    HttpResultModel httpResultModel=httpEntity.parseResult(httpEntity.getRetDetail());
                    if (httpResultModel!=null&&httpResultModel.getRespcode()==200){
                        String json=httpResultModel.getJson();
                        // An empty JSON body means no coupons, and nothing is shown.
                        if (!com.blankj.utilcode.util.StringUtils.isEmpty(json)){
                            List<CouponBean> lstCoupons= JSON.parseObject(json,new TypeReference<List<CouponBean>>(){});
                            if (lstCoupons!=null&&lstCoupons.size()>0) {
                                // Two or more coupons go to the list dialog and one goes to the
                                // single dialog; both dialogs are created once and updated with
                                // new data on later calls.
                                if (lstCoupons.size()>1){
                                    if (couponListDialog==null) {
                                        couponListDialog=CouponListDialog.newInstance(lstCoupons,2);
                                    }else{
                                        couponListDialog.setLstRecommendCoupon(lstCoupons);
                                    }
                                    couponListDialog.show(getSupportFragmentManager(), "couponListDialog");
                                }else{
                                    if (couponSingleDialog==null){
                                        couponSingleDialog=CouponSingleDialog.newInstance(lstCoupons.get(0),2);
                                    } else {
                                        couponSingleDialog.setCouponBean(lstCoupons.get(0));
                                    }
                                    couponSingleDialog.show(getSupportFragmentManager(),"couponSingleDialog");
                                }
                                // After showing a dialog, the current time is stored as
                                // "order_coupon" so the next request sends it as bTime. commit
                                // writes it synchronously.
                                if (preferences!=null){
                                    SharedPreferences.Editor editor = preferences.edit();
                                    String curTime = DateUtil.formatDateTimeSeconds(new Date());
                                    editor.putString("order_coupon",curTime);
                                    editor.commit();
                                }
                            }
                        }
                    }

            }
            // A failed coupon request is ignored silently; the order page is unaffected.
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

            }
        });
    }
}
