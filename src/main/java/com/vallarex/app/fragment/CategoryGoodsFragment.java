/*
 * Shows one merchant's goods for one category as a paged list, marking items whose ids are in the
 * filter list. The host stores merchant, category, listener, filters and columns through setters;
 * loadGoods sends nothing until a category with a typeId is present. onCreateView inflates the
 * layout once, sets up the list and requests page 1. Each 200 response appends to goods, builds
 * the adapter on the first non-empty page or refreshes it afterwards, and advances page.
 * switchCategory bumps requestSeq and resets paging, so responses still in flight for the previous
 * category are dropped when they arrive.
 */
package com.vallarex.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.GoodsSelectAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.GoodsInfoListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.listView.CustomListView;
import com.vallarex.app.widget.listView.RefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryGoodsFragment extends BaseFragment {

    /**
     * Kept across onCreateView calls so the layout is inflated, and the first page requested, only
     * once per fragment instance.
     */
    private View rootView;

    //商家ID
    private Integer merchantId;

    //分类信息
    private CategoryTypeBean category;

    //商品列表
    private CustomListView listView;

    //下载的商品信息
    private List<GoodsInfoBean> goods;

    //当前页码
    private Integer page = 1;

    //分类切换序号
    private int requestSeq = 0;

    //商品适配器
    private GoodsSelectAdapter adapter;

    private LoadingLayout loadingLayout;

    //商品点击监听
    private GoodsInfoListener listener;

    /**
     * Ids handed to adapter.setSelectedIds whenever the adapter is built or refreshed; setFilters
     * may store null, which skips those calls, while applyFilters turns null into an empty list.
     */
    private List<String> filters = new ArrayList<>();

    /**
     * Read only when the adapter is first constructed, so a value set after the first non-empty
     * page never reaches the adapter.
     */
    private Integer columns;

    /**
     * Pull-to-refresh is off, so the only way to get a further page is load-more, which calls
     * loadGoods with the current page value.
     */
    private void initView(){

        loadingLayout = (LoadingLayout)rootView.findViewById(R.id.fragment_loading_layout);
        loadingLayout.showLoading();

        listView = (CustomListView)rootView.findViewById(R.id.recycler_view);
        listView.setFocusable(false);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        // No adapter yet; one is attached only when the first response containing goods arrives.
        listView.setAdapter(null);
        listView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadGoods();
            }
        });
    }

    /**
     * Sends merchantId, typeId, the fixed type "1" and the current page; the callback owns all
     * list, paging and loading-state updates.
     */
    private void loadGoods() {

        if(category != null && category.getTypeId() != null){
            Map<String, String> reqMap = new HashMap<>();
            reqMap.put("merchantId", merchantId + "");
            reqMap.put("typeId", category.getTypeId() + "");
            reqMap.put("type", "1");
            reqMap.put("page", String.valueOf(page));
            // Snapshot of the category generation. Example: seq 0 is captured, switchCategory
            // raises requestSeq to 1, and when the old response returns, 0 != 1 makes it return
            // without touching goods or page.
            final int seq = requestSeq;
            ApiClient.request(rootView.getContext(), ApiClient.userUri, reqMap, ApiUrls.userGoodsList, new HttpCallback(){

                @Override
                public void onFailure(HttpEntity entity) throws IOException {

                }

                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    if(seq != requestSeq){
                        return;
                    }
                    HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                    if(resultModel != null && resultModel.getRespcode() == 200){
                        // The parse may yield null; the branches below handle that by falling back
                        // to an empty list.
                        List<GoodsInfoBean> beans = JSON.parseObject(resultModel.getJson(), new TypeReference<List<GoodsInfoBean>>(){});
                        // A non-empty list is appended to; a null or empty one is replaced, so
                        // after switchCategory clears goods the first page becomes the list
                        // itself.
                        if(goods != null && goods.size() != 0){
                            goods.addAll(beans);
                        }else{
                            goods = beans != null ? beans : new ArrayList<GoodsInfoBean>();
                        }
                        if(goods != null && goods.size() > 0){
                            if(adapter == null && goods.size() > 0){
                                // The wrapper reads the listener field at click time, so a
                                // listener set later through setItemListener still receives
                                // clicks, and null goods are never forwarded.
                                adapter = new GoodsSelectAdapter(rootView.getContext(), goods, new GoodsInfoListener(){

                                    @Override
                                    public void onGoodsInfoClick(GoodsInfoBean goodsInfo) {
                                        if(goodsInfo != null){
                                            if(listener != null){
                                                listener.onGoodsInfoClick(goodsInfo);
                                            }
                                        }
                                    }
                                }, columns);
                                if(filters != null){
                                    adapter.setSelectedIds(filters);
                                }
                                listView.setAdapter(adapter);
                                loadingLayout.showContent();
                            }else{
                                if(filters != null){
                                    adapter.setSelectedIds(filters);
                                }
                                // Later pages pass the grown list and redraw; filters are
                                // reapplied first so selection marks stay current.
                                adapter.setGoods(goods);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        //无商品
                        if(goods.size() < 1 && page == 1){
                            // The empty view appears only when page 1 yields nothing; an empty
                            // later page leaves the existing content shown.
                            loadingLayout.showEmpty();
                        }else {
                            //显示主内容区
                            loadingLayout.showContent();
                        }
                        // Six or more items keep load-more on; fewer, for example 4, are taken as
                        // the last page and load-more and footer dividers are switched off.
                        if(beans != null && beans.size() >= 6){
                            listView.setPullLoadEnable(true);
                            listView.setFooterDividersEnabled(true);
                        }else{
                            listView.setPullLoadEnable(false);
                            listView.setFooterDividersEnabled(false);
                        }
                        // Advances after every 200 response, including an empty one, so the next
                        // load-more asks for the following page.
                        page = page + 1;
                    }
                }
            });
        }
    }

    /**
     * 绑定界面资源
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The first call inflates, sets up and loads; later calls reuse the same view, detaching
        // it from its old parent so the container can add it again.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.category_goods_layout,null);
            initView();
            loadGoods();
        }
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Must run after onCreateView because it uses loadingLayout. The sequence bump comes first so
     * any pending response is ignored, then page 1 and an emptied list make the next response
     * replace the contents.
     */
    public void switchCategory(CategoryTypeBean category){
        requestSeq++;
        page = 1;
        goods.clear();
        loadingLayout.showLoading();
        this.category = category;
        loadGoods();
    }

    /**
     * Only stores the category and sends no request; the first load happens in onCreateView, so
     * this suits setup before the view exists.
     */
    public void setCategory(CategoryTypeBean category) {
        this.category = category;
    }

    public void setItemListener(GoodsInfoListener listener) {
        this.listener = listener;
    }

    public void setFilters(List<String> filters) {
        this.filters = filters;
    }

    public void setColumns(Integer columns) {
        this.columns = columns;
    }

    /**
     * Unlike setFilters, null becomes an empty list, and an existing adapter is updated and
     * redrawn at once.
     */
    public void applyFilters(List<String> filters) {
        if (filters == null) {
            filters = new ArrayList<>();
        }
        this.filters = filters;
        if (adapter != null) {
            adapter.setSelectedIds(filters);
            adapter.notifyDataSetChanged();
        }
    }
}
