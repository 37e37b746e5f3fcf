/*
 * Runs the order confirmation screen: it reads an order passed in as JSON, asks the order service
 * to price it, lets the user choose a pick type, an address, coupons, a memo and a time, then
 * submits the order and starts payment. The pricing request lives in orderCalc and the latest
 * server reply in calcResult. Each user change edits orderCalc and calls recalculateOrder, whose
 * reply refreshes totals, lists and the pay button. addressValid and the button colour, set
 * together by setAddressChecked, gate submission. Other screens report address, memo and coupon
 * choices back through LiveEventBus events tagged with this class's simple name.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.GoodsOrderInfoAdapter;
import com.vallarex.app.adapter.OrderCalculateAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.BookTimesSelectDialog;
import com.vallarex.app.dialog.PickTypeDialog;
import com.vallarex.app.dialog.SelectPayTypeDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.service.store.model.AdPayResult;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.MerchantPickTypeBean;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.model.OrderCalculateBean;
import com.vallarex.app.framework.model.OrderCalculateResult;
import com.vallarex.app.framework.model.UserAddressBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.life.CouponBean;
import com.vallarex.app.framework.model.order.OrderTimeBean;
import com.vallarex.app.framework.model.user.UserOrderStat;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.IntSelectListener;
import com.vallarex.app.listener.StringResultListener;
import com.vallarex.app.listener.TextResultListener;
import com.vallarex.app.pay.JPay;
import com.vallarex.app.pay.PayLauncher;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.AnimUtil;
import com.vallarex.app.util.CartEventBus;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.OrderCountEvents;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.datepicker.CustomDatePicker;
import com.vallarex.app.widget.datepicker.DateFormatUtils;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dorritro.xrecyclerview.BetterRecyclerView;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * State is built in stages: readIntentArgs fills orderBean, initView derives merchantInfo and
 * orderCalc from it, and the first pricing reply fills calcResult and pickTypeBean. Most handlers
 * dereference these fields directly, so they rely on a well-formed order having arrived in the
 * intent.
 */
public class ConfirmOrderActivity extends BaseLeftActivity {

    /**
     * 启动类型
     */
    private int cartType;
    /**
     * 支付渠道
     */
    private int payChannel;
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 单件商品下单的数量
     */
    private int goodsNum = 1;
    /**
     * Read only by the pay button handler, where a value above zero makes a single-goods order
     * carry goodsNum as its quantity before submitting.
     */
    private int goodsQuantity = 0;
    /**
     * 地址是否有效
     */
    private boolean addressValid = true;
    /**
     * 物流类型
     */
    private Integer pickTypeId;
    /**
     * 订单信息
     */
    private OrderBean orderBean;
    /**
     * 加载状态界面
     */
    private LoadingLayout loadingLayout;
    /**
     * 加载框
     */
    private LoadingDialog loadingDialog;
    /**
     * 支付类型选择框
     */
    private SelectPayTypeDialog payTypeDialog;
    /**
     * 购物车服务对象
     */
    private ShoppingInfoService shoppingService;

    /**
     * 提货时间选择日期窗口
     */
    private CustomDatePicker datePicker;
    /**
     * 提货方式
     */
    private TextView pickTypeText;
    /**
     * Merchant pickup details, filled by refreshAddressView(0) and shown only in the pickup
     * layout.
     */
    private TextView merchantNameText;
    private TextView merchantPhoneText;
    private TextView merchantAddressText;
    /**
     * Its background doubles as the validity indicator: setAddressChecked swaps between the
     * primary and gray drawables as addressValid changes.
     */
    private RelativeLayout submitButton;
    private TextView totalPriceText;
    private TextView memoText;
    /**
     * Receiver name, masked phone and full address, filled by refreshAddressView(1) from
     * userAddress.
     */
    private TextView receiverName;
    private TextView receiverPhone;
    private TextView receiverFullName;
    /**
     * Exactly one of the pickup layout, the selected-address layout and the empty-address prompt
     * is visible after any refreshAddressView call.
     */
    private LinearLayout pickupLayout;
    private RelativeLayout addressSelectedLayout;
    private RelativeLayout addressEmptyLayout;
    /**
     * 订单详情列表
     */
    private CustomNoScrollListView calcListView;
    /**
     * 用户个人信息
     */
    private UserInfoBean userInfo;
    /**
     * 用户地址信息
     */
    private UserAddressBean userAddress;
    /**
     * 商家信息
     */
    private MerchantInfoBean merchantInfo;
    /**
     * 订单计算对象
     */
    private OrderCalculateBean orderCalc;
    /**
     * 订单计算结果对象
     */
    private OrderCalculateResult calcResult;
    /**
     * 订单计算适配器
     */
    private OrderCalculateAdapter calcAdapter;
    /**
     * 物流方式
     */
    private MerchantPickTypeBean pickTypeBean;
    /**
     * 列表
     */
    private BetterRecyclerView goodsRecycler;
    /**
     * Created once on the first showGoodsPreview call and reused afterwards, with its list swapped
     * between the short and full goods lists.
     */
    private GoodsOrderInfoAdapter goodsAdapter;
    /**
     * Full goods list from the most recent pricing reply; the preview shows at most three of these
     * until expanded.
     */
    private List<GoodsOrderbean> goodsList;
    /**
     * 优惠券提示语
     */
    private RelativeLayout couponTipLayout;
    /**
     * Shows the server's sMessage hint when a pricing reply carries one; tapping the tip layout
     * hides it again.
     */
    private TextView couponTipText;
    /**
     * Shows the discount total, or is hidden when the reply has no discount price.
     */
    private TextView discountText;
    /**
     * 支付回调函数
     */
    private JPay.PayCallback payCallback;
    /**
     * 预定时间列表
     */
    private List<OrderTimeBean> bookTimeList;
    /**
     * 预定时间选择框
     */
    private BookTimesSelectDialog bookTimesDialog;
    /**
     * 配送方式选择框
     */
    private PickTypeDialog pickTypeDialog;
    /**
     * 商家总价
     */
    private Integer merchantTotal;
    /**
     * Last coupon passed to showCouponInfo, reused by recalculateOrder when a reply carries no
     * coupon price so the row falls back to the "up to" wording.
     */
    private CouponBean coupon;
    /**
     * Coupon row value: red with an amount when a coupon is known, gray with a no-coupon message
     * otherwise.
     */
    private TextView couponPriceText;
    /**
     * 优惠券列表
     */
    private List<CouponBean> couponList = new ArrayList<>();
    /**
     * 用户订单统计
     */
    private UserOrderStat userOrderStat;

