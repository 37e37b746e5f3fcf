/*
 * Shows a merchant's take-out goods as a category column beside a paged goods list. onCreateView
 * builds the view only once: it reads the merchant, the host activity and the action code from the
 * extras, registers event-bus observers, then runs initView, which requests the categories. A
 * successful category response starts loadGoods for the first category. loadGoods pages through
 * the selected category and appends results to the list it shares with the adapter. The loading
 * flag works as an idle gate, and isStaleRequest drops responses whose type or page changed while
 * the request was out.
 */
package com.vallarex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.activity.CustomMerchantInfoActivity;
import com.vallarex.app.adapter.CategoryAdapter3;
import com.vallarex.app.adapter.TackOutGoodsListAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.bean.ShoppingInfo;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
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
 * 自定义外卖商品列表
 */
public class GoodsTakeOutFragment extends BaseFragment {

    /**
     * Kept across onCreateView calls so the same view and its loaded data are reused.
     */
    private View rootView;
    private XRecyclerView categoryList;
    private CategoryAdapter3 categoryAdapter;
    private XRecyclerView goodsList;
    private TackOutGoodsListAdapter goodsAdapter;
    private MerchantInfoBean merchantInfo;
    private UserInfoBean userInfo;

    /**
     * Set by the last successful category request; while it is null, header selection events do
     * nothing.
     */
    private List<CategoryTypeBean> categories;

    private LoadingLayout loadingLayout;

    /**
     * Each instance of this fragment holds its own value, set by readArguments.
     */
    private String actionCode;

    private CustomMerchantInfoActivity merchantActivity;

    private GoodsInfoNavigator goodsNavigator;

    private ShoppingInfoService shoppingInfoService;
    /**
     * Stays null unless a logged-in user with a positive id and a merchant are known, and is
     * cleared on logout.
     */
    private ShoppingInfo cart;

    /**
     * Holds the goods of every page loaded so far; the adapter gets this same list, so clearing it
     * empties the display once the adapter is notified.
     */
    private List<GoodsInfoBean> goods = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it only grows after a non-empty page arrives.
     */
    private int page = 1;
    /**
     * True when no goods request is in flight; loadGoods clears it before sending, and the
     * callbacks set it back, so a load-more or category click during a request is ignored.
     */
    private boolean loading = true;

    /**
     * Whenever this changes, page returns to 1 and goods is cleared.
     */
    private Integer selectedTypeId;

    private void readArguments() {
        Map<String,Object> extras = getExtras();
        // The fields are filled only when the merchant key is present; otherwise merchantInfo
        // stays null and initView shows the state view instead of the lists.
        if (extras != null && extras.containsKey("merchantInfoBean")) {
            this.merchantInfo = (MerchantInfoBean) extras.get("merchantInfoBean");
            merchantActivity = (CustomMerchantInfoActivity) extras.get("merchantInfoActivity");
            actionCode = (String) extras.get("actionCode");
        }
    }

