/*
 * Backs a single-choice category list in which each row shows a category name, and only the
 * selected row gets a highlighted background and a visible indicator. The selection lives in
 * selectedPosition. A tap on a row or a call to selectCategory updates it, redraws every row
 * through notifyDataSetChanged, then sends message 1000 to the supplied handler with the row
 * position in obj, so the owner can react to the new category.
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

import com.vallarex.app.R;
import com.vallarex.app.framework.model.CategoryBean;

import java.util.List;

public class CategoryListAdapter2 extends BaseAdapter {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 分类商品数据
     */
    private List<CategoryBean> categories;

    /**
     * 显示商品列表
     */
    private Handler handler;

    /**
     * Index of the highlighted row. It is not range-checked, so a value outside 0 to getCount()-1
     * leaves no row highlighted.
     */
    private int selectedPosition;

    /**
     * handler must not be null, because both selection paths call sendMessage on it.
     */
    public CategoryListAdapter2(Context context, List<CategoryBean> categories, Handler handler, int selectedPosition) {
        this.context = context;
        this.categories = categories;
        this.selectedPosition = selectedPosition;
        this.handler = handler;
    }

    /**
     * Here msg.obj is the row position, the same as a tap sends. position must be a valid index
     * into categories.
     */
    public void selectCategory(int position){
        selectedPosition = position;
        this.notifyDataSetChanged();
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = position;
        handler.sendMessage(msg);
    }

    @Override
    public int getCount() {
        // A null list is shown as empty instead of failing.
        if(categories==null)return 0;
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Rows are recycled: a new view stores its holder as the tag, and a reused view hands back
        // that holder, so each row looks up its child views only once.
        CategoryViewHolder viewHolder = new CategoryViewHolder();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.category_item2, null);
            viewHolder.nameView = (TextView) view.findViewById(R.id.category_name);
            viewHolder.indicatorView = (TextView) view.findViewById(R.id.category_indicator);
            viewHolder.containerView = (LinearLayout) view.findViewById(R.id.category_container);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) view.getTag();
        }
        // Both branches below set the background and the indicator, because a recycled row may
        // still carry the look of the row it showed before.
        viewHolder.nameView.setText(categories.get(position).getCategoryName());
        //判断是否选中
        if(selectedPosition==position){
            viewHolder.containerView.setBackgroundColor(context.getResources().getColor(R.color.bg_category_selected));
            viewHolder.indicatorView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.containerView.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.indicatorView.setVisibility(View.INVISIBLE);
        }
        // The listener is set again on every bind so that it captures this row's position,
        // replacing the one a recycled view held.
        viewHolder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                //刷新显示
                notifyDataSetChanged();
                Message msg = new Message();
                msg.what = 1000;
                // Here obj is the row position, the same as selectCategory sends.
                msg.obj = position;
                handler.sendMessage(msg);
            }
        });
        return view;
    }

    static class CategoryViewHolder {
        TextView nameView;
        TextView indicatorView;
        LinearLayout containerView;
    }

}