    /**
     * Order matters here: readIntentArgs must run before initView, which reads orderBean, and
     * initView must run before bindClickListeners, which dereferences couponTipLayout and the
     * address layouts that initView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_goods_confirm_order);
        context = this;
        // White status bar with dark icons to match the light header layout.
        StatusBarUtil.setStatusBarColor2(this,getResources().getColor(R.color.white), 0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        View statusBar = findViewById(R.id.status_bar);
        // The placeholder view's height is set on its existing LayoutParams object to the
        // estimated bar height, so the content starts below the system bar area.
        ViewGroup.LayoutParams statusParams = statusBar.getLayoutParams();
        statusParams.height = ScreenUtil.getEstimatedNavigationHeight();
        readIntentArgs();
        observeLiveEvents();
        initView();
        bindClickListeners();
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // Opens the memo editor with the current memo and this screen's name as fromAction; the
        // edited text comes back through the save_data_object event. The category id is passed
        // only when the merchant has a category bean.
        findViewById(R.id.order_memo_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(ConfirmOrderActivity.this, OrderMemoActivity.class);
                    intent.putExtra("memo", orderBean.getMemo());
                    intent.putExtra("fromAction", "ConfirmOrderActivity");
                    if(merchantInfo.getCateBean() != null) {
                        intent.putExtra("cateId", merchantInfo.getCateBean().getCategoryId());
                    }
                    startActivity(intent);
                }
            }
        });

        // Coupon selection requires a pick type and, for delivery, an address first, because the
        // coupon page is given the pick price and merchant total from the current pricing reply.
        findViewById(R.id.coupon_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()) {
                    if(checkOrderValid()) {
                        Intent intent = new Intent(ConfirmOrderActivity.this, SelectCouponActivity.class);
                        // The merchant's own areaId is preferred; the area bean's id is used only
                        // when that is null, and no area id is sent when both are missing.
                        if(merchantInfo.getAreaId() != null) {
                            intent.putExtra("areaId", merchantInfo.getAreaId());
                        } else {
                            if(merchantInfo.getAreaBean() != null) {
                                intent.putExtra("areaId", merchantInfo.getAreaBean().getAreaId());
                            }
                        }
                        intent.putExtra("merchantId", merchantInfo.getMerchantId());
                        intent.putExtra("actionCode", "ConfirmOrderActivity");
                        // merchantTotal stays null until a pricing reply reports a positive
                        // merchant total, so early taps can send no totalPrice at all.
                        if(merchantTotal != null) {
                            intent.putExtra("totalPrice", merchantTotal);
                        }
                        // The current selection travels as JSON so the coupon page can show it;
                        // the new selection returns as a list through UPDATE_ORDER_COUPON.
                        if(couponList != null) {
                            intent.putExtra("listCoupon", JSON.toJSONString(couponList));
                        }
                        if(calcResult != null && calcResult.getPickType() != null) {
                            intent.putExtra("pickPrice", calcResult.getPickType().getPickPrice());
                        }
                        if(userOrderStat != null) {
                            intent.putExtra("userOrderStat", JSON.toJSONString(userOrderStat));
                        }
                        startActivity(intent);
                    }
                }
            }
        });

        // Leaves through finish, which also closes any open loading dialog.
        findViewById(R.id.back_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Dismisses the server hint; the next pricing reply with a message shows it again.
        couponTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponTipLayout.setVisibility(View.GONE);
                couponTipLayout.setAnimation(AnimUtil.getHideAnimation());
            }
        });

        // Both address layouts open the same address list in type 1 mode; the chosen address comes
        // back through user_order_address_select, filtered by this screen's simple name.
        addressSelectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(ConfirmOrderActivity.this,UserAddressListActivity.class);
                    intent.putExtra("type",1);
                    intent.putExtra("fromAction",ConfirmOrderActivity.class.getSimpleName());
                    startActivity(intent);
                }
            }
        });

        addressEmptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(ConfirmOrderActivity.this,UserAddressListActivity.class);
                    intent.putExtra("type",1);
                    intent.putExtra("fromAction",ConfirmOrderActivity.class.getSimpleName());
                    startActivity(intent);
                }
            }
        });

        // Checks run in order: pick type and address must match (addressValid), a pricing reply
        // must exist, and checkOrderValid must pass. Then the path depends on the fulfilment:
        // in-store pickup asks for an arrival time, orderType 2 asks for a booking time, anything
        // else goes straight on. Each path ends the same way: a total of exactly 0 submits at
        // once, otherwise the pay type dialog opens with the displayed total.
        findViewById(R.id.to_pay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()) {
                    if(!addressValid) {
                        // When the merchant offers only one pick type the user can only change the
                        // address, so the message omits changing the pick type.
                        List<MerchantPickTypeBean> pickTypeArray = merchantInfo.getLstPickType();
                        if(pickTypeArray != null && pickTypeArray.size() == 1) {
                            ToastHelper.getInstance(ConfirmOrderActivity.this).showToast("物流类型与地址不匹配,请修改地址。");
                        } else {
                            ToastHelper.getInstance(ConfirmOrderActivity.this).showToast("物流类型与地址不匹配,请修改物流类型或是修改地址。");
                        }
                        return;
                    }
                    if(!addressValid || calcResult == null) {
                        ToastHelper.getInstance(ConfirmOrderActivity.this).showToast("订单异常请稍后重试");
                        return;
                    }
                    if(!checkOrderValid()) {
                        return;
                    }
                    // For a single-goods order with goodsQuantity above zero, the one goods line
                    // is re-added with goodsNum as its count. The list is cleared and refilled in
                    // place, so orderBean's own list carries the new count.
                    if(orderBean!= null && orderBean.getLstGoods() != null && orderBean.getLstGoods().size()==1 && goodsQuantity > 0) {
                        List<GoodsOrderbean> lstGoodsOrder = orderBean.getLstGoods();
                        GoodsOrderbean goodsOrder = lstGoodsOrder.get(0);
                        goodsOrder.setNum(goodsNum);
                        lstGoodsOrder.clear();
                        lstGoodsOrder.add(goodsOrder);
                        orderBean.setLstGoods(lstGoodsOrder);
                    }
                    // Pick type id 1 is the in-store pickup case, the same id applyPickType labels
                    // as pickup.
                    if(pickTypeBean!= null && pickTypeBean.getPickTypeId() == 1) {
                        // The date picker is built once and reused; its range starts at the
                        // current time and ends at the value DateFormatUtils.getDayDateTime(3)
                        // returns.
                        if (datePicker == null) {
                            String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
                            String endTime = DateFormatUtils.getDayDateTime(3);
                            datePicker = new CustomDatePicker(ConfirmOrderActivity.this, new CustomDatePicker.Callback() {
                                @Override
                                public void onTimeSelected(long timestamp) {
                                    // The chosen arrival time is stored on orderBean before either
                                    // branch, so submitOrder sends it.
                                    orderBean.setArrivalDt(new Date(timestamp));
                                    // A null total is not treated as free: it falls to the pay
                                    // type dialog. Only a total equal to 0 skips payment.
                                    if(calcResult.getTotalPrice() != null && calcResult.getTotalPrice() == 0) {
                                        submitOrder();
                                    } else {
                                        payTypeDialog.setPayPrice(calcResult.getShowTotalPrice());
                                        payTypeDialog.show(getSupportFragmentManager(), "selectPayType");
                                    }
                                }
                            }, beginTime, endTime, false, "预计到店时间");
                            datePicker.setCancelable(true);
                            datePicker.setCanShowPreciseTime(true);
                            datePicker.setScrollLoop(false);
                            datePicker.setCanShowAnim(true);
                        }
                        // Opens the picker positioned at the current time.
                        datePicker.show(new Date().getTime());
                    } else if(orderBean.getOrderType() != null && orderBean.getOrderType() == 2) {
                        if(bookTimeList == null || bookTimeList.size() < 1) {
                            ToastHelper.getInstance(ConfirmOrderActivity.this).showToast("预订失败,请稍后重试");
                        } else {
                            // The dialog is built once from the slot list current at that moment
                            // and reused on later taps.
                            if(bookTimesDialog == null) {
                                bookTimesDialog = BookTimesSelectDialog.newInstance(ConfirmOrderActivity.this, bookTimeList, new TextResultListener() {
                                    @Override
                                    public void onTextResult(String tag) {
                                        // A null tag means no slot was chosen, so nothing is
                                        // stored and the user is asked to pick a time.
                                        if(tag != null) {
                                            orderBean.setBookShipDt(tag);
                                            if(calcResult.getTotalPrice() != null && calcResult.getTotalPrice() == 0) {
                                                submitOrder();
                                            } else {
                                                payTypeDialog.setPayPrice(calcResult.getShowTotalPrice());
                                                payTypeDialog.show(getSupportFragmentManager(), "selectPayType");
                                            }
                                        } else {
                                            ToastHelper.getInstance(context).showToast("请选择送达时间");
                                        }
                                    }
                                });
                            }
                            bookTimesDialog.show(getSupportFragmentManager(), "bookTimesSelectDialog");
                        }
                    } else {
                        // No time is needed here, so only the zero-total check decides between
                        // submitting and choosing a payment method.
                        if(calcResult.getTotalPrice() != null && calcResult.getTotalPrice() == 0) {
                            submitOrder();
                        } else {
                            payTypeDialog.setPayPrice(calcResult.getShowTotalPrice());
                            payTypeDialog.show(getSupportFragmentManager(), "selectPayType");
                        }
                    }
                }
            }
        });
    }

    /**
     * Closes whichever loading dialog was created last before the activity goes away.
     */
    @Override
    public void finish() {
        if(loadingDialog != null) {
            loadingDialog.close();
        }
        super.finish();
    }

