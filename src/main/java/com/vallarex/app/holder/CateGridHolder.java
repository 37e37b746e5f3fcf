/*
 * Shows a place's categories as a horizontally scrolling grid of two rows with a small line that
 * slides to track the scroll position, and hides the item when there are no categories. bindData
 * stores the place id and action code and loads; refresh loads again with them for a new area.
 * Each successful load builds a new adapter, layout manager and scroll listener, and removes the
 * previous listener first so only one listener moves the line.
 */
package com.vallarex.app.holder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.CategoryGridAdapter3;
import com.vallarex.app.callback.navigation.CategoryNavigator;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.dorritro.xrecyclerview.BetterRecyclerView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CateGridHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.cate_recycler_view)
    BetterRecyclerView cate_recycler_view;

    @BindView(R.id.point_parent_layout)
    RelativeLayout point_parent_layout;

    @BindView(R.id.main_line)
    View main_line;

    private Context context;

    private List<CategoryBean> categories;

    private CategoryNavigator categoryClickHandler;
    private String placeId;
    private String actionCode;
    /**
     * Kept so the next load can remove the listener it added before adding a new one.
     */
    private RecyclerView.OnScrollListener scrollListener;

    public CateGridHolder(@NonNull View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        ButterKnife.bind(this,itemView);
        // Turning off nested scrolling keeps this grid's drags from being passed on to an
        // enclosing scrolling parent.
        cate_recycler_view.setNestedScrollingEnabled(false);
        cate_recycler_view.setHasFixedSize(false);
    }
    private void loadCategories(final AreaBean areaBean, final String placeId, final String actionCode){
        // With no area id there is no request and the item keeps its visibility.
        if(areaBean == null || areaBean.getAreaId() == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("placeId", placeId);
        if(areaBean != null){
            map.put("areaId", areaBean.getAreaId()+"");
        }
        ApiClient.request(itemView.getContext(), ApiClient.lifeUri, map, ApiUrls.PLACE_CATEGORY_LIST, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {

                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());

                // Only respcode 200 counts; a null result, other code, empty list or failure hides
                // the item.
                if(resultModel != null && resultModel.getRespcode() == 200){
                    categories = JSON.parseObject(resultModel.getJson(), new TypeReference<List<CategoryBean>>(){});
                    if(categories != null && categories.size() >0){
                        CategoryGridAdapter3 categoryGridAdapter = new CategoryGridAdapter3(context, categories, 5);
                        categoryGridAdapter.setOnCategoryClickListener(new CategoryGridAdapter3.OnCategoryClickListener() {
                            @Override
                            public void onCategoryClick(CategoryBean category) {
                                if(ClickThrottle.isFastClick()){
                                    return;
                                }
                                if(categoryClickHandler == null){
                                    categoryClickHandler = new CategoryNavigator(context);
                                }
                                // Uses the area captured by this load, so a tap after a refresh
                                // goes to the area of the latest load.
                                categoryClickHandler.onCategoryClick(category, areaBean.getAreaId()+"", actionCode);

                            }
                        });
                        cate_recycler_view.setAdapter(categoryGridAdapter);
                        // With HORIZONTAL orientation the span of 2 becomes two rows, and columns
                        // are added sideways as categories grow.
                        LinearLayoutManager layoutManager = new GridLayoutManager(context, 2);
                        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
                        layoutManager.setSmoothScrollbarEnabled(false);
                        cate_recycler_view.setLayoutManager(layoutManager);

                        // Without this removal every reload would add one more listener moving the
                        // same line.
                        if(scrollListener != null){
                            cate_recycler_view.removeOnScrollListener(scrollListener);
                        }
                        scrollListener = new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                            }

                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                //水平滚动总range
                                int scrollExtent = recyclerView.computeHorizontalScrollExtent();
                                int scrollRange = recyclerView.computeHorizontalScrollRange();
                                // Fraction scrolled, from 0 at the left end to 1 at the right end:
                                // with range 2000, extent 1000 and offset 500 it is 0.5.
                                float scrollPercent = recyclerView.computeHorizontalScrollOffset() / (float) (scrollRange - scrollExtent);
                                int itemViewWidth = point_parent_layout.getWidth() - main_line.getWidth();
                                float leftMargin = itemViewWidth * scrollPercent;
                                main_line.setTranslationX(leftMargin);
                            }
                        };
                        cate_recycler_view.addOnScrollListener(scrollListener);
                        // The scroll line is shown only for more than 10 categories, e.g. 11 shows
                        // it and 10 hides it.
                        if(categories.size() > 10){
                            point_parent_layout.setVisibility(View.VISIBLE);
                        }else{
                            point_parent_layout.setVisibility(View.GONE);
                        }

                        itemView.setVisibility(View.VISIBLE);
                    }else{
                        itemView.setVisibility(View.GONE);
                    }
                }else{
                    itemView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                itemView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Stores the place id and action code for refresh before starting the request.
     */
    public void bindData(AreaBean areaBean,String placeId ,String actionCode){
        this.placeId = placeId;
        this.actionCode = actionCode;
        loadCategories(areaBean, placeId, actionCode);
    }

    /**
     * Uses the place id and action code stored by the last bindData, which are null if bindData
     * has not run.
     */
    public void refresh(AreaBean areaBean) {
        bindData(areaBean, placeId, actionCode);
    }
}
