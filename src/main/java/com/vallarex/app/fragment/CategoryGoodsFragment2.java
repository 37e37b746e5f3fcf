/*
 * Shows one merchant's goods for a single category in a list with pull-to-refresh and load-more,
 * and opens the edit screen when an item is tapped. The root view is inflated once and reused, and
 * initView routes both list gestures into loadGoods. loadGoods sends merchantId, typeId and the
 * current page number. On a 200 reply it merges the page into goodsList, creates or updates the
 * adapter, and advances pageNumber. setCategory resets paging and reloads, while
 * setCategoryQuietly and setMerchantId only store values that the next request reads.
 */
package com.vallarex.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.activity.ReleaseGoodsEditActivity;
import com.vallarex.app.adapter.GoodsListAdapter2;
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
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述 商户分类详情（商品列表）
 *
 */
public class CategoryGoodsFragment2 extends BaseFragment {
    /**
     * Passed to the host activity's startActivityForResult, so the edit screen's result is
     * delivered to the activity's onActivityResult rather than to this fragment.
     */
    private static int goodsEditRequestCode=1001;
    /**
     * 加载视图，成功，无数据，加载中，多种视视图状态
     */
    private LoadingLayout loadingLayout;
    /**
     * 当前根view
     */
    private View rootView;

    /** 点击的分类信息 */
    private CategoryTypeBean categoryType;
    /** 商品列表 */
    private CustomListView goodsListView;
    /**  当前在第几页*/
    private Integer pageNumber = 1;
    /** 分页加载 的adapter  */
    private GoodsListAdapter2 goodsAdapter;
    /**  已获取的商品列表*/
    private List<GoodsInfoBean> goodsList;
    /** 当前商家id */
    private Integer merchantId;

