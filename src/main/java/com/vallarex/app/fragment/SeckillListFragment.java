/*
 * Shows one merchant's seckill goods as a paged, pull-to-refresh list, filtered by a type passed
 * in the fragment's arguments. loadSeckills requests one page at a time for the current merchant,
 * appends the reply to seckillList and advances page. A sequence counter discards replies from
 * superseded requests. Refresh paths reset page and the list before loading again. Each row can be
 * deleted after a confirmation dialog, and deleteSeckill removes it locally once the server
 * agrees.
 */
package com.vallarex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.SeckillGoodsAdapter2;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.GoodsSeckillBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.IndexSelectListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.listView.CustomListView;
import com.vallarex.app.widget.listView.RefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The inflated rootView is cached, so list state and the adapter persist across view recreation.
 */
public class SeckillListFragment extends BaseFragment {

    /**
     * Read once from the "type" argument and sent as a string; if the argument is absent the
     * request carries "null".
     */
    private Integer seckillType;

    private View rootView;

    private LoadingLayout loadingLayout;

    private CustomListView listView;

    private SeckillGoodsAdapter2 adapter;

    /**
     * 当前支持分页
     */
    private Integer page = 1;

    /**
     * Incremented for every list request; only the reply to the latest one is applied.
     */
    private int requestSeq = 0;

    /**
     * Shared by the loader, the delete path and the adapter. It may be replaced by the parsed page
     * when empty, and is otherwise appended to.
     */
    private List<GoodsSeckillBean> seckillList = new ArrayList<>();

    /**
     * Starts in the loading state with no adapter; the adapter is created by the first successful
     * load.
     */
    private void initView() {
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        loadingLayout.showLoading();
        listView = rootView.findViewById(R.id.listView);
        listView.setFocusable(false);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setAdapter(null);
        listView.setOnRefreshListener(new RefreshListener() {

            // Pull-to-refresh restarts from page 1 with an empty list so the next reply replaces
            // rather than appends.
            @Override
            public void onRefresh() {
                listView.stopPullRefresh();
                page = 1;
                seckillList.clear();
                loadSeckills();
            }

            @Override
            public void onLoadMore() {
                listView.stopLoadMore();
                loadSeckills();
            }

        });
    }