    /**
     * 加载分类列表
     */
    private void loadCategories() {
        categoryList = rootView.findViewById(R.id.rv_goods_cate_list);
        if(merchantInfo != null && merchantInfo.getCateBean() != null){
            Integer headType = merchantInfo.getCateBean().getHeadType();
            // A missing head type falls back to 2, the same value initView passes for its goods
            // adapter.
            if(headType == null){
                headType = 2;
            }
            LinearLayoutManager layoutManager = new DorritroLinearlayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            categoryList.setLayoutManager(layoutManager);
            categoryList.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
            categoryList.setPullRefreshEnabled(false);
            categoryList.setLoadingMoreEnabled(false);
            Map<String,String> params;
            //加载商品分类
            params = new HashMap<>();
            params.put("merchantId",""+merchantInfo.getMerchantId());
            // The callback, not this method, decides whether content or the state view is shown;
            // any failure or empty result shows the state view.
            ApiClient.request(rootView.getContext(), ApiClient.lifeUri, params, ApiUrls.lifeMerchantGoodsType, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    loadingLayout.showState();
                }

                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        categories = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<CategoryTypeBean>>() {});
                        if (categories != null && categories.size() > 0) {
                            loadingLayout.showContent();
                            categoryAdapter = new CategoryAdapter3(rootView.getContext(), categories, cart, "GoodsTakeOutFragment");
                            categoryList.setAdapter(categoryAdapter);
                            // The first category becomes the selection, so the first goods request
                            // is for category index 0, page 1.
                            selectedTypeId = categories.get(0).getTypeId();

                            loadGoods();
                        } else {
                            loadingLayout.showState();
                        }
                    } else {
                        loadingLayout.showState();
                    }
                }
            });

            //商品列表
            goodsAdapter = new TackOutGoodsListAdapter(goods,rootView.getContext(), headType,"GoodsTakeOutFragment",cart,userInfo);
            categoryList.setAdapter(goodsAdapter);
        }else{
            loadingLayout.showState();
        }
    }

    /**
     * Compares the type and page captured when a request was sent with the current ones. A request
     * for type 5, page 1 becomes stale once the selection moves to type 7. Two null type ids count
     * as equal.
     */
    private boolean isStaleRequest(Integer requestTypeId, int requestPage) {
        if (requestPage != page) {
            return true;
        }
        return requestTypeId == null ? selectedTypeId != null : !requestTypeId.equals(selectedTypeId);
    }

    /**
     * 加载分类商品列表
     */
    private void loadGoods() {
        // Returns at once while another request runs; the reissue from a stale callback then
        // covers selections made meanwhile.
        if(loading){
            loading = false;
            // These values are captured so the callbacks can tell whether the selection moved
            // while the request was out.
            final Integer requestTypeId = selectedTypeId;
            final int requestPage = page;
            Map<String,String> params;
            //加载分类商品
            params = new HashMap<>();
            params.put("merchantId",""+merchantInfo.getMerchantId());
            params.put("typeId",""+selectedTypeId);
            params.put("page", ""+page);
            ApiClient.request(rootView.getContext(), ApiClient.lifeUri, params, ApiUrls.lifeMerchantTypeGoodsList, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    // The flag is reset before the stale check so the reissued loadGoods call can
                    // pass the idle gate.
                    loading = true;
                    if (isStaleRequest(requestTypeId, requestPage)) {
                        loadGoods();
                        return;
                    }
                    goodsList.loadMoreComplete();
                    // Only a failed first page changes the no-data state, to 2, whereas an empty
                    // result uses 1.
                    if(page == 1){
                        LinearLayoutManager layoutManager = new DorritroLinearlayoutManager(getContext());
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        categoryList.setLayoutManager(layoutManager);
                        goodsAdapter.setNoDataState(2);
                    }
                }

                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    // A stale response is dropped without parsing and the current type and page
                    // are requested instead, so goods of a previous category are not appended.
                    if (isStaleRequest(requestTypeId, requestPage)) {
                        loading = true;
                        loadGoods();
                        return;
                    }
                    HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    if(httpResultModel!=null && httpResultModel.getRespcode() == 200){
                        List<GoodsInfoBean> goodsDataRtn = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<GoodsInfoBean>>() {});
                        if (goodsDataRtn != null && goodsDataRtn.size() > 0){
                            goodsList.setLoadingMoreEnabled(true);
                            goodsAdapter.setNoDataState(-1);
                            if (goods == null) {
                                goods = new ArrayList<>();
                            }
                            goods.addAll(goodsDataRtn);
                            goodsAdapter.setGoodsList(goods);
                            goodsAdapter.notifyDataSetChanged();
                            // Only the first page of a category is passed to the host activity.
                            if (page == 1 && goodsDataRtn != null && merchantActivity!=null) {
                                merchantActivity.setGoodsList(goodsDataRtn);
                            }
                            // After page 1 arrives with items, page becomes 2 and the next
                            // onLoadMore asks for page 2; an empty page leaves the number as it
                            // is.
                            page +=1;
                        } else {
                            // An empty first page shows no-data state 1, while an empty later page
                            // marks the list as having no more items.
                            if(page == 1){
                                goodsAdapter.setNoDataState(1);
                            }else{
                                goodsList.setNoMore(true,true);
                            }
                        }
                        goodsList.loadMoreComplete();
                    }else{
                        if(page == 1){
                            goodsAdapter.setNoDataState(1);
                        }else{
                            goodsList.setNoMore(true,true);
                        }
                    }
                    // Reopens the gate after every handled success, including non-200 replies.
                    loading = true;
                }
            });
        }
    }

    /**
     * 获取liveDataBus于于页面数据更新
     */
    private void getLiveDataBus(){
        //分类点击反馈：来自于分类或商品列表
        LiveEventBus.get("SELECT_GOODS_TYPE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Only clicks tagged with this fragment's name are handled, and only while idle; a
                // click during a request is dropped, not queued.
                if(event.getFromAction() != null && "GoodsTakeOutFragment".equals(event.getFromAction()) && loading){
                    CategoryTypeBean typeBean = (CategoryTypeBean)event.getBusObject();
                    if(typeBean != null && goodsAdapter != null){
                        Integer typeId = typeBean.getTypeId();
                        // Switches when nothing is selected or the id differs; a null id while a
                        // type is selected is ignored. With type 4 selected, clicking 4 does
                        // nothing, while clicking 9 restarts at page 1 of type 9.
                        if(selectedTypeId == null || (typeId != null && typeId.intValue() != selectedTypeId.intValue())){
                            selectedTypeId = typeId;
                            page = 1;
                            // Clearing the shared list and resetting the recycler before loading
                            // keeps items of the old category out of the new page 1.
                            goods.clear();
                            goodsAdapter.notifyDataSetChanged();
                            goodsAdapter.setNoDataState(0);
                            goodsList.reset();
                            loadGoods();
                        }
                    }
                }
            }
        });

        //更新用户
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // The new user is pushed to the adapter; the cart is not re-read here.
                userInfo = (UserInfoBean)event.getBusObject();
                if(goodsAdapter !=null ){
                    goodsAdapter.setUserInfo(userInfo);
                }
            }
        });
        //用户退出登录
        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Logout drops both user and cart, and the adapter gets a null cart so its
                // quantities are cleared.
                userInfo = null;
                cart = null;
                if(goodsAdapter !=null ){
                    goodsAdapter.setUserInfo(userInfo);
                    goodsAdapter.reloadCart(null);
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        });

        //切换商品时显示商品详情
        LiveEventBus.get("goods_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if(event.getFromAction() != null && "GoodsTakeOutFragment".equals(event.getFromAction())){
                    GoodsInfoBean goodsInfo = (GoodsInfoBean)event.getBusObject();
                    if(goodsInfo != null){
                        // The navigator is created on first use and reused afterwards.
                        if(goodsNavigator == null){
                            goodsNavigator = new GoodsInfoNavigator(getContext());
                        }
                        goodsNavigator.onGoodsInfoClick(goodsInfo);
                    }
                }
            }
        });

        //购物车修改：更新商品数量
        LiveEventBus.get("cart_refresh", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if(event.getFromAction() != null &&
                        ("cart_refresh".equals(event.getFromAction()) || "cart_refresh_page".equals(event.getFromAction()))
                ){
                    // The cart is re-queried only for a logged-in user; otherwise the category
                    // counts below are reloaded from the cart already held, which is null after
                    // logout.
                    if(userInfo != null && userInfo.getUserId() > 0 && merchantInfo != null) {
                        if (goodsAdapter != null) {
                            cart = shoppingInfoService.queryUserMerchantGoodsCart(userInfo.getUserId(), merchantInfo.getMerchantId());
                            goodsAdapter.reloadCart(cart);
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }
                    if(categoryAdapter != null){
                        categoryAdapter.reloadCounts(cart);
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        //头部切换商品类型
        LiveEventBus.get("SELECT_GOODS_TYPE", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Both SELECT_GOODS_TYPE observers share one key and are told apart by the sender
                // tag. This one handles the host activity's header and, unlike the other, also
                // runs while a request is in flight.
                if(event.getFromAction() != null && "CustomMerchantInfoActivity".equals(event.getFromAction()) && event.getBusObject() != null){
                    CategoryTypeBean typeBean = (CategoryTypeBean)event.getBusObject();
                    if(categories != null){
                        int position = -1;
                        // Searches by numeric type id: with ids 3, 8 and 12 and an event id of 8,
                        // position becomes 1. An unknown id leaves -1 and nothing changes.
                        for (int i = 0,len = categories.size();i<len;i++){
                            CategoryTypeBean tempType = categories.get(i);
                            if(tempType.getTypeId().intValue() == typeBean.getTypeId().intValue()){
                                position = i;
                                break;
                            }
                        }
                        if(position > -1 && categoryAdapter != null){
                            // The category column moves to the same position so it matches the
                            // header.
                            categoryAdapter.setSelectedPosition(position);
                            categoryAdapter.notifyDataSetChanged();
                            //更新商品列表
                            selectedTypeId = categories.get(position).getTypeId();
                            page = 1;
                            goods.clear();
                            goodsAdapter.notifyDataSetChanged();
                            goodsAdapter.setNoDataState(0);
                            goodsList.reset();
                            // If a request is in flight, this call returns at once, and the stale
                            // response then starts the load for the new type.
                            loadGoods();

                        }
                    }
                }
            }
        });
    }


    private void initView() {
        loadingLayout = rootView.findViewById(R.id.ll_load_view);
        loadingLayout.showContent();
        LinearLayout category_container = rootView.findViewById(R.id.ll_category_view);
        LinearLayout.LayoutParams category_containerParam = (LinearLayout.LayoutParams)category_container.getLayoutParams();
        // The category column takes 22% of the screen width: on a screen 1080 pixels wide that is
        // 237.6, rounded to 238.
        category_containerParam.width = Math.round(ScreenUtil.screenWidth * 0.22f);
        userInfo = VallarexApp.getCurrentUser();
        shoppingInfoService = new ShoppingInfoService();
        // The cart is read only when a logged-in user with a positive id and a merchant are known.
        if(userInfo != null && userInfo.getUserId()>0 && merchantInfo != null) {
            cart = shoppingInfoService.queryUserMerchantGoodsCart(userInfo.getUserId(), merchantInfo.getMerchantId());
        }
        categoryList = rootView.findViewById(R.id.rv_goods_cate_list);
        goodsList = rootView.findViewById(R.id.rv_goods_list);
        if(merchantInfo != null && merchantInfo.getCateBean() != null){
            // loadCategories starts the category request; the goods list gets its layout,
            // load-more listener and adapter below.
            loadCategories();

            LinearLayoutManager layoutManager = new DorritroLinearlayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            goodsList.setLayoutManager(layoutManager);
            goodsList.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
            goodsList.setPullRefreshEnabled(false);
            // Pull-to-refresh is off and only load-more is used; onLoadMore asks for the next page
            // through loadGoods, which ignores it while a request runs.
            goodsList.setLoadingMoreEnabled(true);
            goodsList.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {

                }

                @Override
                public void onLoadMore() {
                   loadGoods();
                }
            });
            //商品列表
            goodsAdapter = new TackOutGoodsListAdapter(goods,rootView.getContext(), 2,
                    actionCode,cart,userInfo);
            goodsList.setAdapter(goodsAdapter);
        }else{
            loadingLayout.showState();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once. Later calls detach the cached view from its
        // old parent and return it, because a view that has a parent cannot be added to another
        // container.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_merchant_goods_takeout,null);
            // Arguments are read first because initView needs the merchant and the action code.
            readArguments();
            getLiveDataBus();
            initView();
        }else{
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}
