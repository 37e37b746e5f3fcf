/*
 * Shows search results for one keyword as tabbed pages. The keyword and an optional area come from
 * the fragment arguments, the keyword is saved to search history, and the server is asked which
 * result types exist. For each known type code, loadSearchTabs creates one child page with its own
 * extras and a matching title, then binds them to the ViewPager and tab strip. Pages from an
 * earlier answer are removed first.
 */
package com.vallarex.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.TabPagerAdapter;
import com.vallarex.app.framework.db.service.SearchHistoryService;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.tabstrip.PagerSlidingTabStrip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultFragment extends BaseFragment {
	private View rootView;
	protected ViewPager viewPager;
	private SearchHistoryService searchHistoryService;
	private RelativeLayout tabContainer;
	private PagerSlidingTabStrip tabStrip;
	private String keyword;
	private String areaId;
	/**
	 * Child pages kept in the same order as the tab titles and refilled on each successful answer.
	 */
	private List<BaseFragment> pages = new ArrayList<BaseFragment>();
	private LoadingLayout loadingLayout;

	private void initViews(){
		viewPager = (ViewPager) rootView.findViewById(R.id.vp_other_loadmore);
		tabContainer = (RelativeLayout) rootView.findViewById(R.id.tab_container);
		// The tab bar stays hidden until loadSearchTabs finds at least two pages to show.
		tabContainer.setVisibility(View.GONE);
		tabStrip = (PagerSlidingTabStrip)rootView.findViewById(R.id.tabs_result);
		tabStrip.setIndicatorinFollowerTv(true);
		// searchHistoryService must exist before this call, which onCreateView ensures by creating
		// it first.
		searchHistoryService.saveSearchHistory(keyword);
		loadingLayout = rootView.findViewById(R.id.ll_info_loading);
		loadingLayout.showLoading();
	}

	private void loadSearchTabs(){
		Map<String,String> params = new HashMap<String, String>();
		params.put("key",keyword);
		// areaId goes into the request only when it is non-empty, though every page's extras
		// receive it as it is.
		if(this.areaId != null && !"".equals(this.areaId)) {
			params.put("areaId",this.areaId);
		}
		//请求参数
		ApiClient.request(getContext(), ApiClient.dataUri, params, ApiUrls.SEARCH_TYPE_LIST, new HttpCallback() {
			@Override
			public void onFailure(HttpEntity e) throws IOException {
				loadingLayout.showState();
			}

			@Override
			public void onSuccess(HttpEntity e) throws IOException {
				// An answer that arrives after the fragment has left its activity builds no tabs.
				if(getHost() == null){
					return;
				}
				HttpResultModel resultModel = e.parseResult(e.getRetDetail());
				if(resultModel != null && resultModel.getRespcode() == 200) {
					List<Integer> lstSearchType = JSON.parseObject(resultModel.getJson(), new TypeReference<List<Integer>>() {});
					if(lstSearchType != null && lstSearchType.size() > 0){
						List<String> titles = new ArrayList<>();
						//先删除原有的fragment
						if(pages != null && pages.size() > 0){
							// Old pages are destroyed and removed in one transaction committed at
							// once; an exception here is ignored and the list is cleared anyway.
							try {
								FragmentTransaction ft = getChildFragmentManager().beginTransaction();
								for(int i=0;i<pages.size();i++){
									pages.get(i).onDestroy();
									ft.remove(pages.get(i));
								}
								ft.commitNow();
							}catch(Exception ec){}
							pages.clear();
						}
						// One timestamp is shared by every page created from this answer.
						Date oldDate = new Date();
						long lTime = oldDate.getTime();
						for(int i=0;i<lstSearchType.size();i++){
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("key",keyword);
							params.put("areaId",areaId);
							params.put("searchType",lstSearchType.get(i));
							params.put("random",""+lTime);
							// Codes 1 and 5 both use SearchDataFragment and are told apart by the
							// searchType extra. Codes other than 1, 3, 4 and 5 get neither a title
							// nor a page, so titles and pages stay the same length.
							if (lstSearchType.get(i) == 1) {
									titles.add("商家");
									BaseFragment searchOtherFragment = new SearchDataFragment();
									searchOtherFragment.setExtras(params);
									pages.add(searchOtherFragment);
							}else if (lstSearchType.get(i) == 3) {
								titles.add("便民");
								BaseFragment searchYpFragment = new SearchYpFragment();
								searchYpFragment.setExtras(params);
								pages.add(searchYpFragment);
							}else if (lstSearchType.get(i) == 4) {
								titles.add("广告");
								BaseFragment searchAdInfoFragment = new SearchAdInfoFragment();
								searchAdInfoFragment.setExtras(params);
								pages.add(searchAdInfoFragment);
							}else if (lstSearchType.get(i) == 5) {
								titles.add("商品");
								BaseFragment searchOtherFragment = new SearchDataFragment();
								searchOtherFragment.setExtras(params);
								pages.add(searchOtherFragment);
							}
						}
						loadingLayout.showContent();
						// The offscreen limit equals the page count, so all pages stay alive while
						// swiping.
						viewPager.setOffscreenPageLimit(titles.size());
						// With fewer than two titles the tab bar is hidden; for example, an answer
						// of [1, 2] yields a single page, because code 2 has no branch.
						if(titles.size() < 2) {
							tabContainer.setVisibility(View.GONE);
						}else{
							tabContainer.setVisibility(View.VISIBLE);
						}
						viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(),titles,pages));
						tabStrip.setViewPager(viewPager);
						viewPager.setCurrentItem(0);
						searchHistoryService.deleteSerchantHistory(10);
					}else{
						loadingLayout.showEmpty();
					}
				}else{
					loadingLayout.showEmpty();
				}
			}
		});
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_result, null);
		this.searchHistoryService = new SearchHistoryService();
		// Without arguments, keyword and areaId stay null and are still used for the history save
		// and the request.
		if(getArguments() != null){
			this.keyword = getArguments().getString("key");
			this.areaId = getArguments().getString("areaId");
		}
		initViews();
		loadSearchTabs();
		return rootView;
	}
}
