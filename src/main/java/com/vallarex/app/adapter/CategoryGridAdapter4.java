/*
 * Shows category types in a grid of fixed-size tiles and, when built as selectable, lets taps
 * toggle a type in or out of the selection. The selection is kept as two parallel lists, the beans
 * and their type ids as strings, added and removed at the same index. Each tile's background
 * depends on whether its id is in the id list, and every toggle calls notifyDataSetChanged so the
 * backgrounds are redrawn. The last selected type cannot be removed.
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
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.ui.extendviews.textview.AlignTextView;

import java.util.ArrayList;
import java.util.List;

public class CategoryGridAdapter4 extends BaseAdapter {

    private Context context;//运行上下文
    private List<CategoryTypeBean> items;//数据集合
    private int itemSize;

    /**
     * Parallel to selectedIds: entry i here is the bean whose id string is entry i there;
     * getSelectedTypes hands out this same list object.
     */
    private List<CategoryTypeBean> selectedTypes = new ArrayList<>();
    private List<String> selectedIds = new ArrayList<>();
    private boolean selectable = false;

    public List<CategoryTypeBean> getSelectedTypes() {
        return selectedTypes;
    }

    /**
     * Only swaps the list reference; the grid shows the new items on its next refresh.
     */
    public void setItems(List<CategoryTypeBean> items) {
        this.items = items;
    }

    /**
     * 构造器
     *
     * @param items
     * @param context
     */
    public CategoryGridAdapter4(List<CategoryTypeBean> items, Context context, boolean selectable) {
        this.context = context;
        this.items = items;
        this.selectable = selectable;
        // Tile width is a third of (four fifths of the screen width less 36dp); with a 1080 px
        // screen and 36dp as 108 px, 1080 / 5 * 4 = 864, minus 108 is 756, divided by 3 is 252.
        // Dividing by 5 first means integer truncation happens at that step.
        itemSize = ((ScreenUtil.getScreenWidth(context) / 5 * 4) - ScreenUtil.dpToPx(36.0F)) / 3;
    }

    //获取item数目
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint({"InflateParams", "ViewHolder"})
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView = null;
        try {
            final View myView = LayoutInflater.from(context).inflate(R.layout.item_category_bottom2,null);
            final LinearLayout linearLayout = myView.findViewById(R.id.ll_main);
            linearLayout.getLayoutParams().width = itemSize;
            // Height is two fifths of the width, e.g. 252 * 2 / 5 = 100 after integer division.
            linearLayout.getLayoutParams().height = itemSize * 2 / 5;
            final CategoryTypeBean item = items.get(position);
            AlignTextView tvCategory = myView.findViewById(R.id.tv_category);
            tvCategory.setText(item.getTypeName());
            if(selectedIds.contains(""+item.getTypeId())){
                linearLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_category_style2_2));
            } else {
                linearLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_category_style2));
            }
            if(selectable){
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Looks the item up again at click time, so the toggle uses whatever the
                        // list holds at this position then.
                        CategoryTypeBean clickedItem = items.get(position);
                        if(selectedIds.contains(""+clickedItem.getTypeId())){
                            // Refuses to drop the only remaining selection and shows a toast
                            // instead.
                            if(selectedTypes != null && selectedTypes.size() == 1){
                                ToastHelper.getInstance(context).showToast("至少要选择一个项目");
                                return;
                            }
                            int index = selectedIds.indexOf(""+clickedItem.getTypeId());
                            selectedTypes.remove(index);
                            selectedIds.remove(index);
                        } else {
                            selectedTypes.add(clickedItem);
                            selectedIds.add(""+clickedItem.getTypeId());
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            itemView = myView;
        } catch (Exception e) {
            // Any failure while binding yields an empty placeholder tile, so the grid still gets a
            // view for this position.
            final View myView = LayoutInflater.from(context).inflate(R.layout.item_category_empty, null);
            itemView = myView;
            Log.e("getView", String.valueOf(e.getLocalizedMessage()));
        }
        return itemView;
    }
}
