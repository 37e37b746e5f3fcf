/*
 * Shows a paged list of favorited goods fetched from the server and drops a row once its favorite
 * is cancelled. onCreate registers a listener for "delete_item" events, then initView sets up the
 * list and requests page 1. Each load-more gesture requests the next page and appends it to
 * favoriteGoods. A delete event stores its row index in pendingPosition and calls cancelFavorite,
 * whose success callback removes that row and switches the loading layout between its content and
 * empty states. All callbacks change the same favoriteGoods list and adapter.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.LogUtils;
import com.vallarex.app.R;
import com.vallarex.app.adapter.GoodsListAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.listView.CustomListView;
import com.vallarex.app.widget.listView.RefreshListener;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFavoriteListAvtivity extends BaseLeftActivity {
    private Context context;

    private CustomListView listView;
    private LoadingLayout loadingLayout;

    /**
     * Next page to request, starting at 1. It goes up only after a non-empty page arrives, so a
     * failed or empty request is retried later with the same number.
     */
    private Integer page = 1;
    /**
     * Null until the first load. Page 1 replaces it with the parsed list and later pages append to
     * it.
     */
    private List<GoodsInfoBean> favoriteGoods;
    /**
     * Built on the first non-empty page and reused after that; while it is null the list view has
     * no adapter.
     */
    private GoodsListAdapter adapter;
    // list position of the item whose favorite is being cancelled
    private Integer pendingPosition;

    private void initView(){
        loadingLayout = findViewById(R.id.loading_layout_view);
        // The loading view stays up until the first page arrives, fails, or comes back empty.
        loadingLayout.showLoading();
        TextView rTitle = findViewById(R.id.base_center_title);
        rTitle.setText("我的收藏");
        findViewById(R.id.base_left_btn).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = findViewById(R.id.goodsListView);
        listView.setAdapter(null);
        listView.setFocusable(false);
        listView.setPullLoadEnable(true);
        // Pull-to-refresh is off, so onLoadMore is the only thing that triggers paging and
        // onRefresh is left empty.
        listView.setPullRefreshEnable(false);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                listView.stopRefreshData();
                loadFavoriteGoods();
            }
        });
        loadFavoriteGoods();
    }

    /**
     * Sends opt "0" for the given goods id, and a null id sends nothing. On success the row that
     * was at pendingPosition when the request was sent is removed, so that field must point at the
     * row holding this id.
     */
    private void cancelFavorite(Integer goodsId) {
        if (goodsId != null) {
            // A null pendingPosition leaves item null, so the request is still sent but no row is
            // removed on success.
            final GoodsInfoBean item = pendingPosition != null ? favoriteGoods.get(pendingPosition) : null;
            Map<String, String> params = new HashMap<String, String>();
            // Concatenating with "" turns the Integer into its decimal text, for example 42
            // becomes "42".
            params.put("goodsId", "" + goodsId);
            params.put("opt", "0");
            ApiClient.request(this, ApiClient.userUri, params, ApiUrls.userFavFoods,
                    new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            ToastHelper.getInstance(MyFavoriteListAvtivity.this).showToast("请求错误,请稍后重试");
                        }
                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                            if (httpResultModel != null && httpResultModel.getRespcode() == 200 && item != null) {
                                // Removal is by the row captured when the request was sent, so
                                // other rows removed in between do not shift it.
                                favoriteGoods.remove(item);
                                adapter.setGoods(favoriteGoods);
                                adapter.notifyDataSetChanged();
                                // An empty list after the removal switches to the empty view;
                                // otherwise the content view is shown again.
                                if (favoriteGoods != null && favoriteGoods.size() == 0) {
                                    loadingLayout.showEmpty(6);
                                } else {
                                    loadingLayout.showContent();
                                }
                            } else {
                                // A reply other than 200 only shows the server message, when there
                                // is one, and leaves the list unchanged.
                                if (httpResultModel != null && httpResultModel.getMessage() != null) {
                                    ToastHelper.getInstance(MyFavoriteListAvtivity.this).showToast(httpResultModel.getMessage());
                                }
                            }
                        }
                    }
            );
        }
    }

    private void loadFavoriteGoods(){
        try {
            // Created lazily so the first call has a list even before any page succeeds.
            if (favoriteGoods==null) {
                favoriteGoods = new ArrayList<>();
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("page", String.valueOf(page));
            ApiClient.request(context, ApiClient.userUri, params,ApiUrls.userFavFoodsList,
                    new HttpCallback(){
                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            // A failed first page replaces the whole screen with the state view.
                            // Later pages only show a toast and keep the rows already on screen.
                            if (page == 1) {
                                loadingLayout.showState();
                            } else {
                                ToastHelper.getInstance(MyFavoriteListAvtivity.this).showToast("请求错误,请稍后重试");
                            }
                        }

                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                            if(httpResultModel!=null&&httpResultModel.getRespcode()==200) {
                                // A 200 reply with null or empty json does nothing, leaving the
                                // loading view and the page number as they were.
                                if (httpResultModel.getJson() != null && !"".equals(httpResultModel.getJson())) {
                                    List<GoodsInfoBean> jsonArray = JSON.parseObject(httpResultModel.getJson(),
                                            new TypeReference<ArrayList<GoodsInfoBean>>(){});
                                    if (jsonArray!=null && jsonArray.size() > 0) {
                                        // Page 1 takes the parsed list as the backing list and
                                        // later pages append to it, so 10 rows plus a second page
                                        // of 10 gives 20 rows.
                                        if (page == 1) {
                                            favoriteGoods = jsonArray;
                                        } else {
                                            favoriteGoods.addAll(jsonArray);
                                        }
                                        // A short page marks the end. With pageSize 10, a page of
                                        // 7 turns off load-more. A null pageSize leaves load-more
                                        // on until an empty page arrives.
                                        if (httpResultModel.getPageSize() != null && jsonArray.size() < httpResultModel.getPageSize()) {
                                            listView.setPullLoadEnable(false);
                                            listView.setFooterDividersEnabled(false);
                                        }
                                        // The first non-empty page attaches the adapter and
                                        // reveals the content; later pages only notify the
                                        // adapter.
                                        if (adapter==null) {
                                            adapter = new GoodsListAdapter(context, favoriteGoods,"MyFavoriteListAvtivity");
                                            listView.setAdapter(adapter);
                                            loadingLayout.showContent();
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                        page++;
                                    } else {
                                        // An empty first page means there are no favorites at all,
                                        // while an empty later page just ends paging.
                                        if (page == 1) {
                                            loadingLayout.showEmpty(6);
                                        } else {
                                            listView.setPullLoadEnable(false);
                                            listView.setFooterDividersEnabled(false);
                                        }
                                    }
                                }
                            }else{
                                // A null result or any code other than 200 shows the state view,
                                // even on later pages.
                                loadingLayout.showState();
                            }
                        }
                    });
        }catch(Exception e){
            // Exceptions thrown while the request is being set up are only logged, and the screen
            // keeps its current state.
            LogUtils.e(e);
        }
    }

    /**
     * The event position indexes favoriteGoods. It is stored before the request because
     * cancelFavorite reads it to know which row to drop. The observer lives with this activity's
     * lifecycle.
     */
    private void observeDeleteEvents() {
        LiveEventBus.get("delete_item", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                Integer position = appLiveEvent.getPosition();
                if (position != null) {
                    // position must be a valid index into favoriteGoods as the list stands when
                    // the event arrives.
                    GoodsInfoBean goodsInfoBean = favoriteGoods.get(position);
                    pendingPosition = position;
                    cancelFavorite(goodsInfoBean.getGoodsId());
                }
            }
        });
    }

    @Override
    public void requestResult(List<String> permissions, List<String> grantResults, int requestCode) {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        // Kept for the request calls and the adapter, which take a Context.
        context = this;
        StatusBarUtil.setStatusBarDrawable(this, getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        View stateBar = findViewById(R.id.vStatusBar);
        // Sizes the placeholder view to the system status bar height so the content starts below
        // it.
        stateBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
        // The delete-event observer is registered before initView starts the first load.
        observeDeleteEvents();
        initView();
    }
}
