/*
 * Shows a paged, pull-to-refresh list of BookPickOrderBean records and opens
 * PickBookOrderListActivity for a row's merchant when a matching event arrives. onCreateView
 * builds the view once, registers the event observer and runs initView, which configures the list
 * and fires the first load. loadOrders requests the page held in page, replaces the list on
 * refresh and appends otherwise, and advances page only after a non-empty result. On first-page
 * results it also posts a book-sheet visibility flag through DeliveryEvents: true when orders
 * arrive, false on failure or an empty result.
 */
package com.vallarex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.activity.PickBookOrderListActivity;
import com.vallarex.app.adapter.BookPickOrderListAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.order.BookPickOrderBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.DeliveryEvents;
import com.vallarex.app.util.common.EUserRole;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 取货单列表
 */
public class PickOrderListFragment extends BaseFragment {

    private View rootView;
    private XRecyclerView recyclerView;
    private LoadingLayout loadingLayout;
    private UserInfoBean userInfo;
    private BookPickOrderListAdapter adapter;
    private List<BookPickOrderBean> orders = new ArrayList<BookPickOrderBean>();
    /**
     * Next page to request, starting at 1; it only grows after a non-empty successful response, so
     * a failed or empty load-more asks for the same page again.
     */
    private int page = 1;
    private void getLiveDataBus() {
        LiveEventBus.get("BOOK_MERCHANT_LIST", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent s) {
                // Only events whose fromAction equals the tag this fragment passes to its adapter
                // are handled here.
                if(s.getFromAction()!=null&&"OrderPickListFragment".equals(s.getFromAction())){
                    Integer position = s.getPosition();
                    if(position!=null) {
                        // The position must fall inside the current list; with 5 orders, position
                        // 5 or above is ignored.
                        if(orders!=null&&orders.size()>position){
                            Intent intent = new Intent(rootView.getContext(), PickBookOrderListActivity.class);
                            // Opens the activity with type 4 and the merchant id of the chosen
                            // row.
                            intent.putExtra("type",4);
                            intent.putExtra("orderMerchantId",orders.get(position).getMerchantId());
                            rootView.getContext().startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(){
        UserInfoBean user = VallarexApp.getCurrentUser();

        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingLayout.showLoading();

        userInfo = VallarexApp.getCurrentUser();

        recyclerView = rootView.findViewById(R.id.product_list_view);
        DorritroLinearlayoutManager layoutManager = new DorritroLinearlayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadOrders(true);
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps the current page, which already points past the last page
                // received.
                loadOrders(false);
            }
        });

        loadingLayout.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Throttled so rapid taps on the empty state don't start several reloads.
                if(!ClickThrottle.isFastClick()){
                    page = 1;
                    loadOrders(true);
                }
            }
        });
        // The first load passes false, so showLoading is not called a second time; page is still 1
        // and orders is empty, so appending gives the same result as replacing.
        loadOrders(false);
    }

    /**
     * 加载订单列表
     */
    private void loadOrders(boolean refresh){

        if(refresh){
            page = 1;
            loadingLayout.showLoading();
        }

        HashMap<String,String> params = new HashMap<String, String>();
        params.put("page",String.valueOf(page));
        // The merchantId filter is sent only when the user's role equals PickMerchant; other roles
        // request without it.
        if(userInfo!=null&&userInfo.getUserRole()!=null
                &&userInfo.getUserRole().intValue()==EUserRole.PickMerchant.status().intValue()){
            params.put("merchantId",String.valueOf(userInfo.getMerchantId()));
        }
        ApiClient.request( rootView.getContext(), ApiClient.orderUri,params, ApiUrls.pickOrderBookMerchantList,new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // A failure on the first page shows the state view and hides the sheet; on later
                // pages the existing rows stay visible.
                if(page==1){
                    DeliveryEvents.postBookSheetVisibility(false, "PickDeliveryFragment");
                    loadingLayout.showState();
                }
                // Ends whichever spinner the caller started, the refresh header or the load-more
                // footer.
                if(refresh){
                    recyclerView.refreshComplete();
                }else{
                    recyclerView.loadMoreComplete();
                }
            }
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
                // Only respcode 200 counts as success; any other code goes to the branch below.
                if(result!=null&& result.getRespcode()== 200){
                    List<BookPickOrderBean> newOrders = JSON.parseObject(result.getJson(),new TypeReference<List<BookPickOrderBean>>(){});
                    Integer pageSize = result.getPageSize();
                    if(newOrders!=null&&newOrders.size()>0){
                        loadingLayout.showContent();

                        if(orders==null){
                            orders = new ArrayList<BookPickOrderBean>();
                        }
                        int lastPosition = newOrders.size();
                        if(refresh){
                            // Refresh swaps in the new list object, and setBeanList hands that
                            // same object to the adapter.
                            orders = newOrders;
                        }else{
                            orders.addAll(newOrders);
                        }

                        // The adapter is created on the first non-empty result and reused
                        // afterwards.
                        if(adapter==null){
                            adapter = new BookPickOrderListAdapter(rootView.getContext(),orders,"OrderPickListFragment");
                            recyclerView.setAdapter(adapter);
                            loadingLayout.showContent();
                        }else{
                            adapter.setBeanList(orders);
                            if(refresh){
                                adapter.notifyDataSetChanged();
                            }else{
                                recyclerView.loadMoreComplete();
                                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                                    if (page > 1) {
                                        adapter.notifyItemChanged(lastPosition);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }else{
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }
                        // The sheet is made visible only when the first page has rows.
                        if (page == 1) {
                            DeliveryEvents.postBookSheetVisibility(true, "PickDeliveryFragment");
                        }
                        page++;
                    }else {
                        // An empty first page shows the empty view, whose click reloads; an empty
                        // later page only marks the list as finished.
                        if(page==1){
                            DeliveryEvents.postBookSheetVisibility(false, "PickDeliveryFragment");
                            loadingLayout.showEmpty("暂无数据,点击刷新...");
                        }else{
                            recyclerView.setNoMore(true,true);
                        }
                    }

                    // A batch shorter than pageSize is the last one; with pageSize 20, 12 rows end
                    // paging while 20 rows leave it open. When pageSize is null, only an empty
                    // batch ends paging.
                    if(newOrders==null || newOrders.size() < 1
                            ||(pageSize!=null&&pageSize>newOrders.size())){
                        recyclerView.setNoMore(true,true);
                    }
                }else{
                    // On a non-200 reply, a first-page request shows the state view, and a
                    // load-more has its footer closed.
                    if(page==1){
                        loadingLayout.showState();
                    }
                    if(!refresh){
                        recyclerView.loadMoreComplete();
                    }
                }
                // The refresh header is closed after every successful reply, whatever it
                // contained.
                if(refresh){
                    recyclerView.refreshComplete();
                }
            }
        });
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // As in the tabs screen, the view and observer are set up only on the first call; later
        // calls detach and reuse the cached view.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_pick_order_list,null);
            getLiveDataBus();
            initView();
        }else{
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent !=null){
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

}
