/*
 * Callback for a category type that is clicked, or that is selected together with its category.
 */
package com.vallarex.app.listener;

import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.CategoryTypeBean;

public interface CategoryTypeListener {
    void onCategoryTypeClick(CategoryTypeBean type, String params);
    void onCategoryTypeSelect(CategoryBean category,CategoryTypeBean type, String params);
}
