/*
 * Shows one merchant's storefront and keeps that merchant's shopping cart bar in step with a
 * locally stored cart. onCreate reads the launch extras, subscribes to LiveEventBus channels,
 * finds the views and fetches the merchant; only a successful fetch hides the loading view, draws
 * one of three header layouts and builds the tabbed fragments. Goods and cart fragments send add,
 * delete and count events tagged with the action code "CustomMerchantInfoActivity". The handlers
 * write to ShoppingInfoService and broadcast a cart refresh, and refreshCartSummary re-reads the
 * stored rows to work out the total, badge count, discount tip and checkout state. Shared fields
 * such as merchantInfo, userInfo, hasGoods, hasCartItems, cartBarShown and cartState link these
 * paths. Checkout serialises the chosen rows into an OrderBean and opens ConfirmOrderActivity.
 */
package com.vallarex.app.activity;

import android.Manifest;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.labels.LabelsView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.CartGoodsAdapter;
import com.vallarex.app.adapter.TabPagerAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.GoodsFootDialog;
import com.vallarex.app.dialog.MerchantCouponDialog;
import com.vallarex.app.dialog.ShareDialog;
import com.vallarex.app.fragment.BaseFragment;
import com.vallarex.app.fragment.GoodsTakeOutFragment;
import com.vallarex.app.fragment.MerchantCommentFragment;
import com.vallarex.app.fragment.MerchantContentFragment;
import com.vallarex.app.fragment.MerchantGoodsFragment;
import com.vallarex.app.fragment.MerchantGoodsFragment2;
import com.vallarex.app.fragment.MerchantPhotoFragment;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.bean.ShoppingInfo;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.GoodsSeckillBean;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.model.OrderCalculateBean;
import com.vallarex.app.framework.model.OrderCalculateResult;
import com.vallarex.app.framework.model.ShareBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.life.CouponBean;
import com.vallarex.app.framework.model.life.MerchantReductionBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.OrderListener;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.service.store.model.PicViewInfo;
import com.vallarex.app.util.CartEventBus;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.CommonPopWindow;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.extendview.FlowLayout;
import com.vallarex.app.widget.tabstrip.PagerSlidingTabStrip;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.previewlibrary.GPreviewBuilder;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.QBadgeView;

/**
 * The activity registers itself as the app bar offset listener in initView, so onOffsetChanged
 * restyles the title bar as the header collapses. requestResult further down overrides a
 * permission callback from the superclass chain.
 */