    /**
     * 支付回调
     */
    private void initPayCallback() {
        // All three payment outcomes take the same route apart from the toast: the goods page is
        // told to refresh, the order detail opens and this screen finishes. The order was already
        // created by submitOrder, so its detail is shown even after a cancel or a failure.
        this.payCallback = new JPay.PayCallback() {
            @Override
            public void onCancel() {
                ToastHelper.getInstance(ConfirmOrderActivity.this).showToast("取消支付");
                LiveEventPoster.postRefreshItem("goodsInfoAcitivity.refresh");
                openOrderDetail();
                finish();
            }
            @Override
            public void onSuccess() {
                ToastHelper.getInstance(ConfirmOrderActivity.this).showToast("支付成功");
                LiveEventPoster.postRefreshItem("goodsInfoAcitivity.refresh");
                openOrderDetail();
                finish();
            }
            @Override
            public void onError(int errCode, String errMessage) {
                ToastHelper.getInstance(ConfirmOrderActivity.this).showToast("支付失败");
                LiveEventPoster.postRefreshItem("goodsInfoAcitivity.refresh");
                openOrderDetail();
                finish();
            }
        };
    }

    /**
     * Permission results are not used on this screen.
     */
    @Override
    public void requestResult(List<String> requestList, List<String> grantResultList, int requestCode) {

    }

    /**
     * 检查物流类型和收货地址是否已选择
     */
    private boolean checkOrderValid( ) {
        // A null pickTypeBean fails outright. Ids above 1 are delivery types and also need
        // userAddress with a non-null address field; id 1 (pickup) passes without an address.
        // Example: pick type 3 with no address shows the address toast and returns false.
        if(pickTypeBean == null) {
            ToastHelper.getInstance(this).showToast("请选择物流类型/收获地址");
            return false;
        }
        if(pickTypeBean.getPickTypeId() > 1) {
            if (userAddress == null || userAddress.getAddress() == null) {
                ToastHelper.getInstance(this).showToast("请选择收货地址");
                return false;
            }
        }
        return true;
    }

