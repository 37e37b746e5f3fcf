/*
 * Shows a paged list of user notices with pull-to-refresh and load-more, fetching each page from
 * the user API using the type and userType read from the fragment's extras. onCreateView reads the
 * extras, builds the tag, subscribes to the delete event and then calls initView, which sets up
 * the list and requests the current page. loadNotices and deleteNotice share the notices list, the
 * page counter and the adapter. Successful loads append to notices and advance page. A delete
 * event whose fromAction matches tag removes one item by position once the server confirms.
 */
package com.vallarex.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.NoticeListAdater;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.NoticeInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户消息列表页面
 */
public class NoticeListFragment extends BaseFragment {
    private View contentView;
    private Integer type;
    private Integer userType;
    private String tag = "NoticeListFragment"; // 用于区分删除事件的来源
    private XRecyclerView recyclerView;
    private NoticeListAdater adapter;
    /**
     * This same list object is handed to the adapter and to setNotices. Loads append to it, a
     * non-empty refresh clears it first, and deletes remove from it.
     */
    private List<NoticeInfoBean> notices = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It advances only after a successful non-empty page, so
     * after pages 1 and 2 have loaded it is 3.
     */
    private int page = 1;
    /**
     * Page value saved by onRefresh, written back into page when a refresh fails or returns a
     * non-200 code.
     */
    private int pageBeforeRefresh = 1;
    private LoadingLayout loadingLayout;

