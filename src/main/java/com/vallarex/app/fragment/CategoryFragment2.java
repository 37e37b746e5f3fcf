/*
 * Shows the type list of one category in a three-column grid. onCreateView inflates and caches the
 * root view once. initView puts the loading layout into its loading state, and loadCategoryTypes
 * requests the types for the current category, then builds or refreshes the adapter. The category,
 * source and click listener must be set through the setters before the view is created, because
 * the first load reads them. showCategory later reuses the same view and adapter for another
 * category.
 */
package com.vallarex.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.R;
import com.vallarex.app.adapter.CategoryTypeAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.CategoryTypeListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.gridview.LineGridView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 分类列表
 */
public class CategoryFragment2 extends BaseFragment {

    private View rootView;
    private CategoryTypeListener cateTypeClickListener;
    private CategoryBean category;

    private LineGridView gridView;

    private LoadingLayout loadingLayout;

    private CategoryTypeAdapter adapter;

    private String source;

    private void initView(){
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingLayout.showLoading();
        gridView = rootView.findViewById(R.id.grid_view);
        // Three types per grid row.
        gridView.setNumColumns(3);
        Context context=rootView.getContext();
    }

    /**
     * Sends the category id as cateId, so category must be non-null here. The callback switches
     * the loading layout to its state, empty or content view. A null result or a code other than
     * 200 changes nothing.
     */
    private void loadCategoryTypes(){
        HashMap<String,String> params=new HashMap<>();
        params.put("cateId",""+category.getCategoryId());
        ApiClient.request(rootView.getContext(), ApiClient.dataUri,params, ApiUrls.cateTypeList, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity response) throws IOException {
                loadingLayout.showState();
            }
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel resultModel=response.parseResult(response.getRetDetail());
                if (resultModel!=null&&resultModel.getRespcode()==200){
                    //构建数据
                    if(!StringUtils.isEmpty(resultModel.getJson())) {
                        List<CategoryTypeBean> categoryTypeBeans = JSON.parseObject(resultModel.getJson(), new TypeReference<List<CategoryTypeBean>>() {
                        });
                        if(categoryTypeBeans!=null&&categoryTypeBeans.size()>0){
                            loadingLayout.showContent();
                            // The adapter is built once. Later loads from showCategory swap its
                            // category and type list and refresh the grid.
                            if(adapter==null){
                                // The listener and source are handed to the adapter only here. The
                                // refresh branch below passes neither again.
                                adapter=new CategoryTypeAdapter(category,categoryTypeBeans,rootView.getContext(),cateTypeClickListener,source);
                                gridView.setAdapter(adapter);
                            }else{
                                adapter.setCategory(category);
                                adapter.setCategoryTypes(categoryTypeBeans);
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            loadingLayout.showEmpty();
                        }
                    }else{
                        loadingLayout.showEmpty();
                    }
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated and loaded only on the first call. Later calls return the cached
        // rootView without a new request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_category_type, null);
            initView();
            loadCategoryTypes();
        }
        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Must be called after onCreateView, since loadingLayout is set in initView. The loading state
     * is shown first so the grid stays covered until the new types arrive.
     */
    public void showCategory(CategoryBean category){
        loadingLayout.showLoading();
        this.category=category;
        loadCategoryTypes();
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public void setCateTypeOnClickListener(CategoryTypeListener cateTypeOnClickListener) {
        this.cateTypeClickListener = cateTypeOnClickListener;
    }
}
