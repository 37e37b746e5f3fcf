/*
 * Shows the child categories of one category id in a three-column grid. onCreateView inflates the
 * layout once, caches it in rootView, wires the views in initView and starts loadCategories.
 * Later, refreshCategory swaps the id and reloads into the same adapter. The request callback
 * moves the LoadingLayout between its loading, content, empty and error states. setCateId and
 * setCategoryName must run before the view is created if the first request and the adapter are to
 * see them.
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
import com.vallarex.app.adapter.CategoryListAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.callback.navigation.CategoryNavigator;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.gridview.LineGridView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFragment extends BaseFragment {
    private View rootView;

    private LoadingLayout loadingLayout;

    private LineGridView gridView;

    private CategoryListAdapter gridAdapter;

    private CategoryNavigator gridHelper;

    /**
     * Sent as the cateId request parameter through string concatenation, so the default 0 goes out
     * as "0".
     */
    private Integer cateId = 0;

    /**
     * Handed to the adapter only when the adapter is first built; later changes are not pushed to
     * an existing adapter.
     */
    private String categoryName;

    /**
     * Needs rootView already inflated. Shows the loading state before any request, so the grid
     * stays hidden until loadCategories resolves it.
     */
    private void initView(){
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_view);
        loadingLayout.showLoading();
        gridView = (LineGridView) rootView.findViewById(R.id.category_grid);
        gridView.setNumColumns(3);
        gridHelper = new CategoryNavigator(rootView.getContext());
    }

    private void loadCategories() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cateId", "" + cateId);
        ApiClient.request(rootView.getContext(), ApiClient.dataUri, params, ApiUrls.cateChildList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
                if (null != result && result.getRespcode() == 200) {
                    // A successful response with an empty JSON body counts as "no categories" and
                    // is not parsed.
                    if(com.blankj.utilcode.util.StringUtils.isEmpty(result.getJson())){
                        loadingLayout.showEmpty();
                    }else{
                        List<CategoryBean> categories = JSON.parseObject(result.getJson(), new TypeReference<List<CategoryBean>>() {
                        });
                        // A null or empty parsed list also ends in the empty state.
                        if (null != categories && categories.size() > 0) {
                            loadingLayout.showContent();
                            // The adapter is built once, on the first non-empty load. Reloads from
                            // refreshCategory reuse it by replacing its list and notifying the
                            // grid.
                            if (null == gridAdapter) {
                                gridAdapter = new CategoryListAdapter(categories, categoryName, rootView.getContext(), gridHelper);
                                gridView.setAdapter(gridAdapter);
                            } else {
                                gridAdapter.setCategories(categories);
                                gridAdapter.notifyDataSetChanged();
                            }
                        }else{
                            loadingLayout.showEmpty();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // Any transport failure switches to the error state, including one after a
                // refresh.
                loadingLayout.showState();
            }
        });
    }

    /**
     * Precondition: onCreateView has already run, because loadingLayout is created in initView.
     * Shows loading again, stores the new id and reissues the request.
     */
    public void refreshCategory(Integer cateId){
        loadingLayout.showLoading();
        this.cateId = cateId;
        loadCategories();
    }


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated and loaded only once per fragment instance; later onCreateView
        // calls return the cached view without a new request.
        if(null==rootView){
            rootView = inflater.inflate(R.layout.fragment_categories,null);
            initView();
            loadCategories();
        }
        // A cached view may still be attached to the previous container, and Android refuses to
        // add a child that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(null!=parent){
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }
}