    private void getLiveDataBus() {
        // Bound to this fragment's view lifecycle, so the observer is removed when the view is
        // destroyed.
        LiveEventBus.get("user_notice_del", AppLiveEvent.class).observe(getViewLifecycleOwner(), new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Only events carrying this fragment's tag are handled. With userType 1 and 2 the
                // tags are "NoticeListFragment1" and "NoticeListFragment2", so each instance
                // deletes only from its own list.
                if (event.getFromAction() != null && tag.equals(event.getFromAction())) {
                    deleteNotice(event);
                }
            }
        });
    }

    private void initView() {
        loadingLayout = contentView.findViewById(R.id.loading_layout);

        // Unless both extras were supplied, the state view is shown at once instead of the loading
        // view.
        if(type == null || userType == null){
            loadingLayout.showState();
        } else {
            loadingLayout.showLoading();
        }

        recyclerView = (XRecyclerView) contentView.findViewById(R.id.app_recyclerview);
        LinearLayoutManager linearLayoutManager = new DorritroLinearlayoutManager(this.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reset before the request so a refresh asks for the first page. The previous page
                // is restored if the refresh does not succeed.
                pageBeforeRefresh = page;
                page = 1;
                loadNotices(true);
            }

            @Override
            public void onLoadMore() {
                loadNotices(false);
            }
        });

        // The adapter is a field and outlives the view, so when the view is created again it is
        // attached to the new recycler view and the already loaded notices show at once.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            loadingLayout.showContent();
        }

        // The first request runs as a load-more (isRefresh false), so its results are appended and
        // loadMoreComplete is called.
        loadNotices(false);
    }

    private void loadNotices(boolean isRefresh){
        Map<String,String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("userType", userType + "");
        params.put("page", String.valueOf(page));
        ApiClient.request(contentView.getContext(), ApiClient.userUri, params, ApiUrls.userNoticeTypeLst, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // With no notices loaded, the state view replaces the list. Otherwise the loaded
                // items stay.
                if(notices == null || notices.isEmpty()) {
                    loadingLayout.showState();
                }
                if(isRefresh) {
                    page = pageBeforeRefresh;
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                // Only a parsed result with respcode 200 counts as success. Any other code takes
                // the else branch below, like a network failure.
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                    List<NoticeInfoBean> list = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<NoticeInfoBean>>() {});

                    Integer pageSize = httpResultModel.getPageSize();
                    if (list != null && list.size() > 0) {
                        if (notices == null)
                            notices = new ArrayList<>();
                        else {
                            // Old items are cleared only when a refresh returns data, so a refresh
                            // that comes back empty leaves the current list in place.
                            if (isRefresh) {
                                notices.clear();
                            }
                        }
                        // Index of the first appended item, used by the staggered-grid branch to
                        // notify only from that position.
                        int oldDataSize = notices.size();
                        notices.addAll(list);
                        // The first non-empty page creates the adapter around the shared notices
                        // list and swaps the loading view for the content.
                        if (adapter == null) {
                            adapter = new NoticeListAdater(getContext(), notices, type, tag);
                            recyclerView.setAdapter(adapter);

                            loadingLayout.showContent();
                        } else {
                            adapter.setNotices(notices);
                            if (isRefresh) {
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.loadMoreComplete();
                                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                                    if (page > 1) {
                                        adapter.notifyItemChanged(oldDataSize);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                        // Advanced only here, so an empty or failed page is requested again on the
                        // next load-more.
                        page += 1;
                    } else {
                        // An empty result on page 1 means there are no notices at all, so the
                        // empty view is shown. On a later page it only ends paging.
                        if (page == 1) {
                            loadingLayout.showEmpty(View.GONE);
                        } else {
                            recyclerView.setNoMore(true, true);
                        }
                    }

                    // A page shorter than pageSize ends paging. With pageSize 10, a page of 7
                    // items calls setNoMore, while exactly 10 keeps load-more enabled. A null
                    // pageSize ends paging only on an empty list.
                    if (list == null || list.size() < 1 || (pageSize != null && pageSize > list.size())) {
                        recyclerView.setNoMore(true, true);
                    }
                } else {
                    if(notices == null || notices.isEmpty()){
                        loadingLayout.showState();
                    }
                    // On a refresh the saved page is restored here, and refreshComplete is called
                    // after this if-else. Otherwise the load-more spinner is stopped.
                    if (isRefresh) {
                        page = pageBeforeRefresh;
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                }
                // Every refresh outcome in onSuccess ends here, so the pull-to-refresh header is
                // always released.
                if(isRefresh) {
                    recyclerView.refreshComplete();
                }
            }
        });
    }

    /**
     * busObject is sent as the noticeId and position indexes notices. The local list changes only
     * after the server answers with code 200.
     */
    private void deleteNotice(AppLiveEvent event) {
        Map<String, String> params = new HashMap<>();
        params.put("noticeId", event.getBusObject() + "");
        ApiClient.request(getContext(), ApiClient.userUri, params,
                ApiUrls.userNoticeDel, new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        ToastHelper.getInstance(getContext()).showToast("删除失败,请稍后重试");
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        if (resultModel != null && resultModel.getRespcode() == 200) {
                            Integer position = event.getPosition();
                            // If position is past the end, for example because the list was
                            // reloaded after the event was sent, nothing is removed and no success
                            // toast appears.
                            if (notices != null && notices.size() > position) {
                                notices.remove((int) position);

                                // Deleting the last remaining notice shows the empty view instead
                                // of updating the adapter.
                                if (notices == null || notices.size() == 0) {
                                    loadingLayout.showEmpty(View.GONE);
                                } else {
                                    adapter.setNotices(notices);
                                    adapter.notifyDataSetChanged();
                                }

                                ToastHelper.getInstance(getContext()).showToast("删除成功");
                            }
                        } else {
                            ToastHelper.getInstance(getContext()).showToast("删除失败,请稍后重试");
                        }
                    }
                });
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, which is why InflateParams is suppressed.
        contentView = inflater.inflate(R.layout.fragment_notice_list, null);

        // Without extras, type and userType stay null and tag keeps its default value, so events
        // must carry that exact tag to be handled.
        if (getExtras() != null) {
            type = (Integer) getExtras().get("type");
            userType = (Integer) getExtras().get("userType");
            // Appending userType gives each user type its own tag, which the adapter receives and
            // the delete observer compares against.
            tag = "NoticeListFragment" + userType;
        }

        // The observer is bound to the view lifecycle, so it is registered again each time the
        // view is created.
        getLiveDataBus();
        initView();
        return contentView;
    }
}
