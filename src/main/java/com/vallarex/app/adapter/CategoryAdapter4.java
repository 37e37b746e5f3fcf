/*
 * Backs a category list in which one row at a time is highlighted. getView binds each row's type
 * name, optional category name and highlight state from selectedPosition. A tap on a row, or a
 * call to selectCategory, moves that index, redraws the list and posts a message to the handler
 * given at construction, with what set to 1000 and the position as obj. A new list passed to
 * setCategories shows on screen only after refresh.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.R;

import java.util.List;

public class CategoryAdapter4 extends BaseAdapter {

    private Context context =  null;;

    private List<CategoryTypeBean> categories;

    /**
     * Index of the highlighted row. It starts from the constructor argument and is never checked
     * against the list size, so a value outside the list highlights no row.
     */
    private int selectedPosition;

    private Handler handler = null;

    public CategoryAdapter4(Context context, List<CategoryTypeBean> categories, Handler handler, int selectedPosition) {
        this.context = context;
        this.categories = categories;
        this.selectedPosition = selectedPosition;
        this.handler = handler;

    }

    public void refresh() {
        notifyDataSetChanged();
    }
    /**
     * Only swaps the reference; call refresh afterwards so the list redraws with the new entries.
     */
    public void setCategories(List<CategoryTypeBean> categories) {
        this.categories = categories;
    }

    /**
     * Needs a non-null category list, a position inside it and a non-null handler. The row is
     * highlighted first, then the message goes out with obj holding that row's position, as a tap does.
     */
    public void selectCategory(int selectedPosition) {

        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
        Message message = new Message();
        message.what = 1000;
        message.obj = selectedPosition;
        handler.sendMessage(message);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows.
        if (categories == null) {
            return 0;
        }
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not follow its item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Row views are reused. The first inflation caches the four child views in a ViewHolder
        // stored as the view's tag, and later calls read them back instead of searching the layout
        // again.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category4, null);
            holder.nameText = (TextView)convertView.findViewById(R.id.goods_category_name);
            holder.checkedIcon = (TextView)convertView.findViewById(R.id.goods_category_checked_icon);
            holder.container = (LinearLayout)convertView.findViewById(R.id.goods_category_name_parent);
            holder.categoryText = (TextView)convertView.findViewById(R.id.goods_category_name_category);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Binding happens only when the list has an entry at this position.
        if (categories != null && categories.size() > position) {
            CategoryTypeBean category = categories.get(position);
            if (category.getTypeName() != null) {
                holder.nameText.setText(category.getTypeName());
            }
            if (category.getCateBean() != null && category.getCateBean().getCategoryName() != null) {
                holder.categoryText.setText(category.getCateBean().getCategoryName());
                holder.categoryText.setVisibility(View.VISIBLE);
            } else {
                holder.categoryText.setVisibility(View.GONE);
            }
            // Both branches set the background and the icon because a reused row may still carry
            // another row's highlight. INVISIBLE rather than GONE keeps the icon's space, so the
            // text does not shift between rows.
            if (selectedPosition == position) {
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.color_eeeeee));
                holder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.checkedIcon.setVisibility(View.INVISIBLE);
            }
            // The listener is set again on every bind so it captures this row's current position.
            // It runs the same steps as selectCategory, so receivers get the same what and obj
            // either way.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                    Message message = new Message();
                    message.what = 1000;
                    message.obj = position;
                    handler.sendMessage(message);
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        LinearLayout container;
        TextView nameText;
        TextView categoryText;
        TextView checkedIcon;
    }


}
