/*
 * Shows one merchant's goods as a two-pane menu: a narrow category list on the left and, on the
 * right, one row per category group with a sticky group header. onCreateView reads the arguments,
 * registers event-bus observers and then builds the view. Its loadGoods request fills both lists
 * from the same server response, so a category's index is also its goods row position. Clicks on
 * the left scroll the right list through scrollToCategory, scrolling the right list moves the left
 * highlight through syncCategoryWithGoods, and both write currentCategoryIndex. Cart data from the
 * local shopping service goes into both adapters and is reloaded on cart events.
 */
package com.vallarex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.R;

import com.alibaba.fastjson.JSON;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.activity.CustomMerchantInfoActivity;
import com.vallarex.app.adapter.RightGoodsListAdapter;
import com.vallarex.app.adapter.LeftCategoryAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.bean.ShoppingInfo;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.merchant.MerchantGoodsAllBean;
import com.vallarex.app.framework.model.merchant.MerchantTypeGoodsBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.PrefsViewUtil;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家商品Fragment
 * 
 * 布局特点：
 * - 左侧分类菜单（约22%宽度）：分类列表
 * - 右侧商品列表：平铺显示所有分类及其商品
 * - 支持吸顶分组效果
 * - 左侧分类与右侧商品列表联动
 * - 购物车逻辑和商品操作功能
 */
public class MerchantGoodsFragment2 extends BaseFragment {
    private View rootView;
    /**
     * Each instance of this fragment holds its own value, set by initArguments.
     */
    private String actionCode;
    private RecyclerView categoryRecyclerView;    // 左侧分类列表
    private RecyclerView goodsRecyclerView;       // 右侧商品平铺列表

    private UserInfoBean userInfo;

    /**
     * Index of the category currently treated as selected. scrollToCategory and
     * syncCategoryWithGoods both write it, and because categories and goods rows line up it is
     * also a goods row position.
     */
    private int currentCategoryIndex = 0;
    private MerchantInfoBean merchantInfo;
    /**
     * Built from merchantTypeGoods in loadGoods, one entry per group in the same order. The sticky
     * header callbacks and the SELECT_GOODS_TYPE lookup index into it by row position.
     */
    private List<CategoryTypeBean> categoryTypes = new ArrayList<>();
    private List<MerchantTypeGoodsBean> merchantTypeGoods = new ArrayList<>();
    private LeftCategoryAdapter categoryAdapter;
    private RightGoodsListAdapter goodsAdapter;
    private LoadingLayout loadingLayout;
    /**
     * Set when scrollToCategory targets a row below the visible area. The scroll listener then
     * calls scrollToCategory(pendingScrollPosition) again once scrolling goes idle, to align the
     * row under the header.
     */
    private boolean pendingScroll;
    private int pendingScrollPosition;
    private CustomMerchantInfoActivity merchantActivity;
    private GoodsInfoNavigator goodsCartPopup;

    private ShoppingInfoService shoppingInfoService;
    /**
     * Cart of the logged-in user for this merchant; it stays null when no user is logged in, and
     * it is handed to both adapters.
     */
    private ShoppingInfo cartInfo;
    private PowerfulStickyDecoration stickyDecoration;
    /**
     * Category index whose sticky header currently shows the required-item notice. It is null when
     * no header is marked, which lets the next SELECT_GOODS_TYPE event mark one.
     */
    private Integer selectedTypeIndex;
    private Integer goodsId;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * 初始化参数
     * 从Fragment参数中获取商家信息和操作码
     */
    private void initArguments() {
        // Arguments are read only when a merchant bean is present. loadGoods reads that bean's
        // merchant id, so callers must supply this key, while goodsId and the activity may be
        // absent.
        Map<String, Object> params = getExtras();
        if(params != null && params.containsKey("merchantInfoBean")){
            this.merchantInfo = (MerchantInfoBean) params.get("merchantInfoBean");
            this.merchantActivity = (CustomMerchantInfoActivity)params.get("merchantInfoActivity");
            this.actionCode = (String)params.get("actionCode");
            this.goodsId = (Integer)params.get("goodsId");
            if(params.containsKey("lstGoodOrder")){
                List lstGoodOrder = (List)params.get("lstGoodOrder");
            }
        }
    }

