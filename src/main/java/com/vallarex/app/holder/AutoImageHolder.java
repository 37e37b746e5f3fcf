/*
 * Shows a banner of recommended images and a row of hot search labels for an area, over a
 * background image sized from the screen width. bindData stores the type and action code, starts
 * two independent requests, banners and search keys, and installs the label click listener;
 * refresh repeats this for a new area with the stored type and action code. A failed or empty
 * banner reply hides the whole item, while a failed or empty search key reply hides only the
 * labels, so the banner can show without labels. Both click handlers read the lists most recently
 * stored by the replies.
 */
package com.vallarex.app.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.donkingliang.labels.LabelsView;
import com.vallarex.app.R;
import com.vallarex.app.adapter.RecommendBannerAdapter;
import com.vallarex.app.callback.navigation.SearchKeyRouter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.RecommendBean;
import com.vallarex.app.framework.model.search.SearchKeyRecommendBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoImageHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.auto_image_pager)
    Banner autoImagePager;

    @BindView(R.id.search_key)
    LabelsView searchKey;

    @BindView(R.id.auto_image_bg)
    ImageView autoImageBg;

    private View rootView;

    private Context context;

    //热搜词
    private List<SearchKeyRecommendBean> searchKeyList;

    /**
     * 推荐列表
     */
    private List<RecommendBean> recommendList;


    private String type;
    private String actionCode;
    /**
     * Created on the first label tap and reused for later taps.
     */
    private SearchKeyRouter searchKeyClickHandler;

    public AutoImageHolder(@NonNull View itemView) {
        super(itemView);
        this.rootView = itemView;
        this.context = rootView.getContext();
        ButterKnife.bind(this,itemView);
        //动态设置背景图的高度
        int width = ScreenUtil.getScreenWidth(context);
        // Background height is a sixth of the screen width plus 80dp, e.g. a 1080 px wide screen
        // gives 180 px plus 80dp in pixels.
        autoImageBg.getLayoutParams().height = (width/6) + ScreenUtil.dpToPx(80.0F);
    }
    private void loadRecommendBanners(AreaBean areaBean, String type, String actionCode)
    {
        // Without an area id no request is made and the item keeps its current visibility.
        if(areaBean == null || areaBean.getAreaId() == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("areaId", areaBean.getAreaId() + "");

        ApiClient.request(rootView.getContext(), ApiClient.resourcesUri,  map,
                ApiUrls.RECOMMEND_LIST, new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity entity) throws IOException {
                        rootView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(HttpEntity entity) throws IOException {
                        HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                        // Only respcode 200 counts; a null result or other code hides the whole
                        // item.
                        if(resultModel != null && resultModel.getRespcode() == 200){
                            recommendList = JSON.parseObject(resultModel.getJson(),
                                    new TypeReference<List<RecommendBean>>(){});
                            if(recommendList != null && recommendList.size() > 0){
                                autoImagePager.setAdapter(new RecommendBannerAdapter(recommendList), true);
                                int screenWidth = ScreenUtil.getScreenWidth(context);
                                // The banner fills the screen width at a 3:1 ratio, e.g. 1080 by
                                // 360 px.
                                autoImagePager.getLayoutParams().height = screenWidth/3;
                                autoImagePager.getLayoutParams().width = screenWidth;
                                // The click lambda captures this call's action code, so each load
                                // installs a listener with its own code.
                                autoImagePager.setOnBannerListener((object, position) ->onBannerClick(actionCode, object, position));
                                autoImagePager.setIndicator(new RectangleIndicator(rootView.getContext()));

                                autoImagePager.setVisibility(View.VISIBLE);
                                rootView.setVisibility(View.VISIBLE);
                            }else{
                                rootView.setVisibility(View.GONE);
                            }
                        }else{
                            rootView.setVisibility(View.GONE);
                        }

                    }
                });
    }

    private void onBannerClick(String actionCode, Object object, int position)
    {
        // Taps inside the throttle window are dropped; the size check ignores a position beyond
        // the current list, e.g. after a shorter reply.
        if(ClickThrottle.isFastClick()) return;
        if(recommendList != null && recommendList.size() > position){
            LiveEventPoster.postNoticeView(recommendList.get(position), actionCode);
        }
    }
    /**
     * 加载搜索关键字
     */
    private void loadSearchKeys(AreaBean areaBean, String actionCode){
        if(areaBean == null || areaBean.getAreaId() == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("areaId", areaBean.getAreaId()+"");
        ApiClient.request(rootView.getContext(), ApiClient.resourcesUri, map, ApiUrls.SEARCH_KEY_RECOMMEND, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                if(resultModel != null && resultModel.getRespcode() == 200){
                    // Labels below follow the list order, so the position a label click reports
                    // indexes searchKeyList directly.
                    searchKeyList = JSON.parseObject(resultModel.getJson(), new TypeReference<List<SearchKeyRecommendBean>>(){});
                    if(searchKeyList != null && searchKeyList.size() > 0){
                        searchKey.setVisibility(View.VISIBLE);
                        ArrayList<String> labels = new ArrayList<>();
                        for(int i=0 ; i < searchKeyList.size() ; i++){
                            labels.add(searchKeyList.get(i).getRelatedValue());
                        }
                        searchKey.setLabels(labels);
                        searchKey.setVisibility(View.VISIBLE);
                    }else{
                        searchKey.setVisibility(View.GONE);
                    }
                }else{
                    searchKey.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                searchKey.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts both requests and replaces the label click listener; the listener captures this
     * call's area and action code.
     */
    public void bindData(final AreaBean areaBean, final String type, final String actionCode){
        this.actionCode = actionCode;
        this.type = type;
        this.actionCode = actionCode;
        loadRecommendBanners(areaBean,type, actionCode);
        loadSearchKeys(areaBean, actionCode);
        searchKey.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                if(ClickThrottle.isFastClick()){
                    return;
                }
                if(searchKeyClickHandler == null){
                    searchKeyClickHandler = new SearchKeyRouter(context);
                }
                // With no area or no loaded search keys the tap does nothing; otherwise the router
                // gets the tapped entry, the area id as a string and the action code.
                if(areaBean != null && searchKeyList != null && searchKeyList.size() > 0){
                    searchKeyClickHandler.openSearchRecommend(searchKeyList.get(position), areaBean.getAreaId()+"", actionCode);
                }
            }
        });
    }
    /**
     * Reloads both parts with the type and action code stored by bindData, and replaces the label
     * listener so taps use the new area.
     */
    public void  refresh(AreaBean areaBean){
        this.loadRecommendBanners(areaBean,type, actionCode);
        this.loadSearchKeys(areaBean, actionCode);
        searchKey.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                if(ClickThrottle.isFastClick()){
                    return;
                }
                if(searchKeyClickHandler == null){
                    searchKeyClickHandler = new SearchKeyRouter(context);
                }
                if(areaBean != null && searchKeyList != null && searchKeyList.size() > 0){
                    searchKeyClickHandler.openSearchRecommend(searchKeyList.get(position), areaBean.getAreaId()+"", actionCode);
                }
            }
        });
    }

}
