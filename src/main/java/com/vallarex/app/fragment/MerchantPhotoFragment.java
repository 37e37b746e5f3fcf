/*
 * Shows a merchant's photos, fetched by merchant id. The photos appear in a two-column staggered
 * grid when there are any, and otherwise in a vertical list showing the adapter's empty state.
 * onCreateView inflates once and reads the MerchantInfoBean. initView sets up the list and sends
 * the request only when the merchant is present. The adapter starts empty and receives the photos
 * through setPics; failures and empty replies call updateEmptyState instead.
 */
package com.vallarex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.MerchantPicAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.MerchantPicListBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.widget.LoadingLayout;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantPhotoFragment extends BaseFragment {

    private View rootView;

    private MerchantInfoBean merchantInfo;

    private LoadingLayout loadingLayout;

    private XRecyclerView recyclerView;

    private MerchantPicAdapter adapter;

    private void readArguments(){
        Map<String, Object> data = getExtras();
        if(data == null){
            return;
        }
        if(data.containsKey("merchantInfoBean")){
            merchantInfo = (MerchantInfoBean)data.get("merchantInfoBean");
        }
    }

    private void initView(){
        // Without a merchant nothing is set up, so loadingLayout, recyclerView and adapter stay
        // null and no request is sent.
        if(merchantInfo != null){
            loadingLayout = rootView.findViewById(R.id.loading_layout);
            loadingLayout.showContent();
            recyclerView = (XRecyclerView)rootView.findViewById(R.id.recycler_view);
            LinearLayoutManager manager = new DorritroLinearlayoutManager(rootView.getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setLoadingMoreEnabled(false);
            // Starts with an empty list so the list has an adapter before the reply; the merchant
            // name and tag are passed along for the adapter's use.
            adapter = new MerchantPicAdapter(rootView.getContext(), new ArrayList<MerchantPicListBean>(), merchantInfo.getMerchantName(), "MerchantPhotoFragment");
            recyclerView.setAdapter(adapter);
            loadPhotos();
        }
    }

    private void loadPhotos(){
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("merchantId", merchantInfo.getMerchantId() + "");
        ApiClient.request(rootView.getContext(), ApiClient.lifeUri, reqMap, ApiUrls.lifeMerchantPicList, new HttpCallback(){

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                // A failed request switches the list back to a single vertical column and shows
                // empty state 2; a non-200 or empty reply shows state 1 and keeps the current
                // layout manager.
                LinearLayoutManager manager = new DorritroLinearlayoutManager(getContext());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
                adapter.updateEmptyState(2);
            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                if(resultModel != null && resultModel.getRespcode() == 200){
                    List<MerchantPicListBean> beans = JSON.parseObject(resultModel.getJson(), new TypeReference<List<MerchantPicListBean>>(){});
                    if(beans != null && beans.size() > 0){
                        // Two vertical columns; gap strategy 0 is GAP_HANDLING_NONE, so items are
                        // not moved around to close gaps.
                        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        manager.setGapStrategy(0);
                        recyclerView.setLayoutManager(manager);
                        adapter.setPics(beans);
                        adapter.notifyDataSetChanged();
                    }else{
                        adapter.updateEmptyState(1);
                    }
                }else{
                    adapter.updateEmptyState(1);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Setup happens once; later calls detach the kept view from its previous parent and return
        // it.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.merchant_photo_layout,null);
            readArguments();
            initView();
        }else{
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}
