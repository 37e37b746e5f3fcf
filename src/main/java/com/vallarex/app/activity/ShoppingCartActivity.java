/*
 * Shows the current user's locally stored shopping cart grouped by merchant, lets the user check
 * goods from one merchant, has the server price the selection, and hands it to
 * ConfirmOrderActivity. Cart rows come from ShoppingInfoService, each holding one merchant's goods
 * as a JSON array. Bus events tagged "ShoppingCartActivity", the tag also given to
 * MerchantListAdapter2, are handled in observeEvents, which edits selectedKeys and cartGoods and
 * indexes the two lists in step. Selection changes end in callCartInterface, which posts the
 * selected lines to the cart calculation API, corrects price, count, status and seckill data from
 * the reply, saves corrections and sets the checkout bar through updateCheckoutBar. Deletions and
 * count changes are saved and announced with cart_refresh, which this screen also observes in
 * order to reload.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.MerchantListAdapter2;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.callback.navigation.MerchantInfoNavigator;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.bean.ShoppingInfo;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.app.framework.model.CartCaluteBean;
import com.vallarex.app.framework.model.CartGoodsBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.CartEventBus;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title: ShoppingCartActivity
 * @Package com.vallarex.app.activity
 */
public class ShoppingCartActivity extends BaseLeftActivity {

    /**
     * Holds the activity itself so the click listeners and dialog callbacks can hand it to
     * ToastHelper.
     */
    private Context context;
    /**
     * Read from VallarexApp in initView and replaced by the login and logout observers; when it is
     * null, loadCartList shows an empty cart and checkout routes to the login screen.
     */
    private UserInfoBean userInfo;
    /**
     * Local cart store; each ShoppingInfo row it returns carries one merchant's goods in
     * goodsJson, which the handlers parse, edit and write back whole.
     */
    private ShoppingInfoService shoppingInfoService;

    /** 购物车商户 */
    private List<ShoppingInfo> shoppingInfos = new ArrayList<>();
    /**
     * Built by loadCartList or refreshEditMode on the first load that has rows, then only updated;
     * the observers call it directly, so they assume a non-empty cart has been shown.
     */
    private MerchantListAdapter2 cartAdapter;

    /**
     * normalLayout holds the total and checkout controls and editLayout the delete controls;
     * refreshEditMode shows one of them based on editMode.
     */
    private RelativeLayout normalLayout;
    private LinearLayout editLayout;
    private TextView editButton;
    private XRecyclerView recyclerView;

    /**
     * These checkout bar views change look only through updateCheckoutBar.
     */
    private TextView totalPriceText;
    private TextView countText;
    private RelativeLayout checkoutLayout;
    private TextView checkoutText;

    /**
     * Replaced on each clear or delete prompt so the latest dialog is the one kept.
     */
    private AlterDialog confirmDialog;
    /**
     * Merchant from the latest successful calculation; goToCheckout copies it into the order sent
     * to confirmation.
     */
    private MerchantInfoBean merchantInfo;
    // 当前选中商品所属的商户ID
    private Integer merchantId;

    // 已选中的商品key列表（商品ID、"商品ID&foodCode"或"商品ID&规格ID"）
    private List<String> selectedKeys = new ArrayList<>();
    // 已选中的商品（含规格）
    private List<GoodsOrderbean> cartGoods = new ArrayList<>();
    // 计算后的结果
    private List<GoodsOrderbean> checkedGoods = new ArrayList<>();
    // 是否可以结算
    private boolean canCheckout = false;
    // 编辑状态 0=正常 1=编辑
    private int editMode = 0;

    /**
     * showEmpty(4) is called on it whenever the cart has no merchant rows left.
     */
    private LoadingLayout loadingLayout;
    /**
     * Shown with a warning after a calculation that blocks checkout; tapping it opens the merchant
     * dialog. Hidden again when a calculation passes or a single line is toggled.
     */
    private RelativeLayout merchantBar;
    private TextView merchantNameText;
    private TextView limitPriceText;

    /**
     * Both navigators are created on first use and reused for later taps.
     */
    private MerchantInfoNavigator merchantDialog;
    private GoodsInfoNavigator goodsDialog;
    // 数量变化时本页发出的刷新事件保留勾选
    private boolean countRefresh = false;


    /**
     * Sets the layout and status bar, registers the bus observers, then lets initView find views
     * and load the cart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        context = this;
        StatusBarUtil.setStatusBarDrawable(this, getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        // 动态设置bar的高度
        ViewGroup.LayoutParams navigationParam = findViewById(R.id.bar_navigation).getLayoutParams();
        // The navigation bar height comes from ScreenUtil's estimate and is written straight into
        // the existing layout params object.
        navigationParam.height = ScreenUtil.getEstimatedNavigationHeight();
        // Observers are registered before initView runs; their handlers use cartAdapter and views
        // that initView assigns later in this same call.
        observeEvents();
        initView();
    }

    @Override
    public void requestResult(List<String> listUrl, List<String> listData, int code) {
    }

    /**
     * cancelPendingRequests runs before super.finish on every close, including the back button
     * wired in initView.
     */
    @Override
    public void finish() {
        cancelPendingRequests();
        super.finish();
    }

    private void cancelPendingRequests() {
    }

