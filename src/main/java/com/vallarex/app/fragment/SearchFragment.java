/*
 * Shows two rows of search tags, up to six history keywords from the local SearchHistoryService
 * and hot words fetched from the server for the current type, and passes a tapped tag with its
 * source and areaId to the host activity. onAttach requires the activity to implement
 * TagSelectListener. onCreateView reads areaId and type from the extras, then loads history and
 * hot words; onResume reloads history so new searches show up. The clear button empties the
 * history row, deletes all stored history and hides the history title.
 */
package com.vallarex.app.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.bean.SearchHistroy;
import com.vallarex.app.framework.db.service.SearchHistoryService;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.widget.extendview.FlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragment extends BaseFragment {
	private View rootView;
	
	private FlowLayout hotFlow = null;
	private FlowLayout historyFlow = null; 
	private SearchHistoryService historyService;
	private RelativeLayout historyLayout;
	
	private String areaId = null; 
	/**
	 * Sent as the hot-words type; starts at "0" but is overwritten from the extras whenever they
	 * exist.
	 */
	private String type = "0";
	// 点击标签时,回调宿主Activity的 onTagSelected()方法.
	public interface TagSelectListener {
		/**
		 * keyword is the tag text and type is "hots" or "history", depending on which row the tag
		 * came from.
		 */
		public void onTagSelected(String keyword,String type,String areaId);
	}
	
	//宿主Activity
    private TagSelectListener tagListener;
    /**
     * 加载热词
     */
    private void loadHotWords(final String areaId){
        // The request depends only on type; areaId is only passed on to the tag callbacks.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        ApiClient.request(getContext(), ApiClient.dataUri,
			 params,ApiUrls.searchHotsWords, new HttpCallback() {
				
				@Override
				public void onSuccess(HttpEntity entity) throws IOException {
					HttpResultModel resultModel =  entity.parseResult(entity.getRetDetail());
					
					if (resultModel != null && resultModel.getRespcode() == 200) {
						List<String> hotsWords = JSON.parseObject(resultModel.getJson(),new TypeReference<List<String>>(){});
						fillTags(hotsWords, hotFlow,"hots",areaId);
					}
				}
				
				// A failed request leaves the hot row as it was.
				@Override
				public void onFailure(HttpEntity entity) throws IOException {
				}
			});
    }
    /**
     * 绑定删除事件
     */
    private void bindClearButton(View rootView) {
        rootView.findViewById(R.id.search_clear).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				historyFlow.removeAllViews();
				
				historyService.deleteSearchHistoryAll();
				historyLayout.setVisibility(View.GONE);
			}
		});
        // Looked up after the listener is set; the click runs later, so the field is assigned by
        // then.
        historyLayout = (RelativeLayout)rootView.findViewById(R.id.layout_title_history);
    }
    /**
     * 加载历史记录
     */
    public void loadHistory(String areaId) {
		List<SearchHistroy> searchHistroys = historyService.getSearchHistoryAll();
		if(searchHistroys!=null && searchHistroys.size()>0){
			List<String> keys = new ArrayList<String>();
			for (int i = 0; i < searchHistroys.size(); i++) {
				// Only the first six entries, in the order the service returns them, become tags.
				if(i<6) {
					keys.add(searchHistroys.get(i).getKey());
				}
			}
			fillTags(keys, historyFlow, "history",areaId);
			historyLayout.setVisibility(View.VISIBLE);
		}else{
			historyLayout.setVisibility(View.GONE);
		}
    }
     /**
      * 填充标签
      * @param source 来源:历史记录,热搜
      */
	@SuppressLint("NewApi")
    public final void fillTags(List<String> tags, FlowLayout flowLayout,String source,String areaId) {
    	// Tags are replaced rather than appended, so reloading on every resume does not duplicate
    	// them. The margins and padding are raw pixels.
    	flowLayout.removeAllViews();
        
        if(tags!=null) {
			for (int i = 0; i < tags.size(); i++) {
				TextView tagView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.fragment_search_tag, null);
				tagView.setText(tags.get(i));
				ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = 8;
				layoutParams.rightMargin = 10;
				layoutParams.topMargin = 0;
				layoutParams.bottomMargin = 18;
				layoutParams.gravity = Gravity.CENTER;


				tagView.setPadding(28, 8, 28, 8);
				tagView.setLayoutParams(layoutParams);
				flowLayout.addView(tagView);

				// Captured per tag so each listener reports its own text.
				final String tagText = tagView.getText().toString();
				tagView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Calls the host activity stored in onAttach.
						tagListener.onTagSelected(tagText, source, areaId);

					}
				});
			}
		}
        
    }
 
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
	
		try{
			// A host that does not implement TagSelectListener fails here with a
			// ClassCastException carrying the activity's text.
			tagListener = (TagSelectListener)activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString()
					+"must implement OnArticleSelectedListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_search, null);
		
		historyService = new SearchHistoryService();
		hotFlow = (FlowLayout)rootView.findViewById(R.id.search_hots);
		historyFlow = (FlowLayout)rootView.findViewById(R.id.search_history);
		bindClearButton(rootView);
		
		Map<String, Object> bundle = getExtras();
		if(bundle!=null){
			areaId = (String)bundle.get("areaId");
			type = (String) bundle.get("type");
		}
		//加载历史信息
		loadHistory(areaId);
		//加载热搜词
		loadHotWords(areaId);
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		loadHistory(areaId);
	}
}
