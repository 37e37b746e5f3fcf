/*
 * Shows a row of recommended categories in a RecyclerView. setArea saves the place and source,
 * then requests the category list for an area, and the response decides whether the whole row is
 * visible. When more than two categories arrive, the last one becomes a full-width banner image
 * above a two-column grid, and the rest fill the grid through a CategoryPageAdapter that is
 * created once and then refilled. refresh repeats the request for a new area with the place and
 * source saved by the last setArea, so setArea must run first.
 */
package com.vallarex.app.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.vallarex.app.R;
import com.vallarex.app.adapter.CategoryPageAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.gridview.LineGridView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityGridHolder extends RecyclerView.ViewHolder {

    private Context context;

    @BindView(R.id.category_view)
    LineGridView categoryView;

    @BindView(R.id.page_pic)
    ImageView pagePic;

    private CategoryPageAdapter adapter;

    /**
     * Replaced by each successful response; after the banner split it holds only the grid items
     * handed to the adapter.
     */
    private List<CategoryBean> categories;

    private String placeId;

    private String source;

    public ActivityGridHolder(@NonNull View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        ButterKnife.bind(this, itemView);
        categoryView.setNumColumns(2);
    }



    /**
     * Does nothing, and leaves visibility as it was, when the area or its id is null; otherwise it
     * posts placeId and the area id as a string, and the callbacks hide the row on failure, on a
     * non-200 code or on an empty list.
     */
    private void loadCategories(final AreaBean area, final String placeId, final String source) {
        if(area!=null&&area.getAreaId()!=null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("placeId", placeId);
            if(area!=null) {
                params.put("areaId", area.getAreaId() + "");
            }
            ApiClient.request(itemView.getContext(), ApiClient.lifeUri, params, ApiUrls.lifePlaceCateRecommendList, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity entity) throws IOException {
                    // A failed request hides the whole row, including any grid filled by an
                    // earlier response.
                    itemView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    HttpResultModel result = entity.parseResult(entity.getRetDetail());
                    if(result!=null&&result.getRespcode()== 200){
                        // Only a parsed result with respcode 200 reaches here; if the JSON yields
                        // a null list, the else branch below hides the row.
                        categories = JSON.parseObject(result.getJson(), new TypeReference<List<CategoryBean>>() {});
                        if(categories!=null&&categories.size()>0){
                            itemView.setVisibility(View.VISIBLE);
                            if(categories!=null&&categories.size()>2) {
                                // the last category is shown as the page banner, not in the grid
                                final int lastIndex = categories.size()-1;
                                final CategoryBean pageCategory = categories.get(lastIndex);
                                // The banner spans the screen width less 24dp, and its height is
                                // 2/7 of that width under integer division; e.g. if the screen is
                                // 1080px and 24dp is 72px, the width is 1008 and the height 288.
                                int width = ScreenUtil.getScreenWidth(context)-ScreenUtil.dpToPx(24.0F);
                                pagePic.getLayoutParams().width = width;
                                pagePic.getLayoutParams().height = width*2/7;
                                // With no picture the banner is hidden, yet the category is still
                                // removed from the grid and its click listener is still set.
                                if(pageCategory.getPic()!=null&&!"".equals(pageCategory.getPic())) {
                                    Glide.with(context).load(pageCategory.getPic()).into(pagePic);
                                    pagePic.setVisibility(View.VISIBLE);
                                }else{
                                    pagePic.setVisibility(View.GONE);
                                }
                                // The item is removed only after pageCategory has been read, which
                                // keeps the banner out of the grid; with 5 categories, index 4
                                // becomes the banner and the grid gets 4.
                                categories.remove(lastIndex);
                                pagePic.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!ClickThrottle.isFastClick()) {
                                            // area is the one captured for this request, so the
                                            // event carries the area id the banner was loaded for.
                                            LiveEventPoster.postCateView(pageCategory,area.getAreaId(),source);
                                        }
                                    }
                                });
                            }else{
                                // With one or two categories there is no banner, and all of them
                                // go to the grid.
                                pagePic.setVisibility(View.GONE);
                            }
                            // The adapter is built on the first non-empty response; later
                            // responses swap in the new list and area id and redraw, and the
                            // adapter itself is kept.
                            if(adapter == null) {
                                adapter = new CategoryPageAdapter(categories, area.getAreaId(), context, 0, 2,source);
                                categoryView.setAdapter(adapter);
                            }else{
                                adapter.setSourceId(area.getAreaId());
                                adapter.setCategories(categories);
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            itemView.setVisibility(View.GONE);
                        }
                    }else{
                        itemView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Saves placeId and source for later refresh calls before loading.
     */
    public void setArea(AreaBean area,String placeId,String source){
        this.placeId = placeId;
        this.source = source;
        loadCategories(area,placeId,source);
    }

    /**
     * Reuses the placeId and source from the last setArea; before any setArea both are null, and
     * the null placeId is put into the request parameters as is.
     */
    public void refresh(final AreaBean area ){
        setArea(area,placeId,source);
    }
}
