/*
 * Follows the same request flow as the activity grid row, but with no banner. setArea stores the
 * place and source and asks for the area's recommended categories, and every returned category
 * goes into a LineGridView through a PagedCategoryAdapter. That adapter is created on the first
 * non-empty response and refilled afterwards. The row is hidden on a failed request, a non-200
 * code, or an empty or null list. refresh reloads for a new area with the place and source saved
 * by the last setArea.
 */
package com.vallarex.app.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.PagedCategoryAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.widget.gridview.LineGridView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCateGridHolder extends RecyclerView.ViewHolder {

    private Context context;

    @BindView(R.id.category_view)
    LineGridView categoryView;

    private PagedCategoryAdapter adapter;

    private List<CategoryBean> categories;

    private String placeId;

    private String source;

    public AdCateGridHolder(@NonNull View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }



    /**
     * Returns without a request, and leaves the row's visibility unchanged, when the area or its
     * id is null.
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
                    itemView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    HttpResultModel result = entity.parseResult(entity.getRetDetail());
                    if(result!=null&&result.getRespcode()== 200){
                        // The field is overwritten by each successful response and then passed
                        // whole to the adapter.
                        categories = JSON.parseObject(result.getJson(), new TypeReference<List<CategoryBean>>() {});
                        if(categories!=null&&categories.size()>0){
                            itemView.setVisibility(View.VISIBLE);
                            // Later responses update the existing adapter's area id and items and
                            // call notifyDataSetChanged, so the adapter is not created again.
                            if(adapter == null) {
                                adapter = new PagedCategoryAdapter(categories,area.getAreaId(), context, 0, 10,false,source,0,5);
                                categoryView.setAdapter(adapter);
                            }else{
                                adapter.setSourceId(area.getAreaId());
                                adapter.setItems(categories);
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

    public void setArea(AreaBean area,String placeId,String source){
        this.placeId = placeId;
        this.source = source;
        loadCategories(area,placeId,source);
    }

    /**
     * Uses the stored placeId and source, which stay null until setArea has run.
     */
    public void refresh(final AreaBean area ){
        setArea(area,placeId,source);
    }
}
