/*
 * Shows a merchant's rating summary as a list header above a paged list of user comments, and
 * opens a full-screen image preview on matching bus events. onCreateView inflates once, stores the
 * context, reads the MerchantInfoBean from extras and subscribes to the "pic_big_view" bus.
 * initView then attaches an adapter over the comments list and sends the star and comment
 * requests. loadStars adds the header on success. loadComments appends each non-empty page and
 * advances page, and on empty or failing pages sets the list's no-more or state views. Both
 * requests read the merchant id, so merchantInfo must be set by then.
 */
package com.vallarex.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.OrderCommentListAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.merchant.MerchantStarsBean;
import com.vallarex.app.framework.model.order.OrderCommentBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.ratingview.StarLinearLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.previewlibrary.GPreviewBuilder;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantCommentFragment extends BaseFragment {

    private View rootView;

    /**
     * Taken from rootView in onCreateView before initView, because both requests and the header
     * inflation use it.
     */
    private Context context;

    private MerchantInfoBean merchantInfo;

    //评论列表
    private List<OrderCommentBean> comments = new ArrayList<>();

    private LoadingLayout loadingLayout;

    private XRecyclerView recyclerView;

    private OrderCommentListAdapter adapter;

    /**
     * Next comment page to request; it advances only when a page returns at least one comment.
     */
    private int page = 1;

    /**
     * The observer is tied to this fragment's lifecycle. Only events tagged
     * "MerchantIntroFragment", the same tag passed to OrderCommentListAdapter here, are handled.
     * Their bus object is used as the image list and their position as the starting image.
     */
    private void getLiveDataBus() {
        LiveEventBus.get("pic_big_view", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appEvent) {
                if(appEvent.getFromAction() != null && "MerchantIntroFragment".equals(appEvent.getFromAction())){
                    ArrayList serverLists = (ArrayList)appEvent.getBusObject();
                    Integer index = appEvent.getPosition();
                    if(serverLists != null && serverLists.size() > 0){
                        // The preview opens at the given index with a numeric indicator and
                        // single-fling mode; an empty or null list opens nothing.
                        GPreviewBuilder.from(MerchantCommentFragment.this).setData(serverLists).setCurrentIndex(index).setSingleFling(true).setType(GPreviewBuilder.IndicatorType.Number)
                                .start();
                    }
                }
            }
        });
    }

    /**
     * Pull-to-refresh is off. The adapter is built over the comments field before any data
     * arrives, and the first page goes through loadComments(false), so it follows the load-more
     * branches.
     */
    private void initView(){
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingLayout.showLoading();
        recyclerView = (XRecyclerView)rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new DorritroLinearlayoutManager(rootView.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener(){

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadComments(false);
            }
        });
        adapter = new OrderCommentListAdapter(rootView.getContext(), comments, "MerchantIntroFragment");
        recyclerView.setAdapter(adapter);
        loadStars();
        loadComments(false);
    }

    /**
     * merchantInfo stays null when the key is absent.
     */
    private void readArguments(){
        Map<String, Object> data = (Map<String, Object>)getExtras();
        if(data == null){
            return;
        }
        if(data.containsKey("merchantInfoBean")){
            merchantInfo = (MerchantInfoBean)data.get("merchantInfoBean");
        }
    }


    /**
     * Requests the merchant's rating summary; on a 200 response it inflates a header, fills total,
     * flavor, packing and delivery, and adds it above the comments.
     */
    private void loadStars(){
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("merchantId", merchantInfo.getMerchantId() + "");
        ApiClient.request(context, ApiClient.orderUri, reqMap, ApiUrls.ordercommentMerchantInfo, new HttpCallback(){

            @Override
            public void onFailure(HttpEntity entity) throws IOException {

            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                if(resultModel != null && resultModel.getRespcode() == 200){
                    //显示主内容区
                    loadingLayout.showContent();
                    MerchantStarsBean bean = JSON.parseObject(resultModel.getJson(), MerchantStarsBean.class);
                    // Inflated without a parent; addHeaderView at the end attaches it to the list.
                    RelativeLayout headerView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.merchant_comment_header, null, false);
                    TextView overstars = (TextView)headerView.findViewById(R.id.total_stars_text);
                    StarLinearLayout starLinearLayout = (StarLinearLayout)headerView.findViewById(R.id.merchant_stars_ratingview);
                    TextView taste = (TextView)headerView.findViewById(R.id.taste_text);
                    TextView packaging = (TextView)headerView.findViewById(R.id.packaging_text);
                    TextView ninety = (TextView)headerView.findViewById(R.id.ninety_textview);
                    // With no total, the text shows "0" and the star view keeps its default score.
                    if(bean.getTotal() != null){
                        overstars.setText(bean.getTotal() + "");
                        starLinearLayout.setScore(bean.getTotal());
                    }else{
                        overstars.setText("0");
                    }

                    if(bean.getFlavor() != null){
                        taste.setText(bean.getFlavor() + "");
                    }else{
                        taste.setText("0");
                    }

                    if(bean.getPacking() != null){
                        packaging.setText(bean.getPacking() + "");
                    }else{
                        packaging.setText("0%");
                    }

                    if(bean.getDelivery() != null){
                        // The chain equals delivery times 20; for example 4.6 gives 460, 92, 0.92
                        // and then 92, shown as "92%" after rounding.
                        Float delivery = bean.getDelivery().floatValue() * 100/5/100 * 100;
                        ninety.setText(Math.round(delivery) + "%");
                    }else{
                        ninety.setText("0");
                    }
                    // Runs on every successful reply, so each call of loadStars adds another
                    // header.
                    recyclerView.addHeaderView(headerView);
                }
            }
        });
    }

    /**
     * A failure on the first page shows the state view and calls setNoMore(false, false). A failure on
     * later pages ends the refresh, or the load-more state when refresh is not set.
     */
    private void loadComments(final boolean refresh){
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("merchantId", merchantInfo.getMerchantId() + "");
        reqMap.put("page", page + "");
        ApiClient.request(context, ApiClient.orderUri, reqMap, ApiUrls.ordercommentUserList, new HttpCallback(){
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                if(page == 1){
                    loadingLayout.showState();
                    recyclerView.setNoMore(false, false);
                }
                if(refresh){
                    recyclerView.refreshComplete();
                }else if(page > 1){
                    recyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {

                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                if(resultModel != null && resultModel.getRespcode() == 200){
                    //显示主内容区
                    loadingLayout.showContent();

                    // Comments of this page; null or empty falls into the else branch below.
                    List<OrderCommentBean> beans = JSON.parseObject(resultModel.getJson(), new TypeReference<List<OrderCommentBean>>(){});
                    if(beans != null && beans.size() > 0) {
                        //如果记录为空，则新创建一个数组，否则如果下拉刷新，将之前的记录删除
                        if(comments == null){
                            comments = new ArrayList<>();
                        }else if(refresh){
                            comments.clear();
                        }
                        comments.addAll(beans);
                        // Each non-empty page is appended to the shared list, then the list is
                        // redrawn.
                        if(adapter == null){
                            adapter = new OrderCommentListAdapter(context, comments, "MerchantIntroFragment");
                            recyclerView.setAdapter(adapter);
                        }else {
                            // The adapter gets the grown list; on non-refresh loads, including the
                            // first page, load-more is completed before the redraw.
                            adapter.setBeans(comments);
                            if(refresh){
                                adapter.notifyDataSetChanged();
                            }else{
                                recyclerView.loadMoreComplete();
                                adapter.notifyDataSetChanged();
                            }
                        }
                        page++;
                    }else {
                        //第一页，没有评论
                        if(page == 1){
                            // An empty first page leaves the list empty and resets no-more with
                            // both flags false.
                            recyclerView.setNoMore(false, false);
                        }else{
                            if(beans == null || beans.size() < 1){
                                // An empty later page marks the end of the comments.
                                recyclerView.setNoMore(true, true);
                            }
                        }
                    }
                }else {
                    // A non-200 response is shown only on the first page. On later pages the list
                    // and page number are left as they are and the load-more state ends.
                    if(page == 1){
                        loadingLayout.showState();
                        recyclerView.setNoMore(false, false);
                    }else{
                        recyclerView.loadMoreComplete();
                    }
                }
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the context must be set and readArguments run before initView, because
        // initView immediately sends requests that use both.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.common_list,null);
            context = rootView.getContext();
            readArguments();
            getLiveDataBus();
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
