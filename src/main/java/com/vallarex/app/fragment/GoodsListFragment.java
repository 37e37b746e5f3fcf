/*
 * Shows a paged vertical list of seckill goods for the area and category passed in the fragment's
 * extras. onCreateView inflates once, reads cateId, areaId and actionCode, and initView sets up
 * the XRecyclerView and requests the first page as a refresh. Load-more requests later pages. Each
 * 200 response merges into goods, creates or updates the SeckillGoodsAdapter, advances page when
 * the list is non-empty, and sets the list's no-more or reset state from the reply's page size.
 */
package com.vallarex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.SeckillGoodsAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListFragment extends BaseFragment {

    private View rootView;

    private XRecyclerView recyclerView;

    private SeckillGoodsAdapter adapter;

    //地区ID
    private String areaId;

    //分类ID
    private String cateId;

    /**
     * Used only when the adapter is first constructed.
     */
    private String actionCode;

    private Integer page = 1;

    private List<GoodsInfoBean> goods = new ArrayList<>();

    /**
     * Pull-to-refresh is disabled, so isRefresh is true only for this first load and false for
     * every load-more.
     */
    private void initView(){
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new DorritroLinearlayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener(){
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadGoods(false);
            }
        });
        loadGoods(true);
    }

    /**
     * All three values are read only when a cateId key exists, otherwise they stay null; each is
     * cast to String.
     */
    private void readArguments(){
        Map<String, Object> data = getExtras();
        if (data == null) {
            return;
        }
        if (data.containsKey("cateId")) {
            cateId = (String)data.get("cateId");
            areaId = (String)data.get("areaId");
            actionCode = (String)data.get("actionCode");
        }
    }
    /**
     * areaId is put as is, while cateId and page are concatenated into strings; isRefresh decides
     * whether earlier goods are cleared before merging.
     */
    private void loadGoods(boolean isRefresh) {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("areaId", areaId);
        reqMap.put("cateId", cateId + "");
        reqMap.put("page", page + "");
        ApiClient.request(rootView.getContext(), ApiClient.lifeUri, reqMap, ApiUrls.lifeMerchantGoodsSeckillList, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                // Ends the loading state without changing page, so the next load-more asks for the
                // same page again.
                recyclerView.reset();
            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {

                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    List<GoodsInfoBean> beans = JSON.parseObject(resultModel.getJson(), new TypeReference<List<GoodsInfoBean>>() {});
                    if (beans == null) {
                        beans = new ArrayList<>();
                    }
                    if (goods == null) {
                        goods = new ArrayList<>();
                    }
                    // After a clear, the check below sees an empty list and replaces goods with
                    // beans instead of appending.
                    if (isRefresh) {
                        goods.clear();
                    }
                    if (goods != null && goods.size() != 0) {
                        goods.addAll(beans);
                    } else {
                        goods = beans;
                    }
                    // The adapter is built once and attached to the list; afterwards the current
                    // list is handed over and redrawn.
                    if (adapter == null) {
                        adapter = new SeckillGoodsAdapter(rootView.getContext(), goods, actionCode);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.setGoods(goods);
                        adapter.notifyDataSetChanged();
                    }
                    // Tests the whole list, not this page, so once any goods exist every 200
                    // response advances page.
                    if (goods.size() > 0) {
                        page++;
                    }
                    Integer pageSize = resultModel.getPageSize();
                    // A short page takes the setNoMore(true, true) path, for example pageSize 10 with 7
                    // items. So does an empty page. A full, non-empty page calls reset().
                    if (pageSize != null && beans.size() < pageSize) {
                        recyclerView.setNoMore(true, true);
                    } else {
                        if (beans != null && beans.size() != 0) {
                            recyclerView.reset();
                        } else {
                            recyclerView.setNoMore(true, true);
                        }
                    }
                } else {
                    // A null result or a non-200 code ends loading and marks the list as having no
                    // more pages.
                    recyclerView.setNoMore(true, true);
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates, reads extras and loads only the first time; later calls return the same view
        // after detaching it from its previous parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.common_list,null);
            readArguments();
            initView();
        } else {
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}
