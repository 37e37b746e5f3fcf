/*
 * Shows one merchant's goods in a paged list and keeps the stored cart row for the current user
 * and this merchant in step with add, remove and count events. onCreateView inflates the view
 * once, then reads the merchant, host activity and action code from the extras, registers the
 * LiveEventBus observers and builds the list. loadGoods fetches one page per call, appends it to
 * goodsList, may switch to a two-column staggered grid on page 1, and advances page only after a
 * page with items. The cart handlers decode the cart's goods JSON, change it, write it back
 * through ShoppingInfoService and post a cart refresh.
 */
package com.vallarex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.activity.CustomMerchantInfoActivity;
import com.vallarex.app.adapter.CustomGoodsListAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.bean.ShoppingInfo;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.GoodsSeckillBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.CartEventBus;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;
import com.dorritro.xrecyclerview.decoration.SpaceItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantGoodsFragment extends BaseFragment{
    //根布局
    private View rootView;
    private XRecyclerView recyclerView;
    /**
     * Handed to the adapter at creation and reused by the cart handlers, whose event positions
     * index into this list in load order.
     */
    private List<GoodsInfoBean> goodsList = new ArrayList<>();
    private CustomGoodsListAdapter goodsAdapter;
    /**
     * Set only by loadArguments; initView builds the list and starts loading only when this and
     * its category bean are present.
     */
    private MerchantInfoBean merchantInfo;
    //分页
    private int page = 1;
    /**
     * Each instance of this fragment holds its own value, set by loadArguments.
     */
    private String actionCode;
    /**
     * Host screen that receives the first page of goods; when it is null that hand-off is skipped.
     */
    private CustomMerchantInfoActivity merchantActivity;
    //加载中
    private LoadingLayout loadingLayout;
    //用户信息
    private UserInfoBean userInfo;
    /**
     * Created on the first goods_info event and reused for later ones.
     */
    private GoodsInfoNavigator goodsNavigator;
    //购物车
    private ShoppingInfoService shoppingInfoService;

    /**
     * The stored cart row for the current user and this merchant, or null when there is none; its
     * goods JSON holds a list of GoodsOrderbean. Handlers that change it pass the new value to the
     * adapter so the rows show cart quantities.
     */
    private ShoppingInfo shoppingCart;

    /**
     * 获取broadcast注册消息
     */
    private void getLiveDataBus(){
        //获取用户登录信息
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            // Observers are registered with this fragment as lifecycle owner. A login event
            // carries the new UserInfoBean, which replaces the cached user and is pushed into the
            // adapter; the cart row is not reloaded here.
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                userInfo = (UserInfoBean)appLiveEvent.getBusObject();
                if(goodsAdapter!=null){
                    goodsAdapter.setUserInfo(userInfo);
                }
            }
        });
        // Logout clears the cached user and the adapter's cart, then redraws every row so no cart
        // quantities remain on screen.
        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                userInfo = null;
                if(goodsAdapter!=null){
                    goodsAdapter.setUserInfo(userInfo);
                    goodsAdapter.setShoppingInfo(null);
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        });
        // Goods taps arrive with fromAction GoodsCustomFragment and open the goods detail through
        // the navigator; events from other senders, or with a null goods bean, are ignored.
        LiveEventBus.get("goods_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction()!=null){
                    if("GoodsCustomFragment".equals(appLiveEvent.getFromAction())){
                        GoodsInfoBean goodsInfoBean = (GoodsInfoBean)appLiveEvent.getBusObject();
                        if(goodsInfoBean!=null){
                            if(goodsNavigator==null){
                                goodsNavigator = new GoodsInfoNavigator(getContext());
                            }
                            goodsNavigator.onGoodsInfoClick(goodsInfoBean);
                        }
                    }
                }
            }
        });


        //增加商品
        LiveEventBus.get("cart_goods_add", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            // Adds one unit of the tapped goods to the cart. The merchant must have a pick type
            // list and a payType of at least 1; otherwise a toast is shown and nothing is stored.
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction()!=null){
                    if("GoodsCustomFragment".equals(appLiveEvent.getFromAction())) {
                        GoodsInfoBean goodsInfoBean = (GoodsInfoBean)appLiveEvent.getBusObject();
                        MerchantInfoBean merchantInfoBean = goodsInfoBean.getMerchantInfoBean();
                        // The cached user is refreshed from the app on every add; if it is null
                        // the login screen opens further down instead of storing anything.
                        userInfo = VallarexApp.getCurrentUser();
                        if(merchantInfoBean.getLstPickType()==null){
                            ToastHelper.getInstance(getContext()).showToast("该商家为绑定物流信息,不能完成购买");
                            return;
                        }
                        // A payType of null or below 1, such as 0, stops the add here.
                        Integer payType = merchantInfoBean.getPayType();
                        if(payType==null || payType<1){
                            ToastHelper.getInstance(getContext()).showToast("该商家为绑定任何收款账户,不能完成购买");
                            return;
                        }
                        // The order line always starts at quantity 1, with maxCount taken from the
                        // goods' nums.
                        GoodsOrderbean goodsOrderbean = new GoodsOrderbean();
                        goodsOrderbean.setGoodsId(goodsInfoBean.getGoodsId());
                        goodsOrderbean.setNum(1);
                        goodsOrderbean.setPic(goodsInfoBean.getCoverPic() != null ? goodsInfoBean.getCoverPic().getValue() : null);
                        goodsOrderbean.setGoodsName(goodsInfoBean.getGoodsName());
                        goodsOrderbean.setTypeId(goodsInfoBean.getTypeId());
                        goodsOrderbean.setMaxCount(goodsInfoBean.getNums());
                        goodsOrderbean.setIfSingleDeliver(goodsInfoBean.getIfSingleDeliver());
                        // A seckill whose isStart equals 1 supplies the price, show price, seckill
                        // id and count. Otherwise, also when there is no seckill, goodsShowPrice
                        // is preferred over a non-empty originalShowPrice for display, and
                        // discount over price for the charged price. Example: no running seckill,
                        // discount 8.5 and price 10 gives price 8.5; if both are null the price
                        // stays unset.
                        GoodsSeckillBean bean = goodsInfoBean.getGoodsSeckill();
                        if(bean!=null) {
                            if(bean.getIsStart()!=null&&bean.getIsStart()==1){
                                goodsOrderbean.setPrice(bean.getPrice());
                                goodsOrderbean.setShowPrice(bean.getShowPrice());
                                goodsOrderbean.setSeckillId(bean.getId());
                                goodsOrderbean.setSeckillCount(bean.getMaxCount());
                                goodsOrderbean.setSeckillPrice(bean.getPrice());
                            }else{
                                if(goodsInfoBean.getGoodsShowPrice()!=null){
                                    goodsOrderbean.setShowPrice(goodsInfoBean.getGoodsShowPrice());
                                }else{
                                    if(!StringUtils.isEmpty(goodsInfoBean.getOriginalShowPrice())) {
                                        goodsOrderbean.setShowPrice(goodsInfoBean.getOriginalShowPrice());
                                    }
                                }
                                if(goodsInfoBean.getDiscount()!=null){
                                    goodsOrderbean.setPrice(goodsInfoBean.getDiscount());
                                }else if(goodsInfoBean.getPrice()!=null){
                                    goodsOrderbean.setPrice(goodsInfoBean.getPrice());
                                }
                            }
                        }else{
                            // Same fallback as the branch for a seckill that has not started.
                            if(goodsInfoBean.getGoodsShowPrice()!=null){
                                goodsOrderbean.setShowPrice(goodsInfoBean.getGoodsShowPrice());
                            }else{
                                if(!StringUtils.isEmpty(goodsInfoBean.getOriginalShowPrice())) {
                                    goodsOrderbean.setShowPrice(goodsInfoBean.getOriginalShowPrice());
                                }
                            }
                            if(goodsInfoBean.getDiscount()!=null){
                                goodsOrderbean.setPrice(goodsInfoBean.getDiscount());
                            }else if(goodsInfoBean.getPrice()!=null){
                                goodsOrderbean.setPrice(goodsInfoBean.getPrice());
                            }
                        }
                        // Only a user can own a cart row; without one the login screen opens with
                        // a return tag and nothing is stored.
                        if(userInfo!=null) {
                            shoppingCart = shoppingInfoService.addGoodsCart(userInfo.getUserId(),merchantInfoBean,goodsOrderbean,false);
                            if(shoppingCart!=null){
                                ToastHelper.getInstance(getContext()).showToast("添加成功,在购物车等亲~");
                                if(goodsAdapter!=null){
                                    goodsAdapter.setShoppingInfo(shoppingCart);
                                }
                            }
                            // Posted whenever a user is present, whether or not addGoodsCart
                            // returned a row.
                            CartEventBus.postCartRefresh("cart_refresh");
                        }else{
                            LoginNavigator.startLoginPhone(getContext(),"GoodsCustomFragment.cart");
                        }
                    }
                }
            }
        });


        //删除商品
        LiveEventBus.get("cart_goods_del", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            // Removes the goods at the event's position from the cart. The position indexes this
            // fragment's goods list, not the cart's list, so the cart line is found by goodsId.
            // Nothing changes when there is no cart row or the goods are not in it.
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction()!=null){
                    if("GoodsCustomFragment".equals(appLiveEvent.getFromAction())) {
                        Integer position = appLiveEvent.getPosition();
                        if(shoppingCart!=null) {
                            // This local list is the decoded cart and hides the field, so the
                            // loaded goods are reached through MerchantGoodsFragment.this.
                            List<GoodsOrderbean> goodsList = null;
                            String goods_json = shoppingCart.getGoodsJson();
                            goodsList = JSON.parseObject(goods_json,
                                    new TypeReference<List<GoodsOrderbean>>() {
                                    });
                            if(goodsList!=null && goodsList.size()>0){
                                GoodsInfoBean goodsInfoBean = MerchantGoodsFragment.this.goodsList.get(position);
                                int cartGoodsIndex = -1;
                                for(int i=0;i<goodsList.size();i++){
                                    // Ids are compared as int values so two equal Integer objects
                                    // match; the first matching line wins.
                                    if(goodsList.get(i).getGoodsId().intValue()==goodsInfoBean.getGoodsId().intValue()){
                                        cartGoodsIndex = i;
                                        break;
                                    }
                                }
                                if(cartGoodsIndex>=0){
                                    goodsList.remove(cartGoodsIndex);
                                    // Removing the last line deletes the whole cart row and clears
                                    // shoppingCart; otherwise the shorter list is written back as
                                    // JSON and the row is updated.
                                    if(goodsList.size()>0){
                                        //更新商品
                                        shoppingCart.setGoodsJson(JSON.toJSONString(goodsList));
                                        shoppingInfoService.updateGoodsCart(shoppingCart);
                                        if(goodsAdapter!=null) {
                                            goodsAdapter.setShoppingInfo(shoppingCart);
                                        }
                                    }else{
                                        shoppingInfoService.deleteGoodsCart(shoppingCart.getId());
                                        shoppingCart = null;
                                        if(goodsAdapter!=null) {
                                            goodsAdapter.setShoppingInfo(null);
                                        }
                                    }
                                    // The refresh is posted only after a line was actually
                                    // removed.
                                    CartEventBus.postCartRefresh("cart_refresh");
                                }
                            }
                        }
                    }
                }
            }
        });

        //修改商品数量
        LiveEventBus.get("cart_goods_count", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            // Sets the matched cart line's quantity to the event's count as given. Example:
            // position 3 with count 2 takes the goodsId of the fourth loaded goods, finds that
            // line in the cart JSON and stores num 2. Nothing happens without a cart row or a
            // matching line.
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction()!=null){
                    if("GoodsCustomFragment".equals(appLiveEvent.getFromAction())) {
                        Integer position = appLiveEvent.getPosition();
                        Integer count = (Integer)appLiveEvent.getBusObject();
                        if(shoppingCart!=null){
                            List<GoodsOrderbean> goodsList = null;
                            String goods_json = shoppingCart.getGoodsJson();
                            goodsList = JSON.parseObject(goods_json,
                                    new TypeReference<List<GoodsOrderbean>>() {
                                    });
                            GoodsInfoBean goodsInfoBean = MerchantGoodsFragment.this.goodsList.get(position);
                            if(goodsList!=null && goodsList.size()>0){
                                int goodsCartIndex = -1;
                                for(int i=0;i<goodsList.size();i++){
                                    if(goodsList.get(i).getGoodsId().intValue()==goodsInfoBean.getGoodsId().intValue()){
                                        goodsCartIndex = i;
                                        break;
                                    }
                                }
                                if(goodsCartIndex>=0){
                                    GoodsOrderbean goodsOrderbean = goodsList.get(goodsCartIndex);
                                    goodsOrderbean.setNum(count);
                                    //更新商品
                                    shoppingCart.setGoodsJson(JSON.toJSONString(goodsList));
                                    shoppingInfoService.updateGoodsCart(shoppingCart);
                                    if(goodsAdapter!=null) {
                                        goodsAdapter.setShoppingInfo(shoppingCart);
                                    }
                                    CartEventBus.postCartRefresh("cart_refresh");
                                }
                            }
                        }
                    }
                }
            }
        });

        //更新购物车
        LiveEventBus.get("cart_refresh", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            // On cart_refresh or cart_refresh_page, reloads this user's cart for this merchant
            // from storage and redraws the list, but only once the adapter exists and the cached
            // user has a positive id.
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction()!=null){
                    if("cart_refresh".equals(appLiveEvent.getFromAction()) || "cart_refresh_page".equals(appLiveEvent.getFromAction())){
                        if(goodsAdapter!=null&&userInfo!=null&&userInfo.getUserId()>0){
                            shoppingCart = shoppingInfoService.queryUserMerchantGoodsCart(
                                    userInfo.getUserId(),merchantInfo.getMerchantId()
                            );
                            goodsAdapter.setShoppingInfo(shoppingCart);
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * The current user and their stored cart are read before the adapter is built, because the
     * adapter takes both at creation. Without a merchant or its category bean the loading layout
     * shows its state view and no request is made.
     */
    private void initView(){
        loadingLayout = rootView.findViewById(R.id.activity_load_status_layout);
        loadingLayout.showContent();
        userInfo = VallarexApp.getCurrentUser();
        shoppingInfoService = new ShoppingInfoService();
        if(userInfo!=null && userInfo.getUserId()>0 && merchantInfo!=null) {
            shoppingCart = shoppingInfoService.queryUserMerchantGoodsCart(
                    userInfo.getUserId(), merchantInfo.getMerchantId()
            );
        }
        recyclerView = rootView.findViewById(R.id.goods_recyclerview);
        if(merchantInfo!=null && merchantInfo.getCateBean()!=null){
                Integer goodShowType = merchantInfo.getGoodShowType();
                // A missing show type defaults to 1.
                if(goodShowType==null){
                    goodShowType = 1;
                }
                // Starts as a vertical list; loadGoods may replace it with a grid after the first
                // page.
                LinearLayoutManager layoutManager = new DorritroLinearlayoutManager(getContext());
                layoutManager.setOrientation(OrientationHelper.VERTICAL);

                recyclerView.setLayoutManager(layoutManager);

                //刷新头
                recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
                // Pull refresh stays off; loadGoods turns load-more on only after a page returns
                // items.
                recyclerView.setPullRefreshEnabled(false);
                recyclerView.setLoadingMoreEnabled(false);
                recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {

                    }

                    @Override
                    public void onLoadMore() {
                        // Each load-more fetches the page number currently held in page.
                        loadGoods();
                    }
                });
                //创建适配器
                goodsAdapter = new CustomGoodsListAdapter(goodsList,rootView.getContext(),goodShowType,actionCode,shoppingCart,userInfo);
                //设置适配器
                recyclerView.setAdapter(goodsAdapter);
                // Requests page 1.
                loadGoods();
        }else{
            loadingLayout.showState();
        }
    }


    /**
     * 收集参数
     */
    private void loadArguments(){
        // The fields are read only when merchantInfoBean is present; a missing activity or
        // actionCode key leaves that field null, and the casts expect the extras to hold those
        // types.
        Map<String,Object> bundle = getExtras();
        if(bundle!=null){
            if(bundle.containsKey("merchantInfoBean")){
                merchantInfo = (MerchantInfoBean)bundle.get("merchantInfoBean");
                merchantActivity = (CustomMerchantInfoActivity)bundle.get("merchantInfoActivity");
                actionCode = (String)bundle.get("actionCode");
            }
        }
    }


    /**
     * 加载商品-从服务端加载商品信息
     */
    private void loadGoods(){
        // Both values are sent as strings: merchant 42 on the second load sends merchantId "42"
        // and page "2".
        Map<String, String> param = new HashMap<String, String>();
        param.put("merchantId",""+merchantInfo.getMerchantId());
        param.put("page", "" + page);
        ApiClient.request(rootView.getContext(), ApiClient.lifeUri, param,
                ApiUrls.lifeMerchantGoodsList, new HttpCallback() {

                    @Override
                    public void onFailure(HttpEntity entity) throws IOException {
                        // A failure on the first page resets to a plain vertical list and shows
                        // no-data state 2. Failures on later pages only end the load-more state.
                        if(page==1){
                            LinearLayoutManager layoutManager = new DorritroLinearlayoutManager(getContext());
                            layoutManager.setOrientation(OrientationHelper.VERTICAL);

                            recyclerView.setLayoutManager(layoutManager);
                            goodsAdapter.updateNoDataState(2);
                        }else{
                            recyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onSuccess(HttpEntity entity) throws IOException {
                        HttpResultModel resultModel = entity
                                .parseResult(entity.getRetDetail());
                        // Only respcode 200 is read as goods data.
                        if(resultModel!=null && resultModel.getRespcode()==200){
                            List<GoodsInfoBean> goodsResultList = JSON.parseObject(resultModel.getJson(),
                                    new TypeReference<List<GoodsInfoBean>>() {
                                    });
                            // Records where the new items start, used as the insert position on
                            // grid pages.
                            int previous_curcount = 0;
                            if(goodsResultList!=null && goodsResultList.size()>0){
                                // Any non-empty page turns load-more on and clears the no-data
                                // state with -1.
                                recyclerView.setLoadingMoreEnabled(true);
                                goodsAdapter.updateNoDataState(-1);
                                if(goodsList==null){
                                    goodsList = new ArrayList<>();
                                }
                                previous_curcount = goodsList.size();
                                goodsList.addAll(goodsResultList);
                                //刷新数据
                                goodsAdapter.setGoodsList(goodsList);
                                //修改样式
                                if(page==1) {
                                    Integer goodShowType = merchantInfo.getGoodShowType();
                                    if(goodShowType==null){
                                        goodShowType = 1;
                                    }
                                    // Show type 3 switches to a two-column vertical staggered grid
                                    // with 10 dp spacing. Gap strategy 0 is GAP_HANDLING_NONE, so
                                    // items are not moved to close gaps. This runs only on page 1.
                                    if(goodShowType!=null && goodShowType==3){
                                        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL);

                                        layoutManager.setGapStrategy(0);
                                        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dpToPx(10f),2));
                                        recyclerView.setLayoutManager(layoutManager);
                                    }
                                }
                                //判断布局管理器类型
                                RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
                                if(layout instanceof StaggeredGridLayoutManager){
                                    // On grid pages after the first, the range of new positions
                                    // is notified as inserted and the load-more footer is
                                    // finished. Every other case redraws the whole list.
                                    if(page>1){
                                        // Example: 20 items already loaded and 10 returned
                                        // notifies positions 20 to 29 as inserted.
                                        goodsAdapter.notifyItemRangeInserted(previous_curcount, goodsResultList.size());
                                        recyclerView.loadMoreComplete();
                                    }else{
                                        goodsAdapter.notifyDataSetChanged();
                                    }
                                }else{
                                    goodsAdapter.notifyDataSetChanged();
                                }
                                //第一页数据同步给商家页面
                                if(page==1 && goodsResultList!=null){
                                    // The host receives only the first page's items, not the
                                    // accumulated list.
                                    if(merchantActivity!=null) {
                                        merchantActivity.setGoodsList(goodsResultList);
                                    }
                                }
                                // page advances only here, so a failed later page is requested
                                // again with the same number on the next load-more.
                                page++;
                            }else{
                                // An empty list on page 1 shows no-data state 1; on later pages it
                                // marks the list as having no more items.
                                if(page==1){
                                    //第一页没有数据
                                    goodsAdapter.updateNoDataState(1);
                                }else{
                                   recyclerView.setNoMore(true,true);
                                }
                            }
                        }else{
                            // A non-200 or empty result shows no-data state 1 on page 1. On later
                            // pages it only ends the load-more state and does not advance the page.
                            if(page==1){
                                goodsAdapter.updateNoDataState(1);
                            }else{
                                recyclerView.loadMoreComplete();
                            }
                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Setup runs once per fragment instance, so observers are registered once. Later calls
        // return the same view after detaching it from its old parent, because a view can have
        // only one parent.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_merchant_goods_layout,null);
            //收集参数
            loadArguments();
            //获取Broadcast
            getLiveDataBus();
            //初始化界面
            initView();
        }else{
            ViewGroup vp= (ViewGroup)rootView.getParent();
            if(vp!=null){
                vp.removeView(rootView);
            }
        }
        return rootView;
    }
}
