/*
 * Callback with two methods: one for loaded categories and one for loaded category types.
 */
package com.vallarex.app.listener;

import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.CategoryTypeBean;

import java.util.List;

public interface CategoryListListener {
    /**
     * 商家分类列表回调
     */
    void onCategoriesLoaded(List<CategoryBean> topCategoryList);
    void onCategoryTypesLoaded(List<CategoryTypeBean> topCateTypeList);
}
