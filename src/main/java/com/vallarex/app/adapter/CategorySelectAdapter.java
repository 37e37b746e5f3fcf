/*
 * Shows categories as fixed-size tiles and, when selectable is true, lets the user toggle them. It
 * keeps two parallel lists: the chosen beans and their ids as strings. Each bind picks the tile
 * background from selectedIds, and each toggle calls notifyDataSetChanged to redraw. Once one
 * category is chosen, deselecting the last remaining one is refused.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectAdapter extends BaseAdapter {

    private List<CategoryBean> categories;

    private Context context;

    /**
     * Parallel to selectedIds: the same index in both lists refers to the same category, and the
     * removal step relies on that.
     */
    private List<CategoryBean> selectedCategories = new ArrayList<>();

    private List<String> selectedIds = new ArrayList<>();

    private int itemSize;

    private boolean selectable = false;

    public CategorySelectAdapter(List<CategoryBean> categories,Context context,boolean selectable) {
        this.context = context;
        this.categories = categories;
        this.selectable = selectable;
        // Tile width is a third of four-fifths of the screen width, less 36dp. For a 1080px screen
        // where dpToPx(36) is 108: 1080/5*4 = 864, minus 108 = 756, divided by 3 = 252px wide, and
        // 252*2/5 = 100px high.
        itemSize =(ScreenUtil.getScreenWidth(context)/5 * 4 - ScreenUtil.dpToPx(36.0F))/3;
    }

    /**
     * Returns the live selection list, so later toggles are visible through the returned
     * reference.
     */
    public List<CategoryBean> getSelectedCategories() {
        return selectedCategories;
    }

    /**
     * Swaps the list without calling notifyDataSetChanged. Ids already in selectedIds stay
     * selected wherever the new list holds the same category ids.
     */
    public void setCategories(List<CategoryBean> categories) {
        this.categories = categories;
    }

    @Override
    public int getCount() {
        if(categories == null){
            return 0;
        }else {
            return categories.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View convertView;
        try{
            convertView = LayoutInflater.from(context).inflate(R.layout.category_select_item_layout, null);
            LinearLayout llyCategoryItem = (LinearLayout)convertView.findViewById(R.id.llyCategoryItem);
            llyCategoryItem.getLayoutParams().width = itemSize;
            llyCategoryItem.getLayoutParams().height = itemSize * 2 /5;
            final CategoryBean categoryBean = this.categories.get(position);
            AlignTextView textView = (AlignTextView)convertView.findViewById(R.id.txtCategoryTitle);
            textView.setText(categoryBean.getCategoryName());
            if(selectedIds.contains(""+categoryBean.getCategoryId())){
                llyCategoryItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.category_select_item_layout_true));
            }else {
                llyCategoryItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.category_select_item_layout_false));
            }
            // Without selectable the tiles get no click listener and only show the current
            // selection.
            if(selectable) {
                llyCategoryItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        CategoryBean categoryBean = categories.get(position);
                        // Deselecting is refused while only one category is selected. The index
                        // found in selectedIds also removes the matching bean, since both lists
                        // are always appended together.
                        if (selectedIds.contains(categoryBean.getCategoryId() + "")) {
                            if (selectedCategories != null
                                    && selectedCategories.size() == 1) {
                                ToastHelper.getInstance(context).showToast("至少要选择一个项目");
                                return;
                            } else {
                                int index = selectedIds.indexOf(categoryBean.getCategoryId() + "");
                                selectedCategories.remove(index);
                                selectedIds.remove(index);
                            }
                        } else {
                            selectedCategories.add(categoryBean);
                            selectedIds.add(categoryBean.getCategoryId() + "");
                        }
                        notifyDataSetChanged();

                    }
                });
            }
        }catch(Exception ex) {
            // A failed bind logs the message and returns the separate empty item layout.
            convertView = LayoutInflater.from(context).inflate(R.layout.category_select_item_layout_null, null);
            Log.e("getView", String.valueOf(ex.getLocalizedMessage()));
        }
        return convertView;
    }
}