    /**
     * @param reset 是否重置勾选
     */
    private void loadCartList(boolean reset) {
        // Reloads the cart rows for the current user into the adapter. With reset true the checked
        // keys, selected lines and merchant are dropped and the bar is disabled with a zero total
        // first; with false the current checks are reapplied after the reload, as used after a
        // calculation or a count change.
        cancelPendingRequests();
        if (reset) {
            selectedKeys.clear();
            cartGoods.clear();
            merchantId = null;
            updateCheckoutBar(false, "0.0");
        }
        // With no user the list is empty, so control falls to the empty view below.
        shoppingInfos = userInfo != null ? shoppingInfoService.queryUserGoodsCart(userInfo.getUserId()) : new ArrayList<>();
        if (shoppingInfos != null && shoppingInfos.size() >= 1) {
            if (cartAdapter == null) {
                // Checkbox display is the inverse of reset: a fresh load hides checkboxes, a
                // reload that keeps selections shows them.
                cartAdapter = new MerchantListAdapter2(this, shoppingInfos, "ShoppingCartActivity", !reset, false);
                recyclerView.setAdapter(cartAdapter);
            } else {
                cartAdapter.setShoppingList(shoppingInfos);
                cartAdapter.setShowCheckbox(!reset);
                cartAdapter.setSelectMode(false);
                // Reapplies selectedKeys so kept checks survive the reload; on reset that list was
                // just cleared, and clearChecked wipes the adapter's own checked state too.
                cartAdapter.setCheckedGoodsIds(selectedKeys);
                if (reset) cartAdapter.clearChecked();
                cartAdapter.notifyDataSetChanged();
            }
        } else {
            // No rows: the empty view replaces the list and the edit button is hidden, since there
            // is nothing to edit.
            loadingLayout.showEmpty(4);
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新编辑模式UI
     *
     * @param refreshData 是否刷新适配器数据
     */
    private void refreshEditMode(boolean refreshData) {
        // editMode 0 shows the checkout bar and, when asked, reloads the cart with selections
        // reset; editMode 1 shows the delete bar and switches the adapter to select mode without
        // reloading from the store.
        if (editMode == 0) {
            normalLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            editButton.setText("");
            if (refreshData) loadCartList(true);
        } else {
            normalLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            editButton.setText("");
            // Entering edit mode disables checkout and zeroes the total; the edit button handler
            // has already cleared the selection.
            updateCheckoutBar(false, "0.0");
            if (refreshData) {
                // Edit mode reuses the rows already held in shoppingInfos, so an adapter is only
                // created here if none exists yet.
                if (cartAdapter == null) {
                    cartAdapter = new MerchantListAdapter2(this, shoppingInfos, "ShoppingCartActivity", false, true);
                    recyclerView.setAdapter(cartAdapter);
                } else {
                    cartAdapter.setShoppingList(shoppingInfos);
                    cartAdapter.setShowCheckbox(false);
                    cartAdapter.setSelectMode(true);
                    cartAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Asks the server to price the selected lines of one merchant, then corrects those lines from
     * the reply. Does nothing until a merchant is set and at least one line is selected. On
     * success checkedGoods holds only the lines the server returned and did not mark status 2;
     * those lines become the order.
     */
    private void callCartInterface() {
        if (merchantId == null || cartGoods == null || cartGoods.size() <= 0) {
            return;
        }
        // checkedGoods is emptied and checkout disabled while the request runs, so a tap cannot
        // check out stale results; the null price leaves the last total on screen.
        checkedGoods.clear();
        updateCheckoutBar(false, null);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("merchantId", merchantId + "");
        // The request body is the merchant id plus the selected lines as a JSON array.
        paramsMap.put("goodsJson", JSON.toJSONString(cartGoods));
        ApiClient.request(this, ApiClient.orderUri, paramsMap, ApiUrls.cartMerchantGoodsCalulate, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                // On failure checkout stays disabled and the total returns to zero.
                updateCheckoutBar(false, "0.0");
            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                // Only a parsed result with respcode 200 is used; anything else falls through to
                // the zero total at the end.
                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    CartCaluteBean cartCaluteBean = JSON.parseObject(resultModel.getJson(), CartCaluteBean.class);
                    // Saved for goToCheckout, which sends it as the order's merchant.
                    merchantInfo = cartCaluteBean.getMerchantInfoBean();
                    boolean recalculateButton = true;
                    if (cartCaluteBean != null && cartCaluteBean.getLstCartGoods() != null) {
                        List<CartGoodsBean> lstCartGood = cartCaluteBean.getLstCartGoods();
                        // Server lines are keyed by goodsId alone, so two selected lines that
                        // share a goodsId but differ in spec are both checked against the last
                        // server entry with that id.
                        Map<String, CartGoodsBean> mapCartGoods = new HashMap<>();
                        for (int i = 0; i < lstCartGood.size(); i++) {
                            mapCartGoods.put(lstCartGood.get(i).getGoodsId() + "", lstCartGood.get(i));
                        }
                        if (cartGoods != null) {
                            checkedGoods.clear();

                            MerchantInfoBean merchantInfoBean = cartCaluteBean.getMerchantInfoBean();
                            boolean distributionMode = false;
                            // distributionMode starts true only when the merchant names a
                            // mandatory category type.
                            if (merchantInfoBean.getMandatoryCateType() != null && merchantInfoBean.getMandatoryCateType().getTypeId() != null) {
                                distributionMode = true;
                            }

                            List<String> goodIds = new ArrayList<>();
                            boolean bNeedTransRecalculate = false;
                            // Flag that records whether any correction below changed a line, so
                            // the store must be rewritten and the list redrawn.
                            boolean flagProIsOfTheSameCategory = true;
                            // 判断商品是否有矛盾
                            for (int i = 0; i < cartGoods.size(); i++) {
                                // goodIds collects the distinct goods ids of the selection;
                                // nothing later in this method reads it.
                                GoodsOrderbean goods = cartGoods.get(i);
                                if (!goodIds.contains(goods.getGoodsId() + "")) {
                                    goodIds.add(goods.getGoodsId() + "");
                                }
                                CartGoodsBean cartGoodsBean = mapCartGoods.get(goods.getGoodsId() + "");
                                // flagProIsOfTheSameCategory starts true and turns false once any
                                // selected line has ifSingleDeliver null or 1; it only chooses
                                // which text goes into errorDesc.
                                if (goods.getIfSingleDeliver() == null || goods.getIfSingleDeliver() == 1) {
                                    flagProIsOfTheSameCategory = false;
                                }
                                // Any selected line in the mandatory category clears
                                // distributionMode. Example: mandatory type 8 with selected types
                                // 3 and 5 keeps it true; adding a type 8 line turns it false.
                                if (merchantInfoBean.getMandatoryCateType() != null && merchantInfoBean.getMandatoryCateType().getTypeId() != null && merchantInfoBean.getMandatoryCateType().getTypeId().intValue() == goods.getTypeId().intValue()) {
                                    distributionMode = false;
                                }
                                // Selected lines the server did not return get no correction and
                                // are not added to checkedGoods, so they drop out of the checkout.
                                if (cartGoodsBean != null) {
                                    cartGoods.get(i).setSeckillCount(goods.getSeckillCount());
                                    // Status 2 from the server marks the line with status 2 and
                                    // keeps it out of checkedGoods.
                                    if (cartGoodsBean.getStatus() != null && cartGoodsBean.getStatus() == 2) {
                                        cartGoods.get(i).setStatus(2);
                                        goods.setStatus(2);
                                        bNeedTransRecalculate = true;
                                    } else {
                                        // Any other server status means the line can be ordered,
                                        // so a missing or stale status 2 is set to 1.
                                        if (cartGoods.get(i).getStatus() == null || cartGoods.get(i).getStatus() == 2) {
                                            cartGoods.get(i).setStatus(1);
                                            goods.setStatus(1);
                                            bNeedTransRecalculate = true;
                                        }
                                        // Prices are compared by intValue; the server price and
                                        // its display text replace the local ones when they differ
                                        // or the local price is missing.
                                        if (cartGoodsBean.getPrice() != null && (goods.getPrice() == null || goods.getPrice().intValue() != cartGoodsBean.getPrice().intValue())) {
                                            cartGoods.get(i).setPrice(cartGoodsBean.getPrice());
                                            cartGoods.get(i).setShowPrice(cartGoodsBean.getShowPrice());
                                            goods.setPrice(cartGoodsBean.getPrice());
                                            goods.setShowPrice(cartGoodsBean.getShowPrice());
                                            bNeedTransRecalculate = true;
                                        }
                                        // The count is capped at the server maximum. Example:
                                        // count 5 with maxNum 3 becomes 3; count 2 stays 2. A
                                        // missing count is set to the maximum.
                                        if (cartGoodsBean.getMaxNum() != null && (goods.getNum() == null || goods.getNum().intValue() > cartGoodsBean.getMaxNum().intValue())) {
                                            cartGoods.get(i).setNum(cartGoodsBean.getMaxNum());
                                            goods.setNum(cartGoodsBean.getMaxNum());
                                            bNeedTransRecalculate = true;
                                        }
                                        // A server seckill id replaces a different local one along
                                        // with its count; when the server sends none, any local
                                        // seckill id and count are removed.
                                        if (cartGoodsBean.getSeckillId() != null) {
                                            if (goods.getSeckillId() != null && goods.getSeckillId().intValue() != cartGoodsBean.getSeckillId().intValue()) {
                                                cartGoods.get(i).setSeckillId(cartGoodsBean.getSeckillId());
                                                cartGoods.get(i).setSeckillCount(cartGoodsBean.getSeckillCount());
                                                bNeedTransRecalculate = true;
                                            }
                                        } else if (cartGoods.get(i).getSeckillId() != null) {
                                            cartGoods.get(i).setSeckillId(null);
                                            cartGoods.get(i).setSeckillCount(null);
                                            bNeedTransRecalculate = true;
                                        }
                                        // Only lines that pass the status check reach here and
                                        // become part of the order.
                                        checkedGoods.add(goods);
                                    }
                                }
                            }
                            // Writes the same corrections into this merchant's stored row so the
                            // saved cart matches what the server priced, then redraws the list.
                            if (bNeedTransRecalculate) {
                                ShoppingInfo shoppingInfo = userInfo != null ? shoppingInfoService.queryUserMerchantGoodsCart(userInfo.getUserId(), merchantId) : null;
                                if (shoppingInfo != null) {
                                    List<GoodsOrderbean> dbCartGood = JSON.parseObject(shoppingInfo.getGoodsJson(), new TypeReference<List<GoodsOrderbean>>() {
                                    });
                                    // Only stored lines whose goodsId appears in the reply are
                                    // touched; the others are written back unchanged.
                                    if (dbCartGood != null && dbCartGood.size() > 0 && mapCartGoods.size() > 0) {
                                        for (int i = 0; i < dbCartGood.size(); i++) {
                                            GoodsOrderbean good = dbCartGood.get(i);
                                            if (good.getGoodsId() != null && mapCartGoods.containsKey(good.getGoodsId() + "")) {
                                                CartGoodsBean cartGoodsBean = mapCartGoods.get(good.getGoodsId() + "");
                                                if (cartGoodsBean != null) {
                                                    // Unlike the selection pass, status here is set
                                                    // directly from the server for every matched line,
                                                    // including lines that were not selected.
                                                    if (cartGoodsBean.getStatus() != null && cartGoodsBean.getStatus() == 2) {
                                                        dbCartGood.get(i).setStatus(2);
                                                    } else {
                                                        dbCartGood.get(i).setStatus(1);
                                                        if (cartGoodsBean.getPrice() != null && (dbCartGood.get(i).getPrice() == null || dbCartGood.get(i).getPrice().intValue() != cartGoodsBean.getPrice().intValue())) {
                                                            dbCartGood.get(i).setPrice(cartGoodsBean.getPrice());
                                                            dbCartGood.get(i).setShowPrice(cartGoodsBean.getShowPrice());
                                                        }
                                                        if (cartGoodsBean.getMaxNum() != null && (dbCartGood.get(i).getNum() == null || dbCartGood.get(i).getNum().intValue() > cartGoodsBean.getMaxNum().intValue())) {
                                                            dbCartGood.get(i).setNum(cartGoodsBean.getMaxNum());
                                                        }
                                                        // The stored seckill id is set when the server sends
                                                        // one that differs; a stored id is not removed when
                                                        // the server sends none.
                                                        if (cartGoodsBean.getSeckillId() != null && (dbCartGood.get(i).getSeckillId() == null || dbCartGood.get(i).getSeckillId().intValue() != cartGoodsBean.getSeckillId().intValue())) {
                                                            dbCartGood.get(i).setSeckillId(cartGoodsBean.getSeckillId());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // The whole goods array is serialized back into the row
                                        // before the update, since the store keeps it as one JSON
                                        // value.
                                        shoppingInfo.setGoodsJson(JSON.toJSONString(dbCartGood));
                                        shoppingInfoService.updateGoodsCart(shoppingInfo);
                                    }
                                }
                                // reset false keeps selectedKeys and the checkbox display while
                                // the list shows the corrected rows.
                                loadCartList(false);
                            }
                            Integer totalPrice = cartCaluteBean.getTotalPrice();
                            String errorDesc;
                            // Later checks override earlier ones: the distribution check replaces
                            // the category text, and the order limit check replaces both.
                            if (flagProIsOfTheSameCategory) {
                                errorDesc = "";
                            } else {
                                errorDesc = "";
                            }
                            if (distributionMode) {
                                errorDesc = "";
                            }
                            // Applies only when the limit is set and above zero and a total came
                            // back. Example: limit 2000 with total 1500 gives a message built from
                            // the formatted 2000; total 2000 is not below the limit, so no
                            // message.
                            if (merchantInfoBean.getOrderLimitPrice() != null && merchantInfoBean.getOrderLimitPrice().intValue() > 0 && totalPrice != null && totalPrice.intValue() < merchantInfoBean.getOrderLimitPrice().intValue()) {
                                errorDesc = "" + StringUtils.formatPrice(merchantInfoBean.getOrderLimitPrice()) + "";
                            }
                            // The merchant name is shown whether or not the bar is visible.
                            if (merchantInfoBean != null && merchantInfoBean.getMerchantName() != null) {
                                merchantNameText.setText(merchantInfoBean.getMerchantName());
                            }
                            // Any non-empty message blocks checkout: the bar shows the text and
                            // recalculateButton turns false, so the total is shown but the button
                            // stays disabled.
                            if (errorDesc != null && !"".equals(errorDesc)) {
                                merchantBar.setVisibility(View.VISIBLE);
                                limitPriceText.setText(errorDesc);
                                // The listener captures this reply's merchant, so a tap opens the
                                // merchant from the latest calculation; ClickThrottle drops rapid
                                // repeats.
                                merchantBar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (!ClickThrottle.isFastClick()) {
                                            if (merchantDialog == null) {
                                                merchantDialog = new MerchantInfoNavigator(view.getContext());
                                            }
                                            merchantDialog.openMerchantInfo(merchantInfoBean);
                                        }
                                    }
                                });
                                recalculateButton = false;
                            } else {
                                merchantBar.setVisibility(View.GONE);
                                recalculateButton = true;
                            }
                        } else {
                            recalculateButton = true;
                        }
                    } else {
                        recalculateButton = true;
                    }
                    // Checkout is enabled only when nothing blocked it and at least one line
                    // passed; if every selected line came back with status 2, checkedGoods is
                    // empty and the bar shows a zero total.
                    if (recalculateButton) {
                        if (checkedGoods != null && checkedGoods.size() > 0) {
                            updateCheckoutBar(true, cartCaluteBean.getShowTotalPrice());
                        } else {
                            updateCheckoutBar(false, "0.0");
                        }
                    } else {
                        // Blocked case: the server total is still shown so the user can compare it
                        // with the limit message.
                        if (cartCaluteBean != null && cartCaluteBean.getShowTotalPrice() != null) {
                            updateCheckoutBar(false, cartCaluteBean.getShowTotalPrice());
                        } else {
                            updateCheckoutBar(false, "0.0");
                        }
                    }
                } else {
                    updateCheckoutBar(false, "0.0");
                }
            }
        });
    }

    /**
     * Stores the flag the checkout tap reads and swaps the button's background, text color and
     * count visibility to match. A null price keeps the current total text, which
     * callCartInterface uses while a request runs.
     */
    private void updateCheckoutBar(boolean canCheckout, String price) {
        this.canCheckout = canCheckout;
        if (canCheckout) {
            checkoutLayout.setBackground(getResources().getDrawable(R.drawable.checkout_btn_bac));
            checkoutText.setTextColor(getResources().getColor(com.kongzue.dialogx.R.color.colorAccent));
            countText.setVisibility(View.VISIBLE);
        } else {
            checkoutLayout.setBackground(getResources().getDrawable(R.drawable.checkout_btn_disabled_bac));
            checkoutText.setTextColor(getResources().getColor(R.color.white_light));
            countText.setVisibility(View.GONE);
        }
        if (price != null) {
            totalPriceText.setText(price);
        }
    }

    /**
     * Opens order confirmation with the last calculated merchant and the lines that passed the
     * calculation. With no user it opens phone login tagged "ShoppingCartActivity.buy"; the
     * user_login observer matches that tag and calls this method again after sign-in.
     */
    private void goToCheckout() {
        if (checkedGoods == null) {
            return;
        }
        if (userInfo != null) {
            OrderBean orderBean = new OrderBean();
            orderBean.setMerchantInfo(merchantInfo);
            orderBean.setLstGoods(checkedGoods);
            Intent intent = new Intent(this, ConfirmOrderActivity.class);
            // The order travels as a JSON string extra, together with fixed addType 0 and cartType
            // 1 values.
            intent.putExtra("orderBean", JSON.toJSONString(orderBean));
            intent.putExtra("addType", 0);
            intent.putExtra("cartType", 1);
            startActivity(intent);
        } else {
            LoginNavigator.startLoginPhone(this, "ShoppingCartActivity.buy");
        }
    }

    /**
     * Finds views, wires the buttons, sets up the list and loads the cart. The order matters:
     * loadCartList(true) calls updateCheckoutBar and touches recyclerView, so those views must be
     * found before the load.
     */
    private void initView() {
        // userInfo and shoppingInfoService must both be set before loadCartList, which uses both.
        userInfo = VallarexApp.getCurrentUser();
        loadingLayout = findViewById(R.id.loading);
        merchantBar = findViewById(R.id.merchant_bar);
        merchantNameText = findViewById(R.id.merchant_name_text);
        limitPriceText = findViewById(R.id.merchant_limit_price_text);
        shoppingInfoService = new ShoppingInfoService();
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.title_text)).setText("");

        editButton = findViewById(R.id.complete_btn);
        editButton.setText("");
        editButton.setVisibility(View.VISIBLE);
        // Each tap drops the current selection and flips between normal and edit mode, reloading
        // through refreshEditMode.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedKeys.clear();
                cartGoods.clear();
                merchantId = null;
                if (editMode == 0) {
                    editMode = 1;
                    refreshEditMode(true);
                } else {
                    editMode = 0;
                    refreshEditMode(true);
                }
            }
        });

        // Clear all asks for confirmation first; without a user only a toast is shown.
        findViewById(R.id.clear_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    confirmDialog = AlterDialog.newInstance("", "是否删除全部商品",
                            "", "", new AlterDialog.CallBack() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onNegative() {
                                    // The delete runs from the dialog's onNegative callback;
                                    // onCancel does nothing. All of the user's rows are removed,
                                    // other listeners are told through cart_refresh, and the list
                                    // reloads with selections reset.
                                    cancelPendingRequests();
                                    shoppingInfoService.deleteGoodsUser(userInfo.getUserId());
                                    // 发送购物车刷新事件
                                    CartEventBus.postCartRefresh("cart_refresh");
                                    loadCartList(true);
                                }
                            });
                    confirmDialog.show(getSupportFragmentManager(), "AlterDialog");
                } else {
                    ToastHelper.getInstance(context).showToast("");
                }
            }
        });

        // Delete selected needs at least one checked key and a confirmation.
        findViewById(R.id.del_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    if (selectedKeys == null || selectedKeys.size() < 1) {
                        ToastHelper.getInstance(context).showToast("请选择要删除的商品");
                        return;
                    }
                    confirmDialog = AlterDialog.newInstance("", "是否删除已选中商品",
                            "", "", new AlterDialog.CallBack() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onNegative() {
                                    // Rows are removed by the checked keys in the same goodsId or
                                    // goodsId&spec form the handlers build, then the list reloads
                                    // with selections reset.
                                    shoppingInfoService.deleteGoodsCart(userInfo.getUserId(), selectedKeys);
                                    loadCartList(true);
                                    // 发送购物车刷新事件
                                    CartEventBus.postCartRefresh("cart_refresh");
                                    cancelPendingRequests();
                                }
                            });
                    confirmDialog.show(getSupportFragmentManager(), "AlterDialog");
                } else {
                    ToastHelper.getInstance(context).showToast("");
                }
            }
        });

        normalLayout = findViewById(R.id.bottom_layout2);
        editLayout = findViewById(R.id.bottom_layout);
        totalPriceText = findViewById(R.id.total_price_text);
        countText = findViewById(R.id.count_text);
        checkoutLayout = findViewById(R.id.checkout_layout);
        checkoutText = findViewById(R.id.checkout_text);
        recyclerView = findViewById(R.id.recycler_view);

        // Pull to refresh and load more are off because the list comes only from the local store.
        LinearLayoutManager layoutManager = new DorritroLinearlayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        // First load resets selection, which also puts the checkout bar into its disabled, zero
        // total state.
        loadCartList(true);

        checkoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canCheckout is kept by updateCheckoutBar, so taps do nothing until a calculation
                // has enabled checkout.
                if (canCheckout) {
                    goToCheckout();
                }
            }
        });

        // With editMode 0 this only sets which bottom bar shows; the cart was loaded just above,
        // so no second load is asked for.
        refreshEditMode(false);
    }

    /**
     * Registers the bus observers, bound to this activity's lifecycle. Cart events from other
     * screens are filtered out by their action tag. Handlers index shoppingInfos by the group
     * position in the event, so they rely on the adapter showing the same list.
     */
    private void observeEvents() {
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // The bus object is the signed-in user; checkout resumes only when the login was
                // started by goToCheckout's tag.
                userInfo = (UserInfoBean) event.getBusObject();
                if (userInfo != null) {
                    if (event.getFromAction() != null && "ShoppingCartActivity.buy".equals(event.getFromAction())) {
                        goToCheckout();
                    }
                }
            }
        });

        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // After logout, later loads see no user and show an empty cart, and checkout goes
                // to login.
                userInfo = null;
            }
        });

        LiveEventBus.get("merchant_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() != null && "ShoppingCartActivity".equals(event.getFromAction())) {
                    MerchantInfoBean merchant = (MerchantInfoBean) event.getBusObject();
                    if (merchant != null) {
                        if (merchantDialog == null) {
                            merchantDialog = new MerchantInfoNavigator(ShoppingCartActivity.this);
                        }
                        // Opens the merchant dialog for a merchant tapped in this list.
                        merchantDialog.openMerchantInfo(merchant);
                    }
                }
            }
        });

        LiveEventBus.get("goods_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() != null && "ShoppingCartActivity".equals(event.getFromAction())) {
                    GoodsInfoBean goodsInfo = (GoodsInfoBean) event.getBusObject();
                    if (goodsInfo != null) {
                        if (goodsDialog == null) {
                            goodsDialog = new GoodsInfoNavigator(ShoppingCartActivity.this);
                        }
                        // Opens the goods dialog for a goods item tapped in this list.
                        goodsDialog.onGoodsInfoClick(goodsInfo);
                    }
                }
            }
        });

        // 观察商户选中/全选事件
        LiveEventBus.get("cart_merchant", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Merchant-level checkbox events: type 1 selects all of a merchant's goods, 0
                // clears the selection, 2 and 3 remove or add that merchant's keys without
                // touching cartGoods or recalculating.
                if (event.getFromAction() == null || !"ShoppingCartActivity".equals(event.getFromAction())) {
                    return;
                }
                cancelPendingRequests();

                // The bus object is the merchant id; the position is the merchant row index in
                // shoppingInfos.
                Integer merchantIdToSet = (Integer) event.getBusObject();
                Integer changeType = event.getType();
                Integer groupPosition = event.getPosition();

                if (changeType == 1) {
                    // 全选商户商品
                    selectedKeys.clear();
                    // Selecting a whole merchant replaces any earlier choice, keeping the
                    // selection to one merchant.
                    cartGoods.clear();
                    ShoppingInfo shoppingInfo = shoppingInfos.get(groupPosition);
                    // cartGoods becomes the merchant's stored lines in order, and the loop builds
                    // a key for each in the same order, so index i in both lists is the same line.
                    cartGoods = JSON.parseObject(shoppingInfo.getGoodsJson(), new TypeReference<List<GoodsOrderbean>>() {
                    });
                    for (int j = 0; j < cartGoods.size(); j++) {
                        if (cartGoods.get(j).getFoodCode() != null) {
                            // Key form: goodsId&foodCode when a food code exists, else
                            // goodsId&attId for attId above zero, else goodsId. Example: goods 12
                            // with attId 5 gives "12&5"; with attId 0 it gives "12".
                            selectedKeys.add(cartGoods.get(j).getGoodsId() + "&" + cartGoods.get(j).getFoodCode());
                        } else if (cartGoods.get(j).getAttId() != null && cartGoods.get(j).getAttId() > 0) {
                            selectedKeys.add(cartGoods.get(j).getGoodsId() + "&" + cartGoods.get(j).getAttId());
                        } else {
                            selectedKeys.add(cartGoods.get(j).getGoodsId() + "");
                        }
                    }
                    cartAdapter.setCheckedGoodsIds(selectedKeys);
                    cartAdapter.notifyDataSetChanged();
                    merchantId = merchantIdToSet;
                    // merchantId is set before the call because callCartInterface returns early
                    // without one.
                    callCartInterface();
                } else if (changeType == 0) {
                    // 取消全选商户商品
                    cartGoods.clear();
                    selectedKeys.clear();
                    // The adapter gets a new empty list rather than selectedKeys, then the
                    // merchant is dropped and checkout disabled with a zero total.
                    cartAdapter.setCheckedGoodsIds(new ArrayList<>());
                    cartAdapter.notifyDataSetChanged();
                    merchantId = null;
                    updateCheckoutBar(false, "0.0");
                } else if (changeType == 2) {
                    // 删除选中状态
                    ShoppingInfo shoppingInfo = shoppingInfos.get(groupPosition);
                    // Removes each key of this merchant's lines from the checked set; here any
                    // non-null attId forms the compound key.
                    List<GoodsOrderbean> chooseList = JSON.parseObject(shoppingInfo.getGoodsJson(), new TypeReference<List<GoodsOrderbean>>() {
                    });
                    if (chooseList != null && chooseList.size() > 0) {
                        for (int j = 0; j < chooseList.size(); j++) {
                            if (chooseList.get(j).getFoodCode() != null) {
                                selectedKeys.remove(chooseList.get(j).getGoodsId() + "&" + chooseList.get(j).getFoodCode());
                            } else if (chooseList.get(j).getAttId() != null) {
                                selectedKeys.remove(chooseList.get(j).getGoodsId() + "&" + chooseList.get(j).getAttId());
                            } else {
                                selectedKeys.remove(chooseList.get(j).getGoodsId() + "");
                            }
                        }
                        cartAdapter.setCheckedGoodsIds(selectedKeys);
                        cartAdapter.notifyDataSetChanged();
                    }
                } else if (changeType == 3) {
                    // 添加选中状态
                    ShoppingInfo shoppingInfo = shoppingInfos.get(groupPosition);
                    // Adds each key of this merchant's lines to the checked set, with the same key
                    // rules as the removal branch.
                    List<GoodsOrderbean> chooseList = JSON.parseObject(shoppingInfo.getGoodsJson(), new TypeReference<List<GoodsOrderbean>>() {
                    });
                    if (chooseList != null && chooseList.size() > 0) {
                        for (int j = 0; j < chooseList.size(); j++) {
                            if (chooseList.get(j).getFoodCode() != null) {
                                selectedKeys.add(chooseList.get(j).getGoodsId() + "&" + chooseList.get(j).getFoodCode());
                            } else if (chooseList.get(j).getAttId() != null) {
                                selectedKeys.add(chooseList.get(j).getGoodsId() + "&" + chooseList.get(j).getAttId());
                            } else {
                                selectedKeys.add(chooseList.get(j).getGoodsId() + "");
                            }
                        }
                        cartAdapter.setCheckedGoodsIds(selectedKeys);
                        cartAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // 观察单商品选中/取消事件
        LiveEventBus.get("cart_goods", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Single line checkbox events: type 1 selects a line and recalculates, 0 unselects
                // and recalculates, 2 and 3 only remove or add a key in the checked display.
                if (event.getFromAction() == null || !"ShoppingCartActivity".equals(event.getFromAction())) {
                    return;
                }
                // The blocking bar is hidden on any line change until the next calculation decides
                // again.
                merchantBar.setVisibility(View.GONE);
                cancelPendingRequests();

                // The group index picks the merchant row and the position picks the line inside
                // its stored JSON array.
                Integer groupIndex = event.getGroupPosition();
                Integer changeType = event.getType();
                Integer childIndex = event.getPosition();

                if (changeType == 1) {
                    // 选中商品
                    ShoppingInfo shoppingInfo = shoppingInfos.get(groupIndex);
                    List<GoodsOrderbean> chooseList = JSON.parseObject(shoppingInfo.getGoodsJson(), new TypeReference<List<GoodsOrderbean>>() {
                    });

                    // Three cases: first pick sets the merchant; a pick from the same merchant
                    // appends; a pick from another merchant clears earlier choices and starts
                    // over. Example: merchant 3 selected, line from merchant 7 tapped, so only
                    // that line remains with merchantId 7.
                    if (merchantId == null) {
                        merchantId = shoppingInfo.getMerchantId();
                        GoodsOrderbean cartGood = chooseList.get(childIndex);
                        if (cartGood.getFoodCode() != null) {
                            selectedKeys.add(cartGood.getGoodsId() + "&" + cartGood.getFoodCode());
                        } else if (cartGood.getAttId() != null && cartGood.getAttId() > 0) {
                            selectedKeys.add(cartGood.getGoodsId() + "&" + cartGood.getAttId());
                        } else {
                            selectedKeys.add(cartGood.getGoodsId() + "");
                        }
                        // Key and line are appended together so they share an index, which the
                        // unselect, delete and count handlers rely on.
                        cartGoods.add(cartGood);
                        cartAdapter.setShowCheckbox(true);
                        cartAdapter.setCheckedGoodsIds(selectedKeys);
                        cartAdapter.notifyDataSetChanged();
                    } else if (merchantId.intValue() == shoppingInfo.getMerchantId().intValue()) {
                        GoodsOrderbean cartGood = chooseList.get(childIndex);
                        cartGood.getLstGoodsFood();
                        if (cartGood.getFoodCode() != null) {
                            selectedKeys.add(cartGood.getGoodsId() + "&" + cartGood.getFoodCode());
                        } else if (cartGood.getAttId() != null && cartGood.getAttId() > 0) {
                            selectedKeys.add(cartGood.getGoodsId() + "&" + cartGood.getAttId());
                        } else {
                            selectedKeys.add(cartGood.getGoodsId() + "");
                        }
                        cartGoods.add(cartGood);
                        cartAdapter.setShowCheckbox(true);
                        cartAdapter.setCheckedGoodsIds(selectedKeys);
                        cartAdapter.notifyDataSetChanged();
                    } else {
                        // 切换商户，清除之前选择
                        selectedKeys.clear();
                        // clearChecked also wipes the adapter's own checked state, so checks from
                        // the old merchant disappear.
                        cartGoods.clear();
                        merchantId = shoppingInfo.getMerchantId();
                        GoodsOrderbean cartGood = chooseList.get(childIndex);
                        if (cartGood.getFoodCode() != null) {
                            selectedKeys.add(cartGood.getGoodsId() + "&" + cartGood.getFoodCode());
                        } else if (cartGood.getAttId() != null && cartGood.getAttId() > 0) {
                            selectedKeys.add(cartGood.getGoodsId() + "&" + cartGood.getAttId());
                        } else {
                            selectedKeys.add(cartGood.getGoodsId() + "");
                        }
                        cartGoods.add(cartGood);
                        cartAdapter.setShowCheckbox(true);
                        cartAdapter.clearChecked();
                        cartAdapter.setCheckedGoodsIds(selectedKeys);
                        cartAdapter.notifyDataSetChanged();
                    }
                    // Every select path ends in a recalculation for the current merchant.
                    callCartInterface();

                } else if (changeType == 0) {
                    // 取消选中某个商品
                    String goodId = (String) event.getBusObject();

                    // The bus object is the line's key; its index in selectedKeys is the index
                    // removed from cartGoods, guarded by a size check.
                    int index = selectedKeys.indexOf(goodId);
                    selectedKeys.remove(index);
                    if (cartGoods.size() > index) {
                        cartGoods.remove(index);
                    }
                    cartAdapter.clearChecked();
                    cartAdapter.setCheckedGoodsIds(selectedKeys);
                    cartAdapter.notifyDataSetChanged();
                    // With lines still selected the price is recalculated; otherwise checkout is
                    // disabled with a zero total.
                    if (cartGoods != null && cartGoods.size() > 0) {
                        callCartInterface();
                    } else {
                        updateCheckoutBar(false, "0.0");
                    }
                } else if (changeType == 2) {
                    // 移除选择状态
                    String goodId = (String) event.getBusObject();
                    // Display-only change: cartGoods and the price are left as they are.
                    selectedKeys.remove(goodId);
                    cartAdapter.clearChecked();
                    cartAdapter.setCheckedGoodsIds(selectedKeys);
                    cartAdapter.notifyDataSetChanged();
                } else if (changeType == 3) {
                    // 添加选择状态
                    String goodId = (String) event.getBusObject();
                    // Display-only change: the key is checked in the adapter but no line is added
                    // to cartGoods and no calculation runs.
                    selectedKeys.add(goodId);
                    cartAdapter.clearChecked();
                    cartAdapter.setCheckedGoodsIds(selectedKeys);
                    cartAdapter.notifyDataSetChanged();
                }
            }
        });

        // 观察商品删除事件
        LiveEventBus.get("cart_goods_del", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Deletes one line from a merchant's stored row. If the line was selected it
                // leaves the selection first and the price is recalculated or cleared.
                if (event.getFromAction() == null || !"ShoppingCartActivity".equals(event.getFromAction())) {
                    return;
                }
                Integer groupPosition = event.getGroupPosition();
                Integer position = event.getPosition();
                String goodId = (String) event.getBusObject();

                if (selectedKeys.contains(goodId + "")) {
                    // The index is read before the key is removed so the same slot can be removed
                    // from cartGoods.
                    int index = selectedKeys.indexOf(goodId + "");
                    selectedKeys.remove(goodId + "");
                    if (cartGoods.size() > index) {
                        cartGoods.remove(index);
                    }
                    if (cartGoods.size() > 0) {
                        callCartInterface();
                    } else {
                        updateCheckoutBar(false, "0.0");
                    }
                }
                ShoppingInfo shoppingInfo = shoppingInfos.get(groupPosition);
                // The line is removed from a fresh parse of the stored JSON, not from cartGoods.
                List<GoodsOrderbean> chooseList = JSON.parseObject(shoppingInfo.getGoodsJson(), new TypeReference<List<GoodsOrderbean>>() {
                });
                // intValue makes this remove by index; passing the Integer would call
                // List.remove(Object) and search for an equal element.
                chooseList.remove(position.intValue());
                // Removing a merchant's last line deletes the whole row, by index in shoppingInfos
                // and by id in the store; otherwise the shorter array is written back.
                if (chooseList.size() == 0) {
                    shoppingInfos.remove(groupPosition.intValue());
                    shoppingInfoService.deleteGoodsCart(shoppingInfo.getId());
                } else {
                    shoppingInfo.setGoodsJson(JSON.toJSONString(chooseList));
                    shoppingInfoService.updateGoodsCart(shoppingInfo);
                }
                // The list redraws from shoppingInfos as edited here instead of reloading from the
                // store.
                if (shoppingInfos.size() > 0) {
                    cartAdapter.setShoppingList(shoppingInfos);
                    cartAdapter.setCheckedGoodsIds(selectedKeys);
                    cartAdapter.notifyDataSetChanged();
                } else {
                    loadingLayout.showEmpty(4);
                }
                // 发送购物车刷新事件
                CartEventBus.postCartRefresh("cart_refresh");
            }
        });

        // 观察数量变化事件
        LiveEventBus.get("cart_goods_count", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Saves a new count for one line and, if that line is selected, applies it to the
                // matching cartGoods entry and recalculates.
                if (event.getFromAction() == null || !"ShoppingCartActivity".equals(event.getFromAction())) {
                    return;
                }
                Integer groupPosition = event.getGroupPosition();
                Integer position = event.getPosition();
                // The bus object is the new count; group and position locate the line as in the
                // delete handler.
                Integer countResource = (Integer) event.getBusObject();

                ShoppingInfo shoppingInfo = shoppingInfos.get(groupPosition);
                List<GoodsOrderbean> chooseList = JSON.parseObject(shoppingInfo.getGoodsJson(), new TypeReference<List<GoodsOrderbean>>() {
                });
                // The new count is set in the parsed array and serialized back into the row; the
                // row is saved further down.
                chooseList.get(position).setNum(countResource);
                shoppingInfo.setGoodsJson(JSON.toJSONString(chooseList));
                // 判断key是否已选中，找到对应的索引并更新
                Integer goodId = chooseList.get(position).getGoodsId();
                // 构建 key：如果有 foodCode，则 goodId & foodCode；如果有 attId（规格ID），则 goodId & attId；否则直接使用 goodId
                if (chooseList.get(position).getFoodCode() != null) {
                    // The key is built with the same rules used when the line was selected; only a
                    // checked line's cartGoods entry at the key's index gets the count before the
                    // price is recalculated. Example: goods 12 with attId 5 checks for "12&5".
                    if (selectedKeys.contains(goodId + "&" + chooseList.get(position).getFoodCode())) {
                        int index = selectedKeys.indexOf(goodId + "&" + chooseList.get(position).getFoodCode());
                        if (cartGoods.size() > index) {
                            cartGoods.get(index).setNum(countResource);
                            callCartInterface();
                        }
                    }
                } else if (chooseList.get(position).getAttId() != null && chooseList.get(position).getAttId() > 0) {
                    if (selectedKeys.contains(goodId + "&" + chooseList.get(position).getAttId())) {
                        int index = selectedKeys.indexOf(goodId + "&" + chooseList.get(position).getAttId());
                        if (cartGoods.size() > index) {
                            cartGoods.get(index).setNum(countResource);
                            callCartInterface();
                        }
                    }
                } else {
                    if (selectedKeys.contains(goodId + "")) {
                        int index = selectedKeys.indexOf(goodId + "");
                        if (cartGoods.size() > index) {
                            cartGoods.get(index).setNum(countResource);
                            callCartInterface();
                        }
                    }
                }
                // Saved whether or not the line was selected, so unselected lines keep their new
                // count too.
                shoppingInfoService.updateGoodsCart(shoppingInfo);
                // 发送购物车刷新事件
                countRefresh = true;
                // countRefresh is true only while the post call runs; a refresh handled in that
                // window reloads without resetting the checks.
                CartEventBus.postCartRefresh("cart_refresh");
                countRefresh = false;
            }
        });

        // 观察购物车刷新事件
        LiveEventBus.get("cart_refresh", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Only events whose action is "cart_refresh" trigger a reload; the reload keeps
                // checks when countRefresh is set and resets them otherwise.
                if (event.getFromAction() == null || !"cart_refresh".equals(event.getFromAction())) {
                    return;
                }
                // 刷新购物车列表
                loadCartList(!countRefresh);
            }
        });
    }
}