    /**
     * position is the row index captured when the dialog was opened; the row is read now to get
     * its id for the request.
     */
    private void deleteSeckill(final int position) {
        GoodsSeckillBean seckillBean = seckillList.get(position);
        HashMap<String, String> data = new HashMap<>();
        data.put("seckillId", ""+seckillBean.getId());
        ApiClient.request(rootView.getContext(), ApiClient.userUri, data, ApiUrls.userSeckillDel,
                new HttpCallback() {

                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        ToastHelper.getInstance(rootView.getContext()).showToast("操作异常，请稍后重试");
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        if(resultModel != null && resultModel.getRespcode() == 200) {
                            // Guards against the list having been cleared or shortened by a
                            // refresh while the delete request was pending.
                            if (seckillList.size() > position) {
                                seckillList.remove(position);
                            }
                            adapter.setGoodsList(seckillList);
                            adapter.notifyDataSetChanged();
                            if(seckillList.size() == 0){
                                loadingLayout.showEmpty();
                            }
                            ToastHelper.getInstance(rootView.getContext()).showToast("删除成功");
                        }else{
                            ToastHelper.getInstance(rootView.getContext()).showToast("操作异常，请稍后重试");
                        }
                    }
                });
    }

    /**
     * 加载
     */
    private void loadSeckills(){
        //读取商家
        MerchantInfoBean currentMerchant = VallarexApp.getCurrentMerchant();
        if(currentMerchant != null) {
            HashMap<String, String> data = new HashMap<>();
            data.put("merchantId", "" + currentMerchant.getMerchantId());
            data.put("type", ""+seckillType);
            data.put("page", String.valueOf(page));
            // Each request takes a new number. Example: a load-more sends seq 3, then a refresh
            // sends seq 4 before it returns; when the seq 3 reply arrives, 3 != 4, so it is
            // dropped and cannot append onto the refreshed list.
            final int seq = ++requestSeq;
            ApiClient.request(rootView.getContext(), ApiClient.userUri, data, ApiUrls.userSeckillList,
                    new HttpCallback() {

                        @Override
                        public void onFailure(HttpEntity httpEntity) throws IOException {
                            if (seq != requestSeq) {
                                return;
                            }
                            // A failed first page shows the error state; a failed later page
                            // leaves the loaded rows as they are.
                            if(page == 1) {
                                loadingLayout.showState();
                            }
                        }

                        @Override
                        public void onSuccess(HttpEntity httpEntity) throws IOException {
                            if (seq != requestSeq) {
                                return;
                            }
                            HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                            if(resultModel != null && resultModel.getRespcode() == 200) {
                                List<GoodsSeckillBean> goods = JSON.parseObject(resultModel.getJson(), new TypeReference<List<GoodsSeckillBean>>(){});
                                // A null parse is treated as an empty page, so the list-size and
                                // page-length checks below still work.
                                if (goods == null) {
                                    goods = new ArrayList<>();
                                }
                                // An empty list is replaced by the parsed page, so seckillList and
                                // the adapter both end up holding that new list object.
                                if (seckillList == null || seckillList.size() == 0) {
                                    seckillList = goods;
                                } else {
                                    seckillList.addAll(goods);
                                }
                                // The first successful load builds the adapter and its row-delete
                                // callback; later loads only hand it the current list.
                                if (adapter == null) {
                                    adapter = new SeckillGoodsAdapter2(rootView.getContext(), seckillList, seckillType, new IndexSelectListener() {
                                        @Override
                                        public void onIndexSelected(int position) {
                                            // The dialog's onNegative callback runs the delete for
                                            // that row; onCancel does nothing.
                                            AlterDialog.newInstance(
                                                    "提醒",
                                                    "确认删除该秒杀?",
                                                    "确认",
                                                    "取消",
                                                    new AlterDialog.CallBack(){
                                                        @Override
                                                        public void onNegative() {
                                                            deleteSeckill(position);
                                                        }
                                                        @Override
                                                        public void onCancel() {}
                                                    }

                                            ).show(getFragmentManager(), "alertDialog");
                                        }
                                    });
                                    listView.setAdapter(adapter);
                                    loadingLayout.showContent();
                                }else{
                                    adapter.setGoodsList(seckillList);
                                    adapter.notifyDataSetChanged();
                                }
                                if(seckillList.size() > 0){
                                    loadingLayout.showContent();
                                }else{
                                    loadingLayout.showEmpty();
                                }

                                // A page of six or more items is treated as possibly not the last
                                // one. Example: a reply of 4 items disables pull-to-load, so no
                                // further page is requested until a refresh.
                                if(goods != null && goods.size() >= 6 ){
                                    listView.setPullLoadEnable(true);
                                    listView.setFooterDividersEnabled(true);
                                }else{
                                    listView.setPullLoadEnable(false);
                                    listView.setFooterDividersEnabled(false);
                                }
                                // Advanced only after a successful reply, so a failed page is
                                // requested again on the next load-more.
                                page++;
                            }
                        }
                    });
        }else{
            ToastHelper.getInstance(rootView.getContext()).showToast("用户异常，请重新登录");
        }
    }

    /**
     * 读取参数
     */
    private void readArguments(){
        // The type value is cast directly to Integer; a value of another type would throw
        // ClassCastException.
        Map<String, Object> extras = getExtras();
        if(extras != null) {
            if(extras.containsKey("type")) {
                seckillType = (Integer) extras.get("type");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before the first load because loadSeckills sends seckillType.
        if(rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_base_layout, null);

            readArguments();

            initView();

            loadSeckills();
        }else{
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Used for an external reload: stops any pull animations, shows the loading view and restarts
     * from page 1 with an empty list.
     */
    public void refresh(){
        if(seckillList != null){
            loadingLayout.showLoading();
            listView.stopPullRefresh();
            listView.stopLoadMore();
            page = 1;
            seckillList.clear();
            loadSeckills();
        }
    }
}