    /**
     * Binds the loading layout and list and wires the gesture callbacks; it runs once, from
     * onCreateView, before the first loadGoods.
     */
    private void initView(){
        loadingLayout= (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        // The loading view stays up until the first reply picks content, empty or state.
        loadingLayout.showLoading();
        //商品列表绑定
        goodsListView = (CustomListView) rootView.findViewById(R.id.goods_list);
        goodsListView.setFocusable(false);
        goodsListView.setPullLoadEnable(true);
        goodsListView.setPullRefreshEnable(true);
        //去掉分割线
        goodsListView.setDividerHeight(0);
        goodsListView.setDivider(null);
        // No adapter yet; loadGoods builds one lazily from the first non-empty result.
        goodsListView.setAdapter(null);
        goodsListView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore() {
                // Hides the footer indicator at once; the request then asks for pageNumber, which
                // already points past the last loaded page.
                goodsListView.stopLoadMore();
                loadGoods();
            }

            @Override
            public void onRefresh() {
                goodsListView.stopPullRefresh();
                // Resetting to page 1 and clearing the list makes the next success take the
                // replace branch instead of appending, so refreshed data never stacks on old rows.
                pageNumber=1;
                if(goodsList!=null){
                    goodsList.clear();
                }
                loadGoods();
            }
        });
    }
    /**
     * 获得分类商品列表
     */
    private void loadGoods(){
            //参数
            if(categoryType!=null&&categoryType.getTypeId()!=null){
                // Only reached when a category with a typeId is set; otherwise no request is sent
                // and the current view state stays as it is.
                HashMap<String,String> xxData = new HashMap<>();
                xxData.put("merchantId",merchantId+"");
                xxData.put("typeId",categoryType.getTypeId()+"");
                xxData.put("page",String.valueOf(pageNumber));
                ApiClient.request(rootView.getContext(), ApiClient.userUri, xxData, ApiUrls.userGoodsList, new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        // A failure on a later page keeps the rows already shown; only a failed
                        // first page replaces the list with the state view.
                        if(pageNumber==1){
                            loadingLayout.showState();
                        }
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel formResult = httpEntity.parseResult(httpEntity.getRetDetail());
                        // Any reply other than respcode 200 leaves pageNumber unchanged, so the
                        // next load asks for the same page again; on the first page it shows the
                        // state view.
                        if(formResult!=null&&formResult.getRespcode()==200) {
                            List<GoodsInfoBean> goodsInfoBeanList =JSON.parseObject(formResult.getJson(),new TypeReference<List<GoodsInfoBean>>() {});
                            // An empty or null list (first page, or after a reset) is replaced by
                            // the parsed page, which may itself be null; any other page is
                            // appended.
                            if(goodsList==null||goodsList.size()==0){
                                goodsList=goodsInfoBeanList;
                            }else if(goodsInfoBeanList!=null){
                                goodsList.addAll(goodsInfoBeanList);
                            }
                            if (goodsList!=null&&goodsList.size()>0){
                                //适配商品列表
                                if(goodsAdapter==null&&goodsList.size()>0){
                                    goodsAdapter = new GoodsListAdapter2(rootView.getContext(), goodsList, new GoodsInfoListener() {
                                        @Override
                                        public void onGoodsInfoClick(GoodsInfoBean goodsInfoBean) {
                                            if(goodsInfoBean!=null){
                                                Intent goodsIntent = new Intent(rootView.getContext(), ReleaseGoodsEditActivity.class);
                                                goodsIntent.putExtra("goodsId",goodsInfoBean.getGoodsId());
                                                // goodsId identifies the tapped item for the edit
                                                // screen.
                                                getActivity().startActivityForResult(goodsIntent,goodsEditRequestCode);
                                            }
                                        }
                                    });
                                    goodsListView.setAdapter(goodsAdapter);
                                    loadingLayout.showContent();
                                }else{
                                    //适配器存在，数据变化
                                    goodsAdapter.setGoods(goodsList);
                                    goodsAdapter.notifyDataSetChanged();
                                }
                            }
                            // Example: page 1 returning nothing shows the empty view, while an
                            // empty page 3 keeps the existing rows as content.
                            if((goodsList==null||goodsList.size()<1)&&pageNumber==1){
                                loadingLayout.showEmpty();
                            }else{
                                loadingLayout.showContent();
                            }
                            /**判断是否可加载更多*/
                            if(goodsInfoBeanList!=null&&goodsInfoBeanList.size()>=formResult.getPageSize()){
                                // A full page keeps load-more on, e.g. 10 items with pageSize 10;
                                // a short page such as 7 of 10 is treated as the last and turns it
                                // off.
                                goodsListView.setPullLoadEnable(true);
                                goodsListView.setFooterDividersEnabled(true);
                            }else{
                                goodsListView.setPullLoadEnable(false);
                                goodsListView.setFooterDividersEnabled(false);
                            }
                            goodsListView.stopPullRefresh();
                            goodsListView.stopLoadMore();
                            // Advances only on a 200 reply, even one with no items, so the next
                            // load-more asks for the following page.
                            pageNumber++;
                        }else if(pageNumber==1){
                            loadingLayout.showState();
                        }
                    }
                });
            }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is built and the first load started only once per fragment instance; later
        // calls reuse the same view and list state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.goods_category_list, null);
            initView();
            loadGoods();
        }
        // A view can have only one parent, so it is detached from the container it was last
        // attached to before being returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 对外提供设置分类信息的接口
     * @param categoryType
     */
    public void setCategory(CategoryTypeBean categoryType){
        // Depends on loadingLayout, so it may only be called after onCreateView has built the
        // view; it resets paging and list before showing loading and requesting.
        pageNumber=1;
        if(goodsList!=null){
            goodsList.clear();
        }
        loadingLayout.showLoading();
        this.categoryType=categoryType;
        loadGoods();
    }

    /**
     * 设置当前商家ID
     * @param merchantId
     */
    public void setMerchantId(Integer merchantId){
        this.merchantId=merchantId;
    }

    /**
     * 设置当前分类,不加载
     * @param categoryType
     */
    public void setCategoryQuietly(CategoryTypeBean categoryType){
        // Stores the category without resetting pages or requesting; it is used by the next load,
        // such as the one onCreateView starts.
        this.categoryType=categoryType;
    }
}
