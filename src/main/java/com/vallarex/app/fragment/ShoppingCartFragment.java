/*
 * Shows the signed-in user's stored shopping cart, grouped by merchant, in one list that switches
 * between a normal mode for picking goods to buy and an edit mode for deleting them. List rows
 * report taps through LiveEventBus events tagged with this fragment's action name. The observers
 * update the shared selection state (selected keys, the matching goods and the merchant they
 * belong to) and the ShoppingInfoService cart rows. Whenever goods are selected, refreshCartPrice
 * sends them to the server for pricing and writes corrected prices, quantity limits and statuses
 * back to the cart. updateCheckoutBar then enables checkout, which opens ConfirmOrderActivity with
 * the goods the server confirmed.
 */
package com.vallarex.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.vallarex.app.activity.ConfirmOrderActivity;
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
 * 购物车Tab
 * 
 * 通过顶部按钮在同一页面内切换「普通 | 编辑」模式。
 */
public class ShoppingCartFragment extends BaseFragment {

    /**
     * Tag an event must carry as its fromAction for the merchant, goods and cart observers below
     * to act on it. The same tag is handed to the adapter and to the login navigator.
     */
    private static final String ACTION = "ShoppingFragment";

    /**
     * Inflated once and reused across onCreateView calls, so the observers and listeners wired at
     * first creation stay attached to the same views.
     */
    private View rootView;
    private Context context;

    // 用户信息 + 状态
    private SharedPreferences userSettingPrefs;
    /**
     * Null while signed out. It is set from the app's current user in initView, replaced by
     * user_login events and cleared by user_login_out. Cart loading, both delete buttons and
     * checkout check it before touching storage.
     */
    private UserInfoBean userInfo;
    /**
     * Written only through updateCheckoutBar. The bottom bar opens order confirmation only while
     * it is true.
     */
    private boolean canCheckout = false;
    /**
     * Chosen by the top-right toggle and read by refreshModeView to pick which layout and adapter
     * mode to show.
     */
    private int editMode = 0; // 0=普通, 1=编辑

    // 普通模式视图
    private LoadingLayout loadingLayout;
    private TextView editToggleText;
    /**
     * The tip bar replaces the merge-pay panel whenever a price calculation produces a tip for the
     * selected merchant.
     */
    private RelativeLayout mergeTipLayout, mergePayLayout;
    private TextView merchantNameText, mergeTipText;
    private RelativeLayout normalBottomBar;
    private TextView checkoutText;

    // 模式布局与结算栏
    private RelativeLayout normalModeLayout;
    private LinearLayout editModeLayout;
    private TextView totalPriceText, checkoutCountText;

    // 数据
    private XRecyclerView recyclerView;
    /**
     * Created on the first non-empty load, or on entering edit mode, and reused afterwards. Every
     * selection change hands it the current key list before notifyDataSetChanged.
     */
    private MerchantListAdapter2 cartAdapter;

    /**
     * Merchant groups as last read from storage. Group positions in adapter events index into this
     * list, and each entry's goodsJson holds that merchant's goods as a JSON array of
     * GoodsOrderbean.
     */
    private List<ShoppingInfo> shoppingInfos = new ArrayList<>();
    /**
     * Selection keys, built with a fixed precedence. A goods item with a food code gives goodsId,
     * "&", food code; otherwise a positive attId gives goodsId, "&", attId; otherwise the key is
     * the bare goodsId. For example goods 12 with food code A1 gives "12&A1", with attId 5 gives
     * "12&5", and with neither gives "12". The adapter draws checked rows from this list, and
     * delete_select deletes by it.
     */
    private List<String> selectedKeys = new ArrayList<>();
    /**
     * The selected goods objects, which refreshCartPrice sends for pricing. Where a key and its
     * goods are appended together their indexes match, which is what lets a removal by key index
     * drop the right goods entry.
     */
    private List<GoodsOrderbean> selectedGoods = new ArrayList<>();
    /**
     * Rebuilt on each successful price calculation from the selected goods the server returned
     * without status 2. Checkout sends this list, not selectedGoods.
     */
    private List<GoodsOrderbean> checkedGoods = new ArrayList<>();

    /**
     * Merchant that owns the current selection, or null when none is set. Ticking a single item of
     * a different merchant clears the earlier selection before switching this value.
     */
    private Integer merchantId;
    /**
     * Merchant details from the latest successful price calculation, later passed to the order
     * screen by goToConfirmOrder.
     */
    private MerchantInfoBean merchantInfo;

    /**
     * Cart storage used for every read, update and delete in this fragment; the one instance is
     * created in initView.
     */
    private ShoppingInfoService shoppingInfoService;

    /**
     * Both popups are created lazily on first use and then reused for every later open.
     */
    private MerchantInfoNavigator merchantInfoPopup;
    private GoodsInfoNavigator goodsInfoPopup;

    /**
     * Holds the most recent confirmation dialog shown by either delete button.
     */
    private AlterDialog alterDialog;
    // 数量变化时本页发出的刷新事件保留勾选
    private boolean countRefresh = false;

