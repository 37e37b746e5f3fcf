/*
 * Shows a paged list of ad entries fetched from the adUserInfoList endpoint, with pull-to-refresh
 * off and load-more on. onCreate registers event-bus observers and then calls initView, which
 * builds the list and requests the first page. Later pages come from the load-more callback. The
 * page counter and adInfoList are shared by loadPage and the observers: a refresh event clears the
 * list and starts again at page 1, a delete event removes one entry locally, and an image event
 * opens a full-screen preview. Each observer acts only on events whose fromAction is
 * "myReleaseActivity".
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.LogUtils;
import com.vallarex.app.R;
import com.vallarex.app.adapter.MyAdInfoListAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.previewlibrary.GPreviewBuilder;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyReleaseActivity extends BaseLeftActivity {

	private Context context;
	private List<AdInfoBean> adInfoList;
	private XRecyclerView recyclerView;
	private LoadingLayout loadingLayout;
	/**
	 * Next page number to request, starting at 1. It is advanced only after a non-empty page
	 * arrives, so a failed or empty request asks for the same page again.
	 */
	private Integer page = 1;
	private MyAdInfoListAdapter adapter;

	private void initView() {
		loadingLayout = findViewById(R.id.loadingView);
		this.loadingLayout.showLoading();
		TextView textView = findViewById(R.id.navigation_title);
		textView.setText("我的发布");
		findViewById(R.id.navigation_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		recyclerView = findViewById(R.id.recycler_view);
		//布局管理器
		LinearLayoutManager linearLayoutManager = new DorritroLinearlayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		//是否显示刷新时间
		recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
		//是否使用下拉刷新
		recyclerView.setPullRefreshEnabled(false);
		//是否使用上拉加载
		recyclerView.setLoadingMoreEnabled(true);
		//下拉刷新和加载更多回调
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {

			}
			@Override
			public void onLoadMore() {
				loadPage();
			}
		});
		loadPage();
	}

	/**
	 * Requests the current page and merges the result into adInfoList: page 1 replaces the list
	 * and later pages append to it. For example, if page 2 returns 10 items, they are appended and
	 * page becomes 3.
	 */
	private void loadPage() {
		try {
			if (adInfoList == null) {
				adInfoList = new ArrayList<>();
			}
			HashMap<String, String> params = new HashMap<>();
			params.put("page", String.valueOf(page));
			ApiClient.request(context, ApiClient.userUri,
					params, ApiUrls.adUserInfoList, new HttpCallback() {
						@Override
						public void onFailure(HttpEntity httpEntity) throws IOException {
							// Called in both callbacks, so the load-more footer leaves its loading
							// state whether the request fails or succeeds.
							recyclerView.loadMoreComplete();
							loadingLayout.showState();
						}
						@Override
						public void onSuccess(HttpEntity httpEntity) throws IOException {
							recyclerView.loadMoreComplete();
							HttpResultModel respModel = httpEntity.parseResult(httpEntity.getRetDetail());
							if (respModel != null && respModel.getRespcode() == 200) {
								// A 200 response with a null or empty json body changes nothing on
								// screen and leaves page as it was.
								if (respModel.getJson() != null && !"".equals(respModel.getJson())) {
									List<AdInfoBean> addInfoList = JSON.parseObject(respModel.getJson(), new TypeReference<ArrayList<AdInfoBean>>(){});
									if (addInfoList != null && addInfoList.size() > 0) {
										if (page == 1) {
											adInfoList = addInfoList;
										} else {
											adInfoList.addAll(addInfoList);
										}
										// The adapter is created on the first non-empty response,
										// and only then is the content view shown; later responses
										// just hand the list to setAdInfos.
										if (adapter == null) {
											adapter = new MyAdInfoListAdapter(adInfoList, context, "myReleaseActivity", 1);
											recyclerView.setAdapter(adapter);
											loadingLayout.showContent();
										} else {
											adapter.setAdInfos(adInfoList);
										}
										page++;
									} else {
										// An empty first page shows the empty state, while an
										// empty later page marks the end of the list.
										if (page == 1) {
											loadingLayout.showEmpty(3);
										} else {
											// This stops further load-more calls until the refresh
											// observer re-enables it with setNoMore(false, true).
											recyclerView.setNoMore(true, true);
										}
									}
								}
							} else {
								loadingLayout.showState();
							}
						}
					});
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}

	private void observeEvents() {
		//原图大图查看
		LiveEventBus
				.get("pic_big_view", AppLiveEvent.class)
				.observe(this, new Observer<AppLiveEvent>() {
					@Override
					public void onChanged(@Nullable AppLiveEvent data) {
						if (data.getFromAction() != null && "myReleaseActivity".equals(data.getFromAction())) {
							// The bus object is cast to a raw ArrayList of image sources, and
							// position selects which one the preview opens on.
							ArrayList bigViewUrlList = (ArrayList) data.getBusObject();
							Integer position = data.getPosition();
							if (bigViewUrlList != null && bigViewUrlList.size() > 0) {
								//GPreview
								GPreviewBuilder.from(MyReleaseActivity.this).setData(bigViewUrlList).setCurrentIndex(position).setSingleFling(true).setType(GPreviewBuilder.IndicatorType.Number).start();
							}
						}
					}
				});

		//广告信息刷新
		LiveEventBus
				.get("refresh_item", AppLiveEvent.class)
				.observe(this, new Observer<AppLiveEvent>() {
					@Override
					public void onChanged(@Nullable AppLiveEvent data) {
						if (data.getFromAction() != null && "myReleaseActivity".equals(data.getFromAction())) {
							// Clearing the list and resetting page to 1 makes the next successful
							// response replace the list instead of appending to it.
							adInfoList.clear();
							page = 1;
							recyclerView.setNoMore(false, true);
							loadPage();
						}
					}
				});

		//广告信息删除
		LiveEventBus
				.get("delete_item", AppLiveEvent.class)
				.observe(this, new Observer<AppLiveEvent>() {
					@Override
					public void onChanged(@Nullable AppLiveEvent data) {
						if (data.getFromAction() != null && "myReleaseActivity".equals(data.getFromAction())) {
							Integer position = data.getPosition();
							if (position != null && adInfoList != null) {
								// intValue() makes this call List.remove(int), which removes by
								// index; passing the Integer would call remove(Object) instead.
								adInfoList.remove(position.intValue());
								// Removing the last remaining entry switches to the empty state
								// rather than refreshing the adapter.
								if (adInfoList.size() == 0) {
									loadingLayout.showEmpty(3);
								} else {
									adapter.replaceAdInfos(adInfoList);
									adapter.notifyDataSetChanged();
								}
							}
						}
					}
				});

	}


	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_release);
		context = this;
		// The observers are registered with this activity as lifecycle owner before initView
		// issues the first request.
		observeEvents();
		StatusBarUtil.setStatusBarDrawable(this, getResources().getDrawable(R.color.white));
		StatusBarUtil.setDarkStatusBarIcons(this);
		View statusBarView  = findViewById(R.id.statusBarView);
		ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
		// Sizes the spacer view to the status bar height.
		params.height = ScreenUtil.getStatusBarHeight(this);
		initView();
	}

	@Override
	public void requestResult(List<String> permList, List<String> denyList, int requestCode) {

	}
}