    /**
     * 初始化分类列表（左侧区域）
     * @param selectIndex 当前选中的分类索引
     */
    private void initCategoryList(int selectIndex) {
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // The tag string passed here is the only fromAction value that the goods_info observer
        // below accepts.
        categoryAdapter 	= new LeftCategoryAdapter(rootView.getContext(),
                categoryTypes, cartInfo,"GoodsTakeOutAllFragment");
        // selectIndex comes from the server response, or 0 when absent, and only sets the initial
        // highlight; the goods list is not scrolled to it here.
        categoryAdapter.initSelectPosition(selectIndex);
        categoryRecyclerView.setAdapter(categoryAdapter);
        // 分类项点击事件：点击后滚动到对应分组位置
        categoryAdapter.setOnItemClickListener(
                new LeftCategoryAdapter.OnItemClickListener<CategoryTypeBean>() {
                    @Override
                    public void onItemClick(CategoryTypeBean item, int position) {
                        // The clicked category index is used directly as the goods row position.
                        scrollToCategory(position);
                        LiveEventPoster.postPageScrollTop("CustomMerchantInfoActivity");
                    }
                }
        );
    }

    /**
     * 初始化商品列表（右侧区域 - 平铺顺序显示）
     */
    private void initGoodsList() {
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // 吸顶分组效果：根据分类类型动态生成分组头
        stickyDecoration = PowerfulStickyDecoration.Builder.init(
                new com.gavin.com.library.listener.PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        // The code treats each goods row as one category group, so the adapter
                        // position indexes categoryTypes directly.
                        return categoryTypes.get(position).getTypeName();
                    }

                    @Override
                    public View getGroupView(int position) {
                        // A fresh header view is inflated on each request and shows only the
                        // category name; the SELECT_GOODS_TYPE and merchant_refresh observers
                        // replace it for one position through notifyRedraw.
                        View headView = getLayoutInflater().inflate(R.layout.item_goods_type_mail_title,null,false);
                        ((TextView)headView.findViewById(R.id.title)).setText(categoryTypes.get(position).getTypeName());
                        return headView;
                    }
                })
                .build();
        goodsRecyclerView.addItemDecoration(stickyDecoration);
        // The adapter gets the same merchantTypeGoods list that was just fetched, along with the
        // current cart, which may be null.
        goodsAdapter = new RightGoodsListAdapter(
                rootView.getContext(), merchantTypeGoods,
                actionCode, cartInfo,
                merchantInfo,  this, null
        );
        goodsRecyclerView.setAdapter(goodsAdapter);

        // 监听商品列表滚动，同步左侧分类选中状态
        goodsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every state change, including those started by scrollToCategory, so the
                // left highlight follows the first visible row.
                syncCategoryWithGoods();
                // This is the second pass for a target that started below the screen. After the
                // first smooth scroll stops, the row is visible, so this call takes the in-view
                // branch and aligns it.
                if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false;
                    scrollToCategory(pendingScrollPosition);
                }
            }
        });
    }

    /**
     * 滚动到指定分类位置
     * @param position 分类索引
     */
    private void scrollToCategory(int position) {
        // The selection is updated before scrolling; the scroll listener may overwrite it with the
        // first visible row while the scroll runs.
        currentCategoryIndex = position;
        categoryAdapter.selectPosition(currentCategoryIndex);
        // 获取当前可见的第一个和最后一个位置
        int firstVisiblePos = goodsRecyclerView.getChildLayoutPosition(goodsRecyclerView.getChildAt(0));
        int lastVisiblePos = goodsRecyclerView.getChildLayoutPosition(goodsRecyclerView.getChildAt(goodsRecyclerView.getChildCount()-1));
        
        // A target above the view gets a single smooth scroll with no correction pass.
        if(position < firstVisiblePos ){
            // 目标在上方不可见区域：快速滚动
            goodsRecyclerView.smoothScrollToPosition(position);
        }else if(position <= lastVisiblePos){
            // 目标在可见区域内：滚动到期望位置（预留40dp给吸顶头部）
            int childIndex = position - firstVisiblePos;
            if (childIndex >= 0 && childIndex < goodsRecyclerView.getChildCount()) {
                int movePx = goodsRecyclerView.getChildAt(childIndex).getTop() - ScreenUtil.dpToPx(40f);
                goodsRecyclerView.smoothScrollBy(0, movePx);
            }
        }else {
            // 目标在下方不可见区域：先滚动，停止后再修正
            goodsRecyclerView.smoothScrollToPosition(position);
            pendingScrollPosition = position;
            pendingScroll         = true;
        }
    }


    /**
     * 同步左侧分类选中状态
     * 当右侧商品列表滚动时，自动更新左侧分类的选中项
     */
    private void syncCategoryWithGoods() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) goodsRecyclerView.getLayoutManager();
        // findFirstVisibleItemPosition returns -1 when no row is laid out. Once
        // currentCategoryIndex holds -1, the guard keeps this method from changing it.
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (currentCategoryIndex != -1 && firstItemPosition != currentCategoryIndex) {
            currentCategoryIndex = firstItemPosition;
            // The left list is scrolled to center the new category before it is highlighted.
            PrefsViewUtil.scrollToCenterPosition(categoryRecyclerView, firstItemPosition);
            categoryAdapter.selectPosition(firstItemPosition);
        }
    }

    /**
     * 加载商品数据
     * 调用API获取商家商品分类和商品数据，并初始化列表
     */
    private void loadGoods() {
        Map<String, String> params = new HashMap<String, String>();
        // merchantId is always sent; goodsId is sent only when it came with the arguments.
        params.put("merchantId", ""+this.merchantInfo.getMerchantId());
        if (this.goodsId != null) {
            params.put("goodsId", "" + this.goodsId);
        }
        ApiClient.request(rootView.getContext(),
                ApiClient.lifeUri, params,
                ApiUrls.MERCHANT_GOODS_ALL, new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        // A failure, a non-200 code, a missing body and an empty group list all
                        // end in showState, and then neither list is set up.
                        loadingLayout.showState();
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        if (resultModel != null && resultModel.getRespcode() == 200) {
                            MerchantGoodsAllBean allBean = JSON.parseObject(resultModel.getJson(),MerchantGoodsAllBean.class);
                            if (allBean != null && allBean.getLstTypeGoodsBean() != null) {
                                // The fetched list replaces the field, so the goods adapter
                                // created below works on it; categoryTypes is appended to in the
                                // same order, one entry per group.
                                merchantTypeGoods = allBean.getLstTypeGoodsBean();
                                if (merchantTypeGoods != null && merchantTypeGoods.size() > 0) {
                                    loadingLayout.showContent();
                                    for (int i=0; i < merchantTypeGoods.size(); i++) {
                                        CategoryTypeBean typeBean = new CategoryTypeBean();
                                        typeBean.setTypeId(merchantTypeGoods.get(i).getTypeId());
                                        typeBean.setTypeName(merchantTypeGoods.get(i).getTypeName());
                                        categoryTypes.add(typeBean);
                                        if(i == 0) {
                                            // Only the first group's goods are handed to the
                                            // hosting activity, and only when an activity was
                                            // passed in the arguments.
                                            if (merchantActivity != null) {
                                                merchantActivity.setGoodsList(merchantTypeGoods.get(i).getLstGoodsInfo());
                                            }
                                        }
                                    }
                                    // 初始化两个列表
                                    Integer selectIndex = allBean.getSelectIndex();
                                    // A missing selectIndex falls back to the first category.
                                    if(selectIndex == null){
                                        selectIndex = 0;
                                    }
                                    // Both lists are built only after data arrives. Until then
                                    // categoryAdapter, goodsAdapter and stickyDecoration are null,
                                    // and the cart and logout observers check for that.
                                    initCategoryList(selectIndex);
                                    initGoodsList();

                                }else{
                                    loadingLayout.showState();
                                }
                            }else{
                                loadingLayout.showState();
                            }
                        }else{
                            loadingLayout.showState();
                        }
                    }
                });

    }

    /**
     * 初始化LiveEventBus事件监听
     * 监听用户登录、商品详情、购物车刷新等事件
     */
    private void getLiveDataBus() {
        // 监听用户登录信息
        LiveEventBus
                .get("user_login", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        // Only the user is stored here; the cart is reloaded by a later
                        // cart_refresh event.
                        userInfo = (UserInfoBean) event.getBusObject();
                    }
                });
        // 监听用户登出
        LiveEventBus
                .get("user_login_out", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        // Logging out clears the cart shown in the goods adapter and redraws it.
                        userInfo = null;
                        if (goodsAdapter != null) {
                            goodsAdapter.updateShoppingInfo(null);
                            goodsAdapter.notifyDataSetChanged();
                        }                    }
                });
        // 监听商品详情（打开商品详情弹窗）
        LiveEventBus
                .get("goods_info", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        // Only events tagged with the category adapter's tag open the popup; the
                        // navigator is created on first use and reused afterwards.
                        if (event.getFromAction() != null && "GoodsTakeOutAllFragment".equals(event.getFromAction())) {
                            GoodsInfoBean goodsInfo = (GoodsInfoBean) event.getBusObject();
                            if (goodsInfo != null) {
                                if (goodsCartPopup == null) {
                                    goodsCartPopup = new GoodsInfoNavigator(getContext());
                                }
                                goodsCartPopup.onGoodsInfoClick(goodsInfo);
                            }
                        }
                    }
                });
        // 监听购物车刷新
        LiveEventBus
                .get("cart_refresh", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        // Both cart_refresh tags trigger the same reload, which runs only with a
                        // logged-in user whose id is positive and a known merchant.
                        if (event.getFromAction() != null && ("cart_refresh".equals(event.getFromAction())
                                || "cart_refresh_page".equals(event.getFromAction())
                        )) {
                            //刷新购物车
                            if (userInfo != null && userInfo.getUserId() > 0 && merchantInfo != null) {
                                // The cart is queried again from the local shopping service and
                                // pushed into both adapters, which then redraw in full.
                                cartInfo = shoppingInfoService.queryUserMerchantGoodsCart(userInfo.getUserId(), merchantInfo.getMerchantId());
                                if (goodsAdapter != null) {
                                    goodsAdapter.updateShoppingInfo(cartInfo);
                                    goodsAdapter.notifyDataSetChanged();
                                }
                                if (categoryAdapter != null) {
                                    categoryAdapter.loadGoodsCounts(cartInfo);
                                    categoryAdapter.notifyDataSetChanged();
                                }

                            }

                        }
                    }
                });
        // 监听分类选择（从外部跳转到指定分类）
        LiveEventBus
                .get("SELECT_GOODS_TYPE", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if (event.getFromAction() != null && "CustomMerchantInfoActivity".equals(event.getFromAction())) {
                            //选择分类
                            if (event.getBusObject() != null) {
                                // The target category is matched by numeric type id; when no id
                                // matches, selectIndex stays -1 and nothing happens.
                                CategoryTypeBean typeBean = (CategoryTypeBean) event.getBusObject();
                                if (categoryTypes != null) {
                                    int selectIndex = -1;
                                    for (int i = 0; i < categoryTypes.size(); i++) {
                                        if (categoryTypes.get(i).getTypeId().intValue() == typeBean.getTypeId().intValue()) {
                                            selectIndex = i;
                                            break;
                                        }
                                    }
                                    if(selectIndex > -1){
                                        scrollToCategory(selectIndex);
                                        // Only the first selection marks a header: it highlights
                                        // the goods row, records selectedTypeIndex and redraws
                                        // that group's sticky header with the notice icon and hint
                                        // text. Later selections only scroll, until
                                        // merchant_refresh clears the mark.
                                        if(selectedTypeIndex == null) {
                                            if (goodsAdapter != null) {
                                                goodsAdapter.setSelectedPosition(selectIndex);
                                                goodsAdapter.notifyDataSetChanged();
                                            }
                                            selectedTypeIndex = selectIndex;
                                            View headView = getLayoutInflater().inflate(R.layout.item_goods_type_mail_title, null, false);
                                            TextView titleTv = headView.findViewById(R.id.title);
                                            titleTv.setText(categoryTypes.get(selectIndex).getTypeName());
                                            headView.findViewById(R.id.img_notice).setVisibility(View.VISIBLE);
                                            titleTv.setTextColor(getResources().getColor(R.color.color_66809d));
                                            TextView tvMinCount = headView.findViewById(R.id.tv_min_count);
                                            tvMinCount.setVisibility(View.VISIBLE);
                                            tvMinCount.setText("请点必选品哦～");
                                            stickyDecoration.notifyRedraw(goodsRecyclerView,headView,selectIndex);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
        // 监听商家刷新（恢复已标记的分组头）
        LiveEventBus
        .get("merchant_refresh", AppLiveEvent.class)
        .observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() != null && "CustomMerchantInfoActivity".equals(event.getFromAction())) {
                    // Undoes the mark set by SELECT_GOODS_TYPE. The header is redrawn with the
                    // notice icon hidden, and setting selectedTypeIndex back to null lets the next
                    // selection mark a header again.
                    if(selectedTypeIndex != null && selectedTypeIndex > -1 && stickyDecoration != null) {
                        View headView = getLayoutInflater().inflate(R.layout.item_goods_type_mail_title, null, false);
                        TextView titleTv = headView.findViewById(R.id.title);
                        titleTv.setText(categoryTypes.get(selectedTypeIndex).getTypeName());
                        headView.findViewById(R.id.img_notice).setVisibility(View.GONE);
                        titleTv.setTextColor(getResources().getColor(R.color.color_66809d));
                        stickyDecoration.notifyRedraw(goodsRecyclerView, headView, selectedTypeIndex);
                        selectedTypeIndex = null;
                    }
                }
            }
        });
    }

    /**
     * 初始化视图
     * 初始化购物车服务、列表控件并加载商品数据
     */
    private void initView() {
        loadingLayout = (LoadingLayout)rootView.findViewById(R.id.ll_info_loading);
        loadingLayout.showContent();
        LinearLayout llLeft = rootView.findViewById(R.id.ll_left);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)llLeft.getLayoutParams();
        // The left pane takes 22% of the screen width; for example, a 1080px-wide screen gives
        // round(237.6) = 238px.
        lp.width = Math.round(ScreenUtil.screenWidth *0.22f);
        // The current user and cart are read before the lists exist, so the first adapters are
        // built with this cart, or with null when no user is logged in.
        this.userInfo        = VallarexApp.getCurrentUser();
        this.shoppingInfoService = new ShoppingInfoService();
        if (this.userInfo != null && this.userInfo.getUserId() > 0 && this.merchantInfo != null) {
            this.cartInfo = shoppingInfoService.queryUserMerchantGoodsCart(this.userInfo.getUserId(), this.merchantInfo.getMerchantId());
        }
        categoryRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_order_category);
        goodsRecyclerView = (RecyclerView) rootView.findViewById(R.id.merchant_goods_rv);    
        // Must run after initArguments, since the request uses merchantInfo and goodsId.
        loadGoods();
    }

    /**
     * 创建Fragment视图
     * 初始化参数、事件监听、视图
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view and everything set up by the three init calls are created once per fragment
        // instance; later calls return the cached view.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_merchant_goods_two, null);
            initArguments();
            getLiveDataBus();
            initView();
        }else{
            // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if(parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}