    /**
     * 第一次加载订单计算
     */
    private void loadOrderCalculate() {
        // First pricing call, sent to goodsOrderInit with orderCalc as JSON. Unlike
        // recalculateOrder it accepts status 400 as well as 200, so the screen still loads when
        // the initial pick type and address do not match. It ends by calling applyPickType, which
        // normally triggers recalculateOrder.
        HashMap<String, String> map = new HashMap<>();
        map.put("json", JSON.toJSONString(orderCalc));
        ApiClient.request(ConfirmOrderActivity.this, ApiClient.orderUri, map, ApiUrls.goodsOrderInit, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                // A transport failure leaves the page on its error state view.
                loadingLayout.showState();
            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel retResult = entity.parseResult(entity.getRetDetail());
                if (retResult != null && retResult.getRespcode() == 200) {
                    calcResult = JSON.parseObject(retResult.getJson(),OrderCalculateResult.class);
                    if(calcResult.getStatus() == 200 || calcResult.getStatus() == 400) {
                        if(calcResult.getsMessage() != null && !"".equals(calcResult.getsMessage())) {
                            couponTipLayout.setVisibility(View.VISIBLE);
                            couponTipLayout.setAnimation(AnimUtil.getShowAnimation());
                            couponTipText.setText(calcResult.getsMessage());
                        }
                        totalPriceText.setText(calcResult.getShowTotalPrice());
                        // The adapter is created on the first reply that has an info list; later
                        // replies only swap its list.
                        if(calcAdapter==null) {
                            if(calcResult.getLstOrderCaluteInfo()!=null) {
                                calcAdapter = new OrderCalculateAdapter(ConfirmOrderActivity.this, calcResult.getLstOrderCaluteInfo());
                                calcListView.setAdapter(calcAdapter);
                            }
                        } else {
                            calcAdapter.setList(calcResult.getLstOrderCaluteInfo());
                            calcAdapter.refresh();
                        }
                        // 商家商品列表
                        if(calcResult.getLstGoodsOrder() != null && calcResult.getLstGoodsOrder().size() > 0) {
                            goodsList = calcResult.getLstGoodsOrder();
                            showGoodsPreview();
                        }
                        // 预定时间列表
                        if(calcResult.getListOrderTime() != null) {
                            bookTimeList = calcResult.getListOrderTime();
                        }
                        // 商家总价
                        if(calcResult.getMerchantTotalPrice() != null && calcResult.getMerchantTotalPrice() > 0) {
                            merchantTotal = calcResult.getMerchantTotalPrice();
                        }
                        if(calcResult.getShowDiscountPrice() != null) {
                            discountText.setVisibility(View.VISIBLE);
                            discountText.setText("已优惠 ¥" + calcResult.getShowDiscountPrice());
                        } else {
                            discountText.setVisibility(View.GONE);
                        }
                        if(calcResult.getUserOrderStat() != null) {
                            userOrderStat = calcResult.getUserOrderStat();
                        }
                        loadingLayout.showContent();
                        // On the first load this is normally null, because only recalculateOrder
                        // and submitOrder create loading dialogs.
                        if(loadingDialog != null) {
                            loadingDialog.loadSuccess();
                        }
                        // The recommended coupon is shown before being added to couponList, so the
                        // row reflects it even when it is not applied.
                        showCouponInfo(calcResult.getRecommendCoupon(),calcResult.getIsReCoupon());
                        // When the server says the recommended coupon is applied (isReCoupon 1) it
                        // is added to couponList and all selected ids are copied into orderCalc,
                        // so the following recalculation keeps it. Example: an empty list becomes
                        // [coupon], and orderCalc gets [coupon.getId()].
                        if(calcResult.getRecommendCoupon() != null && calcResult.getIsReCoupon() != null && calcResult.getIsReCoupon() == 1) {
                            couponList.add(calcResult.getRecommendCoupon());
                            if(couponList != null && couponList.size() > 0) {
                                List<Integer> listCouponIds = new ArrayList<>();
                                for(int i=0;i<couponList.size();i++) {
                                    listCouponIds.add(couponList.get(i).getId());
                                }
                                orderCalc.setLstUserCouponId(listCouponIds);
                            }
                        }
                        // Passing the server's pick type lets applyPickType use it directly; a
                        // null value makes it choose from the merchant's pick type list instead.
                        applyPickType(calcResult.getPickType());
                    } else {
                        loadingLayout.showState();
                        if(loadingDialog != null) {
                            loadingDialog.loadFailed();
                        }
                    }
                } else {
                    loadingLayout.showState();
                    if(loadingDialog != null) {
                        loadingDialog.loadFailed();
                    }
                }
            }
        });
    }

    /**
     * 更新订单计算
     */
    private void recalculateOrder() {
        // Hides any previous hint, shows a new loading dialog and posts orderCalc to
        // goodsOrderCalculate. Only status 200 counts as success. Status 400 is shown as the
        // server's own message, and every other outcome shows a generic error. Any failure sets
        // addressValid false and grays the button, which blocks the pay button until a later
        // recalculation succeeds.
        couponTipLayout.setVisibility(View.GONE);
        couponTipLayout.setAnimation(AnimUtil.getHideAnimation());
        // A new dialog replaces the field on each call, so finish and the callbacks only reach the
        // latest one.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("计算中..")
                .setSuccessText("计算成功")
                .setFailedText("计算失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0).show();
        HashMap<String, String> map = new HashMap<>();
        map.put("json", JSON.toJSONString(orderCalc));
        ApiClient.request(ConfirmOrderActivity.this, ApiClient.orderUri, map, ApiUrls.goodsOrderCalculate, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                if(loadingDialog != null) {
                    loadingDialog.loadFailed();
                }
                addressValid = false;
                setAddressChecked(false);
                ToastHelper.getInstance(ConfirmOrderActivity.this).showToast("系统错误，请重新打开");
            }
            @Override
            public void onSuccess(HttpEntity entity) {
                HttpResultModel retResult = entity.parseResult(entity.getRetDetail());
                if (retResult != null && retResult.getRespcode() == 200) {
                    calcResult = JSON.parseObject(retResult.getJson(),OrderCalculateResult.class);
                    if(calcResult.getStatus() == 200) {
                        if(loadingDialog != null) {
                            loadingDialog.loadSuccess();
                        }
                        if(calcResult.getsMessage() != null && !"".equals(calcResult.getsMessage())) {
                            couponTipLayout.setVisibility(View.VISIBLE);
                            couponTipLayout.setAnimation(AnimUtil.getShowAnimation());
                            couponTipText.setText(calcResult.getsMessage());
                        }
                        totalPriceText.setText(calcResult.getShowTotalPrice());
                        if(calcAdapter==null) {
                            if(calcResult.getLstOrderCaluteInfo()!=null) {
                                calcAdapter = new OrderCalculateAdapter(ConfirmOrderActivity.this, calcResult.getLstOrderCaluteInfo());
                                calcListView.setAdapter(calcAdapter);
                            }
                        } else {
                            calcAdapter.setList(calcResult.getLstOrderCaluteInfo());
                            calcAdapter.refresh();
                        }
                        // pickTypeBean is overwritten from each successful reply; a reply without
                        // a pick type leaves it null, and checkOrderValid then rejects the order.
                        pickTypeBean = calcResult.getPickType();
                        //物流类型
                        if (orderCalc.getUserAddressBean() != null) {
                            if(pickTypeBean != null && pickTypeBean.getPickTypeName() != null) {
                                pickTypeText.setText(pickTypeBean.getPickTypeName());
                            }
                            refreshAddressView(1);
                        } else {
                            refreshAddressView(0);
                        }
                        // pickTypeId is set only once applyPickType or the pick type dialog has
                        // fixed the fulfilment, so the button turns active only after that.
                        // Otherwise addressValid keeps whatever value it had before.
                        if(pickTypeId != null) {
                            setAddressChecked(true);
                            addressValid = true;
                        }
                        // 商家商品列表
                        if(calcResult.getLstGoodsOrder() != null && calcResult.getLstGoodsOrder().size() > 0) {
                            goodsList = calcResult.getLstGoodsOrder();
                            showGoodsPreview();
                        }
                        if(calcResult.getShowDiscountPrice() != null) {
                            discountText.setVisibility(View.VISIBLE);
                            discountText.setText("已优惠 ¥" + calcResult.getShowDiscountPrice());
                        } else {
                            discountText.setVisibility(View.GONE);
                        }
                        // A coupon price from the server wins; without one, the row falls back to
                        // the stored coupon shown in its "up to" form.
                        if(calcResult.getShowCouponPrice() != null) {
                            couponPriceText.setTextColor(getResources().getColor(R.color.colorDanger));
                            couponPriceText.setText("- ¥"+calcResult.getShowCouponPrice());
                        } else {
                            showCouponInfo(coupon,null);
                        }

                    } else if(calcResult.getStatus() == 400) {
                        if(loadingDialog != null) {
                            loadingDialog.loadFailed();
                        }
                        addressValid = false;
                        if(calcResult.getsMessage() != null && !"".equals(calcResult.getsMessage())) {
                            ToastHelper.getInstance(ConfirmOrderActivity.this).showToast(calcResult.getsMessage());
                        } else{
                            ToastHelper.getInstance(ConfirmOrderActivity.this).showToast("系统错误，请重新打开");
                        }
                        setAddressChecked(false);
                    } else {
                        if(loadingDialog != null) {
                            loadingDialog.loadFailed();
                        }
                        addressValid = false;
                        setAddressChecked(false);
                        ToastHelper.getInstance(ConfirmOrderActivity.this).showToast("系统错误，请重新打开");
                    }
                } else {
                    if(loadingDialog != null) {
                        loadingDialog.loadFailed();
                    }
                    addressValid = false;
                    setAddressChecked(false);
                    ToastHelper.getInstance(ConfirmOrderActivity.this).showToast("系统错误，请重新打开");
                }
            }
        });
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Fills orderBean from the current choices and posts it to orderGoodsAdd. Callers run
        // checkOrderValid first, which is what keeps pickTypeBean non-null here. On status 200
        // with an order code, a zero total opens the detail and finishes, otherwise payOrder takes
        // over with the same loading dialog. Cart cleanup runs for any status 200 reply when the
        // screen was opened from the cart.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("保存中..")
                .setSuccessText("提交成功")
                .setFailedText("提交失败")
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim()
                .closeFailedAnim()
                .setRepeatCount(0).show();

        UserInfoBean currentUserInfo = VallarexApp.getCurrentUser();
        // A missing user or a non-positive user id stops here with the failed state, before any
        // request is made.
        if (currentUserInfo == null || currentUserInfo.getUserId() <= 0) {
            loadingDialog.loadFailed();
            return;
        }
        orderBean.setPickType(pickTypeBean.getPickTypeId());
        orderBean.setPickPrice(pickTypeBean.getPickPrice());
        orderBean.setOriginalPrice(pickTypeBean.getOriginalPrice());
        // payChannel is whatever the pay type dialog last set; on the zero-total path it stays at
        // its default of 0.
        orderBean.setPayType(payChannel);
        // Coupon ids come from orderCalc, the same list the last pricing request used.
        if(orderCalc.getLstUserCouponId() != null) {
            orderBean.setLstUserCouponId(orderCalc.getLstUserCouponId());
        }
        if(userAddress != null) {
            orderBean.setUserAddressBean(userAddress);
        }
        // An empty memo leaves orderBean's memo as the memo event already set it.
        String memoStr = memoText.getText().toString();
        if(memoStr != null && !"".equals(memoStr)) {
            orderBean.setMemo(memoStr);
        }
        // The server-priced goods list replaces the local one, so the order carries the quantities
        // and prices the server computed.
        if(calcResult != null && calcResult.getLstGoodsOrder() != null) {
            orderBean.setLstGoods(calcResult.getLstGoodsOrder());
        }
        // The merchant is cut down to a bean holding only its id, so the request JSON carries just
        // that field for the merchant.
        if(orderBean.getMerchantInfo() != null) {
            MerchantInfoBean addMerchant = new MerchantInfoBean();
            addMerchant.setMerchantId(orderBean.getMerchantInfo().getMerchantId());
            orderBean.setMerchantInfo(addMerchant);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("json", JSON.toJSONString(orderBean));
        ApiClient.request(ConfirmOrderActivity.this, ApiClient.orderUri, map,  ApiUrls.orderGoodsAdd, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                if(loadingDialog != null) {
                    loadingDialog.loadFailed();
                }
            }
            @Override
            public void onSuccess(HttpEntity entity) {
                HttpResultModel retResult = entity.parseResult(entity.getRetDetail());
                if (retResult != null && retResult.getRespcode() == 200) {
                    String orderJson = retResult.getJson();
                    if(orderJson != null && !"".equals(orderJson)) {
                        // The reply replaces orderBean entirely; openOrderDetail and payOrder
                        // later read the pick type and order code from this new object.
                        orderBean = JSON.parseObject(orderJson, OrderBean.class);
                        if(orderBean.getOrderStatus() == 200) {
                            if(orderBean.getOrderCode() != null && !"".equals(orderBean.getOrderCode())) {
                                // The free-order check reads the pricing result, not the returned
                                // order.
                                if(calcResult.getTotalPrice() != null && calcResult.getTotalPrice() == 0) {
                                    loadingDialog.loadSuccess();
                                    openOrderDetail();
                                    finish();
                                } else {
                                    payOrder(loadingDialog);
                                }
                            } else {
                                loadingDialog.loadFailed();
                            }
                            // Only cartType 1, meaning the screen was opened from the cart,
                            // removes the ordered goods for this user and merchant from the local
                            // cart and posts a cart refresh.
                            if (cartType == 1 && orderBean != null && orderBean.getLstGoods() != null) {
                                shoppingService.deleteGoodsCart(currentUserInfo.getUserId(), merchantInfo.getMerchantId(), orderBean.getLstGoods());
                                CartEventBus.postCartRefresh("cart_refresh");
                            }
                        } else {
                            // Any other order status shows the message the server returned with
                            // the order.
                            loadingDialog.loadFailed();
                            ToastHelper.getInstance(ConfirmOrderActivity.this).showToast(orderBean.getOrderMessage());
                        }
                    } else {
                        loadingDialog.loadFailed();
                    }
                } else {
                    loadingDialog.loadFailed();
                }
            }
        });
    }

    /**
     * 打开订单详情
     */
    private void openOrderDetail() {
        // Pick types 1 and 4 open OrderUserInfoActivity; every other type, including null, opens
        // OrderInfoMapActivity. Both receive the order code with ifPay and coupon set to 1, and
        // both then post order count updates for the user and the merchant.
        if(orderBean.getPickType() != null && (orderBean.getPickType() == 1 || orderBean.getPickType() == 4)) {
            Intent intent = new Intent(context, OrderUserInfoActivity.class);
            intent.putExtra("orderCode", orderBean.getOrderCode());
            intent.putExtra("ifPay", 1);
            intent.putExtra("coupon", 1);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, OrderInfoMapActivity.class);
            intent.putExtra("orderCode", orderBean.getOrderCode());
            intent.putExtra("ifPay", 1);
            intent.putExtra("coupon", 1);
            context.startActivity(intent);
        }
        OrderCountEvents.postUserOrderCountUpdate();
        OrderCountEvents.postMerchantOrderCountUpdate();
    }

    /**
     * 请求支付参数并按支付渠道发起支付
     */
    private void payOrder(LoadingDialog loadingDialog) {
        // Posts the order code and payChannel to orderMePay to get payment parameters. A null or
        // 200 status in the result hands them to PayLauncher, where channel 1 uses payWechat and
        // channel 2 uses payAlipay. Any other channel only shows a server error toast. The outcome
        // reaches payCallback, which initPayDialog set up.
        Long userId = VallarexApp.getCurrentUser().getUserId();
        if (userId == null || userId <= 0) {
            loadingDialog.loadFailed();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", orderBean.getOrderCode());
        map.put("payChannel", "" + payChannel);
        ApiClient.request(ConfirmOrderActivity.this, ApiClient.orderUri, map, ApiUrls.orderMePay, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                if(loadingDialog != null) {
                    loadingDialog.loadFailed();
                }
            }
            @Override
            public void onSuccess(HttpEntity entity) {
                HttpResultModel retResult = entity.parseResult(entity.getRetDetail());
                if (retResult != null && retResult.getRespcode() == 200) {
                    String json = retResult.getJson();
                    if(json == null || "".equals(json)) {
                        loadingDialog.loadFailed();
                        return;
                    }
                    // The dialog is closed before the payment flow starts, so it is not left over
                    // the payment screens.
                    loadingDialog.close();
                    AdPayResult adPayResult = JSON.parseObject(json,AdPayResult.class);
                    // A result without a status is treated the same as status 200.
                    if(adPayResult.getStatus() == null || adPayResult.getStatus() == 200) {
                        if(payChannel == 1) {
                            PayLauncher.getInstance(ConfirmOrderActivity.this).payWechat(adPayResult,payCallback);
                        } else if (payChannel == 2) {
                            PayLauncher.getInstance(ConfirmOrderActivity.this).payAlipay(adPayResult,payCallback);
                        } else {
                            ToastHelper.getInstance(ConfirmOrderActivity.this).showToast("服务器错误，请稍后重试");
                        }
                    } else {
                        ToastHelper.getInstance(ConfirmOrderActivity.this).showToast(adPayResult.getMessage());
                    }
                } else {
                    loadingDialog.loadFailed();
                }
            }
        });
    }

    /**
     * 初始化视图内容
     */
    private void initView() {
        // Binds the views and shows the loading state first. Without an order from the intent it
        // switches to the error state and returns, leaving merchantInfo, orderCalc and the pay
        // dialog unset. Otherwise it starts the first pricing call and sets up the merchant header
        // and the pay dialog.
        loadingLayout = findViewById(R.id.load_status_view);
        loadingLayout.showLoading();
        pickupLayout = findViewById(R.id.pickup_layout);
        addressSelectedLayout = findViewById(R.id.address_selected_layout);
        addressEmptyLayout = findViewById(R.id.address_empty_layout);
        receiverName = findViewById(R.id.receiver_name);
        receiverPhone = findViewById(R.id.receiver_phone);
        receiverFullName = findViewById(R.id.receiver_fullName);
        merchantNameText = findViewById(R.id.merchant_name_text);
        merchantPhoneText = findViewById(R.id.merchant_phone_text);
        merchantAddressText = findViewById(R.id.merchant_address_text);
        totalPriceText = findViewById(R.id.total_price);
        memoText = findViewById(R.id.order_memo);
        calcListView = findViewById(R.id.list_order_calc);
        calcListView.setFocusable(false);
        pickTypeText = findViewById(R.id.pick_type_text);
        submitButton = findViewById(R.id.to_pay_button);
        couponTipLayout = findViewById(R.id.coupon_tip_layout);
        couponTipText = findViewById(R.id.coupon_tip_text);
        discountText = findViewById(R.id.discount_text);
        couponPriceText = findViewById(R.id.coupon_price_text);
        if(orderBean == null) {
            loadingLayout.showState();
            return;
        }
        userInfo = VallarexApp.getCurrentUser();
        shoppingService = new ShoppingInfoService();
        merchantInfo = orderBean.getMerchantInfo();
        if(orderBean.getLstGoods()!=null && orderBean.getLstGoods().size() > 0) {
            // orderCalc is built only for a non-empty goods list; without goods it stays null.
            orderCalc = new OrderCalculateBean();
            orderCalc.setLstGoodsOrder(orderBean.getLstGoods());
            if(merchantInfo != null) {
                orderCalc.setMerchantId(merchantInfo.getMerchantId());
            }
            orderCalc.setOrderType(orderBean.getOrderType());
        }
        //判读是自取还是外卖
        loadOrderCalculate();
        // The pay button starts gray and addressValid false until a recalculation succeeds with a
        // pick type decided.
        setAddressChecked(false);
        if(merchantInfo != null) {
            setupMerchantHeader();
            initPayDialog();
        }
    }

    /**
     * Shows the merchant name, makes sure orderCalc carries the merchant id, and gives the goods
     * list a vertical layout manager with vertical scrolling turned off.
     */
    private void setupMerchantHeader() {
        TextView merchantName = findViewById(R.id.merchant_name);
        merchantName.setText(merchantInfo.getMerchantName());
        if(orderCalc != null) {
            orderCalc.setMerchantId(merchantInfo.getMerchantId());
        }
        goodsRecycler = findViewById(R.id.goods_recyclerview);
        DorritroLinearlayoutManager layoutManager = new DorritroLinearlayoutManager(this);
        layoutManager.setOrientation(DorritroLinearlayoutManager.VERTICAL);
        layoutManager.setVerticalScrollEnabled(false);
        goodsRecycler.setLayoutManager(layoutManager);
    }

    /**
     * The payment callback is built first so it is ready when payOrder runs. The dialog is created
     * once with orderBean's showTotal; the pay button updates its price before each show. The
     * chosen tag is parsed as the channel number, and the order is submitted only if it is still
     * valid and addressValid is true.
     */
    private void initPayDialog() {
        initPayCallback();
        if(payTypeDialog==null) {
            payTypeDialog = SelectPayTypeDialog.newInstance(this,orderBean.getShowTotal(),0, new StringResultListener() {
                @Override
                public void onStringResult(String tag) {
                    if(checkOrderValid() && addressValid) {
                        payChannel = Integer.valueOf(tag);
                        submitOrder();
                    }
                }
            });
        }
    }

    /**
     * 根据物流方式切换自取或配送地址显示
     */
    private void applyPickType(@Nullable MerchantPickTypeBean pickTypeInfo) {
        // addressValid is reset first and only set true again by a successful recalculation.
        // pickTypeId uses its own encoding: 0 means in-store pickup and 1 means any other type,
        // the reverse of pickTypeBean, where id 1 is pickup.
        addressValid = false;
        ImageView arrowIcon = findViewById(R.id.arrow_icon);
        if(pickTypeInfo != null) {
            pickTypeBean = pickTypeInfo;
            // Server-chosen pickup: the address is cleared from the screen and from orderCalc, the
            // merchant view is shown and pricing runs again.
            if(pickTypeInfo.getPickTypeId() == 1) {
                pickTypeId = 0;
                userAddress = null;
                pickTypeText.setText("到店自取");
                if(orderCalc!=null) {
                    orderCalc.setUserAddressBean(null);
                }
                refreshAddressView(0);
                arrowIcon.setVisibility(View.GONE);
                recalculateOrder();
            } else {
                pickTypeId = 1;
                if(pickTypeInfo != null && pickTypeInfo.getPickTypeName() != null) {
                    pickTypeText.setText(pickTypeInfo.getPickTypeName());
                } else {
                    pickTypeText.setText("其他物流");
                }
                // refreshAddressView(1) may fill userAddress from the user's default address, so
                // the check below sees that address.
                refreshAddressView(1);
                arrowIcon.setVisibility(View.GONE);
                if(userAddress!=null) {
                    recalculateOrder();
                } else {
                    setAddressChecked(false);
                }
            }
        } else {
            // Without a server pick type the merchant's list decides. Only a merchant offering
            // both pickup and another type gets the arrow and chooser dialog; a single kind is
            // applied directly; an empty list just hides the arrow.
            List<MerchantPickTypeBean> pickTypeArray = merchantInfo.getLstPickType();
            if(pickTypeArray == null || pickTypeArray.size() < 1) {
                arrowIcon.setVisibility(View.GONE);
            } else {
                MerchantPickTypeBean currentPick = null;
                int pickSelf = 0;
                int pickOther = 0;
                // Sets one flag per kind found. currentPick ends as the last entry, which supplies
                // the label in the other-only case. Example: a list holding only type 3 sets
                // pickOther to 1 and uses type 3's name.
                for(int i=0;i<pickTypeArray.size();i++) {
                    currentPick = pickTypeArray.get(i);
                    if(currentPick.getPickTypeId()==1) {
                        pickSelf = 1;
                    } else {
                        pickOther = 1;
                    }
                }
                // With both kinds offered nothing is chosen yet: the pickup view is shown,
                // pickTypeId is left unchanged and the button stays gray until the user picks.
                if(pickSelf == 1 && pickOther==1) {
                    arrowIcon.setVisibility(View.VISIBLE);
                    refreshAddressView(0);
                    pickTypeDialog = PickTypeDialog.newInstance(ConfirmOrderActivity.this, pickTypeArray, merchantInfo.getAddress(), new IntSelectListener() {
                        @Override
                        public void onIntSelected(int pickTypeInt) {
                            pickTypeDialog.dismiss();
                            // Picking the current value again does nothing. Value 1 switches to
                            // delivery with the current user's stored address and prices the order
                            // only if an address exists. Any other value switches to pickup,
                            // clears the address and prices the order.
                            if(pickTypeId == null || pickTypeId != pickTypeInt) {
                                pickTypeId = pickTypeInt;
                                if(pickTypeId == 1) {
                                    pickTypeText.setText("其他物流");
                                    userInfo = VallarexApp.getCurrentUser();
                                    if(userInfo != null) {
                                        userAddress = userInfo.getUserAddress();
                                    }
                                    refreshAddressView(1);
                                    if(userAddress != null) {
                                        recalculateOrder();
                                    } else {
                                        setAddressChecked(false);
                                    }
                                } else {
                                    userAddress = null;
                                    pickTypeText.setText("到店自取");
                                    if(orderCalc!=null) {
                                        orderCalc.setUserAddressBean(null);
                                    }
                                    refreshAddressView(0);
                                    recalculateOrder();
                                }
                            }
                        }
                    });
                    findViewById(R.id.arrow_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!ClickThrottle.isFastClick()) {
                                pickTypeDialog.show(getSupportFragmentManager(), "mPickTypeDialog");
                            }
                        }
                    });
                } else if(pickSelf == 1) {
                    pickTypeId = 0;
                    userAddress = null;
                    pickTypeText.setText("到店自取");
                    if(orderCalc!=null) {
                        orderCalc.setUserAddressBean(null);
                    }
                    refreshAddressView(0);
                    arrowIcon.setVisibility(View.GONE);
                    recalculateOrder();
                } else if(pickOther == 1) {
                    pickTypeId = 1;
                    if(currentPick != null && currentPick.getPickTypeName() != null) {
                        pickTypeText.setText(currentPick.getPickTypeName());
                    } else {
                        pickTypeText.setText("其他物流");
                    }
                    refreshAddressView(1);
                    arrowIcon.setVisibility(View.GONE);
                    if(userAddress!=null) {
                        recalculateOrder();
                    } else {
                        setAddressChecked(false);
                    }
                } else {
                    arrowIcon.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Keeps addressValid and the button background in step; callers use it to show whether the
     * order can be paid.
     */
    private void setAddressChecked(boolean valid) {
        if(valid) {
            addressValid = true;
            submitButton.setBackground(getResources().getDrawable(R.drawable.primary_radius_button_bg));
        } else {
            addressValid = false;
            submitButton.setBackground(getResources().getDrawable(R.drawable.gray_radius_button_bg));
        }
    }

    /**
     * 读取意图携带的参数
     */
    private void readIntentArgs() {
        // orderBean arrives as JSON under "orderBean"; a missing or empty extra leaves it null,
        // and initView then shows the error state. cartType defaults to 0, and only 1 enables cart
        // cleanup after submitting.
        Intent intent = getIntent();
        String orderJson = intent.getStringExtra("orderBean");
        if(orderJson != null && !"".equals(orderJson)) {
            orderBean = JSON.parseObject(orderJson, OrderBean.class);
        }
        cartType = intent.getIntExtra("cartType", 0);
        int recordId = intent.getIntExtra("addType", 0);
    }

    /**
     * 观察多页面通信
     */
    private void observeLiveEvents() {
        // Each observer is tied to this activity's lifecycle and ignores events whose fromAction
        // is not this class's simple name. A chosen address is stored, copied into orderCalc and
        // shown, and then pricing runs again.
        LiveEventBus.get("user_order_address_select",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if(ConfirmOrderActivity.class.getSimpleName().equals(event.getFromAction())) {
                    UserAddressBean addressBean = (UserAddressBean)event.getBusObject();
                    if(addressBean!=null) {
                        userAddress = addressBean;
                        orderCalc.setUserAddressBean(userAddress);
                        refreshAddressView(1);
                        recalculateOrder();
                    }
                }
            }
        });
        // A null memo becomes an empty string, which is written both to the memo text view and to
        // orderBean.
        LiveEventBus.get("save_data_object",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if(ConfirmOrderActivity.class.getSimpleName().equals(event.getFromAction())) {
                    String memoTxt = (String)event.getBusObject();
                    if(memoTxt == null) {
                        memoTxt = "";
                    }
                    memoText.setText(memoTxt);
                    orderBean.setMemo(memoTxt);
                }
            }
        });

        // The new selection replaces couponList. A non-empty list sends its ids, an empty list
        // clears them, and pricing runs again either way. Example: two coupons with ids 5 and 9
        // set orderCalc's list to [5, 9].
        LiveEventBus.get("UPDATE_ORDER_COUPON",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if(ConfirmOrderActivity.class.getSimpleName().equals(event.getFromAction()) && event.getBusObject() != null) {
                    couponList = (List<CouponBean>) event.getBusObject();
                    if(couponList != null && couponList.size() > 0) {
                        List<Integer> couponIds = new ArrayList<>();
                        for(int i=0;i<couponList.size();i++) {
                            couponIds.add(couponList.get(i).getId());
                        }
                        orderCalc.setLstUserCouponId(couponIds);
                    } else {
                        orderCalc.setLstUserCouponId(null);
                    }
                    recalculateOrder();
                }
            }
        });
    }

    /**
     * 刷新收获地址显示框
     * @param type
     */
    private void refreshAddressView(int type) {
        // Type 1 is delivery: with no address chosen it falls back to the user's stored address. A
        // known address is shown and also written into orderCalc; otherwise the empty prompt
        // appears. Any other type shows the merchant's name, phone and address in the pickup
        // layout.
        if(type==1) {
            if(userAddress == null) {
                if(userInfo != null && userInfo.getUserAddress() != null) {
                    userAddress = userInfo.getUserAddress();
                }
            }
            if(userAddress != null) {
                receiverName.setText(userAddress.getName());
                receiverPhone.setText(StringUtils.maskPhoneNumber(userAddress.getTelephone()));
                receiverFullName.setText(userAddress.getFullName());
                orderCalc.setUserAddressBean(userAddress);
                pickupLayout.setVisibility(View.GONE);
                addressSelectedLayout.setVisibility(View.VISIBLE);
                addressEmptyLayout.setVisibility(View.GONE);
            } else {
                pickupLayout.setVisibility(View.GONE);
                addressSelectedLayout.setVisibility(View.GONE);
                addressEmptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            merchantNameText.setText(merchantInfo.getMerchantName());
            merchantPhoneText.setText(merchantInfo.getTelephone());
            merchantAddressText.setText(merchantInfo.getAddress());
            pickupLayout.setVisibility(View.VISIBLE);
            addressSelectedLayout.setVisibility(View.GONE);
            addressEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 商品列表
     */
    private void showGoodsPreview() {
        // Builds a preview of at most three goods. An existing adapter keeps its expanded or
        // collapsed state by reading the toggle label. The expand toggle appears only for more
        // than three goods.
        RequestOptions goodsRequestOption = RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL));
        if(goodsList != null && goodsList.size() > 0) {
            final List<GoodsOrderbean> miniGoodsList = new ArrayList<>();
            for(int i=0;i<goodsList.size();i++) {
                miniGoodsList.add(goodsList.get(i));
                // The break comes after the add, so indexes 0, 1 and 2 are kept. Example: five
                // goods give a three-item preview.
                if(i==2) {
                    break;
                }
            }
            if(goodsAdapter==null) {
                goodsAdapter = new GoodsOrderInfoAdapter(ConfirmOrderActivity.this, miniGoodsList, "ConfirmOrderActivity");
                goodsRecycler.setAdapter(goodsAdapter);
            } else {
                TextView toggleText = findViewById(R.id.show_more_text);
                // The label reads "点击收起" only while expanded, so an expanded list stays expanded
                // when a new reply arrives.
                goodsAdapter.setGoodsList("点击收起".equals(toggleText.getText().toString()) ? goodsList : miniGoodsList);
                goodsAdapter.notifyDataSetChanged();
            }
            RelativeLayout showMoreBt = findViewById(R.id.more_layout);
            final TextView moreTipText = findViewById(R.id.more_tip_text);
            ImageView arrowImage = findViewById(R.id.more_arrow_icon);
            // With three or fewer goods the preview already holds everything, so the toggle and
            // tip are hidden.
            if(goodsList.size() > 3) {
                showMoreBt.setVisibility(View.VISIBLE);
                final TextView showMoreText = findViewById(R.id.show_more_text);
                // The listener is replaced on every call so it captures the newest short list; the
                // label text itself stores the expanded or collapsed state.
                showMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(showMoreText.getText().toString().equals("展开更多")) {
                            showMoreText.setText("点击收起");
                            moreTipText.setVisibility(View.GONE);
                            goodsAdapter.setGoodsList(goodsList);
                            goodsAdapter.notifyDataSetChanged();
                            arrowImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_up));
                        } else {
                            showMoreText.setText("展开更多");
                            moreTipText.setVisibility(View.VISIBLE);
                            goodsAdapter.setGoodsList(miniGoodsList);
                            goodsAdapter.notifyDataSetChanged();
                            arrowImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_down));
                        }
                    }
                });
            } else {
                showMoreBt.setVisibility(View.GONE);
                moreTipText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示优惠券信息
     * @param couponBean
     */
    private void showCouponInfo(CouponBean couponBean,Integer isUse) {
        // A known coupon is stored in coupon and shown red: as a deduction when isUse is 1,
        // otherwise as the most it can take off. Without a coupon the row shows a gray no-coupon
        // message. The coupon row is made visible in both cases.
        if(couponBean != null) {
            findViewById(R.id.coupon_layout).setVisibility(View.VISIBLE);
            coupon = couponBean;
            if(isUse != null && isUse == 1) {
                couponPriceText.setTextColor(getResources().getColor(R.color.colorDanger));
                couponPriceText.setText("- ¥" + StringUtils.formatCentsSmart(couponBean.getCouponValue()));
            } else {
                couponPriceText.setTextColor(getResources().getColor(R.color.colorDanger));
                couponPriceText.setText("最高可用 ¥" + StringUtils.formatCentsSmart(couponBean.getCouponValue()));
            }

        } else {
            couponPriceText.setTextColor(getResources().getColor(R.color.grayBold));
            couponPriceText.setText("暂无优惠券可用");
            findViewById(R.id.coupon_layout).setVisibility(View.VISIBLE);
        }
    }
}
