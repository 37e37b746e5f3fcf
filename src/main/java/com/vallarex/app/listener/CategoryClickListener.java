/*
 * Category tap callback; CategoryNavigator implements it and treats params as a phone number.
 */
package com.vallarex.app.listener;

import com.vallarex.app.framework.model.CategoryBean;

public interface CategoryClickListener {

    void onCategoryClick(CategoryBean category, String areaId, String params);
}