    /**
     * Builds the view and registers observers only on the first call. Later calls return the
     * cached view after detaching it from its old parent, because Android refuses to add a View
     * that already has a parent.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated without a parent, so layout_ attributes on the XML root are not applied at
            // this point.
            rootView = inflater.inflate(R.layout.shopping_cart_fragment, null);
            this.context = rootView.getContext();
            // Observers are bound to this fragment as lifecycle owner, so registering them only
            // with the first view avoids a second set reacting to every event.
            getLiveDataBus();
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    // ----- LiveDataBus 接线 -----

    private void getLiveDataBus() {
        // 登录 / 登出
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                // A login event carrying a user reloads the cart with a cleared selection,
                // re-applies the current mode's layouts without rebuilding the adapter and shows
                // the edit toggle. A login event without a user changes nothing.
                userInfo = (UserInfoBean) liveEvent.getBusObject();
                if (userInfo != null) {
                    loadCartList(true);
                    refreshModeView(false);
                    editToggleText.setVisibility(View.VISIBLE);
                }
            }
        });
        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                // The selection and adapter data are left as they are; only the loading layout
                // switches to its sign-in state and the edit toggle is hidden.
                userInfo = null;
                loadingLayout.showShoppingLogin();
                editToggleText.setVisibility(View.GONE);
            }
        });

        LiveEventBus.get("merchant_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                // Opens the merchant detail popup for a merchant tapped in this fragment's list;
                // events tagged by other screens fail the action check and are ignored.
                if (liveEvent.getFromAction() != null && ACTION.equals(liveEvent.getFromAction())) {
                    MerchantInfoBean merchantInfo = (MerchantInfoBean) liveEvent.getBusObject();
                    if (merchantInfo != null) {
                        if (merchantInfoPopup == null) {
                            merchantInfoPopup = new MerchantInfoNavigator(rootView.getContext());
                        }
                        merchantInfoPopup.openMerchantInfo(merchantInfo);
                    }
                }
            }
        });
        LiveEventBus.get("goods_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                // Same pattern for goods details: only events tagged with this fragment's action
                // open the goods popup.
                if (liveEvent.getFromAction() != null && ACTION.equals(liveEvent.getFromAction())) {
                    GoodsInfoBean goodsBean = (GoodsInfoBean) liveEvent.getBusObject();
                    if (goodsBean != null) {
                        if (goodsInfoPopup == null) {
                            goodsInfoPopup = new GoodsInfoNavigator(rootView.getContext());
                        }
                        goodsInfoPopup.onGoodsInfoClick(goodsBean);
                    }
                }
            }
        });
        LiveEventBus.get("cart_merchant", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                // Merchant-level checkbox. Type 1 selects every goods item of the merchant at
                // position and prices it, and type 0 clears the whole selection. Types 2 and 3
                // only remove or add that merchant's keys for the adapter, leaving selectedGoods,
                // merchantId and the total unchanged.
                if (liveEvent.getFromAction() != null && ACTION.equals(liveEvent.getFromAction())) {
                    // The tip bar is hidden on every selection change; refreshCartPrice shows it
                    // again if the new selection still needs a tip.
                    mergeTipLayout.setVisibility(View.GONE);
                    resetSelection();
                    Integer merchantId = (Integer) liveEvent.getBusObject();
                    Integer actionType = liveEvent.getType();
                    Integer position = liveEvent.getPosition();
                    // Replaces the whole selection with every item in this merchant group. For
                    // example, a group holding goods 12 with food code A1 and goods 15 with no
                    // variant yields keys "12&A1" and "15", in the same order as selectedGoods.
                    if (actionType == 1) {
                        selectedKeys.clear();
                        selectedGoods.clear();
                        ShoppingInfo shoppingInfo = shoppingInfos.get(position);
                        // selectedGoods is reassigned to objects freshly parsed from the stored
                        // JSON, so later price corrections change these objects and not the stored
                        // group.
                        selectedGoods = JSON.parseObject(shoppingInfo.getGoodsJson(),
                                new TypeReference<List<GoodsOrderbean>>() {
                                });
                        for (int i = 0; i < selectedGoods.size(); i++) {
                            if (selectedGoods.get(i).getFoodCode() != null) {
                                selectedKeys.add(selectedGoods.get(i).getGoodsId() + "&" + selectedGoods.get(i).getFoodCode());
                            } else if (selectedGoods.get(i).getAttId() != null && selectedGoods.get(i).getAttId() > 0) {
                                selectedKeys.add(selectedGoods.get(i).getGoodsId() + "&" + selectedGoods.get(i).getAttId());
                            } else {
                                selectedKeys.add(selectedGoods.get(i).getGoodsId() + "");
                            }
                        }
                        cartAdapter.setCheckedGoodsIds(selectedKeys);
                        cartAdapter.notifyDataSetChanged();
                        // Qualified with the class name because the local merchantId declared in
                        // this handler shadows the field.
                        ShoppingCartFragment.this.merchantId = merchantId;
                        refreshCartPrice();
                    } else if (actionType == 0) {
                        selectedGoods.clear();
                        selectedKeys.clear();
                        cartAdapter.setCheckedGoodsIds(new ArrayList<String>());
                        cartAdapter.notifyDataSetChanged();
                        ShoppingCartFragment.this.merchantId = null;
                        // Passing "0.0" rather than null makes updateCheckoutBar overwrite the old
                        // total while it disables checkout.
                        updateCheckoutBar(false, "0.0");
                    } else if (actionType == 2) {
                        // Removes the key of every goods item in this group. Keys absent from
                        // selectedKeys are skipped by List.remove(Object), which returns false for
                        // them.
                        List<GoodsOrderbean> removeGoodsList = JSON.parseObject(
                                shoppingInfos.get(position).getGoodsJson(),
                                new TypeReference<List<GoodsOrderbean>>() {
                                });
                        if (removeGoodsList != null && removeGoodsList.size() > 0) {
                            for (int i = 0; i < removeGoodsList.size(); i++) {
                                if (removeGoodsList.get(i).getFoodCode() != null) {
                                    selectedKeys.remove(removeGoodsList.get(i).getGoodsId() + "&" + removeGoodsList.get(i).getFoodCode());
                                } else if (removeGoodsList.get(i).getAttId() != null) {
                                    selectedKeys.remove(removeGoodsList.get(i).getGoodsId() + "&" + removeGoodsList.get(i).getAttId());
                                } else {
                                    selectedKeys.remove(removeGoodsList.get(i).getGoodsId() + "");
                                }
                            }
                            cartAdapter.setCheckedGoodsIds(selectedKeys);
                            cartAdapter.notifyDataSetChanged();
                        }
                    } else if (actionType == 3) {
                        // Adds a key for every goods item in this group so the adapter shows them
                        // checked. No price request is made here.
                        List<GoodsOrderbean> addGoodsList = JSON.parseObject(
                                shoppingInfos.get(position).getGoodsJson(),
                                new TypeReference<List<GoodsOrderbean>>() {
                                });
                        if (addGoodsList != null && addGoodsList.size() > 0) {
                            for (int i = 0; i < addGoodsList.size(); i++) {
                                if (addGoodsList.get(i).getFoodCode() != null) {
                                    selectedKeys.add(addGoodsList.get(i).getGoodsId() + "&" + addGoodsList.get(i).getFoodCode());
                                } else if (addGoodsList.get(i).getAttId() != null) {
                                    selectedKeys.add(addGoodsList.get(i).getGoodsId() + "&" + addGoodsList.get(i).getAttId());
                                } else {
                                    selectedKeys.add(addGoodsList.get(i).getGoodsId() + "");
                                }
                            }
                            cartAdapter.setCheckedGoodsIds(selectedKeys);
                            cartAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        LiveEventBus.get("cart_goods", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                // Single goods checkbox addressed by group and child position. Type 1 selects the
                // item and reprices, and type 0 deselects it and reprices or resets the bar. Types
                // 2 and 3 only remove or add a key carried in the event.
                if (liveEvent.getFromAction() != null && ACTION.equals(liveEvent.getFromAction())) {
                    mergeTipLayout.setVisibility(View.GONE);
                    resetSelection();
                    Integer groupPosition = liveEvent.getGroupPosition();
                    Integer actionType = liveEvent.getType();
                    Integer position = liveEvent.getPosition();
                    // Three cases: with no current merchant a new selection starts; the same
                    // merchant appends to it; a different merchant clears the old selection and
                    // starts over. For example, with goods of merchant 7 selected, ticking an item
                    // of merchant 9 leaves only that item selected and sets merchantId to 9.
                    if (actionType == 1) {
                        ShoppingInfo shoppingInfo = shoppingInfos.get(groupPosition);
                        List<GoodsOrderbean> lstGoodOrder = JSON.parseObject(shoppingInfo.getGoodsJson(),
                                new TypeReference<List<GoodsOrderbean>>() {
                                });
                        // The group's goods are parsed fresh for each event, and the tapped item
                        // is taken by child position from that list.
                        if (merchantId == null) {
                            merchantId = shoppingInfo.getMerchantId();
                            GoodsOrderbean bean = lstGoodOrder.get(position);
                            if (bean.getFoodCode() != null) {
                                selectedKeys.add(bean.getGoodsId() + "&" + bean.getFoodCode());
                            } else if (bean.getAttId() != null && bean.getAttId() > 0) {
                                selectedKeys.add(bean.getGoodsId() + "&" + bean.getAttId());
                            } else {
                                selectedKeys.add(bean.getGoodsId() + "");
                            }
                            selectedGoods.add(bean);
                            cartAdapter.setShowCheckbox(true);
                            cartAdapter.setCheckedGoodsIds(selectedKeys);
                            cartAdapter.notifyDataSetChanged();
                        } else {
                            if (merchantId.intValue() == shoppingInfo.getMerchantId().intValue()) {
                                GoodsOrderbean bean = lstGoodOrder.get(position);
                                bean.getLstGoodsFood();
                                if (bean.getFoodCode() != null) {
                                    selectedKeys.add(bean.getGoodsId() + "&" + bean.getFoodCode());
                                } else if (bean.getAttId() != null && bean.getAttId() > 0) {
                                    selectedKeys.add(bean.getGoodsId() + "&" + bean.getAttId());
                                } else {
                                    selectedKeys.add(bean.getGoodsId() + "");
                                }
                                selectedGoods.add(bean);
                                cartAdapter.setShowCheckbox(true);
                                cartAdapter.setCheckedGoodsIds(selectedKeys);
                                cartAdapter.notifyDataSetChanged();
                            } else {
                                selectedKeys.clear();
                                selectedGoods.clear();
                                merchantId = shoppingInfo.getMerchantId();
                                GoodsOrderbean bean = lstGoodOrder.get(position);
                                if (bean.getFoodCode() != null) {
                                    selectedKeys.add(bean.getGoodsId() + "&" + bean.getFoodCode());
                                } else if (bean.getAttId() != null && bean.getAttId() > 0) {
                                    selectedKeys.add(bean.getGoodsId() + "&" + bean.getAttId());
                                } else {
                                    selectedKeys.add(bean.getGoodsId() + "");
                                }
                                selectedGoods.add(bean);
                                cartAdapter.setShowCheckbox(true);
                                cartAdapter.clearChecked();
                                cartAdapter.setCheckedGoodsIds(selectedKeys);
                                cartAdapter.notifyDataSetChanged();
                            }
                        }
                        // Reached by all three cases, so every tick sends the full current
                        // selection for server pricing.
                        refreshCartPrice();
                    } else if (actionType == 0) {
                        // The event carries the item's key. Its index in selectedKeys also locates
                        // the matching goods entry, which relies on both lists having been
                        // appended in step; the size check stops a shorter goods list from being
                        // indexed past its end.
                        String goodsId = (String) liveEvent.getBusObject();
                        int idx = selectedKeys.indexOf(goodsId);
                        selectedKeys.remove(idx);
                        if (selectedGoods.size() > idx) {
                            selectedGoods.remove(idx);
                        }
                        cartAdapter.clearChecked();
                        cartAdapter.setCheckedGoodsIds(selectedKeys);
                        cartAdapter.notifyDataSetChanged();
                        // With goods still selected the total is recalculated; once the last one
                        // is removed the bar is reset locally without a server call.
                        if (selectedGoods != null && selectedGoods.size() > 0) {
                            refreshCartPrice();
                        } else {
                            updateCheckoutBar(false, "0.0");
                        }
                    } else if (actionType == 2) {
                        // Only the key list changes here, so these two types alter what the
                        // adapter draws but not what is priced or checked out.
                        String goodsId = (String) liveEvent.getBusObject();
                        selectedKeys.remove(goodsId);
                        cartAdapter.clearChecked();
                        cartAdapter.setCheckedGoodsIds(selectedKeys);
                        cartAdapter.notifyDataSetChanged();
                    } else if (actionType == 3) {
                        String goodsId = (String) liveEvent.getBusObject();
                        selectedKeys.add(goodsId);
                        cartAdapter.clearChecked();
                        cartAdapter.setCheckedGoodsIds(selectedKeys);
                        cartAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        LiveEventBus.get("cart_goods_del", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                // Deletes one goods item. It first unselects the item and reprices the rest, then
                // removes it from the group's JSON and persists the change, deleting the whole
                // merchant row when the group becomes empty.
                if (liveEvent.getFromAction() != null && ACTION.equals(liveEvent.getFromAction())) {
                    mergeTipLayout.setVisibility(View.GONE);
                    Integer groupPosition = liveEvent.getGroupPosition();
                    Integer childPosition = liveEvent.getPosition();
                    String goodsId = (String) liveEvent.getBusObject();
                    // Only a selected item touches the selection and the total; deleting an
                    // unselected item goes straight to the storage update.
                    if (selectedKeys.contains(goodsId + "")) {
                        int idx = selectedKeys.indexOf(goodsId + "");
                        selectedKeys.remove(goodsId + "");
                        if (selectedGoods.size() > idx) {
                            selectedGoods.remove(idx);
                        }
                        if (selectedGoods.size() > 0) {
                            refreshCartPrice();
                        } else {
                            updateCheckoutBar(false, "0.0");
                        }
                    }
                    ShoppingInfo shoppingInfo = shoppingInfos.get(groupPosition);
                    List<GoodsOrderbean> lstOrderGoods = JSON.parseObject(shoppingInfo.getGoodsJson(),
                            new TypeReference<List<GoodsOrderbean>>() {
                            });
                    // intValue() makes this call List.remove(int), removing by position; passing
                    // the Integer itself would pick remove(Object) and search for an equal element
                    // instead.
                    lstOrderGoods.remove(childPosition.intValue());
                    if (lstOrderGoods.size() == 0) {
                        // Removing a group shifts every later group down by one position, so the
                        // adapter gets the updated list before any further event can use
                        // positions.
                        shoppingInfos.remove(groupPosition.intValue());
                        shoppingInfoService.deleteGoodsCart(shoppingInfo.getId());
                    } else {
                        shoppingInfo.setGoodsJson(JSON.toJSONString(lstOrderGoods));
                        shoppingInfoService.updateGoodsCart(shoppingInfo);
                    }
                    // With groups left, the adapter is refreshed with the current keys; with none,
                    // the empty state is shown and the edit toggle hidden since there is nothing
                    // left to edit.
                    if (shoppingInfos.size() > 0) {
                        cartAdapter.setShoppingList(shoppingInfos);
                        cartAdapter.setCheckedGoodsIds(selectedKeys);
                        cartAdapter.notifyDataSetChanged();
                        editToggleText.setVisibility(View.VISIBLE);
                    } else {
                        editToggleText.setVisibility(View.GONE);
                        loadingLayout.showEmpty(4);
                    }
                    // Posts the shared cart refresh. If it reaches the cart_refresh observer below
                    // with a matching tag, this list reloads with countRefresh false, which clears
                    // the selection.
                    CartEventBus.postCartRefresh("cart_refresh");
                }
            }
        });
        LiveEventBus.get("cart_goods_count", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                // Applies a quantity change. The new num goes into the group's JSON, is mirrored
                // into the selected copy when the item is selected so the reprice uses it, and the
                // group is then persisted. For example, changing goods 15 from 2 to 3 while "15"
                // is the second key sets selectedGoods.get(1) to 3 and reprices.
                if (liveEvent.getFromAction() != null && ACTION.equals(liveEvent.getFromAction())) {
                    mergeTipLayout.setVisibility(View.GONE);
                    Integer groupPosition = liveEvent.getGroupPosition();
                    Integer childPosition = liveEvent.getPosition();
                    Integer count = (Integer) liveEvent.getBusObject();
                    ShoppingInfo shoppingInfo = shoppingInfos.get(groupPosition);
                    List<GoodsOrderbean> lstOrderGoods = JSON.parseObject(shoppingInfo.getGoodsJson(),
                            new TypeReference<List<GoodsOrderbean>>() {
                            });
                    // This list is parsed fresh, so setting num here only affects the JSON written
                    // back below. The selected copy is updated separately through the key lookup.
                    lstOrderGoods.get(childPosition.intValue()).setNum(count);
                    shoppingInfo.setGoodsJson(JSON.toJSONString(lstOrderGoods));
                    Integer goodsId = lstOrderGoods.get(childPosition.intValue()).getGoodsId();
                    // The key is rebuilt with the same precedence used when selecting (food code,
                    // then positive attId, then bare id) so it matches the stored key.
                    if (lstOrderGoods.get(childPosition.intValue()).getFoodCode() != null) {
                        String foodCode = lstOrderGoods.get(childPosition.intValue()).getFoodCode();
                        if (selectedKeys.contains(goodsId + "&" + foodCode)) {
                            int idx = selectedKeys.indexOf(goodsId + "&" + foodCode);
                            if (selectedGoods.size() > idx) {
                                selectedGoods.get(idx).setNum(count);
                                refreshCartPrice();
                            }
                        }
                    } else if (lstOrderGoods.get(childPosition.intValue()).getAttId() != null
                            && lstOrderGoods.get(childPosition.intValue()).getAttId() > 0) {
                        Integer attId = lstOrderGoods.get(childPosition).getAttId();
                        if (selectedKeys.contains(goodsId + "&" + attId)) {
                            int idx = selectedKeys.indexOf(goodsId + "&" + attId);
                            if (selectedGoods.size() > idx) {
                                selectedGoods.get(idx).setNum(count);
                                refreshCartPrice();
                            }
                        }
                    } else {
                        if (selectedKeys.contains(goodsId + "")) {
                            int idx = selectedKeys.indexOf(goodsId + "");
                            if (selectedGoods.size() > idx) {
                                selectedGoods.get(idx).setNum(count);
                                refreshCartPrice();
                            }
                        }
                    }
                    shoppingInfoService.updateGoodsCart(shoppingInfo);
                    // countRefresh is true only around this post. The cart_refresh observer passes
                    // !countRefresh to loadCartList, so a refresh it reads while the flag is true
                    // keeps the keys and the checkboxes.
                    countRefresh = true;
                    CartEventBus.postCartRefresh("cart_refresh");
                    countRefresh = false;
                }
            }
        });

        LiveEventBus.get("cart_refresh", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                // Reloads the cart for refresh events tagged cart_refresh or cart_refresh_page;
                // the reload clears the selection unless countRefresh is set.
                if (liveEvent.getFromAction() != null
                        && ("cart_refresh".equals(liveEvent.getFromAction())
                        || "cart_refresh_page".equals(liveEvent.getFromAction()))) {
                    loadCartList(!countRefresh);
                }
            }
        });
    }

    // ----- 视图初始化 -----

    private void initView() {
        // The status-bar spacer and the top bar get a white background, and the left back control
        // is hidden on this tab.
        View topView = rootView.findViewById(R.id.vBarTp);
        setStatusBarHeight(topView, getResources().getColor(R.color.white));
        RelativeLayout backLayout = (RelativeLayout) rootView.findViewById(R.id.top_right_layout);
        backLayout.setBackgroundColor(rootView.getResources().getColor(R.color.white));
        View topBackLayout = rootView.findViewById(R.id.top_left_layout);
        topBackLayout.setVisibility(View.GONE);

        userInfo = VallarexApp.getCurrentUser();
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        // The loading state stays until loadCartList or the sign-in prompt replaces it.
        loadingLayout.showLoading();
        shoppingInfoService = new ShoppingInfoService();
        TextView topTitleText = (TextView) rootView.findViewById(R.id.title_top_text);
        topTitleText.setText("");
        editToggleText = (TextView) rootView.findViewById(R.id.top_right_text);
        editToggleText.setVisibility(View.VISIBLE);
        editToggleText.setText("");

        // 普通模式视图
        mergeTipLayout = rootView.findViewById(R.id.mergeTipLayout);
        merchantNameText = rootView.findViewById(R.id.merchantNameText);
        mergeTipText = rootView.findViewById(R.id.mergeTipText);
        mergePayLayout = rootView.findViewById(R.id.mergePayLayout);
        // Read later by the sign-in prompt to choose which login type to open.
        userSettingPrefs = getActivity().getSharedPreferences("userSetting", Context.MODE_PRIVATE);
        userInfo = VallarexApp.getCurrentUser();
        // The merge-pay panel is made visible only when the user's area has ifMergePay equal to 1;
        // refreshCartPrice hides it again whenever a tip is shown.
        if (userInfo != null && userInfo.getUserArea() != null) {
            if (userInfo.getUserArea().getIfMergePay() != null
                    && userInfo.getUserArea().getIfMergePay() == 1) {
                mergePayLayout.setVisibility(View.VISIBLE);
            }
        }
        editToggleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every toggle drops the selection and merchant before flipping editMode, so
                // nothing picked in one mode carries over into the other. refreshModeView(true)
                // then reloads or re-modes the list.
                selectedKeys.clear();
                selectedGoods.clear();
                merchantId = null;
                if (editMode == 0) {
                    editMode = 1;
                    refreshModeView(true);
                } else {
                    editMode = 0;
                    refreshModeView(true);
                }
            }
        });
        rootView.findViewById(R.id.delete_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear-cart action, only for a signed-in user. After confirmation it deletes
                // every cart row of this user, reloads the list and broadcasts a refresh. The
                // delete runs in the onNegative callback; onCancel leaves the cart untouched.
                if (userInfo != null) {
                    alterDialog = AlterDialog.newInstance(
                            "",
                            "是否删除全部商品",
                            "",
                            "",
                            new AlterDialog.CallBack() {
                                @Override
                                public void onNegative() {
                                    resetSelection();
                                    shoppingInfoService.deleteGoodsUser(userInfo.getUserId());
                                    loadCartList(true);
                                    CartEventBus.postCartRefresh("cart_refresh");
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                    alterDialog.show(getParentFragmentManager(), "AlterDialog");
                } else {
                    ToastHelper.getInstance(context).showToast("");
                }
            }
        });

        // 编辑模式视图
        rootView.findViewById(R.id.delete_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit-mode delete. An empty selection is refused with a toast; otherwise, after
                // confirmation, the goods whose keys are in selectedKeys are deleted for this
                // user, then the list reloads and a refresh is broadcast.
                if (userInfo != null) {
                    if (selectedKeys == null || selectedKeys.size() < 1) {
                        ToastHelper.getInstance(context).showToast("请选择要删除的商品");
                        return;
                    }
                    alterDialog = AlterDialog.newInstance(
                            "",
                            "是否删除已选中商品",
                            "",
                            "",
                            new AlterDialog.CallBack() {
                                @Override
                                public void onNegative() {
                                    // Deleting comes before the reload because loadCartList(true)
                                    // empties selectedKeys, which this call needs as its list of
                                    // goods to remove.
                                    shoppingInfoService.deleteGoodsCart(userInfo.getUserId(), selectedKeys);
                                    loadCartList(true);
                                    resetSelection();
                                    CartEventBus.postCartRefresh("cart_refresh");
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                    alterDialog.show(getParentFragmentManager(), "AlterDialog");
                } else {
                    ToastHelper.getInstance(context).showToast("");
                }
            }
        });
        normalModeLayout = rootView.findViewById(R.id.normalModeLayout);
        editModeLayout = rootView.findViewById(R.id.editModeLayout);
        totalPriceText = rootView.findViewById(R.id.totalPriceText);
        checkoutCountText = rootView.findViewById(R.id.checkout_count);
        normalBottomBar = rootView.findViewById(R.id.normalBottomBar);
        checkoutText = rootView.findViewById(R.id.checkout_btn);

        // 共享 RecyclerView
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recycler_view_cart);
        LinearLayoutManager linearLayoutManager = new DorritroLinearlayoutManager(rootView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The refresh header hides its last-refresh time. Load-more is off because
        // queryUserGoodsCart returns the whole cart in one read.
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from storage with a cleared selection and re-applies the
                // current mode's layouts without rebuilding the adapter.
                loadCartList(true);
                refreshModeView(false);
            }

            @Override
            public void onLoadMore() {
            }
        });

        normalBottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole bottom bar acts as the checkout button. Taps do nothing until a
                // successful price calculation with confirmed goods enables it.
                if (canCheckout) {
                    goToConfirmOrder();
                }
            }
        });

        // 入口初始化
        if (userInfo == null) {
            editToggleText.setVisibility(View.GONE);
            loadingLayout.showShoppingLogin();
        } else {
            // Signed in: the first load starts with a cleared selection and the normal-mode
            // layout.
            loadCartList(true);
            refreshModeView(false);
        }
        loadingLayout.setOrderLoginClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sign-in prompt opens login type 1 when the userSetting flag isPhone is true
                // and type 0 otherwise, passing ACTION along.
                if (!userSettingPrefs.getBoolean("isPhone", false)) {
                    LoginNavigator.startLogin(getContext(), 0, ACTION);
                } else {
                    LoginNavigator.startLogin(getContext(), 1, ACTION);
                }
            }
        });
    }

    // ----- 数据加载（共享） -----

    private void loadCartList(boolean isRefresh) {
        // Reads the user's cart rows from ShoppingInfoService and pushes them into the adapter.
        // With isRefresh true the selection, merchant and checkout bar are reset and checkboxes
        // are hidden. With false the keys are kept and checkboxes shown, which is how a reprice or
        // quantity change redraws the list without losing the ticks.
        resetSelection();
        if (isRefresh) {
            selectedKeys.clear();
            selectedGoods.clear();
            merchantId = null;
            updateCheckoutBar(false, "0.0");
        }
        if (userInfo != null && userInfo.getUserId() != null) {
            // shoppingInfos is replaced by a new result, so group positions in later events refer
            // to this fresh list.
            shoppingInfos = shoppingInfoService.queryUserGoodsCart(userInfo.getUserId());
            if (shoppingInfos == null || shoppingInfos.size() < 1) {
                loadingLayout.showEmpty(4);
                editToggleText.setVisibility(View.GONE);
            } else {
                loadingLayout.showContent();
                // On the first non-empty load the adapter is created with checkboxes shown for a
                // non-refresh load and select mode off. Later loads update the same adapter with
                // the same settings and, on refresh, clear its checked state.
                if (cartAdapter == null) {
                    cartAdapter = new MerchantListAdapter2(rootView.getContext(), shoppingInfos, ACTION, !isRefresh, false);
                    recyclerView.setAdapter(cartAdapter);
                } else {
                    cartAdapter.setShoppingList(shoppingInfos);
                    cartAdapter.setShowCheckbox(!isRefresh);
                    cartAdapter.setSelectMode(false);
                    cartAdapter.setCheckedGoodsIds(selectedKeys);
                    if (isRefresh) {
                        cartAdapter.clearChecked();
                    }
                    cartAdapter.notifyDataSetChanged();
                }
                editToggleText.setVisibility(View.VISIBLE);
            }
        }
        // Always stops the pull-to-refresh animation, including when signed out or when the cart
        // is empty.
        recyclerView.refreshComplete();
    }

    private void refreshModeView(boolean refreshAdapter) {
        // Swaps the normal and edit layouts to match editMode. With refreshAdapter true, normal
        // mode reloads the cart with a cleared selection, and edit mode switches the adapter into
        // select mode without checkboxes. Entering edit mode always disables checkout and resets
        // the total to 0.0.
        if (editMode == 0) {
            normalModeLayout.setVisibility(View.VISIBLE);
            editModeLayout.setVisibility(View.GONE);
            editToggleText.setText("");
            if (refreshAdapter) {
                loadCartList(true);
            }
        } else {
            normalModeLayout.setVisibility(View.GONE);
            editModeLayout.setVisibility(View.VISIBLE);
            editToggleText.setText("");
            updateCheckoutBar(false, "0.0");
            if (refreshAdapter) {
                // If no adapter exists yet, one is created directly in select mode from the
                // current shoppingInfos.
                if (cartAdapter == null) {
                    cartAdapter = new MerchantListAdapter2(rootView.getContext(), shoppingInfos, ACTION, false, true);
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

    // ----- 普通模式专属：金额计算 -----

    private void refreshCartPrice() {
        // Sends the selected goods of one merchant to the server for pricing and validation; it
        // returns at once without a merchant or a selection. While the request runs, checkout
        // stays disabled and the old total remains, because a null total is not written.
        if (merchantId == null || selectedGoods == null || selectedGoods.size() <= 0) {
            return;
        }
        checkedGoods.clear();
        updateCheckoutBar(false, null);
        Map<String, String> paramsJson = new HashMap<>();
        paramsJson.put("merchantId", merchantId + "");
        // The request carries the merchant id and the selected goods serialised as JSON, sent to
        // the cart calculation endpoint on the order service.
        paramsJson.put("goodsJson", JSON.toJSONString(selectedGoods));
        ApiClient.request(rootView.getContext(),
                ApiClient.orderUri, paramsJson, ApiUrls.cartMerchantGoodsCalulate,
                new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        updateCheckoutBar(false, "0.0");
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        // A failed request, an unparsed result or any response code other than 200
                        // leaves checkout disabled with a total of 0.0.
                        HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        if (resultModel != null) {
                            if (resultModel.getRespcode() == 200) {
                                CartCaluteBean cartCaluteBean = JSON.parseObject(resultModel.getJson(), CartCaluteBean.class);
                                merchantInfo = cartCaluteBean.getMerchantInfoBean();
                                // 为 true 时允许结算，否则仅显示金额
                                boolean canBuy = true;
                                if (cartCaluteBean != null && cartCaluteBean.getLstCartGoods() != null) {
                                    // 商品列表
                                    List<CartGoodsBean> cartGoodsBeans = cartCaluteBean.getLstCartGoods();
                                    // Server goods are indexed by goodsId alone. Two variants of
                                    // the same goods, such as keys "12&A1" and "12&B2", therefore
                                    // both look up the single entry for "12"; if the server lists
                                    // goods 12 twice, the later entry wins.
                                    Map<String, CartGoodsBean> paramsCart = new HashMap<String, CartGoodsBean>();
                                    for (int i = 0; i < cartGoodsBeans.size(); i++) {
                                        paramsCart.put("" + cartGoodsBeans.get(i).getGoodsId(), cartGoodsBeans.get(i));
                                    }
                                    if (selectedGoods != null) {
                                        // mandatoryCartEmpty starts true when the merchant has a
                                        // mandatory category and turns false once a selected item
                                        // has that typeId. ifSigleDeliverGoods stays true only if
                                        // every selected item has ifSingleDeliver set and not
                                        // equal to 1. updateCart records any correction that must
                                        // be written back to storage.
                                        boolean mandatoryCartEmpty = false;
                                        boolean ifSigleDeliverGoods = true;
                                        boolean updateCart = false;
                                        checkedGoods.clear();
                                        // 判断是否价格有修改，如果有，则变更购物车
                                        MerchantInfoBean merchantInfo = cartCaluteBean.getMerchantInfoBean();
                                        if (merchantInfo.getMandatoryCateType() != null && merchantInfo.getMandatoryCateType().getTypeId() != null) {
                                            mandatoryCartEmpty = true;
                                        }
                                        List<String> removeGoodsList = new ArrayList<>();
                                        for (int i = 0; i < selectedGoods.size(); i++) {
                                            GoodsOrderbean goodsOrderbean = selectedGoods.get(i);
                                            if (!removeGoodsList.contains(goodsOrderbean.getGoodsId() + "")) {
                                                removeGoodsList.add(goodsOrderbean.getGoodsId() + "");
                                            }
                                            if (goodsOrderbean.getIfSingleDeliver() == null || goodsOrderbean.getIfSingleDeliver() == 1) {
                                                ifSigleDeliverGoods = false;
                                            }
                                            if (merchantInfo.getMandatoryCateType() != null && merchantInfo.getMandatoryCateType().getTypeId() != null && merchantInfo.getMandatoryCateType().getTypeId().intValue() == goodsOrderbean.getTypeId().intValue()) {
                                                mandatoryCartEmpty = false;
                                            }
                                            // Selected items missing from the response are neither
                                            // corrected nor added to checkedGoods, so they are
                                            // left out of checkout.
                                            CartGoodsBean cartGoodsBean = paramsCart.get(goodsOrderbean.getGoodsId() + "");
                                            if (cartGoodsBean != null) {
                                                selectedGoods.get(i).setSeckillCount(goodsOrderbean.getSeckillCount());
                                                // Server status 2 marks the item and keeps it out of
                                                // checkedGoods. Any other server status turns a
                                                // local null or 2 back into 1.
                                                if (cartGoodsBean.getStatus() != null && cartGoodsBean.getStatus() == 2) {
                                                    selectedGoods.get(i).setStatus(2);
                                                    goodsOrderbean.setStatus(2);
                                                    updateCart = true;
                                                } else {
                                                    if (selectedGoods.get(i).getStatus() == null || selectedGoods.get(i).getStatus() == 2) {
                                                        selectedGoods.get(i).setStatus(1);
                                                        goodsOrderbean.setStatus(1);
                                                        updateCart = true;
                                                    }
                                                    // Prices are compared as int values; a mismatch
                                                    // copies both price and showPrice from the server
                                                    // and schedules a storage update.
                                                    if (cartGoodsBean.getPrice() != null) {
                                                        if (goodsOrderbean.getPrice() == null || goodsOrderbean.getPrice().intValue() != cartGoodsBean.getPrice().intValue()) {
                                                            selectedGoods.get(i).setPrice(cartGoodsBean.getPrice());
                                                            selectedGoods.get(i).setShowPrice(cartGoodsBean.getShowPrice());
                                                            goodsOrderbean.setPrice(cartGoodsBean.getPrice());
                                                            goodsOrderbean.setShowPrice(cartGoodsBean.getShowPrice());
                                                            updateCart = true;
                                                        }
                                                    }
                                                    // Quantity is clamped to the server's maxNum. For
                                                    // example, num 5 with maxNum 3 becomes 3 and forces
                                                    // a storage update; a null num is set to maxNum.
                                                    if (cartGoodsBean.getMaxNum() != null && (goodsOrderbean.getNum() == null || goodsOrderbean.getNum() > cartGoodsBean.getMaxNum())) {
                                                        selectedGoods.get(i).setNum(cartGoodsBean.getMaxNum());
                                                        goodsOrderbean.setNum(cartGoodsBean.getMaxNum());
                                                        updateCart = true;
                                                    }
                                                    // Seckill data follows the server. A differing
                                                    // seckillId replaces both id and count, and a server
                                                    // entry without seckillId clears both locally.
                                                    if (cartGoodsBean.getSeckillId() != null) {
                                                        if (goodsOrderbean.getSeckillId() != null && goodsOrderbean.getSeckillId().intValue() != cartGoodsBean.getSeckillId().intValue()) {
                                                            selectedGoods.get(i).setSeckillId(cartGoodsBean.getSeckillId());
                                                            selectedGoods.get(i).setSeckillCount(cartGoodsBean.getSeckillCount());
                                                            updateCart = true;
                                                        }
                                                    } else {
                                                        if (selectedGoods.get(i).getSeckillId() != null) {
                                                            selectedGoods.get(i).setSeckillId(null);
                                                            selectedGoods.get(i).setSeckillCount(null);
                                                            updateCart = true;
                                                        }
                                                    }
                                                    checkedGoods.add(goodsOrderbean);
                                                }
                                            }
                                        } // for
                                        // Corrections go to the stored merchant row as well. Every
                                        // stored item whose goodsId appears in the response gets
                                        // the same status, price, maxNum and seckillId rules, then
                                        // loadCartList(false) redraws the list with the ticks
                                        // kept.
                                        if (updateCart) {
                                            ShoppingInfo shoppingInfo = shoppingInfoService.queryUserMerchantGoodsCart(userInfo.getUserId(), merchantId);
                                            if (shoppingInfo != null) {
                                                List<GoodsOrderbean> goodsCartList = JSON.parseObject(shoppingInfo.getGoodsJson(),
                                                        new TypeReference<List<GoodsOrderbean>>() {
                                                        });
                                                if (goodsCartList != null && goodsCartList.size() > 0 && paramsCart.size() > 0) {
                                                    for (int i = 0; i < goodsCartList.size(); i++) {
                                                        GoodsOrderbean goodsOrderbean = goodsCartList.get(i);
                                                        if (goodsOrderbean.getGoodsId() == null) {
                                                            continue;
                                                        }
                                                        if (!paramsCart.containsKey(goodsOrderbean.getGoodsId() + "")) {
                                                            continue;
                                                        }
                                                        CartGoodsBean cartGoodsBean = paramsCart.get(goodsOrderbean.getGoodsId() + "");
                                                        if (cartGoodsBean != null) {
                                                            if (cartGoodsBean.getStatus() != null && cartGoodsBean.getStatus() == 2) {
                                                                goodsCartList.get(i).setStatus(2);
                                                            } else {
                                                                goodsCartList.get(i).setStatus(1);
                                                                if (cartGoodsBean.getPrice() != null) {
                                                                    if (goodsCartList.get(i).getPrice() == null || goodsCartList.get(i).getPrice().intValue() != cartGoodsBean.getPrice().intValue()) {
                                                                        goodsCartList.get(i).setPrice(cartGoodsBean.getPrice());
                                                                        goodsCartList.get(i).setShowPrice(cartGoodsBean.getShowPrice());
                                                                    }
                                                                }
                                                                if (cartGoodsBean.getMaxNum() != null && (goodsCartList.get(i).getNum() == null || goodsCartList.get(i).getNum() > cartGoodsBean.getMaxNum())) {
                                                                    goodsCartList.get(i).setNum(cartGoodsBean.getMaxNum());
                                                                }
                                                                if (cartGoodsBean.getSeckillId() != null) {
                                                                    if (goodsCartList.get(i).getSeckillId() == null || goodsCartList.get(i).getSeckillId().intValue() != cartGoodsBean.getSeckillId().intValue()) {
                                                                        goodsCartList.get(i).setSeckillId(cartGoodsBean.getSeckillId());
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } // for
                                                    shoppingInfo.setGoodsJson(JSON.toJSONString(goodsCartList));
                                                    shoppingInfoService.updateGoodsCart(shoppingInfo);
                                                }
                                            }
                                            loadCartList(false);
                                        }
                                        // The tip comes from the single-delivery and
                                        // mandatory-category checks. When totalPrice is below a
                                        // positive orderLimitPrice it is replaced by a message
                                        // built around the formatted limit, so a total of 1500
                                        // against a limit of 2000 uses the limit message.
                                        String mergeTipStr;
                                        Integer totalPrice = cartCaluteBean.getTotalPrice();
                                        if (ifSigleDeliverGoods) {
                                            mergeTipStr = "";
                                        } else {
                                            mergeTipStr = "";
                                        }
                                        if (mandatoryCartEmpty) {
                                            mergeTipStr = "";
                                        }
                                        if (merchantInfo.getOrderLimitPrice() != null && merchantInfo.getOrderLimitPrice() > 0) {
                                            if (totalPrice != null && totalPrice < merchantInfo.getOrderLimitPrice()) {
                                                mergeTipStr = "" + StringUtils.formatCentsAsYuan(merchantInfo.getOrderLimitPrice()) + "";
                                            }
                                        }
                                        if (merchantInfo != null && merchantInfo.getMerchantName() != null) {
                                            merchantNameText.setText(merchantInfo.getMerchantName());
                                        }
                                        // A non-empty tip shows the tip bar, hides merge-pay and
                                        // blocks checkout. Tapping the tip opens the merchant
                                        // popup, with ClickThrottle dropping rapid repeat taps.
                                        if (null != mergeTipStr && !"".equals(mergeTipStr)) {
                                            mergeTipLayout.setVisibility(View.VISIBLE);
                                            mergePayLayout.setVisibility(View.GONE);
                                            mergeTipText.setText(mergeTipStr);
                                            mergeTipLayout.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (!ClickThrottle.isFastClick()) {
                                                        if (merchantInfoPopup == null) {
                                                            merchantInfoPopup = new MerchantInfoNavigator(view.getContext());
                                                        }
                                                        merchantInfoPopup.openMerchantInfo(merchantInfo);
                                                    }
                                                }
                                            });
                                            canBuy = false;
                                        } else {
                                            mergeTipLayout.setVisibility(View.GONE);
                                            canBuy = true;
                                        }
                                    } // 判断selectedGoods != null
                                } else {
                                    // Without a goods list in the response there is nothing to
                                    // validate, so checkout is allowed in principle. Since
                                    // checkedGoods is still empty at that point, the bar ends up
                                    // disabled.
                                    canBuy = true;
                                }
                                // Allowed with at least one confirmed item: checkout is enabled
                                // with the server's display total. Blocked by a tip: the total is
                                // shown but checkout stays disabled.
                                if (canBuy) {
                                    if (checkedGoods != null && checkedGoods.size() > 0) {
                                        updateCheckoutBar(true, cartCaluteBean.getShowTotalPrice());
                                    } else {
                                        updateCheckoutBar(false, "0.0");
                                    }
                                } else {
                                    if (cartCaluteBean != null && cartCaluteBean.getShowTotalPrice() != null) {
                                        updateCheckoutBar(false, cartCaluteBean.getShowTotalPrice());
                                    } else {
                                        updateCheckoutBar(false, "0.0");
                                    }
                                }
                            } else {
                                updateCheckoutBar(false, "0.0");
                            }
                        } else {
                            updateCheckoutBar(false, "0.0");
                        }
                    }
                });
    }

    // ----- 结算栏 -----

    private void updateCheckoutBar(boolean canCheckout, String totalPrice) {
        // Stores the flag the bottom bar's click listener reads, and switches the bar's
        // background, button text colour and count label to match. A null totalPrice keeps the
        // current total text.
        this.canCheckout = canCheckout;
        if (canCheckout) {
            normalBottomBar.setBackground(getResources().getDrawable(R.drawable.checkout_btn_bac));
            checkoutText.setTextColor(getResources().getColor(com.kongzue.dialogx.R.color.colorAccent));
            checkoutCountText.setVisibility(View.VISIBLE);
        } else {
            normalBottomBar.setBackground(getResources().getDrawable(R.drawable.checkout_btn_disabled_bac));
            checkoutText.setTextColor(getResources().getColor(R.color.base_title));
            checkoutCountText.setVisibility(View.GONE);
        }
        if (totalPrice != null) {
            totalPriceText.setText(totalPrice);
        }
    }

    private void resetSelection() {
    }

    /**
     * Packs the merchantInfo from the last calculation and the checkedGoods into an OrderBean and
     * serialises it with fastjson as the orderBean extra. It then opens ConfirmOrderActivity with
     * addType 0 and cartType 1. Signed-out users are sent to phone login tagged with ACTION plus
     * ".buy".
     */
    private void goToConfirmOrder() {
        if (checkedGoods != null) {
            if (userInfo != null) {
                Intent intent = new Intent();
                OrderBean orderBean = new OrderBean();
                orderBean.setMerchantInfo(merchantInfo);
                orderBean.setLstGoods(checkedGoods);
                intent.setClass(rootView.getContext(), ConfirmOrderActivity.class);
                intent.putExtra("orderBean", JSON.toJSONString(orderBean));
                intent.putExtra("addType", 0);
                intent.putExtra("cartType", 1);
                startActivity(intent);
            } else {
                LoginNavigator.startLoginPhone(rootView.getContext(), ACTION + ".buy");
            }
        }
    }
}