public class CustomMerchantInfoActivity extends BaseLeftActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Holds this activity. It is assigned in onCreate before initView, which passes it to the cart
     * list's layout manager, and the anonymous listeners use it for toasts, Glide and dialogs.
     */
    private Context context;

    /**
     * Starts from the "merchantInfo" or "orderBean" extra and is replaced by the server copy in
     * loadMerchantInfo. The fragments, the cart store and every header builder read this field.
     */
    private MerchantInfoBean merchantInfo;

    //显示布局
    private LinearLayout contentLayout;
    //加载页面控件
    private LoadingLayout loadingLayout;
    /**
     * Shown once the merchant has loaded. contentLayout holds the loading view and is shown until
     * then; setContentLoaded switches the two.
     */
    private RelativeLayout loadedLayout;

    //标题栏
    private ImageView backIcon,shareIcon,moreIcon;
    /**
     * Recoloured by onOffsetChanged: white while the header is fully expanded and dark once it
     * starts to collapse.
     */
    private TextView titleText;

    //滚动状态布局
    private AppBarLayout appBarLayout;
    /**
     * Hidden at offset 0 and faded in with an alpha proportional to how far the app bar has
     * collapsed.
     */
    private RelativeLayout titleBar;

    //头部布局
    private RelativeLayout headerOne,headerThree,headerTwo;

    //tab布局
    private PagerSlidingTabStrip tabStrip;
    /**
     * Holds the goods, comment and detail tabs, plus an album tab when the merchant has photos.
     * Page 0 is the only page on which the cart bar is shown.
     */
    protected ViewPager viewPager;

    //优惠信息
    private List<MerchantReductionBean> reductions;

    //购物车图标
    private ImageView cartIcon;
    //总价格
    private TextView totalPrice;
    //标签
    private TextView reductionText,deliverHint;
    //购物车条
    private RelativeLayout cartBar;
    /**
     * Holds the total price and blocker labels. refreshCartSummary and resetCartState show it
     * instead of the settle button when more than one checkout blocker applies at once.
     */
    private LinearLayout cartSummary;
    //必选
    private TextView mandatoryHint;
    //遮罩
    private RelativeLayout cartMask;

    //购物车商品数角标
    private QBadgeView cartBadge;

    //购物车的recylerview
    private XRecyclerView goodsRecycler;
    /**
     * Created on the first refreshCartSummary that finds a stored cart; later refreshes swap its
     * list. resetCartState empties it rather than dropping it.
     */
    CartGoodsAdapter cartAdapter;

    //商家起送提示
    private LinearLayout limitLayout;
    /**
     * limitPrefix is set to a "short by" prefix when the cart total is under the minimum order,
     * and cleared on reset. limitPrice shows the missing amount or the full minimum.
     */
    private TextView limitPrefix,limitPrice;
    //结算按钮
    private TextView settleButton;

    //购物车信息
    private ShoppingInfo cartInfo;
    /**
     * Local cart store keyed by user id and merchant id. Every add, update, delete and clear goes
     * through it before a refresh is broadcast.
     */
    private ShoppingInfoService shoppingService;

    //用户登录信息
    private UserInfoBean userInfo;

    //登录后关注店铺的动作标识
    private String followAction = "customMerchantInfoActivity.follow";

    //购物车数据传递
    private boolean hasGoods =  false;


    //从首页到商家页面传递的信息
    private OrderBean orderBean;
    //搜索带入的商品ID
    private Integer goodsId;

    //商家编号
    private String dataId;

    /**
     * A new dialog is built on each calculateOrder call; the request callbacks mark it succeeded
     * or failed.
     */
    private LoadingDialog loadingDialog;

    //更多页面
    private View popView;
    /**
     * Rebuilt on every tap of the more icon around the same popView, so listeners bound to
     * popView's items survive between showings.
     */
    private CommonPopWindow popWindow;
    /**
     * followIcon and followText exist only after the more popup is first inflated, so
     * followMerchant null-checks them before updating the follow state.
     */
    private ImageView followIcon;
    private TextView followText;
    /**
     * Items of the more popup: open the cart, follow or unfollow, and call the merchant.
     * bindPopWindowActions wires them once, when popView is first inflated.
     */
    private LinearLayout cartItem,followItem,callItem;

    /**
     * Reused for both the clear-cart confirmation and the call confirmation; each show replaces
     * the previous instance.
     */
    private AlterDialog alterDialog;

    //商户优惠券
    private MerchantCouponDialog couponDialog;

    //分享
    private ShareDialog shareDialog;

    //商品分类展示的dialog
    private GoodsFootDialog goodsFootDialog;

    //购物车条是否显示
    private boolean cartBarShown = false;
    //是否有购物车商品
    private boolean hasCartItems = false;

    /**
     * Read from the "orderType" extra with a default of 1, and copied unchanged into the OrderBean
     * that goToConfirmOrder sends onward.
     */
    private int orderType = 1;

    //商品详情展示
    GoodsInfoNavigator goodsDetailView;

    //购物车结算状态
    private int cartState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState, 4);
        setContentView(R.layout.activity_custom_merchant_info);
        // Paints the merchant info bar white and sizes the status bar padding view to the height
        // reported by ScreenUtil.getEstimatedNavigationHeight().
        setBaseBarColor(findViewById(R.id.id_merchant_info_bar), getResources().getColor(R.color.white));
        findViewById(R.id.status_bar_padding).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        // Must be set before initView, which hands context to the cart list's layout manager.
        context = this;
        // Runs before initView because initView uses merchantInfo to load any stored cart for this
        // merchant.
        parseIntent();
        //监听转发消息
        observeLiveEvents();

        // Views must exist before bindListeners attaches handlers to cartMask, cartIcon and the
        // settle layout.
        initView();
        //绑定事件
        bindListeners();

        // Runs last. The content stays hidden behind the loading view until this request succeeds.
        loadMerchantInfo();
    }

    /**
     * Empty strings count as absent for both JSON extras. When an orderBean is supplied, its
     * merchant overrides any merchantInfo extra.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        String merchantInfoJson = intent.getStringExtra("merchantInfo");
        if(merchantInfoJson != null && !("").equals(merchantInfoJson)) {
            this.merchantInfo = JSON.parseObject(merchantInfoJson, MerchantInfoBean.class);
        }
        dataId = intent.getStringExtra("dataId");
        orderType = intent.getIntExtra("orderType", 1);
        // getIntExtra falls back to 0 when the extra is missing, so goodsId is never null when it
        // is passed to the fragments.
        goodsId = intent.getIntExtra("goodsId",0);

        String orderBeanJson = intent.getStringExtra("orderBean");
        if(orderBeanJson != null && !("").equals(orderBeanJson)) {
            // A supplied orderBean also carries goods. loadMerchantInfo later sends them to
            // calculateOrder to price them again and put them in the cart.
            this.orderBean = JSON.parseObject(orderBeanJson,OrderBean.class);
            this.merchantInfo = this.orderBean.getMerchantInfo();
        }

    }

    /**
     * Finds and configures every view used later. It must run before bindListeners and before any
     * cart refresh touches the badge, mask or settle button.
     */
    public void initView() {

        (findViewById(R.id.loading_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentLayout = findViewById(R.id.lifeMerchantDetailLayout);
        loadingLayout = findViewById(R.id.lifeMerchantLoading);
        loadedLayout = findViewById(R.id.lifeMerchantDetail);

        ((TextView) findViewById(R.id.loading_title)).setText("商家详情");

        // Starts in the loading state; only loadMerchantInfo's success path calls
        // setContentLoaded(true).
        setContentLoaded(false);

        //购物车初始化
        userInfo = VallarexApp.getCurrentUser();
        shoppingService = new ShoppingInfoService();
        // The stored cart is read only for a logged-in user with a positive id and a known
        // merchant; otherwise cartInfo stays null.
        if(userInfo != null && userInfo.getUserId() > 0 && this.merchantInfo != null){
            this.cartInfo = shoppingService.queryUserMerchantGoodsCart(userInfo.getUserId(),this.merchantInfo.getMerchantId());
        }

        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.id_custom_merchant_toolbarlayout);

        appBarLayout = findViewById(R.id.id_custom_merchant_appbar);
        // Makes onOffsetChanged fire on every scroll of the collapsing header.
        appBarLayout.addOnOffsetChangedListener(this);

        backIcon = findViewById(R.id.id_custom_merchant_info_back);
        titleText = findViewById(R.id.id_custom_merchant_info_title);
        titleBar = findViewById(R.id.id_custom_merchant_info_top_container);
        shareIcon = findViewById(R.id.id_custom_merchant_info_share);
        moreIcon = findViewById(R.id.id_custom_merchant_info_more);
        reductionText = findViewById(R.id.id_merchant_info_reduction_tv);
        cartSummary = findViewById(R.id.id_merchant_goods_content_info);
        deliverHint = findViewById(R.id.id_cart_deliver_icon);
        tabStrip = findViewById(R.id.id_custom_merchant_tabs);
        tabStrip.setIndicatorinFollowerTv(true);
        viewPager = findViewById(R.id.id_custom_merchant_goods);

        cartBar = findViewById(R.id.id_merchant_info_cart_bar);
        cartMask = findViewById(R.id.id_custom_merchant_mask);
        // The mask starts hidden, which matches cartBarShown starting false; updateCartBar relies
        // on the two agreeing.
        cartMask.setVisibility(View.GONE);

        headerOne = findViewById(R.id.id_custom_merchant_header1);
        headerThree = findViewById(R.id.id_custom_merchant_header3);
        headerTwo = findViewById(R.id.id_custom_merchant_header2);

        goodsRecycler = findViewById(R.id.id_merchant_goods_list);
        // Lists the cart rows. Pull-to-refresh and load-more are turned off below because
        // refreshCartSummary replaces the whole list each time.
        LinearLayoutManager goodsLayoutManager = new DorritroLinearlayoutManager(context);
        goodsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRecycler.setBackgroundColor(getResources().getColor(R.color.white));
        goodsRecycler.setLayoutManager(goodsLayoutManager);
        goodsRecycler.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        goodsRecycler.setPullRefreshEnabled(false);
        goodsRecycler.setLoadingMoreEnabled(false);

        cartIcon = findViewById(R.id.id_cart_mark_icon);
        totalPrice = findViewById(R.id.id_merchant_info_more_total);
        mandatoryHint = findViewById(R.id.id_cart_mandatory_tag);

        // The badge is bound to the cart mark view and stays hidden until refreshCartSummary sets
        // the total item count.
        cartBadge = new QBadgeView(this);
        cartBadge.bindTarget(findViewById(R.id.id_cart_mark));
        cartBadge.setBadgeGravity(Gravity.END|Gravity.CENTER_VERTICAL);
        cartBadge.setBadgeTextSize(12,true);
        cartBadge.setBadgePadding(4,true);

        limitLayout = findViewById(R.id.id_merchant_info_deliver);
        limitPrefix = findViewById(R.id.id_deliver_prefix);
        limitPrice = findViewById(R.id.id_deliver_price);

        settleButton = findViewById(R.id.id_cart_settle_button);

    }

    /**
     * Every observer is bound to this activity's lifecycle through observe(this, ...). Most of
     * them act only when fromAction equals "CustomMerchantInfoActivity", the code this activity
     * gives its fragments and cart adapter, so events sent for other screens are ignored.
     */
    private void observeLiveEvents(){
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                // The login event carries the new user. When it is null, nothing below runs and
                // userInfo simply becomes null.
                userInfo = (UserInfoBean)liveEvent.getBusObject();
                if(userInfo != null) {
                    //判断登录后做的什么操作
                    if(liveEvent.getFromAction() != null && followAction.equals(liveEvent.getFromAction())) {
                        if(merchantInfo.getIsSub() != null && merchantInfo.getIsSub() == 0) {
                            followMerchant(1);
                        }else{
                            followMerchant(0);
                        }
                    }else if(liveEvent.getFromAction() != null && "goodsInfoAcitivity.cart.login".equals(liveEvent.getFromAction())) {

                        // Login was started from the cart item or from an add-to-cart attempt, so
                        // the cart page opens; the add itself is not retried.
                        Intent intent = new Intent(CustomMerchantInfoActivity.this, ShoppingCartActivity.class);
                        startActivity(intent);
                    }

                }
            }
        });

        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                // Only the user reference is cleared. The cart bar keeps showing its figures until
                // the next refresh runs without a user and falls into resetCartState.
                userInfo = null;
            }
        });

        //监听是否有商品要加入购物车
        LiveEventBus
                .get("cart_goods_add", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent liveEvent) {
                        if(liveEvent.getFromAction() != null && "CustomMerchantInfoActivity".equals(liveEvent.getFromAction())) {
                            if(merchantInfo != null) {
                                GoodsInfoBean goodsInfo = (GoodsInfoBean)liveEvent.getBusObject();
                                //获取当前登录用户
                                userInfo = VallarexApp.getCurrentUser();
                                //判断商家是否绑定物流信息
                                if(merchantInfo.getLstPickType() == null) {
                                    // Both merchant checks run before the goods type is inspected,
                                    // so a merchant with no pickup types, or with a payType that
                                    // is null or below 1, blocks both the direct add and the spec
                                    // dialog.
                                    ToastHelper.getInstance(context).showToast("该商家未绑定物流信息,不能完成购买");
                                    return;
                                }
                                Integer payType = merchantInfo.getPayType();
                                if(payType == null || payType < 1) {
                                    ToastHelper.getInstance(context).showToast("该商家为绑定任何收款账户,不能完成购买");
                                    return;
                                }
                                // An ifAtt of 0 adds one unit directly and 2 opens the spec
                                // dialog; null or any other value leaves the event unhandled.
                                if(goodsInfo.getIfAtt() != null && goodsInfo.getIfAtt() == 0) {
                                    //直接加入购物车
                                    GoodsOrderbean orderbean = new GoodsOrderbean();
                                    orderbean.setNum(1);
                                    orderbean.setPic(goodsInfo.getCoverPic() != null ? goodsInfo.getCoverPic().getValue() : null);
                                    orderbean.setGoodsName(goodsInfo.getGoodsName());
                                    orderbean.setTypeId(goodsInfo.getTypeId());
                                    orderbean.setGoodsId(goodsInfo.getGoodsId());
                                    orderbean.setMaxCount(goodsInfo.getNums());
                                    orderbean.setIfSingleDeliver(goodsInfo.getIfSingleDeliver());
                                    //判断秒杀
                                    GoodsSeckillBean seckill = goodsInfo.getGoodsSeckill();
                                    // A started seckill (isStart 1) keeps the regular price and
                                    // records the seckill id, cap and price. refreshCartSummary
                                    // later uses them to split the quantity between seckill price
                                    // and regular price.
                                    if(seckill != null && seckill.getIsStart() != null && seckill.getIsStart() == 1) {
                                        orderbean.setPrice(goodsInfo.getPrice());
                                        orderbean.setShowPrice(goodsInfo.getGoodsShowPrice());
                                        orderbean.setSeckillId(seckill.getId());
                                        orderbean.setSeckillCount(seckill.getMaxCount());
                                        orderbean.setSeckillPrice(seckill.getPrice());
                                        orderbean.setShowSeckillPricce(seckill.getShowPrice());
                                    }else {
                                        // The display price prefers goodsShowPrice and falls back
                                        // to a non-empty originalShowPrice. The charged price
                                        // prefers discount over price; if both are null the row is
                                        // stored with no price.
                                        if(goodsInfo.getGoodsShowPrice() != null) {
                                            orderbean.setShowPrice(goodsInfo.getGoodsShowPrice());
                                        }else{
                                            if(!com.blankj.utilcode.util.StringUtils.isEmpty(goodsInfo.getOriginalShowPrice())) {
                                                orderbean.setShowPrice(goodsInfo.getOriginalShowPrice());
                                            }
                                        }

                                        if(goodsInfo.getDiscount() != null) {
                                            orderbean.setPrice(goodsInfo.getDiscount());
                                        }else if(goodsInfo.getPrice() != null) {
                                            orderbean.setPrice(goodsInfo.getPrice());
                                        }
                                    }
                                    if(userInfo != null){
                                        // The toast appears only when the store returns a cart,
                                        // but the refresh is broadcast either way.
                                        cartInfo = shoppingService.addGoodsCart(userInfo.getUserId(),merchantInfo,orderbean,true);
                                        if(cartInfo != null) {
                                            ToastHelper.getInstance(context).showToast("添加成功,在购物车等亲~");
                                        }
                                        CartEventBus.postCartRefresh("cart_refresh");
                                    }else{
                                        // The login action string is the one the user_login
                                        // observer maps to opening the cart page.
                                        LoginNavigator.startLoginPhone(context, "goodsInfoAcitivity.cart.login");
                                    }
                                }else if(goodsInfo.getIfAtt() != null && goodsInfo.getIfAtt() == 2) {
                                    //先选择规格
                                    if(goodsFootDialog == null) {
                                        // The dialog is created once with goodsOrderListener;
                                        // later events only swap its goods, and a confirmed choice
                                        // comes back through onOrderClick into addToCart.
                                        goodsFootDialog = GoodsFootDialog.newInstance(goodsInfo,goodsOrderListener);
                                    }else {
                                        goodsFootDialog.setGoodsInfoBean(goodsInfo);
                                    }
                                    goodsFootDialog.setSelectType(2);
                                    goodsFootDialog.show(getSupportFragmentManager(),"mGoodsFootDialog");
                                }
                            }
                        }
                    }
                });
        //删除购物车商品
        LiveEventBus
                .get("cart_box_goods_del", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent liveEvent) {
                        if(liveEvent.getFromAction() != null && "CustomMerchantInfoActivity".equals(liveEvent.getFromAction())) {
                            GoodsOrderbean orderbean = (GoodsOrderbean)liveEvent.getBusObject();
                            // A missing row, user or merchant all lead to the same re-login toast.
                            if(orderbean != null && userInfo != null && merchantInfo != null) {

                                //删除购物车,同时判断是否有配置菜单
                                if(orderbean.getFoodCode() != null || (orderbean.getIfAtt() != null && orderbean.getIfAtt() == 2)) {
                                    //先选择菜单规格
                                    cartBarShown = false;
                                    updateCartBar();
                                }else{
                                    //直接删除商品
                                    shoppingService.deleteGoodsCart(userInfo.getUserId(),merchantInfo.getMerchantId(),orderbean);
                                    CartEventBus.postCartRefresh("cart_refresh");
                                }

                            }else{
                                ToastHelper.getInstance(context).showToast("用户异常,请重新登录");
                            }
                        }
                    }
                });
        //修改购物车商品数量
        LiveEventBus
                .get("cart_box_goods_count", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent liveEvent) {
                        if(liveEvent.getFromAction() != null && "CustomMerchantInfoActivity".equals(liveEvent.getFromAction())) {
                            GoodsOrderbean orderbean = (GoodsOrderbean)liveEvent.getBusObject();
                            GoodsInfoBean goodsInfoBean = (GoodsInfoBean)liveEvent.getTowObject();
                            // type picks the action for spec rows: 1 with goods info opens the
                            // spec dialog, 0 opens the cart mask through updateCartBar, and any
                            // other value does nothing.
                            Integer type = liveEvent.getType();

                            if(orderbean != null && userInfo != null && merchantInfo != null) {
                                //更新购物车,同时判断是否有配置菜单
                                if(orderbean.getFoodCode() != null || (orderbean.getIfAtt() != null && orderbean.getIfAtt() == 2)) {
                                    //先选择菜单规格
                                    if(type != null && type == 1 && goodsInfoBean != null) {
                                        if(goodsFootDialog == null) {
                                            goodsFootDialog = GoodsFootDialog.newInstance(goodsInfoBean, goodsOrderListener);
                                        }else{
                                            goodsFootDialog.setGoodsInfoBean(goodsInfoBean);
                                        }
                                        goodsFootDialog.setSelectType(2);
                                        goodsFootDialog.show(getSupportFragmentManager(),"mGoodsFootDialog");
                                    }else if(type != null && type == 0) {
                                        //不操作
                                        cartBarShown = false;
                                        updateCartBar();
                                    }
                                }else{
                                    //直接更新商品数量
                                    shoppingService.updateGoodsCart(userInfo.getUserId(),merchantInfo.getMerchantId(),orderbean);
                                    CartEventBus.postCartRefresh("cart_refresh");
                                }
                            }else{
                                ToastHelper.getInstance(context).showToast("用户异常,请重新登录");
                            }
                        }
                    }
                });
        //修改购物车商品数量
        LiveEventBus
                .get("cart_box_car_goods_count", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent liveEvent) {
                        if(liveEvent.getFromAction() != null && "CustomMerchantInfoActivity".equals(liveEvent.getFromAction())) {

                            GoodsOrderbean orderbean = (GoodsOrderbean)liveEvent.getBusObject();

                            if(orderbean != null) {
                                // Unlike the cart_box_goods handlers, this pair skips the spec
                                // check and stays silent when the user or merchant is missing.
                                if(userInfo != null && merchantInfo != null) {

                                    //直接更新商品数量
                                    shoppingService.updateGoodsCart(userInfo.getUserId(),merchantInfo.getMerchantId(),orderbean);
                                    CartEventBus.postCartRefresh("cart_refresh");

                                }
                            }
                        }
                    }
                });
        //删除购物车商品
        LiveEventBus
                .get("cart_box_car_goods_del", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent liveEvent) {
                        if(liveEvent.getFromAction() != null && "CustomMerchantInfoActivity".equals(liveEvent.getFromAction())) {

                            GoodsOrderbean orderbean = (GoodsOrderbean)liveEvent.getBusObject();

                            if(orderbean != null) {
                                if(userInfo != null && merchantInfo != null) {

                                    //直接删除商品
                                    shoppingService.deleteGoodsCart(userInfo.getUserId(),merchantInfo.getMerchantId(),orderbean);
                                    CartEventBus.postCartRefresh("cart_refresh");
                                }
                            }
                        }
                    }
                });
        //刷新购物车数据
        LiveEventBus
                .get("cart_refresh", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent liveEvent) {
                        // Both refresh actions lead to the same full recount from the stored cart.
                        if(liveEvent.getFromAction() != null && ("cart_refresh".equals(liveEvent.getFromAction()) || "cart_refresh_page".equals(liveEvent.getFromAction()))) {
                            //刷新购物车
                            refreshCartSummary();
                        }
                    }
                });
        //产看商品详情
        LiveEventBus
                .get("goods_info", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent liveEvent) {
                        if(liveEvent.getFromAction() != null && "CustomMerchantInfoActivity".equals(liveEvent.getFromAction())) {

                            GoodsInfoBean goodsInfoBean = (GoodsInfoBean)liveEvent.getBusObject();
                            if(goodsInfoBean != null) {
                                // One navigator is created lazily and reused for every goods
                                // click.
                                if(goodsDetailView == null) {
                                    goodsDetailView = new GoodsInfoNavigator(context);
                                }
                                goodsDetailView.onGoodsInfoClick(goodsInfoBean);
                            }
                        }
                    }
                });
        //选择商品分类
        LiveEventBus
                .get("SELECT_GOODS_TYPE", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent liveEvent) {
                        if(liveEvent.getFromAction() != null && "CustomMerchantInfoActivity".equals(liveEvent.getFromAction())) {
                            // Choosing a category, including the mandatory one posted from the
                            // settle button, collapses the header so the goods list fills the
                            // screen.
                            scrollAppBarToTop();
                        }
                    }
                });
        //视图滚动到顶部
        LiveEventBus
                .get("PAGE_SCROLL_TOP", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent liveEvent) {
                        if(liveEvent.getFromAction() != null && "CustomMerchantInfoActivity".equals(liveEvent.getFromAction())) {
                            scrollAppBarToTop();
                        }
                    }
                });
    }

    /**
     * true hides the loading container and shows the merchant content. false does the reverse and
     * starts the loading animation.
     */
    private void setContentLoaded(boolean isLoaded) {
        if(isLoaded){
            contentLayout.setVisibility(View.GONE);
            loadedLayout.setVisibility(View.VISIBLE);
        }else{
            contentLayout.setVisibility(View.VISIBLE);
            loadedLayout.setVisibility(View.GONE);
            loadingLayout.showLoading();
        }
    }

    /**
     * Needs initView to have run, because cartMask, cartIcon and the clickable layouts are read
     * here.
     */
    private void bindListeners() {
        //返回按钮绑定事件
        (findViewById(R.id.id_custom_merchant_info_back_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //遮罩按钮事件
        cartMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside the cart closes the mask and marks it closed, so the next cart
                // icon tap opens it again.
                cartMask.setVisibility(View.GONE);
                cartBarShown = false;
            }
        });
        //购物车按钮
        cartIcon.setOnClickListener(new View.OnClickListener() {
            // updateCartBar opens the mask only when it is closed and the cart has items; any
            // other state closes it.
            @Override
            public void onClick(View v) {
                //更新显示隐藏
                updateCartBar();
            }
        });
        //结算按钮
        (findViewById(R.id.id_cart_settle_layout)).setOnClickListener(new View.OnClickListener() {
            // cartState is set by refreshCartSummary and resetCartState: 0 empty or reset, 1 ready
            // to check out, 2 under the minimum order, 3 mandatory category missing, 4 only
            // single-item-not-delivered goods. This handler acts only on 1 and 3, so a tap in any
            // other state does nothing.
            @Override
            public void onClick(View v) {
                if(ClickThrottle.isFastClick()) {
                    return;
                }
                //购物车
                if(cartState == 1 && userInfo != null) {
                    //可以结算
                    ShoppingInfo info = shoppingService.queryUserMerchantGoodsCart(userInfo.getUserId(),merchantInfo.getMerchantId());
                    if(info != null && info.getGoodsJson() != null) {
                        List<GoodsOrderbean> lstGoods = JSON.parseObject(info.getGoodsJson(),new TypeReference<List<GoodsOrderbean>>(){});
                        if(lstGoods != null && lstGoods.size() > 0) {
                            goToConfirmOrder(lstGoods);
                        }else{
                            ToastHelper.getInstance(context).showToast("亲购物车居然是空的哦！！！");
                        }
                    }else{
                        ToastHelper.getInstance(context).showToast("亲购物车居然是空的哦！！！");
                    }
                }
                //定位到必选商品分类
                else if(cartState == 3) {
                    // Asks the goods fragment to jump to the mandatory category, tagged with this
                    // activity's action code.
                    LiveEventPoster.postSelectGoodsType(merchantInfo.getMandatoryCateType(),"CustomMerchantInfoActivity");
                }
            }
        });
        findViewById(R.id.id_cart_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh confirmation dialog is built each time. Only its onNegative callback
                // clears the cart.
                alterDialog = AlterDialog.newInstance("清理购物车"
                        , "是否删除全部商品"
                        , "确定"
                        , "取消"
                        , new AlterDialog.CallBack() {
                    @Override
                    public void onNegative() {
                        if(userInfo != null) {
                            shoppingService.clearMerchantCart(userInfo.getUserId(),merchantInfo.getMerchantId());
                        }
                        // Setting cartBarShown to true makes the following updateCartBar take its
                        // closing branch. It is only called here when the merchant has no minimum
                        // order (null or 0); refreshCartSummary then recomputes from the cleared
                        // store either way.
                        cartBarShown = true;
                        if(merchantInfo.getOrderLimitPrice() == null || merchantInfo.getOrderLimitPrice() ==0){
                            updateCartBar();
                        }
                        refreshCartSummary();
                        CartEventBus.postCartRefresh("cart_refresh");
                    }
                    @Override
                    public void onCancel() {

                    }
                });
                alterDialog.show(getSupportFragmentManager(),"AlterDialog");
            }
        });
        findViewById(R.id.id_custom_merchant_info_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                if(ClickThrottle.isFastClick()) {
                    return;
                }

                // Sharing needs both a merchant and its ShareBean. The dialog is created on the
                // first share and then only fed new data.
                if(merchantInfo != null) {
                    ShareBean shareBean = merchantInfo.getShareBean();
                    if(shareBean != null) {
                        if(shareDialog == null) {
                            createShareDialog();
                        }
                        shareDialog.setShareBean(shareBean);
                        shareDialog.show(getSupportFragmentManager(),"shareDialog");
                    }
                }

            }
        });
        findViewById(R.id.id_custom_merchant_info_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更多信息
                if(ClickThrottle.isFastClick()) {
                    return;
                }

                showMorePopWindow(findViewById(R.id.id_custom_merchant_info_more));
            }
        });

    }

    //显示商家其他信息
    private void showMorePopWindow(View anchorVieww) {
        // popView is inflated and wired only once, so the follow label reflects isSub at first
        // inflation; later changes come from followMerchant's success path.
        if(popView == null) {
            popView =  LayoutInflater.from(this).inflate(R.layout.merchant_info_more, null);
            cartItem = popView.findViewById(R.id.fl_merchant_more_item);
            followItem = popView.findViewById(R.id.ll_merchant_more_follow);
            followIcon = popView.findViewById(R.id.iv_cart_follow_icon);
            followText = popView.findViewById(R.id.tv_merchant_info_follow);
            callItem = popView.findViewById(R.id.ll_merchant_more_call);
            bindPopWindowActions();
        }
        popWindow = CommonPopWindow.newBuilder()
                .setView(popView)
                .build(this);
        //显示在按钮下方
        popWindow.showAsDown(anchorVieww);
    }

    //显示或隐藏购物车遮罩层
    private void updateCartBar() {
        // The mask opens only when currently closed and the cart has items; every other case
        // closes it. Callers preset cartBarShown to choose a branch: true forces a close, false
        // opens when items exist.
        if(!cartBarShown && hasCartItems) {
            cartMask.setVisibility(View.VISIBLE);
            cartMask.setFocusable(true);
            cartMask.setFocusableInTouchMode(true);
            cartBarShown = true;
        }else{
            cartMask.setFocusable(false);
            cartMask.setFocusableInTouchMode(false);
            cartMask.setVisibility(View.GONE);
            cartBarShown = false;
        }
    }

    private void goToConfirmOrder(List<GoodsOrderbean> checkedGoods) {
        if(checkedGoods != null && merchantInfo != null) {

            // The user_login observer reacts only to the follow and cart actions, so logging in
            // from here starts no follow-up on this page.
            if(userInfo == null){
                LoginNavigator.startLoginPhone(CustomMerchantInfoActivity.this, "goodsInfoAcitivity.buy");
                return;
            }
            //必点商品提示
            if(merchantInfo.getMandatoryCateType() != null && merchantInfo.getMandatoryCateType().getTypeId() != null) {
                for(int i = 0; i<checkedGoods.size(); i++) {
                    if(merchantInfo.getMandatoryCateType().getTypeId().intValue() == checkedGoods.get(i).getTypeId().intValue()) {
                        break;
                    }else if(i == checkedGoods.size() - 1) {
                        ToastHelper.getInstance(CustomMerchantInfoActivity.this).showToast("请点 " + merchantInfo.getMandatoryCateType().getTypeName()+"分类下 商品");
                        return;
                    }
                }
            }
            OrderBean orderBean = new OrderBean();
            orderBean.setMerchantInfo(merchantInfo);
            orderBean.setOrderType(orderType);
            orderBean.setLstGoods(checkedGoods);

            //跳转到确认订单页面
            Intent intent = new Intent(this,ConfirmOrderActivity.class);
            // The whole order, merchant included, travels as a fastjson string. addType 0 and
            // cartType 1 are flags read by ConfirmOrderActivity.
            intent.putExtra("orderBean", JSON.toJSONString(orderBean));
            //商品添加程序
            intent.putExtra("addType", 0);
            intent.putExtra("cartType", 1);
            startActivity(intent);
        }
    }

    //加入购物车
    private void addToCart(GoodsOrderbean orderbean) {
        // Used by the spec dialog's listener. Unlike the cart_goods_add path, it does nothing at
        // all for a logged-out user.
        if(userInfo != null) {
            cartInfo = shoppingService.addGoodsCart(userInfo.getUserId(),merchantInfo,orderbean,true);
            if(cartInfo != null) {
                ToastHelper.getInstance(context).showToast("添加成功,在购物车等亲~");
            }
            CartEventBus.postCartRefresh("cart_refresh");
        }
    }

    /**
     * Keeps the number last offered for calling, so requestResult can dial it after the permission
     * prompt returns.
     */
    private String telephone;

    //商家信息更多页面事件
    private void bindPopWindowActions() {
        // Each popup view is null-checked because the views come from popView's own layout. isSub
        // 1 shows the followed icon and label; any other value shows the follow prompt.
        if(followItem != null && followIcon != null && followText != null) {
            if(merchantInfo.getIsSub() != null && merchantInfo.getIsSub() == 1){
                followIcon.setImageDrawable(getResources().getDrawable(R.mipmap.merchant_follow));
                followText.setText("取消关注");
            }else{
                followIcon.setImageDrawable(getResources().getDrawable(R.mipmap.merchant_follow_end));
                followText.setText("关注店铺");
            }
            followItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(merchantInfo != null) {
                        if(userInfo != null){
                            // Same toggle rule as the login observer: isSub 0 follows, anything
                            // else unfollows.
                            if(merchantInfo.getIsSub() != null && merchantInfo.getIsSub() == 0) {
                                //关注
                                followMerchant(1);
                            }else{
                                //取消关注
                                followMerchant(0);
                            }
                        }else{
                            // The login carries followAction, so the user_login observer completes
                            // the toggle after login.
                            LoginNavigator.startLoginPhone(CustomMerchantInfoActivity.this,followAction);
                        }
                    }
                    // The popup is dismissed after every tap on this item, whether a request was
                    // sent, a login opened or merchantInfo was missing.
                    popWindow.dismiss();
                }
            });
        }
        if(callItem != null) {
            callItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(merchantInfo != null) {
                        String telephone = merchantInfo.getTelephone();
                        // An empty or missing telephone leaves the call item inert apart from
                        // dismissing the popup.
                        if(telephone != null && !("").equals(telephone)) {
                            showCallDialog(telephone);
                        }
                    }
                    popWindow.dismiss();
                }
            });
        }
        if(cartItem != null) {
            cartItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //购物车
                    if(userInfo != null) {
                        Intent intent = new Intent(CustomMerchantInfoActivity.this,ShoppingCartActivity.class);
                        startActivity(intent);
                    }else{
                        LoginNavigator.startLoginPhone(CustomMerchantInfoActivity.this, "goodsInfoAcitivity.cart.login");
                    }
                    popWindow.dismiss();
                }
            });
        }

    }

    //展示拨打电话按钮
    private void showCallDialog(String telephone) {
        // Stored on the field because both the dialog callback and requestResult read
        // this.telephone rather than the parameter.
        this.telephone = telephone;
        //弹出弹窗
        alterDialog = AlterDialog.newInstance("拨打电话 "
                , telephone
                , "确定"
                , "取消"
                , new AlterDialog.CallBack() {
            @Override
            public void onNegative() {
                String[] looPermissions = new String[] {
                        Manifest.permission.CALL_PHONE
                };
                // Request code 100 matches the branch in requestResult that places the call once
                // the permission result arrives.
                if(checkReadPermission(looPermissions,"需要拨打电话权限", 100)){
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+CustomMerchantInfoActivity.this.telephone));
                    startActivity(intent);
                }
            }
            @Override
            public void onCancel() {
            }
        });
        alterDialog.setTitle("拨打电话");
        alterDialog.setMessage(this.telephone);
        alterDialog.show(getSupportFragmentManager(),"AlterDialog");
    }

    //重置购物车状态
    private void resetCartState(){
        //关闭面板
        cartBarShown = true;
        // Presetting cartBarShown to true makes updateCartBar close the mask before the counters
        // are cleared.
        updateCartBar();

        //重置购物车内容
        hasCartItems = false;
        // With no goods, cartState starts at 0 and is raised below only by the merchant's own
        // rules.
        cartState = 0;

        totalPrice.setText("0");

        //重置数量
        this.cartBadge.setVisibility(View.GONE);
        this.cartBadge.setBadgeNumber(0);
        //恢复图标
        this.cartIcon.setImageResource(R.mipmap.img_shopcart_default);
        //重置起送信息
        limitPrefix.setText("");
        //计算是否有优惠
        reductionText.setVisibility(View.GONE);
        //删除标签
        deliverHint.setVisibility(View.GONE);

        // Blockers are counted even with an empty cart. A positive minimum order sets state 2 with
        // a minimum-order hint, and a mandatory category then overrides it with state 3. Exactly
        // one blocker puts its hint on the settle button, two show the summary instead, and none
        // hides the whole bar. Example: minimum 2000 and no mandatory category gives settle 1,
        // cartState 2, and the button shows 2000 formatted by formatCentsAsYuan with the suffix.
        String settleHint = "";
        //需要提示的结算限制数
        int settle = 0;
        //起送
        if(merchantInfo.getOrderLimitPrice() != null && merchantInfo.getOrderLimitPrice() > 0){
            limitLayout.setVisibility(View.VISIBLE);
            limitPrice.setText(StringUtils.formatCentsAsYuan(merchantInfo.getOrderLimitPrice().intValue()) + "起订");
            settleHint = "¥"+StringUtils.formatCentsAsYuan(merchantInfo.getOrderLimitPrice()) + "起订";
            settle++;
            cartState = 2;
        }else{
            limitLayout.setVisibility(View.GONE);
        }
        //必点商品
        if(merchantInfo.getMandatoryCateType() != null && merchantInfo.getMandatoryCateType().getTypeId() != null){
            mandatoryHint.setVisibility(View.VISIBLE);
            deliverHint.setVisibility(View.GONE);
            settle++;
            cartState = 3;
            settleHint = "未点必选品";
        }else{
            mandatoryHint.setVisibility(View.GONE);
        }

        //设置按钮状态
        if(settle >0) {
            cartBar.setVisibility(View.VISIBLE);
            if(settle == 1) {
                cartSummary.setVisibility(View.GONE);
                settleButton.setVisibility(View.VISIBLE);
                settleButton.setText(settleHint);
            }else{
                settleButton.setVisibility(View.GONE);
                cartSummary.setVisibility(View.VISIBLE);
            }
        }else{
            cartState = 0;
            cartBar.setVisibility(View.GONE);
        }

        //清空list
        if(cartAdapter != null) {
            // Clears the rows already shown so the list matches the reset counters.
            cartAdapter.setGoods(new ArrayList<GoodsOrderbean>());
            cartAdapter.notifyDataSetChanged();
        }

    }

    /**
     * opt carries subType, 1 to follow and 0 to unfollow; the merchant id is sent as a string.
     */
    private void followMerchant(int subType){
        if(merchantInfo != null) {
            HashMap<String,String> params = new HashMap<>();
            params.put("merchantId",""+merchantInfo.getMerchantId());
            params.put("opt",""+subType);

            ApiClient.request(context, ApiClient.userUri, params,
                    ApiUrls.userSubMerchant, new HttpCallback() {

                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            ToastHelper.getInstance(CustomMerchantInfoActivity.this).showToast("请求错误,请稍后重试");
                        }

                        public void onSuccess(HttpEntity httpEntity) throws IOException {

                            HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                            // Only respcode 200 changes local state. It updates isSub, and the
                            // popup widgets if they exist, then posts a follow event with the
                            // merchant and the new value. Any other response shows the server
                            // message when there is one.
                            if(resultModel != null && resultModel.getRespcode() == 200) {
                                if(subType == 1) {
                                    //更新ui效果
                                    if(followIcon != null && followText != null){
                                        followIcon.setImageDrawable(getResources().getDrawable(R.mipmap.merchant_follow));
                                        followText.setText("取消关注");
                                    }
                                    merchantInfo.setIsSub(subType);
                                    ToastHelper.getInstance(CustomMerchantInfoActivity.this).showToast("关注成功");
                                }else{
                                    if(followIcon != null && followText != null){
                                        followIcon.setImageDrawable(getResources().getDrawable(R.mipmap.merchant_follow_end));
                                        followText.setText("关注店铺");
                                    }
                                    merchantInfo.setIsSub(subType);
                                    ToastHelper.getInstance(CustomMerchantInfoActivity.this).showToast("取消关注成功");
                                }
                                //发送事件
                                LiveEventPoster.postMerchantFollow(merchantInfo,subType,"CustomMerchantInfoActivity");
                            }else if(resultModel != null && resultModel.getMessage() != null){
                                ToastHelper.getInstance(CustomMerchantInfoActivity.this).showToast(resultModel.getMessage());
                            }
                        }
                    });

        }
    }

    @Override
    public void requestResult(List<String> permissionsGranted,List<String> permissionsDenied,int reqCode) {
        // Matches the request code passed to checkReadPermission in showCallDialog. The call is
        // placed only when no permission was denied.
        if(reqCode == 100) {
            if(permissionsDenied.isEmpty()) {
                //有权所有权限
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+telephone));
                startActivity(intent);
            }else{
                ToastHelper.getInstance(this).showToast("拨打电话需要电话权限");
            }
        }
    }


    private void createShareDialog() {
        shareDialog = ShareDialog.newInstance(this);
    }

    //填充优惠券,最多显示两张
    private void fillCouponViews(LinearLayout couponLayout,List<CouponBean> lstCoupons) {
        // Only list positions 0 and 1 are examined, and a coupon skipped for a blank name still
        // uses one of those two slots. A positive lowestUse selects the layout with a threshold
        // line ("满X可用"); otherwise the no-threshold layout and label are used.
        if(lstCoupons != null && lstCoupons.size() > 0) {
            for(int i = 0; i<lstCoupons.size(); i++){
                if(i > 1) {
                    break;
                }
                CouponBean couponBean = lstCoupons.get(i);
                if(!com.blankj.utilcode.util.StringUtils.isEmpty(couponBean.getCouponName().trim())) {
                    LinearLayout layout = null;
                    if(couponBean.getLowestUse() != null && couponBean.getLowestUse() > 0) {
                        layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.life_merchant_coupon,null);
                    }else {
                        layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.life_merchant_coupon_one,null);
                    }
                    TextView couponValue = layout.findViewById(R.id.id_coupon_value);
                    couponValue.setText(StringUtils.formatCentsSmart(couponBean.getCouponValue().intValue()));
                    TextView couponUse = layout.findViewById(R.id.id_coupon_use);
                    if(couponBean.getLowestUse() != null && couponBean.getLowestUse() > 0) {
                        couponUse.setText("满" + StringUtils.formatCentsSmart(couponBean.getLowestUse().intValue()) + "可用");
                    }else{
                        couponUse.setText("无门槛");
                    }
                    couponLayout.addView(layout);
                }
            }
        }
    }

    private void fillTagViews(FlowLayout flowLayout,List<String> lstTags) {

        // Blank tags are skipped. Margins and padding are raw pixel values, with 12 to the right,
        // 8 below and 12 of horizontal padding. ActionBar.LayoutParams is used because it combines
        // margins with a gravity field.
        if(lstTags != null && lstTags.size() > 0) {
            for(int i =0; i<lstTags.size(); i++) {
                if(!com.blankj.utilcode.util.StringUtils.isEmpty(lstTags.get(i).trim())) {
                    TextView tagView = (TextView)LayoutInflater.from(this).inflate(R.layout.life_merchant_tag_small,null);
                    tagView.setText(lstTags.get(i));

                    ActionBar.LayoutParams tvLayoutParams = new ActionBar.LayoutParams(
                            ActionBar.LayoutParams.WRAP_CONTENT
                            , ActionBar.LayoutParams.WRAP_CONTENT);
                    tvLayoutParams.leftMargin = 0;
                    tvLayoutParams.rightMargin = 12;
                    tvLayoutParams.topMargin = 0;
                    tvLayoutParams.bottomMargin = 8;
                    tvLayoutParams.gravity = Gravity.CENTER;
                    tagView.setPadding(12,2,12,2);

                    tagView.setLayoutParams(tvLayoutParams);

                    flowLayout.addView(tagView);
                }

            }
        }
    }

    private void fillInfoPics(MerchantInfoBean merchantInfo,LinearLayout infoPicLayout){
        // When the merchant has no intro pictures, the layout is left untouched; fillHeaderThree
        // hides it in that case.
        List<ImageBean> lstPicInfo = merchantInfo.getLstInfoPic();
        if(lstPicInfo != null && lstPicInfo.size() > 0) {
            //显示商家介绍信息
            fillImageGrid(lstPicInfo, infoPicLayout);
        }
    }

    //头部信息2
    private void fillHeaderTwo() {
        ImageView headerBgImg = findViewById(R.id.id_common_header2_bg);
        ImageView headerImg = findViewById(R.id.id_merchant_header_headimg2);

        // The same head picture is loaded twice: blurred with radius 25 into the shared background
        // view, and with rounded corners into the avatar.
        if(merchantInfo.getHeadPic() != null) {
            RequestOptions myOptions = RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(25));
            Glide.with(context)
                    .load(merchantInfo.getHeadPic())
                    .apply(myOptions)
                    .into(headerBgImg);

            myOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL));
            Glide.with(context)
                    .load(merchantInfo.getHeadPic())
                    .apply(myOptions)
                    .into(headerImg);

            //点击放大
            List<ImageBean> lstImages = merchantInfo.getLstInfoPic();
            final List<PicViewInfo> picInfos = new ArrayList<>();

            // The preview list holds the head picture first, then every intro picture with a
            // non-empty bValue. Every entry takes its bounds from the avatar, so the preview opens
            // and closes from that image.
            if(lstImages != null) {
                for(int i=0; i<lstImages.size(); i++) {
                    String url = lstImages.get(i).getbValue();
                    if(!com.blankj.utilcode.util.StringUtils.isEmpty(url)) {
                        PicViewInfo picViewInfo = new PicViewInfo(url);
                        Rect bounds = new Rect();
                        headerImg.getGlobalVisibleRect(bounds);
                        picViewInfo.setBounds(bounds);

                        picInfos.add(picViewInfo);
                    }
                }
            }

            PicViewInfo picViewInfo = new PicViewInfo(merchantInfo.getHeadPic());
            Rect bounds = new Rect();
            headerImg.getGlobalVisibleRect(bounds);
            picViewInfo.setBounds(bounds);
            picInfos.add(0,picViewInfo);

            headerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GPreviewBuilder.from(CustomMerchantInfoActivity.this)
                            .setData(picInfos)
                            .setCurrentIndex(0)
                            .setSingleFling(true)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .start();
                }
            });

        }

        TextView fivestar = findViewById(R.id.id_custom_merchant_fivestar);
        // A positive total shows the star score. A zero or null total hides only the text, and a
        // missing star object hides the star icon as well.
        if(merchantInfo.getMerchantStars() != null) {
            if(merchantInfo.getMerchantStars().getTotal() != null && merchantInfo.getMerchantStars().getTotal() >0) {
                fivestar.setVisibility(View.VISIBLE);
                fivestar.setText(merchantInfo.getMerchantStars().getTotal()+"分");
            }else{
                fivestar.setVisibility(View.GONE);
            }
        }else{
            fivestar.setVisibility(View.GONE);
            findViewById(R.id.id_fivestar_icon).setVisibility(View.GONE);
        }

        TextView sales = findViewById(R.id.id_custom_merchant_sale);
        // The sales count falls back to 0 when either the stat object or its order count is
        // missing.
        if(merchantInfo.getMerchantStat() != null) {
            if(merchantInfo.getMerchantStat().getOrderCount() != null) {
                sales.setText("销售 "+ merchantInfo.getMerchantStat().getOrderCount());
            }else{
                sales.setText("销售 "+0);
            }
        }else{
            sales.setText("销售 "+0);
        }

        LabelsView label = findViewById(R.id.id_custom_merchant_fill_reduction);
        //定义一个集合，包含商家的一些标签和优惠信息
        List<String> lstReductionAll = new ArrayList<>();
        // The size is checked before each add, so at most four labels result: reduction memos
        // first, then marks. With two reductions and five marks, the reductions fill sizes 0 and 1
        // and the marks are added at sizes 2 and 3. The reductions appear in server order, because
        // the sort in loadMerchantInfo runs after the header is filled.
        if(merchantInfo.getLstReduction() != null && merchantInfo.getLstReduction().size() >0) {
            for(int i =0; i<merchantInfo.getLstReduction().size(); i++){
                if(lstReductionAll.size() <= 3) {
                    lstReductionAll.add(merchantInfo.getLstReduction().get(i).getMemo());
                }else{
                    break;
                }
            }
        }
        if(merchantInfo.getLstMark() != null && merchantInfo.getLstMark().size() >0) {
            for(int i =0; i<merchantInfo.getLstMark().size(); i++){
                if(lstReductionAll.size() <= 3) {
                    lstReductionAll.add(merchantInfo.getLstMark().get(i));
                }else{
                    break;
                }
            }
        }

        //加上标签
        TextView brandText = findViewById(R.id.id_merchant_brand_memo);
        // The brand memo is shown only when the merchant has one.
        if(merchantInfo.getPlatformBrandMemo() != null) {
            brandText.setVisibility(View.VISIBLE);
            brandText.setText(merchantInfo.getPlatformBrandMemo());
        }else{
            brandText.setVisibility(View.GONE);
        }

        if(lstReductionAll.size() > 0) {
            label.setLabels(lstReductionAll);
            label.setVisibility(View.VISIBLE);
        }else {
            label.setVisibility(View.GONE);
        }

        TextView headerTitle = findViewById(R.id.id_merchant_header_title2);
        if(merchantInfo != null && merchantInfo.getMerchantName() != null) {
            headerTitle.setText(merchantInfo.getMerchantName());
        }

        TextView openTime = findViewById(R.id.id_merchant_header_opentime);
        if(merchantInfo != null && merchantInfo.getOpenTime() != null) {
            openTime.setText(merchantInfo.getOpenTime());
        }

        TextView openStatus = findViewById(R.id.id_merchant_header_open);
        if(merchantInfo != null) {
            // An ifOpened of 0 shows the resting state on a yellow background; null or any other
            // value shows open on green. All three headers use the same rule.
            if(merchantInfo.getIfOpened() != null && merchantInfo.getIfOpened().intValue() == 0) {
                openStatus.setText("休息");
                openStatus.setBackground(getDrawable(R.drawable.shape_yellow_quan_bg));
            }else{
                openStatus.setText("营业");
                openStatus.setBackground(getDrawable(R.drawable.shape_green_bg));
            }
        }else{
            openStatus.setText("营业");
            openStatus.setBackground(getDrawable(R.drawable.shape_green_bg));
        }

        //查看优惠券
        LinearLayout couponLayout = findViewById(R.id.id_custom_merchant_coupon_layout);
        if(merchantInfo.getLstCoupon() != null && merchantInfo.getLstCoupon().size() > 0){
            couponLayout.setVisibility(View.VISIBLE);
            fillCouponViews(couponLayout,merchantInfo.getLstCoupon());
            // The "more" link and the coupon row open the same dialog, created once with the
            // merchant as it stood at that moment.
            findViewById(R.id.id_header_coupon_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(couponDialog == null) {
                        couponDialog = MerchantCouponDialog.newInstance(CustomMerchantInfoActivity.this, merchantInfo);
                    }
                    couponDialog.show(getSupportFragmentManager(),"merchantCouponDialog");
                }
            });
            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(couponDialog == null) {
                        couponDialog = MerchantCouponDialog.newInstance(CustomMerchantInfoActivity.this, merchantInfo);
                    }
                    couponDialog.show(getSupportFragmentManager(),"merchantCouponDialog");
                }
            });
        }else {
            couponLayout.setVisibility(View.GONE);
            findViewById(R.id.id_header_coupon_more).setVisibility(View.GONE);
        }

    }

    //头部信息1
    private void fillHeaderOne() {
        //背景
        if(!com.blankj.utilcode.util.StringUtils.isEmpty(merchantInfo.getHeadPic())) {
            // All three headers draw into the same background view id. This one blurs with radius
            // 20 and only when the head picture is non-empty.
            ImageView headerBgIcon = findViewById(R.id.id_common_header2_bg);
            RequestOptions myOptions = RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(20));
            Glide.with(CustomMerchantInfoActivity.this)
                    .load(merchantInfo.getHeadPic())
                    .apply(myOptions)
                    .into(headerBgIcon);
        }
        //商家图标
        ImageView headerIcon = findViewById(R.id.id_merchant_header_headimg1);
        if(merchantInfo != null && merchantInfo.getHeadPic() != null) {
            RequestOptions myOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL));
            Glide.with(context)
                    .load(merchantInfo.getHeadPic())
                    .apply(myOptions)
                    .into(headerIcon);
        }
        TextView headerTitle = findViewById(R.id.title);
        if(merchantInfo != null && merchantInfo.getMerchantName() != null) {
            headerTitle.setText(merchantInfo.getMerchantName());
        }

        FlowLayout tagLayout = findViewById(R.id.id_merchant_type_tag);
        List<String> lstItem = merchantInfo.getLstItem();
        // Tags are added only when the item list is non-empty; the flow layout is otherwise left
        // as inflated.
        if(lstItem != null && lstItem.size() > 0) {
            fillTagViews(tagLayout,lstItem);
        }

        TextView openTime = findViewById(R.id.id_custom_merchant_opentime_1);
        if(merchantInfo != null && merchantInfo.getOpenTime() != null) {
            openTime.setText(merchantInfo.getOpenTime());
        }

        TextView openStatus = findViewById(R.id.id_merchant_open_status);
        if(merchantInfo != null) {
            if(merchantInfo.getIfOpened() != null && merchantInfo.getIfOpened().intValue() == 0) {
                openStatus.setText("休息");
                openStatus.setBackground(getDrawable(R.drawable.shape_yellow_quan_bg));
            }else{
                openStatus.setText("营业");
                openStatus.setBackground(getDrawable(R.drawable.shape_green_bg));
            }
        }else{
            openStatus.setText("营业");
            openStatus.setBackground(getDrawable(R.drawable.shape_green_bg));
        }

        LabelsView label = findViewById(R.id.id_custom_merchant_fill_reduction_1);
        // Same four-label rule as fillHeaderTwo, drawn into this header's own label view.
        List<String> lstReductionAll = new ArrayList<>();
        if(merchantInfo.getLstReduction() != null && merchantInfo.getLstReduction().size() >0) {
            for(int i =0; i<merchantInfo.getLstReduction().size(); i++){
                if(lstReductionAll.size() <= 3) {
                    lstReductionAll.add(merchantInfo.getLstReduction().get(i).getMemo());
                }else{
                    break;
                }
            }
        }
        if(merchantInfo.getLstMark() != null && merchantInfo.getLstMark().size() >0) {
            for(int i =0; i<merchantInfo.getLstMark().size(); i++){
                if(lstReductionAll.size() <= 3) {
                    lstReductionAll.add(merchantInfo.getLstMark().get(i));
                }else{
                    break;
                }
            }
        }
        if(lstReductionAll.size() > 0) {
            label.setLabels(lstReductionAll);
            label.setVisibility(View.VISIBLE);
        }else {
            label.setVisibility(View.GONE);
        }

        LinearLayout couponLayout = findViewById(R.id.id_custom_merchant_coupon_layout_1);

        // Same coupon rules as fillHeaderTwo, bound to this header's own coupon views.
        if(merchantInfo.getLstCoupon() != null && merchantInfo.getLstCoupon().size() > 0){
            couponLayout.setVisibility(View.VISIBLE);
            fillCouponViews(couponLayout,merchantInfo.getLstCoupon());
            findViewById(R.id.id_header_coupon_more_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(couponDialog == null) {
                        couponDialog = MerchantCouponDialog.newInstance(CustomMerchantInfoActivity.this, merchantInfo);
                    }
                    couponDialog.show(getSupportFragmentManager(),"merchantCouponDialog");
                }
            });
            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(couponDialog == null) {
                        couponDialog = MerchantCouponDialog.newInstance(CustomMerchantInfoActivity.this, merchantInfo);
                    }
                    couponDialog.show(getSupportFragmentManager(),"merchantCouponDialog");
                }
            });
        }else {
            couponLayout.setVisibility(View.GONE);
            findViewById(R.id.id_header_coupon_more_1).setVisibility(View.GONE);
        }

    }

    //头部信息3
    private void fillHeaderThree(){
        //背景
        if(!com.blankj.utilcode.util.StringUtils.isEmpty(merchantInfo.getHeadPic())){
            ImageView headerBgImage = findViewById(R.id.id_common_header2_bg);
            // Header three loads the head picture into the shared background without any blur.
            Glide.with(this)
                    .load(merchantInfo.getHeadPic())
                    .into(headerBgImage);
        }

        TextView headerTitle = findViewById(R.id.id_merchant_header_title3);
        if(merchantInfo != null && merchantInfo.getMerchantName() != null) {
            headerTitle.setText(merchantInfo.getMerchantName());
        }

        TextView openTime = findViewById(R.id.id_merchant_header_opentime3);
        if(merchantInfo != null && merchantInfo.getOpenTime() != null) {
            openTime.setText(merchantInfo.getOpenTime());
        }

        TextView openStatus = findViewById(R.id.id_merchant_header_open_3);
        if(merchantInfo != null) {
            if(merchantInfo.getIfOpened() != null && merchantInfo.getIfOpened().intValue() == 0) {
                openStatus.setText("休息");
                openStatus.setBackground(getDrawable(R.drawable.shape_yellow_quan_bg));
            }else{
                openStatus.setText("营业");
                openStatus.setBackground(getDrawable(R.drawable.shape_green_bg));
            }
        }else{
            openStatus.setText("营业");
            openStatus.setBackground(getDrawable(R.drawable.shape_green_bg));
        }

        List<String> lstItem = merchantInfo.getLstItem();
        if(lstItem != null && lstItem.size() > 0) {
            // The tag layout is looked up only when there are items to add.
            FlowLayout tagLayout = findViewById(R.id.id_merchant_type_tag_3);
            fillTagViews(tagLayout,lstItem);
        }

        LabelsView label = findViewById(R.id.id_custom_merchant_fill_reduction_2);
        // Same four-label rule as the other headers, drawn into this header's own label view.
        List<String> lstReductionAll = new ArrayList<>();
        if(merchantInfo.getLstReduction() != null && merchantInfo.getLstReduction().size() >0) {
            for(int i =0; i<merchantInfo.getLstReduction().size(); i++){
                if(lstReductionAll.size() <= 3) {
                    lstReductionAll.add(merchantInfo.getLstReduction().get(i).getMemo());
                }else{
                    break;
                }
            }
        }
        if(merchantInfo.getLstMark() != null && merchantInfo.getLstMark().size() >0) {
            for(int i =0; i<merchantInfo.getLstMark().size(); i++){
                if(lstReductionAll.size() <= 3) {
                    lstReductionAll.add(merchantInfo.getLstMark().get(i));
                }else{
                    break;
                }
            }
        }
        if(lstReductionAll.size() > 0) {
            label.setLabels(lstReductionAll);
            label.setVisibility(View.VISIBLE);
        }else {
            label.setVisibility(View.GONE);
        }


        LinearLayout couponLayout = findViewById(R.id.id_custom_merchant_coupon_layout_2);
        // Same coupon rules as the other headers, using this header's own "more" link and coupon
        // row.
        if(merchantInfo.getLstCoupon() != null && merchantInfo.getLstCoupon().size() > 0){
            couponLayout.setVisibility(View.VISIBLE);
            fillCouponViews(couponLayout,merchantInfo.getLstCoupon());
            findViewById(R.id.id_header_coupon_more_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(couponDialog == null) {
                        couponDialog = MerchantCouponDialog.newInstance(CustomMerchantInfoActivity.this, merchantInfo);
                    }
                    couponDialog.show(getSupportFragmentManager(),"merchantCouponDialog");
                }
            });
            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(couponDialog == null) {
                        couponDialog = MerchantCouponDialog.newInstance(CustomMerchantInfoActivity.this, merchantInfo);
                    }
                    couponDialog.show(getSupportFragmentManager(),"merchantCouponDialog");
                }
            });
        }else {
            couponLayout.setVisibility(View.GONE);
            findViewById(R.id.id_header_coupon_more_2).setVisibility(View.GONE);
        }


        //填充精美简图
        LinearLayout infoPicLayout = findViewById(R.id.id_merchant_header_infopics_3);
        List<ImageBean> lstPicInfo = merchantInfo.getLstInfoPic();

        if(lstPicInfo != null && lstPicInfo.size() > 0) {
            //显示商家介绍信息
            int pictureMax = 3;
            int cellWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(48.0F))/pictureMax;

            // fillInfoPics reads the same picture list again, and fillImageGrid does its own cell
            // sizing and makes the grid visible.
            fillInfoPics(merchantInfo,infoPicLayout);
        }else {
            infoPicLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 加载商铺信息
     */
    private void loadMerchantInfo() {
        HashMap<String,String> params = new HashMap<>();
        // A non-empty dataId takes priority over the merchant id from the extras. With neither,
        // the method returns and the page stays on the loading view.
        if(dataId != null && !("").equals(dataId)) {
            params.put("merchantId",dataId);
        }else if(merchantInfo != null){
            params.put("merchantId",""+merchantInfo.getMerchantId());
        }else{
            return;
        }
        ApiClient.request(context, ApiClient.lifeUri, params,
                ApiUrls.lifeMerchantInfo, new HttpCallback() {

                    // A failed request leaves the loading view in place; no retry is offered here.
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                    }

                    public void onSuccess(HttpEntity httpEntity) throws IOException {

                        HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        if(resultModel != null && resultModel.getRespcode() == 200) {
                            // The server copy replaces whatever came from the intent. The
                            // fragments, headers and cart all use this copy from here on.
                            merchantInfo = JSON.parseObject(resultModel.getJson(),MerchantInfoBean.class);
                            //显示内容
                            setContentLoaded(true);
                            //计算购物车商品状态
                            if(orderBean != null && orderBean.getLstGoods() != null) {
                                // Re-pricing the passed-in goods starts before the tabs exist, so
                                // its cart refresh can run while hasGoods is still false.
                                calculateOrder(orderBean);
                            }
                            //根据商家头部类型绘制店铺信息
                            if(merchantInfo != null) {
                                //填充头部信息
                                Integer headType = merchantInfo.getCateBean() != null ? merchantInfo.getCateBean().getHeadType() : null;
                                // headType 1, 2 and 3 select the matching header. null, a missing
                                // category or any other value falls back to header one.
                                if(headType != null && headType == 1) {
                                    headerOne.setVisibility(View.VISIBLE);
                                    headerThree.setVisibility(View.GONE);
                                    headerTwo.setVisibility(View.GONE);
                                    fillHeaderOne();
                                }else if(headType != null && headType == 2) {
                                    headerOne.setVisibility(View.GONE);
                                    headerThree.setVisibility(View.GONE);
                                    headerTwo.setVisibility(View.VISIBLE);
                                    fillHeaderTwo();
                                }else if(headType != null && headType == 3) {
                                    headerOne.setVisibility(View.GONE);
                                    headerThree.setVisibility(View.VISIBLE);
                                    headerTwo.setVisibility(View.GONE);
                                    fillHeaderThree();
                                }else{
                                    headerOne.setVisibility(View.VISIBLE);
                                    headerThree.setVisibility(View.GONE);
                                    headerTwo.setVisibility(View.GONE);
                                    fillHeaderOne();
                                }

                                if(merchantInfo.getLstReduction() != null && merchantInfo.getLstReduction().size() > 0) {
                                    reductions = merchantInfo.getLstReduction();
                                    //按满减门槛从高到低排序
                                    Collections.sort(reductions, new Comparator<MerchantReductionBean>() {
                                        @Override
                                        public int compare(MerchantReductionBean o1, MerchantReductionBean o2) {
                                            return o2.getAchieve() - o1.getAchieve();
                                        }
                                    });
                                }
                                // Titles and fragments are kept in matching order, and the album
                                // pair is appended to both only when albumCount is positive.
                                List<BaseFragment> fragments = new ArrayList<>();

                                List<String> titleLists = new ArrayList<>();
                                titleLists.add("商品");
                                titleLists.add("评价");
                                titleLists.add("详情");

                                // One map is shared by every fragment. So lstGoodOrder, added only
                                // for goods show type 2, is also present in the comment, content
                                // and album fragments' extras.
                                Map<String,Object> params = new HashMap<String,Object>();
                                params.put("merchantInfoBean", merchantInfo);
                                params.put("merchantInfoActivity",CustomMerchantInfoActivity.this);
                                params.put("goodsId",goodsId);
                                params.put("actionCode", "CustomMerchantInfoActivity");
                                //组装商家的商品展示方式
                                if(merchantInfo != null && merchantInfo.getGoodShowType() != null
                                        && merchantInfo.getGoodShowType() == 2) {
                                    MerchantGoodsFragment2 second = new MerchantGoodsFragment2();
                                    second.setTitle2("商品");
                                    if(orderBean != null && orderBean.getLstGoods() != null) {
                                        params.put("lstGoodOrder", orderBean.getLstGoods());
                                    }
                                    second.setExtras(params);
                                    fragments.add(second);
                                }else if(merchantInfo != null && merchantInfo.getGoodShowType() != null
                                        && merchantInfo.getGoodShowType() == 4) {
                                    GoodsTakeOutFragment takeOut = new GoodsTakeOutFragment();
                                    takeOut.setTitle2("商品");
                                    takeOut.setExtras(params);
                                    fragments.add(takeOut);
                                }else{
                                    MerchantGoodsFragment first = new MerchantGoodsFragment();
                                    first.setTitle2("商品");
                                    first.setExtras(params);
                                    fragments.add(first);
                                }
                                MerchantCommentFragment third = new MerchantCommentFragment();
                                third.setTitle2("评价");
                                third.setExtras(params);
                                fragments.add(third);
                                MerchantContentFragment fourth = new MerchantContentFragment();
                                fourth.setTitle2("商家");
                                fourth.setExtras(params);
                                fragments.add(fourth);

                                //店铺相册
                                Integer albumCount = merchantInfo.getAlbumCount();
                                if(albumCount != null && albumCount > 0) {
                                    titleLists.add("相册");
                                    MerchantPhotoFragment fourth2 = new MerchantPhotoFragment();
                                    fourth2.setTitle2("相册");
                                    fourth2.setExtras(params);
                                    fragments.add(fourth2);
                                }

                                TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), titleLists, fragments);

                                viewPager.setAdapter(adapter);
                                // The tab strip is bound after the adapter is set, so it can read
                                // the titles from the pager.
                                tabStrip.setViewPager(viewPager);

                                viewPager.setCurrentItem(0);
                                //监听页面滚动
                                tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                    @Override
                                    public void onPageScrolled(int i, float v, int i1) {

                                    }

                                    @Override
                                    public void onPageSelected(int i) {
                                        // Tab switching affects the cart bar only after
                                        // setGoodsList has set hasGoods. Page 0 shows the bar and
                                        // recounts, and every other page hides it.
                                        if(hasGoods) {
                                            if(i == 0) {
                                                cartBar.setVisibility(View.VISIBLE);
                                                refreshCartSummary();
                                            }else{
                                                cartBar.setVisibility(View.GONE);
                                            }
                                        }

                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int i) {

                                    }
                                });

                            }

                        }
                    }
                });
    }

    //计算购物车商品价格总和
    private void refreshCartSummary() {
        // No user, no merchant or no goods list means the cart bar is reset rather than computed.
        if(userInfo == null || merchantInfo == null || !hasGoods) {
            resetCartState();
            return;
        }
        ShoppingInfo info = shoppingService.queryUserMerchantGoodsCart(userInfo.getUserId(),merchantInfo.getMerchantId());
        // A missing cart row or a null goods JSON counts as an empty cart.
        if(info == null || info.getGoodsJson() == null) {
            resetCartState();
            return;
        }
        List<GoodsOrderbean> lstGoods = JSON.parseObject(info.getGoodsJson(),new TypeReference<List<GoodsOrderbean>>(){});

        // The adapter gets this activity's action code, so its delete and count events reach the
        // handlers registered above.
        if(cartAdapter == null) {
            cartAdapter = new CartGoodsAdapter(context,lstGoods,"CustomMerchantInfoActivity");
            goodsRecycler.setAdapter(cartAdapter);
        }else{
            cartAdapter.setGoods(lstGoods);
            cartAdapter.notifyDataSetChanged();
        }

        // Maps a goods id, as a string, to the quantity counted so far. Several rows of the same
        // goods, for example different specs, then share one seckill cap.
        Map<String,Integer> mapGoodsCount = new HashMap<String,Integer>();

        //判断是否选择了必须商品
        boolean mandatory = true;
        if(merchantInfo.getMandatoryCateType() != null && merchantInfo.getMandatoryCateType().getTypeId() != null) {
            mandatory = true;
        }else{
            mandatory = false;
        }

        List<String> lstGoodsId = new ArrayList<>();
        //这里需要把同一个商品加起来
        int totalGoods = 0;
        int total = 0;
        boolean ifSeckill = false;
        // Stays true only when every row has ifSingleDeliver set to a value other than 1. A null,
        // or 1, on any row clears it.
        boolean singlePackage = true;
        for(int j=0; j<lstGoods.size(); j++){
            GoodsOrderbean orderbean = lstGoods.get(j);
            if(!lstGoodsId.contains(""+orderbean.getGoodsId())){
                lstGoodsId.add(""+orderbean.getGoodsId());
            }
            //判断最大购买数量
            if(mapGoodsCount.containsKey(""+orderbean.getGoodsId())) {
                Integer maxGoods = mapGoodsCount.get(""+orderbean.getGoodsId());
                // Worked example with seckillCount 3, where an earlier row of the same goods had
                // 2: this row has num 2, so count is 4, over the cap. seckillCount becomes 3 − 2 =
                // 1 and nomalCount 2 − 1 = 1, so the row adds price × 1 + seckillPrice × 1. The
                // leftover is clamped at 0 once earlier rows used the whole cap.
                int count = orderbean.getNum()+maxGoods;
                //判断秒杀的最大购买数
                if(orderbean.getSeckillId() != null && orderbean.getSeckillCount() != null && orderbean.getSeckillCount() > 0) {
                    if(count <= orderbean.getSeckillCount()) {
                        total = total + orderbean.getSeckillPrice()*orderbean.getNum();
                    }else {
                        int seckillCount = orderbean.getSeckillCount() - maxGoods;
                        if(seckillCount < 0) {
                            seckillCount = 0;
                        }
                        int nomalCount = orderbean.getNum() - seckillCount;
                        total = total+orderbean.getPrice()*nomalCount + orderbean.getSeckillPrice()*seckillCount;
                    }
                    ifSeckill = true;
                }else {
                    total += orderbean.getPrice()*orderbean.getNum();
                }
                mapGoodsCount.put(""+orderbean.getGoodsId(),count);
            }else {
                //判断秒杀的最大购买数
                if(orderbean.getSeckillId() != null && orderbean.getSeckillCount() != null && orderbean.getSeckillCount() > 0) {
                    // For the first row of a goods, num 5 with cap 3 adds 3 at seckill price and 2
                    // at the regular price; num 2 adds 2 at seckill price.
                    if(orderbean.getNum() <= orderbean.getSeckillCount()) {
                        total = total + orderbean.getSeckillPrice()*orderbean.getNum();
                    }else {
                        int nomalCount = orderbean.getNum() - orderbean.getSeckillCount();
                        total = total+orderbean.getPrice()*nomalCount + orderbean.getSeckillPrice()*orderbean.getSeckillCount();
                    }
                    ifSeckill = true;
                }else {
                    total = total+orderbean.getPrice()*orderbean.getNum();
                }
                mapGoodsCount.put(""+orderbean.getGoodsId(),orderbean.getNum());
            }

            // The badge counts units, not rows: rows with quantities 2 and 3 show 5.
            totalGoods += orderbean.getNum();

            //判断是否包含了必点商品
            if(merchantInfo.getMandatoryCateType() != null && merchantInfo.getMandatoryCateType().getTypeId() != null && merchantInfo.getMandatoryCateType().getTypeId().intValue() == orderbean.getTypeId().intValue()) {
                // A merchant refresh is posted for every matching row, not just the first.
                LiveEventPoster.postMerchantRefresh("CustomMerchantInfoActivity");
                mandatory = false;
            }
            //判断所有的商品都是单点不送
            if(orderbean.getIfSingleDeliver() == null || orderbean.getIfSingleDeliver() == 1) {
                singlePackage = false;
            }
        }

        if(totalGoods >0) {

            //计算优惠规则
            String reductionTip = null;
            //判断是否有商家满减优惠
            if(reductions != null && reductions.size() > 0 && total > 0 && !ifSeckill) {

                MerchantReductionBean nearByReduction = null;
                int reducedTotal = total;
                // Walks the tiers from the highest threshold down. The first tier the total
                // reaches gives the discount, and the last tier passed over becomes the next one
                // to aim for. Example with tiers (5000 off 1000) and (3000 off 500) and a total of
                // 3500: the first tier is missed and recorded, the second is met, so the total
                // becomes 3000 and the tip names a gap of 1500 to save 1000.
                for(int i =0; i <reductions.size(); i++) {
                    MerchantReductionBean reduction = reductions.get(i);
                    if(total >= reduction.getAchieve()) {
                        reducedTotal = total - reduction.getReduction();
                        break;
                    }else {
                        nearByReduction = reduction;
                    }
                }

                // The tip uses the total before the discount; total is only replaced by the
                // discounted value afterwards.
                if(nearByReduction != null) {
                    reductionTip = "还差"+StringUtils.formatCentsAsYuan(nearByReduction.getAchieve() - total)+"元减"+StringUtils.formatCentsAsYuan(nearByReduction.getReduction())+"元";
                }
                total = reducedTotal;
            }

            //前端显示价格
            totalPrice.setText(StringUtils.formatCentsAsYuan(total));
            //是否显示购物车条
            hasCartItems = true;
            cartBar.setVisibility(View.VISIBLE);
            //切换为有商品的图标
            this.cartIcon.setImageResource(R.mipmap.img_shopcart_mark);
            //更新数字,这里需要计算总的菜品数
            this.cartBadge.setVisibility(View.VISIBLE);
            this.cartBadge.setBadgeNumber(totalGoods);

            int settle = 0;
            String settleHint = "";

            if(reductionTip != null) {
                this.reductionText.setVisibility(View.VISIBLE);
                this.reductionText.setText(reductionTip);
            }else{
                this.reductionText.setVisibility(View.GONE);
            }

            //计算单点
            if(singlePackage) {
                deliverHint.setVisibility(View.VISIBLE);
                settle++;
                cartState = 4;
                settleHint = "单点不送";
            }else {
                deliverHint.setVisibility(View.GONE);
            }


            //计算购物车商品最低起送费
            //起送
            if(merchantInfo.getOrderLimitPrice() != null && merchantInfo.getOrderLimitPrice() > 0){
                // The gap uses the discounted total. Example: minimum 2000 and total 1500 give a
                // shortfall of 500, shown with the "short by" prefix.
                if(total < merchantInfo.getOrderLimitPrice()) {
                    limitLayout.setVisibility(View.VISIBLE);
                    settle++;
                    limitPrefix.setText("差");
                    limitPrice.setText(StringUtils.formatCentsAsYuan(merchantInfo.getOrderLimitPrice()-total) + "起订");
                    settleHint = "差¥"+StringUtils.formatCentsAsYuan(merchantInfo.getOrderLimitPrice()-total)+"起订";
                    cartState = 2;
                }else{
                    limitLayout.setVisibility(View.GONE);
                }
            }
            //必点商品
            if(mandatory){
                mandatoryHint.setVisibility(View.VISIBLE);
                // A missing mandatory category also hides the single-delivery label.
                deliverHint.setVisibility(View.GONE);
                settle++;
                cartState = 3;
                settleHint = "未点必选品";
            }else{
                mandatoryHint.setVisibility(View.GONE);
            }

            //设置按钮状态
            if(settle >0) {
                // One blocker shows its hint on the button. Several show the summary and hide the
                // button. None sets state 1, the only state in which the settle tap checks out.
                if(settle == 1) {
                    cartSummary.setVisibility(View.GONE);
                    settleButton.setVisibility(View.VISIBLE);
                    settleButton.setText(settleHint);
                }else{
                    settleButton.setVisibility(View.GONE);
                    cartSummary.setVisibility(View.VISIBLE);
                }
            }else{
                cartState = 1;
                settleButton.setVisibility(View.VISIBLE);
                settleButton.setText("去结算");
            }

        }else{
            resetCartState();
        }

    }

    /**
     * 页面滑动的监听事件
     * verticalOffset 为 0 时正好在顶部
     *
     * @param appBarLayout
     * @param verticalOffset
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the header is fully expanded: light icons, white title and a hidden
        // title bar. Any other offset switches to dark icons and shows the bar.
        if (verticalOffset == 0) {
            StatusBarUtil.setDefaultStatusBarIcons(this);
            backIcon.setBackground(getResources().getDrawable(R.mipmap.back_icon));
            titleText.setTextColor(getResources().getColor(R.color.white));
            shareIcon.setImageDrawable(getResources().getDrawable(R.mipmap.share_icon));
            moreIcon.setImageDrawable(getResources().getDrawable(R.mipmap.more_icon));
            titleBar.setVisibility(View.GONE);
        } else {
            StatusBarUtil.setDarkStatusBarIcons(this);
            backIcon.setBackground(getResources().getDrawable(R.mipmap.back_blue_icon));
            titleText.setTextColor(getResources().getColor(R.color.font_default_black));
            shareIcon.setImageDrawable(getResources().getDrawable(R.mipmap.share_icon_gray));
            moreIcon.setImageDrawable(getResources().getDrawable(R.mipmap.more_icon_gray));

            titleBar.setVisibility(View.VISIBLE);
        }

        // The alpha is the fraction of the collapse range scrolled. With a scroll range of 600, an
        // offset of −300 gives 0.5, and −600 gives 1.
        float alpha = (Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange())*1.0f ;

        titleBar.setAlpha(alpha);

    }

    private void scrollAppBarToTop() {
        // Works only when the app bar uses AppBarLayout.Behavior. Shifting it up by its full
        // height collapses the header.
        final CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(-appBarLayout.getHeight());
        }
    }

    //设置图片的点击事件
    private void setImageClickListener(List<ImageView> imageViews,List<ImageBean> lstPhotos,final int position) {
        // The preview list is built at tap time from every photo, not just the three shown. Photos
        // past the third take their bounds from the last image view, and the preview opens at the
        // tapped position.
        imageViews.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<PicViewInfo> picInfos = new ArrayList<>();

                if(lstPhotos != null) {
                    for(int i=0; i<lstPhotos.size(); i++) {
                        PicViewInfo picViewInfo = new PicViewInfo(lstPhotos.get(i).getbValue());
                        if(i > imageViews.size()-1) {
                            Rect bounds = new Rect();
                            ImageView iconImg = imageViews.get(imageViews.size()-1);
                            iconImg.getGlobalVisibleRect(bounds);
                            picViewInfo.setBounds(bounds);
                        }else {
                            Rect bounds = new Rect();
                            ImageView iconImg = imageViews.get(i);
                            iconImg.getGlobalVisibleRect(bounds);
                            picViewInfo.setBounds(bounds);
                        }

                        picInfos.add(picViewInfo);
                    }

                    //打开相册
                    GPreviewBuilder.from(CustomMerchantInfoActivity.this)
                            .setData(picInfos)
                            .setCurrentIndex(position)
                            .setSingleFling(true)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .start();
                }
            }
        });
    }


    /***
     * 通过传入一个图片列表进行展示多张图片,
     * 判断有没有更多图片，如果有，就显示更多图标
     * @param lstPhoto
     * @param groupImgLayout
     */
    private void fillImageGrid(final List<ImageBean> lstPhoto,LinearLayout groupImgLayout) {

        groupImgLayout.setVisibility(View.VISIBLE);

        // Three cells share the screen width minus 48dp, and the height is three quarters of the
        // width, with the division done first. Example: a 1080px screen with 48dp = 144px gives
        // (1080 − 144) / 3 = 312 wide and 312 / 4 × 3 = 234 high.
        final int pictureMax = 3;
        final int cellWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(48.0F))/pictureMax;
        final int cellHeight = cellWidth/4*3;
        groupImgLayout.getLayoutParams().height = cellHeight;

        RequestOptions myOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL));

        // A new row is inflated and appended each time, and its three image views are shared by
        // all the click listeners.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.body_imgs_item, null);
        groupImgLayout.addView(layout);

        final List<ImageView> imageViews = new ArrayList<>();
        ImageView one = layout.findViewById(R.id.iv_body_item_one);
        ImageView two = layout.findViewById(R.id.iv_body_item_two);
        ImageView three = layout.findViewById(R.id.iv_body_item_three);

        imageViews.add(one);
        imageViews.add(two);
        imageViews.add(three);

        // Only indices 0 to 2 get an image and a listener; the loop stops at the fourth photo.
        for(int i = 0;i < lstPhoto.size();i++){
            ImageBean imageInfo = lstPhoto.get(i);

            if(i == 0) {
                one.getLayoutParams().width = cellWidth;
                one.getLayoutParams().height = cellHeight;
                Glide.with(context)
                        .load(imageInfo.getValue())
                        .into(one);

                setImageClickListener(imageViews,lstPhoto,0);

            }else if(i == 1) {
                two.getLayoutParams().width = cellWidth;
                two.getLayoutParams().height = cellHeight;

                Glide.with(context)
                        .load(imageInfo.getValue())
                        .into(two);

                setImageClickListener(imageViews,lstPhoto,1);
            }else if(i == 2) {
                three.getLayoutParams().width = cellWidth;
                three.getLayoutParams().height = cellHeight;

                Glide.with(context)
                        .load(imageInfo.getValue())
                        .into(three);

                setImageClickListener(imageViews,lstPhoto,2);
            }else{
                break;
            }

        }

        // With more than three photos, the extra container inside the row is sized like a cell and
        // shows the total photo count.
        if(lstPhoto.size() > 3) {
            RelativeLayout rl = groupImgLayout.findViewById(R.id.id_grid_photo_container);
            rl.getLayoutParams().width = cellWidth;
            rl.getLayoutParams().height = cellHeight;

            TextView photoNum = groupImgLayout.findViewById(R.id.id_grid_photo_num);
            rl.setVisibility(View.VISIBLE);
            photoNum.setText(lstPhoto.size()+" 图");
        }


    }

    //设置商家商品
    public void setGoodsList(List<GoodsInfoBean> lstGoods) {
        if(lstGoods != null && lstGoods.size()>0) {
            CategoryBean categoryBean = merchantInfo.getCateBean();
            Integer headType = 0;
            if(categoryBean != null) {
                headType = categoryBean.getHeadType();
            }
            // Only the first three goods are kept on the merchant, as a subList view of the given
            // list.
            if(lstGoods.size() > 3) {
                merchantInfo.setLstGoods(lstGoods.subList(0,3));
            }else {
                merchantInfo.setLstGoods(lstGoods);
            }
            // hasGoods is set and the cart recounted only for goods show type 2 or 4, or for
            // header type 2. Other merchants leave hasGoods unchanged, and an empty or null list
            // resets it to false.
            if(merchantInfo != null && merchantInfo.getGoodShowType() != null && (merchantInfo.getGoodShowType() == 2 || merchantInfo.getGoodShowType() == 4)) {
                hasGoods = true;
                refreshCartSummary();
            }else{
                if(headType != null && headType == 2) {
                    hasGoods = true;
                    refreshCartSummary();
                }
            }
        }else {
            hasGoods =  false;
        }

    }

    /**
     * Passed to GoodsFootDialog. A single spec choice goes to addToCart, and a whole list goes
     * straight to checkout.
     */
    private OrderListener goodsOrderListener = new OrderListener() {
        @Override
        public void onOrderClick(GoodsOrderbean orderbean) {

            addToCart(orderbean);
        }

        @Override
        public void onOrderListLoaded(List<GoodsOrderbean> orderbeans) {

            if(orderbeans != null) {
                //去结账
                goToConfirmOrder(orderbeans);
            }
        }
    };


    /**
     * 通过点餐计算订单价格
     */
    private void calculateOrder(final OrderBean order) {

        // A new loading dialog is shown per call. No animation is played on success or failure,
        // and the repeat count is 0.
        loadingDialog = new LoadingDialog(this);
        //设置弹框的提示语
        loadingDialog.setLoadingText("加载中..").setSuccessText("加载成功").setFailedText("加载失败")
                //设置加载时的速度
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .closeSuccessAnim().closeFailedAnim()
                .setRepeatCount(0).show();

        OrderCalculateBean orderCalculate = new OrderCalculateBean();
        orderCalculate.setMerchantId(merchantInfo.getMerchantId());
        orderCalculate.setLstGoodsOrder(order.getLstGoods());

        orderCalculate.setOrderType(order.getOrderType());

        HashMap<String, String> params = new HashMap<>();
        // The server receives the merchant id, the passed goods and the order type as one fastjson
        // string under the key "json".
        params.put("json", JSON.toJSONString(orderCalculate));

        ApiClient.request(this, ApiClient.orderUri, params, ApiUrls.goodsAgainOrderInit, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if(loadingDialog != null){
                    loadingDialog.loadFailed();
                }
            }
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if(resultModel != null && resultModel.getRespcode() == 200) {
                    OrderCalculateResult calculateResult = JSON.parseObject(resultModel.getJson(),OrderCalculateResult.class);
                    // A status of 200 or 400 counts as handled. A non-empty sMessage is only shown
                    // as a toast and adds nothing to the cart; otherwise the priced lines go into
                    // the cart.
                    if(calculateResult.getStatus() == 200 || calculateResult.getStatus() == 400) {

                        if(loadingDialog != null){
                            loadingDialog.loadSuccess();
                        }

                        if(calculateResult.getsMessage() != null && !("").equals(calculateResult.getsMessage())) {
                            //提示消息
                            ToastHelper.getInstance(CustomMerchantInfoActivity.this).showToast(calculateResult.getsMessage());
                        }else{
                            if(calculateResult.getLstGoodsOrder() != null && calculateResult.getLstGoodsOrder().size() > 0) {
                                //加入购物车
                                shoppingService.addGoodsListCart(userInfo.getUserId(),merchantInfo,calculateResult.getLstGoodsOrder());
                                CartEventBus.postCartRefresh("cart_refresh");
                                //更新数据统计
                                refreshCartSummary();
                                // hasCartItems is forced on after the recount because, while
                                // hasGoods is still false, refreshCartSummary goes through
                                // resetCartState and clears it. Without this, updateCartBar would
                                // close the mask instead of opening it.
                                cartBarShown = false;
                                hasCartItems = true;
                                updateCartBar();
                            }
                        }
                    }else{
                        // Any other status, like a failed or non-200 response, only marks the
                        // loading dialog as failed.
                        if(loadingDialog != null) {
                            loadingDialog.loadFailed();
                        }
                    }
                }else{
                    if(loadingDialog != null) {
                        loadingDialog.loadFailed();
                    }
                }
            }

        });

    }
}
